/*
 * Fixed, ordered list of the three supported models with their pictures; other classes pick brands
 * by index 0, 1 and 2, so the order matters.
 */
package com.jalravan.SetupAssistant;

import com.jalravan.allplay.application.R;

import java.util.ArrayList;

public class DevicesBrandList {
    private ArrayList<Brand> mBrandList = new ArrayList<>();

    public DevicesBrandList() {
        mBrandList.add(new Brand("WS 200", R.drawable.dhome_ws200));
        mBrandList.add(new Brand("WS 300", R.drawable.dhome_ws200));
        mBrandList.add(new Brand("W-link", R.drawable.setup_assistant_wlink));
    }

    public ArrayList<Brand> getBrandList() {
        return mBrandList;
    }
}
