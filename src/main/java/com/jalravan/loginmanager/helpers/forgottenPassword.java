/*
 * Sends a forgotten-password request for one email and reacts to the server's numeric result code.
 * The constructor only stores the activity, context, email and button and builds the endpoint URL.
 * Nothing is sent until sendForgottenPasswordRequest is called. On success the login screen is
 * brought forward with a message extra and the current activity is finished. Every other outcome,
 * including network errors and malformed replies, ends with a popup.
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
import com.android.volley.VolleyError;
import com.jalravan.activities.LoginActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.controller.VolleyController;
import com.jalravan.loginmanager.utils.CustomJSONObjectRequest;
import com.jalravan.loginmanager.utils.ServerResponseHandlerPopUp;
import com.jalravan.util.CustomAppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class forgottenPassword {

	public final static String TAG = forgottenPassword.class.getSimpleName();

	/**
	 * Despite its name, this holds the forgotten_password endpoint built from the server_url
	 * resource.
	 */
	private final String mRegisterUrl;

	private Context mContext;
	private Activity mActivity;

	private final String mUserEmail;

	private final Button mForgottenPasswordButton;
	private final serverWaitingActions mServerWaitingActions;

	/**
	 * The button is handed to serverWaitingActions, which is disabled for the length of the
	 * request and enabled again by the listeners.
	 */
	public forgottenPassword(Activity aActivity, Context aContext,
			String aUserEmail, Button aForgottenPasswordButton) {

		mActivity = aActivity;
		mContext = aContext;
		mForgottenPasswordButton = aForgottenPasswordButton;
		mServerWaitingActions = new serverWaitingActions(aActivity, aContext,
				aForgottenPasswordButton, null);

		mRegisterUrl = mContext.getString(R.string.server_url)
				+ "/mobile/andro/forgotten_password";
		mUserEmail = aUserEmail;
	}

	/**
	 * Each call queues a new request, so calling it twice while one is pending sends the email
	 * twice.
	 */
	public void sendForgottenPasswordRequest() {

		mServerWaitingActions.diableServerAction(mContext.getResources()
				.getString(R.string.waitting_forgotten_password));

		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The waiting state is cleared before the reply is parsed, so every branch below,
				// including the JSONException path, starts with the button enabled.
				mServerWaitingActions.enableServerAction();

				try {
					// Parsing json object response
					// response will be a json object
					if (response.getString(serverRequestKeys.KEY_SUCCESS) != null) {
						// The result code comes as text under KEY_SUCCESS. For example "1" parses
						// to 1, which is the success branch.
						int errorCode = Integer.parseInt(response
								.getString(serverRequestKeys.KEY_SUCCESS));
						// The email-not-exist and invalid-email codes show the same invalid-email
						// popup, while the error code and any unlisted code show the generic
						// server popup.
						if (errorCode == 1) {
							//Go to login activity
							//add a message to tell the user a email has been sent
							Intent intent = new Intent(mActivity, LoginActivity.class);
							// CLEAR_TOP reuses a LoginActivity already in the back stack and
							// clears the activities above it, so the user does not return to this
							// screen.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// LoginActivity can check this extra to tell the user that the reset
							// email was sent.
							intent.putExtra(serverRequestKeys.FORGOTTEN_PASS_EMAIL_SENT_KEY,
									serverRequestKeys.FORGOTTEN_PASS_EMAIL_SENT_MESSAGE);
							mActivity.startActivity(intent);
							// The current screen is finished after the start call so that it is
							// removed even when no LoginActivity was already in the stack.
							mActivity.finish();
							
						} else if (errorCode == serverResultKeys.ERROR_CODE_FORGOTTEN_PASSWORD_EMAIL_NOT_EXIST) {
							//unknown email popup
							ServerResponseHandlerPopUp.messagePopUp(mActivity,
									mContext.getResources()
											.getString(R.string.forgotten_password_invalid_email_title_popup),
									mContext.getResources()
											.getString(R.string.forgotten_password_invalid_email_message_popup),
									R.drawable.skideev_server_error_icon);
						}else if (errorCode == serverResultKeys.ERROR_CODE_FORGOTTEN_PASSWORD_ERROR) {
							//generic server error popup
							ServerResponseHandlerPopUp.messagePopUp(mActivity,
									mContext.getResources()
											.getString(R.string.server_not_responding_popup_title),
									mContext.getResources()
											.getString(R.string.server_not_responding_popup_message),
									R.drawable.skideev_server_error_icon);
						} else if (errorCode == serverResultKeys.ERROR_CODE_FORGOTTEN_PASSWORD_INVALID_EMAIL) {
							//invalid email popup
							ServerResponseHandlerPopUp.messagePopUp(mActivity,
									mContext.getResources()
											.getString(R.string.forgotten_password_invalid_email_title_popup),
									mContext.getResources()
											.getString(R.string.forgotten_password_invalid_email_message_popup),
									R.drawable.skideev_server_error_icon);
						} else  {
						//generic server error popup
						ServerResponseHandlerPopUp.messagePopUp(mActivity,
								mContext.getResources()
										.getString(R.string.server_not_responding_popup_title),
								mContext.getResources()
										.getString(R.string.server_not_responding_popup_message),
								R.drawable.skideev_server_error_icon);
						}
					}
				} catch (JSONException e) {
					// A reply missing KEY_SUCCESS lands here, and unlike a bad code it still shows
					// the generic popup.
					e.printStackTrace();
					//generic server error popup
					ServerResponseHandlerPopUp.messagePopUp(mActivity,
							mContext.getResources()
									.getString(R.string.server_not_responding_popup_title),
							mContext.getResources()
									.getString(R.string.server_not_responding_popup_message),
							R.drawable.skideev_server_error_icon);
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or HTTP error the button is enabled again and the same generic
				// popup as a bad reply is shown.
				mServerWaitingActions.enableServerAction();
				CustomAppLog
						.Log("e", TAG, "Response Error" + error.toString());

					//generic server error popup
					ServerResponseHandlerPopUp.messagePopUp(mActivity,
							mContext.getResources()
									.getString(R.string.server_not_responding_popup_title),
							mContext.getResources()
									.getString(R.string.server_not_responding_popup_message),
							R.drawable.skideev_server_error_icon);
				
			}
		};

		// The body is null, so the server receives only the form fields from getParams.
		CustomJSONObjectRequest strReq = new CustomJSONObjectRequest(
				Request.Method.POST, mRegisterUrl, null, responseListener,
				errorListener) {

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
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				CustomAppLog
						.Log("e", TAG,
								"Send Request for forgotten password");
				// Only the tag and the email stored by the constructor are sent.
				params.put("tag", "forgotten_password");
				params.put("email", mUserEmail);

				return params;
			}

		};
		// Adding request to request queue
		strReq.setRetryPolicy(new DefaultRetryPolicy(
				0,
				1,
				1.0f));

		// It is queued with one retry, a 0 ms initial timeout and a backoff multiplier of 1.0, per
		// Volley's DefaultRetryPolicy arguments.
		VolleyController.getInstance(mContext).addToRequestQueue(strReq);
	}

}
