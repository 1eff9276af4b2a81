/*
 * Exercises PayManager's HMS pay channel against StubServer, started as the app starts it. setUp
 * clears the static channel list, registers the channels with the server's /pay URL and builds a
 * PayActivity whose onActivityResult forwards to PayManager.dispatchActivityResult. The tests
 * drive the flow by hand: they answer the sign-in screen as request 3000 and the pay screen as
 * request 3002, then count the IAP client's owned purchases to see whether a purchase was
 * consumed. Server calls finish off the main thread, so waitFor sleeps and idles the main looper
 * until a condition holds. The system properties hms.player.id and hms.update.version steer the
 * HMS side and are cleared in tearDown.
 */
package cn.elmeto.utils.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmeto.utils.pay.order.PayStateListener;

import com.huawei.appmarket.component.buoycircle.impl.remote.BuoyServiceApiClient;
import com.huawei.gamebox.plugin.gameservice.service.BuoyStandInService;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.zallatec.move2048.R;

import stubserver.StubServer;

/** Pay channels and Huawei login, started as MyApp starts them: PayManager.initChannels. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private StubServer server;
    private PayActivity activity;

    /** A screen as the app's BaseActivity: a pay listener that hands results on to PayManager. */
    public static class PayActivity extends Activity implements PayStateListener {
        /**
         * Records the listener calls in order; for example, one completed purchase appends "start"
         * and then "finish", and a refused order appends "error <message>".
         */
        final List<String> events = new ArrayList<>();

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Plain Activity screens such as the one in lostOrderIsNotifiedAndConsumedAtStart do
            // not forward results like this.
            PayManager.dispatchActivityResult(this, requestCode, resultCode, data);
        }

        public boolean isEnabled() {
            return true;
        }

        /**
         * Returns true to report that the error was handled; badOrderReachesTheListener waits for
         * the entry recorded here.
         */
        public boolean canHandle(String msg) {
            events.add("error " + msg);
            return true;
        }

        public boolean isAllowed(String msg) {
            return true;
        }

        public void onPayStart() {
            events.add("start");
        }

        public void onPayFinish() {
            events.add("finish");
        }

        public void onMessage(Message msg) {
        }

        public void release() {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty("hms.player.id", "p1001");
        // channels is static and outlives each test, so it is cleared before initChannels;
        // otherwise chooserOffersTheChannelAndTheCoupon would not see exactly the channels this
        // setUp registers.
        PayManager.channels.clear();
        PayManager.initChannels(RuntimeEnvironment.getApplication(), server.baseUrl() + "/pay", 1, "key", "secret");
        activity = Robolectric.buildActivity(PayActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Both properties are cleared so a value set by one test, such as the update version, does
        // not carry into the next.
        System.clearProperty("hms.player.id");
        System.clearProperty("hms.update.version");
    }

    /**
     * Checks before sleeping, so a condition that already holds returns at once; after each 10 ms
     * sleep it idles the main looper so callbacks posted by worker threads run, failing after
     * about 5 s.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("timed out");
    }

    private void signIn(Activity act) {
        // login must open the sign-in screen for result with request 3000; answering it with
        // RESULT_OK and an empty intent completes the sign-in.
        PayManager.login(act, null);
        assertEquals(3000, shadowOf(act).getNextStartedActivityForResult().requestCode);
        PayManager.dispatchActivityResult(act, 3000, Activity.RESULT_OK, new Intent());
    }

    private int owned() {
        // list[0] is read right after addOnSuccessListener returns, so the count is only available
        // when the task has already succeeded by then.
        List<String>[] list = new List[1];
        Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq())
                .addOnSuccessListener((com.huawei.c.a.OnSuccessListener<OwnedPurchasesResult>) result -> list[0] = result.getInAppPurchaseDataList());
        return list[0].size();
    }

    /** The pay screen that the purchase opened (through its resolution, for request 3002). */
    private static Intent payScreen(Activity act) throws InterruptedException {
        // getNextStartedActivity removes each intent it returns, so earlier screens such as the
        // sign-in screen are skipped until one with ACTION_PAY appears.
        Intent[] screen = new Intent[1];
        waitFor(() -> (screen[0] = shadowOf(act).getNextStartedActivity()) != null
                && IapClient.ACTION_PAY.equals(screen[0].getAction()));
        return screen[0];
    }

    /** Orders a product and answers the pay screen as paid (test code only); returns the purchase token. */
    private String buyPaid(Activity act, PayStateListener listener, String pid) throws Exception {
        PayManager.pay2(new PayRequest(act, "u7", pid, listener));
        // The paymentData extra is the order JSON; its productId and developerPayload are reused
        // to build a purchase the server will match.
        JSONObject order = new JSONObject(payScreen(act).getStringExtra("paymentData"));
        assertEquals(pid, order.getString("productId"));
        // nanoTime keeps the tokens of several purchases in one run distinct.
        String token = "t" + System.nanoTime();
        String purchase = new JSONObject().put("purchaseToken", token).put("productId", pid)
                .put("developerPayload", order.getString("developerPayload")).toString();
        // returnCode 0 together with purchase data and a signature is how the pay screen reports a
        // paid purchase for request 3002.
        PayManager.dispatchActivityResult(act, 3002, Activity.RESULT_OK,
                new Intent().putExtra("returnCode", 0).putExtra("inAppPurchaseData", purchase).putExtra("inAppDataSignature", "s"));
        return token;
    }

    @Test
    public void purchaseIsConsumedOnlyAfterTheServersOk() throws Exception {
        // Counts are compared with this baseline, so purchases already owned before the test do
        // not affect the result.
        int before = owned();
        // not signed in yet: a toast and the sign-in screen, no order
        assertFalse(PayManager.pay2(new PayRequest(activity, "u7", "100009", activity)));
        PayManager.dispatchActivityResult(activity, 3000, Activity.RESULT_OK, new Intent());

        // unpaid: the pay screen is left, nothing is owned
        PayManager.pay2(new PayRequest(activity, "u7", "100009", activity));
        payScreen(activity);
        PayManager.dispatchActivityResult(activity, 3002, Activity.RESULT_CANCELED, null);
        assertEquals(before, owned());

        // paid: clientNotify answers ok, and the purchase is consumed
        buyPaid(activity, activity, "100009");
        // The purchase is consumed once the server's clientNotify answers ok, which brings the
        // owned count back to the baseline.
        waitFor(() -> owned() == before);
        // Two start/finish pairs come from the cancelled order and the paid one; the refused first
        // call adds none.
        assertEquals("[start, finish, start, finish]", activity.events.toString());

        // a purchase of an order the server never made is not consumed
        PayManager.dispatchActivityResult(activity, 3002, Activity.RESULT_OK, new Intent().putExtra("returnCode", 0)
                .putExtra("inAppPurchaseData", "{\"purchaseToken\":\"forged\",\"productId\":\"100009\",\"developerPayload\":\"R1\"}")
                .putExtra("inAppDataSignature", "s"));
        // Nothing should change here, so there is no condition to wait for: a fixed 300 ms and an
        // idle pass, then the forged purchase must still be owned (before + 1).
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, owned());
    }

    @Test
    public void badOrderReachesTheListener() throws Exception {
        signIn(activity);
        // The product "nope" makes the order fail, and the failure message reaches the listener
        // through canHandle.
        PayManager.pay2(new PayRequest(activity, "u7", "nope", activity));
        waitFor(() -> activity.events.contains("error 订单异常"));
    }

    @Test
    public void lostOrderIsNotifiedAndConsumedAtStart() throws Exception {
        // The purchase is dispatched for this plain screen, which is not a PayStateListener, so
        // the purchase stays owned until checkLostOrders runs.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        signIn(plain);
        // paid, but the result came back to a screen that does not consume
        buyPaid(plain, activity, "100010");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        int before = owned();
        assertTrue(before > 0);
        // Given the listening activity, checkLostOrders finds the owned purchase, notifies the
        // server and consumes it, which lowers the count.
        PayManager.checkLostOrders(activity);
        waitFor(() -> owned() < before);
    }

    @Test
    public void chooserOffersTheChannelAndTheCoupon() {
        boolean[] coupon = new boolean[1];
        // payWithFallback returns true and shows a chooser dialog; the lambda is the coupon
        // action.
        assertTrue(PayManager.payWithFallback(new PayRequest(activity, "u7", "100009", activity), () -> coupon[0] = true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout buttons = dialog.findViewById(R.id.pay_channel_container);
        // The coupon button is at index 0 and the pay channel at index 1; clicking the coupon runs
        // the lambda and dismisses the chooser.
        assertEquals(2, buttons.getChildCount());
        assertEquals("华为支付", ((TextView) buttons.getChildAt(1)).getText().toString());
        assertEquals("代金券", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        assertTrue(coupon[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resumeShowsTheBuoyAndOffersTheUpdatePauseHides() {
        // The client is a singleton, so an earlier binding is dropped first so that this test's
        // service is bound on resume.
        BuoyServiceApiClient.getInstance().unbind();
        BuoyStandInService service = Robolectric.setupService(BuoyStandInService.class);
        Intent bind = new Intent("com.huawei.gamebox.GAME_BUOY_SERVICE").setPackage(activity.getPackageName());
        // Robolectric hands the service's binder to any bindService call for this intent, so
        // resume binds to BuoyStandInService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(activity, BuoyStandInService.class), service.onBind(bind));
        System.setProperty("hms.update.version", "99");
        // Resetting the static timestamp makes the update check due on this resume, whatever
        // earlier tests did.
        HwPayChannel.tsCheckUpdate = -1;

        PayManager.resume(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isShown());
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(update);
        // at most hourly
        update.dismiss();
        // The second resume falls within the hour, so no new dialog appears and the latest dialog
        // is still the dismissed one.
        PayManager.resume(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // pause must hide the buoy that resume showed.
        PayManager.pause(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isShown());
    }
}
