package com.jalravan.playermanager.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AsynchImageLoadUtils {

	
	/**
	 * Starts a load only if this view does not already have a pending task for the same path.
	 */
	public static void loadBitmapAsynchFromFile(String filePath, ImageView imageview, Bitmap defaultImage, Context context) {
		
		if (AsynchImageLoadUtils.cancelPotentialWork(filePath, imageview)) {
			final BitmapFromFileWorkerTask task = new BitmapFromFileWorkerTask(imageview, filePath);
            final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), defaultImage, task);
            // The drawable must be set before execute() so that a later call for this view finds
            // the pending task and can skip or cancel it.
            imageview.setImageDrawable(asyncDrawable);
            task.execute();
        }
    }
	

	/**
	 * Returns false when the view is already loading filePath. Otherwise it cancels any task for
	 * another path and returns true. A cancelled AsyncTask skips onPostExecute, so its bitmap
	 * never reaches the view.
	 */
	public static boolean cancelPotentialWork(String filePath, ImageView imageView) {
        final BitmapFromFileWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
    
        if (bitmapWorkerTask != null) {
            final String bitmapData = bitmapWorkerTask.mFilePath;
            if ( !bitmapData.equals(filePath)) {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was cancelled
        return true;
    }

    /**
     * @param imageView Any imageView
     * @return Retrieve the currently active work task (if any) associated with this imageView. null if there is no such task.
     */
    private static BitmapFromFileWorkerTask getBitmapWorkerTask(ImageView imageView) {
        // Null when the view is null, when its drawable is not an AsyncDrawable (for example after
        // the final bitmap was set), or when the task has been collected.
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable downloadedDrawable = (AsyncDrawable)drawable;
                return downloadedDrawable.getBitmapWorkerTask();
            }
        }
    
        return null;
    }

}
