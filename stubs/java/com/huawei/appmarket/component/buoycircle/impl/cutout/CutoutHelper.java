package com.huawei.appmarket.component.buoycircle.impl.cutout;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowManager;

/** Stand-in for the buoy SDK's display-cutout helper, on the public API of Android 9 and later. */
public final class CutoutHelper {
    private CutoutHelper() {
    }

    /** Nothing to look up: the public API needs no preparation. */
    public static void prepare() {
    }

    public static boolean isCutoutAvailable(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static void applyCutoutMode(WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
