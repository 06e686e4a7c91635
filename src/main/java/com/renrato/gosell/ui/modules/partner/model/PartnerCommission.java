/*
 * Gson fills the four exposed fields from the partner profile, and the Parcelable methods let a
 * list of commissions travel between screens. The Parcel constructor reads in exactly the order
 * writeToParcel writes: id, name, commissionType, rate.
 */
package com.renrato.gosell.ui.modules.partner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A commission assigned to a partner, as listed in the partner profile: its name, what it covers
 * (commissionType: ALL_PRODUCTS, SPECIFIC_PRODUCTS or SPECIFIC_COLLECTIONS) and its rate in
 * percent.
 */
public class PartnerCommission implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("commissionType")
    private String commissionType;

    /**
     * A whole percent: 15 means 15%. A long cannot hold a fraction such as 12.5.
     */
    @Expose
    @SerializedName("rate")
    private long rate;

    /**
     * Reached through CREATOR. A change to the fields means changing this constructor and
     * writeToParcel in step, or the values shift.
     */
    protected PartnerCommission(Parcel in) {
        id = in.readLong();
        name = in.readString();
        commissionType = in.readString();
        rate = in.readLong();
    }

    public static final Creator<PartnerCommission> CREATOR = new Creator<PartnerCommission>() {
        @Override
        public PartnerCommission createFromParcel(Parcel in) {
            return new PartnerCommission(in);
        }

        @Override
        public PartnerCommission[] newArray(int size) {
            return new PartnerCommission[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(commissionType);
        dest.writeLong(rate);
    }

    public String getName() {
        return name;
    }

    public String getCommissionType() {
        return commissionType;
    }

    public long getRate() {
        return rate;
    }
}
