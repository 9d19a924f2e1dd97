/*
 * Authorization reply mapped by Gson, made up of a token, a list of id strings, a numeric time and
 * a message, all exposed read-only.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableAuthorization implements Serializable{

    @SerializedName("token")
    @Expose
    private String token;
    /**
     * The id is a JSON array of strings, not a single value.
     */
    @SerializedName("id")
    @Expose
    private List<String> id;
    /**
     * This is a primitive int, so a missing "time" key reads as 0 rather than null.
     */
    @SerializedName("time")
    @Expose
    private int time;
    @SerializedName("message")
    @Expose
    private String message;


    public List<String> getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public int getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }
}
