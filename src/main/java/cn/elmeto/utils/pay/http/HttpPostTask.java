/*
 * Posts a map of string form fields to a URL off the main thread through HttpHelper.postForm, then
 * passes the response text to a ResultCallback on the main thread in onPostExecute. If the post
 * throws, the message is printed and the callback receives null, so callbacks must accept a null
 * result.
 */
package cn.elmeto.utils.pay.http;

import android.os.AsyncTask;

import java.util.Map;

import cn.elmeto.http.HttpHelper;

public class HttpPostTask extends AsyncTask {

    private static final String TAG = "b";

    public interface ResultCallback {
        public void onResult(String order);
    }

    private ResultCallback callback = null;

    private Map<String, String> params = null;
    private String url = null;

    public HttpPostTask(ResultCallback callback, Map<String, String> params, String url) {
        this.callback = callback;
        this.params = params;
        this.url = url;
    }

    private String post() {
        String response = null;
        try {
            response = HttpHelper.postForm(url,params);
            return response;
        } catch (Exception e) {

            System.out.println("[" + TAG + "]" + e.getMessage());
        }
        return response;
    }

    @Override
    protected Object doInBackground(Object[] obj) {
        return post();
    }

    @Override
    protected void onPostExecute(Object obj) {
        // The cast holds because doInBackground only returns post()'s String or null.
        String result = (String) obj;
        callback.onResult(result);
    }

}
