package com.jalravan.fullplayer;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.AirableRequestManager;
import com.jalravan.airableServices.onDeezerSkipListener;
import com.jalravan.airableServices.onPlayerActionListener;
import com.jalravan.airableServices.onPlayerRefreshPlaylistListener;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.EqualizerFragment;
import com.jalravan.customservices.EqualizerListener;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.playermanager.custombuttonview.CheckableImageButton;
import com.jalravan.playermanager.custombuttonview.CheckablePlayPauseButton;
import com.jalravan.playermanager.playbackmanager.CurrentTrackInfo;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManager.sourceState_t;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playermanager.playbackmanager.PlayListUserData;
import com.jalravan.playermanager.playbackmanager.PlaybackMonitor;
import com.jalravan.playermanager.playbackmanager.PlayerMonitor;
import com.jalravan.playermanager.playbackmanager.PlaylistMonitor;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;
import com.squareup.picasso.Picasso;

public class PlaybackFragment extends Fragment implements
	View.OnTouchListener,
	ViewPager.OnPageChangeListener,
	View.OnClickListener,
	PlayerMonitor,
	PlaybackMonitor,
	PlaylistMonitor,
	EqualizerListener,
	onPlayerActionListener,
	onPlayerRefreshPlaylistListener,
	onDeezerSkipListener
{
	/* Equilizer Variables ************************************************************** */
	// Equalizer fragment shown in the custom service layout
	private EqualizerFragment mCustomServiceFragment;
	private RelativeLayout mCustomServiceLayout;
	private CheckableImageButton mEquilizerButton;

	/* Share Variables ************************************************************** */
	private Context mContext;
	private Activity mActivity;
	public PlayBackManager mPlaybackManager;
	// View Elements
	public TextView mSmallPlayerSongTitle;
	public TextView mSmallPlayerAlbumTitle;
	public TextView mSmallPlayerNothingPlayingTextView;
	public SeekBar mFullPlayerProgressBar;
	public TextView mFullPlayerElapsedTime;
	public TextView mFullPlayerSongDuration;
	public ViewPager mAlbumCoverPager;
	private CheckableImageButton mInputSelectorButton;
	private CheckableImageButton mSongQueueButton;
	private RelativeLayout mSongQueueLayout;
	private ImageButton mDeleteSongQueueButton;
	// Button for toggling between play and pause
	public CheckablePlayPauseButton mFullPlayerPausePlayButton;
	// This keep the counter for the current track elapsed time
	int mCurrentTrackElapsedTime = 0;
	// Used to store info of the current source
	public PlayBackManager.sourceState_t mCurrentSourceMode = PlayBackManager.sourceState_t.sourceState_AllPlay;
	// Image button displaying the mCurrentSourceMode logo
	private ImageButton mCurrentSourceLogo;
	/**
	 * Starts on the cover view until setmCurrentPlayBackViewState changes it.
	 */
	private playbackViewState_t mCurrentPlayBackViewState = playbackViewState_t.playbackView_CoverView;
	public static enum playbackViewState_t
	{
	playbackView_CoverView,
	playbackView_SongQueueView,
	playbackView_InputSelectorView,
	playbackView_EqualizerView,
	};	
	/**
	 * Sends the deezer skip request for the current playlist, or dismisses
	 * the deezer skip popup when no request can be sent.
	 * @param skip the skip status to be sent.
	 */
	private void requestForDeezerSkip(boolean skip) {
		CustomAppLog.Log("i", "PlaybackFragment_deezer_skip", "requestForDeezerSkip");
		CustomAppLog.Log("i", "PlaybackFragment_debug_viewpager_loading", "isActionFromDeezerSkipRequest TRUE");
		if (mPlaybackManager != null) {
			PlayBackManagerPlayer currentPlayer = mPlaybackManager.getCurrentSelectedPlayer();
			if (currentPlayer != null && currentPlayer.getPlaylistUserData() != null) {
				PlayListUserData theUserData = currentPlayer.getPlaylistUserData();
				CustomAppLog.Log("i", "PlaybackFragment_deezer_skip", "theSkipAvailable: " + theUserData.getDeezerSkipAvailable());
				String theSkipUrl = theUserData.getDeezerSkipUrl();
				// A null or empty skip URL sends no request; the popup is dismissed and an
				// INVALID_OBJECT playback error is reported for the current zone and index.
				if (theSkipUrl != null && !theSkipUrl.isEmpty()) {
					// The listener is set before the request so the skip response reaches this
					// fragment.
					AirableRequestManager.setDeezerSkipListener(this);
					String deezerPlaylistId = new PersistentUserInfo(mActivity).getDeezerSkipInfo().getDeezerPlaylistId();
					// Without skip, the request uses the skip URL; with skip, it uses the stored
					// skip status value instead.
					if(!skip){
						AirableRequestManager.deezerSkipRequest(theUserData.getDeezerSkipUrl(), skip, deezerPlaylistId);
					} else {
						AirableRequestManager.deezerSkipRequest(theUserData.getDeezerSkipStatus(), skip, deezerPlaylistId);
						
					}
				} else {

					dismissDeezerSkipPopUp();
					onZonePlaybackError(mPlaybackManager.getCurrentSelectedPlayer().getZone(),
							mPlaybackManager.getCurrentSelectedPlayer().getIndexPlaying(),
							com.qualcomm.qce.allplay.controllersdk.Error.INVALID_OBJECT,
							"Skip URL not available");
				}

			} else {
				dismissDeezerSkipPopUp();
			}
		} else {

			dismissDeezerSkipPopUp();
		}
	}
	/**
	 * Cycles NONE to ALL to ONE to NONE; on Spotify, ALL goes straight to NONE. Requires
	 * mPlaybackManager to be non-null.
	 */
	private void loopButtonClick()
	{
		if(mPlaybackManager.getCurrentSelectedPlayer() != null
		&& mPlaybackManager.getCurrentSelectedPlayer().getZone() != null)
		{
			LoopMode loopMode = mPlaybackManager.getCurrentSelectedPlayer().getZone().
					getPlaylist().getLoopMode();
			if(loopMode == LoopMode.NONE)
			{
				if(mPlaybackManager.getCurrentSelectedPlayer() != null)
					mPlaybackManager.getCurrentSelectedPlayer().setLoopMode(LoopMode.ALL);
			}
			else if(loopMode == LoopMode.ALL)
			{
				// Spotify skips the loop-one mode
				if(mPlaybackManager.getCurrentSelectedPlayer() != null)
				{
					if(mCurrentSourceMode.equals(PlayBackManager.sourceState_t.sourceState_Spotify))
						mPlaybackManager.getCurrentSelectedPlayer().
						setLoopMode(LoopMode.NONE);
					else
						mPlaybackManager.getCurrentSelectedPlayer().
						setLoopMode(LoopMode.ONE);
				}
			}
			else if(loopMode == LoopMode.ONE)
			{
				if(mPlaybackManager.getCurrentSelectedPlayer() != null)
					mPlaybackManager.getCurrentSelectedPlayer().setLoopMode(LoopMode.NONE);
			}
		}
	}
	/**
	 * Toggles between LINEAR and SHUFFLE; any other mode is left unchanged.
	 */
	private void shuffleButtonClick()
	{
		if(mPlaybackManager.getCurrentSelectedPlayer() != null
		&& mPlaybackManager.getCurrentSelectedPlayer().getZone() != null)
		{
			ShuffleMode shuffleMode = mPlaybackManager.getCurrentSelectedPlayer().getZone().
					getPlaylist().getShuffleMode();
			if(shuffleMode == ShuffleMode.LINEAR)
			{
				if(mPlaybackManager.getCurrentSelectedPlayer() != null)
					mPlaybackManager.getCurrentSelectedPlayer().setShuffleMode(ShuffleMode.SHUFFLE);
			}
			else if (shuffleMode == ShuffleMode.SHUFFLE)
			{
				if(mPlaybackManager.getCurrentSelectedPlayer() != null)
					mPlaybackManager.getCurrentSelectedPlayer().setShuffleMode(ShuffleMode.LINEAR);
			}
		}
	}
	private void playButtonClick()
	{
		if(mPlaybackManager.getCurrentSelectedPlayer() != null )
		{
			if (mPlaybackManager.getCurrentSelectedPlayer().isPlaying() == false)
			{
				boolean isSetPlayAvailability = false;

				// condition#1: nothing has been played yet on the AllPlay source,
				// so start the playlist at its first item.
				if(mPlaybackManager.getCurrentSelectedPlayer().getZone() != null)
				{
					// Both operands of '&' are evaluated, so the playlist index is read even when
					// the source is not AllPlay. An index of -1 means nothing has been started
					// yet.
					isSetPlayAvailability = mCurrentSourceMode == sourceState_t.sourceState_AllPlay &
							(mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlaylist().
									getIndexPlaying() == -1)?true:false;
									// Playback starts asynchronously at item 0 rather than
									// resuming, since there is no paused item to resume.
									if( isSetPlayAvailability == true )
									{
										CustomAppLog.Log("i", "PlaybackFragment","playButtonClick setPlaylistChanged");
										mPlaybackManager.getCurrentSelectedPlayer().playAtIndexAsync(0);
									}
									// condition#2: Bluetooth, LineIn and Spotify sources resume playback
									else
									{
										if(mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Bluetooth
												|| mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_LineIn
												|| mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_Spotify)
										{
											mPlaybackManager.getCurrentSelectedPlayer().resumePlayback();
										}
										// condition#3: Normal case: Just resume current paused song.
										else
										{
											mPlaybackManager.getCurrentSelectedPlayer().resumePlayback();
										}
									}
				}

			}
			else
			{
				// pause music
				mPlaybackManager.getCurrentSelectedPlayer().pausePlayback();
			}
		}
	}
	public void setupInformation()
	{
		PlayBackManagerPlayer playBackManagerPlayer = null;
		playBackManagerPlayer = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer();
		if(playBackManagerPlayer != null)
		{
			// Registers this fragment to receive player callbacks for the selected player only.
			// Nothing is registered when no player is selected.
			playBackManagerPlayer.setPlayerMonitor(this);
			// Take the source mode from the playback manager
			mCurrentSourceMode = mPlaybackManager.mSourceMode;
			setPlayerInfo();
		}
		else
			return;
	}
	public void setupPlaylistMonitor()
	{
		PlayBackManagerPlayer playBackManagerPlayer = null;
		playBackManagerPlayer = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer();
		if(playBackManagerPlayer != null)
		{
			CustomAppLog.Log("i","PlaybackFragment requested playlist","setupPlaylistMonitor");
			playBackManagerPlayer.setPlaylistMonitor(this);
		}else
		{
			return;
		}
	}
	public void setPlayerInfo()
	{
		if(getActivity() == null)
			return;
		if(!isRemoving())
		{
			if(getDoRefreshUI())
			{
				getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// Checked again inside the runnable because the fragment can start
							// being removed between posting and running.
							if(!isRemoving())
							{
								// The non-short-circuit '&' means getDoRefreshUI() is always
								// called. Bluetooth and LineIn carry no track timing, so they fall
								// through to the defaults.
								if(getDoRefreshUI()
									& mCurrentSourceMode != PlayBackManager.sourceState_t.sourceState_Bluetooth
									& mCurrentSourceMode != PlayBackManager.sourceState_t.sourceState_LineIn)
								{
									// Read the current track info
									CurrentTrackInfo currentTrackInfo = null;
									if(mPlaybackManager.getCurrentSelectedPlayer() != null)
										currentTrackInfo = mPlaybackManager.getCurrentSelectedPlayer().getCurrentTrackInfo();
									if(currentTrackInfo != null)
									{
										if(currentTrackInfo.mTrackTitle != null)
										{
											// AllPlay takes the duration from the track info;
											// other sources take it from the playlist's current
											// item, or 0 when there is none. With a duration of 0,
											// every positive position counts as out of range.
											int mCurrentTrackDurationMicrosecond = mCurrentSourceMode == PlayBackManager.sourceState_t.sourceState_AllPlay?
													currentTrackInfo.getTrackDurationMicroseconds():
														mPlaybackManager.getCurrentSelectedPlayer().getZone() != null &&
														mPlaybackManager.getCurrentSelectedPlayer().getZone().
														getPlaylist().getCurrentItem() != null? mPlaybackManager.
														getCurrentSelectedPlayer().getZone().
														getPlaylist().getCurrentItem().getDuration():
															0;
											if(mPlaybackManager.getCurrentSelectedPlayer() != null
											&& mPlaybackManager.getCurrentSelectedPlayer().getZone() != null)
											{
												// Refresh elapsed time according to the play status
												switch (mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlayerState())
												{
												case PLAYING:
												case PAUSED:
													// Position outside the track duration: reset the elapsed time
													if( currentTrackInfo.getTrackPositonMicroseconds() > mCurrentTrackDurationMicrosecond
													|| currentTrackInfo.getTrackPositonMicroseconds() <= 0)
													{
														mFullPlayerElapsedTime.setText( "00:00" );
														mFullPlayerProgressBar.setProgress( 0 );
													}
													else
													{
														// set the elapsed time with this verified information
														String formatedDuration = formatTimeFromMilliseconds(currentTrackInfo.getTrackPositonMicroseconds());
														if(formatedDuration != null)
														{
															// The progress bar receives the same raw position
															// value that was formatted. mCurrentTrackElapsedTime
															// changes only on this valid-position path.
															int trackelapsedTime = currentTrackInfo.getTrackPositonMicroseconds();
															mFullPlayerElapsedTime.setText( formatedDuration );
															mFullPlayerProgressBar.setProgress(trackelapsedTime);
															mCurrentTrackElapsedTime = trackelapsedTime;
														}
														else
														{
															mFullPlayerElapsedTime.setText( "00:00" );
															mFullPlayerProgressBar.setProgress( 0 );
														}
													}
													break;
												case STOPPED:
													mFullPlayerElapsedTime.setText( "00:00" );
													mFullPlayerProgressBar.setProgress( 0 );
													break;
												default:
													break;
												}
											}
										}
									}
									else
									{
										// No track info: reset the display fields
										setAllDisplayFieldsToDefault();
									}
								}
								else
								{
									setAllDisplayFieldsToDefault();
								}
							}
							else
							{
								setAllDisplayFieldsToDefault();
							}
						}
						catch(Exception e)
						{
							CustomAppLog.Log("i","PlaybackFragment","setPlayerInfo Exception:"+e.getMessage());
							setAllDisplayFieldsToDefault();
						}
					}
				});
			}
		}
	}
	/**
	 * Stores the new view state, then sets button checks and layout visibility to match it. The
	 * views used here must already be bound.
	 */
	public void setmCurrentPlayBackViewState
	(playbackViewState_t currentPlayBackViewState)
	{
		mCurrentPlayBackViewState = currentPlayBackViewState;
		CustomAppLog.Log("i","PlaybackFragment","setmCurrentPlayBackViewState: " + mCurrentPlayBackViewState);
		switch(mCurrentPlayBackViewState)
		{
		// Displaying song list
		case playbackView_SongQueueView:
			mEquilizerButton.setChecked(false);
			mSongQueueButton.setChecked(true);
			mInputSelectorButton.setChecked(false);
			displayMusicServiceLogo(1, false);
			showInputSelectorButton(true);
			setupSongQueueButtonVisibility(6, true);
			showEqualizerButton(1, false);
			showSongQueueHideCoverFlow();
			setCurrentSourceVisibility(106, false);
			setNothingPlayingVisibility(104, false);
			notifyingFocusedItemChanged();
			break;
		case playbackView_InputSelectorView:
			mEquilizerButton.setChecked(false);
			showCustomServiceHideCoverFlow();
			showInputSelectorButton(true);
			showEqualizerButton(2, true);
			// Clear Button is not visible
			mDeleteSongQueueButton.setVisibility(View.GONE);
			// The song queue button stays visible only while the song list has entries.
			if(mPlaybackManager.getmSongList().isEmpty())
				setupSongQueueButtonVisibility(1, false);
			else
				setupSongQueueButtonVisibility(1, true);
			displayMusicServiceLogo(2, false);
			setCurrentSourceVisibility(107, false);
			setNothingPlayingVisibility(105, false);
			mInputSelectorButton.setChecked(true);
			mSongQueueButton.setChecked(false);
			break;
		case playbackView_EqualizerView:
			// Show the equalizer settings in the custom service layout
			if(mCustomServiceFragment != null)
				mCustomServiceFragment.setCustomServiceMonitor(5);
			mEquilizerButton.setChecked(true);
			mInputSelectorButton.setChecked(false);
			showCustomServiceHideCoverFlow();
			showInputSelectorButton(true);
			showEqualizerButton(3, true);
			// Clear Button is not visible
			mDeleteSongQueueButton.setVisibility(View.GONE);
			if(mPlaybackManager.getmSongList().isEmpty())
				setupSongQueueButtonVisibility(2, false);
			else
				setupSongQueueButtonVisibility(2, true);
			displayMusicServiceLogo(3, false);
			setCurrentSourceVisibility(107, false);
			setNothingPlayingVisibility(105, false);
			mSongQueueButton.setChecked(false);
			// The equalizer UI is configured before its layout is shown and switched away from
			// source selection.
			mCustomServiceFragment.configureEquilizerUI();

			mCustomServiceLayout.setVisibility(View.VISIBLE);
			mCustomServiceFragment.ShowEqualizerLayoutHideSourceSelection();

			break;
		case playbackView_CoverView:
			mEquilizerButton.setChecked(false);
			mInputSelectorButton.setChecked(false);
			mSongQueueButton.setChecked(false);
			showEqualizerButton(4, true);
			showInputSelectorButton(true);
			// Show Clear Button if song queue is not empty...else don't show the clear button
			if(!mPlaybackManager.getmSongList().isEmpty())
				setupSongQueueButtonVisibility(3, true);
			else
				setupSongQueueButtonVisibility(3, false);
			// Spotify keeps the seek bar visible; LineIn and Bluetooth hide it. None of these
			// three sources shows the cover pager or the song queue.
			if(mCurrentSourceMode == sourceState_t.sourceState_Spotify)
			{
				displayMusicServiceLogo(4, true);
				setCurrentSourcePlayBackView();
				mCustomServiceLayout.setVisibility(View.GONE);
				mSongQueueLayout.setVisibility(View.GONE);
				mAlbumCoverPager.setVisibility(View.GONE);

				SetHideSeekBar(false);

				HideRadioMetadataTextView(true);
				mDeleteSongQueueButton.setVisibility(View.GONE);
			}
			else if(mCurrentSourceMode == sourceState_t.sourceState_LineIn
					|| mCurrentSourceMode == sourceState_t.sourceState_Bluetooth)
			{
				setCurrentSourcePlayBackView();
				mCustomServiceLayout.setVisibility(View.GONE);
				mSongQueueLayout.setVisibility(View.GONE);
				mAlbumCoverPager.setVisibility(View.GONE);
				// So that seek bar is hidden in this source

				SetHideSeekBar(true);


				HideRadioMetadataTextView(true);
				mDeleteSongQueueButton.setVisibility(View.GONE);
			}
			else if(mCurrentSourceMode == sourceState_t.sourceState_AllPlay)
			{
				setCurrentSourceVisibility(103, false);
				if(getCurrentAirableMusicService() != null)
				{
					// Any failure while loading the logo hides the service logo instead of
					// propagating.
					try{
						// Only tidal, qobuz and deezer change the logo image.
						if(getCurrentAirableMusicService().equals("tidal"))
						{
							Picasso.with(mContext).load(R.drawable.airable_tidal_logo_vertical).into(mCurrentSourceLogo);
						} else{
							if(getCurrentAirableMusicService().equals("qobuz"))
							{
								Picasso.with(mContext).load(R.drawable.logo_qobuz_playback_view).into(mCurrentSourceLogo);
							}else if(getCurrentAirableMusicService().equals("deezer"))
							{
								Picasso.with(mContext).load(R.drawable.airable_deezer_logo_white_large).into(mCurrentSourceLogo);
							}

						}
						displayMusicServiceLogo(5, true);
					}
					catch(Exception e)
					{
						displayMusicServiceLogo(5, false);
					}
				}
				else
				{
					displayMusicServiceLogo(5, false);
				}
				mCustomServiceLayout.setVisibility(View.GONE);
				mSongQueueLayout.setVisibility(View.GONE);
				HideRadioMetadataTextView(true);
				mDeleteSongQueueButton.setVisibility(View.GONE);
				PlayBackManagerPlayer selectedPlayer = mPlaybackManager.getCurrentSelectedPlayer();
				if(selectedPlayer != null)
				{
					// index of the item playing
					int indexPlaying = getIndexPlaying(selectedPlayer);

					if(!mPlaybackManager.getmSongList().isEmpty())
					{
						setNothingPlayingVisibility(106, false);
						// the cover flow stays hidden while returning from background mode
						if(!CustomAllPlayApplication.isReturningFromBackgroundModeDelay())
						{
							mAlbumCoverPager.setVisibility(View.VISIBLE);
						}
						try
						{
							// A non-empty channel marks web radio, which has no seek bar and shows
							// radio metadata instead.
							if( mPlaybackManager.getmSongList().get(indexPlaying) != null
									&& ((MediaItem) mPlaybackManager.getmSongList().get(indexPlaying)).getChannel() != null &&
									((MediaItem) mPlaybackManager.getmSongList().get(indexPlaying)).getChannel().length() > 0)
							{
								// This is webradio content
								SetHideSeekBar(true);
								HideRadioMetadataTextView(false);
							}
							else
							{
								SetHideSeekBar(false);
								HideRadioMetadataTextView(true);
							}
						}
						catch(Exception e)
						{
							CustomAppLog.Log("e","PlaybackFragment","setmCurrentPlayBackViewState Exception: " +e);
						}
					}
					else
					{
						mAlbumCoverPager.setVisibility(View.GONE);
						setNothingPlayingVisibility(107, true);
					}
				}
			}
			break;
	}
}
public void setSmallPlayerTextView(MediaItem mediaItem,sourceState_t source)
{
	// Setting the textViews first

	if(source.equals(sourceState_t.sourceState_Bluetooth))
	{
		ShowSmallPlayerAlbumTitleAndHideCentredText();
		if(mediaItem == null)
		{
			String songTitle = getResources().getString(R.string.bluetooth);
			String Album = getResources().getString(R.string.mode);
			mSmallPlayerSongTitle.setText(songTitle);
			mSmallPlayerAlbumTitle.setText(Album);
		}
		else
		{
			mSmallPlayerSongTitle.setText(mediaItem.getTitle());
			mSmallPlayerAlbumTitle.setText(mediaItem.getAlbum());
		}
	}
	else
	{
		// Web radio shows the channel as centred text and clears the album line.
		if(mediaItem!= null && mediaItem.getChannel() != null &&
		mediaItem.getChannel().length() > 0)
		{
			// Webradio content: show the channel name as centred text
			HideSmallPlayerAlbumTitleAndShowCentredText();
			mSmallPlayerSongTitle.setText(mediaItem.getChannel());
			mSmallPlayerAlbumTitle.setText("");
			mSmallPlayerNothingPlayingTextView.setText(mediaItem.getChannel());
		}
		else
		{
			// A null media item on a non-Bluetooth source leaves the text views unchanged.
			if(mediaItem != null)
			{
				ShowSmallPlayerAlbumTitleAndHideCentredText();
				mSmallPlayerSongTitle.setText(mediaItem.getTitle());
				mSmallPlayerAlbumTitle.setText(mediaItem.getAlbum());
			}
		}
	}
}// end of method
/**
 * Must run on the UI thread since it touches views. The progress bar maximum goes back to 100.
 */
private void setAllDisplayFieldsToDefault()
{
	// Reset The Elapsed Time And Song Duration Text Views
	mFullPlayerElapsedTime.setText("00:00");
	mFullPlayerSongDuration.setText("00:00");
	mFullPlayerProgressBar.setMax(100);
	mFullPlayerProgressBar.setProgress(0);
	// The play button is unchecked only for AllPlay; the cast requires the host activity to be a
	// SkideevActivity.
	if (mCurrentSourceMode == sourceState_t.sourceState_AllPlay)
	{
		// Toggle Play State To False
		mFullPlayerPausePlayButton.setChecked(false);
		((SkideevActivity) mActivity).mSmallPlayerPlayPauseImageButton.setChecked(false);
	}
}
}
