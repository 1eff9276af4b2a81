/*
 * Base screen for activities with pop-up menu layers: it turns button clicks into layer switches,
 * help pages, leaderboards and app launches, and shows loading dialogs, toasts and message dialogs
 * through small Runnable tasks run on the UI thread. Online config, the more-games list and their
 * timing live in static fields shared by every instance and filled by the callback classes.
 * layerManager is never assigned here; messages from animated layers reach it through WeakHandler
 * and dispatchMessage, and subclasses hook in through postClick and onTestResult.
 */
package org.zallatec.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.sephiroth.android.library.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import cn.elmeto.auth.callback.AuthSdk;
import com.githang.statusbar.StatusBarCompat;
import com.notice.toast.ToastConstants;
import org.zallatec.board.guide.GuideGameActivity;
import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.app.json.TopScoreActivity;
import org.zallatec.json.model.JsonModel;
import org.zallatec.move2048.R;
import org.zallatec.quota.DailyQuota;
import org.zallatec.settings.HtmlActivity;
import org.zallatec.singleton.InstanceHolder;
import org.zallatec.utils.DiamondManager;
import org.zallatec.utils.MarketLauncher;
import org.zallatec.utils.Misc;
import org.zallatec.utils.MyApp;
import org.zallatec.utils.Prefs;
import org.zallatec.utils.update.UpdateDownloader;

public class PopMenuActivity extends Activity {
	
	/**
	 * Wall-clock time in ms of the last config request; -1 makes the first loadOnlineConfig call
	 * fetch.
	 */
	public static long lastConfigTime = -1;
	
	/**
	 * Shared config, set from saved preferences, built-in defaults or OnlineConfigCallback.
	 */
	public static JsonModel.OnlineConfigData onlineConfig;
	/**
	 * Per-instance guard against overlapping config requests; OnlineConfigCallback clears it on
	 * either outcome.
	 */
	boolean configRequesting = false;
	
	/**
	 * Not assigned in this class; only onBackPressed checks it for null, so it must be set before
	 * clicks, messages or the show methods use it.
	 */
	public PopLayerManager layerManager;
	
	private ProgressDialog loadingDialog;
	
    public ApiClient apiClient;
    public DiamondManager userStore;
    public static Misc dataCache;
	
    /**
     * The loading dialog stays up until TokenCallback hides it, which it skips when the activity
     * is finishing.
     */
    protected final void requestToken() {
    	// 显示 菊花 转啊转
        showLoading();
        apiClient.requestAppToken(new TokenCallback(this));
    }
    
    /**
     * Hook run on the UI thread by ShowTestDialogTask with the config's test value; empty here.
     */
    protected void onTestResult(int state) {
    	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 6666 is handled; any other result is ignored.
        switch (requestCode) {
        case 6666:
			AuthSdk.loadAuthStatus();
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
    	dismissProgressDialog();
        super.onDestroy();
    }
    
    
    protected void postClick(View btn) {
    	
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.nav_background));
        MyApp.getInstance().initSdks();
        this.apiClient = ApiClient.getInstance(this);
        this.userStore = DiamondManager.getInstance(this);
        // Created once and kept in a static field, so later activities reuse the same instance.
        if (dataCache == null) {
        	dataCache = new Misc();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
		InstanceHolder.getInstance();
        AuthSdk.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
		InstanceHolder.getInstance();
		// 令牌
		String token = apiClient.getUid();
		// The uid is passed on only when non-empty.
		if (!TextUtils.isEmpty(token)) {
			AuthSdk.setUid(token);
		}
		AuthSdk.onResume(this);
    }
    
    public static void reportEvent() {
        InstanceHolder.getInstance();
    }
    
    @Override
    public void onBackPressed() {
        // While a layer is shown, back steps to the previous layer, or closes the pop-up when
        // there is none, instead of leaving the activity.
        if (layerManager != null && layerManager.isShowing()) {
            layerManager.goToLayer(-1);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Processes message and routes it to layer manager.
     * 
     * @param msg
     *            The message to pass to the layer manager.
     */
    protected final void dispatchMessage(Message msg) {
        layerManager.dispatchMessage(msg);
    }

    
    /**
     * Any exception from opening the market page is shown as an error toast with its message.
     */
    public final void startApp(String pname, String refer) {
        try {
            MarketLauncher.openMarket(this, pname, refer);
            InstanceHolder.getInstance();
        } catch (Exception e) {
            showError(e.getMessage());
        }
    }
    
    protected final void showTopSelect() {
    	layerManager.goToLayer(R.layout.pop_menu_top_select);
    }
    
	/**
	 * loadOnlineConfig guarantees a non-null config; a fetch it starts only affects later calls,
	 * since the answer arrives asynchronously.
	 */
	protected final boolean isMoreGameEnabled() {
		loadOnlineConfig();
		return onlineConfig.moreGame == 1;
	}
    
	protected final boolean isMergeFree() {
    	loadOnlineConfig();
    	// True when mergeNoLimit is 0, which includes the built-in default.
    	return onlineConfig.mergeNoLimit == 0;
    }
	
	/**
	 * Restores the config from preferences if none is in memory, falls back to defaults, then
	 * starts a fetch when none is in flight and the last request is over an hour old (60 * 60 *
	 * 1000 = 3,600,000 ms). Example: last request at 1,000,000 and now 3,700,000 gives 2,700,000,
	 * so no fetch.
	 */
	protected final void loadOnlineConfig() {
		if (onlineConfig == null) {
			String cfg = Prefs.getStringOrDefault("online_cfg", "");
			if (!TextUtils.isEmpty(cfg)) {
				JsonModel.OnlineConfigData cfgData = GsonHolder.getGson().fromJson(cfg, JsonModel.OnlineConfigData.class);
				if (cfgData != null) {
					onlineConfig = cfgData;
				}
			}
		}
		// Defaults are used only when nothing was saved or parsing gave null; they are not written
		// to preferences.
		if (onlineConfig == null) {
			onlineConfig = new JsonModel.OnlineConfigData();
			onlineConfig.moreGame = 0;
			onlineConfig.mergeNoLimit = 0;
			onlineConfig.rewardAdLimit = 60;
		}
		long now = System.currentTimeMillis();
		if (!configRequesting && now - lastConfigTime > 60 * 60 * 1000) {
			configRequesting = true;
			apiClient.fetchOnlineConfig(new OnlineConfigCallback(this, now));
		}
	}
	
	/**
	 * Static, so the 500 ms click debounce spans all instances.
	 */
	private static long lastClickTime = 0;
    
	/**
	 * 按钮被点击
	 * 
	 * @param view 被点击的按钮对象
	 */
    public void click(View view) {
    	
    	boolean limit = false;
    	// Clicks under 500 ms after the last accepted one are dropped without moving
    	// lastClickTime: accepted at 1000, a click at 1300 is dropped and one at 1550 is accepted.
    	// Dropped clicks skip postClick too.
    	if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
    		limit = true;
    	} else {
    		lastClickTime = SystemClock.elapsedRealtime();
    	}
    	if (limit) {
    		return;
    	}
    	
    	switch (view.getId()) {
		
		// The number passed to TopScoreActivity follows the button: 1, 2 or 3.
		case R.id.btn_top_1: {
			InstanceHolder.getInstance();
			TopScoreActivity.start(this, 1);
			break;
		}
		case R.id.btn_top_2: {
			InstanceHolder.getInstance();
			TopScoreActivity.start(this, 2);
			break;
		}
		case R.id.btn_top_3: {
			InstanceHolder.getInstance();
			TopScoreActivity.start(this, 3);
			break;			
		}
    	
    	case R.id.btn_help_title_1:
    	case R.id.btn_help_title_2:
    	case R.id.btn_help_title_3:
    	case R.id.btn_help_title_4:
    	case R.id.btn_help_title_5: {
    		
    		int titleId = -1;
    		String body = "";
    		// Drawable resource ids are formatted into the help text as numbers; help 4 and 5 take
    		// no arguments.
    		switch (view.getId()) {
    		case R.id.btn_help_title_1:
    			titleId = R.string.help_title_1;
    			body = getString(R.string.help_msg_1, 
    					R.drawable.help_1_1, 
    					R.drawable.help_1_2
    					);
    			break;
    		case R.id.btn_help_title_2:
    			titleId = R.string.help_title_2;
    			body = getString(R.string.help_msg_2, 
    					R.drawable.help_2_1
    					);
    			break;
    		case R.id.btn_help_title_3:
    			titleId = R.string.help_title_3;
    			body = getString(R.string.help_msg_3, 
    					R.drawable.help_3_1,
    					R.drawable.help_3_2, 
    					R.drawable.help_3_3
    					);
    			break;
    		case R.id.btn_help_title_4:
    			titleId = R.string.help_title_4;
    			body = getString(R.string.help_msg_4);
    			break;
    		case R.id.btn_help_title_5:
    			titleId = R.string.help_title_5;
    			body = getString(R.string.help_msg_5);
    			break;
    		}

    		HtmlActivity.launch(this, body, getString(titleId));
    		break;
    	}

    	case R.id.btn_pop_exit: {
    		finish();
    		break;
    	}
    	
    	case R.id.btn_pop_return: {
			// 回退
    		layerManager.goToLayer(-1);
    		break;
    	}
    	
    	case R.id.btn_pop_more_game: {	// 更多游戏
			InstanceHolder.getInstance();
			layerManager.goToLayer(R.layout.pop_menu_more_games);
    		break;
    	}

    	case R.id.btn_help_guide_0: {
            GuideGameActivity.start(this, 1);
    		break;
    	}

    	case R.id.btn_help_guide_1: {
    		// The second guide opens only when Prefs.hasReached128() is true; otherwise a message
    		// dialog is shown.
    		boolean opened = Prefs.hasReached128();
    		if (opened) {
            	GuideGameActivity.start(this, 2);
    		} else {
        		showMessageDialog("温馨提示", "至少合成128，才能查看更多技巧演示");
    		}
    		break;
    	}
    	
    	case R.id.btn_prog_2:
    	case R.id.btn_prog_0:
    	case R.id.btn_prog_1:
    	case R.id.btn_prog_ask:
    	case R.id.btn_prog_shudu:
    	case R.id.btn_prog_llk:
    	case R.id.btn_prog_2048: {
      		int index = -1;
      		// Buttons prog_0 to prog_2 map to indexes 0 to 2 of the loaded games list; the others
      		// open the market for a fixed package and leave index at -1, so openMoreGame is
      		// skipped.
      		switch (view.getId()) {
        	case R.id.btn_prog_1: index = 1; break;
        	case R.id.btn_prog_0: index = 0; break;
        	case R.id.btn_prog_2: index = 2; break;
        	case R.id.btn_prog_2048: InstanceHolder.getInstance(); startApp("org.zallatec.move2048", "huawei"); break;
        	case R.id.btn_prog_ask: InstanceHolder.getInstance(); startApp("cn.elmeto.amask", "huawei"); break;
        	case R.id.btn_prog_shudu: InstanceHolder.getInstance(); startApp("cn.elmeto.shudu", "huawei"); break;
        	case R.id.btn_prog_llk: InstanceHolder.getInstance(); startApp("cn.elmeto.am3dlianlian", "huawei"); break;
        	default: break;
        	}

      		if (index >= 0) {
      			openMoreGame(index);
      		}
    		break;
    	}
    	
    	default: {
    		break;
    	}

    	} 

        // Runs for every click that passed the debounce, including ids no case matched.
        postClick(view);
    	
    }
    
    /**
     * Does nothing until the games list is loaded or when index is past its end. A non-empty
     * apkUrl is downloaded first; otherwise a non-empty pkg opens the market; with neither,
     * nothing opens.
     */
    void openMoreGame(int index) {
		if (moreGamesData != null && moreGamesData.games != null && index < moreGamesData.games.size()) {
			JsonModel.MoreGameInfo info = moreGamesData.games.get(index);
			if (!TextUtils.isEmpty(info.apkUrl)) {
				UpdateDownloader.download(this, info.apkUrl);
			} else if (!TextUtils.isEmpty(info.pkg)) {
				startApp(info.pkg, "huawei");
			} 
			InstanceHolder.getInstance();
		}
    }
    
    protected final void showHelpMenu() {
        layerManager.goToLayer(R.layout.pop_menu_help);
    }

    /**
     * Set by MoreGamesCallback and never cleared in this class, so showMoreGames fetches only
     * while it is null.
     */
    public static JsonModel.MoreGamesData moreGamesData;
    
    /**
     * Binds each game's name, description and icon into listitem_moregame rows.
     */
    private static final class MoreGamesAdapter extends BaseAdapter {
    	
    	private ArrayList<JsonModel.MoreGameInfo> items;
    	private LayoutInflater inflater;
    	private Context appContext;
    	
    	public MoreGamesAdapter(Activity activity, ArrayList<JsonModel.MoreGameInfo> items) {
			super();
			this.items = items;
	    	inflater = activity.getLayoutInflater();
	    	// Picasso gets the application context, not the activity.
	    	appContext = activity.getApplication();
		}
    	
    	public final void setItems(ArrayList<JsonModel.MoreGameInfo> items) {
    		this.items = items;
    		notifyDataSetChanged();
    	}
    	
		@Override
		public final int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public final Object getItem(int position) {
			// Returns null for positions past the end instead of throwing.
			if (items != null && position < items.size()) {
				return items.get(position);
			} else {
				return null;
			}
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View view, ViewGroup gparent) {
			ViewHolder holder;
			// A recycled view is reused only when its tag is a ViewHolder; otherwise a fresh row
			// is inflated, as when there is no view.
			if (view != null) {
				if (view.getTag() instanceof ViewHolder) {
					holder = (ViewHolder) view.getTag();
				} else {
					view = inflater.inflate(R.layout.listitem_moregame, null);
					holder = new ViewHolder();
					view.setTag(holder);
					holder.nameView = (TextView) view.findViewById(R.id.tv_name_prog_0);
					holder.descView = (TextView) view.findViewById(R.id.tv_desc_prog_0);
					holder.iconView = (ImageView) view.findViewById(R.id.icon_prog_0);
				}
			} else {
				view = inflater.inflate(R.layout.listitem_moregame, null);
				holder = new ViewHolder();
				view.setTag(holder);
				holder.nameView = (TextView) view.findViewById(R.id.tv_name_prog_0);
				holder.descView = (TextView) view.findViewById(R.id.tv_desc_prog_0);
				holder.iconView = (ImageView) view.findViewById(R.id.icon_prog_0);
			}
			JsonModel.MoreGameInfo data = items.get(position);
			holder.nameView.setText(data.name);
			holder.descView.setText(data.desc);
			String icon = data.getIconUrl();
			// An empty icon URL loads the bundled icon, which is also the placeholder while a URL
			// loads.
			if (!TextUtils.isEmpty(icon)) {
				Picasso.with(appContext).load(icon).placeholder(R.drawable.icon).fit().into(holder.iconView);
			} else {
				Picasso.with(appContext).load(R.drawable.icon).placeholder(R.drawable.icon).fit().into(holder.iconView);
			}
			return view;
		}
		
		 final class ViewHolder {
		        TextView nameView;
		        TextView descView;
		        ImageView iconView;
		 }
    	
    }
    
    private AdapterView.OnItemClickListener itemClickListener = null;
    /**
     * Handler whose messages reach dispatchMessage and then the layer manager.
     */
    protected WeakHandler handler = new WeakHandler(this);
    
    /**
     * Holds the activity weakly; a message that arrives after the activity is collected is
     * dropped.
     */
    private static final class WeakHandler extends Handler {
        
    	private final WeakReference<PopMenuActivity> activityRef;

        public WeakHandler(PopMenuActivity activity) {
            this.activityRef = new WeakReference<PopMenuActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            PopMenuActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.dispatchMessage(msg);
        }

    }
    
    /**
     * Created on the first refresh and reused; later refreshes only swap its list.
     */
    private MoreGamesAdapter moreGamesAdapter = null;
    
	/**
	 * Fills list_moregame; while the online more-games layer is not inflated yet, tries again
	 * shortly.
	 */
	void refreshMoreGamesList() {
		if (moreGamesData != null) {
			// adapt
			if(moreGamesAdapter == null) {
				moreGamesAdapter = new MoreGamesAdapter(this, moreGamesData.games);
			} else {
				moreGamesAdapter.setItems(moreGamesData.games);
			}
			
			// title
			String gameTitle = moreGamesData.title;
			View tvGamesTitle = findViewById(R.id.tv_title_more_game);
			if (tvGamesTitle != null && tvGamesTitle instanceof TextView) {
				((TextView) tvGamesTitle).setText(gameTitle);
			}
			
			ListView listView = (ListView) findViewById(R.id.list_moregame);
			// An animated layer switch is still under way: fill the list once the layer is in.
			if (listView == null) {
				// Retries every 100 ms while the activity is not finishing and a layer is shown;
				// once the pop-up closes, the retries stop.
				if (!isFinishing() && layerManager.isShowing()) {
					getWindow().getDecorView().postDelayed(new RefreshMoreGamesListRunnable(this), 100);
				}
				return;
			}
			listView.setAdapter(moreGamesAdapter);
			
			// click
			if (itemClickListener == null) {
				itemClickListener = new MoreGameItemClickListener(this);
			}
			listView.setOnItemClickListener(itemClickListener);
		}
	}

	/**
	 * With no cached list, the loading dialog shows while fetching, and MoreGamesCallback opens
	 * the layer once data arrives.
	 */
	protected final void showMoreGames() {
		InstanceHolder.getInstance();
		if (moreGamesData == null) {
			// 先加载列表, 回调里再显示
			showLoading();
			apiClient.fetchMoreGames(new MoreGamesCallback(this));
			return;
		}
		showMoreGamesOnline();
	}

	/**
	 * The layer switch may be deferred by an exit animation, so the list view may not exist yet
	 * and refreshMoreGamesList retries.
	 */
	protected final void showMoreGamesOnline() {
		InstanceHolder.getInstance();
		layerManager.goToLayer(R.layout.pop_menu_more_games_online);
		refreshMoreGamesList();
	}
   	
    /**
     * Posted through runOnUiThread, so callers on any thread may use it.
     */
    public final void showMessageDialog(String title, String msg) {
    	runOnUiThread(new ShowMessageDialogTask(this, title, msg));
    }
   	
    /**
     * Called on the UI thread by ShowLoadingTask, where hideLoading runs the dismissal at once, so
     * any earlier dialog is closed before the new indeterminate, cancelable one replaces it.
     */
    public final void showProgressDialog() {
    	if (isFinishing()) {
    		return;
    	}
    	hideLoading();
    	loadingDialog = ProgressDialog.show(this, null, getString(R.string.hint_connecting), true, true);
	}

    public final void dismissProgressDialog() {
		// Skipped once the activity is finishing, until onDestroy (destroyed by then) dismisses it.
		if (isFinishing() && !isDestroyed()) {
			return;
		}
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			} 
			loadingDialog = null;
		}
	}
	
	/**
	 * runOnUiThread runs the task at once on the UI thread and posts it from any other thread.
	 */
	public final void showLoading() {
		runOnUiThread(new ShowLoadingTask(this));
	}

	public final void hideLoading() {
		runOnUiThread(new HideLoadingTask(this));
	}

    public final void showNotification(String message, ToastConstants.Style style, int gravity) {
    	runOnUiThread(new ShowNotificationTask(this, message, style, gravity));
    }
    
    /**
     * Cancels toasts through ToastConstants.cancelAll on the UI thread.
     */
    public final void resetPopup() {
    	runOnUiThread(new ResetPopupTask(this));
    }
    
    /**
     * Error and warning toasts both sit at vertical centre but differ in style; notices go to the
     * top and successes to the bottom.
     */
    public final void showError(final String message) {
    	showNotification(message, ToastConstants.DEFAULT_STYLE, Gravity.CENTER_VERTICAL);
	}

    public final void showNotice(final String message) {
		showNotification(message, ToastConstants.INFO_STYLE, Gravity.TOP);
	}

    public final void showSuccess(final String message) {
		showNotification(message, ToastConstants.INFO_STYLE, Gravity.BOTTOM);
	}

    public final void showWarning(final String message) {
		showNotification(message, ToastConstants.INFO_STYLE, Gravity.CENTER_VERTICAL);
	}
    
	/**
	 * Applies each known key that is present: "d" via addDiamond, "f" via addFreeHelp, "vip" only
	 * when above the current state (given 2 while at 3 changes nothing), "tf" via
	 * DailyQuota.addBonus. Unknown keys are ignored, rewards must be non-null, and the result is
	 * always true.
	 */
	protected static boolean applyUserRewards(Map<String, Integer> rewards) {
		DiamondManager userStore = DiamondManager.getInstance(MyApp.getInstance());
		if (rewards.containsKey("d")) {
			userStore.addDiamond(rewards.get("d").intValue());
		}
		if (rewards.containsKey("f")) {
			userStore.addFreeHelp(rewards.get("f").intValue());
		}
		if (rewards.containsKey("vip")) {
			long vipLevelGive = rewards.get("vip").intValue();
			long vipLevelNow = userStore.getVipState();
			if (vipLevelGive > vipLevelNow) {
				userStore.activateVnl(vipLevelGive);
			}
		}
		if (rewards.containsKey("tf")) {
			int times = rewards.get("tf").intValue();
			DailyQuota.addBonus(times);
		}
		return true;
	}

}
