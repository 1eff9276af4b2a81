/*
 * Lazily creates one shared adapter and, on EMUI API level 14 or above, wraps each caller's
 * StateListener in a MultiWindowStateCallback, passes it to HwMultiWindowEx and also keeps it in a
 * list. Below level 14, registration only logs a warning and does nothing.
 */
package com.huawei.appmarket.component.buoycircle.impl.common;

import android.util.Log;

import com.huawei.android.app.HwMultiWindowEx;
import com.huawei.appmarket.component.buoycircle.impl.utils.device.EmuiInfo;

import java.util.ArrayList;
import java.util.List;

public final class MultiWindowAdapter {
    private static MultiWindowAdapter instance;
    /**
     * Holds every callback wrapper registered so far; entries are added here and never removed.
     */
    private List<HwMultiWindowEx.StateChangeListener> listeners = new ArrayList();

    interface StateListener {
    }

    public static synchronized MultiWindowAdapter getInstance() {
        MultiWindowAdapter multiWindowAdapter;
        synchronized (MultiWindowAdapter.class) {
            if (instance == null) {
                instance = new MultiWindowAdapter();
            }
            multiWindowAdapter = instance;
        }
        return multiWindowAdapter;
    }

    public static boolean isSupported() {
        // Level 14 is the lowest EmuiInfo.apiLevel accepted, so 13 returns false and 14 returns
        // true.
        if (EmuiInfo.apiLevel < 14) {
            Log.i("MultiWindowAdapter", "emui version do not support hwsdk");
            return false;
        }
        return true;
    }

    public final void registerListener(StateListener stateListener) {
        if (!isSupported()) {
            Log.w("MultiWindowAdapter", "register failed, not support multi window mode");
            return;
        }
        MultiWindowStateCallback stateChangeListener = new MultiWindowStateCallback(this, stateListener);
        HwMultiWindowEx.setStateChangeListener(stateChangeListener);
        this.listeners.add(stateChangeListener);
    }
}
