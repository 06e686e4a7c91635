package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * The contact a booking or order was placed for: name, phone and email.
 */
public class DeliveryInfo {

    private String contactName;
    private String phoneNumber;
    private String email;

    public String getContactName() {
        return contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }
}
