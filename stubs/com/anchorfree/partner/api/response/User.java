/* Stand-in for the VPN SDK, which is not served here; in-process, nothing is tunnelled. */
package com.anchorfree.partner.api.response;

/**
 * The user a login answers with.
 */
public class User {
}
