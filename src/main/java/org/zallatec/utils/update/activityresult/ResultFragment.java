package org.zallatec.utils.update.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public final class ResultFragment extends Fragment {
    private SparseArray<ResultCallback> callbacks = new SparseArray<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment survives configuration changes, so the pending callbacks outlive a
        // recreated activity.
        setRetainInstance(true);
    }

    public final void startForResult(Intent intent, ResultCallback callback) {
        // The callback's hash, cut to 16 bits (a negative code gets no result), is the request
        // code; a callback with an equal code replaces the earlier one.
        callbacks.put(callback.hashCode() & 0xffff, callback);
        startActivityForResult(intent, callback.hashCode() & 0xffff);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResultCallback callback = callbacks.get(requestCode);
        // Removed before the call so each callback fires at most once; unknown request codes are
        // ignored.
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode);
        }
    }
}
