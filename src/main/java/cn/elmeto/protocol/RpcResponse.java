/*
 * Parses reply text into a response, returning null for empty or malformed JSON.
 */
package cn.elmeto.protocol;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rpc响应
 */
public final class RpcResponse {

    // 错误码
    public int err;
    // 错误消息
    public String msg;
    // 序列值
    public long seq;
    // 响应数据(!!!UI线程访问时做类型检查)
    public Object data;

    /**
     * 解析json数据创建一个新的响应对象
     *
     * @param json 如果为空或解析失败将返回Null对象
     * @return RpcResponse对象
     */
    public static RpcResponse parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RpcResponse response = new RpcResponse();
        try {
            JSONObject object = new JSONObject(json);
            // Missing fields fall back to err -1, empty msg, seq -1 and null data, so a reply
            // without err counts as an error, since ResponseHandler treats only 0 as success.
            response.err = object.optInt("err", -1);
            response.msg = object.optString("msg", "");
            response.seq = object.optLong("seq", -1);
            response.data = object.opt("data");
        } catch (JSONException e) {
            response = null;
        }
        return response;
    }
}
