/*
 * Declares a single callback that carries a track's uri, title and thumbnail path, a pop-up state
 * value and a list of Track objects.
 */
package com.jalravan.networkmusic.dlna.dmc.processor.interfaces;

import com.jalravan.networkmusic.DmsTracksActionsPopUp;
import com.jalravan.playlists.Track;

import java.util.ArrayList;

public interface DmsTrackActionsListener {
    void onTrackMetadataRecived(String uri, String trackTitle, String pathToThumbnail, DmsTracksActionsPopUp.dmsTrackPopUpState_t state, ArrayList<Track> properties);
}
