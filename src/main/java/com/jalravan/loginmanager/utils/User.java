/*
 * Holds a user's identity, session token and device and app details as strings, and lets Android
 * pass a user between components as a Parcelable. Each of the three field-setting constructors
 * fills a different subset of the eleven fields, and any field it skips keeps its empty-string
 * default. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * because a parcel carries values by position, not by name.
 */
package com.jalravan.loginmanager.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    private String mCypher = "";
    private String mPhoneNumber = "";
    private String mDeviceId = "";
    private String mDeviceInfo = "";
    private String mAppInfo = "";
    private String mLocale = "";

    private String mName = "";
    private String mEmail = "";
    private String mId = "";

    private String mToken = "";
    private String mTokenValidity = "";

    /**
     * Reads the fields in exactly the order writeToParcel writes them: name, email, phone, device
     * id, device info, app info, locale, cypher, id, token, validity. Reordering either side
     * shifts every later value into the wrong field.
     */
    public User(Parcel in) {
        mName = in.readString();
        mEmail = in.readString();
        mPhoneNumber = in.readString();
        mDeviceId = in.readString();
        mDeviceInfo = in.readString();
        mAppInfo = in.readString();
        mLocale = in.readString();
        mCypher = in.readString();
        mId = in.readString();
        mToken = in.readString();
        mTokenValidity = in.readString();
    }

    /**
     * Takes id first, then email and name, which differs from the eight-argument constructor that
     * starts with name. Phone, device, app, locale and cypher stay empty; a null argument replaces
     * the empty default.
     */
    public User(String id, String email, String name,  String token, String tokenValidity)
    {
        mName = name;
        mEmail = email;
        mId = id;
        mToken = token;
        mTokenValidity = tokenValidity;
    }

    public User(String id, String email, String name,  String token, String tokenValidity, String cypher)
    {
        mName = name;
        mEmail = email;
        mId = id;
        mToken = token;
        mTokenValidity = tokenValidity;
        mCypher = cypher;
    }

    /**
     * Fills the device and app details but not id, token or validity, which stay empty strings.
     */
    public User(String name, String email, String phoneNumber, String deviceId, String deviceInfo, String appInfo, String locale, String cypher)
    {
        mName = name;
        mEmail = email;
        mPhoneNumber = phoneNumber;
        mDeviceId = deviceId;
        mDeviceInfo = deviceInfo;
        mAppInfo = appInfo;
        mLocale = locale;
        mCypher = cypher;
    }

    public String getmCypher() {
        return mCypher;
    }

    public String getmLocale() {
        return mLocale;
    }

    public String getmAppInfo() {
        return mAppInfo;
    }

    public String getmDeviceInfo() {
        return mDeviceInfo;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public String getmEmail() {
        return mEmail;
    }

    public String getmName() {
        return mName;
    }

    public String getmId() {
        return mId;
    }

    public String getmToken() {
        return mToken;
    }

    public String getmTokenValidity() {
        return mTokenValidity;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mEmail);
        dest.writeString(mPhoneNumber);
        dest.writeString(mDeviceId);
        dest.writeString(mDeviceInfo);
        dest.writeString(mAppInfo);
        dest.writeString(mLocale);
        dest.writeString(mCypher);
        dest.writeString(mId);
        dest.writeString(mToken);
        dest.writeString(mTokenValidity);
    }

    /**
     * Parcelable requires this CREATOR; createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls of the given size.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
