/*
 * Holds one RPC call's envelope and serializes it into the JSON object that RequestHelper sends:
 * appid, channel, version, cmd and seq, plus data when it is set. seq is fixed at construction so
 * the reply can be matched to this request.
 */
package cn.elmeto.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public final class RpcRequest {

    public String appId;
    public String channel;
    public int version;
    public String cmd;
    public long seq;
    public JSONObject data;

    /**
     * 创建一个新的请求对象
     *
     * @param appId   应用程序id
     * @param channel 渠道名称
     * @param version 版本
     */
    public RpcRequest(String appId, String channel, int version) {
        this.appId = appId;
        this.channel = channel;
        this.version = version;
        // The sequence value is a millisecond timestamp, so two requests built in the same
        // millisecond share it.
        seq = System.currentTimeMillis();
        data = null;
    }

    /**
     * 转换成json格式
     *
     * @return JSONObject
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appid", appId);
            json.put("channel", channel);
            json.put("version", version);
            json.put("cmd", cmd);
            json.put("seq", seq);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
