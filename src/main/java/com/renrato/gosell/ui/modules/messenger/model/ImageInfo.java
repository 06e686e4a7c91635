/*
 * Carries a thumbnail's screen bounds and its nine image-matrix values to another screen as a
 * Parcelable. The constructor that reads a Parcel and writeToParcel must keep the same field
 * order: width, height, top, left, then the matrix array.
 */
package com.renrato.gosell.ui.modules.messenger.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a thumbnail sits on screen (window position and size) and the matrix its picture is drawn
 * with, so the photo viewer can open from it.
 */
public class ImageInfo implements Parcelable {

    public int width;
    public int height;
    public int top;
    public int left;
    /**
     * Room for the nine values of a 3x3 android.graphics.Matrix.
     */
    private float[] initMatrixData = new float[9];

    public ImageInfo() {
    }

    public void setInitMatrixData(float[] initMatrixData) {
        // Keeps the caller's array itself, not a copy, so later changes to that array show here.
        this.initMatrixData = initMatrixData;
    }

    protected ImageInfo(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        top = in.readInt();
        left = in.readInt();
        initMatrixData = in.createFloatArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(top);
        dest.writeInt(left);
        dest.writeFloatArray(initMatrixData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
