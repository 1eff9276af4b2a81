/*
 * Shows a paged leaderboard together with the user's own entry. rankType picks the board and
 * navType picks the tab. Each request passes a start/end window of ranks to
 * ApiClient.fetchTopScores, and a TopScoreCallback carrying that window and a reset flag receives
 * the reply. records is the same list object the RankAdapter reads, so any change to it needs
 * notifyDataSetChanged. Switching board or tab resets the window and reloads from the top.
 */
package org.app.json;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

import me.maxwin.view.XListView;

import org.zallatec.json.model.JsonModel;
import org.zallatec.board.Level;
import org.zallatec.move2048.BaseActivity;
import org.zallatec.move2048.R;
import org.zallatec.singleton.InstanceHolder;
import org.zallatec.utils.MyApp;
import org.zallatec.utils.Prefs;

public class TopScoreActivity extends BaseActivity implements View.OnClickListener
{
	public static void start(Activity a, int type){
		Intent i = new Intent(a, TopScoreActivity.class);
		i.putExtra("type", type);
		a.startActivity(i);
	}
	
	/**
	 * Board shown: the menu button cycles 1, 2 and 3. Board 3 shows share counts and hides the
	 * tabs, and 4 only sets a title. Any other value leaves the title as it was.
	 */
	public int rankType = 0;
	/**
	 * Tab selected: 1 is btn_nav_daily, 2 is btn_nav_oneday, 3 is btn_nav_total, 100 is
	 * btn_nav_bonus, and -1 hides the tab group.
	 */
	public int navType = 1;
	private String nickname;
	/**
	 * Rows per request. loadedStart and loadedEnd bound the window already held in records:
	 * loadMoreRecords continues from loadedEnd, and refreshRecords pages back from loadedStart.
	 */
	long pageSize = 30L;
	long loadedStart = 0;
	long loadedEnd = 0;
	
	/**
	 * The user's rank from the last reply. It is -1 until a reply arrives, and resetMyEntry sets
	 * it to 0.
	 */
	private long myRank = -1;
	
	ArrayList<JsonModel.TopRecorder> records;
	
	ApiClient presenter;
	
	XListView listView;
	
	Handler handler;
	
	RankAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.top_score_layout);
		
		listView = (XListView)this.findViewById(R.id.toplist);
		// Loading more stays off until there are rows to extend.
		listView.setPullLoadEnable(false);
		
		presenter = ApiClient.getInstance(this);
		
		records = new ArrayList<JsonModel.TopRecorder>();
		adapter = new RankAdapter(this, records);
		listView.setAdapter(adapter);
		
		handler = new Handler();
		
		Intent intent = getIntent();
		// A missing extra falls back to board 1.
		rankType = intent.getIntExtra("type", 1);
		
		// updateTitle runs first because board 3 sets navType to -1, which selectNavTab then turns
		// into a hidden tab group.
		updateTitle();
		selectNavTab();

		listView.setXListViewListener(new TopScoreListListener(this));
		// Posting defers the first load until after onCreate has returned.
		listView.post(new TopScoreRefreshTask(this));
		
		findViewById(R.id.btn_set_name).setOnClickListener(this);
		findViewById(R.id.btn_my_rank).setOnClickListener(this);
		findViewById(R.id.nav_menu).setOnClickListener(this);
		findViewById(R.id.tv_ad_link).setOnClickListener(this);
		
		findViewById(R.id.btn_nav_daily).setOnClickListener(this);
		findViewById(R.id.btn_nav_total).setOnClickListener(this);
		findViewById(R.id.btn_nav_bonus).setOnClickListener(this);
		findViewById(R.id.btn_nav_oneday).setOnClickListener(this);
	}
	
	private void selectNavTab() {
		View rg = findViewById(R.id.btn_nav_radiogroup);
		// This is the default for any navType not listed, which also leaves the group's visibility
		// unchanged.
		int id = R.id.btn_nav_total; 
		
		switch (navType) {
		case -1:
			rg.setVisibility(View.GONE);
			id = R.id.btn_nav_total;
			break;
			
		case 1:
			rg.setVisibility(View.VISIBLE);
			// Showing the daily tab also records the second board level as unlocked in Prefs.
			Prefs.markBoardUnlocked(Prefs.BoardLevel.second);
			id = R.id.btn_nav_daily;
			break;
			
		case 2:
			rg.setVisibility(View.VISIBLE);
			id = R.id.btn_nav_oneday;
			break;
		case 3:
			rg.setVisibility(View.VISIBLE);
			id = R.id.btn_nav_total;
			break;
			
		case 100:
			rg.setVisibility(View.VISIBLE);
			id = R.id.btn_nav_bonus;
			break;
			
		default:
			break;
		}
		
		((RadioButton)findViewById(id)).setChecked(true);
	}
	
	private void updateTitle(){
		int tid = 0;
		int topTitle = R.string.top_head_score;
		
		switch (rankType) {
		case 1:
			tid = R.string.title_top_type1;
			break;
		case 2:
			tid = R.string.title_top_type2;
			break;
		case 3:
			tid = R.string.title_top_type3;
			topTitle = R.string.top_head_share;
			// The share board has no period tabs.
			navType = -1;
			break;
		case 4:
			tid = R.string.title_top_type4;
			topTitle = R.string.top_head_score;
			
			break;
		default:
			// An unknown board returns here, leaving the title, heading and daily label untouched.
			return;
		}
		
		setNavTitle( getString(tid) );
		((TextView)findViewById(R.id.tv_top_title_score)).setText(topTitle);
		
		updateDailyLabel();
	}
	
	@Override
	protected void onDestroy(){
    	super.onDestroy();
    }
	
	@Override
	public void onBackPressed() {
		this.finish();
	}
	
	final void loadMoreRecords() {
		// Asks for the page after the loaded window without clearing the list: loadedEnd 30 with
		// pageSize 30 requests 30..60.
		requestRecords(loadedEnd, (loadedEnd + pageSize), false);
	}

	private void reloadList(){
		showLoading();
		// Zeroing loadedStart makes refreshRecords take its first-page branch, which also clears
		// the list.
		loadedStart = 0;
		
		refreshRecords();
	}
	
	final void refreshRecords(){
		boolean needReset = false;
		long pStart = 0;
		long pEnd = 0;
		// At the top, this fetches 0..pageSize and wipes the list and the user's entry. Otherwise
		// it fetches the page just above the window, clamped at 0: loadedStart 45 gives 15..45,
		// and loadedStart 20 gives 0..20.
		if (loadedStart <= 0){
			pEnd = pStart + pageSize;
			resetMyEntry();
			needReset = true;
		} else {
			pStart = loadedStart - pageSize;
			if (pStart < 0){
				pStart = 0;
			} 
			pEnd = loadedStart;
		}
		
		requestRecords(pStart, pEnd, needReset);
	}

	private void requestRecords(long pStart, long pEnd, boolean needReset) {
		// navType and rankType are read at call time, so they must already be set before a reload
		// is requested.
		presenter.fetchTopScores(navType, rankType, pStart, pEnd, new TopScoreCallback(this, needReset, pStart, pEnd));
	}

	final void showResponse(final JsonModel.TopResponseData rsp){
		// Nothing is shown without the user's own entry.
		if (rsp == null || rsp.my == null)
			return;
		
		myRank = rsp.pos;
		// A rank of 0 or below, like the placeholder from resetMyEntry, shows "?".
		if (myRank > 0)
			((TextView)findViewById(R.id.tv_myrank)).setText(rankTitle(myRank));
		else 
			((TextView)findViewById(R.id.tv_myrank)).setText("?");
		
		//显示名称
		showNickname(rsp.my.name);
		
		TextView tv_mynumbers = (TextView) findViewById(R.id.tv_mynumber);
		TextView tv_myscores = (TextView) findViewById(R.id.tv_myscore);

		// The share board fills format strings with the counts. Other boards show the level title
		// followed by the number in brackets, and the score with grouping separators, e.g. 12345
		// becomes 12,345.
		if (rankType == 3){
			tv_mynumbers.setText(getString(R.string.top_my_number_share, rsp.my.number));
			tv_myscores.setText(getString(R.string.top_my_score_share, rsp.my.score));
		} else {
			tv_mynumbers.setText(String.format("%s[%d]", Level.getTitle(this, rsp.my.number), rsp.my.number) );
			tv_myscores.setText( String.format("%1$,d", rsp.my.score) );
		}
		
		//显示用户头像
		final ImageView imgView = (ImageView) findViewById(R.id.iv_myavatar);
		loadAvatar(imgView, rsp.my.avatar);
		
		// The avatar URL is cached only when present, so an empty reply keeps the last one stored.
		if (!TextUtils.isEmpty(rsp.my.avatar)) 
			Prefs.putString("url_my_avatar", rsp.my.avatar);
		
		// A tab name from the server replaces the daily label. It is written to Prefs only when it
		// differs, so updateDailyLabel can show it before the next reply.
		if (rsp.tname != null && !TextUtils.isEmpty(rsp.tname)){
			((RadioButton)findViewById(R.id.btn_nav_daily)).setText(rsp.tname);
			if (!Prefs.getString("top_dtype_name").equalsIgnoreCase(rsp.tname))
				Prefs.putString("top_dtype_name", rsp.tname);
		} 
	}
	
	private void updateDailyLabel(){
		RadioButton b = ((RadioButton)findViewById(R.id.btn_nav_daily));
		String sn = Prefs.getString("top_dtype_name");
		// Uses the built-in daily label until a name has been cached.
		b.setText( TextUtils.isEmpty(sn) ? getString(R.string.top_date_type_daily) : sn);
	}
	
	/** 显示名称 **/
	final void showNickname(String nick) {
		nickname = nick;
		// The name is saved only when it is non-empty and differs from the stored one. The label
		// goes through nameOrDefault, so an empty name still gets text.
		if (!TextUtils.isEmpty(nickname) && !nickname.equals(ApiClient.getSavedName())) 
			ApiClient.saveUserName(nickname);
		((TextView)findViewById(R.id.tv_mynick)).setText( presenter.nameOrDefault(nick) );
	}
	
	/** on_click listener **/
	@Override
	public void onClick(View v){
		if (v == null) return; 
		
		// Taps that come too close together are ignored.
		if (isRapidClick())
			return; 
		
		switch(v.getId())
		{
			case R.id.nav_back:
				finish();
				return;
				
			case R.id.nav_menu:
				// Each tap resets the tab to daily and moves to the next board: 1 goes to 2, 2
				// goes to 3, and 3 or any other value goes to 1.
				navType = 1;
				switch (rankType) {
				case 1:
					rankType = 2;
					break;
				case 2:
					rankType = 3;
					break;
					
				case 3:
					rankType = 1;
					break;

				default:
					rankType = 1;
					break;
				}
				updateTitle();
				selectNavTab();
				reloadList();
				return;
				
			case R.id.btn_nav_total:
				navType = 3;
				selectNavTab();
				reloadList();
				return;
				
			case R.id.btn_nav_daily:
				navType = 1;
				selectNavTab();
				reloadList();
				return;
				
			case R.id.btn_nav_oneday:
				navType = 2;
				selectNavTab();
				reloadList();
				return;
			
			case R.id.btn_nav_bonus:
				navType = 100;
				selectNavTab();
				reloadList();
				return;
			
			case R.id.tv_ad_link:
				// This link only obtains the shared InstanceHolder.
				InstanceHolder.getInstance();
				break;
				
			case R.id.btn_set_name:
				presenter.showNameDialog(false, nickname, this, new TopScoreNameCallback(this));
				break;
				
			case R.id.btn_my_rank:
				// Before any reply myRank is -1, so there is no position to jump to.
				if (myRank < 0) {
					showError(getString(R.string.hint_update_error));
					return;
				}
				showLoading();

				// Starts the window nine places before the user's rank and replaces the list: rank
				// 50 requests 41..71, while rank 5 clamps to 0..30.
				long st = myRank - 9;
				st = st < 0 ? 0 : st;
				
				requestRecords(st, (st + pageSize), true);
				break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.top_score, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)  {
		switch (item.getItemId()) {
		case R.id.action_top1:
			rankType = 1;
			updateTitle();
			// Menu items change only the board, and the tab stays as it was. The list view's own
			// refresh starts the reload.
			listView.startRefresh();
			return true;

		case R.id.action_top2:
			rankType = 2;
			updateTitle();
			listView.startRefresh();
			return true;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void resetMyEntry(){
		// Placeholder entry: pos 0 makes the rank read "?", and the name shows as "???". The list
		// and the window are cleared along with it.
		JsonModel.TopResponseData adata = new JsonModel.TopResponseData();
		adata.pos=0;
		adata.my = new JsonModel.TopRecorder();
		
		adata.my.name = "???";
		adata.my.number = 0;
		adata.my.score = 0;
		adata.my.pos = 0;
		adata.my.uid = "0";
		
		records.clear();
		loadedStart = 0;
		loadedEnd = 0;
		listView.setPullLoadEnable(false);
		adapter.notifyDataSetChanged();
		showResponse(adata);
	}
	
	public final String rankTitle(long rank){
		String[] ranks = getResources().getStringArray(R.array.rank_titles);

		// Ranks up to the array length use its entries, with rank 1 as the first entry. Larger
		// ranks use a formatted string; with 3 entries, rank 4 becomes top_rank_detail filled with
		// 4. Callers pass 1-based ranks.
		return rank > ranks.length ? getString(R.string.top_rank_detail, rank) : ranks[(int) (rank -1)];
	}
	
	static void showLoadError(TopScoreActivity activity) {
		// Both indicators are stopped because the failed request may have been a refresh or a
		// load-more.
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		activity.showError(activity.getString(R.string.hint_update_error));
	}
	
	/**
	 * Adapter over the activity's records list, which it holds by reference. Rows are bound
	 * through RankAdapter and ViewHolder.
	 */
	final class RankAdapter extends BaseAdapter
	{
		private ArrayList<JsonModel.TopRecorder> records;
		private LayoutInflater inflater;
		private Context context;
		
		public RankAdapter(Context context, ArrayList<JsonModel.TopRecorder> records)
		{
			this.records = records;
			this.context = context;
			inflater = ((Activity) this.context).getLayoutInflater();
		}

		@Override
		public final int getCount()
		{
			return records.size();
		}

		@Override
		public final Object getItem(int position)
		{
			return records.get(position);
		}

		@Override
		public final long getItemId(int position)
		{
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			
			// A recycled row is reused only if it carries a ViewHolder; otherwise a fresh row is
			// inflated.
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder) ) 
			{
				convertView = inflater.inflate(R.layout.toplist_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				
				holder.rank = (TextView)convertView.findViewById(R.id.top_rank);
				holder.name = (TextView)convertView.findViewById(R.id.top_name);
				holder.score = (TextView)convertView.findViewById(R.id.top_score);
				holder.number = (TextView)convertView.findViewById(R.id.top_number);
				holder.avatar = (ImageView)convertView.findViewById(R.id.top_avatar);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			JsonModel.TopRecorder rec = records.get(position);
			
			holder.rank.setText(rankTitle(rec.pos));
			
			holder.name.setText(rec.name);
			int rankColor = Color.WHITE;
			int nameColor = Color.WHITE;
			
			// Ranks 1 to 10 get a gold rank. Name colours differ for 1, 2 and 3 and are green for
			// 4 to 10, while other ranks stay white.
			switch ((int)rec.pos) {
			case 1:
				nameColor = 0xFFFF00FF;
				rankColor = 0xFFFFD700;
				break;
			case 2:
				nameColor = 0xFFDD33FF;
				rankColor = 0xFFFFD700;
				break;
			case 3:
				nameColor = 0xFFBB55FF;
				rankColor = 0xFFFFD700;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				nameColor = 0xFF30EE30;
				rankColor = 0xFFFFD700;
				break;
			}
			holder.rank.setTextColor(rankColor);
			holder.name.setTextColor(nameColor); 
			
			holder.number.setText(rec.number + "");
			holder.score.setText(String.format("%1$,d", rec.score));
			
			// Compares uids with the session to tint the user's own row. Every branch sets a
			// background so recycled rows don't keep an old tint.
			if (!TextUtils.isEmpty(presenter.session.uid) && presenter.session.uid.equals(rec.uid)) {
				convertView.setBackgroundColor(0xB0800000);
			} else 
				convertView.setBackgroundColor(0x50000000);
			
			// Numbers above 1024 are shown in gold, and both branches set a colour for the same
			// recycling reason.
			if (rec.number > 1024) {
				holder.number.setTextColor(0xFFFFD700);
			} else {
				holder.number.setTextColor(0xFFFFFFFF);
			}
			
			loadAvatar(holder.avatar, rec.avatar);
			
			return convertView;
		}

		final class ViewHolder
		{
			TextView rank;
			TextView name;
			TextView score;
			TextView number;
			ImageView avatar;
		}
	}
	
	private void loadAvatar(final ImageView avatar, String url) {
		// On the www channel, avatars are never fetched and the default image is shown.
		if (MyApp.isWwwChannel())
			url = null;
		
		if (TextUtils.isEmpty(url)) {
			Picasso.with(this).load(R.drawable.avatar).into(avatar);
			// The listener is cleared because row views are recycled and could otherwise keep an
			// earlier row's listener.
			avatar.setOnClickListener(null);
		} else {
			// Remote avatars are resized to 128x128 and show the default while loading. Tapping
			// one passes the URL to a BigImageClickListener.
			Picasso.with(this).load(url).placeholder(R.drawable.avatar).resize(128, 128).into(avatar);
			avatar.setOnClickListener(new BigImageClickListener(this, url));
		}
	}
}
