/*
 * Shows a popup list of AirableAction entries, each row with the action's title and an icon chosen
 * from the action. getView reuses recycled rows through a view holder kept in the row tag. It sets
 * the title, resets the icon to the layout's own drawable, then replaces it when the action's id
 * contains a known substring or, for actions without an id, when the title equals one of several
 * localized strings.
 */
package com.jalravan.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.airableServices.airableModels.AirableAction;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

import java.util.ArrayList;

public class DisplayAirableActionPopUpListViewAdapter extends ArrayAdapter<AirableAction> {
    public static final String TAG = "DisplayAirableActionPopUpListViewAdapter";

    /**
     * Caches the row's views plus the icon the layout inflated with, so a recycled row can be
     * reset to it before the new action is matched.
     */
    class MyViewHolder {
        TextView mTitleTextView;
        ImageView mIcon;
        Drawable mLayoutIcon;
        MyViewHolder(View v) {
            mTitleTextView = (TextView) v.findViewById(R.id.skideev_popoup_single_row_titles);
            mIcon = (ImageView) v.findViewById(R.id.single_row_popup_icon);
            mLayoutIcon = mIcon.getDrawable();
        }
    }

    Context mContext;
    boolean isRadio;
    /**
     * Read and written only through its getter and setter; getView does not use it.
     */
    AirableReply mAirableReply;

    public AirableReply getAirableReply() {
        return mAirableReply;
    }

    public void setAirableReply(AirableReply mAirableReply) {
        this.mAirableReply = mAirableReply;
    }

    private ArrayList<AirableAction> mItemActionList;
    int[] mPopUpIconList = {R.drawable.skideev_delete_track_icon, R.drawable.skideev_radio_favoris_playlist,
            R.drawable.add_to_playlist_popup, R.drawable.skideev_more_info_icon};

    int[] mRadioPopUpIconList = {R.drawable.skideev_delete_track_icon, R.drawable.skideev_radio_favoris_playlist,
            R.drawable.add_to_playlist_popup};

    public ArrayList<AirableAction> getmItemActionList() {
        return mItemActionList;
    }

    public DisplayAirableActionPopUpListViewAdapter(Context c, ArrayList<AirableAction> actionList) {
        // The layout passed to super serves only ArrayAdapter's own getView, which this class
        // overrides to inflate the popup row layout.
        super(c, R.layout.skideev_single_row, R.id.skideev_single_row_titles, actionList);
        mContext = c;
        // getView indexes this list directly, so it must stay the same list given to super for
        // positions to line up.
        mItemActionList = actionList;

    }

    @Override
    public AirableAction getItem(int position) {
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

        } else {
            holder = (MyViewHolder) row.getTag();
        }

        holder.mTitleTextView.setText(mItemActionList.get(position).getTitle());
        CustomAppLog.Log("i", TAG, "Action ID at Position: " + position + "---->  " + mItemActionList.get(position).getId());

        // Actions with an id get their icon from a substring of that id. Actions without one are
        // matched by title against localized strings, so those titles must equal the resources
        // exactly. When nothing matches, the icon is left as the layout set it.
        holder.mIcon.setImageDrawable(holder.mLayoutIcon);
        if (mItemActionList.get(position).getId() != null) {

            // Checks run in order and the first substring found wins; ids containing none of them
            // keep the layout icon.
            if (mItemActionList.get(position).getId().contains("favorite.insert")) {
                holder.mIcon.setImageResource(R.drawable.skideev_airable_add_favorite_popup_icon);
            } else if (mItemActionList.get(position).getId().contains("favorite.remove")) {
                holder.mIcon.setImageResource(R.drawable.skideev_airable_remove_favorite_popup_icon);
            } else if (mItemActionList.get(position).getId().contains("playlist.insert")) {
                holder.mIcon.setImageResource(R.drawable.add_to_playlist_popup);
            }

        } else {
            // Actions without an id need a non-null title here. This check stands apart from the
            // chain below, so a later match would replace its icon.
            if (mItemActionList.get(position).getTitle().equals(mContext.getResources().getString(R.string.airable_track_informations))) {
                holder.mIcon.setImageResource(R.drawable.skideev_track_info_icon);
            }

            if (mItemActionList.get(position).getTitle().equals(mContext.getResources().getString(R.string.airable_episode_informations))) {
                holder.mIcon.setImageResource(R.drawable.skideev_more_info_icon);

            } else if (mItemActionList.get(position).getTitle().equals(mContext.getResources().getString(R.string.airable_album_informations))) {
                holder.mIcon.setImageResource(R.drawable.skideev_album_info_icon);

            } else if (mItemActionList.get(position).getTitle().equals(mContext.getResources().getString(R.string.remove_from_song_queue))) {
                holder.mIcon.setImageResource(R.drawable.skideev_delete_track_icon);
            }
        }

        return row;
    }
}
