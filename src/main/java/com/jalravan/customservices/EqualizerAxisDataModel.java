/*
 * One point on an equalizer curve: a frequency and its gain as floats, plus an optional display
 * name.
 */
package com.jalravan.customservices;

public class EqualizerAxisDataModel {

    /**
     * The constructor does not set the name, so it stays empty, not null, until setmFrequencyName
     * is called.
     */
    private String mFrequencyName = "";
    private float mFrequencyValue;
    private float mGainValue;

    public EqualizerAxisDataModel(float aFrequencyValue , float aGainValue) {
        mFrequencyValue = aFrequencyValue;
        mGainValue = aGainValue;
    }

    public String getmFrequencyName() {
        return mFrequencyName;
    }

    public void setmFrequencyName(String mFrequencyName) {
        this.mFrequencyName = mFrequencyName;
    }

    public float getmFrequencyValue() {
        return mFrequencyValue;
    }

    public void setmFrequencyValue(float mFrequencyValue) {
        this.mFrequencyValue = mFrequencyValue;
    }

    public float getmGainValue() {
        return mGainValue;
    }

    public void setmGainValue(float mGainValue) {
        this.mGainValue = mGainValue;
    }
}
