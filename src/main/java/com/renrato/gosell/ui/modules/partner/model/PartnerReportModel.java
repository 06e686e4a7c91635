/*
 * Holds a reply made of a body string, a status code as text and the same status as a long, as
 * Gson maps it from JSON, and moves it between components as a Parcelable. The strings use
 * writeString and readString, which carry null directly, so they need no flag byte.
 */
package com.renrato.gosell.ui.modules.partner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerReportModel implements Parcelable {

    @Expose
    @SerializedName("body")
    private String body;

    @Expose
    @SerializedName("statusCode")
    private String statusCode;

    @Expose
    @SerializedName("statusCodeValue")
    private long statusCodeValue;

    /**
     * Order must match writeToParcel: body, statusCode, then statusCodeValue.
     */
    protected PartnerReportModel(Parcel in) {
        this.body = in.readString();
        this.statusCode = in.readString();
        this.statusCodeValue = in.readLong();
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor, which is the only
     * constructor declared.
     */
    public static final Creator<PartnerReportModel> CREATOR = new Creator<PartnerReportModel>() {
        @Override
        public PartnerReportModel createFromParcel(Parcel in) {
            return new PartnerReportModel(in);
        }

        @Override
        public PartnerReportModel[] newArray(int size) {
            return new PartnerReportModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.body);
        dest.writeString(this.statusCode);
        dest.writeLong(this.statusCodeValue);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public long getStatusCodeValue() {
        return statusCodeValue;
    }

    public void setStatusCodeValue(long statusCodeValue) {
        this.statusCodeValue = statusCodeValue;
    }

    /**
     * Quotes the strings, e.g. PartnerReportModel{body='ok', statusCode='OK',
     * statusCodeValue=200}; a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "PartnerReportModel{" +
                "body='" + body + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", statusCodeValue=" + statusCodeValue +
                '}';
    }
}
