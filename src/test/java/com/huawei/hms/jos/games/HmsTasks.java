/*
 * Turns settled HMS tasks into plain values for tests, and signs an account in by system
 * properties. result and failureCode both go through outcome, which attaches both listeners and
 * reads back a two-slot array. outcome asserts that the task has already settled, so these helpers
 * only suit tasks that complete before their listeners are attached. signIn sets two properties,
 * parses a sign-in result and checks its open id; signOut clears those properties, which is why
 * every test class calls it in @After.
 */
package com.huawei.hms.jos.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.c.a.OnFailureListener;
import com.huawei.c.a.OnSuccessListener;
import com.huawei.c.a.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/** Test helpers: the outcome of a settled HMS task, and signing in a Huawei account by its setting. */
public final class HmsTasks {
    private HmsTasks() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T result(Task<T> task) {
        Object[] outcome = outcome(task);
        if (outcome[1] instanceof Exception) {
            throw new AssertionError("task failed", (Exception) outcome[1]);
        }
        return (T) outcome[0];
    }

    public static <T> int failureCode(Task<T> task) {
        Object failure = outcome(task)[1];
        assertTrue("task failed with an ApiException: " + failure, failure instanceof ApiException);
        return ((ApiException) failure).getStatusCode();
    }

    private static <T> Object[] outcome(Task<T> task) {
        // Slot 0 holds the success value. Slot 1 holds the string "success" or the failure's
        // exception, so a null result still marks the task as settled.
        final Object[] outcome = new Object[2];
        task.addOnSuccessListener(new OnSuccessListener<T>() {
            @Override
            public void onSuccess(T result) {
                outcome[0] = result;
                outcome[1] = "success";
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                outcome[1] = e;
            }
        });
        // If neither listener ran at once, slot 1 is still null and this fails instead of waiting
        // for the task.
        assertTrue("task settled", outcome[1] != null);
        return outcome;
    }

    public static AuthHuaweiId signIn(String playerId) {
        System.setProperty("hms.player.id", playerId);
        // The display name is the fixed prefix plus the id; for example, "p-current" yields
        // "玩家p-current", as PlayersClientTest expects.
        System.setProperty("hms.player.name", "玩家" + playerId);
        AuthHuaweiId account = result(HuaweiIdAuthManager.parseAuthResultFromIntent(new Intent()));
        assertEquals(playerId, account.getOpenId());
        return account;
    }

    public static void signOut() {
        System.clearProperty("hms.player.id");
        System.clearProperty("hms.player.name");
    }
}
