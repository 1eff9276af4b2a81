/*
 * Keeps one process-wide queue of pending task completion sources and a processing flag, both read
 * and written under this object's monitor. Sources are queued through addTaskCompletionSource.
 * Later, handleOtherTask in GameServiceLiteTaskApiCall locks the session, copies and clears the
 * queue, resets the flag, and settles each source.
 */
package com.huawei.hms.jos.games.gameservicelite;

import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.List;

public class GameServiceLiteSession {
    private static GameServiceLiteSession instance;

    private List<TaskCompletionSource> taskCompletionSources;

    private boolean processing;

    private GameServiceLiteSession() {
        processing = false;
        taskCompletionSources = new ArrayList<>();
    }

    public static synchronized GameServiceLiteSession getInstance() {
        if (instance == null) {
            instance = new GameServiceLiteSession();
        }
        return instance;
    }

    public synchronized void addTaskCompletionSource(TaskCompletionSource taskCompletionSource) {
        taskCompletionSources.add(taskCompletionSource);
        HMSLog.i("GameServiceLiteSession", "game service lite task, list size:" + taskCompletionSources.size());
    }

    /**
     * Returns the live list, not a copy, so any caller that iterates or clears it must hold the
     * session lock itself, as handleOtherTask does.
     */
    synchronized List<TaskCompletionSource> getTaskCompletionSources() {
        return taskCompletionSources;
    }

    public synchronized boolean isProcessing() {
        return processing;
    }

    public synchronized void setProcessing(boolean processing) {
        this.processing = processing;
    }
}
