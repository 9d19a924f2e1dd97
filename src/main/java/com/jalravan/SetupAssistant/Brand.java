/*
 * Immutable pair of a brand's display name and an image resource id, used as one row of the brand
 * picker list.
 */
package com.jalravan.SetupAssistant;

public class Brand {

    private int mBrandImage;
    private String mBrandName;

    public Brand(String mBrandName, int mBrandImage) {
        this.mBrandImage = mBrandImage;
        this.mBrandName = mBrandName;
    }


    public int getBrandImage() {
        return mBrandImage;
    }

    public String getBrandName() {
        return mBrandName;
    }
}
