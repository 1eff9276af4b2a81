package com.huawei.hms.common.internal;

import com.huawei.c.a.TaskCompletionSource;

/**
 * Stand-in for HMS's TaskApiCall: one call to HMS Core, named by its URI, with a JSON request.
 * The transport hands the reply to {@link #onResponse}, which runs the subclass's doExecute.
 */
public abstract class TaskApiCall<C extends AnyClient, R> {
    private final String uri;
    private final String request;
    private final String transactionId;

    protected TaskApiCall(String uri, String request, String transactionId) {
        this.uri = uri;
        this.request = request;
        this.transactionId = transactionId;
    }

    protected abstract void doExecute(C client, ResponseErrorCode code, String body, TaskCompletionSource<R> source);

    public final void onResponse(C client, ResponseErrorCode code, String body, TaskCompletionSource<R> source) {
        doExecute(client, code, body, source);
    }

    /** The lowest HMS Core version that serves this call; 0 means any. */
    public int getMinApkVersion() {
        return 0;
    }

    public String getUri() {
        return uri;
    }

    public String getRequestJson() {
        return request;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
