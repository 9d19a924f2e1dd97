/*
 * Abstract base for rows in a content list, holding a title and a flag that subclasses may preset;
 * the copy constructor copies only the title, so the copy's flag starts false.
 */
package com.jalravan.localmusic.contentprovider;

public abstract class ContentListItem implements IContentModel {

	private static final long serialVersionUID = 1L;
	protected String title;
	
	protected boolean mIsAvailableForNoPC;

	public ContentListItem() {
	}

	public ContentListItem(ContentListItem contentItem) {
		this.title = contentItem.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}
	
	public void setIsAvailableForNoPC(boolean isAvailableForNoPC) {
		this.mIsAvailableForNoPC = isAvailableForNoPC;
	}
	
	public boolean isAvailableForNoPC() {
		return mIsAvailableForNoPC;
		
	}

}
