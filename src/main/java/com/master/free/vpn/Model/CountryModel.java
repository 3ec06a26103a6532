package com.master.free.vpn.Model;

/**
 * One row of the country lists: its display name, its two-letter code and the icon shown beside
 * it.
 */
public class CountryModel {

    private String countryName;
    private String countryCode;
    private int imageRes;

    public CountryModel(String countryName, String countryCode, int imageRes) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.imageRes = imageRes;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getImageRes() {
        return imageRes;
    }
}
