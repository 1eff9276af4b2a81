package org.zallatec.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.huawei.hms.iap.IapClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.zallatec.move2048.HomeView;
import org.zallatec.move2048.R;
import org.zallatec.start.ScreensFromLauncher;
import org.zallatec.utils.DiamondManager;
import org.zallatec.utils.Prefs;

/** The shop from the game's money screen (billing answers unpaid), and paid orders granted on resume. */
public class ShopJobsTest extends ScreensFromLauncher {

    @After
    public void signOut() {
        // Runs after every test, so a test that never sets the player id does not inherit the one
        // the first test sets.
        System.clearProperty("hms.player.id");
    }

    private static String dialogText() {
        // Before any dialog has shown, getLatestDialog is null; the empty string then lets the
        // contains and startsWith checks fail quietly, so waitFor keeps polling.
        TextView msg = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.dlg_msg);
        return msg == null ? "" : msg.getText().toString();
    }

    @Test
    public void theShopListsProductsAndAnUnpaidPurchaseGrantsNothing() throws Exception {
        System.setProperty("hms.player.id", "p1001");
        // WalletTest calls this same method before the daily quota can refill.
        Prefs.ensureCashEnabled();
        HomeView home = toBoard();
        tap(home, R.id.btn_settings_icon);
        tap(home, R.id.action_more);
        MoneyActivity money = next(home, MoneyActivity.class);
        // A second of looper time passes before the click, as in tap, because clicks are throttled
        // by time.
        idle(1);
        SettingsJobsTest.item(money, "购买钻石").performClick();
        ProductActivity shop = next(money, ProductActivity.class);
        LinearLayout products = shop.findViewById(R.id.ll_products);
        // The shop adds one child view for each id in shop_product_ids.
        assertEquals(app.getResources().getIntArray(R.array.shop_product_ids).length, products.getChildCount());
        // Baseline for checking that the cancelled purchase changed nothing.
        long diamonds = DiamondManager.getInstance(app).getDiamondCount();

        View vip = products.getChildAt(0);
        assertEquals("100002", vip.getTag());
        idle(1);
        vip.performClick();
        // The first click only starts an activity for a result; answering it with RESULT_OK lets
        // the second click go on to payment.
        Intent signIn = shadowOf(shop).getNextStartedActivityForResult().intent;
        shadowOf(shop).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        idle(1);
        vip.performClick();
        Intent pay = null;
        // Other started-for-result intents are taken and skipped until one carries
        // IapClient.ACTION_PAY, for up to 500 intents; each wait allows 10 s.
        for (int i = 0; i < 500 && (pay == null || !IapClient.ACTION_PAY.equals(pay.getAction())); i++) {
            waitFor(() -> shadowOf(shop).peekNextStartedActivityForResult() != null);
            pay = shadowOf(shop).getNextStartedActivityForResult().intent;
        }
        // A cancelled payment with no data: the purchase stays unpaid.
        shadowOf(shop).receiveResult(pay, Activity.RESULT_CANCELED, null);
        idle(1);
        assertEquals(diamonds, DiamondManager.getInstance(app).getDiamondCount());
        assertEquals(0, DiamondManager.getInstance(app).getVipState());
        assertEquals(0, call(r -> api.checkOrder(r)).json().getAsJsonArray("rows").size());
    }

    /** Back to the screen ten seconds later, past the order check's throttle. */
    private static void resume(Activity screen) {
        // Zeroing the stored timestamp lets the next resume run the order check at once.
        Prefs.putLong("tschecko", 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        // Pausing first makes this a real return to the screen, so onResume runs again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    @Test
    public void paidOrdersAreGrantedOnceOnResumeConfirmedAndShownOnTheGameScreen() throws Exception {
        HomeView home = toBoard();
        DiamondManager wallet = DiamondManager.getInstance(app);
        long diamonds = wallet.getDiamondCount(), revives = wallet.getFreeHelpCount();
        // The revive card (100003) is a known product; 999999 matches no product.
        game.addPaidOrder(api.getUid(), "100003", "复活卡");
        game.addPaidOrder(api.getUid(), "999999", "未知商品");
        resume(home);
        // The dialog puts each order's name and outcome on lines separated by \r\n.
        waitFor(() -> dialogText().contains("复活卡\r\n购买成功"));
        assertTrue(dialogText().contains("未知商品\r\n购买异常"));
        // Product 100003 grants 5 diamonds and one free revive.
        assertEquals(diamonds + 5, wallet.getDiamondCount());
        assertEquals(revives + 1, wallet.getFreeHelpCount());
        // The game screen's diamond label is refreshed from the wallet.
        assertTrue(((TextView) home.findViewById(R.id.tv_diamond)).getText().toString().contains(String.valueOf(diamonds + 5)));
        // Dismissed, so the next resume's dialog is a new one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok).performClick();
        resume(home);
        waitFor(() -> dialogText().startsWith("未知商品"));
        assertTrue(!dialogText().contains("复活卡"));
        // A second resume does not grant the revive card again, so the count stays at diamonds +
        // 5.
        assertEquals("granted once", diamonds + 5, wallet.getDiamondCount());
        // The first open row on the server is the unknown product; the granted one was confirmed.
        assertEquals("only the unknown product stays open", "999999",
                call(r -> api.checkOrder(r)).json().getAsJsonArray("rows").get(0).getAsJsonObject().get("pid").getAsString());
    }
}
