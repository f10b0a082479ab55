/*
 * Binds a one-tap widget whose whole layout sends CLICK_AUTOANSWER back to this receiver. On that
 * action onReceive checks the network. Wi-Fi on opens LoadingPopup in error mode, and no mobile
 * data shows a toast. Otherwise it opens LoadingPopup with Screen 2 and binds the click again on
 * all instances. Any other action, including the system's update requests, goes to
 * AppWidgetProvider, which calls onUpdate.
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

/**
 * 오토앤서 AppWidget Receiver
 *
 */
public class AutoAnswerAppWidgetReceiver extends AppWidgetProvider {
	static final String CLICK_AUTOANSWER = "lgt.call.receiver.AutoAnswer";

	private static Toast mToast = null;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_autoanswer_layout);

		Intent intent = new Intent(context, AutoAnswerAppWidgetReceiver.class);
		intent.setAction(CLICK_AUTOANSWER);
		// The explicit component and fixed action mean the tap reaches only this receiver. With
		// request code 0 and FLAG_UPDATE_CURRENT, the system reuses one PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.mainlayout, pendingIntent);
		
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.d("action = " + action);
			
		if(action.equals(CLICK_AUTOANSWER)) {
			// Wi-Fi is tested first, so with both Wi-Fi and mobile data up the error popup is
			// shown, not Screen 2.
			if(CommonUtil.isWIFIon(context)) {
				Intent intentPopup = new Intent(context, LoadingPopup.class);
				intentPopup.putExtra("ErrorPopup", true);
				intentPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentPopup);
			} else if(!CommonUtil.isAvailable3g(context)) {
				Toast.makeText(context, context.getString(R.string.common_no_use_mobile), Toast.LENGTH_SHORT).show();
			} else {
				Intent intentPopup = new Intent(context, LoadingPopup.class);
				intentPopup.putExtra("Screen", 2);
				intentPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentPopup);
				
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				ComponentName componentName = new ComponentName(context, AutoAnswerAppWidgetReceiver.class);
				// Rebinding covers every instance returned by getAppWidgetIds for this class.
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(componentName));
			}
		} else {
			super.onReceive(context, intent);
		}
	}
}
