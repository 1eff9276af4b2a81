package com.huawei.hms.iap.entity;

/** Stand-in for HMS IAP's request for the owned purchases of one price type (0: consumable). */
public class OwnedPurchasesReq {
    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
