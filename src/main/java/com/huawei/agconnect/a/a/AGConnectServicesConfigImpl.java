package com.huawei.agconnect.a.a;

import android.content.Context;

import java.io.InputStream;

public final class AGConnectServicesConfigImpl extends com.huawei.agconnect.a.AGConnectServicesConfig {
    private final Object d = new Object();
    private final Context a;
    private com.huawei.agconnect.a.LazyInputStream b;
    private volatile ConfigReader c;

    public AGConnectServicesConfigImpl(Context context) {
        this.a = context;
    }

    // Strips leading slashes and prefixes exactly one.
    private static String c(String path) {
        int i;
        for (i = 0; i < path.length() && path.charAt(i) == '/'; ++i) {
        }
        return "/" + path.substring(i);
    }

    private String b(String path) {
        if (path == null) {
            throw new NullPointerException("path must not be null.");
        } else {
            // Double-checked locking. Because c is volatile, readers outside the lock see it fully
            // built.
            if (this.c == null) {
                synchronized (this.d) {
                    if (this.c == null) {
                        // A stream set by a(InputStream) before the first lookup builds e and is
                        // then closed and dropped. Otherwise h is built from the context.
                        if (this.b != null) {
                            InputStream stream = this.b.b();
                            this.c = new JsonConfigReader(stream);
                            this.b.a();
                            this.b = null;
                        } else {
                            this.c = new DefaultConfigReader(this.a);
                        }
                    }
                }
            }

            // The key is normalized, so "a" and "/a" resolve to the same entry.
            String key = c(path);
            return this.c.a(key);
        }
    }


    @Override
    public final void a(InputStream inputStream) {
        // This only matters before the first lookup. Once c is set, a later stream is never read.
        this.b = new ProvidedInputStream(this.a, inputStream);
    }

    @Override
    public final String a(String path) {
        return this.b(path);
    }

}
