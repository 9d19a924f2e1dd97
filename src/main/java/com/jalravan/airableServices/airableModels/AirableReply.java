/*
 * Serves as one mutable record that can stand for any kind of catalogue item, from a track or
 * album to a radio station, feed or form reply, with its properties reached through setters and
 * getters. Its kind is read from the id list inherited from AirableId: most isX checks compare the
 * element at index 1 with a fixed type string, and isDeezerFlow also looks at indexes 0 and 2 and
 * at the title. Callers must therefore give it an id of at least two elements, and a third when a
 * Deezer check reaches it. Each check reads the list afresh, so changing the id changes the
 * answers.
 */
package com.jalravan.airableServices.airableModels;

import com.jalravan.util.CustomAppLog;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AirableReply extends AirableId implements Serializable {

    private int tracks;
    private AirableAlbum album;
    private String status;
    /**
     * Like tracks, release and duration, this primitive reads 0 until set, so an unset value can't
     * be told apart from a real zero.
     */
    private int available;
    private AirableCodec codec;
    private int release;
    private String url;
    private AirableContent content;
    private AirableEvents events;
    private List<AirableField> fields = null;
    private List<AirableButton> buttons = null;
    private String message;
    private Date date;
    private String type;
    private AirablePlace value;
    private Boolean required;
    private String iso;
    private String abbreviation;
    private AirableArtist artist;
    private AirableTrack track;
    /**
     * Coordinates as a list of floats; nothing here checks their count or order.
     */
    private List<Float> geo = null;
    private List<AirableAction> actions = null;
    private String slogan;
    private String description;
    private List<AirableImage> images = null;
    private AirablePlace place;
    private AirableLanguage language;
    private List<AirableOnair> onair = null;
    private List<AirableGenre> genre = null;
    private List<AirableStream> streams = null;
    private float duration;
    private AirableFeed feed;
    private AirableSkip mSkip;
    /**
     * Log tag used in this class only by isDeezerFlow when it reports a match.
     */
    public static final String TAG1 = "AirableReply_deezer";
    public AirableReply() {

    }

    /**
     * Type strings are matched exactly, with case, against id elements. Most are compared at index
     * 1; DEEZER_TYPE is compared at index 0, and FLOW_TYPE at index 2.
     */
    private static final String FEED_TYPE = "feed";
    private static final String FEED_EPISODE_TYPE = "feed.episode";
    private static final String TRACK_TYPE = "track";
    private static final String ALBUM_TYPE = "album";
    private static final String ARTIST_TYPE = "artist";
    private static final String GENRE_TYPE = "genre";
    private static final String NETWORK_TYPE = "network";
    private static final String PLAYLIST_TYPE = "playlist";
    private static final String FLOW_TYPE = "flow";
    private static final String PROGRAM_TYPE = "program";
    private static final String RADIO_TYPE = "radio";
    private static final String LISTING_TYPE = "listing";
    private static final String DIRECTORY_TYPE = "directory";
    private static final String DEEZER_TYPE = "deezer";

    /**
     * Builds a reply around existing content; only id, title and content are set, and every other
     * field keeps its default.
     */
    public AirableReply(List<String> id, String title, AirableContent content) {
        super();
        setId(id);
        setTitle(title);
        this.content=content;
    }

    /**
     * Sets just title and id, for an entry that carries nothing else.
     */
    public AirableReply(List<String> id,String title) {
        super();
        setTitle(title);
        setId(id);
    }

    /**
     * Fills a station-like entry through the same setters other code uses. Fields outside the
     * argument list, such as tracks, codec or duration, stay at their defaults.
     */
    public AirableReply(List<String> id,String title,String url,List<AirableAction> actions,String slogan,String description,List<AirableImage> images,
                        AirablePlace place,List<AirableOnair> onair,AirableLanguage language,List<AirableGenre> genre,
                        List<AirableStream> streams,AirableFeed feed) {
        super();
        setId(id);
        setTitle(title);
        setUrl(url);
        setActions(actions);
        setSlogan(slogan);
        setDescription(description);
        setImages(images);
        setPlace(place);
        setOnair(onair);
        setLanguage(language);
        setGenre(genre);
        setStreams(streams);
        setFeed(feed);
    }

    /**
     * Each type check calls getId().get(1).equals, so a null id list, a list of fewer than two
     * elements or a null element at index 1 throws instead of returning false. For the id
     * ["x","feed","7"] this returns true.
     */
    public boolean isFeed() {
        if (getId().get(1).equals(FEED_TYPE)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches only the whole string feed.episode, so an episode id answers false to isFeed and
     * true here.
     */
    public boolean isEpisode() {
        if (getId().get(1).equals(FEED_EPISODE_TYPE)){
            return true;
        } else {
            return false;
        }
    }

    public boolean isTrack() {
        if (getId().get(1).equals(TRACK_TYPE)){
            return true;
        } else {
            return false;
        }
    }

    public boolean isPlaylist() {
        if (getId().get(1).equals(PLAYLIST_TYPE)){
            return true;
        } else {
            return false;
        }
    }

    public boolean isGenre() {
        if (getId().get(1).equals(GENRE_TYPE)){
            return true;
        } else {
            return false;
        }
    }

    public boolean isDirectory() {
        if (getId().get(1).equals(DIRECTORY_TYPE)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when index 0 is deezer and either index 2 is flow or the title is exactly Flow;
     * any other first element returns false at once. Index 2 is read before the title, so a Deezer
     * id needs three elements even when the title alone would match. For example,
     * ["deezer","program","flow"] matches on index 2, and ["deezer","playlist","5"] with the title
     * Flow matches on the title. Both log the third id element and the title at level e.
     */
    public boolean isDeezerFlow() {
        if (getId().get(0).equals(DEEZER_TYPE)){
            if (getId().get(2).equals(FLOW_TYPE)){
                CustomAppLog.Log("e", TAG1, "ID  : " + getId().get(2));
                CustomAppLog.Log("e", TAG1, "Title: " + getTitle());
                return true;
            } else if (getTitle().equals("Flow")){
                CustomAppLog.Log("e", TAG1, "ID  : " + getId().get(2));
                CustomAppLog.Log("e", TAG1, "Title: " + getTitle());
                return true;
            }
        } else {
            return false;
        }
        // Reached when the id starts with deezer but neither the third element nor the title
        // matched.
        return false;
    }

    /**
     * Does not check index 0, so any id with program at index 1 counts unless index 2 is flow. For
     * example, ["x","program","42"] gives true, while ["deezer","program","flow"] gives false here
     * and true from isDeezerFlow. Index 2 is read only after index 1 matched, so a two-element id
     * throws only when its type is program.
     */
    public boolean isDeezerProgram() {
        if (getId().get(1).equals(PROGRAM_TYPE) && !getId().get(2).equals(FLOW_TYPE)){
            return true;
        } else {
            return false;
        }
    }



    public boolean isAlbum() {
        if (getId().get(1).equals(ALBUM_TYPE)){
            return true;
        } else {
            return false;
        }
    }

    public boolean isArtist() {
        if (getId().get(1).equals(ARTIST_TYPE)){
            return true;
        } else {
            return false;
        }
    }

    public boolean isNetwork() {
        if (getId().get(1).equals(NETWORK_TYPE)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * A reply built with the long station constructor is not counted as radio by that alone; only
     * the type element of its id decides this.
     */
    public boolean isRadio() {
        if (getId().get(1).equals(RADIO_TYPE)){
            return true;
        } else {
            return false;
        }
    }

    public boolean isListing() {
        if (getId().get(1).equals(LISTING_TYPE)){
            return true;
        } else {
            return false;
        }
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTracks(int tracks) {
        this.tracks = tracks;
    }

    public int getRelease() {
        return release;
    }

    public void setRelease(int release) {
        this.release = release;
    }

    public String getUrl() {
        return url;
    }

    public AirableContent getContent() {
        return content;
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

    /**
     * Returns the stored list itself, so changes made through it alter this reply; every list
     * getter here behaves the same way.
     */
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

    public void setContent(AirableContent content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEvents(AirableEvents events) {
        this.events = events;
    }

    public void setFields(List<AirableField> fields) {
        this.fields = fields;
    }

    public void setButtons(List<AirableButton> buttons) {
        this.buttons = buttons;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(AirablePlace value) {
        this.value = value;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setArtist(AirableArtist artist) {
        this.artist = artist;
    }

    public void setTrack(AirableTrack track) {
        this.track = track;
    }

    public void setGeo(List<Float> geo) {
        this.geo = geo;
    }

    public void setActions(List<AirableAction> actions) {
        this.actions = actions;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImages(List<AirableImage> images) {
        this.images = images;
    }

    public void setPlace(AirablePlace place) {
        this.place = place;
    }

    public void setLanguage(AirableLanguage language) {
        this.language = language;
    }

    public void setOnair(List<AirableOnair> onair) {
        this.onair = onair;
    }

    public void setGenre(List<AirableGenre> genre) {
        this.genre = genre;
    }

    public void setStreams(List<AirableStream> streams) {
        this.streams = streams;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    public AirableFeed getFeed() {
        return feed;
    }

    public void setFeed(AirableFeed feed) {
        this.feed = feed;
    }

    /**
     * Stores into mSkip, which getSkip returns unchanged.
     */
    public void setSkip(AirableSkip skip) {
        this.mSkip = skip;
    }

    public AirableSkip getSkip() {
        return mSkip;
    }

    public int getTracks() {
        return tracks;
    }

    public AirableAlbum getAlbum() {
        return album;
    }

    public void setAlbum(AirableAlbum album) {
        this.album = album;
    }

    public AirableCodec getCodec() {
        return codec;
    }

    public void setCodec(AirableCodec codec) {
        this.codec = codec;
    }
}
