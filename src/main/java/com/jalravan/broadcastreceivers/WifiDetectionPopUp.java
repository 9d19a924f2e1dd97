/*
 * Shows a modal dialog telling the user about missing Wi-Fi, with a custom layout, a fixed title
 * string and a caller-supplied message. The dialog object is created in the constructor and kept
 * in a static field, so the latest instance's dialog is the one shown and dismissed. The back key
 * calls onHome on the owning activity instead of closing the dialog.
 */
package com.jalravan.broadcastreceivers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalravan.activities.SkideevSplashScreenActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

public class WifiDetectionPopUp {

	public static final String TAG = "wifi_detection_dialog";
	private Context mContext;
	private Activity mActivity;
	/**
	 * Static, so constructing a new popup replaces the dialog every instance refers to, and
	 * DismissPopUp closes whichever was built last.
	 */
	private static AlertDialog mHelpBuilder;

	/**
	 * Builds the dialog on the given activity's window, while the separate context is used only
	 * for resources.
	 */
	public WifiDetectionPopUp(Activity mActivity, Context mContext) {
		super();
		this.mActivity = mActivity;
		this.mContext = mContext;
		// build the dialog
		mHelpBuilder =  new AlertDialog.Builder(this.mActivity).create();
	}

	public void DismissPopUp(){
		if (mHelpBuilder != null)
			mHelpBuilder.dismiss();
	}


	/**
	 * The parameter is used as the message body, not the title; the title always comes from a
	 * fixed string resource.
	 */
	public void ShowWifiPopUp(String title) {
		// inflate the layout

		LayoutInflater inflater = mActivity.getLayoutInflater();
		View layout = inflater.inflate(
				R.layout.skideev_no_wifi_popup_content_layout, null);

		layout.setBackgroundColor(mContext.getResources().getColor(R.color.wifi_dialog_background));

		TextView message = (TextView) layout
				.findViewById(R.id.GeneralMessageLoaderTextView);

		TextView titleTextView = (TextView) layout
				.findViewById(R.id.GeneralTitleLoaderTextView);

		message.setTextColor(mContext.getResources().getColor(R.color.white));
		titleTextView.setTextColor(mContext.getResources().getColor(R.color.white));

		titleTextView.setText(mContext.getResources().getString(R.string.wifi_detect_dialog_title));
		message.setText(title);
		// Non-cancelable, so touching outside does not close it; the back key goes to the key
		// listener set below.
		mHelpBuilder.setCancelable(false);

		mHelpBuilder.setView(layout);

		// A failure to show is logged rather than thrown, and the key listener is still attached
		// afterwards.
		try {
			mHelpBuilder.show();
		}catch(Exception e){
			CustomAppLog.Log("e", TAG, "Exception: " + e );

		}

		// The back key is consumed and passed to onHome, which needs the owning activity to be a
		// SkideevSplashScreenActivity; other keys return false and are handled normally.
		mHelpBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					((SkideevSplashScreenActivity) mActivity).onHome();
					return true;
				}

				return false;
			}
		});


	}
}
