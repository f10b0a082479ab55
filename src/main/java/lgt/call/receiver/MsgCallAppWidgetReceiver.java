/*
 * Provides a home-screen widget whose tap opens CSContactsListActivity directly with mode 2, with
 * no network check and no broadcast round trip. It does not override onReceive, so
 * AppWidgetProvider routes update broadcasts to onUpdate.
 */
package lgt.call.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import lgt.call.R;
import lgt.call.view.contactslist.CSContactsListActivity;

public class MsgCallAppWidgetReceiver extends AppWidgetProvider {

	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		Intent intent = new Intent(context, CSContactsListActivity.class);
		intent.putExtra("mode", 2);
		// An activity PendingIntent lets the launcher start the list itself, so this class never
		// sees the tap.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_msgcall_layout);
		updateViews.setOnClickPendingIntent(R.id.mainlayout, pendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
	} 
}
