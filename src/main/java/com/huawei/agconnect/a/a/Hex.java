/*
 * Converts bytes to upper-case hex text and back, two characters per byte with the high nibble
 * first.
 */
package com.huawei.agconnect.a.a;

public final class Hex {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String encodeHexString(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte datum : data) {
            int v = datum;
            // The masks drop sign extension: byte -1 becomes int -1, and both (v >> 4) & 15 and v
            // & 15 give 15, written "FF".
            builder.append(HEX_DIGITS[v >> 4 & 15]);
            builder.append(HEX_DIGITS[v & 15]);
        }

        return builder.toString();
    }

    public static byte[] decodeHexString(String hexString) {
        char[] s = hexString.toCharArray();
        // Rejecting odd lengths up front keeps the second character read in each pass within
        // bounds.
        if (0 != (s.length & 1)) {
            throw new IllegalArgumentException("Odd number of characters.");
        } else {
            byte[] ret = new byte[s.length >> 1];
            int i = 0;

            // i moves twice per pass, once in the body and once in the header, while r moves once;
            // "1F" gives high 1, low 15, byte 31.
            for (int r = 0; i < s.length; i++, r++) {
                int high = Character.digit(s[i], 16);
                if (high == -1) {
                    throw new IllegalArgumentException("Illegal hexadecimal character at index ".concat(String.valueOf(i)));
                }

                ++i;
                int low = Character.digit(s[i], 16);
                if (low == -1) {
                    throw new IllegalArgumentException("Illegal hexadecimal character at index ".concat(String.valueOf(i)));
                }

                ret[r] = (byte) ((high << 4 | low) & 0XFF);
            }

            return ret;
        }
    }
}
