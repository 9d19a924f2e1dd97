/*
 * Shows one page of the radio header pager: the image at the page's URL when there is one, and
 * otherwise the description text. newInstance stores the position, image URL, title and
 * description in the fragment arguments, and onCreateView reads them back, so each page must be
 * created through newInstance. When the description is shown, a layout listener tells
 * onViewPagerEllipsizeListener, together with the page position, whether the text was cut short.
 * Images load through the shared Universal Image Loader instance, with a radio drawable as
 * placeholder.
 */
package com.jalravan.airableServices;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("ValidFragment")
public class AirableRadioHeaderFragment extends Fragment {

    public static String TAG = "AirableRadioHeaderFragment";
    private static final String PAGE_POSITION = "position_key";
    private static final String PAGE_IMAGE_URL_KEY = "image_url_key";
    private static final String PAGE_RADIO_TITLE_KEY = "title_key";
    private static final String PAGE_DESCRIPTION_KEY = "description_key";
    private Activity mActivity;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mRadioOptions;
    /**
     * Set only by the two-argument constructor. A fragment built through the empty constructor, as
     * the framework does when restoring, has no listener, so it is null-checked before use.
     */
    onViewPagerEllipsizeListener mViewPagerEllipsizeListener;

    /**
     * The framework needs this constructor to recreate the fragment. It leaves the image loader
     * and the listener unset, and onCreateView handles both cases.
     */
    public AirableRadioHeaderFragment() {
    }

    @SuppressLint("ValidFragment")
    public AirableRadioHeaderFragment(Activity activity) {
        this.mActivity = activity;
        initializeImageLoader();
    }

    public AirableRadioHeaderFragment(Activity activity, onViewPagerEllipsizeListener viewPagerEllipsizeListener) {
        this.mActivity = activity;
        mViewPagerEllipsizeListener = viewPagerEllipsizeListener;
        initializeImageLoader();
    }

    public static Fragment newInstance(Activity activity, int position, AirableRadioHeaderPageItem airableRadioHeaderPageItem, onViewPagerEllipsizeListener viewPagerEllipsizeListener) {
        CustomAppLog.Log("e", TAG, "newInstance Called");

        final AirableRadioHeaderFragment airableRadioHeaderFragment = new AirableRadioHeaderFragment(activity, viewPagerEllipsizeListener);

        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_POSITION, position);
        bundle.putString(PAGE_IMAGE_URL_KEY, airableRadioHeaderPageItem.getImageURL());
        bundle.putString(PAGE_RADIO_TITLE_KEY, airableRadioHeaderPageItem.getTitle());
        bundle.putString(PAGE_DESCRIPTION_KEY, airableRadioHeaderPageItem.getDescription());
        airableRadioHeaderFragment.setArguments(bundle);

        return airableRadioHeaderFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomAppLog.Log("e", TAG, "onCreateView Called");

        // getArguments() is non-null only when arguments were set, which newInstance does.
        final int thePosition = getArguments().getInt(PAGE_POSITION);
        final String theImageUrl = getArguments().getString(PAGE_IMAGE_URL_KEY);
        getArguments().getString(PAGE_RADIO_TITLE_KEY);
        final String theDescription = getArguments().getString(PAGE_DESCRIPTION_KEY);
        View view = inflater.inflate(R.layout.skideev_airable_radio_header_fragment, container, false);
        ImageView theHeaderImage = (ImageView) view.findViewById(R.id.airable_radio_header_image);
        final TextView theHeaderDescription = (TextView) view.findViewById(R.id.airable_radio_header_description);

        // An image URL takes precedence. The description shows only when the URL is null or empty
        // and the description is not.
        if ((theImageUrl != null) && (!theImageUrl.isEmpty())) {

            theHeaderImage.setVisibility(View.VISIBLE);
            theHeaderDescription.setVisibility(View.GONE);
            // Covers fragments made through the empty constructor, which never ran
            // initializeImageLoader.
            if (mImageLoader == null) {
                initializeImageLoader();
            }

            mImageLoader.displayImage(theImageUrl, theHeaderImage, mRadioOptions);
        } else if ((theDescription != null) && (!theDescription.isEmpty())) {
            CustomAppLog.Log("i", TAG, "onCreateView theDescription " + theDescription);
            CustomAppLog.Log("i", TAG, "onCreateView theDescription " + theDescription);
            theHeaderDescription.setVisibility(View.VISIBLE);
            theHeaderDescription.setText(theDescription);

            theHeaderDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The laid-out text differs from the full description when it has been ellipsized
                    if (theHeaderDescription.getLayout() != null) {
                        boolean isEllipsized = !theHeaderDescription.getLayout().getText().toString().equals(theDescription);

                        CustomAppLog.Log("e", TAG, "Text is ellipsized: " + isEllipsized);
                        // Reports the page position so the pager side knows which page's text is
                        // cut. A global layout listener runs on every layout pass of the view
                        // tree, so this can report more than once.
                        if (mViewPagerEllipsizeListener != null)
                            mViewPagerEllipsizeListener.onEllipsizedText(thePosition, isEllipsized);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Uses the ImageLoader singleton, which Universal Image Loader requires to be initialised with
     * a configuration before displayImage. The radio drawable shows while loading, for an empty
     * URI and on failure. Images are cached in memory and on disk, EXIF orientation is applied,
     * and RGB_565 stores two bytes per pixel instead of four.
     */
    private void initializeImageLoader() {
        mImageLoader = ImageLoader.getInstance();
        mRadioOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.airable_radio)
                .showImageForEmptyUri(R.drawable.airable_radio)
                .showImageOnFail(R.drawable.airable_radio)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
