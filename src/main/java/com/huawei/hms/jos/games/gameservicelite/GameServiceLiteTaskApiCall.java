package com.huawei.hms.jos.games.gameservicelite;

import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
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
        String resultBody, TaskCompletionSource<Void> taskCompletionSource) {
        HMSLog.i("GameServiceLiteTaskApiCall", "execute onResult " + result.getStatusCode());
        // Success needs both the status code and the error code to be 0; anything else becomes an
        // ApiException built from the error code and reason.
        if(result.getStatusCode() == 0 && result.getErrorCode() == 0) {
            taskCompletionSource.setResult(null);
            // This call's own source is settled first, then every queued one with the same
            // outcome.
            handleOtherTask(true, null);
        } else {
            ApiException e = new ApiException(new Status(result.getErrorCode(), result.getErrorReason()));
            taskCompletionSource.setException(e);
            handleOtherTask(false, e);
        }
    }

    /**
     * Takes the queued sources out of the session, leaving it empty and idle, then settles each
     * with the shared outcome and drops null entries.
     */
    public void handleOtherTask(boolean result, ApiException e) {
        GameServiceLiteSession session = GameServiceLiteSession.getInstance();
        List<TaskCompletionSource> tasks;
        // Taken under the session's lock, which addTaskCompletionSource also holds, so a source
        // queued from here on, even by a listener settled below, waits for the next call.
        synchronized (session) {
            tasks = new ArrayList<>(session.getTaskCompletionSources());
            session.getTaskCompletionSources().clear();
            session.setProcessing(false);
        }
        HMSLog.i("GameServiceLiteTaskApiCall", "handleOtherTask, size: " + tasks.size());
        Iterator<TaskCompletionSource> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            TaskCompletionSource task = iterator.next();
            if (task == null) {
                iterator.remove();
                continue;
            }
            if(result) {
                task.setResult(null);
            } else {
                task.setException(e);
            }
            iterator.remove();
        }
    }

    @Override
    public int getMinApkVersion() {
        return 40000000;
    }
}
