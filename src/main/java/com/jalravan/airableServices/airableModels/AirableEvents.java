/*
 * Holds three strings read from the JSON keys play, stop and error.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirableEvents implements Serializable{

    /**
     * Each of these fields is null when its key is missing from the JSON.
     */
    @SerializedName("play")
    @Expose
    private String play;
    @SerializedName("stop")
    @Expose
    private String stop;
    @SerializedName("error")
    @Expose
    private String error;


    public AirableEvents() {
    }

    public String getPlay() {
        return play;
    }

    public String getStop() {
        return stop;
    }

    public String getError() {
        return error;
    }
}
