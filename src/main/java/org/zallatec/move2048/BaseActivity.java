/*
 * Base screen for the game: it ties the lifecycle to the push receiver, the pay manager and toast
 * cleanup, shows a pending push message in an optional layer, builds share intents from the best
 * number reached, and checks and applies paid orders. onResume registers for push notifications
 * and calls onMessage directly, so a message stored while paused still appears. Orders follow one
 * path: checkOrders throttles through the "tschecko" preference and queries apiClient.
 * handleOrderResponse then turns the returned rows into an alert, records handled order ids in a
 * static list shared by every subclass, and calls the onOrdersProcessed hook.
 */
package org.zallatec.move2048;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.zallatec.json.model.JsonModel;
import org.zallatec.push.PushHelper;
import org.zallatec.push.xiaomi.XiaomiPushMessageReceiver;
import org.zallatec.shop.ProductRegistry;
import org.zallatec.singleton.InstanceHolder;
import org.zallatec.board.Level;
import org.zallatec.utils.AdCheckHelper;
import org.zallatec.utils.MyApp;
import org.zallatec.utils.Prefs;
import org.zallatec.utils.ShareUrls;
import org.zallatec.utils.ShareApi;
import org.zallatec.utils.UpdateChecker;
import org.zallatec.widget.PopMenuActivity;
import com.notice.toast.ToastConstants;
import cn.elmeto.auth.callback.AuthSdk;
import cn.elmeto.utils.pay.PayManager;

public abstract class BaseActivity extends PopMenuActivity implements XiaomiPushMessageReceiver.NotifyListener {
    /**
     * Static, so it lasts for the process and is shared by every subclass instance;
     * handleOrderResponse skips rows whose oid is already here, so a repeated check does not
     * report the same purchase twice.
     */
    protected static List<String> processedOrderIds = new ArrayList<String>();
    /**
     * The window is measured from the last accepted click, because a rejected call does not update
     * the timestamp: accepted at 0 ms, a tap at 600 ms is rejected and one at 1100 ms is accepted.
     * elapsedRealtime is monotonic, so wall-clock changes do not affect it.
     */
    public static boolean isRapidClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime2 < 1 * 1000L) {
            return true;
        }
        lastClickTime2 = SystemClock.elapsedRealtime();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onBackPressed() {
        // Hides the loading indicator a pending payment may have shown before the screen goes
        // away.
        onPayFinish();
        super.onBackPressed();
    }

    /**
     * Shared by isRapidClick across all activities and every ThrottledClickListener.
     */
    private static long lastClickTime2;
    /**
     * Null until setupAd runs; onResume only considers removing the ad strip once it is set.
     */
    private AdCheckHelper adView;

    /**
     * Null until initProgress; setProgressVisible depends on initProgress having run first.
     */
    protected UpdateChecker progressView;
    protected ShareApi shareHelper;
    protected MyApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app=MyApp.getInstance();
        shareHelper = ShareApi.getInstance(this);
        // Each created screen replaces the store that Level reads and writes with one bound to
        // itself. Subclasses call super.onCreate before querying Level, so they see this store.
        Level.setStore(new PrefsProvider(this));
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause means no push callback reaches a screen that is
        // leaving the foreground; pending toasts are cancelled and PayManager is paused alongside.
        MyApp.getPushReceiver().unregister(this);
        super.onPause();
        ToastConstants.cancelAll(this);
        PayManager.pause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; the direct onMessage call below shows any message
        // that arrived while this screen was not registered.
        MyApp.getPushReceiver().register(this);

        // The push views are optional: layouts without them skip the listeners. The close button
        // and the message text both dismiss the layer through PushCloseClick.
        View hidePushMsgLayer = findViewById(R.id.btn_pushmsg_close);
        if (hidePushMsgLayer != null) {
            ((Button) hidePushMsgLayer).setOnClickListener(new PushCloseClick(this));
        }

        View pushMsgText = findViewById(R.id.tv_pushmsg);
        if (pushMsgText != null) {
            ((TextView) pushMsgText).setOnClickListener(new PushCloseClick(this));
        }

        onMessage();

        // Removes an ad strip added earlier once shouldShowAd turns false, for example after the
        // player becomes VIP.
        if (adView != null) {
            // shouldShowAd is re-evaluated on every resume, so the strip is removed as soon as the
            // condition changes.
            if (!shouldShowAd()) {
                clearAdView();
            }
        }

        PayManager.resume(this);
    }

    @Override
    public final void onMessage() {
        // Posting to the UI thread lets the push receiver call this from any thread.
        runOnUiThread(new PushMessageRunnable(this));
    }

    public final void setPushLayerVisible(boolean visible) {
        // Hiding the layer also repeats its text as a warning, so hiding requires the layout to
        // contain tv_pushmsg.
        int valueVisible = visible ? View.VISIBLE : View.GONE;
        View pushLayer = findViewById(R.id.layer_pushmsg);
        if (pushLayer != null) {
            pushLayer.setVisibility(valueVisible);
        }
        if(!visible){
            showWarning(((TextView) findViewById(R.id.tv_pushmsg)).getText().toString());
        }
    }

    /** Analytics hook; no analytics SDK ships with the app. */
    static void recordClick() {
    }

    public static void logInfo(String msg) {
        InstanceHolder.getInstance();
        new StringBuilder().append(msg);
    }

    public static void logError(String msg) {
        InstanceHolder.getInstance();
        new StringBuilder().append(msg);
    }

    public static void flushLog() {
        InstanceHolder.getInstance();
    }

    public static void initLog() {
        InstanceHolder.getInstance();
    }
    public void setProgressVisible(boolean show) {
        // Delegates to the UpdateChecker created by initProgress.
        progressView.check(show);
    }

    public void initProgress() {
        progressView = new UpdateChecker(this);
    }
    protected void finishWithAnimation() {
        finish();
        // The transition is set after finish so the fade applies to this screen's exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    protected final void setNavTitle(String title) {
        // Both views are optional; the back view, when present, finishes through NavBackClick.
        TextView label = (TextView) findViewById(R.id.nav_title);
        if (label != null) {
            label.setText(title);
        }
        View backHit = findViewById(R.id.nav_back);
        if (backHit != null) {
            backHit.setOnClickListener(new NavBackClick(this));
        }
    }
    private String buildShareText() {
        String tip;
        // With a best number above zero, the tip includes that number and its title from
        // Level.getTitle (for 2048, the share_tip_number text filled with 2048 and its title);
        // otherwise the generic tip is used.
        long currentValue = Prefs.getMaxNumber();
        if (currentValue > 0) {
            tip = getString(R.string.share_tip_number, currentValue, Level.getTitle(this, currentValue));
        } else {
            tip = getString(R.string.share_tip_no_number);
        }
        return tip;
    }
    protected final void shareResult(long level) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareUrl;
        String tip = buildShareText();
        // A positive level links a level-specific URL and adds the image tip; zero or less links
        // the index page. The same text goes into the subject and the body.
        if (level > 0) {
            shareUrl = ShareUrls.getShareUrl(level);
            tip += getString(R.string.share_tip_img);
        } else {
            shareUrl = ShareUrls.getShareIndexUrl();
        }
        String fullText = tip + shareUrl;
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fullText);
        shareIntent.putExtra(Intent.EXTRA_TEXT, fullText);
        try {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.action_share)));
        } catch (Exception ex) {
            // A failure to start the chooser, such as having no activity to handle it, is shown as
            // an error.
            showError(ex.getMessage());
        }
    }
    protected final void prepareShare() {
        getString(R.string.share_tip_title);
        buildShareText();
        ShareUrls.getShareIndexUrl();
    }
    protected final void setupAd() {
        adView = new AdCheckHelper(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float heightDp = (displayMetrics.heightPixels / displayMetrics.density);
        float widthDp = (displayMetrics.widthPixels / displayMetrics.density);
        // The ratio is width over height in dp, so the strip is only added on screens at least as
        // tall as 9:16. For example, 360x640 dp gives 0.5625 and qualifies, while 360x600 gives
        // 0.6 and does not.
        float aspectRatio = widthDp / heightDp;
        boolean shouldShowAd = shouldShowAd();
        if (shouldShowAd && aspectRatio <= 0.5625f && findViewById(R.id.adView) instanceof RelativeLayout && adView != null) {
            RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adView);
            TextView view = new TextView(this);
            view.setText("成时光今典，留快乐记忆");
            view.setTextSize(20);
            view.setTextColor(0xffff901a);
            view.setGravity(Gravity.CENTER);
            // This value is the strip's height in pixels: 6.352941 dp rounded, so a density of 3.0
            // gives 19.56 and then 19 px.
            int padding = (int) (6.352941f * getResources().getDisplayMetrics().density + 0.5f);
            adLayout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, padding));
        }
    }
    private boolean shouldShowAd() {
        boolean hadPosted = hasPurchase();
        // True only for a non-VIP player when AdCheckHelper.isAdAllowed() returns false.
        return !hadPosted && !AdCheckHelper.isAdAllowed();
    }
    private boolean hasPurchase() {
        // Any nonzero VIP state counts as a purchase and suppresses the ad strip.
        boolean hasPurchase = userStore.getVipState() != 0;
        return hasPurchase;
    }
    protected final void clearAdView() {
        // Removes every child of the container, not only the strip added by setupAd.
        if (findViewById(R.id.adView) instanceof RelativeLayout) {
            ((RelativeLayout) findViewById(R.id.adView)).removeAllViews();
        }
    }

    protected final void showAlert(final String title, final String msg) {
        // Posts to the UI thread so network callbacks can raise alerts directly.
        runOnUiThread(new AlertRunnable(this, title, msg));
    }

    public final void checkOrders() {
        System.out.println("checkOrder");

        if (isFinishing()) {
            return;
        }
        // The timestamp is persisted, so the 10 s throttle holds across screens and restarts. If
        // the last check was at 1,000,000 ms, a call at 1,008,000 returns early and one at
        // 1,012,000 proceeds. A missing key reads as zero, so the first check always runs.
        long lastCheckOrderTime = Prefs.getLongOrZero("tschecko");
        long now = System.currentTimeMillis();
        if (now - lastCheckOrderTime < 10000) {
            return;
        }
        // Written before the request, so a failed request still blocks further checks for 10 s
        // unless isEnabled resets the timestamp to zero.
        Prefs.putLong("tschecko", now);
        apiClient.checkOrder(new OrderQueryCallback(this));
    }

    private long lastOrderCheckTime = -1;

    protected final void handleOrderResponse(JsonModel.OrderCheckResponseData response) {
        if (isFinishing()) {
            return;
        }
        String successReport = "";
        ArrayList<JsonModel.OrderRecorder> successItems = new ArrayList<JsonModel.OrderRecorder>();

        // Each row counts as handled only once it reaches the end of the loop body. Rows that fail
        // the product lookup are reported with an error text and are neither recorded nor sent as
        // feedback, so a later check reports them again.
        for (JsonModel.OrderRecorder item : response.rows) {
            if (processedOrderIds.contains(item.oid)) {
                continue;
            }
            try {
                // If the screen starts finishing mid-loop, the remaining rows are reported as
                // successes without a product lookup and without recording their oid.
                if (isFinishing()) {
                    successReport += item.body + "\r\n购买成功";
                    successItems.add(item);
                    continue;
                }
                String str = "";
                ProductRegistry.Product product = ProductRegistry.getProduct(item.pid);
                if (product == null) {
                    // An unknown product id goes to the catch block below and gets the error text.
                    throw new RuntimeException("unknown product");
                }
                if (product != null) {
                    if (!TextUtils.isEmpty(str)) {
                        str += "\n";
                    }
                    str += item.body + "\n购买成功";
                    // Each known product's description is built against userStore.
                    String productDesc = product.describe(userStore);
                    str += "\n" + productDesc;
                }
            } catch (Exception ex) {
                successReport += item.body + "\r\n购买异常，请联系客服处理";
                continue;
            }
            if (!processedOrderIds.contains(item.oid)) {
                processedOrderIds.add(item.oid);
            }
            successReport += item.body + "\r\n购买成功";
            successItems.add(item);
        }
        // Sent even when empty. onOrdersProcessed below always runs after the alert, so subclasses
        // can refresh after every response.
        apiClient.submitPayFeedback(successItems);
        if (!TextUtils.isEmpty(successReport)) {
            showAlert("购买成功", successReport);
        }
        onOrdersProcessed();
    }

    public final boolean canHandle(String msg) {
        // Always raises a payment-error alert, using a default text when msg is empty, and reports
        // the message as handled.
        showAlert("支付异常", TextUtils.isEmpty(msg) ? "支付异常" : msg);
        return true;
    }

    public final boolean isEnabled() {
        // Resetting the throttle timestamp lets the next checkOrders query at once;
        // ResetOrderRunnable then runs on the UI thread.
        Prefs.putLong("tschecko", 0);
        runOnUiThread(new ResetOrderRunnable(this));
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 6666 only reload AuthSdk's status; all other results go to
        // PayManager.
        if (requestCode == 6666) {
            AuthSdk.loadAuthStatus();
            return;
        }
        PayManager.dispatchActivityResult(this, requestCode, resultCode, data);
    }

    public final boolean isAllowed(String msg) {
        // msg must be a numeric product id; Integer.valueOf throws NumberFormatException
        // otherwise. A known product shows its description and triggers onOrdersProcessed.
        ProductRegistry.Product product = ProductRegistry.getProduct(Integer.valueOf(msg));
        if (product != null) {
            showWarning(product.describe(userStore));
            onOrdersProcessed();
            return true;
        } else {
            showError("支付异常，请联系客服");
            return false;
        }
    }

    // Shows a pending push message, if any, and refreshes the user data
    void showPendingPushMessage() {
        View pushView = findViewById(R.id.tv_pushmsg);
        if (pushView != null) {
            TextView pushText = (TextView) pushView;
            String message = PushHelper.getMessage();
            if (!TextUtils.isEmpty(message)) {
                pushText.setText(message);
                setPushLayerVisible(true);
                // The stored message is cleared once shown, so it appears only once. The reloads
                // below run whenever the text view exists, even if there was no message.
                PushHelper.clearMessage();
            }
            userStore.reload();
            userStore.reload();
            userStore.loadState();
            onPushShown();
        }
    }

    void hideShareRedDot() {
        View redDot = findViewById(R.id.red_dot_share);
        if (redDot != null) {
            redDot.setVisibility(View.GONE);
        }
    }

    public void onMessage(Message reply) {
    }

    public void onPayStart() {
        // onPayStart and onPayFinish bracket a payment with the loading indicator; onBackPressed
        // also calls onPayFinish.
        showLoading();
    }

    public void onPayFinish() {
        hideLoading();
    }

    /** A short notice; safe from any thread. */
    public final void showHint(String message) {
        showNotice(message);
    }

    protected long pendingCount = 0;

    protected void onPushShown() {
    }

    public void release() {
    }

    /**
     * LevelActivity overrides this hook to schedule a sync.
     */
    protected void onOrdersProcessed() {

    }

    /**
     * The throttle is the shared static one, so a tap on any throttled listener within 1 s of an
     * accepted click anywhere is dropped. onThrottledClick is package-private, so subclasses must
     * be in this package.
     */
    public abstract static class ThrottledClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            if (isRapidClick()) {
                return;
            }
            onThrottledClick();
        }
        abstract void onThrottledClick();
    }
}
