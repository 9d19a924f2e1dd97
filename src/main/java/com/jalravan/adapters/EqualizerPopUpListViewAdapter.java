package com.jalravan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;
import com.qualcomm.qce.allplay.controllersdk.Player;

import java.util.List;

/**
 * @category CustomAdapter
 * 
 * Customized ListView Adapter.
 */

public class EqualizerPopUpListViewAdapter extends ArrayAdapter<Player> {

	public static final String TAG = "EqualizerPopUpListViewAdapter";
	Context mContext;
	List<Player> mPlayerList;

	/**
	 * The same list reference is kept here and in the base class, so the row count and getView
	 * read the same players.
	 */
	public EqualizerPopUpListViewAdapter(Context context, List<Player> mPlayerList) {
		super(context, R.layout.skideev_single_row, R.id.skideev_single_row_titles, mPlayerList);
		this.mContext = context;
		this.mPlayerList = mPlayerList;

	}

	/**
	 * @description Override getItem method.
	 * @param i position value
	 * @return Item of the selected position.
	 */
	@Override
	public Player getItem(int i) {
		return super.getItem(i);
	}

	/**
	 * @description Override getView method.
	 * @param position listview position
	 * @param convertView View object
	 * @param parent Parent View
	 * @return this listview adapter view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Rows inflate skideev_popup_single_row, not the layout given to super. The holder
			// reads that popup row's own view ids.
			convertView = inflater.inflate(R.layout.skideev_popup_single_row, parent, false);

			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
			// The icon is made visible only once, at inflation. Nothing in this adapter hides it
			// later, so recycled rows stay visible.
			holder.mIcon.setVisibility(View.VISIBLE);

		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		holder.mTitleTextView.setText(mPlayerList.get(position).getDisplayName());
		// Every row shows the same speaker icon. Only the title, the player's display name,
		// changes per row.
		holder.mIcon.setImageResource(R.drawable.icon_speaker);

		return convertView;
	}

	/**
	 * @category Customized ViewHolder
	 * @description Holding UI Reference to these ImageView and TextView for fast access.
	 */
	class MyViewHolder {
		TextView mTitleTextView;
		ImageView mIcon;

		MyViewHolder(View v) {

			mTitleTextView = (TextView) v.findViewById(R.id.skideev_popoup_single_row_titles);
			mIcon = (ImageView) v.findViewById(R.id.single_row_popup_icon);
		}
	}
}
