/*
 * Collects name, email, phone number, password and its confirmation for a new account, checks them
 * on the device, and hands valid input to one of two server-request helpers. onCreate registers
 * this screen as the application's current activity, inflates the layout, binds the views through
 * initUI and only then attaches the register and show-password listeners, which rely on those
 * bound fields. The checks stop at the first failure and show a single popup; only when every
 * check passes is a helper built, chosen by the application's free-registration flag. Pressing
 * back returns to the login screen instead of the previous back-stack entry.
 */
package com.jalravan.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.helpers.freeRegister;
import com.jalravan.loginmanager.helpers.signUp;
import com.jalravan.loginmanager.utils.ServerResponseHandlerPopUp;

public class SignUpActivity extends Activity {
    public static final String TAG = "SignUp";

    /**
     * Holds this same instance so the anonymous listeners can pass the activity to popups and
     * helpers.
     */
    private SignUpActivity mActivity;
    /**
     * Base context, used to look up the popup title and message strings.
     */
    private Context mContext;

    //EditText : Email
    private EditText mEmailEditText;

    //EditText : Phone Number
    private EditText mPhoneNumberEditText;

    //EditText : Password
    private EditText mPasswordEditText;

    //EditText : Confirm Password
    private EditText mConfirmPasswordEditText;

    //EditText : Name
    private EditText mNameEditText;

    //CheckBox : mShowPasswordCheckBox
    private CheckBox mShowPasswordCheckBox;

    //Button : Register
    private Button mButtonRregister;


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getBaseContext();
        // The application keeps this as its current activity; StateMachineActivity reads that
        // value back through getCurrentActivity.
        mActivity = this;

        //Set the Current Activity as the latest android Activity
        ((CustomAllPlayApplication) mActivity.getApplicationContext())
                .setCurrentActivity(mActivity);


        //set the layout
        setContentView(R.layout.activity_signup);

        //Initialise UI
        initUI();

        /*
        OnClickListener:
        */
        mButtonRregister.setOnClickListener(new View.OnClickListener() {
            // Checks run in a fixed order: name, email, password, confirmation present,
            // confirmation equal to password. Name length must be 2 to 32 and password length 6 to
            // 18, both inclusive, so a one-letter name or a five-character password fails even
            // when every other field is valid. The phone number has no check and is passed on as
            // typed, possibly empty.
            @Override
            public void onClick(View v) {
                //handle mNameEditText

                if (TextUtils.isEmpty(mNameEditText.getText()) ||
                        mNameEditText.getText().length() < 2 ||
                        mNameEditText.getText().length() > 32) {
                    //Empty mNameEditText or bad format
                    //display a pop up announcing the empty mNameEditText error
                    ServerResponseHandlerPopUp.messagePopUp(mActivity,
                            mContext.getResources().getString(R.string.invalid_name_title_popup),
                            mContext.getResources().getString(R.string.invalid_name_message_popup),
                            R.drawable.skideev_server_error_icon);

                } else if (TextUtils.isEmpty(mEmailEditText.getText()) || !Patterns.EMAIL_ADDRESS.matcher(mEmailEditText.getText()).matches()) {
                    //Empty mUserEmailEditText or bad format
                    //display a pop up announcing the empty mUserEmailEditText error
                    ServerResponseHandlerPopUp.messagePopUp(mActivity,
                            mContext.getResources().getString(R.string.invalid_email_title_popup),
                            mContext.getResources().getString(R.string.invalid_email_message_popup),
                            R.drawable.skideev_server_error_icon);

                } else if (TextUtils.isEmpty(mPasswordEditText.getText()) ||
                        mPasswordEditText.getText().length() < 6 ||
                        mPasswordEditText.getText().length() > 18) {
                    //Empty mPasswordEditText or bad format
                    //display a pop up announcing the empty mPasswordEditText error
                    ServerResponseHandlerPopUp.messagePopUp(mActivity,
                            mContext.getResources().getString(R.string.invalid_paswword_title_popup),
                            mContext.getResources().getString(R.string.invalid_paswword_message_pop_up),
                            R.drawable.skideev_server_error_icon);

                } else if (TextUtils.isEmpty(mConfirmPasswordEditText.getText())) {
                    //Empty mConfirmPasswordEditText
                    //display a pop up announcing the empty mConfirmPasswordEditText error
                    ServerResponseHandlerPopUp.messagePopUp(mActivity,
                            mContext.getResources().getString(R.string.sign_up_confirm_password_title_popup),
                            mContext.getResources().getString(R.string.sign_up_confirm_password_message_popup),
                            R.drawable.skideev_server_error_icon);

                } else if (!mConfirmPasswordEditText.getText().toString().equals(mPasswordEditText.getText().toString())) {
                    //display a pop up announcing  an error
                    ServerResponseHandlerPopUp.messagePopUp(mActivity,
                            mContext.getResources().getString(R.string.sign_up_password_confirmation_not_match_title_popup),
                            mContext.getResources().getString(R.string.sign_up_password_confirmation_not_match_message_popup),
                            R.drawable.skideev_server_error_icon);
                } else {
                    // Both helpers take the same arguments in the same order, including the
                    // register button. Building the helper is the only step taken and the new
                    // object is not kept, so any request and result handling happen inside it.
                    if (CustomAllPlayApplication.isFreeRegistration()) {
                        new freeRegister(mActivity, mContext,
                                mNameEditText.getText().toString(),
                                mEmailEditText.getText().toString(),
                                mPasswordEditText.getText().toString(),
                                mPhoneNumberEditText.getText().toString(),
                                mButtonRregister);
                    } else {

                        //Start The Server Query To Create An Account
                        new signUp(mActivity, mContext,
                                mNameEditText.getText().toString(),
                                mEmailEditText.getText().toString(),
                                mPasswordEditText.getText().toString(),
                                mPhoneNumberEditText.getText().toString(),
                                mButtonRregister);

                    }
                }
            }
        });

        //Check Box : On Click Listener
        mShowPasswordCheckBox.setOnCheckedChangeListener(
                new android.widget.CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecked masks both password fields and checked shows them as plain
                        // text, so the two fields always share the same visibility.
                        if (!isChecked) {
                            mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            // Changing the input type can change the field's font, so both
                            // branches set the same typeface again to keep the field looking the
                            // same whether masked or not.
                            mPasswordEditText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                            // Puts the cursor back at the end of the text after the input type
                            // change, so further typing appends.
                            mPasswordEditText.setSelection(mPasswordEditText.getText().length());

                            // The confirmation field gets the same treatment so it never stays
                            // masked while the password field is shown, or the other way round.
                            mConfirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            mConfirmPasswordEditText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                            mConfirmPasswordEditText.setSelection(mConfirmPasswordEditText.getText().length());
                        } else {
                            mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                            mPasswordEditText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                            mPasswordEditText.setSelection(mPasswordEditText.getText().length());

                            mConfirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                            mConfirmPasswordEditText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                            mConfirmPasswordEditText.setSelection(mConfirmPasswordEditText.getText().length());
                        }
                    }
                });

    }

    //Back Pressed : return to the Login screen
    @Override
    public void onBackPressed() {
        //Clear the previous stack
        Intent intent = new Intent(this, LoginActivity.class);
        // If a LoginActivity is already lower in the task, the activities above it, this one
        // included, are closed and that instance is brought forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Removes this screen even when no login screen was below it, so back never lands here
        // again.
        finish();
    }

    //Initialise UI
    private void initUI() {
        // Must run after setContentView; before the layout is inflated these lookups find no
        // views.
        mButtonRregister = (Button) findViewById(R.id.btn_register);
        mEmailEditText = (EditText) findViewById(R.id.ret_email);
        mPasswordEditText = (EditText) findViewById(R.id.ret_password);
        mConfirmPasswordEditText = (EditText) findViewById(R.id.ret_confirm_password);
        mNameEditText = (EditText) findViewById(R.id.ret_name);

        // Read only when the form is submitted; no validation applies to it.
        mPhoneNumberEditText = (EditText) findViewById(R.id.ret_phone_number);

        mShowPasswordCheckBox = (CheckBox) findViewById(R.id.Show_Password_CheckBox);
    }

}
