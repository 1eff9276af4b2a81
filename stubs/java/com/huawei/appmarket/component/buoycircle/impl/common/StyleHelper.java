package com.huawei.appmarket.component.buoycircle.impl.common;

import android.content.Context;
import android.content.res.Configuration;

/** Stand-in for the buoy SDK's theme helper: dark when the configuration is in night mode. */
public final class StyleHelper {
    private static final StyleHelper INSTANCE = new StyleHelper();

    public static StyleHelper getInstance() {
        return INSTANCE;
    }

    public boolean isDarkTheme(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }
}
