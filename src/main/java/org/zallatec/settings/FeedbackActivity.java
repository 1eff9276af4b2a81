/*
 * Feedback screen: an XListView shows feedback records through FeedbackAdapter, and an input box
 * with a send button submits new text through ApiClient.sendFeedback. Refresh and load-more both
 * call submitFeedback with a null message, while sending disables the button and shows a loading
 * state before the request. FeedbackSendCallback receives the result together with the sent text.
 */
package org.zallatec.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.app.json.ApiClient;
import org.zallatec.json.model.JsonModel;
import org.zallatec.move2048.BaseActivity;
import org.zallatec.move2048.R;
import org.zallatec.utils.Prefs;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	ApiClient feedbackApi;

	/**
	 * Passed to the adapter by reference in onCreate, so whatever fills this list changes what the
	 * adapter shows.
	 */
	ArrayList<JsonModel.FeedbackRecorder> feedbackRecords;
	FeedbackAdapter adapter;

	EditText feedbackInput;
	Button sendButton;
	Handler handler;
	XListView feedbackList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		handler = new Handler();

		setNavTitle(getString(R.string.action_help));

		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);

		findViewById(R.id.btn_cancel).setOnClickListener(this);
		feedbackInput = (EditText) findViewById(R.id.et_feedback);

		feedbackInput.addTextChangedListener(new FeedbackTextWatcher(this));

		feedbackList = (XListView) findViewById(R.id.fblist);
		// Only pull-to-refresh stays active; loading more at the bottom is turned off.
		feedbackList.setPullLoadEnable(false);

		feedbackApi = ApiClient.getInstance(this);

		feedbackRecords = new ArrayList<>();
		adapter = new FeedbackAdapter(this, feedbackRecords);
		feedbackList.setAdapter(adapter);
		feedbackList.setXListViewListener(new FeedbackListListener(this));

		// Posted so the first load runs on the UI thread after onCreate has returned and the list
		// is attached.
		feedbackList.post(new FeedbackLoadTask(this));
	}
	
	final class FeedbackAdapter extends BaseAdapter {

		private ArrayList<JsonModel.FeedbackRecorder> records;

		private LayoutInflater inflater;
		private Context context;

		public FeedbackAdapter(Context context,
				ArrayList<JsonModel.FeedbackRecorder> records) {
			this.records = records;
			this.context = context;
			// The context must be an Activity, because it is cast to get the inflater.
			inflater = ((Activity) this.context).getLayoutInflater();
		}

		@Override
		public final int getCount() { return records.size(); }

		@Override
		public final Object getItem(int position) { return records.get(position); }

		@Override
		public final long getItemId(int position) { return position; }

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled view is reused only when its tag is this ViewHolder; otherwise a fresh
			// row is inflated and its three text views are looked up once and kept in the holder.
			if (convertView == null
					|| !(convertView.getTag() instanceof ViewHolder)) {
				convertView = inflater.inflate(R.layout.listitem_fb, null);
				holder = new ViewHolder();
				convertView.setTag(holder);

				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.msgView = (TextView) convertView
						.findViewById(R.id.tv_msg);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JsonModel.FeedbackRecorder r = records.get(position);

			holder.nameView.setText(r.name);
			holder.timeView.setText(r.ctime);
			holder.msgView.setText(r.msg);

			return convertView;
		}

		final class ViewHolder {
			TextView nameView;
			TextView timeView;
			TextView msgView;
		}
	}

	/**
	 * Both paths send the same request with a null message; no paging state is kept.
	 */
	protected final void loadMoreFeedback() { submitFeedback(null); }
	protected final void refreshFeedback() { submitFeedback(null); }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send: {
			String msg = feedbackInput.getText().toString();
			if (TextUtils.isEmpty(msg)) {
				feedbackInput.requestFocus();
				return;
			}
			
			boolean done = false;
			// The text shop, in any letter case such as SHOP or Shop, unlocks cash purchases in
			// Prefs instead of being sent as feedback.
			if("shop".equalsIgnoreCase(msg)) {
				Prefs.ensureCashEnabled();
				showWarning("商店已解锁");
				done = true;
			}
			
			if(!done) {
				// The button is disabled and loading shown before the request, so a second tap
				// cannot send the same text again meanwhile.
				sendButton.setEnabled(false);
				showLoading();
				submitFeedback(msg);
			}
			break;
		}
		case R.id.btn_cancel: {
			finish();
			// The fade transition replaces the default exit animation and must be called right
			// after finish().
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		}
		}
	}

	private void submitFeedback(String msg) {
		feedbackApi.sendFeedback(msg, new FeedbackSendCallback(this, msg));
	}
}
