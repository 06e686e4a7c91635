package com.renrato.gosell.ui.general.model;

/**
 * A country and its international dialling code, e.g. "Vietnam", "+84".
 */
public class CountryPhoneCodeModel {
    private String countryName;
    private String code;

    public CountryPhoneCodeModel(String countryName, String code) {
        this.countryName = countryName;
        this.code = code;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCode() {
        return code;
    }
}
