package com.qiniu.android.d;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for Qiniu's UploadManager (the vendor SDK is not used): POSTs the bytes with the key and
 * the upload token to the URL in the system property {@code qiniu.upload.url} (the stand-in
 * server's upload path), on a worker thread, and calls the handler once on the main thread.
 */
public final class UploadManager {

    /**
     * Unlike Qiniu's put, this takes no upload options argument, so there are no progress or
     * cancel callbacks.
     */
    public void put(final byte[] data, final String key, final String token, final com.qiniu.android.storage.UpCompletionHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String error = null;
                JSONObject reply = null;
                try {
                    String base = System.getProperty("qiniu.upload.url");
                    if (base == null)
                        throw new IllegalStateException("qiniu.upload.url not set");
                    // A null token is sent as an empty one, whereas Qiniu's SDK rejects a missing
                    // token through the handler before sending any request.
                    HttpURLConnection c = (HttpURLConnection) new URL(base + "?key=" + URLEncoder.encode(key, "UTF-8")
                            + "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8")).openConnection();
                    c.setDoOutput(true);
                    c.setRequestMethod("POST");
                    c.setRequestProperty("Content-Type", "application/octet-stream");
                    OutputStream out = c.getOutputStream();
                    out.write(data);
                    out.close();
                    status = c.getResponseCode();
                    InputStream in = status == 200 ? c.getInputStream() : c.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    for (int n; in != null && (n = in.read(buf)) != -1; )
                        body.write(buf, 0, n);
                    reply = new JSONObject(body.size() == 0 ? "{}" : body.toString("UTF-8"));
                    if (status != 200)
                        error = reply.optString("error", "HTTP " + status);
                } catch (Exception ex) {
                    error = String.valueOf(ex);
                }
                final com.qiniu.android.http.ResponseInfo info = new com.qiniu.android.http.ResponseInfo(status, error);
                final JSONObject response = reply;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, info, response);
                    }
                });
            }
        }).start();
    }
}
