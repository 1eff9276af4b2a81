/*
 * Plain data classes that Gson maps to and from the server's JSON, grouped as static nested types
 * of one holder class. Most request payloads extend RequestDataBase for ts, salt and pass and
 * travel inside a JsonRequestBase envelope. Replies extend JsonResponseBase, whose err decides
 * success in RequestTask. No field has a serialized-name annotation, so under Gson's default
 * naming, renaming a field changes its JSON key. A few types add small helpers for saved-game
 * slots and icon paths.
 */
package org.zallatec.json.model;

import java.util.ArrayList;
import java.util.Map;

public class JsonModel {

    /**
     * Gson runs the implicit no-arg constructor, so keys absent from the JSON keep these initial
     * values. -1 thus marks bind_wx, level and money as not sent, unlike a real 0.
     */
    public static class ActivateResponse extends JsonResponseBase {
        public long bind_wx = -1;
        public String bind_channel;
        public long f = 0;
        public long level = -1;
        public long money = -1;
        public long number1 = 0;
        public long number2 = 0;
        public String name;
        public String pass;
        public long score1 = 0;
        public long score2 = 0;
        public String salt;
        public String uid;
    }

    /**
     * Request payload for a channel bind; it carries ts, salt and pass from RequestDataBase next
     * to its own fields.
     */
    public static class ChannelBindData extends RequestDataBase {
        public String channel, uid;
        public int forceBind;
        public String code;
    }

    /**
     * Data part of a channel-bind reply: a status code plus an account record in the same shape as
     * an activation reply.
     */
    public static class ChannelBindInfo {
        public ActivateResponse info;
        public int status;
    }

    public static class ChannelBindResponse extends JsonResponseBase {
        public ChannelBindInfo data;
    }

    /**
     * Extends UserDetail, not RequestDataBase, so it has no salt or pass field and declares its
     * own ts.
     */
    public static class ChannelLoginData extends UserDetail {
        public String code;
        public long ts;
    }

    public static class DailyBonusRequestData extends RequestDataBase {
        public String sn, aid, did, ch;
        public String uid;
        public long enc, n1, n2, s1, s2;
        public int vc;
        public long f, m, l;
        public long qz;
    }

    public static class DailyBonusResponseData extends JsonResponseBase {
        public int cash;
        public String cv;
        public long bonus, vip_bonus, vip_level;
        public long m, l;
        public String rs;
        public int r;
        public int ra;
        public long f;
        public long tf;
    }

    public static class MacData extends RequestDataBase {
        public String uid;
        public String mac;
    }

    public static class AppInfoData extends RequestDataBase {
        public String uid;
        public String channel;
        public int number;
        public int version;
    }

    /**
     * The uid field comes from RequestDataWithUid, which in turn extends RequestDataBase.
     */
    public static class AdCheckRequestData extends RequestDataWithUid {
        public String type;
    }

    public static class AdrVipRequestData extends RequestDataBase {
        public String uid;
        /**
         * Stays 0 unless set before serialising.
         */
        public int new_install = 0;
    }

    public static class FeedbackRecorder extends RequestDataBase {
        public String uid;
        public String name;
        public String ctime;
        public String msg;
    }

    public static class FeedbackRequestData extends RequestDataBase {
        public String android_id;
        public String uid;
        public String msg;
        public int vc;
        public String brand;
        public String device;
        public String model;
        public String product;
        public String manufacturer;
        public String channel;
        public String regid;
    }

    public static class FeedbackResponseData extends JsonResponseBase {
        public ArrayList<FeedbackRecorder> rows;
    }

    public static class GetOnlineConfigResponseData extends JsonResponseBase {
        public OnlineConfigData data;
    }

    /**
     * Any key missing from the reply leaves its int field at 0.
     */
    public static class OnlineConfigData {
        public int rewardAdLimit;
        public int test;
        public int mergeNoLimit;
        public int moreGame;
    }

    public static class DataMapResponseData extends JsonResponseBase {
        public Map<String, String> data;
    }

    /**
     * Envelope that RequestTask signs and posts. The payload travels as a string in data, so a
     * payload object has to be serialised to text before it is placed here.
     */
    public static class JsonRequestBase {
        public String sn;
        public String cmd;
        public String data;
        public String salt;
        public int v;
    }

    /**
     * Generic two-way result callback; the lowercase name is used as declared.
     */
    public interface jsonReqestCallBackWithData<T> {
        void onSuccess(T data);

        void onFailed(int responseCode, String msg);
    }

    /**
     * RequestTask reads err alone to route a reply: 0 is success, any other value is failure.
     */
    public static class JsonResponseBase {
        public int err;
        public String msg;
    }

    public static class LoadAllResponseData extends JsonResponseBase {
        public ArrayList<SaveGameData> saves;
    }

    public static class LoadGameResponseData extends JsonResponseBase {
        public String game;
    }

    public static class NameRequestData extends RequestDataBase {
        public String uid;
        public String name;
    }

    public static class PayByCashRequestData extends RequestDataBase {
        public String uid;
        public String pid;
        public int count;
    }

    public static class PayByCashResponseData extends JsonResponseBase {
        public String oid;
    }

    public static class PayFbByCashRequestData extends RequestDataBase {
        public String oid;
        public int statusCode;
        public String uid;
    }

    public static class PayFbData extends RequestDataBase {
        public String uid;
        public ArrayList<OrderRecorder> rows;
    }

    public static class OrderCheckResponseData extends JsonResponseBase {
        public ArrayList<OrderRecorder> rows;
    }

    public static class OrderRecorder {
        public String pid;
        public String type;
        public String oid;
        public String body;
    }

    public static class QueryCashRequestData extends RequestDataBase {
        public String uid;
    }

    public static class QueryCashResponseData extends JsonResponseBase {
        public int amount;
        public int vip_level;
        public long vip_start_ts;
        public long vip_end_ts;
    }

    /**
     * Common fields for request payloads; subclasses add their own uid and command data.
     */
    public static class RequestDataBase {
        public long ts;
        public String salt;
        public String pass;
    }

    public static class WxBindData extends RequestDataBase {
        public String uid;
        public String code;
    }

    public static class SaveGameData extends RequestDataBase {
        public String uid;
        public long score, number;
        public int level;
        public String game;
    }

    public static class SetAvatarData extends RequestDataBase {
        public String uid;
        public String url;
    }

    public static class SignResponseData extends JsonResponseBase {
        public int cash;
        public int days;
        public int nextCash;
    }

    public static class SignRequestData extends RequestDataBase {
        public String uid;
        public long days;
        public long number;
    }

    public static class RequestDataWithUid extends RequestDataBase {
        public String uid;
    }

    /**
     * The three constants have the same names as the three slots of GetSaveInfoResponsData.
     */
    public enum SaveGameType {
        main,
        auto,
        max
    }

    public static class SavedGameInfo {
        public long score, number;
        public String utime;

        /**
         * Zero counts as valid here; only a negative number or score fails.
         */
        public boolean isValid() {
            return number >= 0 && score >= 0;
        }

        /**
         * A zero part prints as "???"; for example number 0 and score 500 give "???/500".
         */
        public String display() {
            return (number == 0 ? "???" : number) + "/" + (score == 0 ? "???" : score);
        }

        /**
         * Stricter than isValid: both values must be above zero.
         */
        public boolean hasNumber() {
            return number > 0 && score > 0;
        }
    }

    public static class GetSaveInfoResponsData extends JsonResponseBase {
        public SavedGameInfo main;
        public SavedGameInfo auto;
        public SavedGameInfo max;

        public boolean isValid() {
            // Short-circuits, so if main is valid the other slots are never read; any slot that is
            // reached must be non-null.
            return main.isValid() || auto.isValid() || max.isValid();
        }
    }

    /**
     * Its fields are package-private, but Gson fills them by reflection all the same.
     */
    public static class VipInfo {
        int level;
        long ts_start;
        long ts_end;
    }

    public static class GetVipInfoResponsData extends JsonResponseBase {
        public VipInfo vip;
    }

    public static class UndoCfg {
        public int number;
        public int[] cfg;
    }

    public static class UpdateUndoCfgRequestData extends RequestDataWithUid {
        public String channel;
        public int number;
        public int version;
    }

    public static class UpdateUndoCfgResponsData extends JsonResponseBase {
        public UndoCfg data;
    }

    public static class MoreGameInfo {
        public String icon;
        public String name;
        public String pkg;
        public String desc;
        public String apkUrl;

        /**
         * The prefix comes from a system property, or a built-in default when it is unset, and
         * icon is appended with no separator added. So icon must already be the tail of the path.
         */
        public String getIconUrl() {
            return System.getProperty("elmeto.games.img.url", "http://games.example/img/") + icon;
        }
    }

    public static class MoreGamesData {
        public ArrayList<MoreGameInfo> games;
        public String title;
    }

    public static class GetMoreGamesResponseData extends JsonResponseBase {
        public MoreGamesData data;
    }

    public static class StringResponseData extends JsonResponseBase {
        public String row;
    }

    public static class WmLoadLevelData extends RequestDataBase {
        public String uid;
        public String pid;
    }

    public static class LoadWmListResponseData extends JsonResponseBase {
        public ArrayList<WmLevelStatus> rows;
    }

    public static class WmLevelStatus {
        public int pid;
        public long n;
        public long price;
    }

    public static class UpdateLevelRequestData extends RequestDataBase {
        public String uid;
        public long level;
    }

    /**
     * TopScoreCallback overwrites name with nameOrDefault before any UI code reads it.
     */
    public static class TopRecorder {
        public long pos;
        public String name;
        public String uid;
        public long number;
        public long score;
        public String avatar;
    }

    public static class TopRequestData extends RequestDataBase {
        public String uid;
        public long from, to;
        public int type, dtype;
    }

    /**
     * rows may be null in a reply; TopScoreUpdater then shows a no-more hint and leaves the list
     * unchanged.
     */
    public static class TopResponseData extends JsonResponseBase {
        public ArrayList<TopRecorder> rows;
        public long pos;
        public String tname;
        public TopRecorder my;
    }

    public static class UpdateMoneyRequestData extends RequestDataBase {
        public String uid;
        public long money;
    }

    public static class UpdateScoreRequestData extends RequestDataBase {
        public String uid;
        public long score, number;
        public int type;
    }

    public static class UpdateScoreResponseData extends JsonResponseBase {
        public int rank;
    }

    /**
     * Device description used as the base of the login payloads. It does not extend
     * RequestDataBase, so neither do they.
     */
    public static class UserDetail {
        public String brand;
        public String channel;
        public String device;
        public String model;
        public String manufacturer;
        public String product;
        public String android_id;
        public String device_id;
    }

    /**
     * A login payload that adds only a code to the device description.
     */
    public static class WxLoginData extends UserDetail {
        public String code;
    }

    public static class BetWinRequestData extends RequestDataBase {
        public String uid;
        public int c, m, l;
    }

    public static class OpenBoxResponseData extends JsonResponseBase {
        public long d;
        public long f, tf;
        public String title;
        public int r;
    }

    public static class OpenBoxData extends RequestDataBase {
        public String uid;
    }
}
