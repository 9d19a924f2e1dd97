/*
 * Album record filled by Gson: an artist, a link, images and a description, added to the members
 * inherited from AirableId. There are only getters, so these values come from deserialization
 * alone.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableAlbum extends AirableId implements Serializable {


    /**
     * Nested artist object; null when the JSON has no "artist" key.
     */
    @SerializedName("artist")
    @Expose
    private AirableArtist artist;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Null rather than empty when the key is absent.
     */
    @SerializedName("images")
    @Expose
    private List<AirableImage> images;
    @SerializedName("description")
    @Expose
    private String description;

    public AirableAlbum() {
    }

    public AirableArtist getArtist() {
        return artist;
    }

    public String getUrl() {
        return url;
    }

    public List<AirableImage> getImages() {
        return images;
    }

    public String getDescription() {
        return description;
    }
}
