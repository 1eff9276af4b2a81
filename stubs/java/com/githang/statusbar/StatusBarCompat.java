/* Stand-in for com.githang:status-bar-compat (not served on Maven Central): the one call the app makes. */
package com.githang.statusbar;

import android.app.Activity;

public final class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
