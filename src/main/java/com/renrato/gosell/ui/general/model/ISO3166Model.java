package com.renrato.gosell.ui.general.model;

/**
 * Gson model of an ISO 3166 region (country, state, city, district or ward): its code (e.g.
 * "VN-SG"), its name in the country's language (inCountry) and in English (outCountry), the name
 * to show in the user's language, and for a country its calling code ("84").
 */
public class ISO3166Model {

    private String code;
    private String inCountry;
    private String outCountry;
    private String displayName;
    private String phoneCode;

    public String getCode() {
        return code;
    }

    public String getInCountry() {
        return inCountry;
    }

    public String getOutCountry() {
        return outCountry;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
