/*
 * Shows a modal message with a custom header (title and icon) and a text body, keeping at most one
 * such dialog on screen through a shared static reference. simpleMessage dismisses the previous
 * dialog first, then builds, stores and shows the new one.
 */
package com.jalravan.SetupAssistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;

public class SetupAssistantPopUp {
    /**
     * Last dialog built by simpleMessage, shared by all callers and replaced on each call.
     */
    private static AlertDialog mHelpBuilder;
    public static final String TAG = "SetupAssistantPopUp";

    private static void DismissPopUp(){
        if (mHelpBuilder != null) {
            mHelpBuilder.dismiss();
        }
    }

    public static void simpleMessage(final Activity activity, String aTitle, String aMessage, int anIcon, String aFirstButton, String aSecondButton) {
        DismissPopUp();
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity);

        LayoutInflater theInflater = activity.getLayoutInflater();
        // Inflated without a parent because the dialog, not a view group, takes the header as its
        // custom title.
        View theDialogTitleView = theInflater.inflate(R.layout.setup_assistant_message_popup_header_layout, null);
        ((TextView) theDialogTitleView.findViewById(R.id.popup_title)).setText(aTitle);
        ((ImageView) theDialogTitleView.findViewById(R.id.popup_icon)).setImageResource(anIcon);
        aBuilder.setCustomTitle(theDialogTitleView);

        View theDialogContentView = theInflater.inflate(R.layout.setup_assistant_message_popup_content_layout, null);
        ((TextView) theDialogContentView.findViewById(R.id.message_popup_content_textview)).setText(aMessage);
        aBuilder.setView(theDialogContentView);

        // An empty label leaves that button out; both labels must be non-null, since isEmpty is
        // called on them.
        if (!aFirstButton.isEmpty()) {
            aBuilder.setNegativeButton(aFirstButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        if (!aSecondButton.isEmpty()) {
            aBuilder.setNegativeButton(aSecondButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reads the static field at click time, which holds this dialog as long as no
                    // later simpleMessage call has replaced it.
                    mHelpBuilder.dismiss();
                }
            });
        }

        mHelpBuilder = aBuilder.create();
        mHelpBuilder.show();

    }
}
