/*
 * Carries one game's summary data and exposes it only through getters. An instance is built either
 * from a JSON response body through fromJson or from a Parcel through GameSummaryCreator.
 * writeToParcel and the Parcel constructor must keep the same field order, because the Parcel
 * carries no keys. Fields are assigned only while the object is built, so an instance does not
 * change afterwards.
 */
package com.huawei.hms.jos.games.gamesummary;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSummary implements Parcelable {

    private int achievementCount;

    private String appId;

    private String descInfo;

    private String gameName;

    private Uri gameHdImgUri;

    private Uri gameIconUri;

    private int rankingCount;

    private String firstKind;

    private String secondKind;

    public static final Parcelable.Creator<GameSummary> CREATOR = new GameSummaryCreator();

    public int getAchievementCount() {
        return achievementCount;
    }

    public String getAppId() {
        return appId;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public String getGameName() {
        return gameName;
    }

    public Uri getGameHdImgUri() {
        return gameHdImgUri;
    }

    public Uri getGameIconUri() {
        return gameIconUri;
    }

    public int getRankingCount() {
        return rankingCount;
    }

    public String getFirstKind() {
        return firstKind;
    }

    public String getSecondKind() {
        return secondKind;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: an int, three strings, two
     * URIs, an int, then two strings. Reordering either side would shift every later read onto the
     * wrong value.
     */
    GameSummary(Parcel parcel) {
        this.achievementCount = parcel.readInt();
        this.appId = parcel.readString();
        this.descInfo = parcel.readString();
        this.gameName = parcel.readString();
        // Uri is itself Parcelable, so each image URI goes through readParcelable with this
        // class's loader. A null URI written by writeParcelable reads back as null.
        this.gameHdImgUri = parcel.readParcelable(getClass().getClassLoader());
        this.gameIconUri = parcel.readParcelable(getClass().getClassLoader());
        this.rankingCount = parcel.readInt();
        this.firstKind = parcel.readString();
        this.secondKind = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.achievementCount);
        parcel.writeString(this.appId);
        parcel.writeString(this.descInfo);
        parcel.writeString(this.gameName);
        parcel.writeParcelable(this.gameHdImgUri, flags);
        parcel.writeParcelable(this.gameIconUri, flags);
        parcel.writeInt(rankingCount);
        parcel.writeString(firstKind);
        parcel.writeString(secondKind);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its default so that fromJson can fill them in one by one.
     */
    private GameSummary() {

    }
    /**
     * Returns null for a null or empty string, or for JSON that fails to parse. Missing keys don't
     * fail: optInt gives 0, optString gives "" and a missing image URI stays null.
     */
    public static GameSummary fromJson(String jsonStr) {
        if(TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        GameSummary gameSumamry;
        try{
            JSONObject json = new JSONObject(jsonStr);
            gameSumamry = new GameSummary();
            gameSumamry.achievementCount = json.optInt("achievementTotalCount");
            gameSumamry.appId = json.optString("applicationId");
            gameSumamry.descInfo = json.optString("description");
            gameSumamry.gameName = json.optString("displayName");
            // has() is checked first because optString on a missing key gives an empty string, and
            // parsing that would yield a non-null Uri. Checking first means an absent key leaves
            // the getter returning null.
            gameSumamry.gameHdImgUri = json.has("hiResImageUri") ? Uri.parse(json.optString("hiResImageUri")) : null;
            gameSumamry.gameIconUri = json.has("iconImageUri") ? Uri.parse(json.optString("iconImageUri")) : null;
            gameSumamry.rankingCount = json.optInt("rankingCount");
            gameSumamry.firstKind = json.optString("primaryCategory");
            gameSumamry.secondKind = json.optString("secondaryCategory");
            return gameSumamry;
        }catch (JSONException e) {
            HMSLog.e("GameSummary", "GameSummary fromjson meet exception");
            return null;
        }
    }
}
