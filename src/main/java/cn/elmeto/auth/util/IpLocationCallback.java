/*
 * Turns the IP lookup page into a yes or no for the caller. A null response reports error 1 and an
 * empty one reports error 2. Otherwise the location text after the IP address is checked against
 * LocationQuery.keywords. onSuccess(null) means some keyword occurs in the location. No match, no
 * keywords or no parsed location all report error 0.
 */
package cn.elmeto.auth.util;

import android.text.TextUtils;

import cn.elmeto.client.RequestHelper;
import cn.elmeto.http.AsyncRequest;

final class IpLocationCallback implements AsyncRequest.StringCallback {
    final RequestHelper.RequestCallback callback;
    IpLocationCallback(RequestHelper.RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(String html) {
        if (html == null) {
            this.callback.onError(1, "");
        } else if (TextUtils.isEmpty(html)) {
            this.callback.onError(2, "");
        } else {
            // The group captures two whitespace-separated parts after the bracketed IPv4 address,
            // up to the <br/>.
            String location = LocationQuery.extractFirstGroup(html, ">您的IP地址是：\\[\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\]\\s来自：(.+\\s.+)<br/>");
            boolean matched = false;
            if (!TextUtils.isEmpty(location) && LocationQuery.keywords != null) {
                for (String keyword : LocationQuery.keywords) {
                    if (location.contains(keyword)) {
                        matched = true;
                        break;
                    }
                }
            }
            if (matched) {
                this.callback.onSuccess(null);
            } else {
                this.callback.onError(0, "");
            }
        }
    }
}
