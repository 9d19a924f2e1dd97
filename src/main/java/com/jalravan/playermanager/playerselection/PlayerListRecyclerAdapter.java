/*
 * Binds a list of PlayBackManagerPlayer objects to the rows of the player selection dialog and
 * passes row taps, by position, to one OnPlayerListItemClickListener. A row is highlighted when
 * its index equals mfocusedItem, and its second line is built from the player's CurrentTrackInfo.
 * The group button opens GroupPlayersDialogFragment for the row's player id. A Handler given to
 * that dialog calls activityShowing on the owning PlayerListDialogFragment when it closes.
 * setmPlayerList swaps the list reference, after which the caller must notify the adapter.
 */
package com.jalravan.playermanager.playerselection;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalravan.allplay.application.R;
import com.jalravan.playermanager.playbackmanager.CurrentTrackInfo;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.util.CustomAppLog;

import java.util.List;

/**
 * The speakers (zones) of the player selection dialog: name and what it plays, the row at
 * mfocusedItem highlighted. An AllPlay zone's row has a group button that opens the grouping
 * dialog for that zone; when it closes, the player list takes the player-list monitor back.
 */
public class PlayerListRecyclerAdapter extends RecyclerView.Adapter<PlayerListRecyclerAdapter.PlayerListViewHolder> {
    public final static String TAG = "PlayerListRecyclerAdapter";
    /**
     * Fragment tag of the grouping dialog in the player list's fragment manager.
     */
    private static final String GROUPPLAYERSDIALOGFRAGMENTNAME = "groupplayersdialogfragment";
    /**
     * Used to inflate rows and to load the "nothing playing" text.
     */
    private Activity mContext;
    private PlayerListDialogFragment mPlayerListDialog;
    /**
     * Kept by reference, not copied; every bind reads it, so changes show once the adapter is
     * notified.
     */
    private List<PlayBackManagerPlayer> mPlayers;
    private OnPlayerListItemClickListener mPlayerListClickListener;
    private LayoutInflater mLayoutInflater;
    /**
     * Row shown as the current one; -1 for none.
     */
    public int mfocusedItem = -1;

    /**
     * An inner class, so the click code can reach the adapter's list, listener and dialog.
     */
    public class PlayerListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTitleText;
        public TextView mSubText;
        public Button mGroupButton;

        public PlayerListViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mTitleText = itemLayoutView.findViewById(R.id.playername);
            mSubText = itemLayoutView.findViewById(R.id.playersubtext);
            mGroupButton = itemLayoutView.findViewById(R.id.group_players_button);
            // The whole row is the tap target for choosing a player.
            itemLayoutView.setOnClickListener(this);
            mGroupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's current place in the data. It is NO_POSITION while the row is
                    // being removed or the data changed and is not laid out yet, and then the tap
                    // is ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        showGroupPlayersDialog(mPlayers.get(position).getPlayerID());
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (mPlayerListClickListener != null) {
                // The listener gets the position as currently laid out, which may be the one
                // mfocusedItem is later set to.
                mPlayerListClickListener.OnItemClick(view, getLayoutPosition());
            }
        }
    }

    public interface OnPlayerListItemClickListener {
        void OnItemClick(View caller, int position);
    }

    /**
     * The list is kept as given and must not be null, since getItemCount reads its size directly.
     */
    public PlayerListRecyclerAdapter(Activity context, PlayerListDialogFragment aPlayerListDialog, List<PlayBackManagerPlayer> players) {
        this.mContext = context;
        this.mPlayerListDialog = aPlayerListDialog;
        this.mPlayers = players;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify; the caller calls notifyDataSetChanged.
     */
    public void setmPlayerList(List<PlayBackManagerPlayer> players) {
        this.mPlayers = players;
    }

    public void setOnPlayerListItemClickListener(OnPlayerListItemClickListener listener) {
        this.mPlayerListClickListener = listener;
    }

    /**
     * The grouping dialog sends message 0 when it closes (cancel or grouping done); the player
     * list, still open below it, then registers again as player-list monitor and refreshes.
     */
    private void showGroupPlayersDialog(String aZoneId) {
        CustomAppLog.Log("i", TAG, "Group players of zone: " + aZoneId);
        // The handler belongs to the thread that handles the button click. Any message, whatever
        // its what, triggers the call.
        Handler theDismissHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // If the player list was dismissed while the grouping dialog was open, it is no
                // longer added and is left alone.
                if (mPlayerListDialog.isAdded()) {
                    mPlayerListDialog.activityShowing();
                }
            }
        };
        // Shown through the player list's own fragment manager, so it opens above the list.
        GroupPlayersDialogFragment.newInstance(aZoneId, theDismissHandler)
                .show(mPlayerListDialog.getFragmentManager().beginTransaction(), GROUPPLAYERSDIALOGFRAGMENTNAME);
    }

    @Override
    public int getItemCount() {
        return mPlayers.size();
    }

    @Override
    public PlayerListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new PlayerListViewHolder(mLayoutInflater.inflate(R.layout.skideev_dialogfragment_player_list_element, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(PlayerListViewHolder holder, int i) {
        PlayBackManagerPlayer player = mPlayers.get(i);
        // Set on every bind because rows are recycled; otherwise a reused row would keep the
        // highlight of the player it showed before.
        holder.itemView.setActivated(i == mfocusedItem);
        holder.mTitleText.setText(player.getPlayerName());
        // Only AllPlay zones can be grouped.
        holder.mGroupButton.setVisibility(player.getPlayerType().equals("ALLPLAYPLAYER") ? View.VISIBLE : View.GONE);

        // A failure to read the track info counts the same as having none.
        CurrentTrackInfo info = null;
        try {
            info = player.getCurrentTrackInfo();
        } catch (Exception e) {
            CustomAppLog.Log("i", TAG, "Exception when retreiving CurrentTrackInfo :" + e.getMessage());
        }
        // A channel wins over the track; any missing field shows "nothing playing".
        if (info == null || info.mArtistName == null || info.mTrackTitle == null || info.mChannel == null) {
            // All three fields must be non-null before any of them is used.
            holder.mSubText.setText(mContext.getText(R.string.playerlistdialogfragment_nothingplaying));
        } else if (info.mChannel.length() > 0) {
            // For example, a channel of "Radio X" is shown alone, even when a track title and an
            // artist are set.
            holder.mSubText.setText(info.mChannel);
        } else if (info.mArtistName.length() > 0 && info.mTrackTitle.length() > 0) {
            // For example, the title "Song" and the artist "Band" give "Song - Band".
            holder.mSubText.setText(info.mTrackTitle + " - " + info.mArtistName);
        } else {
            // An empty channel with an empty title or artist also shows "nothing playing".
            holder.mSubText.setText(mContext.getText(R.string.playerlistdialogfragment_nothingplaying));
        }
    }
}
