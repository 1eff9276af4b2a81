/*
 * UI changes are posted through runOnUiThread, while the credits, the parsing and showError run on
 * the calling thread. On failure boxOpen is reset to false and the loading view is hidden before
 * the error is shown.
 */
package org.zallatec.move2048;

import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;
import org.zallatec.quota.DailyQuota;
import org.zallatec.utils.ReviveDialog;

/**
 * The treasure box's reply: diamonds, revives and free revives are credited, then the dialog shows
 * them. Called on the request thread.
 */
final class BoxOpenCallback implements ApiClient.ResponseCallback {
    final BoxToggleClickListener listener;
    final ReviveDialog dialog;

    BoxOpenCallback(BoxToggleClickListener listener, ReviveDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String jsonRes) {
        JsonModel.OpenBoxResponseData data = GsonHolder.getGson().fromJson(jsonRes, JsonModel.OpenBoxResponseData.class);
        SplashScreen screen = listener.screen;
        StringBuilder text = new StringBuilder();
        // Only positive amounts are credited and listed; for example d = 5, f = 0 and tf = 2 gives
        // the diamond line and the free-revive line only. The diamond line is the text that
        // addDiamond returns.
        if (data.d > 0) {
            text.append(screen.userStore.addDiamond(data.d)).append('\n');
        }
        if (data.f > 0) {
            screen.userStore.addFreeHelp(data.f);
            text.append("获得").append(data.f).append("次复活机会\n");
        }
        if (data.tf > 0) {
            DailyQuota.addBonus(data.tf);
            text.append("今日免费复活增加").append(data.tf).append("次\n");
        }
        // trim removes the trailing newline, and the text is empty when no amount was positive.
        screen.runOnUiThread(new ShowBoxRewardRunnable(screen, dialog, data.title, text.toString().trim()));
    }

    @Override
    public void onFailure(String errorMsg) {
        SplashScreen screen = listener.screen;
        screen.boxOpen = false;
        screen.runOnUiThread(new HideBoxLoadingRunnable(screen));
        // This fallback stays in place when errorMsg does not parse as JsonResponseBase. The parse
        // exception is swallowed, and a parsed reply may still carry a null msg.
        String msg = "网络异常";
        try {
            msg = GsonHolder.getGson().fromJson(errorMsg, JsonModel.JsonResponseBase.class).msg;
        } catch (Exception e) {
        }
        screen.showError(msg);
    }
}
