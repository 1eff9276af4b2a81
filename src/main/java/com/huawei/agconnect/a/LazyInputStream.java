package com.huawei.agconnect.a;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public abstract class LazyInputStream {
    private final Context a;

    private InputStream b;

    public LazyInputStream(Context context) {
        this.a = context;
    }

    // Supplies the stream; called lazily by b().
    public abstract InputStream c();

    /**
     * This closes the stream only if b() obtained one. Close failures are logged, not thrown, and
     * the field is kept.
     */
    public final void a() {
          if (b != null) {
              try {
                  b.close();
              } catch (IOException e) {
                  Log.e("Utils", "Exception when closing the 'Closeable'.");
              }
          }
    }

    /**
     * c() is called once, unless it returned null. Later calls return the same stream.
     */
    public final InputStream b() {
        if (b == null) {
            b = this.c();
        }
        return b;
    }
}
