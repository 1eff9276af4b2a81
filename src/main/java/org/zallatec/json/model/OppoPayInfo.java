/*
 * Plain data holder for one payment order, with no logic.
 */
package org.zallatec.json.model;

public class OppoPayInfo {
    public String requestId;
    public String productName;
    public int amount;
    public String ext;
    public String uid;
    public String pid;
    public String oid;
    public String url;
}
