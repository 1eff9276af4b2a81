/*
 * Level-select screen: it marks each level as passed, open or locked from Level's stored state.
 * Tapping an icon either opens the level or shows a lock panel that offers to spend diamonds or to
 * buy more. Opening a level stores its id in the "game_level" preference and leaves for the home
 * or splash screen. Bonus levels go through a dialog driven by Game's stored combo. When cash is
 * enabled, prize levels are refreshed and a server sync is retried with exponential back-off
 * through retryHandler; each processed order batch or payment from BaseActivity schedules another
 * sync.
 */
package org.zallatec.move2048;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.zallatec.board.Game;
import org.zallatec.board.Level;
import org.zallatec.board.PrizeLevel;
import org.zallatec.settings.ProductActivity;
import org.zallatec.utils.Prefs;
import org.zallatec.utils.ReviveDialog;
import org.zallatec.singleton.InstanceHolder;
import cn.elmeto.utils.pay.PayManager;
import cn.elmeto.utils.pay.PayRequest;
import cn.elmeto.utils.pay.order.PayStateListener;

/**
 * 游戏选关，扣除钻石，相应关卡即可打开
 *
 */
public class LevelActivity extends BaseActivity implements View.OnClickListener,PayStateListener {

    /**
     * The lock panel: onClick shows it for a locked level, and the return and no-money buttons
     * hide it.
     */
    private View lockInfoLayout;
    private Button unlockButton;
    private Button noMoneyButton;
    private TextView lockInfoText;
    /**
     * Indexed both by the tapped level and by Level.getLockIndex, so it must cover every index the
     * buttons map to, up to 18.
     */
    private String[] levelNames;
    /**
     * Read from the "type" extra with a default of 2. goBack opens HomeView for 2 and SplashScreen
     * for anything else; onBackPressed forces 1.
     */
    private int launchType;
    /**
     * Exponent of the sync back-off; onResume resets it to zero when cash is enabled.
     */
    private int retryCount = 0;

    @SuppressLint("HandlerLeak")
    Handler retryHandler = new LevelHandler(this);

    /** Analytics tag; no analytics SDK ships with the app. */
    static String getTag() {
        return "LevelActivity";
    }

    public static void start(Activity activity) {
        // No "type" extra is set, so launchType defaults to 2 and choosing a level returns to
        // HomeView.
        Intent intent = new Intent(activity, LevelActivity.class);
        activity.startActivity(intent);
    }

    /**
     * scheduleSync sets this when it posts a retry and posts nothing while it is true, so at most
     * one retry is pending.
     */
    public boolean retryScheduled = false;

    /**
     * A single LevelButtonClick instance is shared by the six wm_ buttons.
     */
    View.OnClickListener levelClickListener;

    @Override
    protected void onResume() {

        // Runs before super.onResume, so the prize views and the sync schedule are set up before
        // the base class handles push messages and the ad strip.
        if (Prefs.isCashEnabled()) {
            PrizeLevel.refreshViews(this);
            retryCount = 0;
            scheduleSync();
        } else {
            View vipLayer = findViewById(R.id.layer_levels_vip);
            if (vipLayer != null) {
                vipLayer.setVisibility(View.GONE);
            }
        }

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        onPayFinish();
        // The base onBackPressed is not called; forcing 1 makes back navigation always open
        // SplashScreen before finishing.
        launchType = 1;
        goBack();
    }

    @Override
    protected void onDestroy() {
        this.retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    protected final void finishWithAnimation() {
        // Routes to back handling, so this screen leaves without the fade transition of the base
        // version.
        onBackPressed();
    }

    private void goBack() {
        if (launchType == 2) {
            Intent intent = new Intent(LevelActivity.this, HomeView.class);
            startActivity(intent);
        } else {
            SplashScreen.launch(this);
        }
        finish();
    }
   /**
    * Holds the level shown in the lock panel when it offers a diamond unlock; -1 until then. The
    * unlock button is only visible in that case.
    */
   private int pendingLevel=-1;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_levels);
        setNavTitle(getString(R.string.level_dlg_title));
        findViewById(R.id.btn_capture_icon_level).setVisibility(View.GONE);

        launchType = getIntent().getIntExtra("type", 2);

        int levelCount = Level.getCount();
        // The loop only shows marks and hides locks, so any other state comes from the layout. A
        // markId or lockId of zero or less means the level has no such view.
        for (int index = 0; index < levelCount; ++index) {
            Level catchLevel = Level.getLevel(index);
            int markId = catchLevel.markId;
            int lockId = catchLevel.lockId;
            boolean isPassed = Level.isPassed(index);
            boolean showMark = true;
            boolean showLock;
            if (isPassed) {
                showLock = false;
            } else {
                // && binds tighter than ||, so a level is open when the previous one is passed or
                // when it is unlocked itself. For index 3 with level 2 passed the lock hides;
                // level 0 shows its lock unless Level marks it unlocked.
                showLock = !(index > 0 && Level.isPassed(index - 1) || Level.isUnlocked(index));
                showMark = false;
            }

            if (markId > 0 && showMark) {
                findViewById(markId).setVisibility(View.VISIBLE);
            }
            if (lockId > 0 && !showLock) {
                findViewById(lockId).setVisibility(View.GONE);
            }
        }

        lockInfoLayout = findViewById(R.id.ll_level_info);
        unlockButton = (Button) findViewById(R.id.btn_locked_activate);
        noMoneyButton = (Button) findViewById(R.id.btn_locked_nomoney);
        lockInfoText = (TextView) findViewById(R.id.tv_level_lock_info);

        levelNames = getResources().getStringArray(R.array.game_levels);

        unlockButton.setOnClickListener(this);
        noMoneyButton.setOnClickListener(this);
        findViewById(R.id.btn_locked_return).setOnClickListener(this);
        findViewById(R.id.level_0).setOnClickListener(this);
        findViewById(R.id.level_1).setOnClickListener(this);
        findViewById(R.id.level_2).setOnClickListener(this);
        findViewById(R.id.level_3).setOnClickListener(this);
        findViewById(R.id.level_4).setOnClickListener(this);
        findViewById(R.id.level_5).setOnClickListener(this);
        findViewById(R.id.level_6).setOnClickListener(this);
        findViewById(R.id.level_7).setOnClickListener(this);
        findViewById(R.id.level_8).setOnClickListener(this);
        findViewById(R.id.level_9).setOnClickListener(this);
        findViewById(R.id.level_10).setOnClickListener(this);
        findViewById(R.id.level_12).setOnClickListener(this);
        findViewById(R.id.level_13).setOnClickListener(this);
        findViewById(R.id.level_14).setOnClickListener(this);
        findViewById(R.id.level_15).setOnClickListener(this);
        findViewById(R.id.level_16).setOnClickListener(this);
        findViewById(R.id.level_17).setOnClickListener(this);
        findViewById(R.id.level_18).setOnClickListener(this);
        // Runs on every create.
        Prefs.markBoardUnlocked(Prefs.BoardLevel.first);
        levelClickListener = new LevelButtonClick(this);
        findViewById(R.id.wm_2048).setOnClickListener(levelClickListener);
        findViewById(R.id.wm_4096).setOnClickListener(levelClickListener);
        findViewById(R.id.wm_8192).setOnClickListener(levelClickListener);
        findViewById(R.id.wm_16384).setOnClickListener(levelClickListener);
        findViewById(R.id.wm_32768).setOnClickListener(levelClickListener);
        findViewById(R.id.wm_65536).setOnClickListener(levelClickListener);
    }

    // Schedules a sync with exponential back-off while logged in
    final synchronized void scheduleSync() {
        if (isFinishing()) {
            return;
        }
        // When logged out nothing is scheduled and retryCount does not grow. retryScheduled allows
        // only one pending retry.
        if (apiClient.isLoggedIn()) {
            if (retryScheduled) {
                return;
            }
            retryScheduled = true;
            // The delay doubles per retry: retryCount 0, 1, 2, 3 gives 1 s, 2 s, 4 s, 8 s.
            retryHandler.postDelayed(new SyncRetryRunnable(this), (long) Math.pow(2.0, retryCount) * 1000);
            ++retryCount;
        }
    }

    @Override
    public void onClick(View v) {
        int targetLevel = 0;
        // Level icons map to their index and fall through to the lock check below; the three
        // lock-panel buttons act and return at once.
        final int vid = v.getId();
        if (vid == R.id.level_0) {
            targetLevel = 0;
        } else if (vid == R.id.level_1) {
            targetLevel = 1;
        } else if (vid == R.id.level_2) {
            targetLevel = 2;
        } else if (vid == R.id.level_3) {
            targetLevel = 3;
        } else if (vid == R.id.level_4) {
            targetLevel = 4;
        } else if (vid == R.id.level_5) {
            targetLevel = 5;
        } else if (vid == R.id.level_6) {
            targetLevel = 6;
        } else if (vid == R.id.level_7) {
            targetLevel = 7;
        } else if (vid == R.id.level_8) {
            targetLevel = 8;
        } else if (vid == R.id.btn_locked_return) {
            lockInfoLayout.setVisibility(View.GONE);
            return;
        } else if (vid == R.id.btn_locked_activate) {
            logInfo("unlock0");
            // The level opens only if buyLevel actually unlocked it; otherwise the panel stays up.
            userStore.buyLevel(pendingLevel);
            if (Level.isUnlocked(pendingLevel)) {
                openLevel(pendingLevel);
            }
            return;
        } else if (vid == R.id.btn_locked_nomoney) {
            lockInfoLayout.setVisibility(View.GONE);
            // Hides the panel and opens the product store so the player can buy diamonds.
            ProductActivity.start(this);
            return;
        } else if (vid == R.id.level_9) {
            targetLevel = 9;
        } else if (vid == R.id.level_10) {
            targetLevel = 10;
        } else if (vid == R.id.level_12) {
            targetLevel = 12;
        } else if (vid == R.id.level_13) {
            targetLevel = 13;
        } else if (vid == R.id.level_14) {
            targetLevel = 14;
        } else if (vid == R.id.level_15) {
            targetLevel = 15;
        } else if (vid == R.id.level_16) {
            targetLevel = 16;
        } else if (vid == R.id.level_17) {
            targetLevel = 17;
        } else if (vid == R.id.level_18) {
            targetLevel = 18;
        } else {
            // Views with other ids are ignored.
            return;
        }
        //点击关卡图标
        if (Level.isUnlocked(targetLevel)) {
            logInfo("play" + targetLevel);
            openLevel(targetLevel);
        } else {
            logInfo("unlockTip" + targetLevel);
            String unlockedTitle = levelNames[targetLevel];
            String previousTitle = levelNames[Level.getLockIndex(targetLevel)];
            long lockLevelCost = Level.getLevel(targetLevel).cost;
            long remainDiamond = userStore.getDiamondCount();
            String currentBalance;
            String freeBtnText = "";
            // With cost 50 and balance 30, the panel shows a shortfall of 20 and hides the unlock
            // button; the no-money button appears only when cash is enabled. With balance 80,
            // pendingLevel is set and the unlock button shows the cost.
            if (lockLevelCost > remainDiamond) {
                long diffDiamond = lockLevelCost - remainDiamond;
                currentBalance = getString(R.string.msg_not_enough_diamond, diffDiamond);
                if (Prefs.isCashEnabled()) {
                    noMoneyButton.setVisibility(View.VISIBLE);
                } else {
                    noMoneyButton.setVisibility(View.GONE);
                }
                unlockButton.setVisibility(View.GONE);
            } else {
                pendingLevel = targetLevel;
                currentBalance = getString(R.string.msg_current_diamond, remainDiamond);
                freeBtnText = getString(R.string.btn_active_use_diamond, lockLevelCost);
                noMoneyButton.setVisibility(View.GONE);
                unlockButton.setVisibility(View.VISIBLE);
                unlockButton.setText(freeBtnText);
            }
            // freeBtnText is reused for the panel's HTML text: the level's title, the title of the
            // level that unlocks it, the cost, and the balance line chosen above.
            freeBtnText = getString(R.string.info_level_locked, unlockedTitle, previousTitle, lockLevelCost, currentBalance);
            lockInfoText.setText(Html.fromHtml(freeBtnText));
            lockInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void finishWithLevel(long levelId) {
        // The chosen level goes into the "game_level" preference; the result carries RESULT_OK
        // with no data.
        Prefs.putLong("game_level",levelId);
        setResult(Activity.RESULT_OK, null);
        goBack();
    }

    void openLevel(int level) {
        // Bonus levels go through the combo check in showBetDialog; all others finish at once.
        if (Level.isBonusLevel(level)) {
            showBetDialog(level);
        } else {
            finishWithLevel(level);
        }
    }

    private void showBetDialog(int targetLevel) {
        int combo = Game.getCombo(targetLevel);
        Level level = Level.getLevel(targetLevel);
        // A positive stored combo opens the level directly. A negative one shows the time-over
        // text and resets the combo to zero, so the next attempt shows the stored level string.
        if (combo > 0) {
            finishWithLevel(targetLevel);
        } else {
            ReviveDialog dialog = ReviveDialog.createRandomLevel(this,targetLevel);
            dialog.setOkButton(getString(R.string.btn_ok), new BetClickListener(this,dialog,targetLevel,level));
            dialog.setCancelButton(getString(R.string.btn_cancel), new LevelEmptyClickListener(this));
            if (combo < 0){
                dialog.setMessage(getString(R.string.random_level_timeover));
                Game.saveCombo(targetLevel, 0);
            } else {
                dialog.setMessage(Level.getStoredString(targetLevel));
            }
            dialog.show();
        }
    }

    @Override
    protected final void onOrdersProcessed() {
        // Each processed order batch or successful payment check schedules another sync.
        scheduleSync();
    }

    void payForPrizeLevel(int index) {
        // The product id comes from the prize level at index; this screen receives the payment
        // state as the PayStateListener.
        String productId = PrizeLevel.levelAt(index).getIdText();
        String userId = apiClient.getUid();
        InstanceHolder.getInstance();
        PayManager.pay2(new PayRequest(this, userId, productId, this));
    }

    void showLoadConfirmDialog(int index) {
        String levelName = Level.getLevelName(PrizeLevel.levelAt(index).getLevel());
        ReviveDialog dialog = ReviveDialog.create(this);
        dialog.setTitle(getString(R.string.wm_level_error_title));
        dialog.setMessage(getString(R.string.wm_level_load_confirm, levelName));
        // Only an OK button is set; LoadPrizeLevelClick carries the index to load.
        dialog.setOkButton(getString(R.string.btn_ok), new LoadPrizeLevelClick(this, index));
        dialog.show();
    }

    void refreshPrizeLevels() {
        PrizeLevel.refreshViews(this);
    }

    void loadPrizeLevel(int index) {
        PrizeLevel prizeLevel = PrizeLevel.levelAt(index);
        int levelIndex = prizeLevel.getLevel();
        String levelId = prizeLevel.getIdText();
        // The loading indicator appears before the request; LevelLoadCallback receives the board
        // level index, not the prize-level index.
        showLoading();
        apiClient.loadWmLevel(levelId, new LevelLoadCallback(this, levelIndex));
    }

}
