/*
 * Lists local-music content items below a single header row, using one item layout for both kinds
 * of row. getItemViewType marks position 0 as the header and every later position as an item, and
 * getItemCount adds one for that header. onBindViewHolder shifts item positions back by one to
 * index the data list. The query criteria string passed in picks the category icon and whether the
 * header shows a song count or a plain play-all label. Category rows show a title and navigation
 * arrow, track rows show title, artist/album line, duration and a Glide-loaded thumbnail, and taps
 * on either kind reach the registered OnItemClickListener.
 */
package com.jalravan.adapters;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.loader.AlbumCoverAsyncTaskFromUrl;
import com.jalravan.localmusic.contentprovider.Category;
import com.jalravan.localmusic.contentprovider.ContentListItem;
import com.jalravan.localmusic.contentprovider.TrackMediaItem;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.util.ConvertDuration;

import java.util.List;

public class DataRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static final String TAG = "local_music_adapter";
	public static final String TAG1 = "local_music_adapter_get_target";
	private LayoutInflater inflater;
	private List<ContentListItem> mData;
	private Activity mActivity;
	private PlayBackManager mPlayerManager;
	/**
	 * Turns each track's millisecond duration into the text shown in the duration view.
	 */
	ConvertDuration mConvertDuration = new ConvertDuration();
	/**
	 * Matched by substring only: any criteria containing "media" or "Songs" gets the counted
	 * header, and "artists"/"Artists", "albums"/"Albums" or "genres"/"Genres" select the category
	 * icon.
	 */
	private String mQueryCriteria;
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;
	private OnItemClickListener mClickListener;
	public int focusedItem;
	AlbumCoverAsyncTaskFromUrl mAsyncTask;

	/**
	 * The position passed is the adapter position, which counts the header, so a data item at
	 * index i reports i + 1 and the header reports 0.
	 */
	public interface OnItemClickListener {
		public void OnItemClick(View view, int position);
	}

	public DataRecyclerAdapter(Activity activity, List<ContentListItem> data,
			String queryCriteria) {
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
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder viewHolder;
		mPlayerManager = CustomAllPlayApplication.getPlayerManager();

		// Both types inflate the same layout; they differ only in which holder class wraps it, and
		// onBindViewHolder dispatches on that class.
		if (viewType == TYPE_ITEM) {
			View mItemView = inflater.inflate(
					R.layout.skideev_item_recycler_view_layout, parent, false);
			viewHolder = new ItemViewHolder(mItemView);
		} else if (viewType == TYPE_HEADER) {
			View mHeaderView = inflater.inflate(
					R.layout.skideev_item_recycler_view_layout, parent, false);
			viewHolder = new HeaderViewHolder(mHeaderView);
		} else {
			// Reached only if getItemViewType returns something other than TYPE_HEADER or
			// TYPE_ITEM.
			throw new RuntimeException(
					"there is no type that matches the type viewType + make sure your using types correctly");
		}
		return viewHolder;
	}

	// binds the data to the textView in each cell
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof HeaderViewHolder) {
			HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

			// The header reuses the item layout, so every item-only view is hidden and only the
			// dedicated header title and a tinted play-all icon stay visible.
			headerHolder.mTitle.setVisibility(View.GONE);
			headerHolder.mHeaderTitle.setVisibility(View.VISIBLE);
			headerHolder.mIcon.setColorFilter(mActivity.getResources()
					.getColor(R.color.local_musics_icons_color_tint),
					PorterDuff.Mode.MULTIPLY);
			headerHolder.mIcon.setImageResource(R.drawable.play_all_songs);
			headerHolder.mSubTitle.setVisibility(View.GONE);
			headerHolder.mAlbum.setVisibility(View.GONE);
			headerHolder.mDuration.setVisibility(View.GONE);

			// Navigation icon
			headerHolder.mNavigationIcon.setVisibility(View.GONE);

			String headerTitle;
			// For song lists the label carries the list size, e.g. 12 tracks gives the
			// play_all_songs string followed by " (12)", and an empty song list hides the whole
			// header row; any other criteria gets the plain play_all label whatever the size.
			if (mQueryCriteria.contains("media")
					|| mQueryCriteria.contains("Songs")) {
				if (mData.size() > 0) {
					headerHolder.itemView.setVisibility(View.VISIBLE);
					headerTitle = mActivity.getResources().getString(
							R.string.play_all_songs)
							+ " (" + mData.size() + ")";
					headerHolder.mHeaderTitle.setText(headerTitle);
				} else if (mData.size() == 0) {
					headerHolder.itemView.setVisibility(View.GONE);
				}
			} else {
				headerTitle = mActivity.getResources().getString(
						R.string.play_all);
				headerHolder.mHeaderTitle.setText(headerTitle);
			}

		} else if (holder instanceof ItemViewHolder) {
			ItemViewHolder itemHolder = (ItemViewHolder) holder;

			// Subtract one because position 0 is the header: with 3 items, positions 1 to 3 map to
			// indices 0 to 2.
			ContentListItem item = mData.get(position - 1);

			if (item instanceof Category) {
				Category name = (Category) item;
				itemHolder.mTitle.setVisibility(View.VISIBLE);

				// Category icons get the same multiply tint as the header icon; the first keyword
				// pair that matches decides which drawable is used.
				if (mQueryCriteria.contains("artists")
						|| mQueryCriteria.contains("Artists")) {
					itemHolder.mIcon.setColorFilter(mActivity.getResources()
							.getColor(R.color.local_musics_icons_color_tint),
							PorterDuff.Mode.MULTIPLY);
					itemHolder.mIcon.setImageResource(R.drawable.skideev_artists_icon);
				} else if (mQueryCriteria.contains("albums")
						|| mQueryCriteria.contains("Albums")) {
					itemHolder.mIcon.setColorFilter(mActivity.getResources()
							.getColor(R.color.local_musics_icons_color_tint),
							PorterDuff.Mode.MULTIPLY);
					itemHolder.mIcon.setImageResource(R.drawable.skideev_album_icon);
				} else if (mQueryCriteria.contains("genres")
						|| mQueryCriteria.contains("Genres")) {
					itemHolder.mIcon.setColorFilter(mActivity.getResources()
							.getColor(R.color.local_musics_icons_color_tint),
							PorterDuff.Mode.MULTIPLY);
					itemHolder.mIcon.setImageResource(R.drawable.skideev_genre_icon);
				}

				// Category rows show the title and navigation arrow and hide the track-only views.
				itemHolder.mHeaderTitle.setVisibility(View.GONE);
				itemHolder.mNavigationIcon.setVisibility(View.VISIBLE);
				itemHolder.mTitle.setText(name.getTitle());
				itemHolder.mSubTitle.setVisibility(View.GONE);
				itemHolder.mAlbum.setVisibility(View.GONE);
				itemHolder.mDuration.setVisibility(View.GONE);

			} else if (item instanceof TrackMediaItem) {
				TrackMediaItem name = (TrackMediaItem) item;
				String name1 = name.getTitle();

				itemHolder.mTitle.setVisibility(View.GONE);
				itemHolder.mNavigationIcon.setVisibility(View.GONE);
				itemHolder.mSubTitle.setText(name.getTitle());
				StringBuilder sb = new StringBuilder();
				String album = name.getAlbum();
				String artist = name.getArtist();
				String alternateText = name.getSubTitle();
				String thumbnailUrl = name.getThumbnailIdOrUrl();

				// The secondary line reads "artist - album" when both exist, just the artist or
				// just the album when only one exists, and the item's subtitle when both are
				// missing. It is hidden when all three are missing.
				if (artist != null) {
					sb.append(artist);
				}

				if (album != null) {
					if (artist != null) {
						sb.append(" - ");
					}
					sb.append(album);
					itemHolder.mAlbum.setVisibility(View.VISIBLE);
				} else if (album == null) {
					if (artist == null) {
						if (alternateText != null) {
							sb.append(alternateText);
							itemHolder.mAlbum.setVisibility(View.VISIBLE);
						} else {
							itemHolder.mAlbum.setVisibility(View.GONE);
						}
					} else {
						itemHolder.mAlbum.setVisibility(View.VISIBLE);
					}
				}

				// When the line is hidden the builder is empty, so the text is still cleared for a
				// recycled row.
				itemHolder.mAlbum.setText(sb.toString());
				itemHolder.mDuration.setText(mConvertDuration
						.formatTimeFromMilliseconds(name.getDuration()));

				// The value may be an id or a URL; it is handed to Glide as a string either way.
				loadImage(thumbnailUrl, itemHolder.mIcon);
			}

		}
	}

	// set the album cover image to the holder
	private void loadImage(String url, ImageView albumCoverImageView) {
		// Glide is bound to the application context rather than the activity, and the default mini
		// cover is shown both while loading and when the load fails.
		Glide.with(CustomAllPlayApplication.getControllerSDKDemoApplicationContext()).load(url)
		.placeholder(R.drawable.no_album_cover_default_mini)
		.error(R.drawable.no_album_cover_default_mini).into(albumCoverImageView);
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
		// Increase the item count by one for the header view
		return mData.size() + 1;
	}

	// Return the view type of the item at position for the purposes
	// of view recycling.
	@Override
	public int getItemViewType(int position) {
		// The type decides which holder class onCreateViewHolder builds, and RecyclerView recycles
		// header and item holders separately.
		if (isPositionHeader(position)) {
			return TYPE_HEADER;
		}
		return TYPE_ITEM;
	}

	/**
	 * Position 0 is the header whatever the data size, even for an empty list, where getItemCount
	 * returns 1.
	 */
	private boolean isPositionHeader(int position) {
		return position == 0;
	}

	// Holder
	class HeaderViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		ImageView mIcon;
		TextView mTitle;
		TextView mSubTitle;
		TextView mAlbum;
		TextView mDuration;
		ImageView mNavigationIcon;
		TextView mHeaderTitle;

		/**
		 * Looks up every view of the shared layout, including the header title, and makes the
		 * whole row clickable.
		 */
		public HeaderViewHolder(View itemView) {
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
			// The header tap reports adapter position 0, so a listener can tell a play-all tap
			// from an item tap.
			if (mClickListener != null)
				mClickListener.OnItemClick(v, getAdapterPosition());
		}

	}// end of Holder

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

		/**
		 * Same view lookups as the header holder, so both kinds of row can toggle the same set of
		 * views.
		 */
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
			// Item taps report positions offset by one from the data list because of the header.
			if (mClickListener != null) {
				mClickListener.OnItemClick(v, getAdapterPosition());
			}
		}

	}// end of Holder

}
