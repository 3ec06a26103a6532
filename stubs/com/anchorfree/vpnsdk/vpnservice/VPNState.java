/* Stand-in for the VPN SDK, which is not served here; in-process, nothing is tunnelled. */
package com.anchorfree.vpnsdk.vpnservice;

public enum VPNState {
    IDLE,
    CONNECTING_CREDENTIALS,
    CONNECTING_VPN,
    CONNECTED,
    DISCONNECTING,
    PAUSED
}
