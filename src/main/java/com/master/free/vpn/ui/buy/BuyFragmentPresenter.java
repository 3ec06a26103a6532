/*
 * Presenter for the buy screen that starts a purchase through a Play Billing BillingClient.
 * buySubsciption connects the client and, once setup finishes, queries details for the one given
 * id. It then launches a billing flow from the fragment's activity for each SkuDetails returned.
 * buyProduct only logs the id. The fragment is kept because launching a flow needs its Activity.
 */
package com.master.free.vpn.ui.buy;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.master.free.vpn.Helpers.ROS;

import java.util.ArrayList;
import java.util.List;

class BuyFragmentPresenter implements BuyFragmentContract.Presenter {

    private Fragment fragment;

    private BuyFragmentContract.View view;

    private String TAG = "_BILLING";

    public BuyFragmentPresenter(BuyFragmentContract.View view, Fragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void buyProduct(BillingClient mBillingClient, String productId) {

        // Nothing is bought here; the call only writes the id to the log.
        ROS.log("mBillingClient productId : "+productId);
    }

    @Override
    public void buySubsciption(BillingClient mBillingClient, String productId) {
        // startConnection is asynchronous, so the query has to live inside onBillingSetupFinished.
        // It would not work if it were placed after this call.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, String.valueOf(billingResult.getResponseCode()));

                // The query asks for exactly one id, the one passed in.
                List<String> skuList = new ArrayList<>();
                skuList.add(productId);

                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                mBillingClient.querySkuDetailsAsync(params.build(), (skuDetailsResult, skuDetailsList) -> {

                    ROS.log(" Buy : querySkuDetailsAsync "+skuDetailsResult.getResponseCode());

                    ROS.log("querySkuDetailsAsync");

                    // One billing flow is launched per returned SkuDetails, and an empty list
                    // launches none.
                    for (SkuDetails skuDetails : skuDetailsList) {

                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build();
                        // getActivity() returns null once the fragment is detached, and this
                        // asynchronous callback can run after that happens.
                        mBillingClient.launchBillingFlow(fragment.getActivity(), flowParams);
                    }
                });

            }

            @Override
            public void onBillingServiceDisconnected() {
                // The client does not reconnect here, so another purchase needs a new call to
                // buySubsciption.
                Log.w(TAG, "onBillingServiceDisconnected()");
            }
        });
    }
}
