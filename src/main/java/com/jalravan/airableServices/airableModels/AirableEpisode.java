/*
 * Episode record holding a description, date, link, images and the list of playable streams, added
 * to the AirableId members.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AirableEpisode extends AirableId implements Serializable {


    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Gson parses this into java.util.Date, so the JSON text must match the date format configured
     * on the Gson instance.
     */
    @SerializedName("date")
    @Expose
    private Date date;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("images")
    @Expose
    private List<AirableImage> images;
    /**
     * Each AirableStream carries a title, which the stream popup adapter shows as one row.
     */
    @SerializedName("streams")
    @Expose
    private List<AirableStream> streams;

    public AirableEpisode() {
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public Date getDate() {
        return date;
    }

    public List<AirableImage> getImages() {
        return images;
    }

    public List<AirableStream> getStreams() {
        return streams;
    }

}
