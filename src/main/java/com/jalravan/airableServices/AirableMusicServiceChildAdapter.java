/*
 * Feeds a RecyclerView with the child entries of one Airable reply, showing each entry as a row
 * with an image, a title and a line of other info, plus an optional "show all" footer row. The
 * constructor takes the reply's entry list, appends the footer when it is due, and builds four
 * sets of image display options, one per kind of entry. getItemViewType marks only a last entry
 * carrying the "show.all" marker as the footer, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder fills each row and wires its clicks, which show a progress dialog and
 * pass the entry, or for the footer the parent reply, to AirableRequestManager.
 */
package com.jalravan.airableServices;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AirableMusicServiceChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "AirableMusicServiceChildAdapter";
    /**
     * Tag used for the click log lines, kept apart from the general TAG.
     */
    public static final String TAG1 = "AirableMusicServiceChildAdapter_deezer";

    private Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDeafaultOptions;
    private DisplayImageOptions mOptionsForPlaylist;
    private DisplayImageOptions mOptionsForArtist;
    private DisplayImageOptions mOptionsForPodcast;
    /**
     * The list returned by the reply's getEntries(); the footer entry is appended to this same
     * list, so getItemCount counts it.
     */
    private List<AirableReply> mEntriesList;
    /**
     * Only these two view types are produced by getItemViewType and accepted by
     * onCreateViewHolder.
     */
    private static final int TYPE_CHILD_ITEM = 0;
    private static final int TYPE_CHILD_FOOTER = 1;
    /**
     * Parent reply: its URL is requested by the footer click, and its title is used in the
     * no-player message.
     */
    private AirableReply mAirableReply;

    AirableFragment mAirableFragment;

    /**
     * Precondition: the reply must hold at least one entry whose id list is non-empty, because the
     * last entry's first id is read before any footer is added.
     */
    AirableMusicServiceChildAdapter(AirableFragment airableFragment, Context context, AirableReply theReply) {
        CustomAppLog.Log("e", TAG, "***********************************************************");
        mContext = context;
        mAirableFragment = airableFragment;
        mAirableReply = theReply;
        mEntriesList = theReply.getContent().getEntries();
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        CustomAppLog.Log("i", TAG, "Title :" + theReply.getTitle() + " mEntriesList.size() before " + mEntriesList.size());
        // Skips the footer when the list already ends with a "show.all" entry, so the same list
        // never gets two footers.
        if (!mEntriesList.get(mEntriesList.size() - 1).getId().get(0).equals("show.all")) {
            addShowAllFooter();
        }

        CustomAppLog.Log("i", TAG, "Title :" + theReply.getTitle() + " mEntriesList.size() after adding footer" + mEntriesList.size());
        // Each option set differs only in its placeholder drawable, which is shown while loading,
        // for an empty URI and on failure; RGB_565 uses two bytes per pixel.
        mDeafaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_album_256x256) // resource or drawable
                .showImageForEmptyUri(R.drawable.no_album_256x256) // resource or drawable
                .showImageOnFail(R.drawable.no_album_256x256) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mOptionsForPlaylist = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_playlist_256x256) // resource or drawable
                .showImageForEmptyUri(R.drawable.no_playlist_256x256) // resource or drawable
                .showImageOnFail(R.drawable.no_playlist_256x256) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mOptionsForArtist = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_artist_256x256) // resource or drawable
                .showImageForEmptyUri(R.drawable.no_artist_256x256) // resource or drawable
                .showImageOnFail(R.drawable.no_artist_256x256) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mOptionsForPodcast = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.airable_feed) // resource or drawable
                .showImageForEmptyUri(R.drawable.airable_feed) // resource or drawable
                .showImageOnFail(R.drawable.airable_feed) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * Appends the footer only when there are five or more real entries: 4 entries stay 4 rows,
     * while 5 entries become 6 rows with the footer last.
     */
    private void addShowAllFooter() {
        if (mEntriesList.size() >= 5) {
            // The footer's id holds the marker three times; getItemViewType and the constructor
            // read only the first element.
            ArrayList<String> theId = new ArrayList<>();
            theId.add("show.all");
            theId.add("show.all");
            theId.add("show.all");
            String theFooterTitle = mContext.getResources().getString(R.string.airable_music_service_footer_child_show_all);
            AirableReply theAlbumShowAllFooter = new AirableReply(theId, theFooterTitle);
            mEntriesList.add(theAlbumShowAllFooter);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHILD_ITEM) {
            View view = mInflater.inflate(R.layout.skideev_airable_music_service_item_child, parent, false);
            return new AirableMusicServiceChildAdapter.MyViewHolder(view);
        } else if (viewType == TYPE_CHILD_FOOTER) {
            View view = mInflater.inflate(R.layout.skideev_airable_music_service_footer_child, parent, false);
            return new AirableMusicServiceChildAdapter.MyFooterViewHolder(view);
        }
        // Reached only for a view type other than 0 or 1, which getItemViewType never returns.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public int getItemViewType(int position) {
        // Both tests must pass: a last entry without the marker, or a marker entry that is not
        // last, is bound as an ordinary item.
        if (isPositionFooter(position)) {
            if (mEntriesList.get(position).getId().get(0).equals("show.all")) {
                CustomAppLog.Log("i", TAG, "TYPE CHILD FOOTER");
                return TYPE_CHILD_FOOTER;
            }
        }
        CustomAppLog.Log("i", TAG, "TYPE CHILD ITEM " + position);
        return TYPE_CHILD_ITEM;
    }

    private boolean isPositionFooter(int position) {
        // With 6 entries only position 5 counts as the footer position; for an empty list this
        // compares against -1 and is never true.
        return position == mEntriesList.size() - 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AirableMusicServiceChildAdapter.MyViewHolder) {
            final AirableMusicServiceChildAdapter.MyViewHolder theItemHolder = (AirableMusicServiceChildAdapter.MyViewHolder) holder;
            // The play button is shown only for Deezer programs; those rows are started from the
            // button instead of the row itself.
            if (mEntriesList.get(theItemHolder.getAdapterPosition()).isDeezerProgram()) {
                theItemHolder.mChildPlayButton.setVisibility(View.VISIBLE);
            }
            else {
                theItemHolder.mChildPlayButton.setVisibility(View.GONE);
            }

            // Holders are recycled, so the row listener and both texts are cleared before binding;
            // otherwise values from an earlier entry would remain.
            theItemHolder.itemView.setOnClickListener(null);
            theItemHolder.mChildTitle.setText("");
            theItemHolder.mChildOtherInfo.setText("");
            // Entries whose first id starts with "loading." only get a fixed placeholder image.
            // Their title and other info are left blank, and no click listener is attached.
            if (mEntriesList.get(theItemHolder.getAdapterPosition()).getId().get(0).equals("loading.playlist.entries")) {
                theItemHolder.mChildImage.setImageResource(R.drawable.no_playlist_256x256);
            } else if (mEntriesList.get(theItemHolder.getAdapterPosition()).getId().get(0).equals("loading.album.entries")) {
                theItemHolder.mChildImage.setImageResource(R.drawable.no_album_256x256);
            } else if (mEntriesList.get(theItemHolder.getAdapterPosition()).getId().get(0).equals("loading.artist.entries")) {
                theItemHolder.mChildImage.setImageResource(R.drawable.no_artist_256x256);
            } else if (mEntriesList.get(theItemHolder.getAdapterPosition()).getId().get(0).equals("loading.podcast.entries")) {
                theItemHolder.mChildImage.setImageResource(R.drawable.airable_feed);
            } else {
                // Episodes get a fixed-height two-line title and no other info. With density 2.0,
                // 5dp becomes (int)(10.5) = 10 px of margin and 50dp becomes (int)(100.5) = 100 px
                // of height.
                if (mEntriesList.get(position).isEpisode()) {
                    final float scale = mContext.getResources().getDisplayMetrics().density;
                    int dpAsPixels = (int) (5 * scale + 0.5f);
                    int dpAsPixels1 = (int) (50 * scale + 0.5f);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpAsPixels1);
                    params.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                    theItemHolder.mChildTitle.setLayoutParams(params);
                    theItemHolder.mChildTitle.setMaxLines(2);
                    theItemHolder.mChildOtherInfo.setVisibility(View.GONE);
                    theItemHolder.mChildTitle.setText(mEntriesList.get(position).getTitle());
                } else {
                    // Restores the layout params saved when the holder was created, undoing the
                    // episode layout on a recycled view.
                    theItemHolder.mChildTitle.setLayoutParams(theItemHolder.mTitleParams);
                    theItemHolder.mChildOtherInfo.setVisibility(View.VISIBLE);
                    theItemHolder.mChildTitle.setText(mEntriesList.get(position).getTitle());
                }

                String theTracks = mContext.getResources().getString(R.string.airable_album_view_post_tracks_text);

                // Reads the second id element, so each non-loading item needs at least two ids. An
                // id containing "playlist" shows its track count, e.g. 12 tracks gives "12 " plus
                // the tracks text, while 0 or fewer leaves the line blank.
                if (mEntriesList.get(position).getId().get(1).contains("playlist")) {
                    String theTracksNumber = Integer.toString(mEntriesList.get(position).getTracks());
                    if (mEntriesList.get(position).getTracks() > 0)
                    {
                        theItemHolder.mChildOtherInfo.setText(theTracksNumber + " " + theTracks);
                    } else {
                        theItemHolder.mChildOtherInfo.setText("");
                    }
                } else if (mEntriesList.get(position).getId().get(1).equals("artist")) {
                    theItemHolder.mChildOtherInfo.setText("");
                } else {
                	// With no artist the line keeps the empty text set by the reset above.
                	if (mEntriesList.get(position).getArtist() != null ) {
                		theItemHolder.mChildOtherInfo.setText(mEntriesList.get(position).getArtist().getTitle());
                	}
                }

                DisplayImageOptions theDisplayImageOptions;
                // Playlist is tested before artist and episode, so an entry flagged as more than
                // one kind gets the first matching placeholder.
                if (mEntriesList.get(position).isPlaylist()) {
                    theDisplayImageOptions = mOptionsForPlaylist;
                } else if (mEntriesList.get(position).isArtist()) {
                    theDisplayImageOptions = mOptionsForArtist;
                } else if (mEntriesList.get(position).isEpisode()) {
                    theDisplayImageOptions = mOptionsForPodcast;
                } else {
                    theDisplayImageOptions = mDeafaultOptions;
                }

                // The URL comes from AirableUtils applied to the entry's images with a limit of
                // 400; ImageLoader then loads it into the view, caching in memory and on disk.
                String theURI = AirableUtils.getTheHighestSizeImageURLwithLimit(mEntriesList.get(position).getImages(), 400);
                mImageLoader.displayImage(theURI, theItemHolder.mChildImage, theDisplayImageOptions);

                // Non-Deezer entries are opened by tapping the whole row; Deezer programs leave
                // the row listener null from the reset and use the play button.
                if (!mEntriesList.get(theItemHolder.getAdapterPosition()).isDeezerProgram()) {
                    theItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The adapter position is read again when the click happens, so it
                            // matches the row's current place in the list rather than the position
                            // at bind time.
                            try {
                                CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                                CustomAppLog.Log("i", TAG1, "Click on Item with Id: " + mEntriesList.get(theItemHolder.getAdapterPosition()).getId());
                                AirableRequestManager.dynamicRequest(((SkideevActivity) mContext).mCurrentContentFragmentTag,
                                        mEntriesList.get(theItemHolder.getAdapterPosition()).getUrl(),
                                        true, mEntriesList.get(theItemHolder.getAdapterPosition()));
                            } catch (Exception ex) {
                                // Any exception during the request closes the progress dialog
                                // opened just before, so it does not stay on screen.
                                CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
                            }
                        }
                    });
                }
                else {
                    theItemHolder.mChildPlayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is sent only when a player manager exists and it has a
                            // currently selected player; in every other case the else branch shows
                            // a message.
                            if (CustomAllPlayApplication.getPlayerManager() != null &&
                                    (CustomAllPlayApplication.getPlayerManager() == null || CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer() != null)) {
                                try {
                                    CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                                    CustomAppLog.Log("i", TAG1, "Click on Item with Id: " + mEntriesList.get(theItemHolder.getAdapterPosition()).getId());
                                    // Same pattern as the row click: show the progress dialog,
                                    // log, send the request, and close the dialog if the request
                                    // throws.
                                    AirableRequestManager.requestForPlayDeezerProgramOrFlow(((SkideevActivity) mContext).mCurrentContentFragmentTag,
                                            mEntriesList.get(theItemHolder.getAdapterPosition()).getUrl(),
                                            true, mEntriesList.get(theItemHolder.getAdapterPosition()));
                                } catch (Exception ex) {
                                    CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
                                }

                            }
                            else {
                                    ///no player selected; so display message
                                ArrayList<String> theId = new ArrayList<>();
                                // Builds a reply with "no.player" ids whose text is the
                                // unavailable message formatted with the parent reply's title, and
                                // hands it to AirableMessagePopUp for display.
                                theId.add("no.player");
                                theId.add("no.player");
                                theId.add("no.player");
                                String theExceptionAlbum = String.format(mContext.getResources().getString(R.string.airable_music_playlist_unavailable_text),
                                        mAirableReply.getTitle());
                                AirableReply theAlbumUnavailableReply = new AirableReply(theId, theExceptionAlbum);
                                // create a popup
                                new AirableMessagePopUp(mAirableFragment, (SkideevActivity)mContext, theAlbumUnavailableReply);
                            }
                        }
                    });

                }
            }
        } else if (holder instanceof AirableMusicServiceChildAdapter.MyFooterViewHolder) {
            // The footer text is not set here; binding only attaches the click that loads the full
            // list.
            AirableMusicServiceChildAdapter.MyFooterViewHolder theFooterHolder = (AirableMusicServiceChildAdapter.MyFooterViewHolder) holder;
            theFooterHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The footer requests the parent reply's own URL with false as the flag,
                    // unlike item clicks, which pass true with the entry; the progress dialog is
                    // shown after the request call.
                    AirableRequestManager.dynamicRequest(((SkideevActivity) mContext).mCurrentContentFragmentTag,
                            mAirableReply.getUrl(), false, mAirableReply);
                    CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Includes the appended footer entry when one was added.
        return mEntriesList.size();
    }

    /**
     * Caches the row views so binding does not search the layout each time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mChildImage;
        TextView mChildTitle;
        TextView mChildOtherInfo;
        ImageButton mChildPlayButton;
        ViewGroup.LayoutParams mTitleParams;

        public MyViewHolder(View itemView) {
            super(itemView);
            mChildImage = (ImageView) itemView.findViewById(R.id.airable_music_service_item_child_image);
            mChildTitle = (TextView) itemView.findViewById(R.id.airable_music_service_item_child_title);
            // Saved before any binding changes them, so it holds the layout's own title params,
            // which non-episode rows restore.
            mTitleParams = mChildTitle.getLayoutParams();
            mChildOtherInfo = (TextView) itemView.findViewById(R.id.airable_music_service_item_child_other_info);
            mChildPlayButton = (ImageButton) itemView.findViewById(R.id.segmented_view_child_item_play_button);
        }
    }

    /**
     * Holder for the footer row; only its text view is looked up.
     */
    public class MyFooterViewHolder extends RecyclerView.ViewHolder {
        TextView mFooterText;

        public MyFooterViewHolder(View itemView) {
            super(itemView);
            mFooterText = (TextView) itemView.findViewById(R.id.airable_music_service_footer_child_text);
        }
    }

    /**
     * Returns the ImageLoader instance obtained through ImageLoader.getInstance() in the
     * constructor.
     */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
