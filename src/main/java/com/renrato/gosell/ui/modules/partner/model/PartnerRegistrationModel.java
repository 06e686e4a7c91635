/*
 * A request body that is only written to: every field has a setter and none has a getter, and Gson
 * serializes the @Expose fields under their keys. storeId and userId are primitive longs, so
 * leaving one unset sends 0. Unset strings and an unset payment stay null.
 */
package com.renrato.gosell.ui.modules.partner.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of a drop-ship partner registration: the store and user it is for, the partner's
 * details, address codes and bank account.
 */
public class PartnerRegistrationModel {

    /**
     * With userId, this ties the registration to a store and a user. No other field in the class
     * carries that link.
     */
    @Expose
    @SerializedName("storeId")
    private long storeId;

    @Expose
    @SerializedName("userId")
    private long userId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;

    @Expose
    @SerializedName("address")
    private String address;

    /**
     * The city, district and ward codes are three separate strings. This class does not check that
     * they belong together.
     */
    @Expose
    @SerializedName("cityCode")
    private String cityCode;

    @Expose
    @SerializedName("districtCode")
    private String districtCode;

    @Expose
    @SerializedName("wardCode")
    private String wardCode;

    /**
     * The same type that PartnerProfileModel holds, so a profile's bank account can be passed
     * straight in.
     */
    @Expose
    @SerializedName("payment")
    private PartnerPaymentInfoModel payment;

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setWardCode(String wardCode) {
        this.wardCode = wardCode;
    }

    public void setPayment(PartnerPaymentInfoModel payment) {
        this.payment = payment;
    }
}
