/*
 * Shared string constants for the key and the two status values placed in activity intent extras.
 */
package com.jalravan.broadcastreceivers;

public class NetworkInfoKeys {

	public static String NETWORK_INFO_KEY      = "network_info_key";
	public static String APP_START_MSG         = "app_start_msg";
	public static String WAIT_WIFI_CONNECTION_MSG = "wait_wifi_msg";
}
