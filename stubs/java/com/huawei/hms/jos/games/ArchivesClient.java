/*
 * Unlike the games SDK, where ArchivesClient is an interface, this stub is an abstract class that
 * extends the base client, so each implementation takes its constructor and helpers from it.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.c.a.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.archive.Archive;
import com.huawei.hms.jos.games.archive.ArchiveDetails;
import com.huawei.hms.jos.games.archive.ArchiveSummary;
import com.huawei.hms.jos.games.archive.ArchiveSummaryUpdate;
import com.huawei.hms.jos.games.archive.OperationResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.List;

/** Stand-in for the games SDK's archive (cloud save) client base. */
public abstract class ArchivesClient extends GamesBaseClientImpl {
    protected ArchivesClient(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
    }

    public ApiException getParamsInvalidException() {
        return new ApiException(new Status(7005, "input param is invalid"));
    }

    public abstract Task<ArchiveSummary> addArchive(ArchiveDetails details, ArchiveSummaryUpdate update, boolean isAbort);

    public abstract Task<String> removeArchive(ArchiveSummary summary);

    public abstract Task<Integer> getLimitThumbnailSize();

    public abstract Task<Integer> getLimitDetailsSize();

    public abstract Task<Intent> getShowArchiveListIntent(String title, boolean allowAddBtn, boolean allowDelete,
            int maxArchive);

    public abstract Task<List<ArchiveSummary>> getArchiveSummaryList(boolean isRealTime);

    public abstract Task<ArchiveSummary> parseSummary(Bundle bundle);

    public abstract Task<OperationResult> loadArchiveDetails(ArchiveSummary summary);

    public abstract Task<Bitmap> getThumbnail(String archiveId);

    public abstract Task<OperationResult> loadArchiveDetails(ArchiveSummary summary, int conflictPolicy);

    public abstract Task<OperationResult> loadArchiveDetails(String archiveId, int conflictPolicy);

    public abstract Task<OperationResult> loadArchiveDetails(String archiveId);

    public abstract Task<OperationResult> updateArchive(String archiveId, ArchiveSummaryUpdate update,
            ArchiveDetails details);

    public abstract Task<OperationResult> updateArchive(Archive archive);
}
