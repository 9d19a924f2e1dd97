package com.jalravan.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.IconButtonModel;

import java.util.ArrayList;

/**
 * @category Customized RecyclerViewAdapter Class This Class is customized RecyclerView Adapter
 *           class.
 */

public class LocalMusicRecyclerAdapter extends RecyclerView.Adapter<LocalMusicRecyclerAdapter.MyViewHolder>{

	private LayoutInflater inflater;
	private ArrayList<IconButtonModel> mData;

	/**
	 * Logger TAG to display logs in LogCat.
	 */
	public final static String TAG = LocalMusicRecyclerAdapter.class.getSimpleName();

	private Context mContext;

	public int focusedItem;


	public interface OnItemClickListener {
		void OnItemClick(View v, int position);
	}

	/**
	 * This listener is optional. Clicks are forwarded only once one has been set.
	 */
	private OnItemClickListener mClickListener;

	/**
	 * The caller's list is kept, not copied, so later edits to it appear after the matching notify
	 * call.
	 */
	public LocalMusicRecyclerAdapter(Context context, ArrayList<IconButtonModel> mData) {
		// Initialization of Variables.
		inflater = LayoutInflater.from(context);
		this.mData = mData;

		this.mContext = context;
	}


	/**
	 * This method is creating the layout and initialize the ViewHolderClass which will
	 * cache all the views to UI for fast access.
	 * 
	 * @param parent ViewGroup Object
	 * @param viewType
	 * @return MyViewHolder
	 */
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.skideev_item_recycler_view_layout, parent, false);
		MyViewHolder viewHolder = new MyViewHolder(view);

		// Visibility is set once per holder, since every row shows only the icon and title.
		// Binding never changes it.
		viewHolder.mTitle.setVisibility(View.VISIBLE);
		viewHolder.mAlbum.setVisibility(View.GONE);
		viewHolder.mDuration.setVisibility(View.GONE);
		viewHolder.mSubTitle.setVisibility(View.GONE);


		return viewHolder;
	}

	/**
	 * This method is setting the titles and icons.
	 * 
	 * @param holder ViewHolderClass Reference
	 * @param position ListView position
	 */
	@Override
	public void onBindViewHolder(LocalMusicRecyclerAdapter.MyViewHolder holder, int position) {

		IconButtonModel model = mData.get(position);
		holder.mTitle.setText(model.getmTitle());

		// getmIcone must return a drawable resource id. It is tinted right after this line.
		holder.mIcon.setImageResource(model.getmIcone());

		// tint the icon with the color from the resources
		holder.mIcon.setColorFilter(
				mContext.getResources().getColor(R.color.local_musics_icons_color_tint), PorterDuff.Mode.MULTIPLY);


	}

	/**
	 * This method sets the OnItemClickListener
	 */
	public void setOnItemClickListener(OnItemClickListener clickListener) {
		this.mClickListener = clickListener;
	}


	/**
	 * Returns the number of items.
	 */
	@Override
	public int getItemCount() {
		return mData.size();
	}

	/**
	 * @category Customized ViewHolderClass.
	 * @description ViewHolder is for caching the xml View object into the code related UI view
	 *              which are need to load on screen instead of inflating the layout every time
	 *              which caused heavy on memory load.
	 *              <p>
	 *              Here we have caching the view's ImageView and TextView Objects
	 */
	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		ImageView mIcon; // Thumbnail image view.
		TextView mTitle, mSubTitle; // Title of the favorites.
		TextView mAlbum; // Album of the Track.
		TextView mDuration; // Duration of the Track.

		public MyViewHolder(View view) {

			super(view);
			mIcon = (ImageView) view.findViewById(R.id.RecyclerIconImageView);
			mTitle = (TextView) view.findViewById(R.id.RecyclerTitleTextView);
			mSubTitle = (TextView) view.findViewById(R.id.RecyclerSongTitle);

			mAlbum = (TextView) view.findViewById(R.id.RecyclerArtist);
			mDuration = (TextView) view.findViewById(R.id.Recyclerduration);
			// The whole row view is clickable, and its clicks go to onClick below.
			view.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			// The log shows getLayoutPosition, but the listener gets getAdapterPosition. The two
			// differ only while adapter changes are waiting for layout. getAdapterPosition can
			// then be RecyclerView.NO_POSITION (-1).
			CustomAppLog.Log("i", TAG, "Position" + getLayoutPosition());
			if (mClickListener != null) {
				mClickListener.OnItemClick(v, getAdapterPosition());
			}

		}

	}
}
