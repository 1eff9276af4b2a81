package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.c.a.f;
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

    public abstract f<ArchiveSummary> addArchive(ArchiveDetails details, ArchiveSummaryUpdate update, boolean isAbort);

    public abstract f<String> removeArchive(ArchiveSummary summary);

    public abstract f<Integer> getLimitThumbnailSize();

    public abstract f<Integer> getLimitDetailsSize();

    public abstract f<Intent> getShowArchiveListIntent(String title, boolean allowAddBtn, boolean allowDelete,
            int maxArchive);

    public abstract f<List<ArchiveSummary>> getArchiveSummaryList(boolean isRealTime);

    public abstract f<ArchiveSummary> parseSummary(Bundle bundle);

    public abstract f<OperationResult> loadArchiveDetails(ArchiveSummary summary);

    public abstract f<Bitmap> getThumbnail(String archiveId);

    public abstract f<OperationResult> loadArchiveDetails(ArchiveSummary summary, int conflictPolicy);

    public abstract f<OperationResult> loadArchiveDetails(String archiveId, int conflictPolicy);

    public abstract f<OperationResult> loadArchiveDetails(String archiveId);

    public abstract f<OperationResult> updateArchive(String archiveId, ArchiveSummaryUpdate update,
            ArchiveDetails details);

    public abstract f<OperationResult> updateArchive(Archive archive);
}
