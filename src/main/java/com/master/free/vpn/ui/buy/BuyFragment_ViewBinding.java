/*
 * ButterKnife binding that fills BuyFragment's @BindView fields from the inflated view and clears
 * them on unbind. The constructor looks up each id and casts it to the field's type.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, and the description
 * string names the field in that error. unbind nulls the stored target first, so a second call
 * fails fast.
 */
package com.master.free.vpn.ui.buy;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.free.vpn.R;

public class BuyFragment_ViewBinding implements Unbinder {
  private BuyFragment target;

  public BuyFragment_ViewBinding(BuyFragment target, View source) {
    this.target = target;

    target.noAdsBuy = Utils.findRequiredViewAsType(source, R.id.btnBuy0, "field 'noAdsBuy'", Button.class);
    target._3monthSub = Utils.findRequiredViewAsType(source, R.id.btnBuy1, "field '_3monthSub'", Button.class);
    target._6monthSub = Utils.findRequiredViewAsType(source, R.id.btnBuy2, "field '_6monthSub'", Button.class);
    target._12monthSub = Utils.findRequiredViewAsType(source, R.id.btnBuy3, "field '_12monthSub'", Button.class);
    target.lytNoAds = Utils.findRequiredViewAsType(source, R.id.lytNoAds, "field 'lytNoAds'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    BuyFragment target = this.target;
    // The target is null after the first unbind, so unbinding twice throws here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views from the old layout.
    target.noAdsBuy = null;
    target._3monthSub = null;
    target._6monthSub = null;
    target._12monthSub = null;
    target.lytNoAds = null;
  }
}
