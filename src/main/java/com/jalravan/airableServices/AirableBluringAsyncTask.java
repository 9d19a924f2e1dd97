package com.jalravan.airableServices;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalravan.util.CustomAppLog;

/**
 * Blurs an image off the UI thread and shows it in the given ImageView (a header or player
 * background), then tells the BlurAsyncTaskInterface. A cancelled task shows nothing.
 */
public class AirableBluringAsyncTask extends AsyncTask<Bitmap, Void, Bitmap> {

    public static final String TAG = "AirableBluringAsyncTask";
    private static BlurAsyncTaskInterface mBlurAsyncTaskInterface;
    protected final Activity mActivity;
    protected final ImageView mImageView;
    protected final int mBlurRadius;
    /**
     * Identifies the blurred image for the caller (the cover URL of the player); may be empty.
     */
    protected final String mKey;

    public AirableBluringAsyncTask(Activity anActivity, ImageView anImageView, int aBlurRadius, String aKey) {
        mActivity = anActivity;
        mImageView = anImageView;
        mBlurRadius = aBlurRadius;
        mKey = aKey;
    }

    public static void setBlurAsyncTaskInterface(BlurAsyncTaskInterface aBlurAsyncTaskInterface) {
        mBlurAsyncTaskInterface = aBlurAsyncTaskInterface;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... aBitmaps) {
        if (aBitmaps == null || aBitmaps.length == 0) {
            return null;
        }
        return BlurBuilder.blur(aBitmaps[0], mBlurRadius);
    }

    @Override
    protected void onPostExecute(Bitmap aBlurredBitmap) {
        CustomAppLog.Log("i", TAG, "onPostExecute key: " + mKey);
        if (aBlurredBitmap != null && mImageView != null) {
            mImageView.setImageBitmap(aBlurredBitmap);
        }
        if (mBlurAsyncTaskInterface != null) {
            mBlurAsyncTaskInterface.blurTaskCompleted();
        }
    }
}
