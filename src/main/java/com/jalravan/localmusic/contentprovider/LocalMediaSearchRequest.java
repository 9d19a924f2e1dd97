/*
 * A search request for locally stored media, the only action type that ContentProvider passes on
 * to its local provider. It adds no fields of its own: equality, hashing and parceling cover
 * title, q, groupBy, sortBy, start and count from the base class.
 */
package com.jalravan.localmusic.contentprovider;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMediaSearchRequest extends AbsSearchRequest {

	private static final long serialVersionUID = 8250959712285668431L;

	public LocalMediaSearchRequest() {
	}

	/**
	 * Values are compared in turn, and null matches only null; null or any object that is not a
	 * LocalMediaSearchRequest is never equal.
	 */
	public boolean equals(Object o) {

		if (!(o instanceof LocalMediaSearchRequest)) {
			return false;
		}

		if (this == o) {
			return true;
		}

		LocalMediaSearchRequest rhs = (LocalMediaSearchRequest) o;

		if (((this.title == null) && (rhs.getTitle() != null))
				|| ((this.title != null) && !(this.title.equals(rhs.getTitle())))) {
			return false;
		}

		if (((this.q == null) && (rhs.getQ() != null))
				|| ((this.q != null) && !(this.q.equals(rhs.getQ())))) {
			return false;
		}

		if (((this.groupBy == null) && (rhs.getGroupBy() != null))
				|| ((this.groupBy != null) && !(this.groupBy.equals(rhs
						.getGroupBy())))) {
			return false;
		}

		if (((this.sortBy == null) && (rhs.getSortBy() != null))
				|| ((this.sortBy != null) && !(this.sortBy.equals(rhs
						.getSortBy())))) {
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
	 * Adds the hash of q, then 31, then the title, groupBy and sortBy hashes, multiplies by 31,
	 * and adds start and twice count; e.g. all strings null, start 20, count 10 gives 31*31+20+20
	 * = 1001.
	 */
	public int hashCode() {

		int hashBase = 31;
		int start = 1;
		int count = 2;

		int result = (this.q == null) ? 0 : this.q.hashCode();

		result = result + hashBase
				+ ((this.title == null) ? 0 : this.title.hashCode());

		result = result
				+ ((this.groupBy == null) ? 0 : this.groupBy.hashCode());

		result = result
				+ ((this.sortBy == null) ? 0 : this.sortBy.hashCode());

		result = result * hashBase + this.start * start + this.count * count;

		return result;
	}

	public static final Parcelable.Creator<LocalMediaSearchRequest> CREATOR = new Parcelable.Creator<LocalMediaSearchRequest>() {
		public LocalMediaSearchRequest createFromParcel(Parcel source) {
			return new LocalMediaSearchRequest(source);
		}

		public LocalMediaSearchRequest[] newArray(int size) {
			return new LocalMediaSearchRequest[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * The private Parcel constructor reads the six values back in exactly this order, so the two
	 * must change together.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.q);
		dest.writeString(this.groupBy);
		dest.writeString(this.sortBy);
		dest.writeInt(this.start);
		dest.writeInt(this.count);
	}

	private LocalMediaSearchRequest(Parcel source) {
		this.title = source.readString();
		this.q = source.readString();
		this.groupBy = source.readString();
		this.sortBy = source.readString();
		this.start = source.readInt();
		this.count = source.readInt();
	}

}
