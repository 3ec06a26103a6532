/* Stand-in for the VPN SDK, which is not served here; in-process, nothing is tunnelled. */
package com.anchorfree.partner.api.response;

import com.anchorfree.partner.api.data.Country;

import java.util.List;

/**
 * The countries the backend offers.
 */
public class AvailableCountries {

    private final List<Country> countries;

    public AvailableCountries(List<Country> countries) {
        this.countries = countries;
    }

    public List<Country> getCountries() {
        return countries;
    }

    @Override
    public String toString() {
        return "AvailableCountries" + countries;
    }
}
