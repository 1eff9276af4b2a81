package com.huawei.hms.jos.games.buoy;

import android.app.Activity;

import com.huawei.appmarket.component.buoycircle.impl.remote.BuoyManager;

/** Stand-in for the games SDK's buoy (floating ball) client: shows and hides it through the buoy engine. */
public class BuoyClient {
    private final Activity activity;

    public BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        BuoyManager.getInstance().request(activity, BuoyManager.SHOW);
    }

    public void hideFloatWindow() {
        BuoyManager.getInstance().request(activity, BuoyManager.HIDE);
    }
}
