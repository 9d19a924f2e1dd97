package com.jalravan.fullplayer;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.DisplayTrackPopUpListViewAdapter;
import com.jalravan.airableServices.AirablePopUp.AirablePlaylistsPopUpAdapter;
import com.jalravan.airableServices.AirableRequestManager;
import com.jalravan.airableServices.airableModels.AirableAction;
import com.jalravan.airableServices.airableModels.AirableButton;
import com.jalravan.airableServices.airableModels.AirableField;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.airableServices.onDeezerSkipListener;
import com.jalravan.airableServices.onPlayerActionListener;
import com.jalravan.airableServices.onPlayerRefreshPlaylistListener;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.EqualizerListener;
import com.jalravan.networkmusic.DmsTracksActionsPopUp;
import com.jalravan.playermanager.custombuttonview.CheckableImageButton;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlaybackMonitor;
import com.jalravan.playermanager.playbackmanager.PlayerMonitor;
import com.jalravan.playermanager.playbackmanager.PlaylistMonitor;
import com.jalravan.playlists.HandsetPlaylistProvider;
import com.jalravan.playlists.PlaylistsDataBaseOperations;
import com.jalravan.playlists.Track;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

/**
 * This is the full-player fragment. It builds the per-track pop-up menus for Airable, handset and
 * media server tracks, and handles Airable form, message and track replies.
 */
public class PlaybackFragment extends Fragment implements View.OnTouchListener, ViewPager.OnPageChangeListener, View.OnClickListener, PlayerMonitor, PlaybackMonitor, PlaylistMonitor, EqualizerListener, onPlayerActionListener, onPlayerRefreshPlaylistListener, onDeezerSkipListener {
    private Activity mActivity;
    public PlayBackManager mPlaybackManager;
    AlertDialog mShowDeletePopUpAlertDialog;
    AlertDialog mDisplayTrackPopUpAlertDialog;
    AlertDialog mConnectionProblemPopUpAlertDialog;
    private CheckableImageButton mSongQueueButton;
    private Context mContext;
    public boolean mSongQueueDeleted = false;
    private ListView mAirableActionPopUpListView;
    private EditText mAirableActionPopUpEditText;
    private Button mAirableActionPopUpNegativeButton;
    private Button mAirableActionPopUpPositiveButton;
    private ProgressBar mAirableActionPopUpProgressBar;
    private TextView mAirableActionPopUpTextLoader;
    private TextView mAirableActionPopUpDescription;
    private Button mGeneralActionPopUpNegativeButton;
    private ArrayList<String> mAirablePlaylistsKeys;
    private String mAirableInsertIntoPlaylistUrl;
    private String mAirableSubmitButtonCreatePlaylistUrl;
    private String mCurrentServerName;

    private void DisplayDmsTrackPopUp(int aSongPosition, Track aTrack, final String aServerID) {
        // The server name is reset first, so a failed lookup below leaves it empty instead of
        // keeping the name from an earlier pop-up.
        this.mCurrentServerName = "";
        this.mDisplayTrackPopUpAlertDialog = new AlertDialog.Builder(this.mActivity).create();
        LayoutInflater factory = this.getActivity().getLayoutInflater();
        View customTitleLayout = factory.inflate(R.layout.skideev_popup_header_layout_with_subtitle, null);
        ImageView albumArt = (ImageView)customTitleLayout.findViewById(R.id.popupIcon);
        TextView title = (TextView)customTitleLayout.findViewById(R.id.popupTitle);
        TextView subTitle = (TextView)customTitleLayout.findViewById(R.id.popupSubTitle);

        try {
            // A thumbnail load failure is ignored, and the pop-up still opens with its header
            // text.
            Picasso.with(this.mContext).load(((MediaItem)this.mPlaybackManager.getmSongList().get(aSongPosition)).getThumbnailUrl()).placeholder(R.drawable.no_album_cover_mini).into(albumArt);
        } catch (Exception ignored) {
        }

        title.setText(((MediaItem)this.mPlaybackManager.getmSongList().get(aSongPosition)).getTitle());
        subTitle.setText(((MediaItem)this.mPlaybackManager.getmSongList().get(aSongPosition)).getArtist());
        this.mDisplayTrackPopUpAlertDialog.setCustomTitle(customTitleLayout);
        ArrayList<String> popUpActionsArray = new ArrayList<>();
        popUpActionsArray.clear();
        popUpActionsArray.add(this.getActivity().getResources().getString(R.string.remove_from_song_queue));
        if (aTrack != null) {

            if (this.isServerAvailable(aServerID)) {
                try {
                    // Any exception in this lookup chain leaves mCurrentServerName as the empty
                    // string.
                    this.mCurrentServerName = CustomAllPlayApplication.getmDmsManager().getUpnpProcessor().getRemoteDevice(aServerID).getDetails().getFriendlyName();
                } catch (Exception ignored) {
                }

                popUpActionsArray.add(this.getActivity().getResources().getString(R.string.create_new_playlist));
                PlaylistsDataBaseOperations aMusicLibraryDB = CustomAllPlayApplication.getmPlaylistDataBase();

                // If the playlist count cannot be read, "add to playlist" is left out of the menu.
                try {
                    int serverPlaylistsNumber = aMusicLibraryDB.getServerPlaylists(aServerID).size();
                    if (serverPlaylistsNumber > 0) {
                        popUpActionsArray.add(this.getActivity().getResources().getString(R.string.add_to_playlist));
                    }
                } catch (Exception ignored) {
                }
            }
        }

        View alertDialogView = factory.inflate(R.layout.alert_dialog_custom_listview_layout, null);
        ListView AlertDialogCustomlistView = (ListView)alertDialogView.findViewById(R.id.AlertDialogCustomlistView);
        Button NegativeButton = (Button)alertDialogView.findViewById(R.id.NegativeButton);
        DisplayTrackPopUpListViewAdapter popUpListAdapter = new DisplayTrackPopUpListViewAdapter(this.getActivity(), popUpActionsArray, false);
        AlertDialogCustomlistView.setSelector(R.drawable.pop_up_selector);
        AlertDialogCustomlistView.setAdapter(popUpListAdapter);
        this.mDisplayTrackPopUpAlertDialog.setView(alertDialogView);
        // These are final copies so the anonymous listener can capture them.
        final int finalAaSongPosition = aSongPosition;
        final Track finalATrack = aTrack;
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Positions follow popUpActionsArray: 0 removes from the queue, 1 creates a
                // playlist, 2 adds to a playlist. Rows 1 and 2 exist only when aTrack was non-null
                // and the server was available, so finalATrack is non-null in those cases. Row 2
                // also needs at least one stored server playlist.
                switch(position) {
                    case 0:
                        // Both the list removal and deleteTrack use the index captured when the
                        // pop-up was built, and the local song list entry is removed before
                        // deleteTrack runs.
                        PlaybackFragment.this.mPlaybackManager.getmSongList().remove(finalAaSongPosition);
                        PlaybackFragment.this.deleteTrack(finalAaSongPosition);
                        break;
                    case 1:
                        (new DmsTracksActionsPopUp(PlaybackFragment.this.mActivity)).CreatePlaylistPopUp(aServerID, PlaybackFragment.this.mCurrentServerName, finalATrack, null, finalATrack.getmTitle(), finalATrack.getmThumbnailUrl(), DmsTracksActionsPopUp.dmsTrackPopUpState_t.trackPopUp_single_track);
                        break;
                    case 2:
                        (new DmsTracksActionsPopUp(PlaybackFragment.this.mActivity)).AddToPlaylistPopUp(aServerID, finalATrack, null, finalATrack.getmThumbnailUrl(), finalATrack.getmTitle(), DmsTracksActionsPopUp.dmsTrackPopUpState_t.trackPopUp_single_track);
                }

                PlaybackFragment.this.mDisplayTrackPopUpAlertDialog.dismiss();
            }
        };
        NegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackFragment.this.mDisplayTrackPopUpAlertDialog.dismiss();
            }
        });
        AlertDialogCustomlistView.setOnItemClickListener(listener);
        this.mDisplayTrackPopUpAlertDialog.show();
    }

    private void showDeletePopUp() {
        // Other pop-ups from this fragment are closed first, so only the delete confirmation stays
        // open.
        this.dismissPlaybackFragmentPopUps();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(this.mActivity.getResources().getString(R.string.delete_song_queue_title));
        builder.setMessage(this.mActivity.getResources().getString(R.string.delete_song_queue_content));
        builder.setPositiveButton(this.mActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a player selected, loop mode is set to NONE before the playlist is cleared
                // and the connection timeout is cancelled. Without one, only the local flag and
                // the queue button change.
                if (PlaybackFragment.this.mPlaybackManager.getCurrentSelectedPlayer() != null) {
                    PlaybackFragment.this.mPlaybackManager.getCurrentSelectedPlayer().setLoopMode(LoopMode.NONE);
                    PlaybackFragment.this.mPlaybackManager.getCurrentSelectedPlayer().clearPlaylist();
                    PlaybackFragment.this.cancelConnectionProblemTimeOut();
                }

                PlaybackFragment.this.mSongQueueDeleted = true;
                PlaybackFragment.this.mSongQueueButton.setCheckedWithoutPropagateNewState(false);
            }
        });
        builder.setNegativeButton(this.mActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        this.mShowDeletePopUpAlertDialog = builder.create();
        this.mShowDeletePopUpAlertDialog.show();
    }

    private void connectionProblemPopUp() {
        // The pop-up is shown only while the hosting activity is a SkideevActivity.
        if (this.getActivity() instanceof SkideevActivity) {
            if (this.mPlaybackManager != null) {
                this.mPlaybackManager.dismissProgressLoaderDialog();
            }

            if (this.mPlaybackManager.getCurrentSelectedPlayer() != null) {
                this.mPlaybackManager.getCurrentSelectedPlayer().getIndexPlaying();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle(this.mActivity.getResources().getString(R.string.connection_problem_title));
            builder.setMessage(this.mActivity.getResources().getString(R.string.connection_problem_message));
            builder.setPositiveButton(this.mActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PlaybackFragment.this.mPlaybackManager.getCurrentSelectedPlayer() != null) {
                        PlayerState playerState = PlaybackFragment.this.mPlaybackManager.getCurrentPlayerState();
                        if (!playerState.equals(PlayerState.BUFFERING) && !playerState.equals(PlayerState.TRANSITIONING)) {
                        }
                    }

                }
            });
            // The dialog is built once and reused. Later calls do not rebuild it from the new
            // builder.
            if (this.mConnectionProblemPopUpAlertDialog == null) {
                this.mConnectionProblemPopUpAlertDialog = builder.create();
            }

            // The dialog is not shown again while it is already visible, or while the application
            // is in background mode.
            if (!this.mConnectionProblemPopUpAlertDialog.isShowing() && !CustomAllPlayApplication.isApplicationInBackgroundMode()) {
                this.mConnectionProblemPopUpAlertDialog.show();
            }
        }

    }

    /**
     * Each dismiss is null-guarded, so this may be called before any of the dialogs has been
     * created.
     */
    public void dismissPlaybackFragmentPopUps() {
        this.dismissDeletePopUp();
        this.dismissDisplayTrackPopUp();
        this.dismissConnectionProblemPopUp();
    }

    private void dismissDeletePopUp() {
        if (this.mShowDeletePopUpAlertDialog != null) {
            this.mShowDeletePopUpAlertDialog.dismiss();
        }

    }

    private void dismissDisplayTrackPopUp() {
        if (this.mDisplayTrackPopUpAlertDialog != null) {
            this.mDisplayTrackPopUpAlertDialog.dismiss();
        }

    }

    private void dismissConnectionProblemPopUp() {
        if (this.mConnectionProblemPopUpAlertDialog != null) {
            this.mConnectionProblemPopUpAlertDialog.dismiss();
        }

    }

    /**
     * Airable tracks carry JSON user data with a "url". The album description, track description
     * and id are each parsed separately, so a missing one stays null without blocking the others.
     */
    public void displaySongMenu(int aSongPosition, boolean isRadio) {
        if (this.mPlaybackManager.getmSongList() != null) {
            try {
                // Positions at or past the list size, and null entries, show no menu. A negative
                // position throws in get() and is swallowed below, so every failure ends silently.
                if (this.mPlaybackManager.getmSongList() != null && aSongPosition < this.mPlaybackManager.getmSongList().size() && this.mPlaybackManager.getmSongList().get(aSongPosition) != null) {
                    Map albumMap = null;
                    String airablePopUpTrackDescription = null;
                    String mAirablePopUpAlbumDescription = null;
                    String mAirablePopUpTrackId=null;
                    String song_userdata = ((MediaItem)this.mPlaybackManager.getmSongList().get(aSongPosition)).getUserData();
                    CustomAppLog.Log("i", "UserDataInfoPlaybackView", "displaySongMenu Song USER DATA: " + song_userdata);
                    // Airable tracks carry a JSON user data with an "url"; other tracks fall back to the user data parser
                    try {
                        String airablePopUpTrackUrl = (new JSONObject(song_userdata)).getString("url");
                        CustomAppLog.Log("i", "UserDataInfoPlaybackView", "displaySongMenu the Airable Url: " + airablePopUpTrackUrl);
                        try {
                            mAirablePopUpAlbumDescription = (new JSONObject(song_userdata)).getJSONObject("album").getString("description");
                            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "displaySongMenu the Album Description: " + mAirablePopUpAlbumDescription);
                        } catch (Exception albumException) {
                            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "displaySongMenu the Album Description Exception: " + albumException);
                        }
                        try {
                            airablePopUpTrackDescription = (new JSONObject(song_userdata)).getString("description");
                            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "displaySongMenu the Track Description: " + airablePopUpTrackDescription);
                        } catch (Exception descriptionException) {
                            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "displaySongMenu the Track Description Exception: " + descriptionException);
                        }
                        try {
                            mAirablePopUpTrackId = (new JSONObject(song_userdata)).getString("id");
                            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "displaySongMenu the Track ID: " + mAirablePopUpTrackId);
                        } catch (Exception idException) {
                            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "displaySongMenu the Track ID Exception: " + idException);
                        }
                        // This call sits inside the same try as the "url" lookup, so an exception
                        // thrown while building the Airable pop-up also falls through to the user
                        // data parser below.
                        this.DisplayAirableTrackPopUp(aSongPosition, airablePopUpTrackUrl, airablePopUpTrackDescription, mAirablePopUpAlbumDescription, mAirablePopUpTrackId);
                    } catch (Exception urlException) {
                        CustomAppLog.Log("e", "UserDataInfoPlaybackView", "displaySongMenu the Airable Url Exception: " + urlException);
                        albumMap = this.UserDataParser(song_userdata);
                        // An empty ServerID means a handset track; a non-empty one means a media
                        // server track built from MediaID and ServerFolderID. A missing ServerID
                        // is treated as a handset track too. A null albumMap throws here and is
                        // swallowed by the outer catch.
                        if (albumMap.get("ServerID") != null && ((String)albumMap.get("ServerID")).length() == 0) {
                            Track aTrack = HandsetPlaylistProvider.getInstance().getLocalTrackByMediaIdAndFileName(albumMap);
                            this.DisplayTrackPopUp(aSongPosition, aTrack, isRadio);
                        } else if (albumMap.get("ServerID") != null && ((String)albumMap.get("ServerID")).length() > 0) {
                            CustomAppLog.Log("i", "PlaybackFragment", "Track from server");
                            String server_id = (String)albumMap.get("ServerID");
                            String song_id = (String)albumMap.get("MediaID");
                            String song_folder_id = (String)albumMap.get("ServerFolderID");
                            MediaItem aSong = (MediaItem)this.mPlaybackManager.getmSongList().get(aSongPosition);
                            Track aTrack = new Track(aSong, server_id, song_folder_id, song_id);
                            this.DisplayDmsTrackPopUp(aSongPosition, aTrack, server_id);
                        } else {
                            Track aTrack = HandsetPlaylistProvider.getInstance().getLocalTrackByMediaIdAndFileName(albumMap);
                            this.DisplayTrackPopUp(aSongPosition, aTrack, isRadio);
                        }
                    }
                } else {
                    return;
                }
            } catch (Exception ignored) {
            }

        }
    }

    private void updateAirablePlaylistActionPopUp(AirableReply airableReply) {
        Map<String, String> options = null;
        Iterator<AirableField> iterator = airableReply.getFields().iterator();

        while(iterator.hasNext()) {
            AirableField tempField = iterator.next();
            // The field id is a list, and element 2 names the field.
            if (((String)tempField.getId().get(2)).equals("p")) {
                options = tempField.getOptions();
                break;
            }
        }

        // This requires a field whose id element 2 is "p". Without one, options stays null and
        // values() throws.
        Collection<String> values = options.values();
        // The adapter rows and mAirablePlaylistsKeys are filled from values() and keySet() of the
        // same unchanged map. Index i in one matches index i in the other only because both views
        // iterate in the same entry order, as the JDK maps do.
        ArrayList<String> airablePlaylists = new ArrayList<>(values);
        Set<String> airablePlaylistsKeys = options.keySet();
        this.mAirablePlaylistsKeys = new ArrayList<>(airablePlaylistsKeys);
        Context aContext = this.mActivity.getBaseContext();
        AirablePlaylistsPopUpAdapter adapter = new AirablePlaylistsPopUpAdapter(aContext, airablePlaylists);
        // Limit the list height to five and a half rows when there are more than five playlists
        if (adapter.getCount() > 5) {
            View listItem = adapter.getView(0, null, this.mAirableActionPopUpListView);
            listItem.measure(0, 0);
            // The width of -1 is MATCH_PARENT. measure(0, 0) measures row 0 with no constraints.
            // For example, a measured row height of 80 px gives a list height of 440 px, which is
            // five and a half rows. With five or fewer playlists the height is left unchanged.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int)((double)listItem.getMeasuredHeight() * 5.5D));
            this.mAirableActionPopUpListView.setLayoutParams(params);
        }

        this.mAirableActionPopUpListView.setVisibility(View.VISIBLE);
        this.mAirableActionPopUpProgressBar.setVisibility(View.GONE);
        this.mAirableActionPopUpTextLoader.setVisibility(View.GONE);
        this.mAirableActionPopUpListView.setAdapter(adapter);
        String insertPlaylistUrl = "";
        Iterator buttonIterator = airableReply.getButtons().iterator();

        while(true) {
            // If several buttons have the "forward" id, the last one wins. If there is none, the
            // stored insert URL becomes the empty string.
            while(buttonIterator.hasNext()) {
                AirableButton tempLocalButton = (AirableButton)buttonIterator.next();
                if (((String)tempLocalButton.getId().get(2)).equals("forward")) {
                    insertPlaylistUrl = tempLocalButton.getUrl();
                }
            }

            this.mAirableInsertIntoPlaylistUrl = insertPlaylistUrl;
            return;
        }
    }

    /**
     * This switches the shared action pop-up into the create-playlist form: name field,
     * description and both form buttons are shown, while the list and loader are hidden.
     */
    private void updateAirableCreatePlaylistActionPopUp(AirableReply airableReply) {
        this.mAirableActionPopUpEditText.setVisibility(View.VISIBLE);
        this.mGeneralActionPopUpNegativeButton.setVisibility(View.GONE);
        this.mAirableActionPopUpPositiveButton.setVisibility(View.VISIBLE);
        this.mAirableActionPopUpNegativeButton.setVisibility(View.VISIBLE);
        this.mAirableActionPopUpListView.setVisibility(View.GONE);
        this.mAirableActionPopUpProgressBar.setVisibility(View.GONE);
        this.mAirableActionPopUpTextLoader.setVisibility(View.GONE);
        this.mAirableActionPopUpDescription.setVisibility(View.VISIBLE);
        // The positive button starts disabled. The TextWatcher below enables it only while the
        // name field holds at least one character.
        this.mAirableActionPopUpPositiveButton.setEnabled(false);
        this.mAirableActionPopUpDescription.setText(airableReply.getDescription());
        Iterator replyIterator = airableReply.getFields().iterator();

        while(true) {
            while(replyIterator.hasNext()) {
                AirableField airableField = (AirableField)replyIterator.next();
                if (((String)airableField.getId().get(2)).equals("name")) {
                    String fieldHint = airableField.getDescription();
                    this.mAirableActionPopUpEditText.setHint(fieldHint);
                    break;
                }
            }

            replyIterator = airableReply.getButtons().iterator();

            while(true) {
                while(replyIterator.hasNext()) {
                    AirableButton airableButton = (AirableButton)replyIterator.next();
                    // As with the playlist chooser, the last "forward" button sets the submit URL.
                    // A reply without one leaves the URL from an earlier reply in place.
                    if (((String)airableButton.getId().get(2)).equals("forward")) {
                        this.mAirableActionPopUpPositiveButton.setText(airableButton.getTitle());
                        this.mAirableSubmitButtonCreatePlaylistUrl = airableButton.getUrl();
                    } else if (((String)airableButton.getId().get(2)).equals("cancel")) {
                        this.mAirableActionPopUpNegativeButton.setText(airableButton.getTitle());
                    }
                }

                // If the reply gave no "cancel" button title, the built-in cancel label is used
                // instead.
                if (this.mAirableActionPopUpNegativeButton.getText().length() == 0) {
                    this.mAirableActionPopUpNegativeButton.setText(R.string.cancel);
                }

                this.mAirableActionPopUpPositiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uri.encode percent-encodes the name for the query string, so "My list"
                        // becomes "My%20list". An empty name stays empty after encoding, so
                        // nothing is sent.
                        String aEncodedPlaylistName = Uri.encode(PlaybackFragment.this.mAirableActionPopUpEditText.getText().toString());
                        if (aEncodedPlaylistName.length() > 0) {
                            if (!PlaybackFragment.this.mAirableSubmitButtonCreatePlaylistUrl.isEmpty()) {
                                String aAirableCreatePlaylistUrl = PlaybackFragment.this.mAirableSubmitButtonCreatePlaylistUrl + "?name=" + aEncodedPlaylistName;
                                // The pop-up switches to its loading state before the request goes
                                // out. The reply comes back through onAirablePopUpActionResponse.
                                PlaybackFragment.this.mAirableActionPopUpProgressBar.setVisibility(View.VISIBLE);
                                PlaybackFragment.this.mAirableActionPopUpTextLoader.setVisibility(View.VISIBLE);
                                PlaybackFragment.this.mGeneralActionPopUpNegativeButton.setVisibility(View.VISIBLE);
                                PlaybackFragment.this.mAirableActionPopUpDescription.setVisibility(View.GONE);
                                PlaybackFragment.this.mAirableActionPopUpPositiveButton.setVisibility(View.GONE);
                                PlaybackFragment.this.mAirableActionPopUpNegativeButton.setVisibility(View.GONE);
                                PlaybackFragment.this.mAirableActionPopUpEditText.setVisibility(View.GONE);
                                AirableRequestManager.fullPlayerActionRequest(aAirableCreatePlaylistUrl, 0);
                            }
                        }
                    }
                });
                this.mAirableActionPopUpNegativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
                        PlaybackFragment.this.mDisplayTrackPopUpAlertDialog.dismiss();
                    }
                });
                this.mAirableActionPopUpEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only the length matters here: an empty field disables the positive
                        // button, any other content enables it.
                        if (s.length() == 0) {
                            CustomAppLog.Log("i", "PlaybackFragment", "onTextChanged: " + s.length());
                            PlaybackFragment.this.mAirableActionPopUpPositiveButton.setEnabled(false);
                        } else {
                            PlaybackFragment.this.mAirableActionPopUpPositiveButton.setEnabled(true);
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onAirablePopUpActionResponse(AirableReply reply, int handlerId) {
        // Replies are routed on id elements 1 and 2. The "playlist.choose." test runs before
        // "playlist.new.", and both also need "insert". Any other reply that is neither a form nor
        // a message updates the track pop-up identified by handlerId.
        if (((String)reply.getId().get(1)).equals("form") && ((String)reply.getId().get(2)).contains("playlist.choose.") && ((String)reply.getId().get(2)).contains("insert")) {
            this.updateAirablePlaylistActionPopUp(reply);
        } else if (((String)reply.getId().get(1)).equals("form") && ((String)reply.getId().get(2)).contains("playlist.new.") && ((String)reply.getId().get(2)).contains("insert")) {
            this.updateAirableCreatePlaylistActionPopUp(reply);
        } else if (((String)reply.getId().get(1)).equals("message")) {
            this.updateAirablePopUpMessage(reply);
        } else {
            List<AirableAction> airablePopUpActionsArray = reply.getActions();
            String mAirablePopUpAlbumDescription = null;
            // The album description stays null when the reply carries no album.
            if (reply.getAlbum() != null) {
                mAirablePopUpAlbumDescription = reply.getAlbum().getDescription();
            }

            String mAirablePopUpTrackDescription = reply.getDescription();
            this.UpdateAirableTrackPopUp(handlerId, reply, airablePopUpActionsArray, mAirablePopUpTrackDescription, mAirablePopUpAlbumDescription);
        }

    }
}
