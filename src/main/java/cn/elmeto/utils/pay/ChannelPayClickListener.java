/*
 * Click handler for one channel button in the PayManager chooser dialog.
 */
package cn.elmeto.utils.pay;

import android.app.AlertDialog;
import android.view.View;

import cn.elmeto.utils.pay.order.PayChannel;

final class ChannelPayClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final PayChannel channel;
    final PayRequest bundle;

    ChannelPayClickListener(AlertDialog dialog, PayChannel channel, PayRequest bundle) {
        this.dialog = dialog;
        this.channel = channel;
        this.bundle = bundle;
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes before pay runs, so it is gone whatever the channel's pay does next,
        // including returning false.
        this.dialog.dismiss();
        this.channel.pay(this.bundle);
    }
}
