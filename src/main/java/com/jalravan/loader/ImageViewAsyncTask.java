/*
 * The constructor captures the context and view on the UI thread, doInBackground decodes, and
 * onPostExecute hands the bitmap back on the UI thread.
 */
package com.jalravan.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes the drawable resource given to execute off the UI thread and puts it into the ImageView.
 */
public class ImageViewAsyncTask extends AsyncTask<Integer, Void, Bitmap> {

    private final Context mContext;
    private final WeakReference<ImageView> mImageViewReference;

    public ImageViewAsyncTask(Context aContext, ImageView anImageView) {
        // Holding the application context means a pending task does not keep an activity alive.
        mContext = aContext.getApplicationContext();
        mImageViewReference = new WeakReference<ImageView>(anImageView);
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        // Only the first id is decoded, and decodeResource gives null if the resource can't be
        // decoded.
        return BitmapFactory.decodeResource(mContext.getResources(), params[0]);
    }

    @Override
    protected void onPostExecute(Bitmap aBitmap) {
        ImageView theImageView = mImageViewReference.get();
        // Skips a view that has already been collected, or an image that failed to decode.
        if (theImageView != null && aBitmap != null) {
            theImageView.setImageBitmap(aBitmap);
        }
    }
}
