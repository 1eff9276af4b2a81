/*
 * Plain data holder for one payment order request, with no logic.
 */
package org.zallatec.json.model;

public class ZrVivoPayInfo {
    public String uid;
    public String pid;
    public int amount;
    public String accessKey;
    public String oid;
    public String orderNumber;
    public String productName;
    public String productDesc;
}
