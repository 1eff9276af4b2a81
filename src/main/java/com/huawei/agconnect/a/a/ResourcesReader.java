/*
 * getString turns a key into a resource name, asks the context's Resources for a string id with
 * that name, and reads it. A failed step at any stage, whether hashing, finding the id or reading
 * the string, yields null, so a missing key and a failed lookup look the same.
 */
package com.huawei.agconnect.a.a;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys resolve to string resources in the app's own package.
 */
class ResourcesReader implements ConfigReader {
    private final Context context;

    ResourcesReader(Context context) {
        this.context = context;
    }

    // Resource name is "agc_" followed by the SHA-256 hex digest of the key.
    private static String getResourceName(String key) {
        try {
            // A null key throws NullPointerException here.
            byte[] bytes = key.getBytes("UTF-8");
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(bytes);
            // The digest is always 32 bytes, so the name is "agc_" plus 64 upper-case hex
            // characters, 68 in all.
            return "agc_" + Hex.encodeHexString(hash);
        } catch (UnsupportedEncodingException e) {
            // Both catch branches return an empty name, which getString turns into null.
            return "";
        } catch (NoSuchAlgorithmException e1) {
            return "";
        }
    }

    @Override
    public String getString(String key) {
        String resourceName = getResourceName(key);
        if (TextUtils.isEmpty(resourceName)) {
            return null;
        } else {
            String packageName = this.context.getPackageName();
            String type = "string";
            int id = this.context.getResources().getIdentifier(resourceName, type, packageName);
            // getIdentifier returns 0 when no string resource has that name.
            if (id == 0) {
                return null;
            } else {
                // An id can exist while reading the string still throws
                // Resources.NotFoundException, so that case also ends as null.
                try {
                    return this.context.getResources().getString(id);
                } catch (Resources.NotFoundException e) {
                    return null;
                }
            }
        }
    }
}
