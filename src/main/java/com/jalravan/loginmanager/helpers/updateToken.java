/*
 * Refreshes the stored login token with the server and acts on the answer. Building an instance
 * starts a thread whose only work is to call updateToken(). That method builds and enqueues a
 * Volley POST whose parameters come from PersistentUserInfo and MobileDevice. On status 1 the
 * returned user id, email, name, token and validity are stored and the user is marked connected.
 * On an invalid-token or banned-user status the stored info is reset and StateMachineActivity
 * replaces the current activity, with a banned message in the second case. Other statuses, parse
 * failures and network errors are only logged, and the stored info is kept.
 */
package com.jalravan.loginmanager.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.jalravan.activities.SkideevSplashScreenActivity;
import com.jalravan.activities.StateMachineActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.controller.VolleyController;
import com.jalravan.loginmanager.utils.CustomJSONObjectRequest;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.MobileDevice;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Construction alone triggers the request; callers need no further call.
 */
public class updateToken {

    public static final String TAG = "regentoken";

    private Thread mRegenTokenThread;
    private Context mContext;
    private final String mUpdateTokenUrl;
    private Activity mActivity;

    public updateToken(Context aContext,Activity activity){
        mContext = aContext;
        mActivity = activity;
        mUpdateTokenUrl = mContext.getString(R.string.server_url) + "/mobile/andro/updatetoken";

        // The thread only builds and enqueues the request; it ends once the request is queued,
        // long before the response arrives.
        mRegenTokenThread = new Thread()
        {
            @Override
            public void run()
            {
                try {

                    // This calls the void method below, not the constructor: a void return type
                    // makes it an ordinary method despite sharing the class name.
                    updateToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        mRegenTokenThread.start();

    }

    /**
     * Public, so it can also be called directly on an instance to send a further refresh request.
     */
    public void updateToken(){

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject serverResponse) {
                try {
                    // Create a persistent storage for the user information
                    PersistentUserInfo mPersistentUserInfo = new PersistentUserInfo(mContext);
                    CustomAppLog.Log("e", TAG,"---> Update token onResponse");
                    // A missing success key throws JSONException, which is only logged below, so
                    // nothing is stored or reset.
                    if (serverResponse.getString(serverRequestKeys.KEY_SUCCESS) != null) {

                        // Retrieve server status code from json object
                        int serverStatusCode = Integer.parseInt(serverResponse.getString(serverRequestKeys.KEY_SUCCESS));

                        // Token updated, store the returned user information.
                        if (serverStatusCode == 1) {
                            CustomAppLog.Log("e", TAG, "Update token successfull");

                            // All five getString calls, including the three written as arguments,
                            // run before storeUserInfo. A missing key therefore throws first, and
                            // nothing is stored.
                            String userId = serverResponse.getString(serverRequestKeys.KEY_USERID);
                            String email  = serverResponse.getString(serverRequestKeys.KEY_USER_EMAIL);
                            // Store user information persistently

                            mPersistentUserInfo.storeUserInfo(userId,
                                    email,
                                    serverResponse.getString(serverRequestKeys.KEY_USERNAME),
                                    serverResponse.getString(serverRequestKeys.KEY_TOKEN),
                                    serverResponse.getString(serverRequestKeys.KEY_TOKEN_VALIDITY));

                            // Records the email just returned by the server as the connected user.
                            CustomAllPlayApplication.saveUserConnected(mContext, email);

                            // Print the information that has been stored
                            logUserToken(mPersistentUserInfo);
                        }
                        else if (serverStatusCode == serverResultKeys.ERROR_CODE_UPDATE_TOKEN_INVALID) {

                            CustomAppLog.Log("e", TAG, "Invalid Token Update token failed");

                            // Reset persistent storage
                            mPersistentUserInfo.resetUserInfo();

                            /**
                             * Cancel any app start.
                             */
                            if (mActivity instanceof SkideevSplashScreenActivity) {
                                ((SkideevSplashScreenActivity) mActivity).cancelAppStart();
                            }

                            // Invalid token: go back to the state machine screen and exit
                            Intent findYourBoxIntent = new Intent(mActivity,StateMachineActivity.class);
                            // Clears any activities above an existing StateMachineActivity, and
                            // finish() then removes the current one.
                            findYourBoxIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mActivity.startActivity(findYourBoxIntent);
                            mActivity.finish();

                        } else if(serverStatusCode == serverResultKeys.ERROR_CODE_UPDATE_TOKEN_USER_BANNED){
                            /**
                             * Reset user information.
                             */
                            mPersistentUserInfo.resetUserInfo();

                            Intent findYourBoxIntent = new Intent(mActivity,StateMachineActivity.class);
                            findYourBoxIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            findYourBoxIntent.putExtra(serverRequestKeys.USER_BANNED_KEY, serverRequestKeys.USER_BANNED_MESSAGE);

                            mActivity.startActivity(findYourBoxIntent);
                            mActivity.finish();

                        } else if(serverStatusCode == serverResultKeys.ERROR_CODE_UPDATE_TOKEN_ERROR){
                            CustomAppLog.Log("e", TAG, "Update token failed");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomAppLog.Log("e", TAG, "Update token failed" + e);
                }
            }
        };

        // Network failures are only logged: nothing is reset and no screen changes, so the current
        // flow goes on with the old token.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomAppLog.Log("e", TAG, "update_token_failed Response Error" + error.toString());
            }
        };


        // Send update token request
        CustomJSONObjectRequest jsObjRequest = new CustomJSONObjectRequest(
                Request.Method.POST, mUpdateTokenUrl, null,
                listener, errorListener)
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                // Retrieve user information from persistent storage
                PersistentUserInfo mPersistentUserInfo = new PersistentUserInfo(mContext);

                // Retrieve mobile device information
                MobileDevice lMobileDevice = new MobileDevice(mContext,mActivity);

                CustomAppLog.Log("e", TAG, "Thread Execute update token");
                // Information that shall be sent to server
                params.put("tag", "update_token");
                params.put("user_id",mPersistentUserInfo.getUserId());
                params.put("device_id", lMobileDevice.getHandSetId());
                params.put("device_info",lMobileDevice.getHandsetManufacturerInfo());
                params.put("application_id",lMobileDevice.getApplicationId());
                params.put("user_email",mPersistentUserInfo.getUserEmail());
                params.put("user_name",mPersistentUserInfo.getUserName());
                params.put("user_token",mPersistentUserInfo.getUserToken());
                params.put("user_token_validity",mPersistentUserInfo.getUserTokenValidity());

                return params;
            }


        };

        // Socket timeout of 0 with the default retry count and backoff multiplier.
        int lSocketTimeout = 0;
        // With a 0 ms timeout, the backoff keeps the retry timeout at 0 as well (0 + 0 × 1 = 0).
        RetryPolicy policy = new DefaultRetryPolicy(lSocketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsObjRequest.setRetryPolicy(policy);

        // Access the RequestQueue through your singleton class.
        VolleyController.getInstance(mContext).addToRequestQueue(jsObjRequest);
    }

    /**
     * Writes the stored values to the log after a successful update, with the token itself
     * replaced by a placeholder.
     */
    private void logUserToken(PersistentUserInfo mPersistentUserInfo) {
        CustomAppLog.Log("e",TAG,"USER ID: " + mPersistentUserInfo.getUserId());
        CustomAppLog.Log("e",TAG,"USER Name: " + mPersistentUserInfo.getUserName());
        CustomAppLog.Log("e",TAG,"USER Email: " + mPersistentUserInfo.getUserEmail());
        CustomAppLog.Log("e",TAG,"USER Token: <hidden>");
        CustomAppLog.Log("e",TAG,"USER TokenValidity: " + mPersistentUserInfo.getUserTokenValidity());
    }

}
