/*
 * Routes content and search requests to the registered local provider and records which kind of
 * content is being browsed. One shared instance is created when the class loads, and
 * setLocalProvider must be called before a LocalMediaSearchRequest reaches getContent or
 * searchContent, since both delegate to that provider. Each accepted request sets the three
 * browsing flags so that exactly one reads true. Unsupported request types are logged and yield
 * null. searchCategory unwraps a category's request and passes it to searchContent.
 */
package com.jalravan.localmusic.contentprovider;

import android.content.Context;

import com.jalravan.localmusic.exception.ContentProviderException;
import com.jalravan.util.CustomAppLog;

import java.util.List;

public class ContentProvider implements IContentProvider {

	private final static String TAG = "ContentProvider";
	public boolean mIsBrowsingLocalContent = false;
	public boolean mIsBrowsingRemoteContent = false;
	public boolean mIsBrowsingOrbjetContent = false;

	private ILocalProvider mLocalProvider;

	/**
	 * Created once when the class initializes; getInstance returns this same object on every call.
	 */
	private static ContentProvider instance = new ContentProvider();
	public static ContentProvider getInstance() {
		return instance;
	}
	
	public void setLocalProvider(ILocalProvider localProvider) {
		mLocalProvider = localProvider;
	}

	public IContentModel getContent(Context c, final IContentAction contentAction,
			final IContentModel listToAppend) throws ContentProviderException {

				CustomAppLog.Log("i", TAG,
						"search(final IContentAction contentAction, final IContentModel listToAppend)");

				// Only LocalMediaSearchRequest is handled here; any other action type falls to the
				// logged null return.
				if (contentAction instanceof LocalMediaSearchRequest) {
					mIsBrowsingLocalContent = true;
					mIsBrowsingRemoteContent = false;
					mIsBrowsingOrbjetContent = false;
					return addExtraRowsIfNeeded(mLocalProvider.getContent(c, contentAction,
							listToAppend));
				} else {
					CustomAppLog.Log("e", TAG,
							"unexpected contentAction type: "
									+ contentAction.getClass());
					return null;
				}

	}

	private IContentModel addExtraRowsIfNeeded(IContentModel localContent) {
		if (localContent instanceof ContentList) {
			ContentList list = (ContentList) localContent;
			DataList dataList = list.getDataList();
			List<MediaGroup> groups = dataList.getGroups();
			List<ContentListItem> items = dataList.getItems();
			if (groups.isEmpty() && items.isEmpty()) {
				
			}
			
		}
		return localContent;
	}

	public IContentModel searchCategory(Context c, final IContentModel category,
			String productId) throws ContentProviderException {
		CustomAppLog
				.Log("i", TAG, "searchCategory(final IContentModel category)");

		IContentModel contentToReturn = null;
		// The remote flag set here stays true even when searchContent rejects the unwrapped
		// request, which happens for anything that is not a LocalMediaSearchRequest.
		if (category instanceof SearchCategory) {

			CustomAppLog.Log("i", TAG, "Searching Search catagory");

			mIsBrowsingLocalContent = false;
			mIsBrowsingRemoteContent = true;
			mIsBrowsingOrbjetContent = false;

			SearchCategory list = (SearchCategory) category;
			contentToReturn = searchContent(c, list.getRequest(), productId);

		} else if (category instanceof LocalSearchCategory) {
			CustomAppLog.Log("i", TAG, "Searching Local Search Category");

			mIsBrowsingLocalContent = true;
			mIsBrowsingRemoteContent = false;
			mIsBrowsingOrbjetContent = false;

			LocalSearchCategory list = (LocalSearchCategory) category;
			contentToReturn = searchContent(c, list.getRequest(), productId);

		} else {
			CustomAppLog.Log("e", TAG, "unexpected category type: "
					+ category.getClass());
		}
		// Null when the category type is unknown or searchContent rejects the request.
		return contentToReturn;
	}

	public IContentModel searchContent(Context c, final IContentAction contentAction,String productId)
			throws ContentProviderException {

		CustomAppLog.Log("i", TAG,
				"search(final IContentAction contentAction, final IContentModel listToAppend)");

		// Flags change only on the accepted branch; a rejected action leaves them as they were.
		if (contentAction instanceof LocalMediaSearchRequest) {
			mIsBrowsingLocalContent = true;
			mIsBrowsingRemoteContent = false;
			mIsBrowsingOrbjetContent = false;
			return mLocalProvider
					.searchContent(c, contentAction,productId);
		} else {
			CustomAppLog.Log("e", TAG, "unexpected contentAction type: "
					+ contentAction.getClass());
			return null;
		}

	}


	@Override
	public boolean isBrowsingLocalContent() {
		return mIsBrowsingLocalContent;
	}

	/**
	 * Only the remote flag is cleared; the local and other flags keep their values.
	 */
	@Override
	public void resetIsBrowsingRemoteContent() {
		mIsBrowsingRemoteContent = false;
	}

	@Override
	public boolean isBrowsingRemoteContent() {
		return mIsBrowsingRemoteContent;
	}

	@Override
	public void resetIsBrowsingLocalContent() {
		mIsBrowsingLocalContent = false;
	}

}
