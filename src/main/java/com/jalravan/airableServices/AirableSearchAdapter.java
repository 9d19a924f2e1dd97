/*
 * Shows Airable search results in a RecyclerView, picking one of three row layouts per entry and
 * loading each entry's smallest image with a placeholder set chosen by entry kind. Results arrive
 * page by page: updateEntries appends a new reply's entries only when its id matches the requested
 * page id and its page identifier has not been merged before. A null entry at the end of the list
 * stands for the loading row, so callers pair addNullEntry before a page request with
 * updateEntries, which removes it. Row clicks either start a request for the entry's URL or, for
 * tracks without streams, open an error popup.
 */
package com.jalravan.airableServices;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public class AirableSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "AirableSearchAdapter";

    /**
     * Used for inflation and for casts to Activity and SkideevActivity in click handlers, so it
     * must be a SkideevActivity for clicks to work.
     */
    private Context mContext;
    /**
     * May be the very list object held by the first reply's content, so later appends and clear()
     * change that reply's list too; a null element marks the loading row.
     */
    private List<AirableReply> mEntriesList;
    /**
     * Replaced by each accepted page in updateEntries, so it holds the most recently merged reply.
     */
    private AirableReply mAirableReply;
    /**
     * Page identifiers already merged, used by isPageInResult to drop a page that arrives twice.
     */
    private List<String> mPagesUrlList;
    /**
     * An empty string accepts any page in isPageEligibleForResult; otherwise a reply id must
     * contain it.
     */
    private String mRequestedPageID;
    private AirableFragment mAirableFargment;

    private final LayoutInflater mInflater;
    private final ImageLoader mImageLoader;
    private final DisplayImageOptions mAlbumOptions;
    private final DisplayImageOptions mArtistOptions;
    private final DisplayImageOptions mPlaylistOptions;
    private final DisplayImageOptions mRadioOptions;
    private final DisplayImageOptions mPodcastOptions;

    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder; they only need to be
     * distinct.
     */
    private final int VIEW_TYPE_LOADING = 0;
    private final int VIEW_TYPE_ALBUM_ITEM = 1;
    private final int VIEW_TYPE_ARTIST_ITEM = 2;


    /**
     * Holds the views of a track or album row, including the overlay shown on tracks that cannot
     * be played.
     */
    private class MyAlbumItemViewHolder extends RecyclerView.ViewHolder {
        TextView mSearchItemAlbumTitle;
        TextView mSearchItemAlbumArtist;
        TextView mSearchItemTrackDuration;
        ImageView mSearchItemAlbumImage;
        ImageView mSearchItemAlbumNavigationIcon;
        View mSearchItemAlbumForeground;

        private MyAlbumItemViewHolder(View inflate) {
            super(inflate);
            this.mSearchItemAlbumTitle = (TextView) inflate.findViewById(R.id.airable_search_item_album_title);
            this.mSearchItemAlbumArtist = (TextView) inflate.findViewById(R.id.airable_search_item_album_artist);
            this.mSearchItemTrackDuration = (TextView) inflate.findViewById(R.id.airable_search_item_track_duration);
            this.mSearchItemAlbumImage = (ImageView) inflate.findViewById(R.id.airable_search_item_album_image);
            this.mSearchItemAlbumNavigationIcon = (ImageView) inflate.findViewById(R.id.airable_search_item_album_navigation_icon);
            this.mSearchItemAlbumForeground = inflate.findViewById(R.id.airable_search_item_foreground);
        }
    }

    /**
     * Holds the views of every row that is neither a track nor an album, such as artist, playlist,
     * radio or podcast.
     */
    private class MyArtistItemViewHolder extends RecyclerView.ViewHolder {
        TextView mSearchItemArtistTitle;
        ImageView mSearchItemArtistImage;
        ImageView mSearchItemArtistNavigationIcon;

        private MyArtistItemViewHolder(View inflate) {
            super(inflate);
            this.mSearchItemArtistTitle = (TextView) inflate.findViewById(R.id.airable_search_item_artist_title);
            this.mSearchItemArtistImage = (ImageView) inflate.findViewById(R.id.airable_search_item_artist_image);
            this.mSearchItemArtistNavigationIcon = (ImageView) inflate.findViewById(R.id.airable_search_item_artist_navigation_icon);
        }
    }

    /**
     * Row shown for the null entry at the end of the list while the next page loads.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar mProgressBar;

        private LoadingViewHolder(View inflate) {
            super(inflate);
            this.mProgressBar = (ProgressBar) inflate.findViewById(R.id.airable_search_loading_item);
        }
    }

    public AirableSearchAdapter(Context context, AirableReply liveResult, AirableFragment airableFragment) {
        this.mContext = context;
        this.mAirableReply = liveResult;
        this.mAirableFargment = airableFragment;
        this.mPagesUrlList = new ArrayList<String>();
        this.mRequestedPageID = "";

        // The reply's entry list is used only when the chain down to it is non-null and non-empty;
        // otherwise a new empty list is used, so mEntriesList is never null after construction.
        if (mAirableReply != null && mAirableReply.getContent() != null && mAirableReply.getContent().getEntries() != null && mAirableReply.getContent().getEntries().size() != 0) {
            this.mEntriesList = mAirableReply.getContent().getEntries();
        } else {
            mEntriesList = new ArrayList<>();
        }
        mInflater = LayoutInflater.from(mContext);
        this.mImageLoader = ImageLoader.getInstance();

        // All five option sets differ only in the drawable used while loading, for an empty URI
        // and on failure; each caches in memory and on disk and decodes to RGB_565.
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
        mRadioOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.airable_radio)
                .showImageForEmptyUri(R.drawable.airable_radio)
                .showImageOnFail(R.drawable.airable_radio)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mPodcastOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.airable_feed)
                .showImageForEmptyUri(R.drawable.airable_feed)
                .showImageOnFail(R.drawable.airable_feed)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public AirableReply getAirableReply() {
        return mAirableReply;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder added by addNullEntry.
        if (mEntriesList.get(position) == null)
            return VIEW_TYPE_LOADING;
        // The second element of an entry's id is its kind; "track" and "album" share the album
        // layout, and any other kind uses the artist layout.
        if (mEntriesList.get(position).getId().get(1).equals("track") || mEntriesList.get(position).getId().get(1).equals("album"))
            return VIEW_TYPE_ALBUM_ITEM;
        else
            return VIEW_TYPE_ARTIST_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        if (viewType == VIEW_TYPE_ALBUM_ITEM) {
            return new MyAlbumItemViewHolder(mInflater.inflate(R.layout.skideev_airable_search_album_item, group, false));
        }
        if (viewType == VIEW_TYPE_ARTIST_ITEM) {
            return new MyArtistItemViewHolder(mInflater.inflate(R.layout.skideev_airable_search_artist_item, group, false));
        }
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadingViewHolder(mInflater.inflate(R.layout.skideev_airable_search_loading_item, group, false));
        }
        // Reached only for a viewType other than the three constants, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyAlbumItemViewHolder) {
            MyAlbumItemViewHolder itemHolder = (MyAlbumItemViewHolder) holder;
            // The title is read through getAdapterPosition while the other fields use the bound
            // position; both give the same entry during a normal bind.
            itemHolder.mSearchItemAlbumTitle.setText(mEntriesList.get(itemHolder.getAdapterPosition()).getTitle());
            String theLowestSizeImageURL = AirableUtils.getTheLowestSizeImageURL(mEntriesList.get(position).getImages());
            this.mImageLoader.displayImage(theLowestSizeImageURL, itemHolder.mSearchItemAlbumImage, this.mAlbumOptions);
            // The artist text is set only when present, so a recycled row keeps the previous row's
            // artist text when this entry has none.
            if (mEntriesList.get(position).getArtist() != null && mEntriesList.get(position).getArtist().getTitle() != null) {
                itemHolder.mSearchItemAlbumArtist.setText(mEntriesList.get(position).getArtist().getTitle());
            }
            // A track shows its duration and hides the navigation arrow; an album does the
            // reverse. Any other kind leaves both as the recycled row had them.
            if (mEntriesList.get(position).getId().get(1).equals("track")) {
                itemHolder.mSearchItemTrackDuration.setText(AirableUtils.convertDurationToHHMMSS(mEntriesList.get(position).getDuration()));
                itemHolder.mSearchItemTrackDuration.setVisibility(View.VISIBLE);
                itemHolder.mSearchItemAlbumNavigationIcon.setVisibility(View.GONE);
            } else if (mEntriesList.get(position).getId().get(1).equals("album")) {
                itemHolder.mSearchItemTrackDuration.setVisibility(View.GONE);
                itemHolder.mSearchItemAlbumNavigationIcon.setVisibility(View.VISIBLE);
            }

            // A track with a null or empty stream list cannot be played, so the overlay is shown
            // and the click opens an error popup instead of a request.
            if(mEntriesList.get(position).isTrack() && (mEntriesList.get(position).getStreams() == null || mEntriesList.get(position).getStreams().size() == 0)){
                itemHolder.mSearchItemAlbumForeground.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The synthetic reply gets a three-part id of "failure" values and the
                        // localized message, the form AirableMessagePopUp takes.
                        ArrayList<String> errorCode = new ArrayList<>();
                        errorCode.add("failure");
                        errorCode.add("failure");
                        errorCode.add("failure");
                        AirableReply airableReply = new AirableReply(errorCode,mAirableFargment.mResources.getString(R.string.airable_impossible_to_play_item));
                        CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                        mAirableFargment.getSearchView().clearFocus();
                        new AirableMessagePopUp(mAirableFargment, (Activity) mContext, airableReply);
                    }
                });
            }else{
                itemHolder.mSearchItemAlbumForeground.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                        // The entry is looked up again at click time through getAdapterPosition,
                        // since rows can shift after the bind as pages and the loading row come
                        // and go.
                        AirableRequestManager.dynamicRequest(((SkideevActivity) mContext).mCurrentContentFragmentTag, mEntriesList.get(holder.getAdapterPosition()).getUrl(), true, null);
                    }
                });
            }
        } else if (holder instanceof MyArtistItemViewHolder) {
            MyArtistItemViewHolder itemHolder = (MyArtistItemViewHolder) holder;
            itemHolder.mSearchItemArtistTitle.setText(mEntriesList.get(position).getTitle());
            String theLowestSizeImageURL = AirableUtils.getTheLowestSizeImageURL(mEntriesList.get(position).getImages());
            // The placeholder image follows the entry kind: playlist, radio, feed or episode (both
            // podcast), and album placeholders for the rest.
            if(mEntriesList.get(position).isPlaylist()){
                this.mImageLoader.displayImage(theLowestSizeImageURL, itemHolder.mSearchItemArtistImage, this.mPlaylistOptions);
            } else if(mEntriesList.get(position).isRadio()){
                this.mImageLoader.displayImage(theLowestSizeImageURL, itemHolder.mSearchItemArtistImage, this.mRadioOptions);
            } else if(mEntriesList.get(position).isFeed() || mEntriesList.get(position).isEpisode()){
                this.mImageLoader.displayImage(theLowestSizeImageURL, itemHolder.mSearchItemArtistImage, this.mPodcastOptions);
            } else{
                this.mImageLoader.displayImage(theLowestSizeImageURL, itemHolder.mSearchItemArtistImage, this.mAlbumOptions);
            }
            // Artists get a second display call on the same view with the artist placeholders,
            // after the kind-based call above.
            if (mEntriesList.get(position).isArtist()) {
                String url = AirableUtils.getTheLowestSizeImageURL(mEntriesList.get(holder.getAdapterPosition()).getImages());
                this.mImageLoader.displayImage(url, itemHolder.mSearchItemArtistImage, this.mArtistOptions);
            }
            // Every row in this layout leads to another listing, so the navigation arrow is always
            // shown.
            itemHolder.mSearchItemArtistNavigationIcon.setVisibility(View.VISIBLE);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                    mAirableFargment.getSearchView().clearFocus();
                    AirableRequestManager.dynamicRequest(((SkideevActivity) mContext).mCurrentContentFragmentTag, mEntriesList.get(holder.getAdapterPosition()).getUrl(), true, null);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            CustomAppLog.Log("i", TAG, "LoadingViewHolder Item");
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.mProgressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return mEntriesList.size();
    }

    /**
     * Drops the loading row first, so it is gone even when the page is rejected. The page
     * identifier is the pagination URL with its replace token swapped for the current page number;
     * for example URL "u?p=X", token "X" and current 3 give "u?p=3".
     */
    public void updateEntries(AirableReply airableReply) {
        removeNullEntry();
        String pageUrlIdentifier = airableReply.getContent().getPagination().getPages().getUrl().replace(airableReply.getContent().getPagination().getPages().getReplace(),""+airableReply.getContent().getPagination().getPages().getCurrent());
        // Both checks must pass: the reply must belong to the requested search, and the same page
        // must not already be in the list, so a repeated response adds no duplicate rows.
        if (isPageEligibleForResult(airableReply.getId()) && !isPageInResult(pageUrlIdentifier)) {
            this.mAirableReply = airableReply;
            mEntriesList.addAll(mAirableReply.getContent().getEntries());
            this.mPagesUrlList.add(pageUrlIdentifier);
            this.notifyDataSetChanged();
            // The search loader is hidden only when a page is accepted.
            this.mAirableFargment.showSearchLoader(false);
        }
    }

    /**
     * Adds the placeholder only when the list has at least two entries and does not already end in
     * null, so at most one loading row exists; with zero or one entry nothing is added.
     */
    public void addNullEntry() {
        CustomAppLog.Log("i", TAG, "Null Entry Added ");
        if (mEntriesList.size() - 1 > 0 && mEntriesList.get(mEntriesList.size() - 1) != null) {
            mEntriesList.add(null);
            this.notifyDataSetChanged();
        }
    }

    public void removeNullEntry() {
        CustomAppLog.Log("i", TAG, "Null Entry Removed " + mEntriesList.size());
        // The same two-entry minimum applies here, so a null that is the only entry is not removed
        // by this method.
        if (mEntriesList.size() - 1 > 0 && mEntriesList.get(mEntriesList.size() - 1) == null) {
            mEntriesList.remove(mEntriesList.size() - 1);
            this.notifyDataSetChanged();
        }
    }

    public void clearEntries() {
        // Clearing before replacing also empties the first reply's entry list when it is the same
        // object; mPagesUrlList is not touched here.
        mEntriesList.clear();
        mEntriesList = new ArrayList<>();
        this.notifyDataSetChanged();
    }

    /**
     * Compares against every stored identifier with equals, logging each one, and returns true if
     * any matches; an empty page list gives false.
     */
    public Boolean isPageInResult(String pageUrlIdentifier){
        Boolean inTheList = Boolean.valueOf(false);
        for(int index=0; index < mPagesUrlList.size(); index++){
            CustomAppLog.Log("i", TAG, "the Page"+index + " :" +mPagesUrlList.get(index));
            if(mPagesUrlList.get(index).equals(pageUrlIdentifier)){
                inTheList = Boolean.valueOf(true);
            }
        }
        CustomAppLog.Log("i", TAG, "the Page :"+pageUrlIdentifier + " is In result "+inTheList );
        return inTheList;
    }

    /**
     * The third element of the reply id must contain both "search" and the requested page id; an
     * empty requested id accepts everything without reading the id. A non-empty requested id needs
     * an id list of at least three elements, or get(2) throws.
     */
    public Boolean isPageEligibleForResult(List<String> id){
        Boolean eligible = Boolean.valueOf(false);
        CustomAppLog.Log("i", TAG, "the Requested Page ID :"+mRequestedPageID);
        if(mRequestedPageID.isEmpty() || (id.get(2).contains("search") && id.get(2).contains(mRequestedPageID))){
            eligible = Boolean.valueOf(true);
        }

        CustomAppLog.Log("i", TAG, "the Page with Id :"+id+" is is Eligible For Result : " +eligible);
        return eligible;
    }

    public List<String> getPagesUrlList() {
        return mPagesUrlList;
    }

    /**
     * Replaces the list object that isPageInResult and updateEntries read and append to.
     */
    public void setPagesUrlList(List<String> mPagesUrlList) {
        this.mPagesUrlList = mPagesUrlList;
    }

    public String getRequestedPageID() {
        return mRequestedPageID;
    }

    public void setRequestedPageID(String mRequestedPageID) {
        // Stores the argument without its last character, for example "abc1" becomes "abc"; an
        // empty argument makes substring throw StringIndexOutOfBoundsException.
        this.mRequestedPageID = mRequestedPageID.substring(0, mRequestedPageID.length() - 1);
    }

    /**
     * Exposes the shared image loader instance used for every row.
     */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
