/*
 * Builds and shows a text-entry dialog from an Airable reply as soon as it is constructed. The
 * reply's fields supply the input hint, its buttons supply the labels and the submit URL, and its
 * description becomes the header. Submitting URL-encodes the typed text and sends it as a name
 * query parameter. The request goes through the current content fragment when a fragment was
 * given, and through the full-player path otherwise.
 */
package com.jalravan.airableServices;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.airableModels.AirableButton;
import com.jalravan.airableServices.airableModels.AirableField;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

public class AirableInputTextPopUp {

    public static final String TAG = "AirableInputTextPopUp";


    private AlertDialog.Builder mMessageAlertDialogBuilder;
    private AlertDialog mMessageAlertDialog;
    private AirableReply mAirableReply;
    /**
     * Only its null-ness is used, to choose the request path on submit.
     */
    private AirableFragment mAirableFragment;// It might be null

    private Activity mActivity ;
    /**
     * Stays null when no button id matches "forward", and then submit does nothing.
     */
    private String mSubmitButtonUrl;


    /**
     * The activity must be a SkideevActivity when a non-null fragment is passed, because the
     * submit handler casts it to that type. Each field and button id list needs at least three
     * entries, since index 2 is read.
     */
    public AirableInputTextPopUp(AirableFragment theAirableFragment,Activity theCallerActivity ,AirableReply theAirableReply) {


        this.mActivity = theCallerActivity ;
        this.mAirableReply = theAirableReply;
        this.mAirableFragment = theAirableFragment ;

        LayoutInflater theLayoutInflater = mActivity.getLayoutInflater();
        View theInputTextPopUpView = theLayoutInflater.inflate(R.layout.skideev_airable_alert_dialog_input_text_popup_layout, null);

        final EditText theEnterTextEditText = (EditText) theInputTextPopUpView.findViewById(R.id.airable_popup_custom_edit_text);
        final Button thePositiveButton = (Button) theInputTextPopUpView.findViewById(R.id.airable_popup_positive_button);
        Button theNegativeButton = (Button) theInputTextPopUpView.findViewById(R.id.airable_popup_negative_button);

        //Update hint text
        for (AirableField theA_Field : mAirableReply.getFields()) {
            // Only the first field whose third id element is "name" supplies the hint; the loop
            // breaks there.
            if(theA_Field.getId().get(2).equals("name")){
                theEnterTextEditText.setHint(theA_Field.getDescription());
                break;
            }
        }

        //Disable Positive button on creation
        thePositiveButton.setEnabled(false);

        theEnterTextEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps the submit button enabled only while the box holds at least one character.
                if (s.length() == 0) {
                    CustomAppLog.Log("i", TAG, "onTextChanged: " + s.length());
                    thePositiveButton.setEnabled(false);
                } else {
                    thePositiveButton.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // If several buttons match "forward", the last one's title and URL win.
        for (AirableButton theA_Button : mAirableReply.getButtons()) {

            if(theA_Button.getId().get(2).equals("forward")){
                thePositiveButton.setText(theA_Button.getTitle());

                mSubmitButtonUrl = theA_Button.getUrl();


            }else if ((theA_Button.getId().get(2).equals("cancel"))) {
                theNegativeButton.setText(theA_Button.getTitle());

            }

        }
        thePositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uri.encode escapes the typed text for use in a URL; for example, "a b" becomes
                // "a%20b".
                String theEnterTextString = Uri.encode(theEnterTextEditText.getText().toString());

                // Empty text or a missing submit URL leaves the dialog open with no request sent.
                if(theEnterTextString.length() > 0 && mSubmitButtonUrl != null && (!mSubmitButtonUrl.isEmpty())){

                    CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();

                    String theRequestURL;
                    // For example, a URL "u" and text "a b" give "u?name=a%20b". The separator is
                    // always "?", so the URL is assumed to carry no query string already.
                    theRequestURL = mSubmitButtonUrl + "?name=" + theEnterTextString ;

                    if(mAirableFragment != null)
                        AirableRequestManager.dynamicRequest(((SkideevActivity)mActivity).mCurrentContentFragmentTag,theRequestURL,true, null) ;
                    else
                        AirableRequestManager.fullPlayerActionRequest(theRequestURL,0);

                    // mMessageAlertDialog is assigned further down, but the click can only happen
                    // after show(), so by then it is set.
                    mMessageAlertDialog.dismiss();
                }
            }
        });

        // Falls back to the app's own cancel label when no reply button matched "cancel".
        if (theNegativeButton.getText().length() == 0) {
            theNegativeButton.setText(R.string.cancel);
        }
        // Also hides the progress loader in case a request left it showing.
        theNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
                mMessageAlertDialog.dismiss();
            }
        });


        mMessageAlertDialogBuilder = new AlertDialog.Builder(mActivity);

        View theHeaderLayoutView = theLayoutInflater.inflate(R.layout.skideev_airable_message_header_layout, null);
        TextView theAirableMessageHeaderTextView = (TextView) theHeaderLayoutView.findViewById(R.id.airable_message_header_title);
        if (mAirableReply.getDescription() != null) {
            theAirableMessageHeaderTextView.setText(mAirableReply.getDescription());
        }
        mMessageAlertDialogBuilder.setCustomTitle(theHeaderLayoutView);

        mMessageAlertDialogBuilder.setView(theInputTextPopUpView);

        // The dialog is created and shown inside the constructor, so callers get an
        // already-visible popup.
        mMessageAlertDialog = mMessageAlertDialogBuilder.create();

        mMessageAlertDialog.show();

        // Hides whatever loader was showing before the popup; submit shows it again at the start
        // of each request.
        CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();


    }
}
