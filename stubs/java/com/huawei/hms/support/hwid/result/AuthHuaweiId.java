package com.huawei.hms.support.hwid.result;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for HMS's signed-in Huawei account: its open id, display name and avatar. */
public class AuthHuaweiId {
    private final String openId;
    private final String displayName;
    private final Uri avatarUri;

    public AuthHuaweiId(String openId, String displayName, Uri avatarUri) {
        this.openId = openId;
        this.displayName = displayName;
        this.avatarUri = avatarUri;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }

    public String toJson() throws JSONException {
        return new JSONObject().put("openId", openId).put("displayName", displayName)
                .put("avatarUri", avatarUri == null ? null : avatarUri.toString()).toString();
    }
}
