/*
 * Lists local-music content items with no header row, so each adapter position indexes the data
 * list directly. Every holder is an ItemViewHolder built from the shared item layout.
 * onBindViewHolder styles it either as a category row (title, type icon chosen from the query
 * criteria, navigation arrow) or as a track row (title, artist/album line, duration from
 * getTimeConvertion and a Picasso thumbnail). Holders are recycled between both row kinds, so each
 * branch sets the visibility of the views it uses. Taps are forwarded with the adapter position to
 * the registered OnItemClickListener.
 */
package com.jalravan.adapters;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.loader.AlbumCoverAsyncTaskFromUrl;
import com.jalravan.localmusic.contentprovider.Category;
import com.jalravan.localmusic.contentprovider.ContentListItem;
import com.jalravan.localmusic.contentprovider.TrackMediaItem;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.util.CustomAppLog;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Adapter used for supporting the Recyclerview item listing inside the local music activity/fragment.
 */
public class DataRecyclerAdapterWithoutHeader extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	public static final String TAG = DataRecyclerAdapterWithoutHeader.class.getSimpleName();
	private LayoutInflater inflater;
	private List<ContentListItem> mData; 
	private Activity mActivity; 
	private PlayBackManager mPlayerManager;
	private String mQueryCriteria;
	private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
	private OnItemClickListener mClickListener;
	public int focusedItem;
	AlbumCoverAsyncTaskFromUrl mAsyncTask;

	public interface OnItemClickListener {
		public void OnItemClick(View view, int position);
	}

	public DataRecyclerAdapterWithoutHeader(Activity activity,
			List<ContentListItem> data, String queryCriteria) {
		inflater = LayoutInflater.from(activity);
		this.mData = data;
		this.mActivity = activity;
		mQueryCriteria = queryCriteria;

		
	}

	public List<ContentListItem> getmData() {
		return mData;
	}

	// inflates the cell layout from xml when needed
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		
		mPlayerManager = CustomAllPlayApplication.getPlayerManager();
		
		// An ItemViewHolder is built whatever the view type, so position 0 also gets an item
		// holder and binds data index 0.
		View mItemView = inflater.inflate(R.layout.skideev_item_recycler_view_layout, parent, false);
        viewHolder = new ItemViewHolder(mItemView);
		
		return viewHolder;
	}

	// binds the data to the textView in each cell
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		if (holder instanceof ItemViewHolder) {
			ItemViewHolder itemHolder = (ItemViewHolder)holder;
			
			// View Categories 
			ContentListItem item = mData.get(position);
			
			if(item instanceof Category){
			Category category = (Category) item;
			CustomAppLog.Log("i",  TAG,  "The Current Item Title : "+item.getTitle());
			CustomAppLog.Log("i",  TAG,  "The Complete Uri Query Criteria : "+mQueryCriteria);
			itemHolder.mTitle.setVisibility(View.VISIBLE);

			// Cancels any pending thumbnail load on this recycled icon so a late Picasso result
			// cannot replace the category icon set below.
			Picasso.with(mActivity).cancelRequest(itemHolder.mIcon);
			// The first keyword pair that matches, in either capitalisation, picks the category
			// drawable.
			if(mQueryCriteria.contains("artists") || mQueryCriteria.contains("Artists")){
				itemHolder.mIcon.setImageResource(R.drawable.skideev_artists_icon);
			}else if(mQueryCriteria.contains("albums") || mQueryCriteria.contains("Albums")){
				itemHolder.mIcon.setImageResource(R.drawable.skideev_album_icon);
			}else if(mQueryCriteria.contains("genres") || mQueryCriteria.contains("Genres")){
				itemHolder.mIcon.setImageResource(R.drawable.skideev_genre_icon);
			}

			itemHolder.mHeaderTitle.setVisibility(View.GONE);
			itemHolder.mNavigationIcon.setVisibility(View.VISIBLE);
			itemHolder.mTitle.setText(category.getTitle());
			itemHolder.mSubTitle.setVisibility(View.GONE);
			itemHolder.mAlbum.setVisibility(View.GONE);
			itemHolder.mDuration.setVisibility(View.GONE);
			
			}else if (item instanceof TrackMediaItem){
				
				TrackMediaItem name = (TrackMediaItem) item;

				itemHolder.mTitle.setVisibility(View.GONE);
				itemHolder.mNavigationIcon.setVisibility(View.GONE);
				// A holder last used for a category has these views hidden, so they are shown
				// again here.
				itemHolder.mSubTitle.setVisibility(View.VISIBLE);
				itemHolder.mDuration.setVisibility(View.VISIBLE);
				itemHolder.mSubTitle.setText(name.getTitle());
				StringBuilder sb = new StringBuilder();
				String album = name.getAlbum();
				String artist = name.getArtist();
				String alternateText = name.getSubTitle();
				
				
				// Builds "artist - album" when both exist, a single value when only one exists,
				// the item's subtitle when both are missing, and hides the line when all three are
				// missing.
				if(artist != null){
					sb.append(artist);
				}
				
				if(album != null){
					if(artist != null){
						sb.append(" - ");
					}
					sb.append(album);
					itemHolder.mAlbum.setVisibility(View.VISIBLE);
				}else if(album == null){
					if(artist == null){
						if (alternateText != null) {
							sb.append(alternateText);
							itemHolder.mAlbum.setVisibility(View.VISIBLE);
						} else {
							itemHolder.mAlbum.setVisibility(View.GONE);
						}
					}else{
						itemHolder.mAlbum.setVisibility(View.VISIBLE);
					}
				}
				
				itemHolder.mAlbum.setText(sb.toString());
				itemHolder.mDuration.setText(getTimeConvertion(name.getDuration()));
				
				
				// Picasso shows the default mini cover until the thumbnail arrives, and a new load
				// into the same icon replaces any earlier request for it.
				Picasso.with(mActivity)
				.load(name.getThumbnailIdOrUrl())
				.placeholder(R.drawable.no_album_cover_default_mini)
				.into(itemHolder.mIcon);
				CustomAppLog.Log("i", TAG,
						"Media Item Thumbnail URL : "+name.getThumbnailIdOrUrl());
				
			}
			
		}

	}
	
	/**
	 * Reads the "_data" column of the first row returned for a content URI; the cursor is closed
	 * in the finally block even if the column lookup throws.
	 */
	public String getRealPathFromURI(Uri contentUri) {
	    String[] proj = { "_data" };
	    Cursor cursor = mActivity.getContentResolver().query(contentUri, proj, null, null, null);
	    try {
	        int column_index = cursor.getColumnIndexOrThrow("_data");
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
	    } finally {
	        cursor.close();
	    }
	}

	/**
	 * Register click listener to item
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mClickListener = onItemClickListener;
	}
	
	// Get the total count of cells.
	@Override
	public int getItemCount() {
		return mData.size();
	}

	// Return the view type of the item at position for the purposes
    // of view recycling.
	@Override
    public int getItemViewType(int position) {
        // The type returned here only affects RecyclerView's recycling pools, because
        // onCreateViewHolder ignores it.
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }
	
	/**
	 * Splits milliseconds into whole minutes and leftover seconds, zero-padding seconds below 10:
	 * 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "2:05". Minutes are not folded into
	 * hours, so 3725000 ms gives "62:05".
	 */
	public String getTimeConvertion(int duration) {
        String time = "";
        long seconds, minutes;
        
        minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
        String strSec = String.valueOf(seconds);
        if (seconds < 10) {
            strSec = "0" + strSec;
        }
        time = String.valueOf(minutes) + ":" + strSec;
        
        return time;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
	
	// Holder
	class ItemViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		ImageView mIcon;
		TextView mTitle;
		TextView mSubTitle;
		TextView mAlbum;
		TextView mDuration;
		ImageView mNavigationIcon;
		TextView mHeaderTitle;

		public ItemViewHolder(View itemView) {
			super(itemView);

			mIcon = (ImageView) itemView
					.findViewById(R.id.RecyclerIconImageView);
			mTitle = (TextView) itemView
					.findViewById(R.id.RecyclerTitleTextView);
			mSubTitle = (TextView) itemView
					.findViewById(R.id.RecyclerSongTitle);
			mAlbum = (TextView) itemView.findViewById(R.id.RecyclerArtist);
			mDuration = (TextView) itemView.findViewById(R.id.Recyclerduration);
			mNavigationIcon = (ImageView) itemView
					.findViewById(R.id.RecyclerNavigationimageView);
			mHeaderTitle = (TextView) itemView
					.findViewById(R.id.RecyclerHeaderTitleTextView);

			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The adapter position passed on equals the data index here since there is no header.
			if (mClickListener != null) {
				mClickListener.OnItemClick(v, getAdapterPosition());
			}
		}

	}// end of Holder
}
