package org.zallatec.move2048;

import android.content.DialogInterface;

import org.zallatec.utils.AppUtils;

/** Opens the app's page in the "huawei" market. */
final class HuaweiMarketClick implements DialogInterface.OnClickListener {
    final HomeView homeView;

    HuaweiMarketClick(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HomeView.recordClick();

        // Any exception from building the channel or opening the market is shown by its message,
        // which may be null.
        try {
            homeView.startApp(AppUtils.getPackageName(homeView), "huawei");
        } catch (Exception e) {
            homeView.showError(e.getMessage());
        }
    }
}
