package com.jalravan.airableServices;

import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.airableServices.airableModels.AirableStream;

/**
 * Result of resolving the redirect of an Airable stream before it is played. The stream is null
 * when the redirect could not be resolved.
 */
public interface onStreamRedirectionListener {

    void onStreamRedirectionResponse(AirableReply anAirableReply, AirableStream aStream, String aMediaImageURL, String anAirableParentReplyURL);

    void onStreamRedirectionError(AirableReply anAirableReply, String aMediaImageURL);
}
