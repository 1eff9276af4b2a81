package org.zallatec.board;

import java.util.HashMap;

import org.zallatec.utils.Prefs;

public final class MergeCooldown {
    private static final HashMap<String, Long> cache = new HashMap<String, Long>();

    private static String exponentKey(int mode, int exponent) {
        return String.format("%s_%d_%d", "_mnl", mode, exponent);
    }

    private static String counterKey(int mode) {
        return String.format("%s_%d", "_mnl_cts", mode);
    }

    /**
     * The counter key is built from this argument, the same value checkCooldown takes as mode.
     */
    public static void incrementCounter(int mode) {
        long counter = readCounter(mode) + 1L;
        String key = counterKey(mode);
        cache.put(key, counter);
        Prefs.putLong(key, counter);
    }

    private static long readCounter(int mode) {
        String key = counterKey(mode);
        return cache.containsKey(key) ? cache.get(key).longValue() : Prefs.getLong(key, 0);
    }

    /**
     * True while the log2 exponent of value is on cooldown for mode, and never below 8192
     * (exponent 13). The window is 3600 counter ticks at 8192 and doubles per exponent, so 16384
     * gets 7200. The first check, or one after the window, stores the current counter and returns
     * false.
     */
    public static boolean checkCooldown(int mode, long value) {
        int exponent = (int) (Math.log(value) / Math.log(2));
        long lastCounter;

        if (exponent < 13) {
            return false;
        }

        String stampKey = exponentKey(mode, exponent);
        if (cache.containsKey(stampKey)) {
            lastCounter = cache.get(stampKey).longValue();
        } else {
            lastCounter = Prefs.getLong(stampKey, 0);
        }

        long counter = readCounter(mode);
        if (lastCounter == 0 || ((counter - lastCounter) > (long) (3600 * Math.pow(2.0, exponent - 13)))) {
            String key = exponentKey(mode, exponent);
            cache.put(key, counter);
            Prefs.putLong(key, counter);
            return false;
        }

        return true;
    }
}
