package com.huawei.hms.jos.games.archive;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.huawei.hms.jos.games.JsonTaskApiCall;

import org.json.JSONException;

/** Stand-in for the games SDK's archive call ArchiveThumbnailTaskApiCall. */
public final class ArchiveThumbnailTaskApiCall extends JsonTaskApiCall<Bitmap> {
    public ArchiveThumbnailTaskApiCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected Bitmap parse(String body) throws JSONException {
        byte[] image = Base64.decode(body, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
