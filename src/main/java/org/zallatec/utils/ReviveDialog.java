package org.zallatec.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import org.zallatec.board.Level;
import org.zallatec.move2048.R;

/**
 * The app's own dialog: a title, a message, up to three options and OK / Cancel. A button shows
 * once it has a text or a listener; a tap calls the listener, then dismisses the dialog.
 */
public class ReviveDialog implements View.OnClickListener {

	private final Activity activity;
	private final Dialog dialog;
	private final TextView title;
	private final TextView message;
	private final RadioButton[] options = new RadioButton[3];
	private final Button ok;
	private final Button cancel;
	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;

	public ReviveDialog(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity, R.style.CustomDialog);
		dialog.setContentView(R.layout.revive_dialog);
		title = (TextView) dialog.findViewById(R.id.dlg_title);
		message = (TextView) dialog.findViewById(R.id.dlg_msg);
		options[0] = (RadioButton) dialog.findViewById(R.id.dlg_option_1);
		options[1] = (RadioButton) dialog.findViewById(R.id.dlg_option_2);
		options[2] = (RadioButton) dialog.findViewById(R.id.dlg_option_3);
		ok = (Button) dialog.findViewById(R.id.dlg_btn_ok);
		cancel = (Button) dialog.findViewById(R.id.dlg_btn_cancel);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		ok.setVisibility(View.GONE);
		cancel.setVisibility(View.GONE);
	}

	/** No button until one is set. */
	public static ReviveDialog create(Activity activity) {
		return new ReviveDialog(activity);
	}

	/** OK and Cancel, for a choice among options. */
	public static ReviveDialog createOkCancel(Activity activity) {
		ReviveDialog d = createWithOk(activity);
		d.setCancelButton(activity.getString(R.string.btn_cancel), null);
		return d;
	}

	public static ReviveDialog createWithOk(Activity activity) {
		ReviveDialog d = new ReviveDialog(activity);
		d.setOkButton(activity.getString(R.string.btn_ok), null);
		return d;
	}

	/** Undo one step or ten, at the given cost each time. */
	public static ReviveDialog createUndoChoice(Activity activity, long cost) {
		ReviveDialog d = createOkCancel(activity);
		d.setTitle(activity.getString(R.string.game_undo));
		d.setMessage("撤销需要消耗" + cost + "金币");
		d.setOption1(activity.getString(R.string.fuhuo_cb_undo1));
		d.setOption2(activity.getString(R.string.fuhuo_cb_undo10));
		return d;
	}

	/** The bet of a bonus level: 1 is free, 2 and 3 cost the level's stake for a higher ratio. */
	public static ReviveDialog createRandomLevel(Activity activity, int level) {
		ReviveDialog d = createOkCancel(activity);
		d.setTitle(Level.getLevelName(level));
		int stake = Level.getBestBlock(level);
		d.setOption1("免费挑战，奖励×" + Level.getBestRatio(level, 1));
		d.setOption2("消耗" + stake + "，奖励×" + Level.getBestRatio(level, 2));
		d.setOption(2, "消耗" + stake + "，奖励×" + Level.getBestRatio(level, 3));
		return d;
	}

	public static void showMessage(Activity activity, String title, String msg) {
		ReviveDialog d = createWithOk(activity);
		d.setTitle(title);
		d.setMessage(msg);
		d.show();
	}

	/** A message whose OK hands on to a DialogInterface listener. */
	public static void showDialog(Activity activity, String title, String msg, DialogInterface.OnClickListener listener) {
		ReviveDialog d = createWithOk(activity);
		d.setTitle(title);
		d.setMessage(msg);
		d.setOkButton(null, new DialogOkClickListener(d.dialog, listener));
		d.show();
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setMessage(CharSequence text) {
		message.setText(text);
	}

	public void setOption1(String text) {
		setOption(0, text);
	}

	public void setOption2(String text) {
		setOption(1, text);
	}

	private void setOption(int index, String text) {
		options[index].setText(text);
		options[index].setVisibility(View.VISIBLE);
	}

	/** 1, 2 or 3: the checked option (the first one unless another was chosen). */
	public int getCheckedOption() {
		for (int i = 0; i < options.length; i++) {
			if (options[i].isChecked()) {
				return i + 1;
			}
		}
		return 1;
	}

	/** Either argument may be null: the text or the listener set before stays. */
	public void setOkButton(String text, View.OnClickListener listener) {
		if (text != null) {
			ok.setText(text);
		}
		if (listener != null) {
			okListener = listener;
		}
		ok.setVisibility(View.VISIBLE);
	}

	public void setCancelButton(String text, View.OnClickListener listener) {
		if (text != null) {
			cancel.setText(text);
		}
		if (listener != null) {
			cancelListener = listener;
		}
		cancel.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		setOkButton(text, listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		setCancelButton(text, listener);
	}

	@Override
	public void onClick(View v) {
		View.OnClickListener listener = v == ok ? okListener : cancelListener;
		if (listener != null) {
			listener.onClick(v);
		}
		dismiss();
	}

	public void show() {
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
