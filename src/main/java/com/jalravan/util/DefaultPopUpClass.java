/*
 * Builds the settings dialogs for a device: a confirmation popup that reboots, factory-resets or
 * updates the firmware of a Device, or only shows a message when checking for updates, and a
 * password popup that repeats a device call after the user types a password. Both share the static
 * mHelpBuilder, so each new popup replaces the reference that the click handlers dismiss. When a
 * reboot or factory reset returns AUTHENTICATION_CANCELLED, the confirmation popup closes and
 * opens the password popup with the matching request state; that popup writes the typed text into
 * the given UserPassword and then makes the device call again.
 */
package com.jalravan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;
import com.jalravan.settings.DeviceUpgradePopUpListener;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.Error;
import com.qualcomm.qce.allplay.controllersdk.UserPassword;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class DefaultPopUpClass {

	public static final String TAG = "DefaultPopUpClass";
	/**
	 * Holds the most recently created dialog; click handlers read it when clicked, so they dismiss
	 * whatever dialog it holds at that moment.
	 */
	private static AlertDialog mHelpBuilder;

	/**
	 * Closes the previous popup before a new one replaces the field; does nothing on the first
	 * call, while the field is still null.
	 */
	private static void DismissPopUp()
	{
		if (mHelpBuilder != null)
		{
			mHelpBuilder.dismiss();
		}
	}

	/**
	 * Chooses what the positive button of SettingsDevicePopUp does; check_for_updates gets no
	 * positive button at all, only a message and the negative button.
	 */
	public enum popupActionState_t
	{
		popupActionState_reboot,
		popupActionState_factory_reset,
		popupActionState_check_for_updates,
		popupActionState_update_firmware
	}

	/**
	 * Chooses which device call EnterPasswordPopUp makes once the user confirms the password.
	 */
	public enum passwordRequestedState_t
	{
		passwordRequestedState_edit_device_name,                  // when user try to change the device name.
		passwordRequestedState_disable_or_edit_password,          // when user try to delete the device password or edit it.
		passwordRequestedState_factory_reset_device,              // when user try to factory reset the device.
		passwordRequestedState_restart_device                     // when user try to restart the device.
	}

	/**
	 * aDevicePosition is used only to report a cancelled firmware update to the listener, which
	 * may be null; popupIcon is a drawable resource id handed to Picasso.
	 */
	public static void SettingsDevicePopUp(final int aDevicePosition, final DeviceUpgradePopUpListener aDeviceUpgradePopUpListner, final Activity anActivity, final Device aDevice, final UserPassword aUserPassword,
										   final popupActionState_t anActionState, String title, String positiveBtnText, String negativeBtnText, String message, int popupIcon)
	{

		DismissPopUp();
		mHelpBuilder = new AlertDialog.Builder(anActivity).create();

		// Stays null for check_for_updates and is dereferenced only in the branch that inflates
		// the password layout.
		Button positiveBtn = null;
		EditText enterPasswordEditText;
		EditText confirmPasswordEditText;
		CheckBox showPasswordCheckBox;
		Button negativeBtn;
		TextView mIncorrectPasswordTextView;

		LayoutInflater inflater = anActivity.getLayoutInflater();	//inflate the view and the content
		View popupView = inflater.inflate(R.layout.skideev_popup_header_layout, null);
		ImageView popupIconImageView = (ImageView) popupView.findViewById(R.id.popupIcon);
		TextView popupTitleTextView = (TextView) popupView.findViewById(R.id.popupTitle);
		Picasso.with(anActivity).load(popupIcon).into(popupIconImageView);
		popupTitleTextView.setText(title);
		//set the icon and the title for the content and set it to the Alert
		mHelpBuilder.setCustomTitle(popupView);

		View view;
		// The message-only layout serves update checks; every other action reuses the password
		// layout, which also carries the positive button.
		if (anActionState == popupActionState_t.popupActionState_check_for_updates)
		{
			view = inflater.inflate(R.layout.skideev_settings_message_content_layout, null);
		}
		else
		{
			view = inflater.inflate(R.layout.skideev_settings_password_edit_text, null);
			positiveBtn = (Button) view.findViewById(R.id.PositiveButton);
		}

		// These lookups and the visibility calls below run for both layouts, so each layout has to
		// provide all these ids or the calls fail on null.
		enterPasswordEditText = (EditText) view.findViewById(R.id.password_enter_edit_text);
		confirmPasswordEditText = (EditText) view.findViewById(R.id.password_confirm_edit_text);
		showPasswordCheckBox = (CheckBox) view.findViewById(R.id.show_password_check_box);
		negativeBtn = (Button) view.findViewById(R.id.NegativeButton);
		mIncorrectPasswordTextView = (TextView) view.findViewById(R.id.IncorrectPasswordTextView);

		if (anActionState == popupActionState_t.popupActionState_check_for_updates)
		{
			negativeBtn.setText(negativeBtnText);
		}
		else
		{
			negativeBtn.setText(negativeBtnText);
			positiveBtn.setText(positiveBtnText);
			positiveBtn.setVisibility(View.VISIBLE);
			positiveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View activatePasswordView) {
					if (anActionState == popupActionState_t.popupActionState_reboot)
					{
						CustomAppLog.Log("i", TAG, "Reboot device");
						// The device call runs first and the dialog closes whatever the result;
						// any error other than a cancelled authentication is only logged.
						Error theRebootError = aDevice.reboot();
						CustomAppLog.Log("e", TAG, "the Reboot Error: " + theRebootError);
						mHelpBuilder.dismiss();
						// ask for the password when authentication was cancelled
						if (theRebootError.equals(Error.AUTHENTICATION_CANCELLED))
						{
							// Null password and display name are fine here because the restart
							// branch of EnterPasswordPopUp uses neither.
							EnterPasswordPopUp(anActivity, aDevice, aUserPassword, passwordRequestedState_t.passwordRequestedState_restart_device, null, null);
						}
					}
					else if (anActionState == popupActionState_t.popupActionState_factory_reset)
					{
						CustomAppLog.Log("i", TAG, "Factory reset device");
						Error theFactoryResetError = aDevice.factoryReset();
						CustomAppLog.Log("e", TAG, "the Factory Reset Error: " + theFactoryResetError);
						mHelpBuilder.dismiss();
						// ask for the password when authentication was cancelled
						if (theFactoryResetError.equals(Error.AUTHENTICATION_CANCELLED))
						{
							// Same retry path as reboot, with the factory-reset request state.
							EnterPasswordPopUp(anActivity, aDevice, aUserPassword, passwordRequestedState_t.passwordRequestedState_factory_reset_device, null, null);
						}
					}
					else if (anActionState == popupActionState_t.popupActionState_update_firmware)
					{
						CustomAppLog.Log("i", TAG, "update Firmware");
						// Firmware updates have no password retry; the returned Error is only
						// logged.
						Error theUpdateFirmwareError = aDevice.updateFirmware();
						CustomAppLog.Log("e", TAG, "the Update Firmware Error: " + theUpdateFirmwareError);
						mHelpBuilder.dismiss();
					}
				}
			});

		}

		// Use the default locale of the device by default
		String currentLanguage = Locale.getDefault().getLanguage();

		// Only Arabic is treated as right-to-left; any other language gets the extra padding
		// below.
		boolean isRTL = currentLanguage.equals("ar");
//	 	Hide the CheckBox and the password fields, show the message
		showPasswordCheckBox.setVisibility(View.GONE);
		// The password layout is reused as a plain message box: the input fields and checkbox are
		// hidden and the incorrect-password label carries the message text.
		enterPasswordEditText.setVisibility(View.GONE);
		confirmPasswordEditText.setVisibility(View.GONE);
		mIncorrectPasswordTextView.setVisibility(View.VISIBLE);
		if (!isRTL) {
			// Padding is in pixels, 20 on the left and 5 on the right, and is skipped for Arabic.
			mIncorrectPasswordTextView.setPadding(20, 0, 5, 0);
		}
		mIncorrectPasswordTextView.setTextAppearance(anActivity, android.R.style.TextAppearance_Medium);
		mIncorrectPasswordTextView.setText(message);

		negativeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				CustomAppLog.Log("i", TAG, "Negative Button Clicked");
				mHelpBuilder.dismiss();
				// The listener hears about cancellation only for firmware updates and only when
				// one was passed; other actions just close.
				if (aDeviceUpgradePopUpListner != null && anActionState == popupActionState_t.popupActionState_update_firmware)
				{
					aDeviceUpgradePopUpListner.onDeviceUpgradeCancelled(aDevicePosition);
				}

			}
		});

		//Set the custom view
		mHelpBuilder.setView(view);
		mHelpBuilder.show();

	}

	/**
	 * Unlike SettingsDevicePopUp it does not dismiss the previous dialog first; it just overwrites
	 * mHelpBuilder. aCurrentPassword is used only for the disable-or-edit state and
	 * aNewDisplayName only for the edit-name state.
	 */
	public static void EnterPasswordPopUp(final Activity anActivity, final Device aDevice, final UserPassword aUserPassword, final passwordRequestedState_t aPasswordRequestedState, final String aCurrentPassword, final String aNewDisplayName)
	{

		mHelpBuilder = new AlertDialog.Builder(anActivity).create();

		// Asks for the soft keyboard to be shown with the dialog, as its only input is the
		// password field.
		mHelpBuilder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		String mDeivceManagementEnterYourAdministratorPasswordTextView = anActivity.getResources().getString(R.string.settings_password_section_enter_password);

		//inflate the view with the layout of the title (Icon + TextView)
		LayoutInflater inflater = anActivity.getLayoutInflater();
		View popupView = inflater.inflate(R.layout.skideev_popup_header_layout, null);
		ImageView popupIcon = (ImageView) popupView.findViewById(R.id.popupIcon);
		TextView popupTitle = (TextView) popupView.findViewById(R.id.popupTitle);
		Picasso.with(anActivity).load(R.drawable.settings_device_edit_password_icon).into(popupIcon);
		popupTitle.setText(mDeivceManagementEnterYourAdministratorPasswordTextView);
		//set the icon and the title for the content and set it to the Alert
		mHelpBuilder.setCustomTitle(popupView);

		View view = inflater.inflate(R.layout.skideev_settings_password_edit_text, null);

		final EditText theEnterPasswordEditText = (EditText) view.findViewById(R.id.password_enter_edit_text);
		final EditText theConfirmPasswordEditText = (EditText) view.findViewById(R.id.password_confirm_edit_text);
		final TextView theIncorrectPasswordTextView = (TextView) view.findViewById(R.id.IncorrectPasswordTextView);

		// Only one password field is used here, so the confirm field and error label stay hidden.
		theConfirmPasswordEditText.setVisibility(View.GONE);
		theIncorrectPasswordTextView.setVisibility(View.GONE);

		CheckBox theShowPasswordCheckBox = (CheckBox) view.findViewById(R.id.show_password_check_box);
		Button thePositiveButton = (Button) view.findViewById(R.id.PositiveButton);
		Button theNegativeButton = (Button) view.findViewById(R.id.NegativeButton);

		theShowPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Unchecked masks the text with the password input type, checked shows it as plain
				// text; typeface and caret are set again after each change so the field looks the
				// same and the caret stays at the end of the text.
				if (!b) {
					theEnterPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					theEnterPasswordEditText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
					theEnterPasswordEditText.setSelection(theEnterPasswordEditText.getText().length());
				} else {
					theEnterPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
					theEnterPasswordEditText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
					theEnterPasswordEditText.setSelection(theEnterPasswordEditText.getText().length());
				}
			}
		});

		thePositiveButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view) {

				CustomAppLog.Log("i", TAG, "Positive Button Clicked");

				// The cancel flag is cleared and the typed text stored in aUserPassword before the
				// device call below is made.
				aUserPassword.setUserCancelAuth(false);
				aUserPassword.setPassword(theEnterPasswordEditText.getText().toString());

				if (aPasswordRequestedState == passwordRequestedState_t.passwordRequestedState_disable_or_edit_password)
				{
					Error theSetPasswordError = aDevice.setPassword(aCurrentPassword);
					CustomAppLog.Log("e", TAG, "the Password Disable Error: " + theSetPasswordError);
				}
				else if (aPasswordRequestedState == passwordRequestedState_t.passwordRequestedState_edit_device_name)
				{
					Error theSetDisplayNameError = aDevice.setDisplayName(aNewDisplayName);
					CustomAppLog.Log("e", TAG, "the Password Disable Error: " + theSetDisplayNameError);
				}
				else if (aPasswordRequestedState == passwordRequestedState_t.passwordRequestedState_factory_reset_device)
				{
					Error theFactoryResetError = aDevice.factoryReset();
					CustomAppLog.Log("e", TAG, "the Password Disable Error: " + theFactoryResetError);
				}
				else if (aPasswordRequestedState == passwordRequestedState_t.passwordRequestedState_restart_device)
				{
					Error theRebootError = aDevice.reboot();
					CustomAppLog.Log("e", TAG, "the Password Disable Error: " + theRebootError);
				}

				// The dialog closes whatever Error the call returns; no second prompt is opened
				// from here.
				mHelpBuilder.dismiss();
			}
		});

		theNegativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				CustomAppLog.Log("i", TAG, "Negative Button Clicked");
				mHelpBuilder.dismiss();
			}
		});

		//Set the custom view
		mHelpBuilder.setView(view);
		mHelpBuilder.show();

	}

}
