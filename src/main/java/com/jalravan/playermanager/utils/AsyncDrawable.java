/*
 * A bitmap drawable that shows a placeholder image while holding a weak reference to the
 * background task decoding the real bitmap, so the task can be found and compared through the
 * view's current drawable.
 */
package com.jalravan.playermanager.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public class AsyncDrawable extends BitmapDrawable {

	private final WeakReference<BitmapFromFileWorkerTask> bitmapWorkerTaskReference;
    
    public AsyncDrawable(Resources resources, Bitmap bitmap, BitmapFromFileWorkerTask downloadAudioDataFromControllerWorkerTask) {
        super(resources, bitmap);
        bitmapWorkerTaskReference = new WeakReference<BitmapFromFileWorkerTask>(downloadAudioDataFromControllerWorkerTask);
    }

    public BitmapFromFileWorkerTask getBitmapWorkerTask() {
        return bitmapWorkerTaskReference.get();
    }
}
