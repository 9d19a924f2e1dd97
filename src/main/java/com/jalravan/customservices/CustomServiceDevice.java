/*
 * Holds the state for one discovered bus peer: its session id, advertised name and player id, the
 * proxy object used to call it, and cached settings for audio channel, auto-boot, deep standby and
 * equalizer. Auto-boot and deep standby arrive as integers, and only 1 counts as enabled. The
 * equalizer state pairs a list of presets with a current setting and two indices, which stay -1
 * until they are set. Getters return the stored objects directly, so callers share the same
 * instances with this device.
 */
package com.jalravan.customservices;

import com.jalravan.util.CustomAppLog;

import java.util.ArrayList;

import org.alljoyn.bus.ProxyBusObject;

public class CustomServiceDevice {


    private static final String TAG = CustomServiceDevice.class.getSimpleName();

    /**
     * A separate log tag groups the auto-boot and deep-standby traces apart from the equalizer
     * ones.
     */
    private static final String TAG12 = "auto_boot_deep_standby";

    private int mSessionId = 0;
    private String mFoundAdvertiseName = "";

    private String mPlayerId ="";

    /**
     * Null until setmProxyObj is called, so the getter returns null before then.
     */
    private ProxyBusObject mProxyObj;

    /**
     * The default channel reported before the device supplies one.
     */
    private String mAudioChannel="stereo";
    private boolean mAutoBootEnabled=false;
    /**
     * Deep standby starts enabled, while auto-boot starts disabled.
     */
    private boolean mDeepStandByEnabled=true;
    /**
     * Starts false and only setHasAutoBootAndDeepStandByMode changes it.
     */
    private boolean hasAutoBootAndDeepStandByMode=false;

    private ArrayList<EqualizerDataModel> mEqualizerList = new ArrayList<>();

    private EqualizerDataModel mCurrentEqualizerSetting;
    /**
     * -1 means no custom or current equalizer index has been set yet.
     */
    private int mCustomEqualizerIndex=-1;
    private int mCurrentEqualizerIndex=-1;

    public boolean HasAutoBootAndDeepStandByMode() {
        return hasAutoBootAndDeepStandByMode;
    }

    public void setHasAutoBootAndDeepStandByMode(boolean hasAutoBootAndDeepStandByMode) {
        this.hasAutoBootAndDeepStandByMode = hasAutoBootAndDeepStandByMode;
    }

    public CustomServiceDevice(int aSessionId , String aFoundAdvertiseName , String aPlayerId) {
        mSessionId = aSessionId;
        mFoundAdvertiseName = aFoundAdvertiseName;
        mPlayerId =aPlayerId;
    }

    public void setmSessionId(int aSessionId){
        mSessionId = aSessionId;
    }
    public int getmSessionId(){
        return this.mSessionId;
    }

    public void setmFoundAdvertiseName(String aFoundAdvertiseName){
        mFoundAdvertiseName=aFoundAdvertiseName;
    }
    public String getmFoundAdvertiseName(){
        return this.mFoundAdvertiseName;
    }

    public String getmPlayerId() {
        return mPlayerId;
    }



    public ProxyBusObject getmProxyObj() {
        return mProxyObj;
    }

    public void setmProxyObj(ProxyBusObject aProxyObj) {
        this.mProxyObj = aProxyObj;
    }



    public String getmAudioChannel() {
        return mAudioChannel;
    }

    public void setmAudioChannel(String mAudioChannel) {
        this.mAudioChannel = mAudioChannel;
    }

    public void setAutoBootEnabled(int autoBoot) {
        CustomAppLog.Log("e", TAG12, "setAutoBootEnabled:" + autoBoot);
        // Only exactly 1 enables it; 0, 2 or any other value disables it, so passing 2 stores
        // false.
        this.mAutoBootEnabled = (autoBoot==1);
    }

    public boolean isAutoBootEnabled() {
        CustomAppLog.Log("e", TAG12, "isAutoBootEnabled:" + mAutoBootEnabled);
        return mAutoBootEnabled;
    }

    public boolean isDeepStandByEnabled() {
        CustomAppLog.Log("e", TAG12, "isDeepStandByEnabled:" + mDeepStandByEnabled);
        return mDeepStandByEnabled;
    }

    public void setDeepStandByEnabled(int deepStandBy ) {
        CustomAppLog.Log("e", TAG12, "setDeepStandByEnabled:" + deepStandBy);
        // The same rule as auto-boot: 1 gives true and anything else gives false.
        this.mDeepStandByEnabled = (deepStandBy==1);
    }


    /**
     * Returns the live list, so edits made by the caller change this device's state.
     */
    public ArrayList<EqualizerDataModel> getmEqualizerList() {
        return mEqualizerList;
    }

    /**
     * Stores the given reference without copying it; a null list is accepted and makes
     * hasEqulaizer return false.
     */
    public void setmEqualizerList(ArrayList<EqualizerDataModel> mEqualizerList) {
        this.mEqualizerList = mEqualizerList;
    }
    public EqualizerDataModel getmCurrentEqualizerSetting() {
        return mCurrentEqualizerSetting;
    }

    public void setmCurrentEqualizerSetting(EqualizerDataModel mCurrentEqualizerSetting) {
        this.mCurrentEqualizerSetting = mCurrentEqualizerSetting;
    }

    public int getmCustomEqualizerIndex() {
        return mCustomEqualizerIndex;
    }

    public void setmCustomEqualizerIndex(int CustomEqualizerIndex) {
        CustomAppLog.Log("e", TAG, "setmCustomEqualizerIndex: "+CustomEqualizerIndex );
        this.mCustomEqualizerIndex = CustomEqualizerIndex;
    }
    public int getmCurrentEqualizerIndex() {
        CustomAppLog.Log("e", TAG, "getmCurrentEqualizerIndex: "+mCurrentEqualizerIndex );
        return mCurrentEqualizerIndex;
    }

    public void setmCurrentEqualizerIndex(int CurrentEqualizerIndex) {
        CustomAppLog.Log("e", TAG, "setmCurrentEqualizerIndex: "+CurrentEqualizerIndex );
        this.mCurrentEqualizerIndex = CurrentEqualizerIndex;
    }

    /**
     * False for a null or empty list; true once at least one preset is stored.
     */
    public boolean hasEqulaizer() {
        if (mEqualizerList == null)
            return false;
        else
            return mEqualizerList.size() > 0;

    }
}
