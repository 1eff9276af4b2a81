package com.huawei.agconnect.a.a;

import android.content.Context;

import java.io.InputStream;

/**
 * This wraps a stream given up front. c() hands back that same object.
 */
final class ProvidedInputStream extends com.huawei.agconnect.a.LazyInputStream {
    final InputStream a;

    ProvidedInputStream(Context context, InputStream stream) {
        super(context);
        this.a = stream;
    }

    @Override
    public final InputStream c() {
        return this.a;
    }
}
