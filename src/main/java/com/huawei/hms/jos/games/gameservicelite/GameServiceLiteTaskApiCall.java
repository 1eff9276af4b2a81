package com.huawei.hms.jos.games.gameservicelite;

import com.huawei.c.a.g;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import java.util.Iterator;
import java.util.List;

/**
 * A call whose outcome also settles every task source queued in the session.
 */
public class GameServiceLiteTaskApiCall extends TaskApiCall<GameHmsClient, Void> {
    public GameServiceLiteTaskApiCall(String uri, String request, String transactionID) {
        super(uri, request, transactionID);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode result,
        String resultBody, g<Void> taskCompletionSource) {
        HMSLog.i("GameServiceLiteTaskApiCall", "execute onResult " + result.getStatusCode());
        // Success needs both the status code and the error code to be 0; anything else becomes an
        // ApiException built from the error code and reason.
        if(result.getStatusCode() == 0 && result.getErrorCode() == 0) {
            taskCompletionSource.a((Void) null);
            // This call's own source is settled first, then every queued one with the same
            // outcome.
            handleOtherTask(true, null);
        } else {
            ApiException e = new ApiException(new Status(result.getErrorCode(), result.getErrorReason()));
            taskCompletionSource.a(e);
            handleOtherTask(false, e);
        }
    }

    /**
     * Settles and removes each queued source with the shared outcome and drops null entries, so
     * the list ends empty.
     */
    public void handleOtherTask(boolean result, ApiException e) {
        List<g> tasks = GameServiceLiteSession.getInstance().getTaskCompletionSources();
        HMSLog.i("GameServiceLiteTaskApiCall", "handleOtherTask, size: " + tasks.size());
        Iterator<g> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            g task = iterator.next();
            if (task == null) {
                iterator.remove();
                continue;
            }
            if(result) {
                task.a((Object) null);
            } else {
                task.a(e);
            }
            iterator.remove();
        }
        // Cleared only after the queue is drained, so the session reads as idle once no source is
        // left waiting.
        GameServiceLiteSession.getInstance().setProcessing(false);
    }

    @Override
    public int getMinApkVersion() {
        return 40000000;
    }
}
