/*
 * Base for payment result handling: a subclass implements onPayRequest, which startCallbackThread
 * runs on a separate thread, while the send methods post result messages to the Handler given at
 * construction. Success and an empty report both send message 2002 with err 0, a non-empty report
 * sends 2002 with err 1 and the text, and cancel sends 1002 with no data.
 */
package cn.elmeto.utils.pay.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 支付回调辅助类
 *
 */
public abstract class PayResultHandler {

    Handler handler;

    public PayResultHandler(Handler handler) {
        this.handler = handler;
    }

    public final void startCallbackThread(String orderId, String signature) {
        new PayCallbackThread(this, orderId, signature).start();
    }

    public abstract void onPayRequest(String orderId, String signature, int resultCode);

    public final void sendBundle(int msg, Bundle data) {
        Message message = new Message();
        message.what = msg;
        // Every message carries an empty-string obj, and the Bundle is attached only when one is
        // given, so the cancel message has no data.
        message.obj = "";
        if (data != null) {
            message.setData(data);
        }
        handler.sendMessage(message);
    }

    private void sendError(int error, String msg) {
        Bundle data = new Bundle();
        data.putInt("err", error);
        data.putString("msg", msg);
        sendBundle(2002, data);
    }

    public final void reportMessage(String msg) {
        // TextUtils.isEmpty is true for both null and "", and either case is sent exactly like
        // sendSuccess.
        if (TextUtils.isEmpty(msg)) {
            sendError(0, null);
        } else {
            sendError(1, msg);
        }
    }

    public final void sendCancel() {
        sendBundle(1002, null);
    }

    public final void sendSuccess() {
        sendError(0, null);
    }
}
