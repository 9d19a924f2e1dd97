package com.jalravan.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;

public class DefaultsImagesConstants {

	/**
	 * The numeric part of each string is a fixed literal, not read from R, so these strings and
	 * the R.drawable fields below are separate values.
	 */
	public static final String DEFAULT_URL_NOTHING_PLAYING_IMAGE_COVER =
			"android.resource://com.jalravan.allplay.application/2131165552";

	public static final String DEFAULT_URL_NOTHING_PLAYING_IMAGE_COVER_MINI =
			"android.resource://com.jalravan.allplay.application/2131165542";

	public static final String DEFAULT_URL_NOTHING_PLAYING_IMAGE_COVER_FOR_SMALL_PLAYER_IMAGE_LOADER_LIB =
			"drawable://2131165542";

    public static final String DEFAULT_URL_NOTHING_PLAYING_IMAGE_COVER_FOR_IMAGE_LOADER_LIB =
            "drawable://2131165552";

	public static final String DEFAULT_URL_PLAYLIST_CAPACITY_EXCEEDED_ICON =
			"android.resource://com.jalravan.allplay.application/2131165726";

	public static final String DEFAULT_URL_PLAYLIST_ICON_MINI =
			"android.resource://com.jalravan.allplay.application/2131165727";

	public static final String DEFAULT_URL_PLAYLIST_ICON_MINI_WHITE =
			"android.resource://com.jalravan.allplay.application/2131165728";

	public static final String DEFAULT_URL_FAVORIS_RADIO_PLAYLIST_ICON_MINI =
			"android.resource://com.jalravan.allplay.application/2131165730";

	public static final String DEFAULT_URL_FAVORIS_RADIO_PLAYLIST_ICON_MINI_WHITE =
			"android.resource://com.jalravan.allplay.application/2131165731";


    public static final String DEFAULT_URL_ALBUM_COVER =
            "android.resource://com.jalravan.allplay.application/2131165545";

    public static final String DEFAULT_URL_ALBUM_COVER_MINI =
            "android.resource://com.jalravan.allplay.application/2131165546";

	public static final String DEFAULT_URL_NO_ALBUM_COVER_SONGQUEUE_MINI =
			"android.resource://com.jalravan.allplay.application/2131165548";


    public static final int DEFAULT_NOTHING_PLAYING_IMAGE_COVER = R.drawable.nothing_playing_cover;
    public static final int DEFAULT_NOTHING_PLAYING_IMAGE_COVER_MINI = R.drawable.no_album_cover;
	/**
	 * Points at the same resource as DEFAULT_NOTHING_PLAYING_IMAGE_COVER; no separate blurred
	 * image is referenced.
	 */
	public static final int DEFAULT_NOTHING_PLAYING_IMAGE_COVER_BLURED = DEFAULT_NOTHING_PLAYING_IMAGE_COVER;
	public static final int DEFAULT_PLAYLIST_CAPACITY_EXCEEDED_ICON = R.drawable.skideev_playlist_capacity_exceeded_icon;
	public static final int DEFAULT_PLAYLIST_ICON_MINI = R.drawable.skideev_playlist_default_icon;
	public static final int DEFAULT_PLAYLIST_ICON_MINI_WHITE = R.drawable.skideev_playlist_default_icon_white;
	public static final int DEFAULT_FAVORIS_RADIO_PLAYLIST_ICON_MINI = R.drawable.skideev_playlist_radio_favoris_icon;
	public static final int DEFAULT_FAVORIS_RADIO_PLAYLIST_ICON_MINI_WHITE = R.drawable.skideev_playlist_radio_favoris_icon_white;
	public static final int DEFAULT_ALBUM_COVER = R.drawable.no_album_cover_default;
	public static final int DEFAULT_ALBUM_COVER_MINI = R.drawable.no_album_cover_default_mini;
	public static final int NO_ALBUM_COVER_MINI_SONGQUEUE = R.drawable.no_album_songqueue_mini;

	/**
	 * Evaluated once during class initialization, so CustomAllPlayApplication.mApplicationContext
	 * must already be set when this class is initialized; a null context throws here and class
	 * initialization fails.
	 */
	public static final Drawable DEFAULT_ALBUM_COVER_BLURED = getDrawable(CustomAllPlayApplication.mApplicationContext, R.drawable.no_album_cover_blured);

	// Context.getDrawable is only available from API 21
	private static Drawable getDrawable(final Context aContext, final int aResourceId)
	{
		return aContext.getResources().getDrawable(aResourceId);
	}
}
