/*
 * Carries a signed-in player's profile. It is built either from a JSON response body, with the
 * account's avatar as a fallback for images, or from a Parcel through PlayerCreator. writeToParcel
 * and the Parcel constructor must keep one field order, because the Parcel holds no keys. Parse
 * errors are logged and swallowed, so a Player can come back with some or all fields unset.
 */
package com.huawei.hms.jos.games.player;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONObject;

public class Player implements Parcelable {

    private String displayName;

    private String playerId;

    private String signTs;

    private String playerSign;

    private int level;
    private Uri hiResImageUri;
    private Uri iconImageUri;

    public static final Parcelable.Creator<Player> CREATOR = new PlayerCreator();

    public String getDisplayName() {
        return displayName;
    }
    public Uri getHiResImageUri() {
        return hiResImageUri;
    }

    public Uri getIconImageUri() {
        return iconImageUri;
    }

    public int getLevel() {
        return level;
    }

    public String getPlayerId() {
        return playerId;
    }

    public boolean hasHiResImage() {
        return hiResImageUri != null;
    }

    public boolean hasIconImage() {
        return iconImageUri != null;
    }

    public String getPlayerSign() {
        return playerSign;
    }

    public String getSignTs() {
        return signTs;
    }

    /**
     * Read order must match writeToParcel: four strings, the level int, then the high-resolution
     * URI before the icon URI.
     */
    Player(Parcel parcel) {
        this.displayName = parcel.readString();
        this.playerId = parcel.readString();
        this.signTs = parcel.readString();
        this.playerSign = parcel.readString();
        this.level = parcel.readInt();
        this.hiResImageUri = parcel.readParcelable(getClass().getClassLoader());
        this.iconImageUri = parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.displayName);
        parcel.writeString(this.playerId);
        parcel.writeString(this.signTs);
        parcel.writeString(this.playerSign);
        parcel.writeInt(this.level);
        parcel.writeParcelable(this.hiResImageUri, flags);
        parcel.writeParcelable(this.iconImageUri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Missing JSON keys give an empty string or 0 through the opt methods. Images come from the
     * JSON when iconImageUri is non-empty. Otherwise they come from the account avatar: the icon
     * is the avatar URI, and the high-resolution image is that URI passed through withImageSize.
     * With no account, or no avatar, both image URIs stay null.
     */
    public Player(String jsonStr, AuthHuaweiId authHuaweiId) {
        try{
            JSONObject json = new JSONObject(jsonStr);
            this.displayName = json.optString("displayName");
            this.playerId = json.optString("playerId");
            this.signTs = json.optString("signTs");
            this.playerSign = json.optString("playerSign");
            this.level = json.optInt("playerLevel");
            String iconImageUriString = json.optString("iconImageUri");
            String hiResImageUriString = json.optString("hiResImageUri");
            if(TextUtils.isEmpty(iconImageUriString)) {
                if(authHuaweiId != null) {
                    this.iconImageUri = authHuaweiId.getAvatarUri() != null
                                        ? Uri.parse(authHuaweiId.getAvatarUri().toString()) : null;
                    this.hiResImageUri = authHuaweiId.getAvatarUri() != null ? Uri
                            .parse(withImageSize(authHuaweiId.getAvatarUri().toString())) : null;
                } else {
                    // Returning here leaves both image URIs null, so hasIconImage and
                    // hasHiResImage report false.
                    return;
                }
            } else {
                this.iconImageUri = Uri.parse(iconImageUriString);
                this.hiResImageUri = Uri.parse(hiResImageUriString);
            }
        } catch (Exception e) {
            HMSLog.e("Player", "Player from json meet exception");
        }
    }

    /**
     * Appends a literal suffix, so an avatar string "a?b" becomes "a?b&1080". An empty input gives
     * "" rather than the bare suffix.
     */
    private String withImageSize(String uriString) {
        if(TextUtils.isEmpty(uriString)) {
            return "";
        }

        return uriString + "&1080";
    }
}
