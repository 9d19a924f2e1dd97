package com.jalravan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that draws the picture with rounded corners, inset by a margin.
 */
public class RoundedTransfromation implements Transformation {

    private final int mMargin;
    private final int mRadius;

    /**
     * @param aMargin space left around the picture, in pixels
     * @param aRadius radius of the corners, in pixels
     */
    public RoundedTransfromation(int aMargin, int aRadius) {
        mMargin = aMargin;
        mRadius = aRadius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint thePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thePaint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Bitmap theOutput = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(theOutput).drawRoundRect(new RectF(mMargin, mMargin, source.getWidth() - mMargin,
                source.getHeight() - mMargin), mRadius, mRadius, thePaint);
        // Picasso requires the source to be recycled when another bitmap is returned.
        source.recycle();
        return theOutput;
    }

    @Override
    public String key() {
        return "rounded(margin=" + mMargin + ", radius=" + mRadius + ")";
    }
}
