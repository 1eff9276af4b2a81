package com.huawei.hms.jos.games.archive;

import android.os.Bundle;

import com.huawei.hms.jos.games.gamesummary.GameSummary;
import com.huawei.hms.jos.games.player.Player;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the games SDK's archive summary:
 * {archiveId, fileName, description, progressValue, playedTimeMillis} as HMS Core sends it.
 */
public class ArchiveSummary {
    /** The bundle key under which the archive selection screen hands back a summary. */
    public static final String BUNDLE_KEY = "archiveSummary";

    private final String id;
    private final String fileName;
    private final String descInfo;
    private final long currentProgress;
    private final long activeTime;
    private Player gamePlayer;
    private GameSummary gameSummary;

    ArchiveSummary(JSONObject json) {
        id = json.optString("archiveId");
        fileName = json.optString("fileName");
        descInfo = json.optString("description");
        currentProgress = json.optLong("progressValue");
        activeTime = json.optLong("playedTimeMillis");
    }

    /** Null when the bundle holds no readable summary. */
    public static ArchiveSummary fromBundle(Bundle bundle, Player player, GameSummary gameSummary) {
        try {
            ArchiveSummary summary = new ArchiveSummary(new JSONObject(bundle.getString(BUNDLE_KEY)));
            summary.gamePlayer = player;
            summary.gameSummary = gameSummary;
            return summary;
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public Player getGamePlayer() {
        return gamePlayer;
    }

    public GameSummary getGameSummary() {
        return gameSummary;
    }
}
