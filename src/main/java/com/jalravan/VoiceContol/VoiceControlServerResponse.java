/*
 * Holds one decoded JSON reply from the voice-control service. Gson fills the fields by their
 * serialized names, and any key absent from the JSON leaves its field null. The request manager
 * reads the fields through the getters.
 */
package com.jalravan.VoiceContol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**This class object is a server response object use to get server response via retrofit
 * Server response is in JSON format
 */
public class VoiceControlServerResponse implements Serializable {

    @SerializedName("tag")
    @Expose
    private String tag;



    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message" )
    @Expose
    private String message;

    /**
     * Speaker entries read for an accepted getspeakers reply; getListSpeakers exposes this list
     * under a different name.
     */
    @SerializedName("listspeaker")
    @Expose
    private List<VoiceControlSpeaker> listspeaker;

    @SerializedName("listauthorizedspeakername")
    @Expose
    private List<String> listauthorizedspeakername;

    /**
     * Firmware version fragments, exposed by getVersion and used for eligibility checks.
     */
    @SerializedName("version")
    @Expose
    private List<String> version;

    @SerializedName("linked")
    @Expose
    private String linked;

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public List<VoiceControlSpeaker> getListSpeakers(){
        return listspeaker;
    }

    /**
     * Returns the raw JSON string, not a boolean; the caller compares it with "true".
     */
    public String isLinked(){
        return linked;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getListAuthorizedSpeakerName() {
        return listauthorizedspeakername;
    }

    public List<String> getVersion() {
        return version;
    }
}
