/*
 * Asks for the account email to recover a forgotten password. onCreate registers this activity
 * with the custom application, inflates the layout and wires the button. A click validates the
 * email and then either shows an invalid-email popup or builds a forgottenPassword helper and
 * calls sendForgottenPasswordRequest on it. Back returns to LoginActivity.
 */
package com.jalravan.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.helpers.forgottenPassword;
import com.jalravan.loginmanager.utils.ServerResponseHandlerPopUp;

/**
 * Activity for requesting recovery of a forgotten password.
 *
 */

public class ForgottenPasswordActivity extends Activity {

	public static final String TAG = ForgottenPasswordActivity.class.getSimpleName();
	public Button mForgottenPasswordButton;
	private EditText mEmailForgottenPasswordEditText;
	private Context mContext;
	private ForgottenPasswordActivity mActivity;

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = getBaseContext();
		mActivity = this;
		CustomAllPlayApplication customAllPlayApplication = (CustomAllPlayApplication) mActivity.getApplicationContext();
		customAllPlayApplication.setCurrentActivity(mActivity);

		setContentView(R.layout.activity_forgotten_password);

		initUI();

		mForgottenPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Empty text, or text that the platform's Patterns.EMAIL_ADDRESS does not fully
				// match, is rejected; for example, text with nothing after the @ fails.
				if(TextUtils.isEmpty(mEmailForgottenPasswordEditText.getText()) || !Patterns.EMAIL_ADDRESS.matcher(mEmailForgottenPasswordEditText.getText()).matches()) {
					ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().getString(R.string.invalid_email_title_popup),mContext.getResources().getString(R.string.invalid_email_message_popup), R.drawable.skideev_server_error_icon);
				}
				else {
					// The helper receives the activity, the base context, the typed email as a
					// string and the button. Only sendForgottenPasswordRequest starts the request.
					new forgottenPassword(mActivity ,mContext, mEmailForgottenPasswordEditText.getText().toString(), mForgottenPasswordButton).sendForgottenPasswordRequest();
				}
			}

		});
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP returns to an existing LoginActivity and removes the activities above it, and
		// finish closes this screen as well.
		Intent intent = new Intent(ForgottenPasswordActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
		finish();
	}

	private void initUI() {

		mForgottenPasswordButton	 = (Button) findViewById(R.id.btn_forgotten_password);

		mEmailForgottenPasswordEditText = (EditText) findViewById(R.id.ret_email_forgotten_password);
	}
}
