package com.huawei.android.app;

/** Stand-in for EMUI's multi-window framework class: keeps the one listener that is set. */
public final class HwMultiWindowEx {
    private static StateChangeListener listener;

    private HwMultiWindowEx() {
    }

    public interface StateChangeListener {
    }

    public static void setStateChangeListener(StateChangeListener stateChangeListener) {
        listener = stateChangeListener;
    }
}
