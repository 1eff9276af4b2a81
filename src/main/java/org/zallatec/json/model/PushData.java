/*
 * Plain data holder for one pushed message and its numeric values.
 */
package org.zallatec.json.model;

public class PushData {
    public String msg;
    public long fuhuo, tf, diamond;
    public long vip;
}
