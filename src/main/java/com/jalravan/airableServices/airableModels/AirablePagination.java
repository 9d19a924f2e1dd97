/*
 * Pagination block holding page details, previous and next links, and a range.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirablePagination implements Serializable{

    /**
     * Nested AirablePages; null when the JSON has no "pages" key.
     */
    @SerializedName("pages")
    @Expose
    private AirablePages pages;
    /**
     * Null when the JSON carries no previous link.
     */
    @SerializedName("previous")
    @Expose
    private String previous;
    /**
     * Null when the JSON carries no next link.
     */
    @SerializedName("next")
    @Expose
    private String next;
    @SerializedName("range")
    @Expose
    private AirableRange range;

    /**
     *
     * @return
     * The pages
     */
    public AirablePages getPages() {
        return pages;
    }

    /**
     *
     * @return
     * The previous
     */
    public String getPrevious() {
        return previous;
    }

    /**
     *
     * @return
     * The next
     */
    public String getNext() {
        return next;
    }

    /**
     *
     * @return
     * The range
     */
    public AirableRange getRange() {
        return range;
    }
}
