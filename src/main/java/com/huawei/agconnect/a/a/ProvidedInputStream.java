package com.huawei.agconnect.a.a;

import android.content.Context;

import java.io.InputStream;

/**
 * This wraps a stream given up front. get() hands back that same object.
 */
final class ProvidedInputStream extends com.huawei.agconnect.a.LazyInputStream {
    final InputStream stream;

    ProvidedInputStream(Context context, InputStream stream) {
        super(context);
        this.stream = stream;
    }

    @Override
    public final InputStream get() {
        return this.stream;
    }
}
