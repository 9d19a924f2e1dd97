/*
 * Shows a list of IconButtonModel icons and keeps one focused row, tracked by its position in
 * focusedItem. Focus moves when D-pad up or down is pressed on the RecyclerView or when a row is
 * tapped. Each move notifies both the old and the new position, so onBindViewHolder redraws them
 * with the right selected state.
 */
package com.jalravan.lightcontrol;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravan.allplay.application.R;
import com.jalravan.util.IconButtonModel;

import java.util.ArrayList;

public class LightControlRecyclerAdapter extends RecyclerView.Adapter<LightControlRecyclerAdapter.MyViewHolder>{

    private LayoutInflater inflater;
    private ArrayList<IconButtonModel> mData;
    private Context mContext;
    /**
     * Starts at 0 even when the list is empty; it is public, so other code can read or change it.
     */
    public int focusedItem = 0;

    public  LightControlRecyclerAdapter(Context context, ArrayList<IconButtonModel> mData ){
        inflater = LayoutInflater.from(context);
        this.mData = mData;
        this.mContext = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
       // The listener sits on the RecyclerView itself. It consumes only up and down key-down
       // events, and returns false for everything else so default handling still runs.
       recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    switch (keyCode) {

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return tryMoveSelection(layoutManager, 1);

                        case KeyEvent.KEYCODE_DPAD_UP:
                            return tryMoveSelection(layoutManager, -1);
                    }
                }

                return false;
            }
        });

    }
    /**
     * Moves focus only when it stays in range. For example, at 0 with direction -1 the target is
     * -1, so nothing changes and false leaves the key unconsumed; with 5 items at 4, DOWN targets
     * 5 and is also rejected.
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        int tryFocusItem = focusedItem + direction;

        // If still within valid bounds, move the selection, notify to redraw, and scroll
        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            // The old row is notified before the index changes, so it is rebound as unselected.
            notifyItemChanged(focusedItem);
            focusedItem = tryFocusItem;
            notifyItemChanged(focusedItem);
            // Scrolling keeps the newly focused row visible.
            lm.scrollToPosition(focusedItem);
            return true;
        }

        return false;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse the music services item layout.
        View view = inflater.inflate(R.layout.skideev_item_music_services_recycler_view_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        IconButtonModel current = mData.get(position);
        // set the data in items
        holder.mIcon.setImageResource(current.getmIcone());
        // Only the focused row is marked selected; the rows notified during a focus change are
        // rebound here with their new state.
        holder.itemView.setSelected(focusedItem == position);

        // mParentView is itemView, so this listener replaces the one set in the MyViewHolder
        // constructor; both perform the same update.
        holder.mParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemChanged(focusedItem);
                // Reads the position at click time rather than using the bound position, so it
                // stays correct after rows move.
                focusedItem = holder.getLayoutPosition();
                notifyItemChanged(focusedItem);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Requires mData to be non-null; an empty list gives zero rows.
        return mData.size();
    }



    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView mIcon;
        View mParentView;



        public MyViewHolder( View itemView ) {
            super(itemView);
            // The icon view comes from the reused music services row layout.
            mIcon = (ImageView) itemView.findViewById(R.id.RecyclerMusicServicesIcon);
            mParentView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Updating old as well as new positions
                    notifyItemChanged(focusedItem);
                    focusedItem = getLayoutPosition();
                    notifyItemChanged(focusedItem);
                }
            });
        }

    }
}
