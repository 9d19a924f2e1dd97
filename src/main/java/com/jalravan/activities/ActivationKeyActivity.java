/*
 * Collects an activation key for registering a new user. onCreate records this activity as the
 * application's current one, inflates the layout, and starts a background thread that waits one
 * second and then shows an explanatory popup on the UI thread. The register button checks the key
 * length and then either shows an invalid-key popup or passes the key, activity, base context and
 * button to a register helper. Back navigation returns to LoginActivity instead of following the
 * default back behavior.
 */
package com.jalravan.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.helpers.register;
import com.jalravan.loginmanager.utils.ServerResponseHandlerPopUp;

/**
 * Activity for registering new user with activation key.
 */

public class ActivationKeyActivity extends Activity {

    public static final String TAG = ActivationKeyActivity.class.getSimpleName();
    public Button mButtonRregister;
    private EditText mActivationKeyEditText;
    private Context mContext;
    private ActivationKeyActivity mActivity;

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = getBaseContext();
        mActivity = this;
        // The application context is cast to the custom application class, and setCurrentActivity
        // receives this instance before the layout is set.
        CustomAllPlayApplication customAllPlayApplication = (CustomAllPlayApplication) mActivity.getApplicationContext();
        customAllPlayApplication.setCurrentActivity(mActivity);



        setContentView(R.layout.activity_activation_key);

        initUI();

        Thread timer = new Thread() {
            public void run() {
                try {
                    // The sleep runs on the worker thread, and the popup must be shown from the UI
                    // thread, so it is posted back with runOnUiThread.
                    sleep(1000);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().getString(R.string.register_activation_key_title_popup),mContext.getResources().getString(R.string.register_activation_key_message_popup), R.drawable.skideev_activation_key_icon);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        timer.start();

        mButtonRregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Keys of 2 to 32 characters are accepted. A one-character or 33-character key
                // shows the invalid popup, while keys of length 2 or 32 go on to register.
                if(TextUtils.isEmpty(mActivationKeyEditText.getText()) || mActivationKeyEditText.getText().length() < 2 || mActivationKeyEditText.getText().length() > 32) {
                    ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().getString(R.string.invalid_activation_key_title_popup),mContext.getResources().getString(R.string.invalid_activation_key_message_popup), R.drawable.skideev_server_error_icon);
                }
                else {
                    new register(mActivity ,mContext, mActivationKeyEditText.getText().toString(), mButtonRregister);
                }
            }

        });
    }
        
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ActivationKeyActivity.this, LoginActivity.class);
        // CLEAR_TOP reuses an existing LoginActivity in the task and drops the activities above
        // it; finish then removes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    
    private void initUI() {

        mButtonRregister	 = (Button) findViewById(R.id.btn_register);

        mActivationKeyEditText = (EditText) findViewById(R.id.ret_activation_key);
    }
    
}
