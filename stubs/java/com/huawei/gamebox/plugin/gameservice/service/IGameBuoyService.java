package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AppGallery buoy service's interface. Only the in-process binder is served:
 * the stand-in service runs inside this app, so no cross-process proxy is needed.
 */
public interface IGameBuoyService extends IInterface {
    void request(RequestInfo requestInfo, ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IGameBuoyService {
        private static final String DESCRIPTOR = "com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder or one that is not a local buoy service. */
        public static IGameBuoyService asInterface(IBinder binder) {
            return binder == null ? null : (IGameBuoyService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
