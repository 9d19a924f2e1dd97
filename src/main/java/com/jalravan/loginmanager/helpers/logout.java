/*
 * Logs the user out in two server round trips, and constructing a logout object is what starts
 * them. logout() disables the button, shows a waiting dialog and posts the stored user id, token
 * and token validity. On a success code of 1, the reply's relation_id goes to validate_logout,
 * which wipes the stored user info and posts that id to a second endpoint. Whatever that second
 * reply is, the activity then opens StateMachineActivity and finishes. Any other first-step result
 * shows an error popup and leaves the stored session as it was.
 */
package com.jalravan.loginmanager.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalravan.activities.StateMachineActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.controller.VolleyController;
import com.jalravan.loginmanager.utils.CustomJSONObjectRequest;
import com.jalravan.loginmanager.utils.PersistentUserInfo;
import com.jalravan.loginmanager.utils.ServerResponseHandlerPopUp;
import com.jalravan.util.CustomAppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class logout {
	public static final String TAG = "logout";

	private Context mContext;
	private Activity mActivity;
	/**
	 * Built with only the image button, so that button is the one toggled while the first request
	 * is pending.
	 */
	private final serverWaitingActions mServerWaitingActions;

	private final ImageButton mLogoutButton;

	private final String mLogoutUrl;
	private final String mValidateLogoutUrl;

	//Constructor
	public logout(Activity anActivity,  
			Context anAppContext, 
			ImageButton aLogoutButton) {
		mContext = anAppContext;
		mActivity = anActivity;

		mLogoutButton = aLogoutButton;

		mServerWaitingActions = new serverWaitingActions(mActivity, anAppContext, null, mLogoutButton);

		// Both endpoints are built once from the server_url string resource; the second is only
		// called after the first returns success 1.
		mLogoutUrl = anAppContext.getString(R.string.server_url) + "/mobile/andro/logout";
		mValidateLogoutUrl = anAppContext.getString(R.string.server_url) + "/mobile/andro/logoutdone";

		// The listeners read the fields above, so every field must be assigned before this call
		// queues the request.
		logout();
	}

	/**
	 * Clears the persisted user through a fresh PersistentUserInfo; it runs before the confirming
	 * request is queued, so the local session ends even if that request fails.
	 */
	private void resetLoggedUserInfo() {
		CustomAppLog.Log("e", TAG, "Reset User Token");
		PersistentUserInfo aPersistentUserInfo = new PersistentUserInfo(mContext);
		aPersistentUserInfo.resetUserInfo();
	}

	private void logout() {
		// Disabling before queueing keeps another tap from posting a second logout while this one
		// is in flight; both listeners below re-enable it.
		mServerWaitingActions.diableServerAction(mContext.getResources().getString(R.string.logging_out));
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Runs before any branch, so every outcome, including the JSON catch, leaves the
				// button usable and the dialog hidden.
				mServerWaitingActions.enableServerAction();
				try {
					if (response.getString(serverRequestKeys.KEY_SUCCESS) != null) 
					{
						// The code arrives as a string; for example "-23" parses to -23 and
						// selects the invalid-token branch.
						int success = Integer.parseInt(response.getString(serverRequestKeys.KEY_SUCCESS));

						if (success == 1) {
							// relation_id links the two requests and is posted back unchanged to
							// the logoutdone endpoint.
							String relation_id = response.getString(serverRequestKeys.LOGOUT_KEY_MSG);
							validate_logout(relation_id);
						} else if(success == serverResultKeys.ERROR_CODE_LOGOUT_INVALID_TOKEN) {
							String popupTitle = mContext.getResources().getString(R.string.server_not_responding_popup_title);
							String popupMsg = mContext.getResources().getString(R.string.logout_not_allowed);
							ServerResponseHandlerPopUp.messagePopUp(mActivity, popupTitle, popupMsg, R.drawable.skideev_server_error_icon);
						} else if(success == serverResultKeys.ERROR_CODE_LOGOUT_ERROR){
							String popupTitle = mContext.getResources().getString(R.string.server_not_responding_popup_title);
							String popupMsg = mContext.getResources().getString(R.string.logout_error);
							ServerResponseHandlerPopUp.messagePopUp(mActivity, popupTitle, popupMsg, R.drawable.skideev_server_error_icon);
						} else {
							String popupTitle = mContext.getResources().getString(R.string.server_not_responding_popup_title);
							String popupMsg = mContext.getResources().getString(R.string.logout_error);
							ServerResponseHandlerPopUp.messagePopUp(mActivity, popupTitle, popupMsg, R.drawable.skideev_server_error_icon);
						}
					}
				} catch (JSONException e) {
					// org.json's getString throws when a key is missing, so a reply without
					// success or relation_id ends here.
					CustomAppLog.Log("e", TAG, "logout catch error: " + e);
					e.printStackTrace();
					String popupTitle = mContext.getResources().getString(R.string.server_not_responding_popup_title);
					String popupMsg = mContext.getResources().getString(R.string.logout_error);
					ServerResponseHandlerPopUp.messagePopUp(mActivity, popupTitle, popupMsg, R.drawable.skideev_server_error_icon);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or HTTP failure also leaves the stored session untouched.
				CustomAppLog.Log("e", TAG, "Logout Response Error" + error.toString());
				mServerWaitingActions.enableServerAction();
				String popupTitle = mContext.getResources().getString(R.string.server_not_responding_popup_title);
				String popupMsg = mContext.getResources().getString(R.string.logout_error);
				ServerResponseHandlerPopUp.messagePopUp(mActivity, popupTitle, popupMsg, R.drawable.skideev_server_error_icon);

			}
			
		};

		// Headers and form fields come from the overrides below; getParams reads the stored user
		// info when it is called, not when this object is built.
		CustomJSONObjectRequest jsonObjectRequest = new CustomJSONObjectRequest(Request.Method.POST, mLogoutUrl, null, 
				responseListener, errorListener)
		{
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}

			// set params for POST
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> paramsMap = new HashMap<String, String>();
				PersistentUserInfo aPersistentUserInfo = new PersistentUserInfo(mContext);

				CustomAppLog.Log("i", TAG, "Logout User Id: " + aPersistentUserInfo.getUserId());
				CustomAppLog.Log("i", TAG, "Logout User Token_validity: " + aPersistentUserInfo.getUserTokenValidity());

				paramsMap.put("tag", "logout");
				paramsMap.put("user_id", aPersistentUserInfo.getUserId());
				paramsMap.put("user_token", aPersistentUserInfo.getUserToken());
				paramsMap.put("user_token_validity", aPersistentUserInfo.getUserTokenValidity());

				return paramsMap;
			}
		};

		// Zero initial timeout, one retry and Volley's default backoff multiplier; the confirming
		// request uses the same policy.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,
				1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		VolleyController.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
	}

	private void validate_logout(String relation_id) {
		// Copied into a final local so the anonymous request subclass can read it in getParams.
		final String relationId = relation_id;
		// The reset happens here, before queueing, so neither listener below needs to do it.
		resetLoggedUserInfo();
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// CLEAR_TOP removes activities above an existing StateMachineActivity in the task,
				// and finish then closes this one.
				Intent LogoutIntent = new Intent(mActivity, StateMachineActivity.class);
				LogoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(LogoutIntent);
				mActivity.finish();
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failure of the confirming request is only logged; navigation is the same as on
				// success.
				CustomAppLog.Log("e", TAG, "Logout Response Error" + error.toString());
				Intent LogoutIntent = new Intent(mActivity, StateMachineActivity.class);
				LogoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mActivity.startActivity(LogoutIntent);
				mActivity.finish();
			}
			
		};

		CustomJSONObjectRequest jsonObjectRequest = new CustomJSONObjectRequest(Request.Method.POST, mValidateLogoutUrl, null, 
				responseListener, errorListener)
		{
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}

			// set params for POST
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> paramsMap = new HashMap<String, String>();

				paramsMap.put("tag", "logout_done");
				paramsMap.put("relation_id", relationId);

				return paramsMap;
			}
		};

		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,
				1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		VolleyController.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
	}
}
