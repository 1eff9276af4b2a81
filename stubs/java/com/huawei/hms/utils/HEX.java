package com.huawei.hms.utils;

import java.util.Locale;

/** Stand-in for HMS's hex encoder; the checkout's AGConnect helper writes the upper-case digits. */
public final class HEX {
    private HEX() {
    }

    public static String encodeHexString(byte[] data, boolean toLowerCase) {
        String hex = com.huawei.agconnect.a.a.Hex.encodeHexString(data);
        return toLowerCase ? hex.toLowerCase(Locale.ROOT) : hex;
    }
}
