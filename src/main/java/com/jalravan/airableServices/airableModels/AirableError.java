/*
 * Error reply holding a message and a list of id strings. It has no getters, so these values exist
 * only on the deserialized object.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableError implements Serializable{

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("id")
    @Expose
    private List<String> id;

    public AirableError() {
    }
}
