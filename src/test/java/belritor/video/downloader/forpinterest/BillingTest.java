/*
 * Exercises the ad-removal purchase path. Each test starts a fresh Host, so the purchase store is
 * empty. It then hands purchases to BillingClientWrapper and runs the main looper so the app's
 * purchase handlers fire. It checks the outcome through exact messages logged under the "B4A" tag
 * and through starter._adsremoved.
 */
package belritor.video.downloader.forpinterest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.objects.BillingClientWrapper;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Purchases (job 11), through the billing stand-in, which answers unpaid unless a test gives it a purchase. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Builds a purchase from a JSON body holding only the product id, the purchase state and the
     * token, plus a fixed signature string. Tests vary the state (0 or 4) and the token to pick
     * the app's branch.
     */
    private static Purchase purchase(String productId, int state, String token) throws Exception {
        return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseState\":" + state
                + ",\"acknowledged\":false,\"purchaseToken\":\"" + token + "\"}", "c2lnbmF0dXJl");
    }

    /**
     * Matches a whole message exactly, so a message with extra text does not count.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("B4A"))
            if (item.msg.equals(message))
                return true;
        return false;
    }

    @Test
    public void restoringWithNoPurchasesLeavesAdsOn() throws Exception {
        Host.start(StartTest.ADDRESS);
        // The start alone runs the purchase query; with an empty store the flag stays false.
        assertTrue(logged("Query completed: true"));
        assertFalse(starter._adsremoved);
    }

    @Test
    public void aPurchaseIsCheckedBeforeAdsAreRemoved() throws Exception {
        Host host = Host.start(StartTest.ADDRESS);
        BillingClientWrapper.addPurchase(purchase(starter._ads_sdk_id, 0, "unsigned"));
        host.run();
        // A purchase of the ads product that fails the app's check is logged and does not remove
        // ads.
        assertTrue(logged("Invalid purchase"));
        BillingClientWrapper.addPurchase(purchase("other.product", 0, "other"));
        host.run();
        assertTrue(logged("Unexpected product..."));
        // Clears the log so the assertFalse below sees only what the third purchase logs, not the
        // first one's "Invalid purchase".
        ShadowLog.clear();
        BillingClientWrapper.addPurchase(purchase(starter._ads_sdk_id, 4, "pending"));
        host.run();
        assertFalse(logged("Invalid purchase"));
        assertFalse(starter._adsremoved);
    }

    @Test
    public void resetAdsConsumesTheAdsPurchaseAndTellsMain() throws Exception {
        Host host = Host.start(StartTest.ADDRESS);
        // Finishes the downloader so that main is the resumed top activity while the reset is
        // handled.
        host.top().finish();
        host.run();
        BillingClientWrapper.addPurchase(purchase(starter._ads_sdk_id, 4, "held"));
        host.run();
        // The flag is set by hand, so the later assertFalse shows that the reset itself cleared
        // it.
        starter._adsremoved = true;
        starter._reset_ads();
        host.run();
        assertTrue(logged("consumed"));
        assertFalse(starter._adsremoved);
        assertTrue(logged("AdsRemoved: false"));
        // A second reset after the purchase was consumed; the log is cleared first so "consumed"
        // can only come from this run, and it must not appear.
        starter._reset_ads();
        ShadowLog.clear();
        host.run();
        assertFalse(logged("consumed"));
    }
}
