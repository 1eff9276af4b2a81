package com.huawei.agconnect.a.a;

import android.content.Context;

import java.io.InputStream;

public final class AGConnectServicesConfigImpl extends com.huawei.agconnect.a.AGConnectServicesConfig {
    private final Object lock = new Object();
    private final Context context;
    private com.huawei.agconnect.a.LazyInputStream inputStream;
    private volatile ConfigReader reader;

    public AGConnectServicesConfigImpl(Context context) {
        this.context = context;
    }

    // Strips leading slashes and prefixes exactly one.
    private static String normalizePath(String path) {
        int i;
        for (i = 0; i < path.length() && path.charAt(i) == '/'; ++i) {
        }
        return "/" + path.substring(i);
    }

    private String readString(String path) {
        if (path == null) {
            throw new NullPointerException("path must not be null.");
        } else {
            // Double-checked locking. Because reader is volatile, threads outside the lock see it
            // fully built.
            if (this.reader == null) {
                synchronized (this.lock) {
                    if (this.reader == null) {
                        // A stream set by overlayWith before the first lookup builds a
                        // JsonConfigReader and is then closed and dropped. Otherwise a
                        // DefaultConfigReader is built from the context.
                        if (this.inputStream != null) {
                            InputStream stream = this.inputStream.loadInputStream();
                            this.reader = new JsonConfigReader(stream);
                            this.inputStream.close();
                            this.inputStream = null;
                        } else {
                            this.reader = new DefaultConfigReader(this.context);
                        }
                    }
                }
            }

            // The key is normalized, so "a" and "/a" resolve to the same entry.
            String key = normalizePath(path);
            return this.reader.getString(key);
        }
    }


    @Override
    public final void overlayWith(InputStream inputStream) {
        // This only matters before the first lookup. Once reader is set, a later stream is never read.
        this.inputStream = new ProvidedInputStream(this.context, inputStream);
    }

    @Override
    public final String getString(String path) {
        return this.readString(path);
    }

}
