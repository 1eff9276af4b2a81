package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the AppGallery buoy service's callback interface (in-process binder only). */
public interface ICallback extends IInterface {
    void onInit(int code) throws RemoteException;

    void response(String method, String body) throws RemoteException;

    void openView(String taskId) throws RemoteException;

    /**
     * This stub has no onTransact, unlike an AIDL stub, so calls from another process are not
     * dispatched.
     */
    abstract class Stub extends Binder implements ICallback {
        public Stub() {
            attachInterface(this, "com.huawei.gamebox.plugin.gameservice.service.ICallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
