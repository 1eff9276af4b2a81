/*
 * Holds a player's play duration, id, and adult and real-name flags, parsed from a JSON response
 * body. Parsing happens once, in the constructor. If the body is not valid JSON, the error is
 * logged and every field keeps its default of 0, null or false.
 */
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerExtraInfo {

    private int playerDuration;
    private String playerId;
    private boolean adult;
    private boolean realName;

    public PlayerExtraInfo(String body) {
        try{
            JSONObject json = new JSONObject(body);
            this.playerDuration = json.optInt("playerDuration");
            this.playerId = json.optString("playerId");
            this.adult = json.optBoolean("isAdult");
            this.realName = json.optBoolean("isRealName");
        } catch (JSONException e) {
            HMSLog.i("PlayerExtraInfo", "GetPlayerExtraInfoTaskApiCall onResult body to json error");
        }
    }
    public boolean getIsAdult() {
        return this.adult;
    }

    public String getPlayerId() {
        return this.playerId;
    }
    public int getPlayerDuration() {
        return this.playerDuration;
    }
    public boolean getIsRealName() {
        return this.realName;
    }
}
