/*
 * Directory entry with a title from AirableId, plus a link and images.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableDirectory extends AirableId implements Serializable {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("images")
    @Expose
    private List<AirableImage> images;

    /**
     * Sets the title and link; images stays null here because it has no setter.
     */
    public AirableDirectory(String titleString, String directoryURL) {
        setTitle(titleString);
        this.url = directoryURL;
    }

    public String getUrl() {
        return url;
    }

    public List<AirableImage> getImages() {
        return images;
    }

}
