/*
 * Constant holders describing two tables, one of audio tracks and one of playlists. Each nested
 * class gives a table name, the column name strings and a matching set of zero-based integer
 * positions. Nothing here creates, reads or writes a table. The NUM_ integers number the columns
 * in the same order the name strings are declared, so the two lists must stay in step whenever a
 * column is added, removed or moved.
 */
package com.jalravan.playlists;

import android.provider.BaseColumns;

/**
 * Skideev database
 */
public final class DataBaseReaderEntry {


    /**
     * Instances carry no state; every member lives as a static constant in the nested classes.
     */
    public DataBaseReaderEntry(){}

     /*entry EntryTable to define the content of the table*/
    public static abstract class TableTracksEntry implements BaseColumns{
        /**
         * Implementing BaseColumns also brings in the standard _ID and _COUNT names, while this
         * table's key column is named by COLUMN_TRACK_KEY_ID.
         */
        public static final String TABLE_TRACKS_NAME = "skideev_audio_tracks";

        /**
         * Positions run from 0 to 24 without gaps and follow the declaration order of the name
         * strings below.
         */
        public static final int NUM_COLUMN_TRACK_KEY_ID = 0;
        public static final int NUM_COLUMN_PLAYLIST_ID = 1;
        /**
         * Subtitle is listed before title here but has position 3, after title at 2, which matches
         * the order of the name strings.
         */
        public static final int NUM_COLUMN_TRACK_SUBTITLE = 3;
        public static final int NUM_COLUMN_TRACK_TITLE = 2;
        public static final int NUM_COLUMN_TRACK_ALBUM_NAME = 4;
        public static final int NUM_COLUMN_TRACK_ARTIST_NAME = 5;
        public static final int NUM_COLUMN_TRACK_GENRE = 6;
        public static final int NUM_COLUMN_TRACK_DURATION = 7;
        public static final int NUM_COLUMN_TRACK_STREAM_URL = 8;
        public static final int NUM_COLUMN_TRACK_STREAM_PATH = 9;
        public static final int NUM_COLUMN_TRACK_THUMBNAIL_URL = 10;
        public static final int NUM_COLUMN_TRACK_THUMBNAIL_PATH = 11;
        public static final int NUM_COLUMN_TRACK_THUMBNAIL_ID = 12;
        public static final int NUM_COLUMN_TRACK_SERVER_ID = 13;
        public static final int NUM_COLUMN_TRACK_MEDIA_ID = 14;
        public static final int NUM_COLUMN_TRACK_MEDIA_SERVER_FOLDER_ID = 15;
        public static final int NUM_COLUMN_TRACK_IS_LOCAL = 16;
        public static final int NUM_COLUMN_TRACK_IS_REALTIME = 17;
        public static final int NUM_COLUMN_TRACK_IS_RADIO = 18;
        public static final int NUM_COLUMN_TRACK_CHANNEL = 19;
        public static final int NUM_COLUMN_TRACK_CONTENT_SOURCE = 20;
        public static final int NUM_COLUMN_TRACK_COUNTRY = 21;
        public static final int NUM_COLUMN_TRACK_DESCRIPTION = 22;
        public static final int NUM_COLUMN_TRACK_FILE_NAME = 23;
        /**
         * Highest track position, so a row holding every column in this order has 25 fields.
         */
        public static final int NUM_COLUMN_TRACK_USER_DATA = 24;


        /**
         * Column names mix cases, as in Track_KEY_ID and track_thumbnail_ID. SQLite matches
         * identifiers without regard to case.
         */
        public final static String COLUMN_TRACK_KEY_ID = "Track_KEY_ID";// Primary Key ID

        public final static String COLUMN_PLAYLIST_ID = "Track_Playlist_ID";

        public final static String COLUMN_TRACK_TITLE = "track_title";

        public final static String COLUMN_TRACK_SUBTITLE = "track_subtitle";

        public final static String COLUMN_TRACK_ALBUM_NAME = "track_album_name";

        public final static String COLUMN_TRACK_ARTIST_NAME = "track_artist_name";

        public final static String COLUMN_TRACK_GENRE = "track_genre";

        public final static String COLUMN_TRACK_DURATION = "track_duration";

        public final static String COLUMN_TRACK_STREAM_URL = "track_stream_url";

        public final static String COLUMN_TRACK_STREAM_PATH = "track_stream_path";

        public final static String COLUMN_TRACK_THUMBNAIL_URL = "track_thumbnail_url";

        public final static String COLUMN_TRACK_THUMBNAIL_PATH = "track_thumbnail_path";

        public final static String COLUMN_TRACK_THUMBNAIL_ID = "track_thumbnail_ID";

        public final static String COLUMN_TRACK_SERVER_ID = "track_server_id";

        public final static String COLUMN_TRACK_MEDIA_ID = "track_media_id";

        public final static String COLUMN_TRACK_MEDIA_SERVER_FOLDER_ID = "track_media_server_folder_id";

        public final static String COLUMN_TRACK_IS_LOCAL = "track_is_local";

        public final static String COLUMN_TRACK_IS_REALTIME = "track_is_realtime";

        public static final String COLUMN_TRACK_IS_RADIO= "track_is_radio";

        public static final String COLUMN_TRACK_CHANNEL= "track_channel";

        public static final String COLUMN_TRACK_CONTENT_SOURCE= "track_content_source";

        public static final String COLUMN_TRACK_COUNTRY= "track_country";

        public static final String COLUMN_TRACK_DESCRIPTION= "track_description";



        public static final String COLUMN_TRACK_FILE_NAME= "track_file_name";

        public static final String COLUMN_TRACK_USER_DATA = "track_user_data";

    }

    /*entry EntryTable to define the content of the table*/
    public static abstract class TablePlaylistsEntry implements BaseColumns{
        /**
         * Implements BaseColumns like the tracks class, while naming its own key column
         * Playlist_KEY_ID.
         */
        public static final String TABLE_PLAYLIST_NAME = "skideev_audio_playlists";

        /**
         * Playlist positions run from 0 to 6 in the same order as the name strings declared after
         * them.
         */
        public static final int NUM_COLUMN_PLAYLIST_KEY_ID = 0;
        public static final int NUM_COLUMN_PLAYLIST_NAME = 1;
        public static final int NUM_COLUMN_PLAYLIST_SERVER_ID = 2;
        public static final int NUM_COLUMN_PLAYLIST_SERVER_NAME = 3;
        public static final int NUM_COLUMN_PLAYLIST_CREATION_DATE = 4;
        public static final int NUM_COLUMN_PLAYLIST_COVER = 5;
        public static final int NUM_COLUMN_PLAYLIST_IS_FAVORIS = 6;

        public final static String COLUMN_PLAYLIST_KEY_ID = "Playlist_KEY_ID";

        public final static String COLUMN_PLAYLIST_NAME = "playlist_name";

        public final static String COLUMN_PLAYLIST_SERVER_ID = "playlist_server_id";

        public final static String COLUMN_PLAYLIST_SERVER_NAME = "playlist_server_name";

        public final static String COLUMN_PLAYLIST_CREATION_DATE = "playlist_creation_date";

        public final static String COLUMN_PLAYLIST_COVER = "playlist_cover";

        /**
         * This column name drops the playlist prefix that every other column in this table
         * carries.
         */
        public final static String COLUMN_PLAYLIST_IS_FAVORIS = "is_favoris";

    }

}
