/*
 * Shows a dialog about mobile network settings as soon as the activity is created. Either button
 * broadcasts an "APP_EXIT" intent and finishes the activity. The positive button first opens the
 * system Wi-Fi settings screen.
 */
package lgt.call.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import lgt.call.R;

public class WifiPopup extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.common_mobile_network_setting));
		dialog.setMessage(getString(R.string.common_mobile_network_setting_msg));
		dialog.setPositiveButton(getString(R.string.common_setting_WiFi), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The settings screen is started before "APP_EXIT" is broadcast and this
					// activity finishes.
					startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					Intent i = new Intent("APP_EXIT");
					sendBroadcast( i );
					finish();
				}
			});
		// Despite its OK label, this button does the same exit broadcast and finish, without
		// opening settings.
		dialog.setNegativeButton(getString(R.string.common_OK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent("APP_EXIT");
				sendBroadcast( i );
				finish();
			}
		});
		// With cancelling disabled, back and outside taps leave the dialog up, so only the two
		// buttons close it.
		dialog.setCancelable(false);
		dialog.show();
	}
}
