package com.jalravan.localmusic.contentprovider;

/**
 * Common part of the local media search requests: title, query, grouping, sorting and the page
 * (start, count). Subclasses write and read these fields in their Parcel code.
 */
public abstract class AbsSearchRequest implements IContentAction {

	private static final long serialVersionUID = 1L;

	protected String title;
	protected String q;
	protected String groupBy;
	protected String sortBy;
	protected int start;
	protected int count;

	public String getTitle() {
		return title;
	}

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
