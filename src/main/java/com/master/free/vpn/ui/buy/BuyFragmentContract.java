/*
 * MVP contract for the buy screen. The view adds nothing to IBase.View, and the presenter takes a
 * BillingClient and a product id to buy either a product or a subscription.
 */
package com.master.free.vpn.ui.buy;

import com.android.billingclient.api.BillingClient;
import com.master.free.vpn.ui.base.IBase;

interface BuyFragmentContract {

    interface View extends IBase.View {
    }

    interface Presenter extends IBase.Presenter {
        void buyProduct(BillingClient mBillingClient, String productIdForBillingOperation);

        void buySubsciption(BillingClient mBillingClient, String productIdForBillingOperation);
    }

}
