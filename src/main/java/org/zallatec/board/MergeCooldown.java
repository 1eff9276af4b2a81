package org.zallatec.board;

import java.util.HashMap;

import org.zallatec.utils.Prefs;

public final class MergeCooldown {
    private static final HashMap<String, Long> cache = new HashMap<String, Long>();

    private static String exponentKey(int exp, int level) {
        return String.format("%s_%d_%d", "_mnl", exp, level);
    }

    private static String counterKey(int exp) {
        return String.format("%s_%d", "_mnl_cts", exp);
    }

    /**
     * The counter key is built from this argument, the same value checkCooldown takes as exp.
     */
    public static void incrementCounter(int level) {
        long cts = readCounter(level) + 1L;
        String ctsKey = counterKey(level);
        cache.put(ctsKey, cts);
        Prefs.putLong(ctsKey, cts);
    }

    private static long readCounter(int exp) {
        String key = counterKey(exp);
        return cache.containsKey(key) ? cache.get(key).longValue() : Prefs.getLong(key, 0);
    }

    /**
     * True while the log2 level of value is on cooldown for exp, and never below 8192 (level 13).
     * The window is 3600 counter ticks at 8192 and doubles per level, so 16384 gets 7200. The
     * first check, or one after the window, stores the current counter and returns false.
     */
    public static boolean checkCooldown(int exp, long value) {
        int level = (int) (Math.log(value) / Math.log(2));
        long cts1;

        if (level < 13) {
            return false;
        }

        String mKey = exponentKey(exp, level);
        if (cache.containsKey(mKey)) {
            cts1 = cache.get(mKey).longValue();
        } else {
            cts1 = Prefs.getLong(mKey, 0);
        }

        long cts2 = readCounter(exp);
        if (cts1 == 0 || ((cts2 - cts1) > (long) (3600 * Math.pow(2.0, level - 13)))) {
            String key = exponentKey(exp, level);
            cache.put(key, cts2);
            Prefs.putLong(key, cts2);
            return false;
        }

        return true;
    }
}
