/*
 * Shows the user's playlists in a RecyclerView, moves a highlighted row with D-pad up/down keys,
 * and offers rename and delete from each row's options button. Rows are bound from mPlaylists, and
 * each bind reads the track count from the playlist database. The holder is an inner class, so its
 * dialogs and background delete share the adapter's context, list, database and playback manager.
 * After a rename or delete they reload every playlist from the database, swap the list in with
 * setTheList and call notifyDataSetChanged. Each dialog turns off the application's player-removed
 * popup while open and turns it back on when closed.
 */
package com.jalravan.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playlists.PlaylistsDataBaseOperations;
import com.jalravan.playlists.PlaylistsFragment;
import com.jalravan.playlists.SkideevPlaylist;
import com.jalravan.util.CustomAppLog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link RecyclerView.Adapter} which handles a list of playlists.
 *
 */
public class PlaylistsRecyclerAdapter extends RecyclerView.Adapter<PlaylistsRecyclerAdapter.PlaylistsViewHolder> {

    /**
     * Log tag for the holder's click handlers.
     */
    public static final String TAG = PlaylistsRecyclerAdapter.class.getSimpleName();

    private Activity mContext;
    /**
     * Data source. It may be null, and then getItemCount reports 0. setTheList replaces it as a
     * whole rather than editing it in place.
     */
    private List<SkideevPlaylist> mPlaylists;
    private LayoutInflater mLayoutInflater;
    /**
     * Position of the row drawn as selected. It starts at the first row, only tryMoveSelection
     * moves it, and onBindViewHolder compares it with each bound position.
     */
    public int mfocusedItem = 0;
    private OnPlaylistsItemClickListener mPlaylistsClickListener;
    /**
     * Shows and dismisses the progress dialog around the background delete.
     */
    private PlayBackManager mPlaybackManager;
    private PlaylistsDataBaseOperations mPlaylistDataBase;
    /**
     * Told after a delete whether to show or hide its no-playlist text.
     */
    PlaylistsFragment mPlaylistsFragment;

    /**
     * Constructor of the {@link RecyclerView.Adapter} which handles a list of playlists.
     */
    public PlaylistsRecyclerAdapter(Activity context, List<SkideevPlaylist> theListOfPlaylists, PlaylistsFragment aPlaylistsFragment) {
        // Playback manager and playlist database are read from the application class once, at
        // construction.
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
        mContext = context;
        mPlaylists = theListOfPlaylists;
        // Inflater is tied to the activity so rows pick up its theme.
        mLayoutInflater = LayoutInflater.from(mContext);
        mPlaylistDataBase = CustomAllPlayApplication.getmPlaylistDataBase();
        mPlaylistsFragment = aPlaylistsFragment;
    }

    /**
     * Set the data source of the {@link RecyclerView}.
     *
     * @param thePlaylists A list of {@link SkideevPlaylist} item.
     */
    public void setTheList(List<SkideevPlaylist> thePlaylists) {
        // Only replaces the reference. Callers must call notifyDataSetChanged themselves, as the
        // holder's rename and delete paths do.
        this.mPlaylists = thePlaylists;
    }

    /**
     * Return the data source of the {@link RecyclerView}.
     */
    public List<SkideevPlaylist> getThePlaylists() {
        return mPlaylists;
    }

    /**
     * Set the List item click listener.
     */
    public void setOnPlaylistsItemClickListener(OnPlaylistsItemClickListener aPlaylistClickListener) {
        this.mPlaylistsClickListener = aPlaylistClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener sits on the RecyclerView itself. Only ACTION_DOWN of D-pad down or up is
        // handled, moving the selection by +1 or -1. Every other key, and every ACTION_UP, returns
        // false so default handling still runs.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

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
     * Moves the highlighted row by direction and returns whether it moved, and that result becomes
     * the key listener's consumed flag. Example with 3 rows and focus on 2: direction +1 gives 3,
     * which fails the < 3 test, so nothing changes and false lets the key pass on. Direction -1
     * gives 1 and the move goes ahead.
     */
    public boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {

        int tryFocusItem = mfocusedItem + direction;

        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            // Both the old and the new position are rebound so onBindViewHolder clears the
            // selected state on one row and sets it on the other. Notifying only the new row would
            // leave the old one still drawn as selected.
            notifyItemChanged(mfocusedItem);
            mfocusedItem = tryFocusItem;
            notifyItemChanged(mfocusedItem);
            // Keeps the newly focused row on screen.
            lm.scrollToPosition(mfocusedItem);
            return true;
        }

        return false;
    }

    @Override
    public int getItemCount() {
        if (mPlaylists != null)
            return mPlaylists.size();

        return 0;

    }

    @Override
    public PlaylistsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.skideev_playlists_item_row_view_layout, null);
        PlaylistsViewHolder holder = new PlaylistsViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(PlaylistsViewHolder holder, final int position) {

        String aTrackCountText;

        holder.mPlaylistName.setText(mPlaylists.get(position).getmPlaylistName());

        // The count comes from a database query on every bind, not from the playlist object.
        long trackCount = mPlaylistDataBase.getTrackCountByPlaylistID(mPlaylists.get(position).getmPlaylistID());

        // Above 1 uses the plural format, songs or radios for a favourites playlist. Exactly 0
        // uses the empty message. Any other value, such as 1, uses the one-track format. Example:
        // 5 on a favourites playlist formats playlists_radios with 5.
        if ( trackCount>1 ) {
            if (!mPlaylists.get(position).isFavoris())
                aTrackCountText = String.format(mContext.getResources().getString(R.string.playlists_songs), trackCount);
            else
                aTrackCountText = String.format(mContext.getResources().getString(R.string.playlists_radios), trackCount);
        } else if ( trackCount==0 ) {
            if (!mPlaylists.get(position).isFavoris())
                aTrackCountText = mContext.getResources().getString(R.string.playlists_empty_playlist);
            else
                aTrackCountText = mContext.getResources().getString(R.string.playlists_empty_favorite);
        } else {
            aTrackCountText = String.format(mContext.getResources().getString(R.string.playlist_one_track_count), trackCount);
        }

        holder.mPlaylistTrackCountTextView.setText(aTrackCountText);
        // Selected state follows mfocusedItem, which is why tryMoveSelection rebinds both rows.
        holder.itemView.setSelected(mfocusedItem == position);

        // Favourites rows hide the options button, so they offer no rename or delete here. They
        // also use the favourites placeholder while the cover loads.
        if(mPlaylists.get(position).isFavoris()){
            holder.mPlaylistMoreOverIcon.setVisibility(View.GONE);
            Picasso.with(mContext).load(mPlaylists.get(position).getmCoverURL()).placeholder(R.drawable.skideev_playlist_radio_favoris_icon_white).into(holder.mPlaylistIcon);

        }else{
            holder.mPlaylistMoreOverIcon.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(mPlaylists.get(position).getmCoverURL()).placeholder(R.drawable.skideev_playlist_default_icon_white).into(holder.mPlaylistIcon);

        }

    }

    /**
     * This interface allows us to set  an item click listener on the
     * List items.
     *
     */
    public interface OnPlaylistsItemClickListener {
        /**
         * Receives the tapped row view and its layout position.
         */
        void OnItemClick(View acaller, int aposition);
    }

    /**
     * The ViewHolder of the {@link RecyclerView} adapter.
     *
     */
    public class PlaylistsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View mParentView;
        /**
         * Hides the adapter field of the same name. It stays null until the options dialog's item
         * click assigns it, and the delete task reads this copy afterwards.
         */
        protected PlaylistsDataBaseOperations mPlaylistDataBase;
        public TextView mPlaylistName;
        private TextView mPlaylistTrackCountTextView;
        public ImageView mPlaylistIcon;
        public ImageButton mPlaylistMoreOverIcon;

        public PlaylistsViewHolder(View itemView) {
            super(itemView);
            mPlaylistName = (TextView) itemView.findViewById(R.id.PlaylistNameItemRowCentered);
            mPlaylistTrackCountTextView = (TextView) itemView.findViewById(R.id.PlayListTrackCountTextView);
            mPlaylistIcon = (ImageView) itemView.findViewById(R.id.PlaylistIconItemRow);
            mPlaylistMoreOverIcon = (ImageButton) itemView.findViewById(R.id.Playlist_more_over_icon);
            // The options button reads the layout position at click time, not bind time, so a
            // recycled holder acts on the row it now shows.
            mPlaylistMoreOverIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAppLog.Log("i", TAG, "PlayList Option clicked: " + getLayoutPosition());
                    int aPosition = getLayoutPosition();
                    editPlaylistPopUp(mContext, mPlaylists.get(aPosition).getmCoverURL(), mPlaylists.get(aPosition).getmPlaylistName());
                }
            });
            // A tap on the whole row goes to onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener has been set.
            if (mPlaylistsClickListener != null)
                mPlaylistsClickListener.OnItemClick(v, getLayoutPosition());
        }

        /**
         * Builds and shows the options dialog: a header with the playlist cover and name, a
         * two-row list with rename at 0 and delete at 1, and a cancel button.
         */
        public void editPlaylistPopUp(Activity anActivity, String aPlaylistIconUrl, String aPlaylistName) {

            // Turns the application's player-removed popup off while this dialog is up. The item
            // click, cancel and BACK paths below each turn it back on.
            CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(false);

            final AlertDialog dialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(anActivity);
            dialog = builder.create();
            ArrayList<String> edit_playlist_itemTitle = new ArrayList<>();
            edit_playlist_itemTitle.clear();
            edit_playlist_itemTitle.add(anActivity.getString(R.string.rename_playlist));
            edit_playlist_itemTitle.add(anActivity.getString(R.string.delete_playlist));
            LayoutInflater inflater = anActivity.getLayoutInflater();
            View convertView = inflater.inflate(R.layout.skideev_popup_header_layout, null);
            ImageView headerImageView = (ImageView)convertView.findViewById(R.id.popupIcon);
            TextView headerTextView = (TextView)convertView.findViewById(R.id.popupTitle);

            // Picks the header icon. A null URL gets the default drawable. Two fixed resource URIs
            // are matched as exact strings and mapped to the default and favourites drawables. Any
            // other value is loaded as given, with the default placeholder. The null test comes
            // first so equals is never called on null.
            if (aPlaylistIconUrl == null) {
                    Picasso.with(anActivity).load(R.drawable.skideev_playlist_default_icon).into(headerImageView);
            }else if (aPlaylistIconUrl.equals("android.resource://com.jalravan.allplay.application/2131165728")) {
                Picasso.with(anActivity).load(R.drawable.skideev_playlist_default_icon).placeholder(R.drawable.skideev_playlist_default_icon).into(headerImageView);
            }else if(aPlaylistIconUrl.equals("android.resource://com.jalravan.allplay.application/2131165731")){
                Picasso.with(anActivity).load(R.drawable.skideev_playlist_radio_favoris_icon).placeholder(R.drawable.skideev_playlist_radio_favoris_icon).into(headerImageView);
            }else{
                Picasso.with(anActivity).load(aPlaylistIconUrl).placeholder(R.drawable.skideev_playlist_default_icon).into(headerImageView);

            }
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the title is 18sp.
            headerTextView.setTextSize(2, 18);
            headerTextView.setText(aPlaylistName);
            dialog.setCustomTitle(convertView);

            View view = inflater.inflate(R.layout.alert_dialog_custom_listview_layout, null);

            ListView editPlaylistListView = (ListView) view.findViewById(R.id.AlertDialogCustomlistView);
            EditPlaylistPopUpListViewAdapter adapter;
            adapter = new EditPlaylistPopUpListViewAdapter(anActivity, edit_playlist_itemTitle);
            editPlaylistListView.setAdapter(adapter);
            Button negativeButton = (Button) view.findViewById(R.id.NegativeButton);
            editPlaylistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Re-enabled first. On rename, EditNamePlaylistPopUp then turns it off again
                    // for the second dialog.
                    CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);

                    mPlaylistDataBase = CustomAllPlayApplication.getmPlaylistDataBase();
                    // The playlist id is looked up by the row's layout position, with the same
                    // false flag that the reload calls pass to getAllPlaylists. A result of -1 is
                    // treated as not found.
                    long aPlaylistId = mPlaylistDataBase.getPlaylistIdAtClickedPosition(getLayoutPosition(), false);
                    SkideevPlaylist aPlaylist;
                     switch (position) {
                        case 0:
                            // Edit Name
                            aPlaylist = mPlaylistDataBase.getPlaylistFromDbAtClickedPosition(getLayoutPosition() ,false);
                            String aTitle = String.format(mContext.getResources().getString(R.string.rename_playlist_popup_title), aPlaylist.getmPlaylistName());

                            EditNamePlaylistPopUp(anActivity, aTitle, R.drawable.skideev_rename_playlist_pop_up_icon, aPlaylist.getmPlaylistName() , aPlaylist.getmPlaylistID());
                            // The options dialog closes only after the rename dialog has been
                            // shown.
                            dialog.dismiss();
                            break;
                        case 1:
                             // Deletes only when an id was found. With -1 nothing happens and the
                             // options dialog stays open.
                             if (aPlaylistId != -1) {
                                 dialog.dismiss();
                                 removePlaylistWithIDAsync(aPlaylistId);
                             }
                            break;
                        default:
                            break;
                    }
                }
            });


            // Cancel closes the dialog without changes and re-enables the popup.
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAppLog.Log("i", TAG, "Negative Button Clicked");
                    CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
                    dialog.dismiss();
                }
            });

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    // Only BACK is consumed; other keys reach the dialog's default handling.
                    // BACK closes it, and the player-removed popup is re-enabled first.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            // The body view holds both the option list and the cancel button.
            dialog.setView(view);
            dialog.show();
        }

        /**
         * Deletes on a background thread while the playback manager's progress dialog is shown.
         * onPreExecute and onPostExecute run on the UI thread, so the list swap and notify happen
         * there.
         */
        private void removePlaylistWithIDAsync(final long aPlaylistId) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    mPlaybackManager.showProgressLoaderDialog();
                }

                @Override
                protected Void doInBackground(Void... arg0) {
                    mPlaylistDataBase.removePlaylistWithID(aPlaylistId);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    mPlaybackManager.dismissProgressLoaderDialog();
                    // Reloads the full list instead of removing one item. The fragment then shows
                    // its no-playlist text when nothing remains, or hides it otherwise.
                    List<SkideevPlaylist> theNewPlaylists = mPlaylistDataBase.getAllPlaylists(false);
                    setTheList(theNewPlaylists);
                    notifyDataSetChanged();
                    if(theNewPlaylists.size()==0) {
                        mPlaylistsFragment.ShowNoPlaylistTextView();
                    } else {
                        mPlaylistsFragment.HideNoPlaylistTextView();
                    }
                }
            }.execute();
        }

        /**
         * Rename dialog. The title shows the current name, the soft keyboard is requested visible,
         * and confirm stays disabled until the field holds at least 3 characters.
         */
        private void EditNamePlaylistPopUp(Activity anActivity,String aTitle ,int anIcon, String aPlaylistName, long aPlaylistID) {

            CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(false);

            final AlertDialog dialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(anActivity);
            dialog = builder.create();
            // Asks for the keyboard to be visible when the dialog opens, so the user can type at
            // once.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            LayoutInflater dialogLayoutInflater = anActivity.getLayoutInflater();
            View dialog_title_view = dialogLayoutInflater.inflate(R.layout.skideev_alert_dialog_create_playlist_default_title_layout, null);
            ImageView headerImageView = (ImageView)dialog_title_view.findViewById(R.id.popupIcon);
            TextView headerTextView = (TextView)dialog_title_view.findViewById(R.id.popupTitle);

            Picasso.with(anActivity).load(anIcon).into(headerImageView);
            headerTextView.setText(aTitle);

            dialog.setCustomTitle(dialog_title_view);
            View dialog_body_view = dialogLayoutInflater.inflate(R.layout.alert_dialog_custom_edit_text_layout, null);
            final EditText theEnterTextEditText = (EditText) dialog_body_view.findViewById(R.id.PopUp_Custom_Edit_Text);
            theEnterTextEditText.setHint(R.string.create_new_playlist_pop_up_edit_text_hint_message);
            final TextView theMessageTextView = (TextView) dialog_body_view.findViewById(R.id.PopUp_Custom_Message_Text);
            // The message line starts empty. It is used only to report a failed rename.
            theMessageTextView.setText("");
            final Button thePositiveButton = (Button) dialog_body_view.findViewById(R.id.PositiveButton);
            Button negativeButton = (Button) dialog_body_view.findViewById(R.id.NegativeButton);
            // Starts disabled because the field starts empty.
            thePositiveButton.setEnabled(false);

            theEnterTextEditText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Any edit clears an earlier failure message. Example: typing "ab" keeps the
                    // button off, and a third character enables it. Deleting back to 2 characters
                    // disables it again.
                    theMessageTextView.setText("");
                    // The new name needs at least 3 characters
                    if (s.length() < 3) {
                        thePositiveButton.setEnabled(false);
                    }
                    else {
                        thePositiveButton.setEnabled(true);
                    }
                }
            });


            thePositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAppLog.Log("i", TAG, "Positive Button Clicked");
                    CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);

                    // The old name is passed to renamePlaylist together with the id.
                    String aNewPlaylistName = theEnterTextEditText.getText().toString();

                     mPlaylistDataBase = CustomAllPlayApplication.getmPlaylistDataBase();

                    // On false the dialog stays open and shows the create-playlist message. On
                    // success the list is reloaded, the adapter notified and the dialog closed.
                    // The popup flag has already been re-enabled for either outcome.
                    if(!mPlaylistDataBase.renamePlaylist(aPlaylistID, aPlaylistName, aNewPlaylistName))
                    {
                        theMessageTextView.setText(mContext.getResources().getString(R.string.create_new_playlist_pop_up_message));
                    }
                    else
                    {
                        List<SkideevPlaylist> theNewPlaylists = mPlaylistDataBase.getAllPlaylists(false);
                        setTheList(theNewPlaylists);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAppLog.Log("i", TAG, "Negative Button Clicked");
                    CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
                    dialog.dismiss();
                }
            });

            // Same rule as the options dialog: only BACK is consumed, and it closes the dialog.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });


            // The body view carries the edit text, the message line and both buttons.
            dialog.setView(dialog_body_view);
            dialog.show();
        }
    }
}
