/*
 * Static helper around push state kept in Prefs: it stores the registration id and the last
 * message text, and turns an incoming JSON push payload into rewards. applyPushData parses the
 * payload with Gson, credits diamonds, free helps, VIP state and a daily quota bonus through
 * DiamondManager and DailyQuota, and then stores the message text in a finally block, even when
 * parsing ends early. setAlias forwards to MiPushClient only after setRegId has marked this
 * process as registered.
 */
package org.zallatec.push;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

import org.app.json.GsonHolder;
import org.zallatec.json.model.PushData;
import org.zallatec.move2048.AppConfig;
import org.zallatec.quota.DailyQuota;
import org.zallatec.utils.DiamondManager;
import org.zallatec.utils.MyApp;
import org.zallatec.utils.Prefs;

public final class PushHelper {
	private static final String regIdKey = AppConfig.PrefKey.PUSH_REG_ID.toString();
	private static final String messageKey = AppConfig.PrefKey.PUSH_MESSAGE_TXT.toString();//推送信息
	public static void setRegId(String regId) {
		Prefs.putString(regIdKey, regId);
		registered = true;
	}
	
	public static String getRegId() {
		return Prefs.getString(regIdKey);
	}
	
	/**
	 * Resets to false on each process start and is set to true only by setRegId, so a reg id saved
	 * in Prefs by an earlier run does not count until registration reports again.
	 */
	private static boolean registered = false;
	/**
	 * 接收推送的消息并解析。
	 */
	public static void applyPushData(String msg) {
		try {
			PushData pushData = null;
			try {
				pushData = GsonHolder.getGson().fromJson(msg, PushData.class);
				if(pushData != null) {
					msg = pushData.msg;
				}
			} catch (Exception e) {}
			// 解析失败时保存原始内容
			if(pushData == null) {
				return;
			}
			//接收到消息立即发放奖励
			try {
				DiamondManager wallet = DiamondManager.getInstance(MyApp.getInstance());
				if(pushData.diamond != 0) {
					wallet.addDiamond(pushData.diamond);
				}
				if(pushData.fuhuo != 0) {
					wallet.addFreeHelp(pushData.fuhuo);
				}
				if(pushData.vip != 0) {
					// The VIP level is only re-activated when it differs from the current state,
					// so repeating a payload does not reapply the same level.
					if(pushData.vip != wallet.getVipState()) {
						wallet.activateVnl(pushData.vip);
					}
				}
				if(pushData.tf > 0) {
					DailyQuota.addBonus(pushData.tf);
				}
			} catch (Exception e) {}
		} finally {
			// After a successful parse this stores the payload's msg field, which may itself be
			// null; after the early return it stores the unchanged input.
			Prefs.putString(messageKey, msg);
		}
	}
	
	public static String getMessage() {
		return Prefs.getString(messageKey);
	}
	
	public static void clearMessage() {
		// Gson returns null for null input, so the early return skips all rewards and the finally
		// block stores null as the message.
		applyPushData(null);
	}
	
	/**
	 * 设置推送别名，注册成功后才生效。
	 */
	public static void setAlias(Context ctx, String alias) {
		if(!registered || TextUtils.isEmpty(alias)) {
			return;
		}
		
		MiPushClient.setAlias(ctx, alias, null);
	}
}
