package com.jalravan.playlists;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalravan.util.CustomAppLog;

public class SkideevPlaylist implements Parcelable {

    public final static String TAG = "SkideevPlaylist";

    public SkideevPlaylist() {
    }


    /**
     * @param id        playlist id
     * @param name      playlist name
     * @param serverID   the id of the server associated to the media
     * @param serverName the name of the server associated to the media
     * @param cover     playlist cover URL
     * @param created   date of playlist creation
     * @param favoris   0 if not favorite, any other value if favorite
     */

    public SkideevPlaylist(long id, String name, String serverID, String serverName, String cover, String created, int favoris) {
        this.mPlaylistID = id;
        this.mPlaylistName = name;
        this.mDateCreated = created;
        this.mCoverURL = cover;
        this.mServerID = serverID;
        this.mServerName = serverName;

        // Any non-zero value counts as favorite; for example, 2 or -1 both give true.
        if (favoris == 0)
            this.isFavoris = false;
        else
            this.isFavoris = true;


    }

    /**
     * @param name      playlist name
     * @param serverID   the id of the server associated to the media
     * @param serverName the name of the server associated to the media
     * @param cover     playlist cover URL
     * @param created   date of playlist creation
     * @param favoris   0 if not favorite, any other value if favorite
     */

    public SkideevPlaylist(String name, String serverID, String serverName, String cover, String created, int favoris) {
        // No id is passed here, so mPlaylistID stays 0 until setmPlaylistID is called.
        this.mPlaylistName = name;
        this.mDateCreated = created;
        this.mCoverURL = cover;

        this.mServerID = serverID;
        this.mServerName = serverName;

        if (favoris == 0)
            this.isFavoris = false;
        else
            this.isFavoris = true;

    }


    /**
     * @param serverID   the id of the server associated to the media
     * @param serverName the name of the server associated to the media
     * @param name      playlist name
     * @param cover     playlist cover URL
     * @param created   date of playlist creation
     * @param is_column whether the playlist is a favorite
     */

    public SkideevPlaylist(String serverID, String serverName, String name, String cover, String created, boolean is_column) {
        // Unlike the int overload, server id and server name come first and the playlist name
        // third. Only the last argument's type (boolean or int) decides which overload runs, so
        // callers must match this order.
        this.mPlaylistName = name;
        this.mDateCreated = created;
        this.mCoverURL = cover;
        this.isFavoris = is_column;
        this.mServerID = serverID;
        this.mServerName = serverName;

        CustomAppLog.Log("i", TAG, "mServerName " + mServerName);

    }

    public String getmDateCreated() {
        return mDateCreated;
    }

    public void setmDateCreated(String mDateCreated) {
        this.mDateCreated = mDateCreated;
    }

    /**
     * These start as empty strings, so the no-argument constructor never leaves them null. Setters
     * and the Parcel constructor overwrite them with whatever they receive.
     */
    private String mPlaylistName = "";
    private String mDateCreated = "";
    private String mCoverURL = "";
    private String mServerID = "";
    private String mServerName = "";

    public String getmPlaylistName() {
        return mPlaylistName;
    }

    public void setmPlaylistName(String mPlaylistName) {
        this.mPlaylistName = mPlaylistName;
    }

    private long mPlaylistID;
    private boolean isFavoris;

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, name, server id, server
     * name, date, cover, then the favorite flag. Changing the order on one side without the other
     * shifts every later field.
     */
    public SkideevPlaylist(Parcel in) {
        mPlaylistID = in.readLong();
        mPlaylistName = in.readString();
        mServerID = in.readString();
        mServerName = in.readString();
        mDateCreated = in.readString();
        mCoverURL = in.readString();

        isFavoris = in.readByte() != 0;
    }

    @Override
    public int describeContents() {

        // Only plain values are written, with no file descriptors, so no content flags are
        // reported.
        return 0;
    }

    @Override

    public void writeToParcel(Parcel out, int flags) {

        out.writeLong(mPlaylistID);
        out.writeString(mPlaylistName);
        out.writeString(mServerID);
        out.writeString(mServerName);
        out.writeString(mDateCreated);
        out.writeString(mCoverURL);

        // Written as a single byte, 1 for favorite and 0 otherwise; the Parcel constructor treats
        // any non-zero byte as favorite.
        out.writeByte((byte) (isFavoris ? 1 : 0));

    }

    public static final Parcelable.Creator<SkideevPlaylist> CREATOR = new Parcelable.Creator<SkideevPlaylist>() {

        @Override

        public SkideevPlaylist createFromParcel(Parcel in) {

            return new SkideevPlaylist(in);

        }


        @Override

        public SkideevPlaylist[] newArray(int size) {

            return new SkideevPlaylist[size];

        }

    };

    public long getmPlaylistID() {
        return mPlaylistID;
    }

    public void setmPlaylistID(long mPlaylistID) {
        this.mPlaylistID = mPlaylistID;
    }

    public String getmCoverURL() {
        return mCoverURL;
    }

    public void setmCoverURL(String mCoverURL) {
        this.mCoverURL = mCoverURL;
    }

    public boolean isFavoris() {
        return isFavoris;
    }

    public void setFavoris(boolean favoris) {
        isFavoris = favoris;
    }

    /**
     * Follows the same rule as the constructors: only 0 means not favorite.
     */
    public void setFavoris(int favoris) {
        if (favoris == 0)
            this.isFavoris = false;
        else
            this.isFavoris = true;
    }

    public String getmServerID() {
        return mServerID;
    }

    public void setmServerID(String mServerID) {
        this.mServerID = mServerID;
    }

    public String getmServerName() {
        CustomAppLog.Log("i", TAG, "getmServerName " + mServerName);
        return mServerName;
    }

    public void setmServerName(String mServerName) {
        this.mServerName = mServerName;
    }
}
