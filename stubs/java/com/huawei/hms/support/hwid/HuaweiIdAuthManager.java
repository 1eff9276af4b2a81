package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.c.a.Task;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * Stand-in for HMS's Huawei ID sign-in. No HMS Core app signs anybody in here: the account on
 * this device is the setting hms.player.id (with hms.player.name); without it nobody is signed in.
 */
public final class HuaweiIdAuthManager {
    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent intent) {
        TaskCompletionSource<AuthHuaweiId> source = new TaskCompletionSource<>();
        AuthHuaweiId account = signedInAccount();
        if (intent == null || account == null) {
            source.setException(new ApiException(new Status(2001, "no Huawei account is signed in")));
        } else {
            source.setResult(account);
        }
        return source.getTask();
    }

    /** The account that the settings sign in, or null. */
    public static AuthHuaweiId signedInAccount() {
        String id = System.getProperty("hms.player.id");
        if (id == null || id.isEmpty()) {
            return null;
        }
        return new AuthHuaweiId(id, System.getProperty("hms.player.name", id), null);
    }
}
