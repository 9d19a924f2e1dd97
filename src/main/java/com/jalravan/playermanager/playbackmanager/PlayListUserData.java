/*
 * Holds a playlist's owner and source details, plus a skip allowance, skip status and skip URL for
 * one music service, all fixed at construction and read through getters. isDeezerProgramOrFlow
 * classifies the playlist by its parent id, and isPlaylistMine compares the stored user name with
 * the e-mail saved on the device.
 */
package com.jalravan.playermanager.playbackmanager;

import android.app.Activity;

import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.util.CustomAppLog;

public class PlayListUserData  {
    public static final String TAG = "PlayListUserData";
    private String mUserName;
    private String mTimeStamp;
    private String mParentUrl;
    private String mServiceName;
    private String mParentId;
    private String mParentTitle;
    /**
     * -1 when no count was given; otherwise the parsed number.
     */
    private int mDeezerSkipAvailable;
    private String mDeezerSkipStatus;
    private String mDeezerSkipUrl;

    public String getUserName() {
        return mUserName;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public String getParentUrl() {
        return mParentUrl;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getParentId() {
        return mParentId;
    }

    public String getParentTitle() {
        return mParentTitle;
    }

    public PlayListUserData(String theUserName,
                            String theTimeStamp,
                            String theParentUrl,
                            String theServiceName,
                            String theParentId,
                            String theParentTitle,
                            final String theDeezerSkipAvailable,
                            final String theDeezerSkipStatus,
                            final String theDeezerSkipUrl)
    {
        mUserName = theUserName;
        mTimeStamp = theTimeStamp;
        mParentUrl = theParentUrl;
        mServiceName = theServiceName;
        mParentId = theParentId;
        mParentTitle = theParentTitle;

        mDeezerSkipStatus = theDeezerSkipStatus;
        mDeezerSkipUrl = theDeezerSkipUrl;
        // A null or blank count becomes -1; anything else goes to Integer.parseInt, which throws
        // NumberFormatException for non-numeric text.
        if (theDeezerSkipAvailable == null || theDeezerSkipAvailable.trim().isEmpty())
        {
            mDeezerSkipAvailable = -1;
        }
        else
        {
            mDeezerSkipAvailable = Integer.parseInt(theDeezerSkipAvailable);
        }
    }

    public boolean isDeezerProgramOrFlow()
    {
        CustomAppLog.Log("i", TAG, "isDeezerProgramOrFlow: " + mParentId );
        // Both branches need "deezer" in the id: the first accepts "program" without "flow", the
        // second any "flow". So "deezer:program:7" and "deezer:flow" return true, while
        // "deezer:album:7" or a null id return false.
        if (mParentId != null && mParentId.contains("deezer") && mParentId.contains("program") && !mParentId.contains("flow"))
        {
            return true;
        }
        else if (mParentId != null && mParentId.contains("deezer") && mParentId.contains("flow"))
        {
            return true;
        }
        return false;
    }

    public int getDeezerSkipAvailable() {
        return mDeezerSkipAvailable;
    }
    public String getDeezerSkipStatus() {
        return mDeezerSkipStatus;
    }

    public String getDeezerSkipUrl() {
        return mDeezerSkipUrl;
    }

    public boolean isPlaylistMine(Activity theActivity)
    {
        String theSavedUserEmail = new PersistentUserInfo(theActivity).getUserEmail();
        CustomAppLog.Log("i", TAG, "isPlaylistMine theSavedUserEmail: " + theSavedUserEmail);

        CustomAppLog.Log("i", TAG, "isPlaylistMine mUserName: " + mUserName);

        // An exact, case-sensitive match of the saved e-mail against the stored user name.
        if (theSavedUserEmail.equals(mUserName))
        {
            return true;
        }
        return false;
    }
}
