package com.jalravan.playermanager.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

public class BitmapFromFileWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
	
    private final WeakReference<ImageView> mImageViewReference;
    /**
     * cancelPotentialWork compares this path to decide whether a pending load can stand.
     */
    public String mFilePath;

    public BitmapFromFileWorkerTask(ImageView imageView, String filePath) {
    	
        // Use a WeakReference to ensure the ImageView can be garbage collected
        mImageViewReference = new WeakReference<ImageView>(imageView);
        this.mFilePath = filePath;
    }

    // Decode image in background.
    @Override
    protected Bitmap doInBackground(Integer... params) {
		        
    	// Execute arguments are ignored and the path comes from the constructor. Returns null when
    	// the file is missing or cannot be decoded.
    	File bitmapFile = new File(mFilePath);
		Bitmap bitmapImage = null;
		if (bitmapFile.exists()) {
			bitmapImage = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
		}
		
        return bitmapImage;
    }

    // Once complete, see if ImageView is still around and set bitmap.
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null result leaves the placeholder in place.
        if (mImageViewReference != null && bitmap != null) {
            final ImageView imageView = mImageViewReference.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
    
}
