/*
 * Binds a list of jUPnP DIDLObject entries to rows that show each object's title with a fixed
 * server icon and a navigation icon. Row clicks go from the view holder to an OnItemClickListener
 * registered with setOnItemClickListener. The listener receives the adapter position and can fetch
 * the object through getItem. The list passed to the constructor is stored as given, so its
 * current contents decide what is shown.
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

import org.jupnp.support.model.DIDLObject;

public class DmsBrowserRecyclerAdapter extends RecyclerView.Adapter<DmsBrowserRecyclerAdapter.MyViewHolder> {


    private LayoutInflater inflater;
    private ArrayList<DIDLObject> mDIDLObject;
    private Context mContext;
    public static final String TAG = DmsBrowserRecyclerAdapter.class.getSimpleName();


    public int focusedItem=0;

    /**
     * Holds the views of one row and registers itself as that row's click listener in the
     * constructor.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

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
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an update is
            // pending, and that value reaches the listener unchanged. Clicks do nothing until a
            // listener has been set.
            CustomAppLog.Log("i",TAG,"Position"+getLayoutPosition());
            if(mClickListener != null) mClickListener.OnItemClick(v, getAdapterPosition());
        }



    }

    public DmsBrowserRecyclerAdapter(Context context, ArrayList<DIDLObject> mDIDLObject) {
        inflater = LayoutInflater.from(context);
        this.mDIDLObject = mDIDLObject;
        mContext = context;
    }


    @Override
    public DmsBrowserRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.skideev_item_recycler_view_layout, parent, false);
        DmsBrowserRecyclerAdapter.MyViewHolder viewHolder = new DmsBrowserRecyclerAdapter.MyViewHolder(view);

        // Visibility is set once per holder because every row uses the same layout. The title and
        // navigation icon are shown, while album, duration and subtitle are GONE so they take no
        // space.
        viewHolder.mTitle.setVisibility(View.VISIBLE);
        viewHolder.mNavigationIcon.setVisibility(View.VISIBLE);

        viewHolder.mAlbum.setVisibility(View.GONE);
        viewHolder.mDuration.setVisibility(View.GONE);
        viewHolder.mSubTitle.setVisibility(View.GONE);

        return viewHolder;
    }


    /**
     * Callback for row clicks; position is the adapter position taken from the holder at click
     * time.
     */
    public interface OnItemClickListener {
        public void OnItemClick(View view, int position);
    }

    private OnItemClickListener mClickListener;

    /**
     * Returns the object at position. ArrayList.get throws IndexOutOfBoundsException for positions
     * outside 0..size-1, including NO_POSITION.
     */
    public DIDLObject getItem(int position) {
        return mDIDLObject.get(position);
    }

    @Override
    public void onBindViewHolder(DmsBrowserRecyclerAdapter.MyViewHolder holder, int position) {

        DIDLObject mDIDLObject=this.mDIDLObject.get(position);


        // A null list entry binds nothing, so a recycled holder keeps the title and icon from its
        // earlier bind.
        if(mDIDLObject!=null) {


            String theDmsDisplayName=mDIDLObject.getTitle();
            CustomAppLog.Log("i",TAG,"theDmsDisplayName : "+theDmsDisplayName);
            // Text size is set to 14sp on every bind, overriding whatever the layout gives.
            holder.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            holder.mTitle.setText(theDmsDisplayName);
            holder.mIcon.setImageResource(R.drawable.skideev_dms_icon);
        }

    }

    /**
     * Replaces any earlier listener; passing null stops click callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public int getItemCount() {
        return this.mDIDLObject.size();
    }
}
