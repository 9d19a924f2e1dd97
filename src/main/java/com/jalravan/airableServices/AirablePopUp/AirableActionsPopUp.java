package com.jalravan.airableServices.AirablePopUp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.AirableFragment;
import com.jalravan.airableServices.AirableRequestManager;
import com.jalravan.airableServices.AirableUtils;
import com.jalravan.airableServices.airableModels.AirableAction;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.util.CustomAppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Class is the {@link AirableActionsPopUp} Class for building the AlertDialog that is shown for Action Pop Up Screen.
 *
 *
 */
public class AirableActionsPopUp {
    /**
     * Every view and resource this popup uses is created in the constructor, which shows the
     * dialog straight away.
     */
    public final static String TAG = "AirableActionsPopUp";
    final Resources mResources = CustomAllPlayApplication.mApplicationContext.getResources();
    private Activity mActivity;
    private AlertDialog mActionsAlertDialog;
    private AirableReply mAirableReply;
    private AirableFragment mAirableFragment;
    private PlayBackManagerPlayer mPlayer;

    /**
     * This is the Constructor for the {@link AirableActionsPopUp} Class which is used to build
     * the {@link AlertDialog} and shows a list of text choices in addition to custom list item
     * adapter.
     *
     * @param activity
     * @param airableFragment
     * @param theAirableReply
     */
    public AirableActionsPopUp(final Activity activity, AirableFragment airableFragment, final AirableReply theAirableReply) {
        // Dismisses any progress loader still on screen before this dialog takes over.
        CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
        CustomAppLog.Log("i", TAG, "AirableActionsPopUp Called");
        // Initialize the Variables
        mActivity = activity;
        mAirableReply = theAirableReply;
        mAirableFragment = airableFragment;
        DisplayImageOptions options;
        ImageLoader imageLoader;

        // Build the Options of the Image Loader that will be loaded in the image view
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_album_256x256)
                .showImageForEmptyUri(R.drawable.no_album_256x256)
                .showImageOnFail(R.drawable.no_album_256x256)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Get the Layout inflater to inflate the Alert Dialog and the Custom View
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflate the Custom View of the AlertDialog to show the actions choices and other components
        final View dialogView = layoutInflater.inflate(R.layout.skideev_airable_alert_dialog_layout, null);
        // Get the Airable Pop Up layout views
        final TextView freeActionMsgTextView = (TextView) dialogView.findViewById(R.id.airable_actions_pop_up_free_action_msg);
        final ListView theActionsPopUpListView = (ListView) dialogView.findViewById(R.id.airable_actions_pop_up_list_view);
        Button negativeActButton = (Button) dialogView.findViewById(R.id.airable_actions_pop_up_negative_button);

        // Get the header layout to set it as the AlertDialog Title
        final View headerDialogView = layoutInflater.inflate(R.layout.skideev_airable_alert_dialog_header_layout, null);
        // Get the Airable Pop Up Icon Image View in the Header
        final ImageView popupIconImageView = (ImageView) headerDialogView.findViewById(R.id.popupIcon);
        // Get the Airable Pop Up Title Bar in the Header
        final TextView popupTitleTextView = (TextView) headerDialogView.findViewById(R.id.popupTitle);

        // List order is Play, Play Next, Play Last (each only when allowed), followed by the
        // server actions. The click handler tells local commands from server actions by title.
        final List<AirableAction> baseActionsList = settingPopUpActionsList(mAirableReply.getActions());
        // The player is read once, here. The click handler uses this value, not the player that is
        // selected when the user taps.
        final PlayBackManagerPlayer thePlayer = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer();

        // The adapter must be set before the empty-list check below, because getCount reads it.
        theActionsPopUpListView.setAdapter(new AirableActionsPopUpAdapter(activity.getBaseContext(), baseActionsList));

        // Initialize the Dialog and Custom Adapter
        final AlertDialog.Builder actionsAlertDialogBuilder = new AlertDialog.Builder(activity);

        // Set the text of the header and icon in the dialog
        popupTitleTextView.setText(mAirableReply.getTitle());
        // The header icon uses the smallest of the reply's images.
        String theIconURL = AirableUtils.getTheLowestSizeImageURL(mAirableReply.getImages());
        imageLoader.displayImage(theIconURL, popupIconImageView, options);

        // Set the Header Layout and the list view layout in the Dialog View
        actionsAlertDialogBuilder.setCustomTitle(headerDialogView);
        actionsAlertDialogBuilder.setView(dialogView);

        // Set the Visibility of the free action text view message if app not connected to any player and the list view has no items
        if (theActionsPopUpListView.getCount() == 0 && thePlayer == null) {
            // Set the layout visibility of the no items text view with message
            freeActionMsgTextView.setVisibility(View.VISIBLE);
            // The button shows only OK text in this case
            negativeActButton.setText(R.string.ok);
        } else {
            freeActionMsgTextView.setVisibility(View.GONE);
        }

        // Create the Actions AlertDialog
        mActionsAlertDialog = actionsAlertDialogBuilder.create();

        // Show the Actions AlertDialog
        mActionsAlertDialog.show();

        /**
         * OnClick Listener for the negative button used to cancel the AlertDialog
         */
        negativeActButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mActionsAlertDialog is assigned before show(), so it is never null by the time a
                // click arrives.
                mActionsAlertDialog.dismiss();
            }
        });

        /**
         * The Click Events for the Item of AlertDialog List view , the Items
         * includes (Play, Next in Queue, Last in Queue and the actions received from the server)
         * according to player status and actions availability
         */
        theActionsPopUpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                AirableActionsPopUpAdapter airableActionsPopUpAdapter = (AirableActionsPopUpAdapter) theActionsPopUpListView.getAdapter();
                if (airableActionsPopUpAdapter == null)
                    return;
                // With a player and zone, titles equal to track_popup_text entries 0, 1 and 2 run
                // the local play commands. A server action whose title equals one of those strings
                // would run that local command instead of its URL.
                if (thePlayer != null && thePlayer.getZone() != null) {
                    if (airableActionsPopUpAdapter.getItem(position).getTitle().equals(airableActionsPopUpAdapter.getTrackPopUpTexts()[0])) {
                        CustomAppLog.Log("i", TAG, "play Item command");
                        mAirableFragment.playAirableStream(mAirableReply);
                    } else if (airableActionsPopUpAdapter.getItem(position).getTitle().equals(airableActionsPopUpAdapter.getTrackPopUpTexts()[1])) {
                        CustomAppLog.Log("i", TAG, "play next Item command");
                        mAirableFragment.playNext(mAirableReply);
                    } else if (airableActionsPopUpAdapter.getItem(position).getTitle().equals(airableActionsPopUpAdapter.getTrackPopUpTexts()[2])) {
                        CustomAppLog.Log("i", TAG, "play last Item command");
                        mAirableFragment.playLast(mAirableReply);
                    } else {
                        CustomAppLog.Log("i", TAG, "Not play Item command is a track " + airableActionsPopUpAdapter.getItem(position).getTitle());
                        CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                        // The cast and the request share this try, so a failure here also hides
                        // the loader shown just above.
                        try {
                            AirableRequestManager.dynamicRequest(((SkideevActivity) activity).mCurrentContentFragmentTag, airableActionsPopUpAdapter.getItem(position).getUrl(), true, null);
                        } catch (Exception e) {
                            CustomAppLog.Log("e", TAG, "Click Exception" + e);
                            CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
                        }
                    }
                } else {
                    CustomAppLog.Log("i", TAG, "Not a Track or episode or radio " + airableActionsPopUpAdapter.getItem(position).getTitle());
                    CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                    // Without a usable player, every item is treated as a server action and
                    // requested by its URL.
                    AirableRequestManager.dynamicRequest(((SkideevActivity) activity).mCurrentContentFragmentTag, airableActionsPopUpAdapter.getItem(position).getUrl(), true, null);
                }
                // Closes the dialog after every item click, whichever branch ran.
                mActionsAlertDialog.dismiss();
            }
        });
    }

    /**
     * This method sets the list of the pop up that can be submitted to the server to perform
     * any required actions incoming {@link #mAirableReply}
     *
     * @param theActions This is the actions array received from the server
     * @return the list of actions after addition ot list of omission of an action according to the player status
     */
    private List<AirableAction> settingPopUpActionsList(List<AirableAction> theActions) {
        // Initialize the New List that shall be attached to the AlertDialog List View Adapter
        List<AirableAction> theNewActionsList = new ArrayList<AirableAction>();
        Resources theResources = mActivity.getResources();
        // mPlayer must be set here before isCurrentMediaItemRadio runs, because that method reads
        // mPlayer's playing index.
        mPlayer = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer();
        CustomAppLog.Log("i", TAG, "settingPopUpActionsList: ID" + mAirableReply.getId().toString());
        CustomAppLog.Log("i", TAG, "settingPopUpActionsList getContent: " + mAirableReply.getContent());

        // If the application is connected to a player
        if (mPlayer != null && mPlayer.getZone() != null) {
            // Create an array of Strings containing play, play next and play last command strings
            String[] toBeAddedActionsArray = theResources.getStringArray(R.array.track_popup_text);
            // Add the Play Item into the new Actions List
            if (!(mAirableReply.isPlaylist()) && mAirableReply.getStreams() != null && mAirableReply.getStreams().size() > 0) {
                theNewActionsList.add(new AirableAction(toBeAddedActionsArray[0]));
            } else {
                CustomAppLog.Log("i", TAG, "play button is hidden");
            }
            CustomAppLog.Log("i", TAG, "Is Album :" + mAirableFragment.getAirableReply().isAlbum() + " Is Playlist :" + mAirableFragment.getAirableReply().isPlaylist());
            // An episode qualifies when the playing item is not radio. A track qualifies only when
            // the fragment's own reply is also a track. In both cases the player must report the
            // same user service as the reply.
            if (((mAirableReply.isEpisode() && !isCurrentMediaItemRadio()) || (mAirableReply.isTrack() && mAirableFragment.getAirableReply().isTrack())) && mPlayer.isSameUserServiceAsPlaylist(mAirableReply)) {

                // Add the Play Next Item into the new Actions List
                theNewActionsList.add(new AirableAction(toBeAddedActionsArray[1]));
                // Add the Play Last Item into the new Actions List
                theNewActionsList.add(new AirableAction(toBeAddedActionsArray[2]));
            }
        }


        // Add the rest of the actions
        if (mAirableReply.getActions() != null) {
            // Loop on the rest of the actions and add them to the new Actions List
            for (int i = 0; i < mAirableReply.getActions().size(); i++) {
                theNewActionsList.add(theActions.get(i));
            }
        }

        // Return the list of backend returned actions and modified actions according to player status
        return theNewActionsList;
    }

    /**
     * Reads the playing item's userData JSON and checks whether element 1 of its "id" array is the
     * string "radio". For example, {"id":["a","radio"]} gives true.
     */
    private boolean isCurrentMediaItemRadio() {
        try {
            MediaItem mediaItem = CustomAllPlayApplication.getPlayerManager().getmSongList().get(mPlayer.getIndexPlaying());
            JSONObject jsonObject = new JSONObject(mediaItem.getUserData());
            JSONArray jsonArray = jsonObject.getJSONArray("id");
            for (int i = 0; i < jsonArray.length(); i++) {
                CustomAppLog.Log("i", TAG, "Id Array element " + i + " : " + jsonArray.get(i));
            }
            if (jsonArray.get(1).equals("radio")) {
                // The current mediaItem is a radio item
                CustomAppLog.Log("i", TAG, "return true");
                return true;
            } else {
                // The current mediaItem is not a radio item
                CustomAppLog.Log("e", TAG, "return false default");
                return false;
            }
        } catch (Exception e) {
            CustomAppLog.Log("e", TAG, "return true because Exception :" + e);
            // Any failure (bad index, missing key, malformed or null JSON, or an array shorter
            // than 2) counts as radio. That hides Play Next and Play Last for episodes.
            return true;
        }

    }

}
