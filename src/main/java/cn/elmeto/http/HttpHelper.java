/*
 * Static HTTP helpers that share one lazily built OkHttpClient, whose DNS is the shared HttpDns.
 * Every call runs synchronously on the calling thread. The text methods encode the outcome in the
 * returned string: the body on HTTP 200, the marker "500" on HTTP 500 from getTextWithCharset and
 * execute, and an empty string for other codes or I/O errors. The stream methods return the body
 * stream on 200 and null otherwise. isNetworkAvailable is the connectivity check that AsyncRequest
 * runs before starting a request.
 */
package cn.elmeto.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.elmeto.client.HttpDns;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.zallatec.singleton.InstanceHolder;

public final class HttpHelper{
	
	/**
	 * 检查网络状态
	 * @param context 应用程序上下文
	 * @return boolean 就绪状态
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return true;
		}// 如果未给出上下文 就不检查直接往下走吧

		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();

		// No active network, or one that is not yet connected, counts as unavailable.
		return (network != null && network.isConnected());
	}
	
	/**
	 * 请求类型：文本
	 */
	private static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");
	
	
	/**
	 * Built on first use by getClient and then reused by every request in this class, so all calls
	 * share its connection pool and DNS.
	 */
	private static OkHttpClient client;
	
	/**
	 * 获取http客户端
	 * @return
	 */
	private static OkHttpClient getClient() {
		if (client == null) {
			// HttpDns gets the null context only if this call is the one that creates it; if
			// HttpDns was already created elsewhere, that instance and its context are reused.
			client = new OkHttpClient.Builder()
                    .dns(HttpDns.getInstance(null))
                    .build();
		}
		return client;
	}
	
	 /**
     * 获取Url的数据
     *
     * @param url     Url地址
     * @return 返回输入流（为null时表示访问失败）
     */
    public static InputStream openStream(String url) {
    	InstanceHolder.getInstance();
    	OkHttpClient client = getClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        InputStream stream = null;
        try {
            Response response = client.newCall(request).execute();
            // Any status other than 200, or an IOException, falls through and yields null.
            if (response.code() == 200) {
            	stream = response.body().byteStream();
            	if (stream != null && stream.available() > 0) {
            		InstanceHolder.getInstance();
            	} else {
            		InstanceHolder.getInstance();
            	}
            	
                // The response is left open so the caller can read the returned stream.
                return stream;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        InstanceHolder.getInstance();
        return stream;
    }
	
	/**
     * 使用 GET 方式访问的http请求
     *
     * @param url 请求地址
     * @return 执行结果
     */
    public static String getText(String url) {
    	InstanceHolder.getInstance();
    	OkHttpClient client = getClient();

        Request request = new Request.Builder()
                .url(url)
                .build();
        String result = null;
        try {
            Response response = client.newCall(request).execute();
            // Only a 200 returns the body, which may itself be empty; any other status or an
            // IOException also returns empty text.
            if (response.code() == 200) {
            	result = response.body().string();
            	if (TextUtils.isEmpty(result)) {
            		InstanceHolder.getInstance();
            	} else {
            		InstanceHolder.getInstance();
            	}
            	
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        InstanceHolder.getInstance();
        return "";
    }
    
    /**
     * 使用 GET 方式访问的http请求，按指定字符集解码
     *
     * @param url 请求地址
     * @param charset 字符集
     * @return 执行结果，服务端错误时为"500"
     */
    public static String getTextWithCharset(String url, String charset) {
    	
    	OkHttpClient client = getClient();

        Request request = new Request.Builder()
                .url(url)
                .build();
        
        try {
            Response response = client.newCall(request).execute();
            if (response.code() == 200) {
            	byte[] bytes = response.body().bytes();
            	// Decodes the raw bytes with the given charset rather than the one in the response
            	// headers; an unknown charset name throws UnsupportedEncodingException, an
            	// IOException, which the catch below handles.
            	return new String(bytes, charset);
            } else if (response.code() == 500) {
            	// The "500" marker lets AsyncRequest.requestSync tell a server error apart from a
            	// normal reply.
            	return "500";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
	
	/**
	 * 提交表单的http请求
	 * @param url 请求地址
	 * @param params 表单参数
	 * @return 执行结果
	 */
	public static String postForm(String url, Map<String, String> params) {
		// Fields are added in the map's iteration order.
		FormBody.Builder builder = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.add(entry.getKey(), entry.getValue());
		}
		
		Request request = new Request.Builder()
				.url(url)
				.post(builder.build())
				.build();
		
		return execute(request);
	}
	
	/**
	 * 访问指定的url，第一个参数为url，后面的参数依次是key-value；
	 * 否则第二个参数作为文本请求体
	 * @param urlandparams url+[key1,value1,key2,value2]
	 * @return 执行结果
	 */
	public static String postData(String... urlandparams) {
		Request request = null;
		// An odd length above 2 means url followed by key-value pairs; for example, 5 entries give
		// the pairs at indexes (1,2) and (3,4). Any other length sends urlandparams[1] as a
		// plain-text body.
		if (urlandparams.length > 2 && urlandparams.length %2 == 1) {
			FormBody.Builder builder = new FormBody.Builder();
			for (int i = 1, size = urlandparams.length - 1; i < size; i++) {
				// ++i consumes the value, so together with the loop's i++ each pass advances by
				// two; with length 5, size is 4 and i takes the values 1 and 3.
				builder.add(urlandparams[i], urlandparams[++i]);
			}
			request = new Request.Builder()
					.url(urlandparams[0])
					.post(builder.build())
					.build();
		} else {
			// Also reached for even lengths above 2, where entries after index 1 are ignored.
			RequestBody body = RequestBody.create(TEXT_MEDIA_TYPE, urlandparams[1]);
			request = new Request.Builder()
					.url(urlandparams[0])
					.post(body)
					.build();
		}
		
		return execute(request);
	}
	
	private static String execute(Request request) {
		InstanceHolder.getInstance();
		OkHttpClient client = getClient();
		try {
            Response response = client.newCall(request).execute();
            if (response.code() == 200) {
            	String result = response.body().string();
            	if (TextUtils.isEmpty(result)) {
            		InstanceHolder.getInstance();
            	} else {
            		InstanceHolder.getInstance();
            	}
            	
                return result;
            } else if (response.code() == 500) {
                return "500";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		InstanceHolder.getInstance();
		return "";
	}
	
	/**
     * 获取Url的数据
     *
     * @param url     Url地址
     * @return 返回输入流（为null时表示访问失败）
     */
    public static InputStream getStream(String url) {
    	// Same outcome as openStream: the body stream on 200, null otherwise.
    	OkHttpClient client = getClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        InputStream stream = null;
        try {
            Response response = client.newCall(request).execute();
            if (response.code() == 200) {
            	stream = response.body().byteStream();
                return stream;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }
	
}
