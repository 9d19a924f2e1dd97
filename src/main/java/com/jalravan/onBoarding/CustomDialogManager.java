/*
 * Shows and dismisses the onboarding dialogs of an OnBoardingActivity, and the activity must be
 * one because nearly every method casts to it. Each dialog is a fragment added under a fixed tag,
 * and findFragmentByTag on that tag decides whether it is already up, so a second call while one
 * is present adds no copy. While the no-wifi dialog is present, every show and update method
 * except showNoWifiDialog returns at once. Most show methods first clear the transient dialogs
 * through dismissAllButNoWifiDialog. No dialog is shown or dismissed once the activity has saved
 * its state or is finishing.
 */
package com.jalravan.onBoarding;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

import com.jalravan.activities.OnBoardingActivity;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.Device;
import com.qualcomm.qce.allplay.controllersdk.ScanInfo;

public class CustomDialogManager {
    private static final String TAG3 = "CustomDialogManager_Progress_Dialog";
    private static final String TAG5 = "dialog_message";
    private static final String TAG4 = "dismiss_dialog";

    private static final String TAG = "CustomDialogManager";

    private static final String TAG1 = "CustomDialogManager_Timeout";

    /**
     * Each dialog is added and later looked up under one of these tags, so no two dialogs may
     * share a value.
     */
    private final String NOWIFI_DIALOG = "NoWifiDialog";
    private final String PROGRESS_DIALOG = "ProgressDialog";
    private final String ERROR_DIALOG = "ErrorDialog";
    private final String SCAN_INFO_DIALOG = "ScanInfoDialog";
    private final String PASSWORD_DIALOG = "PasswordDialog";
    private final String ONBOARDED_DIALOG = "OnboardedDialog";
    private final String PROPOSAL_NAME_DIALOG = "ProposalNameDialog";
    private final String TIMEOUT_DIALOG = "TimeoutDialog";
    private final String CHANGE_NAME_ERROR_DIALOG = "ChangeNameErrorDialog";
    private final String CHECK_MOBILE_DATA_DIALOG = "CheckMobileDataDialog";

    private Activity mActivity;

    private Handler mTimeOutHandler;



    /**
     * The activity is stored without a check, and a later cast fails with ClassCastException if it
     * is not an OnBoardingActivity.
     */
    public CustomDialogManager(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * This methods shows a dialog containing an error message according to the given params.
     *
     * @param title      : the title of the dialog (optionnal)
     * @param textBody   : the body to be displayed.
     * */
    public void showErrorDialog(String title, String textBody){
        // The no-wifi dialog has priority, so the error message is dropped rather than queued
        // while it is up.
        if(isNoWifiDialogShown()){
            return;
        }
        if(textBody == null){
            return;
        }
        dismissAllButNoWifiDialog(3);
        // dismissAllButNoWifiDialog only queues the dismissal of any old error dialog, so the
        // queue is run here; otherwise the lookup below could still find the old error dialog and
        // the new message would be dropped instead of replacing it.
        executePendingDismissals();

        Fragment errorDialog = mActivity.getFragmentManager().findFragmentByTag(ERROR_DIALOG);
        if(errorDialog == null){
            showDialog(CustomDialogFragment.newErrorDialogInstance(((OnBoardingActivity) mActivity), title, textBody), ERROR_DIALOG);
        }

    }

    public void showMobileDataDialog(String message){
        if(isNoWifiDialogShown()){
            return;
        }
        if(message == null){
            return;
        }
        // The mobile-data dialog is not in the dismissed set, so one already up stays and keeps
        // its old message, and running the pending dismissals would not change this lookup.
        dismissAllButNoWifiDialog(4);

        Fragment dialog = mActivity.getFragmentManager().findFragmentByTag(CHECK_MOBILE_DATA_DIALOG);
        if(dialog == null) {
            showDialog(CustomDialogFragment.newMobileDataDialogInstance(((OnBoardingActivity) mActivity), message, ((OnBoardingActivity) mActivity).getMobileDataDialogListener()), CHECK_MOBILE_DATA_DIALOG);
        }
    }

    public void showTimeOutDialog(String message){
        if(isNoWifiDialogShown()){
            return;
        }
        if(message == null){
            return;
        }
        // As with the mobile-data dialog, a timeout dialog that is already up is not replaced, and
        // this message is dropped.
        dismissAllButNoWifiDialog(5);

        Fragment dialog = mActivity.getFragmentManager().findFragmentByTag(TIMEOUT_DIALOG);
        if(dialog == null) {
            showDialog(CustomDialogFragment.newTimeOutDialogInstance(((OnBoardingActivity) mActivity), message), TIMEOUT_DIALOG);
        }
    }

    public void showChangeNameFailedDialog(String message){
        if(isNoWifiDialogShown()){
            return;
        }
        if(message == null){
            return;
        }
        // A change-name-error dialog that is already up is kept, and this message is dropped.
        dismissAllButNoWifiDialog(6);

        Fragment dialog = mActivity.getFragmentManager().findFragmentByTag(CHANGE_NAME_ERROR_DIALOG);
        if(dialog == null) {
            showDialog(CustomDialogFragment.newChangeNameFailedDialogInstance(((OnBoardingActivity) mActivity), message), CHANGE_NAME_ERROR_DIALOG);
        }
    }

    public void showScanInfosDialog(Device device) {

        if (isNoWifiDialogShown()) {
            return;
        }
        if (device == null) {
            return;
        }
        dismissAllButNoWifiDialog(7);
        // The scan-info dialog is in the dismissed set, so the pending dismissals are run and a
        // dialog for the new device replaces any old one.
        executePendingDismissals();

        Fragment scanInfoDialog = mActivity.getFragmentManager().findFragmentByTag(SCAN_INFO_DIALOG);
        if (scanInfoDialog == null) {
            showDialog(CustomDialogFragment.newScanInfosDialogInstance(((OnBoardingActivity) mActivity), device, ((OnBoardingActivity) mActivity).getmScanInfoListener()), SCAN_INFO_DIALOG);
        }
    }

    public void showOnboardedDialog(String playerName) {
        if (isNoWifiDialogShown()) {
            return;
        }
        if (playerName == null) {
            return;
        }
        dismissAllButNoWifiDialog(8);
        // The onboarded dialog is dismissed just above, so the queue is run and the new player
        // name replaces the old dialog instead of being dropped.
        executePendingDismissals();

        Fragment onboardedDialog = mActivity.getFragmentManager().findFragmentByTag(ONBOARDED_DIALOG);
        if (onboardedDialog == null) {
            showDialog(CustomDialogFragment.newOnboardedDialogInstance(((OnBoardingActivity) mActivity), playerName), ONBOARDED_DIALOG);
        }
    }

    public void showPasswordDialog(Device device, ScanInfo info){
        if(isNoWifiDialogShown()){
            return;
        }
        if(device == null || info == null){
            return;
        }

        // Nothing is dismissed first, so the password dialog opens on top of whatever dialogs are
        // already up.
        Fragment passwordDialog = mActivity.getFragmentManager().findFragmentByTag(PASSWORD_DIALOG);
        if(passwordDialog == null){
            showDialog(CustomDialogFragment.newPasswordDialogInstance(((OnBoardingActivity) mActivity), device, info, ((OnBoardingActivity) mActivity).getmPasswordListner()), PASSWORD_DIALOG);
        }

    }

    public void showDeviceNameProposalDialog(Device device) {
        if (isNoWifiDialogShown()) {
            return;
        }
        // device must not be null: there is no null check here and getID is called on it. The
        // proposal-name dialog itself is not in the dismissed set, so an open one is kept.
        dismissAllButNoWifiDialog(9);

        Fragment proposalNameDialog = mActivity.getFragmentManager().findFragmentByTag(PROPOSAL_NAME_DIALOG);
        if (proposalNameDialog == null) {
            CustomAppLog.Log("e", TAG, "showDeviceNameProposalDialog: device : " + device);
            showDialog(CustomDialogFragment.newDeviceProposalNameDialogInstance(((OnBoardingActivity) mActivity), device, device.getID()), PROPOSAL_NAME_DIALOG);
        }
    }

    /**
     * This methods shows a dialog displaying the no wifi message.
     */
    public void showNoWifiDialog() {
        // The priority check is skipped, since this is the dialog that check looks for; the
        // transient dialogs, including the progress dialog, are cleared first.
        dismissAllButNoWifiDialog(1);

        if (mActivity.getFragmentManager().findFragmentByTag(NOWIFI_DIALOG) == null) {
            showDialog(CustomDialogFragment.newNoWifiDialogInstance(((OnBoardingActivity) mActivity)), NOWIFI_DIALOG);
        }

    }

    public void showProgressDialog(String message) {
        CustomAppLog.Log("i", TAG3, "showProgressDialog");
        CustomAppLog.Log("i", TAG5, "showProgressDialog: " + message);

        if (isNoWifiDialogShown()) {
            return;
        }

        if (message == null) {
            return;
        }

        // Caller id 2 makes dismissAllButNoWifiDialog leave the progress dialog alone, so an
        // existing one is updated in place below rather than dismissed and created again.
        dismissAllButNoWifiDialog(2);

        Fragment progressDialog = mActivity.getFragmentManager().findFragmentByTag(PROGRESS_DIALOG);

        if (progressDialog == null) {
            showDialog(CustomDialogFragment.newProgressDialogInstance(((OnBoardingActivity) mActivity), message), PROGRESS_DIALOG);
        } else {
            CustomAppLog.Log("i", TAG5, "UPDATING MESSAGE WITH: " + message);
            ((CustomDialogFragment) progressDialog).updateProgressMessage(message);
        }

        ((OnBoardingActivity) mActivity).onBoardingTimeOutHandler(PROGRESS_DIALOG);
    }

    /**
     * Unlike showProgressDialog, this never creates a dialog, dismisses others or calls the
     * activity's timeout handler; with no progress dialog up it does nothing.
     */
    public void updateProgressDialog(String message) {

        if (isNoWifiDialogShown()) {
            return;
        }
        if (message == null) {
            return;
        }
        Fragment progressDialog = mActivity.getFragmentManager().findFragmentByTag(PROGRESS_DIALOG);
        if (progressDialog == null) {
            return;
        }
        ((CustomDialogFragment) progressDialog).updateProgressMessage(message);
    }

    /**
     * Returns false when there is no activity, so the guards in the show methods then let the call
     * through.
     */
    boolean isNoWifiDialogShown() {
        if (mActivity != null) {
            return mActivity.getFragmentManager().findFragmentByTag(NOWIFI_DIALOG) != null;
        }
        return false;
    }

    /**
     * This method dismisses the no wifi dialog
     */
    public void dismissNoWifiDialog() {
        dismissDialog(NOWIFI_DIALOG);
    }

    /**
     * callerId is only logged: dismissAllButNoWifiDialog passes 1 and dismissAllDialog passes 2.
     * The timeout-cancel callback fires on every call, but the dialog stays up while the activity
     * reports that a name-change task has started.
     */
    public void dismissProgressDialog(int callerId) {
        CustomAppLog.Log("e", TAG4, "CALL dismissProgressDialog CALLER ID:" + callerId);

        ((OnBoardingActivity) mActivity).onTimeoutCanceled();
        if (!((OnBoardingActivity) mActivity).isChangingNameTaskStarted()) {
            CustomAppLog.Log("i", TAG3, "dismissProgressDialog");
            CustomAppLog.Log("e", TAG4, "dismissProgressDialog" + callerId);
            dismissDialog(PROGRESS_DIALOG);
        }
    }

    /* * * * * * * * * * * *
     *                     *
     *   PRIVATE METHODS   *
     *                     *
     * * * * * * * * * * * */

    /**
     * This methods dismiss a dialog according to the give tag.
     *
     * @param tag : the tag of the dialog fragment to be dismissed.
     */
    private void dismissDialog(String tag) {
        CustomAppLog.Log("e", TAG, "dismissDialog: " + tag);

        // A tag with no fragment is a no-op. The dismiss is skipped after the state is saved,
        // because committing a fragment transaction then throws IllegalStateException; the dialog
        // simply stays up.
        Fragment dialog = mActivity.getFragmentManager().findFragmentByTag(tag);
        if (dialog != null && !((OnBoardingActivity) mActivity).IsSaveStateCalled() &
                !mActivity.isFinishing()) {
            ((DialogFragment) dialog).dismiss();
        }
    }

    /**
     * Runs the queued dismissals now, so that a tag lookup no longer finds a dismissed dialog. Only
     * the main thread may do so, and only while dismissDialog could have queued them.
     */
    private void executePendingDismissals() {
        if (Looper.myLooper() == Looper.getMainLooper() && !((OnBoardingActivity) mActivity).IsSaveStateCalled() &
                !mActivity.isFinishing()) {
            mActivity.getFragmentManager().executePendingTransactions();
        }
    }

    /**
     * This methods show a dialog according to the give params.
     *
     * @param dialogFragment : the dialog fragment to be shown.
     * @param tag            : the tag associated with the dialog.
     */
    private void showDialog(DialogFragment dialogFragment, String tag) {
        CustomAppLog.Log("i", TAG, "showDialog Called: " + tag + " dialogFragment: " + dialogFragment
                + " saved instance: " + ((OnBoardingActivity) mActivity).IsSaveStateCalled()
                + " activity finishing " + mActivity.isFinishing());

        // A null fragment is ignored, and the same saved-state and finishing checks as in
        // dismissDialog keep show from committing a transaction that would throw.
        if (dialogFragment != null && !((OnBoardingActivity) mActivity).IsSaveStateCalled() &
                !mActivity.isFinishing()) {
            CustomAppLog.Log("e", TAG, "showDialog Tag: " + tag + " Fragment: " + dialogFragment);
            dialogFragment.show(mActivity.getFragmentManager(), tag);
        }

    }

    /**
     * callerId is logged, and only 2, passed by showProgressDialog, changes behaviour by keeping
     * the progress dialog. The no-wifi, proposal-name, password, timeout, change-name-error and
     * mobile-data dialogs are all left up.
     */
    private void dismissAllButNoWifiDialog(int callerId) {
        CustomAppLog.Log("i", TAG4, "CALL dismissAllButNoWifiDialog CALLER ID:" + callerId);
        if (callerId != 2) {
            dismissProgressDialog(1);
        }
        dismissDialog(ERROR_DIALOG);
        dismissDialog(SCAN_INFO_DIALOG);
        dismissDialog(ONBOARDED_DIALOG);
    }

    /**
     * This method call all the dismiss methods for all existing dialogs.
     */
    public void dismissAllDialog() {
        // The no-wifi, timeout, change-name-error and mobile-data dialogs are left up, and the
        // progress dialog still stays during a name change.
        dismissProgressDialog(2);
        dismissDialog(ERROR_DIALOG);
        dismissDialog(SCAN_INFO_DIALOG);
        dismissDialog(PROPOSAL_NAME_DIALOG);
        dismissDialog(PASSWORD_DIALOG);
        dismissDialog(ONBOARDED_DIALOG);
    }

    public void dismissSendingCredentialDialog() {
        // Dismisses the progress dialog directly, bypassing dismissProgressDialog's name-change
        // check and its timeout-cancel callback.
        dismissDialog(PROGRESS_DIALOG);
    }


}
