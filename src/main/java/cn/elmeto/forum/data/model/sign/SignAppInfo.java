/*
 * Mutable holder of public string and int fields with no behavior; SignInfo keeps a list of these.
 */
package cn.elmeto.forum.data.model.sign;

public class SignAppInfo {
	public String id, name, packageName, slogan, icon, apk, app;
	public int odd_version, even_version;
}
