/*
 * Shows a no-ads purchase button and three subscription buttons, and starts a Google Play purchase
 * through the anjlab BillingProcessor when one is tapped. onCreateView binds the views with
 * ButterKnife and reads the license key. It then wires the click listeners and creates the
 * presenter and the BillingProcessor, in that order. The tapped view's tag is used as the product
 * id. Play's result must be forwarded through onActivityResult to reach the processor callbacks,
 * and the processor is released in onDestroy.
 */
package com.master.free.vpn.ui.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.master.free.vpn.Helpers.ROS;
import com.master.free.vpn.Helpers.SubsCheckHelper;
import com.master.free.vpn.R;

import java.util.List;

public class BuyFragment extends Fragment implements BuyFragmentContract.View, View.OnClickListener {

    @BindView(R.id.btnBuy3)
    Button _12monthSub;

    @BindView(R.id.btnBuy2)
    Button _6monthSub;

    @BindView(R.id.btnBuy1)
    Button _3monthSub;

    @BindView(R.id.btnBuy0)
    Button noAdsBuy;

    @BindView(R.id.lytNoAds)
    ConstraintLayout lytNoAds;


    private BillingProcessor bp;
    private BillingClient mBillingClient;

    private Activity act;

    /**
     * This field is static, so all instances share it. It is reassigned from R.string.licence on
     * every onCreateView, before initVariables reads it.
     */
    private static String LICENSE_KEY;

    private BuyFragmentPresenter presenter;

    private String TAG = "_BILLING";
    /**
     * Holds the product id of the button tapped most recently.
     */
    private String productIdForBillingOperation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy, container, false);
        act = getActivity();

        // The @BindView fields stay null until this call, so it must come before initView sets the
        // listeners on them.
        ButterKnife.bind(this, view);

        // This must be set before initVariables, which passes the key to the BillingProcessor
        // constructor.
        LICENSE_KEY =  getResources().getString(R.string.licence);

        initView();
        initVariables();

        return view;
    }

    @Override
    public void initView() {
        _3monthSub.setOnClickListener(this);
        _6monthSub.setOnClickListener(this);
        _12monthSub.setOnClickListener(this);
        noAdsBuy.setOnClickListener(this);
    }

    @Override
    public void initVariables() {
        presenter = new BuyFragmentPresenter(this, BuyFragment.this);

        // The processor connects to Play billing asynchronously and reports back only through
        // these handler callbacks.
        bp = new BillingProcessor(getActivity(), LICENSE_KEY, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                ROS.log("productId : "+productId);

                // After a successful purchase, a new SubsCheckHelper runs CheckProducts against
                // the host activity.
                SubsCheckHelper subsCheckHelper = new SubsCheckHelper();
                subsCheckHelper.CheckProducts(getActivity());
            }
            @Override
            public void onBillingError(int errorCode, Throwable error) {
                ROS.log("onBillingError : "+errorCode);
                System.out.println(error.getLocalizedMessage());
            }
            @Override
            public void onBillingInitialized() {
                ROS.log("onBillingInitialized : ");

                // This runs once billing is ready, so the owned lists can be read here.
                List<String> SUBS = bp.listOwnedSubscriptions();
                List<String> PRODUCTS = bp.listOwnedProducts();
                ROS.log("SUBS2 "+SUBS.toString()+", PRODUCTS2"+ PRODUCTS.toString());
            }
            @Override
            public void onPurchaseHistoryRestored() {
                ROS.log("onPurchaseHistoryRestored : ");
            }
        });

    }

    @Override
    public void showError(String s) {
        ROS.log("showError : "+s);
    }

    @Override
    public void showError(Throwable e) {
        ROS.log("showError2 : "+e.getMessage());
    }

    @Override
    public void onClick(View v) {

        Log.d(TAG, String.valueOf(v.getTag()));
        // The tag is cast to String. A view with no tag yields null, and a tag of any other type
        // throws ClassCastException.
        productIdForBillingOperation = (String) v.getTag();

        // The boolean only tells whether the purchase flow started. The actual outcome arrives
        // later through onProductPurchased or onBillingError.
        boolean purchaseResult =
                bp.purchase(getActivity(), productIdForBillingOperation);

        ROS.log("purchase : "+purchaseResult);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to a billing request, so only
        // other results go to super. Without this forwarding, purchase outcomes never reach the
        // handler.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {
        // bp is null if the fragment is destroyed before initVariables has run, so release() is
        // only called when it exists.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

}
