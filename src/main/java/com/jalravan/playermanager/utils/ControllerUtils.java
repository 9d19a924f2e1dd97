/*
 * Static network and device helpers: a tablet test from the screen-size bits, three ways of
 * reading the local IPv4 address, the Wi-Fi SSID, and a loose check that an address string is set.
 * The methods share no state. Each one reads the system services or the Java network interfaces
 * directly and logs through CustomAppLog under TAG.
 */
package com.jalravan.playermanager.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jalravan.util.CustomAppLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class ControllerUtils {
	
	public static final String TAG = "ControllerUtils";
	

	//------------------------------------------------------------------------
	/**
	 * Check if this is a tablet or a phone
	 */	
	public static boolean isThisATablet(Context mycontext) {
				
		// Masking keeps only the size bits, so large and xlarge layouts both count as tablets
		// while small and normal do not.
		return (mycontext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	//------------------------------------------------------------------------
	/**
	 * Return the local IP address of the host
	 */
	public final static String getLocalIPAddress(Context context) {

		//Check first if the wifi is connected to the router.
		String lIPAddress = "";
		// A null context yields the empty string rather than null, and that is a value
		// isValidIPAddress rejects.
		if(context == null){
			return lIPAddress;
		}
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if(mWifi != null && mWifi.isAvailable()) {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wm.getConnectionInfo();
			if(wifiInfo != null)
			{
				int ipAddress = wifiInfo.getIpAddress();
				if(ipAddress != 0)
				{
				    // The Wi-Fi address is an int with the first octet in its lowest byte, so
				    // 0x0101A8C0 prints as 192.168.1.1. Zero means no address and falls through to
				    // the interface scan.
				    lIPAddress = String.format(
								    "%d.%d.%d.%d",
								    (ipAddress & 0xff),
								    (ipAddress >> 8 & 0xff),
								    (ipAddress >> 16 & 0xff),
								    (ipAddress >> 24 & 0xff));
				    CustomAppLog.Log("e",TAG, "the IP address: " + lIPAddress);
				    return lIPAddress;
				}
			}
		}
		try {

		    for (Enumeration<NetworkInterface> en = NetworkInterface
		            .getNetworkInterfaces(); en.hasMoreElements();) {

		        NetworkInterface intf = en.nextElement();
		        for (Enumeration<InetAddress> enumIpAddr = intf
		                .getInetAddresses(); enumIpAddr.hasMoreElements();) {

		            InetAddress inetAddress = enumIpAddr.nextElement();
		            String ipAdress = inetAddress.getHostAddress();
		            
		            // for getting IPV4 format
		            if (!(ipAdress.indexOf(':') >= 0) && !(ipAdress.equals("127.0.0.1")) && (lIPAddress.length() == 0 || ipAdress.startsWith("192."))) {
		              
		                CustomAppLog.Log("e",TAG, "Enumeration from network interface the IP address: " + lIPAddress);
		                lIPAddress = ipAdress;

		            }
		        }
		    }
		} catch (SocketException e) {             
		}
		CustomAppLog.Log("e",TAG, "No IP address: " + lIPAddress);
		return lIPAddress;
	}
	
	
	/**
	 * Get IP address from first non-localhost IPv4 interface
	 * @return  address or null
	 */
	public static String getIpAddress() {
		
	    // Returns the first non-loopback IPv4 address in enumeration order, with no preference
	    // between interfaces. It returns null if none is found or the enumeration throws a
	    // SocketException.
	    try {
	        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
	        while (en.hasMoreElements()) 
	        {
	            NetworkInterface intf = en.nextElement();
	            Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
	            while (enumIpAddr.hasMoreElements()) 
	            {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) 
	                {
	                	String ip = inetAddress.getHostAddress().toString();
	                	CustomAppLog.Log("i",TAG, "the IP address: " + ip);
	                    return ip;
	                
	                }
	            }
	        }
	    } catch (SocketException ex) {
	        CustomAppLog.Log("e",TAG, "Socket exception in GetIP Address of Utilities " + ex.toString());
	    }
	    return null;
	}

    /**
     * Returns the local SSID of the router. If the connection is not on WIFI, return a null string object.
     * @param ctx The application context
     * @return SSID of the WIFI router. null if the connection is not WIFI
     */
    public final static String getLocalSSID(Context ctx){

        // Null is returned for a null context, a missing Wi-Fi service or no connection info.
        // Otherwise the SSID string is passed through unchanged.
        if(ctx == null){
            return null;
        }
        WifiManager wifiManager = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null){

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo != null){
                return wifiInfo.getSSID();
            }
        }

        return null;
    }
	
	public static boolean isValidIPAddress(String IPAddress)
	{
		boolean isValid = false;
		if((IPAddress!= null) && (!IPAddress.equals("0.0.0.0")) && (!IPAddress.equals("")))
		{
			isValid = true;
		}
		else
		{
			CustomAppLog.Log("i",TAG, "unvalid IP Address: " + IPAddress);
		}

		return isValid;
	}
}
