/*
 * Action entry with a title from AirableId and a link read from the JSON "url" key.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirableAction extends AirableId implements Serializable{

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }

    /**
     * Sets only the title; nothing here sets url, so it stays null.
     */
    public AirableAction(String title) {
        super.setTitle(title);
    }
}
