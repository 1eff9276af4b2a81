package com.huawei.appmarket.component.buoycircle.impl.common;

import com.huawei.android.app.HwMultiWindowEx;

/** Stand-in for the buoy SDK's multi-window callback that MultiWindowAdapter registers with EMUI. */
final class MultiWindowStateCallback implements HwMultiWindowEx.StateChangeListener {
    final MultiWindowAdapter adapter;
    final MultiWindowAdapter.StateListener listener;

    MultiWindowStateCallback(MultiWindowAdapter adapter, MultiWindowAdapter.StateListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }
}
