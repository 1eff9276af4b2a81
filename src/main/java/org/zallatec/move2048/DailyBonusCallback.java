package org.zallatec.move2048;

import android.text.TextUtils;

import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;
import org.zallatec.quota.DailyQuota;
import org.zallatec.utils.DiamondManager;
import org.zallatec.utils.Prefs;

/**
 * The daily check: the shop may open, the day's bonus diamonds and revive are credited, the VIP
 * level rises to the server's, and the day's free revives are refilled. Called on the request
 * thread.
 */
final class DailyBonusCallback implements ApiClient.ResponseCallback {
    final HomeView homeView;

    DailyBonusCallback(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onSuccess(String jsonRes) {
        JsonModel.DailyBonusResponseData data = GsonHolder.getGson().fromJson(jsonRes, JsonModel.DailyBonusResponseData.class);
        if (data.cash == 1) {
            Prefs.ensureCashEnabled();
        }
        DiamondManager store = homeView.userStore;
        if (data.bonus + data.vip_bonus > 0) {
            store.addDiamond(data.bonus + data.vip_bonus);
        }
        if (data.f > 0) {
            store.addFreeHelp(data.f);
        }
        if (data.vip_level > store.getVipState()) {
            store.activateVnl(data.vip_level);
        }
        DailyQuota.refill(data.tf);
        homeView.refreshDiamondTip();
        if (!TextUtils.isEmpty(data.rs)) {
            homeView.showSuccess(data.rs);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
    }
}
