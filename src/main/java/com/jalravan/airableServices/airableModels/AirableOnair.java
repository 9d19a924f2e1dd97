/*
 * Record of what is on air, made up of an artist, a track, a list of id strings and a link. It
 * keeps its own id instead of extending AirableId.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableOnair implements Serializable {

    /**
     * Nested AirableArtist; null when the JSON has no "artist" key.
     */
    @SerializedName("artist")
    @Expose
    private AirableArtist artist;
    @SerializedName("track")
    @Expose
    private AirableTrack track;
    @SerializedName("id")
    @Expose
    private List<String> id;
    @SerializedName("url")
    @Expose
    private String url;

    public AirableOnair() {
    }

    public List<String> getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public AirableArtist getArtist() {
        return artist;
    }

    public AirableTrack getTrack() {
        return track;
    }

}
