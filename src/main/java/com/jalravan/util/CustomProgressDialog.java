/*
 * Keeps one app-wide, non-cancellable "loading / please wait" dialog. showProgressLoaderDialog
 * builds and shows it only when no dialog is up, using the non-null builder field as the "showing"
 * flag, and dismissProgressLoaderDialog closes it and clears that flag. Every show call also
 * restarts a 20-second timer on the main thread that calls the dismiss method, so the loader
 * closes by itself if nobody dismisses it.
 */
package com.jalravan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalravan.allplay.application.R;

public class CustomProgressDialog {


    /**
     * Log calls go through CustomAppLog, which prints nothing while its DEBUG constant is false.
     */
    private final static String TAG0 = "PlayBackManager";
    protected AlertDialog mProgressDialog;
    protected AlertDialog.Builder mProgressDialogBuilder;
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way in, so all callers share one dialog state.
     */
    private static final CustomProgressDialog ourInstance = new CustomProgressDialog();
    /**
     * Delay in milliseconds handed to postDelayed: 20000 ms is 20 seconds.
     */
    private static final long PROGRESS_DIALOG_TIMEOUT = 20000;
    private Handler mTimeOutProgressDialogHandler;

    public static CustomProgressDialog getInstance() {
        return ourInstance;
    }

    private CustomProgressDialog() {
    }

    // show progress dialog
    public void showProgressLoaderDialog(Activity anActivity) {
        CustomAppLog.Log("v", TAG0, "showProgressLoaderDialog");
        // Runs before the null check, so calling show while the dialog is already up still
        // restarts the 20-second countdown without building a second dialog.
        ProgressDialogTimeOutHandler("showProgressLoaderDialog");
        if (mProgressDialogBuilder == null) {
            // show progress dialog
            mProgressDialogBuilder = new AlertDialog.Builder(anActivity);

            // create the dialog
            mProgressDialog = mProgressDialogBuilder.create();

            // set the progress dialog content view
            LayoutInflater inflater = LayoutInflater.from(anActivity);
            View dialogContentView = inflater.inflate(R.layout.skideev_general_popup_loader_content_layout, null);
            TextView loadingMessageTextView = (TextView) dialogContentView.findViewById(R.id.GeneralMessageLoaderTextView);
            TextView loadingTitleTextView = (TextView) dialogContentView.findViewById(R.id.GeneralTitleLoaderTextView);
            loadingTitleTextView.setText(anActivity.getString(R.string.loading));
            loadingMessageTextView.setText(anActivity.getString(R.string.please_wait));
            mProgressDialog.setView(dialogContentView);

            // cannot be cancelled using back button or touching outside the dialog area
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);

            // show the dialog
            CustomAppLog.Log("i", TAG0, "showProgressLoaderDialog");
            mProgressDialog.show();
        } else {
            CustomAppLog.Log("i", TAG0, "showProgressLoaderDialog not null");
        }
    }


    /**
     * Cancel old timeoutHandler while creating a new one
     */
    private void ProgressDialogTimeOutHandler(String message) {
        if (mTimeOutProgressDialogHandler != null) {
            CustomAppLog.Log("e", TAG0, "cancel Progress Dialog TimeOut Handler");
            // Drops every pending runnable of the previous handler, so only the newest timeout can
            // fire.
            mTimeOutProgressDialogHandler.removeCallbacksAndMessages(null);
        }
        CustomAppLog.Log("i", TAG0, "Create  Progress Dialog TimeOut");
        // Bound to the main looper so the timeout's dismiss runs on the UI thread whatever thread
        // called show.
        mTimeOutProgressDialogHandler = new Handler(Looper.getMainLooper());
        mTimeOutProgressDialogHandler.postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          CustomAppLog.Log("i", TAG0, "Progress Dialog Time Out Reached So Dismiss Dialog ");
                                                          dismissProgressLoaderDialog();


                                                      }
                                                  }
                , PROGRESS_DIALOG_TIMEOUT);

    }



    // dismiss progress dialog
    public void dismissProgressLoaderDialog() {
        // The builder doubles as the "shown" flag, so a second dismiss, or the timeout firing
        // after a manual dismiss, does nothing.
        if (mProgressDialogBuilder != null) {
            mProgressDialog.cancel();
            mProgressDialog.dismiss();
            // Clearing it lets the next show build a fresh dialog for whatever activity it is
            // given.
            mProgressDialogBuilder = null;
            CustomAppLog.Log("e", TAG0, "Dismiss dialog");

        }
    }


}
