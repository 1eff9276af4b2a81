package com.huawei.hms.iap.entity;

import java.util.List;

/** Stand-in for HMS IAP's owned purchases: purchase data and signatures, index by index. */
public class OwnedPurchasesResult {
    /**
     * Only the data and signature lists are kept; the IAP class also carries a continuation token
     * for paging.
     */
    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature;

    public OwnedPurchasesResult(List<String> inAppPurchaseDataList, List<String> inAppSignature) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
        this.inAppSignature = inAppSignature;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }

    @Override
    public String toString() {
        return "owned purchases: " + inAppPurchaseDataList.size();
    }
}
