/*
 * Checks buying and the ownership check under Robolectric. The first test opens the buy screen
 * from Home and taps each of four buttons; each tap must log its own product id under _BILLING and
 * a false purchase result under ROS. The other two tests run SubsCheckHelper.CheckProducts and
 * read the premium and ad flags it leaves in Hawk. One runs with no billing service bound, the
 * other with a fake billing binder that owns two subscriptions.
 */
package com.master.free.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.master.free.vpn.Helpers.SubsCheckHelper;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    @Before
    public void setUp() {
        AppTestSupport.reset("DE");
        // AsyncTask background work runs inline on the calling thread, so idling the main looper
        // afterwards delivers the task's results without a real executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Collects the messages logged under tag, in logging order; ShadowLog keeps them until
     * cleared.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void buyButtonsAskToPurchaseTheirProductAndStayUnpaid() {
        MainActivity activity = AppTestSupport.launch();
        activity.findViewById(R.id.tvPremium).performClick();
        AppTestSupport.idle(Duration.ZERO);
        assertEquals(R.id.navigation_buy, AppTestSupport.destination(activity));

        // Each row pairs a button id with the string resource naming the product that button
        // should request.
        int[][] buttons = {
                {R.id.btnBuy0, R.string.tagNoAdsButtonProduct},
                {R.id.btnBuy1, R.string.tag3MonthButtonProduct},
                {R.id.btnBuy2, R.string.tag6MonthButtonProduct},
                {R.id.btnBuy3, R.string.tag12MonthButtonProduct}};
        for (int[] button : buttons) {
            // Logs are cleared for each button so each check sees only that tap's logs; the
            // _BILLING list must hold exactly the one product id.
            ShadowLog.clear();
            activity.findViewById(button[0]).performClick();
            assertEquals(Arrays.asList(activity.getString(button[1])), logged("_BILLING"));
            assertTrue(logged("ROS").contains("purchase : false"));
        }
    }

    @Test
    public void ownershipCheckWithNothingOwnedLeavesFreeWithAds() {
        // The flags start opposite to the expected outcome, so the assertions prove CheckProducts
        // wrote them.
        Hawk.put("IS_PREMIUM_ACTIVE", true);
        Hawk.put("IS_AD_ACTIVE", false);

        new SubsCheckHelper().CheckProducts(RuntimeEnvironment.getApplication());
        AppTestSupport.idle(Duration.ZERO);

        // Each get's default is also the opposite value, so a flag left unset fails the assertion.
        assertFalse(Hawk.get("IS_PREMIUM_ACTIVE", true));
        assertTrue(Hawk.get("IS_AD_ACTIVE", false));
    }

    @Test
    public void ownedSubscriptionsTurnPremiumOnAndAdsOff() {
        // The test's own billing service reports a 3-month subscription and the no-ads product.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Registers the binder so that a bindService call with an intent equal to bind connects to
        // OwnedSubscriptions under that component name.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"),
                new OwnedSubscriptions("subscription_3_months", "no_ads"));

        new SubsCheckHelper().CheckProducts(RuntimeEnvironment.getApplication());
        AppTestSupport.idle(Duration.ZERO);

        assertTrue(Hawk.get("IS_PREMIUM_ACTIVE", false));
        assertFalse(Hawk.get("IS_AD_ACTIVE", true));
    }

    /** A billing service binder that owns the given subscriptions and no one-time products. */
    private static class OwnedSubscriptions extends IInAppBillingService.Stub {
        /**
         * These product ids are reported as owned when the subs type is queried.
         */
        private final String[] subscriptions;

        OwnedSubscriptions(String... subscriptions) {
            this.subscriptions = subscriptions;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            // Only the subs query gets items; any other type, such as inapp, gets three empty
            // lists, so no one-time product is owned.
            if ("subs".equals(type)) {
                for (String id : subscriptions) {
                    items.add(id);
                    // The three lists line up by index: item i, its purchase JSON with
                    // purchaseState 0, and an empty signature.
                    data.add("{\"productId\":\"" + id + "\",\"purchaseState\":0}");
                    signatures.add("");
                }
            }
            Bundle bundle = new Bundle();
            // Response code 0 is the billing API's OK, so the reader goes on to the lists.
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Returning 0 reports billing as supported for every type.
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            return null;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            return null;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String token) {
            return 0;
        }

        @Override
        public int stub(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus,
                                                String newSku, String type, String payload) {
            return null;
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                              String payload, Bundle extraParams) {
            return null;
        }

        @Override
        public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String token,
                                         Bundle extraParams) {
            return null;
        }

        @Override
        public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type,
                                                 Bundle extraParams) {
            return 0;
        }
    }
}
