package com.huawei.agconnect.a;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public abstract class LazyInputStream {
    private final Context context;

    private InputStream inputStream;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    // Supplies the stream; called lazily by loadInputStream().
    public abstract InputStream get();

    /**
     * This closes the stream only if loadInputStream() obtained one. Close failures are logged, not
     * thrown, and the field is kept.
     */
    public final void close() {
          if (inputStream != null) {
              try {
                  inputStream.close();
              } catch (IOException e) {
                  Log.e("Utils", "Exception when closing the 'Closeable'.");
              }
          }
    }

    /**
     * get() is called once, unless it returned null. Later calls return the same stream.
     */
    public final InputStream loadInputStream() {
        if (inputStream == null) {
            inputStream = this.get();
        }
        return inputStream;
    }
}
