/*
 * Listing holding a message, a link, nested AirableContent and images, added to the AirableId
 * members. It can come from Gson or be built in code through either constructor.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableListing extends AirableId implements Serializable {

	/**
	 * The message has only a getter, so it is set by deserialization alone.
	 */
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("url")
	@Expose
	private String url;
	/**
	 * Nested page of entries with its pagination and collection.
	 */
	@SerializedName("content")
	@Expose
	private AirableContent content;
	@SerializedName("images")
	@Expose
	private List<AirableImage> images;
	

	public String getUrl() {
		return url;
	}

	public AirableContent getContent() {
		return content;
	}

	public List<AirableImage> getImages() {
		return images;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(AirableContent content) {
		this.content = content;
	}
	
	public void setImages(List<AirableImage> images) {
		this.images = images;
	}

    public String getMessage() {
        return message;
    }

    /**
     * Sets only the title and id; link, content, images and message stay null.
     */
    public AirableListing(List<String> id, String titleString) {
        setTitle(titleString);
        setId(id);
    }

    /**
     * Fills every field except message, storing the given references as they are.
     */
    public AirableListing(List<String> theMainDirectoryId, String theTitle, String contentURL, AirableContent theContent, List<AirableImage> theImagesList) {
        setId(theMainDirectoryId);
        setTitle(theTitle);
        setUrl(contentURL);
        setContent(theContent);
        setImages(theImagesList);
    }
}
