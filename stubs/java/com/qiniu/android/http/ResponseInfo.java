package com.qiniu.android.http;

/** Stand-in for Qiniu's ResponseInfo: the HTTP status of an upload and its error text. */
public final class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    /** True when the upload succeeded. */
    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
