/*
 * Shows a checkable list of players for the zone whose ID is passed in, where the user marks
 * players to join or leave that zone and cycles each player's audio channel. Each checkbox starts
 * from the zone's grouped players, read once at construction, and user toggles then override it
 * through two pending lists, one for adds and one for removes; a toggle moves a player from one
 * list to the other. getUpdatedZonePlayerList merges those pending lists with the zone's members
 * as they are at call time and returns the resulting set without applying it. Channel reads and
 * writes go through the playback manager's custom service client, keyed by player ID and session
 * ID. D-pad up and down on the attached RecyclerView move mfocusedItem.
 */
package com.jalravan.playermanager.playerselection;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerControllerPlayer;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.Player;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupPlayerListRecyclerAdapter extends RecyclerView.Adapter<GroupPlayerListRecyclerAdapter.PlayerListViewHolder> {
    public final static String TAG = "GroupPlayerListRecyclerAdapter";
    private List<Player> mPlayers;
    /**
     * Set once in the constructor; null when the zone ID is unknown or the zone is not of type
     * ALLPLAYPLAYER, and then every checkbox binds unchecked.
     */
    private List<Player> mPlayersInGroup;
    private String mParentZoneID;
    private OnPlayerListItemClickListener mPlayerListClickListener;
    private Activity mContext;
    private PlayBackManager mPlaybackManager;
    private LayoutInflater mLayoutInflater;
    /**
     * -1 means no row is focused yet, so the first D-pad down moves focus to row 0.
     */
    public int mfocusedItem = -1;
    /**
     * Both pending lists stay null until the first toggle. Each adds a player only if it is not
     * already present, and moving a player into one list drops it from the other, so a player is
     * never in both.
     */
    private List<Player> mPlayersToRemove;
    private List<Player> mPlayersToAdd;

    public class PlayerListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View mParentView;
        public TextView mTitleText;
        public CheckBox mCheckBox;
        public Button mChannelButton;
        private Player mPlayer;

        /**
         * The player argument is not stored; mPlayer is set by onBindViewHolder each time the
         * holder is bound.
         */
        public PlayerListViewHolder(View itemLayoutView, Player player) {
            super(itemLayoutView);
            mTitleText = itemLayoutView.findViewById(R.id.playername);
            mCheckBox = itemLayoutView.findViewById(android.support.v7.appcompat.R.id.checkbox);
            mChannelButton = itemLayoutView.findViewById(R.id.channel_selection_button);
            itemLayoutView.setOnClickListener(this);

            // Clearing the transformation method makes the button show its label as given rather
            // than transformed, for example to all caps.
            mChannelButton.setTransformationMethod(null);
            mChannelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // The channel key is read from the tag rather than the label because the label
                    // is a localized string resource; onBindViewHolder and
                    // settingChannelButtonText keep the tag as stereo, left or right.
                    String text = mChannelButton.getTag().toString().toLowerCase();
                    CustomAppLog.Log("i", TAG, "Button Channel Click position: " + position + " the Text button: " + text);
                    // cycle stereo -> left -> right -> stereo
                    switch (text) {
                        case "stereo":
                            CustomAppLog.Log("i", TAG, "Case stereo");
                            // Only the next channel is sent to the service. The button's label and
                            // tag are not changed here; they are read back from the service when
                            // the row is next bound.
                            setSelectedPlayerChannel("left", position);
                            break;
                        case "left":
                            CustomAppLog.Log("i", TAG, "Case left");
                            setSelectedPlayerChannel("right", position);
                            break;
                        case "right":
                            CustomAppLog.Log("i", TAG, "Case right");
                            setSelectedPlayerChannel("stereo", position);
                            break;
                    }

                }
            });
        }

        public Player getPlayer() {
            return mPlayer;
        }

        @Override
        public void onClick(View view) {
            // The layout position is the row index as currently drawn, and the listener receives
            // it.
            if (mPlayerListClickListener != null) {
                mPlayerListClickListener.OnItemClick(view, getLayoutPosition());
            }
        }
    }

    public interface OnPlayerListItemClickListener {
        void OnItemClick(View caller, int position);
    }

    public GroupPlayerListRecyclerAdapter(Activity context, List<Player> players, String zoneId) {
        this.mContext = context;
        this.mParentZoneID = zoneId;
        // The list is kept by reference, not copied, so clear and add change the caller's list.
        this.mPlayers = players;
        // Group membership is a snapshot taken here; later checkbox states depend on it and the
        // pending lists.
        this.mPlayersInGroup = getCurrentPlayersInGroup();
        this.mLayoutInflater = LayoutInflater.from(context);
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
    }

    /**
     * None of clear, addAll or add calls a notify method, so the caller must notify the adapter
     * after changing the data.
     */
    public void clear() {
        mPlayers.clear();
    }

    public void addAll(List<Player> list) {
        // The reference is replaced rather than appended to, so later calls to clear or add change
        // the list passed here.
        mPlayers = list;
    }

    public void add(Player p) {
        mPlayers.add(p);
    }

    public void setOnPlayerListItemClickListener(OnPlayerListItemClickListener listener) {
        this.mPlayerListClickListener = listener;
    }

    private List<Player> getCurrentPlayersInGroup() {
        List<Player> groupList = null;
        PlayBackManagerPlayer zone = CustomAllPlayApplication.getPlayerManager().getPlayerWithID(mParentZoneID);
        // The type check guards the cast below, so only a controller player yields a grouped list
        // and any other zone yields null.
        if (zone != null && zone.getPlayerType().equals("ALLPLAYPLAYER")) {
            groupList = ((PlayBackManagerControllerPlayer) zone).getGroupedPlayerList();
        }

        return groupList;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // Only key-down events for up and down are consumed. Every other key or action
                // falls through to return false, so the view's default handling continues.
                switch(keyEvent.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (i) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                return tryMoveSelection(lm, 1);
                            case KeyEvent.KEYCODE_DPAD_UP:
                                return tryMoveSelection(lm, -1);
                        }
                }

                return false;
            }
        });
    }

    public boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        // Example with three rows and focus on row 2: moving down tries 3, which is not below
        // getItemCount, so the method returns false and the key is not consumed.
        int tryFocusItem = mfocusedItem + direction;

        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            // The old and new rows are both notified so that both rebind, and the list then
            // scrolls to show the new one.
            notifyItemChanged(mfocusedItem);
            mfocusedItem = tryFocusItem;
            notifyItemChanged(mfocusedItem);
            lm.scrollToPosition(mfocusedItem);
            return true;
        }

        return false;
    }

    @Override
    public int getItemCount() {
        return  mPlayers.size();
    }

    @Override
    public PlayerListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.skideev_dialogfragment_groupplayer_list_element, null);
        PlayerListViewHolder viewHolder = new PlayerListViewHolder(view, mPlayers.get(i));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PlayerListViewHolder holder, final int i) {
        // The player is looked up by position on every bind because holders are recycled between
        // rows.
        final Player player = mPlayers.get(i);
        holder.mPlayer = player;

        holder.mTitleText.setText(player.getDisplayName());
        // Tapping the name flips the checkbox and then records the player as pending add or
        // remove, based on the checkbox's new state.
        holder.mTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = holder.mCheckBox.isChecked();
                holder.mCheckBox.setChecked(!isChecked);
                Player p = holder.getPlayer();
                String pid = "";
                if (p != null) {
                    pid = p.getID();
                }
                if (holder.mCheckBox.isChecked()) {
                    addPlayerToAddList(p);
                } else {
                    addPlayerToRemoveList(p);
                }
            }
        });
        // The tag carries this row's player, so the checked-change listener acts on the player
        // that is bound now, not one from an earlier bind.
        holder.mCheckBox.setTag(player);
        // The old listener is cleared before the state is restored. Otherwise setChecked on a
        // recycled holder would fire the listener and push this player into a pending list without
        // any user action.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        // State comes from isPlayerMemberOfThisZone, so pending choices survive scrolling and
        // rebinding.
        holder.mCheckBox.setChecked(isPlayerMemberOfThisZone(player.getID()));
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Player p = (Player) compoundButton.getTag();
                if (b == true) {
                    addPlayerToAddList(p);
                } else {
                    addPlayerToRemoveList(p);
                }
            }
        });

        // Current Channel Button Updates
        String channel = getSelectedPlayerChannel(i);
        // The lookup returns an empty string when it throws, which hides the button for that row.
        if (channel.length() > 0) {
            holder.mChannelButton.setVisibility(View.VISIBLE);
            holder.mChannelButton.setTag(channel);
            settingChannelButtonText(channel, holder.mChannelButton);
        } else {
            holder.mChannelButton.setVisibility(View.GONE);
        }
    }

    private void settingChannelButtonText(String text, Button btn) {
        // Maps a channel key, in any case, to its localized label and resets the tag to the
        // lowercase key. Any other value leaves the label and tag as they were.
        switch (text.toLowerCase()) {
            case "stereo":
                CustomAppLog.Log("i", TAG, "setting custom_services_channel_stereo ");
                btn.setText(mContext.getResources().getString(R.string.custom_services_channel_stereo));
                btn.setTag("stereo");
                break;
            case "left":
                CustomAppLog.Log("i", TAG, "setting custom_services_channel_left ");
                btn.setText(mContext.getResources().getString(R.string.custom_services_channel_left));
                btn.setTag("left");
                break;
            case "right":
                CustomAppLog.Log("i", TAG, "setting custom_services_channel_right ");
                btn.setText(mContext.getResources().getString(R.string.custom_services_channel_right));
                btn.setTag("right");
                break;
        }
    }

    private String getSelectedPlayerChannel(int position) {
        // Any exception from the position lookup or the service client is swallowed and returns
        // the empty string.
        String ReturnValue = "";
        String playerId = getPlayerId(position);
        try {
            ReturnValue = mPlaybackManager.getmCustomServiceClient().getAudioChannel(playerId);
        } catch( Exception e) {
            return ReturnValue;
        }
        return ReturnValue;
    }

    private void setSelectedPlayerChannel(String channel, int position) {
        int sessionID  = getSessionId(position);
        // A session ID of 0 marks a failed or missing lookup, and then no call is made.
        if (sessionID != 0) {
            mPlaybackManager.getmCustomServiceClient().CallSetAudioChannel(channel, sessionID);
        }


    }

    private int getSessionId(int position) {
        // Returns 0 if the position is out of range or the service call throws.
        int ReturnValue = 0;
        try {
            String playerId = mPlayers.get(position).getID();
            ReturnValue = mPlaybackManager.getmCustomServiceClient().getPlayerSessionID(playerId);
        } catch (Exception e) {
            return ReturnValue;
        }
        return ReturnValue;
    }

    private String getPlayerId(int position) {
        // Returns the empty string if the position is out of range or the lookup throws.
        String playerId ="";
        try {
            playerId = mPlayers.get(position).getID();
        } catch (Exception e) {
            return playerId;
        }
        return playerId;
    }

    /**
     * Moves a player from pending-remove to pending-add. Only the first matching entry is dropped,
     * and a player already pending add is not added again.
     */
    private void addPlayerToAddList(Player p) {


        // check if player is in remove list, then remove it
        if (mPlayersToRemove != null) {
            for (int i = 0; i < mPlayersToRemove.size(); i++) {
                try {
                    // Entries are compared with equals here, while isPlayerMemberOfThisZone
                    // compares IDs. A null entry throws, is caught, and is skipped.
                    if (mPlayersToRemove.get(i).equals(p)) {
                        mPlayersToRemove.remove(i);
                        break;
                    }
                } catch (Exception e) {

                }
            }
        }

        // now add it to the mPlayerToAdd list
        if (mPlayersToAdd == null) {
            mPlayersToAdd = new ArrayList<Player>();
        }
        if (!mPlayersToAdd.contains(p)) {
            mPlayersToAdd.add(p);
        }
    }

    /**
     * Mirror of addPlayerToAddList: drops the first matching entry from pending add, then adds the
     * player to pending remove if it is not already there.
     */
    private void addPlayerToRemoveList(Player p) {
        // check if player is in add list, then remove it from add list
        if (mPlayersToAdd != null) {
            for (int i = 0; i < mPlayersToAdd.size(); i++) {
                try {
                    if (mPlayersToAdd.get(i).equals(p)) {
                        mPlayersToAdd.remove(i);
                        break;
                    }
                } catch (Exception e) {

                }
            }
        }
        // now add it to the mPlayerToRemove list
        if (mPlayersToRemove == null) {
            mPlayersToRemove = new ArrayList<Player>();
        }
        if (!mPlayersToRemove.contains(p)) {
            mPlayersToRemove.add(p);
        }
    }

    /**
     * Precedence is pending remove, then pending add, then current membership. For example, with
     * group {A, B}, B pending remove and C pending add: B gives false, C gives true, A falls
     * through to the group and gives true. If mPlayersInGroup is null, every ID gives false, even
     * one pending add.
     */
    private boolean isPlayerMemberOfThisZone(String id) {
        boolean ReturnValue = false;
        if (mPlayersInGroup != null) {
            boolean checkPlayersToRemove = true;
            // check if the Player was selected to be removed
            if (mPlayersToRemove != null) {
                for (int i = 0; i < mPlayersToRemove.size(); i++) {
                    try {
                        if (mPlayersToRemove.get(i).getID().equals(id)) {
                            checkPlayersToRemove = false;
                            break;
                        }
                    } catch (Exception e) {

                    }
                }
            }
            boolean checkPlayersToAdd = true;
            // check if the Player was selected to be added
            if (checkPlayersToRemove && mPlayersToAdd != null) {
                for (int i = 0; i < mPlayersToAdd.size(); i++) {
                    try {
                        if (mPlayersToAdd.get(i).getID().equals(id)) {
                            checkPlayersToAdd = false;
                            ReturnValue = true;
                            break;
                        }
                    } catch (Exception e) {

                    }
                }
            }



            //  if player not in either remove or add list, then check if it is a current player in the zone
            if (checkPlayersToRemove && checkPlayersToAdd && mPlayersInGroup != null) {
                for (int i = 0; i < mPlayersInGroup.size(); i++) {
                    try {
                        if (mPlayersInGroup.get(i).getID().equals(id)) {
                            ReturnValue = true;
                            break;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        return ReturnValue;
    }

    /**
     * Returns null if no toggle ever happened or the zone is no longer a grouped controller.
     * Otherwise it returns the current members minus pending removes plus pending adds. For
     * example, group {A, B} with B removed and C added gives {A, C}. A player toggled on and then
     * off stays pending in one list, so the result is a set even if nothing changed.
     */
    public Set<Player> getUpdatedZonePlayerList() {
        Set<Player> mFinalPlayersInZone = null;
        // create  new list of players for the current zone

        if  ((mPlayersToAdd != null) || (mPlayersToRemove != null)) {
            mFinalPlayersInZone = new HashSet<Player>();
            // add current players

            // need to get list of players as they actually are NOW
            List<Player> list = getCurrentPlayersInGroup();
            if (list == null) {
                // the current zone was not a Multiroom zone found, so do nothing
                return null;
            }
            for (int i = 0; i < list.size(); i++) {
                mFinalPlayersInZone.add(list.get(i));
            }
            // remove to be removed players from the list
            if (mPlayersToRemove != null) {
                // Removes are applied before adds. Since no player is in both lists, the order
                // does not change the result. The HashSet relies on Player's equals and hashCode.
                for (int i = 0; i < mPlayersToRemove.size(); i++) {
                    if (mFinalPlayersInZone.contains(mPlayersToRemove.get(i))) {
                        mFinalPlayersInZone.remove(mPlayersToRemove.get(i));
                    }
                }
            }
            // add players to the list
            if (mPlayersToAdd != null) {
                for (int i = 0; i < mPlayersToAdd.size(); i++) {
                    mFinalPlayersInZone.add(mPlayersToAdd.get(i));
                }
            }

        }

        return mFinalPlayersInZone;
    }
}
