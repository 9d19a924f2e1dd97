/*
 * Defines an Android SQLite helper that holds a playlist table and a track table for audio
 * playlists. The schema strings are built once, as constants, from shared column-type fragments.
 * onCreate builds both tables the first time the database file is opened. Any change of
 * DATABASE_VERSION, up or down, drops both tables and rebuilds them empty, so every stored
 * playlist and track is lost. Tracks point at playlists only through an integer column,
 * Track_Playlist_ID, and no foreign-key constraint is declared.
 */
package com.jalravan.playlists;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalravan.util.CustomAppLog;

/**
 * Base de données SQLite pour la gestion des playlists
 *
 * Structure des tables :
 *   skideev_audio_playlists — Les playlists
 *   skideev_audio_tracks    — Les pistes des playlists
 *
 * Usage :
 *   PlaylistsDbSQLite db = new PlaylistsDbSQLite(this);
 *   SQLiteDatabase wdb = db.getWritableDatabase();
 */


public class PlaylistsDbSQLite extends SQLiteOpenHelper {

    /**
     * Each type fragment starts with a space so that it can be appended straight after a column
     * name in the CREATE strings.
     */
    private static final String TEXT_TYPE          = " TEXT";
    private static final String INTEGER_TYPE       = " INTEGER";
    /**
     * Booleans are stored as integers 0 or 1, and an insert that omits the column gets 0.
     */
    private static final String INTEGER_BOOLEAN_TYPE = " INTEGER DEFAULT 0";
    private static final String COMMA_SEP          = ",";

    /**
     * Renaming this file makes the helper open a new, empty database instead of the existing one.
     */
    public static final String DATABASE_NAME    = "Skideev_Audio_Playlists.db";
    /**
     * Raising or lowering this value sends the next open through onUpgrade or onDowngrade, and
     * both of them erase all rows.
     */
    public static final int    DATABASE_VERSION = 1;

    /**
     * Tag passed to CustomAppLog for this class's messages.
     */
    public static final String TAG = "PlaylistsDbSQLite";


    // ─────────────────────────────────────────────────────────────────────────
    // TABLE : playlists
    // ─────────────────────────────────────────────────────────────────────────

    private static final String SQL_CREATE_TABLE_PLAYLISTS =
            "CREATE TABLE " + "skideev_audio_playlists" + " (" +

            "Playlist_KEY_ID"                  + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT"  + COMMA_SEP +
            "playlist_name"                    + TEXT_TYPE    + COMMA_SEP +
            "playlist_server_id"               + TEXT_TYPE    + COMMA_SEP +  // Identifiant serveur
            "playlist_server_name"             + TEXT_TYPE    + COMMA_SEP +  // Nom du serveur
            "playlist_creation_date"           + TEXT_TYPE    + COMMA_SEP +
            "playlist_cover"                   + TEXT_TYPE    + COMMA_SEP +
            "is_favoris"                       + INTEGER_BOOLEAN_TYPE +     // 0 = false, 1 = true
            " )";


    // ─────────────────────────────────────────────────────────────────────────
    // TABLE : tracks
    // ─────────────────────────────────────────────────────────────────────────

    private static final String SQL_CREATE_TABLE_TRACKS =
            "CREATE TABLE " + "skideev_audio_tracks" + " (" +

            "Track_KEY_ID"                         + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT"  + COMMA_SEP +
            "Track_Playlist_ID"                    + INTEGER_TYPE + COMMA_SEP +  // Référence vers Playlist_KEY_ID
            "track_title"                          + TEXT_TYPE +    COMMA_SEP +
            "track_subtitle"                       + TEXT_TYPE +    COMMA_SEP +
            "track_album_name"                     + TEXT_TYPE +    COMMA_SEP +
            "track_artist_name"                    + TEXT_TYPE +    COMMA_SEP +
            "track_genre"                          + TEXT_TYPE +    COMMA_SEP +
            "track_duration"                       + INTEGER_TYPE + COMMA_SEP +
            "track_stream_url"                     + TEXT_TYPE +    COMMA_SEP +
            "track_stream_path"                    + TEXT_TYPE +    COMMA_SEP +
            "track_thumbnail_url"                  + TEXT_TYPE +    COMMA_SEP +
            "track_thumbnail_path"                 + TEXT_TYPE +    COMMA_SEP +
            "track_thumbnail_ID"                   + TEXT_TYPE +    COMMA_SEP +
            "track_server_id"                      + TEXT_TYPE +    COMMA_SEP +  // Serveur source
            "track_media_id"                       + TEXT_TYPE +    COMMA_SEP +
            "track_media_server_folder_id"         + TEXT_TYPE +    COMMA_SEP +
            "track_is_local"                       + INTEGER_BOOLEAN_TYPE + COMMA_SEP +
            "track_is_realtime"                    + INTEGER_BOOLEAN_TYPE + COMMA_SEP +
            "track_is_radio"                       + INTEGER_BOOLEAN_TYPE + COMMA_SEP +
            "track_channel"                        + TEXT_TYPE +    COMMA_SEP +
            "track_content_source"                 + TEXT_TYPE +    COMMA_SEP +
            "track_country"                        + TEXT_TYPE +    COMMA_SEP +
            "track_description"                    + TEXT_TYPE +    COMMA_SEP +
            "track_file_name"                      + TEXT_TYPE +    COMMA_SEP +
            "track_user_data"                      + TEXT_TYPE +

            " )";

    /**
     * IF EXISTS lets the drop succeed even when the table was never created.
     */
    private static final String SQL_DELETE_TABLE_PLAYLISTS =
            "DROP TABLE IF EXISTS " + "skideev_audio_playlists";

    /**
     * Same guard as for playlists, so onUpgrade can run on a database where either table is
     * missing.
     */
    private static final String SQL_DELETE_TABLE_TRACKS =
            "DROP TABLE IF EXISTS " + "skideev_audio_tracks";


    // ─────────────────────────────────────────────────────────────────────────
    // Constructeur
    // ─────────────────────────────────────────────────────────────────────────

    public PlaylistsDbSQLite(Context context) {
        // A null cursor factory selects the platform's default cursors, and the file is only
        // opened when a readable or writable database is first requested.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    // ─────────────────────────────────────────────────────────────────────────
    // Callbacks SQLiteOpenHelper
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so if either CREATE fails, neither
        // table is kept.
        db.execSQL(SQL_CREATE_TABLE_PLAYLISTS);
        db.execSQL(SQL_CREATE_TABLE_TRACKS);
        // Logged only after both tables exist.
        CustomAppLog.Log("i", TAG, "onCreate SQLiteDatabase");
    }

    /**
     * The old and new version numbers are ignored, and no rows are migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate runs, because CREATE TABLE without IF NOT EXISTS
        // would fail on a table that is still there.
        db.execSQL(SQL_DELETE_TABLE_PLAYLISTS);
        db.execSQL(SQL_DELETE_TABLE_TRACKS);
        onCreate(db);
    }

    /**
     * Without this override SQLiteOpenHelper throws when the stored version is higher than
     * DATABASE_VERSION, so a downgrade would stop the database from opening.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade reuses the upgrade path, which drops and recreates both tables with no data
        // kept.
        onUpgrade(db, oldVersion, newVersion);
    }

}
