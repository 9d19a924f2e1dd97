/*
 * Shows discovered jUPnP RemoteDevice entries as rows with each device's friendly name and a fixed
 * server icon. The constructor stores the caller's list reference, and clear, add, remove and
 * addAll change that list in place without notifying the RecyclerView. A caller must therefore
 * follow them with a notify call for the rows to update. Clicks on a row go through the holder to
 * an OnDMSItemClickListener with the adapter position, and getItem turns that position back into
 * the device.
 */
package com.jalravan.networkmusic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

import java.util.ArrayList;

import org.jupnp.model.meta.RemoteDevice;

public class DmsRecyclerAdapter extends RecyclerView.Adapter<DmsRecyclerAdapter.MyViewHolder> {



    private LayoutInflater inflater;
    private ArrayList<RemoteDevice> mRemoteDevicesList;
    private Context mContext;
    public static final String TAG = DmsRecyclerAdapter.class.getSimpleName();


    public int focusedItem=0;

    /**
     * Holds one row's views and is that row's click listener, set in the constructor.
     */
    class MyViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {

       TextView mTitle=null;
       TextView mSubTitle=null;
       TextView mAlbum=null;
       TextView mDuration=null;
       ImageView mIcon=null;
       ImageView mNavigationIcon=null;




        public MyViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.RecyclerIconImageView);
            mNavigationIcon = (ImageView) itemView.findViewById(R.id.RecyclerNavigationimageView);
            mTitle = (TextView) itemView.findViewById(R.id.RecyclerTitleTextView);
            mSubTitle = (TextView) itemView.findViewById(R.id.RecyclerSongTitle);
            mAlbum = (TextView) itemView.findViewById(R.id.RecyclerArtist);
            mDuration = (TextView) itemView.findViewById(R.id.Recyclerduration);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            CustomAppLog.Log("i",TAG,"Position"+getLayoutPosition());
            // The position can be RecyclerView.NO_POSITION (-1) while an update is pending; it is
            // passed on unchanged. Without a registered listener, clicks only log.
            if(mClickListener != null) mClickListener.OnItemClick(v, getAdapterPosition());
        }


    }

    public DmsRecyclerAdapter(Context context, ArrayList<RemoteDevice> mRemoteDevicesList) {
        inflater = LayoutInflater.from(context);
        this.mRemoteDevicesList = mRemoteDevicesList;
        mContext =context;
    }

    /**
     * Empties the shared list. The RecyclerView keeps showing its old rows until it is notified.
     */
    public void clear(){
        this.mRemoteDevicesList.clear();
    }

    /**
     * Appends at the end. There is no duplicate check, so the same device can appear twice.
     */
    public void add(RemoteDevice mRemoteDevice) {
        this.mRemoteDevicesList.add(mRemoteDevice);
    }

    /**
     * Removes the first element equal to mRemoteDevice by equals; nothing happens if it is absent.
     */
    public void remove(RemoteDevice mRemoteDevice) {
        this.mRemoteDevicesList.remove(mRemoteDevice);
    }

    /**
     * Appends all given devices in order. The parameter shadows the field, so the field is reached
     * through this.
     */
    public void addAll(ArrayList<RemoteDevice> mRemoteDevicesList) {
        this.mRemoteDevicesList.addAll(mRemoteDevicesList);
    }



    @Override
    public DmsRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.skideev_item_recycler_view_layout, parent, false);
        DmsRecyclerAdapter.MyViewHolder viewHolder = new DmsRecyclerAdapter.MyViewHolder(view);

        // Set once per holder since all rows share this layout: title and navigation icon visible,
        // the other text fields GONE so they take no space.
        viewHolder.mTitle.setVisibility(View.VISIBLE);
        viewHolder.mNavigationIcon.setVisibility(View.VISIBLE);

        viewHolder.mAlbum.setVisibility(View.GONE);
        viewHolder.mDuration.setVisibility(View.GONE);
        viewHolder.mSubTitle.setVisibility(View.GONE);

        return viewHolder;
    }
    private OnDMSItemClickListener mClickListener;

    public interface OnDMSItemClickListener {
        void OnItemClick(View v, int position);
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for positions outside 0..size-1, including
     * NO_POSITION.
     */
    public RemoteDevice getItem(int position) {
        return mRemoteDevicesList.get(position);
    }

    @Override
    public void onBindViewHolder(DmsRecyclerAdapter.MyViewHolder holder, int position) {

        RemoteDevice mRemoteDevice=this.mRemoteDevicesList.get(position);


        // A null device binds nothing, leaving a recycled holder with its earlier name and icon.
        if(mRemoteDevice!=null) {


            // The row label is the device's friendly name from its details, logged before display.
            String theDmsDisplayName=mRemoteDevice.getDetails().getFriendlyName();
            CustomAppLog.Log("i",TAG,"theDmsDisplayName : "+theDmsDisplayName);
            holder.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            holder.mTitle.setText(theDmsDisplayName);
            holder.mIcon.setImageResource(R.drawable.skideev_dms_icon);
        }

    }

    /**
     * Replaces any earlier listener; passing null stops click callbacks.
     */
    public  void setOnDmsItemClickListener(OnDMSItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so the RecyclerView shows nothing rather than calling
        // size on null.
        if(this.mRemoteDevicesList!=null)
        return this.mRemoteDevicesList.size();
        else
            return 0;
    }
}
