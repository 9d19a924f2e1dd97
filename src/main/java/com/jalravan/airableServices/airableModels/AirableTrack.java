/*
 * Holds a reply's "track" object, with nested album, artist, events and images that Gson binds by
 * their @SerializedName keys. It adds getters and setters for all six fields, on top of whatever
 * it inherits from AirableId.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableTrack extends AirableId implements Serializable {

	@SerializedName("album")
    @Expose
    private AirableAlbum album;
	@SerializedName("artist")
    @Expose
    private AirableArtist artist;
	@SerializedName("duration")
    @Expose
    private int duration;
	@SerializedName("url")
    @Expose
	private String url;
	@SerializedName("events")
    @Expose
	private AirableEvents events ;
	@SerializedName("images")
    @Expose
	private List<AirableImage> images ;
	

	
	public String getUrl() {
		return url;
	}
	public AirableEvents getEvents() {
		return events;
	}
	public List<AirableImage> getImages() {
		return images;
	}
	public int getDuration() {
		return duration;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setEvents(AirableEvents events) {
		this.events = events;
	}
	public void setImages(List<AirableImage> images) {
		this.images = images;
	}
	
	public AirableAlbum getAlbum() {
		return album;
	}
	public void setAlbum(AirableAlbum album) {
		this.album = album;
	}
	
	public AirableArtist getArtist() {
		return artist;
	}
	public void setArtist(AirableArtist artist) {
		this.artist = artist;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
}
