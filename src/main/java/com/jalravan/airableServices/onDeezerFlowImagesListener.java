package com.jalravan.airableServices;

import java.util.List;

/**
 * Feeds the Deezer Flow tile with cover URLs of the flow's entries, and asks it to show the next
 * one.
 */
public interface onDeezerFlowImagesListener {

    void onDeezerFlowImagesResponse(List<String> aListOfImages);

    void changeDisplayedDeezerFlowImage();
}
