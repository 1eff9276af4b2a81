package com.qiniu.android.c;

/** Stand-in for Qiniu's ResponseInfo: the HTTP status of an upload and its error text. */
public final class p {
    public final int statusCode;
    public final String e;

    public p(int statusCode, String error) {
        this.statusCode = statusCode;
        this.e = error;
    }

    /** True when the upload succeeded. */
    public boolean a() {
        return statusCode == 200 && e == null;
    }
}
