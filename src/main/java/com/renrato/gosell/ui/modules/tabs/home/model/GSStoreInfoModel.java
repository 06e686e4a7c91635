/*
 * Holds the store's settings as parsed from a response; screens read them only through getters.
 * Every field except allowCheckoutWithoutAccount is read-only after parsing. That flag alone has a
 * setter, so code can override the server's value in place, and every holder of this instance sees
 * the change.
 */
package com.renrato.gosell.ui.modules.tabs.home.model;

import com.renrato.gosell.ui.general.model.AmazonImageModel;

/**
 * Gson model of the store's info for the mobile app: name, logos, shop URL, contacts, whether
 * guests may check out, and the contact channels shown on contact-only products.
 */
public class GSStoreInfoModel {

    private String shopName;
    /**
     * Nested object holding both images. It stays null when nothing fills it, so check
     * getGSLogos() before calling getShopLogo() or getSplashImage().
     */
    private GSLogos gsLogos;
    private String fullGoSellShopUrl;
    /**
     * Changed by setAllowCheckoutWithoutAccount as well as by parsing; a boolean left unset reads
     * false.
     */
    private boolean allowCheckoutWithoutAccount;
    private String contactNumber;
    private String email;
    private boolean showTax;
    /**
     * Each contact channel (phone, Zalo, email) is a pair of an enabled flag and its value. A
     * value may be present while its flag is false. The flags use get-prefixed getters, unlike
     * isShowTax.
     */
    private boolean enabledPhoneProductListing;
    private String phoneProductListing;
    private boolean enabledZaloProductListing;
    private String zaloProductListing;
    private boolean enabledEmailProductListing;
    private String emailProductListing;

    /**
     * The shop logo and the splash image.
     */
    public static class GSLogos {

        private AmazonImageModel shopLogo;
        private AmazonImageModel splashImage;

        public AmazonImageModel getShopLogo() {
            return shopLogo;
        }

        public AmazonImageModel getSplashImage() {
            return splashImage;
        }
    }

    public String getShopName() {
        return shopName;
    }

    public GSLogos getGSLogos() {
        return gsLogos;
    }

    public String getFullGoSellShopUrl() {
        return fullGoSellShopUrl;
    }

    public boolean isAllowCheckoutWithoutAccount() {
        return allowCheckoutWithoutAccount;
    }

    public void setAllowCheckoutWithoutAccount(boolean allowCheckoutWithoutAccount) {
        this.allowCheckoutWithoutAccount = allowCheckoutWithoutAccount;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getEmail() {
        return email;
    }

    public boolean isShowTax() {
        return showTax;
    }

    public boolean getEnabledPhoneProductListing() {
        return enabledPhoneProductListing;
    }

    public String getPhoneProductListing() {
        return phoneProductListing;
    }

    public boolean getEnabledZaloProductListing() {
        return enabledZaloProductListing;
    }

    public String getZaloProductListing() {
        return zaloProductListing;
    }

    public boolean getEnabledEmailProductListing() {
        return enabledEmailProductListing;
    }

    public String getEmailProductListing() {
        return emailProductListing;
    }
}
