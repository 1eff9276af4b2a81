package cn.elmeto.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.elmeto.http.AsyncRequest;
import cn.elmeto.protocol.RpcRequest;

import org.json.JSONObject;

/**
 * Builds RpcRequest envelopes from the stored appId, channel and version and posts them to url
 * asynchronously.
 */
public final class RequestHelper {

    private Context context = null;
    /**应用程序id*/
    public String appId;
    /**渠道名*/
    public String channel;
    /**版本*/
    public int version;
    /**接口地址*/
    public String url;

    /**
     * 请求回调
     */
    public interface RequestCallback {
        /**成功返回*/
        void onSuccess(Object data);
        /**错误返回
         * @param error int 错误码。具体：
         * 5:网络错误，3:序列值不等，4:RPC数据对象转换错误，其它为服务端返回的错误码*/
        void onError(int error, String msg);
    }

    /**
     * 创建RPC请求辅助对象
     *
     * @param appId   appid
     * @param channel 渠道
     * @param version 版本
     * @param url     接口地址
     */
    public RequestHelper(String appId, String channel, int version, String url) {
        this.appId = appId;
        this.channel = channel;
        this.version = version;
        this.url = url;
    }

    /**
     * 发送请求
     * @param cmd
     * @param data
     * @param callback
     */
    public final void send(String cmd, JSONObject data, RequestCallback callback) {
        RpcRequest request = new RpcRequest(appId, channel, version);
        // Captured here so ResponseHandler can match the reply against this request's seq.
        long seq = request.seq;
        request.cmd = cmd;
        request.data = data;
        JSONObject sendObj = request.toJson();

        // 发送RPC请求
        String msgText = sendObj.toString();
        // Without a url nothing is sent and the callback is never invoked.
        if (TextUtils.isEmpty(this.url)) {
            Log.e("RequestHelper request", "use a null url");
            return;
        }

        // 访问接口
        ResponseHandler handler = new ResponseHandler(this, callback, seq);
        // Two params make AsyncRequest post the JSON as a text body through postData; a null
        // context skips the network check.
        new AsyncRequest().start(context, handler, this.url, msgText);
    }


    /**
     * 设置Context，以帮助检查网络连接状态
     *
     * @param ctx
     */
    public final void setContext(Context ctx) {
        // Until this is called context stays null and no connectivity check is made.
        this.context = ctx;
    }

    
}
