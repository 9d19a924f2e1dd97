/*
 * Holds the "skip" part of a reply: a url, an availability number and a status, all read through
 * @SerializedName keys. It has an extra PlaylistId that carries no annotation and is assigned only
 * by the four-argument constructor.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirableSkip implements Serializable {

	@SerializedName("url")
	@Expose
	private String url;
	@SerializedName("available")
	@Expose
	private Integer available;
	@SerializedName("status")
	@Expose
	private String status ;
	private String PlaylistId ;

	public Integer getAvailable() {
		return available;
	}

	public String getStatus() {
		return status;
	}

	public String getUrl() {
		return url;
	}
	public String getDeezerPlaylistId(){return PlaylistId;}


	public AirableSkip(int pAvailable,String pStatus,String pUrl) {
		available = pAvailable ;
		status = pStatus ;
		url = pUrl ;
	}
	public AirableSkip(int pAvailable,String pStatus,String pUrl,String pPlaylistId) {
		available = pAvailable ;
		status = pStatus ;
		url = pUrl ;
		PlaylistId = pPlaylistId ;
	}
	
}
