/*
 * Builds and shows a modal message dialog from a server reply, but only when
 * CustomAllPlayApplication.isAirableServicesEnabled() returns true; otherwise the constructor does
 * nothing and every field stays null. The dialog uses a header view for the reply's title and a
 * body view for its description and two buttons. Reload asks for the playlist again at the reply's
 * url and the given song position, but only when the reply's first id is the playback-manager
 * error; it then dismisses the dialog. Cancel logs the ids and dismisses. Once the dialog is
 * shown, the player manager's progress loader is dismissed.
 */
package com.jalravan.fullplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalravan.airableServices.AirableRequestManager;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

public class MessagePopUp {

    public static final String TAG = "MessagePopUp";
    private Context mContext;
    private AirableReply mAirableReply;
    private AlertDialog.Builder mMessageAlertDialogBuilder;
    private AlertDialog mMessageAlertDialog;
    Activity mCurrentActivity;

    public AlertDialog getmMessageAlertDialog() {
        return mMessageAlertDialog;
    }


    public MessagePopUp( Context aContext , final int aSongPosition , AirableReply aAirableReply){
        if(CustomAllPlayApplication.isAirableServicesEnabled()){
            CustomAppLog.Log("i", TAG, "MessagePopUp");
            mContext     = aContext;
            mAirableReply = aAirableReply;
            CustomAllPlayApplication applicationInstance = ((CustomAllPlayApplication)mContext.getApplicationContext());
            // The dialog is built on the application's current activity rather than on the passed
            // context, because an AlertDialog needs an activity window to attach to; a null
            // current activity makes construction throw.
            mCurrentActivity = applicationInstance.getCurrentActivity();
            mMessageAlertDialogBuilder = new AlertDialog.Builder(mCurrentActivity);

            LayoutInflater layoutInflater = mCurrentActivity.getLayoutInflater();

            View view = layoutInflater.inflate(R.layout.skideev_airable_message_layout, null);
            Button messageOkButton = (Button) view.findViewById(R.id.airable_message_negative_button);
            // A null transformation method stops the button's default all-caps styling, so the
            // label shows as written.
            messageOkButton.setTransformationMethod(null);
            TextView mMessageDescription = (TextView) view.findViewById(R.id.alert_dialog_text_description);



            View headerView = layoutInflater.inflate(R.layout.skideev_airable_message_header_layout, null);
            TextView mMessageTitle = (TextView) headerView.findViewById(R.id.airable_message_header_title);


            mMessageDescription.setVisibility(View.VISIBLE);

            Button reloadButton = (Button) view.findViewById(R.id.airable_message_positive_button);
            reloadButton.setTransformationMethod(null);
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setText(R.string.airable_playback_manager_reload);
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty id list would throw at get(0); replies with any other first id only
                    // close the dialog.
                    if(mAirableReply.getId().get(0).equals("playbackmanager.error"))
                        AirableRequestManager.playlistRequest(mAirableReply.getUrl(),aSongPosition);

                    // mMessageAlertDialog is assigned further down, before show, so it is already
                    // set by the time any click can fire.
                    mMessageAlertDialog.dismiss();
                }
            });

            mMessageTitle.setText(mAirableReply.getTitle());
            mMessageDescription.setText(mAirableReply.getDescription());
            messageOkButton.setText(R.string.cancel);
            messageOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAppLog.Log("i", TAG, "on Click Message PopUp: " + mAirableReply.getId().toString());
                    mMessageAlertDialog.dismiss();
                }
            });


            mMessageAlertDialogBuilder.setCustomTitle(headerView);
            mMessageAlertDialogBuilder.setView(view);
            // Kept in a field so the click handlers, created earlier, can dismiss it.
            mMessageAlertDialog = mMessageAlertDialogBuilder.create();
            mMessageAlertDialog.show();

            // The progress loader is closed only after the message is on screen.
            CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();

        }
    }
}
