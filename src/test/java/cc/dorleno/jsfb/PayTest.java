/*
 * Checks the game's pay path. After a guest login, QDeliveryHelper.doHeroPay opens HgActivity for
 * payment, and the outcome comes back as a WowActivity log line. The test then checks the server's
 * order records and the purchase analytics. IabHelper.setPaidForTest decides whether the billing
 * purchase succeeds, and resetBilling turns it off after each test so the next test starts unpaid.
 * The last test stores failed purchases through Wow and reads them back.
 */
package cc.dorleno.jsfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.google.paymentGoogle.IabHelper;
import com.google.paymentGoogle.Purchase;
import com.misaza.global.HgActivity;
import com.misaza.global.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class PayTest extends GameTest {

    @After
    public void resetBilling() {
        IabHelper.setPaidForTest(false);
    }

    /**
     * Waits until the latest dialog holds a view with that id, then clicks it. login uses it for
     * the guest button and then for the BindDialog's left button.
     */
    private static void clickWhenShown(final int id) throws Exception {
        assertTrue(GameRun.idleUntil(new GameRun.Check() {
            public boolean holds() {
                return GameRun.dialog() != null && GameRun.dialog().findViewById(id) != null;
            }
        }));
        GameRun.click(GameRun.dialog(), id);
    }

    private void login() throws Exception {
        QDeliveryHelper.doHeroLogin();
        ActivityController<HgActivity> hg = GameRun.startNext(run.wow, HgActivity.class);
        clickWhenShown(R.id.txt_tourist);
        clickWhenShown(R.id.txt_left);
        GameRun.closeIfFinishing(hg);
    }

    /** Pays through the pay screen; answers the game's log line that starts with head. */
    private String pay(String goods, final String head) throws Exception {
        QDeliveryHelper.doHeroPay(goods, "s1", "role1", "0.99");
        ActivityController<HgActivity> hg = GameRun.startNext(run.wow, HgActivity.class);
        // A pay start carries type 2 in the intent that opens HgActivity.
        assertEquals(2, hg.getIntent().getIntExtra("type", -1));
        // The one-element array lets the anonymous check hand back a line. A later match
        // overwrites an earlier one, so the last matching line is returned.
        final String[] line = new String[1];
        assertTrue(head, GameRun.idleUntil(new GameRun.Check() {
            public boolean holds() {
                for (String s : GameRun.messages("WowActivity")) {
                    if (s.startsWith(head)) {
                        line[0] = s;
                    }
                }
                return line[0] != null;
            }
        }));
        GameRun.closeIfFinishing(hg);
        return line[0];
    }

    private static void purchaseEvents(boolean expected) {
        assertEquals(expected, GameRun.logged("AppsFlyer", "trackEvent google_pay"));
        assertEquals(expected, GameRun.logged("FacebookAppEvents", "fb_mobile_add_to_cart"));
        assertEquals(expected, GameRun.nativeLines().contains("nativePaymentSuccessFromGoogle()"));
    }

    @Test
    public void unpaidPayIsCancelled() throws Exception {
        login();
        assertEquals("[支付取消]", pay("gem_60", "[支付"));
        assertEquals(1, run.server.orderCount());
        purchaseEvents(false);
    }

    @Test
    public void paidPayIsNotifiedAndReported() throws Exception {
        IabHelper.setPaidForTest(true);
        login();
        // The success line ends in a colon and the order number. The text after the colon must be
        // an order the server marks as paid.
        String num = pay("gem_60", "[支付成功], 订单:").split(":")[1];
        assertTrue(num, run.server.isOrderPaid(num));
        purchaseEvents(true);
    }

    @Test
    public void payFailsWithoutLoginOrForUnknownGoods() throws Exception {
        // Paying before any login fails at once with a log line. Unknown goods then fail before
        // the server records any order, so the count stays 0.
        QDeliveryHelper.doHeroPay("gem_60", "s1", "role1", "0.99");
        assertTrue(GameRun.logged("WowActivity", "[支付失败], msg:need login"));
        login();
        assertEquals("[支付失败], msg:unknown goods: gem_1", pay("gem_1", "[支付"));
        assertEquals(0, run.server.orderCount());
    }

    @Test
    public void failedPurchasesAreReadBackOnce() throws Exception {
        // Each failed purchase is stored with its json, signature and payload. The first read
        // returns both purchases in storage order, and the second read returns an empty string, so
        // reading empties the store.
        String[] sig = {"c2lnMQ==", "c2lnMg=="};
        for (int i = 0; i < 2; i++) {
            String json = "{\"orderId\":\"GPA." + i + "\",\"productId\":\"gem_60\"}";
            run.wow.storageFailpay(new Purchase("inapp", json, sig[i]), "p" + i, 0);
        }
        JSONArray stored = new JSONArray(run.wow.singleStorageInputFromFile());
        assertEquals(2, stored.length());
        for (int i = 0; i < 2; i++) {
            JSONObject o = stored.getJSONObject(i);
            assertEquals("GPA." + i, new JSONObject(o.getString("originalJson")).getString("orderId"));
            assertEquals(sig[i], o.getString("signature"));
            assertEquals("p" + i, o.getString("userPayload"));
        }
        assertEquals("", run.wow.singleStorageInputFromFile());
    }
}
