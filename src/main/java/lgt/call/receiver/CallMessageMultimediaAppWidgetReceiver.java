/*
 * Binds a one-tap multimedia voice-message widget whose layout sends CLICK_CALLMESSAGE_MULTIMEDIA
 * back to this receiver. onReceive checks the network for that action. Wi-Fi on opens LoadingPopup
 * in error mode, and no mobile data shows a toast. Otherwise it opens LoadingPopup with Screen 15
 * and binds the click again on all instances. Every other action is passed to AppWidgetProvider,
 * which routes system update requests to onUpdate.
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
 * 음성메세지 (멀티미디어) AppWidget Receiver
 *
 */
public class CallMessageMultimediaAppWidgetReceiver extends AppWidgetProvider {
	static final String CLICK_CALLMESSAGE_MULTIMEDIA = "lgt.call.receiver.CallMessageMultimedia";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_callmessage_multimedia_layout);

		Intent intent = new Intent(context, CallMessageMultimediaAppWidgetReceiver.class);
		intent.setAction(CLICK_CALLMESSAGE_MULTIMEDIA);
		// A fixed action and request code 0 with FLAG_UPDATE_CURRENT give one reusable
		// PendingIntent aimed only at this class.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.mainlayout, pendingIntent);
		
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.d("action = " + action);
			
		if(action.equals(CLICK_CALLMESSAGE_MULTIMEDIA)) {
			// The network checks run in this order, so Wi-Fi on wins over mobile data: the error
			// popup opens and no Screen 15 popup follows.
			if(CommonUtil.isWIFIon(context)) {
				Intent intentPopup = new Intent(context, LoadingPopup.class);
				intentPopup.putExtra("ErrorPopup", true);
				intentPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentPopup);
			} else if(!CommonUtil.isAvailable3g(context)) {
				Toast.makeText(context, context.getString(R.string.common_no_use_mobile), Toast.LENGTH_SHORT).show();
			} else {
				Intent intentPopup = new Intent(context, LoadingPopup.class);
				intentPopup.putExtra("Screen", 15);
				intentPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentPopup);
				
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				ComponentName componentName = new ComponentName(context, CallMessageMultimediaAppWidgetReceiver.class);
				// Rebinds the same click on every instance found for this provider. The widget's
				// content does not change.
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(componentName));
			}
		} else {
			super.onReceive(context, intent);
		}
	}
}
