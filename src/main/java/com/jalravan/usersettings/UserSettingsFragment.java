/*
 * Shows the user name and e-mail stored in PersistentUserInfo and handles taps on the password and
 * logout rows. onAttach keeps the host as both Context and Activity. onCreateView fills the two
 * text views. onClick first defers to the host SkideevActivity's side drawer, and only otherwise
 * opens the logout confirmation or builds the change-password dialog. That dialog checks its three
 * fields in a fixed order; once all pass, it hands the current and new passwords with the stored
 * e-mail to changePassword and closes.
 */
package com.jalravan.usersettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.helpers.changePassword;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.loginmanager.utils.ServerResponseHandlerPopUp;
import com.jalravan.util.CustomAppLog;
import com.squareup.picasso.Picasso;

/**
 * Fragment that displays the user's name and e-mail and lets the user change
 * the password or log out.
 */
public class UserSettingsFragment extends Fragment implements View.OnClickListener {

    //Attributes
    public static final String TAG = "UserSettingsFragment";

    /**
     * View ids copied into constants so onClick can switch on them; they match the rows that get
     * listeners in onCreateView.
     */
    public static final int SETTINGS_USER_NAME = R.id.settings_user_name;
    public static final int SETTINGS_USER_EMAIL = R.id.settings_user_email;
    public static final int SETTINGS_USER_LOGOUT_FIELD = R.id.settings_user_logout_field;
    public static final int SETTINGS_USER_PASSWORD_FIELD = R.id.settings_user_password_field;
    private static final String ABOUT_SCHEME = "settings";
    private static final String ABOUT_AUTHORITY = "user_settings";
    /**
     * Built once when the class loads, from scheme ABOUT_SCHEME and authority ABOUT_AUTHORITY,
     * with no path.
     */
    public static final Uri USER_SETTINGS_URI = new Uri.Builder().scheme(ABOUT_SCHEME).authority(ABOUT_AUTHORITY).build();
    /**
     * Both are set in onAttach to the same host object; the click handlers and dialogs below use
     * them, so they hold values only after attachment.
     */
    Activity mActivity;
    Context mContext;
    private View mFragmentView;
    private TextView mUserName;
    private TextView mUserEmail;
    /**
     * The change-password dialog built most recently; the dialog's own button listeners dismiss
     * through this field.
     */
    private AlertDialog mHelpBuilder;

    /**
     * Mandatory empty constructor for fragment manager to recreate fragment
     * (e.g. upon screen orientation changes).
     */
    public UserSettingsFragment() {

    }

    /**
     * Keeps the context the fragment is attached to.
     *
     * @param context is the Activity to which the fragment is attached to.
     */
    @Override
    public void onAttach(Context context) {
        mContext = context;
        // The cast requires the host to be an Activity, and any other Context throws
        // ClassCastException here.
        mActivity = (Activity) context;
        super.onAttach(context);
    }

    /**
     * Inflates the UI in xml for this fragment.
     *
     * @see View Documentation:
     * http://developer.android.com/reference/android/view/View.html
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.skideev_user_settings_layout, container, false);
        mFragmentView.findViewById(R.id.settings_user_password_field).setOnClickListener(this);
        mFragmentView.findViewById(R.id.settings_user_logout_field).setOnClickListener(this);
        mUserName = (TextView) mFragmentView.findViewById(R.id.settings_user_name);
        mUserEmail = (TextView) mFragmentView.findViewById(R.id.settings_user_email);
        // The values are read once per view creation, so a change stored later shows only after
        // the view is created again.
        PersistentUserInfo persistentUserInfo = new PersistentUserInfo(mContext);
        mUserName.setText(persistentUserInfo.getUserName());
        mUserEmail.setText(persistentUserInfo.getUserEmail());
        return mFragmentView;
    }

    /**
     * Closes the side drawer if it is open, otherwise opens the change password
     * dialog or the logout confirmation.
     */
    @Override
    public void onClick(View view) {
        // The host must be a SkideevActivity. While its side drawer shows its actions, any tap
        // here only returns to the content and the row's action is skipped.
        if (((SkideevActivity) mActivity).mSideDrawer.isActionsShown()) {
            ((SkideevActivity) mActivity).mSideDrawer.showContent();
        } else {
            switch (view.getId()) {
                // Change password field
                case SETTINGS_USER_PASSWORD_FIELD: {
                    CustomAppLog.Log("i", TAG, "Change Password");
                    changeUserPasswordPopUp();
                }
                break;

                case SETTINGS_USER_LOGOUT_FIELD:
                    CustomAppLog.Log("i", TAG, "Log out");
                    // The confirmation and any logout that follows are handled by
                    // ServerResponseHandlerPopUp with this activity and context.
                    ServerResponseHandlerPopUp.logoutConfirmationPopUp(mActivity, mContext);
                    break;
                default: {
                }
            }
        }
    }

    /*
	* Display the change password dialog
	*/
    private void changeUserPasswordPopUp() {
        // A new dialog is built on each call, replacing the one previously held in mHelpBuilder.
        mHelpBuilder = new AlertDialog.Builder(getActivity()).create();
        // Asks for the soft keyboard to show when the dialog opens, so the first field can be
        // typed into at once.
        mHelpBuilder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        String passwordTitle = getResources().getString(R.string.user_settings_change_password_pop_up_title);
        LayoutInflater changePasswordInflater = mActivity.getLayoutInflater();
        // Custom header with an icon loaded through Picasso and a title from a string resource,
        // set in place of the dialog's default title.
        View changePasswordTitle = changePasswordInflater.inflate(R.layout.skideev_popup_header_layout, null);
        ImageView changePasswordPopUpIcon = (ImageView) changePasswordTitle.findViewById(R.id.popupIcon);
        TextView changePasswordPopUpTitle = (TextView) changePasswordTitle.findViewById(R.id.popupTitle);
        Picasso.with(mActivity).load(R.drawable.settings_device_edit_password_icon).into(changePasswordPopUpIcon);
        changePasswordPopUpTitle.setText(passwordTitle);
        mHelpBuilder.setCustomTitle(changePasswordTitle);

        //Change user password Custom Pop Up.
        LayoutInflater changePasswordInflaterMessage = changePasswordInflater;
        // The body layout carries its own positive and negative buttons, so the dialog's built-in
        // buttons are not used.
        View changePasswordPopUp = changePasswordInflaterMessage.inflate(R.layout.skideev_user_settings_password_edit_text, null);
        final EditText theEnterPasswordEditText = (EditText) changePasswordPopUp.findViewById(R.id.password_enter_edit_text);
        final EditText theNewPasswordEditText = (EditText) changePasswordPopUp.findViewById(R.id.password_new_edit_text);
        final EditText theConfirmPasswordEditText = (EditText) changePasswordPopUp.findViewById(R.id.password_confirm_edit_text);
        final TextView incorrectPasswordView = (TextView) changePasswordPopUp.findViewById(R.id.IncorrectPasswordTextView);
        final CheckBox showPasswordCheckBox = (CheckBox) changePasswordPopUp.findViewById(R.id.show_password_check_box);
        final Button thePositiveButton = (Button) changePasswordPopUp.findViewById(R.id.PositiveButton);
        final Button theNegativeButton = (Button) changePasswordPopUp.findViewById(R.id.NegativeButton);

        //Display password OnCheckListener
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    // Unchecked: all three fields go back to masked password input.
                    theEnterPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type can move the cursor, so each field puts it back
                    // after its last character.
                    theEnterPasswordEditText.setSelection(theEnterPasswordEditText.getText().length());
                    theConfirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    theConfirmPasswordEditText.setSelection(theConfirmPasswordEditText.getText().length());
                    theNewPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    theNewPasswordEditText.setSelection(theNewPasswordEditText.getText().length());
                } else {
                    // Checked: plain text input shows the typed characters.
                    theEnterPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    theEnterPasswordEditText.setSelection(theEnterPasswordEditText.getText().length());
                    theNewPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    theNewPasswordEditText.setSelection(theNewPasswordEditText.getText().length());
                    theConfirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    theConfirmPasswordEditText.setSelection(theConfirmPasswordEditText.getText().length());
                }
            }
        });


        thePositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Check if the current password is invalid
                if (TextUtils.isEmpty(theEnterPasswordEditText.getText()) || theEnterPasswordEditText.getText().length() < 6 || theEnterPasswordEditText.getText().length() > 18) {
                    ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().
                                    getString(R.string.invalid_paswword_title_popup),
                            mContext.getResources().getString(R.string.invalid_paswword_message_pop_up),
                            R.drawable.skideev_server_error_icon);
                } else {
//                    Check if the new password is invalid
                    if (TextUtils.isEmpty(theNewPasswordEditText.getText()) || theNewPasswordEditText.getText().length() < 6 || theNewPasswordEditText.getText().length() > 18) {
                        ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().
                                        getString(R.string.invalid_paswword_title_popup),
                                mContext.getResources().getString(R.string.invalid_paswword_message_pop_up),
                                R.drawable.skideev_server_error_icon);
                    } else {
//                        Check that the confirmation password is given and the same as the new one
                        if (TextUtils.isEmpty(theConfirmPasswordEditText.getText())) {
                            ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().
                                            getString(R.string.sign_up_confirm_password_title_popup),
                                    mContext.getResources().getString(R.string.sign_up_confirm_password_message_popup),
                                    R.drawable.skideev_server_error_icon);
                        } else {
                            // Exact, case-sensitive comparison, so "abc123" and "ABC123" do not
                            // match.
                            if (!theConfirmPasswordEditText.getText().toString().equals(theNewPasswordEditText.getText().toString())) {
                                ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources()
                                                .getString(R.string.sign_up_password_confirmation_not_match_title_popup),
                                        mContext.getResources().getString(R.string.sign_up_password_confirmation_not_match_message_popup),
                                        R.drawable.skideev_server_error_icon);
                            } else {
                                CustomAppLog.Log("i", TAG, "Change password confirmation");
                                // The e-mail for the request comes from the stored user info, not
                                // from any field in the dialog.
                                PersistentUserInfo persistentUserInfo = new PersistentUserInfo(mContext);
                                // Receives the current and new passwords, the stored e-mail and
                                // the positive button; the dialog is dismissed right after
                                // construction, without waiting for any result.
                                new changePassword(
                                        mActivity,
                                        mContext,
                                        theEnterPasswordEditText.getText().toString(),
                                        theNewPasswordEditText.getText().toString(),
                                        persistentUserInfo.getUserEmail(),
                                        thePositiveButton,
                                        false);
                                mHelpBuilder.dismiss();
                            }
                        }
                    }

                }

            }
        });
        theNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without checking or sending anything.
                CustomAppLog.Log("i", TAG, "Negative Button Clicked");
                mHelpBuilder.dismiss();
            }
        });
        // The body must be set before show() for it to appear in the dialog.
        mHelpBuilder.setView(changePasswordPopUp);
        mHelpBuilder.show();

    }

}
