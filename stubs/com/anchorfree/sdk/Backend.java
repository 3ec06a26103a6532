/* Stand-in for the VPN SDK, which is not served here; in-process, nothing is tunnelled. */
package com.anchorfree.sdk;

import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.data.Country;
import com.anchorfree.partner.api.response.AvailableCountries;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend half of the stand-in: a login that always succeeds, and the country codes that its
 * caller (a run or a test) gave it.
 */
public class Backend {

    private boolean loggedIn;
    private final List<Country> countries = new ArrayList<>();

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void login(AuthMethod method, Callback<User> callback) {
        loggedIn = true;
        callback.success(new User());
    }

    public void logout() {
        loggedIn = false;
    }

    public void setCountries(String... codes) {
        countries.clear();
        for (String code : codes) {
            countries.add(new Country(code));
        }
    }

    public void countries(Callback<AvailableCountries> callback) {
        if (countries.isEmpty()) {
            callback.failure(new VpnException("No countries available"));
        } else {
            callback.success(new AvailableCountries(new ArrayList<>(countries)));
        }
    }
}
