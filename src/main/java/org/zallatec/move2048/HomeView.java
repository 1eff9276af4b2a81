/*
 * Runs the main 2048 game screen, tying the BoardView to the score, coin and diamond displays, the
 * popup layers and the server calls made through ApiClient. onCreate looks up the views and loads
 * the board. If the mode is saveable and the tile and score are high enough, it uploads an
 * auto-save, then activates the client when a network is present. onResume starts the dot and
 * timer runnables on tickHandler and may raise the rate, revive or reorganize dialogs; onPause
 * saves the board and removes both runnables. Merge score increments reported to updateStats
 * become coins, and undo and save prices come from the largest tile scaled by the shared
 * undoConfig. Mode 9 is the timed random mode, which shows hearts, a countdown dot and the pause
 * toggle in place of the undo button.
 */
package org.zallatec.move2048;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.githang.statusbar.StatusBarCompat;

import cn.elmeto.utils.pay.order.PayStateListener;
import cn.elmeto.widget.poptip.TipsPopup;

import org.zallatec.board.BoardView;
import org.zallatec.board.Game;
import org.zallatec.board.Level;
import org.zallatec.board.MergeCooldown;
import org.zallatec.singleton.InstanceHolder;
import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.app.json.TopScoreActivity;
import org.zallatec.json.model.JsonModel;
import org.zallatec.quota.DailyQuota;
import org.zallatec.settings.FeedbackActivity;
import org.zallatec.settings.MoneyActivity;
import org.zallatec.settings.ProductActivity;
import org.zallatec.utils.AdCheckHelper;
import org.zallatec.utils.AppUtils;
import org.zallatec.utils.ComingSoonHelper;
import org.zallatec.utils.Prefs;
import org.zallatec.utils.RateHelper;
import org.zallatec.utils.ReviveDialog;
import org.zallatec.widget.PopLayerManager;
import org.zallatec.widget.avatar.SetAvatarActivity;

/**
 * 首页
 *
 */
public class HomeView extends BaseActivity implements View.OnClickListener, PayStateListener, PopLayerManager.LayerChangeListener {
    public static final String TAG = "HomeView";

    /** Analytics hooks; no analytics SDK ships with the app. */
    static void recordAction() {
    }

    /**
     * Has an empty body, so calling it has no effect; onTimerTick below is empty as well.
     */
    static void stopTimer() {
    }

    static void onTimerTick() {
    }
    BoardView boardView;
    TextView scoreView;
    TextView bestScoreView;
    TextView bestTitleScoreView;
    TextView diamondView;
    TextView coinsView;
    Button undoButton;
    ToggleButton audioToggle;
    ToggleButton pauseToggle;
    /**
     * Shows short tips over layer_tips; resumed in onResume, released in onPause, and used by
     * showTip.
     */
    private TipsPopup popTip;
    /**
     * Time of the last back press that showed the exit warning; onBackPressed exits when the next
     * press comes within 2000 ms of it.
     */
    private long lastBackPressTime;

    private ComingSoonHelper comingSoon;

    /**
     * Score last passed to updateStats; the next merged score minus this value is the increment
     * credited as coins, so it must be updated only after that difference is taken.
     */
    long score;
    /**
     * Written by updateStats; onCreate reads it for the 4096 auto-save test right after
     * boardView.loadGame, and it is still 0 there unless updateStats has already run.
     */
    private long maxTile;
    private long bestScore;
    /**
     * Drives the title text, is uploaded as the level by uploadScore, is compared with
     * undoConfig.number, and gates the reorganize and revive prompts (256) and the reorganize
     * message choice (128).
     */
    long bestTitleScore;

    /**
     * Set while a delayed score upload is pending; read and written only inside synchronized
     * blocks on lock.
     */
    private boolean uploadScheduled = false;
    private Object lock = new Object();
    private boolean rated = false;

    private long lastTickTime = 0;
    private long lastActionTime = 0;
    /**
     * Number of remaining hearts; -1 hides the heart row. switchMode sets 3 for mode 9 and -1
     * otherwise, and loseHeart counts it down.
     */
    public int heartCount = -1;

    boolean noMoneyShown = false;
    /**
     * Posts dotRunnable and timerRunnable; onPause removes both from this handler.
     */
    Handler tickHandler = new Handler();
    /**
     * True only for mode 9, set by setBoardMode and cleared when the game-over layer opens; while
     * true, updateStats adjusts defaultDotCount from the largest tile.
     */
    public boolean randomMode = false;

    /**
     * Countdown shown in the dot view; showDot picks dot_r at 0 or below, dot_y at stepValue or
     * below (and starts the board animation), otherwise dot_g.
     */
    public long dotCount = 0;
    /**
     * Value dotCount is reset to by resetDotTimer and switchMode; in random mode updateStats sets
     * it to 5, 4, 3 or 2 as the largest tile passes 256, 512 and 1024.
     */
    public long defaultDotCount = 5;
    public final long stepValue = 1;
    /**
     * Used as the zero delay when onResume posts dotRunnable, so the first dot tick runs on the
     * next message loop pass.
     */
    public final long zeroValue = 0;
    /**
     * Reset to 0 in onResume, onPause, loseHeart, resetDotTimer and switchMode.
     */
    public int tickCounter = 0;
    /**
     * Kept in step with pauseToggle by setPaused; change it through that method so the toggle
     * shows the same state.
     */
    public boolean paused = false;
    /**
     * Posted 1000 ms after onResume sets active and removed in onPause.
     */
    Runnable timerRunnable = new TimerTickRunnable(this);
    /**
     * True between onResume and onPause.
     */
    boolean active = false;

    Runnable dotRunnable = new GameTickRunnable(this);
    /**
     * Current mode, set by setGameMode; mode 9 maps to game type 2 for score uploads and the
     * leaderboard, any other mode to 1.
     */
    int gameMode = 0;
    /**
     * Set when the revive popup is shown and cleared when showRevivePopup finds no way to revive;
     * onResume shows the popup again only while this is false.
     */
    boolean reviveShown = false;
    boolean undoPopupShown = false;
    boolean nightMode = false;
    /**
     * Same key as the literal used in setNightMode, so onCreate reads the value that method
     * writes.
     */
    private final String nightModeKey = "night_mode";
    /**
     * Static, so shared by every instance of this activity; filled lazily from the undo_cfg
     * preference or by UndoConfigCallback, and read by calcCostMultiplier, where null means no
     * extra scaling.
     */
    static JsonModel.UndoCfg undoConfig;

    @Override
    protected void onNewIntent(Intent intent) {
        // Only forwards to the base class; the new intent is not stored or acted on.
        super.onNewIntent(intent);
    }

    /**
     * 是否可以保存游戏
     */
    private boolean isSaveable() {
        // Modes 0 to 8 and 12 to 14 can be saved; 9, 10, 11 and any other value cannot. This gates
        // the auto-save in onCreate and the save and load menu actions.
        return gameMode == 0
                || gameMode == 1
                || gameMode == 2
                || gameMode == 3
                || gameMode == 4
                || gameMode == 5
                || gameMode == 6
                || gameMode == 7
                || gameMode == 8
                || gameMode == 12
                || gameMode == 13
                || gameMode == 14
                ;
    }

    /**
     * 获取游戏保存费用
     */
    final long getSaveCost() {
        // Twice the undo price, so it inherits the 100000 cap of getUndoCost and never exceeds
        // 200000; for example an undo price of 256 gives a save cost of 512.
        long cost = getUndoCost();
        return 2 * cost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_view);
        // Sets a white status bar first; applyNightMode just below may replace it with the night
        // or nav colour.
        StatusBarCompat.setStatusBarColor(this, 0xFFFFFFFF);
        // Night mode is stored as a long, where 1 means on and any other value, including a
        // missing one, means off.
        nightMode = (long) 1 == Prefs.getLong(nightModeKey, 0);
        applyNightMode();
        RelativeLayout layer = (RelativeLayout) this.findViewById(R.id.layer_tips);
        popTip = new TipsPopup(this, layer);

        // This activity is passed as the LayerChangeListener, so onLayerShown below is called when
        // a layer opens.
        layerManager = new PopLayerManager(this, handler, this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Checked once here and reused to decide whether to show progress and whether to try
        // activation at the end of onCreate.
        boolean hasNetwork = AppUtils.isNetworkAvailable(this);
        setupAd();

        // A VIP player, or AdCheckHelper.isAdEnabled returning true, removes the ad view.
        if (userStore.getVipState() != 0 || AdCheckHelper.isAdEnabled()) {
            clearAdView();
        }

        // The helper is constructed for its side effects; the instance is not kept.
        new InitHelper(this);
        comingSoon = new ComingSoonHelper(this);
        RateHelper.loadRatingState(this);
        initProgress();
        apiClient = ApiClient.getInstance(this);
        // On first run the help menu is shown and undo_times is seeded to 10; later runs show
        // progress only when a network was found.
        if (Prefs.checkFirstRun()) {
            showHelpMenu();
            Prefs.putLong("undo_times", 10);
        } else {
            Prefs.getLongOrZero("undo_times");

            if (hasNetwork) {
                setProgressVisible(true);
            }
        }

        // These lookups must run before anything calls setPaused, which dereferences pauseToggle;
        // onResume relies on them having been done here.
        pauseToggle = (ToggleButton) findViewById(R.id.cb_pause);
        scoreView = (TextView) findViewById(R.id.tv_score);
        bestScoreView = (TextView) findViewById(R.id.tv_best_score);
        bestTitleScoreView = (TextView) findViewById(R.id.tv_best_title_score);
        undoButton = (Button) findViewById(R.id.btn_undo_icon);
        audioToggle = (ToggleButton) findViewById(R.id.cb_audio);//静音

        diamondView = (TextView) findViewById(R.id.tv_diamond);
        coinsView = (TextView) findViewById(R.id.tv_coins);
        // Views bound here route their clicks to onClick; the ones with their own listeners are
        // set a few lines below.
        bindClick(R.id.icon_diamond);
        bindClick(R.id.tv_diamond);
        bindClick(R.id.tv_coins);
        bindClick(R.id.tv_mode);
        bindClick(R.id.btn_capture_icon);
        updateCaptureButton();
        bindClick(R.id.cb_pause);
        bindClick(R.id.btn_play2);
        bindClick(R.id.tv_ad_link);

        findViewById(R.id.layer_share_icon).setVisibility(View.GONE);
        // Uses the same preference key that onActivityResult writes when request 2 returns a new
        // avatar.
        String myAvatar = Prefs.getString("url_my_avatar");
        SetAvatarActivity.showAvatar(this, (ImageView) findViewById(R.id.iv_myavatar), myAvatar);

        findViewById(R.id.layer_score).setOnClickListener(new TopScoresClickListener(this));
        findViewById(R.id.layer_bestscore).setOnClickListener(new TopScoresAltClickListener(this));

        findViewById(R.id.btn_top_icon).setOnClickListener(new TopScoresClick(this));//排行榜
        findViewById(R.id.btn_share_icon).setOnClickListener(new ShareQrDialogAction(this));//分享

        findViewById(R.id.btn_settings_icon).setOnClickListener(new MenuAction(this));
        undoButton.setOnClickListener(new UndoAction(this));//撤消
        audioToggle.setOnClickListener(new SoundToggleAction(this));//静音

        boardView = (BoardView) findViewById(R.id.board);
        // Runs after all view fields above are assigned; the auto-save check that follows then
        // reads score and maxTile.
        boardView.loadGame(this);

        // auto 保存
        if (isSaveable() && boardView.game.hasMovesLeft()
                && maxTile >= 4096
                && score >= 4096) {
            long startTime = System.currentTimeMillis();
            String content = boardView.game.saveState();
            if (!TextUtils.isEmpty(content)) {
                // The upload is skipped when the state matches the last auto-save stored for this
                // mode. The start time goes to the callback along with the content.
                String lastSaved = Prefs.getStringOrDefault("auto_save_game_" + gameMode, "");
                if (!content.equals(lastSaved)) {
                    apiClient.saveGameAuto(gameMode, content, boardView.getMaxTile(), score, new AutoSaveCallback(this, content, startTime));
                }
            }
        }

        // Checked means sound on, so the toggle shows the opposite of the game's muted flag.
        audioToggle.setChecked(!boardView.game.isMuted());
        int levelId = Game.getCurrentLevel();
        int combo = Game.getCombo(levelId);
        // A bonus level with a combo of 0 or less sends the player to level select at start;
        // openLevelSelect finishes this activity if 512 has been reached, otherwise it only shows
        // an alert.
        boolean shouldSelectLevel = Level.isBonusLevel(levelId)
                && combo <= 0;
        if (shouldSelectLevel) {
            openLevelSelect();
        }
        // Without a network nothing more happens; with one, an account that is not logged in is
        // activated and the result goes to ActivateResultCallback.
        if (!hasNetwork) {
            return;
        } else {

            if (!apiClient.isLoggedIn()) {//需要激活
                apiClient.activate(new ActivateResultCallback(this));
            }
        }
    }

    /**
     * Called from onResume only when the client is logged in.
     */
    final void checkDailyBonus() {
        apiClient.checkDailyBonus(new DailyBonusCallback(this));
    }

    /**
     * The capture icon is visible only while the cash feature is enabled; the null check allows
     * layouts without the view. Called from onCreate, onResume and onTestResult.
     */
    final void updateCaptureButton() {
        View iconCapture = findViewById(R.id.btn_capture_icon);
        if (iconCapture != null)
            iconCapture.setVisibility(Prefs.isCashEnabled() ? View.VISIBLE : View.GONE);
    }

    private void uploadCoins(long coins) {
        // Sends the given coin total; called from showGameOver with userStore's raw coins.
        apiClient.updateMoney(coins, new EmptyResultCallback(this));
    }

    public final void scheduleScoreUpload() {
        // Only one delayed task is scheduled while uploadScheduled is set, so repeated calls within
        // the 5000 ms window do nothing more. uploadScore clears the flag under the same lock.
        synchronized (lock) {
            if (!uploadScheduled) {
                uploadScheduled = true;
                // The Handler is created on the calling thread, which therefore needs a Looper;
                // ScoreUploadRunnable runs about 5000 ms later.
                new Handler().postDelayed(new ScoreUploadRunnable(this), 5000);
            }
        }
    }

    /**
     * 上传得分
     */
    public final void uploadScore() {
        synchronized (lock) {
            // The flag is cleared before the request, so a new upload can be scheduled while this
            // one is in flight.
            uploadScheduled = false;
        }
        // The upload sends bestTitleScore as the level and bestScore as the score; the local score
        // hides the field of the same name.
        long level = bestTitleScore;
        long score = bestScore;
        int gameType = getGameType();
        apiClient.updateScore(gameType, level, score, new EmptyResultCallback(this));
    }

    private int getGameType() {
        // Returns 2 for mode 9 and 1 for every other mode.
        int gameType = gameMode == 9 ? 2 : 1;
        return gameType;
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyNightMode();
        updateCaptureButton();
        popTip.resume();
        // The dot runnable is posted with no delay, then resetDotTimer refills dotCount and
        // unpauses; setPaused(true) at the end of onResume leaves the game paused again.
        tickCounter = 0;

        tickHandler.postDelayed(dotRunnable, zeroValue);
        resetDotTimer();

        // start work
        active = true;
        // active is set before the timer is posted, so the first tick, 1000 ms later, sees it
        // true.
        tickHandler.postDelayed(timerRunnable, 1000);
        if (RateHelper.shouldShowRate()) {
            RateHelper.optOut(this);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.action_rate));
            // The rate dialog cannot be cancelled, so the player must choose one of its two
            // buttons.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage(getString(R.string.tip_rate, "2048"))
                    .setNeutralButton(R.string.btn_like, new HuaweiMarketClick(this))
                    .setNegativeButton(R.string.btn_unlike,  new NoOpDialogListener(this)).show();
        } else if (!rated && RateHelper.isRatePromptTurn()) {
            rated = true;
        }
        // Server refreshes run only for a logged-in client; the VIP state result is not used here.
        if (apiClient.isLoggedIn()) {
            refreshUndoConfig();
            checkDailyBonus();
            userStore.getVipState();
        }
        refreshDiamondTip();
        // A stuck board gets the revive popup once; otherwise the reorganize prompt appears when
        // the REORGANIZE_BOARD flag is 1 and the mode is 0 or bestTitleScore is at most 256.
        if (!reviveShown && boardView.game.isStuck()) {
            showRevivePopup();
        } else {
            if (Prefs.getLongOrZero("REORGANIZE_BOARD") == 1
                    && (gameMode == 0 || bestTitleScore <= 256)) {
                ReviveDialog inviteDialog = ReviveDialog.createOkCancel(this);
                inviteDialog.setTitle(getString(R.string.info_tips));
                inviteDialog.setMessage(getString(R.string.tips_reorganize_board2));
                inviteDialog.setOkButton("马上整理", new ReorganizeBoardClick(this));
                inviteDialog.setCancelButton("取消", new ReorganizeLogClick(this));
                inviteDialog.show();
            }
        }
        // Every resume ends paused with the dot hidden, even though resetDotTimer above unpaused
        // it.
        setPaused(true);
        hideDot();
    }

    /**
     * 撤消代价计算
     *
     */
    private static float calcCostMultiplier(int maxTile) {
        // The stage is the tile's exponent minus 7, so if BoardView.log2(128) is 7, a tile of 128
        // gives stage 0 and keeps the base multiplier of 2. Each earlier stage whose cfg entry is
        // above 1 multiplies by 1 + 0.1 × (entry − 1). Example: a tile of 512 gives stage 2; with
        // cfg starting [3, 1] the result is 2 × 1.2 = 2.4, since the entry 1 is skipped. Stages
        // outside 0 to 10 keep 2, and a non-null config needs at least stage entries in cfg.
        int stagePiece = BoardView.log2(maxTile) - 7;
        float costMultiplier = 2;
        if (stagePiece >= 0 && stagePiece <= 10) {
            int piece = 0;
            while (piece < stagePiece) {
                if (undoConfig != null && undoConfig.cfg[piece] > 1) {
                    costMultiplier *= ((float) (undoConfig.cfg[piece] - 1)) * 0.1f + 1;
                }
                piece++;
            }
        }
        return costMultiplier;
    }

    /**
     * 加载保存本地数据
     */
    private static void loadUndoConfig() {
        // Parses the undo_cfg preference only while the static config is still null; an empty
        // string or a parse failure leaves it null, so refreshUndoConfig will ask the server.
        if (undoConfig == null) {
            String content = Prefs.getString("undo_cfg");
            if (!TextUtils.isEmpty(content)) {
                try {
                    undoConfig = GsonHolder.getGson().fromJson(content, JsonModel.UndoCfg.class);
                } catch (Exception ex) {
                    // 配置无法解析时保持为空
                }
            }
        }
    }

    /**
     * 刷新撤消数据
     */
    private void refreshUndoConfig() {
        loadUndoConfig();
        // Asks the server when there is no config or when its number is below bestTitleScore;
        // bestTitleScore is narrowed to int for the call.
        if ((undoConfig == null)
                || (undoConfig.number < bestTitleScore)) {
            apiClient.updateUndoCfg((int) bestTitleScore, new UndoConfigCallback(this));
        }
    }

    @SuppressLint("DefaultLocale")
    public final void refreshDiamondTip() {
        // runOnUiThread lets API callbacks on other threads call this; on the UI thread it runs at
        // once.
        runOnUiThread(new DiamondTipUpdater(this));
    }

    @Override
    public void onPause() {
        popTip.release();
        // The state is saved before the timers stop and before userStore saves the coins, all
        // ahead of super.onPause.
        boardView.game.saveState();
        tickCounter = 0;
        // Both runnables are removed, so no dot or timer ticks arrive while the activity is
        // paused.
        tickHandler.removeCallbacks(dotRunnable);

        // stop work
        active = false;
        tickHandler.removeCallbacks(timerRunnable);
        userStore.saveCoins();
        super.onPause();
    }

    /**
     * 确认重新开始
     */
    public final void confirmRestart() {
        // When a game-over layer is up, the game restarts at once and the layer closes; otherwise
        // a confirmation dialog is shown and RestartConfirmClick handles the OK.
        if (isGameOverPopup()) {
            boardView.startGame(this);
            showGameOver(false);
        } else {
            ReviveDialog promptPopup = ReviveDialog.createOkCancel(this);
            promptPopup.setOkButton(getString(R.string.btn_ok), new RestartConfirmClick(this));
            promptPopup.setMessage(getString(R.string.restart_tip));
            promptPopup.show();
        }
    }

    private boolean isGameOverPopup() {
        // True only when the current layer is one of the two game-over layouts.
        int popViewId = layerManager.getCurrentLayer();
        return (popViewId == R.layout.pop_menu_game_over_vip)
                || (popViewId == R.layout.pop_menu_game_over_novip);
    }

    public final void loseHeart() {
        // Example: 3 hearts become 2 and the dot restarts at stepValue (1), showing dot_y and
        // starting the board animation. A value of -1, used outside mode 9, drops to -2 and goes
        // straight to game over.
        this.heartCount--;
        if (this.heartCount <= 0) {
            setPaused(true);
            boardView.game.markStuck();
            handleGameOver();
        } else {
            tickCounter = 0;
            dotCount = stepValue;
            boardView.game.startAnimation();
        }
        refreshHearts();
    }

    public final void hideDot() {
        findViewById(R.id.dot).setVisibility(View.GONE);
    }

    /**
     * 刷新心形区域
     */
    private void refreshHearts() {
        showHearts(heartCount);
    }

    /**
     * 显示心形区域
     */
    private void showHearts(int heartCount) {

        // A negative count hides the whole row; 0 shows the row with no hearts; 5 or more shows
        // all five. For example 3 shows heart1 to heart3 and hides the other two.
        if (heartCount < 0) {
            findViewById(R.id.layer_heart).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.layer_heart).setVisibility(View.VISIBLE);

        int[] heartIds = new int[]{
                R.id.heart1,
                R.id.heart2,
                R.id.heart3,
                R.id.heart4,
                R.id.heart5};

        for (int i = 0; i < 5; i++) {
            if (heartCount > i)
                findViewById(heartIds[i]).setVisibility(View.VISIBLE);
            else
                findViewById(heartIds[i]).setVisibility(View.GONE);

        }

    }

    /**
     * 刷新点列表
     */
    private void refreshDot() {
        showDot(dotCount);
    }

    /**
     * 显示点列表
     */
    public final void showDot(long dotCount) {

        // Makes the dot visible on every call, so switchMode shows it even outside mode 9;
        // onResume hides it again with hideDot.
        TextView dotView = (TextView) findViewById(R.id.dot);
        dotView.setVisibility(View.VISIBLE);

        dotView.setText(String.valueOf(dotCount));
        if (dotCount <= 0) {
            dotView.setBackgroundResource(R.drawable.dot_r);
        } else if (dotCount <= stepValue) {
            dotView.setBackgroundResource(R.drawable.dot_y);
            boardView.game.startAnimation();

        } else {
            boardView.game.stopAnimation();
            dotView.setBackgroundResource(R.drawable.dot_g);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. Request 2 returns an avatar URL, which is shown and saved;
        // request 1 is the MoneyActivity started from action_more.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 2 && data != null) {
            String avatarUrl = data.getStringExtra("avatar_url");
            SetAvatarActivity.showAvatar(this, (ImageView) findViewById(R.id.iv_myavatar), avatarUrl);
            Prefs.putString("url_my_avatar", avatarUrl);
        } else if ((1 == requestCode) && data != null) {
            // A missing id gives -1 and falls to default. Choices 1 and 2 both reload userStore
            // and refresh the display; 3 and any unknown value do nothing.
            int choice = data.getIntExtra("id", -1);
            switch (choice) {
                case 0: {
                    openLevelSelect();
                    break;
                }
                case 1: {
                    userStore.reload();
                    refreshDiamondTip();
                    break;
                }
                case 2: {
                    userStore.reload();
                    refreshDiamondTip();
                    break;
                }
                case 3: {
                    break;
                }
                case 4: {
                    comingSoon.showComingSoon();
                    break;
                }

                default:
                    break;
            }

        }
    }

    /**
     * 打开排行榜
     */
    final void openTopScores() {
        // Does nothing while finishing; otherwise the leaderboard opens with the game type as the
        // type extra.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, TopScoreActivity.class);
        int gtype = getGameType();
        intent.putExtra("type", gtype);
        startActivity(intent);
    }

    final long getUndoCost() {
        // The multiplier and the tile are both read from boardView.getMaxTile, not from the
        // maxTile field.
        float costMultiplier = calcCostMultiplier(boardView.getMaxTile());
        // Truncated to long and capped at 100000. Example: tile 1024 with multiplier 2 gives 2048;
        // tile 65536 gives 131072, which is capped to 100000.
        long cost = (long) (boardView.getMaxTile() * costMultiplier);
        return cost > 100000L
                ? 100000L : cost;
    }

    /**
     * 显示撤消提示
     */
    public final void showUndoDialog() {
        InstanceHolder.getInstance();
        // With nothing to undo only a tip is shown; otherwise the raw coin balance is compared
        // with the undo price.
        if (boardView.game.canUndo()) {
            String tipInfo = getString(R.string.info_undo_subcoins,
                    Integer.valueOf(boardView.getMaxTile()), Long.valueOf(getUndoCost()));
            // The price is computed again here, from the same tile and config as the one in
            // tipInfo.
            boolean noMoney = userStore.getRawCoins() < getUndoCost();
            if (noMoney) {
                ReviveDialog reviveNoMoneyPopup = ReviveDialog.createOkCancel(this);
                reviveNoMoneyPopup.setTitle(getString(R.string.info_tips));
                reviveNoMoneyPopup.setMessage(Html.fromHtml(getString(R.string.info_no_money, new Object[]{tipInfo})));
                reviveNoMoneyPopup.setOkButton("马上获取", new ProductOpenClickListener(this));
                reviveNoMoneyPopup.setCancelButton(getString(R.string.btn_cancel), new HomeMenuClickListener(this));
                reviveNoMoneyPopup.show();
                noMoneyShown = true;
            } else {
                // When undo_tips_skip is 1 the confirmation is skipped and the purchase popup
                // opens directly.
                boolean shouldSkipTip = Prefs.getLongOrZero("undo_tips_skip") == 1;
                if (shouldSkipTip) {
                    showUndoPopup();
                } else {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setTitle(R.string.info_tips);
                    alertBuilder.setMessage(Html.fromHtml(tipInfo));
                    alertBuilder.setPositiveButton(R.string.btn_ok, new ConfirmClickListener(this));
                    alertBuilder.setNegativeButton(R.string.btn_cancel, new DismissClickListener(this));
                    alertBuilder.setNeutralButton(R.string.btn_no_more_tips, new UndoTipsClickListener(this));
                    AlertDialog dialog = alertBuilder.create();
                    dialog.show();
                }
            }
        } else {
            showTip(getString(R.string.err_nothing_to_undo));
        }
    }

    @Override
    public void onBackPressed() {
        // An open layer is closed first and the back press goes no further.
        if (layerManager.isShowing()) {
            layerManager.goToLayer(-1);
        } else {
            long now = System.currentTimeMillis();
            boolean gameOverShowing = isGameOverPopup();
            // Example: a warning at t = 0 lets a press at t = 1500 exit, while a press at t = 2500
            // only warns again.
            boolean recentlyExited = now - lastBackPressTime <= 2000;

            if (gameOverShowing || recentlyExited) {
                exitToSplash();
            } else {
                // The very first warning is replaced by a one-time dialog about clearing undo;
                // lastBackPressTime is not updated there, so the next press shows the normal
                // warning.
                long hasShow = Prefs.getLongOrZero("show_tips_clear_undo");
                if (hasShow == 0) {
                    ReviveDialog.showMessage(this, getString(R.string.info_tips), getString(R.string.tips_clear_undo));
                    Prefs.putLong("show_tips_clear_undo", 1);
                } else {
                    showWarning(getString(R.string.msg_exit2));
                    lastBackPressTime = now;
                }
            }
        }
    }

    private void exitToSplash() {
        // The splash screen is launched before this activity finishes.
        SplashScreen.launch(this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed even when finishing, so the default handling never sees it.
        if (keyCode == KeyEvent.KEYCODE_MENU)//menu
        {
            if (isFinishing()) {
                return true;
            }
            // Shown only when not finishing; the key is reported as handled either way.
            showMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示菜单
     */
    final void showMenu() {
        layerManager.switchLayer(R.layout.pop_menu_game, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bindClick(int rid) {
        findViewById(rid).setOnClickListener(this);
    }

    public final void advanceCooldownCounter() {
        // Advances the merge cooldown counter kept for the current mode.
        MergeCooldown.incrementCounter(gameMode);
    }

    public final void resetDotTimer() {
        tickCounter = 0;
        dotCount = defaultDotCount;
        // Unlike switchMode, this unpauses after refilling the countdown.
        setPaused(false);
    }

    /**
     * 显示游戏结束
     */
    public final void showGameOver(boolean gameOver) {
        // Opening the game-over layer also schedules the score upload, sends the coin total and
        // ends random mode; false switches to layer 0 to close it.
        if (gameOver) {
            if (Prefs.isCashEnabled()) {
                layerManager.switchLayer(R.layout.pop_menu_game_over_vip, true);
            } else {
                layerManager.switchLayer(R.layout.pop_menu_game_over_novip, true);
            }
            scheduleScoreUpload();
            uploadCoins(userStore.getRawCoins());
            // After random mode ends, updateStats stops adjusting defaultDotCount, so it keeps its
            // last value.
            randomMode = false;
        } else {
            layerManager.switchLayer(0, true);
        }
    }

    public final void updateStats(long score, long maxTile, long bestScore, long bestTitleScore, boolean merged) {
        if (merged) {
            // Taken before this.score is overwritten below; for example, going from 100 to 132
            // credits 32 coins.
            long incrementScore = score - this.score;
            boolean needCheckCooldown = isMergeFree();
            // The increment is credited to userStore unless cooldown checking is on and
            // MergeCooldown.checkCooldown rejects it for this mode.
            if (!needCheckCooldown || !MergeCooldown.checkCooldown(gameMode, incrementScore)) {
                userStore.addCoins(incrementScore);
                refreshDiamondTip();
            }
        }
        this.score = score;
        this.maxTile = maxTile;
        this.bestScore = bestScore;
        this.bestTitleScore = bestTitleScore;
        scoreView.setText(String.valueOf(score));
        bestScoreView.setText(String.valueOf(bestScore));
        String title = Level.getTitle(this, bestTitleScore);
        bestTitleScoreView.setText(title);
        if (this.randomMode) {
            // Example: a largest tile of 300 gives 4 dots, and 1024 or more gives 2.
            if (maxTile < 256) {
                defaultDotCount = 5;
            } else if (maxTile < 512) {
                defaultDotCount = 4;
            } else if (maxTile < 1024) {
                defaultDotCount = 3;
            } else {
                defaultDotCount = 2;
            }
        }
    }

    /**
     * 显示分数提示
     */
    public final void postNewNumberTip(long newNumber) {
        // Posts with a 1 ms delay on a new Handler for the calling thread, so the tip appears
        // after the current message has been handled.
        new Handler().postDelayed(new NewNumberTipRunnable(this, newNumber), 1);
    }

    /**
     * 显示新数字提示
     */
    public final void showNewNumberTip(long newNumber) {

        // Tiles of 128 and up may trigger a server fetch of the undo config when bestTitleScore
        // has passed its number.
        if (newNumber >= 128) {
            refreshUndoConfig();
        }
        // 512, 1024 and 2048 use their own strings and any other value uses the generic one; the
        // text is built even when a dialog is shown instead.
        String tip = newNumber == 512 ? getString(R.string.tips_new_number_512, newNumber, Level.getTitle(this, newNumber))
                : newNumber == 1024 ? getString(R.string.tips_new_number_1024, newNumber, Level.getTitle(this, newNumber))
                : newNumber == 2048 ? getString(R.string.tips_new_number_2048, newNumber, Level.getTitle(this, newNumber))
                : getString(R.string.tips_new_number, newNumber, Level.getTitle(this, newNumber));
        // The first 8192 with cash disabled enables it and offers the shop. With cash already
        // enabled, 8192 falls through to the plain tip, since the 128 and 256 tests do not match.
        if (newNumber == 8192 && !Prefs.isCashEnabled()) {
            Prefs.ensureCashEnabled();
            ReviveDialog goodNewsPopup = ReviveDialog.createOkCancel(this);
            goodNewsPopup.setTitle("恭喜");
            goodNewsPopup.setMessage("代金券功能已解锁，请去商店将代金券兑换成复活和钻石");
            goodNewsPopup.setOkButton("进入商店", new OpenProductClick(this));
            goodNewsPopup.setCancelButton("以后再说", new NoOpClick(this));
            goodNewsPopup.show();
        } else {
            // The 128 and 256 tutorial offers appear in every mode except 9; in mode 9 they give
            // the plain tip.
            if (newNumber == 128 && reachedTarget()) {
                ReviveDialog goodNewsPopup = ReviveDialog.createOkCancel(this);
                goodNewsPopup.setTitle("恭喜");
                goodNewsPopup.setMessage("这么快就合成了128，休息一下，让我们来看看2048的几个基本技巧吧");
                goodNewsPopup.setOkButton("进入教程", new GuideGameLevel2Click(this));
                goodNewsPopup.setCancelButton("我不需要", new GuideTipClick(this));
                goodNewsPopup.show();

            } else {
                if (newNumber == 256 && reachedTarget()) {
                    ReviveDialog goodNewsPopup = ReviveDialog.createOkCancel(this);
                    goodNewsPopup.setTitle("恭喜");
                    goodNewsPopup.setMessage("这么快就合成了256，休息一下，让我们来看看2048的高级技巧吧");
                    goodNewsPopup.setOkButton("进入教程", new ReorganizeBoardGuideClick(this));
                    goodNewsPopup.setCancelButton("我不需要", new SkillTipClick(this));
                    goodNewsPopup.show();
                } else {
                    showTip(tip);
                }

            }
        }
    }

    private boolean reachedTarget() {
        return gameMode != 9;
    }

    public final void setGameMode(int gameMode) {
        ((TextView) findViewById(R.id.tv_mode)).setText(Level.getLevelName(gameMode));
        this.gameMode = gameMode;
    }

    public final void openLevelSelect() {
        // With 512 reached this activity finishes after starting LevelActivity, so nothing after
        // the call may use its views.
        boolean reached512 = Prefs.hasReached512();
        if (reached512) {
            LevelActivity.start(this);
            finish();
        } else {
            showAlert("温馨提示",
                    "至少合成512，才能选择开局模式");
        }
    }

    @Override
    public void postClick(View view) {
        onClick(view);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while finishing.
        if (isFinishing()) {
            return;
        }

        switch (view.getId()) {

            case R.id.action_more: {
                // Request code 1 is handled in onActivityResult.
                startActivityForResult(new Intent(this, MoneyActivity.class), 1);
                break;
            }
            case R.id.action_clear_undo: {
                // The menu layer is closed before the confirmation or the message appears.
                layerManager.switchLayer(0, true);
                if (boardView.game.canUndo()) {
                    ReviveDialog myDlg = ReviveDialog.createOkCancel(this);
                    myDlg.setMessage("清除当前所有回退记录，以避免意外回退到之前的状态。真的要清除当前回退记录吗？");
                    myDlg.setTitle("清除回退记录");
                    myDlg.setOkButton(getString(R.string.btn_ok), new ClearHistoryClick(this));
                    myDlg.show();
                } else {
                    ReviveDialog.showMessage(this, getString(R.string.info_tips), getString(R.string.err_nothing_to_undo));
                }
                break;
            }
            case R.id.action_save: {
                // The price is shown divided by 1000; for example a save cost of 512 shows as
                // 0.512.
                float cost = (float) getSaveCost() / 1000;
                // Saveability is checked before the coin balance, so an unsaveable mode always
                // shows tip_no_save.
                if (!isSaveable()) {
                    showError(getString(R.string.tip_no_save));
                } else if (userStore.getRawCoins() < getSaveCost()) {
                    showError(getString(R.string.tip_save_nomoney, cost));
                } else {
                    ReviveDialog myDlg = ReviveDialog.createOkCancel(this);
                    myDlg.setOkButton(getString(R.string.btn_ok), new SaveGameClickListener(this));
                    myDlg.setMessage(getString(R.string.tip_save, cost));
                    myDlg.show();
                }
                break;
            }
            case R.id.action_load: {
                if (!isSaveable()) {
                    showError(getString(R.string.tip_no_save));
                } else if (userStore.getRawCoins() < 1000) {
                    showError(getString(R.string.tip_load_nomoney, 1L));
                } else {
                    showLoading();
                    apiClient.saveGameInfo(gameMode, new LoadGameCallback(this));
                }

                break;
            }
            case R.id.action_night: {
                // The menu layer is closed, then the day or night choice is offered;
                // DayModeListener and NightModeListener receive the answer.
                layerManager.switchLayer(0, true);
                ReviveDialog.createOkCancel(this);
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setMessage(R.string.tips_night_mode_choose);
                alertBuilder.setPositiveButton(R.string.btn_mode_day, new DayModeListener(this));
                alertBuilder.setNegativeButton(R.string.btn_mode_night, new NightModeListener(this));
                AlertDialog dlg = alertBuilder.create();
                dlg.show();
                break;
            }
            case R.id.action_feedback: {
                Intent startFeedbackIntent = new Intent(this, FeedbackActivity.class);
                startActivity(startFeedbackIntent);
                break;
            }
            case R.id.btn_show_help: {
                showHelpMenu();
                break;
            }
            case R.id.btn_main_menu: {
                exitToSplash();
                break;
            }
            case R.id.btn_level: {
                InstanceHolder.getInstance();
                openLevelSelect();
                break;
            }
            case R.id.btn_top: {
                if (ComingSoonHelper.enabled) {
                    InstanceHolder.getInstance();
                    comingSoon.showComingSoon();
                } else {
                    InstanceHolder.getInstance();
                    openTopScores();
                }
                break;
            }
            case R.id.btn_restart: {
                InstanceHolder.getInstance();
                int levelId = Game.getCurrentLevel();
                boolean isGameOverPopup = isGameOverPopup();
                // A non-bonus level asks to restart. A bonus level under a game-over layer goes to
                // level select. One with a combo above 0 asks before going to level select with
                // its id. Otherwise its combo is reset to 0 and the game ends.
                if (!Level.isBonusLevel(levelId)) {
                    confirmRestart();
                } else if (isGameOverPopup) {
                    openLevelSelect();
                } else if (Game.getCombo(levelId = Game.getCurrentLevel()) > 0) {
                    ReviveDialog promptPopup = ReviveDialog.createOkCancel(this);
                    promptPopup.setOkButton(getString(R.string.btn_ok), new LevelSelectClickListener(this, levelId));
                    promptPopup.setMessage(getString(R.string.random_level_restart_tip));
                    promptPopup.show();
                } else {
                    Game.saveCombo(levelId, 0);
                    boardView.game.end();
                }
                break;
            }
            case R.id.btn_share: {
                InstanceHolder.getInstance();
                // Pauses the game before the share dialog opens.
                setPaused(true);
                ReviveDialog sharePopup = new ReviveDialog(this);
                sharePopup.setOkButton(getString(R.string.btn_share), null);
                sharePopup.setCancelButton(getString(R.string.btn_next_time), null);
                sharePopup.setTitle(getString(R.string.dlg_share_title));
                sharePopup.setMessage(Html.fromHtml(getString(R.string.dlg_share_msg)));
                sharePopup.setOkButton(null, new ShareDialogClick(this));
                sharePopup.show();
                break;
            }
            case R.id.btn_hide_menu: {
                showGameOver(false);
                showTip(getString(R.string.tip_hide_menu));
                break;
            }
            case R.id.btn_play2:
                // Unpauses and hides the pause mask.
                setPaused(false);
                findViewById(R.id.layer_pause_mask).setVisibility(View.GONE);
                break;
            case R.id.cb_pause:
                // Ignored while the board is blocked; the dot is redrawn, then the paused flag
                // takes the toggle's checked state.
                if (!boardView.game.isBlocked()) {
                    refreshDot();
                    setPaused(pauseToggle.isChecked());
                }
                break;
            // All four views open the product screen.
            case R.id.icon_diamond:
            case R.id.tv_diamond:
            case R.id.btn_free_diamond:
            case R.id.tv_coins:
                ProductActivity.start(this);
                break;
            case R.id.btn_capture_icon:
                ProductActivity.start(this);
                break;
            case R.id.btn_vip:
                InstanceHolder.getInstance();
                // Opens the product screen only when cash is enabled; otherwise a tip explains why
                // not.
                if (Prefs.isCashEnabled()) {
                    ProductActivity.start(this);
                } else {
                    showTip(this.getString(R.string.hint_no_alipay));
                }
                break;
            // Does nothing beyond the singleton lookup.
            case R.id.tv_ad_link: {
                InstanceHolder.getInstance();
                break;
            }
            case R.id.tv_mode: {
                openLevelSelect();
                break;
            }
        }
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
        // pauseToggle must be assigned, as onCreate does, before this is called.
        this.pauseToggle.setChecked(paused);
    }

    public final boolean tryStartLevel(int level, int score) {
        boolean passed = Level.isPassed(level);
        // True only for a level not yet passed whose maxScore is at most the given score; a passed
        // level returns false and shows nothing.
        boolean reached = !passed && Level.getLevel(level).maxScore <= score;
        if (reached) {
            logInfo("pass" + level);
            View dlgView = View.inflate(this, R.layout.level_dlg, null);
            String[] levels = getResources().getStringArray(R.array.game_levels);
            if (level != -1) {
                int nextLevel = Level.getNextLevel(level);
                TextView contentView = (TextView) dlgView.findViewById(R.id.tv_level_pass_info);
                String arr;
                String reward = "";
                // A positive fee is credited as diamonds, and the returned text is put into the
                // dialog message.
                long fee = Level.getPriceIfNotPassed(level);
                if (fee > 0) {
                    Level.isPassFlagSet(level);
                    reward = userStore.addDiamond(fee);
                }

                // levels[level] must be inside the game_levels array. A next level of 9 or 1 uses
                // its own message and hides the next-level button; any other next level keeps it.
                if (nextLevel == 9) {
                    arr = getString(R.string.info_level_passed2, reward, levels[level]);
                    dlgView.findViewById(R.id.btn_next_level).setVisibility(View.GONE);
                } else if (nextLevel == 1) {
                    arr = getString(R.string.info_level_passed1, reward, levels[level], levels[nextLevel]);
                    dlgView.findViewById(R.id.btn_next_level).setVisibility(View.GONE);
                } else {
                    arr = getString(R.string.info_level_passed, reward, levels[level], levels[nextLevel]);
                }

                contentView.setText(Html.fromHtml(arr));
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setCancelable(true);
                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.setView(dlgView, 0, 0, 0, 0);

                // One NextLevelClick serves both buttons and can dismiss the dialog it is given.
                View.OnClickListener clickListener = new NextLevelClick(this, level, alertDialog);
                dlgView.findViewById(R.id.btn_next_level).setOnClickListener(clickListener);
                dlgView.findViewById(R.id.btn_play_continue).setOnClickListener(clickListener);
                alertDialog.show();
                // Set after show(), once the dialog window is showing, to stretch it to full
                // width.
                alertDialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                        android.view.WindowManager.LayoutParams.WRAP_CONTENT);

            }
            // The pass is reported to the server for every reached level, including -1, which
            // shows no dialog.
            apiClient.updateLevel(level, new EmptyResultCallback(this));
        }

        return reached;
    }

    public final void setBoardMode(int gameMode) {

        // Mode 9 turns on random mode and swaps the undo button for the pause toggle; every other
        // mode does the reverse.
        if (gameMode == 9) {
            randomMode = true;
            undoButton.setVisibility(View.GONE);
            pauseToggle.setVisibility(View.VISIBLE);
        } else {
            randomMode = false;
            undoButton.setVisibility(View.VISIBLE);
            pauseToggle.setVisibility(View.GONE);
        }
    }

    public final void setHearts(int newHearts) {
        // The new count is shown at once, and a negative value hides the heart row.
        heartCount = newHearts;
        refreshHearts();
    }

    public final void switchMode(int mode) {
        // Mode 9 starts with 3 hearts and a full countdown but paused; every other mode hides the
        // hearts. The dot is redrawn in both cases.
        if (mode != 9) {
            heartCount = -1;
        } else {
            heartCount = 3;
            tickCounter = 0;
            dotCount = defaultDotCount;
            setPaused(true);
        }
        refreshHearts();
        refreshDot();
    }

    /**
     * 显示整理提示
     */
    private void showReorganizeTip() {
        ReviveDialog inviteDialog = ReviveDialog.createWithOk(this);
        inviteDialog.setTitle(getString(R.string.info_tips));
        // Below 128 the first reorganize text is used; from 128 the second.
        if (bestTitleScore < 128) {
            inviteDialog.setMessage(getString(R.string.tips_reorganize_board0));
        } else {
            inviteDialog.setMessage(getString(R.string.tips_reorganize_board1));
        }

        inviteDialog.setOkButton("查看基本技巧", new BoardResetGuideClick(this));
        inviteDialog.show();
    }

    public final void handleGameOver() {
        setPaused(true);
        // Mode 0 with bestTitleScore below 256 gets the reorganize tip instead of revive; every
        // other case offers a revive.
        if (gameMode != 0
                || bestTitleScore >= 256) {
            showRevivePopup();
        } else {
            showReorganizeTip();
        }
    }

    /**
     * 复活提示
     */
    private void showRevivePopup() {

        ReviveDialog revivePopup = ReviveDialog.createOkCancel(this);
        revivePopup.setTitle(getString(R.string.fuhuo_dlg_title));
        revivePopup.setMessage(userStore.getReviveInfo(gameMode));
        String undoOptionText = getString(R.string.fuhuo_cb_undo1);
        String clearBoardText = getString(R.string.fuhuo_cb_undo10);
        String okText;
        String cancelText;
        View.OnClickListener listener;
        // Checked in order: a remaining daily quota, then free help, then the paid shop. Only the
        // first two add the undo and clear options.
        if ((DailyQuota.getCount(gameMode) > 0)) {
            InstanceHolder.getInstance();
            okText = getString(R.string.btn_fuhuo);
            cancelText = getString(R.string.btn_next_time);

            revivePopup.setOption1(undoOptionText);
            revivePopup.setOption2(clearBoardText);
            listener = new QuotaUndoClick(this, revivePopup);
        } else if (userStore.getFreeHelpCount() > 0) {
            okText = getString(R.string.btn_fuhuo);
            cancelText = getString(R.string.btn_next_time);

            revivePopup.setOption1(undoOptionText);
            revivePopup.setOption2(clearBoardText);
            listener = new FreeHelpUndoClick(this, revivePopup);
        } else if (Prefs.isCashEnabled()) {
            okText = getString(R.string.btn_fuhuo_pay);
            cancelText = getString(R.string.btn_next_time);
            listener = new ProductShopClick(this);
        } else {
            // With no way to revive, the game is given up at once, no dialog is shown, and
            // reviveShown is cleared.
            boardView.game.giveUp();
            reviveShown = false;
            return;
        }

        revivePopup.setOkButton(okText, listener);
        revivePopup.setCancelButton(cancelText, new ReviveConfirmPrompt(this));
        revivePopup.show();
        reviveShown = true;
    }

    public final void showUndoPopup() {
        // The popup is priced with the current undo cost; PaidUndoClick handles the OK.
        ReviveDialog buyUndoPopup = ReviveDialog.createUndoChoice(this, getUndoCost());
        buyUndoPopup.setOkButton(getString(R.string.btn_ok), new PaidUndoClick(this, buyUndoPopup));
        buyUndoPopup.show();
        undoPopupShown = true;
    }

    /**
     * 随机关卡胜利结算
     */
    public final void onRandomLevelWin(int level) {
        int count = Game.getCombo(level);
        StringBuilder groupName = new StringBuilder("win_");
        groupName.append(level).append("_").append(count);
        InstanceHolder.getInstance();

        Level.getLevel(level);
        int maxScore = Level.getMaxScore(level);
        long scoreId = Prefs.getLong("gl_db_" + level, -1);
        // The best ratio uses the id stored under gl_db_ plus the level, which is -1 when absent.
        double ratio = Level.getBestRatio(level, (int) scoreId);
        double curRatio = Level.getCurrentRatio(level, (int) count);
        // Truncated to int; for example a maxScore of 1000, a best ratio of 1.5 and a current
        // ratio of 0.8 give 1200 diamonds.
        int reward = (int) ((double) maxScore * ratio * curRatio);
        int maxCount = Level.getCurrentMax(level);
        ReviveDialog myDlg;
        String info = "";
        // Reaching the current maximum count ends the run with an OK-only dialog; below it the
        // player may continue the combo or cancel.
        if (count >= maxCount) {
            myDlg = ReviveDialog.createWithOk(this);
            info += getString(R.string.random_level_pass, Level.getLevelName(level),
                    Integer.valueOf((int) count), Integer.valueOf((int) maxCount));
            myDlg.setOkButton(getString(R.string.btn_ok), new LevelPickClick(this, level));
        } else {
            myDlg = ReviveDialog.createOkCancel(this);
            info += getString(R.string.random_level_combo_win, Level.getLevelName(level),
                    Integer.valueOf((int) count), Integer.valueOf((int) maxCount));
            myDlg.setOkButton(getString(R.string.btn_continue), new ComboContinueClick(this, level, (int) count));
            myDlg.setCancelButton(getString(R.string.btn_cancel), new ComboCancelClick(this, level));
        }
        // The diamonds are credited before the dialog shows, and the returned text is put above
        // the message.
        String rewardText = userStore.addDiamond((long) reward);
        info = rewardText + "\n" + info;
        myDlg.setMessage(info);
        myDlg.show();
        refreshDiamondTip();
        // The win is also reported to the server with the level, combo count and reward.
        apiClient.submitBetWin(level, count, reward, new EmptyResultCallback(this));

    }

    @Override
    protected final void onOrdersProcessed() {
        refreshDiamondTip();
    }

    @Override
    protected final void onPushShown() {
        refreshDiamondTip();
    }

    /**
     * 弹出层打开时调整按钮
     */
    @Override
    public final void onLayerShown(int layerMain) {
        // For either game-over layout while coming soon is off, the top button gets its normal
        // text and the share button is hidden.
        if (layerMain == R.layout.pop_menu_game_over_vip
                || layerMain == R.layout.pop_menu_game_over_novip) {
            Button topBtn = (Button) findViewById(R.id.btn_top);
            if (!ComingSoonHelper.enabled) {
                topBtn.setText(R.string.top);
                findViewById(R.id.btn_share).setVisibility(View.GONE);
            }
        }
    }

    public final void addCoins(long coins) {
        // Coins go to userStore and the display is refreshed at once.
        userStore.addCoins(coins);
        refreshDiamondTip();
    }


    final void applyNightMode() {
        View mask = (View) findViewById(R.id.layer_night_mask);
        // Layouts without the mask view are left unchanged.
        if (mask == null)
        {
            return;
        }
        if (nightMode) {
            mask.setVisibility(View.VISIBLE);
            // Night mode shows the mask and a half-transparent white status bar; day mode restores
            // the nav_background colour.
            StatusBarCompat.setStatusBarColor(this, 0x80FFFFFF);
        } else {
            mask.setVisibility(View.GONE);
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.nav_background));
        }
    }

    @Override
    protected final void onTestResult(int main_flag) {
        // Only flag 1 is handled; it re-checks the capture button. Other values are ignored.
        switch (main_flag) {
            case 1: {
                updateCaptureButton();
                break;
            }
        }
    }

    /**
     * 保存当前游戏
     */
    final void saveGame() {
        // A board with no moves, or an empty saved state, shows the same error and sends nothing.
        if (!boardView.game.hasMovesLeft()) {
            showError(getString(R.string.game_save_error_empty));
            return;
        }
        String content = boardView.game.saveState();
        if (TextUtils.isEmpty(content)) {
            showError(getString(R.string.game_save_error_empty));
            return;
        }
        int mode = gameMode;
        showLoading();
        // The loading view stays up until SaveResultCallback handles the response.
        apiClient.saveGame(mode, content, boardView.getMaxTile(), score, new SaveResultCallback(this));
    }

    /**
     * 显示读档选择
     */
    final void showLoadDialog(JsonModel.GetSaveInfoResponsData data) {
        if (isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dlgView = View.inflate(this, R.layout.dlg_load_game, null);
        RadioButton mainButton = (RadioButton) dlgView.findViewById(R.id.dlg_ratiobtn_save_main);
        RadioButton autoButton = (RadioButton) dlgView.findViewById(R.id.dlg_ratiobtn_save_auto);
        RadioButton maxButton = (RadioButton) dlgView.findViewById(R.id.dlg_ratiobtn_save_max);
        // Each of the three slots is shown only when valid; one with a number shows it with the
        // update time, otherwise only the time.
        if (data.main.isValid()) {
            mainButton.setVisibility(View.VISIBLE);
            if (data.main.hasNumber()) {
                mainButton.setText(getString(R.string.info_load_main, data.main.display(), data.main.utime));
            } else {
                mainButton.setText(getString(R.string.info_load_main2, data.main.utime));
            }
        }
        if (data.auto.isValid()) {
            autoButton.setVisibility(View.VISIBLE);
            if (data.auto.hasNumber()) {
                autoButton.setText(getString(R.string.info_load_auto, data.auto.display(), data.auto.utime));
            } else {
                autoButton.setText(getString(R.string.info_load_auto2, data.auto.utime));
            }
        }
        if (data.max.isValid()) {
            maxButton.setVisibility(View.VISIBLE);
            if (data.max.hasNumber()) {
                maxButton.setText(getString(R.string.info_load_max, data.max.display(), data.max.utime));
            } else {
                maxButton.setText(getString(R.string.info_load_max2, data.max.utime));
            }
        }
        dialog.setView(dlgView, 0, 0, 0, 0);
        // One listener serves both buttons and receives the max and auto buttons, so it can read
        // which slot was chosen.
        View.OnClickListener clickListener = new SaveTypeDialogClick(this, dialog, maxButton, autoButton);
        dlgView.findViewById(R.id.dlg_btn_cancel).setOnClickListener(clickListener);
        dlgView.findViewById(R.id.dlg_btn_ok).setOnClickListener(clickListener);
        dialog.show();
    }

    /**
     * 读取存档
     */
    final void loadSavedGame(JsonModel.SaveGameType type) {
        showLoading();
        // The load uses the current mode and the chosen slot type; LoadGameResponseCallback
        // handles the result.
        apiClient.loadGame(gameMode, type, new LoadGameResponseCallback(this));
    }

    /**
     * 开始指定关卡
     */
    final void startLevel(int level) {
        "L".concat(String.valueOf(level));
        InstanceHolder.getInstance();
        // The current board is saved before the level replaces it, then any open layer is closed.
        boardView.game.saveState();
        boardView.startLevel(this, level);
        showGameOver(false);
    }

    /** A short tip in the tips strip. */
    public final void showTip(String message) {
        // The second argument is always 0 here.
        popTip.showTip(message, 0);
    }

    final void setNightMode(boolean enabled) {
        // Only stores the choice; the mask changes when applyNightMode next runs, for example in
        // onResume.
        nightMode = enabled;
        Prefs.putLong("night_mode", enabled ? 1 : 0);
    }
}
