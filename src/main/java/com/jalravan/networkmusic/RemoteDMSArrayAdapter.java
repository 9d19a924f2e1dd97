/*
 * List adapter for discovered UPnP devices that keeps only media servers. add and remove ignore
 * any device whose type is not schemas-upnp-org MediaServer, while addAll passes its whole
 * collection through without filtering. getView inflates a shared row layout, builds a ViewHolder
 * once per row view and caches it in the view's tag. It then shows the device's friendly name next
 * to a tinted server icon.
 */
package com.jalravan.networkmusic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

import java.util.Collection;

import org.jupnp.model.meta.RemoteDevice;

public class RemoteDMSArrayAdapter extends ArrayAdapter<RemoteDevice> {

	private static final String TAG = "RemoteDMSArrayAdapter";
	private LayoutInflater m_inflater;
	private Context mContext;


	/**
	 * resource and textViewResourceId only reach ArrayAdapter. getView inflates its own layout and
	 * never calls the superclass version.
	 */
	public RemoteDMSArrayAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
		this.m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}

    @SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated without a parent, which is why InflateParams is suppressed.
			convertView = m_inflater.inflate(R.layout.skideev_item_recycler_view_layout, null, false);
		}
		
		// The tag is null only on a freshly inflated row. Recycled rows already carry their
		// holder.
		if (convertView.getTag() == null)
			setViewHolder(convertView);
		
		RemoteDevice device = getItem(position);
		CustomAppLog.Log("i", TAG, "getView:" + device.getDetails().getFriendlyName());
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mTitle.setText(device.getDetails().getFriendlyName());
		holder.mIcon.setImageResource(R.drawable.skideev_dms_icon);
		// The tint is applied on every bind with MULTIPLY, so the drawable's colors are scaled by
		// the tint color.
		holder.mIcon.setColorFilter(mContext.getResources().getColor(R.color.dms_icons_color_tint),PorterDuff.Mode.MULTIPLY);
		
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so that findViewById runs only once per row view.
	 */
	private class ViewHolder{
		TextView mTitle;
		ImageView mIcon;
		TextView mDuration;
		TextView mSubTitle;
		TextView mAlbum;
		ImageView mNavigationIcon;
	}

    /**
     * Unlike add, this does no type check, so callers must pass servers only.
     */
    @SuppressLint("NewApi") public void addAll(Collection<? extends RemoteDevice> devices) {
		
        CustomAppLog.Log("i", TAG, "addAll: " + devices.size());
		super.addAll(devices);
	} 
	public void clear(){
		CustomAppLog.Log("i", TAG, "clear");
		super.clear();
	}
	/**
	 * For example, a device type of urn:schemas-upnp-org:device:MediaServer:1 passes both checks,
	 * while a MediaRenderer is silently ignored.
	 */
	public void add(final RemoteDevice device){
		// Only add DMS not DMR
		String namespace = device.getType().getNamespace();

		if (! namespace.equals("schemas-upnp-org")){
			return;
		}
		
		String type = device.getType().getType();
		
		if (type.equals("MediaServer")){
			CustomAppLog.Log("i", TAG, "add: " + device.getDetails().getFriendlyName());
			super.add(device);
		}
	}
	
	
	/**
	 * Non-servers are skipped. For a server, ArrayAdapter.remove drops the first element equal to
	 * the device.
	 */
	public void remove(final RemoteDevice device){
		// Only remove DMS not DMR
		String namespace = device.getType().getNamespace();

		if (! namespace.equals("schemas-upnp-org")){
			return;
		}
		
		String type = device.getType().getType();
		
		if (type.equals("MediaServer")){
			CustomAppLog.Log("i", TAG, "remove: " + device.getDetails().getFriendlyName());
			super.remove(device);
		}
	}
	
	public void setViewHolder(View convertView){
		ViewHolder holder = new ViewHolder();
		holder.mIcon = (ImageView) convertView.findViewById(R.id.RecyclerIconImageView);
		holder.mNavigationIcon = (ImageView) convertView.findViewById(R.id.RecyclerNavigationimageView);
		holder.mTitle = (TextView) convertView.findViewById(R.id.RecyclerTitleTextView);
		holder.mSubTitle = (TextView) convertView.findViewById(R.id.RecyclerSongTitle);
		holder.mAlbum = (TextView) convertView.findViewById(R.id.RecyclerArtist);
		holder.mDuration =(TextView) convertView.findViewById(R.id.Recyclerduration);
		
		//Setting which view should be visible and which not according to recycler item type
		holder.mTitle.setVisibility(View.VISIBLE);
		// The row layout serves other lists as well. Here only the title and the navigation icon
		// are shown, and the three extra text fields are hidden.
		holder.mNavigationIcon.setVisibility(View.VISIBLE);
		
		holder.mAlbum.setVisibility(View.GONE);
		holder.mDuration.setVisibility(View.GONE);
		holder.mSubTitle.setVisibility(View.GONE);
		
		convertView.setTag(holder);
	}

}
