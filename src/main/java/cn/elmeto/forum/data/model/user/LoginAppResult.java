/*
 * Public-field holder of two ints and five strings, with no logic.
 */
package cn.elmeto.forum.data.model.user;

public class LoginAppResult {
	public int status, admin;
	public String uuid, name, title, token, avatar;
}
