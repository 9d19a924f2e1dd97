/*
 * Fills a track popup list with one row per caller-supplied string, choosing each row's icon by
 * matching the row's text against a string array resource. The constructor loads that text array
 * and turns the icon typed array into plain resource ids, so text index i pairs with icon index i.
 * getView reuses recycled rows through a holder kept in the view's tag.
 */
package com.jalravan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;

import java.util.List;

public class LocalMusicPopUpListViewAdapter extends ArrayAdapter<String>{

	public final static String Tag = "PopUp ListView Adapter";

	Activity mActivity;
	private final String[] mTrackPopUpTexts;

	private final int[] mTrackPopUpIcons;

	List<String> mItemTitle;

	public LocalMusicPopUpListViewAdapter(Activity context, List<String> mItemText) {
		super(context, R.layout.skideev_single_row, R.id.skideev_single_row_titles, mItemText);
		mActivity = context;
		Resources resources = context.getResources();
		mTrackPopUpTexts = resources.getStringArray(R.array.track_popup_text);

		this.mItemTitle = mItemText;

		// The typed array is read once into an int array and recycled straight after, as a
		// TypedArray must be returned after use; getResourceId gives 0 for an entry that is not a
		// resource.
		TypedArray icons = resources.obtainTypedArray(R.array.track_popup_icons);
		final int size = icons.length();
		mTrackPopUpIcons = new int[size];
		for (int i = 0; i < size; i++) {
			mTrackPopUpIcons[i] = icons.getResourceId(i, 0);
		}
		icons.recycle();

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

			convertView.setTag(holder);

		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		holder.mTitleTextView.setText(mItemTitle.get(position));
		// The icon follows the text, not the position: a title equal to the third string of
		// track_popup_text gets the third icon in whatever row it sits. A title matching none of
		// the five strings leaves the image view as it was.
		if (mItemTitle.get(position).equals(mTrackPopUpTexts[0]))
			holder.mIcon.setImageResource(mTrackPopUpIcons[0]);
		else if (mItemTitle.get(position).equals(mTrackPopUpTexts[1]))
			holder.mIcon.setImageResource(mTrackPopUpIcons[1]);

		else if (mItemTitle.get(position).equals(mTrackPopUpTexts[2]))
			holder.mIcon.setImageResource(mTrackPopUpIcons[2]);

		else if (mItemTitle.get(position).equals(mTrackPopUpTexts[3]))
			holder.mIcon.setImageResource(mTrackPopUpIcons[3]);

		else if (mItemTitle.get(position).equals(mTrackPopUpTexts[4]))
			holder.mIcon.setImageResource(mTrackPopUpIcons[4]);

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

			mTitleTextView = (TextView) v.findViewById(R.id.skideev_single_row_titles);
			mIcon = (ImageView) v.findViewById(R.id.skideev_single_row_imageView);
		}
	}
}
