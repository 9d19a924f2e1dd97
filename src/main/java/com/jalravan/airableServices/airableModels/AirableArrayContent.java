/*
 * Gson-mapped container holding pagination, a slogan, a list of entries and a collection.
 * Pagination, slogan and collection have getters and setters, while entries can only be set
 * through deserialization.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableArrayContent implements Serializable{
	
	@SerializedName("pagination")
	@Expose
	private AirablePagination pagination;
	@SerializedName("slogan")
	@Expose
	private String slogan;
	/**
	 * Its elements are AirableReplyArrayContent, not the AirableReply used by AirableContent.
	 */
	@SerializedName("entries")
	@Expose
	private List<AirableReplyArrayContent> entries;
	@SerializedName("collection")
	@Expose
	private AirableCollection collection;

	/**
	 * All fields start null when an instance is built in code.
	 */
	public AirableArrayContent() {

	}

	public AirableCollection getCollection() {
		return collection;
	}

	public AirablePagination getPagination() {
		return pagination;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setCollection(AirableCollection mAirableCollection) {
		this.collection = mAirableCollection;
	}

	public void setPagination(AirablePagination pagination) {
		this.pagination = pagination;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

}
