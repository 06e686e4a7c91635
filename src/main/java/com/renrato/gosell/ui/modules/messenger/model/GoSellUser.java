package com.renrato.gosell.ui.modules.messenger.model;

import com.renrato.gosell.ui.general.model.AmazonImageModel;

/**
 * Gson model of the app's user, a guest (pre-activated, display name "guest_ID") or an activated
 * account, with its access and refresh tokens. logged and loginType are kept by the app; the
 * server sends logged true for an activated account. countryCode is the two-letter country of
 * locationCode ("VN" for "VN-SG").
 */
public class GoSellUser {

    private long id;
    private String login;
    private String email;
    private String displayName;
    private String firstName;
    private String lastName;
    private Mobile mobile;
    private String gender;
    private String birthday;
    private AmazonImageModel avatar;
    private String langKey;
    private String locationCode;
    private String countryCode;
    private String customerProfileId;
    private boolean hasBeeFriendAccount;
    private String accessToken;
    private String refreshToken;
    private boolean logged;
    private int loginType;
    private BeeCowUserStore beeCowUserStore;

    /**
     * A phone number with its calling code, e.g. "+84" and "0901234567".
     */
    public static class Mobile {

        private String countryCode;
        private String phoneNumber;

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }

    public long getId() {
        return id;
    }

    /**
     * What the user logs in with: the e-mail, "countryCode:phoneNumber", or "facebook:..." for a
     * social account; "guest_ID" for a guest.
     */
    public String getLogin() {
        return login;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Mobile getMobile() {
        return mobile;
    }

    public void setMobile(Mobile mobile) {
        this.mobile = mobile;
    }

    /**
     * The mobile's number without its calling code, or null without a mobile.
     */
    public String getPhoneNumber() {
        return mobile == null ? null : mobile.getPhoneNumber();
    }

    /**
     * "MALE" or "FEMALE".
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The gender segment: 0 for "MALE", 1 otherwise.
     */
    public int getGenderIndex() {
        return "MALE".equalsIgnoreCase(gender) ? 0 : 1;
    }

    /**
     * Formatted "yyyy-MM-dd'T'HH:mm:ss".
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public AmazonImageModel getAvatar() {
        return avatar;
    }

    public void setAvatar(AmazonImageModel avatar) {
        this.avatar = avatar;
    }

    public String getLangKey() {
        return langKey;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCustomerProfileId() {
        return customerProfileId;
    }

    public void setCustomerProfileId(String customerProfileId) {
        this.customerProfileId = customerProfileId;
    }

    public boolean isHasBeeFriendAccount() {
        return hasBeeFriendAccount;
    }

    public void setHasBeeFriendAccount(boolean hasBeeFriendAccount) {
        this.hasBeeFriendAccount = hasBeeFriendAccount;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public boolean isLogged() {
        return logged;
    }

    public void setLogged(boolean logged) {
        this.logged = logged;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public BeeCowUserStore getBeeCowUserStore() {
        return beeCowUserStore;
    }

    public void setBeeCowUserStore(BeeCowUserStore beeCowUserStore) {
        this.beeCowUserStore = beeCowUserStore;
    }
}
