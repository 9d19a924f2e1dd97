/*
 * Contract of the content front end that ContentProvider implements: fetch content, search a
 * category, and query or clear the local and remote browsing flags. The reset methods only clear a
 * flag; nothing in this contract sets one.
 */
package com.jalravan.localmusic.contentprovider;

import android.content.Context;

import com.jalravan.localmusic.exception.ContentProviderException;

public interface IContentProvider {

	/**
	 * Get more content implemented by subclasses.
	 */
	public IContentModel getContent(Context c, final IContentAction contentAction,
			final IContentModel listToAppend) throws ContentProviderException;
	
	/**
	 * To search from the category selected
	 */
	public IContentModel searchCategory(Context c, final IContentModel category
				,String productId) throws ContentProviderException;
	
	public boolean isBrowsingLocalContent();
	public void resetIsBrowsingRemoteContent();

	public boolean isBrowsingRemoteContent();
	public void resetIsBrowsingLocalContent();
}
