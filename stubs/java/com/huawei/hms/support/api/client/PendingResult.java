package com.huawei.hms.support.api.client;

/** Stand-in for HMS's pending result: here the result is known when it is made. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
