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
 * Single-click widget. All behaviour is driven by CLICK_SECRETCALL sent back to this class.
 */
public class SecretCallAppWidgetReceiver extends AppWidgetProvider {

	static final String		CLICK_SECRETCALL	= "lgt.call.receiver.SecretCall";

	private static Toast	mToast				= null;

	/**
	 * 위젯 클릭 시 CLICK_SECRETCALL 브로드캐스트가 전달되도록 원격뷰를 설정한다.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		// 이전에 만들어 놓았던, widget layout xml 파일을 emulation 하기 위한 원격뷰를 만든다.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_secretcall_layout);

		// 클릭 시 실행될 pendingIntent 객체를 만들어준다.
		Intent intent = new Intent(context, SecretCallAppWidgetReceiver.class);
		// The action must match the check in onReceive, or the click falls through to
		// AppWidgetProvider.
		intent.setAction(CLICK_SECRETCALL);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.mainlayout, pendingIntent);

		// AppWidgetManager 의 updateAppWidget 를 통해서 위젯을 업데이트 시켜준다.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}

	/**
	 * 전달된 intent 의 Action 에 따라 위젯 클릭을 처리한다.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		LogUtil.d("action = " + action);

		if (action.equals(CLICK_SECRETCALL)) {

			// Wi-Fi is checked first. Mobile data is checked only when Wi-Fi is off.
			if (CommonUtil.isWIFIon(context)) {
				Intent loadingPopup = new Intent(context, LoadingPopup.class);
				loadingPopup.putExtra("ErrorPopup", true);
				loadingPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(loadingPopup);
			}

			else if (!CommonUtil.isAvailable3g(context)) {
				Toast.makeText(context, context.getString(R.string.common_no_use_mobile), Toast.LENGTH_SHORT).show();
			}

			else {
				Intent loadingPopup = new Intent(context, LoadingPopup.class);
				loadingPopup.putExtra("Screen", 12);
				loadingPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(loadingPopup);

				// 위젯 갱신을 위해 onUpdate 호출
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				// Rebinds the click for every instance after the popup starts.
				onUpdate(context, appWidgetManager, appWidgetManager
						.getAppWidgetIds(new ComponentName(context, SecretCallAppWidgetReceiver.class)));
			}
		}

		else {
			super.onReceive(context, intent);
		}
	}

}
