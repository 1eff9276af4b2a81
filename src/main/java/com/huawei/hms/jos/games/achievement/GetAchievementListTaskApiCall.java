/*
 * Turns the reply to an achievement-list request into a list of Achievement objects and completes
 * the caller's task with that list or with an ApiException. When both the status code and the
 * error code are zero, doExecute first asks PlayersClientImpl for the current player. It then
 * parses the body as a JSON array and makes each element an Achievement bound to that player, or
 * to no player if the lookup fails. A non-zero code fails the task at once with that code and
 * reason. Every path settles the task and then reports an analytics exit.
 */
package com.huawei.hms.jos.games.achievement;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.c.a.OnFailureListener;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.ReportUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GetAchievementListTaskApiCall extends TaskApiCall<GameHmsClient, List<Achievement>> {
    private final static String TAG = "AchievementsTaskApiCall";

    /**
     * Passed with the context to PlayersClientImpl to look up the current player; it has no other
     * use here.
     */
    private AuthHuaweiId authHuaweiId;

    /**
     * Used only to build PlayersClientImpl; the analytics report takes its context from the
     * GameHmsClient instead.
     */
    private Context context;

    public GetAchievementListTaskApiCall(final String methiodName, final String apiName, final Context context,
        final AuthHuaweiId authHuaweiId, final String sdkVersion) {
        super(methiodName, apiName, sdkVersion);
        this.authHuaweiId = authHuaweiId;
        this.context = context;
    }

    @Override
    public int getMinApkVersion() {
        // Fixed minimum version, the same value that every achievement call in this package
        // returns.
        return 30000000;
    }

    @Override
    protected void doExecute(final GameHmsClient hmsClient, final ResponseErrorCode rspCode, final String body,
        final TaskCompletionSource<List<Achievement>> taskSource) {
        HMSLog.i(TAG, "AchievementsTaskApiCall onResult " + rspCode.getErrorCode());
        // The reply counts as usable only when both codes are zero; otherwise the error branch
        // runs and the player lookup is skipped.
        if (rspCode.getStatusCode() == 0 && rspCode.getErrorCode() == 0) {
            PlayersClientImpl playersClient = new PlayersClientImpl(context, authHuaweiId);
            // The result is set inside these listeners, so the task stays pending until the player
            // lookup succeeds or fails.
            playersClient.getCurrentPlayer().addOnSuccessListener(new com.huawei.c.a.OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player data) {
                    List<Achievement> achievements = parseAchievements(body, data);
                    if (achievements != null) {
                        taskSource.setResult(achievements);
                    } else {
                        // A null list means the body was empty, was an empty array or did not
                        // parse; the task then fails with 7201 even though the transport reported
                        // success.
                        Status status = new Status(7201, rspCode.getErrorReason());
                        taskSource.setException(new ApiException(status));
                    }
                    reportAnalyticsExit(hmsClient, rspCode);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Without the current player the achievements are still parsed, just with no player attached
                    List<Achievement> achievements = parseAchievements(body, null);
                    if (achievements != null) {
                        taskSource.setResult(achievements);
                    } else {
                        Status status = new Status(7201, rspCode.getErrorReason());
                        taskSource.setException(new ApiException(status));
                    }
                    reportAnalyticsExit(hmsClient, rspCode);
                }
            });
        } else {
            Status status = new Status(rspCode.getErrorCode(), rspCode.getErrorReason());
            taskSource.setException(new ApiException(status));
            reportAnalyticsExit(hmsClient, rspCode);
        }
    }

    private void reportAnalyticsExit(GameHmsClient hmsClient, ResponseErrorCode rspCode) {
        HiAnalyticsClient.reportExit(hmsClient.getContext(), getUri(), getTransactionId(), rspCode.getStatusCode(),
            rspCode.getErrorCode(), ReportUtil.getReportParam(hmsClient.getContext()));
    }

    /**
     * Returns null, not an empty list, for an empty body or an empty array, so the caller's null
     * check fails the task in both cases. For example, "[]" gives null, while a two-element array
     * gives two Achievements that share the same Player.
     */
    private List<Achievement> parseAchievements(String body, Player data) {
        List<Achievement> achievementlist = null;
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONArray array = new JSONArray(body);
                if (array.length() > 0) {
                    achievementlist = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        achievementlist.add(new Achievement(array.getString(i), data));
                    }
                }
            } catch (JSONException e) {
                // A parse error on any element throws away the items already added, so the caller
                // never gets a partial list.
                achievementlist = null;
                HMSLog.e(TAG, "parseAchievementData from json meet excveption");
            }
        }
        return achievementlist;
    }
}
