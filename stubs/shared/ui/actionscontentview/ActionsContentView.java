/*
 * Stand-in for the ActionsContentView view library: a side drawer. Its panes are its XML children,
 * by position: child 0 is the actions pane (the drawer), child 1 the content pane. The content
 * fills the view and is drawn over the actions (give it a background); showing the actions slides
 * the content right, leaving its spacing width in view at the right edge, and the actions pane
 * takes the width left of that. The content is dragged horizontally when swiping is enabled: from
 * anywhere (swiping type 0) or only from the left edge while the content shows (type 1); a tap on
 * the content's visible strip while the actions show brings the content back. isActionsShown and
 * isContentShown give the state the view is at or sliding to; the listener hears
 * onContentStateInAction when a slide starts and onContentStateChanged when it ends.
 */
package shared.ui.actionscontentview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The content pane's translationX is the drawer's state on screen. A drag sets it directly,
 * clamped between 0 and the open offset. slideTo animates it to one end, with the fling duration
 * scaled by the share of the open offset still to travel. onLayout reapplies the stored state
 * whenever no drag or animation is running.
 */
public class ActionsContentView extends ViewGroup {

    public interface OnActionsContentListener {
        void onContentStateChanged(ActionsContentView actionsContentView, boolean isContentShown);

        void onContentStateInAction(ActionsContentView actionsContentView, boolean isContentShown);
    }

    private static final int SWIPING_EDGE = 1;

    private int mSpacingWidth;
    private int mFlingDuration = 250;
    private int mSwipingType = 0;
    private boolean mSwipingEnabled = true;
    private boolean mActionsShown;
    private OnActionsContentListener mListener;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mEdgeWidth;
    private VelocityTracker mVelocityTracker;
    private boolean mMayDrag;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mDownOffset;

    public ActionsContentView(Context context) {
        this(context, null);
    }

    public ActionsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration theConfiguration = ViewConfiguration.get(context);
        mTouchSlop = theConfiguration.getScaledTouchSlop();
        mMinFlingVelocity = theConfiguration.getScaledMinimumFlingVelocity();
        float theDensity = context.getResources().getDisplayMetrics().density;
        mEdgeWidth = (int) (30 * theDensity);
        mSpacingWidth = (int) (50 * theDensity);
    }

    public void setOnActionsContentListener(OnActionsContentListener aListener) {
        mListener = aListener;
    }

    public void setSpacingWidth(int aWidth) {
        mSpacingWidth = aWidth;
        requestLayout();
    }

    public void setFlingDuration(int aDuration) {
        mFlingDuration = aDuration;
    }

    public void setSwipingType(int aType) {
        mSwipingType = aType;
    }

    public void setSwipingEnabled(boolean isEnabled) {
        mSwipingEnabled = isEnabled;
    }

    public boolean isActionsShown() {
        return mActionsShown;
    }

    public boolean isContentShown() {
        return !mActionsShown;
    }

    public void showActions() {
        slideTo(true);
    }

    public void showContent() {
        slideTo(false);
    }

    private View actions() {
        return getChildAt(0);
    }

    private View content() {
        return getChildAt(1);
    }

    private int openOffset() {
        return Math.max(0, getWidth() - mSpacingWidth);
    }

    private float offset() {
        return content() != null ? content().getTranslationX() : 0;
    }

    private void setOffset(float anOffset) {
        if (content() != null) {
            content().setTranslationX(anOffset);
        }
        if (actions() != null) {
            actions().setVisibility(anOffset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void slideTo(final boolean toActions) {
        boolean wasContentShown = isContentShown();
        mActionsShown = toActions;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        float theTarget = toActions ? openOffset() : 0;
        if (offset() == theTarget) {
            setOffset(theTarget);
            if ((wasContentShown != isContentShown() || mDragging) && mListener != null) {
                mListener.onContentStateChanged(this, isContentShown());
            }
            return;
        }
        if (mListener != null && !mDragging) {
            mListener.onContentStateInAction(this, wasContentShown);
        }
        mAnimator = ValueAnimator.ofFloat(offset(), theTarget);
        mAnimator.setDuration(openOffset() > 0 ? (long) (mFlingDuration * Math.abs(theTarget - offset()) / openOffset()) : 0);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator anAnimator) {
                setOffset((Float) anAnimator.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator anAnimator) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator anAnimator) {
                if (!mCancelled && mListener != null) {
                    mListener.onContentStateChanged(ActionsContentView.this, isContentShown());
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int theWidth = MeasureSpec.getSize(widthMeasureSpec);
        int theHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(theWidth, theHeight);
        if (actions() != null) {
            actions().measure(MeasureSpec.makeMeasureSpec(Math.max(0, theWidth - mSpacingWidth), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(theHeight, MeasureSpec.EXACTLY));
        }
        if (content() != null) {
            content().measure(MeasureSpec.makeMeasureSpec(theWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(theHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (actions() != null) {
            actions().layout(0, 0, actions().getMeasuredWidth(), b - t);
        }
        if (content() != null) {
            content().layout(0, 0, r - l, b - t);
        }
        if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            setOffset(mActionsShown ? openOffset() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent anEvent) {
        switch (anEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = anEvent.getX();
                mDownY = anEvent.getY();
                mDownOffset = offset();
                mDragging = false;
                mMayDrag = mSwipingEnabled && (mActionsShown || mSwipingType != SWIPING_EDGE || mDownX < mEdgeWidth);
                // A touch on the content strip while the actions show belongs to the drawer.
                return mActionsShown && mDownX >= offset();
            case MotionEvent.ACTION_MOVE:
                return startDragIfMoved(anEvent);
            default:
                return false;
        }
    }

    private boolean startDragIfMoved(MotionEvent anEvent) {
        float theDx = anEvent.getX() - mDownX;
        if (mMayDrag && !mDragging && Math.abs(theDx) > mTouchSlop && Math.abs(theDx) > Math.abs(anEvent.getY() - mDownY)) {
            mDragging = true;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mListener != null) {
                mListener.onContentStateInAction(this, isContentShown());
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent anEvent) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(anEvent);
        switch (anEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = anEvent.getX();
                mDownY = anEvent.getY();
                mDownOffset = offset();
                mMayDrag = mSwipingEnabled && (mActionsShown || mSwipingType != SWIPING_EDGE || mDownX < mEdgeWidth);
                return mMayDrag || mActionsShown;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfMoved(anEvent)) {
                    setOffset(Math.max(0, Math.min(openOffset(), mDownOffset + anEvent.getX() - mDownX)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float theVelocity = mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (mDragging) {
                    slideTo(Math.abs(theVelocity) > mMinFlingVelocity ? theVelocity > 0 : offset() > openOffset() / 2f);
                    mDragging = false;
                } else if (mActionsShown && anEvent.getActionMasked() == MotionEvent.ACTION_UP && anEvent.getX() >= offset()) {
                    showContent();
                }
                return true;
            default:
                return true;
        }
    }
}
