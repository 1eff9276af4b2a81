package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for HMS IAP's priced purchase request. */
public class PurchaseIntentWithPriceReq {
    /**
     * Values live only in this JSON object: unlike the IAP class, which has a getter for each
     * field, this stub has none.
     */
    private final JSONObject fields = new JSONObject();

    private void set(String name, Object value) {
        try {
            fields.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    public void setCurrency(String currency) {
        set("currency", currency);
    }

    public void setDeveloperPayload(String developerPayload) {
        set("developerPayload", developerPayload);
    }

    public void setPriceType(int priceType) {
        set("priceType", priceType);
    }

    public void setSdkChannel(String sdkChannel) {
        set("sdkChannel", sdkChannel);
    }

    public void setProductName(String productName) {
        set("productName", productName);
    }

    public void setAmount(String amount) {
        set("amount", amount);
    }

    public void setProductId(String productId) {
        set("productId", productId);
    }

    public void setServiceCatalog(String serviceCatalog) {
        set("serviceCatalog", serviceCatalog);
    }

    public void setCountry(String country) {
        set("country", country);
    }

    /** The request as the JSON order data of the pay screen. */
    public String toJson() {
        return fields.toString();
    }
}
