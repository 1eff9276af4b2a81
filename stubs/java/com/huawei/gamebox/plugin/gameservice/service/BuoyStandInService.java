package com.huawei.gamebox.plugin.gameservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for AppGallery's game buoy service (action com.huawei.gamebox.GAME_BUOY_SERVICE),
 * shipped inside this app because AppGallery is absent. It keeps whether the buoy is shown and
 * answers showFloatWindow / hideFloatWindow with {"shown": …}; other methods get an error body.
 */
public class BuoyStandInService extends Service {
    private volatile boolean shown;

    private final IGameBuoyService.Stub binder = new IGameBuoyService.Stub() {
        @Override
        public void request(RequestInfo requestInfo, ICallback callback) throws RemoteException {
            String method = requestInfo.getMethod();
            if ("showFloatWindow".equals(method) || "hideFloatWindow".equals(method)) {
                shown = "showFloatWindow".equals(method);
                callback.response(method, "{\"shown\":" + shown + "}");
            } else {
                callback.response(method, "{\"error\":\"unknown method\"}");
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public boolean isShown() {
        return shown;
    }
}
