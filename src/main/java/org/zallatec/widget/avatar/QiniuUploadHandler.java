/*
 * Receives the storage upload result. It either passes the built image URL to saveAvatarUrl, or
 * ends the flow with code 4 when the upload is not OK and code 5 when the response has no key.
 */
package org.zallatec.widget.avatar;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class QiniuUploadHandler implements UpCompletionHandler {

    final SetAvatarActivity activity;

    QiniuUploadHandler(SetAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            Log.e("lq", "key:" + key + " response:" + response.toString());
            try {
                String keyResult = response.getString("key");
                // The public URL is the base from the elmeto.image.url system property, or the
                // fallback, followed by the key the storage returned.
                String serverImgUrl = System.getProperty("elmeto.image.url", "http://images.example/") + keyResult;
                activity.saveAvatarUrl(serverImgUrl);
            } catch (JSONException e) {
                e.printStackTrace();
                activity.postResult(5);
            }
        } else {
            Log.e("lq", "key:" + key + " error:" + info.error);
            activity.postResult(4);
        }

    }
}
