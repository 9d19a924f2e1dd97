/*
 * An array adapter that lists playlists in popups, each row showing the playlist name and a cover
 * icon loaded with Picasso. Rows are recycled through a holder kept in the view's tag. The icon
 * source is chosen from the playlist's cover URL.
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
import com.jalravan.playlists.SkideevPlaylist;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PopUpPlaylistListViewAdapter extends ArrayAdapter<SkideevPlaylist> {

    public static final String Tag = "PopUp ListView Adapter";
    Context mContext;
    /**
     * The same list is handed to the superclass, so the reported count matches the rows that
     * getView reads.
     */
    ArrayList<SkideevPlaylist> mPlaylists;

    public PopUpPlaylistListViewAdapter(Context context, ArrayList<SkideevPlaylist> aPlaylists) {
        super(context, R.layout.skideev_single_row, R.id.skideev_single_row_titles, aPlaylists);
        mContext = context;
        mPlaylists = aPlaylists;
    }

    @Override
    public SkideevPlaylist getItem(int position)
    {
        return super.getItem(position);
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        MyViewHolder holder;


        // Inflates and tags a new row only when none is offered for reuse; otherwise it reuses the
        // stored holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.skideev_single_row, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.mTitleTextView.setText(mPlaylists.get(position).getmPlaylistName());
        // This first load uses the URL as given, with the default placeholder. The load chosen
        // below targets the same ImageView, and Picasso keeps only the latest request for a
        // target.
        Picasso.with(mContext).load(mPlaylists.get(position).getmCoverURL()).placeholder(R.drawable.skideev_playlist_default_icon).into(holder.mIcon);

        String aIconUrl = mPlaylists.get(position).getmCoverURL();

        // A null URL gets the default drawable. Two fixed resource URIs are compared as exact
        // strings and mapped to the default and favourites drawables. Any other URL is loaded
        // directly, with the default placeholder.
        if (mPlaylists.get(position).getmCoverURL() == null) {
            Picasso.with(mContext).load(R.drawable.skideev_playlist_default_icon).into(holder.mIcon);
        }
        else if (aIconUrl.equals("android.resource://com.jalravan.allplay.application/2131165728")) {
            Picasso.with(mContext).load(R.drawable.skideev_playlist_default_icon).placeholder(R.drawable.skideev_playlist_default_icon).into(holder.mIcon );

        }
        else if (aIconUrl.equals("android.resource://com.jalravan.allplay.application/2131165731")){
            Picasso.with(mContext).load(R.drawable.skideev_playlist_radio_favoris_icon).placeholder(R.drawable.skideev_playlist_radio_favoris_icon).into(holder.mIcon);
        }
        else {
            Picasso.with(mContext).load(aIconUrl).placeholder(R.drawable.skideev_playlist_default_icon).into(holder.mIcon );
        }

        return convertView;
    }

    /**
     * Holds the title and icon views found once per inflated row.
     */
    class MyViewHolder {
        TextView mTitleTextView;
        ImageView mIcon;

        MyViewHolder(View aRow) {
            mTitleTextView = (TextView) aRow.findViewById(R.id.skideev_single_row_titles);
            mIcon = (ImageView) aRow.findViewById(R.id.skideev_single_row_imageView);
        }


    }


}
