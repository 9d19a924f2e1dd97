/*
 * Holds one icon button's number, icon resource, target string and label, and carries them across
 * an Android Parcel. writeToParcel writes the four fields in the order id, icon, url, title, and
 * CREATOR reads them back in that same order into the constructor, so any change to the fields
 * must touch both methods alike. The number has no getter and travels only through the parcel.
 */
package com.jalravan.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One icon button of a grid or list: its number, icon resource, the package name it launches
 * (null when it launches nothing) and its label.
 */
public class IconButtonModel implements Parcelable {

    int mId;
    int mIcone;
    String mUrl;
    String mTitle;

    public IconButtonModel(int anId, int anIconResId, String anUrl, String aTitle) {
        mId = anId;
        mIcone = anIconResId;
        mUrl = anUrl;
        mTitle = aTitle;
    }

    public int getmIcone() {
        return mIcone;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmTitle() {
        return mTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel aParcel, int aFlags) {
        aParcel.writeInt(mId);
        aParcel.writeInt(mIcone);
        aParcel.writeString(mUrl);
        aParcel.writeString(mTitle);
    }

    public static final Parcelable.Creator<IconButtonModel> CREATOR = new Parcelable.Creator<IconButtonModel>() {
        @Override
        public IconButtonModel createFromParcel(Parcel aParcel) {
            // Java evaluates constructor arguments left to right, so the two ints and two strings
            // are read in the order writeToParcel wrote them.
            return new IconButtonModel(aParcel.readInt(), aParcel.readInt(), aParcel.readString(), aParcel.readString());
        }

        @Override
        public IconButtonModel[] newArray(int aSize) {
            return new IconButtonModel[aSize];
        }
    };
}
