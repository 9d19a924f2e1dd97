/*
 * A gesture runs through onTouch in steps that share the mDown fields, mSwiping and
 * mVelocityTracker. ACTION_DOWN picks the row under the finger if canDismiss allows it.
 * ACTION_MOVE drags and fades that row once the finger passes the touch slop. ACTION_UP or
 * ACTION_CANCEL decides the outcome, starts the animation and calls reset. The listener needs the
 * two-argument constructor, and the pause only works once makeScrollListener's listener is added
 * to the same list.
 */
package com.jalravan.fullplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener of a RecyclerView that lets a row be swiped sideways out of the list: a swipe
 * past half the row's width, or a fast fling, slides it away and reports its position to
 * DismissCallbacks.onDismiss; a shorter one slides it back. Swiping is paused while the list
 * scrolls (see makeScrollListener).
 */
public class SwipeDismissRecyclerViewTouchListener implements View.OnTouchListener {

    private RecyclerView mRecyclerView;
    private DismissCallbacks mCallbacks;
    private int mSlop;
    /**
     * Sixteen times the system's minimum fling speed, in pixels per second; for example, a scaled
     * minimum of 50 gives 800.
     */
    private int mMinFlingVelocity;
    private long mAnimationTime;

    private boolean mPaused;
    private float mDownX;
    private boolean mSwiping;
    private View mDownView;
    /**
     * Adapter position of the row held for a swipe, or NO_POSITION while no row is held.
     */
    private int mDownPosition = RecyclerView.NO_POSITION;
    private VelocityTracker mVelocityTracker;

    public interface DismissCallbacks {
        /** Whether the row at this position may be swiped away. */
        boolean canDismiss(int position);

        /** The rows at these positions (highest first) were swiped away. */
        void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions);
    }

    /**
     * Placeholder until the list exists: it handles no touch.
     */
    public SwipeDismissRecyclerViewTouchListener() {
    }

    public SwipeDismissRecyclerViewTouchListener(RecyclerView aRecyclerView, DismissCallbacks aCallbacks) {
        ViewConfiguration vc = ViewConfiguration.get(aRecyclerView.getContext());
        mSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mAnimationTime = aRecyclerView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mRecyclerView = aRecyclerView;
        mCallbacks = aCallbacks;
    }

    /**
     * Scroll listener to add to the same list: no swipe starts while it is being scrolled.
     */
    public RecyclerView.OnScrollListener makeScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the dragging state pauses; a settling or idle list clears the flag, so a
                // swipe may start while a fling settles.
                mPaused = newState == RecyclerView.SCROLL_STATE_DRAGGING;
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // This happens only after the no-argument constructor, and the event is left to the list.
        if (mRecyclerView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mPaused) {
                    return false;
                }
                View child = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    int position = mRecyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION && mCallbacks.canDismiss(position)) {
                        mDownView = child;
                        mDownPosition = position;
                        mDownX = event.getRawX();
                        mVelocityTracker = VelocityTracker.obtain();
                        mVelocityTracker.addMovement(event);
                    }
                }
                // Returning false lets the list also receive the down event, so it can still
                // scroll or click the row.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // A null tracker means the down event did not land on a dismissable row.
                if (mVelocityTracker == null || mPaused) {
                    break;
                }
                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;
                if (!mSwiping && Math.abs(deltaX) > mSlop) {
                    mSwiping = true;
                    // From here on the gesture is a swipe, and the views above the list are asked
                    // not to intercept the rest of it.
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);
                }
                if (mSwiping) {
                    mDownView.setTranslationX(deltaX);
                    // Alpha falls linearly with distance: on a 1000-pixel row, a drag of -300
                    // gives 0.7, and a full-width drag gives 0.
                    mDownView.setAlpha(Math.max(0f, 1f - Math.abs(deltaX) / mDownView.getWidth()));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }
                float deltaX = event.getRawX() - mDownX;
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                boolean dismiss = false;
                boolean dismissRight = false;
                // Distance is checked first, with integer half-width: on a 1000-pixel row, a drag
                // of 600 dismisses to the right. Otherwise a fling counts only if it moves the
                // same way as the drag; for example, a drag of -200 at -1500 px/s against a
                // minimum of 800 dismisses to the left.
                if (Math.abs(deltaX) > mDownView.getWidth() / 2 && mSwiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (mSwiping && Math.abs(velocityX) >= mMinFlingVelocity
                        && (velocityX < 0) == (deltaX < 0)) {
                    dismiss = true;
                    dismissRight = velocityX > 0;
                }
                if (dismiss) {
                    // These are copies because reset below clears the fields before the animation
                    // ends.
                    final View theView = mDownView;
                    final int thePosition = mDownPosition;
                    theView.animate().translationX(dismissRight ? theView.getWidth() : -theView.getWidth())
                            .alpha(0).setDuration(mAnimationTime).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Removing this listener stops later animations of the
                                    // recycled view from calling onDismiss again.
                                    theView.animate().setListener(null);
                                    // The row view is recycled: put it back before the list
                                    // rebinds it.
                                    theView.setTranslationX(0);
                                    theView.setAlpha(1f);
                                    mCallbacks.onDismiss(mRecyclerView, new int[]{thePosition});
                                }
                            });
                } else if (mSwiping) {
                    mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
                }
                // A swipe consumes the up event, so the row is not also clicked, while a plain tap
                // passes through.
                boolean wasSwiping = mSwiping;
                reset();
                return wasSwiping;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker == null) {
                    break;
                }
                if (mDownView != null && mSwiping) {
                    // A cancelled swipe slides the row back, just as a short swipe does on
                    // release.
                    mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
                }
                reset();
                break;
            }
        }
        return false;
    }

    /**
     * Frees the tracker and forgets the row, so the next down event starts a new gesture.
     */
    private void reset() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = null;
        mDownX = 0;
        mDownView = null;
        mDownPosition = RecyclerView.NO_POSITION;
        mSwiping = false;
    }
}
