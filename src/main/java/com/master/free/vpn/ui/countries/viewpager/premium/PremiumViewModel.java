/*
 * An empty ViewModel with no fields or methods of its own.
 */
package com.master.free.vpn.ui.countries.viewpager.premium;

import androidx.lifecycle.ViewModel;

public class PremiumViewModel extends ViewModel {

}
