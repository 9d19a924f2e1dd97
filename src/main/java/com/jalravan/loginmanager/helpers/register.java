/*
 * Registers a new account from an activation key plus the User details the current activity was
 * started with, and posts them as soon as the object is constructed. sendRegisterRequest disables
 * the register button, shows a waiting dialog and queues one POST. On a success code of 1, the
 * returned id, email, name, token and token validity are saved through PersistentUserInfo, and the
 * app moves to the splash screen carrying a User built from them. Known error codes map to their
 * own popups. Network or JSON failures show the generic server-not-responding popup.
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
import com.jalravan.activities.SkideevSplashScreenActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.loginmanager.controller.VolleyController;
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

public class register {
	public static final String TAG = "register";
	
	private Context mContext;
	private Activity mActivity;
	
	/**
	 * Built with only the plain button, so the image-button slot is null and skipped.
	 */
	private final serverWaitingActions mServerWaitingActions;
	
	private final String mRegisterUrl;
	
	private final Button mRegisterButton; 
	
	/**
	 * Posted as activation_key; the server's -10 and -11 codes refer to it.
	 */
	private final String mActivationKey;
	
	public register(Activity anActivity, 
					Context anAppContext,
					String anActivationKey,
					Button aRegisterButton) {
		mContext = anAppContext;
		mActivity = anActivity;
		
		mRegisterButton = aRegisterButton;	
		
		mServerWaitingActions = new serverWaitingActions(mActivity, anAppContext, mRegisterButton, null);
		
		mRegisterUrl = anAppContext.getString(R.string.server_url) + "/mobile/andro/register";
		
		mActivationKey = anActivationKey;
		
		// The callbacks read the fields above, so all must be assigned before the request is
		// queued here.
		sendRegisterRequest();
	}

	private void sendRegisterRequest() {
		// Disabled before queueing so repeated taps cannot post duplicate registrations while this
		// one is pending.
		mServerWaitingActions.diableServerAction(mContext.getResources().getString(R.string.validating_activation_key));
		
		CustomJSONObjectRequest jsonObjectRequest = new CustomJSONObjectRequest(Request.Method.POST, mRegisterUrl, null, 
				 new Response.Listener<JSONObject>() 
				  {
					@Override
					public void onResponse(JSONObject response) {
						// Runs before any branch, so the button and dialog are restored even on
						// the path where the activity finishes.
						mServerWaitingActions.enableServerAction();
						try {
							if (response.getString(serverRequestKeys.KEY_SUCCESS) != null) 
							{
								// For example "1" means registered, while "-9", "-10", "-11" and
								// "-8" each select a branch below; any other value falls to the
								// generic popup.
								int success = Integer.parseInt(response.getString(serverRequestKeys.KEY_SUCCESS));
								
								if (success == 1) {	
									// Each getString throws JSONException if its key is missing,
									// which sends control to the catch before anything is stored.
									String userID_response = response.getString(serverRequestKeys.KEY_USERID);
									String userEmail_response = response.getString(serverRequestKeys.KEY_USER_EMAIL);
									String userName_response = response.getString(serverRequestKeys.KEY_USERNAME);
									String userToken_response = response.getString(serverRequestKeys.KEY_TOKEN);
									String userTokenValidity_response = response.getString(serverRequestKeys.KEY_TOKEN_VALIDITY);

									User aUser = new User(userID_response, 
											userEmail_response, 
											userName_response, 
											userToken_response, 
											userTokenValidity_response);
									
									// Saved before the activity switch, so the stored session is
									// in place by the time the splash screen starts.
									PersistentUserInfo aPersistentUserInfo = new PersistentUserInfo(mContext);
									aPersistentUserInfo.storeUserInfo(aUser.getmId(), 
											aUser.getmEmail(), 
											aUser.getmName(), 
											aUser.getmToken(), 
											aUser.getmTokenValidity());
									
									Intent RegisterIntent = new Intent(mActivity, SkideevSplashScreenActivity.class);
									// This User is built from the server reply, not the one read
									// in getParams, though both travel under the same USER_FLAG
									// key.
									RegisterIntent.putExtra(serverRequestKeys.USER_FLAG, aUser);
									// CLEAR_TOP plus finish removes the registration screen from
									// the back stack.
									RegisterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									mActivity.startActivity(RegisterIntent);
									mActivity.finish();
								} else if(success == serverResultKeys.ERROR_CODE_RESGISTER_EMAIL_EXIST){
									String popupTitle = mContext.getResources().getString(R.string.email_exists_title_popup);
									String popupMsg = mContext.getResources().getString(R.string.email_exists_message_popup);
									ServerResponseHandlerPopUp.messagePopUp(mActivity, popupTitle, popupMsg, R.drawable.skideev_server_error_icon);
								} else if(success == serverResultKeys.ERROR_CODE_RESGISTER_MAX_USER_USING_ACTIVATION_KEY){
									String popupTitle = mContext.getResources().getString(R.string.max_activation_key_reached_title_popup);
									String popupMsg = mContext.getResources().getString(R.string.max_activation_key_reached_message_popup);
									ServerResponseHandlerPopUp.messagePopUp(mActivity, popupTitle, popupMsg, R.drawable.skideev_server_error_icon);
								} else if(success == serverResultKeys.ERROR_CODE_RESGISTER_INVALID_ACTIVATION_KEY){
									String popupTitle = mContext.getResources().getString(R.string.invalid_activation_key_title_popup);
									String popupMsg = mContext.getResources().getString(R.string.invalid_activation_key_message_popup_2);
									ServerResponseHandlerPopUp.messagePopUp(mActivity, popupTitle, popupMsg, R.drawable.skideev_server_error_icon);
								} else if(success == serverResultKeys.ERROR_CODE_RESGISTER_ERROR){
									String popupTitle = mContext.getResources().getString(R.string.server_not_responding_popup_title);
									String popupMsg = mContext.getResources().getString(R.string.server_not_responding_popup_message);
									ServerResponseHandlerPopUp.messagePopUp(mActivity, popupTitle, popupMsg, R.drawable.skideev_server_error_icon);
								} else {
									String popupTitle = mContext.getResources().getString(R.string.server_not_responding_popup_title);
									String popupMsg = mContext.getResources().getString(R.string.server_not_responding_popup_message);
									ServerResponseHandlerPopUp.messagePopUp(mActivity, popupTitle, popupMsg, R.drawable.skideev_server_error_icon);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							String popupTitle = mContext.getResources().getString(R.string.server_not_responding_popup_title);
							String popupMsg = mContext.getResources().getString(R.string.server_not_responding_popup_message);
							ServerResponseHandlerPopUp.messagePopUp(mActivity, popupTitle, popupMsg, R.drawable.skideev_server_error_icon);							
						}
					}
				  }, 
				  new Response.ErrorListener() 
				  {
					  	@Override
						public void onErrorResponse(VolleyError error) {
							// Re-enables first, then shows the generic popup; nothing is stored on
							// this path.
							mServerWaitingActions.enableServerAction();
							
							CustomAppLog.Log("e", TAG, "Response Error" + error.toString());
							
							String popupTitle = mContext.getResources().getString(R.string.server_not_responding_popup_title);
							String popupMsg = mContext.getResources().getString(R.string.server_not_responding_popup_message);
							ServerResponseHandlerPopUp.messagePopUp(mActivity, popupTitle, popupMsg, R.drawable.skideev_server_error_icon);
						}
					})
				  {

						@Override
						public  Map<String, String> getHeaders() throws AuthFailureError {
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("Content-Type", "application/x-www-form-urlencoded");
						return headers;
						}

						// set params for POST
						@Override
						protected Map<String, String> getParams()
						{
							Map<String, String> paramsMap = new HashMap<String, String>();
							// Precondition: the hosting activity must have been started with a
							// User parcelable under USER_FLAG, because its fields supply every
							// form value except the activation key and application id.
							User aUser = (User)mActivity.getIntent().getExtras().getParcelable(serverRequestKeys.USER_FLAG);
							MobileDevice aMobileDevice = new MobileDevice(mContext, mActivity);

							paramsMap.put("tag", "register");
							
							paramsMap.put("name", aUser.getmName());
							paramsMap.put("email", aUser.getmEmail());
							paramsMap.put("phone_number", aUser.getmPhoneNumber());
							paramsMap.put("device_id", aUser.getmDeviceId());
							paramsMap.put("app_info", aUser.getmAppInfo());
							paramsMap.put("device_info", aUser.getmDeviceInfo());
							paramsMap.put("locale", aUser.getmLocale());
							// The password field is filled with whatever getmCypher returns.
							paramsMap.put("password", aUser.getmCypher());
							paramsMap.put("activation_key", mActivationKey);
							// application_id comes from MobileDevice, which is built with both the
							// application context and the activity.
							paramsMap.put("application_id", aMobileDevice.getApplicationId());
							
							return paramsMap;
						}
				  };

			// Zero initial timeout, one retry, default backoff multiplier.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,
													1,
													DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// use singleton objects for VolleyControllers to request network connections
			VolleyController.getInstance(mContext).addToRequestQueue(jsonObjectRequest);

	};
}
