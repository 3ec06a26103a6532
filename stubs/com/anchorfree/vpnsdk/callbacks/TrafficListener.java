/* Stand-in for the VPN SDK, which is not served here; in-process, nothing is tunnelled. */
package com.anchorfree.vpnsdk.callbacks;

public interface TrafficListener {

    void onTrafficUpdate(long bytesTx, long bytesRx);
}
