/*
 * Reads the line number, device ID and OS release into the shared Common fields CTN, IMEI and
 * OSVERSION. Callers see those values only after this runs.
 */
package lgt.call.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import lgt.call.config.Common;

public class DeviceInfo {
	
	 public static void getDeviceInfo(Context context) {
			
		 TelephonyManager telephonyManager		= null;
		 String TempVersion 					= null;
		 
	 	telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	 	String line1Number = telephonyManager.getLine1Number();
	 	Common.CTN 		= (line1Number == null) ? null : line1Number.replace("+82", "0");
		try {
			Common.IMEI 	= telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			Common.IMEI 	= null;
		}

		TempVersion 	= Build.VERSION.RELEASE;
	    // The release digits are padded with "0" and the first two are kept. "4.4.2" becomes
	    // "442"+"0", giving "AN44", and "9" becomes "90", giving "AN90".
	    Common.OSVERSION = "AN" + (TempVersion.replace(".", "") + "0").substring(0, 2);   
	
	 }
}
