package com.jalravan.airableServices;

import com.jalravan.airableServices.airableModels.AirableSkip;

/**
 * Replies of the Deezer skip request and of its status request, for the playlist given by id.
 */
public interface onDeezerSkipListener {

    void onDeezerSkipResponse(AirableSkip aSkip, String aPlaylistId);

    void onDeezerSkipStatusResponse(AirableSkip aSkip, String aPlaylistId);
}
