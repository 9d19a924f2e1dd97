/*
 * Shows voice control players in a RecyclerView by merging the server's registered players with
 * the devices the playback manager currently knows, matched by WiFi MAC address. updateList
 * rebuilds the shared row list mList: detected devices come first as AvailablePlayer rows, then
 * registered players that were not detected, or a single placeholder row when both are empty.
 * configurePlayerViewHolder fills each row and wires its button. The button leads through
 * confirmation or name choice dialogs to the fragment's addToRegisteredPlayer or
 * removeFromRegisteredPlayer. The selection update methods change flags on the same objects mList
 * holds and then refresh the rows.
 */
package com.jalravan.VoiceContol;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles voice control adapter
 */
@SuppressWarnings("WeakerAccess")
public class VoiceControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type of a row depends only on the class of its object in mList.
     */
    private static final int PLAYER_TYPE = 1;
    private static final int NO_PLAYER_DETECTED_TYPE = 0;
    public static String TAG = "VoiceControlAdapter";
    /**
     * Holds AvailablePlayer, RegisteredPlayer or NoAvailablePlayer objects. It is replaced as a
     * whole by updateList, and the click listeners read it at click time.
     */
    private ArrayList<Object> mList;
    /**
     * The server's registered players, set by the constructor or by setRegisteredPlayerList. Every
     * rebuild starts again from this list.
     */
    private List<RegisteredPlayer> mRegisteredPlayerList;
    /**
     * Rebuilt by initializeAvailablePlayerList: one entry per detected device, and the remaining
     * registered players that matched no device.
     */
    private List<AvailablePlayer> mAvailablePlayerList;
    private List<RegisteredPlayer> mPreviouslySelectedPlayerList;
    private LayoutInflater mInflater;
    private Resources mResources;
    private final Activity mActivity;
    private VoiceControlFragment mFragment;
    private PlayBackManager mPlaybackManager;

    /**
     * Builds the adapter from the players registered with the voice control server
     */
    VoiceControlAdapter(Activity aContext, VoiceControlFragment aFragment, List<RegisteredPlayer> aRegisteredPlayerList) {
        // mActivity must be set first, because the resources and inflater come from it. updateList
        // runs last, since it needs both the registered list and the playback manager.
        mActivity = aContext;
        mFragment = aFragment;
        mResources = mActivity.getResources();
        mInflater = LayoutInflater.from(mActivity.getBaseContext());
        mRegisteredPlayerList = aRegisteredPlayerList;
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
        updateList();
    }

    /**
     * Replaces the server list and rebuilds every row from it.
     */
    void setRegisteredPlayerList(List<RegisteredPlayer> playerList) {
        mRegisteredPlayerList = playerList;
        updateList();
    }

    /**
     * Sets the flag on the player whose MAC matches and clears it on all others, so at most one
     * available player is selected. For example, with MACs A, B and C, the call (B, true) leaves
     * only B selected, and (B, false) leaves none selected. mList holds these same objects, so the
     * refresh shows the change without a rebuild.
     */
    public void updateAvailablePlayerListSelection(String aPlayerMACaddress, boolean isSelected) {

        for (int i = 0; i < mAvailablePlayerList.size(); i++) {
            if (mAvailablePlayerList.get(i).getPlayer().getWifiMacAddress().equals(aPlayerMACaddress)) {
                mAvailablePlayerList.get(i).setAlexaSelected(isSelected);
            } else {
                mAvailablePlayerList.get(i).setAlexaSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same rule for the registered players: the matching MAC gets isSelected and every other entry
     * is cleared. The undetected rows in mList share these objects.
     */
    public void updateRegistredPlayerListSelection(String aPlayerMACaddress, boolean isSelected) {

        for (int i = 0; i < mRegisteredPlayerList.size(); i++) {
            if (mRegisteredPlayerList.get(i).getPlayerMACaddress().equals(aPlayerMACaddress)) {
                mRegisteredPlayerList.get(i).setAlexaSelected(isSelected);
            } else {
                mRegisteredPlayerList.get(i).setAlexaSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Available and registered players share one row layout; the placeholder has its own.
        if (mList.get(position) instanceof AvailablePlayer || mList.get(position) instanceof RegisteredPlayer)
            return PLAYER_TYPE;
        else if (mList.get(position) instanceof NoAvailablePlayer)
            return NO_PLAYER_DETECTED_TYPE;
        // An object of any other class gives -1, for which onCreateViewHolder has no case.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches neither constant.
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            case PLAYER_TYPE:
                view = mInflater.inflate(R.layout.voice_control_item, parent, false);
                viewHolder = new PlayerViewHolder(view);
                break;
            case NO_PLAYER_DETECTED_TYPE:
                view = mInflater.inflate(R.layout.voice_control_no_available_player, parent, false);
                viewHolder = new NoAvailablePlayerViewHolder(view);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null holder is logged and left unbound.
        if (holder == null) {
            CustomAppLog.Log("e", TAG, "null view holder !!");
            return;
        }

        // Only player rows need binding; the placeholder row shows its layout unchanged.
        switch (holder.getItemViewType()) {
            case PLAYER_TYPE:
                configurePlayerViewHolder((PlayerViewHolder) holder, position);
                break;
        }
    }

    /**
     * Fills a player row, either an available player or a registered but unreachable one
     */
    private void configurePlayerViewHolder(final PlayerViewHolder thePlayerViewHolder, final int aPosition) {
        // The class of the row decides the branch: a currently detected device, or a registered
        // player that was not detected.
        Boolean isPlayerAlexAvailable = (mList.get(aPosition) instanceof AvailablePlayer);

        //We check if the current displayed player is an Alexa Available Player
        if (isPlayerAlexAvailable) {
            // Holders are recycled, and the undetected branch greys the title and tints the icon.
            // Restoring the default title colors and clearing the filter here keeps a reused
            // holder from staying grey.
            thePlayerViewHolder.mTitle.setText(((AvailablePlayer) mList.get(aPosition)).getPlayer().getDisplayName());
            thePlayerViewHolder.mTitle.setTextColor(thePlayerViewHolder.mDefaultTitleColors);
            thePlayerViewHolder.mIcon.clearColorFilter();
            //Default UI : Not Selected && Not Linked
            thePlayerViewHolder.mIcon.setImageResource(R.drawable.icon_speaker);
            //Linked
            if (((AvailablePlayer) mList.get(aPosition)).isAlexaLinked()) {
                // The tag set here is what the click listener reads to choose between removing and
                // adding.
                thePlayerViewHolder.mRemoveButton.setText(mResources.getString(R.string.voice_control_disable));
                thePlayerViewHolder.mDescription.setText(mResources.getString(R.string.voice_control_enabled_description));
                thePlayerViewHolder.mRemoveButton.setTag("disable");

            } else {
                thePlayerViewHolder.mRemoveButton.setText(mResources.getString(R.string.voice_control_enable));
                thePlayerViewHolder.mDescription.setText(mResources.getString(R.string.voice_control_disabled_description));
                thePlayerViewHolder.mRemoveButton.setTag("enable");
            }
            //Selected
            if (((AvailablePlayer) mList.get(aPosition)).isAlexaSelected()) {
                // Selection overrides the icon and description that the linked check chose above.
                thePlayerViewHolder.mIcon.setImageResource(R.drawable.icon_speaker_vc);
                thePlayerViewHolder.mDescription.setText(mResources.getString(R.string.voice_control_respond_to_vc_description));
            } else {
                thePlayerViewHolder.mIcon.setImageResource(R.drawable.icon_speaker);
            }

            //We check if the device is being able to be linked to our app
            if (VoiceControlRequestManager.isSpeakerElligibleForVoiceControl(((AvailablePlayer) mList.get(aPosition)).getPlayer())) {
                // For an ineligible speaker the button is hidden, and the eligibility text
                // replaces whatever description was set above.
                thePlayerViewHolder.mRemoveButton.setVisibility(View.VISIBLE);
            } else {
                //We do not display the enable/disable button
                thePlayerViewHolder.mRemoveButton.setVisibility(View.GONE);
                thePlayerViewHolder.mDescription.setText(mResources.getString(R.string.voice_control_eligible_speaker_description));
            }

            CustomAppLog.Log("i", TAG, "Current Linked Speaker" + VoiceControlRequestManager.getCurrentLinkedSpeaker().getPlayerName());
            //We check if the the current testing Speaker is the current Linked Speaker
            if ((((AvailablePlayer) mList.get(aPosition)).getPlayer().getWifiMacAddress()).equals(VoiceControlRequestManager.getCurrentLinkedSpeaker().getPlayerMACaddress())) {
                thePlayerViewHolder.mIcon.setImageResource(R.drawable.icon_speaker_vc);
                thePlayerViewHolder.mDescription.setText(mResources.getString(R.string.voice_control_respond_to_vc_description));
            }

            //Enable or disable voice control for this player depending on the button tag
            thePlayerViewHolder.mRemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read when the click happens, so it reflects the latest bind of
                    // this holder.
                    String theButtonTag = thePlayerViewHolder.mRemoveButton.getTag().toString().toLowerCase();
                    CustomAppLog.Log("e", TAG, "the Button Tag : " + theButtonTag);

                    if (theButtonTag.equals("disable"))
                        removePlayerPopUp((AvailablePlayer) mList.get(aPosition));
                    else if (theButtonTag.equals("enable")) {
                        // If the device's display name matches one of the authorized names
                        // ignoring case (for example "Kitchen" and "kitchen"), it is registered at
                        // once with an empty chosen name. Otherwise the user must pick a name from
                        // the proposal dialog.
                        boolean found = false;
                        List<String> theAuthorisedNamalist = VoiceControlRequestManager.getAuthorizedNameList();
                        CustomAppLog.Log("e", TAG, "***************************");
                        // A null or empty authorized list leaves found false, which leads to the
                        // name dialog.
                        if (theAuthorisedNamalist != null && theAuthorisedNamalist.size() > 0) {

                            for (int i = 0; i < theAuthorisedNamalist.size(); i++) {
                                String thePlayerName = ((AvailablePlayer) mList.get(aPosition)).getPlayer().getDisplayName().toLowerCase();

                                String theComparisonName = theAuthorisedNamalist.get(i).toLowerCase();
                                CustomAppLog.Log("i", TAG, "thePlayerName : " + thePlayerName + " Compared to : " + theComparisonName);
                                if (thePlayerName.equals(theComparisonName)) {
                                    CustomAppLog.Log("i", TAG, "Condition Satisfied!!");
                                    found = true;
                                    break;
                                }
                            }
                        }

                        if (found) {
                            mFragment.addToRegisteredPlayer(((AvailablePlayer) mList.get(aPosition)).getPlayer(), "");
                        } else
                            choosePlayerNamePopUp(((AvailablePlayer) mList.get(aPosition)));
                    }
                }
            });
        }
        //We check if the displayed Item is the previously selected Player
        else {
            /************ Default UI and content by default : the device is not connected ***********/
            thePlayerViewHolder.mTitle.setText(((RegisteredPlayer) mList.get(aPosition)).getPlayerName());
            // Undetected players are always shown greyed: the title color and icon tint come from
            // the unavailable color.
            thePlayerViewHolder.mTitle.setTextColor(mResources.getColor(R.color.voice_control_unavaible_color));
            thePlayerViewHolder.mIcon.setColorFilter(mResources.getColor(R.color.voice_control_unavaible_color));

            CustomAppLog.Log("e", TAG, "Linked : " + aPosition + " - " + ((RegisteredPlayer) mList.get(aPosition)).isAlexaSelected());
            //Unreachable and Alexa Selected
            if (((RegisteredPlayer) mList.get(aPosition)).isAlexaSelected()) {
                thePlayerViewHolder.mDescription.setText(mResources.getString(R.string.voice_control_unavailable_speaker_description));
                thePlayerViewHolder.mIcon.setImageResource(R.drawable.icon_speaker_vc);
            }
            //Unreachable & Not Alexa Selected
            else {
                thePlayerViewHolder.mDescription.setText(mResources.getString(R.string.voice_control_unavailable_speaker_enabled_vc_description));
                thePlayerViewHolder.mIcon.setImageResource(R.drawable.icon_speaker);
            }

            // The button is always shown as disable and sets no tag, because this listener removes
            // without reading one.
            thePlayerViewHolder.mRemoveButton.setVisibility(View.VISIBLE);
            thePlayerViewHolder.mRemoveButton.setText(mResources.getString(R.string.voice_control_disable));
            thePlayerViewHolder.mRemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the confirmation dialog for the registered player at this position in
                    // mList.
                    removeRegisteredPlayerPopUp(((RegisteredPlayer) mList.get(aPosition)));
                }
            });
        }
    }

    /**
     * Validate and set the new player list
     */
    public void updateList() {
        //Create new List
        mList = new ArrayList<>();
        //We initialize the available player list and the previously selected player list
        initializeAvailablePlayerList();

        // Order matters for the display: detected players first, then undetected registered ones.
        // For example, 2 devices and 3 registered players, one of which matches a device, give 2 +
        // 2 = 4 rows.
        if (mAvailablePlayerList.size() > 0)
            mList.addAll(mAvailablePlayerList);

        if (mPreviouslySelectedPlayerList.size() > 0)
            mList.addAll(mPreviouslySelectedPlayerList);

        // The placeholder is added only when there is neither a detected nor an undetected player,
        // so the list is never empty.
        if ((mAvailablePlayerList.size() + mPreviouslySelectedPlayerList.size()) == 0)
            mList.add(new NoAvailablePlayer());

        // Notify the change from a posted runnable
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Splits the registered players into the available ones (currently detected devices)
     * and the previously selected ones that are not detected
     */
    public void initializeAvailablePlayerList() {
        // Devices are fetched first, so every device is compared against the full registered list.
        ArrayList<Device> theDeviceList = getDeviceList();
        mAvailablePlayerList = new ArrayList<>();
        mPreviouslySelectedPlayerList = new ArrayList<>();
        // Works on a copy, so removing matched entries leaves mRegisteredPlayerList intact.
        mPreviouslySelectedPlayerList.addAll(mRegisteredPlayerList);

        for (int i = 0; i < theDeviceList.size(); i++) {
            boolean isDeviceAlexaSelected = false;
            boolean isDeviceLinkedToAccount = false;

            String theDeviceMACaddress = theDeviceList.get(i).getWifiMacAddress();
            //If the device is registered in the Database but unavailable at that moment,
            //we display it with a details to show that it is not available.
            for (int j = 0; j < mPreviouslySelectedPlayerList.size(); j++) {
                // A match by WiFi MAC copies the registered selection onto the device, drops the
                // entry from the undetected list and marks the device linked. A device with no
                // match stays unlinked and unselected.
                if (theDeviceMACaddress.equals(mPreviouslySelectedPlayerList.get(j).getPlayerMACaddress())) {
                    isDeviceAlexaSelected = mPreviouslySelectedPlayerList.get(j).isAlexaSelected();
                    mPreviouslySelectedPlayerList.remove(j);
                    //Because this speaker has been already added to the Voice control, it can continue using it
                    isDeviceLinkedToAccount = true;
                }
            }
            CustomAppLog.Log("i", TAG, "isDeviceAlexaSelected : " + isDeviceAlexaSelected);
            CustomAppLog.Log("i", TAG, "isDeviceLinkedToAccount : " + isDeviceLinkedToAccount);
            // One AvailablePlayer per device, in the playback manager's order.
            mAvailablePlayerList.add(new AvailablePlayer(theDeviceList.get(i),
                    isDeviceAlexaSelected, isDeviceLinkedToAccount));
        }
        CustomAppLog.Log("i", TAG, "AvailablePlayerList size : " + mAvailablePlayerList.size());
    }

    /**
     * Returns an empty list when there is no playback manager. Each device is fetched inside its
     * own try, so a failure for one index is logged and the rest are still collected.
     */
    private ArrayList<Device> getDeviceList() {
        ArrayList<Device> theDeviceList = new ArrayList<>();
        if (mPlaybackManager != null) {
            //We fill the list from all the devices known by the player manager
            for (int i = 0; i < mPlaybackManager.getmPlayerManager().getAllDevices().size(); i++) {
                try {
                    Device theCurrentTrack = mPlaybackManager.getmPlayerManager().getAllDevices().get(i);
                    theDeviceList.add(theCurrentTrack);

                } catch (Exception e) {
                    CustomAppLog.Log("e", TAG, "Unable to get Device : " + e.getMessage());
                }
            }
        }
        CustomAppLog.Log("i", TAG, "Devices List size : " + theDeviceList.size());
        return theDeviceList;
    }

    /**
     * A view holder which will be used to contains any Main List Item content
     */
    private class PlayerViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        ImageView mIcon;
        TextView mDescription;
        Button mRemoveButton;
        /**
         * Captured from the inflated layout when the holder is created, so a recycled holder can
         * get its original title colors back.
         */
        ColorStateList mDefaultTitleColors;

        PlayerViewHolder(View v) {
            super(v);
            mTitle = (TextView) v.findViewById(R.id.voice_control_item_title);
            mIcon = (ImageView) v.findViewById(R.id.voice_control_item_icon);
            mDescription = (TextView) v.findViewById(R.id.voice_control_item_description);
            mRemoveButton = (Button) v.findViewById(R.id.voice_control_item_remove_button);
            mDefaultTitleColors = mTitle.getTextColors();
        }
    }

    /**
     * A view holder which will be used to contains the No Available Player page
     */
    private class NoAvailablePlayerViewHolder extends RecyclerView.ViewHolder {

        /**
         * The placeholder layout needs no view references.
         */
        NoAvailablePlayerViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Used only as a marker: getItemViewType checks its class, and it carries no data.
     */
    private class NoAvailablePlayer {

    }

    /**
     * Asks for confirmation before removing an undetected registered player. The name and MAC are
     * captured when the dialog opens, and the dialog cannot be dismissed by cancelling.
     */
    private void removeRegisteredPlayerPopUp(final RegisteredPlayer aPlayer) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getActivity());
        final String thePlayerName = aPlayer.getPlayerName();
        final String thePlayerMACaddress = aPlayer.getPlayerMACaddress();
        String dialogTitle = mResources.getString(R.string.voice_control_remove_player_popup_title, thePlayerName);
        builder.setTitle(dialogTitle);
        builder.setMessage(R.string.voice_control_remove_player_popup_descripion);

        builder.setPositiveButton(R.string.voice_control_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fragment performs the removal; this dialog does not change the adapter's
                // lists.
                mFragment.removeFromRegisteredPlayer(thePlayerName, thePlayerMACaddress);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.voice_control_no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Confirms removal of a detected player, using its display name and WiFi MAC. Unlike the
     * undetected case, confirming shows the progress loader before asking the fragment to remove
     * it.
     */
    private void removePlayerPopUp(final AvailablePlayer aPlayer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getActivity());
        final String thePlayerName = aPlayer.getPlayer().getDisplayName();
        final String thePlayerMACaddress = aPlayer.getPlayer().getWifiMacAddress();
        String dialogTitle = mResources.getString(R.string.voice_control_remove_player_popup_title, thePlayerName);
        builder.setTitle(dialogTitle);
        builder.setMessage(R.string.voice_control_remove_player_popup_descripion);
        builder.setPositiveButton(R.string.voice_control_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPlaybackManager.showProgressLoaderDialog();
                mFragment.removeFromRegisteredPlayer(thePlayerName, thePlayerMACaddress);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.voice_control_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Displays a pop up containing all the assistant proposals
     */
    private void choosePlayerNamePopUp(final AvailablePlayer anAvailablePlayer) {
        // Without authorized names there is nothing to offer, so the fragment shows its "add"
        // failure pop up instead of a dialog.
        final List<String> thePlayerNamalist = VoiceControlRequestManager.getAuthorizedNameList();
        AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getActivity());
        LayoutInflater inflater = mFragment.getActivity().getLayoutInflater();

        if (thePlayerNamalist != null && thePlayerNamalist.size() > 0) {
            // The cast requires the list returned by the request manager to be an ArrayList at
            // runtime.
            final ArrayList<String> namalist = createProposalNameList((ArrayList<String>) thePlayerNamalist);
            View dialoglayout = inflater.inflate(R.layout.voice_control_list_proposal_name, null);
            builder.setView(dialoglayout);
            builder.setTitle(R.string.voice_control_prposal_name_header);
            final ListView theListView = (ListView) dialoglayout.findViewById(R.id.voice_control_proposal_name_listview);

            theListView.setAdapter(new ArrayAdapter<>(mFragment.getActivity(), R.layout.voice_control_proposal_name_list_item, namalist));
            builder.setCancelable(true);
            builder.setNegativeButton(mResources.getString(R.string.voice_control_proposal_name_cancel_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // show() returns the dialog, which is kept so the item click listener, attached after
            // showing, can dismiss it.
            final AlertDialog theAlertDialog = builder.show();
            theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a name shows the progress loader, registers the device under that
                    // name through the fragment and closes the dialog.
                    String theSelectedName = (String) theListView.getItemAtPosition(position);
                    CustomAppLog.Log("i", TAG, "the Selected Name :" + theSelectedName);
                    mPlaybackManager.showProgressLoaderDialog();
                    mFragment.addToRegisteredPlayer(anAvailablePlayer.getPlayer(), theSelectedName);
                    theAlertDialog.dismiss();
                }
            });
        } else {
            mFragment.failurePopUp("add");
        }
    }

    /**
     * Returns a copy of the proposal names without the names already used by a detected device
     */
    private ArrayList<String> createProposalNameList(ArrayList<String> aProposalNameList) {
        // Works on a copy, so the request manager's authorized list is not modified.
        ArrayList<String> theFinalList = new ArrayList<>();
        theFinalList.addAll(aProposalNameList);
        ArrayList<Device> theDeviceList = getDeviceList();
        // Removes every proposal equal, ignoring case, to a detected device's display name. After
        // a removal, i is stepped back so the element that shifted into slot i is still checked.
        // For example, with [A, B, C] and a device named "b", B is removed, i goes back to 0, and
        // the next pass checks C at index 1.
        for (int i = 0; i < theFinalList.size(); i++) {
            for (int j = 0; j < theDeviceList.size(); j++) {
                if (theFinalList.get(i).toLowerCase().equals(theDeviceList.get(j).getDisplayName().toLowerCase())) {
                    theFinalList.remove(i);
                    i--;
                    break;
                }
            }
        }
        return theFinalList;
    }
}
