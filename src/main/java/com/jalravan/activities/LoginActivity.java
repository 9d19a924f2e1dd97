package com.jalravan.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.helpers.login;
import com.jalravan.loginmanager.helpers.serverRequestKeys;
import com.jalravan.loginmanager.utils.ServerResponseHandlerPopUp;

/**
 * Login screen. It checks the email and password locally before handing them to login, and shows a
 * one-off popup when started with a banned or forgotten-password extra.
 */
public class LoginActivity extends Activity {
    public static final String TAG = "LoginActivity";

    //Check request Permission for using Location
    public static final String TAG2 = "loginactivity_check_permissions";
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 51;


    private LoginActivity mActivity;
    private Context mContext;


    //TextView : sign Up
    private TextView mSignup;

    //TextView : Forgotten Password
    private TextView mForgottenPassword;

    //Edit Text : Email
    private EditText mEmailEditText;

    //Edit Text : password
    private EditText mPasswordEditText;

    //Button :  Login
    private Button mButton_Login;

    //TextView : title
    private TextView title;

    //String  that contains the URL : to Login
    private String mLoginUrl;
    //String  that contains the URL : to get crypto keys
    private String mCryptoUrl;


    //CheckBox : mShow_Password_CheckBox
    private CheckBox mShowPasswordCheckBox;

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The overlay permission only exists as a runtime check from API 23 on. Below that no prompt
     * is shown. The user's answer comes back through onActivityResult tagged with REQUEST_CODE.
     */
    public void checkDrawOverlayPermission() {
        /** check if we already  have permission to draw over other apps */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                /** if not construct intent to request permission */
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                /** request permission via start activity for result */
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    //Check result of requesting draw over other apps : permission
    public static final int REQUEST_CODE = 65635;

       /*
    * Function : checkLocationPermission
    * input : none
    * Output : true if the permission is already granted, false otherwise
    * this function is called at the start of the activity
    * it checks if the permissions are given
    * if not : it prompt the user to grant the permission
    * */
    public boolean checkLocationPermission() {
        // Returns false whenever the permission is not yet held, even if a request was just made.
        // The user's answer arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {


           /*
             * ActivityCompat#shouldShowRequestPermissionRationale was true the previous time the permission
             * request was denied.
             * */

            // Asking user to grant location permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
         /*
             * Shows a message explaining that access to coarse location is needed for Login
             * */
                new AlertDialog.Builder(this)
                        .setTitle(R.string.permission_title)
                        .setMessage(R.string.coarse_location_permission_msg)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            // The system prompt is only requested when OK is pressed. Dismissing
                            // the rationale dialog any other way leaves the permission unrequested
                            // until this method runs again.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // User has pressed 'OK', initiate the request.
                                ActivityCompat.requestPermissions(LoginActivity.this,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create().show();

            } else {
                // location permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            // The request is asynchronous, so false here means "not granted yet", not "denied".
            return false;
        }
        return true;
    }

    /**
     * Only results tagged MY_PERMISSIONS_REQUEST_LOCATION get past the first
     * check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode != MY_PERMISSIONS_REQUEST_LOCATION) {
            return;
        }

        // grantResults can be empty when the request is interrupted, so index 0 is read only after
        // the length check.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getBaseContext();
        mActivity = this;
        //Set the Current Activity as the latest android Activity
        ((CustomAllPlayApplication) mActivity.getApplicationContext())
                .setCurrentActivity(mActivity);

        // The layout must be set before initUI, otherwise findViewById returns null for every
        // field.
        setContentView(R.layout.activity_login);

        //set The Url for Login
        mLoginUrl = getBaseContext().getString(R.string.server_url) + "/mobile/andro/login";
        // Both URLs are the server_url resource plus a path that starts with "/". A server_url
        // ending in "/" would produce "//".
        mCryptoUrl = getBaseContext().getString(R.string.server_url) + "/mobile/andro/crypto";


        // The permission prompt runs asynchronously, so the screen is built whether or not
        // location is granted.
        checkLocationPermission();

        //initialise UI Elements
        initUI();

        // A non-empty stored address prefills the email and moves focus to the password. This
        // needs initUI to have run first.
        String lastUserConnected = CustomAllPlayApplication.getLastUserConnected(mContext);
        if (lastUserConnected.length() > 0) {
            mEmailEditText.setText(lastUserConnected);
            mPasswordEditText.requestFocus();
        }

        //initialise
        String bannedMessage = "", forgottenPasswordMessage = "";
        // getExtras() is null when the activity was started without extras. The exception is
        // swallowed and the message stays "".
        try {
            bannedMessage = getIntent().getExtras().getString(serverRequestKeys.USER_BANNED_KEY);
        } catch (Exception e) {
        }

        try {
            forgottenPasswordMessage = getIntent().getExtras().getString(serverRequestKeys.FORGOTTEN_PASS_EMAIL_SENT_KEY);
        } catch (Exception e) {
        }

        //show a popup if the user was banned or a forgotten password email was sent
        if (bannedMessage != null && bannedMessage.length() > 0
                && bannedMessage.equals(serverRequestKeys.USER_BANNED_MESSAGE)) {
                // The banned check comes first, so when both extras match only the banned popup is
                // shown. The popup waits one second on a background thread so that it appears
                // after the screen is up.
                new Thread() {
                    public void run() {
                        try {
                            //wait one second
                            Thread.sleep(1000);
                            // Views and dialogs must be touched on the main thread, so the popup
                            // is posted back with runOnUiThread.
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    //Prompt the user with a popup
                                    //telling him that he can get help
                                    CustomAllPlayApplication.setUserBanned(true);
                                    // The banned flag is set just before the popup is shown, not
                                    // when the extra is read.
                                    ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().getString(R.string.banned_popup_title), mContext.getResources().getString(R.string.banned_popup_message), R.drawable.skideev_activation_key_icon);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

        } else if (forgottenPasswordMessage != null && forgottenPasswordMessage.length() > 0
                && forgottenPasswordMessage.equals(serverRequestKeys.FORGOTTEN_PASS_EMAIL_SENT_MESSAGE)) {
                // Same one-second delayed popup, used only when the banned message did not match.
                new Thread() {
                    public void run() {
                        try {
                            //wait one second
                            Thread.sleep(1000);
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    //Prompt the user with a popup
                                    //telling him that an email has been sent to him to
                                    //allow him to change his password
                                    ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().getString(R.string.forgotten_password_email_sent_popup_title), mContext.getResources().getString(R.string.forgotten_password_email_sent), R.drawable.skideev_email_sent_icon);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                }

        //mSignup for Click Listener
                mSignup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         /*
                    Create the Intent
                     */
                        Intent Act = new Intent(getApplicationContext(), SignUpActivity.class);

                        startActivity(Act);
                    }
                });

        //mForgottenPassword for Click Listener
                mForgottenPassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*
                    Create the Intent
                     */
                        Intent Act = new Intent(getApplicationContext(), ForgottenPasswordActivity.class);

                        startActivity(Act);
                    }
                });

        //Login to Server
                mButton_Login.setOnClickListener(new View.OnClickListener() {
                    // The email must match Patterns.EMAIL_ADDRESS, and the password must be 6 to
                    // 18 characters inclusive. For example, 5 characters fail and 18 pass. The
                    // first failing check shows a popup and nothing is sent.
                    @Override
                    public void onClick(View v) {

                /*
                    Handle all kind of errors
                    unless everything is correct : do not send the query to the server
                 */
                        if (TextUtils.isEmpty(mEmailEditText.getText()) || !Patterns.EMAIL_ADDRESS.matcher(mEmailEditText.getText()).matches()) {
                            //Empty mEmailEditText or bad format
                            //display a pop up announcing the empty mEmailEditText error
                            ServerResponseHandlerPopUp.messagePopUp(mActivity,
                                    mContext.getResources().getString(R.string.invalid_email_title_popup),
                                    mContext.getResources().getString(R.string.invalid_email_message_popup),
                                    R.drawable.skideev_server_error_icon);
                            // Returning here keeps the password check and the request from running
                            // after an email error.
                            return;
                        } else if (TextUtils.isEmpty(mPasswordEditText.getText()) ||
                                mPasswordEditText.getText().length() < 6 ||
                                mPasswordEditText.getText().length() > 18) {
                            //Empty mPasswordEditText or bad format
                            //display a pop up announcing the empty mPasswordEditText error
                            ServerResponseHandlerPopUp.messagePopUp(mActivity,
                                    mContext.getResources().getString(R.string.invalid_paswword_title_popup),
                                    mContext.getResources().getString(R.string.invalid_paswword_message_pop_up),
                                    R.drawable.skideev_server_error_icon);
                            return;

                        }

                        // Constructing login is what starts the request. Its argument order is
                        // password before email.
                        new login(mActivity, mContext, mPasswordEditText.getText().toString(), mEmailEditText.getText().toString(), mButton_Login);

                    }
                });


        //Check Box : On Click Listener
                mShowPasswordCheckBox.setOnCheckedChangeListener(
                        new android.widget.CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Unchecked brings back masking and checked shows plain text. Both
                                // branches reset the typeface, because switching to a password
                                // input type changes the font. They also put the cursor back at
                                // the end after the input type change.
                                if (!isChecked) {
                                    mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    mPasswordEditText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                    mPasswordEditText.setSelection(mPasswordEditText.getText().length());
                                } else {
                                    mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                    mPasswordEditText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                    mPasswordEditText.setSelection(mPasswordEditText.getText().length());
                                }
                            }
                        });

    }

    //initialise UI Elements
    private void initUI() {
        // These IDs belong to activity_login. Every listener set up in onCreate depends on these
        // lookups being non-null.
        mSignup = (TextView) findViewById(R.id.signup);
        mForgottenPassword = (TextView) findViewById(R.id.forgotten_password);
        mEmailEditText = (EditText) findViewById(R.id.let_email);
        mPasswordEditText = (EditText) findViewById(R.id.let_password);
        mButton_Login = (Button) findViewById(R.id.btn_login);
        mShowPasswordCheckBox = (CheckBox) findViewById(R.id.Show_Password_CheckBox);
    }


}
