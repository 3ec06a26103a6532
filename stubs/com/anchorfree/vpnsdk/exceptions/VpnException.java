/* Stand-in for the VPN SDK, which is not served here; in-process, nothing is tunnelled. */
package com.anchorfree.vpnsdk.exceptions;

public class VpnException extends Exception {

    public VpnException(String message) {
        super(message);
    }
}
