/*
 * String keys shared by the login helpers: JSON field names read from server replies, plus the
 * intent extra key used to pass a User parcelable between activities.
 */
package com.jalravan.loginmanager.helpers;

public class serverRequestKeys {
	public static String KEY_SUCCESS = "success"; 
	public static String KEY_MSG = "message";
	public static String KEY_USERID = "userid";
	public static String KEY_USER_EMAIL = "email";
	public static String KEY_USERNAME = "username";
	public static String KEY_IS_PASSWORD_TEMPORARY = "is_password_temporary";
	
	public static String KEY_TOKEN = "token";
	public static String KEY_TOKEN_VALIDITY = "token_validity";
	
	/**
	 * Names the reply field that logout reads on success and posts back to the server as
	 * relation_id.
	 */
	public static String LOGOUT_KEY_MSG = "relation_id";
	
	public static String USER_BANNED_KEY = "User_banned_key";
	public static String USER_BANNED_MESSAGE = "User_banned";
	
	public static String FORGOTTEN_PASS_EMAIL_SENT_KEY = "Forgotten_password_sent";
	public static String FORGOTTEN_PASS_EMAIL_SENT_MESSAGE = "Forgotten_password_email_sent";
	
	public static String LAST_USER_CONNECTED_KEY = "last_user_connected";
	
	public static String USER_FLAG = "user_flag";
}
