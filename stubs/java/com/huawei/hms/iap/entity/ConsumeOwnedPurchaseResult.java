package com.huawei.hms.iap.entity;

/** Stand-in for HMS IAP's result of consuming a purchase. */
public class ConsumeOwnedPurchaseResult {
    private final String purchaseToken;

    public ConsumeOwnedPurchaseResult(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        return "consumed purchaseToken = " + purchaseToken;
    }
}
