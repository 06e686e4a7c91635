/*
 * Holds a drop-ship partner profile that Gson fills from JSON and that can be passed between
 * Android components as a Parcelable. Gson maps only the @Expose fields, each under its
 * @SerializedName key. The Parcel constructor and writeToParcel must walk the same fields in the
 * same order, or every later field reads shifted data. Only the name, contact, address and payment
 * fields have setters. id, code, status, summary and commissions can only be read, so an edited
 * profile changes just those editable fields.
 */
package com.renrato.gosell.ui.modules.partner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-ship partner of the store as the server gives it: the partner's own details and bank
 * account (sent back whole when edited), its status (PENDING, ACTIVATED, REJECTED, DEACTIVATED),
 * its referral code, its order and commission totals, and the commissions assigned to it.
 */
public class PartnerProfileModel implements Parcelable {

    /**
     * A primitive long, so an id missing from the JSON stays 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("partnerCode")
    private String partnerCode;

    /**
     * Kept as the raw string the server sends. Nothing here parses it or checks it against a set
     * of values.
     */
    @Expose
    @SerializedName("partnerStatus")
    private String partnerStatus;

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
     * Holds the same model type that PartnerRegistrationModel sends, so one bank-account object
     * can move between the two.
     */
    @Expose
    @SerializedName("payment")
    private PartnerPaymentInfoModel payment;

    @Expose
    @SerializedName("summaryInfo")
    private PartnerOrderSummaryInfo summaryInfo;

    @Expose
    @SerializedName("commissions")
    private List<PartnerCommission> commissions;

    /**
     * Gson can build instances through this no-arg constructor. Fields it does not find keep null
     * or 0.
     */
    public PartnerProfileModel() {
    }

    /**
     * Reads in the order writeToParcel writes; a null commission list comes back null.
     */
    protected PartnerProfileModel(Parcel in) {
        // Must mirror writeToParcel step for step. A new field has to go at the same position in
        // both methods.
        id = in.readLong();
        partnerCode = in.readString();
        partnerStatus = in.readString();
        name = in.readString();
        email = in.readString();
        phoneNumber = in.readString();
        address = in.readString();
        cityCode = in.readString();
        districtCode = in.readString();
        wardCode = in.readString();
        // readParcelable needs the nested type's class loader to find its CREATOR. A payment
        // written as null comes back as null.
        payment = in.readParcelable(PartnerPaymentInfoModel.class.getClassLoader());
        summaryInfo = in.readParcelable(PartnerOrderSummaryInfo.class.getClassLoader());
        // Reads the presence byte written before the list. An empty list is written as 1 followed
        // by size 0, so it comes back as an empty ArrayList, not as null.
        if (in.readByte() == 0) {
            commissions = null;
        } else {
            commissions = new ArrayList<>();
            in.readTypedList(commissions, PartnerCommission.CREATOR);
        }
    }

    /**
     * Android's Parcelable machinery looks up this public static field by the name CREATOR to
     * rebuild instances.
     */
    public static final Creator<PartnerProfileModel> CREATOR = new Creator<PartnerProfileModel>() {
        @Override
        public PartnerProfileModel createFromParcel(Parcel in) {
            return new PartnerProfileModel(in);
        }

        @Override
        public PartnerProfileModel[] newArray(int size) {
            return new PartnerProfileModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(partnerCode);
        dest.writeString(partnerStatus);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeString(address);
        dest.writeString(cityCode);
        dest.writeString(districtCode);
        dest.writeString(wardCode);
        dest.writeParcelable(payment, flags);
        dest.writeParcelable(summaryInfo, flags);
        // The flag byte comes first so the reader knows whether a list follows. Writing the list
        // without it would desynchronise the read at the other end.
        if (commissions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeTypedList writes the element count and then each element through its own
            // writeToParcel.
            dest.writeTypedList(commissions);
        }
    }

    public long getId() {
        return id;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getPartnerStatus() {
        return partnerStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getWardCode() {
        return wardCode;
    }

    public void setWardCode(String wardCode) {
        this.wardCode = wardCode;
    }

    public PartnerPaymentInfoModel getPayment() {
        return payment;
    }

    public void setPayment(PartnerPaymentInfoModel payment) {
        this.payment = payment;
    }

    public PartnerOrderSummaryInfo getSummaryInfo() {
        return summaryInfo;
    }

    /**
     * Returns the held list itself, not a copy, so changes made to it show up in this model.
     */
    public List<PartnerCommission> getCommissions() {
        return commissions;
    }
}
