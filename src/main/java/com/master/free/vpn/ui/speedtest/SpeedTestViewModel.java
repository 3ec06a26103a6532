/*
 * A lifecycle ViewModel with no fields or logic; its constructor does nothing.
 */
package com.master.free.vpn.ui.speedtest;

import androidx.lifecycle.ViewModel;

public class SpeedTestViewModel extends ViewModel {

  public SpeedTestViewModel() {
  }
}
