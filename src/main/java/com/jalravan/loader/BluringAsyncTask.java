package com.jalravan.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.AirableBluringAsyncTask;

/**
 * The full player's blur task: the same blur as AirableBluringAsyncTask, and the result is also
 * stored in the full player's blurred-image cache under the cover key.
 */
public class BluringAsyncTask extends AirableBluringAsyncTask {

    public static final String TAG = "BluringAsyncTask";

    public BluringAsyncTask(Activity anActivity, ImageView anImageView, int aBlurRadius, String aCoverKey) {
        super(anActivity, anImageView, aBlurRadius, aCoverKey);
    }

    @Override
    protected void onPostExecute(Bitmap aBluredBitmap) {
        super.onPostExecute(aBluredBitmap);
        if (aBluredBitmap != null && mKey != null && mKey.length() > 0 && mActivity instanceof SkideevActivity) {
            ((SkideevActivity) mActivity).getmPlaybackFragment().putBluredImageInCache(mKey, aBluredBitmap);
        }
    }
}
