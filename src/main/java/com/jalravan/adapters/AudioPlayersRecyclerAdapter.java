/*
 * Shows each zone in the given list as one row of the shared item layout. The zone's display name
 * is the row's only text, next to a fixed audio-player icon. onCreateViewHolder inflates a row and
 * MyViewHolder looks up its views once, then onBindViewHolder fills them for a position. A tap on
 * a row goes from the holder to the OnItemClickListener set by setOnItemClickListener. The adapter
 * keeps the list passed to the constructor, and getItemCount and binding both read from it.
 */
package com.jalravan.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;
import com.jalravan.loader.AlbumCoverAsyncTaskFromUrl;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.List;

/**
 * Adapter class for listing the audio player zones
 */
public class AudioPlayersRecyclerAdapter extends RecyclerView.Adapter<AudioPlayersRecyclerAdapter.MyViewHolder> {
	
	public static final String TAG = AudioPlayersRecyclerAdapter.class.getSimpleName();
	private Context mContext;
	private LayoutInflater inflater;
	private List<Zone> mData;
    private OnItemClickListener mClickListener;
    public int focusedItem;
    AlbumCoverAsyncTaskFromUrl mAsyncTask;
    
	/**
	 * Callback for row taps; position is the holder's adapter position, which is also the index
	 * into the zone list since there is no header row.
	 */
	public interface OnItemClickListener {
        public void OnItemClick(View view, int position);
    }
    
	public AudioPlayersRecyclerAdapter(Context context, List<Zone> data){
		inflater = LayoutInflater.from(context);
        this.mData = data;
        this.mContext  = context;
    }
	
	public List<Zone> getmData(){
        return mData;
    }
    
    // inflates the cell layout from xml when needed
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.skideev_item_recycler_view_layout, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }
    
    // binds the data to the textView in each cell
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
    	// The layout is shared with the music lists, so the subtitle, album, duration and
    	// navigation views are hidden here and only the title and icon remain.
    	Zone name = mData.get(position);
        holder.mTitle.setVisibility(View.VISIBLE);
        holder.mTitle.setText(name.getDisplayName());
        holder.mNavigationIcon.setVisibility(View.GONE);
        holder.mIcon.setImageResource(R.drawable.ic_link_audio_player);
        holder.mSubTitle.setVisibility(View.GONE);
        holder.mAlbum.setVisibility(View.GONE);
        holder.mDuration.setVisibility(View.GONE);
	}
    
	// total number of cells
	@Override
	public int getItemCount() {
		return mData.size();
	}
	
	// Holder
	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		ImageView mIcon;
        TextView mTitle;
        TextView mSubTitle;
        TextView mAlbum;
        TextView mDuration;
        ImageView mNavigationIcon;
        
		public MyViewHolder(View itemView) {
			super(itemView);
			mIcon = (ImageView) itemView.findViewById(R.id.RecyclerIconImageView);
			mTitle = (TextView) itemView.findViewById(R.id.RecyclerTitleTextView);
			mSubTitle = (TextView) itemView.findViewById(R.id.RecyclerSongTitle);
			mAlbum = (TextView) itemView.findViewById(R.id.RecyclerArtist);
			mDuration = (TextView) itemView.findViewById(R.id.Recyclerduration);
			mNavigationIcon = (ImageView) itemView.findViewById(R.id.RecyclerNavigationimageView);
			
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The logged value is the layout position, while the listener receives the adapter
			// position; the two can differ while an adapter change is still waiting for layout.
			CustomAppLog.Log("i", TAG, "Position"+getLayoutPosition());
			// With no listener registered, a tap is only logged.
			if (mClickListener != null) 
				mClickListener.OnItemClick(v, getAdapterPosition());
		}
		
	}// end of Holder
	
	/**
	 * Register click listener to item
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.mClickListener = onItemClickListener;
	}
}
