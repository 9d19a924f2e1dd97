/*
 * Shows the playback queue of MediaItems in a RecyclerView and keeps one row highlighted for D-pad
 * navigation. Attaching the adapter installs a key listener that moves focusedItem up or down
 * through tryMoveSelection. Each new holder re-reads the start value of focusedItem from the
 * playback fragment's cover pager or from the current player. Binding fills a row in channel mode
 * or compact mode, tints rows the playback fragment lists as failed, and loads covers. Covers come
 * from a bitmap cache shared with PlaybackFragment, or from Picasso only while the queue is not
 * scrolling. The activity passed in must be a SkideevActivity, because binding and cover loading
 * cast it.
 */
package com.jalravan.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.fullplayer.PlaybackFragment;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.util.ConvertDuration;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class SongQueueRecyclerAdapter extends RecyclerView.Adapter<SongQueueRecyclerAdapter.SongQueueViewHolder> {


    public static final String TAG  = "SongQueueRecyclerAdapter";
    public static final String TAG3 = "SongQueue_ImageLoader";
    public static final String TAG4 = "SongQueue_ImageLoader_scrolling";

    /**
     * Holds the caller's list itself; both the constructor and setmData store the reference they
     * are given. setmData does not notify the adapter, so the caller must call a notify method for
     * the rows to change.
     */
    private ArrayList<MediaItem> mData = new ArrayList<>();
    ConvertDuration mConvertDuration = new ConvertDuration();

    /**
     * Adapter position of the highlighted row. onBindViewHolder compares it with each position to
     * set the selected state.
     */
    public int focusedItem;
    private LayoutInflater inflater;

    PlayBackManagerPlayer mCurrentSelectedPlayer;

    private PlayBackManager mPlaybackManager;
    private Activity mActivity;



    public SongQueueRecyclerAdapter(
            Activity context, ArrayList<MediaItem> data){
        inflater = LayoutInflater.from(context);
        this.mData = data;
        mActivity = context;
    }

    public void setmData(ArrayList<MediaItem> mDataParam){
        mData = mDataParam;
    }
    public ArrayList<MediaItem>getmData(){
        return  mData;
    }


    // Inject the highlighting listener in onAttachedToRecyclerView
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Handle key up and key down and attempt to move selection
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                // Return false if scrolled to the bounds and allow focus to move off the list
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

    // Tries to move selection in the RecyclerView
    public boolean tryMoveSelection (RecyclerView.LayoutManager lm, int direction) {
        // Tries to move selection, returns false if we are at the bounds of the list
        int tryFocusItem = focusedItem + direction;

        // Return false if scrolled to the bounds and allow focus to move off the list
        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            notifyItemChanged(focusedItem);
            focusedItem = tryFocusItem;
            notifyItemChanged(focusedItem);
            lm.scrollToPosition(focusedItem);
            return true;
        }

        return false;
    }


    @Override
    public SongQueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.songqueue_item_recycler_view_layout, parent, false);
        SongQueueViewHolder holder = new SongQueueViewHolder(view);


        // The player manager and the current player are cached in fields each time a holder is
        // created.
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
        mCurrentSelectedPlayer = mPlaybackManager.getCurrentSelectedPlayer(); //Get the current player
        PlaybackFragment fragment = ((SkideevActivity) mActivity).getmPlaybackFragment();
        // focusedItem is reset here each time a holder is inflated. The cover pager's current page
        // wins when the playback fragment and its pager exist; otherwise the player's playing
        // index is used. If neither is available, the old value stays.
        if ((fragment!=null)&&(fragment.mAlbumCoverPager != null) ){
            focusedItem= fragment.mAlbumCoverPager.getCurrentItem();

        }
        else if (mCurrentSelectedPlayer != null) {

            focusedItem = mCurrentSelectedPlayer.getIndexPlaying();
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(final SongQueueViewHolder holder, final int position) {

        MediaItem mmMediaItem = mData.get(position);
        // Clearing the tag detaches any Picasso target left from an earlier binding. That target's
        // getTag()==this check then fails, so it cannot paint a stale cover on the reused view.
        holder.mIcon.setTag(null);
        // A null entry in the list is shown as a placeholder row with "..." and the small default
        // cover.
        if (null == mmMediaItem) {
            holder.mTitle.setVisibility(View.GONE);
            holder.mDuration.setVisibility(View.GONE);
            holder.mAlbum.setVisibility(View.GONE);
            holder.mIcon.setVisibility(View.VISIBLE);
            holder.mCenteredTitle.setVisibility(View.VISIBLE);
            holder.mCenteredTitle.setText("...");
            holder.mIcon.setImageResource(R.drawable.no_album_songqueue_mini);
        } else {


            holder.mIcon.setVisibility(View.VISIBLE);
            String title = mmMediaItem.getTitle();
            String album = mmMediaItem.getAlbum();
            String artist = mmMediaItem.getArtist();
            String channel = mmMediaItem.getChannel();
            String url = mmMediaItem.getThumbnailUrl();

            /* Works in 2 modes: centered title view or compact view */
            if (channel.length()>0){

                holder.mCenteredTitle.setVisibility(View.VISIBLE);
                holder.mTitle.setVisibility(View.GONE);
                holder.mDuration.setVisibility(View.GONE);
                holder.mAlbum.setVisibility(View.GONE);
                holder.mCenteredTitle.setText(channel);
            }

            else {

                holder.mCenteredTitle.setVisibility(View.GONE);
                holder.mTitle.setVisibility(View.VISIBLE);
                holder.mDuration.setVisibility(View.VISIBLE);
                holder.mAlbum.setVisibility(View.VISIBLE);

                holder.mDuration.setText(mConvertDuration.formatTimeFromMilliseconds(mmMediaItem.getDuration()));

                // Examples of the subtitle: artist "A" with album "B" gives "A - B"; artist ""
                // with album "B" gives "B"; both empty gives an empty subtitle.
                StringBuilder subTitle = new StringBuilder();
                if (artist.length() > 0) {
                    holder.mAlbum.setVisibility(View.VISIBLE);
                    subTitle.append(artist);
                    if (album.length() > 0) {
                        subTitle.append(" - ");
                        subTitle.append(album);
                    }
                } else if (artist.length() == 0) {
                    if (album.length() > 0) {
                        holder.mAlbum.setVisibility(View.VISIBLE);
                        subTitle.append(album);
                    }
                }
                holder.mTitle.setText(title);
                holder.mAlbum.setText(subTitle.toString());
            }

            // Positions in the playback fragment's error list get the unavailable icon at 80x80
            // and grey-red text. The fragment is not null-checked here.
            if ( ((SkideevActivity) mActivity).getmPlaybackFragment().getmPlayBackErrorSongListIndex().contains(position)){

                Picasso.with(mActivity)
                        .load(R.drawable.unavailable_stream_icon)
                        .placeholder(R.drawable.unavailable_stream_icon)
                        .resize(80, 80)
                        .into(holder.mIcon);
                holder.mAlbum.setTextColor(mActivity.getResources().getColor(R.color.soft_red_grey));
                holder.mTitle.setTextColor(mActivity.getResources().getColor(R.color.soft_red_grey));
                holder.mDuration.setTextColor(mActivity.getResources().getColor(R.color.soft_red_grey));
                holder.mCenteredTitle.setTextColor(mActivity.getResources().getColor(R.color.soft_red_grey));
            }
            else {


                 /*Cached retrieve of Images*/
                LoadImageCover(url, holder.mIcon, title, position);

                // Text colours are reset to white because a recycled holder may still carry the
                // error tint.
                holder.mAlbum.setTextColor(mActivity.getResources().getColor(R.color.white));
                holder.mTitle.setTextColor(mActivity.getResources().getColor(R.color.white));
                holder.mDuration.setTextColor(mActivity.getResources().getColor(R.color.white));
                holder.mCenteredTitle.setTextColor(mActivity.getResources().getColor(R.color.white));

        }
        }
        // Mark the focused item as the highlighted view
        holder.itemView.setSelected(focusedItem == position);

    }

    /**
     * Fills the cover for one row. Nothing is changed if the playback fragment or its song queue
     * fragment is null. During a scroll, only a cache hit is used and a miss shows the default
     * cover, so no network load starts. When not scrolling, a miss starts a Picasso load, and an
     * empty or null URL shows the default cover.
     */
    private void LoadImageCover(String aCurrentSourceCoverURL, final ImageView aCurrentSourceImageView, final String aSongTitle, final int aPosition) {
        PlaybackFragment fragment = ((SkideevActivity) mActivity).getmPlaybackFragment();
        if ((fragment != null) && (fragment.getmSongQueueFragment() != null) ) {
            if (fragment.getmSongQueueFragment().isScrolling()) {

                if (fragment.mViewPagerImageCache.containsKey(aCurrentSourceCoverURL)) {
                    CustomAppLog.Log("e", TAG4, "Songqueue is scrolling and Image is in Cache position: " + aPosition + " SongTile: " + aSongTitle);
                    aCurrentSourceImageView.setImageBitmap(fragment.mViewPagerImageCache.get(aCurrentSourceCoverURL));
                } else {
                    CustomAppLog.Log("e", TAG4, "Songqueue is scrolling and URL not in Cache so Set Default Cover position: " + aPosition);
                    aCurrentSourceImageView.setImageResource(R.drawable.no_album_songqueue_mini);

                }

            } else { //Songqueue not scrolling, update its cover

                if (fragment.mViewPagerImageCache.containsKey(aCurrentSourceCoverURL)) {
                    CustomAppLog.Log("e", TAG3, "Songqueue LoadImageCover from cache " + aCurrentSourceCoverURL + " Position: " + aPosition + " Title: " + aSongTitle);
                    aCurrentSourceImageView.setImageBitmap(fragment.mViewPagerImageCache.get(aCurrentSourceCoverURL));
                } else {

                    if ((aCurrentSourceCoverURL != null) && (aCurrentSourceCoverURL.length() > 0)) {

                        // Each callback paints the view only while the view's tag is still this
                        // target. After a rebind has cleared or replaced the tag, the result is
                        // cached but not shown.
                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                CustomAppLog.Log("i", TAG3, "Picasso onBitmapLoaded Image not in Cache Position: " + aPosition + " Title: " + aSongTitle);
                                ((SkideevActivity) mActivity).getmPlaybackFragment().putImageInCache(aCurrentSourceCoverURL, bitmap);
                                if (aCurrentSourceImageView.getTag() == this) {
                                    aCurrentSourceImageView.setImageBitmap(bitmap);
                                }

                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                CustomAppLog.Log("i", TAG3, "Picasso onBitmapFailed Position: " + aPosition + " Title: " + aSongTitle);
                                if (aCurrentSourceImageView.getTag() == this) {
                                    aCurrentSourceImageView.setImageResource(R.drawable.no_album_cover_default_mini);
                                }
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                CustomAppLog.Log("e", TAG3, "Picasso Scroll Stops onPrepareLoad Position: " + aPosition + " Title: " + aSongTitle);
                                // The default cover is shown while the download runs, replacing
                                // whatever the recycled view showed before.
                                aCurrentSourceImageView.setImageResource(R.drawable.no_album_cover_default_mini);
                            }
                        };

                        // Picasso keeps only a weak reference to a Target. Setting it as the tag
                        // also keeps it reachable, and the tag is what the callbacks compare
                        // against.
                        aCurrentSourceImageView.setTag(target);
                        // The load uses the application context, not the activity.
                        Picasso.with(CustomAllPlayApplication.getControllerSDKDemoApplicationContext()).load(aCurrentSourceCoverURL).noPlaceholder().into(target);
                    } else {
                        CustomAppLog.Log("e", TAG3, "Image URL EMPTY Position: " + aPosition + " Title: " + aSongTitle);
                        aCurrentSourceImageView.setImageResource(R.drawable.no_album_songqueue_mini);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts null placeholder entries as well; a null mData throws here.
        return mData.size();
    }



    /* ViewHolder for easy elements access.*/
    public class SongQueueViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIcon;
        TextView mTitle;
        TextView mAlbum;
        TextView mDuration;
        TextView mCenteredTitle;
        View mParentView;

        public SongQueueViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.RecyclerSongqueueIconImageView);
            mTitle = (TextView) itemView.findViewById(R.id.RecyclerSongQueueSongTitle);
            mAlbum = (TextView) itemView.findViewById(R.id.RecyclerSongqueueArtist);
            mDuration = (TextView) itemView.findViewById(R.id.RecyclerSongqueueDuration);
            mCenteredTitle = (TextView) itemView.findViewById(R.id.RecyclerSongqueueTitleTextView);
            mParentView = itemView;
        }

    }



    /**
     * Uses the same cache and scrolling rules as LoadImageCover, but without null checks on the
     * fragments. It gives Picasso an anonymous Target that is not stored anywhere. That Target
     * paints the view on load or failure without a tag check, and leaves the current image in
     * place while loading.
     */
    private void LoadImageCoverInitialTest(String aCurrentSourceCoverURL, final ImageView aCurrentSourceImageView, final String aSongTitle, final int aPosition) {

        PlaybackFragment fragment = ((SkideevActivity) mActivity).getmPlaybackFragment();
        if( fragment.getmSongQueueFragment().isScrolling()){

            if (fragment.mViewPagerImageCache.containsKey(aCurrentSourceCoverURL)) {
                CustomAppLog.Log("e", TAG4,"Songqueue is scrolling and Image is in Cache position: "+ aPosition+" SongTile: "+aSongTitle);
                aCurrentSourceImageView.setImageBitmap(fragment.mViewPagerImageCache.get(aCurrentSourceCoverURL));
            } else {
                CustomAppLog.Log("e", TAG4,"Songqueue is scrolling and URL not in Cache so Set Default Cover position: "+aPosition);
                aCurrentSourceImageView.setImageResource(R.drawable.no_album_songqueue_mini);

            }

        }
        else  { //Songqueue not scrolling, update its cover


            if (fragment.mViewPagerImageCache.containsKey(aCurrentSourceCoverURL)) {
                CustomAppLog.Log("e", TAG3,"Songqueue LoadImageCover from cache "+ aCurrentSourceCoverURL+" Position: "+ aPosition + " Title: "+ aSongTitle);
                aCurrentSourceImageView.setImageBitmap(fragment.mViewPagerImageCache.get(aCurrentSourceCoverURL) );
            }
            else {

                if ( (aCurrentSourceCoverURL != null) && (aCurrentSourceCoverURL.length() > 0) ) {

                    Picasso.with(mActivity)
                         .load(aCurrentSourceCoverURL)
                            .into(new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    CustomAppLog.Log("i", TAG3,"Picasso onBitmapLoaded Image not in Cache Position: "+ aPosition + " Title: "+ aSongTitle);

                                    ((SkideevActivity) mActivity).getmPlaybackFragment().putImageInCache(aCurrentSourceCoverURL, bitmap);
                                    aCurrentSourceImageView.setImageBitmap(bitmap);
                                }
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    CustomAppLog.Log("i", TAG3, "Picasso onBitmapFailed Position: " + aPosition + " Title: " + aSongTitle);
                                    aCurrentSourceImageView.setImageResource(R.drawable.no_album_cover_default_mini);
                                }
                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    CustomAppLog.Log("e", TAG3, "Picasso Scroll Stops onPrepareLoad Position: " + aPosition + " Title: " + aSongTitle);
                                    // No default image here while the user is scrolling

                                }
                            });
                }
                else {
                    CustomAppLog.Log("e", TAG3, "Image URL EMPTY Position: " + aPosition + " Title: " + aSongTitle);
                    aCurrentSourceImageView.setImageResource(R.drawable.no_album_songqueue_mini);
                    }
                }
        }

    }


}
