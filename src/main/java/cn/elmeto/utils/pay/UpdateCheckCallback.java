package cn.elmeto.utils.pay;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

final class UpdateCheckCallback implements CheckUpdateCallBack {
    final HwPayChannel channel;
    final Activity activity;
    final AppUpdateClient updateClient;

    UpdateCheckCallback(HwPayChannel channel, Activity activity, AppUpdateClient updateClient) {
        this.channel = channel;
        this.activity = activity;
        this.updateClient = updateClient;
    }

    @Override
    public final void onMarketInstallInfo(Intent intent) {
    }

    @Override
    public final void onUpdateInfo(Intent intent) {
        if (intent != null) {
            // Missing extras default to -1 for both numbers and null for the reason, so a partial
            // intent still logs.
            int status = intent.getIntExtra("status", -1);
            int rtnCode = intent.getIntExtra("failcause", -1);
            String rtnMessage = intent.getStringExtra("failreason");
            Serializable info = intent.getSerializableExtra("updatesdk_update_info");
            channel.showLog("update info:" + info);
            ApkUpgradeInfo apkInfo;
            // instanceof also rejects a null info, so no dialog shows when the intent carries no
            // update info.
            if (info instanceof ApkUpgradeInfo) {
                apkInfo = (ApkUpgradeInfo) info;
                // A finishing activity gets no dialog, but the status line below is still logged.
                if (!activity.isFinishing()) {
                    channel.showLog("showUpdateDialog");
                    updateClient.showUpdateDialog(activity, apkInfo, false);
                }
            }
            channel.showLog("onUpdateInfo status: " + status
                    + ", rtnCode: " + rtnCode
                    + ", rtnMessage: " + rtnMessage);
        } else {
            channel.showLog("checkUpdate, intent is null");
        }
    }

    @Override
    public final void onMarketStoreError(int i) {
    }

    @Override
    public final void onUpdateStoreError(int i) {
    }
}
