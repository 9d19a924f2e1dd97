/*
 * Feed record holding a link, images, a language, a place, a genre, a date, a description and a
 * list of actions. Each nested type is a Gson-mapped model from this package. Unlike most models
 * here, every field has a setter, so code can build or change a feed after parsing.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AirableFeed extends AirableId implements Serializable {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("images")
    @Expose
    private List<AirableImage> images;
    @SerializedName("language")
    @Expose
    private AirableLanguage language;
    @SerializedName("place")
    @Expose
    private AirablePlace place;
    @SerializedName("genre")
    @Expose
    private AirableGenre genre;
    /**
     * Same java.util.Date type as the imported Date, written out in full.
     */
    @SerializedName("date")
    @Expose
    private java.util.Date date;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * List of AirableAction, each of which carries a title and a link.
     */
    @SerializedName("actions")
    @Expose
    private List<AirableAction> actions;

    public String getUrl() {
        return url;
    }

    /**
     * The setters store the given references as they are; lists and the Date are not copied.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public List<AirableImage> getImages() {
        return images;
    }

    public void setImages(List<AirableImage> images) {
        this.images = images;
    }

    public AirableLanguage getLanguage() {
        return language;
    }

    public void setLanguage(AirableLanguage language) {
        this.language = language;
    }

    public AirablePlace getPlace() {
        return place;
    }

    public void setPlace(AirablePlace place) {
        this.place = place;
    }

    public AirableGenre getGenre() {
        return genre;
    }

    public void setGenre(AirableGenre genre) {
        this.genre = genre;
    }

    /**
     * java.util.Date is mutable, and this returns the stored instance, so changing it changes this
     * feed.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<AirableAction> getActions() {
        return actions;
    }

    public void setActions(List<AirableAction> actions) {
        this.actions = actions;
    }
}
