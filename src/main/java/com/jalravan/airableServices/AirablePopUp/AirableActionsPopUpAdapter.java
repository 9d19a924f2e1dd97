package com.jalravan.airableServices.AirablePopUp;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.airableServices.airableModels.AirableAction;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

import java.util.List;

/**
 *
 * This Class is the {@link AirableActionsPopUpAdapter} Class that is used as the custom adapter
 * for the List View of the the Action Pop Up Alert Dialog , that could show the user different icons
 * with the text representing the needed actions according to the player status.
 *
 *
 */
public class AirableActionsPopUpAdapter extends ArrayAdapter<AirableAction> {
    public final static String TAG = "AirableActionsPopUpAdapter";
    private Context mContext;

    /**
     * This is the same list instance handed to ArrayAdapter, so getCount and getView read
     * identical data.
     */
    private List<AirableAction> mActionsList;
    private int[] mTrackPopUpIcons;
    private String[] mTrackPopUpTexts;

    /**
     * This Class will hold the views references of the List View items.
     */
    public class MyViewHolder{
        ImageView theRadioActionImageView;
        TextView theRadioActionTextView;

        public MyViewHolder(View v){
            theRadioActionTextView = (TextView) v.findViewById(R.id.skideev_airable_alert_dialog_item_text_view);
            theRadioActionImageView = (ImageView) v.findViewById(R.id.skideev_airable_alert_dialog_item_image_view);
        }
    }

    /**
     * Getter for the {@link #mActionsList}
     * @return
     */
    public List<AirableAction> getActionsList() {
        return mActionsList;
    }

    /**
     * Getter for the {@link #mTrackPopUpTexts}
     * @return
     */
    public String[] getTrackPopUpTexts() {
        return mTrackPopUpTexts;
    }

    /**
     * This is the Constructor of the {@link AirableActionsPopUpAdapter} Class which is used as the
     * adapter for the custom list view inside the Alert Dialog, this adapter gets the list of actions
     * and each item is shown through an {@link android.widget.ImageView}
     * and {@link android.widget.TextView}.
     *
     * @param context
     * @param theActionsList
     */
    public AirableActionsPopUpAdapter(Context context, List<AirableAction> theActionsList) {
        super(context, R.layout.skideev_airable_alert_dialog_item, theActionsList);
        mActionsList = theActionsList;
        mContext = context;
        Resources theResources = mContext.getResources();
        // This is the same string array AirableActionsPopUp uses to build the local rows, so
        // titles compare equal.
        mTrackPopUpTexts = theResources.getStringArray(R.array.track_popup_text);
        // Resource ids are copied out before recycle(), because the TypedArray must not be used
        // afterwards. An entry with no resource yields 0.
        TypedArray arr = theResources.obtainTypedArray(R.array.track_popup_icons);
        mTrackPopUpIcons = new int[arr.length()];
        for (int i = 0; i < mTrackPopUpIcons.length; i++) {
            mTrackPopUpIcons[i] = arr.getResourceId(i, 0);
        }
        arr.recycle(); // Important!
        CustomAppLog.Log("i",TAG, "Action List size :" + mActionsList.size());
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MyViewHolder theHolder;
        // Inflates a row only when no recycled view is offered, and keeps its holder in the tag
        // for reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.skideev_airable_alert_dialog_item, parent, false);
            theHolder = new MyViewHolder(convertView);
            convertView.setTag(theHolder);
        } else {
            theHolder = (MyViewHolder)   convertView.getTag();
        }
        theHolder.theRadioActionTextView.setText(mActionsList.get(position).getTitle());
        theHolder.theRadioActionImageView.setImageDrawable(null);
        if (mActionsList.get(position).getTitle().equals(mTrackPopUpTexts[0])){
            theHolder.theRadioActionImageView.setImageResource(mTrackPopUpIcons[0]);
        }else if(mActionsList.get(position).getTitle().equals(mTrackPopUpTexts[1])){
            theHolder.theRadioActionImageView.setImageResource(mTrackPopUpIcons[1]);
        }else if(mActionsList.get(position).getTitle().equals(mTrackPopUpTexts[2])){
            theHolder.theRadioActionImageView.setImageResource(mTrackPopUpIcons[2]);
        }

        // A non-null id must have at least three elements. These checks run after the title checks
        // and override their icon. Icons 3 and 5 require track_popup_icons to have at least six
        // entries.
        if (mActionsList.get(position).getId() != null) {
            if (mActionsList.get(position).getId().get(2).equals("favorite.insert")){
                theHolder.theRadioActionImageView.setImageResource(R.drawable.skideev_airable_add_favorite_popup_icon);
            }else if(mActionsList.get(position).getId().get(2).equals("favorite.remove")){
                theHolder.theRadioActionImageView.setImageResource(R.drawable.skideev_airable_remove_favorite_popup_icon);
            }else if(mActionsList.get(position).getId().get(2).equals("playlist.remove") || mActionsList.get(position).getId().get(2).equals("playlist.delete")){
                theHolder.theRadioActionImageView.setImageResource(mTrackPopUpIcons[5]);
            }else if(mActionsList.get(position).getId().get(2).equals("playlist.insert")){
                theHolder.theRadioActionImageView.setImageResource(mTrackPopUpIcons[3]);
            }
        }
        return convertView;
    }

    @Override
    public AirableAction getItem(int position) {
        return super.getItem(position);
    }

}
