/*
 * Holds the metadata for one playable track: titles, artist, album, genre, duration, stream and
 * thumbnail URLs with their paths, server and media IDs, and local, real-time and radio flags. A
 * Track can be built from a MediaContent, from an AllPlay MediaItem (with a media server, or as a
 * network or radio source), from raw values, from a UPnP DIDL Item, or read back from a Parcel.
 * The Parcel constructor and writeToParcel must handle fields in the same order. getmUserData
 * rebuilds its tag string from the IDs each time it is read.
 */
package com.jalravan.playlists;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalravan.playermanager.playbackmanager.MediaContent;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.item.Item;

public class Track implements Parcelable {
	private final static String TAG = Track.class.getSimpleName();
	/**
	 * Log tag shared by every constructor that logs stream and thumbnail URLs and the paths taken
	 * from them.
	 */
	private final static String TAG2 = "Media server Track StreamUrl";

	/**
	 * No constructor except the Parcel one sets this; it stays 0 until setmDataBaseTrackID is
	 * called.
	 */
	private long mDataBaseTrackID = 0;
	/**
	 * String fields start as "" rather than null, so any field a constructor does not assign reads
	 * back as empty text.
	 */
	private String mFileName = "";
	private String mTitle = "";
	private String mSubTitle = "";
	private String mAlbum = "";
	private String mArtist = "";
	private String mGenre = "";
	/**
	 * Built from a DIDL Item, this holds milliseconds from parsingDuration; the other constructors
	 * copy whatever unit their source reports.
	 */
	private int mDuration = 0;
	private String mStreamUrl = "";
	private String mStreamPath = "";
	private String mThumbnailUrl = "";
	private String mThumbnailPath = "";
	private String mThumbnailID = "";
	private String mServerID = "";
	private String mMediaID = "";
	/**
	 * The flags default to false; isRealTime is set only through its setters or a Parcel.
	 */
	private boolean isLocal;
	private boolean isRealTime;
	private boolean isRadio;
	private String mChannel = "";
	private String mContentSource = "";
	private String mCountry = "";
	private String mDescription = "";
	private String mUserData = "";
	private String mMediaServerFolderID = "";

	public Track() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other misaligns every later field. mFileName is not in the parcel, so after a round trip it
	 * is "".
	 */
	public Track(Parcel parcel) {
		mDataBaseTrackID = parcel.readLong();
		mTitle = parcel.readString();
		mSubTitle = parcel.readString();
		mAlbum = parcel.readString();
		mArtist = parcel.readString();
		mGenre = parcel.readString();
		mDuration = parcel.readInt();
		mStreamUrl = parcel.readString();
		mStreamPath = parcel.readString();
		mThumbnailUrl = parcel.readString();
		mThumbnailPath = parcel.readString();
		mThumbnailID = parcel.readString();
		mServerID = parcel.readString();
		mMediaID = parcel.readString();
		// Booleans travel as bytes, and any non-zero byte reads back as true.
		isLocal = (parcel.readByte() == 0) ? false : true;
		isRealTime = (parcel.readByte() == 0) ? false : true;
		isRadio = (parcel.readByte() == 0) ? false : true;

		mChannel = parcel.readString();
		mContentSource = parcel.readString();
		mCountry = parcel.readString();
		mDescription = parcel.readString();
		mUserData = parcel.readString();
		mMediaServerFolderID = parcel.readString();

	}


	public Track(MediaContent item, String mediaServerUdn, String serverFolderID, String itemID) {
		mServerID = mediaServerUdn;
		mMediaServerFolderID = serverFolderID;
		mMediaID = itemID;

		mTitle = item.getmSongtitle();
		mFileName = item.mFileName;
		mSubTitle = item.getmSubTitleMediaItem();
		mAlbum = item.getmAlbumTitle();
		mArtist = item.getmArtistName();
		mGenre = item.getmGenreMediaItem();
		mDuration = item.getmDuration();
		mStreamUrl = item.getmStreamUrlMediaItem();

		// Any exception while parsing leaves mStreamPath at its earlier value, "" by default,
		// instead of failing the whole construction.
		try {
			Uri uri = Uri.parse(item.getmStreamUrlMediaItem());
			mStreamPath = uri.getPath();
			CustomAppLog.Log("i", TAG2, "the Item StreamUrl Path: " + mStreamPath);
		} catch (Exception ex) {
			// stream path stays as it was
		}
		mThumbnailUrl = item.getThumbnailURL();

		try {
			Uri uri = Uri.parse(item.getThumbnailURL());
			mThumbnailPath = uri.getPath();
			CustomAppLog.Log("i", TAG2, "the Item ThumbnailPath Path: " + mThumbnailPath);
		} catch (Exception ex){
			// thumbnail path stays as it was
		}

		mServerID = mediaServerUdn;
		mMediaID = itemID;

		// isRealTime is not assigned here and stays false.
		isLocal = false; // Always false
		isRadio = false; // Always false
	}


	/**
	 * Same steps as the MediaContent constructor, except that the file name is the item's stream
	 * URL.
	 */
	public Track(MediaItem item, String mediaServerUdn, String serverFolderID, String itemID) {
		mServerID = mediaServerUdn;
		mMediaServerFolderID = serverFolderID;
		mMediaID = itemID;

		mTitle = item.getTitle();
		mFileName = item.getStreamUrl();
		mSubTitle = item.getSubTitle();
		mAlbum = item.getAlbum();
		mArtist = item.getArtist();
		mGenre = item.getGenre();
		mDuration = item.getDuration();
		mStreamUrl = item.getStreamUrl();

		try {
			Uri uri = Uri.parse(item.getStreamUrl());
			mStreamPath = uri.getPath();
			CustomAppLog.Log("i", TAG2, "the Item StreamUrl Path: " + mStreamPath);
		} catch (Exception ex) {
			// stream path stays as it was
		}
		 mThumbnailUrl = item.getThumbnailUrl();

		try {
			Uri uri = Uri.parse(item.getThumbnailUrl());
			mThumbnailPath = uri.getPath();
			CustomAppLog.Log("i", TAG2, "the Item ThumbnailPath Path: " + mThumbnailPath);
		} catch (Exception ex){
			// thumbnail path stays as it was
		}

		mServerID = mediaServerUdn;
		mMediaID = itemID;

		isLocal = false; // Always false
		isRadio = false; // Always false
	}

	/**
	 * Builds a network or radio entry. It sets no stream or thumbnail path, media ID or folder ID.
	 * mServerID stays "" when networkSource is null.
	 */
	public Track(MediaItem item, String networkSource, boolean isRadio) {

		this.isRadio = isRadio;

		mTitle = item.getTitle();
		mAlbum = item.getAlbum();
		mArtist = item.getArtist();
		mChannel = item.getChannel();
		mContentSource = item.getContentSource();
		mCountry = item.getCountry();
		mDescription = item.getDescription();
		mDuration = item.getDuration();
		mGenre = item.getGenre();

		if (networkSource != null) {
			mServerID = networkSource;
		}
		mFileName = item.getStreamUrl();

		mStreamUrl = item.getStreamUrl();
		mSubTitle = item.getSubTitle();
		mThumbnailUrl = item.getThumbnailUrl();
		// This copied value holds only until getmUserData is called, because that getter rebuilds
		// mUserData.
		mUserData = item.getUserData();
	}

	/**
	 * Takes values as given. Stream path, thumbnail path, folder ID, channel, country and the
	 * other unlisted fields stay "".
	 */
	public Track(String Filename, String title, String streamUrl,
			String thumbailUrl, String subTitle, String album, String artist,
			String genre, int duration, String serverID, String mediaID,
			boolean isLocal, boolean isRadio) {

		mTitle = title;
		mFileName = Filename;
		mSubTitle = subTitle;
		mAlbum = album;
		mArtist = artist;
		mGenre = genre;
		mDuration = duration;
		mStreamUrl = streamUrl;
		mThumbnailUrl = thumbailUrl;

		mServerID = serverID;
		mMediaID = mediaID;
		this.isLocal = isLocal;
		this.isRadio = isRadio;

	}

	/**
	 * Maps a UPnP DIDL item to a Track. Each optional property is read only when present, so
	 * missing metadata leaves the "" default.
	 */
	public Track(Item item, String mediaServerUdn, String serverFolderID) {

		mServerID = mediaServerUdn;
		mMediaServerFolderID = serverFolderID;

		mTitle = item.getTitle();

		try {

			// The first resource's import URI, when there is one, becomes the file name. Any
			// exception while reading it leaves mFileName unchanged.
			if (item.getFirstResource() != null
					&& item.getFirstResource().getImportUri() != null) {
				mFileName = item.getFirstResource().getImportUri().toString();
			}

		} catch (Exception ex) {
			// file name stays as it was
		}

		// Example: a resource duration of "0:03:25.000" goes through parsingDuration to 205000.
		// Text that fails to parse gives 0.
		if (item.getFirstResource() != null && item.getFirstResource().getDuration() != null)
			mDuration = (int) parsingDuration(item.getFirstResource().getDuration());

		if (item.hasProperty(DIDLObject.Property.UPNP.ALBUM.class)) {
			mAlbum = item.getFirstProperty(DIDLObject.Property.UPNP.ALBUM.class).toString();
		}

		// When no upnp:artist property exists, the DIDL creator is used as the artist.
		if (item.hasProperty(DIDLObject.Property.UPNP.ARTIST.class)) {
			mArtist = item.getFirstProperty(DIDLObject.Property.UPNP.ARTIST.class).toString();
		} else if (item.getCreator() != null) {
			mArtist = item.getCreator();
		}

		if (item.hasProperty(DIDLObject.Property.UPNP.GENRE.class)) {
			mGenre = item.getFirstProperty(DIDLObject.Property.UPNP.GENRE.class).toString();
		}

		// The resource value is the stream URL. A URI without a path stores "" as mStreamPath, so
		// the path is never null here.
		if (item.getFirstResource() != null
				&& item.getFirstResource().getValue() != null) {
			final String streamUrlStr = item.getFirstResource().getValue();
			CustomAppLog.Log("i", TAG2, "the Item StreamUrl: " + streamUrlStr);
			Uri uri = Uri.parse(streamUrlStr);
			String path = "";
			if (uri.getPath() != null) {
				 path = uri.getPath();
				CustomAppLog.Log("i", TAG2, "the Item StreamUrl Path: " + path);

			}

			mStreamPath = path;
			mStreamUrl = streamUrlStr;
		}
		// Album art follows the same pattern. A URI without a path gives an empty thumbnail path,
		// while the full URL is still kept.
		if (item.hasProperty(DIDLObject.Property.UPNP.ALBUM_ART_URI.class)) {

			final String albumArtUriStr = item.getFirstProperty(DIDLObject.Property.UPNP.ALBUM_ART_URI.class).toString();
			CustomAppLog.Log("i", TAG2, "the Item ThumbnailUrl: " + albumArtUriStr);
			Uri uri = Uri.parse(albumArtUriStr);
			String path = "";
			if (uri.getPath() != null) {
				 path = uri.getPath();
				CustomAppLog.Log("i", TAG2, "the Item ThumbnailUrl Path: " + path);
			}

			mThumbnailPath = path;
			mThumbnailUrl = albumArtUriStr;
		}

		// The DIDL object ID becomes the media ID, so this constructor needs no separate itemID
		// argument.
		mMediaID = item.getId();

		isLocal = false; // Always false
		isRadio = false; // Always false
	}


	/**
	 * Turns a clock-style duration into milliseconds by parsing it as a time on 1970-01-01 UTC,
	 * whose epoch value is the elapsed time. Example: "1:02:03.500" gives 3723500. The text must
	 * match HH:mm:ss.SSS; a ParseException gives 0.
	 */
	public long parsingDuration(String duration){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		// Without UTC, the device's time-zone offset would shift the result. For example, a zone
		// ahead of UTC would make short durations negative.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		long timeInMilliseconds = 0;
		try {
			timeInMilliseconds = sdf.parse("1970-01-01 " + duration).getTime();

		} catch (ParseException e) {
			// an unparseable duration counts as zero
		}
		return timeInMilliseconds;
	}


	/**
	 * Android requires this static CREATOR to rebuild Tracks and Track arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {

		@Override
		public Track createFromParcel(Parcel parcel) {
			return new Track(parcel);
		}

		@Override
		public Track[] newArray(int size) {
			return new Track[size];
		}

	};

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	/**
	 * The field order here defines the parcel format read by Track(Parcel). A new field must be
	 * added at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(mDataBaseTrackID);
		parcel.writeString(mTitle);
		parcel.writeString(mSubTitle);
		parcel.writeString(mAlbum);
		parcel.writeString(mArtist);
		parcel.writeString(mGenre);
		parcel.writeInt(mDuration);
		parcel.writeString(mStreamUrl);
		parcel.writeString(mStreamPath);
		parcel.writeString(mThumbnailUrl);
		parcel.writeString(mThumbnailPath);
		parcel.writeString(mThumbnailID);
		parcel.writeString(mServerID);
		parcel.writeString(mMediaID);
		// Booleans are written as 1 or 0 bytes, which Track(Parcel) reads back as non-zero or
		// zero.
		parcel.writeByte((byte) (isLocal ? 1 : 0));
		parcel.writeByte((byte) (isRealTime ? 1 : 0));
		parcel.writeByte((byte) (isRadio ? 1 : 0));
		parcel.writeString(mChannel);
		parcel.writeString(mContentSource);
		parcel.writeString(mCountry);
		parcel.writeString(mDescription);
		parcel.writeString(mUserData);
		parcel.writeString(mMediaServerFolderID);

	}

	/**
	 * Logs each field at info level. Because it calls getmUserData, logging also overwrites
	 * mUserData with the rebuilt string.
	 */
	public void getTrackLog() {

		CustomAppLog.Log("i", TAG, "Track Title: " + getmTitle());
		CustomAppLog.Log("i", TAG, "Track Album:" + getmAlbum());
		CustomAppLog.Log("i", TAG, "Track Artist:" + getmArtist());
		CustomAppLog.Log("i", TAG, "Track Channel:" + getmChannel());
		CustomAppLog.Log("i", TAG, "Track ContentSource:"
				+ getmContentSource());
		CustomAppLog.Log("i",TAG, "Track Country:" + getmCountry());
		CustomAppLog.Log("i",TAG, "Track DataBase Track ID:" + getmDataBaseTrackID());
		CustomAppLog.Log("i", TAG, "Track Description:" + getmDescription());
		CustomAppLog.Log("i", TAG, "Track Duration:" + getmDuration());
		CustomAppLog.Log("i", TAG, "Track FileName:" + getmFileName());
		CustomAppLog.Log("i", TAG, "Track Genre:" + getmGenre());
		CustomAppLog.Log("i",TAG, "Track MediaID:" + getmMediaID());
		CustomAppLog.Log("i", TAG, "Track ServerID:" + getmServerID());
		CustomAppLog.Log("i", TAG, "Track StreamURL:" + getmStreamUrl());
		CustomAppLog.Log("i",TAG, "Track SubTitle:" + getmSubTitle());
		CustomAppLog.Log("i", TAG, "Track Thumbnail ID:" + getmThumbnailID());
		CustomAppLog.Log("i",TAG, "Track Thumbnail Url:" + getmThumbnailUrl());
		CustomAppLog.Log("i", TAG, "Track UserData:" + getmUserData());
		CustomAppLog.Log("i", TAG, "Track Is Local Music:" + isLocal());
		CustomAppLog.Log("i", TAG, "Track Media Server Folder ID:" + getmMediaServerFolderID());

	}

	public String getmFileName() {
		return mFileName;
	}

	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public long getmDataBaseTrackID() {
		return mDataBaseTrackID;
	}

	public void setmDataBaseTrackID(long mDataBaseTrackID) {
		this.mDataBaseTrackID = mDataBaseTrackID;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmSubTitle() {
		return mSubTitle;
	}

	public void setmSubTitle(String mSubTitle) {
		this.mSubTitle = mSubTitle;
	}

	public String getmAlbum() {
		return mAlbum;
	}

	public void setmAlbum(String mAlbum) {
		this.mAlbum = mAlbum;
	}

	public String getmArtist() {
		return mArtist;
	}

	public void setmArtist(String mArtist) {
		this.mArtist = mArtist;
	}

	public String getmGenre() {
		return mGenre;
	}

	public void setmGenre(String mGenre) {
		this.mGenre = mGenre;
	}

	public int getmDuration() {
		return mDuration;
	}

	public void setmDuration(int mDuration) {
		this.mDuration = mDuration;
	}

	public String getmStreamUrl() {
		return mStreamUrl;
	}

	public void setmStreamUrl(String mStreamUrl) {
		this.mStreamUrl = mStreamUrl;
	}

	public String getmThumbnailUrl() {
		return mThumbnailUrl;
	}

	public void setmThumbnailUrl(String mThumbnailUrl) {
		this.mThumbnailUrl = mThumbnailUrl;
	}

	public String getmThumbnailID() {
		return mThumbnailID;
	}

	public void setmThumbnailID(String mThumbnailID) {
		this.mThumbnailID = mThumbnailID;
	}

	public String getmServerID() {
		return mServerID;
	}

	public void setmServerID(String mServerID) {
		this.mServerID = mServerID;
	}

	public String getmMediaID() {
		return mMediaID;
	}

	public void setmMediaID(String mMediaID) {
		this.mMediaID = mMediaID;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	/**
	 * Integer overload: 0 means false and any other value, such as 1 or -1, means true.
	 */
	public void setLocal(int isLocal) {
		if (isLocal == 0)
			this.isLocal = false;
		else
			this.isLocal = true;
	}

	public boolean isRealTime() {
		return isRealTime;
	}

	public void setRealTime(boolean isRealTime) {
		this.isRealTime = isRealTime;
	}

	/**
	 * Same rule as setLocal(int): only 0 clears the flag.
	 */
	public void setRealTime(int isRealTime) {
		if (isRealTime == 0)
			this.isRealTime = false;
		else
			this.isRealTime = true;
	}

	public boolean isRadio() {
		return isRadio;
	}

	public void setRadio(boolean isRadio) {
		this.isRadio = isRadio;
	}

	/**
	 * Same rule: any non-zero value marks the track as radio.
	 */
	public void setRadio(int isRadio) {
		if (isRadio == 0)
			this.isRadio = false;
		else
			this.isRadio = true;
	}

	public String getmChannel() {
		return mChannel;
	}

	public void setmChannel(String mChannel) {
		this.mChannel = mChannel;
	}

	public String getmContentSource() {
		return mContentSource;
	}

	public void setmContentSource(String mContentSource) {
		this.mContentSource = mContentSource;
	}

	public String getmCountry() {
		return mCountry;
	}

	public void setmCountry(String mCountry) {
		this.mCountry = mCountry;
	}

	public String getmDescription() {
		return mDescription;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	/**
	 * Ignores the stored value and rebuilds mUserData from the current IDs on every call, so
	 * setmUserData affects only fields read directly. mServerID must not be null, because its
	 * length is read. Example with no server: media ID "5" and file "a.mp3" give
	 * "MediaID:5/ServerID:/File:a.mp3/". Example with a server: "uuid:abc" and folder "7" give
	 * "MediaID:5/ServerID:uuid-abc/File:/ServerFolderID:7/".
	 */
	public String getmUserData() {
		// UserData carries the MediaID and the media server ID of the track
		if (this.getmServerID().length() == 0) {

		mUserData = "MediaID:" + getmMediaID() + "/ServerID:" + getmServerID() + "/File:" + getmFileName() + "/";

		} else {
			// Replace "uuid:" with "uuid-" in the server ID
			String tempServerID = getmServerID().replace("uuid:", "uuid-");
			mUserData = "MediaID:" + getmMediaID() + "/ServerID:" + tempServerID + "/File:/ServerFolderID:" + getmMediaServerFolderID() + "/";

		}
		return mUserData;
	}

	/**
	 * A value set here is replaced the next time getmUserData runs.
	 */
	public void setmUserData(String mUserData) {
		this.mUserData = mUserData;
	}

	public String getmMediaServerFolderID() {
		return mMediaServerFolderID;
	}

	public void setmMediaServerFolderID(String mMediaServerFolderID) {
		this.mMediaServerFolderID = mMediaServerFolderID;
	}

	/**
	 * Path part of the stream URL, filled by the MediaContent, media-server MediaItem and DIDL
	 * constructors or by this setter.
	 */
	public String getmStreamPath() {
		return mStreamPath;
	}

	public void setmStreamPath(String mStreamPath) {
		this.mStreamPath = mStreamPath;
	}

	public String getmThumbnailPath() {
		return mThumbnailPath;
	}

	public void setmThumbnailPath(String mThumbnailPath) {
		this.mThumbnailPath = mThumbnailPath;
	}

}
