/*
 * Page of AirableReply entries with pagination and collection metadata. It can be filled by Gson
 * or built in code from an existing list.
 */
package com.jalravan.airableServices.airableModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirableContent implements Serializable{
	
	@Expose
	@SerializedName("pagination")
	private AirablePagination pagination;
	@Expose
	@SerializedName("entries")
	private List<AirableReply> entries;
	@Expose
	@SerializedName("collection")
	private AirableCollection collection;
	
	/**
	 * Stores the given list reference; pagination and collection start null.
	 */
	public AirableContent(List<AirableReply> val) {
		this.entries = val;
	}

	public List<AirableReply> getEntries() {
		return entries;
	}

	public AirableCollection getCollection() {
		return collection;
	}

	public AirablePagination getPagination() {
		return pagination;
	}

	/**
	 * Replaces the stored reference with the caller's list, without copying it.
	 */
	public void setEntries(List<AirableReply> val) {
		this.entries = val;
	}

	public void setCollection(AirableCollection collection) {
		this.collection = collection;
	}

}
