/*
 * Binds a list of players into selectable rows of a RecyclerView, each showing the player's name,
 * an icon chosen by player type and a line about what it is playing. The adapter holds one
 * selected position, mSelectedItem. onBindViewHolder reads it to check a single radio button, and
 * the view holder's click listener writes it before asking for a full rebind. Callers can seed the
 * selection with setDefaultSelectedItem, read it back with getSelectedItem and swap the backing
 * list with setPlayerList. The adapter keeps the caller's list itself rather than a copy.
 */
package com.jalravan.SetupAssistant;

import android.app.Activity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;
import com.jalravan.playermanager.playbackmanager.CurrentTrackInfo;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerControllerPlayer;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playermanager.utils.ControllerUtils;
import com.jalravan.util.CustomAppLog;

import java.util.List;

public class DeviceSearchRecyclerAdapter extends RecyclerView.Adapter<DeviceSearchRecyclerAdapter.PlayerListViewHolder> {
    public static String TAG = DeviceSearchRecyclerAdapter.class.getSimpleName();
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private List<PlayBackManagerPlayer> mPlayerList;
    /**
     * Position of the checked row, starting at the first row. It is never compared with the list
     * size, so an out-of-range value simply leaves every row unchecked.
     */
    public int mSelectedItem = 0;

    public DeviceSearchRecyclerAdapter(Activity mActivity, List<PlayBackManagerPlayer> mPlayerList) {
        this.mActivity = mActivity;
        if (this.mPlayerList != null) {
            this.mPlayerList.clear();
        }
        // The caller's list is kept by reference, so later changes to it are seen by getItemCount
        // and onBindViewHolder on the next rebind.
        this.mPlayerList = mPlayerList;
        this.mLayoutInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null from construction on, since its size is read directly here.
        return this.mPlayerList.size();
    }

    @Override
    public PlayerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayerListViewHolder(this.mLayoutInflater.inflate(R.layout.device_search_list_element, parent, false));
    }

    @Override
    public void onBindViewHolder(PlayerListViewHolder holder, int position) {
        PlayBackManagerPlayer thePlayerElement;
        // Skips a position past the end of the list, for example after a shorter list arrives
        // through setPlayerList before the adapter is notified; such a row keeps whatever it
        // showed before.
        if (position < this.mPlayerList.size()) {
            holder.mRadioButton.setChecked(position == this.mSelectedItem);
            thePlayerElement = this.mPlayerList.get(position);
            if (thePlayerElement != null) {
                holder.mTitleText.setText(thePlayerElement.getPlayerName());
                // The native player type gets a phone or tablet icon depending on the device.
                // Every other player is cast to PlayBackManagerControllerPlayer to ask whether it
                // is grouped, so non-native entries must be of that type.
                if (thePlayerElement.getPlayerType().equals("NATIVEANDROIDPLAYER")) {
                    if (ControllerUtils.isThisATablet(this.mActivity.getApplicationContext())) {
                        holder.mPlayerImage.setImageResource(R.drawable.icon_android_tablet);
                    } else {
                        holder.mPlayerImage.setImageResource(R.drawable.icon_android_phone);
                    }
                } else if (((PlayBackManagerControllerPlayer) thePlayerElement).isGrouped()) {
                    holder.mPlayerImage.setImageResource(R.drawable.icon_speaker_group);
                } else {
                    holder.mPlayerImage.setImageResource(R.drawable.icon_speaker);
                }
            }
            // A failed lookup is only logged and treated as no track info, which shows "nothing
            // playing" and returns early.
            CurrentTrackInfo theCurrentTrackInfo = null;
            // A null element also ends up in the catch, because calling a method on it throws and
            // any Exception is caught.
            try {
                theCurrentTrackInfo = thePlayerElement.getCurrentTrackInfo();
            } catch (Exception e) {
                CustomAppLog.Log("i",TAG, "Exception when retreiving CurrentTrackInfo :" + e.getMessage());
            }
            if (theCurrentTrackInfo == null) {
                holder.mSubText.setText(this.mActivity.getText(R.string.playerlistdialogfragment_nothingplaying));
                return;
            }
            String theArtistName = theCurrentTrackInfo.mArtistName;
            String theTrackTitle = theCurrentTrackInfo.mTrackTitle;
            String theChannel = theCurrentTrackInfo.mChannel;
            // Order of choice: any null field gives the nothing-playing text. A non-empty channel
            // wins next. Otherwise a non-empty title and artist give, for example, "Song - Band".
            // Anything else falls back to nothing-playing.
            if (theArtistName == null || theTrackTitle == null || theChannel == null) {
                holder.mSubText.setText( this.mActivity.getText(R.string.playerlistdialogfragment_nothingplaying));
            } else if (theChannel.length() > 0) {
                holder.mSubText.setText(theChannel);
            } else if (theArtistName.length() > 0 && theTrackTitle.length() > 0) {
                holder.mSubText.setText(theTrackTitle + " - " + theArtistName);
            } else {
                holder.mSubText.setText(this.mActivity.getText(R.string.playerlistdialogfragment_nothingplaying));
            }
        }
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the visible rows to change.
     */
    public void setPlayerList(List<PlayBackManagerPlayer> playerList) {
        this.mPlayerList = playerList;
    }

    public int getSelectedItem() {
        return this.mSelectedItem;
    }

    /**
     * Sets the checked row without a rebind, so call it before the list is shown or notify the
     * adapter afterwards.
     */
    public void setDefaultSelectedItem(int aSelectedItem){
        this.mSelectedItem = aSelectedItem;
    }

    /**
     * Looks up the row's four views once per inflated row, so binding does not search the view
     * tree again.
     */
    class PlayerListViewHolder extends RecyclerView.ViewHolder {
        ImageView mPlayerImage;
        TextView mSubText;
        TextView mTitleText;
        AppCompatRadioButton mRadioButton;

        PlayerListViewHolder(View itemView) {
            super(itemView);
            this.mPlayerImage = (ImageView) itemView.findViewById(R.id.device_search_list_element_icon);
            this.mTitleText = (TextView) itemView.findViewById(R.id.device_search_list_element_title);
            this.mSubText = (TextView) itemView.findViewById(R.id.device_search_list_element_sub_title);
            this.mRadioButton = (AppCompatRadioButton) itemView.findViewById(R.id.device_search_list_element_radio_button);
            // One listener serves both the radio button and the whole row, so a tap anywhere
            // selects it. The full refresh unchecks the previous row. During layout changes
            // getAdapterPosition can return NO_POSITION (-1); such a tap is ignored.
            View.OnClickListener theListenerDelegate =  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PlayerListViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    DeviceSearchRecyclerAdapter.this.mSelectedItem = PlayerListViewHolder.this.getAdapterPosition();
                    DeviceSearchRecyclerAdapter.this.notifyDataSetChanged();
                }
            };

            mRadioButton.setOnClickListener(theListenerDelegate);
            itemView.setOnClickListener(theListenerDelegate);

        }
    }

}
