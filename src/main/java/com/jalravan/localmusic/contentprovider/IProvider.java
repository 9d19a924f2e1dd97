/*
 * Provider contract that ContentProvider delegates to: getContent takes an action plus a model
 * named listToAppend, and searchContent takes an action plus a product id.
 */
package com.jalravan.localmusic.contentprovider;

import android.content.Context;

import com.jalravan.localmusic.exception.ContentProviderException;

public interface IProvider {

	public IContentModel getContent(Context c, final IContentAction contentAction,
			final IContentModel listToAppend) throws ContentProviderException;

	public IContentModel searchContent(Context c, final IContentAction contentAction,String productId)
			throws ContentProviderException;

}
