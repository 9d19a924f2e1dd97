/*
 * Ties a pending server request to its UI state. diableServerAction disables whichever button was
 * supplied and shows a cancelable waiting dialog, and enableServerAction re-enables the button and
 * dismisses the dialog. Either button may be null and is then skipped. All dialog work runs
 * through the activity's runOnUiThread, so both methods can be called from request callbacks.
 */
package com.jalravan.loginmanager.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

public class serverWaitingActions {
	public static final String TAG = "serverWaitingActions";
	
	private final Context mContext;
	private final Activity mActivity;
	
	/**
	 * The builder doubles as a showing flag: it is non-null from the first showLoader until
	 * hideLoader clears it.
	 */
	protected AlertDialog.Builder mProgressDialogBuilder;
	protected AlertDialog mProgressDialog;
	
	
	private final Button mActionButton; 
	private final ImageButton mActionImageButton; 
	
	//Constructor
	public serverWaitingActions(Activity anActivity,
								Context anContext,
								Button aActionButton,
								ImageButton aActionImageButton) {
		
		mActionButton = aActionButton;
		mActionImageButton = aActionImageButton;
		
		mActivity = anActivity;
		mContext = anContext;
	}
	
	public void enableServerAction() {
		enableButton();
		hideLoader(mActivity);
	}
	
	/**
	 * Call before queueing a request; the message becomes the dialog text, and enableServerAction
	 * is its counterpart.
	 */
	public void diableServerAction(String PopUpMessage) {
		disableButton();
		showLoader(mContext, mActivity, PopUpMessage);
	}
	
	private void enableButton() {
		CustomAppLog.Log("i", TAG, "enableButton");
	
		if (mActionImageButton != null) {
			mActionImageButton.setEnabled(true);
		}
		
		if (mActionButton != null) {
			mActionButton.setEnabled(true);
		}
	}
	
	private void disableButton() {
		CustomAppLog.Log("e", TAG, "disableButton");

		if (mActionImageButton != null) {
			mActionImageButton.setEnabled(false);
		}
		
		if (mActionButton != null) {
			mActionButton.setEnabled(false);
		}
	}
	
	private void showLoader(final Context context, Activity anActivity, final String aPopUpMessage) {
		final Activity anActivityFinal = anActivity;
		anActivity.runOnUiThread(
				new Runnable() {
					public void run() {
						CustomAppLog.Log("i", TAG, "showProgressLoaderDialog");
						
						// Only the first call builds a dialog; a later call while the builder is
						// still set only logs, so the first message stays.
						if(null == mProgressDialogBuilder) {
							mProgressDialogBuilder = new AlertDialog.Builder(anActivityFinal);
							mProgressDialog = mProgressDialogBuilder.create();
							View dialogView = LayoutInflater.from(anActivityFinal).inflate(R.layout.skideev_waiting_server_popup_layout, null);
							ProgressBar mProgressBar = (ProgressBar) dialogView.findViewById(R.id.WaitingServerProgressBar);
							TextView aTextView = (TextView) dialogView.findViewById(R.id.WaitingServerTextView);
							aTextView.setText(aPopUpMessage);
							mProgressDialog.setView(dialogView);
							// Cancelable, so the user can dismiss it with back; the builder still
							// stays set until hideLoader runs, so no new dialog appears meanwhile.
							mProgressDialog.setCancelable(true);
							CustomAppLog.Log("i", TAG, "showProgressLoaderDialog");
							mProgressDialog.show();
						} else {
							CustomAppLog.Log("i", TAG, "showProgressLoaderDialog not null");
						}
						
					}
				});
	}
	
	private void hideLoader(Activity anActivity) {
		anActivity.runOnUiThread(
				new Runnable() {
					public void run() {
						CustomAppLog.Log("e", TAG, "hideLoader");	
						if (null != mProgressDialogBuilder) {
							// Cancel and dismiss both run, and clearing the builder afterwards
							// lets the next showLoader build a fresh dialog.
							mProgressDialog.cancel();
							mProgressDialog.dismiss();
							mProgressDialogBuilder = null;
							CustomAppLog.Log("e", TAG, "dialog Dissmissed");
						}
						
					}
				});
	}
}
