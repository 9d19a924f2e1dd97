/*
 * Checks with the server whether an email can be used for sign-up, and on success hands a new user
 * record to the activation key screen. The constructor sets everything up and sends the check
 * request at once, so building an instance is the whole call. While the request runs, the waiting
 * helper blocks the screen, and each listener unblocks it first. A server status of 1 starts the
 * prepared thread. That thread encrypts the password, builds a User from the form values and
 * device data, opens ActivationKeyActivity with it and finishes the current activity. Every other
 * status, and any network error, only shows a popup.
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
import com.jalravan.activities.ActivationKeyActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.controller.VolleyController;
import com.jalravan.loginmanager.utils.ACr;
import com.jalravan.loginmanager.utils.CustomJSONObjectRequest;
import com.jalravan.loginmanager.utils.ServerResponseHandlerPopUp;
import com.jalravan.loginmanager.utils.User;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.MobileDevice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance handles one sign-up attempt: the request is sent from the constructor and the
 * thread can run once.
 */
public class signUp {

    private final Context mContext;
    private final Button mSignUpButton;
    private final String mSignUpUrl;
    /**
     * Shared by the request and both listeners: it is disabled before sending and enabled at the
     * start of each listener, so the screen is unblocked whatever the outcome.
     */
    private final serverWaitingActions mServerWaitingActions;
    /**
     * Created in the constructor but started only on status 1; a Java Thread throws
     * IllegalThreadStateException if started a second time.
     */
    private final Thread mSignUpThread;
    private Activity mActivity;
    /**
     * Kept as a field because getParams in the anonymous request reads it later, when Volley
     * builds the body.
     */
    private final String mUserEmail;

    public static final String TAG = "SignUp";


    /**
     * The request is sent as the last step, so every field it and its listeners read must be
     * assigned before that call.
     */
    public signUp(final Activity activity,final Context context,final String aUserName,final String aUserEmail,
                  final String aUserPassword,final String aUserPhoneNumber,Button signUp_button){
        mContext = context;
        mActivity = activity;
        mUserEmail = aUserEmail;
        mSignUpButton = signUp_button;
        // Plain concatenation: the server_url resource is used as is and the path is appended to
        // it.
        mSignUpUrl = mContext.getString(R.string.server_url) + "/mobile/andro/check_email";
        mServerWaitingActions = new serverWaitingActions(mActivity,mContext,mSignUpButton,null);

        // Thread that builds the new user and opens the activation key screen

        mSignUpThread  = new Thread() {
            @Override
            public void run() {
                // Any runtime failure below is only printed, so the user stays on the sign-up
                // screen with no message.
                try {

                    String encryptedPassword;

                    // Needs both the context and the activity to read the handset id, manufacturer
                    // info, app version and locale language.
                    MobileDevice lMobileDevice = new MobileDevice(mContext,mActivity);
                    // User Information get from UI
                    String userNamePayload = aUserName;
                    String userEmailPayload = aUserEmail;
                    String userPhonePayload = aUserPhoneNumber;

                    // Hand set information get from application
                    String handSetId = lMobileDevice.getHandSetId();
                    String handsetManufacturerInfo = lMobileDevice.getHandsetManufacturerInfo();
                    String appVersionName = lMobileDevice.getAppVersionName();
                    String currentLang = lMobileDevice.getCurrentLocaleLanguage();

                    // If encryption throws, the method logs and returns, so no User is built and
                    // no screen opens; the listener has already re-enabled the UI.
                    try{
                        // Encrypt the password
                        ACr lEncrypt = new ACr();
                        encryptedPassword = lEncrypt.es(aUserPassword);
                    }catch(Exception e){
                        CustomAppLog.Log("e", TAG, "Invalid Password ");
                        return;
                    }


                    // Create User Object
                    User mnewUser = new User(userNamePayload,userEmailPayload,userPhonePayload,handSetId,
                            handsetManufacturerInfo,appVersionName,currentLang,encryptedPassword);

                    // putExtra accepts an object only through its Serializable or Parcelable
                    // overloads, so User must be one of these for this line to compile.
                    Intent aActivationKey = new Intent(mActivity,ActivationKeyActivity.class);
                    aActivationKey.putExtra(serverRequestKeys.USER_FLAG,mnewUser);
                    // If ActivationKeyActivity is already in the task, the activities above it are
                    // cleared instead of stacking a second copy.
                    aActivationKey.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mActivity.startActivity(aActivationKey);
                    // Removes the sign-up activity, so Back does not return to the form.
                    mActivity.finish();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Send register request to server
        sendRegisterRequest();
    }

    // Send register request to server
    private void sendRegisterRequest() {

        // Disable screen and show Wait screen
        mServerWaitingActions.diableServerAction(mContext.getResources().getString(R.string.validating_user_information));


        // Send email check request
        CustomJSONObjectRequest jsObjRequest = new CustomJSONObjectRequest(
                Request.Method.POST, mSignUpUrl,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject serverResponse) {

                        // Enable user interaction again
                        mServerWaitingActions.enableServerAction();
                        try {

                            // getString throws JSONException when the key is missing, which leads
                            // to the catch below and the server-not-responding popup.
                            if (serverResponse.getString(serverRequestKeys.KEY_SUCCESS) != null) {

                                // Retrieve server status code from json object
                                int serverStatusCode = Integer.parseInt(serverResponse.getString(serverRequestKeys.KEY_SUCCESS));

                                // Email is available, continue the registration
                                if (serverStatusCode == 1) {
                                    // The only path to the activation screen; the rest of the
                                    // sign-up runs on this thread, not on the listener.
                                    mSignUpThread.start();
                                } else if(serverStatusCode == serverResultKeys.ERROR_CODE_EMAIL_EXIST){ // Error User exist
                                    ServerResponseHandlerPopUp.messagePopUp(mActivity,mContext.getResources().getString(R.string.email_exists_title_popup),
                                            mContext.getResources().getString(R.string.email_exists_message_popup), R.drawable.skideev_server_error_icon);

                                } else if(serverStatusCode == serverResultKeys.ERROR_CODE_INVALID_EMAIl){ // Error invalid email
                                    ServerResponseHandlerPopUp.messagePopUp(mActivity,mContext.getResources().getString(R.string.email_invalid_title_popup),
                                            mContext.getResources().getString(R.string.email_invalid_message_popup), R.drawable.skideev_server_error_icon);
                                }  else {
                                    ServerResponseHandlerPopUp.messagePopUp(mActivity,mContext.getResources().getString(R.string.server_not_responding_popup_title),
                                            mContext.getResources().getString(R.string.server_not_responding_popup_message), R.drawable.skideev_server_error_icon);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ServerResponseHandlerPopUp.messagePopUp(mActivity,mContext.getResources().getString(R.string.server_not_responding_popup_title),
                                    mContext.getResources().getString(R.string.server_not_responding_popup_message), R.drawable.skideev_server_error_icon);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached on network failure, on an error HTTP status, or after the retries below
                // run out.
                CustomAppLog.Log("e", TAG, "Response Error" + error.toString());

                mServerWaitingActions.enableServerAction();

                ServerResponseHandlerPopUp.messagePopUp(mActivity,mContext.getResources().getString(R.string.server_not_responding_popup_title),
                        mContext.getResources().getString(R.string.server_not_responding_popup_message),
                        R.drawable.skideev_server_error_icon);

            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares the body as form-encoded, matching the key/value pairs built in
                // getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {

                // Parameters
                Map<String, String> params = new HashMap<String, String>();
                // The tag names the server operation; only the email is sent at this step, and
                // name, phone and password stay on the device.
                params.put("tag","check_email");
                params.put("email",mUserEmail);

                return params;
            }


        };

        // Default socket timeout with the default retry count and backoff multiplier.
        int lSocketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        // With Volley's defaults (2500 ms, 1 retry, multiplier 1), the retry waits 2500 + 2500 × 1
        // = 5000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(lSocketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsObjRequest.setRetryPolicy(policy);

        // Access the RequestQueue through your singleton class.
        VolleyController.getInstance(mContext).addToRequestQueue(jsObjRequest);
    }

}
