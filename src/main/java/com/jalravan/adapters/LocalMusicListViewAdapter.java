package com.jalravan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

/**
 * @category CustomAdapter
 * 
 *           Customized ListView Adapter.
 * 
 */

public class LocalMusicListViewAdapter extends ArrayAdapter<String>{

	public final static String Tag = "MusicOnPhoneAdapter";
	String[] mTitle;
	int[] mIcone;
	Context mContext;

	/**
	 * mTitle and mIcone are parallel arrays. The base adapter counts rows from mTitle, and getView
	 * indexes both arrays by position, so mIcone needs at least as many entries.
	 */
	public LocalMusicListViewAdapter(Context context, String[] mTitle, int[] mIcone) {
		super(context, R.layout.skideev_single_row, R.id.skideev_single_row_titles, mTitle);
		mContext = context;
		this.mIcone = mIcone;
		this.mTitle = mTitle;
	}

	/**
	 * @description Override getItem method.
	 * @param i
	 *            position value
	 * @return Item of the selected position.
	 */
	@Override
	public String getItem(int i) {
		return super.getItem(i);
	}

	/**
	 * @description Override getView method.
	 * @param position
	 *            listview position
	 * @param convertView
	 *            View object
	 * @param parent
	 *            Parent View
	 * @return this listview adapter view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.skideev_single_row, parent, false);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
			// This is logged only when a row is inflated, not when one is recycled.
			CustomAppLog.Log("i", Tag, "Creating a new row");
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// Icon and title are set on every call, so a recycled row never keeps another row's
		// content.
		holder.mImage.setImageResource(mIcone[position]);
		holder.mTitleTextView.setText(mTitle[position]);
		return convertView;
	}

	/**
	 * @category Customized ViewHolder
	 * @description Holding UI Reference to these ImageView and TextView for fast access.
	 */
	class MyViewHolder {
		ImageView mImage;
		TextView mTitleTextView;

		MyViewHolder(View v) {
			mImage = (ImageView) v.findViewById(R.id.skideev_single_row_imageView);
			mTitleTextView = (TextView) v.findViewById(R.id.skideev_single_row_titles);
		}
	}
}
