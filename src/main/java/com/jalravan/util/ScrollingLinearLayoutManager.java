package com.jalravan.util;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager whose smooth scroll to a position lasts the given duration, however far
 * the position is.
 */
public class ScrollingLinearLayoutManager extends LinearLayoutManager {

    private final int mDuration;

    /**
     * @param aDuration length of a smooth scroll, in milliseconds
     */
    public ScrollingLinearLayoutManager(Context aContext, int anOrientation, boolean aReverseLayout, int aDuration) {
        super(aContext, anOrientation, aReverseLayout);
        mDuration = aDuration;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        View theFirstChild = getChildAt(0);
        int theChildSize = theFirstChild == null ? 0
                : (getOrientation() == VERTICAL ? theFirstChild.getHeight() : theFirstChild.getWidth());
        // Estimated distance from the first shown row to the target.
        final int theDistance = Math.max(1, theChildSize * Math.abs(position - findFirstVisibleItemPosition()));

        LinearSmoothScroller theScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                return (int) (mDuration * Math.min(1f, (float) dx / theDistance));
            }
        };
        theScroller.setTargetPosition(position);
        startSmoothScroll(theScroller);
    }
}
