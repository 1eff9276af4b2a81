/*
 * Base activity that owns one progress dialog and one reusable confirm dialog, and on first
 * creation resolves a process-wide channel string from manifest meta-data. Progress requests from
 * any thread are posted to the UI thread through small Runnable classes. showProgress first
 * dismisses any earlier dialog and then creates the new one. Both dialogs are dismissed and
 * dropped in onDestroy, before the superclass call, because hideProgress returns early once the
 * activity is finishing.
 */
package cn.elmeto.forum.ui;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.elmeto.forum.R;
import cn.elmeto.dialog.ConfirmDialog;
import com.notice.toast.Toaster;

public class ZrForumActivityBase extends FragmentActivity {
	
	/**
	 * Static, so its value is shared by every instance and by other classes in the process.
	 */
	public static String channel;
	
	private ProgressDialog progressDialog;

	private ConfirmDialog confirmDialog;
	
	@Override
	protected void onDestroy() {
		// Dismissing here covers the finishing case, which hideProgress skips.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// Resolved once per process; stays "unknown" if the package lookup throws or the key (or
		// all meta-data) is absent.
		if (TextUtils.isEmpty(channel)) {
			channel = "unknown";
			try {
				ApplicationInfo ai = getPackageManager().getApplicationInfo(
						getPackageName(), PackageManager.GET_META_DATA);
				if (ai.metaData != null)
					channel  = ai.metaData.getString("channel", "unknown");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	public final void showDefaultProgress() {
		runOnUiThread(new ShowProgressRunnable(this));
	}
	
	public final void showProgress(String message) {
		// No dialog is created once the activity is finishing.
		if (isFinishing())
			return;
		
		// On the UI thread, as when run through ShowProgressRunnable, runOnUiThread runs the
		// dismiss at once, so the old dialog is gone before the field is replaced.
		hideProgressOnUi();
		
		// Indeterminate and not cancelable; a null or empty message uses the default string
		// resource.
		progressDialog = ProgressDialog.show(this,
				null,
				TextUtils.isEmpty(message) ? getString(R.string.progress_default_text) : message, true,
				false);
	}
	
	/**
	 * Same as showDefaultProgress; runOnUiThread runs the request immediately only when the caller
	 * is already on the UI thread.
	 */
	public final void showDefaultProgressNow() {
		showDefaultProgress();
	}
	
	public final void hideProgressOnUi() {
		runOnUiThread(new DismissProgressRunnable(this));
	}
	
	public final void hideProgress() {
		if (isFinishing())
			return;
		
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public final void showToastAndFinish(String message) {
		Toaster.show(this, message);
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one; the finish runs about three seconds after the toast.
		new Handler().postDelayed(new FinishActivityRunnable(this), 3000L);
	}

	public final void showConfirmDialog(String titleText, String bodyText,
			Runnable positiveAction, Runnable negativeAction, String positionButtonText, String negativeButtonText) {
		// One ConfirmDialog is created lazily and then reused; a dialog already showing is
		// dismissed first, so only one is on screen.
		if (confirmDialog == null)
			confirmDialog = new ConfirmDialog(this);
		else
			confirmDialog.dismiss();
		confirmDialog.showConfirm(titleText, bodyText, positiveAction, negativeAction, positionButtonText, negativeButtonText);
	}
	
	public final void showMessageDialog(String titleText, String bodyText,
			String buttonText) {
		// Shares the same dialog instance, so a message dialog replaces any confirm dialog that is
		// showing.
		if (confirmDialog == null)
			confirmDialog = new ConfirmDialog(this);
		else
			confirmDialog.dismiss();
		confirmDialog.showMessage(titleText, bodyText, buttonText);
	}
}
