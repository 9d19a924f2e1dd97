/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

import java.util.List;

/** A range of a zone's playlist, copied from the speaker. */
public class PlaylistData {
    public Error error;
    public int start;
    public List<MediaItem> mediaItemList;

    PlaylistData(Error anError, int aStart, List<MediaItem> anItemList) {
        error = anError;
        start = aStart;
        mediaItemList = anItemList;
    }
}
