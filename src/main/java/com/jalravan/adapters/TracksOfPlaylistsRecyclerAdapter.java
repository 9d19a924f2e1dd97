/*
 * Binds a list of Track objects into RecyclerView rows. Each row shows either title, artist and
 * formatted duration, or, when the adapter was built for radio, only a centered channel name.
 * Thumbnails load through Glide or Picasso. When a server address is set, each thumbnail URL first
 * goes through patchUrl, which swaps an IP host and its port for the server's. D-pad up and down
 * presses on the attached RecyclerView move the mfocusedItem index, refresh the old and new rows
 * and scroll to the new one.
 */
package com.jalravan.adapters;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.playlists.PlaylistsDataBaseOperations;
import com.jalravan.playlists.Track;
import com.jalravan.util.ConvertDuration;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.RoundedTransfromation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TracksOfPlaylistsRecyclerAdapter extends RecyclerView.Adapter<TracksOfPlaylistsRecyclerAdapter.PlaylistsViewHolder> {

  public static final String TAG2 = "Playlists tracks url";
  public static final String TAG3 = "Playlists_tracks_Image_Loader";
  public static final String TAG = TracksOfPlaylistsRecyclerAdapter.class.getSimpleName();
  /**
   * Index of the row the D-pad moves. It starts at 0, and only tryMoveSelection changes it, always
   * to an index inside the list at that moment.
   */
  public int mfocusedItem = 0;
  ConvertDuration mConvertDuration = new ConvertDuration();
  private Activity mActivity;
  private List<Track> mTrackList;
  private String mServerIpAdress;
  private LayoutInflater mLayoutInflater;
  /**
   * Fixed at construction; it decides which branch onBindViewHolder takes and which loader fetches
   * the thumbnail.
   */
  boolean isRadio;

  public TracksOfPlaylistsRecyclerAdapter(Activity aActivity, String aServerIpAdress, List<Track> aTrackList, boolean aIsRadio) {

    mActivity = aActivity;
    mTrackList = aTrackList;
    isRadio = aIsRadio;
    mServerIpAdress = aServerIpAdress;
    mLayoutInflater = LayoutInflater.from(mActivity);
  }

  /**
   * Only the reference is swapped: no notify call is made and mfocusedItem is not reset, so the
   * caller must notify the adapter for rows to refresh.
   */
  public void setTheList(List<Track> TrackList) {
    mTrackList = TrackList;
  }

  public List<Track> getmTrackList() {
    return mTrackList;
  }

  @Override public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // This replaces any key listener already on the RecyclerView. Only ACTION_DOWN of DPAD_DOWN or
    // DPAD_UP can be consumed; every other key returns false so default handling continues.
    recyclerView.setOnKeyListener(new View.OnKeyListener() {

      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return tryMoveSelection(layoutManager, 1);
          } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return tryMoveSelection(layoutManager, -1);
          }
        }
        return false;
      }
    });
  }

  /**
   * Both the old and the new positions are notified so both rows rebind. Example: with 5 tracks
   * and focus at 4, direction 1 gives 5, which is out of range, so nothing changes and false lets
   * the key fall through.
   */
  public boolean tryMoveSelection(RecyclerView.LayoutManager layoutManager, int direction) {
    int tryFocusItem = mfocusedItem + direction;

    if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
      notifyItemChanged(mfocusedItem);
      mfocusedItem = tryFocusItem;
      notifyItemChanged(mfocusedItem);
      layoutManager.scrollToPosition(mfocusedItem);
      return true;
    }
    return false;
  }

  /**
   * A null list counts as empty, so a null from the constructor or setTheList shows no rows
   * instead of throwing here.
   */
  @Override public int getItemCount() {
    if (mTrackList != null) {
      return mTrackList.size();
    } else {
      return 0;
    }
  }

  @Override public TracksOfPlaylistsRecyclerAdapter.PlaylistsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View itemView = mLayoutInflater.inflate(R.layout.skideev_single_track_recycler_view_layout, null);
    return new PlaylistsViewHolder(itemView);
  }

  @Override public void onBindViewHolder(PlaylistsViewHolder holder, int i) {

    // Holders are reused between positions, so each branch sets the visibility of all four text
    // views explicitly rather than relying on the inflated defaults.
    if (!isRadio) {
      holder.mCenteredTitle.setVisibility(View.GONE);

      holder.mTracktName.setVisibility(View.VISIBLE);
      holder.mTrackSubTitle.setVisibility(View.VISIBLE);
      holder.mTrackDuration.setVisibility(View.VISIBLE);
      holder.mTracktName.setText(mTrackList.get(i).getmTitle());
      holder.mTrackDuration.setText(mConvertDuration.formatTimeFromMilliseconds(mTrackList.get(i).getmDuration()));
      holder.mTrackSubTitle.setText(mTrackList.get(i).getmArtist());
    } else {
      holder.mCenteredTitle.setVisibility(View.VISIBLE);

      holder.mTracktName.setVisibility(View.GONE);
      holder.mTrackSubTitle.setVisibility(View.GONE);
      holder.mTrackDuration.setVisibility(View.GONE);

      holder.mCenteredTitle.setText(mTrackList.get(i).getmChannel());
    }

    final String thumbnailUrl = mTrackList.get(i).getmThumbnailUrl();

    CustomAppLog.Log("i", TAG2, "The Local or Radio ThumbnailUrl :" + thumbnailUrl);

    // An empty server address means the thumbnail URL is used as given. Otherwise it is patched
    // first, and an empty patched URL falls back to loading the default cover drawable itself.
    if (mServerIpAdress.length() == 0) {
      if (isRadio) {
        loadRadioImage(thumbnailUrl, holder.mTrackIcon, R.drawable.no_album_cover_default_mini);
      } else {
        loadImage(thumbnailUrl, holder.mTrackIcon, R.drawable.no_album_cover_default_mini);
      }
    } else {
      String newThumbNailUrl = patchUrl(mServerIpAdress, thumbnailUrl);

      CustomAppLog.Log("i", TAG2, "The MediaServer ThumbnailUrl :" + newThumbNailUrl);
      if (newThumbNailUrl.length() > 0) {
        loadImage(newThumbNailUrl, holder.mTrackIcon, R.drawable.no_album_cover_default_mini);
      } else {
        loadImage(R.drawable.no_album_cover_default_mini, holder.mTrackIcon, R.drawable.no_album_cover_default_mini);
      }
    }
  }

  private String patchUrl(String aServerIpAdress, String anOldStreamUrl) {

    CustomAppLog.Log("i", TAG, "patchUrl: anOldStreamUrl: " + anOldStreamUrl);
    CustomAppLog.Log("i", TAG, "patchUrl: aServerIpAdress: " + aServerIpAdress);

    Uri aNewUri = Uri.parse(aServerIpAdress);
    String aNewHost = aNewUri.getHost();
    CustomAppLog.Log("i", TAG, "the New Host: " + aNewHost);

    Uri oldUri = Uri.parse(anOldStreamUrl);
    String aOldHost = oldUri.getHost();
    CustomAppLog.Log("i", TAG, "the Old Host: " + aOldHost);

    String aNewStreamUrl = anOldStreamUrl;

    // A named host keeps its name, but it still goes through the port swap below.
    if (isIP(aOldHost)) {
      aNewStreamUrl = anOldStreamUrl.replaceAll(aOldHost, aNewHost);
    }

    int aNewPort = Uri.parse(aServerIpAdress).getPort();
    String aNewPortToString = Integer.toString(aNewPort);
    CustomAppLog.Log("i", TAG, "the New Port: " + aNewPortToString);

    int anOldtPort = Uri.parse(anOldStreamUrl).getPort();
    String anOldPortToString = Integer.toString(anOldtPort);
    CustomAppLog.Log("i", TAG, "the Old Port: " + anOldPortToString);

    // The port is replaced only when the old URL states one. If the server URL has no port,
    // getPort() returns -1 and the old port is dropped. Only the port in the authority is changed.
    if (anOldtPort > 0) {
      Uri patchedUri = Uri.parse(aNewStreamUrl);
      String anAuthority = patchedUri.getEncodedAuthority();
      String anOldPortSuffix = ":" + anOldPortToString;
      if (anAuthority != null && anAuthority.endsWith(anOldPortSuffix)) {
        String aNewAuthority = anAuthority.substring(0, anAuthority.length() - anOldPortSuffix.length()) + (aNewPort > 0 ? ":" + aNewPortToString : "");
        aNewStreamUrl = patchedUri.buildUpon().encodedAuthority(aNewAuthority).build().toString();
      }
    }

    CustomAppLog.Log("i", TAG, "patchUrl : the new Stream Url: " + aNewStreamUrl);
    CustomAppLog.Log("e", TAG, "------------------------");

    return aNewStreamUrl;
  }

  /**
   * Only the count of dot-separated parts is checked: exactly four passes whatever they contain.
   * Because split drops trailing empty strings, "1.2.3." gives three parts and is rejected.
   */
  private boolean isIP(String address) {
    if (address == null)
      return false;
    if (address.length() == 0)
      return false;

    String[] parts = address.split("\\.");

    if (parts.length != 4)
      return false;

    return true;
  }

  /**
   * Glide is given the application context, so the load is not tied to this activity's lifecycle.
   * The fallback drawable shows while loading and on error.
   */
  private void loadImage(String the_track_cover, ImageView iv, int fallbackResource) {
    CustomAppLog.Log("i", TAG3, "Load ImageCover with GLIDE: ");
    Glide.with(CustomAllPlayApplication.getControllerSDKDemoApplicationContext()).load(the_track_cover).placeholder(fallbackResource).error(fallbackResource).into(iv);
  }

  /**
   * Picasso rounds the corners, resizes to the track image dimensions and center-crops. Any
   * exception thrown while building the request is logged, and the ImageView is left as it was.
   */
  private void loadRadioImage(String the_radio_cover, ImageView iv, int fallbackResource) {
    CustomAppLog.Log("e", TAG3, "Load Radio ImageCover With Picasso: ");
    try {
      Picasso.with(mActivity).load(the_radio_cover).placeholder(fallbackResource).error(R.drawable.no_album_cover_default_mini).transform(new RoundedTransfromation(0, 8)).resizeDimen(
          R.dimen.tracks_image_widht, R.dimen.tracks_image_height).centerCrop().into(iv);
    } catch (Exception e) {
      CustomAppLog.Log("e", TAG3, "loadRadioImage Exception: " + e);
    }
  }

  /**
   * This overload runs the same Picasso pipeline on a drawable resource ID; onBindViewHolder uses
   * it when the patched URL is empty.
   */
  private void loadImage(int aRedID, ImageView iv, int fallbackResource) {
    CustomAppLog.Log("i", TAG3, "Load ImageCover With Picasso: ");
    try {
      Picasso.with(mActivity).load(aRedID).placeholder(fallbackResource).error(R.drawable.no_album_cover_default_mini).transform(new RoundedTransfromation(0, 8)).resizeDimen(
          R.dimen.tracks_image_widht, R.dimen.tracks_image_height).centerCrop().into(iv);
    } catch (Exception e) {
      CustomAppLog.Log("e", TAG3, "loadImage Exception: " + e);
    }
  }

  /**
   * The child views are looked up once per inflated row, so binding does not call findViewById
   * again.
   */
  public class PlaylistsViewHolder extends RecyclerView.ViewHolder {

    protected PlaylistsDataBaseOperations mPlaylistDataBase;
    public TextView mTracktName;
    public TextView mTrackSubTitle;
    public ImageView mTrackIcon;
    public TextView mTrackDuration;
    public TextView mCenteredTitle;
    View mParentView;

    public PlaylistsViewHolder(View itemView) {
      super(itemView);
      mTracktName = (TextView) itemView.findViewById(R.id.RecyclerTrackTitle);
      mCenteredTitle = (TextView) itemView.findViewById(R.id.RecyclerTrackCentredTitle);
      mTrackSubTitle = (TextView) itemView.findViewById(R.id.RecyclerTrackSubTitle);
      mTrackIcon = (ImageView) itemView.findViewById(R.id.RecyclerTrackIcon);
      mTrackDuration = (TextView) itemView.findViewById(R.id.RecyclerTrackDuration);
    }
  }
}
