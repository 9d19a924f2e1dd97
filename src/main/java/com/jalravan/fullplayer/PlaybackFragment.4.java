package com.jalravan.fullplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.jalravan.adapters.DisplayAirableActionPopUpListViewAdapter;
import com.jalravan.airableServices.AirablePopUp.AirablePlaylistsPopUpAdapter;
import com.jalravan.airableServices.AirableRequestManager;
import com.jalravan.airableServices.AirableUtils;
import com.jalravan.airableServices.airableModels.AirableAction;
import com.jalravan.airableServices.airableModels.AirableButton;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.airableServices.onDeezerSkipListener;
import com.jalravan.airableServices.onPlayerActionListener;
import com.jalravan.airableServices.onPlayerRefreshPlaylistListener;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.EqualizerListener;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlaybackMonitor;
import com.jalravan.playermanager.playbackmanager.PlayerMonitor;
import com.jalravan.playermanager.playbackmanager.PlaylistMonitor;
import com.jalravan.util.CustomAppLog;
import com.google.gson.Gson;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class PlaybackFragment extends Fragment implements View.OnTouchListener, ViewPager.OnPageChangeListener,
        View.OnClickListener, PlayerMonitor, PlaybackMonitor, PlaylistMonitor, EqualizerListener, onPlayerActionListener, onPlayerRefreshPlaylistListener, onDeezerSkipListener {

    // //TRACK SELECTION POP-UP////
    private Context mContext;
    private Activity mActivity;

    /**
     * Stays null until the first track pop-up is shown, and the update methods test it before
     * touching any pop-up view.
     */
    AlertDialog mDisplayTrackPopUpAlertDialog;
    private String mAirableInsertIntoPlaylistUrl;
    /**
     * Keys are in the same order as the rows of the playlist adapter.
     */
    private ArrayList<String> mAirablePlaylistsKeys;
    private ArrayList<AirableAction> mAirableActionPopUpList;
    private ListView mAirableActionPopUpListView;
    private EditText mAirableActionPopUpEditText;
    private ProgressBar mAirableActionPopUpProgressBar;
    private TextView mAirableActionPopUpTextLoader;
    private TextView mAirableActionPopUpDescription;
    private ScrollView mAirableActionPopUpScrollContent;
    private String mAirablePopUpTrackDescription;
    private String mAirablePopUpAlbumDescription;
    private Button mGeneralActionPopUpNegativeButton;
    private Button mAirableActionPopUpPositiveButton;
    private Button mAirableActionPopUpNegativeButton;
    /*** PlayBackManager ***/
    public PlayBackManager mPlaybackManager;

    @Override
    public void onAirableRefreshResponse(AirableReply anAirableReply, int aStartIndex) {
        CustomAppLog.Log("i", "PlaybackFragment", "onAirableRefreshResponse Called");

        // A reply with no content or an empty id list throws here. That is only logged, and
        // nothing is played.
        try {

            ArrayList<MediaItem> aSongList = new ArrayList<MediaItem>();
            List<AirableReply> anAirableList = anAirableReply.getContent().getEntries();
            // Only the first id element goes in as anId, while the whole id list is passed in its
            // toString form further on.
            String anId = anAirableReply.getId().get(0);
            String anImage = AirableUtils.getTheHighestSizeImageURLwithLimit(anAirableReply.getImages(), AirableUtils.getPlayerImageSize());

                // The incoming start index is shifted down by one unless it is already 0, so 3
                // becomes 2 while 0 stays 0. aSongList is passed empty, and only the reply entries
                // carry the items.
                CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().playAirableItemList(aSongList, ((aStartIndex>0) ? aStartIndex - 1 : aStartIndex), 0, false, LoopMode.NONE, ShuffleMode.LINEAR, false,
                        anId, anAirableList, anImage, null,
                        anAirableReply.getUrl(), anAirableReply.getId().toString(), anAirableReply.getTitle(), anAirableReply.getSkip());

        } catch (Exception anException) {
            CustomAppLog.Log("i", "PlaybackFragment", "RefreshResponse Exception : " + anException.getMessage());
        }

    }

    /**
     * This acts only while a track pop-up is built; before the first one, or with no list view,
     * the reply is ignored.
     */
    private void updateAirablePopUpMessage(AirableReply anAirableReply) {
        if (mDisplayTrackPopUpAlertDialog != null && mAirableActionPopUpList != null && mAirableActionPopUpListView != null) {
            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "+++++++++++++++++++++++++++++");
            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "updateAirablePopUpMessage AirableReply: " + (new Gson()).toJson(anAirableReply));
            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "+++++++++++++++++++++++++++++");

            if (anAirableReply.getButtons() != null) {
                for (int i = 0; i < anAirableReply.getButtons().size(); i++) {
                    CustomAppLog.Log("i", "UserDataInfoPlaybackView", "button : " + anAirableReply.getButtons().get(i).getId().get(2));
                    // Each button id needs at least three elements, and shorter ones throw out of
                    // this method. Only a button whose third element is "finish" relabels the
                    // negative button and shows the reply description.
                    if (anAirableReply.getButtons().get(i).getId().get(2).equals("finish")
                            && mAirableActionPopUpNegativeButton != null) {
                        mAirableActionPopUpNegativeButton.setText(anAirableReply.getButtons().get(i).getTitle());
                        DisplayDescriptionInPopUp(anAirableReply.getDescription(), false);
                    }
                }
            }
        }

    }

    /**
     * A radio track resets the pop-up to its action list and shows no error. Every other case,
     * including a bad position or user data that cannot be parsed, ends in the generic error text
     * below.
     */
    @Override
    public void onAirablePopUpActionError(AirableReply anAirableReply, int aTrackPosition) {
        try {
            if (mPlaybackManager.getmSongList().get(aTrackPosition) != null) {
                String aSongUserData = mPlaybackManager.getmSongList().get(aTrackPosition).getUserData();
                CustomAppLog.Log("i", "UserDataInfoPlaybackView", "on Airable PopUp Action Error Song USER DATA: " + aSongUserData);

                // The user data must be JSON holding an "id" key, otherwise a JSONException skips
                // to the generic error.
                JSONObject aJSONObjectUserData = new JSONObject(aSongUserData);

                String aResumeContentIdOrPage = aJSONObjectUserData.getString("id");
                CustomAppLog.Log("i", "UserDataInfoPlaybackView", "displaySongMenu the Track ID: " + aResumeContentIdOrPage);
                if (aResumeContentIdOrPage.contains("radio")) {
                    // Radios only get back to the action list, no error message
                    mGeneralActionPopUpNegativeButton.setVisibility(View.VISIBLE);
                    mAirableActionPopUpListView.setVisibility(View.VISIBLE);
                    mAirableActionPopUpProgressBar.setVisibility(View.GONE);
                    mAirableActionPopUpTextLoader.setVisibility(View.GONE);
                    mAirableActionPopUpDescription.setVisibility(View.GONE);
                    mAirableActionPopUpPositiveButton.setVisibility(View.GONE);
                    mAirableActionPopUpNegativeButton.setVisibility(View.GONE);
                    mAirableActionPopUpEditText.setVisibility(View.GONE);
                    return;
                }
            }
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "onAirablePopUpActionError: " + (new Gson()).toJson(anAirableReply));
        } catch (Exception aException) {
        }
        DisplayDescriptionInPopUp(mContext.getResources().getString(R.string.airable_action_pop_up_error_fullplayer),
                false);
    }

    /**
     * Returns true when the string form of the id list contains "radio". A missing id list, or any
     * other exception, gives false.
     */
    private boolean isRadioFromAirable(AirableReply anAirableReply) {
        try {
            String anUserData = anAirableReply.getId().toString();
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "isRadioFromAirable CALLED" + anUserData);
            boolean isRadio = anUserData.contains("radio");
            if (isRadio) {
                return true;
            } else {
                return false;
            }
        } catch (Exception anException) {
            return false;
        }
    }

    /**
     * Entries are appended to the list created in DisplayAirableTrackPopUp. Nothing here clears
     * it, so each call adds its actions again.
     */
    private void UpdateAirableTrackPopUp(int aSongPosition, AirableReply anAirableReply, List<AirableAction> anAirableActionList, String aTrackDescription, String aAlbumDescription) {
        if (mDisplayTrackPopUpAlertDialog != null && mAirableActionPopUpList != null && mAirableActionPopUpListView != null) {
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "UpdateAirableTrackPopUp CALLED, Track Description: "+aTrackDescription+", Album Description: "+aAlbumDescription);

            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "UpdateAirableTrackPopUp CALLED, mAirablePopUpTrackDescription: "+mAirablePopUpTrackDescription);
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "UpdateAirableTrackPopUp CALLED, mAirablePopUpAlbumDescription: "+mAirablePopUpAlbumDescription);
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "UpdateAirableTrackPopUp CALLED, anAirableActionList: "+anAirableActionList);
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "****************************************");
            if (anAirableActionList != null) {
                for (int j = 0; j < anAirableActionList.size(); j++) {
                    mAirableActionPopUpList.add(anAirableActionList.get(j));
                }
            }
            // Radio replies get only their actions, with no information entries.
            if (!anAirableReply.isRadio()) {
                if (aTrackDescription != null) {
                    CustomAppLog.Log("i", "UserDataInfoPlaybackView", " aTrackDescription != null: " + aTrackDescription);
                    AirableAction anItemTrackItem;
                    if (anAirableReply.isEpisode()) {
                        anItemTrackItem = new AirableAction(getActivity().getResources().getString(R.string.airable_episode_informations));
                    } else {
                        anItemTrackItem = new AirableAction(getActivity().getResources().getString(R.string.airable_track_informations));
                    }
                    mAirableActionPopUpList.add(anItemTrackItem);
                    // The first track description given is kept, and a later non-null one does not
                    // replace it.
                    if (mAirablePopUpTrackDescription == null) {
                        mAirablePopUpTrackDescription = aTrackDescription;
                    }

                } else if (mAirablePopUpTrackDescription != null) {
                    CustomAppLog.Log("i", "UserDataInfoPlaybackView", " mAirablePopUp Track Description != null: " + mAirablePopUpTrackDescription);
                    AirableAction anItemTrackItem;
                    if (anAirableReply.isEpisode()) {
                        anItemTrackItem = new AirableAction(getActivity().getResources().getString(R.string.airable_episode_informations));
                    } else {
                        anItemTrackItem = new AirableAction(getActivity().getResources().getString(R.string.airable_track_informations));
                    }
                    mAirableActionPopUpList.add(anItemTrackItem);
                }
                if (aAlbumDescription != null) {
                    // The album entry is skipped when the reply id contains "radio", even though
                    // isRadio() returned false.
                    if (!isRadioFromAirable(anAirableReply)) {
                        AirableAction anItemAlbumItem = new AirableAction(getActivity().getResources().getString(R.string.airable_album_informations));
                        mAirableActionPopUpList.add(anItemAlbumItem);
                        if (aAlbumDescription != null) {
                            // Unlike the track description, the album description is overwritten
                            // by each new non-null value.
                            mAirablePopUpAlbumDescription = aAlbumDescription;
                        }

                    }
                } else if (mAirablePopUpAlbumDescription != null) {

                    AirableAction anItemAlbumItem = new AirableAction(getActivity().getResources().getString(R.string.airable_album_informations));
                    mAirableActionPopUpList.add(anItemAlbumItem);

                }
            }
            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "UpdateAirableTrackPopUp CALLED ---> mAirableActionPopUpList SIZE: : " + mAirableActionPopUpList.size());
            // 0 is View.VISIBLE and 8 is View.GONE: the list replaces the loader.
            mAirableActionPopUpListView.setVisibility(0);
            mAirableActionPopUpProgressBar.setVisibility(8);
            mAirableActionPopUpTextLoader.setVisibility(8);
            // If the list view holds a different adapter, the cast fails and the refresh is
            // silently skipped.
            try {
                DisplayAirableActionPopUpListViewAdapter anActionPopUpListView = (DisplayAirableActionPopUpListViewAdapter) mAirableActionPopUpListView.getAdapter();
                anActionPopUpListView.setAirableReply(anAirableReply);
                anActionPopUpListView.notifyDataSetChanged();
            } catch (Exception anException) {
            }

        }
    }
/*
    ***************************************************
            ** Start Displaying Content Track MenuChoice ***
    ***************************************************
*/

    private void DisplayAirableTrackPopUp(final int aSongPosition, String anAirableUrl, String aTrackDescription, String aAlbumDescription, String anUserData) {
        // The listener is registered before the request so that its response reaches this fragment
        // and fills the pop-up.
        AirableRequestManager.setFullPlayerActionListener(this);
        AirableRequestManager.fullPlayerActionRequest(anAirableUrl, aSongPosition);
        // These descriptions back the information entries and are cleared when the dialog is
        // closed or cancelled.
        mAirablePopUpAlbumDescription = aAlbumDescription;
        mAirablePopUpTrackDescription = aTrackDescription;


         mDisplayTrackPopUpAlertDialog = new AlertDialog.Builder(mActivity).create();
        LayoutInflater aninflater = getActivity().getLayoutInflater();
        View anAlertDialogTitleView = aninflater.inflate(R.layout.skideev_popup_header_layout_with_subtitle, null);
        ImageView anAlertDialogTitleIcon = (ImageView) anAlertDialogTitleView.findViewById(R.id.popupIcon);
        TextView anAlertDialogTitleTextView = (TextView) anAlertDialogTitleView.findViewById(R.id.popupTitle);
        TextView anAlertDialogsubTitleTextView = (TextView) anAlertDialogTitleView.findViewById(R.id.popupSubTitle);
        // aSongPosition must be a valid index into the song list, otherwise get throws before any
        // dialog is shown.
        String aSongAlbumCoverBiggestImage = mPlaybackManager.getmSongList().get(aSongPosition).getThumbnailUrl();
        if (aSongAlbumCoverBiggestImage != null && aSongAlbumCoverBiggestImage.length() > 0) {
            Picasso.with(mContext).load(aSongAlbumCoverBiggestImage).placeholder(R.drawable.no_album_cover_default_mini).into(anAlertDialogTitleIcon);
        } else {
            Picasso.with(mContext).load(R.drawable.no_album_cover_default_mini).placeholder(R.drawable.no_album_cover_default_mini).into(anAlertDialogTitleIcon);
        }
        String aSongTitle = mPlaybackManager.getmSongList().get(aSongPosition).getTitle();
        String aSongSubTitle = mPlaybackManager.getmSongList().get(aSongPosition).getArtist();
        // For radio user data the channel becomes the title with an empty subtitle, but only when
        // a channel is set. On any exception the title and artist are restored.
        if (anUserData != null) {
            try {
                if (anUserData.contains("radio")) {
                    if (mPlaybackManager.getmSongList().get(aSongPosition).getChannel() != null) {
                        aSongTitle = mPlaybackManager.getmSongList().get(aSongPosition).getChannel();
                        aSongSubTitle = "";
                    }
                }
            } catch (Exception anException) {
                aSongTitle = mPlaybackManager.getmSongList().get(aSongPosition).getTitle();
                aSongSubTitle = mPlaybackManager.getmSongList().get(aSongPosition).getArtist();
            }
        }
        anAlertDialogTitleTextView.setText(aSongTitle);
        anAlertDialogsubTitleTextView.setText(aSongSubTitle);
        mDisplayTrackPopUpAlertDialog.setCustomTitle(anAlertDialogTitleView);

        // A new list per pop-up keeps actions from an earlier pop-up out. The adapter below wraps
        // this same list, and UpdateAirableTrackPopUp appends to it.
        mAirableActionPopUpList = new ArrayList<AirableAction>();
        mAirableActionPopUpList.clear();

        // The remove-from-queue entry is offered only when isDeezerFlow(true) is false.
        if (!isDeezerFlow(true)) {
            AirableAction aTrackItem = new AirableAction(getActivity().getResources().getString(R.string.remove_from_song_queue));
            mAirableActionPopUpList.add(aTrackItem);
        }


        View alertView = aninflater.inflate(R.layout.alert_dialog_custom_listview_layout, null);
        mAirableActionPopUpListView = (ListView) alertView.findViewById(R.id.AlertDialogCustomlistView);
        mAirableActionPopUpProgressBar = (ProgressBar) alertView.findViewById(R.id.AlertDialogCustomLoader);
        mAirableActionPopUpTextLoader = (TextView) alertView.findViewById(R.id.AlertDialogTextCustomLoader);
        mAirableActionPopUpDescription = (TextView) alertView.findViewById(R.id.AlertDialogTextDescription);
        mAirableActionPopUpScrollContent = (ScrollView) alertView.findViewById(R.id.AlertDialogScrollContent);
        mAirableActionPopUpEditText = (EditText) alertView.findViewById(R.id.AlertDialogEditText);
        // The loader stays visible until the action list arrives.
        mAirableActionPopUpProgressBar.setVisibility(0);
        mAirableActionPopUpTextLoader.setVisibility(0);
        mGeneralActionPopUpNegativeButton = (Button) alertView.findViewById(R.id.NegativeButton);
        mAirableActionPopUpPositiveButton = (Button) alertView.findViewById(R.id.AirablePositiveButton);
        mAirableActionPopUpNegativeButton = (Button) alertView.findViewById(R.id.AirableNegativeButton);
        DisplayAirableActionPopUpListViewAdapter anActionPopUpListViewAdapter = new DisplayAirableActionPopUpListViewAdapter(getActivity(), mAirableActionPopUpList);
        mAirableActionPopUpListView.setSelector(R.drawable.pop_up_selector);
        mAirableActionPopUpListView.setAdapter(anActionPopUpListViewAdapter);


        mDisplayTrackPopUpAlertDialog.setView(alertView);

        // Entries with an id are server actions; entries without one are matched by title against
        // the localized strings. Those strings must therefore differ from each other to dispatch
        // correctly.
        mAirableActionPopUpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DisplayAirableActionPopUpListViewAdapter aDisplayAirableActionPopUpListViewAdapter = null;
                AirablePlaylistsPopUpAdapter aAirablePlaylistsPopUpAdapter = null;
                try {
                    // The adapter type selects the mode: track actions or playlist choice.
                    aDisplayAirableActionPopUpListViewAdapter = (DisplayAirableActionPopUpListViewAdapter) mAirableActionPopUpListView.getAdapter();
                } catch (Exception anException) {
                    // The list may currently show the playlists adapter instead
                    aAirablePlaylistsPopUpAdapter = (AirablePlaylistsPopUpAdapter) mAirableActionPopUpListView.getAdapter();
                }
                if (aDisplayAirableActionPopUpListViewAdapter != null) {
                    ArrayList anActionList = aDisplayAirableActionPopUpListViewAdapter.getmItemActionList();
                    if (((AirableAction) anActionList.get(position)).getId() != null) {
                        CustomAppLog.Log("e", "UserDataInfoPlaybackView", "Item Click: " + ((AirableAction) anActionList.get(position)).getId());

                        if (((AirableAction) anActionList.get(position)).getId().contains("favorite.insert")) {
                            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "favorite.insert");
                            AirableRequestManager.fullPlayerActionRequest(((AirableAction) anActionList.get(position)).getUrl(), aSongPosition);
                        } else if (((AirableAction) anActionList.get(position)).getId().contains("playlist.insert")) {
                            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "playlist.insert");
                            AirableRequestManager.fullPlayerActionRequest(((AirableAction) anActionList.get(position)).getUrl(), aSongPosition);
                        } else if (((AirableAction) anActionList.get(position)).getId().contains("favorite.remove")) {
                            AirableRequestManager.fullPlayerActionRequest(((AirableAction) anActionList.get(position)).getUrl(), aSongPosition);
                        }
                        // Any entry with an id shows the loader and hides the list, even when its
                        // id matches none of the three cases and no request is sent.
                        mAirableActionPopUpProgressBar.setVisibility(0);
                        mAirableActionPopUpTextLoader.setVisibility(0);
                        mAirableActionPopUpListView.setVisibility(8);

                    } else if (((AirableAction) anActionList.get(position)).getTitle().equals(mContext.getResources().getString(R.string.airable_track_informations)) || ((AirableAction) anActionList.get(position)).getTitle().equals(mContext.getResources().getString(R.string.airable_episode_informations))) {
                        CustomAppLog.Log("i", "UserDataInfoPlaybackView", "More Info Clicked: " + mAirablePopUpTrackDescription);
                        DisplayDescriptionInPopUp(mAirablePopUpTrackDescription, true);

                    } else if (((AirableAction) anActionList.get(position)).getTitle().equals(mContext.getResources().getString(R.string.airable_album_informations))) {
                        CustomAppLog.Log("i", "UserDataInfoPlaybackView", "More Info Clicked: " + mAirablePopUpAlbumDescription);
                        DisplayDescriptionInPopUp(mAirablePopUpAlbumDescription, true);
                    } else if (((AirableAction) anActionList.get(position)).getTitle().equals(mContext.getResources().getString(R.string.remove_from_song_queue))) {
                        CustomAppLog.Log("i", "UserDataInfoPlaybackView", "Remove From Song Queue Clicked");

                        deleteTrack(aSongPosition);
                        // The dialog closes right after the track is removed from the queue.
                        mDisplayTrackPopUpAlertDialog.dismiss();

                    }
                } else if (aAirablePlaylistsPopUpAdapter != null) {
                    // Row position indexes mAirablePlaylistsKeys, so the keys must stay in the
                    // same order as the playlist rows. The key is sent as the "p" query parameter,
                    // with position 0 instead of the track position.
                    String aUrl = mAirableInsertIntoPlaylistUrl + "?p=" + mAirablePlaylistsKeys.get(position);
                    mAirableActionPopUpProgressBar.setVisibility(0);
                    mAirableActionPopUpTextLoader.setVisibility(0);
                    mAirableActionPopUpListView.setVisibility(8);
                    AirableRequestManager.fullPlayerActionRequest(aUrl, 0);
                }
            }
        });
        // Closing clears both descriptions, so they live only while the dialog is open.
        mGeneralActionPopUpNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAppLog.Log("i", "PlaybackFragment", "Negative Button Clicked");
                mDisplayTrackPopUpAlertDialog.dismiss();
                mAirablePopUpAlbumDescription = null;
                mAirablePopUpTrackDescription = null;
            }
        });
        mDisplayTrackPopUpAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mDisplayTrackPopUpAlertDialog.dismiss();
                mAirablePopUpAlbumDescription = null;
                mAirablePopUpTrackDescription = null;

            }
        });
        mDisplayTrackPopUpAlertDialog.show();
    }

    /**
     * Switches the pop-up to text mode: the list, loader, Airable buttons and edit field are
     * hidden. It does nothing for a null description or before the pop-up views exist.
     */
    private void DisplayDescriptionInPopUp(String aDescription, boolean comeFromMoreInfo) {
        if (aDescription != null && mDisplayTrackPopUpAlertDialog != null && mAirableActionPopUpDescription != null && mAirableActionPopUpListView != null) {
            mAirableActionPopUpListView.setVisibility(View.GONE);
            mAirableActionPopUpProgressBar.setVisibility(View.GONE);
            mAirableActionPopUpTextLoader.setVisibility(View.GONE);
            mAirableActionPopUpPositiveButton.setVisibility(View.GONE);
            mAirableActionPopUpNegativeButton.setVisibility(View.GONE);
            mAirableActionPopUpEditText.setVisibility(View.GONE);
            mGeneralActionPopUpNegativeButton.setVisibility(View.VISIBLE);
            mAirableActionPopUpDescription.setVisibility(0);
            CustomAppLog.Log("e", "UserDataInfoPlaybackView", "---------->>>   " + aDescription);
            // Non-"more info" text is set to 20sp. The size is never reset, so later descriptions
            // in the same dialog keep it.
            if (!comeFromMoreInfo) {
                mAirableActionPopUpDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            mAirableActionPopUpDescription.setText(aDescription);
            // The general negative button becomes an OK button while text is shown.
            mGeneralActionPopUpNegativeButton.setText(mContext.getResources().getString(R.string.ok));
            CustomAppLog.Log("i", "UserDataInfoPlaybackView", "aDescription.length(): " + aDescription.length());
            // Text longer than 350 characters caps the scroll area at 300dp, for example 600px at
            // density 2.0. The height is not restored for shorter text later.
            if (aDescription.length() > 350) {
                int heightInDp = 300;
                int heightInPx = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        heightInDp,
                        getResources().getDisplayMetrics()
                );
                ViewGroup.LayoutParams params = mAirableActionPopUpScrollContent.getLayoutParams();
                params.height = heightInPx;
            }
        }
    }

}
