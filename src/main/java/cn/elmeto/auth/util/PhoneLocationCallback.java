/*
 * Makes the same yes-or-no decision as IpLocationCallback, for the phone-number page. A null
 * response gives error 1 and an empty one gives error 2. Otherwise the table cell after the 卡号归属地
 * label is checked for any LocationQuery keyword, reporting onSuccess(null) on a hit and error 0
 * otherwise.
 */
package cn.elmeto.auth.util;

import android.text.TextUtils;

import cn.elmeto.client.RequestHelper;
import cn.elmeto.http.AsyncRequest;

final class PhoneLocationCallback implements AsyncRequest.StringCallback {
    final RequestHelper.RequestCallback callback;
    PhoneLocationCallback(RequestHelper.RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(String html) {
        if (html == null) {
            this.callback.onError(1, "");
        } else if (TextUtils.isEmpty(html)) {
            this.callback.onError(2, "");
        } else {
            // The lazy (.+?) stops at the first closing span, so only that one cell is captured.
            String location = LocationQuery.extractFirstGroup(html, "(?:<tr><td>卡号归属地</td><td><span>)(.+?)(?:</span></td></tr>)");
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
