/*
 * Adapts the static Prefs helper to Level.ValueStore so Level can read stored values; getLong
 * passes the key and the caller's default through unchanged.
 */
package org.zallatec.move2048;

import org.zallatec.board.Level;
import org.zallatec.utils.Prefs;

final class PrefsProvider implements Level.ValueStore {
    private final BaseActivity activity;

    PrefsProvider(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean getBoolean(String key) {
        return Prefs.putLong(key, 1);
    }

    /**
     * Delegates to Prefs.getLong with the caller's default.
     */
    @Override
    public long getLong(String key, long def) {
        return Prefs.getLong(key, def);
    }
}
