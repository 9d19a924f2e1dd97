package com.jalravan.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalravan.util.CustomAppLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Loads an album cover from the URL given to execute off the UI thread and puts it into the
 * ImageView; a cover that can't be fetched leaves the view as it is.
 */
public class AlbumCoverAsyncTaskFromUrl extends AsyncTask<String, Void, Bitmap> {

    public static final String TAG = "AlbumCoverAsyncTaskFromUrl";

    private final WeakReference<ImageView> mImageViewReference;

    public AlbumCoverAsyncTaskFromUrl(ImageView anImageView) {
        mImageViewReference = new WeakReference<ImageView>(anImageView);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try (InputStream theStream = new URL(params[0]).openStream()) {
            return BitmapFactory.decodeStream(theStream);
        } catch (IOException e) {
            CustomAppLog.Log("e", TAG, "cover not loaded: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap aBitmap) {
        ImageView theImageView = mImageViewReference.get();
        if (theImageView != null && aBitmap != null) {
            theImageView.setImageBitmap(aBitmap);
        }
    }
}
