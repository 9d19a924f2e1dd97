/*
 * Holds one entry of a reply's "streams" array: a url and an AirableEvents object, along with
 * whatever it inherits from AirableId.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirableStream extends AirableId implements Serializable{
	
	@SerializedName("url")
    @Expose
    String url ;
	@SerializedName("events")
    @Expose
	AirableEvents events ;
	public String getUrl() {
		return url;
	}
	public AirableEvents getEvents() {
		return events;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	

}
