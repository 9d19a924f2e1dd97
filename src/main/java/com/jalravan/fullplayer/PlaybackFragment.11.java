package com.jalravan.fullplayer;
import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.onDeezerSkipListener;
import com.jalravan.airableServices.onPlayerActionListener;
import com.jalravan.airableServices.onPlayerRefreshPlaylistListener;
import com.jalravan.albumcover.viewpager.AlbumCoverViewPagerAdapter;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.CustomServiceDevice;
import com.jalravan.customservices.EqualizerListener;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.playermanager.custombuttonview.CheckableImageButton;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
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
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.PlaylistData;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;
import com.qualcomm.qce.allplay.controllersdk.Zone;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PlaybackFragment extends Fragment implements
		View.OnTouchListener, ViewPager.OnPageChangeListener,
		View.OnClickListener, PlayerMonitor, PlaybackMonitor, PlaylistMonitor,
		EqualizerListener, onPlayerActionListener,
		onPlayerRefreshPlaylistListener, onDeezerSkipListener {
	private Activity mActivity;

	private CheckableImageButton mSongQueueButton;
	
	private SongQueueFragment mSongQueueFragment;

	public PlayBackManager mPlaybackManager;
	private ImageView mSmallPlayerAlbumCover;
	
	public ViewPager mAlbumCoverPager;

	ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * Keyed by cover URL and capped at 51 entries with random eviction.
	 */
	public HashMap<String, Bitmap> mViewPagerImageCache = new HashMap<String, Bitmap>();
	/**
	 * Capped at 10 entries with random eviction.
	 */
	public HashMap<String, Bitmap> mBluredImageCache = new HashMap<String, Bitmap>();

	/**
	 * The last accepted pager position. Deezer rules snap back to it when they reject a swipe.
	 */
	private int mViewPagerLastPosition;

	/**
	 * Most cover and cache paths act only in AllPlay mode, and Spotify mode bypasses the image
	 * cache.
	 */
	public PlayBackManager.sourceState_t mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;


	public enum playbackViewState_t {
		playbackView_CoverView,
		playbackView_SongQueueView,
		playbackView_InputSelectorView,
		playbackView_EqualizerView
	}

	private playbackViewState_t mCurrentPlayBackViewState = playbackViewState_t.playbackView_CoverView;
	/**
	 * Tells user swipes apart from page changes made by code in onPageSelected.
	 */
	private boolean mUserScrollChange;
	public void checkCustomService()
	{
		try {
			if (mPlaybackManager != null) {
				PlayBackManagerPlayer currentSelectedPlayer = mPlaybackManager
						.getCurrentSelectedPlayer();
				// For a single player, a missing device or an empty equalizer list restarts the
				// custom service. For several players, only a present device with an empty list
				// triggers it, and missing devices are skipped.
				if (currentSelectedPlayer != null && currentSelectedPlayer.getZone() != null && currentSelectedPlayer.getZone().getPlayers() != null) {
					Zone theZone = currentSelectedPlayer.getZone();
					if (theZone != null) {
						List<Player> thePlayerList = theZone.getPlayers();
						if (thePlayerList.size() == 1) {
							Player thePlayer = thePlayerList.get(0);

							String theID = thePlayer.getID();
							
							CustomServiceDevice theCustomServiceDevice = mPlaybackManager
									.getmCustomServiceClient()
									.getCustomServiceDevice(theID);

							if (theCustomServiceDevice != null) {
								if (theCustomServiceDevice.getmEqualizerList()
										.isEmpty()) {
									// Equalizer List empty => cancel SDK and
									// start again
									mPlaybackManager.disconnectCustomService();
									mPlaybackManager.startCustomService();
								}
							} else {
								// No Custom Device => cancel SDK and
								// start again
								mPlaybackManager.disconnectCustomService();
								mPlaybackManager.startCustomService();
							}
						} else if (thePlayerList.size() > 1) {

							for (int index = 0; index < thePlayerList.size(); index++) {
								String theID = thePlayerList.get(index).getID();
								CustomServiceDevice theCustomServiceDevice = mPlaybackManager
										.getmCustomServiceClient()
										.getCustomServiceDevice(theID);

								if (theCustomServiceDevice != null) {
									if (theCustomServiceDevice
											.getmEqualizerList().isEmpty()) {
										// Equalizer List empty => cancel SDK
										// and start again
										mPlaybackManager
												.disconnectCustomService();
										mPlaybackManager.startCustomService();
										// The break keeps the restart to at most once per check.
										break;
									}
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			CustomAppLog.Log("e", "PlaybackFragment_Equalizer",
					"Checking if Equalizer available exception "+e);	

			// Any exception while checking also restarts the custom service, if a manager exists.
			if (mPlaybackManager != null) {
				mPlaybackManager.disconnectCustomService();
				mPlaybackManager.startCustomService();
			}
		}
	}

	/*
	 * FUNCTION: Called when a player is selected.
	 */
	@Override
	public void onPlayerSelected(int playerIndex) {
		CustomAppLog.Log("i", "PlaybackFragment", "onPlayerSelected: "
				+ playerIndex);

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (getActivity() instanceof SkideevActivity) {

					if (mPlaybackManager != null) {
						PlayBackManagerPlayer theCurrentSelectedPlayer = mPlaybackManager
								.getCurrentSelectedPlayer();

						// After new player selected, we have to refresh
						// playlist
						if (theCurrentSelectedPlayer != null
								&& theCurrentSelectedPlayer.getZone() != null) {

							setupPlaylistMonitor();

							clearErrorArray();

							try {
								// One null placeholder per zone playlist track, so the pager gets
								// a page for every track before the real items arrive.
								ArrayList<MediaItem> theItems = new ArrayList<MediaItem>();

								for (int index = 0; index < theCurrentSelectedPlayer
										.getZone().getPlaylist().size(); index++) {
									theItems.add(null);
								}

								// The list is set before the adapter is notified, so the pager's
								// count matches the new zone.
								mPlaybackManager.setmSongList(theItems);

								notifyViewPagerDataSetchanged();

								PlayBackManagerPlayer theTheCurrentSelectedPlayer = mPlaybackManager
										.getCurrentSelectedPlayer();
								if (theTheCurrentSelectedPlayer != null) {
									int thePlayingIndex = getIndexPlaying(theTheCurrentSelectedPlayer);
									theTheCurrentSelectedPlayer
											.requestPlaylist(23, thePlayingIndex);
								}

							} catch (Exception e) {
								CustomAppLog.Log("e", "PlaybackFragment",
										"onPlayerSelected Try Catch exception"+e);
							}

						}

						if (theCurrentSelectedPlayer != null) {
							try {
								ShuffleMode theShuffleMode = theCurrentSelectedPlayer
										.getShuffleMode();
								if (theShuffleMode != null) {
									settingShuffleButton(theShuffleMode);
								}
							} catch (Exception e) {
								CustomAppLog.Log("e", "PlaybackFragment",
										"getShuffleMode exception"+e);
							}


						}
					}

					if (mPlaybackManager != null) {
						PlayBackManagerPlayer theCurrentSelectedPlayer = mPlaybackManager
								.getCurrentSelectedPlayer();
						if (theCurrentSelectedPlayer != null) {
							LoopMode theLoopMode = theCurrentSelectedPlayer
									.getLoopMode();
							if (theLoopMode != null) {
								settingLoopButton(theLoopMode);
							}
						}
					}

					if (mPlaybackManager != null) {
						PlayBackManagerPlayer theCurrentSelectedPlayer = mPlaybackManager
								.getCurrentSelectedPlayer();
						if (theCurrentSelectedPlayer != null
								&& theCurrentSelectedPlayer.getZone() != null) {
							try {
								setupPlayerStateView(2, theCurrentSelectedPlayer
										.getZone().getPlayerState());
							} catch (Exception e) {
								CustomAppLog.Log("e", "PlaybackFragment",
										"getPlayerState exception"+e);
							}

						}

						// Checking Equalizer available
						try {
							// The equalizer is enabled if any player in the zone has a custom
							// service device with a non-empty equalizer list. Otherwise it is
							// disabled and the view returns to cover view, so the equalizer view
							// never stays open without an equalizer.
							if (theCurrentSelectedPlayer != null && theCurrentSelectedPlayer.getZone() != null && theCurrentSelectedPlayer.getZone().getPlayers() != null) {
								Zone theZone = theCurrentSelectedPlayer.getZone();
								if (theZone != null) {
									List<Player> thePlayerList = theZone
											.getPlayers();
		
									if (thePlayerList.size() == 1) {
										Player thePlayer = thePlayerList.get(0);

										String theID = thePlayer.getID();
										CustomServiceDevice theCustomServiceDevice = mPlaybackManager
												.getmCustomServiceClient()
												.getCustomServiceDevice(theID);

										if (theCustomServiceDevice != null) {
											if (theCustomServiceDevice
													.getmEqualizerList().size() > 0) {
												// Set Equalizer Button Enable
												setEqualizerAvailable(true);
											} else {
												// Disable Equalizer button
												setEqualizerAvailable(false);
												setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
											}
										} else {
											// Disable Equalizer button
											setEqualizerAvailable(false);
											setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
										}
									} else if (thePlayerList.size() > 1) {
		
										for (int index = 0; index < thePlayerList
												.size(); index++) {
											String theID = thePlayerList.get(
													index).getID();
											CustomServiceDevice theCustomServiceDevice = mPlaybackManager
													.getmCustomServiceClient()
													.getCustomServiceDevice(
															theID);
		
											if (theCustomServiceDevice != null) {
												if (theCustomServiceDevice
														.getmEqualizerList()
														.size() > 0) {
													// Set Equalizer Button Enable
													setEqualizerAvailable(true);
													break;
												} else {
													// Get next custom service
													// device
													if (index == thePlayerList
															.size() - 1) {
														// Disable Equalizer
														// button
														setEqualizerAvailable(false);
														setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
														break;
													}
												}
											} else {
												if (index == thePlayerList.size() - 1) {
													// Disable Equalizer button
													setEqualizerAvailable(false);
													setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
													break;
												}
												// Get next custom service device
											}
										}
									}
								}							
							}

						} catch (Exception e) {
							CustomAppLog.Log("e", "PlaybackFragment_Equalizer",
									"Checking if Equalizer available exception "+e);
							// Any failure while checking counts as no equalizer.
							setEqualizerAvailable(false);
							setmCurrentPlayBackViewState(playbackViewState_t.playbackView_CoverView);
						}
					}
				}
			}
		});

	}

	private void ViewPagerSetItem(int aCursor, int aTrackPosition) {

		CustomAppLog.Log("i", "PlaybackFragment ViewPager", "ViewPagerSetItem: "+ aCursor+" ,track position: "+aTrackPosition);
		AlbumCoverViewPagerAdapter theAlbumCoverViewPagerAdapter = (AlbumCoverViewPagerAdapter) mAlbumCoverPager
				.getAdapter();

		if (theAlbumCoverViewPagerAdapter != null) {
			// The adapter is notified before setCurrentItem so the pager knows the current page
			// count. Without that, the target position may be out of range. The move is made
			// without animation.
			theAlbumCoverViewPagerAdapter.notifyDataSetChanged();
		}

		mAlbumCoverPager.setCurrentItem(aTrackPosition, false);

	}

	/*
	 * FUNCTION:Scroll RecyclerView to aPosition
	 */

	private void RecyclerViewScrollToItem(int aCaller, int aPosition) {
		// Does nothing until the song queue fragment and its recycler view exist.
		if (mSongQueueFragment != null && mSongQueueFragment.mSongQueueRecyclerView != null) {
			mSongQueueFragment.mSongQueueRecyclerView.scrollToPosition(aPosition);
		}
	}

	/*
	 * FUNCTION: Called when User Swipe View Page by ViewPager. ------> User
	 * scroll view pager
	 */

	@Override
	public void onPageSelected(int position) {

		PlayBackManagerPlayer theCurrentSelectedPlayer = mPlaybackManager
				.getCurrentSelectedPlayer();

		if (theCurrentSelectedPlayer != null) {
			// A swipe by the user plays the selected track. A page change made by code only
			// refreshes the cover, the blur and the small player.
			if (mUserScrollChange) {
				CustomAppLog.Log("i", "PlaybackFragment_deezer", "--> onPageSelected position: " +
						position);
				CustomAppLog.Log("e", "PlaybackFragment_deezer", "--> onPageSelected last position: " +
						mViewPagerLastPosition);

				if (isDeezerFlow(true)) {
					// Only our own song queue may be scrolled
					if (!isSongQueueMine()) {
						// Snapping back calls onPageSelected again. The early return leaves
						// mViewPagerLastPosition unchanged, so the rejected page is never
						// recorded.
						mAlbumCoverPager.setCurrentItem(mViewPagerLastPosition);
						return;
					} else {
						//If forward follow i need to check data
						if (position > mViewPagerLastPosition) {
							//If ok playing new index
							if (theCurrentSelectedPlayer.getPlaylistUserData() != null) {
								PersistentUserInfo theUserInfo = new PersistentUserInfo(mActivity);
								Integer theSavedDeezerSkipAvailable = theUserInfo.getDeezerSkipInfo().getAvailable();

								Integer theSkipAvailable = theCurrentSelectedPlayer.getPlaylistUserData().getDeezerSkipAvailable();
								CustomAppLog.Log("i", "PlaybackFragment_deezer_skip", "---> onPageSelected theSkipAvailable: " +
										theCurrentSelectedPlayer.getPlaylistUserData().getDeezerSkipAvailable());
								CustomAppLog.Log("i", "PlaybackFragment_deezer_skip", "---> onPageSelected theSavedDeezerSkipAvailable: " + 
										theSavedDeezerSkipAvailable);
								// -1 means no skip count has been saved, so the count from the
								// player's playlist user data is used instead.
								if (theSavedDeezerSkipAvailable == -1) {
									theSavedDeezerSkipAvailable = theSkipAvailable;
								}

								// More than 0 lets the swipe play the new page. Exactly 0 snaps
								// back and shows the popup. Any other negative value plays with no
								// limit.
								if (theSavedDeezerSkipAvailable > 0) {

									//Update request play
									requestForDeezerSkip(false);

									cancelPlayingFromViewPagerHandler();
									startmPlayingFromViewPagerHandler(position);
								} else 

									if (theSavedDeezerSkipAvailable == 0) {
										//Update 
										mAlbumCoverPager.setCurrentItem(mViewPagerLastPosition);

										requestForDeezerSkip(true);
										//Display message fail
										displayDeezerSkipPopUp();
										return;
									} else {
										// Skips are not limited here because the count is negative
										// but not -1.
										cancelPlayingFromViewPagerHandler();
										startmPlayingFromViewPagerHandler(position);
									}
							}
						} else{
							//Back slide is not allowed
							mAlbumCoverPager.setCurrentItem(mViewPagerLastPosition);
							return;
						}	
					}

				} else {
					cancelPlayingFromViewPagerHandler();
					startmPlayingFromViewPagerHandler(position);
				}

			} else {
				String theCoverUrl = "";

				// Song list entries can be null placeholders. The cover URL then stays empty, and
				// LoadSmallPlayerImageCover shows the mini placeholder for it.
				if (mPlaybackManager.getmSongList().get(position) != null)
				{
					theCoverUrl = mPlaybackManager.getmSongList().get(position).getThumbnailUrl();
				}

				if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay))
				{
					bluringAlbumCover(101, theCoverUrl, position);
				}

				LoadSmallPlayerImageCover(3, theCoverUrl,
						mSmallPlayerAlbumCover);
				setSmallPlayerTextView(mPlaybackManager.getmSongList().get(position), PlayBackManager.sourceState_t.sourceState_AllPlay);

				notifyingFocusedItemChanged();

				if ((mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay) && !mSongQueueButton.isChecked()){
					HideLoadingViewPager();
				}
			}
			// Reached for every page change that is not rejected, and it marks the UI for refresh.
			mViewPagerLastPosition = position;
			setDoRefreshUI(true);
		}
	}

	public void putImageInCache(String aImageURL, Bitmap aBitmap) {
		CustomAppLog.Log("i", "PlaybackFragment_image_cache", "putImageInCache URL is : " + aImageURL);
		// The cache holds at most 51 entries. At 50 the put adds the 51st; at 51 a random key is
		// removed first, so the size stays 51. A URL that is already cached still costs a random
		// eviction.
		if (mViewPagerImageCache.size() < 51) {
			mViewPagerImageCache.put(aImageURL, aBitmap);
		} else {
			// Cache full: evict a random entry
			Random theRandom = new Random();

			Object[] theNamesArray = mViewPagerImageCache.keySet().toArray();
			String thePickRamdom = (String) theNamesArray[theRandom
			                                              .nextInt(theNamesArray.length)];

			mViewPagerImageCache.remove(thePickRamdom);
			mViewPagerImageCache.put(aImageURL, aBitmap);
		}

	}

	public void putBluredImageInCache(String aKey, Bitmap aBitmap) {
		// At most 10 entries. Once full, a random key is removed before each put.
		if (mBluredImageCache.size() < 10) {
			mBluredImageCache.put(aKey, aBitmap);
		} else {
			Random theRandom = new Random();

			Object[] theNamesArray = mBluredImageCache.keySet().toArray();
			String thePickRamdom = (String) theNamesArray[theRandom
			                                              .nextInt(theNamesArray.length)];

			mBluredImageCache.remove(thePickRamdom);
			mBluredImageCache.put(aKey, aBitmap);
		}
	}

	private void LoadImageCover(String aCurrentSourceCoverURL,
			ImageView aCurrentSourceImageView, int aPlaceHolder) {
		new DisplayImageOptions.Builder()
				.showImageForEmptyUri(aPlaceHolder)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		mImageLoader.displayImage(aCurrentSourceCoverURL, aCurrentSourceImageView,
				new ImageLoadingListener() {
			@Override
			public void onLoadingFailed(String uri, View view,
					FailReason failReason) {
				aCurrentSourceImageView.setImageResource(aPlaceHolder);
			}

			@Override
			public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
				aCurrentSourceImageView.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

		});
	}

	/*
	 * FUNCTION: Load Image Cover to mSmallPlayerAlbumCover
	 */
	private void LoadSmallPlayerImageCover(int aCaller,
			String aCurrentSourceCoverURL, ImageView aCurrentSourceImageView) {

		CustomAppLog.Log("i", "PlaybackFragment SmallPlayerImage", "LoadSmallPlayerImageCover: " + aCaller);
		if (aCurrentSourceCoverURL.length() == 0) {
			aCurrentSourceImageView
			.setImageResource(R.drawable.no_album_songqueue_mini);
		} else {
			// Let's check cache
			// if the current URL was cached
			if (!mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify) &&
					mViewPagerImageCache.containsKey(aCurrentSourceCoverURL)) {
				aCurrentSourceImageView.setImageBitmap(mViewPagerImageCache
						.get(aCurrentSourceCoverURL));

			} else {

				// Image is not in cache.
				if (aCurrentSourceCoverURL.equals("drawable://2131165542")
						&& mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay)) {
					aCurrentSourceImageView
					.setImageResource(R.drawable.no_album_cover);
				} else {
					// Let's get images using UIL library
					DisplayImageOptions theOption = new DisplayImageOptions.Builder()
					.showImageOnLoading(
							R.drawable.no_album_songqueue_mini)
							.showImageForEmptyUri(
									R.drawable.no_album_songqueue_mini)
									.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
									.bitmapConfig(Bitmap.Config.ARGB_8888)
									.displayer(new FadeInBitmapDisplayer(500)).build();

					ImageLoader theLoader = ImageLoader.getInstance();
					theLoader.displayImage(aCurrentSourceCoverURL,
							aCurrentSourceImageView, theOption,
							new ImageLoadingListener() {
						public void onLoadingStarted(String imageUri,
								View view) {
							CustomAppLog.Log("i", "PlaybackFragment SmallPlayerImage", "onLoadingStarted"	+ aCurrentSourceCoverURL);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							CustomAppLog.Log("e", "PlaybackFragment SmallPlayerImage", "onLoadingFailed: " + failReason);
							// Fall back to Picasso
							Picasso.with(mActivity)
							.load(aCurrentSourceCoverURL)
							.placeholder(
									R.drawable.no_album_songqueue_mini)
									.resize(100, 100)
									.into(aCurrentSourceImageView);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							CustomAppLog.Log("i", "PlaybackFragment SmallPlayerImage", "onLoadingComplete");
							aCurrentSourceImageView
							.setImageBitmap(loadedImage);
							// Only successful image loader results are cached. Picasso fallbacks
							// are not.
							putImageInCache(aCurrentSourceCoverURL,
									loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							CustomAppLog.Log("e", "PlaybackFragment SmallPlayerImage", "onLoadingCancelled ");
						}
					});
				}
			}
		}
	}

	private void shouldUpdatePlaylistFromCurrentSelectedPlayer() {
		CustomAppLog.Log("i", "PlaybackFragment", "shouldUpdatePlaylistFromCurrentSelectedPlayer: ");

		checkAudioSource();
	
		// Covers are refreshed only in AllPlay mode with a non-empty song list. The source-changed
		// flag below is set on every call.
		if ((mPlaybackManager != null)
				&& (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay))) {
			if (mPlaybackManager.getCurrentSelectedPlayer() != null) {
				if (!mPlaybackManager.getmSongList().isEmpty()) {
					int thePlayingIndex = getIndexPlaying(mPlaybackManager
							.getCurrentSelectedPlayer());

					// Show playing track position
					ViewPagerSetItem(4, thePlayingIndex);

					// A null placeholder entry or an out-of-range index throws here, which ends
					// the cover update without touching the views.
					try {
						String theCoverUrl = mPlaybackManager.getmSongList()
								.get(thePlayingIndex).getThumbnailUrl();
						
						if (mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_AllPlay))
						{
							bluringAlbumCover(103, theCoverUrl, thePlayingIndex);
							LoadSmallPlayerImageCover(103, theCoverUrl, mSmallPlayerAlbumCover);
						}
					} catch (Exception e) {
					}
				}
			}
		}
		CustomAllPlayApplication.setmSourceModeChanged(104, true);
	}

	@Override
	public void onRequestedPlaylistResult(PlaylistData data) {
		try
		{
			// Playlist results are applied on the UI thread. The instanceof check also fails once
			// the fragment has no activity, so nothing runs after detach.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (getActivity() instanceof SkideevActivity) {
						if (mSongQueueFragment != null) {
							mSongQueueFragment.setScrolling(false);
						}
						
						notifyDataSetChanged();
						shouldUpdatePlaylistFromCurrentSelectedPlayer();
						setupPlayerStateView(100, mPlaybackManager.getCurrentPlayerState());
						// The current view state is reapplied so its views match the refreshed
						// playlist.
						setmCurrentPlayBackViewState(mCurrentPlayBackViewState);
					}
				}
			});
		}
		catch (Exception e)
		{
			CustomAppLog.Log("e", "PlaybackFragment", "onRequestedPlaylistResult Exception : " + e.getMessage());
		}
	}

}
