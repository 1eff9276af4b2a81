/*
 * Launch screen that decides where the player goes after start-up. onCreate wires the buttons to
 * one onClick dispatcher, then either routes at once when entered through launch(), or waits for
 * an ad check or a fixed delay, signing in to an already bound payment channel first. routeLaunch
 * runs at most once per instance, guarded by the routing flag, and picks the first-run guide, the
 * main and game buttons for a logged-in player, or a login layer that starts channel login
 * straight away. Most non-private methods near the end hide the loading indicator and report
 * login, bind or activation outcomes in dialogs.
 */
package org.zallatec.move2048;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.githang.statusbar.StatusBarCompat;

import org.zallatec.board.Game;
import org.zallatec.board.guide.GuideGameActivity;
import org.app.json.ApiClient;
import org.zallatec.json.model.JsonModel;
import org.zallatec.settings.ProductActivity;
import org.zallatec.story.StoryActivity;
import org.zallatec.utils.AdCheckHelper;
import org.zallatec.utils.ComingSoonHelper;
import org.zallatec.utils.DiamondManager;
import org.zallatec.utils.MyApp;
import org.zallatec.utils.Prefs;
import org.zallatec.utils.ReviveDialog;
import org.zallatec.widget.PopLayerManager;
import cn.elmeto.b.status.AccountStatus;
import cn.elmeto.b.cache.CacheRegistry;
import cn.elmeto.utils.pay.PayManager;
import cn.elmeto.utils.pay.order.PayStateListener;

public class SplashScreen extends BaseActivity implements View.OnClickListener, PayStateListener {

    public static final String TAG = "SplashScreen";

    public static boolean sLaunched;

    /**
     * Cleared only by launch() and set back to true by the next onCreate, which then routes at
     * once instead of waiting; being static, it applies to whichever instance is created next.
     */
    private static boolean sShowSplashAd = true;

    /**
     * Becomes true the first time routeLaunch runs and is never reset here; it turns later
     * routeLaunch calls into no-ops and lets onKeyDown pass BACK on.
     */
    private boolean routing = false;

    boolean adShown = false;

    /**
     * Set when routing takes the first-run guide path.
     */
    boolean mGuideShown = false;

    /** The treasure box is open (its reward asked for); a second tap closes it. */
    boolean boxOpen = false;

    ImageView topBar;

    /**
     * Tapping it toggles the treasure box; showBoxLoading disables it while its progress indicator
     * shows.
     */
    ImageView boxImage;

    /**
     * Together with levelButton, made visible only by showGameButtons or showLevelButtons.
     */
    Button topButton;

    Button levelButton;

    private Button helpButton;

    private Button startButton;

    private Button payButton;

    /**
     * Ad area; hiding it is the first visible step of routeLaunch.
     */
    View adHolder;

    /**
     * Shows the coming-soon notice for the free-diamond button.
     */
    private ComingSoonHelper comingSoon;

    private Button storyButton;

    /**
     * BACK is handled in priority order: an open pop layer closes, then PayManager's exit dialog
     * takes over, and only otherwise does the activity handle BACK normally. hideLoading runs
     * first in every case.
     */
    @Override
    public void onBackPressed() {
        hideLoading();
        if (layerManager.isShowing()) {
            layerManager.goToLayer(-1);
            return;
        }
        if (PayManager.hasExitDialog()) {
            // SplashExitListener receives the outcome; super.onBackPressed is skipped on this
            // path.
            PayManager.exit(this, new SplashExitListener(this));
            return;
        }
        super.onBackPressed();
    }

    /**
     * Refreshes unlock and bind indicators on every resume, so changes made in other screens show
     * on return, and sets the more-games button from isMoreGameEnabled.
     */
    @Override
    protected void onResume() {
        updateRedDots();
        if (isMoreGameEnabled()) {
            findViewById(R.id.btn_pop_more_game).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_pop_more_game).setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // routing is false during the ad check or fixed delay; returning true without calling
        // super keeps BACK from acting then, while every other key still goes to super.
        if (!routing) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Ignore BACK until the launch is routed.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 starts the games only on RESULT_OK; request 9001 routes the launch whatever
        // the result, and routeLaunch ignores it if routing already began; 101 and unknown codes
        // do nothing.
        switch (requestCode) {
            case 101:
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    startGames();
                }
                break;
            case 9001:
                routeLaunch();
                break;
        }
    }

    /**
     * Opens a fresh SplashScreen that skips channel sign-in and the ad wait: the flag cleared here
     * is read and restored by that instance's onCreate.
     */
    public static void launch(Activity activity) {
        // Disable splash ad.
        sShowSplashAd = false;

        Intent intent = new Intent(activity, SplashScreen.class);
        activity.startActivity(intent);
    }

    /**
     * Bound means the value stored under the channel's bind key is exactly 1; a missing key reads
     * as 0 and counts as unbound.
     */
    private static boolean isChannelBound() {
        // Check if already bind.
        return Prefs.getLongOrZero(ApiClient.bindChannelKey(PayManager.getChannelKey())) == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, which would otherwise find
        // nothing.
        setContentView(R.layout.splash);

        // Lost payment orders are checked on every creation, including the launch() path that
        // returns early below.
        PayManager.checkLostOrders(this);

        StatusBarCompat.setStatusBarColor(this, 0xffffffff);

        topBar = (ImageView) findViewById(R.id.iv_top_bar);
        boxImage = (ImageView) findViewById(R.id.iv_box);
        boxImage.setOnClickListener(new BoxToggleClickListener(this));

        // onBackPressed calls isShowing on it, so it must exist before the first BACK.
        layerManager = new PopLayerManager(this, handler);
        new SplashHolder(this);
        comingSoon = new ComingSoonHelper(this);

        adHolder = findViewById(R.id.ad_splash_holder);

        // Each button below reports to this activity's onClick, which dispatches on the view id.
        helpButton = (Button) findViewById(R.id.btn_show_help);
        helpButton.setOnClickListener(this);

        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);

        storyButton = (Button) findViewById(R.id.btn_show_story);
        storyButton.setOnClickListener(this);

        levelButton = (Button) findViewById(R.id.btn_level);
        levelButton.setOnClickListener(this);

        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);

        topButton = (Button) findViewById(R.id.btn_top);
        topButton.setOnClickListener(this);

        findViewById(R.id.btn_pop_more_game).setOnClickListener(this);

        // Login WeiXin
        findViewById(R.id.btn_bind_wx).setOnClickListener(this);
        findViewById(R.id.btn_login_none).setOnClickListener(this);
        findViewById(R.id.btn_login_weixin).setOnClickListener(this);

        findViewById(R.id.btn_free_diamond).setOnClickListener(this);
        findViewById(R.id.btn_classic).setOnClickListener(this);
        findViewById(R.id.btn_speed).setOnClickListener(this);

        findViewById(R.id.btn_pop_sign_in).setOnClickListener(this);

        // Came in via launch(): reset the flag for later launches and route at once. Returning
        // here skips the channel sign-in and the ad check.
        if (!sShowSplashAd) {
            sShowSplashAd = true;
            routeLaunch();
            return;
        }

        // A channel bound earlier is signed in at start, on both the ad and delay paths;
        // PayStatCallback receives the result.
        if (isChannelBound()) {
            PayManager.login(this, new PayStatCallback(this));
        }

        // Taken before the ad check starts and handed to AdCheckCallback together with the local
        // handler.
        final long start = System.currentTimeMillis();
        // Local Handler, distinct from the handler field passed to PopLayerManager above.
        Handler handler = new Handler();

        // The ad path needs all three: a non-VIP player, AdCheckHelper not blocked, and a
        // non-zero ad_<channel> setting. Otherwise the launch waits a fixed 2000 ms.
        final boolean useAd = DiamondManager.getInstance(this).getVipState() == 0
                && !AdCheckHelper.isBlocked()
                && MyApp.getInstance().getConfigInt("ad_" + MyApp.channel) != 0;

        if (useAd) {
            // The check gets its own new Handler, while the callback gets the local one.
            AdCheckHelper.check(new Handler(), new AdCheckCallback(this, start, handler));
        } else {
            handler.postDelayed(new SplashDelayRunnable(this), 2000);
        }
    }

    /**
     * runOnUiThread runs SplashStartRunnable at once when already on the UI thread and posts it
     * otherwise, so callers on other threads may use this.
     */
    final void openHome() {
        runOnUiThread(new SplashStartRunnable(this));
    }

    /**
     * Online config is loaded on every call. When Prefs.isLoadAll is true the game list is fetched
     * and onGamesLoaded calls this method again, so openHome is reached only once isLoadAll
     * returns false.
     */
    final void startGames() {
        loadOnlineConfig();

        if (Prefs.isLoadAll()) {
            showLoading();
            apiClient.loadAllGames(new SplashLoadCallback(this));
        } else {
            openHome();
        }
    }

    /**
     * Asks the launcher, through the INSTALL_SHORTCUT broadcast, for a home-screen icon whose
     * intent opens this screen as the MAIN/LAUNCHER entry; only openGuide calls it.
     */
    private void createShortcut() {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("duplicate", false);// 不允许重复创建
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

        // 设置快捷指向图标
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher);

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        // 设置快捷指向意图
        Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        sendBroadcast(shortcutIntent);
    }

    /**
     * Shows the login layer with a fade-in and starts channel login at once, without waiting for a
     * tap.
     */
    private void showLoginLayer() {
        CacheRegistry.load();

        // Login tips
        View view = findViewById(R.id.layer_login);
        view.setVisibility(View.VISIBLE);
        view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));

        loginWeixin();
    }

    /**
     * Swaps the login layer for the main button layer. The story button is always hidden here, and
     * a saved level (current level 0 or more) turns Start into Continue and shows the classic
     * button.
     */
    final void showMainButtons() {
        View view;
        // Login tips
        findViewById(R.id.layer_login).setVisibility(View.GONE);

        topBar.setVisibility(View.VISIBLE);
        boxImage.setVisibility(View.VISIBLE);

        view = findViewById(R.id.layer_btn);
        view.setVisibility(View.VISIBLE);
        view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));

        findViewById(R.id.btn_show_help).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_start).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_show_story).setVisibility(View.GONE);

        // Resume.
        if (Game.getCurrentLevel() >= 0) {
            startButton.setText(R.string.action_continue);
            findViewById(R.id.btn_classic).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_classic).setVisibility(View.GONE);
        }
    }

    /**
     * Each red dot shows while its board is still locked: the level dot follows the first board,
     * the top dot the second.
     */
    private void updateRedDots() {

        if (Prefs.isBoardUnlocked(Prefs.BoardLevel.first)) {
            findViewById(R.id.red_dot_level).setVisibility(View.GONE);
        } else {
            findViewById(R.id.red_dot_level).setVisibility(View.VISIBLE);
        }
        if (Prefs.isBoardUnlocked(Prefs.BoardLevel.second)) {
            findViewById(R.id.red_dot_top).setVisibility(View.GONE);
        } else {
            findViewById(R.id.red_dot_top).setVisibility(View.VISIBLE);
        }

        // Weixin bind tips.
        updateBindButtons();
    }

    /**
     * instanceof is false for null too, so an id missing from the layout or bound to a non-Button
     * is skipped.
     */
    private void setButtonText(int id, String text) {
        View view = findViewById(id);
        if (view instanceof Button) {
            ((Button) view).setText(text);
        }
    }

    /**
     * The bind dot hides when either the channel bind key or the bind_wx preference holds 1; the
     * null check covers layouts without the dot. Both labels are rebuilt from the channel account
     * name on each call.
     */
    private void updateBindButtons() {
        CacheRegistry.load();
        View view = findViewById(R.id.red_dot_bind_wx);
        if (view != null) {
            if (isChannelBound() || Prefs.getLongOrZero("bind_wx") == 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

        setButtonText(R.id.btn_bind_wx, "绑定" + PayManager.getChannelAccountName());
        setButtonText(R.id.btn_login_weixin, PayManager.getChannelAccountName() + "登陆");
    }

    /**
     * btn_classic and btn_speed store a game_level value (0 and 9) before taking the same
     * startGames path as btn_start; btn_login_none activates through apiClient instead of channel
     * login; btn_bind_wx passes false, so an existing binding only shows a message.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_classic:
                Prefs.putLong("game_level", 0);
                startGames();
                break;
            case R.id.btn_speed:
                Prefs.putLong("game_level", 9);
                startGames();
                break;
            case R.id.btn_free_diamond:
                comingSoon.showComingSoon();
                break;

            case R.id.btn_show_story:
                StoryActivity.start(this);
                break;
            case R.id.btn_start:
                startGames();
                break;

            case R.id.btn_show_help:
                showHelpMenu();
                break;

            case R.id.btn_pop_more_game:
                showMoreGames();
                break;
            case R.id.btn_pop_sign_in:
                requestToken();
                break;

            case R.id.btn_bind_wx:
                bindWeixin(false);
                break;
            case R.id.btn_pay:
                ProductActivity.start(this);
                break;
            case R.id.btn_login_none:
                showLoading();
                apiClient.activate(new SplashRequestCallback(this));
                break;
            case R.id.btn_login_weixin:
                loginWeixin();
                break;
            // The level screen opens only after Prefs.hasReached512, and this screen then
            // finishes; otherwise a notice explains the requirement.
            case R.id.btn_level:
                if (Prefs.hasReached512()) {
                    LevelActivity.start(this);
                    finish();
                } else {
                    showMessageDialog("温馨提示", "至少合成512，才能选择开局模式");
                }
                break;
            case R.id.btn_top:
                showTopSelect();
                break;
        }
    }

    /**
     * Checked in order, so a first run returns 1 even for a logged-in player; 2 means logged in, 3
     * everything else.
     */
    private int getLaunchMode() {
        if (Prefs.checkFirstRun()) {
            return 1;
        } else if (apiClient.isLoggedIn()) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Runs once per instance; the ad holder is hidden and CacheRegistry saved before the mode is
     * chosen.
     */
    final void routeLaunch() {
        if (routing) {
            return;
        }

        routing = true;

        adHolder.setVisibility(View.GONE);

        int mode = getLaunchMode();

        CacheRegistry.save();
        switch (mode) {
            case 1:
                // Open guide.
                mGuideShown = true;
                // openGuide ends with finish(), which the isFinishing check on the next line
                // reports.
                openGuide();
                if (isFinishing()) {
                    return;
                }
                // Login tips.
                showLoginLayer();
                break;
            // Logged-in player: the main and game buttons are both shown, and the install is
            // marked activated.
            case 2:
                showMainButtons();
                showGameButtons();

                break;
            // Neither first run nor logged in.
            default:
                showLoginLayer();
                break;
        }
    }

    /**
     * Adds the launcher shortcut, starts the guide and finishes, so this screen does not stay on
     * the back stack behind the guide.
     */
    void openGuide() {
        // Create shortcut.
        createShortcut();

        // Show intro.
        GuideGameActivity.start(this, 1);

        finish();
    }

    /**
     * Reached only from the logged-in route: refreshes the pay button and red dots, reveals the
     * level and top buttons, and records activation.
     */
    private void showGameButtons() {
        updatePayButton();

        levelButton.setVisibility(View.VISIBLE);
        topButton.setVisibility(View.VISIBLE);

        updateRedDots();

        markActivated();
    }

    /**
     * Visibility follows Prefs.isCashEnabled on each call; onTestResult calls it again after a
     * login.
     */
    private void updatePayButton() {
        if (Prefs.isCashEnabled()) {
            payButton.setVisibility(View.VISIBLE);
        } else {
            payButton.setVisibility(View.GONE);
        }
    }

    /**
     * Already bound: only a message is shown, unless forced (a conflict reply marks the channel
     * bound too). Not logged in: login runs instead of binding.
     */
    void bindWeixin(boolean share) {
        // Taps in quick succession are dropped before any check.
        if (isRapidClick()) {
            return;
        }

        if (!share && isChannelBound()) {
            ReviveDialog.showMessage(this, "已绑定" + PayManager.getChannelAccountName(), "您重装或更换手机时可以使用" + PayManager.getChannelAccountName() + "登陆，找回账号相关信息");
            return;
        }

        if (!apiClient.isLoggedIn()) {

            loginWeixin();
            return;
        }

        // The channel key is read now and passed with the share flag to PayCallback, which
        // receives the login result while loading shows.
        String channel3 = PayManager.getChannelKey();

        showLoading();

        PayManager.login(this, new PayCallback(this, channel3, share));
    }

    /**
     * Info dialog whose OK goes to DialogOkListener; onBindResult uses it for the three
     * conflicting-binding statuses.
     */
    final void showInfoDialog(String text) {
        ReviveDialog.showDialog(this, getString(R.string.info_tips), text,
                new DialogOkListener(this));
    }

    /**
     * Used by the login layer, its login button and bindWeixin when not logged in; rapid repeats
     * are dropped, and PayResultCallback gets the result.
     */
    private void loginWeixin() {
        if (isRapidClick()) {
            return;
        }

        showLoading();

        CacheRegistry.load();
        PayManager.login(this, new PayResultCallback(this));
    }

    /**
     * Writes ACT=1 to the pref_keep file only while it is still 0, so later calls leave it
     * unchanged; commit writes synchronously.
     */
    private void markActivated() {
        CacheRegistry.load();
        SharedPreferences prefs = getSharedPreferences("pref_keep", Context.MODE_PRIVATE);
        long starts = prefs.getLong("ACT", 0);
        if (starts == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("ACT", 1);
            editor.commit();
        }
    }

    /**
     * Only id 1 is handled, by re-evaluating the pay button; other ids are ignored.
     */
    @Override
    protected final void onTestResult(int id) {
        switch (id) {
            case 1:
                // Logged in.
                updatePayButton();
                break;
        }
    }

    // Shows or hides the progress over the box image.
    void showBoxLoading(boolean loading) {
        // Nothing changes once the activity is finishing. While loading, the box is disabled so
        // taps cannot toggle it, and it is re-enabled when loading ends.
        if (!isFinishing()) {
            int visibility = View.VISIBLE;
            if (loading) {
                boxImage.setEnabled(false);
            } else {
                visibility = View.GONE;
                boxImage.setEnabled(true);
            }
            findViewById(R.id.pg_box).setVisibility(visibility);
        }
    }

    /**
     * Re-enters startGames after the game list has loaded.
     */
    void onGamesLoaded() {
        CacheRegistry.load();
        hideLoading();
        startGames();
    }

    /**
     * Offers offline mode after failed activation: Cancel goes to ActivateCancelListener with the
     * dialog, OK to OfflineConfirmListener.
     */
    void showActivateFailedDialog() {
        hideLoading();
        ReviveDialog dialog = ReviveDialog.create(this);
        dialog.setTitle("登陆失败");
        dialog.setMessage("激活失败，是否进入离线模式？");
        dialog.setNegativeButton("取消", new ActivateCancelListener(this, dialog));
        dialog.setPositiveButton(getString(R.string.btn_ok), new OfflineConfirmListener(this));
        dialog.show();
    }

    void onBindSuccess() {
        hideLoading();
        ReviveDialog.showMessage(this, "成功绑定" + PayManager.getChannelAccountName(), "您重装或更换手机时可以使用" + PayManager.getChannelAccountName() + "登陆，找回账号相关信息");
    }

    /**
     * CacheRegistry is cleared before any message. The three conflict statuses open the info
     * dialog with its OK handler; success and rebind statuses show plain messages, and any other
     * status a generic failure.
     */
    void onBindResult(JsonModel.ChannelBindInfo info) {
        hideLoading();
        AccountStatus status = AccountStatus.fromCode(info.status);
        CacheRegistry.clear();
        switch (status) {
            case STATUS_ERROR_CHECK_FAILED:
                ReviveDialog.showMessage(this, getString(R.string.info_tips), "验证错误，绑定失败");
                break;
            case STATUS_BIND_NEW:
                ReviveDialog.showMessage(this, getString(R.string.info_tips), "绑定成功");
                break;
            case STATUS_BIND_OLD:
                ReviveDialog.showMessage(this, getString(R.string.info_tips), "刷新绑定成功");
                break;
            case STATUS_ERROR_OPENID_BINDED:
                showInfoDialog("当前游戏账号已绑定了其他华为账号，是否解除原来的绑定，强制绑定到当前账号上？");
                break;
            case STATUS_ERROR_UID_BINDED:
                showInfoDialog("当前华为账号，已绑定了本游戏的其他账号，是否解除原来的绑定，强制绑定到当前游戏账号上？");
                break;
            case STATUS_ERROR_BOTH_BINDED:
                showInfoDialog("当前华为账号，已绑定了本游戏的其他账号，而且当前游戏账号也绑定了其他华为账号。是否解除原来的绑定关系，强制重新绑定？");
                break;
            case STATUS_BIND_OPENID_CHANGED:
                ReviveDialog.showMessage(this, getString(R.string.info_tips), "已解除原来的华为账号绑定，重新绑定到当前华为账号");
                break;
            case STATUS_BIND_UID_CHANGED:
                ReviveDialog.showMessage(this, getString(R.string.info_tips), "已解除当前华为账号原来绑定的游戏账号，重新绑定到当前游戏账号上");
                break;
            case STATUS_BIND_BOTH_CHANGED:
                ReviveDialog.showMessage(this, getString(R.string.info_tips), "已解除当前华为账号和游戏账号原来的绑定关系，已将当前华为账号绑定到当前游戏账号上");
                break;
            default:
                ReviveDialog.showMessage(this, getString(R.string.info_tips), "绑定失败，未知错误");
                break;
        }
    }

    /**
     * Only an OK button is offered, handled by RestartClickListener; the text asks whether to
     * clear local data and log in again with the channel account.
     */
    void showAccountExistsDialog() {
        hideLoading();
        ReviveDialog dialog = ReviveDialog.create(this);
        dialog.setTitle("提示");
        dialog.setMessage("该" + PayManager.getChannelAccountName() + "已注册过了，您是否要清除本地数据，重新使用" + PayManager.getChannelAccountName() + "登陆呢？");
        dialog.setPositiveButton(getString(R.string.btn_ok), new RestartClickListener(this));
        dialog.show();
    }

    /**
     * The failure dialog is titled with the channel account name and carries the caller's message.
     */
    void onBindFailed(String message) {
        hideLoading();
        ReviveDialog.showMessage(this, PayManager.getChannelAccountName() + "绑定失败", message);
    }

    /**
     * Like onBindFailed, but CacheRegistry is reloaded before the dialog.
     */
    void onLoginFailed(String message) {
        CacheRegistry.load();
        hideLoading();
        ReviveDialog.showMessage(this, PayManager.getChannelAccountName() + "登陆失败", message);
    }

    /**
     * Shows the top and level buttons without the pay-button, red-dot and activation steps of
     * showGameButtons.
     */
    void showLevelButtons() {
        if (Game.getCurrentLevel() >= 0) {
            levelButton.setVisibility(View.VISIBLE);
        }
        topButton.setVisibility(View.VISIBLE);
        levelButton.setVisibility(View.VISIBLE);
    }
}
