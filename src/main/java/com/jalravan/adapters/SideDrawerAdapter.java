/*
 * Builds the side drawer menu from three parallel resource arrays of titles, links and icons, read
 * once in the constructor. The scheme of each link decides the row type. Rows with the "category"
 * scheme are uppercase headers that cannot be clicked. Every other row gets an icon and a title,
 * and is highlighted when its index matches the position chosen by setSelected. Row 4 swaps its
 * icon when isUpdateAvailable is true, and row 6 shows the stored user name instead of its
 * resource title.
 */
package com.jalravan.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalravan.VoiceContol.VoiceControlFragment;
import com.jalravan.about.AboutFragment;
import com.jalravan.airableServices.AirableFragment;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.settings.SettingsFragment;
import com.jalravan.usersettings.UserSettingsFragment;
import com.jalravan.util.CustomAppLog;

public class SideDrawerAdapter extends BaseAdapter {

    public static final String Tag = "Actions Adapter";
    private static final int VIEW_TYPE_CATEGORY = 0;
    private static final int VIEW_TYPE_SETTINGS = 1;
    private static final int VIEW_TYPE_SITES    = 2;
    private static final int VIEW_TYPES_COUNT   = 3;
    private final LayoutInflater mInflater;
    private final String[] mTitles;
    private final String[] mUrls;
    private final int[] mIcons;
    Context mContext;
    public boolean isUpdateAvailable = false;
    /**
     * Row index that getView paints with the selected colour. It starts at 1, the same fallback
     * that setSelected uses.
     */
    private int mCurrentSelectedPosition =1;

    public SideDrawerAdapter(Context context) {

        mInflater = LayoutInflater.from(context);
        mContext =context;
        final Resources resources = context.getResources();

        mTitles = resources.getStringArray(R.array.menu_actions_names);

        mUrls = resources.getStringArray(R.array.menu_actions_links);

        // Icons come from a typed array, so each entry is resolved to a drawable resource id. A
        // missing entry becomes 0. The typed array is recycled once it has been copied into
        // mIcons.
        final TypedArray typedArrayIcons = resources.obtainTypedArray(R.array.menu_actions_icons);
        final int n = typedArrayIcons.length();
        mIcons = new int[n];
        for (int i = 0; i < n; i++) {
            mIcons[i] = typedArrayIcons.getResourceId(i, 0);
        }
        typedArrayIcons.recycle();
    }

    /**
     * Maps a known screen URI to a fixed row index, and any other URI to 1. The list only shows
     * the change after the next getView pass.
     */
    public void setSelected(final Uri url) {


        if (url.equals(AirableFragment.AIRABLE_URI))
        {
            mCurrentSelectedPosition = 1;
        }
        else if (url.equals(VoiceControlFragment.VOICE_CONTROL_URI))
        {
            mCurrentSelectedPosition = 2;
        }
        else if (url.equals(SettingsFragment.SETTINGS_NEW_DEVICE_URI))
        {
            mCurrentSelectedPosition = 3;
        }
        else if (url.equals(SettingsFragment.SETTINGS_URI))
        {
            mCurrentSelectedPosition = 4;
        }
        else if (url.equals(AboutFragment.ABOUT_URI))
        {
            mCurrentSelectedPosition = 5;
        }
        else if (url.equals(UserSettingsFragment.USER_SETTINGS_URI))
        {
            mCurrentSelectedPosition = 6;
        }
        else
            mCurrentSelectedPosition = 1; //Default value is airable
    }


    @Override
    public int getCount() {
        // Row count comes from the links array alone. The titles and icons arrays must be at least
        // this long, or getView throws ArrayIndexOutOfBoundsException.
        return mUrls.length;
    }

    @Override
    public Uri getItem(final int position) {
        return Uri.parse(mUrls[position]);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @SuppressLint("DefaultLocale")
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // ListView only hands back a convertView of the same view type, because getViewTypeCount
        // reports three types. A header is therefore never rebound as an action row.
        View view = convertView;

        final int viewType = getItemViewType(position);
        final ViewHolder holder;

        if (view == null) {
            // Settings rows and site rows share one layout and differ only in their type number.
            if (viewType == VIEW_TYPE_CATEGORY) {
                view = mInflater.inflate(R.layout.category_list_item, parent, false);
            } else {
                view = mInflater.inflate(R.layout.action_list_item, parent, false);
            }

            holder = new ViewHolder();
            holder.mItemView = (RelativeLayout) view.findViewById(R.id.action_list_layout);
            holder.mTitle = (TextView) view.findViewById(R.id.sideDrawerTitle);
            holder.mIcon = (ImageView) view.findViewById(R.id.sideDrawerIcon);


            view.setTag(holder);
            CustomAppLog.Log("i", Tag, "Creating a new Row");
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (viewType != VIEW_TYPE_CATEGORY) {

            // A resource id of 0 here would make getDrawable throw Resources.NotFoundException.
            Drawable iconDruwable = view.getContext().getResources().getDrawable(mIcons[position]);

            // Row 4 shows the firmware upgrade icon while isUpdateAvailable is true. The caller
            // must refresh the list after changing that flag.
            if ( position == 4){


                //Check firmware upload availability
                if (isUpdateAvailable) {
                    //Clear old Icon from Holder and set the new one
                    iconDruwable = view.getContext().getResources().getDrawable(R.drawable.ic_link_firmware_upgrade_icon);
                }
                 else {
                    iconDruwable = view.getContext().getResources().getDrawable(mIcons[position]);
                }

            }
            holder.mIcon.setImageDrawable(iconDruwable);

             if (position == 6 ){ //User Username settings position userName
                 // The user name is read anew on every bind of row 6, so a changed name appears on
                 // the next redraw.
                 PersistentUserInfo mPersistentUserInfo= new PersistentUserInfo(mContext);
                 holder.mTitle.setText(mPersistentUserInfo.getUserName());
             }
             else {
                 holder.mTitle.setText(mTitles[position]);
             }


            // Both branches set a background, because a recycled row may still carry the highlight
            // from the row it showed before.
            if (position == mCurrentSelectedPosition) {
                holder.mItemView.setBackgroundColor(view.getContext().getResources().getColor(R.color.skideev_item_selected));
            } else {
                holder.mItemView.setBackgroundColor(view.getContext().getResources().getColor(R.color.transparent));
            }
        } else {
            holder.mTitle.setText(mTitles[position].toUpperCase());

        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPES_COUNT;
    }

    @Override
    public int getItemViewType(final int position) {
        final String scheme = Uri.parse(mUrls[position]).getScheme();
        if ("category".equals(scheme)) {
            return VIEW_TYPE_CATEGORY;
        } else if ("settings".equals(scheme)) {
            return VIEW_TYPE_SETTINGS;
        } else {
            return VIEW_TYPE_SITES;
        }
    }

    @Override
    public boolean isEnabled(final int position) {
        // Header rows report themselves as disabled, so ListView ignores clicks on them.
        return getItemViewType(position) != VIEW_TYPE_CATEGORY;
    }

    private static class ViewHolder {
        RelativeLayout mItemView;
        ImageView mIcon;
        TextView mTitle;
    }
}
