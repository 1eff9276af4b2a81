/*
 * Builds non-cancelable AlertDialogs on the given activity and keeps the latest one so dismiss can
 * close it; a button click closes its dialog, then runs that button's Runnable.
 */
package cn.elmeto.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The app's message and confirm dialog. A button whose Runnable is null only closes the dialog.
 */
public final class ConfirmDialog {
	private final Activity activity;
	private AlertDialog dialog;

	public ConfirmDialog(Activity activity) {
		this.activity = activity;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void showConfirm(String title, String body, Runnable positive, Runnable negative,
			String positiveText, String negativeText) {
		show(new AlertDialog.Builder(activity).setTitle(title).setMessage(body)
				.setPositiveButton(positiveText, new Action(positive))
				.setNegativeButton(negativeText, new Action(negative)));
	}

	public void showMessage(String title, String body, String buttonText) {
		show(new AlertDialog.Builder(activity).setTitle(title).setMessage(body)
				.setPositiveButton(buttonText, new Action(null)));
	}

	private void show(AlertDialog.Builder builder) {
		// On a finishing activity nothing is shown and the dialog field keeps its previous value.
		if (activity.isFinishing())
			return;
		// Each show overwrites the field, so dismiss only reaches the newest dialog.
		dialog = builder.setCancelable(false).show();
	}

	static final class Action implements DialogInterface.OnClickListener {
		final Runnable action;

		Action(Runnable action) {
			this.action = action;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Closing first means the action runs with this dialog gone and may open another one.
			dialog.dismiss();
			if (action != null)
				action.run();
		}
	}
}
