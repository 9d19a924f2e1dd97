/*
 * Holds the data for one row of the onboarding device list: its title, status and state text, the
 * SDK Device it represents, and a fixed row type.
 */
package com.jalravan.onBoarding;

import com.qualcomm.qce.allplay.controllersdk.Device;

public class onBordingDeviceItem {

    private String mTitle = null;
    private String mStatus = null;
    private String mState = null;
    private Device mDevice = null;
    /**
     * Final because onBoardingPlayerAdapter chooses a row's layout and holder from it.
     */
    private final ItemType mType;

    /**
     * The adapter disables SECTION rows as headers and shows radio buttons only on UNCONFIGURED
     * rows.
     */
    public enum ItemType {
        SECTION,
        UNCONFIGURED,
        CONFIGURED,
        SEARCHING
    }

 public onBordingDeviceItem (String title, String status, String state, ItemType type, Device device)
    {
       mTitle = title;
       mStatus = status;
       mState = state;
       mType = type;
       mDevice = device;
    }

    public ItemType getType()
    {
      return mType;
    }

    public String getTitle()
    {
       return mTitle;
    }

    public void setTitle(String title)
    {
       mTitle = title;
    }

    public String getStatus()
    {
       return mStatus;
    }

    public void setStatus(String status)
    {
       mStatus = status;
    }

    public String getState()
    {
       return mState;
    }

    public void setState(String state)
    {
       mState = state;
    }

    public void setDevice(Device device)
    {
       mDevice = device;
    }
    public Device getDevice()
    {
       return mDevice;
    }
}
