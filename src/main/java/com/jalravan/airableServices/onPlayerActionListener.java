package com.jalravan.airableServices;

import com.jalravan.airableServices.airableModels.AirableReply;

/**
 * Replies to the actions sent from the full player's track pop-up. The reply of an error may be
 * null.
 */
public interface onPlayerActionListener {

    void onAirablePopUpActionResponse(AirableReply anAirableReply, int aHandlerId);

    void onAirablePopUpActionError(AirableReply anAirableReply, int aTrackPosition);
}
