/*
 * Models a redirect entry on top of AirableId: Gson fills url, message, images and events from
 * keys of the same names through the no-args constructor. getUrl is the only accessor and returns
 * the url exactly as read.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableRedirect extends AirableId implements Serializable {

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("images")
    @Expose
    private List<AirableImage> images = null;


    @SerializedName("events")
    @Expose
    private AirableEvents events;

    /**
     * No args constructor for use in serialization
     *
     */
    public AirableRedirect() {
    }


    public String getUrl() {
        return url;
    }

}
