/*
 * Travels as JSON through Gson, where the six fields map by their serialized names, and travels
 * between screens as a Parcelable. The public no-argument constructor starts an empty record that
 * the setters fill in. id has no setter, so such a record keeps id 0 until one is read from JSON
 * or a Parcel.
 */
package com.renrato.gosell.ui.modules.partner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A partner's bank account for commission payouts, as mapped by Gson. bankName holds the id of
 * the bank in R.raw.bank_data (as text), not its name; bankCity is a city code such as "VN-SG".
 */
public class PartnerPaymentInfoModel implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("accountHolder")
    private String accountHolder;

    @Expose
    @SerializedName("bankName")
    private String bankName;

    @Expose
    @SerializedName("accountNumber")
    private String accountNumber;

    @Expose
    @SerializedName("bankBranchName")
    private String bankBranchName;

    @Expose
    @SerializedName("bankCity")
    private String bankCity;

    /**
     * Leaves every string null and id 0.
     */
    public PartnerPaymentInfoModel() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected PartnerPaymentInfoModel(Parcel in) {
        id = in.readLong();
        accountHolder = in.readString();
        bankName = in.readString();
        accountNumber = in.readString();
        bankBranchName = in.readString();
        bankCity = in.readString();
    }

    /**
     * Android rebuilds the object from a Parcel through this field, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<PartnerPaymentInfoModel> CREATOR = new Creator<PartnerPaymentInfoModel>() {
        @Override
        public PartnerPaymentInfoModel createFromParcel(Parcel in) {
            return new PartnerPaymentInfoModel(in);
        }

        @Override
        public PartnerPaymentInfoModel[] newArray(int size) {
            return new PartnerPaymentInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must go at the same position here and in the Parcel constructor, or every
        // later value is read into the wrong field.
        dest.writeLong(id);
        dest.writeString(accountHolder);
        dest.writeString(bankName);
        dest.writeString(accountNumber);
        dest.writeString(bankBranchName);
        dest.writeString(bankCity);
    }

    /**
     * 0 for a payment record the server has not stored yet.
     */
    public long getId() {
        return id;
    }

    public String getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }
}
