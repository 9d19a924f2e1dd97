/*
 * Logs a user in through two chained POST requests started by the constructor. The first asks the
 * crypto endpoint for a key; when its success field reads CryptedPublicKey, the message field is
 * passed through ACr.des and used to set up an RSA/OAEP cipher that encrypts the password, which
 * is then Base64-encoded. sendLoginRequest posts the email, that ciphertext and device details to
 * the login endpoint. The login button is disabled once at the start and re-enabled at whichever
 * step ends the chain. A successful reply either stores the session and opens the splash screen
 * or, when the password is flagged temporary, opens the change-password screen.
 */
package com.jalravan.loginmanager.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.Button;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.jalravan.activities.ChangeRecoveredPasswordActivity;
import com.jalravan.activities.SkideevSplashScreenActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.controller.VolleyController;
import com.jalravan.loginmanager.utils.ACr;
import com.jalravan.loginmanager.utils.As;
import com.jalravan.loginmanager.utils.CustomJSONObjectRequest;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.loginmanager.utils.ServerResponseHandlerPopUp;
import com.jalravan.loginmanager.utils.User;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.MobileDevice;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All work is started from the constructor. The queued anonymous listeners hold a reference to
 * this instance, so its fields stay reachable until the callbacks run.
 */
public class login {
	/**
	 * Used only as the log tag; the requests send their own literal tag values.
	 */
	public static final String TAG = "login";
	private Context mContext;
	private Activity mActivity;
	private final String mLoginUrl;
	/**
	 * The crypto and login URLs share the server_url prefix and differ only in the final path
	 * segment.
	 */
	private final String mCryptoUrl;
	private final serverWaitingActions mServerWaitingActions;

	/**
	 * The parameter order is password then email, the reverse of the order
	 * requestPublicKeyToEncryptMsg takes them.
	 */
	public login(Activity aActivity, Context aContext, String aPassword, String aEmail, Button aLoginButton){
		mContext = aContext;
		mActivity = aActivity;
		mServerWaitingActions = new serverWaitingActions(aActivity, aContext, aLoginButton, null);
		mLoginUrl = aContext.getString(R.string.server_url) + "/mobile/andro/login";
		mCryptoUrl = aContext.getString(R.string.server_url) + "/mobile/andro/crypto";
		requestPublicKeyToEncryptMsg(aPassword, aEmail);
		
	}
	/**
	 * Public, so it can start a fresh attempt on the same instance. Each call disables the button
	 * again and queues a new key request, and the final password and email parameters are captured
	 * by the listener until the key arrives.
	 */
	public void requestPublicKeyToEncryptMsg(final String aUserPassword, final String aUserEmail){
		// The button stays disabled across both requests. A successful key response does not
		// re-enable it, because sendLoginRequest follows and its listeners do.
		mServerWaitingActions.diableServerAction(mContext.getResources().getString(R.string.validating_login));
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				 try {

		                // getString throws JSONException for a missing success key, so that case
		                // goes to the catch below rather than skipping silently.
		                if (response.getString(serverRequestKeys.KEY_SUCCESS) != null) {
			                  String res = response.getString(serverRequestKeys.KEY_SUCCESS);
									// Only the exact string CryptedPublicKey continues the chain.
									// Any other success value, such as a numeric code, re-enables
									// the button and shows the login_error popup.
									if(res.equals("CryptedPublicKey")){
										// The key material is taken from the message field, since
										// the success field only carries the marker string.
										String publicKey = response.getString("message");
										encryptPassword(publicKey, aUserPassword, aUserEmail);
									}
									else {
										mServerWaitingActions.enableServerAction();
										ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().getString(R.string.server_not_responding_popup_title),
												mContext.getResources().getString(R.string.login_error), R.drawable.skideev_server_error_icon);
									}
		                }
				 
				 } catch (JSONException e) {
					 mServerWaitingActions.enableServerAction();
            			e.printStackTrace();
            			ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().getString(R.string.server_not_responding_popup_title),
            					mContext.getResources().getString(R.string.login_error), R.drawable.skideev_server_error_icon);
				}	 
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Covers network failures and HTTP error statuses for the key request; the chain
				// ends here, so the button is re-enabled.
				mServerWaitingActions.enableServerAction();
				CustomAppLog.Log("e", TAG, "requestPublicKeyToEncryptMsg Response Error" + arg0.toString());
			   ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().getString(R.string.server_not_responding_popup_title),
					   mContext.getResources().getString(R.string.login_error), R.drawable.skideev_server_error_icon);
		 
			}
        };
		CustomJSONObjectRequest jsonObjRequest = new CustomJSONObjectRequest(Request.Method.POST,
	                mCryptoUrl,null, jsonObjectListener,  errorListener ) {

	            @Override
	            public Map<String, String> getHeaders() throws AuthFailureError {
	                HashMap<String, String> headers = new HashMap<String, String>();
	                headers.put("Content-Type", "application/x-www-form-urlencoded");
	                return headers;
	            }

	            @Override
	            protected Map<String, String> getParams()
	                    throws AuthFailureError {
	                // Posting params to crypto url
	                Map<String, String> params = new HashMap<String, String>();
	                // The key request carries only a tag and an empty msg field, so neither the
	                // email nor the password is sent at this step.
	                params.put("tag", "requestPublicKey");
	                params.put("msg", "");
	                return params;
	            }

	        };
	        // Same zero timeout and default retry settings as the login request below.
	        int socketTimeout = 0;//0 seconds
	        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	        jsonObjRequest.setRetryPolicy(policy);
	        // Adding request to request queue
	        VolleyController.getInstance(mContext).addToRequestQueue(jsonObjRequest);
	}
	
	private void encryptPassword(String aPublicKey, String aPassword, String aEmail){	
		  // Every step from decoding the key to queuing the login request sits in one try. A
		  // failure anywhere, including inside sendLoginRequest, re-enables the button and shows
		  // login_error.
		  ACr decryptor = new ACr();
		     
		    try {
		    	// The message field is passed through decryptor.des, and the resulting bytes
		    	// become the string given to As.getpbk. new String uses the default charset, which
		    	// is UTF-8 on Android.
		    	byte[] decodedPK = decryptor.des(aPublicKey);
		    	String decryptedPublicKey = new String(decodedPK);
			    // The transformation string sets OAEP padding with SHA-1 and MGF1, which the
			    // receiving side must use to decrypt; changing it here alone would make every
			    // login reply fail.
			    Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
			    rsa.init(Cipher.ENCRYPT_MODE, As.getpbk(decryptedPublicKey, false));
			    // getBytes uses the default charset (UTF-8 on Android), so a non-ASCII password is
			    // encrypted as its UTF-8 bytes.
			    byte[] encrypted = rsa.doFinal(aPassword.getBytes());
			    // Base64.DEFAULT inserts a line break every 76 characters and ends with a newline,
			    // and those characters are part of the value posted as password.
			    String cypherPassword = Base64.encodeToString(encrypted, Base64.DEFAULT);
			    // The plain password goes along as the third argument only to be placed in the
			    // User handed to the next activity; the request body uses the ciphertext.
			    sendLoginRequest(cypherPassword, aEmail, aPassword);
		    } catch (Exception e) {
		        e.printStackTrace();
		        mServerWaitingActions.enableServerAction();
		        ServerResponseHandlerPopUp.messagePopUp(mActivity, mContext.getResources().getString(R.string.server_not_responding_popup_title),
		        		mContext.getResources().getString(R.string.login_error), R.drawable.skideev_server_error_icon);
		    } 
	}

	private void sendLoginRequest(String aMsgToSend, String aUserEmail, final String aPasswordToSend){
        CustomJSONObjectRequest jsonObjRequest = new CustomJSONObjectRequest(Request.Method.POST,
                mLoginUrl,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Re-enabled before parsing, so every outcome of the login reply,
                        // including the parse-error path, leaves the button usable.
                        mServerWaitingActions.enableServerAction();
                        try {

                            if (response.getString(serverRequestKeys.KEY_SUCCESS) != null) {
                                String res = response.getString(serverRequestKeys.KEY_SUCCESS);
                                // The code is parsed from a string: 1 means logged in, and other
                                // values select one of the popups below.
                                int success = Integer.parseInt(res);
                                CustomAppLog.Log("i", TAG, "success: " + success);
                                if(success == 1) {
                                    // Log user in
                                    String id = response.getString(serverRequestKeys.KEY_USERID);
                                    String email = response.getString(serverRequestKeys.KEY_USER_EMAIL);
                                    String name = response.getString(serverRequestKeys.KEY_USERNAME);
                                    String token = response.getString(serverRequestKeys.KEY_TOKEN);
                                    String validity = response.getString(serverRequestKeys.KEY_TOKEN_VALIDITY);
                                    // The temporary-password flag is read as a string and compared
                                    // with "0" below; any other value, for example "1", routes to
                                    // the change-password screen.
                                    String res2 = response.getString(serverRequestKeys.KEY_IS_PASSWORD_TEMPORARY);
                                    // This User also carries the plain password, so the next
                                    // activity receives it together with the account fields.
                                    User user = new User(id, email, name, token, validity, aPasswordToSend);
                                    // Only the "0" branch persists the session and finishes this
                                    // activity.
                                    if(res2.equals("0")) {
                                        //Close login activity and launch splash screen
                                        new PersistentUserInfo(mContext).storeUserInfo(user.getmId(), user.getmEmail(), user.getmName(), user.getmToken(), user.getmTokenValidity());
                                        Intent registerClose = new Intent(mActivity, SkideevSplashScreenActivity.class);
                                        registerClose.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        registerClose.putExtra(serverRequestKeys.USER_FLAG, user);
                                        mActivity.startActivity(registerClose);
                                        mActivity.finish();
                                    }
                                    else {
                                        //Launch Change Recovered Password Activity
                                        Intent regisInfo = new Intent(mActivity, ChangeRecoveredPasswordActivity.class );
                                        // The temporary-password branch neither stores the session
                                        // nor finishes the login activity, so login stays in the
                                        // back stack beneath the change screen.
                                        regisInfo.putExtra(serverRequestKeys.USER_FLAG, user);
                                        mActivity.startActivity(regisInfo);
                                    }
                                }
                                else {
                                    // Invalid email, invalid password, wrong password and both
                                    // device-count codes all show the same invalid-login popup;
                                    // only a banned user gets its own message.
                                    if(success == serverResultKeys.ERROR_CODE_INVALID_EMAIl){
                            			ServerResponseHandlerPopUp.messagePopUp(mActivity,
                    						mContext.getResources().getString(R.string.invalid_login_popup_title),
                    						mContext.getResources().getString(R.string.invalid_login_popup_message), R.drawable.skideev_server_error_icon);
                                    }
                                    else if(success == serverResultKeys.ERROR_CODE_INVALID_PASSWORD){
                            			ServerResponseHandlerPopUp.messagePopUp(mActivity,
                    						mContext.getResources().getString(R.string.invalid_login_popup_title),
                    						mContext.getResources().getString(R.string.invalid_login_popup_message), R.drawable.skideev_server_error_icon);
                                    }
                                    else if(success == serverResultKeys.ERROR_CODE_WRONG_PASSWORD){
                            			ServerResponseHandlerPopUp.messagePopUp(mActivity,
                    						mContext.getResources().getString(R.string.invalid_login_popup_title),
                    						mContext.getResources().getString(R.string.invalid_login_popup_message), R.drawable.skideev_server_error_icon);
                                    }
                                    else if(success == serverResultKeys.ERROR_CODE_MAX_DEVICE_COUNT_REACHED){
                            			ServerResponseHandlerPopUp.messagePopUp(mActivity,
                    						mContext.getResources().getString(R.string.invalid_login_popup_title),
                    						mContext.getResources().getString(R.string.invalid_login_popup_message), R.drawable.skideev_server_error_icon);
                                    }
                                    else if(success == serverResultKeys.ERROR_CODE_DEVICE_COUNT_ERROR){
                            			ServerResponseHandlerPopUp.messagePopUp(mActivity,
                    						mContext.getResources().getString(R.string.invalid_login_popup_title),
                    						mContext.getResources().getString(R.string.invalid_login_popup_message), R.drawable.skideev_server_error_icon);
                                    }
                                    else if(success == serverResultKeys.ERROR_CODE_USER_BANNED){
                            			ServerResponseHandlerPopUp.messagePopUp(mActivity,
                    						mContext.getResources().getString(R.string.banned_popup_title),
                    						mContext.getResources().getString(R.string.banned_popup_message), R.drawable.skideev_server_error_icon);
                                    }else{
                            			// Unrecognised codes fall back to login_error under the
                            			// server-not-responding title.
                            			ServerResponseHandlerPopUp.messagePopUp(mActivity,
                    						mContext.getResources().getString(R.string.server_not_responding_popup_title),
                    						mContext.getResources().getString(R.string.login_error), R.drawable.skideev_server_error_icon);
                                    }

                                }
                            }

                        } catch (JSONException e) {
                            // Reached when any expected key is missing, including the
                            // temporary-password flag on a success reply. Nothing is stored in
                            // that case, because storeUserInfo runs only after every field has
                            // been read.
                            e.printStackTrace();
                            ServerResponseHandlerPopUp.messagePopUp(mActivity,
        						mContext.getResources().getString(R.string.server_not_responding_popup_title),
        						mContext.getResources().getString(R.string.login_error), R.drawable.skideev_server_error_icon);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and HTTP error statuses for the login request end the chain
                // here, so the button is re-enabled.
                mServerWaitingActions.enableServerAction();
                CustomAppLog.Log("e", TAG, "sendCryptedPasswordWithRSA Response Error" + error.toString());
    			ServerResponseHandlerPopUp.messagePopUp(mActivity,
						mContext.getResources().getString(R.string.server_not_responding_popup_title),
						mContext.getResources().getString(R.string.login_error), R.drawable.skideev_server_error_icon);
            }
        }) {

            /**
             * Passing some request headers
             */

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // Posting params to login url
                Map<String, String> params = new HashMap<String, String>();
                // Device details are read when Volley builds the body, not when sendLoginRequest is called.
                MobileDevice mobileDevice = new MobileDevice(mContext, mActivity);

                params.put("tag", "sendLoginData");
                // aUserEmail is not declared final but is read inside this anonymous class, which
                // relies on Java 8 effectively-final capture; reassigning it in sendLoginRequest
                // would stop this compiling.
                params.put("email", aUserEmail);
                // password always carries the Base64 RSA ciphertext from encryptPassword, never
                // the typed password.
                params.put("password", aMsgToSend);
                params.put("device_id", mobileDevice.getHandSetId());
                params.put("device_info", mobileDevice.getHandsetManufacturerInfo());
                params.put("application_id", mobileDevice.getApplicationId());


                return params;
            }

        };
        // The retry policy is set before the request is queued, because Volley reads it when it
        // sends the request.
        int socketTimeout = 0;//0 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjRequest.setRetryPolicy(policy);
        // Adding request to request queue
        VolleyController.getInstance(mContext).addToRequestQueue(jsonObjRequest);
    }
}
