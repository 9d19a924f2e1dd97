/*
 * Shows Wi-Fi scan results from a list of ScanInfo supplied by the caller, and marks one row, by
 * position, as selected with a radio button. For each row, getView fills in the SSID and then
 * styles the row by the network's authentication type. Open networks get the secured color and an
 * open label. WEP and the WPA variants get the unsecure color and a visible security icon. Any
 * other non-open type gets the secured color with no icon. Every non-open type is labelled
 * "secured with" followed by the type. The list is held by reference, so changes to it appear once
 * the list is redrawn.
 */
package com.jalravan.onBoarding;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.ScanInfo;

import java.util.List;

/**
 * ScanInfoDataAdapter
 */
public class ScanInfoDataAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Kept exactly as passed in; getCount and getItem read it directly on each call.
     */
    private final List<ScanInfo> mScanInfoList;
    /**
     * Defaults to row 0, so the first scan result is checked until setSelectedItem is called.
     */
    private int mSelectedItem = 0;
    private static final String TAG = "ScanInfoDataAdapter";
    public ScanInfoDataAdapter(Context context, List<ScanInfo> scanInfoList) {
        mScanInfoList = scanInfoList;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mScanInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mScanInfoList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScanInfo info = (ScanInfo) getItem(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.onboarding_list_scaninfo, parent, false);
        }

       TextView ssidView = (TextView) convertView.findViewById(R.id.ssid_name);
       ImageView imageview = (ImageView) convertView.findViewById(R.id.imageView2);
       ImageView imageview1 = (ImageView) convertView.findViewById(R.id.SecurityImageViewIcon);
       AppCompatRadioButton radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.select_item_radio_button);

        // Set on every bind so that a recycled row does not keep the checked state of the row it
        // showed earlier.
        if (position == mSelectedItem){
            checkRadioButton(radioButton,true);
        } else {
            checkRadioButton(radioButton,false);
        }

        if (ssidView != null) {
            ssidView.setText(info.SSID);
        }
        TextView securityView = (TextView) convertView.findViewById(R.id.security_type);
        // Colors and icon visibility are set in every branch, so a recycled row never keeps
        // styling from a network of another type.
        if (securityView != null) {
            CustomAppLog.Log( "e", TAG, "SSID: " + info.SSID + " / info.authType: "+ info.authType);
            // For example, a WPA_TKIP network enters the first inner branch and is drawn in the
            // unsecure color with the icon shown. It is then labelled through
            // R.string.secured_with, using the type's toString().
            if (info.authType != ScanInfo.AuthType.OPEN) {
                if (info.authType.equals(ScanInfo.AuthType.WEP) ||
                        info.authType.equals(ScanInfo.AuthType.WPA_AUTO) ||
                        info.authType.equals(ScanInfo.AuthType.WPA_CCMP) ||
                        info.authType.equals(ScanInfo.AuthType.WPA_TKIP)) {

                    ssidView.setTextColor(mContext.getResources().getColor(R.color.onboarding_unsecure_wifi_text_color));
                    securityView.setTextColor(mContext.getResources().getColor(R.color.onboarding_unsecure_wifi_text_color));
                    imageview.setColorFilter(mContext.getResources().getColor(R.color.onboarding_unsecure_wifi_text_color));
                    imageview1.setVisibility(View.VISIBLE);
                } else {

                    ssidView.setTextColor(mContext.getResources().getColor(R.color.onboarding_secured_wifi_text_color));
                    securityView.setTextColor(mContext.getResources().getColor(R.color.onboarding_secured_wifi_text_color));
                    imageview.setColorFilter(mContext.getResources().getColor(R.color.onboarding_secured_wifi_text_color));
                    imageview1.setVisibility(View.GONE);
                }
                securityView.setText(mContext.getString(R.string.secured_with, info.authType.toString()));
                securityView.setVisibility(View.VISIBLE);
            } else {
                securityView.setText(mContext.getString(R.string.security_open));
                ssidView.setTextColor(mContext.getResources().getColor(R.color.onboarding_secured_wifi_text_color));
                securityView.setTextColor(mContext.getResources().getColor(R.color.onboarding_secured_wifi_text_color));
                imageview.setColorFilter(mContext.getResources().getColor(R.color.onboarding_secured_wifi_text_color));
                securityView.setVisibility(View.VISIBLE);
                imageview1.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void checkRadioButton(AppCompatRadioButton item, Boolean isChecked){
        item.setChecked(isChecked);
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.mSelectedItem = selectedItem;
    }
}
