/*
 * Shows a list of icon buttons built from IconButtonModel entries and keeps one row marked as
 * selected, tracked by focusedItem. Both touch clicks and D-pad up/down keys on the RecyclerView
 * move focusedItem. Each move calls notifyItemChanged on the old and the new position, so
 * onBindViewHolder re-runs for both rows and recomputes their selected state. Icons come from
 * drawable resource ids, and an AsyncTask inner class loads a bitmap from a content URI into an
 * ImageView.
 */
package com.jalravan.musicservices;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalravan.allplay.application.R;
import com.jalravan.util.IconButtonModel;

import java.io.IOException;
import java.util.ArrayList;

public class MusicSrvicesRecyclerAdapter extends
    RecyclerView.Adapter<MusicSrvicesRecyclerAdapter.MyViewHolder> {

private LayoutInflater inflater;
private ArrayList<IconButtonModel> mData;

private Context mContext;
/**
 * Adapter position of the selected row. It starts at 0, so the first row shows as selected before
 * any input. The key handler only ever sets it within 0..getItemCount()-1.
 */
public int focusedItem=0;


class MyViewHolder extends RecyclerView.ViewHolder {

    ImageView mIcon;
    View mParentView;

    public MyViewHolder(View itemView) {
        super(itemView);
        mIcon = (ImageView) itemView.findViewById(R.id.RecyclerMusicServicesIcon);
        mParentView = itemView;
        // mParentView is this same itemView, and onBindViewHolder sets a new click listener on it,
        // so this listener is replaced on the first bind. The bound listener does the same
        // selection move and also shows a toast.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemChanged(focusedItem);
                focusedItem = getLayoutPosition();
                notifyItemChanged(focusedItem);
            }
        });
    }



}

public MusicSrvicesRecyclerAdapter(Context context,
                                   ArrayList<IconButtonModel> mData) {
    inflater = LayoutInflater.from(context);
    this.mData = mData;
    mContext = context;
}

@Override
public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Installs the key listener once the adapter is attached. Returning true consumes the key;
    // returning false lets the normal focus handling run.
    recyclerView.setOnKeyListener(new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // Only key-down events are handled, so one press moves the selection once. ACTION_UP
            // and other actions fall through and return false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                switch (keyCode) {
                    // Left and right are not consumed, which leaves horizontal focus movement to
                    // the framework.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return false;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return false;

                    // Down moves to the next position and up to the previous one. At either end
                    // tryMoveSelection returns false and the key is passed on.
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return tryMoveSelection(layoutManager, 1);
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return tryMoveSelection(layoutManager, -1);

                    default:
                        return false;
                }
            }
            return false;
        }
    });
}

/**
 * Moves focusedItem by direction (+1 or -1) only if the target position exists, and returns
 * whether it moved. Example: with 5 items and focusedItem 4, direction +1 gives 5, which fails 5 <
 * 5, so nothing changes and false is returned. From 2 it moves to 3 and returns true.
 */
private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
    int tryFocusItem = focusedItem + direction;

    // If still within valid bounds, move the selection, notify to redraw, and scroll
    if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
        // The old row is notified before focusedItem changes so it rebinds as unselected. The new
        // row is notified afterward so it rebinds as selected.
        notifyItemChanged(focusedItem);
        focusedItem = tryFocusItem;
        notifyItemChanged(focusedItem);
        // Brings the new row on screen so the selection stays visible while stepping by key.
        lm.scrollToPosition(focusedItem);
        return true;
    }

    return false;
}


@Override
public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
{
    View view = inflater.inflate(R.layout.skideev_item_music_services_recycler_view_layout, parent, false);
    MyViewHolder viewHolder = new MyViewHolder(view);
    return viewHolder;
}

@Override
public void onBindViewHolder(final MyViewHolder holder, final int position) {

    // Icons are drawable resource ids read from the model, so binding needs no background work.
    IconButtonModel mIconButton =mData.get(position);
    holder.mIcon.setImageResource(mIconButton.getmIcone());
    // Selected state is recomputed on every bind, which is why each change of focusedItem notifies
    // both affected positions.
    holder.itemView.setSelected(focusedItem == position);
   holder.mParentView.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View view) {
           notifyItemChanged(focusedItem);
           focusedItem = holder.getLayoutPosition();
           notifyItemChanged(focusedItem);

           // The toast reports position as it was captured when this row was bound, while
           // focusedItem takes the holder's current layout position.
           Toast.makeText(mContext, "Clicked on row: " + position, Toast.LENGTH_SHORT).show();
       }
   });

}


@Override
public int getItemCount() {
    return mData.size();
}

/**
 * Loads a bitmap on a background thread from the content URI string given as the first execute
 * argument. onPostExecute then sets it on the given ImageView on the UI thread. uri[0] is read
 * without a length check, so execute needs at least one string.
 */
private class AsyncTaskImageLoader extends AsyncTask<String, Void, Bitmap> {

   ImageView mCoverFlowImageView=null;

    public AsyncTaskImageLoader(ImageView icon) {
        this.mCoverFlowImageView=icon;
    }

    Bitmap bitmap;
    @Override
    protected Bitmap doInBackground(String... uri) {

        Uri  mUri=Uri.parse(uri[0]);
        try {
            // If getBitmap throws IOException, the exception is dropped and the bitmap field keeps
            // its earlier value (null for a new task), which is then returned.
            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), mUri);
        } catch (IOException e) {
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null bitmap here leaves the ImageView with no image.
        mCoverFlowImageView.setImageBitmap(bitmap);
    }
}

}
