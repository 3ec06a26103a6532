/*
 * Checks the user's in-app billing purchases and stores entitlement flags with Hawk. CheckProducts
 * builds a BillingProcessor from the licence key in resources. Once billing initializes, the
 * callback resets both flags to their defaults, then sets them from the owned subscription IDs and
 * tags the user in OneSignal.
 */
package com.master.free.vpn.Helpers;

import android.content.Context;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.master.free.vpn.R;
import com.onesignal.OneSignal;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class SubsCheckHelper {
    /**
     * Kept as a field so the onBillingInitialized callback can query the processor created for it;
     * each CheckProducts call replaces it.
     */
    private BillingProcessor bp;

    public void CheckProducts(Context context) {


        // The work happens later in the handler callbacks; CheckProducts itself returns nothing
        // and sets no flags.
        bp = new BillingProcessor(context, context.getResources().getString(R.string.licence), new BillingProcessor.IBillingHandler() {


            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                ROS.log("onProductPurchased : " + productId + " , " + details.toString());
                // A new purchase only shows a restart prompt and does not update the stored flags
                // here; they change on a later CheckProducts run after billing initializes.
                Toast.makeText(context, context.getString(R.string.please_restart_app), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onPurchaseHistoryRestored() {

            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                System.out.println(error.getLocalizedMessage());
            }

            @Override
            public void onBillingInitialized() {
                ROS.log("onBillingInitialized1 : ");

                List<String> ownedSubs = bp.listOwnedSubscriptions();
                List<String> ownedProdList = bp.listOwnedProducts();
                ROS.log("SUBS " + ownedSubs.toString() + ", PRODUCTS " + ownedProdList.toString());

                // Defaults are written first, so a subscription that is no longer owned clears any
                // previously stored premium or no-ads state before the loops below look at the
                // current list.
                Hawk.put("IS_PREMIUM_ACTIVE", false);
                Hawk.put("IS_AD_ACTIVE", true);


                for (int i = 0; i < ownedSubs.size(); i++) {
                    ROS.log("ownedSubs : " + ownedSubs.get(i));
                    // Matching uses contains, so any owned ID that includes the 3, 6 or 12 month
                    // product string counts; the first match sets premium and stops the scan.
                    if (ownedSubs.get(i).contains(context.getResources().getString(R.string.tag6MonthButtonProduct)) || ownedSubs.get(i).contains(context.getResources().getString(R.string.tag12MonthButtonProduct)) || ownedSubs.get(i).contains(context.getResources().getString(R.string.tag3MonthButtonProduct))) {
                        Hawk.put("IS_PREMIUM_ACTIVE", true);
                        OneSignal.sendTag("Premium", ownedSubs.get(i));
                        ROS.log("Premium Satın Alınmış.Premium Aktifleştirildi.");
                        break;
                    }
                }
                // A separate pass over the same subscription list looks for the no-ads product;
                // the owned-products list read above is only logged.
                for (int j = 0; j < ownedSubs.size(); j++) {
                    if (ownedSubs.get(j).contains(context.getResources().getString(R.string.tagNoAdsButtonProduct))) {
                        ROS.log("ownedProd : " + ownedSubs.get(j));
                        Hawk.put("IS_AD_ACTIVE", false);
                        OneSignal.sendTag("Ads", ownedSubs.get(j));
                        ROS.log("Reklam Satın alınmış. Reklamlar Devredışı bırakıldı.");
                        break;
                    }
                }


            }
        });

    }
}
