/*
 * Codec descriptor holding a name and a bitrate.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirableCodec  implements Serializable{

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * This is a primitive int, so a missing bitrate reads as 0, the same as an explicit zero.
     */
    @SerializedName("bitrate")
    @Expose
    private int bitrate;

    public AirableCodec() {
    }

    public String getName() {
        return name;
    }

    public int getBitrate() {
        return bitrate;
    }
}
