/*
 * Artist record that adds a link and images to the members inherited from AirableId; it has no
 * setters.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableArtist extends AirableId implements Serializable {


    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Null when the JSON lacks "images".
     */
    @SerializedName("images")
    @Expose
    private List<AirableImage> images;

    public AirableArtist() {
    }

    public String getUrl() {
        return url;
    }

    public List<AirableImage> getImages() {
        return images;
    }
}
