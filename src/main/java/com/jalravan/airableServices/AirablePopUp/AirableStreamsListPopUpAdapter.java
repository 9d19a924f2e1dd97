/*
 * Adapts a list of AirableStream objects into ListView rows, one text row per stream showing that
 * stream's title. A row is inflated only when the list offers none to reuse. Each new row gets a
 * holder that caches its text view and is stored as the row's tag, so a reused row skips the view
 * lookup. Titles are read from the adapter's own reference to the list, which is the same list
 * given to the ArrayAdapter base.
 */
package com.jalravan.airableServices.AirablePopUp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalravan.airableServices.airableModels.AirableStream;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

import java.util.List;

public class AirableStreamsListPopUpAdapter extends ArrayAdapter<AirableStream> {

    public static final String TAG = AirableStreamsListPopUpAdapter.class.getSimpleName();
    /**
     * Same list handed to the base class; getView indexes into it by position, so it must not
     * shrink behind the adapter's back.
     */
    private List<AirableStream> mStreamsList;
    private Context mContext;

    public AirableStreamsListPopUpAdapter(Context context, List<AirableStream> streamsList) {
        super(context, R.layout.skideev_airable_alert_dialog_stream_item, streamsList);
        mStreamsList = streamsList;
        mContext = context;
    }

    /**
     * Caches the row's text view so reused rows need no findViewById.
     */
    public class MyViewHolder {
        TextView theChoiceTextView;

        public MyViewHolder(View view) {
            theChoiceTextView = (TextView) view.findViewById(R.id.skideev_airable_alert_dialog_stream_item_text_view);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View myRow = convertView;
        AirableStreamsListPopUpAdapter.MyViewHolder theChoiceHolder;
        // A null convertView means the ListView has no row to reuse, so one must be inflated.
        if (myRow == null) {
            //Getting the Inflation service and inflating the row
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false applies the parent's layout params
            // without adding the row; the ListView adds it itself.
            myRow = inflater.inflate(R.layout.skideev_airable_alert_dialog_stream_item, parent, false);
            theChoiceHolder = new AirableStreamsListPopUpAdapter.MyViewHolder(myRow);
            // The tag is what lets the else branch get the holder back when this row is reused.
            myRow.setTag(theChoiceHolder);
            CustomAppLog.Log("i", TAG, "Creating a new row");
        } else {
            // Reused rows carry the holder that was set on them when they were inflated above.
            theChoiceHolder = (AirableStreamsListPopUpAdapter.MyViewHolder) myRow.getTag();
            CustomAppLog.Log("i", TAG, "Recycling the row");
        }

        //setting the values of the views inside the row.
        theChoiceHolder.theChoiceTextView.setText(mStreamsList.get(position).getTitle());
        return myRow;
    }

    /**
     * Delegates unchanged to ArrayAdapter, which returns the list element at that position.
     */
    @Override
    public AirableStream getItem(int position) {
        return super.getItem(position);
    }
}
