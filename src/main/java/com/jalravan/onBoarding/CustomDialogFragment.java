/*
 * Builds every dialog of the device onboarding flow from one DialogFragment, with the dialog
 * chosen by an integer type stored in its arguments. Static factories create the fragment and put
 * the type, plus any title, message or device ID, into the arguments. They pass the device, scan
 * entry or network name to setters, and they register callback listeners on the host
 * OnBoardingActivity rather than on the fragment. When shown, onCreateDialog reads the arguments
 * and either builds a finished AlertDialog or ProgressDialog, or returns a bare Dialog whose
 * content onCreateView then inflates for the network list, password and name-proposal screens.
 * Button presses report back through listeners fetched from the host activity, so the host must be
 * an OnBoardingActivity.
 */
package com.jalravan.onBoarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.SetupAssistant.SetupAssistantPopUp;
import com.jalravan.activities.OnBoardingActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.ScanInfo;

import java.util.List;
import java.util.Set;

/**
 * One fragment class serves ten different dialogs: the KEY_TYPE argument selects one of the type
 * constants below, and both onCreateDialog and onCreateView switch on it, so a new type needs a
 * case in both switches.
 */
public class CustomDialogFragment extends DialogFragment {
    private static final String TAG = "CustomDialogFragment";
    private static final String TAG2 = "CustomDialogFragmentProgressBar";
    private static final String TAG3 = "scan_info_set_password";
    private static final String TAG4 = "scan_info_back";
    /**
     * Argument key for the device's ID. Only the ID goes into the Bundle; onCreateView and the
     * proposal-name buttons use it to look the device up again through the player manager.
     */
    private static final String DEVICE_ID_KEY = "DEVICE_ID_KEY";

    /**
     * Argument keys read back in onCreateDialog and onCreateView. KEY_TYPE holds one of the dialog
     * type constants; the other two hold text that some creators replace with string resources.
     */
    private static final String KEY_TYPE = "keyType";
    private static final String KEY_TITLE = "keyTitle";
    private static final String KEY_MESSAGE = "keyMessage";
    private static String mSelectedDeviceID;
    /**
     * mDevice, mNetworkName and mScanInfo are set by the factories through setters. The arguments
     * keep only the device's ID, so an instance recreated from its arguments alone, as after a
     * rotation, finds the device again and has the other two null.
     */
    private Device mDevice = null;
    private String mNetworkName = null;
    private ScanInfo mScanInfo = null;
    private String mTitle;
    private String mMessage;
    /**
     * Next button of the network-list screen; it sends the adapter's current selection to
     * selectWifi.
     */
    private Button mNextButton;
    /**
     * Views of the proposal-name edit mode, made visible by showCustomNameView and hidden by
     * hideCustomNameView.
     */
    private ImageView mCustomPlayerImageView;
    private TextView mCustomPlayerNameTextView;
    private Button mCustomConfirmCustomName;
    private TextView mCustomPlayerNameDescription;
    private EditText mCustomPlayerNameEditText;
    private TextView mCustomPlayerNameDescriptionError;
    private Button mCustomPlayerNextButton;
    /**
     * Dialog type codes stored under KEY_TYPE and reported to the host through setCurrentDialog.
     * PROGRESS_DIALOG is 0, the default of an unset int field, so an instance whose type was never
     * read behaves as a progress dialog.
     */
    public static final int PROGRESS_DIALOG = 0;
    public static final int ERROR_DIALOG = 1;
    public static final int NOWIFI_DIALOG = 2;
    public static final int SCAN_INFO_DIALOG = 3;
    public static final int PASSWORD_DIALOG = 4;
    public static final int ONBOARDED_DIALOG = 5;
    public static final int PROPOSAL_NAME_DIALOG = 6;
    public static final int TIMEOUT_DIALOG = 7;
    public static final int CHANGE_NAME_ERROR_DIALOG = 8;
    public static final int CHECK_MOBILE_DATA_DIALOG = 9;
    /**
     * Builder and dialog of the progress type. mProgressDialog is kept so that
     * updateProgressMessage can reach its message view after creation; it stays null for every
     * other type.
     */
    protected AlertDialog.Builder mProgressDialogBuilder;
    private int mTypeDialog;
    private LayoutInflater mInflater;

    /**
     * Holds either the network list or the proposal list, depending on which content view this
     * instance built.
     */
    private ListView mOnBoardingListView;
    private AlertDialog mProgressDialog = null;

    private TextView mViewTitle;

    private TextView mSSIDTitle;
    private Button mOnboardingPasswordOKButton;
    private TextView mViewSubTitle;
    /**
     * Host activity, set in onAttach and again from getActivity() in onCreateDialog and
     * onCreateView; the click handlers cast it to OnBoardingActivity to fetch their listeners.
     */
    private Activity mActivity;

    /**
     * The style and theme set here are what getTheme() returns. The network-list dialog passes
     * that theme to its Dialog constructor, and the password and proposal-name dialogs get it
     * through super.onCreateDialog.
     */
    public CustomDialogFragment() {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Wallpaper_NoTitleBar);
    }

    /**
     * No-Wi-Fi dialog. createNoWifiDialog takes its title and message from string resources, so
     * only the type is stored.
     */
    static public CustomDialogFragment newNoWifiDialogInstance(OnBoardingActivity activity) {

        CustomDialogFragment f = new CustomDialogFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, NOWIFI_DIALOG);

        f.setArguments(args);

        return f;
    }

    /**
     * Progress dialog. Its message goes into the arguments and can later be replaced through
     * updateProgressMessage.
     */
    static public CustomDialogFragment newProgressDialogInstance(OnBoardingActivity activity,
                                                                 String message) {

        CustomDialogFragment f = new CustomDialogFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, PROGRESS_DIALOG);
        args.putString(KEY_MESSAGE, message);

        f.setArguments(args);

        return f;
    }

    /**
     * The title is stored under KEY_TITLE, but createErrorDialog overwrites mTitle with the
     * error_title resource before building, so of the two texts only the message is shown as
     * passed.
     */
    static public CustomDialogFragment newErrorDialogInstance(OnBoardingActivity activity,
                                                              String error_title, String error_message) {

        CustomDialogFragment f = new CustomDialogFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, ERROR_DIALOG);
        args.putString(KEY_MESSAGE, error_message);
        args.putString(KEY_TITLE, error_title);
        f.setArguments(args);

        return f;
    }

    /**
     * The listener is stored on the activity, not in the fragment, and
     * createMobileDataMessageDialog reads it back when the dialog is built. The message put into
     * the arguments is not shown, because that creator takes its title and message from string
     * resources.
     */
    static public CustomDialogFragment newMobileDataDialogInstance(OnBoardingActivity activity,
                                                                   String error_message, OnBoardingMobileDataDialogListener listener) {

        CustomDialogFragment f = new CustomDialogFragment();
        activity.setMobileDataDialogListener(listener);
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, CHECK_MOBILE_DATA_DIALOG);
        args.putString(KEY_MESSAGE, error_message);
        f.setArguments(args);

        return f;
    }

    /**
     * Time-out dialog. The message is shown as given, and the title comes from the
     * time_out_error_title resource.
     */
    static public CustomDialogFragment newTimeOutDialogInstance(OnBoardingActivity activity,
                                                                String error_message) {

        CustomDialogFragment f = new CustomDialogFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, TIMEOUT_DIALOG);
        args.putString(KEY_MESSAGE, error_message);
        f.setArguments(args);

        return f;
    }

    /**
     * Name-change failure dialog. The message is shown as given, and the title comes from the
     * change_name_error_title resource.
     */
    static public CustomDialogFragment newChangeNameFailedDialogInstance(OnBoardingActivity activity,
                                                                         String change_name_failed_message) {

        CustomDialogFragment f = new CustomDialogFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, CHANGE_NAME_ERROR_DIALOG);
        args.putString(KEY_MESSAGE, change_name_failed_message);
        f.setArguments(args);

        return f;
    }

    /**
     * The device is held through a setter and its ID goes into the arguments. The listener goes to
     * the activity, from which createScanInfosDialog fetches it. The device must not be null,
     * since its ID is read here.
     */
    static public CustomDialogFragment newScanInfosDialogInstance(OnBoardingActivity activity,
                                                                  Device device, ScanInfoItemClickedListener listener) {
        CustomAppLog.Log("i", TAG, "newScanInfosDialogInstance");
        CustomDialogFragment f = new CustomDialogFragment();
        f.setDevice(device);
        activity.setmScanInfoListener(listener);

        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, SCAN_INFO_DIALOG);
        args.putString(DEVICE_ID_KEY, device.getID());
        f.setArguments(args);
        return f;
    }

    /**
     * The device and the chosen scan entry are held through setters, and only the device ID goes
     * into the arguments. A recreated instance therefore has mScanInfo null, and the password
     * screen falls back to an empty SSID. The PasswordListener is registered on the activity.
     */
    static public CustomDialogFragment newPasswordDialogInstance(OnBoardingActivity activity,
                                                                 Device device, ScanInfo scanInfo, PasswordListener listener) {
        CustomDialogFragment f = new CustomDialogFragment();
        f.setDevice(device);
        f.setScanInfo(scanInfo);
        activity.setPasswordListener(listener);
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, PASSWORD_DIALOG);
        args.putString(DEVICE_ID_KEY, device.getID());
        f.setArguments(args);
        return f;
    }

    /**
     * Unlike the other device factories, this one stores the separate deviceID parameter rather
     * than device.getID(). The buttons of this dialog look the device up by that stored ID when
     * pressed.
     */
    public static CustomDialogFragment newDeviceProposalNameDialogInstance(OnBoardingActivity onBoardingActivity, Device device, String deviceID) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        CustomAppLog.Log("i", TAG, "new " + "" +
                "" + "" + "" + "Device Proposal Name Dialog Instance" + " setting Device:  " + device);
        customDialogFragment.setDevice(device);

        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, PROPOSAL_NAME_DIALOG);
        args.putString(DEVICE_ID_KEY, deviceID);
        customDialogFragment.setArguments(args);
        return customDialogFragment;
    }

    /**
     * The network name is held only through a setter and is formatted into the success message; it
     * is not put into the arguments.
     */
    static public CustomDialogFragment newOnboardedDialogInstance(OnBoardingActivity activity,
                                                                  String network) {

        CustomDialogFragment f = new CustomDialogFragment();
        f.setNetwork(network);
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, ONBOARDED_DIALOG);
        f.setArguments(args);

        return f;
    }

    /**
     * Stores the context as the host activity; a context that is not an Activity fails this cast.
     */
    @Override
    public void onAttach(Context context) {
        mActivity = (Activity) context;
        super.onAttach(context);
    }

    /**
     * Setters called by the factories before the fragment is shown. Values set here are not in the
     * arguments, so they do not survive recreation.
     */
    void setDevice(Device newDevice) {
        mDevice = newDevice;
        CustomAppLog.Log("i", TAG, "Custom Dialog Fragment setDevice:" + mDevice);
    }

    void setScanInfo(ScanInfo info) {
        mScanInfo = info;
    }

    void setNetwork(String network) {
        mNetworkName = network;
    }

    /**
     * Will update the progress bar dialog message shown in its layout's text view
     */
    public void updateProgressMessage(final String message) {

        if (message == null) {
            return;
        }


        // Changes the text only for a progress dialog that has already been created. Before
        // onCreateDialog has run, or for any other type, the call does nothing.
        if (mTypeDialog == PROGRESS_DIALOG && mProgressDialog != null) {
            TextView progressTextView = (TextView) mProgressDialog.findViewById(R.id.GeneralMessageLoaderTextView);
            if (progressTextView != null) {
                progressTextView.setText(message);
            }
        }

    }


    /*
     * (non-Javadoc)
     * 
     * @see android.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host is cast to OnBoardingActivity below, so it must be one. mTypeDialog defaults to
        // 0, which equals PROGRESS_DIALOG, so missing arguments or a missing KEY_TYPE build a
        // progress dialog. Only these three keys are read here; DEVICE_ID_KEY is read in
        // onCreateView and when the proposal-name buttons are pressed.
        mActivity = getActivity();
        if (getArguments() != null) {
            Set<String> keys = getArguments().keySet();
            // Obtain information from bundle
            for (String key :
                    keys) {
                if (key.equals(KEY_TYPE)) {
                    mTypeDialog = getArguments().getInt(key);
                } else if (key.equals(KEY_TITLE)) {
                    mTitle = getArguments().getString(key);
                } else if (key.equals(KEY_MESSAGE)) {
                    mMessage = getArguments().getString(key);
                }
            }
        }

        // Seven of the ten types are reported to the host with setCurrentDialog before they are
        // built. The time-out, name-change failure and mobile-data types are built without that
        // call.
        switch (mTypeDialog) {
            case PROGRESS_DIALOG:
                ((OnBoardingActivity) mActivity).setCurrentDialog(PROGRESS_DIALOG);
                return createProgressDialog(mActivity);
            case ERROR_DIALOG:
                ((OnBoardingActivity) mActivity).setCurrentDialog(ERROR_DIALOG);
                return createErrorDialog(mActivity);
            case NOWIFI_DIALOG:
                ((OnBoardingActivity) mActivity).setCurrentDialog(NOWIFI_DIALOG);
                return createNoWifiDialog();
            case SCAN_INFO_DIALOG:
                ((OnBoardingActivity) mActivity).setCurrentDialog(SCAN_INFO_DIALOG);
                // The network-list dialog is a plain themed Dialog whose content comes from
                // onCreateView. Overriding onBackPressed makes Back open the host's cancel-setup
                // confirmation instead of closing this dialog.
                return new Dialog(getActivity(), getTheme()) {
                    @Override
                    public void onBackPressed() {
                        CustomAppLog.Log("i", TAG4, "Back Pressed");
                        String titleMessage = mActivity.getResources().getString(R.string.cancel_setup_title);
                        String descriptionMessage = mActivity.getResources().getString(R.string.cancel_setup_message);
                        ((OnBoardingActivity) mActivity).showCancelOnboardingDialog(titleMessage, descriptionMessage);
                    }
                };
            case PASSWORD_DIALOG:
                ((OnBoardingActivity) mActivity).setCurrentDialog(PASSWORD_DIALOG);
                // Returns a plain Dialog with the fragment's theme. The password and proposal-name
                // layouts are supplied by onCreateView, which the framework calls once this dialog
                // exists.
                return super.onCreateDialog(savedInstanceState);
            case ONBOARDED_DIALOG:
                ((OnBoardingActivity) mActivity).setCurrentDialog(ONBOARDED_DIALOG);
                return createOnboardedDialog(mActivity);
            case PROPOSAL_NAME_DIALOG:
                ((OnBoardingActivity) mActivity).setCurrentDialog(PROPOSAL_NAME_DIALOG);
                return super.onCreateDialog(savedInstanceState);
            case TIMEOUT_DIALOG:
                return createTimeOutDialog(mActivity);
            case CHANGE_NAME_ERROR_DIALOG:
                return createChangeNameFailedDialog(mActivity);
            case CHECK_MOBILE_DATA_DIALOG:
                return createMobileDataMessageDialog(mActivity);
            default:
                break;
        }
        // An unknown type yields a null dialog.
        return null;
    }

    /**
     * These getters report what onCreateDialog and the creators stored. Before creation the type
     * reads 0 and the texts are null. After creation, for types whose creator sets a title, the
     * title is that resource string rather than the argument.
     */
    public int getDialogType() {
        return mTypeDialog;
    }

    public String getDialogTitle() {
        return mTitle;
    }

    public String getDialogMessage() {
        return mMessage;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.DialogFragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflater = inflater;
        mActivity = getActivity();
        if (getArguments() != null) {
            Set<String> keys = getArguments().keySet();
            // Obtain information from bundle
            for (String key :
                    keys) {
                if (key.equals(KEY_TYPE)) {
                    mTypeDialog = getArguments().getInt(key);
                }
                if (key.equals(KEY_TITLE)) {
                    mTitle = getArguments().getString(key);
                }
                if (key.equals(KEY_MESSAGE)) {
                    mMessage = getArguments().getString(key);
                }
                // Restores the device when no setter provided it, as happens after recreation from
                // arguments, by looking it up through the player manager with DEVICE_ID_KEY.
                if (key.equals(DEVICE_ID_KEY) && mDevice == null) {
                    mDevice = CustomAllPlayApplication.getPlayerManager().getDeviceByID(getArguments().getString(key));
                }
            }
        }
        CustomAppLog.Log("e", TAG, "onCreateView: " + "DialogType: " + mTypeDialog);

        // Only the network-list, password and proposal-name types inflate content here. Every
        // other type returns the inherited onCreateView, which gives no view, so the dialog built
        // in onCreateDialog makes up the whole screen.
        switch (mTypeDialog) {
            case PROGRESS_DIALOG:
                return super.onCreateView(inflater, container, savedInstanceState);
            case ERROR_DIALOG:
                return super.onCreateView(inflater, container, savedInstanceState);
            case NOWIFI_DIALOG:
                return super.onCreateView(inflater, container, savedInstanceState);
            case SCAN_INFO_DIALOG:
                return createScanInfosDialog(mActivity);
            case PASSWORD_DIALOG:
                return createPasswordDialog(mActivity);
            case ONBOARDED_DIALOG:
                return super.onCreateView(inflater, container, savedInstanceState);
            case PROPOSAL_NAME_DIALOG:
                return createDeviceProposalNameDialog(mActivity);
            case TIMEOUT_DIALOG:
                return super.onCreateView(inflater, container, savedInstanceState);
            case CHANGE_NAME_ERROR_DIALOG:
                return super.onCreateView(inflater, container, savedInstanceState);
            case CHECK_MOBILE_DATA_DIALOG:
                return super.onCreateView(inflater, container, savedInstanceState);
        }

        return null;

    }

    /**
     * Builds an indeterminate spinner with a fixed title and message that the user cannot dismiss.
     * It is not cancelable, touching outside does nothing, and the key listener below consumes
     * Back, so it stays up until dismissed from code.
     */
    private Dialog createNoWifiDialog() {
        CustomAppLog.Log("i", TAG, "createNoWifiDialog");

        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        mTitle = getString(R.string.dialog_no_wifi_title);
        mMessage = getString(
                R.string.dialog_no_wifi_message);
        dialog.setMessage(mMessage);
        dialog.setTitle(mTitle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Returning true for KEYCODE_BACK marks the key as handled, so the dialog never acts on
        // Back; all other keys fall through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;

                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    result = true;
                }

                return result;
            }
        });
        return dialog;
    }

    /**
     * Builds a non-cancelable AlertDialog around the general progress layout. The message from the
     * arguments is placed in GeneralMessageLoaderTextView, the same view that
     * updateProgressMessage writes to later.
     */
    private Dialog createProgressDialog(Activity anActivity) {
        if (anActivity == null) {
            anActivity = getActivity();
        }

        // Any exception while building is only logged. The method then returns whatever
        // mProgressDialog holds, which on a fresh instance is null if create() was never reached,
        // and onCreateDialog then returns null.
        try {
            mProgressDialogBuilder = new AlertDialog.Builder(anActivity);
            mProgressDialog = mProgressDialogBuilder.create();
            View mProgressDialogView = LayoutInflater.from(anActivity).inflate(R.layout.skideev_general_progress_dialog_layout, null);
            TextView mProgressDialogTextView = ((TextView) mProgressDialogView.findViewById(R.id.GeneralMessageLoaderTextView));
            mProgressDialogTextView.setText(mMessage);
            mProgressDialog.setView(mProgressDialogView);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Back is consumed and logged, so the user cannot close the progress dialog.
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    boolean result = false;
                    if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                        result = true;
                        CustomAppLog.Log("i", TAG2, "showProgressLoaderDialog BACK PRESSED");
                    }

                    return result;
                }
            });

            CustomAppLog.Log("i", TAG2, "showProgressLoaderDialog");
        } catch (Exception anException) {
            CustomAppLog.Log("e", TAG2, "showProgressLoaderDialog anException " + anException);
        }
        return mProgressDialog;
    }

    /**
     * Builds the error dialog with the message from the arguments and a fixed title. Its single OK
     * button reports a failed configuration to the activity's PasswordListener, passing the
     * activity's selected device ID and the title shown.
     */
    private Dialog createErrorDialog(Activity anActivity) {
        CustomAppLog.Log("i", TAG, "createErrorDialog");
        if (anActivity == null) {
            anActivity = getActivity();
        }
        final Activity finalAnActivity = anActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(mMessage);
        // Replaces any title passed in KEY_TITLE. The OK handler reads mTitle when pressed, so it
        // sends this resource string.
        mTitle = getString(R.string.error_title);
        builder.setTitle(mTitle);
        // Add the buttons

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PasswordListener pl = ((OnBoardingActivity) finalAnActivity).getmPasswordListner();
                // When no PasswordListener is registered, the OK button only closes the dialog.
                if (pl != null) {
                    pl.onDeviceConfigurationFailed(((OnBoardingActivity) finalAnActivity).getmSelectedDeviceID(), mTitle);
                }
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * Same shape as createErrorDialog; only the time-out title differs, both in the dialog and in
     * what is passed to onDeviceConfigurationFailed.
     */
    private Dialog createTimeOutDialog(Activity anActivity) {
        CustomAppLog.Log("i", TAG, "createTimeOutDialog");
        if (anActivity == null) {
            anActivity = getActivity();
        }
        final Activity finalAnActivity = anActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(mMessage);
        mTitle = getString(R.string.time_out_error_title);
        builder.setTitle(mTitle);
        // Add the buttons

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PasswordListener pl = ((OnBoardingActivity) finalAnActivity).getmPasswordListner();
                if (pl != null) {
                    pl.onDeviceConfigurationFailed(((OnBoardingActivity) finalAnActivity).getmSelectedDeviceID(), mTitle);
                }
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * Shows a standalone AlertDialog at once instead of returning it. The fragment manager does
     * not manage this dialog, so it is not restored if the activity is recreated, and its OK
     * button only dismisses it. selectWifi uses it for the auth types it does not pass on.
     */
    private void createMessageDialog(Activity anActivity, String title, String message) {
        CustomAppLog.Log("i", TAG, "create Message Dialog");
        if (anActivity == null) {
            anActivity = getActivity();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        // Add the buttons

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds the mobile-data warning from string resources and ignores the message in the
     * arguments. The listener is read from the activity here and captured, so a listener set on
     * the activity later is not seen by this dialog. The single button calls
     * onMobileDataGoToSettings.
     */
    private Dialog createMobileDataMessageDialog(Activity anActivity) {
        CustomAppLog.Log("i", TAG, "create Message Dialog");
        if (anActivity == null) {
            anActivity = getActivity();
        }
        OnBoardingMobileDataDialogListener dialogListner = ((OnBoardingActivity) anActivity).getMobileDataDialogListener();
        String title = anActivity.getString(R.string.onboarding_mobile_data_enabled_title);
        String message = anActivity.getString(R.string.onboarding_mobile_data_enabled_message);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setTitle(title);
        // Add the buttons
        final OnBoardingMobileDataDialogListener theMobileDataDialogListner = dialogListner;
        builder.setPositiveButton(getString(R.string.restart_onboarding_device), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                theMobileDataDialogListner.onMobileDataGoToSettings();
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * Same shape as createErrorDialog, with the change_name_error_title resource as the title
     * shown and sent on OK.
     */
    private Dialog createChangeNameFailedDialog(Activity anActivity) {
        CustomAppLog.Log("i", TAG, "createTimeOutDialog");
        if (anActivity == null) {
            anActivity = getActivity();
        }
        final Activity finalAnActivity = anActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(mMessage);
        mTitle = getString(R.string.change_name_error_title);
        builder.setTitle(mTitle);
        // Add the buttons

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PasswordListener pl = ((OnBoardingActivity) finalAnActivity).getmPasswordListner();
                if (pl != null) {
                    pl.onDeviceConfigurationFailed(((OnBoardingActivity) finalAnActivity).getmSelectedDeviceID(), mTitle);
                }
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * Builds a success dialog that cannot be cancelled. Its message is the
     * onboarding_success_message resource formatted with mNetworkName, and OK tells the activity's
     * PasswordListener that the selected device is configured.
     */
    private Dialog createOnboardedDialog(Activity anActivity) {

        CustomAppLog.Log("i", TAG, "createOnboardedDialog");
        if (anActivity == null) {
            anActivity = getActivity();
        }
        final Activity finalAnActivity = anActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setCancelable(false);
        // mNetworkName is set only by newOnboardedDialogInstance, so an instance recreated from
        // its arguments formats null into the message.
        mMessage = getString(R.string.onboarding_success_message, mNetworkName);
        builder.setMessage(mMessage);
        mTitle = getString(R.string.successful);
        builder.setTitle(mTitle);

        // Add the buttons
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                PasswordListener pl = ((OnBoardingActivity) finalAnActivity).getmPasswordListner();

                if (pl != null) {
                    pl.onDeviceConfigured(((OnBoardingActivity) finalAnActivity).getmSelectedDeviceID());
                }

            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * Inflates the network list from mDevice's scan results. Tapping a row only marks it as
     * selected in the adapter, and nothing is sent until Next. Next passes the list, the adapter's
     * selected position and the listener fetched from the activity here to selectWifi.
     */
    private View createScanInfosDialog(Activity anActivity) {
        CustomAppLog.Log("i", TAG, "createScanInfosDialog");
        final ScanInfoItemClickedListener theScanInfoItemClickedListener;
        if (anActivity == null) {
            anActivity = getActivity();
        }

        theScanInfoItemClickedListener = ((OnBoardingActivity) anActivity).getmScanInfoListener();

        View v = mInflater.inflate(R.layout.onboarding_scaninfo_dialog_fragment, null, false);
        mViewTitle = (TextView) v.findViewById(R.id.onBoardingScanInfoTitleTextView);
        mOnBoardingListView = (ListView) v.findViewById(R.id.onBoardingScanInfoList);
        mNextButton = (Button) v.findViewById(R.id.scan_info_next_button);
        // mDevice must be set by now, either by the factory or by the ID lookup in onCreateView.
        // The same list object backs the adapter and the Next handler, so a position means the
        // same entry in both.
        final List<ScanInfo> scanInfoList = mDevice.getScanInfoList();
        ScanInfoDataAdapter scanInfoDataAdapter = new ScanInfoDataAdapter(getActivity(), scanInfoList);
        mOnBoardingListView.setAdapter(scanInfoDataAdapter);
        mOnBoardingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > scanInfoList.size()) {
                    CustomAppLog.Log("i", TAG, "[onClick] select out of bounds!");
                    return;
                }

                ((ScanInfoDataAdapter) mOnBoardingListView.getAdapter()).setSelectedItem(position);
                ((ScanInfoDataAdapter) mOnBoardingListView.getAdapter()).notifyDataSetChanged();
                CustomAppLog.Log("i", TAG, "[onClick] ScanInfoItem Clicked");
            }
        });

        // The adapter's selection is read at press time, so selectWifi receives the last row
        // tapped.
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWifi(scanInfoList,
                        ((ScanInfoDataAdapter) mOnBoardingListView.getAdapter()).getSelectedItem(),
                        theScanInfoItemClickedListener);
            }
        });

        // Logs Back on the content view and returns false, leaving the key unhandled. Back itself
        // is handled by the Dialog's onBackPressed override in onCreateDialog.
        v.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                switch( keyCode ) {
                    case KeyEvent.KEYCODE_BACK:
                        CustomAppLog.Log("e", TAG4, "On Back Pressed Scan Info");
                }
                return false;
            }
        });

        return v;
    }

    /**
     * Decides what Next does with the selected entry. For a non-empty list, an entry whose
     * authType is WEP, WPA_AUTO, WPA_CCMP or WPA_TKIP gets a message dialog, and nothing is sent.
     * Any other authType goes to onScanInfoItemClicked with mDevice and that entry. For example,
     * if position 2 has authType WPA_TKIP, the message is shown; if its type is outside those
     * four, the entry goes to the listener.
     */
    private void selectWifi(List<ScanInfo> scanInfoList, int position, ScanInfoItemClickedListener theScanInfoItemClickedListener) {
        if (scanInfoList != null && scanInfoList.size() > 0 &&
                (scanInfoList.get(position).authType.equals(ScanInfo.AuthType.WEP) ||
                        scanInfoList.get(position).authType.equals(ScanInfo.AuthType.WPA_AUTO) ||
                        scanInfoList.get(position).authType.equals(ScanInfo.AuthType.WPA_CCMP) ||
                        scanInfoList.get(position).authType.equals(ScanInfo.AuthType.WPA_TKIP))) {
            // The title is formatted with the SSID. The message is formatted with the SSID and
            // then the enum constant name of the auth type, in that order.
            String title = String.format(getResources().getString(R.string.oboarding_unsecured_network_title), scanInfoList.get(position).SSID);
            String message = String.format(getResources().getString(R.string.oboarding_unsecured_network), scanInfoList.get(position).SSID, scanInfoList.get(position).authType.name());
            createMessageDialog(mActivity, title, message);
            return;
        }
        // If no listener is registered on the activity, the selection is only logged.
        if (theScanInfoItemClickedListener != null) {
            CustomAppLog.Log("i", TAG3, "selectWifi: theScanInfoItemClickedListener not null" + " " + "Connect to " + mDevice.getDisplayName());
            theScanInfoItemClickedListener.onScanInfoItemClicked(mDevice, scanInfoList.get(position));
        } else {
            CustomAppLog.Log("e", TAG3, "selectWifi: theScanInfoItemClickedListener is null ");
        }
    }

    /**
     * Builds the password screen for the network chosen earlier, with the SSID as header text and
     * the auth type shown beneath it. The OK button checks the typed password and hands the
     * device, scan entry and password to the activity's PasswordListener.
     */
    private View createPasswordDialog(Activity anActivity) {
        CustomAppLog.Log("i", TAG, "createPasswordDialog");
        if (anActivity == null) {
            anActivity = getActivity();
        }
        // mScanInfo is null after recreation from arguments; the resulting exception is caught and
        // the SSID text falls back to an empty string.
        try {
            mTitle = mScanInfo.SSID;
        } catch (Exception e) {
            mTitle = "";
        }
        final Activity finalAnActivity = anActivity;
        View v = mInflater.inflate(R.layout.onboarding_password_dialog_fragment, null, false);
        mViewTitle = (TextView) v.findViewById(R.id.onBoardingScanInfoTitleTextView);
        mSSIDTitle = (TextView) v.findViewById(R.id.security);
        mOnboardingPasswordOKButton = (Button) v.findViewById(R.id.onBording_password_ok_button);
        mViewTitle.setText(anActivity.getResources().getString(R.string.onbording_password_title));
        mSSIDTitle.setText(mTitle);
        TextView typeSecurity = (TextView) v.findViewById(R.id.security_type);
        if (typeSecurity != null) {
            // Same fallback for the auth type: if reading it fails, the security text keeps the
            // value from the layout.
            try {
                typeSecurity.setText(mScanInfo.authType.toString());
            } catch (Exception e) {
            }
        }
        final EditText passwordTextView = (EditText) v.findViewById(R.id.password_field);
        settingEditTextBackgroundColor(passwordTextView);
        CheckBox showPassword = (CheckBox) v.findViewById(R.id.show_password);

        if (showPassword != null) {
            showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (passwordTextView != null) {
                        // Unchecked masks the text and checked shows it. Swapping the
                        // transformation moves the cursor, so the next line puts it back at the
                        // end of the text.
                        passwordTextView.setTransformationMethod(!isChecked ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                        passwordTextView.setSelection(passwordTextView.length());
                    }

                }
            });
        }

        mOnboardingPasswordOKButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener is fetched from the activity on each press, so a listener
                // registered after this view was built is still used.
                PasswordListener thePasswordListener = ((OnBoardingActivity) finalAnActivity).getmPasswordListner();
                String savedPassword = passwordTextView.getText().toString();
                // An empty password opens a setup-assistant popup and nothing is sent. Any other
                // text, even spaces only, goes to onConnectPressed unchanged.
                if (savedPassword.isEmpty()) {
                    SetupAssistantPopUp.simpleMessage(mActivity, mActivity.getString(R.string.onboarding_invalid_password_popup_title), mActivity.getString(R.string.onboarding_invalid_password_popup_descrption), R.drawable.skideev_server_error_icon, "", mActivity.getString(R.string.ok));
                } else if (thePasswordListener != null) {
                    CustomAppLog.Log("i", TAG3, "thePasswordListener not null" + " " + "Connect to " + mDevice.getDisplayName());
                    thePasswordListener.onConnectPressed(mDevice, mScanInfo, savedPassword);
                } else {
                    CustomAppLog.Log("e", TAG3, "thePasswordListener null");
                }
            }
        });

        return v;
    }

    /**
     * Tints the field's existing background black with SRC_ATOP and sets it back on the field. SDK
     * levels above 19 use setBackground; older levels use setBackgroundDrawable.
     */
    private void settingEditTextBackgroundColor(EditText editText) {
        Drawable background = editText.getBackground();
        background.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        if (Build.VERSION.SDK_INT > 19) {
            editText.setBackground(background);
        } else {
            editText.setBackgroundDrawable(background);
        }
    }

    /**
     * Builds the name-proposal screen, which has two modes in one layout. List mode shows proposed
     * names with a Next button. Row 0 switches to edit mode, where an EditText prefilled with the
     * device's current name and a confirm button replace the list. Both buttons send their result
     * to the activity's PasswordListener through onSuggestTochangeDeviceName.
     */
    private View createDeviceProposalNameDialog(Activity anActivity) {

        CustomAppLog.Log("e", TAG, "createDeviceProposalNameDialog");

        if (anActivity == null) {
            anActivity = getActivity();
        }
        final Activity finalAnActivity = anActivity;
        final PasswordListener thePasswordListener = ((OnBoardingActivity) anActivity).getmPasswordListner();
        View v = mInflater.inflate(R.layout.onboarding_proposal_name_dialog_fragment, null, false);
        mViewTitle = (TextView) v.findViewById(R.id.onBoardingProposalNameTitleTextView);
        mOnBoardingListView = (ListView) v.findViewById(R.id.onBoardingProposalNameList);
        mViewSubTitle = (TextView) v.findViewById(R.id.onBoardingProposalName_subtitle);
        mCustomPlayerNameTextView = (TextView) v.findViewById(R.id.player_name_textview);
        mCustomPlayerNameDescription = (TextView) v.findViewById(R.id.rename_player_description);
        mCustomPlayerNameDescriptionError = (TextView) v.findViewById(R.id.rename_player_description_error);
        mCustomPlayerNameEditText = (EditText) v.findViewById(R.id.player_name_field);
        mCustomPlayerImageView = (ImageView) v.findViewById(R.id.player_fl_imageView);
        mCustomConfirmCustomName = (Button) v.findViewById(R.id.onBording_confirm_custom_name_button);
        mCustomPlayerNextButton = (Button) v.findViewById(R.id.proposal_name_next_button);
        // The screen starts in list mode. Only a tap on row 0 switches to edit mode, and nothing
        // here switches back.
        hideCustomNameView();

        final ProposalNameDataAdapter mAdapter = new ProposalNameDataAdapter(getActivity());
        mOnBoardingListView.setAdapter(mAdapter);

        mOnBoardingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 opens the custom-name editor instead of being selected. Any other row
                // becomes the adapter's selection, which Next sends.
                if (position == 0) {
                    mViewTitle.setText(finalAnActivity.getResources().getString(R.string.onboarding_proposal_name_title));
                    mCustomPlayerNameTextView.setText(String.format(finalAnActivity.getResources().getString(R.string.onboarding_rename_player_device_name), mDevice.getDisplayName()));
                    mCustomPlayerNameEditText.setText(mDevice.getDisplayName());
                    settingEditTextBackgroundColor(mCustomPlayerNameEditText);
                    showCustomNameView();
                } else {
                    mAdapter.setSelectedItem(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mCustomPlayerNextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomAppLog.Log("i", TAG,
                        "[onClick] ProposalName Clicked: " + String.valueOf(mDevice));

                // The device is looked up again by the ID in the arguments at press time, while
                // mDevice is used only for logging. The adapter's item at its selected position is
                // sent as the new name, with the flag true.
                String deviceID = getArguments().getString(DEVICE_ID_KEY);
                Device device = CustomAllPlayApplication.getPlayerManager().getDeviceByID(deviceID);
                if (thePasswordListener != null) {
                    thePasswordListener.onSuggestTochangeDeviceName(device, deviceID, (String) mAdapter.getItem(mAdapter.getSelectedItem()), true);
                }

            }
        });


        // Checks the name only when the keyboard's Done action fires, setting or clearing the
        // error text. Returning false lets the default Done handling go on.
        mCustomPlayerNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (mCustomPlayerNameEditText.getText().toString().length() == 0) {
                        mCustomPlayerNameDescriptionError.setText(finalAnActivity.getResources().getString(R.string.onboarding_empty_player_name));
                    } else {
                        mCustomPlayerNameDescriptionError.setText("");
                    }
                }
                return false;
            }
        });

        mCustomConfirmCustomName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPlayerNameEditText.getText().toString().length() == 0) {
                    mCustomPlayerNameDescriptionError.setText(finalAnActivity.getResources().getString(R.string.onboarding_empty_player_name));
                } else {
                    if (thePasswordListener != null) {
                        String deviceID = getArguments().getString(DEVICE_ID_KEY);
                        Device device = CustomAllPlayApplication.getPlayerManager().getDeviceByID(deviceID);
                        String deviceNameCustom = mCustomPlayerNameEditText.getText().toString();
                        // The last argument tells whether the name differs from the current one.
                        // If the display name is Kitchen, typing Kitchen sends false and typing
                        // Den sends true. An empty field only shows the error text.
                        if (mDevice.getDisplayName().equals(deviceNameCustom)) {
                            thePasswordListener.onSuggestTochangeDeviceName(device, deviceID, mCustomPlayerNameEditText.getText().toString(), false);
                        } else {
                            thePasswordListener.onSuggestTochangeDeviceName(device, deviceID, mCustomPlayerNameEditText.getText().toString(), true);
                        }
                    }
                }
            }
        });

        // getDialog() is the Dialog created by super.onCreateDialog, which already exists when
        // this view is built. Consuming Back here means the Back key cannot close the
        // proposal-name dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;

                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    CustomAppLog.Log("e", TAG, "on back pressed");
                    result = true;
                }

                return result;
            }
        });

        return v;
    }

    /**
     * Edit mode: hides the list, subtitle and Next button, and shows the name label, description,
     * field, image, confirm button and error text.
     */
    private void showCustomNameView() {

        mOnBoardingListView.setVisibility(View.GONE);
        mViewSubTitle.setVisibility(View.GONE);
        mCustomPlayerNextButton.setVisibility(View.GONE);


        mCustomPlayerNameTextView.setVisibility(View.VISIBLE);
        mCustomPlayerNameDescription.setVisibility(View.VISIBLE);
        mCustomPlayerNameEditText.setVisibility(View.VISIBLE);
        mCustomPlayerImageView.setVisibility(View.VISIBLE);
        mCustomConfirmCustomName.setVisibility(View.VISIBLE);
        mCustomPlayerNameDescriptionError.setVisibility(View.VISIBLE);

    }

    /**
     * List mode, the exact reverse of showCustomNameView; it is called once when the view is
     * built.
     */
    private void hideCustomNameView() {

        mViewSubTitle.setVisibility(View.VISIBLE);
        mOnBoardingListView.setVisibility(View.VISIBLE);
        mCustomPlayerNextButton.setVisibility(View.VISIBLE);
        mCustomPlayerNameDescriptionError.setVisibility(View.GONE);
        mCustomPlayerNameTextView.setVisibility(View.GONE);
        mCustomPlayerNameDescription.setVisibility(View.GONE);
        mCustomPlayerNameEditText.setVisibility(View.GONE);
        mCustomPlayerImageView.setVisibility(View.GONE);
        mCustomConfirmCustomName.setVisibility(View.GONE);

    }

}
