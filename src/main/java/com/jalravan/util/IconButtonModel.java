package com.jalravan.util;

/**
 * One icon button of a grid or list: its number, icon resource, the package name it launches
 * (null when it launches nothing) and its label.
 */
public class IconButtonModel {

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
}
