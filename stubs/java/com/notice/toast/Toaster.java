package com.notice.toast;

import android.app.Activity;

/** Stand-in for the toast library's short helpers (see {@link ToastConstants}). */
public final class Toaster {
    public static void show(Activity activity, String text) {
        ToastConstants.show(activity, text, ToastConstants.TOAST_SHORT);
    }

    public static void showWithDuration(Activity activity, String text, int duration) {
        ToastConstants.show(activity, text, duration);
    }
}
