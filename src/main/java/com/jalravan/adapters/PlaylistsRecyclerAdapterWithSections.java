/*
 * Adapter for a RecyclerView that lists playlists from the playlist database and, when header
 * sections are on, a second section of handset playlists. getItemCount, getItemViewType and
 * onBindViewHolder share one position layout: header, user playlists, header, handset playlists.
 * The layout depends on the current sizes of mPlaylists and mHandsetPlaylists, so callers must
 * replace a list and then call notifyDataSetChanged. The overflow button on a user playlist row
 * opens an options dialog. From it the user can rename the playlist in a second dialog or delete
 * it on a background task, and both paths reload the list from the database afterwards. Up and
 * down D-pad key presses move mfocusedItem through the adapter positions.
 */
package com.jalravan.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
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
import com.jalravan.playlists.HandsetPlaylistProvider;
import com.jalravan.playlists.PlaylistsDataBaseOperations;
import com.jalravan.playlists.PlaylistsFragment;
import com.jalravan.playlists.SkideevPlaylist;
import com.jalravan.util.CustomAppLog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * With header sections on and n user playlists and m handset playlists, position 0 is the first
 * header, 1..n are user playlists, n+1 is the second header and n+2..n+m+1 are handset playlists.
 * For example, with n=3 and m=2 there are 7 positions.
 */
public class PlaylistsRecyclerAdapterWithSections extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Activity mContext;
    /**
     * When false, no headers or handset rows are produced, and every position maps straight onto
     * mPlaylists.
     */
    public boolean haveHeaderSections;
    /**
     * Values passed through getItemViewType to onCreateViewHolder; any other value makes
     * onCreateViewHolder throw.
     */
    private static final int TYPE_USER_PLAYLIST_HEADER =3;
    private static final int TYPE_USER_PLAYLIST_ITEM = 0 ; // the normal item type .
    private static final int TYPE_HANDSET_PLAYLIST_ITEM =1 ;
    /**
     * Replaced after each rename or delete by a fresh getAllPlaylists(false) result; its size sets
     * where the second header and the handset rows fall.
     */
    private List<SkideevPlaylist> mPlaylists;
    private List<SkideevPlaylist> mHandsetPlaylists;
    public static final String TAG2 = "PlaylistsRecyclerAdapterWithSections DMS";
    private LayoutInflater mLayoutInflater;
    /**
     * Adapter position currently selected by D-pad navigation, starting at the first position; it
     * changes only in tryMoveSelection.
     */
    public int mfocusedItem = 0;
    private OnPlaylistsItemClickListenerWithSections mPlaylistsClickListener;
    private PlaylistsDataBaseOperations mPlaylistDataBase;
    /**
     * Taken from the application when the adapter is created and used to show and hide the
     * progress dialog around playlist deletion.
     */
    private PlayBackManager mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
    PlaylistsFragment mPlaylistsFragment;
    /**
     * Refreshed from the provider's getInstance on every handset row bind, so it holds nothing
     * between binds.
     */
    private HandsetPlaylistProvider mHandsetPlaylistProvider;

    public static final String TAG = "PlaylistsRecyclerAdapterWithSections";


    /**
     * Swaps the list reference only and does not notify; each caller in this class follows it with
     * notifyDataSetChanged so positions are recomputed.
     */
    public void setTheList(List<SkideevPlaylist> aPlaylists)
    {
        this.mPlaylists =aPlaylists ;
    }

    /**
     * Creates the adapter for the user playlists and, optionally, the handset playlists section.
     * @param aContext Activity context for inflating view items.
     */
    public PlaylistsRecyclerAdapterWithSections(Activity aContext, boolean aHaveHeaderSections, List<SkideevPlaylist> aPlaylists,List<SkideevPlaylist> aHandsetPlaylists, PlaylistsFragment aPlaylistsFragment) {
        mContext = aContext;
        this.haveHeaderSections = aHaveHeaderSections;
        mPlaylists = aPlaylists;
        mHandsetPlaylists= aHandsetPlaylists ;
        mLayoutInflater = LayoutInflater.from(aContext);
        // The adapter reads track counts through this instance, while PlaylistsViewHolder fetches
        // the database again into its own field before each use.
        mPlaylistDataBase = CustomAllPlayApplication.getmPlaylistDataBase();
        mPlaylistsFragment = aPlaylistsFragment ;
    }

    public void setHandsetPlaylists(List<SkideevPlaylist> aHandsetPlaylists) {
        mHandsetPlaylists = aHandsetPlaylists;
    }

    public List<SkideevPlaylist> getHandsetPlaylists()
    {
        return mHandsetPlaylists ;
    }
    public List<SkideevPlaylist> getThePlaylists()
    {
        return mPlaylists ;
    }

    /**
     * The position passed is the raw adapter position, headers included, so with sections on a
     * listener must subtract the header offsets itself.
     */
    public interface OnPlaylistsItemClickListenerWithSections{
        public void OnItemClick(View view, int position);
    }

    public void setOnPlaylistsItemClickListener(OnPlaylistsItemClickListenerWithSections aOnPlaylistsItemClickListenerWithSections)
    {
        this.mPlaylistsClickListener = aOnPlaylistsItemClickListenerWithSections ;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Only ACTION_DOWN events are handled, so one press moves the selection once. Returning
        // false for other keys and actions lets the RecyclerView handle them as usual.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean  onKey(View v, int keyCode, KeyEvent event) {

                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                        return tryMoveSelection(lm, 1);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return tryMoveSelection(lm, -1);
                    }
                }
                return false;
            }

        });

    }

    /**
     * Returns true only when the move stays within 0..getItemCount()-1, which consumes the key.
     * For example, with mfocusedItem 0 and direction -1 the target is -1, nothing changes and
     * false is returned.
     */
    public boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction){
        int tryFocusItem = mfocusedItem + direction;

        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if(tryFocusItem >= 0 && tryFocusItem < getItemCount()){
            // Both the old and the new position are notified so that both rows are rebound.
            notifyItemChanged(mfocusedItem);
            mfocusedItem = tryFocusItem;
            notifyItemChanged(mfocusedItem);
            // Scrolls just enough to bring the newly selected row on screen.
            lm.scrollToPosition(mfocusedItem);
            return true;
        }

        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // User and handset rows inflate the same row layout but get different holder classes, and
        // onBindViewHolder picks its binding branch from that class.
        if(viewType == TYPE_USER_PLAYLIST_ITEM) {
            View theItemRowView = mLayoutInflater.inflate(R.layout.skideev_playlists_item_row_view_layout, parent, false);
            PlaylistsViewHolder holder = new PlaylistsViewHolder(theItemRowView);
            return holder;
        }
        else if(viewType == TYPE_HANDSET_PLAYLIST_ITEM)
        {
            View theItemRowView = mLayoutInflater.inflate(R.layout.skideev_playlists_item_row_view_layout, parent, false);
            HandsetPlaylistViewHolder holder = new HandsetPlaylistViewHolder(theItemRowView);
            return holder;
        }
        else if(viewType == TYPE_USER_PLAYLIST_HEADER){
            View view = mLayoutInflater.inflate(R.layout.skideev_playlists_item_recycler_view_header_layout, parent, false);
            HeaderViewHolder holder = new HeaderViewHolder(view);
            return holder;
        }
        else {
            // Reached only if getItemViewType returns a value other than the three constants.
            throw new RuntimeException("there is no type that matches the type viewType + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header text is chosen by position: 0 gets the first section title and n+1 gets the
        // handset title. A header bound anywhere else keeps whatever text its recycled view
        // already had.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder theRadioListHeaderViewHolder = (HeaderViewHolder)holder;
            if(position==0)
            {
                theRadioListHeaderViewHolder.mHeaderTitle.setText(mContext.getResources().getString(R.string.playlists_radio_and_user_playlists_section));
            }
            else if(position==(mPlaylists.size()+1))
            {
                theRadioListHeaderViewHolder.mHeaderTitle.setText(mContext.getResources().getString(R.string.playlists_handset_playlists_section));
            }
        }
        else if(holder instanceof PlaylistsViewHolder)
        {
            // Skips the first header. For example, adapter position 1 maps to mPlaylists index 0.
            if(haveHeaderSections) {
                position = position - 1 ;
            }
            PlaylistsViewHolder theHolder = (PlaylistsViewHolder) holder;
            theHolder.mPlaylistName.setText(mPlaylists.get(position).getmPlaylistName());

            // The count is read from the database on every bind, not cached in the playlist
            // object.
            long theTrackCount = mPlaylistDataBase.getTrackCountByPlaylistID(mPlaylists.get(position).getmPlaylistID());


            String theTrackCountString = "";
            // More than one track uses the plural format and zero uses the empty text. Any other
            // value, such as 1, uses the single-track format.
            if(theTrackCount>1)
            {
                theTrackCountString= String.format(mContext.getResources().getString(R.string.playlists_songs),theTrackCount);
            }
            else if(theTrackCount==0) {
                theTrackCountString = mContext.getResources().getString(R.string.playlists_empty_playlist);
            }
            else{
                theTrackCountString= String.format(mContext.getResources().getString(R.string.playlist_one_track_count),theTrackCount);
            }
            CustomAppLog.Log("i",TAG2,"Playlist Subtitle: "+theTrackCountString);
            theHolder.mPlaylistTrackCountTextView.setText(theTrackCountString);


            // Favourite playlists hide the overflow button, so they have no rename or delete
            // options, and get their own colours and icon.
            if(mPlaylists.get(position).isFavoris())
            {
                theHolder.mPlaylistMoreOverIcon.setVisibility(View.GONE);
                theHolder.mPlaylistName.setTextColor(mContext.getResources().getColor(R.color.playlist_favorite_radio_title_color));
                theHolder.mPlaylistTrackCountTextView.setTextColor(mContext.getResources().getColor(R.color.playlist_favorite_radio_subtitle_color));
                Picasso.with(mContext)
                        .load(R.drawable.skideev_playlist_radio_favoris_icon_white)
                        .placeholder(R.drawable.skideev_playlist_radio_favoris_icon_white)
                        .into(theHolder.mPlaylistIcon);
            }
            else
            {
                theHolder.mPlaylistMoreOverIcon.setVisibility(View.VISIBLE);
                // A non-empty server ID marks a playlist tied to a media server, and its look
                // depends on whether that server is currently found. An empty ID gets the default
                // look.
                String theServerId = mPlaylists.get(position).getmServerID();
                if(theServerId.length()>0)
                {
                    // When the server is not found, the row shows a grey icon and the unavailable
                    // text colour; the row is still bound and clickable.
                    if(!isServerAvailable(theServerId)) {
                        Picasso.with(mContext)
                                .load(R.drawable.skideev_dms_playlist_icon_grey)
                                .placeholder(R.drawable.skideev_dms_playlist_icon_grey)
                                .into(theHolder.mPlaylistIcon);
                        theHolder.mPlaylistName.setTextColor(mContext.getResources().getColor(R.color.playlist_unavailable_server_text_color));
                        theHolder.mPlaylistTrackCountTextView.setTextColor(mContext.getResources().getColor(R.color.playlist_unavailable_server_text_color));

                    }
                    else
                    {
                        Picasso.with(mContext)
                                .load(R.drawable.skideev_playlist_default_icon_white)
                                .placeholder(R.drawable.skideev_playlist_default_icon_white)
                                .into(theHolder.mPlaylistIcon);
                        theHolder.mPlaylistName.setTextColor(mContext.getResources().getColor(R.color.playlist_title_color));
                        theHolder.mPlaylistTrackCountTextView.setTextColor(mContext.getResources().getColor(R.color.playlist_subtitle_color));
                    }

                }
                else
                {
                    Picasso.with(mContext)
                            .load(R.drawable.skideev_playlist_default_icon_white)
                            .placeholder(R.drawable.skideev_playlist_default_icon_white)
                            .into(theHolder.mPlaylistIcon);
                    theHolder.mPlaylistName.setTextColor(mContext.getResources().getColor(R.color.playlist_title_color));
                    theHolder.mPlaylistTrackCountTextView.setTextColor(mContext.getResources().getColor(R.color.playlist_subtitle_color));
                }

            }


        }
        else if(holder instanceof HandsetPlaylistViewHolder)
        {
            HandsetPlaylistViewHolder holder2 = (HandsetPlaylistViewHolder) holder;
            // Skips both headers and the user section. For example, with n=3 adapter position 5
            // gives 5-2-3 = 0, the first handset playlist.
            position = position - 2 ;
            int thePosition = position - mPlaylists.size();

            holder2.mHandsetPlaylistName.setText(mHandsetPlaylists.get(thePosition).getmPlaylistName());

            mHandsetPlaylistProvider = HandsetPlaylistProvider.getInstance();
            // Handset track counts come from the provider, not from the playlist database.
            long theHandsetTrackCount = mHandsetPlaylistProvider.getPlaylistTrackListCount(mHandsetPlaylists.get(thePosition).getmPlaylistID());



            String theHandsetTrackCountString = "";
            if(theHandsetTrackCount>1)
            {
                theHandsetTrackCountString= String.format(mContext.getResources().getString(R.string.playlists_songs),theHandsetTrackCount);
            }
            else if(theHandsetTrackCount==0) {
                theHandsetTrackCountString = mContext.getResources().getString(R.string.playlists_empty_playlist);
            }
            else
            {
                theHandsetTrackCountString= String.format(mContext.getResources().getString(R.string.playlist_one_track_count),theHandsetTrackCount);
            }
            holder2.mHandsetPlaylistTrackCountTextView.setText(theHandsetTrackCountString);
            holder2.mHandsetPlaylistTrackCountTextView.setVisibility(View.VISIBLE);
            holder2.mHandsetPlaylistMoreOverIcon.setVisibility(View.VISIBLE);

            // The cover URL is loaded from the playlist itself, and the default icon shows until
            // it loads or if it fails.
            Picasso.with(mContext)
                    .load(mHandsetPlaylists.get(thePosition).getmCoverURL())
                    .placeholder(R.drawable.skideev_playlist_default_icon_white)
                    .into(holder2.mHandsetPlaylistIcon);

        }
    }

    /**
     * Looks up the ID with the UPnP processor of the application's media server manager. A null
     * result or any exception counts as unavailable, so this method never throws.
     */
    private boolean isServerAvailable(String theServerUid )
    {
        boolean isServerExist = false;
        try {
            if(CustomAllPlayApplication.getmDmsManager().getUpnpProcessor().getRemoteDevice(theServerUid)!=null)
            {
                CustomAppLog.Log("i", TAG2, "DMS Exist" );
                isServerExist= true;
            }
            else {
                CustomAppLog.Log("e",TAG2,"DMS not Exist");
            }

        }
        catch (Exception e)
        {
            // Any failure while reaching the manager or processor is treated as the server being
            // absent.
            CustomAppLog.Log("e",TAG2," Exception DMS not Exist");
        }
        return isServerExist;
    }

    @Override
    public int getItemCount() {
        // With sections, the count is 2 + n + m, two headers plus both lists, and it is 0 if
        // either list is null. Without sections it is just the user playlist count.
        if(haveHeaderSections)
        {
            if(mPlaylists == null || mHandsetPlaylists == null){
                return 0 ;
            }
            // consider also adding the header View
            return 1+mPlaylists.size()+1+mHandsetPlaylists.size();
        }
        return mPlaylists.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Ranges follow the layout above. For example, with n=3 and m=2, positions 1-3 are user
        // rows, 5-6 are handset rows, and 0 and 4 are headers.
        if(haveHeaderSections) {

            if (position > 0 && position < mPlaylists.size() + 1) {
                return TYPE_USER_PLAYLIST_ITEM;
            } else if (position > (mPlaylists.size() + 1) && position < (mPlaylists.size() + mHandsetPlaylists.size() + 2)) {
                return TYPE_HANDSET_PLAYLIST_ITEM;
            }
            else if (position == 0 || (position == mPlaylists.size() + 1)) {
                return TYPE_USER_PLAYLIST_HEADER;
            }
            else {
                // Any position outside 0..n+m+1 falls back to a user row.
                return TYPE_USER_PLAYLIST_ITEM;
            }
        }
        else
        {
            return TYPE_USER_PLAYLIST_ITEM;

        }
    }


    /**
     * Holds one user playlist row and owns its overflow menu, including the rename and delete
     * dialogs, which act on the adapter's list and the playlist database.
     */
    public class PlaylistsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView	mPlaylistName ;
        private TextView mPlaylistTrackCountTextView ;
        public ImageView mPlaylistIcon ;
        public ImageButton mPlaylistMoreOverIcon ;
        View mParentView ;
        /**
         * Shadows the adapter field of the same name, so inside this holder and its dialogs the
         * name refers to this field, which is assigned just before each use.
         */
        protected PlaylistsDataBaseOperations mPlaylistDataBase ;

        public PlaylistsViewHolder(View view){
            super(view);
            mPlaylistName = (TextView) view.findViewById(R.id.PlaylistNameItemRowCentered);
            mPlaylistTrackCountTextView = (TextView)view.findViewById(R.id.PlayListTrackCountTextView);
            mPlaylistIcon = (ImageView) view.findViewById(R.id.PlaylistIconItemRow);
            mPlaylistMoreOverIcon = (ImageButton) view.findViewById(R.id.Playlist_more_over_icon);
            // Opens the options dialog using the cover URL and name of the playlist at this row's
            // position.
            mPlaylistMoreOverIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAppLog.Log("i", TAG, "PlayList Option clicked: " + getLayoutPosition());
                    final int pos = getLayoutPosition();
                    if(haveHeaderSections) {
                        // With sections, only positions 1..n are user rows, and pos-1 turns the
                        // adapter position into a list index.
                        if(pos>0 && pos<=mPlaylists.size()) {
                            editPlaylistPopUp(mContext,mPlaylists.get(pos-1).getmCoverURL(),mPlaylists.get(pos-1).getmPlaylistName());
                        }
                    }
                    else {
                        editPlaylistPopUp(mContext,mPlaylists.get(pos).getmCoverURL(),mPlaylists.get(pos).getmPlaylistName());
                    }
                }
            });
            // A tap on the rest of the row goes to the adapter's click listener.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if(mPlaylistsClickListener!=null){
                mPlaylistsClickListener.OnItemClick(view, getLayoutPosition());
            }
        }


        /**
         * Shows the rename/delete dialog for the playlist at this holder's position. The url and
         * name are used only for the dialog header, while the acted-on playlist is looked up again
         * from the database by position.
         */
        public void editPlaylistPopUp(Activity anActivity, String url,String name){

            // Cleared while the dialog is open. The list click, the negative button and cancel
            // each set it back to true.
            CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(false);
            final AlertDialog	mHelpBuilder = new AlertDialog.Builder(anActivity).create();


            // The order of these entries sets the index that the item click switch tests: 0 for
            // rename and 1 for delete.
            ArrayList<String> theListData = new ArrayList<String>() ;
            theListData.clear();
            theListData.add(anActivity.getString(R.string.rename_playlist));
            theListData.add(anActivity.getString(R.string.delete_playlist));

            // Get the layout inflater
            LayoutInflater inflater = anActivity.getLayoutInflater();
            View header = inflater.inflate(R.layout.skideev_popup_header_layout, null);
            ImageView theIcon = (ImageView)header.findViewById(R.id.popupIcon);
            TextView theTitleTextView = (TextView)header.findViewById(R.id.popupTitle);
            // A null URL and the two fixed resource URIs load bundled drawables directly. Any
            // other value is loaded as a URL, with the default icon as placeholder.
            if(url==null){
                Picasso.with(anActivity)
                        .load(R.drawable.skideev_playlist_default_icon)
                        .into(theIcon);
            }else if (url.equals("android.resource://com.jalravan.allplay.application/2131165728")){
                Picasso.with(anActivity)
                        .load(R.drawable.skideev_playlist_default_icon).placeholder(R.drawable.skideev_playlist_default_icon)
                        .into(theIcon);
            }
            else if (url.equals("android.resource://com.jalravan.allplay.application/2131165731")){
                Picasso.with(anActivity)
                        .load(R.drawable.skideev_playlist_radio_favoris_icon).placeholder(R.drawable.skideev_playlist_radio_favoris_icon)
                        .into(theIcon);
            }
            else {
                Picasso.with(anActivity)
                        .load(url).placeholder(R.drawable.skideev_playlist_default_icon)
                        .into(theIcon);
            }
            theTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            theTitleTextView.setText(name);
            mHelpBuilder.setCustomTitle(header);

            View theCustomDialogView = inflater.inflate(R.layout.alert_dialog_custom_listview_layout, null);
            ListView theListView = (ListView)theCustomDialogView.findViewById(R.id.AlertDialogCustomlistView);
            EditPlaylistPopUpListViewAdapter theAdapter = new EditPlaylistPopUpListViewAdapter(anActivity, theListData);
            theListView.setAdapter(theAdapter);
            Button theNegativeButton = (Button)theCustomDialogView.findViewById(R.id.NegativeButton);
            // The playlist ID is looked up by the holder's current layout position, minus one
            // header when sections are on, so it relies on the database's playlist order matching
            // the adapter order.
            theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);

                    mPlaylistDataBase =CustomAllPlayApplication.getmPlaylistDataBase();
                    long thePlaylistID;
                    if(haveHeaderSections)
                    {
                        thePlaylistID = mPlaylistDataBase.getPlaylistIdAtClickedPosition((getLayoutPosition() - 1), false);
                    }
                    else
                    {
                        thePlaylistID = mPlaylistDataBase.getPlaylistIdAtClickedPosition(getLayoutPosition(), false);
                    }

                    SkideevPlaylist thePlaylist;
                    // arg2 is the tapped index in theListData.
                    switch(arg2)
                    {
                        case 0: // rename playlist
                            if(haveHeaderSections){
                                // Loads the whole playlist record so the rename dialog can show
                                // its current name and pass its ID.
                                thePlaylist = mPlaylistDataBase.getPlaylistFromDbAtClickedPosition((getLayoutPosition() - 1), false);
                            }
                            else
                            {
                                thePlaylist = mPlaylistDataBase.getPlaylistFromDbAtClickedPosition(getLayoutPosition(), false);
                            }

                            String thePlaylistName	= String.format(mContext.getResources().getString(R.string.rename_playlist_popup_title), thePlaylist.getmPlaylistName());
                            EditNamePlaylistPopUp(anActivity, thePlaylistName, R.drawable.skideev_rename_playlist_pop_up_icon, thePlaylist.getmPlaylistName(), thePlaylist.getmPlaylistID());
                            mHelpBuilder.dismiss();

                            break ;
                        case 1:// delete playlist
                            CustomAppLog.Log("i", TAG, " Remove Playlist thePlaylistID" + thePlaylistID);
                            // Deletion starts only when the lookup returned an ID other than -1.
                            // Otherwise the dialog stays open, even though the popup flag was
                            // already set back to true.
                            if(thePlaylistID!=-1)
                            {

                                mHelpBuilder.dismiss();
                                removePlaylistWithIDAsync(thePlaylistID);

                            }
                            break ;
                    }
                }
            });

            theNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAppLog.Log("i", TAG, "Negative Button Clicked");
                    CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
                    mHelpBuilder.dismiss();
                }
            });
            mHelpBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
                    mHelpBuilder.dismiss();
                }
            });
            // Set the custom layout as alert dialog view
            mHelpBuilder.setView(theCustomDialogView);
            mHelpBuilder.show();
        }

        /**
         * Deletes the playlist off the main thread. The database list is then reloaded and
         * rebound, and the fragment shows or hides its empty-list text based on the new size.
         */
        private void removePlaylistWithIDAsync(final long aPlaylistId)
        {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    // Runs on the main thread before the background work, so the progress dialog
                    // covers the whole delete.
                    mPlaybackManager.showProgressLoaderDialog();
                }
                @Override
                protected Void doInBackground(Void... params) {

                    // Uses the holder's database field, which the options dialog click set before
                    // starting this task.
                    mPlaylistDataBase.removePlaylistWithID(aPlaylistId);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                    mPlaybackManager.dismissProgressLoaderDialog();
                    // Runs on the main thread after the delete, so the list swap and
                    // notifyDataSetChanged happen on the UI thread.
                    List<SkideevPlaylist> thePlaylists = mPlaylistDataBase.getAllPlaylists(false);
                    setTheList(thePlaylists);
                    notifyDataSetChanged();
                    if(thePlaylists.size()==0) {
                        mPlaylistsFragment.ShowNoPlaylistTextView();
                    }
                    else
                    {
                        mPlaylistsFragment.HideNoPlaylistTextView();
                    }

                }

            }.execute((Void[]) null);
        }

        /**
         * Shows a rename dialog for the playlist with the given id. name is the current name that
         * is passed to renamePlaylist, and the dialog stays open until a rename succeeds or the
         * user cancels.
         */
        private void EditNamePlaylistPopUp(Activity activity,String text, int popUpIcon,String name,long id){

            CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(false);
            final AlertDialog	mHelpBuilder = new AlertDialog.Builder(activity).create();
            // Asks for the soft keyboard to be shown when the dialog window gets focus.
            mHelpBuilder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // Get the layout inflater
            LayoutInflater inflater = activity.getLayoutInflater();
            View header = inflater.inflate(R.layout.skideev_popup_header_layout, null);
            ImageView theIcon = (ImageView)header.findViewById(R.id.popupIcon);
            TextView theTitleTextView = (TextView)header.findViewById(R.id.popupTitle);
            Picasso.with(activity)
                    .load(popUpIcon)
                    .into(theIcon);
            theTitleTextView.setText(text);
            mHelpBuilder.setCustomTitle(header);



            View rowheader = inflater.inflate(R.layout.alert_dialog_custom_edit_text_layout, null);
            final EditText theEnterTextEditText = (EditText)rowheader.findViewById(R.id.PopUp_Custom_Edit_Text);
            theEnterTextEditText.setHint(R.string.create_new_playlist_pop_up_edit_text_hint_message);
            final TextView theMessageTextView = (TextView)rowheader.findViewById(R.id.PopUp_Custom_Message_Text);
            theMessageTextView.setText("");
            Button thePositiveButton = (Button)rowheader.findViewById(R.id.PositiveButton);
            Button theNegativeButton = (Button)rowheader.findViewById(R.id.NegativeButton);

            final Button finalThePositiveButton = thePositiveButton;
            // Each edit clears any earlier error message and re-checks the length.
            theEnterTextEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    theMessageTextView.setText("");
                    // Names need at least three characters: "ab" keeps the button disabled and
                    // "abc" enables it.
                    if (s.length() < 3) { // This will Enable/Disable Button, According to your requirement
                        finalThePositiveButton.setEnabled(false);
                    } else {
                        finalThePositiveButton.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }
            });

            // Starts disabled because the field starts empty.
            thePositiveButton.setEnabled(false);

            thePositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAppLog.Log("i", TAG, "Positive Button Clicked");
                    CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
                    final String thePlaylistNewName = theEnterTextEditText.getText().toString();

                    mPlaylistDataBase = CustomAllPlayApplication.getmPlaylistDataBase();
                    // The database decides whether the rename succeeds. On success the list is
                    // reloaded and rebound, and on failure the dialog stays open with a message.
                    final boolean isRenamed = mPlaylistDataBase.renamePlaylist(id, name, thePlaylistNewName);

                    if (isRenamed == true) {
                        List<SkideevPlaylist> thePlaylists = mPlaylistDataBase.getAllPlaylists(false);
                        setTheList(thePlaylists);
                        notifyDataSetChanged();
                        mHelpBuilder.dismiss();
                    }
                    else
                    {
                        // The dialog is not dismissed, so the user can edit the name and try
                        // again.
                        theMessageTextView.setText(mContext.getResources().getString(R.string.create_new_playlist_pop_up_message));
                    }
                }
            });

            theNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAppLog.Log("i", TAG, "Negative Button Clicked");
                    CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
                    mHelpBuilder.dismiss();
                }
            });
            // Back or outside-touch cancel also restores the popup flag, as the negative button
            // does.
            mHelpBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    CustomAllPlayApplication.setCurrentPlayerRemovedPopUpEnabled(true);
                    mHelpBuilder.dismiss();
                }
            });
            // Set the custom layout as alert dialog view
            mHelpBuilder.setView(rowheader);
            mHelpBuilder.show();

        }
    }


    // inner class to hold a handset playlist row skideev_playlists_item_row_view_layout.xml
    class HandsetPlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView	mHandsetPlaylistName ;
        private TextView mHandsetPlaylistTrackCountTextView ;
        public ImageView mHandsetPlaylistIcon ;
        public ImageButton mHandsetPlaylistMoreOverIcon ;
        View mHandsetParentView ;

        /**
         * Same row layout as user playlists, but the overflow button shows a lock image and has no
         * click handler of its own.
         */
        public HandsetPlaylistViewHolder(View view){
            super(view);
            mHandsetPlaylistName = (TextView) view.findViewById(R.id.PlaylistNameItemRowCentered);
            mHandsetPlaylistTrackCountTextView = (TextView)view.findViewById(R.id.PlayListTrackCountTextView);
            mHandsetPlaylistIcon = (ImageView) view.findViewById(R.id.PlaylistIconItemRow);
            mHandsetPlaylistMoreOverIcon = (ImageButton) view.findViewById(R.id.Playlist_more_over_icon);
            mHandsetPlaylistMoreOverIcon.setImageResource(R.drawable.skideev_playlist_lock_icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mPlaylistsClickListener!=null){
                // Passes the raw adapter position; the listener must subtract n+2 to get a handset
                // list index.
                mPlaylistsClickListener.OnItemClick(view, getAdapterPosition());
            }
        }
    }

    // inner class to hold the section header item skideev_playlists_item_recycler_view_header_layout.xml
    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView	mHeaderTitle ;


        /**
         * Header rows are clickable too and report their raw position, either 0 or n+1.
         */
        public HeaderViewHolder(View view){
            super(view);
            mHeaderTitle = (TextView) view.findViewById(R.id.RecyclerHeaderTitle);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mPlaylistsClickListener!=null){
                mPlaylistsClickListener.OnItemClick(view, getAdapterPosition());
            }
        }
    }



}
