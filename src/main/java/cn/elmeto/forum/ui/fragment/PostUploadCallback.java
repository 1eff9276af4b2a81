/*
 * First step of an image upload: once the upload token arrives, all selectedPaths are uploaded
 * with it. On error, progress is hidden and the message shown.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.UserApi;

final class PostUploadCallback implements UserApi.QiniuTokenCallback {
    final PostFragment fragment;

    PostUploadCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object o) {
        String token = (String)o;
        fragment.uploadImages(fragment.selectedPaths, token);
    }

    @Override
    public final void onError(int errno, String error) {
        fragment.hideHomeProgress();
        fragment.showToast(error);
    }
}
