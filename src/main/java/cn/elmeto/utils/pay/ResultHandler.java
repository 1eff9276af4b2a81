package cn.elmeto.utils.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.elmeto.utils.pay.order.PayStateListener;

import java.lang.ref.WeakReference;

public final class ResultHandler extends Handler {
	
    WeakReference<PayStateListener> callbackRef;

    public ResultHandler(PayStateListener callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public final void handleMessage(Message msg) {
        PayStateListener callback = callbackRef.get();
        if (callback == null) {
            return;
        }

        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1001:
                callback.onPayStart();
                break;
            case 1002:
                callback.onPayFinish();
                break;
            case 2001:
                // Without data, 2001 skips isAllowed and release but still reaches onMessage.
                if (bundle != null) {
                    String orderNo = bundle.getString("pid");
                    callback.isAllowed(orderNo);
                    callback.release();
                }
                break;
            case 2002:
                int failModule = PayType.TYPE_SECOND;
                callback.canHandle((String ) null);
                callback.release();
                break;
        }
        callback.onMessage(msg);
    }
}
