package com.jalravan.playermanager.custombuttonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.ImageButton;

/**
 * Two-state image button. A click toggles it before the click listener runs, so the listener
 * reads the new state. The state shows through android.R.attr.state_checked in the drawables
 * and the icon is dimmed while unchecked.
 */
public class CheckableImageButton extends ImageButton implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private static final int UNCHECKED_ALPHA = 128;

    private boolean mChecked;

    public CheckableImageButton(Context aContext, AttributeSet anAttrs) {
        super(aContext, anAttrs);
        setImageAlpha(UNCHECKED_ALPHA);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Sets and shows the state, and announces a change to accessibility services.
     */
    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            setCheckedWithoutPropagateNewState(checked);
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        }
    }

    /**
     * Sets and shows the state only: used to follow a state that changed elsewhere (the player,
     * a hidden view).
     */
    public void setCheckedWithoutPropagateNewState(boolean checked) {
        mChecked = checked;
        setImageAlpha(checked ? 255 : UNCHECKED_ALPHA);
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] theState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(theState, CHECKED_STATE_SET);
        }
        return theState;
    }
}
