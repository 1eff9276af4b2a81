/*
 * Runs saved-game archive operations for the signed-in player and returns each result as a Task.
 * Most public methods follow one path: check access, validate inputs, build a JSON request from
 * attachBaseRequest, get an analytics report id, then pass a named call object to
 * doGameServiceBusiness. Input or build failures never reach the service and come back as
 * already-failed Tasks with status 7001, 7005 or 7216. Archive bytes are not put in the JSON: they
 * are saved through ArchiveRemoteAccessSupport under a random UUID, and the request carries a read
 * URI plus a SHA-256 hex digest. Thumbnails are compressed and sent as Base64.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.c.a.Task;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.archive.Archive;
import com.huawei.hms.jos.games.archive.ArchiveAddTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveDeleteTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveDetails;
import com.huawei.hms.jos.games.archive.ArchiveLimitSizeTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveLoadTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveOperationResultTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveRemoteAccessSupport;
import com.huawei.hms.jos.games.archive.ArchiveSummary;
import com.huawei.hms.jos.games.archive.ArchiveSummaryUpdate;
import com.huawei.hms.jos.games.archive.ArchiveThumbnailTaskApiCall;
import com.huawei.hms.jos.games.archive.OperationResult;
import com.huawei.hms.jos.games.archive.ShowArchiveListIntentTaskApiCall;
import com.huawei.hms.jos.games.gamesummary.GameSummary;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.ReportUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.HEX;
import com.huawei.hms.utils.SHA256;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class ArchivesClientImpl extends ArchivesClient {
    /**
     * Kept, along with authHuaweiId, so parseSummary can build a PlayersClientImpl for the same
     * activity and account.
     */
    Activity activity;

    AuthHuaweiId authHuaweiId;

    ArchivesClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
        this.authHuaweiId = authHuaweiId;
        this.activity = activity;
    }

    @Override
    public Task<ArchiveSummary> addArchive(ArchiveDetails archiveDetails, ArchiveSummaryUpdate archiveSummaryUpdate,
        boolean isAbort) {
        // Used only for the early-exit failures; on the success path the Task comes from
        // doGameServiceBusiness instead.
        TaskCompletionSource task = new TaskCompletionSource();
        ApiException exception = checkAccess();
        if (exception != null) {
            task.setException(exception);
            return task.getTask();
        }

        if (archiveDetails == null || archiveSummaryUpdate == null) {
            task.setException(new ApiException(new Status(7001, "input cannot be null")));
            return task.getTask();
        }

        // The thumbnail is optional, but when one is present its mime type must map to JPEG or
        // PNG, otherwise the call fails with 7216 before any content is saved.
        Bitmap bitmap = archiveSummaryUpdate.getThumbnail();
        String encodeBitmap = null;
        if (bitmap != null) {
            encodeBitmap = encodeThumbnail(bitmap, archiveSummaryUpdate.getThumbnailMimeType());
            if (encodeBitmap == null) {
                Status status = new Status(7216, "mimeType can not be null or not support");
                task.setException(new ApiException(status));
                return task.getTask();
            }
        }
        JSONObject jsonReq;
        // Taken only after validation has passed, so rejected inputs record no report entry; the
        // id then travels inside the call object.
        String reportId = HiAnalyticsClient.reportEntry(getContext(), "game.addArchive", ReportUtil.getReportParam(getContext()));
        try {
            // Building the request also writes the archive content to storage, which is why an
            // IOException is possible here and is mapped to 7001.
            jsonReq = buildAddRequest(archiveDetails, archiveSummaryUpdate, isAbort, encodeBitmap);
        } catch (JSONException e) {
            HMSLog.e("ArchivesClientImpl", "add archive parse json failed");
            task.setException(new ApiException(new Status(7001, "add archive parse json failed")));
            return task.getTask();
        } catch (IOException e) {
            HMSLog.e("ArchivesClientImpl", "add archive meet IO exception");
            task.setException(new ApiException(new Status(7001, "add archive meet IO exception")));
            return task.getTask();
        }
        return doGameServiceBusiness(new ArchiveAddTaskApiCall("game.addArchive", jsonReq.toString(), reportId));
    }

    /**
     * Metadata goes in as a nested JSON object under metadataChange, whereas updateArchive sends
     * it as a JSON string. With no thumbnail, encodeBitmap is null and org.json's put removes the
     * key, so no bitmap field is sent.
     */
    private JSONObject buildAddRequest(ArchiveDetails archiveDetails, ArchiveSummaryUpdate archiveSummaryUpdate,
        boolean isAbort, String encodeBitmap) throws JSONException, IOException {
        JSONObject jsonReq = attachBaseRequest(new JSONObject());
        JSONObject metaDataChangeJson = new JSONObject();

        metaDataChangeJson.put("bitmap", encodeBitmap);
        metaDataChangeJson.put("description", archiveSummaryUpdate.getDescInfo());
        metaDataChangeJson.put("progressValue", archiveSummaryUpdate.getCurrentProgress());
        metaDataChangeJson.put("playedTimeMillis", archiveSummaryUpdate.getActiveTime());
        metaDataChangeJson.put("coverImageMimeType", archiveSummaryUpdate.getThumbnailMimeType());

        jsonReq.put("metadataChange", metaDataChangeJson);
        // The isAbort flag is sent to the service under the name supportCache.
        jsonReq.put("supportCache", isAbort);

        // Content must be saved under this UUID before the read URI is generated for it, because
        // the service fetches the archive through that URI rather than from the request body.
        String uri = UUID.randomUUID().toString();
        ArchiveRemoteAccessSupport.get().saveArchiveContent(archiveDetails.get(), uri);
        // The digest covers the same bytes that were saved, so get() must return identical content
        // on both calls for the hash to match what the URI serves.
        String sha256 = HEX.encodeHexString(SHA256.digest(archiveDetails.get()), false);
        String readArchiveUri = ArchiveRemoteAccessSupport.get().generateRemoteReadUri(uri);

        jsonReq.put("readArchiveUri", readArchiveUri);
        jsonReq.put("sha256", sha256);

        return jsonReq;
    }

    /**
     * Returns null when the mime type maps to no format, and callers turn that into error 7216.
     * Quality 100 is ignored for PNG. Base64.NO_WRAP keeps the string free of line breaks
     * inside the JSON value.
     */
    private String encodeThumbnail(Bitmap bitmap, String mimeType) {
        Bitmap.CompressFormat format = toCompressFormat(mimeType);
        if (format == null) {
            return null;
        } else {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Any mime type other than JPG or PNG has already returned null, so compress only ever
            // runs with one of those two formats.
            bitmap.compress(format, 100, os);
            return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
        }
    }

    /**
     * Comparison ignores case but needs an exact match: "jpg" and "Png" map to formats, while
     * "jpeg" or a null mime type yield null, because equalsIgnoreCase(null) is false.
     */
    private Bitmap.CompressFormat toCompressFormat(String mimeType) {
        Bitmap.CompressFormat compressFormat;
        if ("JPG".equalsIgnoreCase(mimeType)) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        } else if ("PNG".equalsIgnoreCase(mimeType)) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else {
            compressFormat = null;
        }
        return compressFormat;
    }

    @Override
    public Task<String> removeArchive(ArchiveSummary archiveSummary) {
        // Here the report entry is made before the access check, so a denied call still records
        // it.
        String reportId = HiAnalyticsClient.reportEntry(getContext(), "game.deleteArchive", ReportUtil.getReportParam(getContext()));
        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource task = new TaskCompletionSource();
            task.setException(exception);
            return task.getTask();
        }

        if (archiveSummary == null) {
            TaskCompletionSource task = new TaskCompletionSource();
            task.setException(getParamsInvalidException());
            return task.getTask();
        }

        // A JSONException is only logged, and the request is still sent with whatever fields were
        // already put.
        JSONObject jsonReq = attachBaseRequest(new JSONObject());
        try {
            jsonReq.put("fileId", archiveSummary.getId());
            jsonReq.put("uniqueName", archiveSummary.getFileName());
        } catch (JSONException ex) {
            HMSLog.e("ArchivesClientImpl", "add archive parse json failed");
        }
        return doGameServiceBusiness(new ArchiveDeleteTaskApiCall("game.deleteArchive",
            jsonReq.toString(), reportId));
    }

    @Override
    public Task<Integer> getLimitThumbnailSize() {
        // Both limit queries send the same base request and differ only in the key handed to
        // ArchiveLimitSizeTaskApiCall.
        return queryMaxSize("maxThumbnailSize");
    }

    @Override
    public Task<Integer> getLimitDetailsSize() {
        return queryMaxSize("maxUploadSize");
    }

    private Task<Integer> queryMaxSize(String stringType) {
        String reportId = HiAnalyticsClient.reportEntry(getContext(), "game.getArchiveMaxSize",
            ReportUtil.getReportParam(getContext()));

        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource ratingTask = new TaskCompletionSource();
            ratingTask.setException(exception);
            return ratingTask.getTask();
        }

        JSONObject jsonReq = attachBaseRequest(new JSONObject());

        return doGameServiceBusiness(new ArchiveLimitSizeTaskApiCall("game.getArchiveMaxSize",
            jsonReq.toString(), reportId, stringType));
    }

    @Override
    public Task<Intent> getShowArchiveListIntent(String title, boolean allowAddBtn, boolean allowDelete, int maxArchive) {
        String reportId = HiAnalyticsClient.reportEntry(getContext(), "game.getSelectArchiveIntent",
            ReportUtil.getReportParam(getContext()));

        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource task = new TaskCompletionSource();
            task.setException(exception);
            return task.getTask();
        }

        // Only -1 or a positive count is accepted: 5 passes, while 0 or -2 fails with 7005.
        if (maxArchive <= 0 && maxArchive != -1) {
            Status status = new Status(7005, "input param is invalid");
            TaskCompletionSource task = new TaskCompletionSource();
            task.setException(new ApiException(status));
            return task.getTask();
        }
        JSONObject jsonReq = new JSONObject();

        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("title", title);
            jsonReq.put("allowAddButton", allowAddBtn);
            jsonReq.put("allowDelete", allowDelete);
            jsonReq.put("maxArchive", maxArchive);
        } catch (JSONException ex) {
            HMSLog.e("ArchivesClientImpl", "getShowArchiveListIntent create jsonReq failed");
        }

        return doGameServiceBusiness(new ShowArchiveListIntentTaskApiCall(
            "game.getSelectArchiveIntent", jsonReq.toString(), reportId));
    }

    @Override
    public Task<List<ArchiveSummary>> getArchiveSummaryList(boolean isRealTime) {
        String reportId = HiAnalyticsClient.reportEntry(getContext(), "game.loadArchiveMetadataList",
            ReportUtil.getReportParam(getContext()));

        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource task = new TaskCompletionSource();
            task.setException(exception);
            return task.getTask();
        }

        JSONObject jsonReq = new JSONObject();

        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("isRealTime", isRealTime);
        } catch (JSONException ex) {
            HMSLog.e("ArchivesClientImpl",
                "getArchiveSummaryList create jsonReq failed, isRealTime:" + isRealTime);
        }

        return doGameServiceBusiness(new ArchiveLoadTaskApiCall(
            "game.loadArchiveMetadataList",
            jsonReq.toString(), reportId));
    }

    @Override
    public Task<ArchiveSummary> parseSummary(Bundle summaryContentsBundle) {
        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource task = new TaskCompletionSource();
            task.setException(exception);
            return task.getTask();
        }

        TaskCompletionSource<ArchiveSummary> archiveTaskComps = new TaskCompletionSource();
        // The returned Task completes only when one of the two listeners completes
        // archiveTaskComps. Both receive this client, the completion source and the bundle, which
        // match the parameters of deliverSummary.
        new PlayersClientImpl(this.activity, this.authHuaweiId).getCurrentPlayer().addOnSuccessListener(
            new CurrentPlayerListener(this, archiveTaskComps, summaryContentsBundle)).addOnFailureListener(
            new CurrentPlayerFallbackListener(this, archiveTaskComps, summaryContentsBundle));
        return archiveTaskComps.getTask();
    }

    /**
     * Always completes the task with a result and never with an exception: when fromBundle yields
     * null, the caller gets a successful Task holding null.
     */
    void deliverSummary(TaskCompletionSource<ArchiveSummary> task, Player player, GameSummary gs, Bundle bundle) {
        ArchiveSummary archiveSummary = ArchiveSummary.fromBundle(bundle, player, gs);
        if (archiveSummary != null) {
            task.setResult(archiveSummary);
        } else {
            task.setResult(null);
        }
    }

    @Override
    public Task<OperationResult> loadArchiveDetails(ArchiveSummary archiveSummary) {
        // -1 is the conflict policy used whenever the caller gives none.
        return loadArchiveDetails(archiveSummary, -1);
    }

    @Override
    public Task<Bitmap> getThumbnail(String archivedId) {
        String reportId = HiAnalyticsClient.reportEntry(getContext(), "game.getThumbnail", ReportUtil.getReportParam(getContext()));

        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource ratingTask = new TaskCompletionSource();
            ratingTask.setException(exception);
            return ratingTask.getTask();
        }

        JSONObject jsonReq = attachBaseRequest(new JSONObject());
        try {
            // The id is put without a null or empty check, unlike loadArchiveDetails.
            jsonReq.put("archiveId", archivedId);
        } catch (JSONException ex) {
            HMSLog.e("ArchivesClientImpl",
                "getAchievementList cover image failed, archiveId:" + archivedId);
        }

        return doGameServiceBusiness(new ArchiveThumbnailTaskApiCall("game.getThumbnail",
            jsonReq.toString(), reportId));

    }

    @Override
    public Task<OperationResult> loadArchiveDetails(ArchiveSummary archiveSummary, int conflictPolicy) {
        // A null summary fails with 7005 before any access check or report entry.
        if (archiveSummary == null) {
            Status status = new Status(7005, "call signIn method first");
            ApiException exception = new ApiException(status);
            TaskCompletionSource task = new TaskCompletionSource();
            task.setException(exception);
            return task.getTask();
        } else {
            return loadArchiveDetails(archiveSummary.getId(), conflictPolicy);
        }
    }

    @Override
    public Task<OperationResult> loadArchiveDetails(String archivedId, int conflictPolicy) {
        // Both null and "" are rejected here, before the report entry and the access check run.
        if (TextUtils.isEmpty(archivedId)) {
            TaskCompletionSource task = new TaskCompletionSource();
            task.setException(getParamsInvalidException());
            return task.getTask();
        } else {
            String reportId = HiAnalyticsClient.reportEntry(getContext(), "game.openArchive",
                ReportUtil.getReportParam(getContext()));

            ApiException exception = checkAccess();
            if (exception != null) {
                TaskCompletionSource task = new TaskCompletionSource();
                task.setException(exception);
                return task.getTask();
            }

            JSONObject jsonReq = attachBaseRequest(new JSONObject());
            try {
                jsonReq.put("archiveId", archivedId);
                // Sent unchanged; the no-policy overloads pass -1.
                jsonReq.put("conflictPolicy", conflictPolicy);
            } catch (JSONException ex) {
                HMSLog.e("ArchivesClientImpl", "loadArchiveDetails archive meet exception");
            }
            return doGameServiceBusiness(new ArchiveOperationResultTaskApiCall(
                "game.openArchive", jsonReq.toString(), reportId));
        }
    }

    @Override
    public Task<OperationResult> loadArchiveDetails(String archivedId) {
        return loadArchiveDetails(archivedId, -1);
    }

    @Override
    public Task<OperationResult> updateArchive(String archivedId, ArchiveSummaryUpdate updater,
        ArchiveDetails archiveDetails) {
        if (archivedId == null) {
            TaskCompletionSource task = new TaskCompletionSource();
            task.setException(getParamsInvalidException());
            return task.getTask();
        }

        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource task = new TaskCompletionSource();
            task.setException(exception);
            return task.getTask();
        }

        String thumbnail = null;
        // A thumbnail is encoded only when an updater exists and carries a bitmap, so a null
        // updater skips the 7216 check altogether.
        if (updater != null && updater.getThumbnail() != null) {
            thumbnail = encodeThumbnail(updater.getThumbnail(), updater.getThumbnailMimeType());

            if (thumbnail == null) {
                Status status = new Status(7216, "mimeType can not be null or not support");
                TaskCompletionSource task = new TaskCompletionSource();
                task.setException(new ApiException(status));
                return task.getTask();
            }
        }

        String reportId = HiAnalyticsClient.reportEntry(getContext(), "game.resolveConflict",
            ReportUtil.getReportParam(getContext()));

        JSONObject jsonReq = attachBaseRequest(new JSONObject());
        try {
            jsonReq.put("archiveId", archivedId);
            if (updater != null) {
                // Metadata is sent as a serialized JSON string, not a nested object. If
                // buildMetadataChange returns null, put removes the key, so no metadata change
                // goes out.
                String updaterStr = buildMetadataChange(updater, thumbnail);
                jsonReq.put("archiveMetadataChange", updaterStr);
            }
            // Content is optional: without details, the request holds only the id and any
            // metadata, with no sha256 or read URI.
            if (archiveDetails != null) {
                String uuid = UUID.randomUUID().toString();
                ArchiveRemoteAccessSupport.get().saveArchiveContent(archiveDetails.get(), uuid);
                String sha256 = HEX.encodeHexString(SHA256.digest(archiveDetails.get()), false);
                String readArchiveUri = ArchiveRemoteAccessSupport.get().generateRemoteReadUri(uuid);
                jsonReq.put("sha256", sha256);
                jsonReq.put("readArchiveUri", readArchiveUri);
            }

            // The return happens inside the try, so reaching the lines after the catch blocks
            // means a JSON or IO failure, which is reported as 7001.
            return doGameServiceBusiness(new ArchiveOperationResultTaskApiCall(
                "game.resolveConflict", jsonReq.toString(), reportId));
        } catch (JSONException exp) {
            HMSLog.e("ArchivesClientImpl", "updateArchive archive meet exception");
        } catch (IOException ex) {
            HMSLog.e("ArchivesClientImpl", "updateArchive archive meet IOException");
        }
        TaskCompletionSource task = new TaskCompletionSource();
        task.setException(new ApiException(new Status(7001, "update archive failed")));
        return task.getTask();
    }

    @Override
    public Task<OperationResult> updateArchive(Archive archive) {
        if (archive == null || archive.getSummary() == null) {
            TaskCompletionSource task = new TaskCompletionSource();
            task.setException(getParamsInvalidException());
            return task.getTask();
        }

        String archivedId = archive.getSummary().getId();
        ArchiveSummary summary = archive.getSummary();
        // Rebuilds an update from the summary's progress, description and active time only; no
        // thumbnail is set, so updateArchive does no image encoding for this path.
        ArchiveSummaryUpdate updater = new ArchiveSummaryUpdate.Builder().setCurrentProgress(
            summary.getCurrentProgress()).setDescInfo(summary.getDescInfo()).setActiveTime(
            summary.getActiveTime()).build();
        return updateArchive(archivedId, updater, archive.getDetails());
    }

    private String buildMetadataChange(ArchiveSummaryUpdate archiveSummaryUpdate, String thumbnail) {
        if (archiveSummaryUpdate == null) {
            return null;
        }

        JSONObject archiveMetadataChange = new JSONObject();
        try {
            archiveMetadataChange.put("coverImageMimeType", archiveSummaryUpdate.getThumbnailMimeType());
            archiveMetadataChange.put("progressValue", archiveSummaryUpdate.getCurrentProgress());
            archiveMetadataChange.put("description", archiveSummaryUpdate.getDescInfo());
            archiveMetadataChange.put("playedTimeMillis", archiveSummaryUpdate.getActiveTime());
            // The bitmap key is added only when a thumbnail was encoded; the other four fields are
            // always put, and org.json drops any whose value is null.
            if (thumbnail != null) {
                archiveMetadataChange.put("bitmap", thumbnail);
            }
            return archiveMetadataChange.toString();
        } catch (JSONException ex) {
            HMSLog.e("ArchivesClientImpl", "buildArchiveMetadataChange meet JSONException");
            return null;
        }
    }

}
