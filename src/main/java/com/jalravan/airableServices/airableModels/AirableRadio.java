/*
 * Describes a radio station as a plain data holder: the constructor takes every station property
 * at once, and the getters return each one as stored. Each field carries @SerializedName and
 * @Expose, so a Gson reader maps the keys url, actions, slogan, description, images, place, onair,
 * language, genre, streams and feed onto them. With expose-only exclusion turned on, these are the
 * fields Gson keeps.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableRadio extends AirableId implements Serializable {

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("actions")
    @Expose
    private List<AirableAction> actions = null;

    @SerializedName("slogan")
    @Expose
    private String slogan;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("images")
    @Expose
    private List<AirableImage> images = null;
    @SerializedName("place")
    @Expose
    private AirablePlace place;
    @SerializedName("onair")
    @Expose
    private List<AirableOnair> onair = null;
    @SerializedName("language")
    @Expose
    private AirableLanguage language;

    @SerializedName("genre")
    @Expose
    private List<AirableGenre> genre = null;

    /**
     * Null rather than an empty list when nothing is supplied, as with the other list fields here,
     * so callers must check before iterating.
     */
    @SerializedName("streams")
    @Expose
    private List<AirableStream> streams = null;

    @SerializedName("feed")
    @Expose
    private AirableFeed feed;

    /**
     * Assigns each argument straight to its field with no copying or null checks, so lists passed
     * in stay shared with the caller and changes to them show through the getters. Id and title
     * are not set here and keep whatever AirableId holds.
     */
    public AirableRadio(String url, List<AirableAction> actions,String slogan,String description,List<AirableImage> images,AirablePlace place,List<AirableOnair> onair,AirableLanguage language,List<AirableGenre> genre,List<AirableStream> streams,AirableFeed feed) {
        this.url = url;
        this.actions = actions;
        this.slogan = slogan;
        this.description = description;
        this.images = images;
        this.place = place;
        this.onair = onair;
        this.language = language;
        this.genre = genre;
        this.streams = streams;
        this.feed = feed;
    }

    public String getUrl() {
        return url;
    }

    public List<AirableAction> getActions() {
        return actions;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getDescription() {
        return description;
    }

    public List<AirableImage> getImages() {
        return images;
    }
    public AirablePlace getPlace() {
        return place;
    }
    public AirableLanguage getLanguage() {
        return language;
    }
    public List<AirableOnair> getOnair() {
        return onair;
    }

    public List<AirableGenre> getGenre() {
        return genre;
    }

    public List<AirableStream> getStreams() {
        return streams;
    }

    public AirableFeed getFeed() {
        return feed;
    }

}
