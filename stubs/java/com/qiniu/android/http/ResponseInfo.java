package com.qiniu.android.http;

/** Stand-in for Qiniu's ResponseInfo: the HTTP status of an upload and its error text. */
public final class ResponseInfo {
    public final int statusCode;
    public final String e;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.e = error;
    }

    /** True when the upload succeeded. */
    public boolean a() {
        return statusCode == 200 && e == null;
    }
}
