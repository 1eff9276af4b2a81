package com.huawei.hms.jos.games;

import android.content.Context;

import com.huawei.hms.common.internal.AnyClient;

/** Stand-in for the games SDK's client that each call's doExecute gets. */
public class GameHmsClient implements AnyClient {
    private final Context context;

    public GameHmsClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
