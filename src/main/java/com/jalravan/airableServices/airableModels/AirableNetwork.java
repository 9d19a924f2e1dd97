/*
 * Network record holding a description, an abbreviation, a link and images, added to the AirableId
 * members.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableNetwork extends AirableId implements Serializable {

    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Package-private rather than private, so classes in this package can read it without the
     * getter.
     */
    @SerializedName("abbreviation")
    @Expose
    String abbreviation;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("images")
    @Expose
    private List<AirableImage> images;

    public AirableNetwork() {
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public List<AirableImage> getImages() {
        return images;
    }
}
