/*
 * Lets a user set a new password after recovery. The launching intent must carry a parcelable User
 * under serverRequestKeys.USER_FLAG; onCreate reads it once and the change button uses it. The
 * button validates both password fields, saves the user's id, email, name, token and token
 * validity through PersistentUserInfo, and then passes the user's cypher, the new password and the
 * email to a changePassword helper. A show-password checkbox toggles masking on both fields.
 * passwordSuccessfullyCHanged shows a dialog whose button sends the user to the splash screen, and
 * that dialog is kept in a static field so a newer popup first dismisses the older one.
 */
package com.jalravan.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.helpers.changePassword;
import com.jalravan.loginmanager.helpers.serverRequestKeys;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.loginmanager.utils.ServerResponseHandlerPopUp;
import com.jalravan.loginmanager.utils.User;
import com.jalravan.util.CustomAppLog;

/**
 * Activity for setting a new password after password recovery.
 *
 */

public class ChangeRecoveredPasswordActivity extends Activity {

	/**
	 * Static, so it is shared by every instance of this activity; messagePopUp dismisses whatever
	 * it holds before replacing it.
	 */
	private static AlertDialog	mHelpBuilder;

	public static final String TAG = "ForgottenPasswordActivity";
	public Button mChangePasswordButton;
	private EditText mNewPasswordEditText;
	private EditText mConfirmNewPasswordEditText;
	private CheckBox mShowPasswordCheckBox;
	private Context mContext;
	private ChangeRecoveredPasswordActivity mActivity;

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

		// getExtras() returns null when the intent has no extras, so starting this activity
		// without the user extra fails here.
		final User theUser =  getIntent().getExtras().getParcelable(serverRequestKeys.USER_FLAG); 

		setContentView(R.layout.activity_change_recovered_password);

		initUI();

		mChangePasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The password must be 6 to 18 characters. "abcde" (5 characters) and any
				// 19-character entry are rejected, while "abcdef" moves on to the confirmation
				// checks.
				if(TextUtils.isEmpty(mNewPasswordEditText.getText()) || mNewPasswordEditText.getText().length() < 6 || mNewPasswordEditText.getText().length() > 18 )  {
					ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().getString(R.string.invalid_paswword_title_popup),mContext.getResources().getString(R.string.invalid_paswword_message_pop_up), R.drawable.skideev_server_error_icon);
				}
				else if (TextUtils.isEmpty(mConfirmNewPasswordEditText.getText())){
					ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().getString(R.string.sign_up_confirm_password_title_popup),mContext.getResources().getString(R.string.sign_up_confirm_password_message_popup), R.drawable.skideev_server_error_icon);
				}
				else if (!mNewPasswordEditText.getText().toString().equals(mConfirmNewPasswordEditText.getText().toString()))  {
					ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().getString(R.string.sign_up_password_confirmation_not_match_title_popup),mContext.getResources().getString(R.string.sign_up_password_confirmation_not_match_message_popup), R.drawable.skideev_server_error_icon);	
				}
				else {
					// The user info is saved before the change request is built, regardless of
					// what that request later does.
					PersistentUserInfo persistentUserInfo = new PersistentUserInfo(mContext);
					persistentUserInfo.storeUserInfo(theUser.getmId(), theUser.getmEmail(),theUser.getmName(), theUser.getmToken(), theUser.getmTokenValidity());

					new changePassword(mActivity , mContext, theUser.getmCypher(), mNewPasswordEditText.getText().toString(), theUser.getmEmail(), mChangePasswordButton, true);
				}
			}
		});

		mShowPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// Changing the input type resets the typeface and cursor, so each branch
				// re-applies the same light font and moves the selection to the end of the text.
				// Unchecked masks both fields; checked shows them as plain text.
				if(!isChecked) {
					mNewPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mNewPasswordEditText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));	
					mNewPasswordEditText.setSelection(mNewPasswordEditText.getText().length());

					mConfirmNewPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mConfirmNewPasswordEditText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
					mConfirmNewPasswordEditText.setSelection(mConfirmNewPasswordEditText.getText().length());
				}
				else {
					mNewPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
					mNewPasswordEditText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
					mNewPasswordEditText.setSelection(mNewPasswordEditText.getText().length());

					mConfirmNewPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
					mConfirmNewPasswordEditText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
					mConfirmNewPasswordEditText.setSelection(mConfirmNewPasswordEditText.getText().length());
				}
			}

		});

	}

	/**
	 * Displays pop up message of successful password change.
	 */
	public void passwordSuccessfullyCHanged() {
		// Uses this class's own messagePopUp, whose button also leaves this screen, instead of the
		// shared ServerResponseHandlerPopUp.
		messagePopUp(mActivity, mContext.getResources().getString(R.string.user_settings_change_password_pop_up_title) , mContext.getResources().getString(R.string.user_settings_change_password_success), R.drawable.settings_device_edit_password_icon );
	}

	private static void DismissPopUp(){
		// Null until the first popup. Later calls close the previous dialog so that two never
		// stack.
		if (mHelpBuilder!=null) {
			mHelpBuilder.dismiss();}
	}

	private void messagePopUp(Activity activity , String title, String message, int iconID){
		DismissPopUp();

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(
				activity);

		// Created from the builder with no buttons; the custom title and the content view are
		// attached to the dialog itself.
		mHelpBuilder  = builderSingle.create();

		LayoutInflater inflater = activity.getLayoutInflater();
		View customTitle = inflater.inflate(R.layout.skideev_server_response_popup_header_layout, null);
		TextView tittleText = (TextView) customTitle.findViewById(R.id.popupTitle);
		ImageView popImage = (ImageView) customTitle.findViewById(R.id.popupIcon);

		tittleText.setText(title);
		popImage.setImageResource(iconID);

		mHelpBuilder.setCustomTitle(customTitle);

		LayoutInflater inflater2 = activity.getLayoutInflater();
		View popUpcontent = inflater2.inflate(R.layout.skideev_server_response_message_content_pop_up_layout, null);
		final Button    popButton   = (Button) popUpcontent.findViewById(R.id.PositiveButton);
		final TextView popText    = (TextView) popUpcontent.findViewById(R.id.PopUp_Content_Message_TextView);

		popText.setText(message);	

		popButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAppLog.Log("i", TAG, "Positive Button Clicked");
				// Dismisses the dialog first so it does not outlive the finished activity, then
				// opens the splash screen with CLEAR_TOP and finishes this activity.
				mHelpBuilder.dismiss();
				Intent intent = new Intent(mActivity,SkideevSplashScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent);
                mActivity.finish();
			}
		});


		mHelpBuilder.setView(popUpcontent);
		mHelpBuilder.show();
	}

	@Override
	public void onBackPressed() {
		// Back leads to LoginActivity, clearing activities above an existing instance, and
		// finishes this screen.
		Intent intent = new Intent(ChangeRecoveredPasswordActivity.this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void initUI() {

		mChangePasswordButton	 = (Button) findViewById(R.id.btn_change_password);

		mNewPasswordEditText = (EditText) findViewById(R.id.ret_new_password);
		mConfirmNewPasswordEditText = (EditText) findViewById(R.id.ret_confirm_new_password);
		mShowPasswordCheckBox = (CheckBox) findViewById(R.id.Show_Password_CheckBox);
	}
}
