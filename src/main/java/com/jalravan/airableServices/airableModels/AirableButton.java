/*
 * Button entry that adds a type string and a link to the AirableId members; AirableForm keeps a
 * list of these.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirableButton extends AirableId implements Serializable {


    /**
     * Kept as a raw string; no allowed values are checked here.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("url")
    @Expose
    private String url;


    public AirableButton() {
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

}
