/*
 * Checks a remote XML file for a newer app build and shows the matching dialog. check() starts a
 * CheckThread, which downloads and parses the file into info, decides whether an update is
 * required and posts a code to the handler. UpdateHandler then calls the prompt, result or error
 * dialog on the handler's thread. The backgroundCheck flag set by check() decides what is shown:
 * background runs are throttled to one per 12 hours and stay silent on errors.
 */
package org.zallatec.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Xml;

import com.umeng.umzid.R;

import java.io.InputStream;

import org.zallatec.move2048.BaseActivity;
import org.zallatec.utils.update.UpdateDownloader;
import org.xmlpull.v1.XmlPullParser;

public final class UpdateChecker {

	/**
	 * Holds the values parsed from the update XML; setMinRequired and setNumber throw
	 * NumberFormatException on non-numeric text, which CheckThread turns into the error code.
	 * Missing tags leave the ints at 0.
	 */
	public static final class UpdateInfo {
		
		public String getExtra() {
			return extra;
		}

		public void setExtra(String extra) {
			this.extra = extra;
		}

		public int getMinRequired() {
			return minRequired;
		}

		public void setMinRequired(String minRequired) {
			this.minRequired = Integer.valueOf(minRequired);
		}

		public void setVersion(String version) {
			this.version = version;
		}

		private int minRequired;
		private int number;
		private String version;

		public int getNumber() {
			return this.number;
		}

		public void setNumber(String number) {
			this.number = Integer.valueOf(number);
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
		private String url;
		private String extra;
		private String description;
	}

	private String updateUrl;

	private String appName = null;

	public UpdateChecker(BaseActivity activity) {
		this.activity = activity;
		String updateBase = MyApp.getInstance().getBaseUrl() + "update/";
		appName = activity.getString(R.string.app_name);
		// The current time in the ts query makes each checker's request URL distinct.
		updateUrl = updateBase + MyApp.channel + ".xml?ts=" + System.currentTimeMillis();
	}

	private boolean backgroundCheck = false;
	public UpdateInfo info;
	BaseActivity activity = null;

	/**
	 * A Handler built without a Looper argument binds to the constructing thread's looper, so the
	 * checker must be created on a thread that has one; the dialogs then run there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new UpdateHandler(this);

	public final class CheckThread extends Thread {

		public final void run() {
			
			try (InputStream is = NetworkHelper.openStream(updateUrl)) {
				
				XmlPullParser xmlParser = Xml.newPullParser();
				xmlParser.setInput(is, "utf-8");
				
				int evtType = xmlParser.getEventType();
				
				UpdateInfo parsed = new UpdateInfo();
				
				// Only start tags are examined, matched by name at any depth. A repeated tag
				// overwrites the earlier value, and unknown tags are skipped.
				while (evtType != XmlPullParser.END_DOCUMENT) {
					
					switch (evtType) {
					case XmlPullParser.START_TAG:
						
						if ("version".equals(xmlParser.getName())) {
							parsed.setVersion(xmlParser.nextText());
						}
						
						else if ("url".equals(xmlParser.getName())) {
							parsed.setUrl(xmlParser.nextText());
						}
						
						else if ("description".equals(xmlParser.getName())) {
							parsed.setDescription(xmlParser.nextText());
						}
						
						else if ("r".equals(xmlParser.getName())) {
							parsed.setMinRequired(xmlParser.nextText());
						}
						
						else if ("i".equals(xmlParser.getName())) {
							parsed.setExtra(xmlParser.nextText());
						}
						
						else if ("number".equals(xmlParser.getName())) {
							parsed.setNumber(xmlParser.nextText());
						}
						break;
					}
					evtType = xmlParser.next();
				}
				// Set on the worker thread before the message is sent; the handler methods read it
				// afterwards.
				info = parsed;
				
				int serialCode = AppUtils.getVersionCode(activity);
				// The update is forced only when the installed version code is below the minimum
				// and the stored max number has reached number. With a minimum of 20, code 18,
				// number 512 and max 1024, code 0 (the update prompt) is posted; with max 256,
				// code 100 is posted.
				boolean force = (info.getMinRequired() > serialCode) && (int) Prefs.getMaxNumber() >= info.getNumber();
				if (!force) {
					Message m = new Message();
					m.what = 100;
					handler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 0;
					handler.sendMessage(m);
				}
				// Saved only after a successful parse, so a failed check leaves the old time and
				// the next background check can retry.
				Prefs.saveUpgradeCheckTime();
			} catch (Exception e) {
				// Any failure, network or parsing, posts code 1.
				Message m = new Message();
				m.what = 1;
				handler.sendMessage(m);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lazy check
	 * 
	 * 每12小时最多检查一次
	 */
	public final void check(boolean background) {
		backgroundCheck = background;
		
		if (background) {
			
			long now = System.currentTimeMillis();
			long lastCheck = Prefs.getUpgradeCheckTime();
			
			// A zero time means no check was ever recorded; this run only stores the time, so the
			// first real background check comes 12 hours later.
			if (lastCheck == 0) {
				// 首次启动直接记录下检测时间,不做检测
				Prefs.saveUpgradeCheckTime();
				return;
			} else {
				long gap = 1000 * 60 * 60 * 12;
				boolean performCheck = now - lastCheck >= gap;
				if (!performCheck) {
					return;
				}
			}
		} else {
			// Foreground checks show loading here; UpdateHandler hides it when any result arrives.
			activity.showLoading();
		}
		new CheckThread().start();
	}

	public final void showUpdateDialog() {
		
		// In background mode, only a non-empty extra text that differs from the last one stored is
		// shown.
		if (backgroundCheck) {
			String extra = info.getExtra();
			if(!TextUtils.isEmpty(extra)) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity );
				String last = sp.getString("KEY_UPGRADE_INFO_STRING", "");
				//避免常见情况的重复
				if(!last.equals(extra)) {
					if (canShowDialog()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle(activity.getString(org.zallatec.move2048.R.string.info_tips));
						builder.setMessage(info.getExtra());
						builder.setPositiveButton(activity.getString(org.zallatec.move2048.R.string.btn_ok), new CloseListener(this));
						AlertDialog dialog = builder.create();
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
					}
					// Stored even when the activity is finishing and no dialog appeared, so that
					// text will not be shown later.
					sp.edit().putString("KEY_UPGRADE_INFO_STRING", extra).commit();
				}
			}
		} else {
			// Foreground mode reports the channel and the installed version name instead of the
			// parsed data.
			if (canShowDialog()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				String versionName = AppUtils.getVersionName(activity);
				builder.setTitle(activity.getString(org.zallatec.move2048.R.string.title_update));
				builder.setMessage(activity.getString(org.zallatec.move2048.R.string.title_update_isnew2, MyApp.channel, versionName));
				builder.setPositiveButton(activity.getString(org.zallatec.move2048.R.string.btn_ok), new IsNewListener(this));
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}
	}
	
	public final void showErrorDialog() {
		// Background failures show nothing.
		if (!backgroundCheck) {
			if (canShowDialog()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getString(org.zallatec.move2048.R.string.title_update));
				builder.setMessage(activity.getString(org.zallatec.move2048.R.string.error_update_failed));
				builder.setPositiveButton(activity.getString(org.zallatec.move2048.R.string.btn_ok), new RetryListener(this));
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}
	}
	
	/**
	 * Activity 正在结束时返回false。<br>
	 */
	private boolean canShowDialog() {
		return !activity.isFinishing();
	}
	
	/**
	 * Outside touches do not dismiss this dialog. The positive button starts downloadApk with
	 * info's URL; the negative button goes to UpdateCancelListener.
	 */
	public void showUpdatePrompt() {
		if (canShowDialog()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("update:" + appName);
			builder.setMessage(info.getDescription());
			builder.setPositiveButton(activity.getString(org.zallatec.move2048.R.string.btn_update_now),
					new UpdateNowListener(this));
			MyApp.isFeatureOn();
			builder.setNegativeButton(activity.getString(org.zallatec.move2048.R.string.btn_update_cancel),
					new UpdateCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	protected final void downloadApk(String url) {
		
		// The user cannot cancel this progress dialog; it is handed to InstallProgressListener
		// together with this checker.
		final ProgressDialog progress = new ProgressDialog(activity );
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setMessage(activity.getString(org.zallatec.move2048.R.string.info_update_downloading));
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);
		progress.show();
		
		InstallProgressListener listener = new InstallProgressListener(this, progress);
		
		UpdateDownloader downloader = UpdateDownloader.with(activity);
		downloader.withUrl(url);
		downloader.withListener(listener).start();
	}

	void installApk(String path) {
		// Installs the file at path through UpdateDownloader, with an InstallCallback bound to
		// this checker.
		UpdateDownloader.installApk(activity, path, new InstallCallback(this));
	}
}
