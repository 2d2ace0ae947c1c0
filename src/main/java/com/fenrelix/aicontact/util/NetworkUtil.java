/*
 * Classifies the active network as 2G, 3G, wifi or an empty string, and offers a wifi-or-3G check
 * that uses the application context.
 */
package com.fenrelix.aicontact.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fenrelix.aicontact.AiContactApplication;

public class NetworkUtil {
	
	public static String getNetworkType(Context context) {  
		 String infoType = "";
	      ConnectivityManager conn =  (ConnectivityManager)context.  
	                getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo networkInfo = conn.getActiveNetworkInfo();  
	        // The subtype test comes first, so a mobile connection on GPRS, EDGE or CDMA counts as
	        // 2G. Any other mobile subtype, LTE included, counts as 3G, and no active network
	        // yields an empty string.
	        if(networkInfo!=null && (networkInfo.getSubtype()==TelephonyManager.NETWORK_TYPE_GPRS || networkInfo.getSubtype()==TelephonyManager.NETWORK_TYPE_EDGE || networkInfo.getSubtype()==TelephonyManager.NETWORK_TYPE_CDMA))  
	        	infoType = "2G";  
	        else if(networkInfo!=null && networkInfo.getType()==ConnectivityManager.TYPE_MOBILE)  
	        	infoType = "3G";  
	        else if(networkInfo!=null && networkInfo.getType()==ConnectivityManager.TYPE_WIFI)  
	        	infoType = "wifi";  
	        else  
	        	infoType = "";  
	        return infoType;  
	    }  
	
	/**
	 * Reads the context from the static application instance, which must already be set. For
	 * example, an LTE connection gives 3G and returns true, while no network gives an empty string
	 * and returns false.
	 */
	public  static boolean isWifiOr3G() {
		String   infoType = getNetworkType(AiContactApplication.instance.getApplicationContext());
		return  infoType.equals("3G")||infoType.equals("wifi");
	}

  
}
