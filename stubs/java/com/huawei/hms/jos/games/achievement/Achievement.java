package com.huawei.hms.jos.games.achievement;

import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the games SDK's achievement: {achievementId, state, reachedSteps} of one player. */
public class Achievement {
    /** States as HMS Core reports them. */
    public static final int STATE_REACHED = 1;
    public static final int STATE_REVEALED = 2;
    public static final int STATE_HIDDEN = 3;

    private String id;
    private int state;
    private int reachedSteps;
    private final Player gamePlayer;

    public Achievement(String json, Player gamePlayer) {
        this.gamePlayer = gamePlayer;
        try {
            JSONObject object = new JSONObject(json);
            id = object.optString("achievementId");
            state = object.optInt("state", STATE_HIDDEN);
            reachedSteps = object.optInt("reachedSteps");
        } catch (JSONException e) {
            HMSLog.e("Achievement", "achievement is not JSON");
        }
    }

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public int getReachedSteps() {
        return reachedSteps;
    }

    public Player getGamePlayer() {
        return gamePlayer;
    }
}
