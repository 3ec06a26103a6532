/* Stand-in for the VPN SDK, which is not served here; in-process, nothing is tunnelled. */
package com.anchorfree.sdk;

import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;

/**
 * The VPN half of the stand-in: start keeps the session config and connects, stop goes idle.
 */
public class VPN {

    private SessionConfig sessionConfig;

    public void start(SessionConfig config, CompletableCallback callback) {
        if (!UnifiedSDK.getInstance().getBackend().isLoggedIn()) {
            callback.error(new VpnException("Not logged in"));
            return;
        }
        sessionConfig = config;
        UnifiedSDK.state = VPNState.CONNECTED;
        callback.complete();
    }

    public void stop(String reason, CompletableCallback callback) {
        sessionConfig = null;
        UnifiedSDK.state = VPNState.IDLE;
        callback.complete();
    }

    public SessionConfig getSessionConfig() {
        return sessionConfig;
    }
}
