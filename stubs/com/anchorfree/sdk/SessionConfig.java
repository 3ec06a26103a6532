/* Stand-in for the VPN SDK, which is not served here; in-process, nothing is tunnelled. */
package com.anchorfree.sdk;

import com.anchorfree.sdk.rules.TrafficRule;

import java.util.ArrayList;
import java.util.List;

/**
 * What a VPN session is started with.
 */
public class SessionConfig {

    private final String reason;
    private final String transport;
    private final List<String> transportFallback;
    private final String virtualLocation;
    private final List<TrafficRule> dnsRules;

    private SessionConfig(Builder builder) {
        reason = builder.reason;
        transport = builder.transport;
        transportFallback = builder.transportFallback;
        virtualLocation = builder.virtualLocation;
        dnsRules = builder.dnsRules;
    }

    public String getVirtualLocation() {
        return virtualLocation;
    }

    public static class Builder {
        private String reason;
        private String transport;
        private List<String> transportFallback = new ArrayList<>();
        private String virtualLocation;
        private final List<TrafficRule> dnsRules = new ArrayList<>();

        public Builder withReason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder withTransportFallback(List<String> transportFallback) {
            this.transportFallback = transportFallback;
            return this;
        }

        public Builder withTransport(String transport) {
            this.transport = transport;
            return this;
        }

        public Builder withVirtualLocation(String virtualLocation) {
            this.virtualLocation = virtualLocation;
            return this;
        }

        public Builder addDnsRule(TrafficRule rule) {
            dnsRules.add(rule);
            return this;
        }

        public SessionConfig build() {
            return new SessionConfig(this);
        }
    }
}
