/* Stand-in for the VPN SDK, which is not served here; in-process, nothing is tunnelled. */
package com.anchorfree.partner.api.data;

/**
 * One country a session can be placed in, by its two-letter code.
 */
public class Country {

    private final String country;

    public Country(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public String toString() {
        return country;
    }
}
