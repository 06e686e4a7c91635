/*
 * Holds a delivery address and contact as a mutable bean whose fields are all strings and start
 * null. Two address schemes share the class: the Vietnamese one uses the district and ward fields,
 * the other uses city, zip code and address2. locationCode and cityName serve both, as province or
 * state. Nothing here checks which set is filled in, so callers choose fields by country. Email,
 * district name and ward name have setters only.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

/**
 * Where an order goes and whom to call. In Vietnam: locationCode/cityName (province), district and
 * ward codes and names, and the street address. Elsewhere: the state as locationCode/cityName, a
 * free-text city, the zip code and a second address line.
 */
public class DeliveryInfoModel {

    private String contactName;
    private String phoneNumber;
    private String email;
    private String address;
    private String address2;
    /**
     * Nothing in this class ties countryCode to the address fields, so a mismatched combination is
     * stored as given.
     */
    private String countryCode;
    /**
     * Shared by both schemes, so the code and its name must be set together for either country
     * kind.
     */
    private String locationCode;
    private String cityName;
    /**
     * A free-text city for addresses outside Vietnam, separate from cityName, which is the state's
     * or province's name.
     */
    private String city;
    private String zipCode;
    /**
     * District and ward each come as a code and a name pair, set by separate calls; only the codes
     * can be read back here.
     */
    private String districtCode;
    private String districtName;
    private String wardCode;
    private String wardName;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getWardCode() {
        return wardCode;
    }

    public void setWardCode(String wardCode) {
        this.wardCode = wardCode;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }
}
