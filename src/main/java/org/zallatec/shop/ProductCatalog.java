/*
 * Keeps the static product list that CatalogLoader fills from the catalog XML and answers whether
 * a product id is switched on. Each loadAsync call starts a new loader thread. Results arrive
 * through the static products field, and the handler is told when loading ends.
 */
package org.zallatec.shop;

import android.annotation.SuppressLint;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 产品目录（产品列表、开关管理等），单例
 */
@SuppressLint("UseSparseArrays")
public final class ProductCatalog {

    public final static Map<Integer, ProductEntry> productIndex = new HashMap<Integer, ProductEntry>();
    public static ArrayList<ProductEntry> products;

    public final static class ProductEntry {
        public String id; // 产品ID
        public String extraOne, extraTwo, extraThree, extraFour;
        public String enabled; // 开关标记（'1'为开）

        /**
         * These ids match the VipBasic, VipDay, VipMonth and VipYear entries in ProductRegistry.
         */
        public final boolean isVipProduct() {
            return "100002".equalsIgnoreCase(id) || "100201".equalsIgnoreCase(id) || "100202".equalsIgnoreCase(id) || "100203".equalsIgnoreCase(id);
        }
    }

    private static ProductCatalog instance;

    private ProductCatalog() {}

    public static ProductCatalog getInstance() {
        if(instance==null)
            instance = new ProductCatalog();
        return instance;
    }

    public final void loadAsync(String url, Handler h) {
        CatalogLoader loader = new CatalogLoader(this, url, h);
        loader.start();
    }

    public static ArrayList<ProductEntry> getProducts() {
        return products;
    }

    /**
     * Uses the first entry whose id matches ignoring case, and that entry's enabled value must be
     * "1". A null list or an unknown id gives false.
     */
    public static boolean isProductEnabled(String id) {
        if(products == null)
            return false;
        for(ProductEntry pe : products) {
            if(pe.id.equalsIgnoreCase(id))
                return "1".equalsIgnoreCase(pe.enabled);
        }
        return false;
    }
}
