package com.jalravan.airableServices;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalravan.util.CustomAppLog;

/**
 * Blurs an image: a copy scaled down to BITMAP_SCALE gets three passes of a box blur, which come
 * close to a Gaussian blur. The result keeps the small size; the ImageView scales it up.
 */
public class BlurBuilder {

    public static final String TAG = "BlurBuilder";
    private static final float BITMAP_SCALE = 0.4f;
    /**
     * Radius, in pixels of the original image, used by blur(Context, Bitmap).
     */
    private static final int DEFAULT_BLUR_RADIUS = 20;
    private static BlurBuilderListener mBlurBuilderListener;

    public static void setBlurBuilderListener(BlurBuilderListener aBlurBuilderListener) {
        mBlurBuilderListener = aBlurBuilderListener;
    }

    /**
     * Blurs with the default radius and tells the listener when done.
     */
    public static Bitmap blur(Context aContext, Bitmap anImage) {
        Bitmap theBlurredImage = blur(anImage, DEFAULT_BLUR_RADIUS);
        if (mBlurBuilderListener != null) {
            mBlurBuilderListener.taskCompletionResult();
        }
        return theBlurredImage;
    }

    /**
     * Blurs with a radius given in pixels of the original image. Null for a null image.
     */
    public static Bitmap blur(Bitmap anImage, int aBlurRadius) {
        if (anImage == null) {
            return null;
        }
        int theWidth = Math.max(1, Math.round(anImage.getWidth() * BITMAP_SCALE));
        int theHeight = Math.max(1, Math.round(anImage.getHeight() * BITMAP_SCALE));
        int theRadius = Math.max(1, Math.round(aBlurRadius * BITMAP_SCALE));
        CustomAppLog.Log("i", TAG, "blur " + theWidth + "x" + theHeight + " radius " + theRadius);

        Bitmap theOutput = Bitmap.createScaledBitmap(anImage, theWidth, theHeight, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] thePixels = new int[theWidth * theHeight];
        int[] theBuffer = new int[theWidth * theHeight];
        theOutput.getPixels(thePixels, 0, theWidth, 0, 0, theWidth, theHeight);
        for (int thePass = 0; thePass < 3; thePass++) {
            boxBlur(thePixels, theBuffer, theWidth, theHeight, theRadius, 1, theWidth);
            boxBlur(theBuffer, thePixels, theHeight, theWidth, theRadius, theWidth, 1);
        }
        theOutput.setPixels(thePixels, 0, theWidth, 0, 0, theWidth, theHeight);
        return theOutput;
    }

    /**
     * One box-blur pass along lines of aLength pixels: aStep separates two pixels of a line,
     * aLineStep two lines. Edges repeat the border pixel.
     */
    private static void boxBlur(int[] anInput, int[] anOutput, int aLength, int aLines, int aRadius, int aStep, int aLineStep) {
        int theWindow = 2 * aRadius + 1;
        for (int theLine = 0; theLine < aLines; theLine++) {
            int theStart = theLine * aLineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -aRadius; i <= aRadius; i++) {
                int c = anInput[theStart + clamp(i, aLength) * aStep];
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < aLength; i++) {
                anOutput[theStart + i * aStep] = ((a / theWindow) << 24) | ((r / theWindow) << 16) | ((g / theWindow) << 8) | (b / theWindow);
                int cIn = anInput[theStart + clamp(i + aRadius + 1, aLength) * aStep];
                int cOut = anInput[theStart + clamp(i - aRadius, aLength) * aStep];
                a += (cIn >>> 24) - (cOut >>> 24);
                r += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int anIndex, int aLength) {
        return Math.min(Math.max(anIndex, 0), aLength - 1);
    }
}
