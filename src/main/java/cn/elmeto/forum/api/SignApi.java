/*
 * Sends the "sign" module calls, each building a form map and calling BaseApi.request with a
 * TypeToken and an adapter. The adapters convert the generic ApiCallback into the narrower
 * SignStatusCallback, BonusCallback or BonusFbCallback. Every call also carries the session token,
 * because needsToken is not overridden.
 */
package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.sign.SignBonusInfo;
import cn.elmeto.forum.data.model.sign.SignInfo;

import java.util.HashMap;

/**
 * 签到接口
 *
 */
public final class SignApi extends BaseApi {

    /**
     * Keeps the generic shape with the error code, while BonusCallback keeps only the message and
     * SignStatusCallback gets neither.
     */
    public interface BonusFbCallback extends ApiCallback<Object> {

    }

    /**
     * 领取奖励回调
     *
     */
    public interface BonusCallback {

        /**
         * 领取奖励成功回调
         *
         * @param bonusInfo 奖励信息
         */
        public void onBonus(SignBonusInfo.BonusInfo bonusInfo);

        /**
         * 领取奖励失败回调
         *
         * @param message 错误信息
         */
        public void onBonusError(String message);
    }

    /**
     * 获取签到状态回调
     *
     */
    public interface SignStatusCallback {

        /**
         * 获取签到状态方法
         *
         * @param signInfo 签到信息
         */
        public void onStatus(SignInfo signInfo);

        /**
         * 获取状态失败回调
         */
        public void onStatusError();
    }

    public SignApi() {
        super("sign");
    }

    /**
     * 获取签到状态
     *
     * @param deviceId 设备号
     * @param callback 接口回调
     */
    public final void getSignStatus(String deviceId, SignStatusCallback callback, long utime) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("android_id", deviceId);
        params.put("utime", String.valueOf(utime));
        // StatusAdapter casts the result to SignInfo, and any error, network or server, reaches
        // the caller only as onStatusError.
        request("Status", params, new StatusAdapter(this, callback), (new SignInfoType(this)).getType());
    }

    /**
     * 领取签到奖励
     *
     * @param deviceId 硬件id
     * @param callback 接口回调
     */
    public final void getBonus(String deviceId, String action, BonusCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("android_id", deviceId);
        params.put("app", action);
        // The action argument is sent under the key "app"; results go through SignBonusAdapter and
        // SignBonusType.
        request("GetBonus", params, new SignBonusAdapter(this, callback), (new SignBonusType(this)).getType());
    }

    public final void getBonusFb(String app, BonusFbCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", app);
        request("GetBonusFb", params, new BonusFbAdapter(this, callback), (new BonusFbType(this)).getType());
    }

    public final void getReadBonus(int act, BonusCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Read bonus fixes type "0" and passes act as given, while getInstallBonus fixes type "1"
        // and act "1" and sends the package under "app".
        params.put("type", "0");
        params.put("act", String.valueOf(act));
        // BonusAdapter casts the result to SignBonusInfo.BonusInfo, the type ReadBonusType
        // declares.
        request("GetReadBonus", params, new BonusAdapter(this, callback), (new ReadBonusType(this)).getType());
    }

    /**
     * 获取安装奖励
     *
     * @param packageName 包名
     * @param callback    接口回调
     */
    public final void getInstallBonus(String packageName, BonusCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("act", "1");
        params.put("app", packageName);
        request("GetInstallBonus", params, new InstallBonusAdapter(this, callback), (new InstallBonusType(this)).getType());
    }
}
