package com.jalravan.playermanager.util;

import com.jalravan.localmusic.contentprovider.IContentModel;

/**
 * What a local-music loader hands back: the loaded content model, or the exception that stopped it.
 */
public class LoadDataResult {

    private IContentModel mContentModel;
    private Exception mException;

    public LoadDataResult(IContentModel aContentModel) {
        mContentModel = aContentModel;
    }

    public LoadDataResult(Exception anException) {
        mException = anException;
    }

    /** Null when the load failed. */
    public IContentModel getContentModel() {
        return mContentModel;
    }

    /** Null when the load succeeded. */
    public Exception getException() {
        return mException;
    }
}
