package com.jalravan.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.util.CustomAppLog;

import java.lang.ref.WeakReference;

/**
 * Blurs a cover off the UI thread, shows it in the given ImageView and, when a cover key is
 * given, stores it in the full player's blurred-image cache under that key.
 */
public class BluringAsyncTask extends AsyncTask<Bitmap, Void, Bitmap> {

    public static final String TAG = "BluringAsyncTask";

    /** The picture is blurred at this fraction of its size; the radius shrinks with it. */
    private static final int DOWNSCALE = 4;

    private final Activity mActivity;
    private final WeakReference<ImageView> mImageViewReference;
    private final int mBlurRadius;
    private final String mCoverKey;

    public BluringAsyncTask(Activity anActivity, ImageView anImageView, int aBlurRadius, String aCoverKey) {
        mActivity = anActivity;
        mImageViewReference = new WeakReference<ImageView>(anImageView);
        mBlurRadius = aBlurRadius;
        mCoverKey = aCoverKey;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        if (params.length == 0 || params[0] == null) {
            return null;
        }
        return blur(params[0], mBlurRadius);
    }

    @Override
    protected void onPostExecute(Bitmap aBluredBitmap) {
        if (aBluredBitmap == null || isCancelled()) {
            return;
        }
        ImageView theImageView = mImageViewReference.get();
        if (theImageView != null) {
            theImageView.setImageBitmap(aBluredBitmap);
        }
        if (mCoverKey != null && mCoverKey.length() > 0 && mActivity instanceof SkideevActivity) {
            ((SkideevActivity) mActivity).getmPlaybackFragment().putBluredImageInCache(mCoverKey, aBluredBitmap);
        }
        CustomAppLog.Log("i", TAG, "blur done for " + mCoverKey);
    }

    /**
     * Box blur (three passes, close to a gaussian) of a down-scaled copy of the picture. The
     * source bitmap is left untouched.
     */
    public static Bitmap blur(Bitmap aSource, int aRadius) {
        int theWidth = Math.max(1, aSource.getWidth() / DOWNSCALE);
        int theHeight = Math.max(1, aSource.getHeight() / DOWNSCALE);
        int theRadius = Math.max(1, aRadius / DOWNSCALE);
        Bitmap theBitmap = Bitmap.createScaledBitmap(aSource, theWidth, theHeight, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int[] thePixels = new int[theWidth * theHeight];
        int[] theTemp = new int[thePixels.length];
        theBitmap.getPixels(thePixels, 0, theWidth, 0, 0, theWidth, theHeight);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(thePixels, theTemp, theWidth, theHeight, theRadius, true);
            boxBlur(theTemp, thePixels, theWidth, theHeight, theRadius, false);
        }
        theBitmap.setPixels(thePixels, 0, theWidth, 0, 0, theWidth, theHeight);
        return theBitmap;
    }

    /**
     * Averages each pixel with its neighbours up to aRadius away along one direction (rows when
     * horizontal, columns otherwise); edges repeat the border pixel.
     */
    private static void boxBlur(int[] anInput, int[] anOutput, int aWidth, int aHeight, int aRadius, boolean horizontal) {
        int theLines = horizontal ? aHeight : aWidth;
        int theLength = horizontal ? aWidth : aHeight;
        int theStep = horizontal ? 1 : aWidth;
        int theSize = 2 * aRadius + 1;
        for (int line = 0; line < theLines; line++) {
            int theStart = horizontal ? line * aWidth : line;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -aRadius; i <= aRadius; i++) {
                int p = anInput[theStart + Math.min(theLength - 1, Math.max(0, i)) * theStep];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < theLength; i++) {
                anOutput[theStart + i * theStep] = ((a / theSize) << 24) | ((r / theSize) << 16) | ((g / theSize) << 8) | (b / theSize);
                int pOut = anInput[theStart + Math.max(0, i - aRadius) * theStep];
                int pIn = anInput[theStart + Math.min(theLength - 1, i + aRadius + 1) * theStep];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
