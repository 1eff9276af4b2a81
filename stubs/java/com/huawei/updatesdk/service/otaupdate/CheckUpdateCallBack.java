package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/** Stand-in for the AppGallery update SDK's callback of an update check. */
public interface CheckUpdateCallBack {
    void onMarketInstallInfo(Intent intent);

    void onUpdateInfo(Intent intent);

    void onMarketStoreError(int code);

    void onUpdateStoreError(int code);
}
