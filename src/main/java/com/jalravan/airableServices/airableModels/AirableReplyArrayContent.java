/*
 * Mirrors a reply entry as Gson reads it, with a content field that holds further entries of the
 * same class, so one JSON array nests into a tree of these objects. Each field maps through
 * @SerializedName to the JSON key of the same name, and the no-args constructor lets Gson create
 * instances before filling them. Other code reads the tree through getters and can replace only
 * url, content and feed afterwards.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AirableReplyArrayContent extends AirableId implements Serializable {

    /**
     * Recursive list of child entries, null when the key is missing, so walking the tree means
     * checking each level for null before descending.
     */
    @SerializedName("content")
    @Expose
    private List<AirableReplyArrayContent> content;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("events")
    @Expose
    private AirableEvents events;
    @SerializedName("fields")
    @Expose
    private List<AirableField> fields = null;
    @SerializedName("buttons")
    @Expose
    private List<AirableButton> buttons = null;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Gson parses this with its date settings; a date string it can't parse makes the whole read
     * fail with an exception.
     */
    @SerializedName("date")
    @Expose
    private Date date;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("value")
    @Expose
    private AirablePlace value;
    @SerializedName("required")
    @Expose
    private Boolean required;
    /**
     * Declared as Object, so by default Gson gives each element as a map, list, string, number or
     * boolean, and callers must check the type and cast. Unlike the other fields, it is
     * package-private.
     */
    @SerializedName("options")
    @Expose
    List<Object> options;
    @SerializedName("iso")
    @Expose
    private String iso;
    @SerializedName("abbreviation")
    @Expose
    private String abbreviation;
    @SerializedName("artist")
    @Expose
    private AirableArtist artist;
    @SerializedName("track")
    @Expose
    private AirableTrack track;
    /**
     * Coordinates read from a JSON array of numbers; nothing here checks their count or order.
     */
    @SerializedName("geo")
    @Expose
    private List<Float> geo = null;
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
    @SerializedName("language")
    @Expose
    private AirableLanguage language;
    @SerializedName("onair")
    @Expose
    private List<AirableOnair> onair = null;
    @SerializedName("genre")
    @Expose
    private List<AirableGenre> genre = null;
    @SerializedName("streams")
    @Expose
    private List<AirableStream> streams = null;
    /**
     * A primitive float, so a missing duration key leaves 0 rather than null.
     */
    @SerializedName("duration")
    @Expose
    private float duration;
    @SerializedName("feed")
    @Expose
    private AirableFeed feed;
    /**
     * No args constructor for use in serialization
     *
     */
    public AirableReplyArrayContent() {
    }

    public String getUrl() {
        return url;
    }

    public AirableEvents getEvents() {
        return events;
    }

    public List<AirableField> getFields() {
        return fields;
    }

    public List<AirableButton> getButtons() {
        return buttons;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public AirablePlace getValue() {
        return value;
    }

    public Boolean getRequired() {
        return required;
    }

    public List<Object> getOptions() {
        return options;
    }

    public String getIso() {
        return iso;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public AirableArtist getArtist() {
        return artist;
    }

    public AirableTrack getTrack() {
        return track;
    }

    public List<Float> getGeo() {
        return geo;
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

    public float getDuration() {
        return duration;
    }

    /**
     * One of only three setters; every other field keeps what Gson read.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the child list itself, so edits made through it change this tree.
     */
    public List<AirableReplyArrayContent> getContent() {
        return content;
    }

    public void setContent(List<AirableReplyArrayContent> content) {
        this.content = content;
    }

    public AirableFeed getFeed() {
        return feed;
    }

    public void setFeed(AirableFeed feed) {
        this.feed = feed;
    }
}
