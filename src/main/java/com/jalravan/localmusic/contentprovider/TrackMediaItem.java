/*
 * Holds one media entry as a string map of named fields that are filled through setField and read
 * back by typed getters. Getters that need a number parse the stored text and fall back to 0, and
 * a few getters pick between two keys. convertTrackMediaItemToTrack copies these getter results
 * into a playlist Track. Equality goes by identifier and title, and parcelling writes the whole
 * map followed by one availability flag.
 */
package com.jalravan.localmusic.contentprovider;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalravan.playlists.Track;
import com.jalravan.util.CustomAppLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * this class is a extended model class to store data of different mediatypes
 * from the ContentList Item.
 */
public class TrackMediaItem extends ContentListItem {
	
	private static final long serialVersionUID = -6509280470691297858L;

	private static final String TAG = TrackMediaItem.class.getSimpleName();

	public static final int PHOTO_ITEM_DURATION = 3;

	/**
	 * Every getter reads from this map, so a key that was never set comes back as null rather than
	 * a default.
	 */
	protected final Map<String, String> fields;

	public TrackMediaItem() {
		super();
		// The synchronized wrapper makes each single put or get lock the map, but a check followed
		// by a read, as in getTitle, is two separate locked calls.
		fields = Collections.synchronizedMap(new HashMap<String, String>());
	}

	/**
	 * The duration comes from getDuration, so a photo gets 3000. The thumbnail URL slot may
	 * receive a thumbnail id when no URL is stored, and the file name is taken from localUri.
	 */
	public Track convertTrackMediaItemToTrack(String serverID, boolean isLocal, boolean isRadio, boolean isTimed) {
		Track track = new Track();
		track.setmTitle(this.getTitle());
		track.setmAlbum(this.getAlbum());
		track.setmArtist(this.getArtist());
		track.setmChannel(this.getChannel());
		track.setmCountry(this.getCountry());
		track.setmDescription(this.getDescription());
		track.setmDuration(this.getDuration());
		track.setmGenre(this.getGenre());
		track.setmMediaID(this.getId());
		// A null serverID leaves the Track's own server id untouched instead of overwriting it
		// with null.
		if(serverID != null) {
			track.setmServerID(serverID);
		}
		track.setLocal(isLocal);
		track.setRealTime(isTimed);
		track.setRadio(isRadio);
		track.setmStreamUrl(this.getStreamUrl());
		track.setmSubTitle(this.getSubTitle());
		track.setmThumbnailUrl(this.getThumbnailIdOrUrl());
		track.setmThumbnailID(this.getThumbnailId());
		track.setmFileName(this.getLocalUri());
		track.setmUserData(this.getUserData());
		return track;
	}

	public void setField(String name, String value) {
		fields.put(name, value);
	}

	@Override
	public String getTitle() {
		// A non-empty "path.filename" wins. For example, {"path.filename":"a.mp3","title":"Song"}
		// yields "a.mp3", and an empty filename yields "Song".
		String displayName = fields.get("path.filename");
		if (displayName == null || displayName.length() == 0)
			return fields.get("title");
		else
			return displayName;
	}

	public String getLocalUri() {
		return fields.get("localUri");
	}

	public int getHeight() {
		try {
			// Integer.parseInt throws NumberFormatException for null as well, so a missing field
			// also lands in the catch and returns 0.
			return Integer.parseInt(fields.get("height"));
		} catch (NumberFormatException nfe) {
			CustomAppLog.Log("i", TAG,
					"Media Item FIELD_HEIGHT is not an integer! Set to 0");
		}
		return 0;
	}

	public int getWidth() {
		try {
			return Integer.parseInt(fields.get("width"));
		} catch (NumberFormatException nfe) {
			CustomAppLog.Log("i", TAG,
					"Media Item FIELD_WIDTH is not an integer! Set to 0");
		}
		return 0;
	}

	public String getMediaType() {
		return fields.get("mediaType");
	}

	public String getDescription() {
		return fields.get("description");
	}

	public String getStreamUrl() {
		return fields.get("streamUrl");
	}

	public String getMediumId() {
		return fields.get("orbMediumId");
	}

	public String getUrl() {
		return fields.get("url");
	}

	public String getOrbjetId() {
		return fields.get("orbjetId");
	}

	/**
	 * If a thumbnail url exists(!="") this one is returned. If not the right
	 * thumbnail id through getThumbnailId() is returned.
	 */
	public String getThumbnailIdOrUrl() {
		String thumbnailUrl = fields
				.get("thumbnailUrl");
		
		// Null and empty are treated alike, so {"thumbnailUrl":"","thumbnailId":"42"} returns
		// "42".
		if (thumbnailUrl == null || thumbnailUrl.isEmpty()) {
			return fields.get("thumbnailId");
		} else {
			return thumbnailUrl;
		}
	}

	/**
	 * Simple getter for the thumbnail id field
	 */
	public String getThumbnailId() {
		return fields.get("thumbnailId");
	}

	public String getAlbum() {
		return fields.get("album");
	}

	public String getArtist() {
		return fields.get("artist");
	}

	public String getSubTitle() {
		return fields.get("subTitle");
	}

	public int getDuration() {

		try {
			// The lower-casing makes the photo test case-insensitive, so "Photo/JPEG" gets the
			// fixed 3 * 1000 = 3000 whatever the stored duration.
			if (this.getMediaType().toLowerCase().contains("photo")) {
				CustomAppLog.Log("i", TAG, "Duration (Photo): " + (PHOTO_ITEM_DURATION * 1000));
				return PHOTO_ITEM_DURATION * 1000;
			} else {
				// Only plain integer text parses: "245000" returns 245000, while "4:05" or a
				// missing value falls through to the catch and returns 0.
				int duration = Integer.parseInt(fields.get("duration"));
				CustomAppLog.Log(
						"i",
						TAG,
						"Duration Text: "
								+ fields.get("duration"));
				CustomAppLog.Log("i", TAG, "Duration: "
						+ Integer.parseInt(fields
								.get("duration")));
				return duration;
			}
		} catch (NumberFormatException nfe) {
			CustomAppLog
					.Log("i",
							TAG,
							"Media Item FIELD_DURATION is not an integer! Set to 0.("
									+ fields.get("duration")
									+ ")");
		}

		return 0;
	}

	public String getDurationString() {
		return fields.get("duration");
	}

	public String getGenre() {
		return fields.get("genre");
	}

	public String getCountry() {
		return fields.get("country");
	}

	public String getChannel() {
		return fields.get("channel");
	}

	public String getUserData() {
		return fields.get("userData");
	}

	public String getMediumDescription() {
		return fields.get("mediumDescription");
	}

	public String getId() {
		return fields.get("id");
	}

	public boolean getEnabled() {
		// The item counts as enabled unless the value is "false" in any case, so a missing key
		// gives true and "FALSE" gives false.
		return !"false".equalsIgnoreCase(fields
				.get("enabled"));
	}

	public boolean isOrbjetItem() {
		String isOrbjetItem = fields
				.get("orbjetItem");

		// The explicit flag is compared case-insensitively, but the mediaType test below is
		// case-sensitive and matches only lower-case "orbjet".
		if (isOrbjetItem != null && isOrbjetItem.toLowerCase().equals("true")) {
			return true;
		}

		if (this.getMediaType().contains("orbjet")) {
			return true;
		}

		return false;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof TrackMediaItem)) {
			return false;
		}
		TrackMediaItem compared = (TrackMediaItem) obj;
		// The identifier is orbMediumId, or url when there is no medium id.
		String uri1 = getMediumId();
		if (uri1 == null) {
			uri1 = getUrl();
		}
		String title1 = getTitle();
		if (uri1 == null || title1 == null) {
			return false;
		}
		// The chosen identifier may match either the other item's medium id or its url, and the
		// titles must also be equal.
		boolean urisMatch = uri1.equals(compared.getMediumId())
				|| uri1.equals(compared.getUrl());
		boolean titlesMatch = title1.equals(compared.getTitle());
		return urisMatch && titlesMatch;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		final String title = getTitle();
		// Only the title feeds the hash, which fits equals because any two items it accepts have
		// equal titles.
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The Parcel constructor reads these two values back in this same order, so any new value
		// must be written and read at the same position in both places.
		out.writeMap(fields);
		out.writeInt(mIsAvailableForNoPC ? 1 : 0);
	}

	public static final Parcelable.Creator<TrackMediaItem> CREATOR = new Parcelable.Creator<TrackMediaItem>() {
		@Override
		public TrackMediaItem createFromParcel(Parcel in) {
			return new TrackMediaItem(in);
		}

		@Override
		public TrackMediaItem[] newArray(int size) {
			return new TrackMediaItem[size];
		}
	};

	@SuppressWarnings("unchecked")
	private TrackMediaItem(Parcel in) {
		fields = in.readHashMap(getClass().getClassLoader());
		mIsAvailableForNoPC = 1 == in.readInt();

	}

	@Override
	public int describeContents() {
		return 0;
	}
}
