package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import org.zallatec.move2048.R;

/**
 * Stand-in for HMS's app update client (the AppGallery update check). The store's answer is the
 * setting hms.update.version: an update is offered when that version code is above the app's own.
 * The result intent carries "status" ({@link #STATUS_UPDATE} or {@link #STATUS_NO_UPDATE}) and,
 * with an update, "updatesdk_update_info".
 */
public class AppUpdateClient {
    public static final int STATUS_NO_UPDATE = 0;
    public static final int STATUS_UPDATE = 1;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        long offered = Long.getLong("hms.update.version", 0L);
        long own;
        try {
            own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            callback.onUpdateStoreError(-1);
            return;
        }
        Intent result = new Intent().putExtra("status", offered > own ? STATUS_UPDATE : STATUS_NO_UPDATE);
        if (offered > own) {
            result.putExtra("updatesdk_update_info", new ApkUpgradeInfo(context.getPackageName(), offered));
        }
        callback.onUpdateInfo(result);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.hms_update_title)
                .setMessage(context.getString(R.string.hms_update_message, info.getVersionCode()))
                .setPositiveButton(android.R.string.ok, null);
        if (!forceUpdate) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }
}
