/*
 * Provides a home-screen widget for launching LoadingPopup with Screen 0. A tap broadcasts back to
 * this receiver, which first checks the network. With Wi-Fi on, it opens LoadingPopup in its
 * ErrorPopup mode. With no mobile data available, it shows a toast. Only when Wi-Fi is off and
 * mobile data is usable does it open the screen and rebind every instance.
 */
package lgt.call.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import lgt.call.R;
import lgt.call.popup.LoadingPopup;
import lgt.call.util.CommonUtil;
import lgt.call.util.LogUtil;

public class DualNumberAppWidgetReceiver extends AppWidgetProvider {
	
	/**
	 * Action carried by the tap broadcast that onUpdate binds, so that onReceive can recognise it.
	 */
	static final String CLICK_DUAL_NUMBER = "lgt.call.receiver.DualNumber"; 
	private static Toast mToast = null;
	
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_dualnum_layout);
		Intent clickIntent = new Intent(context, DualNumberAppWidgetReceiver.class);
		clickIntent.setAction(CLICK_DUAL_NUMBER);
		// Request code 0 with FLAG_UPDATE_CURRENT makes all instances share one PendingIntent,
		// which each rebind updates.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		updateViews.setOnClickPendingIntent(R.id.mainlayout, pendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
	}
	
	@Override 
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction(); 
		LogUtil.d("action = " + action);
		if(action.equals(CLICK_DUAL_NUMBER)){
			 // Wi-Fi is checked first, so a device with both Wi-Fi and mobile data gets the error
			 // popup rather than the screen.
			 if(CommonUtil.isWIFIon(context))
			 {
				 Intent wifiPopup = new Intent(context, LoadingPopup.class);
				 wifiPopup.putExtra("ErrorPopup" , true);
				 wifiPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 context.startActivity(wifiPopup);
			} else{
				
				// Reached only with Wi-Fi off; without usable mobile data, only a short toast
				// appears and nothing is started.
				if(!CommonUtil.isAvailable3g(context))
				{
					Toast.makeText(context,context.getString(R.string.common_no_use_mobile),Toast.LENGTH_SHORT).show();
					
				}else{
					Intent i = new Intent(context, LoadingPopup.class);
					i.putExtra("Screen" , 0);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
					ComponentName thisWidget = new ComponentName(context, DualNumberAppWidgetReceiver.class);
					// Binds the click again on all instances found by this component name.
					onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(thisWidget));
				}
			}
		}else{
			// System widget broadcasts go to the base class, which dispatches update broadcasts to
			// onUpdate.
			super.onReceive(context, intent);
		}
	}
}
