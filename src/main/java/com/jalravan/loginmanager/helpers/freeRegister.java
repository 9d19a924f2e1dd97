/*
 * Registers a new account as soon as it is constructed. The constructor reads device details,
 * passes the password through ACr.es and builds a User. When that step yields a value, it posts a
 * form-encoded request to the free_register endpoint through the Volley queue. The register button
 * is disabled through serverWaitingActions before the request is queued, and both the response and
 * the error listener re-enable it. A reply whose success value is 1 stores the returned id, email,
 * name, token and validity, then replaces the current activity with the splash screen; any other
 * code, a malformed reply or a network error ends in a popup.
 */
package com.jalravan.loginmanager.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.jalravan.activities.SkideevSplashScreenActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.controller.VolleyController;
import com.jalravan.loginmanager.utils.ACr;
import com.jalravan.loginmanager.utils.CustomJSONObjectRequest;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.loginmanager.utils.ServerResponseHandlerPopUp;
import com.jalravan.loginmanager.utils.User;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.MobileDevice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only public member is the constructor and sendRegisterRequest is private, so all work starts
 * from construction. One instance is made per register attempt, and it stays alive through the
 * listeners queued with Volley.
 */
public class freeRegister {

    /**
     * Used both as the log tag and as the value of the tag form field, so changing it changes what
     * the server receives.
     */
    public static final String TAG = "register";
    private final User mUser;
    /**
     * Must be built before sendRegisterRequest runs, because that method disables the button
     * through it first.
     */
    private final serverWaitingActions mServerWaitingActions;
    private Context mContext;
    private Activity mActivity;
    /**
     * Kept as a field because getParams reads getApplicationId from it when Volley builds the
     * body, after the constructor has returned.
     */
    private final MobileDevice mMobileDevice;
    /**
     * Formed by appending the fixed free_register path to the server_url string resource.
     */
    private final String mRegisterUrl;

    public freeRegister(Activity aActivity, Context context, String aName, String aEmail, String aPassword, String aPhoneNumber, Button aRegisterButton) {
        mContext = context;
        mActivity = aActivity;
        mServerWaitingActions = new serverWaitingActions(aActivity, context, aRegisterButton, null);
        mRegisterUrl = context.getString(R.string.server_url) + "/mobile/andro/free_register";
        mMobileDevice = new MobileDevice(mContext, mActivity);
        // Device id, manufacturer info, app version name and locale language are read once here
        // and stored in mUser, so the request sends the values from construction time.
        String mdeviceId = mMobileDevice.getHandSetId();
        String mdeviceInfo = mMobileDevice.getHandsetManufacturerInfo();
        String mappInfo = mMobileDevice.getAppVersionName();
        String mlocale = mMobileDevice.getCurrentLocaleLanguage();
        // Stays null when ACr.es throws, and the null check below then stops the flow before any
        // request is made.
        String mpassword = null;
        try {
            mpassword = new ACr().es(aPassword);
        } catch (Exception e) {
            // Only a fixed message is logged; the exception itself is dropped, and the user-facing
            // popup comes after mUser is built.
            CustomAppLog.Log("e", TAG, "Invalid Password ");
        }
        // mUser is assigned before the failure check because it is a final field and must be
        // definitely assigned before the early return below.
        mUser = new User(aName, aEmail, aPhoneNumber, mdeviceId, mdeviceInfo, mappInfo, mlocale, mpassword);
        // When the password step failed, the generic server-not-responding popup is shown and
        // nothing is sent. The button was never disabled on this path, so nothing needs
        // re-enabling.
        if (mpassword == null) {
            ServerResponseHandlerPopUp.messagePopUp(mActivity,
                    mContext.getResources().getString(R.string.server_not_responding_popup_title),
                    mContext.getResources().getString(R.string.server_not_responding_popup_message), R.drawable.skideev_server_error_icon);
            return;
        }
        sendRegisterRequest();
    }

    private void sendRegisterRequest() {
        // The button is disabled with the validating_activation_key text before the request is
        // queued, and each listener below calls enableServerAction when the reply or error
        // arrives.
        mServerWaitingActions.diableServerAction(mContext.getResources().getString(R.string.validating_activation_key));
        CustomJSONObjectRequest jsonObjRequest = new CustomJSONObjectRequest(Request.Method.POST,
                mRegisterUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Check for error node in json
                mServerWaitingActions.enableServerAction();
                try {

                    // getString throws JSONException when the success key is missing, so that case
                    // reaches the catch popup rather than silently skipping this block.
                    if (response.getString(serverRequestKeys.KEY_SUCCESS) != null) {
                        String res = response.getString(serverRequestKeys.KEY_SUCCESS);
                        // The success value arrives as a string and is parsed to an int. A reply
                        // of "1" takes the login path, and other codes are matched against the
                        // serverResultKeys constants below.
                        int success = Integer.parseInt(res);
                        if (success == 1) {
                            // Log user in
                            String id = response.getString(serverRequestKeys.KEY_USERID);
                            String email = response.getString(serverRequestKeys.KEY_USER_EMAIL);
                            String name = response.getString(serverRequestKeys.KEY_USERNAME);
                            String token = response.getString(serverRequestKeys.KEY_TOKEN);
                            String validity = response.getString(serverRequestKeys.KEY_TOKEN_VALIDITY);
                            User user = new User(id, email, name, token, validity);
                            // The returned credentials are persisted before the splash screen is
                            // started, and the same User is also passed along as the USER_FLAG
                            // extra.
                            new PersistentUserInfo(mContext).storeUserInfo(user.getmId(), user.getmEmail(), user.getmName(), user.getmToken(), user.getmTokenValidity());
                            //Close register activity and launch splash screen
                            Intent registerClose = new Intent(mActivity, SkideevSplashScreenActivity.class);
                            registerClose.putExtra(serverRequestKeys.USER_FLAG, user);
                            // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing splash
                            // instance in the task, and finish closes this screen so Back does not
                            // return to it.
                            registerClose.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mActivity.startActivity(registerClose);
                            mActivity.finish();
                        } else {
                            //Failure Handling
                            if (success == serverResultKeys.ERROR_CODE_RESGISTER_EMAIL_EXIST) {
                                ServerResponseHandlerPopUp.messagePopUp(mActivity,
                                        mContext.getResources().getString(R.string.email_exists_title_popup),
                                        mContext.getResources().getString(R.string.email_exists_message_popup), R.drawable.skideev_server_error_icon);
                            }
                            else if (success == serverResultKeys.ERROR_CODE_RESGISTER_MAX_USER_USING_ACTIVATION_KEY) {
                                ServerResponseHandlerPopUp.messagePopUp(mActivity,
                                        mContext.getResources().getString(R.string.max_activation_key_reached_title_popup),
                                        mContext.getResources().getString(R.string.max_activation_key_reached_message_popup), R.drawable.skideev_server_error_icon);
                            }else if (success == serverResultKeys.ERROR_CODE_RESGISTER_INVALID_ACTIVATION_KEY) {
                                ServerResponseHandlerPopUp.messagePopUp(mActivity,
                                        mContext.getResources().getString(R.string.invalid_activation_key_title_popup),
                                        mContext.getResources().getString(R.string.invalid_activation_key_message_popup_2), R.drawable.skideev_server_error_icon);
                            }
                            else if (success == serverResultKeys.ERROR_CODE_RESGISTER_ERROR) {
                                ServerResponseHandlerPopUp.messagePopUp(mActivity,
                                        mContext.getResources().getString(R.string.server_not_responding_popup_title),
                                        mContext.getResources().getString(R.string.server_not_responding_popup_message), R.drawable.skideev_server_error_icon);
                            } else {
                                ServerResponseHandlerPopUp.messagePopUp(mActivity,
                                        mContext.getResources().getString(R.string.server_not_responding_popup_title),
                                        mContext.getResources().getString(R.string.server_not_responding_popup_message), R.drawable.skideev_server_error_icon);
                            }

                        }
                    }

                } catch (JSONException e) {
                    // Any getString failure lands here, including a success reply that lacks id or
                    // token, and it shows the generic popup; the button was already re-enabled at
                    // the top of onResponse.
                    e.printStackTrace();
                    ServerResponseHandlerPopUp.messagePopUp(mActivity,
                            mContext.getResources().getString(R.string.server_not_responding_popup_title),
                            mContext.getResources().getString(R.string.server_not_responding_popup_message), R.drawable.skideev_server_error_icon);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and HTTP error statuses reach this listener instead of
                // onResponse, so the button is re-enabled here before the popup.
                mServerWaitingActions.enableServerAction();
                CustomAppLog.Log("e", TAG, "Response Error" + error.toString());
                ServerResponseHandlerPopUp.messagePopUp(mActivity,
                        mContext.getResources().getString(R.string.server_not_responding_popup_title),
                        mContext.getResources().getString(R.string.server_not_responding_popup_message), R.drawable.skideev_server_error_icon);

            }
        }) {

            /**
             * Passing some request headers
             */

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares the body as form-encoded, matching the key/value map that getParams
                // returns.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            /**
             * Passing the request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it encodes the body. Every value comes from mUser or
                // mMobileDevice, and password carries the output of ACr.es rather than the typed
                // text.
                Map<String, String> params = new HashMap<String, String>();
                params.put("tag", TAG);
                params.put("name", mUser.getmName());
                params.put("email", mUser.getmEmail());
                params.put("phone_number", mUser.getmPhoneNumber());
                params.put("device_id", mUser.getmDeviceId());
                params.put("app_info", mUser.getmAppInfo());
                params.put("device_info", mUser.getmDeviceInfo());
                params.put("locale", mUser.getmLocale());
                params.put("password", mUser.getmCypher());
                params.put("application_id", mMobileDevice.getApplicationId());

                return params;
            }

        };
        // A timeout of 0 ms is handed to DefaultRetryPolicy along with Volley's default retry
        // count and backoff multiplier; both login requests use the same settings.
        int socketTimeout = 0;//0 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjRequest.setRetryPolicy(policy);
        // Adding request to request queue
        VolleyController.getInstance(mContext).addToRequestQueue(jsonObjRequest);
    }
}
