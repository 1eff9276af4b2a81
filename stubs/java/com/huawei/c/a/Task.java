package com.huawei.c.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HMS task: settled once by its source {@link TaskCompletionSource}. Listeners run
 * on the thread that settles it; one added after it settled runs at once.
 */
public class Task<T> {
    private final List<Object> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public final Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        return listen(listener);
    }

    public final Task<T> addOnFailureListener(OnFailureListener listener) {
        return listen(listener);
    }

    private Task<T> listen(Object listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        // Runs the listener right here on the thread that adds it, while the HMS task posts a
        // listener added without an executor to the main thread.
        fire(listener);
        return this;
    }

    final boolean settle(T value, Exception failure) {
        List<Object> waiting;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = failure;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object listener : waiting) {
            fire(listener);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void fire(Object listener) {
        if (exception == null && listener instanceof OnSuccessListener) {
            ((OnSuccessListener<T>) listener).onSuccess(result);
        } else if (exception != null && listener instanceof OnFailureListener) {
            ((OnFailureListener) listener).onFailure(exception);
        }
    }
}
