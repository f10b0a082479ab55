/*
 * Drives a 4x2 home-screen widget that shows a phone number and an on/off button, and sends taps
 * back to this receiver as broadcasts. updateView reads the DataInfo singleton to choose the
 * number text, the button icon and the click actions, then pushes the result to every instance of
 * this provider. onReceive handles those actions. In each branch it checks isWIFIon first and
 * isAvailable3g second, then starts LoadingPopup with a screen code, or JoinServiceActivity.
 * onUpdate stores the SIM operator in Common.MCCMNC_INFO and does something only when it equals
 * Common.MCCMNC_5.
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
import lgt.call.util.Utils;
import lgt.call.view.JoinServiceActivity;
import lgt.call.view.MainListActivity;

public class Receive4x2AppWidgetReceiver extends AppWidgetProvider {

	/**
	 * This action is public so other classes can broadcast it to force a redraw. onReceive first
	 * creates Common.mDBHelper and loads its tables if that is still null.
	 */
	public static final String	RECEIVE_UPDATE_VIEW	= "lgt.call.receiver.ReceiveUpdateView";

	/**
	 * updateView puts these actions on the click PendingIntents. They all use request code 0 and
	 * the same component, so only the action tells them apart.
	 */
	static final String			CLICK_RECEIVE = "lgt.call.receiver.ClickReceive";
	static final String			RECEIVE_ON	= "lgt.call.receiver.ReceiveOn";
	static final String			RECEIVE_OFF	= "lgt.call.receiver.ReceiveOff";
	static final String			CLICK_JOIN_SERVICE	= "lgt.call.receiver.ReceiveJoinService";
	
	private static Toast		mToast		= null;
	
	/**
	 * SIM 사업자 코드가 MCCMNC_5 일 때만 네트워크 상태를 확인하고 갱신 팝업을 띄운다.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		LogUtil.d("onUpdate..");
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator is written into shared Common state before the comparison, so other code
		// that reads MCCMNC_INFO sees the latest SIM value.
		Common.MCCMNC_INFO = tm.getSimOperator();
		
		if (Common.MCCMNC_INFO.equals(Common.MCCMNC_5)) {
			
			// When Wi-Fi is on, the error popup is shown and the widget is redrawn, and no screen
			// request is made. The same three-way network check recurs in every click branch of
			// onReceive.
			if (CommonUtil.isWIFIon(context)) {
				Intent loadingPopup = new Intent(context, LoadingPopup.class);
				loadingPopup.putExtra("ErrorPopup", true);
				loadingPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(loadingPopup);
				updateView(context);
			}

			else if (!CommonUtil.isAvailable3g(context)) {
				Toast.makeText(context, context.getString(R.string.common_no_use_mobile), Toast.LENGTH_SHORT).show();
				// This differs from the click branches: it redraws through the RECEIVE_UPDATE_VIEW
				// broadcast rather than calling updateView directly, so the database is loaded
				// first if it has not been yet.
				context.sendBroadcast(new Intent(Receive4x2AppWidgetReceiver.RECEIVE_UPDATE_VIEW));
			}

			else {
				Intent loadingPopup = new Intent(context, LoadingPopup.class);
				// This branch sends screen code 5. The click branches below send 6, 1 and 3.
				loadingPopup.putExtra("Screen", 5);
				loadingPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(loadingPopup);
			}

		}

	}
	
	/**
	 * 전달된 intent 의 Action 에 따라 위젯 클릭과 화면 갱신을 처리한다.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		LogUtil.d("action = " + action);

		// ON and OFF are handled the same way, and which of the two arrived is not passed on to
		// LoadingPopup.
		if (action.equals(RECEIVE_OFF) || action.equals(RECEIVE_ON)) {

			if (CommonUtil.isWIFIon(context)) {
				Intent loadingPopup = new Intent(context, LoadingPopup.class);
				loadingPopup.putExtra("ErrorPopup", true);
				loadingPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(loadingPopup);
				updateView(context);
			}

			else if (!CommonUtil.isAvailable3g(context)) {
				Toast.makeText(context, context.getString(R.string.common_no_use_mobile), Toast.LENGTH_SHORT).show();
			}

			else {
				Intent loadingPopup = new Intent(context, LoadingPopup.class);
				loadingPopup.putExtra("Screen", 6);
				loadingPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(loadingPopup);

				// 위젯 갱신을 위해 onUpdate 호출
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				// onUpdate acts only when the SIM matches MCCMNC_5. In that case, with Wi-Fi still
				// off and mobile data available, it starts a second LoadingPopup with screen code
				// 5 after the one started above.
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, Receive4x2AppWidgetReceiver.class)));
			}

		}
		
		else if (action.equals(RECEIVE_UPDATE_VIEW)) {
			
			// The helper is created and the account, setting and call tables are selected only
			// once per process. This lets a redraw that arrives through a broadcast run before any
			// activity has opened the database.
			if(Common.mDBHelper == null) {
				Common.mDBHelper = new DatabaseHelper(context);
				Common.mDBHelper.SqlSelectAcount();
				Common.mDBHelper.SqlSelectSetting();
				Common.mDBHelper.SqlSelectCall();
			}
			
			updateView(context);
		}

		else if (action.equals(CLICK_RECEIVE)) {

			if (CommonUtil.isWIFIon(context)) {
				Intent loadingPopup = new Intent(context, LoadingPopup.class);
				loadingPopup.putExtra("ErrorPopup", true);
				loadingPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(loadingPopup);
				updateView(context);
			}

			else if (!CommonUtil.isAvailable3g(context)) {
				Toast.makeText(context, context.getString(R.string.common_no_use_mobile), Toast.LENGTH_SHORT).show();
			}

			else {
				Intent loadingPopup = new Intent(context, LoadingPopup.class);
				loadingPopup.putExtra("Screen", 1);
				loadingPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(loadingPopup);

				// 위젯 갱신을 위해 onUpdate 호출
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, Receive4x2AppWidgetReceiver.class)));
			}

		}

		else if (action.equals(CLICK_JOIN_SERVICE)) {

			if (CommonUtil.isWIFIon(context)) {
				Intent loadingPopup = new Intent(context, LoadingPopup.class);
				loadingPopup.putExtra("ErrorPopup", true);
				loadingPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(loadingPopup);
				updateView(context);
			}
			else if (!CommonUtil.isAvailable3g(context)) {
				Toast.makeText(context, context.getString(R.string.common_no_use_mobile), Toast.LENGTH_SHORT).show();
				updateView(context);
			}

			else {
				// A static flag is set on MainListActivity before JoinServiceActivity opens with
				// screen code 3. CLEAR_TOP reuses an existing instance in the task instead of
				// stacking a new one.
				MainListActivity.mLoadSetValue = true;
				
				Intent intent2 = new Intent(context, JoinServiceActivity.class);
				intent2.putExtra("Screen", 3);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent2);
			}

		}

		else {
			// Framework widget broadcasts fall through to AppWidgetProvider, which routes them to
			// onUpdate and the other callbacks.
			super.onReceive(context, intent);
		}
	}
	
	/**
	 * Three layouts are possible. If the service switch is not "Y", the widget is dimmed and every
	 * tap goes to CLICK_JOIN_SERVICE. If the switch is "Y" but there is no recCTN, it shows the
	 * no-number text and the off icon, and taps go to CLICK_RECEIVE. Otherwise it shows the
	 * number, and the button's action comes from the settings below.
	 */
	public void updateView(Context context) {
		
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_receive_4x2_layout);
		// This one Intent is reused. Its action is changed after the main-layout PendingIntent is
		// built, and the button's PendingIntent is built last.
		Intent intent = new Intent(context, Receive4x2AppWidgetReceiver.class);

		ComponentName component = null;
		AppWidgetManager wm = null;
		
		DataInfo dataInfo = DataInfo.getInstance();
		
		if (dataInfo.getSwitchServiceValue().equals("Y")) {
			if(dataInfo.getRecCTN() == null || dataInfo.getRecCTN().equals("")) {
				
				String number = context.getString(R.string.widget_no_num);
				remoteViews.setTextViewText(R.id.number, number);
				
				remoteViews.setImageViewResource(R.id.btnOnOff, R.drawable.icon_off);
				
				intent.setAction(CLICK_RECEIVE);
				// PendingIntent matching compares the action, so each action gets its own
				// PendingIntent even though the request code is always 0. FLAG_UPDATE_CURRENT
				// replaces the extras of an existing match.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.mainlayout, pendingIntent);
				remoteViews.setOnClickPendingIntent(R.id.btnOnOff, pendingIntent);
			}
			else {
				
				String number = dataInfo.getRecCTN();
				number = Utils.TelnoSplit(number);
				remoteViews.setTextViewText(R.id.number, number);
				
				
				String autoresValue = dataInfo.getAutoresSetValue();
				String traceflag = dataInfo.getTraceFlag();
				String voiceMailValue = dataInfo.getVoiceMailSetValue();
				String allcall = dataInfo.getAllCall();
				String switchValue =dataInfo.getSwitchSetValue();
				
				// The body tap is fixed to CLICK_RECEIVE here, before the action is changed below.
				intent.setAction(CLICK_RECEIVE);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); // 업데이트가 가능하도록 뒤에 옵션을 추가한다.
				remoteViews.setOnClickPendingIntent(R.id.mainlayout, pendingIntent);
				
				// With the switch at "N", the button shows off and a tap sends RECEIVE_ON.
				if (dataInfo.getSwitchSetValue().equals("N")) {
					intent.setAction(RECEIVE_ON);
					remoteViews.setImageViewResource(R.id.btnOnOff, R.drawable.icon_off);
					number = context.getString(R.string.widget_receive);
					remoteViews.setTextViewText(R.id.receive, number);
				} 
				else {
				
					
					LogUtil.d("autoresValue = " + autoresValue);
					LogUtil.d("traceflag = " + traceflag);
					LogUtil.d("voiceMailValue = " + voiceMailValue);
					LogUtil.d("allcall = " + allcall);
					LogUtil.d("switchValue = " + switchValue);
					
					// Worked cases: autores "Y" shows the non-operating icon and leaves the action
					// as CLICK_RECEIVE. traceflag null with switch "Y" shows on with RECEIVE_OFF.
					// traceflag "2" with voicemail "Y" and allcall "N" shows off with RECEIVE_ON.
					// voicemail and allcall both "N" show on with RECEIVE_OFF. Both "Y" show
					// non-operating. The pair "N","Y" sets no icon and keeps CLICK_RECEIVE.
					if (autoresValue.equals("Y")) {
						remoteViews.setImageViewResource(R.id.btnOnOff, R.drawable.icon_nonoperate);
					} 
					else {
						
						if(traceflag == null) {
							if (switchValue.equals("Y")) {
								intent.setAction(RECEIVE_OFF);
								remoteViews.setImageViewResource(R.id.btnOnOff, R.drawable.icon_on);
							} 
							else {
								remoteViews.setImageViewResource(R.id.btnOnOff, R.drawable.icon_nonoperate);
							}
						}
						else {
							if (traceflag.equals("2")) {
								// If either value is null, the button shows on and a tap sends
								// RECEIVE_OFF.
								if (voiceMailValue != null && allcall != null) {
									if (voiceMailValue.equals("Y") && allcall.equals("Y")) {
										remoteViews.setImageViewResource(R.id.btnOnOff, R.drawable.icon_nonoperate);
									}
									else if (voiceMailValue.equals("Y") && allcall.equals("N")) {
										intent.setAction(RECEIVE_ON);
										remoteViews.setImageViewResource(R.id.btnOnOff, R.drawable.icon_off);
									}
									else if (voiceMailValue.equals("N") && allcall.equals("N")) {
										intent.setAction(RECEIVE_OFF);
										remoteViews.setImageViewResource(R.id.btnOnOff, R.drawable.icon_on);
									}
								}
								else {
									intent.setAction(RECEIVE_OFF);
									remoteViews.setImageViewResource(R.id.btnOnOff, R.drawable.icon_on);
								}
							}
							else {
								// Any non-null traceflag other than "2" shows on with RECEIVE_OFF.
								intent.setAction(RECEIVE_OFF);
								remoteViews.setImageViewResource(R.id.btnOnOff, R.drawable.icon_on);
							}
						}
					}
					number = context.getString(R.string.widget_receive_using);
					remoteViews.setTextViewText(R.id.receive, number);
				}
				
				// The PendingIntent is rebuilt with the final action for the button only. The main
				// layout keeps its CLICK_RECEIVE PendingIntent.
				pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.btnOnOff, pendingIntent);
			}
		}
		else {
			remoteViews.setTextViewText(R.id.number, context.getString(R.string.widget_services_off));
			remoteViews.setTextViewText(R.id.receive, context.getString(R.string.widget_receive));
			remoteViews.setImageViewResource(R.id.btnOnOff, R.drawable.icon_off_dimmed);

			intent.setAction(CLICK_JOIN_SERVICE);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); // 업데이트가 가능하도록 뒤에 옵션을 추가한다.
			remoteViews.setOnClickPendingIntent(R.id.mainlayout, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.btnOnOff, pendingIntent);

		}

		// Updating by component redraws every placed instance of this widget, whatever ids
		// onUpdate received.
		wm = AppWidgetManager.getInstance(context);
		component = new ComponentName(context, Receive4x2AppWidgetReceiver.class);
		// AppWidgetManager 의 updateAppWidget 를 통해서 위젯을 업데이트 시켜준다.
		wm.updateAppWidget(component, remoteViews);
	}
}
