/*
 * Keeps a static registry of payment channels and routes app calls to them. initChannels must run
 * first: it instantiates each class named in ChannelNameMap by reflection and keeps only those
 * that load and initialise. A payment goes straight to a sole channel or through a chooser dialog.
 * Activity results, resume, pause, lost-order checks and exit go to every channel, while login,
 * role info, channel key and account name go only to the first channel in insertion order.
 */
package cn.elmeto.utils.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.elmeto.auth.callback.AuthSdk;
import cn.elmeto.utils.pay.order.PayChannel;

import org.zallatec.res.AppResources;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 渠道支付
 */
public final class PayManager {
    /**
     * Base URL given to every channel constructor; set by initChannels.
     */
    private static String serverUrl;
    /**
     * Its insertion order is the order channels are created in, and so the order of channels.
     */
    private static LinkedHashMap<String, String> channelClassNames = new ChannelNameMap();
    /**
     * Keyed by display name, so a channel whose name matches an existing key replaces that entry,
     * and a second initChannels call replaces entries the same way.
     */
    public static LinkedHashMap<String, PayChannel> channels = new LinkedHashMap<>();
    static float noValue = -1f;

    /**
     * 初始化支付渠道
     *
     * @param ctx       context
     * @param base      http url prefix
     * @param mediaId   media id
     * @param appKey    app key
     * @param appSecret app secret
     */
    public static void initChannels(Context ctx, String base, final int mediaId, final String appKey, final String appSecret) {
        serverUrl = base;

        for (Map.Entry<String, String> entry : channelClassNames.entrySet()) {
            try {
                // Each class must sit in this package and have a public constructor that takes the
                // server URL. Any exception, including a class absent from the build or a failing
                // init, skips that entry silently, and the channel is put only after all three
                // setup calls succeed. Example: if only HwPayChannel loads, channels holds one
                // entry under its label.
                Object channelInst = Class.forName("cn.elmeto.utils.pay." + entry.getKey()).getConstructor(new Class[]{String.class}).newInstance(serverUrl);
                PayChannel channel = (PayChannel) channelInst;
                channel.setChannelName(entry.getValue());
                channel.init(ctx);
                channel.initAuth(ctx, appSecret, appKey, mediaId);
                channels.put(entry.getValue(), channel);
            } catch (Exception e) {
            }
        }
    }

    private static boolean hasChannels() {
        return channels != null && channels.size() > 0;
    }

    /**
     * First entry in insertion order; it throws on an empty map, which is why callers check
     * hasChannels first.
     */
    private static PayChannel firstChannel() {
        return (PayChannel) channels.values().toArray()[0];
    }

    /**
     * 发送结果给支付渠道, 此方法应在所需渠道的onActivityResult中执行
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Only request codes 3000 to 3002, the ones HwPayChannel uses, are forwarded, and every
        // channel receives them.
        if (requestCode < 3000 || requestCode > 3002) {
            return;
        }
        if (channels.size() == 0) {
            return;
        }
        for (Map.Entry<String, PayChannel> entry : channels.entrySet()) {
            entry.getValue().onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    /**
     * 发起到支付渠道的调用.<br>
     * 如果有2个以上的支付渠道或有代金券回调, 会弹出对话框提示选择.
     */
    public static boolean pay2(final PayRequest bundle) {
        return payWithFallback(bundle, null);
    }

    public static boolean payWithFallback(final PayRequest bundle, Runnable fallback) {
        if (channels.size() == 0) {
            return false;
        }
        Log.e("lq", "age:" + AuthSdk.getAuthState());
        // A lone channel with no fallback is paid directly and its result returned. Any other case
        // shows the chooser and returns true without knowing the outcome. Example: one channel
        // plus a fallback gives a dialog with two buttons.
        if (channels.size() <= 1 && fallback == null) {
            return ((PayChannel) channels.values().toArray()[0]).pay(bundle);
        }
        showChannelDialog(bundle, fallback);
        return true;
    }

    /**
     * 弹出渠道选择对话框
     */
    private static void showChannelDialog(final PayRequest bundle, Runnable fallback) {
        // No dialog appears when the request has no activity or the activity is finishing, yet
        // payWithFallback still returns true.
        Activity ctx = bundle.getActivity();
        if (ctx == null) {
            return;
        }
        if (ctx.isFinishing()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        View rootView = View.inflate(ctx, AppResources.Layout.payChannelDialog, null);
        LinearLayout channelContainer = (LinearLayout) rootView.findViewById(AppResources.Id.payChannelContainer);
        for (Map.Entry<String, PayChannel> entry : channels.entrySet()) {
            PayChannel value = entry.getValue();

            Button button = (Button) ctx.getLayoutInflater().inflate(AppResources.Layout.payChannelButton, channelContainer, false);
            button.setText(value.getChannelName());
            // Each button is inserted at index 0, so the on-screen order is the reverse of
            // channels, and the coupon button, added last, ends up first.
            channelContainer.addView(button, 0);

            button.setOnClickListener(new ChannelPayClickListener(dialog, value, bundle));
        }

        if (fallback != null) {
            Button button = (Button) ctx.getLayoutInflater().inflate(AppResources.Layout.payChannelButton, channelContainer, false);
            button.setText("代金券");
            channelContainer.addView(button, 0);

            button.setOnClickListener(new CouponClickListener(dialog, fallback));
        }

        rootView.findViewById(AppResources.Id.payChannelClose).setOnClickListener(new DismissClickListener(dialog));
        dialog.setView(rootView, 0, 0, 0, 0);
        // The dialog is not cancelable, so only the close button or a choice closes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void login(Activity activity, LoginCallback loginCallback) {
        if (hasChannels()) {
            // Only the first channel signs in; the callback reaches it through loginChannel.
            firstChannel().loginChannel(activity, loginCallback);
        }
    }

    /**
     * 检查是否有丢单
     */
    public static void checkLostOrders(Activity ctx) {
        if (channels.size() == 0) {
            return;
        }

        for (Map.Entry<String, PayChannel> entry : channels.entrySet()) {
            entry.getValue().checkLostOrder(ctx);
        }

    }

    public static boolean hasExitDialog() {
        if (hasChannels()) {
            for (Map.Entry<String, PayChannel> entry : channels.entrySet()) {
                // Returns true as soon as any channel has an exit dialog.
                if (entry.getValue().hasExitDlg()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void exit(Activity activity, PayChannel.ExitListener exitListener) {
        if (hasChannels()) {
            for (Map.Entry<String, PayChannel> entry : channels.entrySet()) {
                PayChannel channel = entry.getValue();
                if (channel.hasExitDlg()) {
                    // Each channel that has an exit dialog gets its own wrapper around the same
                    // listener.
                    channel.onExit(activity, new ExitCallbackWrapper(exitListener));
                }
            }
        }
    }

    public static void resume(Activity activity) {
        if (hasChannels()) {
            for (Map.Entry<String, PayChannel> entry : channels.entrySet()) {
                entry.getValue().onResume(activity);
            }
        }
    }

    public static void pause(Activity activity) {
        if (hasChannels()) {
            for (Map.Entry<String, PayChannel> entry : channels.entrySet()) {
                entry.getValue().onPause(activity);
            }
        }

    }

    public static void release() {
    }

    public static void sendRoleInfo(String name, String level, String serverName) {
        if (hasChannels()) {
            firstChannel().sendRoleInfo(name, level, serverName);
        }
    }

    public static String getChannelKey() {
        if (hasChannels()) {
            return firstChannel().getChannelKey();
        } else {
            // Returned when initChannels has not loaded any channel.
            return "unknown";
        }
    }

    public static String getChannelAccountName() {
        if (hasChannels()) {
            return firstChannel().getChannelAccountName();
        } else {
            return "unknown";
        }
    }

    public interface LoginCallback {
        void onLoginSuccess(String message);

        void onLoginFailed(String message);
    }
}
