/*
 * Earnings and settings menu built at runtime: each entry of the earn_money arrays becomes a row,
 * followed by three leaderboard rows and rows for rate, help, about, update, feedback, privacy and
 * agreement. Tapping an earning row shows its HTML description in a second scroll view, and btn_go
 * returns the chosen id to the caller with RESULT_OK; back closes the description first, then the
 * screen. Id 9 gets special handling: it opens ProductActivity when cash is enabled, and a user
 * who already has VIP gets a warning instead. Update checks go through UpdateChecker via the
 * overridden progress hooks.
 */
package org.zallatec.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.app.json.TopScoreActivity;
import org.zallatec.move2048.BaseActivity;
import org.zallatec.move2048.R;
import org.zallatec.utils.Prefs;
import org.zallatec.utils.UpdateChecker;

public class MoneyActivity extends BaseActivity implements View.OnClickListener {
	TextView diamondText;
	TextView coinsText;
	TextView descText;

	private LinearLayout listLayout;

	private ScrollView mainScroll;
	private ScrollView descScroll;

	String[] msgs;
	String[] describes;
	int[] ids;
	
	/**
	 * True while the description pane is shown; goBack uses it to choose between hiding the pane
	 * and finishing.
	 */
	private boolean showingDesc = false;
	/**
	 * Id of the row whose description is open, or -1 when none is; btn_go sends it as the id
	 * extra, so tapping it with nothing selected returns -1.
	 */
	int selectedId = -1;
	
	private UpdateChecker helper;
	@Override
	public final void setProgressVisible(boolean visible) { helper.check(visible); }
	@Override
	public final void initProgress() { helper = new UpdateChecker(this); }

	private void hideDesc() {
		logInfo("hideDesc:" + selectedId);
		showingDesc = false;
		selectedId = -1;

		descScroll.setVisibility(View.GONE);
		mainScroll.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);
		
		diamondText = (TextView) findViewById(R.id.tv_diamond);
		coinsText = (TextView) findViewById(R.id.tv_coins);
		descText = (TextView) findViewById(R.id.tv_desc);
		
		listLayout = (LinearLayout) findViewById(R.id.ll_main);
		mainScroll = (ScrollView) findViewById(R.id.sv_main);
		descScroll = (ScrollView) findViewById(R.id.sv_desc);
		
		Resources res = getResources();
		msgs = res.getStringArray(R.array.earn_money_msgs);
		describes = res.getStringArray(R.array.earn_money_describes);
		ids = res.getIntArray(R.array.earn_money_ids);

		// Names and ids are paired by index, so arrays of different lengths close the screen;
		// describes is checked on each tap instead.
		if (msgs.length != ids.length) { finish(); return; }
		
		findViewById(R.id.nav_back).setOnClickListener(this);
		findViewById(R.id.btn_return).setOnClickListener(this);
		findViewById(R.id.btn_go).setOnClickListener(this);

		// the ways to earn diamonds: a tap shows the description, btn_go returns the id
		for (int i = 0; i < msgs.length; i++) {
			ItemTag tag = new ItemTag();
			tag.index = i;
			tag.id = ids[i];
			addItem(msgs[i], this);
			// addItem appends the row as the last child, so it is read back by index to set its id
			// and tag.
			View item = listLayout.getChildAt(listLayout.getChildCount() - 1);
			// Every earning row shares the id ll_main, which is how onClick tells them from the
			// other rows; the ItemTag carries the array index and money id.
			item.setId(R.id.ll_main);
			item.setTag(tag);
		}

		// Rows are added for types 1 to 3; addTopScoreItem adds nothing for types outside 1 to 4.
		addTopScoreItem(1);
		addTopScoreItem(2);
		addTopScoreItem(3);
		
		addItem(getString(R.string.action_rate), new RateItemListener(this));
		
		addItem(getString(R.string.action_help), new HelpItemListener(this));

		addItem(getString(R.string.action_about), new AboutItemListener(this));

		addItem(getString(R.string.action_update), new UpdateItemListener(this));
		
		addItem(getString(R.string.action_feedback), new FeedbackItemListener(this));
		
		addItem(getString(R.string.user_privacy), new PrivacyItemListener(this));
		
		addItem(getString(R.string.user_agreement), new AgreementItemListener(this));
		
		initProgress();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The counts are refreshed on every resume, so values changed in screens opened from here
		// show on return.
		diamondText.setText("" + userStore.getDiamondCount());
		coinsText.setText("" + userStore.getRawCoins());
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	private void addItem(String txt, View.OnClickListener l) {
		// The row is inflated without a parent, so the params below size it: full width, wrapped
		// height and a 10 px top margin.
		View item = LayoutInflater.from(this).inflate(R.layout.settings_table_item, null);
		item.setBackgroundResource(R.drawable.list_default_selector);
   		((TextView)item.findViewById(R.id.tv_list_item)).setText(txt);
   		item.setOnClickListener(l);
   		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.bottomMargin = 0;
   		layout.topMargin = 10;
   		listLayout.addView(item, layout);
   	}

	private void addTopScoreItem(int type) {
		String title = null;
		switch (type) {
		case 1:
			title = getString(R.string.title_top_type1);
			break;
		case 2:
			title = getString(R.string.title_top_type2);
			break;
		case 3:
			title = getString(R.string.title_top_type3);
			break;
		case 4:
			title = getString(R.string.title_top_type4);
			break;
		default:
			return;
		}

		addItem(title, new TopScoreItemListener(this, type));
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if(viewId == R.id.btn_go) {
			logInfo("go:" + selectedId);

			// Id 9 with VIP already active warns and goes back instead of returning a result.
			if(selectedId == 9 && userStore.getVipState() > 0) {
				showWarning(getString(R.string.tip_isvip));
				goBack();
				
			} else {
				Intent data = new Intent();
				// The caller gets the earn_money_ids entry of the opened row, not its position in
				// the list.
				data.putExtra("id", selectedId);
				setResult(RESULT_OK, data);
				finish();
			}

		} else if(viewId == R.id.btn_return || viewId == R.id.nav_back) {
			goBack();
			
		} else if(viewId == R.id.ll_main) {
			Object tag = view.getTag();
			if(tag instanceof ItemTag) {
				ItemTag holder = (ItemTag)tag;
				
				// Id 9 skips the description pane: it opens ProductActivity when cash is enabled
				// and otherwise only shows a warning.
				if(holder.id == 9) {
					if(Prefs.isCashEnabled()) {
						ProductActivity.start(this);
						finish();
						return;
					} else {
						showWarning(getString(R.string.hint_no_alipay));
						return;
					}
				}
				
				int index = holder.index;
				
				// Guards against describes being shorter than msgs, which onCreate does not check;
				// such rows do nothing when tapped.
				if(index >= 0 && index < describes.length) {
					String desc = describes[index];

					selectedId = holder.id;
					showingDesc = true;
					
					logInfo("desc:" + selectedId);

					if(holder.id == 9 && userStore.getVipState() > 0) {
						showWarning(getString(R.string.tip_isvip));
						return;
					}
					
					@SuppressWarnings("deprecation")
					Spanned htmlContent = Html.fromHtml(desc);
					descText.setText(htmlContent);

					descScroll.setVisibility(View.VISIBLE);
					mainScroll.setVisibility(View.GONE);
				}
			} else  {
				showWarning("wrong type");
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through goBack, so an open description closes before the screen does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}
	
	private void goBack() {
		if(showingDesc) {
			hideDesc();
		} else {
			finish();
		}
	}

	/**
	 * Opens TopScoreActivity with the leaderboard type, 1 to 3 from the rows above, in the type
	 * extra.
	 */
	static void showTopScore(MoneyActivity activity, int type) {
		Intent intent = new Intent(activity, TopScoreActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	/**
	 * Per-row tag holding the index into msgs and describes and the matching earn_money_ids value.
	 */
	private final class ItemTag {
		public int index;
		public int id;//money type id
	}
}
