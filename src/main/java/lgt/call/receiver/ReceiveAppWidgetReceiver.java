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
 * Single-click widget. All behaviour is driven by CLICK_RECEIVE sent back to this class.
 */
public class ReceiveAppWidgetReceiver extends AppWidgetProvider {

	static final String		CLICK_RECEIVE	= "lgt.call.receiver.Receive";
	private static Toast	mToast			= null;

	/**
	 * 위젯 클릭 시 CLICK_RECEIVE 브로드캐스트가 전달되도록 원격뷰를 설정한다.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		// 이전에 만들어 놓았던, widget layout xml 파일을 emulation 하기 위한 원격뷰를 만든다.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_receive_layout);

		// The explicit component keeps the click inside this provider. This action string differs
		// from the 4x2 widget's CLICK_RECEIVE.
		Intent intent = new Intent(context, ReceiveAppWidgetReceiver.class);
		intent.setAction(CLICK_RECEIVE);
		// 클릭 시 실행될 pendingIntent 객체를 만들어준다.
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

		// Wi-Fi is checked first. Mobile data is checked only when Wi-Fi is off.
		if (action.equals(CLICK_RECEIVE)) {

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
				loadingPopup.putExtra("Screen", 1);
				loadingPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(loadingPopup);

				// 위젯 갱신을 위해 onUpdate 호출
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				// Rebinds the click for every instance after the popup starts.
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, ReceiveAppWidgetReceiver.class)));
			}

		}

		else {

			super.onReceive(context, intent);
		}
	}
}
