/*
 * Downloads tips in the background: it fetches v.php under the base URL and fetches tips.php only
 * when that version is non-empty and differs, ignoring case, from the cached one, returning that
 * body or null. Both requests carry a ts timestamp parameter. Subclasses handle the result by
 * overriding onTipsFetched.
 */
package cn.elmeto.widget.poptip;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class TipsHttpTask extends AsyncTask {
    @Override
    protected Object doInBackground(Object[] params) {
        // Expects the array built by TipsFetchRunnable, base URL first and cached version second;
        // the file names are appended directly to that URL.
        String urlAndVersion[] = (String[]) params;
        String url = urlAndVersion[0];
        String cachedVersion = urlAndVersion[1];
        String versionUrl = appendTimestamp(url + "v.php");
        String tipsUrl  = appendTimestamp(url + "tips.php");
        String version = fetchUrl(versionUrl);
        if (!TextUtils.isEmpty(version) && !version.equalsIgnoreCase(cachedVersion)) {
            return fetchUrl(tipsUrl);
        }
        return null;
    }

    private static String appendTimestamp(String url) {
        long timestamp = System.currentTimeMillis();
        // Uses & when the URL already has a query string; otherwise "v.php" becomes "v.php?ts="
        // followed by the current millis.
        if (url.contains("?")) {
            return url + "&ts=" + timestamp;
        } else {
            return url + "?ts=" + timestamp;
        }
    }

    /**
     * Returns the body of a 200 response, decoded in the platform default charset, and null for
     * any other status or error, since the thrown IOException lands in the empty catch.
     */
    private static String fetchUrl(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        String body = null;
        try {
            HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
            StatusLine statusLine = httpResponse.getStatusLine();
            if (statusLine.getStatusCode() == 200) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                httpResponse.getEntity().writeTo(byteArrayOutputStream);
                body = byteArrayOutputStream.toString();
                byteArrayOutputStream.close();
            } else {
                httpResponse.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (Exception e) {

        }
        return body;
    }

    protected void onTipsFetched(String json) {
        super.onPostExecute(json);
    }

    @Override
    protected void onPostExecute(Object obj){
        onTipsFetched((String) obj);
    }
}
