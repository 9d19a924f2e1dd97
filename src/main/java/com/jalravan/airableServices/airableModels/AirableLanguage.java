/*
 * Language entry that adds a link, images and an iso code to the AirableId members.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableLanguage extends AirableId implements Serializable {


    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("images")
    @Expose
    private List<AirableImage> images;
    /**
     * Kept as the raw JSON string; its format is not checked.
     */
    @SerializedName("iso")
    @Expose
    private String iso;

    public AirableLanguage() {
    }

    public String getUrl() {
        return url;
    }

    public List<AirableImage> getImages() {
        return images;
    }

    public String getIso() {
        return iso;
    }
}
