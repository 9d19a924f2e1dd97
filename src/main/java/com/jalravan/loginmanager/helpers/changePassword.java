/*
 * Runs a two-request password change against the server. The constructor starts the first request
 * at once, which asks the crypto endpoint for a key. When that answer carries the expected marker,
 * encryptUserPasswords stores the two processed passwords in fields. postPasswordChangeRequest
 * then sends them with the email and maps the numeric result code to a popup, or to a callback on
 * the recovered-password activity. A waiting state is switched on before the first request, and
 * the listeners switch it off again when the exchange ends or fails.
 */
package com.jalravan.loginmanager.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.widget.Button;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalravan.activities.ChangeRecoveredPasswordActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.controller.VolleyController;
import com.jalravan.loginmanager.utils.ACr;
import com.jalravan.loginmanager.utils.As;
import com.jalravan.loginmanager.utils.CustomJSONObjectRequest;
import com.jalravan.loginmanager.utils.ServerResponseHandlerPopUp;
import com.jalravan.util.CustomAppLog;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class changePassword {

    public final static String TAG = changePassword.class.getSimpleName();

    private final String mChangePasswordUrl;
    private final String mCryptoUrl;

    private Context mContext;
    private Activity mActivity;
    private boolean isFromRecoveredPasswordActivity;

    /**
     * Built around the button passed in. Its disable and enable calls bracket the whole two-step
     * exchange.
     */
    private final serverWaitingActions mServerWaitingActions;

    /**
     * These two fields carry the encryption result from encryptUserPasswords back to the key
     * response listener. They are reset to null when encryption fails.
     */
    private String mCurrentPassCypher;
    private String mNewPassCypher;

    /**
     * Building an instance fires the network request, so one construction means one change
     * attempt. When aIsFromRecoveredPasswordActivity is true, aActivity must be a
     * ChangeRecoveredPasswordActivity, because the success path casts it to that type.
     */
    public changePassword(Activity aActivity, Context aContext, String aCurrentPassword, String aNewPassword,
            String aUserEmail, Button aButtonToDisable, boolean aIsFromRecoveredPasswordActivity) {
        mContext = aContext;
        mActivity = aActivity;
        isFromRecoveredPasswordActivity = aIsFromRecoveredPasswordActivity;
        mServerWaitingActions = new serverWaitingActions(aActivity, aContext, aButtonToDisable, null);

        mChangePasswordUrl = mContext.getString(R.string.server_url) + "/mobile/andro/change_password";
        mCryptoUrl = mContext.getString(R.string.server_url) + "/mobile/andro/crypto";
        requestPublicKeyToEncryptMsg(aCurrentPassword, aNewPassword, aUserEmail);
    }

    public void requestPublicKeyToEncryptMsg(final String aCurrentUserPassword, final String aNewUserPassword,
                                             final String aUserEmail) {

        // The waiting state is entered before the request is queued. Each failure branch below,
        // and the later change request, must call enableServerAction to leave it.
        mServerWaitingActions.diableServerAction(mContext.getResources().getString(R.string.waitting_password_change));

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // JSONObject.getString throws JSONException when the key is absent, so a reply
                // without KEY_SUCCESS or "message" goes to the catch and re-enables the action.
                try {
                    // Parsing json object response
                    // response will be a json object
                    if (response.getString(serverRequestKeys.KEY_SUCCESS) != null &&
                            response.getString(serverRequestKeys.KEY_SUCCESS).equals("CryptedPublicKey")) {
                        // The key is read only when KEY_SUCCESS equals "CryptedPublicKey" exactly.
                        // Any other value takes the else branch and ends the attempt silently.
                        String publicKey = response.getString("message");

                        // Nothing is returned from this call. Its outcome is read from the two
                        // cipher fields it sets.
                        encryptUserPasswords(publicKey, aCurrentUserPassword, aNewUserPassword);

                        // Both fields are null after a failed encryption, whose catch has already
                        // re-enabled the action, so returning here avoids sending a request with
                        // missing values.
                        if (mNewPassCypher == null || mCurrentPassCypher == null) {
                            return;
                        }
                        postPasswordChangeRequest(mCurrentPassCypher, mNewPassCypher, aUserEmail);
                    } else {
                        mServerWaitingActions.enableServerAction();
                    }
                } catch (JSONException e) {
                    mServerWaitingActions.enableServerAction();
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error ends the attempt here, and the user sees the same
                // change-failed popup used for server errors.
                mServerWaitingActions.enableServerAction();
                CustomAppLog.Log("e", TAG, "requestPublicKeyToEncryptMsg Response Error" + error.toString());
                ServerResponseHandlerPopUp.messagePopUp(mActivity,
                        mContext.getResources().getString(R.string.server_not_responding_popup_title), mContext.getResources().getString(R.string.user_settings_change_password_failed), R.drawable.skideev_server_error_icon);
            }
        };

        // The request is posted with a null JSON body. The form fields come from getParams
        // together with the form-urlencoded header below.
        CustomJSONObjectRequest strReq = new CustomJSONObjectRequest(Request.Method.POST,
                mCryptoUrl, null, responseListener, errorListener) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            /**
             * Passing the request parameters
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The key request carries only this tag and an empty msg field.
                params.put("tag", "requestPublicKey");
                params.put("msg", "");

                return params;
            }

        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                1.0f));

        // The retry policy set just above uses Volley's arguments of initial timeout in
        // milliseconds, number of retries and backoff multiplier, which here are 0, 1 and 1.0.
        VolleyController.getInstance(mContext).addToRequestQueue(strReq);
    }

    /**
     * Both outputs are stored only after every step has succeeded. Any exception, whether from key
     * handling, cipher lookup or encryption, clears both fields so the caller can detect the
     * failure.
     */
    private void encryptUserPasswords(String aPublicKey, String aCurrentPassword, String aNewPassword) {
        ACr crypto = new ACr();
        Cipher c = null;
        try {
            ACr thePasswordCipher = new ACr();

            // The new password is handled by a separate ACr instance and never goes through the
            // RSA cipher used for the current password.
            String newPassword = thePasswordCipher.es(aNewPassword);

            //decrypt public key
            byte[] decodedPK = crypto.des(aPublicKey);
            // The bytes from des on the received key are turned into a String with the platform
            // default charset before being passed to As.getpbk.
            String decryptedPublicKey = new String(decodedPK);

            //encrypt password using public key
            c = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
            // The cipher is set up for encryption with the key object that As.getpbk returns for
            // that string.
            c.init(Cipher.ENCRYPT_MODE, As.getpbk(decryptedPublicKey, false));
            byte[] currentPasswordBytes = c.doFinal(aCurrentPassword.getBytes());
            // The RSA output is binary, so it is Base64-encoded to travel as a form field.
            // Base64.DEFAULT may insert line breaks into the text.
            String currentPassword = Base64.encodeToString(currentPasswordBytes, Base64.DEFAULT);

            // These assignments come only after every call that can throw, so the fields never
            // hold a half-finished result.
            mNewPassCypher = newPassword;
            mCurrentPassCypher = currentPassword;

        } catch (Exception e) {
            e.printStackTrace();
            // Re-enabling here matters because the caller returns early when the fields are null
            // and starts no request that would re-enable it.
            mServerWaitingActions.enableServerAction();
            mNewPassCypher = null;
            mCurrentPassCypher = null;
        }
    }

    private void postPasswordChangeRequest(final String aCurrentPass, final String aNewPass, final String aUserEmail) {

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The waiting state ends as soon as any reply arrives, before the result code is
                // read, so a parse failure below cannot leave the button disabled.
                mServerWaitingActions.enableServerAction();
                try {
                    if (response.getString(serverRequestKeys.KEY_SUCCESS) != null) {
                        // KEY_SUCCESS holds a numeric result code as text. For example "1" gives
                        // errorCode 1, which is the success case.
                        int errorCode = Integer.parseInt(response.getString(serverRequestKeys.KEY_SUCCESS));
                        CustomAppLog.Log("i", TAG, "success: " + errorCode);

                        // Code 1 leads to a success popup, or to passwordSuccessfullyCHanged when
                        // the flow came from the recovered-password screen. The invalid-password
                        // and wrong-password codes share one message, the banned code opens the
                        // banned-user popup, and the error code and any unlisted code both show
                        // the change-failed popup.
                        if (errorCode == 1) {
                            // change settings password success popup
                            if (!isFromRecoveredPasswordActivity) {
                                ServerResponseHandlerPopUp.messagePopUp(mActivity,
                                        mContext.getResources().getString(R.string.user_settings_change_password_pop_up_title),
                                        mContext.getResources().getString(R.string.user_settings_change_password_success),
                                        R.drawable.settings_device_edit_password_icon);
                            } else {
                                ((ChangeRecoveredPasswordActivity) mActivity).passwordSuccessfullyCHanged();
                            }
                        } else if (errorCode == serverResultKeys.ERROR_CODE_CHANGE_PASSWORD_INVALID) {
                            //invalid password popup
                            ServerResponseHandlerPopUp.messagePopUp(mActivity,
                                    mContext.getResources().getString(R.string.user_settings_change_password_pop_up_title),
                                    mContext.getResources().getString(R.string.user_settings_invalid_password), R.drawable.skideev_server_error_icon);
                        } else if (errorCode == serverResultKeys.ERROR_CODE_CHANGE_PASSWORD_USER_BANNED) {
                            //user banned popup
                            ServerResponseHandlerPopUp.userBannedPopUp(mActivity, mContext,
                                    mContext.getResources().getString(R.string.user_settings_change_password_pop_up_title),
                                    mContext.getResources().getString(R.string.user_settings_change_password_banned), R.drawable.skideev_server_error_icon);
                        }else if (errorCode == serverResultKeys.ERROR_CODE_CHANGE_PASSWORD_ERROR) {
                            //change password failed popup
                            ServerResponseHandlerPopUp.messagePopUp(mActivity,
                                    mContext.getResources().getString(R.string.server_not_responding_popup_title),
                                    mContext.getResources().getString(R.string.user_settings_change_password_failed), R.drawable.skideev_server_error_icon);
                        } else if (errorCode == serverResultKeys.ERROR_CODE_CHANGE_PASSWORD_WRONG_PASSWORD) {
                            //wrong password popup
                            ServerResponseHandlerPopUp.messagePopUp(mActivity,
                                    mContext.getResources().getString(R.string.user_settings_change_password_pop_up_title),
                                    mContext.getResources().getString(R.string.user_settings_invalid_password), R.drawable.skideev_server_error_icon);
                        } else {
                            //generic server error popup
                            ServerResponseHandlerPopUp.messagePopUp(mActivity,
                                    mContext.getResources().getString(R.string.server_not_responding_popup_title),
                                    mContext.getResources().getString(R.string.user_settings_change_password_failed), R.drawable.skideev_server_error_icon);
                        }
                    }
                } catch (JSONException e) {
                    // A reply missing KEY_SUCCESS only logs here. The action was re-enabled
                    // already, but no popup is shown.
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mServerWaitingActions.enableServerAction();
                //generic server error popup
                ServerResponseHandlerPopUp.messagePopUp(mActivity,
                        mContext.getResources().getString(R.string.server_not_responding_popup_title),
                        mContext.getResources().getString(R.string.user_settings_change_password_failed), R.drawable.skideev_server_error_icon);
            }
        };

        // The values sent are the already-processed ones from encryptUserPasswords, captured as
        // final parameters for getParams.
        CustomJSONObjectRequest strReq = new CustomJSONObjectRequest(Request.Method.POST,
                mChangePasswordUrl, null, responseListener, errorListener) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            /**
             * Passing the request parameters
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", "sendChangePasswordData");
                params.put("current_password", aCurrentPass);
                params.put("new_password", aNewPass);
                params.put("email", aUserEmail);

                return params;
            }

        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                1.0f));

        // This request uses the same retry settings as the key request: 0, 1 and 1.0.
        VolleyController.getInstance(mContext).addToRequestQueue(strReq);
    }

}
