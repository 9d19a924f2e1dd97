/*
 * Builds one header page of the album pager from values kept in its arguments bundle, so a page
 * the framework recreates still shows its content. newInstance copies a page item into the bundle,
 * and onCreateView reads it back to show either the artwork alone or the artist, release date and
 * description. A tap on the artist starts a dynamic Airable request in SkideevActivity's current
 * content fragment. After layout, whether the description is cut short is reported to the pager's
 * listener together with the page position.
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

import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One header page of the album view pager: the artwork when an image URL is present, otherwise
 * the artist (a tap opens it when its URL is known), the release date and the description.
 */
@SuppressLint("ValidFragment")
public class AirableAlbumHeaderFragment extends Fragment {

    public static String TAG = "AirableAlbumHeaderFragment";
    /**
     * Bundle keys: one for each field of the page item, plus the page position that goes with the
     * ellipsis report.
     */
    private static final String PAGE_POSITION = "position_key";
    private static final String PAGE_IMAGE_URL_KEY = "image_url_key";
    private static final String PAGE_ARTIST_TITLE_KEY = "artist_title_key";
    private static final String PAGE_ARTIST_URL_KEY = "artist_url_key";
    private static final String PAGE_RELEASE_DATE_KEY = "release_date_key";
    private static final String PAGE_DESCRIPTION_KEY = "description_key";
    /**
     * Set only by the two-argument constructor, so it is null after the framework has recreated
     * the fragment.
     */
    private Activity mActivity;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mAlbumOptions;
    onViewPagerEllipsizeListener mViewPagerEllipsizeListener;

    /**
     * Used when the framework recreates the fragment; only the arguments bundle survives.
     */
    public AirableAlbumHeaderFragment() {
    }

    public AirableAlbumHeaderFragment(Activity activity, onViewPagerEllipsizeListener viewPagerEllipsizeListener) {
        this.mActivity = activity;
        mViewPagerEllipsizeListener = viewPagerEllipsizeListener;
        // The image loader is prepared here for the normal path; onCreateView prepares it again
        // when the no-argument constructor left it null.
        initializeImageLoader();
    }

    /**
     * Null fields of the page item are stored as null, and onCreateView treats them like empty
     * strings.
     */
    public static Fragment newInstance(Activity activity, int position, AirableAlbumHeaderPageItem anAlbumHeaderPageItem, onViewPagerEllipsizeListener viewPagerEllipsizeListener) {
        final AirableAlbumHeaderFragment theFragment = new AirableAlbumHeaderFragment(activity, viewPagerEllipsizeListener);

        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_POSITION, position);
        bundle.putString(PAGE_IMAGE_URL_KEY, anAlbumHeaderPageItem.getImageURL());
        bundle.putString(PAGE_ARTIST_TITLE_KEY, anAlbumHeaderPageItem.getArtistTitle());
        bundle.putString(PAGE_ARTIST_URL_KEY, anAlbumHeaderPageItem.getArtistURL());
        bundle.putString(PAGE_RELEASE_DATE_KEY, anAlbumHeaderPageItem.getReleaseDate());
        bundle.putString(PAGE_DESCRIPTION_KEY, anAlbumHeaderPageItem.getDescription());
        theFragment.setArguments(bundle);

        return theFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomAppLog.Log("e", TAG, "onCreateView Called");

        // The arguments exist only when the fragment came from newInstance or was restored from
        // its saved state.
        final int thePosition = getArguments().getInt(PAGE_POSITION);
        final String theImageUrl = getArguments().getString(PAGE_IMAGE_URL_KEY);
        final String theArtistTitle = getArguments().getString(PAGE_ARTIST_TITLE_KEY);
        final String theArtistUrl = getArguments().getString(PAGE_ARTIST_URL_KEY);
        final String theReleaseDate = getArguments().getString(PAGE_RELEASE_DATE_KEY);
        final String theDescription = getArguments().getString(PAGE_DESCRIPTION_KEY);
        View view = inflater.inflate(R.layout.skideev_airable_album_header_fragment, container, false);
        ImageView theHeaderImage = (ImageView) view.findViewById(R.id.airable_album_header_image);
        TextView theHeaderArtist = (TextView) view.findViewById(R.id.airable_album_header_artist);
        TextView theHeaderReleaseDate = (TextView) view.findViewById(R.id.airable_album_header_release_date);
        final TextView theHeaderDescription = (TextView) view.findViewById(R.id.airable_album_header_description);

        // The image takes precedence: the artwork page shows nothing else.
        if (isNotEmpty(theImageUrl)) {
            theHeaderImage.setVisibility(View.VISIBLE);
            // Null when the framework built the fragment through the no-argument constructor.
            if (mImageLoader == null) {
                initializeImageLoader();
            }
            mImageLoader.displayImage(theImageUrl, theHeaderImage, mAlbumOptions);
            // The artist, release date and description views are left as the layout inflates them.
            return view;
        }

        if (isNotEmpty(theArtistTitle)) {
            theHeaderArtist.setVisibility(View.VISIBLE);
            theHeaderArtist.setText(theArtistTitle);
        }
        if (isNotEmpty(theArtistUrl)) {
            theHeaderArtist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Falls back to the hosting activity when the constructor's activity was lost
                    // on recreation; the cast below expects a SkideevActivity either way.
                    Activity theActivity = (mActivity != null) ? mActivity : getActivity();
                    CustomAppLog.Log("i", TAG, "open the artist " + theArtistUrl);
                    // The loader dialog is shown before the request is sent.
                    CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                    AirableRequestManager.dynamicRequest(((SkideevActivity) theActivity).mCurrentContentFragmentTag, theArtistUrl, true, null);
                }
            });
        }
        if (isNotEmpty(theReleaseDate)) {
            theHeaderReleaseDate.setVisibility(View.VISIBLE);
            // The date string is put into the localized release-date format string.
            theHeaderReleaseDate.setText(getResources().getString(R.string.airable_album_header_release_date, theReleaseDate));
        }
        if (isNotEmpty(theDescription)) {
            theHeaderDescription.setVisibility(View.VISIBLE);
            theHeaderDescription.setText(theDescription);

            // Ellipsizing is only known after layout; it is reported for this page's position.
            theHeaderDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (theHeaderDescription.getLayout() != null) {
                        // The text counts as ellipsized when the laid-out text differs from the
                        // full description. The layout listener is never removed, so this is
                        // reported again on every later layout pass.
                        boolean isEllipsized = !theHeaderDescription.getLayout().getText().toString().equals(theDescription);
                        // The listener is null on a recreated fragment.
                        if (mViewPagerEllipsizeListener != null)
                            mViewPagerEllipsizeListener.onEllipsizedText(thePosition, isEllipsized);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Both null and "" count as empty, so a page item may use either one for an unused field.
     */
    private static boolean isNotEmpty(String aText) {
        return (aText != null) && !aText.isEmpty();
    }

    private void initializeImageLoader() {
        mImageLoader = ImageLoader.getInstance();
        // The placeholder album image shows while loading, for an empty URL and on failure. Images
        // are cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
        mAlbumOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_album_256x256)
                .showImageForEmptyUri(R.drawable.no_album_256x256)
                .showImageOnFail(R.drawable.no_album_256x256)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
