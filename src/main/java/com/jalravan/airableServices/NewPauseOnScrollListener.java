package com.jalravan.airableServices;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The RecyclerView form of Universal Image Loader's PauseOnScrollListener: pauses the image
 * loader while the list is dragged and/or settles after a fling, resumes it when the list stops,
 * and hands every event on to the wrapped listener.
 */
public class NewPauseOnScrollListener extends RecyclerView.OnScrollListener {

    private final ImageLoader mImageLoader;
    private final boolean mPauseOnScroll;
    private final boolean mPauseOnFling;
    private final RecyclerView.OnScrollListener mExternalListener;

    public NewPauseOnScrollListener(ImageLoader anImageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                    RecyclerView.OnScrollListener aCustomListener) {
        mImageLoader = anImageLoader;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
        mExternalListener = aCustomListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                mImageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (mPauseOnScroll) {
                    mImageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (mPauseOnFling) {
                    mImageLoader.pause();
                }
                break;
        }
        if (mExternalListener != null) {
            mExternalListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (mExternalListener != null) {
            mExternalListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
