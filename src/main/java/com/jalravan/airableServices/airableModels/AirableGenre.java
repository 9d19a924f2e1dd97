/*
 * Genre entry that adds a link and images to the AirableId members.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableGenre extends AirableId implements Serializable {


    /**
     * The genre's own link; null if the key is missing.
     */
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("images")
    @Expose
    private List<AirableImage> images;

    public AirableGenre() {
    }

    public String getUrl() {
        return url;
    }

    public List<AirableImage> getImages() {
        return images;
    }
}
