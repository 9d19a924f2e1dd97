package com.jalravan.localmusic.contentprovider;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.jalravan.allplay.application.R;
import com.jalravan.localmusic.exception.ContentProviderException;
import com.jalravan.util.CustomAppLog;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * a singleton, wrapping a content provider to provide all sort of browsing operations
 */
public class BrowserManager {
    private static final String TAG = "BrowserManager";

    /**
     * Created when the class loads, so getInstance() never returns null. setContentProvider must
     * still be called before any browsing method.
     */
    private static BrowserManager instance = new BrowserManager();

    public static final String EXTRA_DATA_ITEM = "dataitem.extra";

    public boolean mHasToBeRefreshed = false;
    public boolean mMenuSwitch = false;
    public boolean mIsHome = false;
    /** root of the category menu */
    public Category mMenu;

    private IContentProvider mContentProvider;

    private BrowserManager() {
        // singleton
    }

    public static BrowserManager getInstance() {
        return instance;
    }

    public void setContentProvider(final IContentProvider contentProvider) {
        mContentProvider = contentProvider;
    }

    /**
     * Set by cancelSearch() and cleared when each searchCategory call starts. Only a cancel that
     * arrives while that call waits on the provider has any effect.
     */
    private boolean mSearchCanceled;

    public void cancelSearch() {
        mSearchCanceled = true;
    }

    public IContentModel getContent(final Context context, final IContentAction action) throws ContentProviderException {
        return getContent(context, action, null);
    }

    /**
     * get content for a request
     *
     * @param context {@link Context} of the application
     * @param category model handed to the content provider
     * @param action request
     * @return the content returned by the content provider
     * @throws ContentProviderException
     */
    public IContentModel getContent(final Context context, final IContentAction action, final IContentModel category)
            throws ContentProviderException {
        // action must be a LocalMediaSearchRequest. Any other IContentAction throws
        // ClassCastException here.
        final LocalMediaSearchRequest localRequest = (LocalMediaSearchRequest) action;
        Uri.parse(localRequest.getQ());
        return mContentProvider.getContent(context, action, category);

    }

    public IContentModel searchCategory(final Context context, final IContentModel category, final String request)
            throws ContentProviderException {
        // Cleared before the provider call so that a cancel left over from an earlier search does
        // not discard this one.
        mSearchCanceled = false;

        IContentModel returnModel = mContentProvider.searchCategory(context, category, request);

        // if the search was canceled while waiting for the answer, simply ignore it
        if (mSearchCanceled) {
            // Callers get null for a canceled search, even when the provider returned a result.
            returnModel = null;
        }
        return returnModel;
    }

    /**
     * find all categories into local resource
     *
     * @param context {@link Context} of the application
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     * @throws Resources.NotFoundException
     */
    public void findCategories(final Context context) throws Resources.NotFoundException, ParserConfigurationException,
            SAXException, IOException {
        final CategoriesParser parser = new CategoriesParser();
        final InputStream inputStream = context.getResources().openRawResource(R.raw.qualcomm_categories);
        // Replaces the whole menu tree. mMenu becomes null if the raw XML holds no orbCategory
        // element.
        mMenu = parser.parse(inputStream);
    }

    /**
     * a wrapper to retreive data that's modeled with an {@link IContentModel} instance
     *
     * @param context {@link Context} of the application
     * @param model destination {@link IContentModel}
     * @param action request
     * @return filled {@link IContentModel}
     * @throws ContentProviderException
     */
    public IContentModel getContentResultFromModel(final Context context, IContentModel model,
            final IContentAction action) throws ContentProviderException {
        // With an action, the passed model is ignored and a fresh result is fetched. Without one,
        // only a Category can be returned unchanged.
        if (action != null) {
            model = getContent(context, action);
        } else if (!(model instanceof Category)) {
            throw new ContentProviderException("Bad IContentModel request");
        }
        return model;
    }

    /**
     * create & fill a {@link IContentAction} with appropriated information about starting point in a search
     *
     * @param category model
     * @param query filter
     * @param start starting point in a search
     * @return {@link IContentAction} instance
     * @throws ContentProviderException
     */
    public IContentAction buildRequest(IContentModel category, final String query, final int start)
            throws ContentProviderException {
        IContentAction request = null;
        // Only search categories without subcategories yield a request. The category's own request
        // object gets the new start, so the category keeps that offset for later calls.
        if (category instanceof AbsSearchCategory && !((AbsSearchCategory<?>) category).hasCategories()) {
            request = ((AbsSearchCategory<?>) category).getRequest();
            ((AbsSearchRequest) request).setStart(start);
        } else if (category instanceof LocalSearchCategory && !((LocalSearchCategory) category).hasCategories()) {
            request = ((LocalSearchCategory) category).getRequest();
            ((LocalMediaSearchRequest) request).setStart(start);
        } else {
            // null, non-search categories and search categories that have subcategories end here.
            // They get null, not an exception.
            CustomAppLog.Log("e", TAG, "buildRequest() Not expecting to have to deal with that kind here: 1"
                    + (category == null ? "null" : category.getClass()));
            return null;
        }
        return request;
    }

    public boolean isBrowsingLocalContent() {
        return this.mContentProvider.isBrowsingLocalContent();
    }

    public void resetIsBrowsingLocalContent() {
        this.mContentProvider.resetIsBrowsingLocalContent();
    }

    public boolean isHome() {
        return mIsHome;
    }
}
