package com.master.free.vpn;

import android.app.Application;

import com.anchorfree.sdk.UnifiedSDK;

/**
 * The application, named in the manifest; it hands the backend settings to the VPN SDK.
 */
public class MainApp extends Application {

    public void setNewHostAndCarrier(String host, String carrierId) {
        UnifiedSDK.getInstance().setHostAndCarrier(host, carrierId);
    }
}
