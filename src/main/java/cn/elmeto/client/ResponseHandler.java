/*
 * Turns the raw text an AsyncRequest returns into calls on a RequestHelper.RequestCallback,
 * checking in this order: empty text gives error 5, unparsable JSON gives 4, a seq different from
 * the request's gives 3, a nonzero err passes on that server code with its message, and err 0
 * calls onSuccess with the data. With a null callback, every outcome is dropped silently.
 */
package cn.elmeto.client;

import android.text.TextUtils;

import cn.elmeto.http.AsyncRequest;
import cn.elmeto.protocol.RpcResponse;

final class ResponseHandler implements AsyncRequest.StringCallback {


    final RequestHelper helper;
    final RequestHelper.RequestCallback callback;
    final long requestSeq;

    ResponseHandler(RequestHelper helper, RequestHelper.RequestCallback cb, long seq) {
        this.helper = helper;
        this.callback = cb;
        this.requestSeq = seq;
    }

    @Override
    public final void onResult(String result) {
        // http错误
        if(TextUtils.isEmpty(result)){
        	if(callback!=null){
        		callback.onError(5, "网络错误，请检查网络配置！");
            }
        	return;
        }
        
        // 解析RPC响应对象
        RpcResponse response = RpcResponse.parse(result);
        if (response == null) {
            if(callback!=null){
        		callback.onError(4, "ResponseData  from json erro!");
            }
            return;
        }

        // 序列值错误
        long responseSeq = response.seq;
        // The seq is the request's creation time in milliseconds, so a reply to a different
        // request carries a different value.
        if (responseSeq != this.requestSeq) {
            if(callback!=null){
        		callback.onError(3, "the seq is diffent");
            }
            return;
        }

        // RPC服务端返回
        if (response.err == 0) {
            // 成功
            if(callback!=null){
            	callback.onSuccess(response.data);
            }
        } else {
            // RPC服务端错误
        	if(callback!=null){
        		callback.onError(response.err, response.msg);
            }
        }
    }

}
