/*
 * Runs one API request as a Runnable. It signs the request envelope, posts it as form parameters
 * to the app's base URL, decodes the reply and routes the decoded text to the ResponseCallback by
 * its err code. err 0 goes to onSuccess; any other value, and any exception along the way, goes to
 * onFailure.
 */
package org.app.json;

import android.text.TextUtils;

import org.zallatec.json.model.JsonModel;
import org.zallatec.utils.MyApp;
import org.zallatec.utils.NetworkHelper;

final class RequestTask implements Runnable {
    final ApiClient.ResponseCallback callback;
    final ApiClient gameApi;
    final JsonModel.JsonRequestBase request;

    RequestTask(ApiClient apiClient, JsonModel.JsonRequestBase jsonRequestBase, ApiClient.ResponseCallback responseCallback) {
        this.gameApi = apiClient;
        this.request = jsonRequestBase;
        this.callback = responseCallback;
    }

    @Override
    public final void run() {
        try {
            // signEnvelope is called before buildParams reads the request, so whatever it sets on
            // the request goes into both posted parameter sets.
            this.gameApi.signEnvelope(this.request);
            // log messages are built but never written
            String tag = ApiClient.TAG;
            new StringBuilder().append("cmd=").append(this.request.cmd).append(" data=").append(this.request.data);
            MyApp.getInstance();
            String firstResponse = NetworkHelper.postForm(MyApp.getBaseUrl(), ApiClient.buildParams(this.request));

            String response = firstResponse;
            tag = ApiClient.TAG;
            new StringBuilder().append(this.request.cmd).append(" r=").append(response);

            // retry once on an empty response
            if (TextUtils.isEmpty(firstResponse)) {
                MyApp.getInstance();
                // The retry rebuilds the parameters from the same signed request, and its reply is
                // used as it is even if it is empty again; there is no third attempt.
                response = NetworkHelper.postForm(MyApp.getBaseUrl(), ApiClient.buildParams(this.request));
                tag = ApiClient.TAG;
                new StringBuilder().append(this.request.cmd).append(" r2=").append(response);
            }

            // With no callback the request is still sent, but its reply is neither decoded nor
            // parsed.
            if (this.callback != null) {
                String decoded = ApiClient.decodeResponse(response);
                // TextUtils.isEmpty also covers null, so a null decode result becomes an empty
                // string here.
                if (TextUtils.isEmpty(decoded)) {
                    decoded = "";
                }
                tag = ApiClient.TAG;
                new StringBuilder().append(this.request.cmd).append(" d=").append(decoded);
                // Gson returns null for an empty string, so reading err then throws, and the catch
                // below reports that as a failure.
                JsonModel.JsonResponseBase jsonResponseBase = GsonHolder.getGson().fromJson(decoded, JsonModel.JsonResponseBase.class);
                // The err 1 branch and the fallback do the same thing: every nonzero err reaches
                // onFailure with the whole decoded body, not just msg.
                if (jsonResponseBase.err == 0) {
                    this.callback.onSuccess(decoded);
                } else if (jsonResponseBase.err == 1) {
                    this.callback.onFailure(decoded);
                } else {
                    this.callback.onFailure(decoded);
                }
            }
        } catch (Exception e) {
            // Without a callback the exception is dropped; the passed message may be null for
            // exceptions that carry none.
            if (this.callback != null)
                this.callback.onFailure(e.getMessage());
        }
    }
}
