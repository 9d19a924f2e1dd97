/*
 * Backs the onboarding device list, whose rows are section headers, unconfigured devices and
 * status rows, each one an onBordingDeviceItem. setData swaps in a new list and refreshes the
 * view. getView picks a layout and view holder from the item's type, and reuses a recycled view
 * only when its holder's type matches. Device rows show a radio button that is checked only at
 * mSelectedPlayer. Section rows are disabled so they cannot be clicked.
 */
package com.jalravan.onBoarding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalravan.allplay.application.R;

import java.util.List;

/**
 * Adapter for the list of devices found in the search
 */
public class onBoardingPlayerAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private List<onBordingDeviceItem> mData = null;
    /**
     * A position in the whole list, section rows included, not an index counted among devices
     * only.
     */
    private int mSelectedPlayer = 0;
    private Activity mActivity;


    public onBoardingPlayerAdapter(Activity activity) {
        mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reports an empty list until setData has supplied a list.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mData == null) {
            return null;
        }
        return mData.get(position);
    }

    /**
     * Sets the data for the adapter and calls notifyDataSetChanged
     * @param data
     */
    public void setData(List<onBordingDeviceItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        onBordingDeviceItem item = mData.get(position);

        Holder holder;
        // A recycled view carries its holder as its tag. If that holder was built for another item
        // type, the view's layout is wrong for this row, so a new view is inflated.
        if (convertView == null || ((Holder)convertView.getTag()).getType() != item.getType()) {
            if (item.getType() == onBordingDeviceItem.ItemType.SECTION) {
                convertView = mInflater.inflate(R.layout.onboarding_item_section, parent, false);
                holder = new SectionHolder(convertView, item.getType());
            } else if (item.getType() == onBordingDeviceItem.ItemType.UNCONFIGURED) {
                convertView = mInflater.inflate(R.layout.onboarding_item_device, parent, false);
                holder = new DeviceHolder(convertView, item.getType());
            } else {
                // Any type other than SECTION and UNCONFIGURED, that is CONFIGURED or SEARCHING,
                // gets the searching layout with its progress bar.
                convertView = mInflater.inflate(R.layout.onboarding_item_searching, parent, false);
                holder = new SearchHolder(convertView, item.getType());
            }
        } else {
            holder = (Holder)convertView.getTag();
        }

        holder.setText(item.getTitle());
        // Only device rows have a radio button, and it is set on every bind so that a reused row
        // drops a stale check.
        if (holder instanceof DeviceHolder) {

            if (position == mSelectedPlayer){
                ((DeviceHolder)holder).checkRadioButton(true);
            } else {
                ((DeviceHolder)holder).checkRadioButton(false);
            }
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        onBordingDeviceItem item = mData.get(position);
        // Section headers return false here, so the list treats them as separators that cannot be
        // clicked.
        return item != null && item.getType() != onBordingDeviceItem.ItemType.SECTION;
    }

    public int getSelectedPlayer() {
        return mSelectedPlayer;
    }

   public void setSelectedPlayer(int selectedPlayer) {
        this.mSelectedPlayer = selectedPlayer;
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    /**
     * Holder class for view caching
     */
    private class Holder {
        protected onBordingDeviceItem.ItemType mType = null;
        protected TextView mTextView = null;
        protected ProgressBar mProgressBar = null;

        public Holder(View view, onBordingDeviceItem.ItemType type) {
            mType = type;
            // Storing the holder as the view's tag is what lets getView find it again and compare
            // its type when the view is reused.
            view.setTag(this);
        }

        public onBordingDeviceItem.ItemType getType() {
            return mType;
        }

        /**
         * mTextView is assigned by each subclass constructor after this constructor runs, using
         * the view id from that subclass's own layout.
         */
        public void setText(String text) {
            mTextView.setText(text);
        }
    }

    /**
     * Holder class for device section header
     */
    private final class SectionHolder extends Holder {
        public SectionHolder(View view, onBordingDeviceItem.ItemType type) {
            super(view, type);
            mTextView = (TextView)view.findViewById(R.id.section_textview);
        }
    }

    /**
     * Holder class for device item
     */
    private final class DeviceHolder extends Holder {
        private AppCompatRadioButton mRadioButton;

        public DeviceHolder(View view, onBordingDeviceItem.ItemType type) {
            super(view, type);
            mTextView = (TextView)view.findViewById(R.id.device_name);
            mRadioButton = (AppCompatRadioButton)view.findViewById(R.id.device_radio_button);
        }

         public void checkRadioButton(Boolean isChecked){
            mRadioButton.setChecked(isChecked);
        }
    }

    /**
     * Holder class for searching status item
     */
    private final class SearchHolder extends Holder {
        public SearchHolder(View view, onBordingDeviceItem.ItemType type) {
            super(view, type);
            mTextView = (TextView)view.findViewById(R.id.search_text);
            mProgressBar = (ProgressBar)view.findViewById(R.id.progress);
        }
    }
}
