/*
 * Receives one ServiceTask's outcome; the adapters call onSuccess only for code 0.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

public interface TaskCallback {
    void onFailure(int code, String message);

    void onSuccess(int code, String message);
}
