/*
 * Form field descriptor holding a type, a description, the current value, a required flag and a
 * map of options.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class AirableField extends AirableId implements Serializable {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * This is a boxed Boolean that is null when absent, so unboxing getRequired() into a boolean
     * would throw a NullPointerException.
     */
    @SerializedName("required")
    @Expose
    private Boolean required;
    /**
     * LinkedHashMap keeps the JSON key order, so iterating the options follows the order they had
     * in the source.
     */
    @SerializedName("options")
    @Expose
    private LinkedHashMap<String, String> options;

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public Boolean getRequired() {
        return required;
    }

    public LinkedHashMap<String, String> getOptions() {
        return options;
    }
}
