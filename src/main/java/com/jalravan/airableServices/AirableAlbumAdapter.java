/*
 * Shows one reply (album, playlist, track, episode or artist) as a RecyclerView page. Index 0 is a
 * header row with a blurred background, a swipeable pager of info pages and play and read-more
 * buttons; after it come item rows and synthetic section, show-all and no-item-found rows. The
 * constructor seeds mEntriesList from the reply, and for an artist it fires one request per child
 * entry instead. updateAbumContent appends a section plus entries for each reply passed to it, and
 * updateAbumItem replaces the list outright. getItemViewType classifies rows by position and id,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and wires clicks
 * back to the AirableFragment or AirableRequestManager. showReadMore is shared between the
 * ellipsize callback and the pager's page selection.
 */
package com.jalravan.airableServices;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.AirablePopUp.AirableActionsPopUp;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements onViewPagerEllipsizeListener so the constructor can register this adapter as the
 * listener handed to the header's AirableAlbumViewPagerAdapter.
 */
public class AirableAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements onViewPagerEllipsizeListener {
    public final static String TAG = "AirableAlbumAdapter";

    private Context mContext;
    private Activity mActivity;
    private AirableReply mAirableReply;
    /**
     * Rows in display order. When present, index 0 holds the header reply; the rest are child
     * entries or synthetic rows whose id repeats one marker word three times, such as section or
     * show.all. getItemViewType reads id elements 0 and 1 of every non-header row, so each needs
     * at least two.
     */
    private List<AirableReply> mEntriesList = new ArrayList<>();
    /**
     * Filled on the first bind of the header while it is still empty; later binds find it
     * non-empty and skip the whole pager setup block.
     */
    private ArrayList<AirableAlbumHeaderPageItem> mHeaderPageItemList = new ArrayList<>();
    private final LayoutInflater mInflater;
    private final ImageLoader mImageLoader;
    private final DisplayImageOptions mAlbumOptions;
    private final DisplayImageOptions mArtistOptions;
    private final DisplayImageOptions mPlaylistOptions;

    private onViewPagerEllipsizeListener mViewPagerEllipsizeListener;
    /**
     * Most recent blur task, started when the header image finishes loading; each new load
     * overwrites it.
     */
    private AsyncTask<Bitmap, Void, Bitmap> mAirableBluringTask;
    private AirableReply mDeezerProgramAirableReply;

    /**
     * Reset to false whenever a show-all row is bound and set to true when one is clicked; read
     * through getShowAllClicked.
     */
    private Boolean isShowAllClicked = false;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any other
     * value makes onCreateViewHolder throw.
     */
    private static final int TYPE_ALBUM_HEADER = 0;
    private static final int TYPE_ALBUM_ITEM = 1;
    private static final int TYPE_ALBUM_SECTION = 2;
    private static final int TYPE_ALBUM_SHOW_ALL_ITEM = 3;
    private static final int TYPE_NO_ITEM_FOUND = 4;

    private AirableFragment mAirableFragment;
    /**
     * Set in the constructor when one of an artist's entries matches isDeezerProgram; it keeps the
     * header's play button wired and visible even on an artist page.
     */
    private boolean hasDeezerProgramContent = false;
    /**
     * The matching entry itself; if several match, the loop leaves the last one. Its URL is
     * requested when play is tapped, and it is passed on from updateAbumContent.
     */
    private AirableReply mDeezerProgramParentAirableReply;
    /**
     * Radius passed to AirableBluringAsyncTask for the header background.
     */
    private static final int DEFAULTBLURRADIUS = 40;
    public static final String TAG2 = "AirableAlbumAdapter_deezer";
    /**
     * Latest value reported through onEllipsizedText; onPageSelected reads it to decide whether
     * the read-more button shows on a description page.
     */
    boolean showReadMore = false;

    /**
     * Precondition: the fragment's activity is a SkideevActivity, because the artist branch casts
     * it to read mCurrentContentFragmentTag.
     */
    public AirableAlbumAdapter(Context context, AirableReply airableReply, AirableFragment airableFragment) {

        // Hides the progress loader; the click handlers in this adapter show it before they issue
        // each dynamicRequest.
        CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
        mContext = context;
        mActivity = airableFragment.getActivity();
        mAirableReply = airableReply;
        mAirableFragment = airableFragment;

        // Track or episode: the list becomes the reply alone, and the insert after this block puts
        // the same reply in front. The list then reads [reply, reply]: the header at 0 and one
        // item row at 1.
        if (mAirableReply.isTrack() || mAirableReply.isEpisode()) {
            mEntriesList = new ArrayList<>();
            mEntriesList.add(mAirableReply);

        } else if (mAirableReply.isArtist()) {
            mEntriesList = new ArrayList<>();

            for (int i = 0; i < mAirableReply.getContent().getEntries().size(); i++) {
                CustomAppLog.Log("e", TAG2, i + " - Item In Artist" + " : id: " + mAirableReply.getContent().getEntries().get(i).getId().toString());
                if (isDeezerProgram(mAirableReply.getContent().getEntries().get(i))) {
                    mDeezerProgramParentAirableReply = mAirableReply.getContent().getEntries().get(i);
                    hasDeezerProgramContent = true;
                } else {
                    AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity).mCurrentContentFragmentTag, mAirableReply.getContent().getEntries().get(i).getUrl(), true, mAirableReply.getContent().getEntries().get(i));
                }
            }
        } else {
            // Any other kind uses the reply's entries list as returned. If content or entries is
            // null, the list stays the empty one from the field initializer.
            if (mAirableReply.getContent() != null && mAirableReply.getContent().getEntries() != null) {
                mEntriesList = mAirableReply.getContent().getEntries();
            }
        }
        // The reply itself becomes the header at index 0. The one exception is an artist with no
        // images, which gets no header, so its list stays empty until rows are appended.
        if (!mAirableReply.isArtist() || mAirableReply.getImages() != null) {
            mEntriesList.add(0, mAirableReply);
        }


        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        // The three option sets differ only in the placeholder drawable shown while loading, for
        // an empty URI and on failure. All of them cache in memory and on disk, honour EXIF
        // orientation and decode as RGB_565 at two bytes per pixel.
        mAlbumOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_album_256x256)
                .showImageForEmptyUri(R.drawable.no_album_256x256)
                .showImageOnFail(R.drawable.no_album_256x256)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mArtistOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_artist_256x256)
                .showImageForEmptyUri(R.drawable.no_artist_256x256)
                .showImageOnFail(R.drawable.no_artist_256x256)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mPlaylistOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_playlist_256x256)
                .showImageForEmptyUri(R.drawable.no_playlist_256x256)
                .showImageOnFail(R.drawable.no_playlist_256x256)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        CustomAppLog.Log("i", TAG, "Update Album Favorite Icon ");

        // Lets the fragment refresh its favourite icon for the reply this page shows.
        mAirableFragment.updateFavoriteIcon(mAirableReply);
        // The listener handed to each header pager adapter is this adapter, so any
        // onEllipsizedText call made through it lands in showReadMore.
        setViewPagerEllipsizeListener(this);
    }

    /**
     * Returns the field itself, so callers share the same list the rows are drawn from.
     */
    public List<AirableReply> getEntriesList() {
        return mEntriesList;
    }

    @Override
    public void onEllipsizedText(int position, boolean isEllipsized) {
        CustomAppLog.Log("i", TAG, "onEllipsizedText isEllipsized: " + isEllipsized + "at Position: " + position);
        showReadMore = isEllipsized;
    }

    /**
     * Holder for the no-item-found row; it looks up the same view id as the show-all row.
     */
    public class MyNoItemFoundViewHolder extends RecyclerView.ViewHolder {
        TextView mNoItemFoundTextView;

        public MyNoItemFoundViewHolder(View itemView) {
            super(itemView);
            mNoItemFoundTextView = (TextView) itemView.findViewById(R.id.airable_album_shoew_all_item_title);
        }
    }

    /**
     * Holder for the show-all footer row, whose click requests the full collection.
     */
    public class MyShowAllViewHolder extends RecyclerView.ViewHolder {
        TextView mAlbumShowAllItem;

        public MyShowAllViewHolder(View itemView) {
            super(itemView);
            mAlbumShowAllItem = (TextView) itemView.findViewById(R.id.airable_album_shoew_all_item_title);
        }
    }

    public class MySectionViewHolder extends RecyclerView.ViewHolder {
        TextView mAlbumSectiontitle;

        public MySectionViewHolder(View itemView) {
            super(itemView);
            mAlbumSectiontitle = (TextView) itemView.findViewById(R.id.airable_album_section_title);
        }
    }

    /**
     * Holder for a child entry row. Which of index, image, artist, duration and navigation icon
     * show depends on whether the page is an artist and on the entry's kind.
     */
    public class MyItemViewHolder extends RecyclerView.ViewHolder {

        TextView mAlbumItemIndex;
        TextView mAlbumItemTitle;
        TextView mAlbumItemArtist;
        TextView mAlbumItemDuration;
        ImageView mAlbumItemImage;
        ImageView mAlbumItemNavigationIcon;
        /**
         * Overlay made visible over tracks that have no streams.
         */
        View mAlbumItemForeground;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            mAlbumItemIndex = (TextView) itemView.findViewById(R.id.airable_album_item_index);
            mAlbumItemTitle = (TextView) itemView.findViewById(R.id.airable_album_item_title);
            mAlbumItemArtist = (TextView) itemView.findViewById(R.id.airable_album_item_artist);
            mAlbumItemDuration = (TextView) itemView.findViewById(R.id.airable_album_item_duration);
            mAlbumItemImage = (ImageView) itemView.findViewById(R.id.airable_album_item_image);
            mAlbumItemNavigationIcon = (ImageView) itemView.findViewById(R.id.airable_album_item_navigtion_icon);
            mAlbumItemForeground = itemView.findViewById(R.id.airable_album_item_foreground);
        }
    }

    public class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView mAlbumHeaderBackground;
        ViewPager mAlbumHeaderViewPager;
        CirclePageIndicator mAlbumHeaderPagerIndicator;
        ImageButton mAlbumHeaderPlayButton;
        TextView mAlbumHeaderReadMoreButton;


        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            mAlbumHeaderBackground = (ImageView) itemView.findViewById(R.id.airable_album_header_background);
            mAlbumHeaderViewPager = (ViewPager) itemView.findViewById(R.id.airable_album_header_viewpager);
            mAlbumHeaderPagerIndicator = (CirclePageIndicator) itemView.findViewById(R.id.airable_album_header_pager_indicator);
            mAlbumHeaderPlayButton = (ImageButton) itemView.findViewById(R.id.airable_album_header_play_button);
            mAlbumHeaderReadMoreButton = (TextView) itemView.findViewById(R.id.airable_album_header_button_read_more);
        }
    }

    /**
     * Position 0 is the header only when it holds a playlist, album, track, artist or episode.
     * Every other row is classified by its first two id elements: an id of section, section,
     * section gives TYPE_ALBUM_SECTION. Anything unmatched, real entries included, falls through
     * to TYPE_ALBUM_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && (mEntriesList.get(position).isPlaylist() || mEntriesList.get(position).isAlbum() || mEntriesList.get(position).isTrack() || mEntriesList.get(position).isArtist() || mEntriesList.get(position).isEpisode())) {
            return TYPE_ALBUM_HEADER;
        }
        if (mEntriesList.get(position).getId().get(0).equals("section") && mEntriesList.get(position).getId().get(1).equals("section")) {
            return TYPE_ALBUM_SECTION;
        } else if (mEntriesList.get(position).getId().get(0).equals("show.all") && mEntriesList.get(position).getId().get(1).equals("show.all")) {
            CustomAppLog.Log("i", TAG, "TYPE_ALBUM_SHOW_ALL_ITEM");
            return TYPE_ALBUM_SHOW_ALL_ITEM;
        } else if (mEntriesList.get(position).getId().get(0).equals("no.item.found") && mEntriesList.get(position).getId().get(1).equals("no.item.found")) {
            return TYPE_NO_ITEM_FOUND;
        } else {
            // Logging only: contains checks every id element for the word program, and the row
            // type stays TYPE_ALBUM_ITEM.
            if (mEntriesList.get(position).getId().contains("program")) {
                CustomAppLog.Log("e", TAG2, position + " - TYPE CHILD ITEM Program" + " . id: " + mEntriesList.get(position).getId().toString());
            }
            return TYPE_ALBUM_ITEM;
        }
    }

    /**
     * Inflates one layout per type code. Passing parent with attachToRoot false keeps the parent's
     * layout params while leaving attachment to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ALBUM_HEADER) {
            final View view = mInflater.inflate(R.layout.skideev_airable_album_header, parent, false);
            return new MyHeaderViewHolder(view);
        } else if (viewType == TYPE_ALBUM_ITEM) {
            final View view = mInflater.inflate(R.layout.skideev_airable_album_item, parent, false);
            return new MyItemViewHolder(view);
        } else if (viewType == TYPE_ALBUM_SECTION) {
            final View view = mInflater.inflate(R.layout.skideev_airable_album_section, parent, false);
            return new MySectionViewHolder(view);
        } else if (viewType == TYPE_ALBUM_SHOW_ALL_ITEM) {
            final View view = mInflater.inflate(R.layout.skideev_airable_album_show_all_item, parent, false);
            return new MyShowAllViewHolder(view);
        } else if (viewType == TYPE_NO_ITEM_FOUND) {
            final View view = mInflater.inflate(R.layout.skideev_airable_album_no_item_found, parent, false);
            return new MyNoItemFoundViewHolder(view);
        } else {
            CustomAppLog.Log("e", TAG2, "No Type Detected !!!!!!");
            // Reached only for a code outside the five constants, which getItemViewType never
            // returns.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    /**
     * Dispatches on the holder class rather than the view type. Each branch reads mEntriesList at
     * the bound position and sets its click listeners anew, because holders are recycled between
     * rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyItemViewHolder) {
            final MyItemViewHolder theItemHolder = (MyItemViewHolder) holder;
            // On an artist page, rows are child entries such as albums, playlists or artists. They
            // show a thumbnail instead of a number and hide the artist line.
            if (mAirableReply.isArtist()) {

                theItemHolder.mAlbumItemIndex.setVisibility(View.GONE);
                theItemHolder.mAlbumItemImage.setVisibility(View.VISIBLE);

                // The smallest image serves as the row thumbnail; the option set chosen by kind
                // only decides which placeholder appears.
                String theLowestSizeImageURL = AirableUtils.getTheLowestSizeImageURL(mEntriesList.get(theItemHolder.getAdapterPosition()).getImages());
                if (mEntriesList.get(position).isAlbum() || mEntriesList.get(position).isTrack()) {
                    mImageLoader.displayImage(theLowestSizeImageURL, theItemHolder.mAlbumItemImage, mAlbumOptions);
                } else if (mEntriesList.get(position).isPlaylist()) {
                    mImageLoader.displayImage(theLowestSizeImageURL, theItemHolder.mAlbumItemImage, mPlaylistOptions);
                } else if (mEntriesList.get(position).isArtist()) {
                    mImageLoader.displayImage(theLowestSizeImageURL, theItemHolder.mAlbumItemImage, mArtistOptions);
                }
                theItemHolder.mAlbumItemArtist.setVisibility(View.GONE);
                // setHeight works in pixels, so on artist pages the title is 50 px tall.
                theItemHolder.mAlbumItemTitle.setHeight(50);
                theItemHolder.mAlbumItemTitle.setText(mEntriesList.get(position).getTitle());
                // Only tracks show a duration; any other entry links to another page and shows the
                // navigation icon.
                if (mEntriesList.get(position).isTrack()) {
                    theItemHolder.mAlbumItemDuration.setText(AirableUtils.convertDurationToHHMMSS(mEntriesList.get(position).getDuration()));
                    theItemHolder.mAlbumItemDuration.setVisibility(View.VISIBLE);
                    theItemHolder.mAlbumItemNavigationIcon.setVisibility(View.GONE);
                } else {
                    theItemHolder.mAlbumItemDuration.setVisibility(View.GONE);
                    theItemHolder.mAlbumItemNavigationIcon.setImageResource(R.drawable.navigation_icon);
                    theItemHolder.mAlbumItemNavigationIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // Album, playlist, track or episode page: rows are numbered and show title, artist
                // and duration without a thumbnail.
                CustomAppLog.Log("i", TAG, "Condition not Artist");
                theItemHolder.mAlbumItemIndex.setVisibility(View.VISIBLE);
                // The number is the adapter position, which already counts from 1 because the
                // header takes position 0. The first track shows 1, the second shows 2.
                theItemHolder.mAlbumItemIndex.setText(Integer.toString(theItemHolder.getAdapterPosition()));
                theItemHolder.mAlbumItemImage.setVisibility(View.GONE);
                theItemHolder.mAlbumItemTitle.setText(mEntriesList.get(position).getTitle());
                if (mEntriesList.get(position).getArtist() != null) {
                    theItemHolder.mAlbumItemArtist.setText(mEntriesList.get(position).getArtist().getTitle());
                }
                theItemHolder.mAlbumItemDuration.setText(AirableUtils.convertDurationToHHMMSS(mEntriesList.get(position).getDuration()));
                // Nested albums or playlists hide the duration and show the navigation icon;
                // everything else shows the duration.
                if (mEntriesList.get(position).isAlbum() || mEntriesList.get(position).isPlaylist()) {
                    theItemHolder.mAlbumItemDuration.setVisibility(View.GONE);
                    theItemHolder.mAlbumItemNavigationIcon.setVisibility(View.VISIBLE);
                } else {
                    theItemHolder.mAlbumItemDuration.setVisibility(View.VISIBLE);
                    theItemHolder.mAlbumItemNavigationIcon.setVisibility(View.GONE);
                }
            }
            // For an episode with a feed, the second line shows the feed title, replacing any
            // artist title set above.
            if(mEntriesList.get(position).isEpisode() && mEntriesList.get(position).getFeed() != null) {
                theItemHolder.mAlbumItemArtist.setText(mEntriesList.get(position).getFeed().getTitle());
            }
            CustomAppLog.Log("e", TAG, "*****************************************position " + position);
            CustomAppLog.Log("i", TAG, "is track :" + mEntriesList.get(position).isTrack());
            if (mEntriesList.get(position).getStreams() != null) {
                CustomAppLog.Log("i", TAG, "is Stream Size = " + mEntriesList.get(position).getStreams().size());
            }
            CustomAppLog.Log("i", TAG, "is condition satisfiyed: " + ((mEntriesList.get(theItemHolder.getAdapterPosition()).isTrack()) && (mEntriesList.get(theItemHolder.getAdapterPosition()).getStreams() == null || mEntriesList.get(theItemHolder.getAdapterPosition()).getStreams().size() == 0)));
            // A track whose streams list is null or empty cannot play: the overlay covers it and a
            // click only shows a message popup. Episodes and every other kind take the else
            // branch.
            if ((mEntriesList.get(theItemHolder.getAdapterPosition()).isTrack()) && (mEntriesList.get(theItemHolder.getAdapterPosition()).getStreams() == null || mEntriesList.get(theItemHolder.getAdapterPosition()).getStreams().size() == 0)) {
                theItemHolder.mAlbumItemForeground.setVisibility(View.VISIBLE);
                CustomAppLog.Log("i", TAG, "Condition satisfiyed !!! ");

                theItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reply is built only to carry the message text for
                        // AirableMessagePopUp; its id repeats failure three times, like the other
                        // synthetic replies.
                        ArrayList<String> id = new ArrayList<>();
                        id.add("failure");
                        id.add("failure");
                        id.add("failure");
                        final AirableReply airableSuccessReply = new AirableReply(id, mAirableFragment.mResources.getString(R.string.airable_impossible_to_play_item));
                        new AirableMessagePopUp(mAirableFragment, (Activity) mContext, airableSuccessReply);
                    }
                });

            } else {
                theItemHolder.mAlbumItemForeground.setVisibility(View.GONE);
                theItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // storing the last position item clicked as an index
                        mAirableFragment.setClickedTrackInAlbumIndex(theItemHolder.getAdapterPosition());
                        // There are three outcomes. A track on a playlist page opens the actions
                        // popup without a request. Anything that is neither track nor episode is
                        // opened as a new page through dynamicRequest. A track elsewhere, or an
                        // episode, is requested with setIsReplyPopUp(true) already set when the
                        // request is issued.
                        if (mEntriesList.get(theItemHolder.getAdapterPosition()).isTrack() && mAirableReply.isPlaylist()) {
                            CustomAppLog.Log("i", TAG, "is a track in a playlist");
                            new AirableActionsPopUp((Activity) mContext, mAirableFragment, mEntriesList.get(theItemHolder.getAdapterPosition()));
                        } else if (!mEntriesList.get(theItemHolder.getAdapterPosition()).isTrack() && !mEntriesList.get(theItemHolder.getAdapterPosition()).isEpisode()){
                            CustomAppLog.Log("i", TAG, "is not a track");
                            // Shows the loader before the request is made.
                            CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                            AirableRequestManager.dynamicRequest(((SkideevActivity) mContext).mCurrentContentFragmentTag, mEntriesList.get(theItemHolder.getAdapterPosition()).getUrl(), true, mEntriesList.get(theItemHolder.getAdapterPosition()));
                        }
                        else {
                            CustomAppLog.Log("i", TAG, "is a track|| episode");
                            mAirableFragment.setIsReplyPopUp(true);
                            CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                            AirableRequestManager.dynamicRequest(((SkideevActivity) mContext).mCurrentContentFragmentTag, mEntriesList.get(theItemHolder.getAdapterPosition()).getUrl(), true, mEntriesList.get(theItemHolder.getAdapterPosition()));

                        }
                    }
                });
            }
        } else if (holder instanceof MySectionViewHolder) {
            MySectionViewHolder theSectionHolder = (MySectionViewHolder) holder;
            theSectionHolder.mAlbumSectiontitle.setText(mEntriesList.get(position).getTitle());
        } else if (holder instanceof MyShowAllViewHolder) {
            final MyShowAllViewHolder theShowAllHolder = (MyShowAllViewHolder) holder;
            theShowAllHolder.mAlbumShowAllItem.setText(mEntriesList.get(position).getTitle());
            // Binding a show-all row clears the flag, so getShowAllClicked reports true only after
            // a click made since that row was last bound.
            isShowAllClicked = false;
            theShowAllHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The show-all row carries the URL of the reply it was built from in
                    // updateAbumContent, so this requests that collection.
                    AirableRequestManager.dynamicRequest(((SkideevActivity) mContext).mCurrentContentFragmentTag, mEntriesList.get(theShowAllHolder.getAdapterPosition()).getUrl(), true, mEntriesList.get(theShowAllHolder.getAdapterPosition()));
                    CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                    isShowAllClicked = true;
                }
            });
        } else if (holder instanceof MyNoItemFoundViewHolder) {
            MyNoItemFoundViewHolder theNoItemFoundHolder = (MyNoItemFoundViewHolder) holder;
            theNoItemFoundHolder.mNoItemFoundTextView.setText(mEntriesList.get(position).getTitle());
        } else if (holder instanceof MyHeaderViewHolder) {
            final MyHeaderViewHolder theHeaderHolder = (MyHeaderViewHolder) holder;
            // The play listener is attached only for these kinds. On an artist page without
            // program content the button gets no listener, and onPageSelected keeps it hidden on
            // every page.
            if (hasDeezerProgramContent || mAirableReply.isPlaylist() || mAirableReply.isAlbum() || mAirableReply.isTrack() || mAirableReply.isEpisode()) {
                theHeaderHolder.mAlbumHeaderPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Play proceeds only when a player manager exists and has a selected
                        // player; otherwise the outer else shows the unavailable message.
                        if (CustomAllPlayApplication.getPlayerManager() != null && (CustomAllPlayApplication.getPlayerManager() == null || CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer() != null)) {
                            // Program content takes precedence: the remembered entry's URL is
                            // requested instead of playing this reply.
                            if (hasDeezerProgramContent) {
                                CustomAppLog.Log("e", TAG2, "PLAY DEEZER PROGRAM MIX");
                                if (CustomAllPlayApplication.getPlayerManager() != null) {
                                    CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                                    AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity).mCurrentContentFragmentTag, mDeezerProgramParentAirableReply.getUrl(), true, mDeezerProgramParentAirableReply);
                                }
                            } else if ((mAirableReply.isPlaylist() || mAirableReply.isAlbum()) && hasPlayableItem()){
                                mAirableFragment.playAirableStream(getAirableReply());
                            } else if((mAirableReply.isTrack() || mAirableReply.isEpisode()) && mAirableReply.getStreams() != null && mAirableReply.getStreams().size() > 0) {
                                mAirableFragment.playAirableStream(getAirableReply());
                            }
                            else {
                                ArrayList<String> id = new ArrayList<>();
                                id.add("no.playable.elements");
                                id.add("no.playable.elements");
                                id.add("no.playable.elements");
                                // The string resource is a format pattern, and the reply title
                                // fills its placeholder.
                                String playListNotAvaibleMsg = String.format(mContext.getResources().getString(R.string.airable_music_playlist_unavailable_text),mAirableReply.getTitle());
                                final AirableReply airableSuccessReply = new AirableReply(id, playListNotAvaibleMsg);
                                new AirableMessagePopUp(mAirableFragment, (SkideevActivity) mContext, airableSuccessReply);
                            }
                        } else {
                            // With no selected player, the same unavailable message is shown; only
                            // the id, no.player, differs.
                            ArrayList<String> id = new ArrayList<>();
                            id.add("no.player");
                            id.add("no.player");
                            id.add("no.player");
                            final String playListNotAvaibleMsg = String.format(mContext.getResources().getString(R.string.airable_music_playlist_unavailable_text),mAirableReply.getTitle());
                            final AirableReply airableSuccessReply = new AirableReply(id, playListNotAvaibleMsg);
                            new AirableMessagePopUp(mAirableFragment, (SkideevActivity) mContext, airableSuccessReply);
                        }
                    }
                });
            }
            String theHighestSizeImageURL = null;
            String imageLoaderScheme = "drawable://";
            if (mEntriesList.get(position).isArtist() && mEntriesList.get(position).getImages() == null) {
                  theHighestSizeImageURL = imageLoaderScheme + R.drawable.no_artist_header_cover;
            } else if (mEntriesList.get(position).isTrack() && mEntriesList.get(position).getImages() == null) {
                theHighestSizeImageURL = imageLoaderScheme + R.drawable.notthing_playing_blured;
            } else {
                theHighestSizeImageURL = AirableUtils.getTheLowestSizeImageURL(mEntriesList.get(position).getImages());
            }
            // loadImage decodes the bitmap without binding it to a view. On completion the bitmap
            // goes to AirableBluringAsyncTask together with the background view, and that task is
            // kept in mAirableBluringTask. Failure and cancellation leave the background
            // untouched.
            mImageLoader.loadImage(theHighestSizeImageURL, mAlbumOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mAirableBluringTask = new AirableBluringAsyncTask((Activity) mContext, theHeaderHolder.mAlbumHeaderBackground, DEFAULTBLURRADIUS, "").execute(loadedImage);
                }
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            // Header pages are built only while the list is empty, so only the first header bind
            // sets up the pager, its page-change and read-more listeners and the indicator; later
            // rebinds skip all of it.
            if (mHeaderPageItemList.size() == 0) {
                // Page 0 is always the cover page with the title and an image. An artist or track
                // without images gets a drawable fallback; otherwise the URL comes from
                // getTheHighestSizeImageURLwithLimit with limit 0.
                if (mEntriesList.get(position).isArtist() && mEntriesList.get(position).getImages() == null) {
                    mHeaderPageItemList.add(new AirableAlbumHeaderPageItem(mEntriesList.get(position).getTitle(), (imageLoaderScheme + R.drawable.no_artist_header_cover), "", "", "", ""));
                } else if (mEntriesList.get(position).isTrack() && mEntriesList.get(position).getImages() == null) {
                    mHeaderPageItemList.add(new AirableAlbumHeaderPageItem(mEntriesList.get(position).getTitle(), (imageLoaderScheme + R.drawable.no_album_256x256), "", "", "", ""));
                }
                else {
                    mHeaderPageItemList.add(new AirableAlbumHeaderPageItem(mEntriesList.get(position).getTitle(), (AirableUtils.getTheHighestSizeImageURLwithLimit(mEntriesList.get(position).getImages(), 0)), "", "", "", ""));
                }
                // Playlist, artist and episode get at most one more page: a description page when
                // the description is non-empty. The six page strings use the same slots as the
                // album branch: title, image, artist title, artist URL, release date, description.
                if (mEntriesList.get(position).isPlaylist() && mEntriesList.get(position).getDescription() != null && !mEntriesList.get(position).getDescription().isEmpty()) {
                    CustomAppLog.Log("i", TAG, "HEADER ITEM is Playlist");
                    mHeaderPageItemList.add(new AirableAlbumHeaderPageItem(mEntriesList.get(position).getTitle(), "", "", "", "", mEntriesList.get(position).getDescription()));
                } else if (mEntriesList.get(position).isArtist() && mEntriesList.get(position).getDescription() != null && !mEntriesList.get(position).getDescription().isEmpty()) {
                    CustomAppLog.Log("i", TAG, "HEADER ITEM is Artist");
                    mHeaderPageItemList.add(new AirableAlbumHeaderPageItem(mEntriesList.get(position).getTitle(), "", mEntriesList.get(position).getTitle(), "", "", mEntriesList.get(position).getDescription()));
                } else if (mEntriesList.get(position).isEpisode() && mEntriesList.get(position).getDescription() != null && !mEntriesList.get(position).getDescription().isEmpty()) {
                    CustomAppLog.Log("i", TAG, "HEADER ITEM is Episode");
                    mHeaderPageItemList.add(new AirableAlbumHeaderPageItem(mEntriesList.get(position).getTitle(), "", "", "", "", mEntriesList.get(position).getDescription()));
                }
                else if (mEntriesList.get(position).isAlbum()) {
                    CustomAppLog.Log("i", TAG, "HEADER ITEM is Album");
                    String theAlbumReleaseDate = "";
                    String theAlbumArtistTitle = "";
                    String theAlbumArtisturl = "";

                    // A release value of 0 means no date; any other value is formatted by
                    // convertReleaseDateToHumanReadable.
                    if (mEntriesList.get(position).getRelease() != 0) {
                        theAlbumReleaseDate = AirableUtils.convertReleaseDateToHumanReadable(mEntriesList.get(position).getRelease());
                    }
                    if(mEntriesList.get(position).getArtist() != null && mEntriesList.get(position).getArtist().getTitle()!=null) {
                        theAlbumArtistTitle = mEntriesList.get(position).getArtist().getTitle();
                    }
                    if(mEntriesList.get(position).getArtist() != null && mEntriesList.get(position).getArtist().getUrl() !=null) {
                        theAlbumArtisturl = mEntriesList.get(position).getArtist().getUrl();
                    }

                    // An album can get up to two extra pages. It gets an info page when any of
                    // artist title, artist URL or release date is non-empty. It gets a description
                    // page whenever the description is non-null, even an empty one. Example:
                    // artist known, no date, null description gives the cover and info pages.
                    if (!theAlbumArtistTitle.isEmpty() || !theAlbumArtisturl.isEmpty() || !theAlbumReleaseDate.isEmpty()) {
                        mHeaderPageItemList.add(new AirableAlbumHeaderPageItem(mEntriesList.get(position).getTitle(), "", theAlbumArtistTitle, theAlbumArtisturl, theAlbumReleaseDate, ""));
                    }
                     if (mEntriesList.get(position).getDescription() != null) {
                        mHeaderPageItemList.add(new AirableAlbumHeaderPageItem(mEntriesList.get(position).getTitle(), "", "", "", "", mEntriesList.get(position).getDescription()));
                    }

                }
                else if (mEntriesList.get(position).isTrack()) {
                    CustomAppLog.Log("i", TAG, "HEADER ITEM is Track");
                    String theTrackArtistTitle = "";
                    String theTrackArisrtUrl = "";
                    // The else branch is reached only when the artist URL is null, so it leaves
                    // the URL null and the check below adds no page.
                    if(mEntriesList.get(position).getArtist() != null && mEntriesList.get(position).getArtist().getUrl() != null && mEntriesList.get(position).getArtist().getTitle() != null ){
                         theTrackArtistTitle = mEntriesList.get(position).getArtist().getTitle();
                         theTrackArisrtUrl = mEntriesList.get(position).getArtist().getUrl();
                    }
                    else if(mEntriesList.get(position).getArtist() != null && mEntriesList.get(position).getArtist().getTitle()!=null) {
                        theTrackArisrtUrl = mEntriesList.get(position).getArtist().getUrl();
                    }

                    // A track gets an artist page only when an artist URL is known.
                    if (theTrackArisrtUrl != null && ! theTrackArisrtUrl.isEmpty()){
                    mHeaderPageItemList.add(new AirableAlbumHeaderPageItem(mEntriesList.get(position).getTitle(),"", theTrackArtistTitle , theTrackArisrtUrl , "" ,""));
                    }
                }

                // The pager adapter receives the shared page list, and this adapter as its
                // ellipsize listener.
                final AirableAlbumViewPagerAdapter theViewPagerAdapter = new AirableAlbumViewPagerAdapter(mActivity, mHeaderPageItemList , mAirableFragment, getViewPagerEllipsizeListener());
                theHeaderHolder.mAlbumHeaderViewPager.setAdapter(theViewPagerAdapter);

                ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        CustomAppLog.Log("i", TAG, "onPageScrolled the position : " + position);

                    }

                    @Override
                    public void onPageSelected(int position1) {
                        CustomAppLog.Log("i", TAG, "onPageSelected the position : " + position1);
                        CustomAppLog.Log("i", TAG, "title" + ((AirableAlbumViewPagerAdapter) theHeaderHolder.mAlbumHeaderViewPager.getAdapter()).getAlbumHeaderPageItem(position1).getTitle());
                        // Page 0 of a playlist, album, track or episode shows play. A page with a
                        // description hides play and shows read-more only if showReadMore is set.
                        // Otherwise play shows only with program content. Example: an artist with
                        // program content lands on page 0, whose description is empty, so play
                        // shows.
                        if (position1 == 0 && (mAirableReply.isPlaylist() || mAirableReply.isAlbum() || mAirableReply.isTrack() || mAirableReply.isEpisode())) {
                            showPlayButton(true, theHeaderHolder);
                            showReadMoreButton(false, theHeaderHolder);
                        } else {
                            // Each page built above passes a non-null description string, empty
                            // when it has none, so isEmpty is safe here.
                            if (!((AirableAlbumViewPagerAdapter)theHeaderHolder.mAlbumHeaderViewPager.getAdapter()).getAlbumHeaderPageItem(position1).getDescription().isEmpty()) {
                                showPlayButton(false, theHeaderHolder);
                                showReadMoreButton(showReadMore, theHeaderHolder);
                            } else if (hasDeezerProgramContent) {
                                showPlayButton(true, theHeaderHolder);
                                showReadMoreButton(false, theHeaderHolder);
                            } else {
                                showPlayButton(false, theHeaderHolder);
                                showReadMoreButton(false, theHeaderHolder);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        CustomAppLog.Log("i", TAG, "onPageScrollStateChanged the state : " + state);
                    }
                };
                theHeaderHolder.mAlbumHeaderViewPager.addOnPageChangeListener(onPageChangeListener);
                // Calls the listener directly for page 0, so the buttons match the first page
                // before any swipe happens.
                onPageChangeListener.onPageSelected(0);

                // Read-more sends this page's reply description through descriptionRequest. A null
                // title becomes an empty string on the new reply, while the description is copied
                // as is.
                theHeaderHolder.mAlbumHeaderReadMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> id = new ArrayList<>();
                        id.add("descripion");
                        id.add("descripion");
                        id.add("descripion");
                        String theTitle;
                        if(mAirableReply.getTitle() != null) {
                             theTitle = mAirableReply.getTitle();
                        }
                        else {
                             theTitle = "";
                        }
                        AirableReply theDescriptionReply = new AirableReply(id, theTitle);
                        CustomAppLog.Log("i", TAG, "desription : " + mAirableReply.getDescription());
                        theDescriptionReply.setDescription(mAirableReply.getDescription());
                        AirableRequestManager.descriptionRequest(((SkideevActivity) mContext).mCurrentContentFragmentTag, theDescriptionReply);
                    }
                });

                // The dot indicator is attached only when there are at least two pages; with only
                // the cover page it is hidden.
                if (mHeaderPageItemList.size() > 1) {

                    theHeaderHolder.mAlbumHeaderPagerIndicator.setViewPager(theHeaderHolder.mAlbumHeaderViewPager);
                    theHeaderHolder.mAlbumHeaderPagerIndicator.setSnap(true);

                } else {
                    theHeaderHolder.mAlbumHeaderPagerIndicator.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Switches between VISIBLE and GONE, so a hidden button frees its space in the header.
     */
    private void showPlayButton(Boolean isPlaying, MyHeaderViewHolder holder) {
        if (isPlaying) {
            holder.mAlbumHeaderPlayButton.setVisibility(View.VISIBLE);
        } else {
            holder.mAlbumHeaderPlayButton.setVisibility(View.GONE);
        }
    }

    private void showReadMoreButton(Boolean isShowReadMore, MyHeaderViewHolder holder) {
        if (isShowReadMore) {
            holder.mAlbumHeaderReadMoreButton.setVisibility(View.VISIBLE);
        } else {
            holder.mAlbumHeaderReadMoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true at the first entry whose streams list is non-null and non-empty. Scanning
     * starts at index 0, so the header reply counts too; an empty list gives false.
     */
    private boolean hasPlayableItem() {
        for (int i = 0; i < mEntriesList.size(); i++) {
            CustomAppLog.Log("i", TAG, "hasPlayableItem2 : " + "Title" + mEntriesList.get(i).getTitle());
            if (mEntriesList.get(i).getStreams() != null && mEntriesList.get(i).getStreams().size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        CustomAppLog.Log("i", TAG2, " getItemCount: " + mEntriesList.size());
        // The count includes the header and the synthetic section, show-all and no-item-found
        // rows, not only real entries.
        return mEntriesList.size();
    }

    private boolean isDeezerProgram(AirableReply airablereply) {
        // A null id gives false; otherwise the id needs at least two elements, and only the first
        // two are compared.
        return !(airablereply.getId() == null) && airablereply.getId().get(0).equals("deezer") && airablereply.getId().get(1).equals("program");
    }

    /**
     * A program reply goes straight to the fragment's playDeezerFlow with the remembered parent
     * entry, which the constructor must have set; no rows change. Any other reply becomes a
     * section row, titled with the reply's title, followed by its entries.
     */
    public void updateAbumContent(AirableReply airableReply) {
        CustomAppLog.Log("i", TAG, "Before updating Entries size : " + mEntriesList.size());
        CustomAppLog.Log("i", TAG2, " ----- >  Before updating Entries ID is : " + airableReply.getId());
        if (isDeezerProgram(airableReply)) {
            mAirableFragment.playDeezerFlow(airableReply, mDeezerProgramParentAirableReply.getUrl(), mDeezerProgramParentAirableReply);
        } else {
            ArrayList<String> id = new ArrayList<>();
            id.add("section");
            id.add("section");
            id.add("section");
            AirableReply section = new AirableReply(id, airableReply.getTitle());
            if (airableReply.getContent() != null && airableReply.getContent().getEntries() != null) {
                // A lone placeholder after the header is removed before real rows arrive. Example:
                // [header, no-item-found] plus a reply with three entries becomes [header,
                // section, e1, e2, e3].
                if (mEntriesList.size() == 2 && mEntriesList.get(1).getId().get(0).equals("no.item.found")) {
                    mEntriesList.remove(1);
                }
                mEntriesList.add(section);
                mEntriesList.addAll(airableReply.getContent().getEntries());
                // A show-all row is added when the collection holds more items than this part of
                // it, for example size 25 with limit 10. It keeps the reply's URL for its click.
                if (airableReply.getContent().getCollection() != null && airableReply.getContent().getCollection().getSize().intValue() > airableReply.getContent().getCollection().getLimit().intValue()) {
                    ArrayList<String> id1 = new ArrayList<>();
                    id1.add("show.all");
                    id1.add("show.all");
                    id1.add("show.all");
                    AirableReply airableShowAllItem = new AirableReply(id1, mContext.getString(R.string.airable_music_service_footer_child_show_all));
                    airableShowAllItem.setUrl(airableReply.getUrl());
                    mEntriesList.add(airableShowAllItem);
                    CustomAppLog.Log("i", TAG, "show all button Added");
                }
            }
            CustomAppLog.Log("i", TAG, "After updating Entries size " + mEntriesList.size());
            // If only the header is left, a no-item-found row is appended. A list that is still
            // empty, as for an artist without images, gets none.
            if (mEntriesList.size() == 1) {
                ArrayList<String> id2 = new ArrayList<>();
                id2.add("no.item.found");
                id2.add("no.item.found");
                id2.add("no.item.found");
                AirableReply airableNoItemFound = new AirableReply(id2, mContext.getString(R.string.airable_no_item_album));
                mEntriesList.add(airableNoItemFound);
            }
            // Full refresh, because rows may have been removed and inserted at several places.
            notifyDataSetChanged();
        }
    }
    public void updateAbumItem(AirableReply airableReply) {
        // Null content or entries leaves the list untouched and asks the fragment to show its
        // empty state and hide the list.
        if(airableReply.getContent() == null || airableReply.getContent().getEntries() == null) {
            mAirableFragment.showNoItemFound(true);
            mAirableFragment.showAlbumRecyclerView(false);
        }
        else {
            CustomAppLog.Log("i", TAG, "update Album Item");
            // The new reply's entries replace the list, and this page's own reply is put back at 0
            // as the header.
            mEntriesList.clear();
            mEntriesList = airableReply.getContent().getEntries();
            mEntriesList.add(0, mAirableReply);
            notifyDataSetChanged();
        }
    }
    public Boolean getShowAllClicked() {
        return isShowAllClicked;
    }
    /**
     * Returns the reply this page was built for, which the play handlers pass to
     * playAirableStream.
     */
    public AirableReply getAirableReply() {
        return mAirableReply;
    }
    public onViewPagerEllipsizeListener getViewPagerEllipsizeListener() {
        return mViewPagerEllipsizeListener;
    }
    public void setViewPagerEllipsizeListener(onViewPagerEllipsizeListener viewPagerEllipsizeListener) {
        mViewPagerEllipsizeListener = viewPagerEllipsizeListener;
    }

}
