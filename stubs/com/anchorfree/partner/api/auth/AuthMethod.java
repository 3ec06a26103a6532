/* Stand-in for the VPN SDK, which is not served here; in-process, nothing is tunnelled. */
package com.anchorfree.partner.api.auth;

/**
 * How the app logs in to the backend; the app only logs in anonymously.
 */
public class AuthMethod {

    public static AuthMethod anonymous() {
        return new AuthMethod();
    }
}
