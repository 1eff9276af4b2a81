/*
 * Receives push SDK callbacks and relays them to the UI through the NotifyHandler returned by
 * MyApp.getPushReceiver(). Message payloads go to PushHelper.applyPushData for rewards before the
 * handler is messaged; command results become localized log strings. A successful registration
 * also stores the reg id, subscribes to MyApp.channel, opens the accept time to the whole day and
 * sets the stored uid as alias. NotifyHandler holds at most one listener, which is called for
 * every handled message whatever its obj holds.
 */
package org.zallatec.push.xiaomi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.zallatec.move2048.R;
import org.zallatec.push.PushHelper;
import org.zallatec.utils.MyApp;
import org.zallatec.utils.Prefs;

/**
 * 小米推送的广播接收器，用于处理推送和设备相关消息的分发。
 */
public class XiaomiPushMessageReceiver extends PushMessageReceiver {

	public interface NotifyListener {
		void onMessage();
	}

	public static final class NotifyHandler extends Handler {
		/**
		 * Single listener slot; registering a second listener replaces the first.
		 */
		NotifyListener listener;

		public final void register(NotifyListener listener) {
			this.listener = listener;
		}

		/**
		 * Clears the slot even when a different listener is passed; the mismatch is only logged.
		 */
		public final void unregister(NotifyListener listener) {
			if (this.listener != listener)
				Log.e("lq", "unregisterNotiy bug");
			this.listener = null;
		}

		@Override
		public final void handleMessage(Message message) {
			TextUtils.isEmpty((String) message.obj);
			if (listener != null) {
				listener.onMessage();
			}
		}
	}

	/**
	 * 收到推送消息时调用：应用消息中的奖励，并通知界面。
	 */
	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		try {
			Log.e("lq", "onReceiveMessage is called. " + message.toString());
			// The formatted text is attached only when the SDK reports the message as notified;
			// otherwise the handler gets a message whose obj is null, and the listener is still
			// called.
			final String content = context.getString(R.string.recv_message,
					message.getContent());

			PushHelper.applyPushData(message.getContent());
			Message msg = Message.obtain();
			if (message.isNotified()) {
				msg.obj = content;
			}
			MyApp.getPushReceiver().sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 推送指令（注册、别名、订阅、接收时间）执行完的结果回调。
	 */
	@Override
	public void onCommandResult(Context context,
			MiPushCommandMessage commandMessage) {
		try {
			Log.v("lq", "onCommandResult is called. " + commandMessage.toString());
			String command = commandMessage.getCommand();
			List<String> arguments = commandMessage.getCommandArguments();
			// First and second command arguments, or null when the list is shorter; they fill the
			// success strings, for example accept-time passes both the start and the end time.
			String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
					.get(0) : null);

			String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
					.get(1) : null);
			String log;
			if ("register".equals(command)) {
				// A result code of 0 means the command succeeded.
				if (commandMessage.getResultCode() == 0L) {
					List<String> commandArguments = commandMessage
							.getCommandArguments();
					if (commandArguments != null && commandArguments.size() > 0) {
						final String regId = commandArguments.get(0);
						PushHelper.setRegId(regId);
					}

					log = MyApp.getStringRes(R.string.register_success);

					// Subscription and accept time are requested only after a successful
					// registration, and their results come back later through this same method.
					MiPushClient.subscribe(MyApp.getInstance(), MyApp.channel,
							null);
					// 全天接收推送
					MiPushClient.setAcceptTime(MyApp.getInstance(), 0, 0, 23,
							59, null);

					// The alias is set straight through MiPushClient with the stored uid; an empty
					// uid skips it.
					final String alias = Prefs.getUid();
					if (!TextUtils.isEmpty(alias)) {
						MiPushClient.setAlias(context, alias, null);
					}
				} else {
					log = MyApp.getStringRes(R.string.register_fail);
				}

			} else if ("set-alias".equals(command)) {
				if (commandMessage.getResultCode() == 0L) {
					log = MyApp.getStringRes(R.string.set_alias_success, cmdArg1);
				} else {
					log = MyApp.getStringRes(R.string.set_alias_fail,
							commandMessage.getReason());
				}
			} else if ("unset-alias".equals(command)) {
				if (commandMessage.getResultCode() == 0L) {
					log = MyApp.getStringRes(R.string.unset_alias_success, cmdArg1);
				} else {
					log = MyApp.getStringRes(R.string.unset_alias_fail,
							commandMessage.getReason());
				}
			} else if ("subscribe-topic".equals(command)) {
				if (commandMessage.getResultCode() == 0L) {
					log = MyApp.getStringRes(R.string.subscribe_topic_success, cmdArg1);
				} else {
					log = MyApp.getStringRes(R.string.subscribe_topic_fail,
							commandMessage.getReason());
				}
			} else if ("unsubscibe-topic".equals(command)) {
				if (commandMessage.getResultCode() == 0L) {
					log = MyApp.getStringRes(R.string.unsubscribe_topic_success,
							cmdArg1);
				} else {
					log = MyApp.getStringRes(R.string.unsubscribe_topic_fail,
							commandMessage.getReason());
				}
			} else if ("accept-time".equals(command)) {
				if (commandMessage.getResultCode() == 0L) {
					log = MyApp.getStringRes(R.string.set_accept_time_success,
							cmdArg1, cmdArg2);
				} else {
					log = MyApp.getStringRes(R.string.set_accept_time_fail,
							commandMessage.getReason());
				}
			} else {
				// 其他命令直接显示原因
				log = commandMessage.getReason();
			}
			// Every command result, including failures and unrecognized commands, goes to the
			// handler with its log text as obj; the null check skips sending when no handler
			// exists.
			Message msg = Message.obtain();
			msg.obj = log;
			if (MyApp.getPushReceiver() != null)
				MyApp.getPushReceiver().sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("SimpleDateFormat")
	public static String getSimpleDate() {
		// Month-day and 12-hour time, for example 14:15:09 on 7 March formats as 03-07 02:15:09.
		return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
	}
}
