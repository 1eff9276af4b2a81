package com.huawei.appmarket.component.buoycircle.impl.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.appmarket.component.buoycircle.impl.utils.AppContextHolder;
import com.huawei.appmarket.component.buoycircle.info.BuoyCircleInfo;

import org.zallatec.move2048.R;

/**
 * Stand-in for the buoy SDK's dialog of an app's buoy: names the app (package and app id) and
 * that its buoy needs AppGallery; OK closes the screen. Null without app info.
 */
public final class DialogFactory {
    private DialogFactory() {
    }

    public static AlertDialog create(final Activity activity, BuoyCircleInfo info, boolean dark) {
        if (info == null) {
            return null;
        }
        String market = AppContextHolder.getString("c_buoycircle_appmarket_name");
        return new AlertDialog.Builder(activity,
                dark ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(market)
                .setMessage(activity.getString(R.string.c_buoycircle_need_market, info.getPackageName(), info.getAppId(), market))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .create();
    }
}
