/*
 * Gives the game client's app id and popup position calls as Tasks produced by Tasks.call.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.c.a.Task;
import com.huawei.c.a.Tasks;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.utils.Util;

import java.util.concurrent.Callable;

final class GamesClientImpl extends GamesBaseClientImpl implements GamesClient {
    /**
     * The application context taken at construction; getAppId reads it each time its callable
     * runs.
     */
    Context appContext;

    public GamesClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
        this.appContext = activity.getApplicationContext();
    }

    @Override
    public final Task<String> getAppId() {
        return Tasks.call(new Callable<String>() {
            @Override
            public String call() {
                return Util.getAppId(GamesClientImpl.this.appContext);
            }
        });
    }

    @Override
    public final Task<Void> setPopupsPosition(int value) {
        return Tasks.call(new GamesClientImpl.NullResultCallable());
    }

    private static class NullResultCallable implements Callable<Void> {
        @Override
        public Void call() throws Exception {
            return null;
        }
    }
}
