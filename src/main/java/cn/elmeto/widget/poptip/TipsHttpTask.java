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
    protected Object doInBackground(Object[] obj) {
        String param[] = (String[]) obj;
        String url = param[0];
        String cachedVersion = param[1];
        String checkUrl = appendTimestamp(url + "v.php");
        String fetchUrl  = appendTimestamp(url + "tips.php");
        String version = fetchUrl(checkUrl);
        if (!TextUtils.isEmpty(version) && !version.equalsIgnoreCase(cachedVersion)) {
            return fetchUrl(fetchUrl);
        }
        return null;
    }

    private static String appendTimestamp(String url) {
        long timestamp = System.currentTimeMillis();
        if (url.contains("?")) {
            return url + "&ts=" + timestamp;
        } else {
            return url + "?ts=" + timestamp;
        }
    }

    private static String fetchUrl(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        String str = null;
        try {
            HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
            StatusLine statusLine = httpResponse.getStatusLine();
            if (statusLine.getStatusCode() == 200) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                httpResponse.getEntity().writeTo(byteArrayOutputStream);
                str = byteArrayOutputStream.toString();
                byteArrayOutputStream.close();
            } else {
                httpResponse.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (Exception e) {

        }
        return str;
    }

    protected void onTipsFetched(String json) {
        super.onPostExecute(json);
    }

    @Override
    protected void onPostExecute(Object obj){
        onTipsFetched((String) obj);
    }
}
