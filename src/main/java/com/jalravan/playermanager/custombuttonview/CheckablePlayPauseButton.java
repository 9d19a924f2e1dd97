package com.jalravan.playermanager.custombuttonview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Play/pause toggle of the full and the small player: checked while playing (its drawable shows
 * pause), unchecked while paused or stopped (it shows play).
 */
public class CheckablePlayPauseButton extends CheckableImageButton {

    public CheckablePlayPauseButton(Context aContext, AttributeSet anAttrs) {
        super(aContext, anAttrs);
    }
}
