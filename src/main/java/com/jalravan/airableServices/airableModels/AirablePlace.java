/*
 * Place entry that adds a type, a link, images, an iso code and a list of geo numbers to the
 * AirableId members.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirablePlace extends AirableId implements Serializable {


    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("images")
    @Expose
    private List<AirableImage> images;
    @SerializedName("iso")
    @Expose
    private String iso;
    /**
     * List of Float values in their JSON order; no length is enforced here.
     */
    @SerializedName("geo")
    @Expose
    private List<Float> geo;

    public AirablePlace() {
    }

    public String getUrl() {
        return url;
    }

    public List<AirableImage> getImages() {
        return images;
    }

    public String getType() {
        return type;
    }

    public String getIso() {
        return iso;
    }

    public List<Float> getGeo() {
        return geo;
    }


}
