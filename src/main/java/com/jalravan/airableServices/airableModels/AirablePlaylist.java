/*
 * Holds one playlist entry read from JSON by Gson. The no-args constructor lets Gson create it,
 * then the url and images keys fill the matching fields. The getters return those values as read,
 * and images stays null when the key is absent.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirablePlaylist extends AirableId implements Serializable {

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("images")
    @Expose
    private List<AirableImage> images = null;

    /**
     * No args constructor for use in serialization
     */
    public AirablePlaylist() {
    }

    public String getUrl() {
        return url;
    }

    public List<AirableImage> getImages() {
        return images;
    }
}
