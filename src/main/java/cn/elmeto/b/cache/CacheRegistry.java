/*
 * Keeps one shared static list of strings; clear() empties it, while load(), save() and reset()
 * have empty bodies.
 */
package cn.elmeto.b.cache;

import java.util.ArrayList;

public final class CacheRegistry {

    public static final ArrayList<String> entries = new ArrayList<>();

    public static void load() {
    }

    public static void save() {
    }

    public static void reset() {
    }

    public static void clear() {
        entries.clear();
    }
}
