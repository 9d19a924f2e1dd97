package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Base of every Airable object: the id path ([service, data type, resource, ...]) and the
 * display title. Both are null when the reply omits them.
 */
public class AirableId implements Serializable {

    @SerializedName("id")
    @Expose
    private List<String> id;
    @SerializedName("title")
    @Expose
    private String title;

    public AirableId() {
    }

    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
