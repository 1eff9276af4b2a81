/*
 * Records each finished image upload into uploadedImages, at the slot that pathIndex gives for its
 * key, then reports it to the fragment.
 */
package cn.elmeto.forum.ui.fragment;

import org.json.JSONException;
import org.json.JSONObject;

final class QiniuUploadCompleteHandler implements com.qiniu.android.storage.UpCompletionHandler {
    final PostFragment fragment;

    QiniuUploadCompleteHandler(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject data) {
        // onImageUploaded runs after a success, a failed upload and an unreadable response alike.
        // A failed upload leaves its slot in uploadedImages unchanged.
        if(info.isOK()) {
            try {
                String url = System.getProperty("elmeto.image.url", "http://images.example/") + data.getString("key");
                fragment.uploadedImages.set(fragment.pathIndex.get(key), url);
                fragment.onImageUploaded();
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.onImageUploaded();
            }
        } else {
            fragment.onImageUploaded();
        }
    }
}
