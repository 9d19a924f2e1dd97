package com.jalravan.airableServices;

import com.jalravan.airableServices.airableModels.AirableReply;

/**
 * Result of requesting an Airable playlist again for the song queue. The reply of an error may be
 * null.
 */
public interface onPlayerRefreshPlaylistListener {

    void onAirableRefreshResponse(AirableReply anAirableReply, int aStartIndex);

    void onAirableRefreshError(AirableReply anAirableReply, int aTrackIndex);
}
