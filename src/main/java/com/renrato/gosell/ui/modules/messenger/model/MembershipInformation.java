package com.renrato.gosell.ui.modules.messenger.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gson model of a store's membership level: its name, the URL of its badge, what it gives, and its
 * rank among the levels (priority, lowest first). Handed to the membership screen as a Parcelable.
 */
public class MembershipInformation implements Parcelable {

    private long id;
    private String name;
    private String image;
    private String description;
    private int priority;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    protected MembershipInformation(Parcel in) {
        id = in.readLong();
        name = in.readString();
        image = in.readString();
        description = in.readString();
        priority = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(description);
        dest.writeInt(priority);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MembershipInformation> CREATOR = new Creator<MembershipInformation>() {
        @Override
        public MembershipInformation createFromParcel(Parcel in) {
            return new MembershipInformation(in);
        }

        @Override
        public MembershipInformation[] newArray(int size) {
            return new MembershipInformation[size];
        }
    };
}
