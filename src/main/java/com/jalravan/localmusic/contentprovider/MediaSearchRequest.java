/*
 * A media search request that adds a comma-separated field list and a view string to the base
 * class's query, grouping, sorting and paging values. newInstance copies another request, and
 * setFieldsFromQ derives the field list from the query text. equals, hashCode and the Parcelable
 * methods cover the request's values. view travels only through parceling: newInstance does not
 * copy it, and equals and hashCode ignore it.
 */
package com.jalravan.localmusic.contentprovider;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaSearchRequest extends AbsSearchRequest {

	public static final String FIELD_VIRTUALPATH = "virtualPath";
	private static final long serialVersionUID = 4140816418658785635L;
	
	private String fields;
	private String view;

	public MediaSearchRequest() {
	}

	public static MediaSearchRequest newInstance(MediaSearchRequest srcRequest) {

		// A null source yields an empty request rather than null.
		MediaSearchRequest mr = new MediaSearchRequest();

		if (srcRequest != null) {
			if (srcRequest.q != null) {
				mr.q = new String(srcRequest.q);
			}
			if (srcRequest.fields != null) {
				mr.fields = new String(srcRequest.fields);
			}
			if (srcRequest.groupBy != null) {
				mr.groupBy = new String(srcRequest.groupBy);
			}
			if (srcRequest.sortBy != null) {
				mr.sortBy = new String(srcRequest.sortBy);
			}
			mr.start = srcRequest.start;
			mr.count = srcRequest.count;
			if (srcRequest.title != null) {
				mr.title = new String(srcRequest.title);
			}
		}

		return mr;
	}

	public void setFieldsFromQ() {
		// Fields are set only when groupBy is null, empty or exactly virtualPath; any other
		// grouping leaves fields unchanged. q must be non-null when this branch runs.
		if (groupBy == null || groupBy.equals("")
				|| groupBy.equals("virtualPath")) {
			// The first match in this order wins, so a q containing both audio and video gets the
			// audio list; a q with none of the four words also gets the audio list.
			if (q.contains("audio")) {
				this.fields = "orbMediumId,title,mediaType,thumbnailId,rating,artist,album,duration,isDRMProtected";
			} else if (q.contains("video")) {
				this.fields = "orbMediumId,title,mediaType,thumbnailId,rating,width,height,duration";
			} else if (q.contains("photo")) {
				this.fields = "orbMediumId,title,mediaType,thumbnailId,rating,width,height";
			} else if (q.contains("document")) {
				this.fields = "orbMediumId,title,mediaType,thumbnailId,rating,artist,album,duration,path.filename,path.extension,size";
			} else {
				this.fields = "orbMediumId,title,mediaType,thumbnailId,rating,artist,album,duration,isDRMProtected";
			}

			// Example: groupBy virtualPath with a q containing photo yields the photo list
			// followed by ,path.filename; sortBy filename has the same effect with any groupBy
			// that passes the check above.
			if ((sortBy != null && sortBy.equals("filename"))
					|| (groupBy != null && groupBy.toLowerCase().equals(
							"virtualpath")))
				fields += ",path.filename";
		}
	}

	public void setFields(String fields) {
		this.fields = fields;
	}

	public String getFields() {
		return this.fields;
	}

	public boolean equals(Object o) {

		// instanceof is false for null, so equals(null) returns false.
		if (!(o instanceof MediaSearchRequest)) {
			return false;
		}

		if (this == o) {
			return true;
		}

		MediaSearchRequest rhs = (MediaSearchRequest) o;

		if (((this.title == null) && (rhs.getTitle() != null))
				|| ((this.title != null) && !(this.title.equals(rhs.getTitle())))) {
			return false;
		}

		if (((this.q == null) && (rhs.getQ() != null))
				|| ((this.q != null) && !(this.q.equals(rhs.getQ())))) {
			return false;
		}

		if (((this.fields == null) && (rhs.getFields() != null))
				|| ((this.fields != null) && !(this.fields.equals(rhs.getFields())))) {
			return false;
		}

		if (((this.groupBy == null) && (rhs.getGroupBy() != null))
				|| ((this.groupBy != null) && !(this.groupBy.equals(rhs.getGroupBy())))) {
			return false;
		}

		if (((this.sortBy == null) && (rhs.getSortBy() != null))
				|| ((this.sortBy != null) && !(this.sortBy.equals(rhs.getSortBy())))) {
			return false;
		}

		if (this.start != rhs.getStart()) {
			return false;
		}

		if (this.count != rhs.getCount()) {
			return false;
		}

		return true;
	}

	/**
	 * Adds the hash of q, then 31, then the title, fields, groupBy and sortBy hashes, multiplies
	 * by 31, and adds start and twice count; e.g. all strings null, start 0, count 10 gives
	 * 31*31+0+20 = 981. Every input here is compared in equals, so equal requests hash equal.
	 */
	public int hashCode() {

		int hashBase = 31;
		int start = 1;
		int count = 2;

		int result = (this.q == null) ? 0 : this.q.hashCode();

		result = result + hashBase
				+ ((this.title == null) ? 0 : this.title.hashCode());

		result = result
				+ ((this.fields == null) ? 0 : this.fields.hashCode());

		result = result
				+ ((this.groupBy == null) ? 0 : this.groupBy.hashCode());

		result = result
				+ ((this.sortBy == null) ? 0 : this.sortBy.hashCode());

		result = result * hashBase + this.start * start + this.count * count;

		return result;
	}

	public static final Parcelable.Creator<MediaSearchRequest> CREATOR = new Parcelable.Creator<MediaSearchRequest>() {
		public MediaSearchRequest createFromParcel(Parcel source) {
			return new MediaSearchRequest(source);
		}

		public MediaSearchRequest[] newArray(int size) {
			return new MediaSearchRequest[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * The private Parcel constructor reads these values back in exactly this order, with view
	 * last, so the two must change together.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.q);
		dest.writeString(this.fields);
		dest.writeString(this.groupBy);
		dest.writeString(this.sortBy);
		dest.writeInt(this.start);
		dest.writeInt(this.count);
		dest.writeString(this.view);
	}

	private MediaSearchRequest(Parcel source) {
		this.title = source.readString();
		this.q = source.readString();
		this.fields = source.readString();
		this.groupBy = source.readString();
		this.sortBy = source.readString();
		this.start = source.readInt();
		this.count = source.readInt();
		this.view = source.readString();
	}

}
