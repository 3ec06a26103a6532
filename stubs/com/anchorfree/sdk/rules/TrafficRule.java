/* Stand-in for the VPN SDK, which is not served here; in-process, nothing is tunnelled. */
package com.anchorfree.sdk.rules;

import java.util.List;

/**
 * A rule that sends the traffic of some domains past the tunnel.
 */
public class TrafficRule {

    private final List<String> domains;

    private TrafficRule(List<String> domains) {
        this.domains = domains;
    }

    public static class Builder {

        public static Builder bypass() {
            return new Builder();
        }

        public TrafficRule fromDomains(List<String> domains) {
            return new TrafficRule(domains);
        }
    }
}
