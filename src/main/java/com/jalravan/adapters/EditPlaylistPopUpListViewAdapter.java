/*
 * Fills a popup list with one row per caller-supplied string, each row showing that string beside
 * an icon. getView inflates the single-row layout only when no recycled view is offered, caches
 * its text and image views in a holder, then binds the title and picks the icon by row position.
 */
package com.jalravan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;

import java.util.ArrayList;

public class EditPlaylistPopUpListViewAdapter extends ArrayAdapter<String>{

	public final static String Tag = "PopUp ListView Adapter";

	Activity mActivity;

	/**
	 * Icons are matched to rows by index: position 0 shows the first drawable and position 1 the
	 * second.
	 */
	int[] mIconsList = { R.drawable.skideev_rename_playlist_pop_up_icon,
			R.drawable.skideev_delete_playlist_icon };

	ArrayList<String> mItemTitle;

	public EditPlaylistPopUpListViewAdapter(Activity context, ArrayList<String> mItemText) {
		super(context, R.layout.skideev_single_row, R.id.skideev_single_row_titles, mItemText);
		mActivity = context;

		// The same list object handed to super is kept here, so getView reads titles from the list
		// the base adapter counts.
		this.mItemTitle = mItemText;

	}

	@Override
	public String getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.skideev_single_row, parent, false);

			holder = new MyViewHolder(convertView);

			// Storing the holder as the tag lets a recycled convertView skip the findViewById
			// lookups in the else branch.
			convertView.setTag(holder);

		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		holder.mTitleTextView.setText(mItemTitle.get(position));
		if (position == 0)
			holder.mIcon.setImageResource(mIconsList[0]);
		else if (position == 1)
			holder.mIcon.setImageResource(mIconsList[1]);

		return convertView;
	}

	class MyViewHolder {
		TextView mTitleTextView;
		ImageView mIcon;

		MyViewHolder(View v) {

			mTitleTextView = (TextView) v.findViewById(R.id.skideev_single_row_titles);
			mIcon = (ImageView) v.findViewById(R.id.skideev_single_row_imageView);
		}
	}

}
