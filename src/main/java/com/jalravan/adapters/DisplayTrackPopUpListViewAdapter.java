/*
 * Shows a popup list of plain string titles, each with an icon picked by row position from one of
 * two fixed icon arrays. The isRadio flag given at construction chooses the array, and rows are
 * recycled through a view holder stored in the row tag.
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

public class DisplayTrackPopUpListViewAdapter extends ArrayAdapter<String> {

    class MyViewHolder {
        TextView mTitleTextView;
        ImageView mIcon;
        MyViewHolder(View v) {
            mTitleTextView = (TextView) v.findViewById(R.id.skideev_popoup_single_row_titles);
            mIcon = (ImageView) v.findViewById(R.id.single_row_popup_icon);
        }
    }

    Context mContext;
    boolean isRadio;
    public static final String Tag = "PopUp ListView Adapter";
    ArrayList<String> mItemTitle;
    /**
     * Icons for the non-radio menu, indexed by position. With three entries, the adapter supports
     * at most three titles before indexing throws.
     */
    int[] mPopUpIconList = {R.drawable.skideev_delete_track_icon, R.drawable.skideev_track_create_playlist_popup,
            R.drawable.add_to_playlist_popup};

    /**
     * Radio variant, which differs only in its second icon.
     */
    int[] mRadioPopUpIconList = {R.drawable.skideev_delete_track_icon, R.drawable.skideev_radio_favoris_playlist,
            R.drawable.add_to_playlist_popup};


    public DisplayTrackPopUpListViewAdapter(Context c, ArrayList<String> mItemTitle,
            boolean isRadio) {
        // The layout passed to super serves only ArrayAdapter's own getView, which is overridden
        // below with the popup row layout.
        super(c, R.layout.skideev_single_row, R.id.skideev_single_row_titles, mItemTitle);
        mContext = c;
        this.isRadio = isRadio;
        this.mItemTitle = mItemTitle;

    }

    @Override
    public String getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        MyViewHolder holder = null;

        if (row == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.skideev_popup_single_row, parent, false);
            holder = new MyViewHolder(row);
            row.setTag(holder);
            // The icon is made visible once at creation; later binds change only its drawable.
            holder.mIcon.setVisibility(View.VISIBLE);

        }

        else {
            holder = (MyViewHolder) row.getTag();
        }

        holder.mTitleTextView.setText(mItemTitle.get(position));

        // Example: position 1 shows the skideev_track_create_playlist_popup icon when not radio
        // and the skideev_radio_favoris_playlist icon for radio.
        if (!isRadio) {
            holder.mIcon.setImageResource(mPopUpIconList[position]);

        }  else {
            holder.mIcon.setImageResource(mRadioPopUpIconList[position]);
        }
        return row;
    }

}
