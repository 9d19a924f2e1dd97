/*
 * A named equalizer preset that holds its list of frequency and gain points and a range value.
 */
package com.jalravan.customservices;

import java.util.ArrayList;

public class EqualizerDataModel {

    private String mName;
    /**
     * Range starts at 6, the constructor resets it to 6, and only setmRange changes it.
     */
    private int mRange = 6;
    private ArrayList<EqualizerAxisDataModel> mEqualizerAxisList = new ArrayList<>();

    public EqualizerDataModel(String aName,ArrayList<EqualizerAxisDataModel> aEqulaizerList) {
        this.mName = aName;
        this.mRange = 6;
        // Keeps the caller's list reference, replacing the default empty list; passing null leaves
        // the field null.
        this.mEqualizerAxisList = aEqulaizerList;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public int getmRange() {
        return mRange;
    }

    public void setmRange(int mRange) {
        this.mRange = mRange;
    }

    public ArrayList<EqualizerAxisDataModel> getmEqualizerAxisList() {
        return mEqualizerAxisList;
    }

    public void setmEqualizerAxisList(ArrayList<EqualizerAxisDataModel> mEqualizerAxisList) {
        this.mEqualizerAxisList = mEqualizerAxisList;
    }
}
