/*
 * Runs one HTTP request off the UI thread through AsyncTask and hands the resulting text to a
 * StringCallback on the UI thread. start and startForm check connectivity first and, when offline,
 * report null to the callback at once; otherwise they store the callback and execute with the URL
 * as params[0]. dispatch sends a GET when only the URL is given and a POST through
 * HttpHelper.postData otherwise. requestSync retries once on empty text and maps the server-error
 * marker "500" to an empty string. Like any AsyncTask, each instance can be executed only once.
 */
package cn.elmeto.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Map;

public class AsyncRequest  extends AsyncTask<String, Object, String> {
    private static final String TAG = "e";

    private StringCallback callback = null;
    private String charset;

    /**
     * 执行事件后的回调
     */
    public interface StringCallback {
        void onResult(String result);
    }

    @Override
    protected String doInBackground(String... params) {
        return requestSync(params);
    }

    /**
     * 异步请求回调（UI线程）
     *
     * @param result 执行结果
     */
    @Override
    protected void onPostExecute(String result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * 启动异步请求
     *
     * @param context  为null将跳过网络检测
     * @param callback 回调函数，参数为结果数据，为null表示网络不可用
     * @param params   访问的URL地址及请求参数
     */
    public final void start(Context context, StringCallback callback, String... params) {
        // With no params there is no URL, so the callback gets null just as it does when offline;
        // a null context skips the connectivity check.
        if (HttpHelper.isNetworkAvailable(context) && params.length > 0) {
            this.callback = callback;
            this.execute(params);
        } else {
            callback.onResult(null);
        }
    }

    public final void startForm(Context context, StringCallback callback, String url, Map<String, String> params) {
        if (!HttpHelper.isNetworkAvailable(context)) {
            callback.onResult(null);
            return;
        }
        this.callback = callback;

        // Flattened as url, key1, value1, key2, value2 and so on; two entries give a length of
        // 2*2+1 = 5, an odd length above 2, which postData treats as form fields.
        String[] values = new String[params.size() * 2 + 1];
        int index = 0;
        values[index++] = url;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            values[index] = entry.getKey();
            index++;
            values[index] = entry.getValue();
            index++;
        }

        this.execute(values);
    }

    /**
     * 执行同步请求
     *
     * @param params 请求参数
     * @return 执行结果（为空时表示出错）
     */
    private String requestSync(String... params) {
    	String result = "";
        try {
            result = dispatch(params);
            // One retry only: an empty first reply is requested again with the same params.
            if (TextUtils.isEmpty(result)) {
                result = dispatch(params);
            }
            // HttpHelper returns "500" for an HTTP 500 reply; turning it into empty text makes the
            // callback see the same empty result it gets for any other failure.
            if ("500".equals(result)) {
            	result = "";
            }
        } catch (Exception e) {
        	Logger.log(TAG, e.getMessage());
        }

        return result;
    }

    private String dispatch(String... params) {
        // A single param means GET; when the charset field is set, it is passed to
        // getTextWithCharset.
        return (params.length==1?
                (!TextUtils.isEmpty(charset)? HttpHelper.getTextWithCharset(params[0], charset): HttpHelper.getText(params[0]))
                : HttpHelper.postData(params));
    }

    /**
     * 设置GET请求结果解码所用的字符集
     *
     * @param charset 字符集名称
     */
    public final void setCharset(String charset) {
        this.charset = charset;
    }

}
