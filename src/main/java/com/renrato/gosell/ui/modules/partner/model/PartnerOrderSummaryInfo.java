/*
 * Holds one partner's order summary, which is an order count plus five money totals, as Gson maps
 * it from JSON fields of the same names; it is also a Parcelable, so it can travel inside Intents
 * and Bundles. The Parcel constructor must read exactly what writeToParcel writes, in the same
 * order: partnerId, then totalOrder, then for each amount a presence byte followed by the double
 * only when that byte is 1. The amounts are boxed Doubles, so null survives both JSON and the
 * parcel.
 */
package com.renrato.gosell.ui.modules.partner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerOrderSummaryInfo implements Parcelable {

    @Expose
    @SerializedName("partnerId")
    private long partnerId;

    @Expose
    @SerializedName("totalOrder")
    private long totalOrder;

    /**
     * Boxed so an amount absent from the JSON stays null instead of reading as 0.0; callers of the
     * getters must check for null before unboxing.
     */
    @Expose
    @SerializedName("approvedAmount")
    private Double approvedAmount;

    @Expose
    @SerializedName("paidAmount")
    private Double paidAmount;

    @Expose
    @SerializedName("totalCommission")
    private Double totalCommission;

    @Expose
    @SerializedName("totalRevenue")
    private Double totalRevenue;

    @Expose
    @SerializedName("unpaidAmount")
    private Double unpaidAmount;

    /**
     * Mirrors writeToParcel step by step; a flag byte of 0 means null and no double follows.
     * Example: approvedAmount null and paidAmount 5.0 are read as byte 0, then byte 1 followed by
     * 5.0.
     */
    protected PartnerOrderSummaryInfo(Parcel in) {
        partnerId = in.readLong();
        totalOrder = in.readLong();
        if (in.readByte() == 0) {
            approvedAmount = null;
        } else {
            approvedAmount = in.readDouble();
        }
        if (in.readByte() == 0) {
            paidAmount = null;
        } else {
            paidAmount = in.readDouble();
        }
        if (in.readByte() == 0) {
            totalCommission = null;
        } else {
            totalCommission = in.readDouble();
        }
        if (in.readByte() == 0) {
            totalRevenue = null;
        } else {
            totalRevenue = in.readDouble();
        }
        if (in.readByte() == 0) {
            unpaidAmount = null;
        } else {
            unpaidAmount = in.readDouble();
        }
    }

    /**
     * The platform looks up this static field by name to rebuild instances from a Parcel; newArray
     * supplies a typed array when a whole array is parcelled.
     */
    public static final Creator<PartnerOrderSummaryInfo> CREATOR = new Creator<PartnerOrderSummaryInfo>() {
        @Override
        public PartnerOrderSummaryInfo createFromParcel(Parcel in) {
            return new PartnerOrderSummaryInfo(in);
        }

        @Override
        public PartnerOrderSummaryInfo[] newArray(int size) {
            return new PartnerOrderSummaryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 says the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(partnerId);
        dest.writeLong(totalOrder);
        // The flag byte lets the reader tell null from a value, and it keeps writeDouble from
        // unboxing a null, which would throw NullPointerException.
        if (approvedAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(approvedAmount);
        }
        if (paidAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(paidAmount);
        }
        if (totalCommission == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalCommission);
        }
        if (totalRevenue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalRevenue);
        }
        if (unpaidAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(unpaidAmount);
        }
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public long getTotalOrder() {
        return totalOrder;
    }

    public void setTotalOrder(long totalOrder) {
        this.totalOrder = totalOrder;
    }

    /**
     * May return null when the server sent no value or a null was parcelled.
     */
    public Double getApprovedAmount() {
        return approvedAmount;
    }

    public void setApprovedAmount(Double approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(Double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public Double getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(Double totalCommission) {
        this.totalCommission = totalCommission;
    }

    public Double getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(Double totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public Double getUnpaidAmount() {
        return unpaidAmount;
    }

    public void setUnpaidAmount(Double unpaidAmount) {
        this.unpaidAmount = unpaidAmount;
    }
}
