// Stand-in for the phone's MediaStore (the "media" content provider that Android's media scanner
// fills): it scans a folder of audio files (stubs/phonemedia/music, another through
// -Dphonemedia.music=PATH), reads their ID3v2 tags, pictures and MPEG frame headers, and keeps
// tracks, artists, albums, genres and the folder's .m3u playlists in an in-memory SQLite database.
// Queries on content://media/external/audio/... run against it; the files and the album art open
// through openFile. Registered by AppRun.phoneMusic() for the tests and the start.
package phonemedia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onCreate builds the whole catalog once. The MP3 rows go in first, so that the .m3u pass can
 * match playlist lines to tracks by absolute path. query then maps each URI kind onto a table or
 * view of that in-memory database. Unlike the system media provider, nothing is ever rescanned, so
 * files added or changed in the folder after start are not seen.
 */
public class PhoneMediaStore extends ContentProvider {

    public static final String AUTHORITY = "media";

    private static final String AUDIO_COLUMNS = "_data, _display_name, _size, mime_type, title, title_key, artist, "
            + "artist_id, artist_key, album, album_id, album_key, track, duration, composer, is_music, date_added";
    private static final int[] BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

    private SQLiteDatabase mDb;
    private final Map<Long, byte[]> mArt = new HashMap<>();

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, " + AUDIO_COLUMNS + ")");
        mDb.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key, COUNT(DISTINCT album_id) AS "
                + "number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        mDb.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, album_key, artist, COUNT(*) AS numsongs "
                + "FROM audio GROUP BY album_id");
        mDb.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
        mDb.execSQL("CREATE TABLE genre_map (audio_id INTEGER, genre_id INTEGER)");
        mDb.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name, _data, date_added, date_modified)");
        mDb.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY, playlist_id, audio_id, play_order)");
        mDb.execSQL("CREATE VIEW members AS SELECT playlist_map._id AS _id, playlist_id, audio_id, play_order, "
                + AUDIO_COLUMNS + " FROM playlist_map JOIN audio ON audio._id = playlist_map.audio_id");
        File[] theFiles = new File(System.getProperty("phonemedia.music", "stubs/phonemedia/music")).listFiles();
        if (theFiles == null) {
            return true;
        }
        Arrays.sort(theFiles);
        for (File theFile : theFiles) {
            // Only files ending in .mp3 become tracks in this stub, while Android's media scanner
            // also indexes other audio formats such as AAC, FLAC or Ogg.
            if (theFile.getName().toLowerCase().endsWith(".mp3")) {
                try {
                    scan(theFile);
                } catch (IOException e) {
                    // an unreadable file is left out, as the media scanner does
                }
            }
        }
        for (File theFile : theFiles) {
            if (theFile.getName().toLowerCase().endsWith(".m3u")) {
                try {
                    scanPlaylist(theFile);
                } catch (IOException e) {
                    // left out too
                }
            }
        }
        return true;
    }

    /** Reads one MP3 file's ID3v2 tag and first frame header into a row of audio. */
    private void scan(File aFile) throws IOException {
        byte[] theBytes = Files.readAllBytes(aFile.toPath());
        Map<String, String> theTags = new HashMap<>();
        byte[] thePicture = null;
        int theEnd = 0;
        if (theBytes.length > 10 && theBytes[0] == 'I' && theBytes[1] == 'D' && theBytes[2] == '3') {
            int theVersion = theBytes[3];
            theEnd = 10 + syncsafe(theBytes, 6);
            for (int p = 10; p + 10 <= theEnd && theBytes[p] != 0; ) {
                String theId = new String(theBytes, p, 4, StandardCharsets.ISO_8859_1);
                int theSize = theVersion >= 4 ? syncsafe(theBytes, p + 4) : integer(theBytes, p + 4);
                int theStart = p + 10;
                if (theId.startsWith("T")) {
                    theTags.put(theId, text(theBytes, theStart + 1, theSize - 1, theBytes[theStart]).trim());
                } else if (theId.equals("APIC")) {
                    int q = end(theBytes, theStart + 1, 0) + 1;       // after the mime type
                    q = end(theBytes, q + 1, theBytes[theStart]);     // after picture type and description
                    q += theBytes[theStart] == 1 || theBytes[theStart] == 2 ? 2 : 1;
                    thePicture = Arrays.copyOfRange(theBytes, q, theStart + theSize);
                }
                p = theStart + theSize;
            }
        }
        long theDuration = 0;
        for (int p = theEnd; p + 4 < theBytes.length; p++) {
            if ((theBytes[p] & 0xff) == 0xff && (theBytes[p + 1] & 0xfe) == 0xfa) {
                int theBitrate = BITRATES[(theBytes[p + 2] & 0xf0) >> 4];
                theDuration = theBitrate == 0 ? 0 : (theBytes.length - p) * 8L / theBitrate;
                break;
            }
        }
        String theName = aFile.getName();
        String theTitle = theTags.containsKey("TIT2") ? theTags.get("TIT2") : theName.substring(0, theName.lastIndexOf('.'));
        String theArtist = theTags.containsKey("TPE1") ? theTags.get("TPE1") : "<unknown>";
        String theAlbum = theTags.containsKey("TALB") ? theTags.get("TALB") : "<unknown>";
        String theTrack = theTags.containsKey("TRCK") ? theTags.get("TRCK").split("/")[0] : "0";
        ContentValues theRow = new ContentValues();
        theRow.put("_data", aFile.getAbsolutePath());
        theRow.put("_display_name", theName);
        theRow.put("_size", theBytes.length);
        theRow.put("mime_type", "audio/mpeg");
        theRow.put("title", theTitle);
        theRow.put("title_key", theTitle.toLowerCase());
        theRow.put("artist", theArtist);
        theRow.put("artist_id", idOf("artist", theArtist));
        theRow.put("artist_key", theArtist.toLowerCase());
        theRow.put("album", theAlbum);
        theRow.put("album_id", idOf("album", theAlbum));
        theRow.put("album_key", theAlbum.toLowerCase());
        theRow.put("track", Integer.parseInt(theTrack));
        theRow.put("duration", theDuration);
        theRow.put("composer", theTags.get("TCOM"));
        theRow.put("is_music", 1);
        theRow.put("date_added", aFile.lastModified() / 1000);
        long theId = mDb.insert("audio", null, theRow);
        if (thePicture != null && !mArt.containsKey(theRow.getAsLong("album_id"))) {
            mArt.put(theRow.getAsLong("album_id"), thePicture);
        }
        String theGenre = theTags.get("TCON");
        if (theGenre != null && theGenre.length() > 0) {
            ContentValues theGenreRow = new ContentValues();
            theGenreRow.put("name", theGenre);
            mDb.insertWithOnConflict("genres", null, theGenreRow, SQLiteDatabase.CONFLICT_IGNORE);
            mDb.execSQL("INSERT INTO genre_map SELECT ?, _id FROM genres WHERE name = ?", new Object[] {theId, theGenre});
        }
    }

    /** The id the artist or album already has, or the next one. */
    private long idOf(String aColumn, String aValue) {
        try (Cursor c = mDb.rawQuery("SELECT " + aColumn + "_id FROM audio WHERE " + aColumn + " = ?", new String[] {aValue})) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        try (Cursor c = mDb.rawQuery("SELECT COUNT(DISTINCT " + aColumn + ") + 1 FROM audio", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** A playlist named after the .m3u file, with the listed files of the folder as members. */
    private void scanPlaylist(File aFile) throws IOException {
        List<String> theLines = Files.readAllLines(aFile.toPath(), StandardCharsets.UTF_8);
        ContentValues theRow = new ContentValues();
        theRow.put("name", aFile.getName().substring(0, aFile.getName().lastIndexOf('.')));
        theRow.put("_data", aFile.getAbsolutePath());
        theRow.put("date_added", aFile.lastModified() / 1000);
        theRow.put("date_modified", aFile.lastModified() / 1000);
        long thePlaylist = mDb.insert("playlists", null, theRow);
        int theOrder = 0;
        for (String theLine : theLines) {
            if (!theLine.trim().isEmpty() && !theLine.startsWith("#")) {
                String thePath = new File(aFile.getParentFile(), theLine.trim()).getAbsolutePath();
                mDb.execSQL("INSERT INTO playlist_map (playlist_id, audio_id, play_order) SELECT ?, _id, ? FROM audio WHERE _data = ?",
                        new Object[] {thePlaylist, ++theOrder, thePath});
            }
        }
    }

    private static int syncsafe(byte[] b, int p) {
        return (b[p] & 0x7f) << 21 | (b[p + 1] & 0x7f) << 14 | (b[p + 2] & 0x7f) << 7 | (b[p + 3] & 0x7f);
    }

    private static int integer(byte[] b, int p) {
        return (b[p] & 0xff) << 24 | (b[p + 1] & 0xff) << 16 | (b[p + 2] & 0xff) << 8 | (b[p + 3] & 0xff);
    }

    /** The index of the terminating zero (two zero bytes for UTF-16) of a string starting at p. */
    private static int end(byte[] b, int p, int anEncoding) {
        if (anEncoding == 1 || anEncoding == 2) {
            while (p + 1 < b.length && (b[p] != 0 || b[p + 1] != 0)) {
                p += 2;
            }
            return p;
        }
        while (p < b.length && b[p] != 0) {
            p++;
        }
        return p;
    }

    private static String text(byte[] b, int p, int aLength, int anEncoding) {
        String theText = new String(b, p, aLength, anEncoding == 0 ? StandardCharsets.ISO_8859_1
                : anEncoding == 1 ? StandardCharsets.UTF_16 : anEncoding == 2 ? StandardCharsets.UTF_16BE : StandardCharsets.UTF_8);
        int theZero = theText.indexOf('\0');
        return theZero < 0 ? theText : theText.substring(0, theZero);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> s = uri.getPathSegments();
        // The volume segment (external or internal) is never checked, so every volume answers with
        // the same rows. The real provider keeps the internal volume apart from external storage.
        if (s.size() < 3 || !"audio".equals(s.get(1))) {
            return null;
        }
        SQLiteQueryBuilder theQuery = new SQLiteQueryBuilder();
        String theKind = s.get(2);
        String theGroup = s.size() > 3 ? s.get(3) : null;
        String theMembers = s.size() > 4 ? s.get(4) : null;
        if ("media".equals(theKind)) {
            theQuery.setTables("audio");
            if (theGroup != null) {
                theQuery.appendWhere("_id = " + Long.parseLong(theGroup));
            }
        } else if ("artists".equals(theKind) && "albums".equals(theMembers)) {
            theQuery.setTables("albums");
            theQuery.appendWhere("_id IN (SELECT album_id FROM audio WHERE artist_id = " + Long.parseLong(theGroup) + ")");
        } else if ("artists".equals(theKind) || "albums".equals(theKind)) {
            theQuery.setTables(theKind);
        } else if ("genres".equals(theKind) && "members".equals(theMembers)) {
            theQuery.setTables("audio JOIN genre_map ON audio._id = genre_map.audio_id");
            theQuery.appendWhere("genre_id = " + Long.parseLong(theGroup));
        } else if ("genres".equals(theKind)) {
            theQuery.setTables("genres");
        } else if ("playlists".equals(theKind) && "members".equals(theMembers)) {
            theQuery.setTables("members");
            theQuery.appendWhere("playlist_id = " + Long.parseLong(theGroup));
        } else if ("playlists".equals(theKind)) {
            theQuery.setTables("playlists");
        } else {
            return null;
        }
        return theQuery.query(mDb, projection, selection, selectionArgs, null, null, sortOrder, uri.getQueryParameter("limit"));
    }

    @Override
    public String getType(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (s.size() == 4 && "albumart".equals(s.get(2))) {
            return "image/png".equals(pictureType(mArt.get(Long.parseLong(s.get(3))))) ? "image/png" : "image/jpeg";
        }
        try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static String pictureType(byte[] aPicture) {
        return aPicture != null && aPicture.length > 1 && aPicture[0] == (byte) 0x89 && aPicture[1] == 'P' ? "image/png" : null;
    }

    /** A track's file (audio/media/ID) or its album's picture (audio/albumart/ALBUM_ID). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored: every file opens read-only in this stub, whereas the real
        // provider honours write modes for callers allowed to write.
        List<String> s = uri.getPathSegments();
        if (s.size() == 4 && "albumart".equals(s.get(2))) {
            byte[] thePicture = mArt.get(Long.parseLong(s.get(3)));
            if (thePicture == null) {
                throw new FileNotFoundException("No album art for " + uri);
            }
            File theFile = new File(getContext().getCacheDir(), "albumart-" + s.get(3));
            try (FileOutputStream theOut = new FileOutputStream(theFile)) {
                theOut.write(thePicture);
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            return ParcelFileDescriptor.open(theFile, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        try (Cursor c = s.size() == 4 ? query(uri, new String[] {"_data"}, null, null, null) : null) {
            if (c == null || !c.moveToFirst()) {
                throw new FileNotFoundException("No file for " + uri);
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /**
     * insert, delete and update change nothing in this stub and report no row. The real media
     * provider lets callers create playlists, add and remove their members and edit rows through
     * these calls.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
