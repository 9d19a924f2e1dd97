/*
 * Pairs a url string with a replace string, both filled by Gson from keys of the same names
 * through the no-args constructor and returned exactly as read. Nothing in this class combines or
 * checks the two values.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirableRange implements Serializable {

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("replace")
    @Expose
    private String replace;

    /**
     * No args constructor for use in serialization
     *
     */
    public AirableRange() {
    }

    public String getUrl() {
        return url;
    }

    public String getReplace() {
        return replace;
    }

}
