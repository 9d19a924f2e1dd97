/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

/** One track of a playlist. Text fields are never null: the speakers carry no null strings. */
public class MediaItem {
    private String mTitle = "";
    private String mArtist = "";
    private String mAlbum = "";
    private String mChannel = "";
    private String mContentSource = "";
    private String mCountry = "";
    private String mDescription = "";
    private String mGenre = "";
    private String mStreamUrl = "";
    private String mSubTitle = "";
    private String mThumbnailUrl = "";
    private String mUserData = "";
    private int mDuration;
    private boolean mRealTime;

    public MediaItem() {
    }

    public MediaItem(String aTitle, String aStreamUrl) {
        setTitle(aTitle);
        setStreamUrl(aStreamUrl);
    }

    /** The copy that the speaker holds or hands back, so the app's items and the speaker's stay apart. */
    MediaItem copy() {
        MediaItem theCopy = new MediaItem(mTitle, mStreamUrl);
        theCopy.mArtist = mArtist;
        theCopy.mAlbum = mAlbum;
        theCopy.mChannel = mChannel;
        theCopy.mContentSource = mContentSource;
        theCopy.mCountry = mCountry;
        theCopy.mDescription = mDescription;
        theCopy.mGenre = mGenre;
        theCopy.mSubTitle = mSubTitle;
        theCopy.mThumbnailUrl = mThumbnailUrl;
        theCopy.mUserData = mUserData;
        theCopy.mDuration = mDuration;
        theCopy.mRealTime = mRealTime;
        return theCopy;
    }

    static String text(String aValue) {
        return aValue == null ? "" : aValue;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String aTitle) {
        mTitle = text(aTitle);
    }

    public String getArtist() {
        return mArtist;
    }

    public void setArtist(String anArtist) {
        mArtist = text(anArtist);
    }

    public String getAlbum() {
        return mAlbum;
    }

    public void setAlbum(String anAlbum) {
        mAlbum = text(anAlbum);
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String aChannel) {
        mChannel = text(aChannel);
    }

    public String getContentSource() {
        return mContentSource;
    }

    public void setContentSource(String aContentSource) {
        mContentSource = text(aContentSource);
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String aCountry) {
        mCountry = text(aCountry);
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String aDescription) {
        mDescription = text(aDescription);
    }

    public String getGenre() {
        return mGenre;
    }

    public void setGenre(String aGenre) {
        mGenre = text(aGenre);
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public void setStreamUrl(String aStreamUrl) {
        mStreamUrl = text(aStreamUrl);
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String aSubTitle) {
        mSubTitle = text(aSubTitle);
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String aThumbnailUrl) {
        mThumbnailUrl = text(aThumbnailUrl);
    }

    public String getUserData() {
        return mUserData;
    }

    public void setUserData(String aUserData) {
        mUserData = text(aUserData);
    }

    /** In milliseconds; 0 for a stream without an end. */
    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int aDuration) {
        mDuration = aDuration;
    }

    public void setRealTime(boolean isRealTime) {
        mRealTime = isRealTime;
    }
}
