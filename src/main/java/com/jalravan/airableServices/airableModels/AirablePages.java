/*
 * Page-index data for a listing: a link, the current page number, a replace string and a list of
 * page numbers.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirablePages implements Serializable{

    @SerializedName("url")
    @Expose
    private String url;
    /**
     * This is a boxed Integer that is null when absent, so unboxing it into an int would throw.
     */
    @SerializedName("current")
    @Expose
    private Integer current;
    @SerializedName("replace")
    @Expose
    private String replace;
    /**
     * List of page numbers in the JSON array order; null when the key is missing.
     */
    @SerializedName("values")
    @Expose
    private List<Integer> values;


    /**
     *
     * @return
     * The url
     */
    public String getUrl() {
        return url;
    }

    /**
     *
     * @return
     * The replace
     */
    public String getReplace() {
        return replace;
    }

    /**
     *
     * @return
     * The current
     */
    public Integer getCurrent() {
        return current;
    }

    /**
     *
     * @return
     * The values
     */
    public List<Integer> getValues() {
        return values;
    }

}
