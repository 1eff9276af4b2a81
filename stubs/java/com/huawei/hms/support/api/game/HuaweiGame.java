package com.huawei.hms.support.api.game;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for HMS's game API (real-name certification). The stand-in certifies nobody: every
 * player reads as not certified, and the certification screen that it hands out never verifies.
 */
public final class HuaweiGame {
    public static final String GAME_API = "HuaweiGame.API";

    private HuaweiGame() {
    }

    public static final class HuaweiGameApi {
        private HuaweiGameApi() {
        }

        public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            return new PendingResult<>(new PlayerCertificationInfo(new Status(0, "not certified"), -1));
        }

        public static PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
            return new PendingResult<>(new CertificateIntentResult(new Status(0, ""),
                    new Intent("com.huawei.hms.game.CERTIFICATION")));
        }
    }
}
