package com.jalravan.airableServices;

import com.jalravan.airableServices.airableModels.AirableReply;

/**
 * Main callback of AirableRequestManager (replies, token obtained, connection errors) and of the
 * navigation tiles of the Airable home listing.
 */
public interface onResponseInterface {

    void onDynamicResponse(int aStatusCode, String anOwnerTag, AirableReply anAirableReply, boolean isReloadRequested);

    void onPlayDeezerFlow(String anOwnerTAG, AirableReply aFlow, String aParentID, AirableReply aParent);

    void onAuthorizationSuccess();

    void onConnectionException(String e);

    void onNavigationItemClickMusicOnThisPhone();

    void onNavigationItemClickMusicOnNetwork();

    void onNavigationItemClickPlayLists();

    void onNavigationItemClickSpotify();

    void onNavigationItemClickNapster();

    void onNavigationItemClickDarFm();

    void onNavigationItemClickRhapsody();

    void onNavigationItemClickRecochoku();
}
