/*
 * Provides a home-screen widget whose tap opens LoadingPopup with Screen 11. onUpdate binds the
 * layout so that a tap sends a broadcast back to this receiver. onReceive handles that broadcast,
 * and the widget is bound again after each tap.
 */
package lgt.call.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import lgt.call.R;
import lgt.call.popup.LoadingPopup;
import lgt.call.util.LogUtil;

public class CallWaitingAppWidgetReceiver extends AppWidgetProvider {
	
	/**
	 * Custom action used to tell this widget's own tap broadcast apart from system widget
	 * broadcasts.
	 */
	static final String CLICK_CALL_WAITING = "lgt.call.receiver.CallWaiting";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_callwaiting_layout);
        Intent clickIntent = new Intent(context, CallWaitingAppWidgetReceiver.class);
        clickIntent.setAction(CLICK_CALL_WAITING);
        // Request code 0 and FLAG_UPDATE_CURRENT mean that every instance shares one
        // PendingIntent, and rebinding replaces its extras instead of creating a new one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        updateViews.setOnClickPendingIntent(R.id.mainlayout, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d("action = " + action);
        // Unlike the other widgets in this package, this one does no Wi-Fi or mobile-data check
        // before opening the popup.
        if(action.equals(CLICK_CALL_WAITING)){
            Intent i = new Intent(context, LoadingPopup.class);
            i.putExtra("Screen", 11);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, CallWaitingAppWidgetReceiver.class);
            // Rebinds the click on all instances of this widget, found by component name.
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(thisWidget));
        }
        else{
            // All other actions go to AppWidgetProvider, which routes update broadcasts to
            // onUpdate.
            super.onReceive(context, intent);
        }
    }
}
