package com.renrato.gosell.ui.general.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The address kept in a customer's profile of the store. A Vietnamese address uses the street
 * (address) with city (locationCode, e.g. "VN-SG"), district and ward codes; an address in
 * another country uses address, address2, the state (locationCode), a free-text city and a zip
 * code. The record's id, store and user come from the server and go back unchanged when saved.
 */
public class CustomerProfileAddressModel implements Parcelable {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("storeId")
    private Long storeId;

    @Expose
    @SerializedName("userId")
    private Long userId;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("address2")
    private String address2;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("countryCode")
    private String countryCode;

    @Expose
    @SerializedName("locationCode")
    private String locationCode;

    @Expose
    @SerializedName("districtCode")
    private String districtCode;

    @Expose
    @SerializedName("wardCode")
    private String wardCode;

    @Expose
    @SerializedName("zipCode")
    private String zipCode;

    public CustomerProfileAddressModel() {
    }

    /**
     * Reads in the order writeToParcel writes; the ids are Serializable so that null survives.
     */
    protected CustomerProfileAddressModel(Parcel in) {
        id = (Long) in.readSerializable();
        storeId = (Long) in.readSerializable();
        userId = (Long) in.readSerializable();
        address = in.readString();
        address2 = in.readString();
        city = in.readString();
        countryCode = in.readString();
        locationCode = in.readString();
        districtCode = in.readString();
        wardCode = in.readString();
        zipCode = in.readString();
    }

    public static final Creator<CustomerProfileAddressModel> CREATOR = new Creator<CustomerProfileAddressModel>() {
        @Override
        public CustomerProfileAddressModel createFromParcel(Parcel in) {
            return new CustomerProfileAddressModel(in);
        }

        @Override
        public CustomerProfileAddressModel[] newArray(int size) {
            return new CustomerProfileAddressModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(id);
        dest.writeSerializable(storeId);
        dest.writeSerializable(userId);
        dest.writeString(address);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(countryCode);
        dest.writeString(locationCode);
        dest.writeString(districtCode);
        dest.writeString(wardCode);
        dest.writeString(zipCode);
    }

    /**
     * True for an address in a country other than Vietnam; an address without a country counts
     * as Vietnamese.
     */
    public boolean isOutSideVietnamAddress() {
        return countryCode != null && !countryCode.trim().isEmpty() && !"VN".equalsIgnoreCase(countryCode.trim());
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * The city code inside Vietnam, the state code elsewhere.
     */
    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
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

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
