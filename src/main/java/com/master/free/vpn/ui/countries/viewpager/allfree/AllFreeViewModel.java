/*
 * An empty ViewModel with no fields or methods of its own.
 */
package com.master.free.vpn.ui.countries.viewpager.allfree;

import androidx.lifecycle.ViewModel;

public class AllFreeViewModel extends ViewModel {

}
