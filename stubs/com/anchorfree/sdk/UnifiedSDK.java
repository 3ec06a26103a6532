/* Stand-in for the VPN SDK, which is not served here; in-process, nothing is tunnelled. */
package com.anchorfree.sdk;

import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.TrafficListener;
import com.anchorfree.vpnsdk.vpnservice.VPNState;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the stand-in: keeps the backend host and carrier the app hands over, the traffic
 * listeners and the VPN state, and answers from them.
 */
public class UnifiedSDK {

    private static final UnifiedSDK INSTANCE = new UnifiedSDK();
    private static final List<TrafficListener> trafficListeners = new ArrayList<>();
    static VPNState state = VPNState.IDLE;

    private final Backend backend = new Backend();
    private final VPN vpn = new VPN();
    private String host;
    private String carrierId;

    public static UnifiedSDK getInstance() {
        return INSTANCE;
    }

    public Backend getBackend() {
        return backend;
    }

    public VPN getVPN() {
        return vpn;
    }

    public void setHostAndCarrier(String host, String carrierId) {
        this.host = host;
        this.carrierId = carrierId;
    }

    public String getHost() {
        return host;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public static void addTrafficListener(TrafficListener listener) {
        trafficListeners.add(listener);
    }

    public static void getVpnState(Callback<VPNState> callback) {
        callback.success(state);
    }
}
