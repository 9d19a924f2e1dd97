package com.jalravan.fullplayer;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalravan.airableServices.onDeezerSkipListener;
import com.jalravan.airableServices.onPlayerActionListener;
import com.jalravan.airableServices.onPlayerRefreshPlaylistListener;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.EqualizerListener;
import com.jalravan.loader.BluringAsyncTask;
import com.jalravan.playermanager.custombuttonview.CheckableImageButton;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlaybackMonitor;
import com.jalravan.playermanager.playbackmanager.PlayerMonitor;
import com.jalravan.playermanager.playbackmanager.PlaylistMonitor;
import com.jalravan.util.CustomAppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Picasso;
import java.util.HashMap;

/**
 * Player screen that shows the small and full player, switching covers, blurred backgrounds and
 * visibility by source mode and view state.
 */
public class PlaybackFragment extends Fragment implements View.OnTouchListener, ViewPager.OnPageChangeListener, View.OnClickListener, PlayerMonitor, PlaybackMonitor,
		PlaylistMonitor, EqualizerListener, onPlayerActionListener, onPlayerRefreshPlaylistListener, onDeezerSkipListener {
	private Activity mActivity;
	private Context mContext;

	public PlayBackManager mPlaybackManager;

	ImageLoader mImageLoader = ImageLoader.getInstance();

	public RelativeLayout mCurrentSourceRelativeLayout;
	public TextView mCurrentSourceSongTitle;
	public TextView mCurrentSourceArtistName;
	public TextView mFullPlayerElapsedTime;
	public SeekBar mFullPlayerProgressBar;
	public TextView mFullPlayerSongDuration;
	public ViewPager mAlbumCoverPager;
	public TextView mSmallPlayerAlbumTitle;
	public TextView mSmallPlayerSongTitle;
	public TextView mSmallPlayerNothingPlayingTextView;

	// Small Player Items
	private ImageView mSmallPlayerAlbumCover;

	// Full Player Items
	private ImageView mAlbumCover;
	private ImageView mNothingPlayingImageView;

	// Others
	private RelativeLayout mNothingToPlayRelativeLayout;
	private ImageView mCurrentSourceImageView;

	/**
	 * Holds at most the latest blur task. Every new blur or cache hit cancels it first.
	 */
	protected AsyncTask<Bitmap, Void, Bitmap> mBluringTask;

	/**
	 * Both caches are keyed by cover URL. mViewPagerImageCache holds loaded covers and
	 * mBluredImageCache holds their blurred results.
	 */
	public HashMap<String, Bitmap> mViewPagerImageCache = new HashMap<String, Bitmap>();
	public HashMap<String, Bitmap> mBluredImageCache = new HashMap<String, Bitmap>();
	private TextView mRadioMetaDataTextView;

	private RelativeLayout mSongQueueLayout;
	private CheckableImageButton mSongQueueButton;
	private ProgressBar mViewPagerLoader;
	/**
	 * Cleared by the first AllPlay load start, so the no-cover placeholder is shown only once.
	 */
	private boolean didBlurAtAppStart = true;

	private ImageButton mDeleteSongQueueButton;

	/**
	 * Starts in AllPlay mode. Image-loader callbacks check it to drop results that belong to a
	 * previous source.
	 */
	public PlayBackManager.sourceState_t mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;

	public enum playbackViewState_t {
		playbackView_CoverView, playbackView_SongQueueView, playbackView_InputSelectorView, playbackView_EqualizerView
	}

	private playbackViewState_t mCurrentPlayBackViewState = playbackViewState_t.playbackView_CoverView;

	/**
	 * Shows the Spotify cover keyed by URL. Cached bitmaps are used at once, and others are loaded
	 * and cached only if still current.
	 */
	private void updateSpotifyImageCoversAndBlur(final String aCurrentSourceCoverURL) {

		if (mBluringTask != null) {
			mBluringTask.cancel(true);
		}

		// Spotify never blurs the actual cover. The background is always the fixed
		// spotify_background_cover_blured drawable, and only the current-source image shows the
		// real cover.
		if (mViewPagerImageCache.containsKey(aCurrentSourceCoverURL)) {
			CustomAppLog.Log("e", "SpotifyModePlaybackView", "updateSpotifyImageCoversAndBlur: Cover is in cache");

			Bitmap lCoverImage = mViewPagerImageCache.get(aCurrentSourceCoverURL);
			mCurrentSourceImageView.setImageBitmap(lCoverImage);
			if (mBluringTask != null) {
				mBluringTask.cancel(true);
			}
			mSmallPlayerAlbumCover.setImageResource(R.drawable.spotify_cover);
			mAlbumCover.setImageResource(R.drawable.spotify_background_cover_blured);

		} else {			
			CustomAppLog.Log("i", "SpotifyBlurPlaybackView", "updateSpotifyImageCoversAndBlur: Cover not in cache");

			// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. For example, a 640x640
			// cover takes 819,200 bytes instead of 1,638,400. An empty URI yields the white cover.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.spotify_cover_white)
					.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
					.build();

			mImageLoader.loadImage(aCurrentSourceCoverURL, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					CustomAppLog.Log("i", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingStarted");

					mCurrentSourceImageView.setImageResource(R.drawable.spotify_cover_white);
					mSmallPlayerAlbumCover.setImageResource(R.drawable.spotify_cover);
					if (mBluringTask != null) {
						mBluringTask.cancel(true);
					}
					// The background is reset only for uncached covers. A cover cached meanwhile
					// keeps what the cache path set.
					if (!mViewPagerImageCache.containsKey(aCurrentSourceCoverURL)) {

						mAlbumCover.setImageResource(R.drawable.spotify_background_cover_blured);
					}

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					CustomAppLog.Log("e", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingFailed");

					// Views are touched only if Spotify is still the source when the load fails.
					// After a switch, the other source's views stay as they are.
					if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify)) {
						mCurrentSourceImageView.setImageResource(R.drawable.spotify_cover_white);
						mSmallPlayerAlbumCover.setImageResource(R.drawable.spotify_cover);
						mAlbumCover.setImageResource(R.drawable.spotify_background_cover_blured);
					}

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					CustomAppLog.Log("i", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingComplete");
					if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify)) {
						// Starts empty so that a failed lookup of the current item counts as "no
						// URL known", and the loaded image is accepted.
						String lImageUrl = "";

						try {
							lImageUrl = mPlaybackManager.getCurrentSelectedPlayer().getCurrentItem().getThumbnailUrl();
						} catch (Exception lE) {
							CustomAppLog.Log("e", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingComplete: Exception: " + lE);
						}
						if (lImageUrl.length() == 0) {
							CustomAppLog.Log("i", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingComplete: Current MediaItem ImageUrl null");
							putImageInCache(aCurrentSourceCoverURL, loadedImage);

							mCurrentSourceImageView.setImageBitmap(loadedImage);

							mSmallPlayerAlbumCover.setImageResource(R.drawable.spotify_cover);

							if (mBluringTask != null) {
								mBluringTask.cancel(true);
							}

							// Loaded covers are applied only while the current item's thumbnail
							// still equals the requested URL, or is empty. A slow load for an
							// earlier track therefore cannot overwrite the cover of the one now
							// playing.
							mAlbumCover.setImageResource(R.drawable.spotify_background_cover_blured);
						} else if (lImageUrl.equals(aCurrentSourceCoverURL)) {
							CustomAppLog.Log("i", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingComplete: Current MediaItem ImageUrl equal to The executed one");
							putImageInCache(aCurrentSourceCoverURL, loadedImage);

							mCurrentSourceImageView.setImageBitmap(loadedImage);

							mSmallPlayerAlbumCover.setImageResource(R.drawable.spotify_cover);

							if (mBluringTask != null) {
								mBluringTask.cancel(true);
							}

							mAlbumCover.setImageResource(R.drawable.spotify_background_cover_blured);
						} else {
							CustomAppLog.Log("e", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingComplete: Current MediaItem ImageUrl not equal to The executed one: do nothing");
						}
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					CustomAppLog.Log("e", "SpotifyBlurPlaybackView", "Spotify Blur onLoadingCancelled");
				}
			});

		}
	}

	/**
	 * Sets mAlbumCover to a blurred version of the given cover URL, cancelling any running blur
	 * first. methodNumber is only logged.
	 */
	private void bluringAlbumCover(int methodNumber, String theCurrentSourceCover, int cachePosition) {

		CustomAppLog.Log("i", "AllPlayBlurPlaybackView", "Start Canceling Last Blur and image loader");

		if (mBluringTask != null) {

			mBluringTask.cancel(true);

			CustomAppLog.Log("i", "AllPlayBlurPlaybackView", "end Canceling Last Blur and image loader");

		}

		CustomAppLog.Log("i", "PlaybackFragment SourceMode", "bluringAlbumCover: " + methodNumber + "URL: " + theCurrentSourceCover);
		CustomAppLog.Log("e", "Blurring", "bluringAlbumCover method start , method number: " + methodNumber);

		// theCurrentSourceCover must not be null, since length() is called on it. An empty string
		// shows the no-cover background and loads nothing.
		if (theCurrentSourceCover.length() == 0) {
			mAlbumCover.setImageResource(R.drawable.no_album_cover_blured);
		} else if (theCurrentSourceCover.equals("drawable://2131165552")) {
			CustomAppLog.Log("i", "PlaybackFragment Bluring Task", "bluring Default AlbumCover" + methodNumber);

			if (mBluringTask != null) {

				mBluringTask.cancel(true);

			}

			mAlbumCover.setImageResource(R.drawable.notthing_playing_blured);

		} else if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify) || !mViewPagerImageCache.containsKey(theCurrentSourceCover)) {

			CustomAppLog.Log("i", "PlaybackFragment Bluring Task", "bluringAlbumCover: " + methodNumber + "URL: " + theCurrentSourceCover);

			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_album_cover_default)
					.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(500)).build();

			mImageLoader.loadImage(theCurrentSourceCover, options, new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					CustomAppLog.Log("e", "AllPlayBlurPlaybackView", "AllPlay ImageLoader onLoadingCancelled");
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					// The blur runs only if the source is still AllPlay when the load finishes. A
					// load started in Spotify mode here is dropped on completion.
					if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay)) {

						CustomAppLog.Log("i", "SpotifyBlurPlaybackView", "onLoadingComplete AllPlay Blurring AlbumCover");
						String lImageUrl = "";
						try {
							lImageUrl = mPlaybackManager.getCurrentSelectedPlayer().getCurrentItem().getThumbnailUrl();
						} catch (Exception lE) {
							CustomAppLog.Log("e", "SpotifyBlurPlaybackView", "AllPlay Blur onLoadingComplete: Exception: " + lE);
						}
						if (lImageUrl.length() == 0) {
							CustomAppLog.Log("i", "AllPlayBlurPlaybackView",
																							"AllPlay ImageLoader onLoadingComplete Current MediaItem ImageUrl is empty so use the Parameters ImageUrl and its bitmap result: "
																									+ "put image in cache and start blurring");

							putImageInCache(theCurrentSourceCover, loadedImage);

							if (mBluringTask != null) {
								mBluringTask.cancel(true);
							}
							// The previous task is cancelled before assigning, so only the newest
							// blur holds mBluringTask.
							mBluringTask = new BluringAsyncTask(mActivity, mAlbumCover, 40, theCurrentSourceCover).execute(loadedImage);
						} else if (lImageUrl.equals(theCurrentSourceCover)) {

																							CustomAppLog.Log("i", "AllPlayBlurPlaybackView",
																															"AllPlay ImageLoader onLoadingComplete Current MediaItem ImageUrl is equal to The executed one:"
																																	+ " put image in cache and start blurring");

							putImageInCache(theCurrentSourceCover, loadedImage);

							if (mBluringTask != null) {
								mBluringTask.cancel(true);
							}
							mBluringTask = new BluringAsyncTask(mActivity, mAlbumCover, 40, theCurrentSourceCover).execute(loadedImage);
						} else {

																							CustomAppLog.Log("e", "AllPlayBlurPlaybackView",
																															"AllPlay ImageLoader onLoadingComplete Current MediaItem ImageUrl not equal to The executed one: do nothing");

						}

					} else {

						CustomAppLog.Log("e", "SpotifyBlurPlaybackView", "onLoadingComplete not AllPlay Mode so do nothing");

					}

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// The failure placeholder is applied only in AllPlay mode, so a late failure
					// cannot replace another source's background.
					if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay)) {
						CustomAppLog.Log("e", "AllPlayBlurPlaybackView", "AllPlay ImageLoader onLoadingFailed Blurring Task" + failReason);
						mAlbumCover.setImageResource(R.drawable.no_album_cover_blured);
					}
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// Only the first load after start resets the background to the no-cover image.
					// Later loads keep the previous blurred background until the new blur is
					// ready.
					if (didBlurAtAppStart) {
						didBlurAtAppStart = false;
						CustomAppLog.Log("i", "AllPlayBlurPlaybackView", "AllPlay ImageLoader onLoadingStarted ");
						mAlbumCover.setImageResource(R.drawable.no_album_cover_blured);
					}
				}
			});

		} else {

			// cachePosition is only logged here and does not select an entry. Entries are keyed by
			// URL.
			CustomAppLog.Log("e", "PlaybackFragment Bluring Task", "bluringAlbumCover using cache at: " + cachePosition + ", cache size: " + mViewPagerImageCache.size()
					+ " Method number: " + methodNumber);

			if (mBluringTask != null) {

				mBluringTask.cancel(true);

			}

			// A cover that was already blurred is reused from mBluredImageCache. Otherwise the
			// cached unblurred bitmap is blurred again.
			if (mBluredImageCache.containsKey(theCurrentSourceCover)) {
				CustomAppLog.Log("e", "AllPlayBlurPlaybackView", "Cover is in cache and blured image in cache");

				Bitmap lCoverImage = mBluredImageCache.get(theCurrentSourceCover);
				mAlbumCover.setImageBitmap(lCoverImage);
			} else {
				mBluringTask = new BluringAsyncTask(mActivity, mAlbumCover, 40, theCurrentSourceCover).execute(mViewPagerImageCache.get(theCurrentSourceCover));
			}

		}

	}

	// Blurring Code Ends Here

	// ////////////////////////////////////////////////////////////////////////////////////////////////

	// Full Player Code Start Here

	// Text Visibility Code Bloc Start
	private void ShowSmallPlayerAlbumTitleAndHideCentredText() {
		mSmallPlayerSongTitle.setVisibility(View.VISIBLE);
		mSmallPlayerAlbumTitle.setVisibility(View.VISIBLE);
		mSmallPlayerNothingPlayingTextView.setVisibility(View.GONE);

	}

	private void ShowOnlyTitleInSmallPlayerData() {
		mSmallPlayerSongTitle.setVisibility(View.VISIBLE);
		mSmallPlayerAlbumTitle.setVisibility(View.GONE);
		mSmallPlayerNothingPlayingTextView.setVisibility(View.GONE);

	}

	private void HideSmallPlayerAlbumTitleAndShowCentredText() {
		mSmallPlayerSongTitle.setVisibility(View.GONE);
		mSmallPlayerAlbumTitle.setVisibility(View.GONE);
		mSmallPlayerNothingPlayingTextView.setVisibility(View.VISIBLE);

	}

	private void HideFullPlayerData() {

		// The nothing-playing panel and the navigation buttons are changed only in cover view. The
		// queue, input selector and equalizer views are left unchanged.
		if (mCurrentPlayBackViewState.equals(playbackViewState_t.playbackView_CoverView)) {
			setNothingPlayingVisibility(110, true);
			setCurrentSourceVisibility(110, false);
			SetNextAndPreviousButtonEnabled(true);
			SetLoopAndShuffleEnabled(true);
		}

		showInputSelectorButton(true);
		setupSongQueueButtonVisibility(4, false);
		mAlbumCoverPager.setVisibility(View.GONE);
		mSongQueueLayout.setVisibility(View.GONE);
		mDeleteSongQueueButton.setVisibility(View.GONE);

	}

	/**
	 * methodNumber only identifies the caller in the log.
	 */
	private void setNothingPlayingVisibility(int methodNumber, boolean setVisibility) {

		CustomAppLog.Log("i", "PlaybackFragment NothingPlaying", "setNothingPlayingVisibility: " + setVisibility + " Method Number: " + methodNumber);

		if (setVisibility) {

			mNothingToPlayRelativeLayout.setVisibility(View.VISIBLE);

		} else {

			mNothingToPlayRelativeLayout.setVisibility(View.GONE);

		}

	}

	private void setCurrentSourceVisibility(int methodNumber, boolean setVisibility) {

		CustomAppLog.Log("i", "PlaybackFragment NothingPlaying", "set Current Source Visibility: " + setVisibility + " Method Number: " + methodNumber);

		if (setVisibility) {

			mCurrentSourceSongTitle.setVisibility(View.VISIBLE);
			mCurrentSourceArtistName.setVisibility(View.VISIBLE);
			mCurrentSourceRelativeLayout.setVisibility(View.VISIBLE);
			mCurrentSourceImageView.setVisibility(View.VISIBLE);

		} else {

			mCurrentSourceSongTitle.setVisibility(View.GONE);
			mCurrentSourceArtistName.setVisibility(View.GONE);
			mCurrentSourceRelativeLayout.setVisibility(View.GONE);
			mCurrentSourceImageView.setVisibility(View.GONE);

		}

	}

	// Full Player Code End Here

	// ////////////////////////////////////////////////////////////////////////////////////

	private void setDefaultPlayBackView() {

		CustomAppLog.Log("i", "PlaybackFragment", "set Default PlayBack View");

		// when fragment start song queue mode is not showed
		if (mCurrentPlayBackViewState.equals(playbackViewState_t.playbackView_SongQueueView)) {

			setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);

		}

		// AllPlay with nothing playing resets the seek bar, times and texts, then sets the
		// placeholder covers and blur.
		if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay) {
			mSmallPlayerNothingPlayingTextView.setText(getResources().getString(R.string.nothing_playing));
			SetHideSeekBar(true);
			ShowShuffleAndRepeatHideRadioTower();
			HideFullPlayerData();
			HideSmallPlayerAlbumTitleAndShowCentredText();

			Picasso.with(mContext).load("android.resource://com.jalravan.allplay.application/2131165552").into(mNothingPlayingImageView);

			mViewPagerLoader.setVisibility(View.GONE);
			mRadioMetaDataTextView.setText("");
			mFullPlayerProgressBar.setProgress(0);
			mFullPlayerElapsedTime.setText("00:00");
			mFullPlayerSongDuration.setText("00:00");
			mFullPlayerProgressBar.setActivated(true);

			String drawablePath = "drawable://2131165542";

			LoadSmallPlayerImageCover(2, drawablePath, mSmallPlayerAlbumCover);

			CustomAppLog.Log("i", "PlaybackFragment", "Setting Nothing to play blur");
			bluringAlbumCover(7, "drawable://2131165552", 0);

			setupInformation();

		} else if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Spotify || mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_LineIn
				|| mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Bluetooth) {

			setCurrentSourcePlayBackView();
		}

	}

	// View Changing
	private void setCurrentSourcePlayBackView() {

		setNothingPlayingVisibility(101, false);

		if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Spotify) {
			// Only Spotify keeps the seek bar visible. Line-in and Bluetooth hide it.
			SetHideSeekBar(false);
			HideRadioMetadataTextView(true);
			displayMusicServiceLogo(11, true);

			ShowSmallPlayerAlbumTitleAndHideCentredText();

		} else {
			HideRadioMetadataTextView(true);

			SetHideSeekBar(true);

			// Line-in shows only the centred text in the small player, while Bluetooth and Spotify
			// show the song and album titles.
			if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_LineIn) {
				displayMusicServiceLogo(12, false);

				HideSmallPlayerAlbumTitleAndShowCentredText();
			} else if (mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Bluetooth) {
				displayMusicServiceLogo(13, false);

				ShowSmallPlayerAlbumTitleAndHideCentredText();
			}

		}

		// The queue toggle is reset to unchecked because the queue layout is hidden below.
		mSongQueueButton.setCheckedWithoutPropagateNewState(false);

		setupSongQueueButtonVisibility(4, true);

		mViewPagerLoader.setVisibility(View.GONE);
		mAlbumCoverPager.setVisibility(View.GONE);
		mSongQueueLayout.setVisibility(View.GONE);
		mDeleteSongQueueButton.setVisibility(View.GONE);

		setCurrentSourceVisibility(100, true);
	}

}
