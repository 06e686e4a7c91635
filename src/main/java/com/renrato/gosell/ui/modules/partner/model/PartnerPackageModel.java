/*
 * Carries a partner package status, which is two boolean flags and a partner count, as Gson maps
 * it from JSON, and passes it between components as a Parcelable. Each boolean is written as byte
 * 1 or 0 and read back as true for any non-zero byte, and the int count comes after them. Reader
 * and writer must keep the same order.
 */
package com.renrato.gosell.ui.modules.partner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerPackageModel implements Parcelable {

    @Expose
    @SerializedName("hasApproval")
    private boolean hasApproval;

    @Expose
    @SerializedName("hasPackagePlan")
    private boolean hasPackagePlan;

    @Expose
    @SerializedName("numberOfPartner")
    private int numberOfPartner;

    /**
     * Reads hasApproval, hasPackagePlan, then numberOfPartner; swapping lines here or in
     * writeToParcel would silently exchange the two flags.
     */
    protected PartnerPackageModel(Parcel in) {
        hasApproval = in.readByte() != 0;
        hasPackagePlan = in.readByte() != 0;
        numberOfPartner = in.readInt();
    }

    /**
     * Static field that the platform uses by name to recreate instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<PartnerPackageModel> CREATOR = new Creator<PartnerPackageModel>() {
        @Override
        public PartnerPackageModel createFromParcel(Parcel in) {
            return new PartnerPackageModel(in);
        }

        @Override
        public PartnerPackageModel[] newArray(int size) {
            return new PartnerPackageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasApproval ? 1 : 0));
        dest.writeByte((byte) (hasPackagePlan ? 1 : 0));
        dest.writeInt(numberOfPartner);
    }

    public boolean isHasApproval() {
        return hasApproval;
    }

    public void setHasApproval(boolean hasApproval) {
        this.hasApproval = hasApproval;
    }

    public boolean isHasPackagePlan() {
        return hasPackagePlan;
    }

    public void setHasPackagePlan(boolean hasPackagePlan) {
        this.hasPackagePlan = hasPackagePlan;
    }

    public int getNumberOfPartner() {
        return numberOfPartner;
    }

    public void setNumberOfPartner(int numberOfPartner) {
        this.numberOfPartner = numberOfPartner;
    }

    /**
     * Lists all three fields, e.g. PartnerPackageModel{hasApproval=true, hasPackagePlan=false,
     * numberOfPartner=3}.
     */
    @Override
    public String toString() {
        return "PartnerPackageModel{" +
                "hasApproval=" + hasApproval +
                ", hasPackagePlan=" + hasPackagePlan +
                ", numberOfPartner=" + numberOfPartner +
                '}';
    }
}
