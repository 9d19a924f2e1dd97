/*
 * One speaker entry inside a voice-control reply, filled by Gson from its JSON keys and read
 * through the getters when the request manager looks for the linked speaker.
 */
package com.jalravan.VoiceContol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoiceControlSpeaker implements Serializable {


    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Read as the speaker's MAC address when a linked entry is copied into the shared current
     * speaker.
     */
    @SerializedName("num_serie")
    @Expose
    private String num_serie;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("linked")
    @Expose
    private String linked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getNum_serie() {
        return num_serie;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the linked string unchanged, so it is null when the key is missing and selects a
     * speaker only when it equals "true".
     */
    public String isSelected(){return linked;}

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
