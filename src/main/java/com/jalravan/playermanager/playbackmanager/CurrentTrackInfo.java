package com.jalravan.playermanager.playbackmanager;

import android.text.format.DateUtils;

/**
 * This object encapsulates information about 
 * the currently playing track, including details
 * such as title, duration, current position,
 * etc. 
 * 
 */
public class CurrentTrackInfo
{
	public static enum TrackPlayState
	{
		PLAYING, PAUSED, STOPPED
	}
	/**
	 *  Track Title
	 */
	public String mTrackTitle;

	/**
	 *  Album Name
	 */
	public String mAlbumName;

	/**
	 *  Artist Name
	 */
	public String mArtistName;

	/**
	 *  Player Name
	 */
	public String mPlayerName;
	/**
	 *  Channel Name
	 */
	public String mChannel;

	/**
	 * Track duration (in milliseconds) 
	 * If the track is a stream (radio),
	 * then this value should be 0.
	 */
	public int mTrackDuration = 0;

	/**
	 * Seek position (in milliseconds).
	 * If the track is a stream, then
	 * this value should be 0.
	 */
	public int mCurrentPlayPosition = 0;

	/**
	 * Play state (playing, paused, stopped) 
	 */
	public TrackPlayState mCurrentPlayState = TrackPlayState.STOPPED;

	/**
	 * Thumbnail URL.
	 */
	public String mThumbnailURL;

	/**
	 * Construct an empty CurrentTrackInfo
	 */
	public CurrentTrackInfo()
	{
	}
	
	public CurrentTrackInfo(MediaContent content)
	{
		if(content != null)
		{
			mTrackTitle = content.getmSongtitle();
			mAlbumName = content.getmAlbumTitle();
			mArtistName = content.getmArtistName();	
			mTrackDuration = content.getmDuration();
			mThumbnailURL = content.getThumbnailURL();
			mChannel = content.getmChannelMediaItem(); 
		}
	}

	public String convertTrackDurationToReadableString()
	{
		return convertElapsedTimeToReadableString(mTrackDuration);
	}

	public String convertCurrentTrackPositionToReadableString()
	{
		return convertElapsedTimeToReadableString(mCurrentPlayPosition);
	}

	public int convertCurrentTrackProgressToPercentage()
	{
		return (int)(((mCurrentPlayPosition/(double)mTrackDuration)*100.0)+ 0.5);
	}

	public int getTrackDurationMicroseconds()
	{
		return mTrackDuration;
	}

	public int getTrackPositonMicroseconds()
	{
		return mCurrentPlayPosition;
	}

	public static String convertMicrosecondToReadableString(int seconds)
	{
		return convertElapsedTimeToReadableString(seconds);
	}

	private static String convertElapsedTimeToReadableString(int micro)
	{
		int milli = micro / 1000;
		return DateUtils.formatElapsedTime(milli);
	}
}
