/*
 * Adapter for the brand picker that shows each brand's image and name with a radio button and
 * tracks one selected index. The brand list comes from a DevicesBrandList when the adapter is
 * built. Tapping a row or its radio button updates mSelectedItem, rebinds every row so only that
 * row is checked, and enables or disables the owning DeviceBrandActivity's Next button depending
 * on the chosen brand name.
 */
package com.jalravan.SetupAssistant;

import android.app.Activity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;

import java.util.ArrayList;

public class DeviceBrandRecyclerAdapter  extends RecyclerView.Adapter<DeviceBrandRecyclerAdapter.DeviceListViewHolder>
{
    public static String TAG = "DeviceSearchRecyclerAdapter";

    /**
     * Index into mDeviceList of the checked row. It starts at 0, so the first brand is
     * preselected.
     */
    public int mSelectedItem = 0;
    /**
     * Must be a DeviceBrandActivity, because the row click handler casts it to reach the Next
     * button.
     */
    private Activity mActivity;
    private ArrayList<Brand> mDeviceList;
    private LayoutInflater mLayoutInflater;

    public DeviceBrandRecyclerAdapter(Activity activity)
    {
        super();
        mActivity = activity;
        DevicesBrandList devicesList = new DevicesBrandList();
        mDeviceList = devicesList.getBrandList();
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    @Override
    public DeviceListViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view;
        view = mLayoutInflater.inflate(R.layout.device_brand_list_element, parent, false);

        DeviceListViewHolder deviceListViewHolder = new DeviceListViewHolder(view);
        return deviceListViewHolder;
    }

    @Override
    public void onBindViewHolder(final DeviceListViewHolder viewHolder, final int position) {
        viewHolder.mBrandName.setText(mDeviceList.get(position).getBrandName());
        viewHolder.mBrandImage.setImageResource(mDeviceList.get(position).getBrandImage());
        // The check state is set on every bind because holders are recycled; without this, a
        // reused row could keep the previous row's checked state.
        viewHolder.mRadioButton.setChecked(position == mSelectedItem);
    }

    /**
     * Returns the name of the brand at mSelectedItem. On an empty brand list, the get call throws
     * IndexOutOfBoundsException.
     */
    public String getSelectedItem()
    {
        return mDeviceList.get(mSelectedItem).getBrandName();
    }


    /**
     * Holds one row's views. Its constructor also installs the shared selection click handler.
     */
    class DeviceListViewHolder extends RecyclerView.ViewHolder {
        ImageView mBrandImage;
        TextView mBrandName;
        AppCompatRadioButton mRadioButton;

        DeviceListViewHolder(View itemView) {
            super(itemView);
            mBrandImage = (ImageView)itemView.findViewById(R.id.device_brand_list_element_icon);
            mBrandName = (TextView)itemView.findViewById(R.id.device_brand_list_element_title);
            mRadioButton = (AppCompatRadioButton) itemView.findViewById(R.id.device_brand_list_element_radio_button);
            // A single listener is shared by the whole row and the radio button, so a tap on
            // either selects the row in the same way.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the holder is detached or a
                    // layout is pending, so such clicks are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mSelectedItem = getAdapterPosition();
                    // Rebinds all rows so the previous row's radio button is cleared and only the
                    // new mSelectedItem is checked.
                    notifyDataSetChanged();
                     // When the selected name equals this exact literal, the Next button gets the
                     // disabled background, grey text and stops taking clicks. Any other brand
                     // gets the normal selector, black text and clickability.
                     if (getSelectedItem().equals("a Brand Name To hide")) {
                        ((DeviceBrandActivity) mActivity).mNextButton.setBackgroundResource(R.drawable.skideev_setup_assistant_button_disabled);
                        ((DeviceBrandActivity) mActivity).mNextButton.setClickable(false);
                        ((DeviceBrandActivity) mActivity).mNextButton.setTextColor(mActivity.getResources().getColor(R.color.grey));
                    }
                    else {
                        ((DeviceBrandActivity) mActivity).mNextButton.setBackgroundResource(R.drawable.skideev_setup_assistant_button_selector);
                        ((DeviceBrandActivity) mActivity).mNextButton.setClickable(true);
                        ((DeviceBrandActivity) mActivity).mNextButton.setTextColor(mActivity.getResources().getColor(R.color.black));
                    }
                }
            };
            // The click listener is attached here, once per holder, rather than in
            // onBindViewHolder. The position is read at click time, so recycling does not leave a
            // stale index.
            itemView.setOnClickListener(clickListener);
            mRadioButton.setOnClickListener(clickListener);
        }
    }


}
