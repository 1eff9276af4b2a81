package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/** Stand-in for the buoy SDK's delegate that BuoyBridgeActivity loads by class name. */
public interface BuoyDelegate {
    void attach(Activity activity);

    void detach();

    void refresh();

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void onKey(int keyCode, KeyEvent event);
}
