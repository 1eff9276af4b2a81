/*
 * Client-side entry point for ranking work: opening ranking screens, reading scores and summaries,
 * submitting scores, and reading or setting the ranking switch. Every public method keeps the same
 * order. It reports the entry to HiAnalyticsClient, checks rankingId where there is one, runs
 * checkAccess, builds a JSON request on top of attachBaseRequest, and hands a call object to
 * doGameServiceBusiness. A failed access check ends the method before anything is sent: methods
 * returning a Task give back an already-failed one, and the void submit methods just return. The
 * call classes handle the replies; this class only builds requests and chooses the call class and
 * method name.
 */
package com.huawei.hms.jos.games.ranking;

import android.app.Activity;
import android.content.Intent;

import com.huawei.c.a.Task;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.support.api.game.util.ReportUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Checker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields of its own. The Activity and signed-in account go to the base class, whose
 * getContext, checkAccess, attachBaseRequest and doGameServiceBusiness every method here relies
 * on.
 */
public final class RankingsClientImpl extends GamesBaseClientImpl implements RankingsClient {
    public RankingsClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
    }

    /**
     * The entry is reported before checkAccess, so a call refused for access is still recorded as
     * an entry; every method below shares this order. Only the base request fields are sent, so no
     * try block is needed.
     */
    @Override
    public final Task<Intent> getTotalRankingsIntent() {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.getAllRankingsIntent",
                ReportUtil.getReportParam(getContext()));
        ApiException checkError = checkAccess();
        if (checkError != null) {
            // The failed Task is built locally from a TaskCompletionSource so the caller always
            // receives a Task, even when nothing is sent.
            TaskCompletionSource<Intent> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        // The entrance string returned by reportEntry is handed to the call object together with
        // the method name and the serialized request.
        return doGameServiceBusiness(new GetAllRankingsIntentCall("game.getAllRankingsIntent",
                attachBaseRequest(new JSONObject()).toString(), entrance));
    }

    /**
     * Uses the same call class as getTotalRankingsIntent, but under game.getRankingByTimeIntent
     * with rankingId and timeDimension added to the request.
     */
    @Override
    public final Task<Intent> getRankingIntent(String rankingId, int timeDimension) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.getRankingByTimeIntent",
                ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(rankingId);
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<Intent> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("timeDimension", timeDimension);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getRankingByTimeIntent create jsonReq failed, rankingId:"
                    + lastFourChars(rankingId));
        }
        return doGameServiceBusiness(new GetAllRankingsIntentCall("game.getRankingByTimeIntent",
                jsonReq.toString(), entrance));
    }

    /**
     * Like the overload above but without timeDimension, sent under game.getRankingIntent through
     * GetAllRankingsIntentCall.
     */
    @Override
    public final Task<Intent> getRankingIntent(String rankingId) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.getRankingIntent",
                ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(rankingId);
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<Intent> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getRankingIntent create jsonReq failed, rankingId:"
                    + lastFourChars(rankingId));
        }
        return doGameServiceBusiness(
                new GetAllRankingsIntentCall("game.getRankingIntent", jsonReq.toString(), entrance));
    }

    /**
     * Paged top-scores request. Its keys differ from getMoreRankingScores for similar values:
     * timeDimension goes out as timeSpan, playerRank as offset, pageDirection as direct and
     * maxResults as count. A key renamed in one method is therefore not mirrored in the other.
     */
    @Override
    public final Task<RankingScores> getRankingTopScores(String rankingId, int timeDimension, int maxResults,
            long playerRank, int pageDirection) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.loadTopScorePage",
                ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(rankingId);
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<RankingScores> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("timeSpan", timeDimension);
            jsonReq.put("offset", playerRank);
            jsonReq.put("direct", pageDirection);
            jsonReq.put("count", maxResults);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getRankingTopScores create jsonReq failed, rankingId:"
                    + lastFourChars(rankingId));
        }
        return doGameServiceBusiness(new LoadTopScoresCall("game.loadTopScorePage",
                jsonReq.toString(), entrance));
    }

    /**
     * Unpaged top-scores request under game.loadTopScore. It uses the same timeSpan and count keys
     * as the paged overload and adds isRealTime instead of offset and direct. Both overloads share
     * LoadTopScoresCall.
     */
    @Override
    public final Task<RankingScores> getRankingTopScores(String rankingId, int timeDimension,
            int maxResults, boolean isRealTime) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.loadTopScore",
                ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(rankingId);
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<RankingScores> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("timeSpan", timeDimension);
            jsonReq.put("count", maxResults);
            jsonReq.put("isRealTime", isRealTime);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getRankingTopScores create jsonReq failed, rankingId:"
                    + lastFourChars(rankingId));
        }
        return doGameServiceBusiness(new LoadTopScoresCall("game.loadTopScore", jsonReq.toString(),
                entrance));
    }

    /**
     * Fire-and-forget submit with a tag. There is no Task, so an access failure returns without
     * sending or surfacing any error, and the value from doGameServiceBusiness is dropped.
     */
    @Override
    public final void submitRankingScore(String rankingId, long score, String tips) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.submitScoreTag",
                ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(rankingId);
        if (checkAccess() != null) {
            return;
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("score", score);
            // org.json removes a key whose value is null, so a null tips sends no scoreTag at all.
            jsonReq.put("scoreTag", tips);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "submitRankingScore tips create jsonReq failed, rankingId:"
                    + lastFourChars(rankingId));
        }
        doGameServiceBusiness(new SubmitScoreCall("game.submitScoreTag", jsonReq.toString(), entrance));
    }

    /**
     * Untagged variant of the submit above, under game.submitScore. An access failure again
     * returns without notice.
     */
    @Override
    public final void submitRankingScore(String rankingId, long score) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.submitScore",
                ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(rankingId);
        if (checkAccess() != null) {
            return;
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("score", score);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "submitRankingScore create jsonReq failed, rankingId:"
                    + lastFourChars(rankingId));
        }
        doGameServiceBusiness(new SubmitScoreCall("game.submitScore", jsonReq.toString(), entrance));
    }

    /**
     * Sends the same request as the tagged submitRankingScore, but under
     * game.submitScoreImmediateTag and through SubmitScoreImmediateCall. The caller therefore gets
     * a Task of ScoreSubmissionInfo, and an access failure shows up as a failed Task. A null tips
     * again drops scoreTag.
     */
    @Override
    public final Task<ScoreSubmissionInfo> submitScoreWithResult(String rankingId, long score,
            String tips) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(),
                "game.submitScoreImmediateTag", ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(rankingId);
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<ScoreSubmissionInfo> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("score", score);
            jsonReq.put("scoreTag", tips);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "submitScoreWithResult tips create jsonReq failed, rankingId:"
                    + lastFourChars(rankingId));
        }
        return doGameServiceBusiness(new SubmitScoreImmediateCall("game.submitScoreImmediateTag",
                jsonReq.toString(), entrance));
    }

    /**
     * Untagged counterpart of the method above, under game.submitScoreImmediate with only
     * rankingId and score added.
     */
    @Override
    public final Task<ScoreSubmissionInfo> submitScoreWithResult(String rankingId, long score) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.submitScoreImmediate",
                ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(rankingId);
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<ScoreSubmissionInfo> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("score", score);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "submitScoreWithResult create jsonReq failed, rankingId:"
                    + lastFourChars(rankingId));
        }
        return doGameServiceBusiness(new SubmitScoreImmediateCall("game.submitScoreImmediate",
                jsonReq.toString(), entrance));
    }

    /**
     * Reads the ranking switch with only the base request fields. As in getTotalRankingsIntent, no
     * try block is needed, and there is no rankingId to check.
     */
    @Override
    public final Task<Integer> getRankingSwitchStatus() {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.getRankingsSwitchStatus",
                ReportUtil.getReportParam(getContext()));
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<Integer> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        return doGameServiceBusiness(new GetRankingSwitchStatusCall("game.getRankingsSwitchStatus",
                attachBaseRequest(new JSONObject()).toString(), entrance));
    }

    /**
     * The switch value goes out under ranking_switch_status as given, with no range check here. On
     * a JSONException the log names the status, since this method has no rankingId.
     */
    @Override
    public final Task<Integer> setRankingSwitchStatus(int status) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.setRankingsSwitchStatus",
                ReportUtil.getReportParam(getContext()));
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<Integer> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("ranking_switch_status", status);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "setRankingSwitchStatus create jsonReq failed, status:"
                    + status);
        }
        return doGameServiceBusiness(new SetRankingSwitchStatusCall("game.setRankingsSwitchStatus",
                jsonReq.toString(), entrance));
    }

    /**
     * timeDimension is used twice. It is sent in the request and also given to
     * CurrentPlayerRankingScoreCall, which uses it to pick one entry from the reply's myScores
     * list. If the two values differ, the call finds no match and the Task completes with null.
     */
    @Override
    public final Task<RankingScore> getCurrentPlayerRankingScore(String rankingId, int timeDimension) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.loadCurrentPlayerRankingScore",
                ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(rankingId);
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<RankingScore> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("timeDimension", timeDimension);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getCurrentPlayerRankingScore create jsonReq failed, rankingId:"
                    + lastFourChars(rankingId));
        }
        return doGameServiceBusiness(new CurrentPlayerRankingScoreCall(
                "game.loadCurrentPlayerRankingScore", jsonReq.toString(), timeDimension, entrance));
    }

    /**
     * Summary of all rankings under game.loadRankingsMetadata, with isRealTime as the only extra
     * field. On a JSONException the log carries the flag, since there is no rankingId.
     */
    @Override
    public final Task<List<Ranking>> getRankingSummary(boolean isRealTime) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.loadRankingsMetadata",
                ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(isRealTime);
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<List<Ranking>> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("isRealTime", isRealTime);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getRankingSummary create jsonReq failed, isRealTime:"
                    + isRealTime);
        }
        return doGameServiceBusiness(new LoadRankingsMetadataCall(
                "game.loadRankingsMetadata", jsonReq.toString(), entrance));
    }

    /**
     * Summary of one ranking under game.loadRankingMetadata, with rankingId and isRealTime. It is
     * handled by LoadRankingMetadataCall and typed as a Task of a single Ranking.
     */
    @Override
    public final Task<Ranking> getRankingSummary(String rankingId, boolean isRealTime) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.loadRankingMetadata",
                ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(rankingId);
        Checker.checkNonNull(isRealTime);
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<Ranking> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("isRealTime", isRealTime);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getRankingSummary create jsonReq failed, rankingId:"
                    + lastFourChars(rankingId));
        }
        return doGameServiceBusiness(new LoadRankingMetadataCall("game.loadRankingMetadata",
                jsonReq.toString(), entrance));
    }

    /**
     * Fetches the page next to a known rank. rank goes out as offsetPlayerRank, alongside
     * maxResults, pageDirection and timeDimension under those names. GetMoreRankingScoresCall
     * turns an unparsable reply into error 7215 rather than a null result.
     */
    @Override
    public final Task<RankingScores> getMoreRankingScores(String rankingId, long rank, int maxResults,
            int pageDirection, int timeDimension) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.loadMoreScores",
                ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(rankingId);
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<RankingScores> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("offsetPlayerRank", rank);
            jsonReq.put("maxResults", maxResults);
            jsonReq.put("pageDirection", pageDirection);
            jsonReq.put("timeDimension", timeDimension);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "getMoreRankingScores create jsonReq failed, rankingId:"
                    + lastFourChars(rankingId));
        }
        return doGameServiceBusiness(new GetMoreRankingScoresCall("game.loadMoreScores",
                jsonReq.toString(), entrance));
    }

    /**
     * Scores around the current player without paging, under game.loadPlayerCenteredScores. Its
     * JSONException log carries no part of rankingId.
     */
    @Override
    public final Task<RankingScores> getPlayerCenteredRankingScores(String rankingId,
            int timeDimension, int maxResults, boolean near) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(), "game.loadPlayerCenteredScores",
                ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(rankingId);
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<RankingScores> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("timeDimension", timeDimension);
            jsonReq.put("maxResults", maxResults);
            jsonReq.put("isRealTime", near);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "loadPlayerCenteredScores jsonReq exception");
        }
        return doGameServiceBusiness(new LoadPlayerCenteredScoresCall("game.loadPlayerCenteredScores",
                jsonReq.toString(), entrance));
    }

    /**
     * Paged variant of the player-centred request, under game.loadPlayerCenteredPageScores. It
     * adds offsetPlayerRank and pageDirection and reuses LoadPlayerCenteredScoresCall. Only the
     * method name and the extra keys tell the two requests apart.
     */
    @Override
    public final Task<RankingScores> getPlayerCenteredRankingScores(String rankingId,
            int timeDimension, int maxResults, long playerRank, int pageDirection) {
        String entrance = HiAnalyticsClient.reportEntry(getContext(),
                "game.loadPlayerCenteredPageScores", ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(rankingId);
        ApiException checkError = checkAccess();
        if (checkError != null) {
            TaskCompletionSource<RankingScores> taskCompletionSource = new TaskCompletionSource();
            taskCompletionSource.setException(checkError);
            return taskCompletionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("rankingId", rankingId);
            jsonReq.put("timeDimension", timeDimension);
            jsonReq.put("maxResults", maxResults);
            jsonReq.put("offsetPlayerRank", playerRank);
            jsonReq.put("pageDirection", pageDirection);
        } catch (JSONException e) {
            HMSLog.e("RankingsClientImpl", "loadPlayerCenteredScores jsonReq exception");
        }
        return doGameServiceBusiness(new LoadPlayerCenteredScoresCall("game.loadPlayerCenteredPageScores",
                jsonReq.toString(), entrance));
    }

    /**
     * Keeps log lines to the tail of an id. For example, "ranking0042" gives "0042", while null or
     * any string of four characters or fewer gives an empty string, so "abcd" logs nothing.
     */
    private String lastFourChars(String str) {
        if (str == null || str.length() <= 4) {
            return "";
        }
        return str.substring(str.length() - 4);
    }
}
