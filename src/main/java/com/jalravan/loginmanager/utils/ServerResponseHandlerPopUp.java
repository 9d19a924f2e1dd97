/*
 * Shows server-response and logout dialogs, and only one is tracked at a time in a static field.
 * Each public method first dismisses any tracked dialog, creates a new one, inflates a header
 * layout with a title and icon, then inflates a content layout whose buttons close the dialog. The
 * methods differ in what the positive button does after closing: nothing, clearing stored user
 * info and restarting StateMachineActivity, starting a logout, or restarting StateMachineActivity
 * alone. A dismiss listener clears the static field so that a closed dialog is not dismissed again
 * later.
 */
package com.jalravan.loginmanager.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.activities.StateMachineActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.helpers.logout;
import com.jalravan.util.CustomAppLog;

public class ServerResponseHandlerPopUp {
    public static final String TAG = ServerResponseHandlerPopUp.class.getSimpleName();

    /**
     * Holds the currently shown dialog; button handlers read this field at click time to close
     * their own dialog.
     */
    private static AlertDialog mHelpBuilder = null;

    /**
     * Attaches a listener that forgets the dialog once it closes, but only while it is still the
     * tracked one.
     */
    private static AlertDialog createPopUp(Activity anActivity) {
        final AlertDialog lDialog = new AlertDialog.Builder(anActivity).create();
        lDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Without this identity check, the old dialog's dismiss callback, which can arrive
                // after mHelpBuilder already points at the replacement created by the next popup
                // call, would null out the new dialog and leave it untracked.
                if (mHelpBuilder == lDialog) {
                    mHelpBuilder = null;
                }
            }
        });
        return lDialog;
    }

    /**
     * With no tracked dialog, this does nothing; otherwise the listener above clears the field
     * once the dismissal completes.
     */
    private static void DismissPopUp() {
        if (mHelpBuilder != null) {
            mHelpBuilder.dismiss();
        }
    }

    /**
     * Shows an informational message whose OK button only closes the dialog, with no other effect.
     */
    public static void messagePopUp(final Activity AnActivity, String apopUpTitle, String aContentText, int aIconId) {
        DismissPopUp();
        mHelpBuilder = createPopUp(AnActivity);

        LayoutInflater lInflater = AnActivity.getLayoutInflater();
        // Inflating with a null parent means the root layout parameters of the header layout are
        // not applied.
        View lPopupTitleLayout = lInflater.inflate(R.layout.skideev_server_response_popup_header_layout, null);
        ((TextView)lPopupTitleLayout.findViewById(R.id.popupTitle)).setText(apopUpTitle);
        ((ImageView)lPopupTitleLayout.findViewById(R.id.popupIcon)).setImageResource(aIconId);

        mHelpBuilder.setCustomTitle(lPopupTitleLayout);

        View helpDialogView = lInflater.inflate(R.layout.skideev_server_response_message_content_pop_up_layout, null);
        Button lPositiveButton = (Button) helpDialogView.findViewById(R.id.PositiveButton);
        TextView lContentTextView = (TextView) helpDialogView.findViewById(R.id.PopUp_Content_Message_TextView);
        lContentTextView.setText(aContentText);
        lPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomAppLog.Log("i", TAG, "Positive Button Clicked");
                mHelpBuilder.dismiss();
            }
        });
        mHelpBuilder.setView(helpDialogView);
        mHelpBuilder.show();
    }



    /**
     * Shows a message whose OK button signs the user out locally: it closes the dialog, clears the
     * stored user fields, and returns to StateMachineActivity, finishing the current activity.
     */
    public static void userBannedPopUp(final Activity anActivity, final Context aContext, String apopUpTitle, String aContentText, int aIconId) {
        DismissPopUp();
        mHelpBuilder = createPopUp(anActivity);

        LayoutInflater lInflater = anActivity.getLayoutInflater();
        View lPopupTitleLayout = lInflater.inflate(R.layout.skideev_server_response_popup_header_layout, null);
        ((TextView)lPopupTitleLayout.findViewById(R.id.popupTitle)).setText(apopUpTitle);
        ((ImageView)lPopupTitleLayout.findViewById(R.id.popupIcon)).setImageResource(aIconId);

        mHelpBuilder.setCustomTitle(lPopupTitleLayout);

        View helpDialogView = lInflater.inflate(R.layout.skideev_server_response_message_content_pop_up_layout, null);
        Button lPositiveButton = (Button) helpDialogView.findViewById(R.id.PositiveButton);
        TextView lContentTextView = (TextView) helpDialogView.findViewById(R.id.PopUp_Content_Message_TextView);
        lContentTextView.setText(aContentText);
        lPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomAppLog.Log("i", TAG, "Positive Button Clicked");
                mHelpBuilder.dismiss();
                // A fresh PersistentUserInfo opens the same store by name, so resetUserInfo
                // removes the saved user ID, email, name, token and validity before the restart is
                // launched.
                PersistentUserInfo lUserInfo = new PersistentUserInfo(aContext);
                lUserInfo.resetUserInfo();

                Intent appIntent = new Intent(anActivity, StateMachineActivity.class);
                // If StateMachineActivity is already in the task, CLEAR_TOP removes the activities
                // above it instead of stacking a new instance on top.
                appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                anActivity.startActivity(appIntent);
                // Finishing the calling activity keeps it from remaining in the back stack behind
                // the restarted screen.
                anActivity.finish();
            }
        });
        mHelpBuilder.setView(helpDialogView);
        mHelpBuilder.show();
    }



    /**
     * Asks for logout confirmation, taking the title, message and icon from app resources rather
     * than from parameters.
     */
    public static void logoutConfirmationPopUp(final Activity anActivity, final Context aContext) {
        DismissPopUp();
        mHelpBuilder = createPopUp(anActivity);

        LayoutInflater lInflater = anActivity.getLayoutInflater();
        View lPopupTitleLayout = lInflater.inflate(R.layout.skideev_server_response_popup_header_layout, null);
        ((TextView)lPopupTitleLayout.findViewById(R.id.popupTitle)).setText(aContext.getResources().getString(R.string.logout_popup_confirmation_title));
        ((ImageView)lPopupTitleLayout.findViewById(R.id.popupIcon)).setImageResource(R.drawable.logout_icon);

        mHelpBuilder.setCustomTitle(lPopupTitleLayout);

        // This confirmation layout adds a NegativeButton, unlike the single-button layout used by
        // the other popups.
        View helpDialogView = lInflater.inflate(R.layout.skideev_server_response_message_content_pop_up_confirmation_layout, null);
        Button lPositiveButton = (Button) helpDialogView.findViewById(R.id.PositiveButton);
        Button lNegativeButton = (Button) helpDialogView.findViewById(R.id.NegativeButton);
        TextView lContentTextView = (TextView) helpDialogView.findViewById(R.id.PopUp_Content_Message_TextView);
        lContentTextView.setText(aContext.getResources().getString(R.string.logout_popup_confirmation_message));
        lPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constructing logout is the whole action here, since the instance is not kept;
                // the dialog is dismissed only after that constructor returns.
                new logout(anActivity, aContext, null);
                mHelpBuilder.dismiss();
            }
        });
        lNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomAppLog.Log("i", TAG, "Negative Button Clicked");
                mHelpBuilder.dismiss();
            }
        });
        mHelpBuilder.setView(helpDialogView);
        mHelpBuilder.show();
    }



    /**
     * Reports a failed logout response, and its OK button restarts StateMachineActivity with
     * CLEAR_TOP and finishes the activity, but unlike userBannedPopUp it leaves the stored user
     * info untouched.
     */
    public static void validateLogoutResponseError(final Activity anActivity, final Context aContext, String apopUpTitle, String aContentText, int aIconId) {
        DismissPopUp();
        mHelpBuilder = createPopUp(anActivity);

        LayoutInflater lInflater = anActivity.getLayoutInflater();
        View lPopupTitleLayout = lInflater.inflate(R.layout.skideev_server_response_popup_header_layout, null);
        ((TextView)lPopupTitleLayout.findViewById(R.id.popupTitle)).setText(apopUpTitle);
        ((ImageView)lPopupTitleLayout.findViewById(R.id.popupIcon)).setImageResource(aIconId);
        mHelpBuilder.setCustomTitle(lPopupTitleLayout);

        View helpDialogView = lInflater.inflate(R.layout.skideev_server_response_message_content_pop_up_layout, null);
        Button lPositiveButton = (Button) helpDialogView.findViewById(R.id.PositiveButton);
        TextView lContentTextView = (TextView) helpDialogView.findViewById(R.id.PopUp_Content_Message_TextView);
        lContentTextView.setText(aContentText);
        lPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomAppLog.Log("i", TAG, "Positive Button Clicked");
                mHelpBuilder.dismiss();

                Intent appIntent = new Intent(anActivity, StateMachineActivity.class);
                appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                anActivity.startActivity(appIntent);
                anActivity.finish();
            }
        });
        mHelpBuilder.setView(helpDialogView);
        mHelpBuilder.show();
    }
}
