/*
 * Maps an ISO country code to a CountryPhoneCodeModel. The code is first looked up in a fixed
 * table of dialling codes, falling back to Vietnam's, and the dialling code found is then matched
 * against the country list ChooseCountryCodeListDialogFragment loads.
 */
package com.renrato.gosell.utils;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.ui.general.fragment.ChooseCountryCodeListDialogFragment;
import com.renrato.gosell.ui.general.model.CountryPhoneCodeModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The dialling code of a country given by its ISO 3166 code ("VN" gives "Vietnam", "+84").
 */
public class CountryPhoneCodeMapper {

    private static final Map<String, String> PHONE_CODES = new HashMap<>();

    static {
        PHONE_CODES.put("VN", "+84");
        PHONE_CODES.put("US", "+1");
        PHONE_CODES.put("SG", "+65");
        PHONE_CODES.put("TH", "+66");
        PHONE_CODES.put("MY", "+60");
        PHONE_CODES.put("MM", "+95");
        PHONE_CODES.put("JP", "+81");
        PHONE_CODES.put("GB", "+44");
    }

    /**
     * Vietnam's for null or a country not in the list.
     */
    public static CountryPhoneCodeModel getCountryPhoneCodeByCountryCode(String countryCode) {
        // The lookup ignores case, so "vn" finds "VN". A null code skips the lookup and takes the
        // fallback.
        String code = countryCode == null ? null : PHONE_CODES.get(countryCode.toUpperCase());
        if (code == null) {
            code = PHONE_CODES.get("VN");
        }
        // Its return value is not used. It runs with the application context before
        // findCountryByCode searches by dialling code.
        ChooseCountryCodeListDialogFragment.getCountryCodeLists(GoSellApplication.getInstance());
        CountryPhoneCodeModel country = ChooseCountryCodeListDialogFragment.findCountryByCode(code);
        return country != null ? country : new CountryPhoneCodeModel("Vietnam", code);
    }
}
