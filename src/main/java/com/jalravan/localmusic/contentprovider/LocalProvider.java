/*
 * Answers browse and search requests for on-device media by turning the content URI in a
 * LocalMediaSearchRequest into MediaStore queries, and wraps the rows in a ContentList. getContent
 * and searchContent both dispatch on the URI path to audio, video or image handlers; only
 * searchContent passes a search string down as the filter. Audio group queries (artists, albums,
 * genres, playlists, composers) return MediaGroups, each carrying a nested request whose URI is
 * one level deeper, so repeated calls drill down until a path ending in "media" reaches the song
 * query. One shared instance comes from getInstance; its fields mUnknowGenre and hasWrongDuration
 * hold state across calls. getAudioUriString separately maps a file path to either a playable HTTP
 * URL or the stored path, and parseWave logs the chunk ids of a WAV file.
 */
package com.jalravan.localmusic.contentprovider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.localmusic.exception.ContentProviderException;
import com.jalravan.playermanager.util.MimeType;
import com.jalravan.playermanager.utils.ControllerUtils;
import com.jalravan.util.CustomAppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class LocalProvider implements ILocalProvider {

    private final static String TAG = "LocalProvider";
    /**
     * The single shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static LocalProvider instance;

    /**
     * Lock object used only by getInstance while the instance is being created.
     */
    private static Object synchObject = new Object();
    /**
     * Base URI for album artwork; the song query appends an album id to it.
     */
    private static final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
    private static final Uri sVideoThumbUri = Uri.parse("content://thumbnail/video");

	/**
	 * Public string forms of the media URIs; sLocalArtworkUrl is the same text as sArtworkUri.
	 */
	public final static String sLocalContentProto = "content://";
	public final static String sLocalArtworkUrl = "content://media/external/audio/albumart";
	public final static String sLocalStreamUrl = "content://media/external/audio/";
	public final static String sLocalThumbUrl = "content://thumbnail";

	/**
	 * Label for genres with no name, loaded from resources on the first getContent call and reused
	 * afterwards.
	 */
	private String mUnknowGenre;
	/**
	 * Per-row flag set by the WAV duration check in doAudioSongQuery; it is reset to false at the
	 * start of each row, so its value only means something within that row.
	 */
	private boolean hasWrongDuration = false;

    /**
     * Base URI for image thumbnails; the photo query appends the image row id to it.
     */
    public static final Uri sImageThumbUri = Uri.parse("content://thumbnail/image");

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static LocalProvider getInstance() {
        CustomAppLog.Log("i", TAG, "getInstance()");
        if(instance == null) {
            synchronized (synchObject) {
                 // Checked again under the lock so that two threads that both saw null do not each
                 // create an instance.
                 if(instance == null) {
                        instance = new LocalProvider();
               }
            }
        }
        return instance;
    }

	/**
	 * Rejects any action other than a LocalMediaSearchRequest, then routes by the media type in
	 * its q URI. The filter passed down is null, so every matching row is returned.
	 */
	@Override
	public IContentModel getContent(Context context, IContentAction contentAction, IContentModel listToAppend) throws ContentProviderException {
		CustomAppLog.Log("i", TAG, "getContent(final IContentAction contentAction, final IContentModel listToAppend)");

		if (!(contentAction instanceof LocalMediaSearchRequest)) {
			throw new ContentProviderException("contentAction not a LocalMediaSearchRequest!");
		}
		LocalMediaSearchRequest request = (LocalMediaSearchRequest) contentAction;
		String groupBy = request.getGroupBy();
		String sortBy = request.getSortBy();
		// q must be a parseable URI with a path; getPath() on a URI without one returns null and
		// the contains checks below would then throw.
		Uri q = Uri.parse(request.getQ());
		CustomAppLog.Log("i",TAG,"getContent q : "+q);

		// Needs a Context, so it is filled here rather than in the private constructor-less
		// singleton; searchContent does not set it.
		if (mUnknowGenre == null) {
			mUnknowGenre = context.getString(R.string.browsing_unknow);
		}
		// Checks are substring matches in this order, so a path containing both "audio" and
		// "video" is treated as audio.
		if (q.getPath().contains("audio")) {
			return getAudioContent(context, q, groupBy, sortBy, null);
		} else if (q.getPath().contains("video")) {
			return getVideoContent(context.getContentResolver(), q, groupBy, sortBy, null);
		} else if (q.getPath().contains("images")) {
			return getPhotoContent(context.getContentResolver(), q, groupBy, sortBy, null);
		} else {
			throw new ContentProviderException("Media type not supported: " + q);
		}
	}

	/**
	 * Looks up the audio row whose DATA column equals accessPoint. It returns null on a null
	 * cursor, on no match or on more than one match. Otherwise it returns an HTTP stream URL when
	 * isStreamedContent is true, or the DATA path parsed as a Uri when it is false.
	 */
	public Uri getAudioUriString(Context context, String accessPoint, boolean isStreamedContent) {
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		String[] pstr = new String[] { MediaStore.Audio.AudioColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.DATA };

		String[] astr = new String[] { accessPoint };
		// accessPoint is bound through "?", so it is matched exactly as a full path, not as a
		// pattern.
		Cursor c = context.getContentResolver().query(uri, pstr, MediaStore.Audio.AudioColumns.DATA + " = ?", astr, null);
		if (c == null) {
			CustomAppLog.Log("i", TAG, "getAudioUriString - null cursor");
			return null;
		}
		if (!c.moveToFirst()) {
			CustomAppLog.Log("i", TAG, "getAudioUriString - No Android Media found!");
			c.close();
			return null;
		}

		// Several rows with the same path are treated as ambiguous, and the method gives up rather
		// than pick one.
		if (c.getCount() > 1) {
			CustomAppLog.Log("i", TAG, "getAudioUriString - More than 1 found!");
			c.close();
			return null;
		}

		int idxPath = c.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
		int idxTitle = c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
		Uri streamUrl = null;
		// The row id becomes the "id" query parameter of the stream URL.
		long lId = c.getLong(c.getColumnIndex(MediaStore.MediaColumns._ID));

		// The display name is used both to check that the type is playable and as the URL path
		// segment.
		if (isStreamedContent) {
			String title = c.getString(idxTitle);
			// A name with no known extension has no mime type, so no URL is built and null is
			// returned.
			String mimeType = MimeType.guessMimeTypeFromName(title);
			if (mimeType == null) {
				CustomAppLog.Log("i", TAG, "getAudioUriString - Bad mime type");
				c.close();
				return null;
			}

			// The authority is this device's local IP followed by the application's local media
			// server port.
			String serverAddress = ControllerUtils.getLocalIPAddress(CustomAllPlayApplication.getControllerSDKDemoApplicationContext()) + ":" + CustomAllPlayApplication.LOCAL_MEDIA_SERVER_PORT;
			streamUrl = buildStreamUrl(title, "audio", lId, serverAddress);
		} else {
			// The file system path from DATA is returned directly.
			streamUrl = Uri.parse(c.getString(idxPath));
		}
		c.close();
		CustomAppLog.Log("i", TAG, "getAudioUriString - streamUrl=" + streamUrl);

		return streamUrl;
	}

	private Uri buildStreamUrl(String title, String mediaType, long id, String serverUrl) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http");
		builder.encodedAuthority(serverUrl);
		builder.appendPath(title);
		builder.appendQueryParameter("id", Long.toString(id));
		builder.appendQueryParameter("type", mediaType);
		return builder.build();
	}

	/**
	 * Picks the audio query from the last path segment of q. Group URIs end in a group name, and
	 * drill-down URIs built by the group queries end in "media", which leads to the song query.
	 */
	private ContentList getAudioContent(Context context, Uri q, String groupBy, String sortBy, String filter) throws ContentProviderException{
		ContentResolver cr = context.getContentResolver();
		CustomAppLog.Log("i", TAG, "doAudioQuery(final ContentResolver cr, final String groupBy, final String orderBy, boolean isGroupResult)");

		// Matching is by substring on the last segment only, tested in the order shown; for
		// example, ".../artists/5/albums" ends in "albums" and goes to the album query.
		if (q.getLastPathSegment().contains("artists")) {
			//				Content Type is Artist
			return doAudioArtistQuery(cr, q, groupBy, sortBy, filter);
		} else if (q.getLastPathSegment().contains("albums")) {
			//				Content Type is Album
			return doAudioAlbumQuery(cr, q, groupBy, sortBy, filter);
		} else if (q.getLastPathSegment().contains("genres")) {
			//				Content Type is Genre
			return doAudioGenreQuery(cr, q, groupBy, sortBy, filter);
		} else if (q.getLastPathSegment().contains("playlists")) {
			//				Content Type is Playlist
			return doAudioPlaylistQuery(cr, q, groupBy, sortBy, filter);
		} else if (q.getLastPathSegment().contains("composers")) {
			//				Content Type is Composer
			return doAudioComposerQuery(cr, q, groupBy, sortBy, filter);
		} else if (q.getLastPathSegment().contains("media")) {
			//				Content List of Songs
			return doAudioSongQuery(context, q, sortBy, filter);
		} else {
			//				Invalid Option
			throw new ContentProviderException("Invalid parameter q: "+ q);
		}
	}

    /**
     * @param context application context
     * @param q content uri
     * @param sortBy sort by field name
     * @param filter search string
     * @return the matching songs
     * @throws ContentProviderException if the query fails
     *
     * This method will fetch only Audio files
     */
	private ContentList doAudioSongQuery(Context context, Uri q, String sortBy, String filter) throws ContentProviderException {
		// Builds the selection and the target URI from the path of q, runs one query, and turns
		// each playable row into a LocalMediaItem.
		CustomAppLog.Log("i", TAG, "doAudioSongQuery(final IContentAction contentAction, final IContentModel listToAppend)");
		ContentResolver cr = context.getContentResolver();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		String[] ppcols = new String[] { MediaStore.Audio.AudioColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.DURATION, MediaStore.Audio.AudioColumns.DATA,MediaStore.Audio.AudioColumns.SIZE };

		// Only rows that MediaStore marks as music are returned; conditions from the path and the
		// filter are appended with AND.
		String selection = MediaStore.Audio.Media.IS_MUSIC + "=1 ";

		// Default order is artist, then album, then track, used when the request gives no sort
		// order.
		StringBuilder defaultOrderBy = new StringBuilder();
		defaultOrderBy.append(MediaStore.Audio.Media.ARTIST);
		defaultOrderBy.append(", ");
		defaultOrderBy.append(MediaStore.Audio.Media.ALBUM);
		defaultOrderBy.append(", ");
		defaultOrderBy.append(MediaStore.Audio.Media.TRACK);

		String idCol = MediaStore.Audio.Media._ID;
		// isPlaylist stays set after the loop, while playlist is cleared after each id; the
		// projection choice further down depends on isPlaylist.
		boolean isPlaylist = false;
		boolean artist = false;
		boolean album = false;
		boolean playlist = false;
		boolean genre = false;
		boolean composer = false;
		// This walks the path as keyword/id pairs. A keyword sets its flag, the next segment
		// supplies the id and clears all flags, and a "media" segment right after a keyword clears
		// them without adding anything. For example, ".../audio/artists/5/albums/12/media" gives
		// "is_music=1  AND artist_id=5 AND album_id=12". The keyword matched here is the plural
		// "composers", and its id is an audio row whose composer is matched.
		for (String segment : q.getPathSegments()) {
			if ("albums".equals(segment)) {
				album = true;
			} else if ("artists".equals(segment)) {
				artist = true;
			} else if ("playlists".equals(segment)) {
				isPlaylist = true;
				playlist = true;
			} else if ("genres".equals(segment)) {
				genre = true;
			} else if ("composers".equals(segment)) {
				composer = true;
			} else if (album || artist || playlist || genre || composer) {
				// the segment after a group keyword is the id of that group
				if (!"media".equals(segment)) {
					if (playlist) {// playlist
						// Playlist and genre ids replace the queried URI with that group's members
						// table instead of adding a condition. Each id segment must be a decimal
						// number, or Long.parseLong throws NumberFormatException.
						uri = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(segment));
					} else if (genre) {
						uri = MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(segment));
					} else if (composer) {
						selection += " AND ";
						// The composer is looked up from the audio row id and quoted by
						// sqlEscapeString, so "O'Neil" becomes 'O''Neil'. A missing composer
						// becomes '', which matches rows whose composer is an empty string.
						selection += MediaStore.Audio.Media.COMPOSER +"="+DatabaseUtils.sqlEscapeString(getComposerOf(cr, Long.parseLong(segment)));
					} else if (album) {// album
						selection += " AND ";
						selection += MediaStore.Audio.Media.ALBUM_ID +"="+Long.parseLong(segment);
					} else if (artist) {// artist
						selection += " AND ";
						selection += MediaStore.Audio.Media.ARTIST_ID +"="+Long.parseLong(segment);
					}
				}
				album = false;
				artist = false;
				playlist = false;
				genre = false;
				composer = false;
			}
		}
		// Title filter arguments
		String audioId[] = new String[0];

		// The filter is bound as a LIKE argument; filter "love" becomes "%love%" and matches any
		// title that contains it.
		if (null != filter) {
			selection += " AND ";
			selection += MediaStore.Audio.Media.TITLE +" like ?";
			audioId = new String[] {"%" + filter + "%"};
		}

		ContentList cl = new ContentList();

		// Playlist members carry their own row _ID, so the item id is taken from AUDIO_ID. This
		// projection also carries the DATA and SIZE columns.
		if (isPlaylist) {
			idCol = MediaStore.Audio.Playlists.Members.AUDIO_ID;
			ppcols = new String[] { MediaStore.Audio.Playlists.Members._ID,
					MediaStore.Audio.Playlists.Members.DISPLAY_NAME ,
					MediaStore.Audio.Playlists.Members.TITLE ,
					MediaStore.Audio.Playlists.Members.ARTIST ,
					MediaStore.Audio.Playlists.Members.ALBUM ,
					MediaStore.Audio.Playlists.Members.ALBUM_ID ,
					MediaStore.Audio.Playlists.Members.DURATION ,
					MediaStore.Audio.Playlists.Members.AUDIO_ID ,
					MediaStore.Audio.Playlists.Members.DATA ,
					MediaStore.Audio.Playlists.Members.SIZE
			};
		} else {
			idCol = MediaStore.Audio.Media._ID;
		}

		String inOrderBy;
		// Both null and empty sortBy fall back to the default order; any other value is passed to
		// the provider unchanged.
		if (sortBy == null || "".equals(sortBy)) {
			inOrderBy = defaultOrderBy.toString();
		} else {
			inOrderBy = sortBy;
		}
		// The same argument array is used whether empty or holding the filter value; its length
		// matches the number of "?" placeholders in the selection.
		Cursor c = cr.query(uri, ppcols, selection, audioId, inOrderBy);
		if (c == null) {
			throw new ContentProviderException(1,
					"Query for Android Media failed!! Cursor is null");
		}

		// The finally block closes the cursor on every exit, including the early return for an
		// empty result.
		try {
			if (!c.moveToFirst()) {
				CustomAppLog.Log("i", TAG, "No Android Media found!");
				return cl;
			}
			DataList il = cl.getDataList();

			int idxId = c.getColumnIndex(idCol);
			int idxDispName = c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
			int idxTitle = c.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
			int idxArtist = c.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
			int idxAlbum = c.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
			int idxAlbumId = c.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
			int idxDuration = c.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);

			do {
				String title = c.getString(idxDispName);
				String mimeType = MimeType.guessMimeTypeFromName(title);
				if (mimeType == null) {
					// In a do-while, continue jumps to the moveToNext condition, so rows whose
					// display name has no known mime type are skipped without ending the loop.
					continue;
				}

				String trueTitle;
				// getColumnIndex returns -1 for an absent column; in that case, or when the title
				// is null, the display name is used as the title.
				if (idxTitle == -1) {
					trueTitle = null;
				} else {
					trueTitle = c.getString(idxTitle);
				}
				if (trueTitle == null) {
					trueTitle = title;
				}
				LocalMediaItem mi = new LocalMediaItem();

				// Both fields hold the row id; for playlist members this is AUDIO_ID, not the
				// member row's own _ID.
				mi.setField("streamUrl", "" + c.getLong(idxId));
				mi.setField("id", "" + c.getLong(idxId));
				mi.setTitle(title);

				// The display name is lowercased so ".WAV" and ".wav" both take the WAV branch.
				String titleTest = title.toLowerCase();

				// Starts each row with the database duration; only the WAV branch below can
				// replace it.
				hasWrongDuration = false;
				String theDuration = String.valueOf(c.getLong(idxDuration)).toString();

				if(titleTest.contains(".wav")) {
					String theFullPath = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
					CustomAppLog.Log("i", TAG, "----------------------------------------");
					CustomAppLog.Log("i", TAG, "fullpath: "+theFullPath);
					CustomAppLog.Log("i", TAG, "----------------------------------------");

					String theSize = c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
					String theDurationFromDB = c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.DURATION));
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					try {
						CustomAppLog.Log("i", TAG, "----------------------------------------");
						CustomAppLog.Log("i", TAG, "Local Path: "+theFullPath);
						// Reads the file at the DATA path. Any failure in this block, including a
						// null or non-numeric bitrate, size or duration, is caught below and
						// leaves hasWrongDuration false, so the database duration is kept.
						retriever.setDataSource(theFullPath);
						String theBitRate =retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
						// The extractor's duration is stored here but is not used for the item
						// unless the else branch overwrites it and sets hasWrongDuration.
						theDuration =retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
						CustomAppLog.Log("i", TAG, "theBitRate: "+theBitRate);
						CustomAppLog.Log("i", TAG, "theDuration from Extractor: "+theDuration);
						CustomAppLog.Log("i", TAG, "theDuration from Db in milliseconds: "+theDurationFromDB);
						// Integer.parseInt throws if the database duration is null, which sends
						// control to the catch block.
						CustomAppLog.Log("i", TAG, "theDuration from Db formated: "+ formatTimeFromMilliseconds(Integer.parseInt(theDurationFromDB)));
						CustomAppLog.Log("i", TAG, "theSize: "+theSize);
						CustomAppLog.Log("i", TAG, "BitsPerSample Bps: "+(int) ((Long.parseLong(theBitRate) / 82200)));
						// This figure is only logged; it does not affect the stored duration.
						int TheFormulaDuration = (int) ((Long.parseLong(theSize) * 8 * 1024)/705600);

						CustomAppLog.Log("i", TAG, "the Formula Duration in milliseconds: "+ TheFormulaDuration);
						CustomAppLog.Log("i", TAG, "the Formula Duration: "+ formatTimeFromMilliseconds(TheFormulaDuration));

						// A bitrate of at least 500000, other than the two listed strings, keeps
						// the database duration; for example, "600000" keeps it and "128000" takes
						// the size-based estimate.
						if( !theBitRate.equals("32000") && !theBitRate.equals("192000") && Long.parseLong(theBitRate)>=500000) {
							hasWrongDuration = false;
						} else {
							// estimate the duration from the file size
							int TheNewDuration= (int) ((Long.parseLong(theSize) * 8/9216000) * 1000);
							theDuration =  String.valueOf(TheNewDuration);
							CustomAppLog.Log("i", TAG, "the New Duration in seconds: "+ formatTimeFromMilliseconds(TheNewDuration));
							hasWrongDuration = true;
						}
					} catch (Exception ex) {
						CustomAppLog.Log("i", TAG, "MediaMetadataRetriever Exception: "+ex);
					} finally {
						try {
							// Released in finally so the retriever is freed whether or not
							// extraction failed; an error on release is only logged.
							retriever.release();
						} catch (Exception ex) {
							CustomAppLog.Log("i", TAG, "MediaMetadataRetriever release Exception: "+ex);
						}
					}
				}

				// localUri holds the display name, not a path or content URI.
				mi.setField("localUri", title);

				mi.setField("mediaType","audio.local.android");
				mi.setField("title", trueTitle);
				mi.setField("album", c.getString(idxAlbum));
				mi.setField("artist", c.getString(idxArtist));

				String albumArt = ContentUris.withAppendedId(sArtworkUri,
						c.getLong(idxAlbumId)).toString();

				// thumbnailId is the bare album id here, while the video and photo items store a
				// full thumbnail URI in this field.
				mi.setField("thumbnailId", c.getString(idxAlbumId));
				mi.setField("thumbnailUrl", albumArt);

				// The size-based estimate is used only when the WAV branch finished and chose it;
				// in every other case the duration column from the cursor is stored.
				if(hasWrongDuration) {
					mi.setField("duration", theDuration);
				}else {
					mi.setField("duration", String.valueOf(c.getLong(idxDuration)).toString());
				}

				mi.setMediumDescription(title);
				il.addItem(mi);

			} while (c.moveToNext());
		}finally {
			c.close();
		}
		return cl;
	}

	/**
	 * Returns the composer of one audio row by id, or "" when the cursor is null, the row is
	 * missing or the composer is null, so the caller always gets a non-null string to quote.
	 */
	private String getComposerOf(ContentResolver cr, long audioId) {
		Cursor cc = cr.query(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId),
				new String[] { MediaStore.Audio.AudioColumns.COMPOSER }, null, null, null);
		if (cc == null) {
			return "";
		}
		try {
			return (cc.moveToFirst() && cc.getString(0) != null) ? cc.getString(0) : "";
		} finally {
			cc.close();
		}
	}

	/**
	 * Lists distinct composers as groups. Each group's nested request ends in /<audio id>/media,
	 * where the id is one audio row from that composer; the song query later looks up that row's
	 * composer again to select all its songs.
	 */
	private ContentList doAudioComposerQuery(ContentResolver cr, Uri q, String groupby, String sortBy, String filter) throws ContentProviderException {
		CustomAppLog.Log("i", TAG, "doAudioComposerQuery(final IContentAction contentAction, final IContentModel listToAppend)");
		String[] ppcols = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.AudioColumns.COMPOSER };

		ContentList cl = new ContentList();

		String[] selectionArgs = new String[0];

		StringBuffer sb = new StringBuffer();
		if (null != filter) {
			sb.append(MediaStore.Audio.AudioColumns.COMPOSER);
			sb.append(" like ?");
			selectionArgs = new String[] {"%" + filter + "%"};
		}

		// the provider wraps the selection in parentheses, which lets a GROUP BY clause be appended
		String groupArgument = sb.append("1=1) GROUP BY (").append(MediaStore.Audio.AudioColumns.COMPOSER).toString();

		// With no filter, the provider wraps the selection so it reads "(1=1) GROUP BY
		// (composer)", giving one row per composer, sorted by composer.
		Cursor c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ppcols, groupArgument, selectionArgs,
				MediaStore.Audio.AudioColumns.COMPOSER);
		if (c == null) {
			throw new ContentProviderException(1,
					"Query for Android Media failed!! Cursor is null");
		}
		try {
			if (!c.moveToFirst()) {
				CustomAppLog.Log("i", TAG, "No Android Media found!");
				return cl;
			}
			DataList il = cl.getDataList();

			int idxId = c.getColumnIndex(MediaStore.Audio.Media._ID);
			int idxComposer = c.getColumnIndex(MediaStore.Audio.AudioColumns.COMPOSER);

			do {
				String composer = c.getString(idxComposer);
				// Rows with a null or empty composer produce no group.
				if (composer != null && composer.length() != 0) {
					LocalMediaSearchRequest request = new LocalMediaSearchRequest();
					// For example, q ".../audio/composers" and row id 7 give
					// ".../audio/composers/7/media".
					request.setQ(Uri.withAppendedPath(ContentUris.withAppendedId(q, c.getLong(idxId)), "media")
							.toString());
					request.setGroupBy(groupby);
					request.setSortBy(sortBy);
					MediaGroup mg = new MediaGroup(groupby, composer, composer, 0, request);
					mg.setIsAvailableForNoPC(true);
					il.addGroup(mg);
				}
			} while (c.moveToNext());
		}finally {
			c.close();
		}
		return cl;
	}

	/**
	 * Lists artists from the URI in q as groups; names that are null or empty are skipped, and the
	 * filter, when given, matches the artist name with LIKE.
	 */
	private ContentList doAudioArtistQuery(ContentResolver cr, Uri q, String groupby, String sortBy, String filter) throws ContentProviderException {
		CustomAppLog.Log("i", TAG, "doAudioSongQuery(final IContentAction contentAction, final IContentModel listToAppend)");
		String[] projection = new String[] { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST };

		ContentList cl = new ContentList();

		StringBuffer selection = new StringBuffer();
		String[] selectionArgs = new String[0];
		if (null != filter) {
			selection.append(MediaStore.Audio.Artists.ARTIST);
			selection.append(" like ?");
			selectionArgs = new String[] {"%" + filter + "%"};
		}

		// q is queried directly, so it must be an artists URI that serves the _ID and ARTIST
		// columns.
		Cursor cur = cr.query(q, projection, selection.toString(), selectionArgs, MediaStore.Audio.Artists.DEFAULT_SORT_ORDER);
		if (cur == null) {
			throw new ContentProviderException(1,
					"Query for Android Media failed!! Cursor is null");
		}
		try {
			if (!cur.moveToFirst()) {
				CustomAppLog.Log("i", TAG, "No Android Media found!");
				return cl;
			}
			DataList il = cl.getDataList();

			int idxId = cur.getColumnIndex(MediaStore.Audio.Artists._ID);
			int idxArtist = cur.getColumnIndex(MediaStore.Audio.Artists.ARTIST);

			do {
				String artist = cur.getString(idxArtist);
				if (artist != null && artist.length() != 0) {
					LocalMediaSearchRequest request = new LocalMediaSearchRequest();
					// The nested request points at this artist's albums URI
					// (.../audio/artists/<id>/albums). Its last segment "albums" sends the next
					// call to the album query, which then appends the album id and "media".
					request.setQ(MediaStore.Audio.Artists.Albums.getContentUri("external", cur.getLong(idxId)).toString());
					request.setGroupBy(groupby);
					request.setSortBy(sortBy);
					MediaGroup mg = new MediaGroup(groupby, artist, artist, 0, request);
					mg.setIsAvailableForNoPC(true);
					il.addGroup(mg);
				}
			} while (cur.moveToNext());
		}finally {
			cur.close();
		}
		return cl;
	}

	/**
	 * Lists albums from q as groups. q may be the whole albums table or one artist's albums, so
	 * the nested path keeps the artist id when present.
	 */
	private ContentList doAudioAlbumQuery(ContentResolver cr, Uri q, String groupby, String sortBy, String filter) throws ContentProviderException {
		CustomAppLog.Log("i", TAG, "doAudioAlbumQuery(final IContentAction contentAction, final IContentModel listToAppend)");
		String[] ppcols = new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM };

		ContentList cl = new ContentList();

		StringBuffer selection = new StringBuffer();
		String[] selectionArgs = new String[0];
		if (null != filter) {
			selection.append(MediaStore.Audio.Albums.ALBUM);
			selection.append(" like ?");
			selectionArgs = new String[] {"%" + filter + "%"};
		}

		Cursor c = cr.query(q, ppcols, selection.toString(), selectionArgs, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
		if (c == null) {
			throw new ContentProviderException(1,
					"Query for Android Media failed!! Cursor is null");
		}
		try {
			if (!c.moveToFirst()) {
				CustomAppLog.Log("i", TAG, "No Android Media found!");
				return cl;
			}
			DataList il = cl.getDataList();

			int idxId = c.getColumnIndex(MediaStore.Audio.Albums._ID);
			int idxAlbum = c.getColumnIndex(MediaStore.Audio.Albums.ALBUM);

			do {
				String album = c.getString(idxAlbum);
				if (album != null && album.length() != 0) {
					LocalMediaSearchRequest request = new LocalMediaSearchRequest();
					// For example, q ".../audio/artists/5/albums" and album 12 give
					// ".../audio/artists/5/albums/12/media", which the song query reads as artist
					// 5 and album 12.
					request.setQ(Uri.withAppendedPath(ContentUris.withAppendedId(q, c.getLong(idxId)), "media")
							.toString());
					request.setGroupBy(groupby);
					request.setSortBy(sortBy);
					MediaGroup mg = new MediaGroup(groupby, album, album, 0, request);
					mg.setIsAvailableForNoPC(true);
					il.addGroup(mg);
				}
			} while (c.moveToNext());
		}
		finally {
			c.close();
		}
		return cl;
	}

	/**
	 * Lists playlists from q as groups; playlists with a null or empty name are skipped.
	 */
	private ContentList doAudioPlaylistQuery(ContentResolver cr, Uri q, String groupby, String sortBy, String filter) throws ContentProviderException {
		CustomAppLog.Log("i", TAG, "doAudioPlaylistQuery(final IContentAction contentAction, final IContentModel listToAppend)");
		String[] ppcols = new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };

		ContentList cl = new ContentList();

		StringBuffer selection = new StringBuffer();
		String[] selectionArgs = new String[0];
		if (null != filter) {
			selection.append(MediaStore.Audio.Playlists.NAME);
			selection.append(" like ?");
			selectionArgs = new String[] {"%" + filter + "%"};
		}

		Cursor c = cr.query(q, ppcols, selection.toString(), selectionArgs, MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
		if (c == null) {
			throw new ContentProviderException(1,
					"Query for Android Media failed!! Cursor is null");
		}
		try {
			if (!c.moveToFirst()) {
				CustomAppLog.Log("i", TAG, "No Android Media found!");
				return cl;
			}
			DataList il = cl.getDataList();

			int idxId = c.getColumnIndex(MediaStore.Audio.Playlists._ID);
			int idxPlaylist = c.getColumnIndex(MediaStore.Audio.Playlists.NAME);

			do {
				String playlist = c.getString(idxPlaylist);
				if (playlist != null && playlist.length() != 0) {
					LocalMediaSearchRequest request = new LocalMediaSearchRequest();
					// The nested ".../playlists/<id>/media" makes the song query read from that
					// playlist's members table.
					request.setQ(Uri.withAppendedPath(ContentUris.withAppendedId(q, c.getLong(idxId)), "media")
							.toString());
					request.setGroupBy(groupby);
					request.setSortBy(sortBy);
					MediaGroup mg = new MediaGroup(groupby, playlist, playlist, 0, request);
					mg.setIsAvailableForNoPC(true);
					il.addGroup(mg);
				}
			} while (c.moveToNext());
		}finally {
			c.close();
		}
		return cl;
	}

	/**
	 * Lists genres from q as groups, sorted by the provider's default genre order.
	 */
	private ContentList doAudioGenreQuery(ContentResolver cr, Uri q, String groupby, String sortBy, String filter) throws ContentProviderException {
		CustomAppLog.Log("i", TAG, "doAudioAlbumQuery(final IContentAction contentAction, final IContentModel listToAppend)");
		String[] ppcols = new String[] { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME };

		ContentList cl = new ContentList();
		// The query takes no selection, so every genre row that q returns is read.
		Cursor c = cr.query(q, ppcols, null, null, MediaStore.Audio.Genres.DEFAULT_SORT_ORDER);
		if (c == null) {
			throw new ContentProviderException(1,
					"Query for Android Media failed!! Cursor is null");
		}
		try {
			if (!c.moveToFirst()) {
				CustomAppLog.Log("i", TAG, "No Android Media found!");
				return cl;
			}
			DataList il = cl.getDataList();

			int idxId = c.getColumnIndex(MediaStore.Audio.Genres._ID);
			int idxName = c.getColumnIndex(MediaStore.Audio.Genres.NAME);

			do {
				String genre = c.getString(idxName);
				if (genre != null && genre.length() != 0) {
					LocalMediaSearchRequest request = new LocalMediaSearchRequest();
					// The nested ".../genres/<id>/media" makes the song query read from that
					// genre's members table.
					request.setQ(Uri.withAppendedPath(ContentUris.withAppendedId(q, c.getLong(idxId)), "media")
							.toString());
					request.setGroupBy(groupby);
					request.setSortBy(sortBy);
					String showGenreTitle = genre;
					if (TextUtils.isEmpty(genre)) {
						showGenreTitle = mUnknowGenre;
					}
					MediaGroup mg = new MediaGroup(groupby,  showGenreTitle, showGenreTitle, 0, request);
					mg.setIsAvailableForNoPC(true);
					il.addGroup(mg);
				}
			} while (c.moveToNext());
		}finally {
			c.close();
		}
		return cl;
	}

	/**
	 * Lists every external video as a flat item list sorted by display name, with an optional LIKE
	 * filter on the display name.
	 */
	private ContentList doAllVideosQuery(ContentResolver cr, Uri q, String filter) throws ContentProviderException {
		CustomAppLog.Log("i", TAG, "doAllVideosQuery(final IContentAction contentAction, final IContentModel listToAppend)");
		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

		String[] ppcols = new String[] { MediaStore.Video.VideoColumns._ID,
				MediaStore.Video.VideoColumns.DISPLAY_NAME,
				MediaStore.Video.VideoColumns.ARTIST,
				MediaStore.Video.VideoColumns.DURATION,
				MediaStore.Video.VideoColumns.SIZE };

		StringBuilder sb = new StringBuilder();
		StringBuilder orderBy = new StringBuilder();
		orderBy.append(MediaStore.Video.VideoColumns.DISPLAY_NAME);

		// Null arguments with an empty selection string mean no condition, so all video rows are
		// returned.
		String[] selectionArgs = null;
		if (null != filter) {
			sb.append(MediaStore.Video.VideoColumns.DISPLAY_NAME);
			sb.append(" like ?");
			selectionArgs = new String[] {"%" + filter + "%"};
		}

		ContentList cl = new ContentList();
		Cursor c = cr.query(uri, ppcols, sb.toString(), selectionArgs, orderBy.toString());

		if (c == null) {
			throw new ContentProviderException(1,
					"Query for Android Media failed!! Cursor is null");
		}
		try {
			if (!c.moveToFirst()) {
				CustomAppLog.Log("i", TAG, "No Android Media found!");
				return cl;
			}
			DataList il = cl.getDataList();

			int idxId = c.getColumnIndex(MediaStore.Video.VideoColumns._ID);
			int idxDispName = c.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME);
			int idxArtist = c.getColumnIndex(MediaStore.Video.VideoColumns.ARTIST);
			int idxDuration = c.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
			int idxSize = c.getColumnIndex(MediaStore.Video.VideoColumns.SIZE);

			do {
				String title = c.getString(idxDispName);
				// Videos whose display name has no known mime type are skipped, and the loop
				// continues at moveToNext.
				String mimeType = MimeType.guessMimeTypeFromName(title);
				if (mimeType == null) {
					continue;
				}

				LocalMediaItem mi = new LocalMediaItem();
				mi.setTitle(title);
				mi.setField("mediaType","video.android");
				mi.setField("artist", c.getString(idxArtist));
				mi.setField("duration", c.getString(idxDuration));
				mi.setField("title", title);
				mi.setField("size", String.valueOf(c.getLong(idxSize)).toString());

				// thumbnailId holds the full video thumbnail URI built from the row id.
				String videoThumbnail = ContentUris.withAppendedId(sVideoThumbUri, c.getLong(idxId)).toString();
				mi.setField("thumbnailId", videoThumbnail);

				mi.setMediumDescription(title);
				il.addItem(mi);
				
			} while (c.moveToNext());
		}finally {
			c.close();
		}
		return cl;
	}

	/**
	 * Lists every external image as a flat item list sorted by display name, with an optional LIKE
	 * filter on the display name.
	 */
	private ContentList doAllPhotosQuery(ContentResolver cr, Uri q, String filter) throws ContentProviderException {
		CustomAppLog.Log("i", TAG, "doAllPhotosQuery(final IContentAction contentAction, final IContentModel listToAppend)");
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		String[] ppcols = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE };

		StringBuilder sb = new StringBuilder();
		StringBuilder orderBy = new StringBuilder();
		orderBy.append(MediaStore.Images.ImageColumns.DISPLAY_NAME);

		String[] selectionArgs = null;
		if (null != filter) {
			sb.append(MediaStore.Images.ImageColumns.DISPLAY_NAME);
			sb.append(" like ?");
			selectionArgs = new String[] {"%" + filter + "%"};
		}

		ContentList cl = new ContentList();
		Cursor c = cr.query(uri, ppcols, sb.toString(), selectionArgs, orderBy.toString());
		if (c == null) {
			throw new ContentProviderException(1,
					"Query for Android Media failed!! Cursor is null");
		}
		try {
			if (!c.moveToFirst()) {
				CustomAppLog.Log("i", TAG, "No Android Media found!");
				return cl;
			}
			DataList il = cl.getDataList();

			int idxId = c.getColumnIndex(MediaStore.Images.ImageColumns._ID);
			int idxDispName = c.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
			int idxSize = c.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);

			do {
				String title = c.getString(idxDispName);
				String mimeType = MimeType.guessMimeTypeFromName(title);
				if (mimeType == null) {
					continue;
				}

				LocalMediaItem mi = new LocalMediaItem();
				mi.setTitle(title);
				mi.setField("mediaType","photo.android");
				mi.setField("title", title);
				mi.setField("size", String.valueOf(c.getLong(idxSize)).toString());

				String imageThumbnail = ContentUris.withAppendedId(sImageThumbUri, c.getLong(idxId)).toString();
				mi.setField("thumbnailId", imageThumbnail);

				mi.setMediumDescription(title);
				il.addItem(mi);
				
			} while (c.moveToNext());
		}finally {
			c.close();
		}
		return cl;
	}

	/**
	 * Only a last path segment containing "media" is accepted; grouping and sort values are not
	 * passed to the video query.
	 */
	private ContentList getVideoContent(ContentResolver cr, Uri q, String groupby, String sortBy, String filter) throws ContentProviderException {
		CustomAppLog.Log("i", TAG, "getVideoContent(final ContentResolver cr, final String groupBy, final String orderBy, boolean isGroupResult)");
		if (q.getLastPathSegment().contains("media")) {
			return doAllVideosQuery(cr, q, filter);
		} else {
			throw new ContentProviderException("Invalid parameter q: " + q);
		}
	}

	/**
	 * Only a last path segment containing "media" is accepted; grouping and sort values are not
	 * passed to the photo query.
	 */
	private ContentList getPhotoContent(ContentResolver cr, Uri q, String groupby, String sortBy, String filter) throws ContentProviderException {
		CustomAppLog.Log("i", TAG, "getPhotoContent(final ContentResolver cr, final String groupBy, final String orderBy, boolean isGroupResult)");
		if (q.getLastPathSegment().contains("media")) {
			return doAllPhotosQuery(cr, q, filter);
		} else {
			throw new ContentProviderException("Invalid parameter q: " + q);
		}
	}

	/**
	 * Same routing as getContent, but searchQuery becomes the LIKE filter for the chosen query.
	 * This method does not load mUnknowGenre.
	 */
	@Override
	public IContentModel searchContent(Context context, IContentAction contentAction, String searchQuery) throws ContentProviderException {
		CustomAppLog.Log("i", "LocalProvider", "searchContent(final IContentAction contentAction, final String searchQuery)");

		if (!(contentAction instanceof LocalMediaSearchRequest)) {
			throw new ContentProviderException("contentAction not a LocalMediaSearchRequest!");
		}
		LocalMediaSearchRequest request = (LocalMediaSearchRequest) contentAction;
		String groupBy = request.getGroupBy();
		String sortBy = request.getSortBy();
		// The same q and group/sort values as a browse request are used, so a search runs at
		// whatever level of the drill-down the request points to.
		Uri q = Uri.parse(request.getQ());

		if (q.getPath().contains("audio")) {
			return getAudioContent(context, q, groupBy, sortBy, searchQuery);
		} else if (q.getPath().contains("video")) {
			return getVideoContent(context.getContentResolver(), q, groupBy, sortBy, searchQuery);
		} else if (q.getPath().contains("images")) {
			return getPhotoContent(context.getContentResolver(), q, groupBy, sortBy, searchQuery);
		} else {
			throw new ContentProviderException("Media type not supported: " + q);
		}
	}

	/**
	 * Formats milliseconds as text: 3725000 gives 1:02:05, 65000 gives 01:05 and 5000 gives 00:05.
	 * Leftover milliseconds are dropped by integer division, and a fixed locale keeps the digits
	 * the same on every device.
	 */
	public String formatTimeFromMilliseconds(int durationMs) {
		int seconds = durationMs / 1000;
		int second = seconds % 60;
		int minutes = (seconds / 60) % 60;
		int hours = seconds / 3600;

		String text;
		// Hours are not padded, and minutes wrap at 60 only when hours are present.
		if (hours != 0) {
			// Format %d:%02d:%02d
			text = String.format(Locale.UK, "%d:%02d:%02d", hours, minutes, second);
		} else if (minutes != 0) {
			// Format %02d:%02d
			text = String.format(Locale.UK, "%02d:%02d", minutes, second);
		} else {
			// Format 00:%02d
			text = String.format(Locale.UK, "00:%02d", second);
		}
		return text;
	}

	/**
	 * Walks the chunk headers of a WAV file and logs each 4-byte chunk id, stopping when a read
	 * reaches end of file. The stream is closed in finally on every path.
	 */
	static void parseWave(File wave) throws IOException {
		FileInputStream in = null;
		try {
			in = new FileInputStream(wave);

			byte[] bytes = new byte[4];

			if (in.read(bytes) < 0)
				return; // empty file
			// The first 4 bytes are the file's own id.
			printDescriptor(bytes);
			// Skips the 8 bytes after that first id, which in a RIFF file are the overall size and
			// the form type, so the next read lands on the first chunk id.
			in.skip(8);

			// Each pass reads a chunk id, then its 4-byte size, then skips that many bytes to
			// reach the next chunk. A read returning -1 at either step ends the loop.
			for (;;) {
				if (in.read(bytes) >= 0) {
					printDescriptor(bytes);
					if (in.read(bytes) >= 0) {
						// chunk size is stored little-endian
						int nextPos = (bytes[3] & 0xFF) << 24 | (bytes[2] & 0xFF) << 16 | (bytes[1] & 0xFF) << 8
								| (bytes[0] & 0xFF);
						// For example, size bytes 0x10 0x00 0x00 0x00 decode to 16, so 16 bytes of
						// chunk data are skipped.
						in.skip(nextPos);
						continue;
					}
				}
				CustomAppLog.Log("i", TAG, "end of file");
				System.out.println("end of file");
				break;
			}
		}finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Logs a 4-byte chunk id decoded as US-ASCII, both to the app log and to standard output.
	 */
	static void printDescriptor(byte[] bytes) throws IOException {
		CustomAppLog.Log("i", TAG, "found '" + new String(bytes, "US-ASCII") + "' descriptor");
		System.out.println("found '" + new String(bytes, "US-ASCII") + "' descriptor");
	}
}
