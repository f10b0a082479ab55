/*
 * Widget configuration activity that allows the widget only when the SIM operator code matches
 * Common.MCCMNC_5. It stores the operator code, or a fixed code in test mode, in
 * Common.MCCMNC_INFO. On a match it returns RESULT_OK with the widget id and finishes. Otherwise
 * it opens SettingPopup for a result and cancels when that returns; the static flag stops a second
 * instance from opening another popup meanwhile.
 */
package lgt.call.config;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import lgt.call.R;
import lgt.call.popup.SettingPopup;
import lgt.call.util.LogUtil;

public class AppWidgetConfig extends Activity{

	/**
	 * Static, so it is shared by every instance in the process; only onActivityResult for
	 * ERROR_POPUP clears it.
	 */
	private static boolean			mIsErrorPopupShow = false;

	static final int ERROR_POPUP = 1;
	@Override	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		LogUtil.d("onCreate");
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		/* mcc, mnc 정보 */
		TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		if(Common.OTHER_PHONE_TEST)
		{
			Common.MCCMNC_INFO = "45008";
		}
		else
		{
			Common.MCCMNC_INFO = mTm.getSimOperator();
		}
		
		if(!Common.MCCMNC_INFO.equals(Common.MCCMNC_5))
		{
			if(mIsErrorPopupShow == false)
			{
				mIsErrorPopupShow = true;
				LogUtil.d("Error popup message : " + getString(R.string.widget_error_msg));
				Intent popDialog = new Intent(this, SettingPopup.class);
				popDialog.putExtra("type", 0);
				popDialog.putExtra("title", getString(R.string.common_exclamation));
				popDialog.putExtra("message", getString(R.string.widget_error_msg));
				startActivityForResult(popDialog, ERROR_POPUP);
			}
			else
			{
				LogUtil.d("Error popup do not create. already showing: " + mIsErrorPopupShow);
				Intent resultIntent = new Intent();
				// Echoes the incoming widget id, or INVALID_APPWIDGET_ID when the extra is absent,
				// because the widget host reads that id from the result.
				resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
				setResult(RESULT_CANCELED, resultIntent);
				finish();
			}
		}
		else
		{
			Intent resultIntent = new Intent();
			resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		LogUtil.d("requestCode = " + requestCode + ", resultCode = " + resultCode);
		
		if(requestCode == ERROR_POPUP)
		{
			// Whatever result code the popup returns, the widget is cancelled.
			mIsErrorPopupShow = false;
			Intent resultIntent = new Intent();
			resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
			setResult(RESULT_CANCELED, resultIntent);
			finish();
		}
	}
}
