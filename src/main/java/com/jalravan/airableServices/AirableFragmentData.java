/*
 * Holds a snapshot of one Airable fragment's view state: its layout manager, its adapters, the
 * reply it showed, its title, search URL and flags. setAirableFragmentData fills every field
 * except StackIndex in one call. updateAirableFragmentData later copies those same fields onto a
 * fragment through its setters, so the state can be captured and restored. The single-field
 * getters and setters change one field at a time, and StackIndex is reachable only through its own
 * pair.
 */
package com.jalravan.airableServices;

import android.support.v7.widget.LinearLayoutManager;

import com.jalravan.airableServices.airableModels.AirableReply;

public class AirableFragmentData {

    /**
     * Neither setAirableFragmentData nor updateAirableFragmentData touches this index, so it
     * defaults to 0 until setStackIndex is called and is never copied onto a fragment.
     */
    private int StackIndex;

    private LinearLayoutManager mLinearLayoutManager;

    private AirableMusicServiceParentAdapter mMusicServiceParentAdapter;

    /**
     * The flags are Boolean wrappers rather than primitives, so each one can be null; both bulk
     * methods pass them on unchanged.
     */
    private Boolean isPaginationRequested;

    private AirableListingAdapter mListingAdapter;

    private AirableSearchAdapter mSearchAdapter;

    private AirableRadioAdapter mRadioAdapter;

    private AirableAlbumAdapter mAlbumAdapter;

    private Boolean mRootFlag;

    private Boolean isReplyToUpdateUI;

    private Boolean isReplyPopUp;

    private AirableReply mReply;

    private Boolean isFavoritesListUpdated;

    private String mTitle;

    private Boolean haveSearchButton;

    private String mSearchURL;

    /**
     * Overwrites all fourteen captured fields in one call; any argument may be null and is stored
     * as given, with no checks.
     */
    public void setAirableFragmentData(
            LinearLayoutManager theLINEARLAYOUTMANAGER,
            AirableMusicServiceParentAdapter theMusicServiceParentAdapter,
            AirableListingAdapter theListingAdapter,
            AirableSearchAdapter theSearchAdapter,
            AirableRadioAdapter theRadioAdapter,
            AirableAlbumAdapter theAlbumAdapter,
            AirableReply theReply,
            Boolean theROOTFLAG,
            Boolean theIsPaginationRequested,
            Boolean theIsReplyToUpdateUI,
            Boolean theIsReplyPopUp,
            Boolean theIsFavoritesListUpdated,
            String theTitle,
            Boolean theHaveSearchButton,
            String theSearchURL
    ) {
        this.mLinearLayoutManager = theLINEARLAYOUTMANAGER;
        this.mMusicServiceParentAdapter = theMusicServiceParentAdapter;
        this.mListingAdapter = theListingAdapter;
        this.mSearchAdapter = theSearchAdapter;
        this.mRadioAdapter = theRadioAdapter;
        this.mAlbumAdapter = theAlbumAdapter;
        this.mReply = theReply;
        this.mRootFlag = theROOTFLAG;
        this.isPaginationRequested = theIsPaginationRequested;
        this.isReplyToUpdateUI = theIsReplyToUpdateUI;
        this.isReplyPopUp = theIsReplyPopUp;
        this.isFavoritesListUpdated = theIsFavoritesListUpdated;
        this.mTitle = theTitle;
        this.haveSearchButton = theHaveSearchButton;
        this.mSearchURL = theSearchURL ;
    }

    /**
     * Pushes each stored field into the matching fragment setter and returns the same fragment
     * instance, not a copy; fields never set arrive as null.
     */
    AirableFragment updateAirableFragmentData(
            AirableFragment theAirableFragment){
        theAirableFragment.setLinearLayoutManager(this.mLinearLayoutManager);

        theAirableFragment.setMusicServiceParentAdapter(this.mMusicServiceParentAdapter);
        theAirableFragment.setAirableListingAdapter(this.mListingAdapter);
        theAirableFragment.setSearchAdapter(this.mSearchAdapter);
        theAirableFragment.setRadioAdapter(this.mRadioAdapter);
        theAirableFragment.setAlbumAdapter(this.mAlbumAdapter);

        theAirableFragment.setAirableReply(this.mReply);
        theAirableFragment.setRootFlag(this.mRootFlag);
        theAirableFragment.setPaginationRequested(this.isPaginationRequested);
        theAirableFragment.setIsReplyToUpdateUI(this.isReplyToUpdateUI);
        theAirableFragment.setIsReplyPopUp(this.isReplyPopUp);
        theAirableFragment.setFavoritesListUpdated(this.isFavoritesListUpdated);
        theAirableFragment.setTitle(this.mTitle);
        theAirableFragment.setHaveSearchButton(this.haveSearchButton);
        theAirableFragment.setSearchURL(this.mSearchURL);

        return theAirableFragment;
    }
    public LinearLayoutManager getmLinearLayoutManager() {
        return mLinearLayoutManager;
    }

    public void setmLinearLayoutManager(LinearLayoutManager mLinearLayoutManager) {
        this.mLinearLayoutManager = mLinearLayoutManager;
    }

    public AirableMusicServiceParentAdapter getmMusicServiceParentAdapter() {
        return mMusicServiceParentAdapter;
    }

    public void setmMusicServiceParentAdapter(AirableMusicServiceParentAdapter mMusicServiceParentAdapter) {
        this.mMusicServiceParentAdapter = mMusicServiceParentAdapter;
    }

    public AirableListingAdapter getmListingAdapter() {
        return mListingAdapter;
    }

    public void setmListingAdapter(AirableListingAdapter mListingAdapter) {
        this.mListingAdapter = mListingAdapter;
    }

    public AirableSearchAdapter getmSearchAdapter() {
        return mSearchAdapter;
    }

    public void setmSearchAdapter(AirableSearchAdapter mSearchAdapter) {
        this.mSearchAdapter = mSearchAdapter;
    }

    public AirableRadioAdapter getmRadioAdapter() {
        return mRadioAdapter;
    }

    public void setmRadioAdapter(AirableRadioAdapter mRadioAdapter) {
        this.mRadioAdapter = mRadioAdapter;
    }

    public AirableAlbumAdapter getmAlbumAdapter() {
        return mAlbumAdapter;
    }

    public void setmAlbumAdapter(AirableAlbumAdapter mAlbumAdapter) {
        this.mAlbumAdapter = mAlbumAdapter;
    }

    public AirableReply getmReply() {
        return mReply;
    }

    public void setmReply(AirableReply mReply) {
        this.mReply = mReply;
    }

    public Boolean getmRootFlag() {
        return mRootFlag;
    }

    public void setmRootFlag(Boolean mRootFlag) {
        this.mRootFlag = mRootFlag;
    }

    public Boolean getPaginationRequested() {
        return isPaginationRequested;
    }

    public void setPaginationRequested(Boolean paginationRequested) {
        isPaginationRequested = paginationRequested;
    }

    public Boolean getIsReplyToUpdateUI() {
        return isReplyToUpdateUI;
    }

    public void setIsReplyToUpdateUI(Boolean isReplyToUpdateUI) {
        this.isReplyToUpdateUI = isReplyToUpdateUI;
    }

    /**
     * Despite the name, this reads the isReplyPopUp flag, the same value updateAirableFragmentData
     * hands to setIsReplyPopUp.
     */
    public Boolean getRadioPopUp() {
        return isReplyPopUp;
    }

    /**
     * Writes the isReplyPopUp flag that getRadioPopUp returns.
     */
    public void setRadioPopUp(Boolean replyPopUp) {
        isReplyPopUp = replyPopUp;
    }

    public Boolean getFavoritesListUpdated() {
        return isFavoritesListUpdated;
    }

    public void setFavoritesListUpdated(Boolean favoritesListUpdated) {
        isFavoritesListUpdated = favoritesListUpdated;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public Boolean getHaveSearchButton() {
        return haveSearchButton;
    }

    public void setHaveSearchButton(Boolean haveSearchButton) {
        this.haveSearchButton = haveSearchButton;
    }

    public String getmSearchURL() {
        return mSearchURL;
    }

    public void setmSearchURL(String mSearchURL) {
        this.mSearchURL = mSearchURL;
    }

    public int getStackIndex() {
        return StackIndex;
    }

    public void setStackIndex(int stackIndex) {
        StackIndex = stackIndex;
    }
}
