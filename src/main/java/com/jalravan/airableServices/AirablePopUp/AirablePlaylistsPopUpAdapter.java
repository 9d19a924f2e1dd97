package com.jalravan.airableServices.AirablePopUp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

import java.util.ArrayList;

/**
 *
 * This Class is the {@link AirablePlaylistsPopUpAdapter} Class that is used as the custom adapter
 * for the List View of the the Playlists Pop Up Alert Dialog , that could show the user the playlists
 * that the user can point to insert a new item into.
 *
 *
 */
public class AirablePlaylistsPopUpAdapter extends ArrayAdapter<String> {
    public final static String TAG = "AirablePlaylistsPopUpAdapter";
    private Context mContext;

    /**
     * This initial list is replaced in the constructor by the caller's list.
     */
    private ArrayList<String> mPlaylistsList = new ArrayList<String>();

    /**
     * This is the Constructor of the {@link AirablePlaylistsPopUpAdapter} Class which is used as the
     * adapter for the custom list view inside the Alert Dialog, this adapter gets the list of playlist
     * names and each item is shown through a {@link android.widget.TextView}.
     *
     * @param context
     * @param thePlaylistsList
     */
    public AirablePlaylistsPopUpAdapter(Context context, ArrayList<String> thePlaylistsList) {
        // The same list goes to ArrayAdapter and mPlaylistsList, so counts and rows stay
        // consistent.
        super(context, R.layout.skideev_airable_alert_dialog_stream_item, thePlaylistsList);
        mPlaylistsList = thePlaylistsList;
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MyViewHolder theHolder;
        // Inflates a row only when no recycled view is offered, and keeps its holder in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.skideev_airable_alert_dialog_stream_item, parent, false);
            theHolder = new MyViewHolder(convertView);
            convertView.setTag(theHolder);
            CustomAppLog.Log("i",TAG,"Creating a new row");
        } else {
            theHolder = (MyViewHolder)   convertView.getTag();
            CustomAppLog.Log("i", TAG, "Recycling the row");
        }
        theHolder.theChoiceTextView.setText(mPlaylistsList.get(position));

        return convertView;
    }

    @Override
    public String getItem(int position) {
        return super.getItem(position);
    }

    /**
     * This Class will hold the views references of the List View items.
     */
    public class MyViewHolder{
        TextView theChoiceTextView;

        public MyViewHolder(View v){
            theChoiceTextView = (TextView) v.findViewById(R.id.skideev_airable_alert_dialog_stream_item_text_view);

        }
    }

}
