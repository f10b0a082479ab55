/*
 * Draws a home-screen auto-answer widget and reacts to its taps, which come back to this same
 * receiver as broadcasts. Each tap action checks the network first. With Wi-Fi on, it opens
 * LoadingPopup in error mode and redraws. With no mobile data, it shows a toast. Otherwise it
 * opens a LoadingPopup screen, or JoinServiceActivity for the join action. updateView reads the
 * service and setting flags from the DataInfo singleton, then picks the icon, the texts and the
 * click actions. It pushes them to all instances of this provider and announces the redraw. The
 * AUTO_ANSWER_UPDATE_VIEW action redraws on request, first creating the shared Common.mDBHelper if
 * it is still null.
 */
package lgt.call.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.databases.DatabaseHelper;
import lgt.call.popup.LoadingPopup;
import lgt.call.util.CommonUtil;
import lgt.call.util.LogUtil;
import lgt.call.view.JoinServiceActivity;
import lgt.call.view.MainListActivity;

/**
 * 오토앤서 4x2 AppWidget Receiver
 *
 */
public class AutoAnswer4x2AppWidgetReceiver extends AppWidgetProvider {
	public static final String AUTO_ANSWER_UPDATE_VIEW = "lgt.call.receiver.AutoAnswerUpdateView";
	static final String CLICK_AUTO_ANSWER = "lgt.call.receiver.ClickAutoAnswer";
	static final String AUTO_ANSWER_ON = "lgt.call.receiver.AutoAnswerOn";
	static final String AUTO_ANSWER_OFF = "lgt.call.receiver.AutoAnswerOff";
	static final String CLICK_JOIN_SERVICE =  "lgt.call.receiver.AutoAnswerJoinService";
	
	private static Toast mToast = null;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		LogUtil.d("onUpdate..");		
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Stores the SIM operator code in the shared static Common.MCCMNC_INFO. Only when it
		// equals Common.MCCMNC_5 does this method do anything more. On any other operator the
		// widget is not redrawn here.
		Common.MCCMNC_INFO = telephonyManager.getSimOperator();
		
		LogUtil.d("Common.MCCMNS_INFO = " + Common.MCCMNC_5);
		LogUtil.d("if 조건문 = " + Common.MCCMNC_INFO.equals(Common.MCCMNC_5));
		if(Common.MCCMNC_INFO.equals(Common.MCCMNC_5)){
			LogUtil.d("isWifiOn = " + CommonUtil.isWIFIon(context));
			if(CommonUtil.isWIFIon(context)) {
				Intent intent = new Intent(context, LoadingPopup.class);
				intent.putExtra("ErrorPopup", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				updateView(context);
			} else if(!CommonUtil.isAvailable3g(context)) {
				Toast.makeText(context, context.getString(R.string.common_no_use_mobile), Toast.LENGTH_SHORT).show();
				context.sendBroadcast(new Intent(AUTO_ANSWER_UPDATE_VIEW));
			} else {
				Intent intent = new Intent(context, LoadingPopup.class);
				intent.putExtra("Screen", 8);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.d("action = " + action);
			
		// These two actions come from the on/off button that updateView binds. Both take the same
		// path, because the action only reflects the state shown when the widget was drawn.
		if(action.equals(AUTO_ANSWER_ON)||action.equals(AUTO_ANSWER_OFF)) {
			if(CommonUtil.isWIFIon(context)) {
				Intent intentPopup = new Intent(context, LoadingPopup.class);
				intentPopup.putExtra("ErrorPopup", true);
				intentPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentPopup);
				updateView(context);
			} else if(!CommonUtil.isAvailable3g(context)) {
				Toast.makeText(context, context.getString(R.string.common_no_use_mobile), Toast.LENGTH_SHORT).show();
			} else {
				Intent intentPopup = new Intent(context, LoadingPopup.class);
				intentPopup.putExtra("Screen", 9);
				intentPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentPopup);
				
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				ComponentName componentName = new ComponentName(context, AutoAnswer4x2AppWidgetReceiver.class);
				// onUpdate repeats the operator and network checks. So on a matching operator with
				// Wi-Fi off and mobile data on, it also starts LoadingPopup with Screen 8 after
				// this Screen 9 popup.
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(componentName));
			}
		} else if(action.equals(CLICK_AUTO_ANSWER)) {
			if(CommonUtil.isWIFIon(context)) {
				Intent intentPopup = new Intent(context, LoadingPopup.class);
				intentPopup.putExtra("ErrorPopup", true);
				intentPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentPopup);
				updateView(context);
			} else if(!CommonUtil.isAvailable3g(context)) {
				Toast.makeText(context, context.getString(R.string.common_no_use_mobile), Toast.LENGTH_SHORT).show();
			} else {
				Intent intentPopup = new Intent(context, LoadingPopup.class);
				intentPopup.putExtra("Screen", 2);
				intentPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentPopup);
				
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				ComponentName componentName = new ComponentName(context, AutoAnswer4x2AppWidgetReceiver.class);
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(componentName));
			}
		} else if(action.equals(AUTO_ANSWER_UPDATE_VIEW)) {
			// Creates the shared helper and runs its three select calls only once per process.
			// Later update requests reuse the helper already in Common.
			if(Common.mDBHelper==null) {
				Common.mDBHelper = new DatabaseHelper(context);
				Common.mDBHelper.SqlSelectAcount();
				Common.mDBHelper.SqlSelectSetting();
				Common.mDBHelper.SqlSelectCall();
			}
			updateView(context);
		} else if(action.equals(CLICK_JOIN_SERVICE)) {
			if(CommonUtil.isWIFIon(context)) {
				Intent intentPopup = new Intent(context, LoadingPopup.class);
				intentPopup.putExtra("ErrorPopup", true);
				intentPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentPopup);
				updateView(context);
			} else if(!CommonUtil.isAvailable3g(context)) {
				Toast.makeText(context, context.getString(R.string.common_no_use_mobile), Toast.LENGTH_SHORT).show();
			} else {
				// Sets the static MainListActivity flag before the launch. CLEAR_TOP closes any
				// activities above an existing JoinServiceActivity in its task instead of stacking
				// a new copy on top.
				MainListActivity.mLoadSetValue = true;
				Intent intentPopup = new Intent(context, JoinServiceActivity.class);
				intentPopup.putExtra("Screen", 4);
				intentPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentPopup.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intentPopup);
			}
		} else {
			super.onReceive(context, intent);
		}
	}
	
	@Override
	public void onEnabled(Context context) {
	    super.onEnabled(context);
	}

	/**
	 * Rebuilds the whole layout on each call. All PendingIntents use request code 0 and differ
	 * only by action, so the system keeps one per action and FLAG_UPDATE_CURRENT refreshes it.
	 * Example: service "Y" and setting "N" show icon_off with msg1, and the button sends
	 * AUTO_ANSWER_ON. Any other setting, "Y" included, shows icon_on with msg2 and sends
	 * AUTO_ANSWER_OFF. A service value other than "Y" shows the dimmed icon, and both areas send
	 * CLICK_JOIN_SERVICE.
	 */
	public void updateView(Context context) {
		DataInfo mDataInfo = DataInfo.getInstance();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_autoanswer_4x2_layout);
		
		Intent intent = new Intent(context, AutoAnswer4x2AppWidgetReceiver.class);
		if(mDataInfo.getAutoresServiceValue().equals("Y")) {
			intent.setAction(CLICK_AUTO_ANSWER);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.mainlayout, pendingIntent);
			
			if(mDataInfo.getAutoresSetValue().equals("N")) {
				// The main-layout PendingIntent was already created with CLICK_AUTO_ANSWER.
				// Changing the action on the reused intent now only affects the button's
				// PendingIntent made below.
				intent.setAction(AUTO_ANSWER_ON);
				views.setImageViewResource(R.id.btnOnOff, R.drawable.icon_off);
				views.setTextViewText(R.id.autoAnswer, context.getString(R.string.widget_autoAnswer));
				views.setTextViewText(R.id.comment, context.getString(R.string.widget_autoAnswer_msg1));
			} else {
				intent.setAction(AUTO_ANSWER_OFF);
				views.setImageViewResource(R.id.btnOnOff, R.drawable.icon_on);
				views.setTextViewText(R.id.autoAnswer, context.getString(R.string.widget_autoAnswer_using));
				views.setTextViewText(R.id.comment, context.getString(R.string.widget_autoAnswer_msg2));
			}
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.btnOnOff, pendingIntent);
		} else {
			views.setTextViewText(R.id.comment, context.getString(R.string.widget_services_off));
			views.setTextViewText(R.id.autoAnswer, context.getString(R.string.widget_autoAnswer));
			views.setImageViewResource(R.id.btnOnOff, R.drawable.icon_off_dimmed);
			intent.setAction(CLICK_JOIN_SERVICE);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.mainlayout, pendingIntent);
			views.setOnClickPendingIntent(R.id.btnOnOff, pendingIntent);
		}
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context, AutoAnswer4x2AppWidgetReceiver.class);
		// Updating by ComponentName replaces the views of every placed instance of this provider
		// at once, so no widget id array is needed.
		appWidgetManager.updateAppWidget(componentName, views);
		
		// Every redraw ends with this ReceiveUpdateView broadcast. This class has no handler for
		// that action.
		Intent updateView = new Intent("lgt.call.receiver.ReceiveUpdateView");
		context.sendBroadcast(updateView);
	}
}
