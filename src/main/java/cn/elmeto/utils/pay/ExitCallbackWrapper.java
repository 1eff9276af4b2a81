/*
 * Holds the caller's ExitListener; PayManager.exit hands a new one to each channel that has an
 * exit dialog.
 */
package cn.elmeto.utils.pay;

import cn.elmeto.utils.pay.order.PayChannel;

final class ExitCallbackWrapper implements PayChannel.ExitListener {
    final PayChannel.ExitListener listener;

    ExitCallbackWrapper(PayChannel.ExitListener listener) {
        this.listener = listener;
    }
}
