/*
 * Form holding a submission link, a description, its fields and its buttons.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableForm extends AirableId implements Serializable {


    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Ordered as in the JSON array; null when the key is absent.
     */
    @SerializedName("fields")
    @Expose
    private List<AirableField> fields;
    /**
     * Buttons each carry their own type and link.
     */
    @SerializedName("buttons")
    @Expose
    private List<AirableButton> buttons;

    public AirableForm() {
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public List<AirableField> getFields() {
        return fields;
    }

    public List<AirableButton> getButtons() {
        return buttons;
    }

}
