/*
 * Holds a store's partner settings, which are the store id plus four flags: an active-package flag
 * and an enabled flag for drop ship and again for reseller. Gson fills it from JSON under the same
 * field names. The public no-argument constructor lets code build one and fill it through setters.
 * As a Parcelable it writes the long id and then the four flags as bytes, and the Parcel
 * constructor reads them back in that same sequence.
 */
package com.renrato.gosell.ui.modules.partner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerStoreSettingModel implements Parcelable {

    @Expose
    @SerializedName("storeId")
    private long storeId;

    @Expose
    @SerializedName("activePackageDropShip")
    private boolean activePackageDropShip;

    @Expose
    @SerializedName("activePackageReseller")
    private boolean activePackageReseller;

    @Expose
    @SerializedName("enabledDropShip")
    private boolean enabledDropShip;

    @Expose
    @SerializedName("enabledReseller")
    private boolean enabledReseller;

    /**
     * Leaves storeId at 0 and all four flags false until setters run; the Parcel constructor is
     * protected, so this is the public way to create an instance.
     */
    public PartnerStoreSettingModel() {
    }

    /**
     * Reads the id and then the flags in write order: activePackageDropShip,
     * activePackageReseller, enabledDropShip, enabledReseller. Any non-zero byte becomes true.
     */
    protected PartnerStoreSettingModel(Parcel in) {
        storeId = in.readLong();
        activePackageDropShip = in.readByte() != 0;
        activePackageReseller = in.readByte() != 0;
        enabledDropShip = in.readByte() != 0;
        enabledReseller = in.readByte() != 0;
    }

    /**
     * Static field that the platform uses to rebuild instances from a Parcel by calling the
     * protected constructor.
     */
    public static final Creator<PartnerStoreSettingModel> CREATOR = new Creator<PartnerStoreSettingModel>() {
        @Override
        public PartnerStoreSettingModel createFromParcel(Parcel in) {
            return new PartnerStoreSettingModel(in);
        }

        @Override
        public PartnerStoreSettingModel[] newArray(int size) {
            return new PartnerStoreSettingModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field has to go in at the same position here and in the Parcel constructor, or every
     * later value is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(storeId);
        dest.writeByte((byte) (activePackageDropShip ? 1 : 0));
        dest.writeByte((byte) (activePackageReseller ? 1 : 0));
        dest.writeByte((byte) (enabledDropShip ? 1 : 0));
        dest.writeByte((byte) (enabledReseller ? 1 : 0));
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public boolean isActivePackageDropShip() {
        return activePackageDropShip;
    }

    public void setActivePackageDropShip(boolean activePackageDropShip) {
        this.activePackageDropShip = activePackageDropShip;
    }

    public boolean isActivePackageReseller() {
        return activePackageReseller;
    }

    public void setActivePackageReseller(boolean activePackageReseller) {
        this.activePackageReseller = activePackageReseller;
    }

    public boolean isEnabledDropShip() {
        return enabledDropShip;
    }

    public void setEnabledDropShip(boolean enabledDropShip) {
        this.enabledDropShip = enabledDropShip;
    }

    public boolean isEnabledReseller() {
        return enabledReseller;
    }

    public void setEnabledReseller(boolean enabledReseller) {
        this.enabledReseller = enabledReseller;
    }
}
