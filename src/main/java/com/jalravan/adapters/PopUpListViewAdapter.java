/*
 * An array adapter that shows a list of strings, one title per row, for popup list views. getView
 * inflates its own row layout and keeps the title view in a holder stored as the row's tag. It
 * reuses recycled rows, so findViewById runs once per row view.
 */
package com.jalravan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;

import java.util.ArrayList;

public class PopUpListViewAdapter extends ArrayAdapter<String> {

    public static final String Tag = "PopUp ListView Adapter";
    Context mContext;
    /**
     * The same list is handed to the superclass, so the count it reports matches the titles read
     * in getView.
     */
    ArrayList<String> mItemTitle;

    public PopUpListViewAdapter(Context c, ArrayList<String> aTitle) {
        super(c, R.layout.skideev_single_row, R.id.skideev_single_row_titles, aTitle);
        mContext = c;
        mItemTitle = aTitle;
    }

    @Override
    public String getItem(int position)
    {
        return super.getItem(position);
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        MyViewHolder holder;


        // A new row is inflated only when there is nothing to recycle, and its holder is attached
        // as the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.skideev_popup_single_row, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            // A recycled row already carries its holder, so it skips the lookups.
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.mTitleTextView.setText(mItemTitle.get(position));

        return convertView;
    }

    class MyViewHolder {
        TextView mTitleTextView;
        ImageView mImage;

        MyViewHolder(View aRow) {
            mTitleTextView = (TextView) aRow.findViewById(R.id.skideev_popoup_single_row_titles);
        }


    }


}
