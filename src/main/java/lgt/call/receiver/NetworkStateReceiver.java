/*
 * Opens WifiPopup when the NETWORK_WIFI broadcast arrives. The 3G, LTE and no-network actions are
 * matched and ignored.
 */
package lgt.call.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lgt.call.popup.WifiPopup;
import lgt.call.util.LogUtil;

public class NetworkStateReceiver extends BroadcastReceiver {
	private Context mContext = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;

		String action = intent.getAction();

		// Only this action starts a popup. An action outside the four listed falls through every
		// branch and does nothing.
		if (action.equals("com.lguplus.smartEdu.NETWORK_WIFI")) {
			LogUtil.e("WIFI!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			showWifiPopup(context);
		}
		else if (action.equals("com.lguplus.smartEdu.NETWORK_3G")) {
			// Mobile networks and no network need no popup
		}
		else if (action.equals("com.lguplus.smartEdu.NETWORK_LTE")) {
		}
		else if (action.equals("com.lguplus.smartEdu.NETWORK_NONE")) {
		}
	}

	/**
	 * Stores the given context in mContext and starts WifiPopup from it.
	 */
	public void showWifiPopup(Context context) {
		mContext = context;
		Intent dialogIntent = new Intent(context, WifiPopup.class);
		mContext.startActivity(dialogIntent);
	}
}
