/*
 * Shows an indeterminate progress dialog while a worker thread loads local data, asks the widgets
 * to refresh, and runs a chain of server calls. Each call passes only when its result equals
 * CONNECT_SUCCESS and Common.result_code equals RESULT_SUCCESS. When the chain passes, the int
 * extra "Screen" picks a branch in statusProcessing. A branch opens a service screen (or the join
 * screen when the service flag is not "Y"), toggles a setting on the server, or only refreshes
 * widgets. Worker threads reach dialogs and toasts only through Runnables posted to mHandler.
 */
package lgt.call.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.ServerInfo;
import lgt.call.databases.DataJoin;
import lgt.call.databases.DataSelect;
import lgt.call.databases.DatabaseHelper;
import lgt.call.receiver.NetworkStateReceiver;
import lgt.call.receiver.Receive4x2AppWidgetReceiver;
import lgt.call.util.DeviceInfo;
import lgt.call.util.LogUtil;
import lgt.call.view.AutoAnswerActivity;
import lgt.call.view.CallForwardingActivity;
import lgt.call.view.DualNumberActivity;
import lgt.call.view.FilteringListActivity;
import lgt.call.view.JoinServiceActivity;
import lgt.call.view.MainListActivity;
import lgt.call.view.MannerCallActivity;
import lgt.call.view.SecretCallActivity;
import lgt.call.view.VoiceMailBoxActivity;
import lgt.call.view.cnap.CnapActivity;
import lgt.call.view.feeling.FeelingActivity;
import lgt.call.view.feeling.FeelingControlActivity;
import lgt.call.view.multiCNAP.CallMessageJoinActivity;
import lgt.call.view.multiCNAP.CallMessageMainActivity;

/**
 * Each launch runs once. Most branches end in finish(), but on the alert paths finishing waits
 * until the user presses OK.
 */
public class LoadingPopup extends Activity{
	/**
	 * Progress dialog for the running work. closeDialog sets it to null and createProgressDialog
	 * replaces it, so show_prog always builds a new dialog rather than reshowing a dismissed one.
	 */
	private ProgressDialog mDialog;
	/**
	 * Used for the calls that change a setting on the server (switch on/off, auto-response toggle,
	 * call waiting toggle).
	 */
	private DataJoin mDataJoin;
	/**
	 * Used for the status and list queries made before a screen opens.
	 */
	private DataSelect mDataSelect;
	/**
	 * Process-wide singleton. Its service values ("Y" when subscribed) and setting values decide
	 * every branch below, and the toggles write to it before calling the server.
	 */
	private DataInfo mDataInfo;
	/**
	 * Built during construction on the main thread, so Runnables posted from the worker threads
	 * run there, in the order they were posted.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Values of the "Screen" extra handled by statusProcessing. 7 has no constant here, and
	 * BOOT_COMPLETE stands apart at 1000.
	 */
	public static final int LOADING_DUALNUM = 0;
	public static final int LOADING_RECEIVE = 1;
	public static final int LOADING_AUTOANSWER = 2;
	public static final int LOADING_BOX = 3;
	public static final int LOADING_FILTERING = 4;
	public static final int LOADING_RECEIVE_4X2 = 5;
	public static final int LOADING_RECEIVE_ON_OFF = 6;
	public static final int LOADING_AUTOANSWER_4X2 = 8;
	public static final int LOADING_AUTOANSWER_ON_OFF = 9;
	public static final int LOADING_MANNERCALL = 10;
	public static final int LOADING_CALLWAITING = 11;
	public static final int LOADING_SECRETCALL = 12;
	public static final int LOADING_CALLMESSAGE = 13;
	public static final int LOADING_FEELING = 14;
	public static final int LOADING_CALLMESSAGE_MULTIMEDIA = 15;
	public static final int BOOT_COMPLETE = 1000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate so the portrait lock applies from creation when
		// Common.ORIENTATION_FIX is on.
		if (Common.ORIENTATION_FIX) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onCreate(savedInstanceState);
		
		mDataInfo = DataInfo.getInstance();
		mDataJoin = new DataJoin(this);
		mDataSelect = new DataSelect(this);
		
		// With the "ErrorPopup" extra, only NetworkStateReceiver's wifi popup is shown and the
		// activity finishes at once, so no progress dialog or server work starts.
		boolean isErrorPopup = getIntent().getBooleanExtra("ErrorPopup", false);
		if (isErrorPopup) {
			NetworkStateReceiver receiver = new NetworkStateReceiver();
			receiver.showWifiPopup(this);
			finish();
		} else {
			// Shown on the UI thread before the worker starts, so the worker's later closeDialog
			// posts have a dialog to dismiss.
			createProgressDialog();
			mDialog.show();

			// The server calls block, so they run on this worker. Results reach the screen only
			// through mHandler posts and shared static state.
			Thread thread = new Thread(null, checkStatus, "Background");
			thread.start();
		}
	}
	
	private Runnable checkStatus = new Runnable() {
		@Override
		public void run() {
			
			try {
				// Half-second pause before any work. An interruption is swallowed and the work
				// carries on.
				Thread.sleep(500);
			} catch (Exception e) {
			}
			
			// Each of the first four server steps sets this on failure. Every later step checks it
			// first, so one failure in those steps skips the rest, including the screen dispatch.
			Boolean failFlag = false;
			
			Context	 context = getApplicationContext();
			
			// The server address is loaded from the "PopupFlag" preferences only while
			// Common.gServer is still empty. It falls back to Common.URL when no "serverIp" key is
			// stored.
			if(Common.gServer.equals("")){
				Common.pref = getSharedPreferences("PopupFlag", Activity.MODE_PRIVATE);
				Common.gServer = Common.pref.getString("serverIp", Common.URL);
			}
			
			// Common.MCCMNC_INFO comes from the SIM operator unless the OTHER_PHONE_TEST switch
			// forces the fixed literal.
			TelephonyManager tm = (TelephonyManager)  getSystemService(Context.TELEPHONY_SERVICE); 
			if(Common.OTHER_PHONE_TEST){
				Common.MCCMNC_INFO = "45008";
			}else{
				Common.MCCMNC_INFO = tm.getSimOperator();
			}
			

			DeviceInfo.getDeviceInfo(context);
			
			// The helper is created once and kept in Common for reuse. The three selects run in
			// this order, before any server call.
			if(Common.mDBHelper == null) {
				Common.mDBHelper = new DatabaseHelper(context);
			}

			Common.mDBHelper.SqlSelectAcount();
			Common.mDBHelper.SqlSelectSetting();
			Common.mDBHelper.SqlSelectCall();
			
			// Both refresh broadcasts go out before the server steps, so the widgets are asked to
			// refresh even when a later step fails.
			Intent	 mIntentAutoAnswerUdpateView = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
			getApplicationContext().sendBroadcast(mIntentAutoAnswerUdpateView);
			
			Intent	 mIntentReceiveUpdateView = new Intent("lgt.call.receiver.ReceiveUpdateView");
			getApplicationContext().sendBroadcast(mIntentReceiveUpdateView);
			
			// 서버통신
			if(!failFlag) {
				// First server step. Success needs both the returned string and the static
				// Common.result_code to match their success constants.
				String resultCtnInfo = ServerInfo.ctnInfo();

				LogUtil.d("resultCtnInfo = " + resultCtnInfo);
				// A null result and a non-success result take the same path. The error dialog and
				// the dismissal are posted in that order; the activity finishes when OK is pressed
				// on the error dialog.
				if (resultCtnInfo == null) {
					failFlag = true;

					LogUtil.e("show ErrorDialog, result = " + resultCtnInfo);
					mHandler.post(showErorrDial);
					mHandler.post(closeDialog);

				} else if (!resultCtnInfo.equals(Common.CONNECT_SUCCESS) || !Common.result_code.equals(Common.RESULT_SUCCESS)) {
					failFlag = true;

					LogUtil.e("show ErrorDialog, result = " + resultCtnInfo);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
					mHandler.post(closeDialog);
				}
			}
			
			// 서버통신
			if(!failFlag) {
				// Same two-part check as the step above. This call is given the activity rather
				// than the application context.
				String resultSqlInsertSetting = ServerInfo.sqlInsertSetting(LoadingPopup.this);

				LogUtil.d("resultSqlInsertSetting = " + resultSqlInsertSetting);
				if (resultSqlInsertSetting == null) {
					failFlag = true;

					LogUtil.e("show ErrorDialog, result = " + resultSqlInsertSetting);
					mHandler.post(showErorrDial);
					mHandler.post(closeDialog);

				} else if (!resultSqlInsertSetting.equals(Common.CONNECT_SUCCESS) || !Common.result_code.equals(Common.RESULT_SUCCESS)) {
					failFlag = true;

					LogUtil.e("show ErrorDialog, result = " + resultSqlInsertSetting);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
					mHandler.post(closeDialog);
				}
			}
						
			// 서버통신
			if(!failFlag){
				// The constant is the receiver of equals here, so a null result counts as a
				// failure without a separate null branch. Example: null gives "not equal", which
				// sets failFlag and posts the error.
				String resultSqlAcountCall = ServerInfo.sqlAcountCall();
				
				if (!Common.CONNECT_SUCCESS.equals(resultSqlAcountCall) || !Common.result_code.equals(Common.RESULT_SUCCESS)) {
					failFlag = true;
					LogUtil.e("show ErrorDialog, result = " + resultSqlAcountCall);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
					mHandler.post(closeDialog);
				}
			}
			
			if(!failFlag) {
				// Same null-tolerant comparison as the previous step, using the application
				// context captured at the start of run.
				String resultSqlInsertJoin = ServerInfo.sqlInsertJoin(context);

				if (!Common.CONNECT_SUCCESS.equals(resultSqlInsertJoin) || !Common.result_code.equals(Common.RESULT_SUCCESS)) {
					failFlag = true;
					LogUtil.e("show ErrorDialog, result = " + resultSqlInsertJoin);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
					mHandler.post(closeDialog);
				}
				
			}

			// 서버통신 
			if(!failFlag &&  mDataInfo.getSwitchServiceValue().equals("Y")) {
				String result = mDataSelect.SwitchServiceStatus(null, Common.SWITCHSERVICESTATUS);

				Common.mDBHelper.SqlSelectSetting();
				// The dismissal is posted before the error dialog here. failFlag is not set, so
				// the next step and the screen dispatch still run after this failure.
				if (!result.equals(Common.CONNECT_SUCCESS) || !Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);

					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}
			}
			
			// Same pattern for the auto-response service, gated on its service value being "Y".
			if (!failFlag && mDataInfo.getAutoresServiceValue().equals("Y")) {
				String result = mDataSelect.AutoresToggleStatus(null, Common.AUTORESTOGGLESTATUS);
				
				if (!result.equals(Common.CONNECT_SUCCESS) || !Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}
			}

			if (!failFlag) {
				// getExtras() is read without a null check, so callers must send a bundle. A
				// bundle without "Screen" yields 0, which selects LOADING_DUALNUM.
				int id = getIntent().getExtras().getInt("Screen");
				statusProcessing(id);
			}
		}
	};

	/**
	 * Runs on the checkStatus worker, so server calls here block that thread while UI work goes
	 * through mHandler. Each case opens a screen, starts another worker, or calls a toggle on the
	 * server. An id with no matching case does nothing, leaving the progress dialog up and the
	 * activity open.
	 */
	private void statusProcessing(int id) {
		LogUtil.d("id = " + id);

		switch(id) {
		// The dialog is dismissed first. A subscriber opens the dual number screen marked with
		// "fromWidget" and "backkey"; anyone else gets the join screen with Screen 1.
		case LoadingPopup.LOADING_DUALNUM:
			mHandler.post(closeDialog);
			if(mDataInfo.getDualServiceValue().equals("Y")){
				Intent intent1 = new Intent(getApplicationContext(), DualNumberActivity.class);
				intent1.putExtra("backkey", true);
				intent1.putExtra("fromWidget", true);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				finish();
			}else{
				// This second dismissal does nothing because closeDialog checks for null after the
				// first one cleared mDialog.
				mHandler.post(closeDialog);
				Intent intent2 = new Intent(getApplicationContext(), JoinServiceActivity.class);
				intent2.putExtra("fromWidget", true);
				intent2.putExtra("Screen", 1);
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				finish();
			}
			break;
		case LoadingPopup.LOADING_RECEIVE:
			if (mDataInfo.getSwitchServiceValue().equals("Y")) {
				// Passing 3 checks the receive setting against the other settings. 0 shows a
				// restriction alert first; 1 or 2 go straight on.
				int res = checkServiceCorrelation(3);

				if (res == 0) {
					mHandler.post(closeDialog);

					String popup_str = (String) getText(R.string.restrict_receiveCall) + "\n" + (String) getText(R.string.restrict_name_autoAnswer) + "\n" + (String) getText(R.string.restrict_name_voiceBox);
					// The listener runs when OK is pressed, on the UI thread. The earlier
					// dismissal has cleared the progress dialog, so the status path reposts
					// show_prog before starting its worker.
					showAlertDialogResult(getString(R.string.common_exclamation), popup_str,
							new OnAlertDialogOkClickListener() {
						@Override
						public void onClick() {
							if (mDataInfo.getSwitchServiceValue().equals("Y")) {
								// The forwarding screen opens directly when the switch setting is
								// not "Y" and the guide flag is loaded, with the setting written
								// as "N" first. Otherwise the switch status is fetched again
								// before that screen opens.
								if (!mDataInfo.getSwitchSetValue().equals("Y") && mDataInfo.getSGuideMentFlag() != null) {

									mDataInfo.setSwitchSetValue("N");

									Intent intent3 = new Intent(getApplicationContext(), CallForwardingActivity.class);
									intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent3);

									finish();
								} else {
									mHandler.post(show_prog);

									Thread thread = new Thread(null, receiveStatusProcessing, "Background");
									thread.start();
								}
							}
						}
					});
				} else {
					// Same rule as inside the alert. Here the progress dialog from onCreate is
					// still showing, so the worker starts without show_prog.
					if (mDataInfo.getSwitchSetValue().equals("Y") || mDataInfo.getSGuideMentFlag() == null) {

						Thread thread = new Thread(null, receiveStatusProcessing, "Background");
						thread.start();

					} else {
						mHandler.post(closeDialog);

						mDataInfo.setSwitchSetValue("N");

						Intent intent3 = new Intent(getApplicationContext(), CallForwardingActivity.class);
						intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent3);

						finish();
					}
				}
			} else {
				// The user has no switch service: the join screen opens with Screen 3.
				mHandler.post(closeDialog);

				Intent intent3 = new Intent(getApplicationContext(), JoinServiceActivity.class);
				intent3.putExtra("Screen", 3);
				intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent3);

				finish();
			}
			break;
		case LoadingPopup.LOADING_AUTOANSWER:
			// Subscribers get a fresh auto-response status on another worker, and the progress
			// dialog stays up until that worker dismisses it.
			if (mDataInfo.getAutoresServiceValue().equals("Y")) {
				Thread thread = new Thread(null, autoanswerStatusProcessing, "Background");
				thread.start();
			} else {
				mHandler.post(closeDialog);

				// This static flag on MainListActivity is set only on this branch, before join
				// screen 4 opens.
				MainListActivity.mLoadSetValue = true;

				Intent intent3 = new Intent(getApplicationContext(), JoinServiceActivity.class);
				intent3.putExtra("Screen", 4);
				intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent3);

				finish();
			}
			break;
		case LoadingPopup.LOADING_BOX:
			// Voice mailbox: no service value is checked in this case. checkServiceCorrelation(5)
			// alone decides whether the restriction alert comes first.
			int res = checkServiceCorrelation(5);
			
			if (res == 0) {
				mHandler.post(closeDialog);

				String popup_str = (String) getText(R.string.restrict_voiceBox) + "\n" + (String) getText(R.string.restrict_name_autoAnswer) + "\n" + (String) getText(R.string.restrict_name_receiveCall);
				showAlertDialogResult(getString(R.string.common_exclamation), popup_str, 
						new OnAlertDialogOkClickListener() {
					@Override
					public void onClick() {
						// With VOICEBOX_SERVICE off, pressing OK shows an info alert whose OK
						// finishes the activity, and nothing else runs.
						if (!Common.VOICEBOX_SERVICE) {
							showAlertDialogNoResult(getString(R.string.voiceBox_title), getString(R.string.voiceBox_service));
							return ;
						}
						
						// The mailbox screen opens directly when the voice mail setting is not "Y"
						// and both call values are loaded, with both reset to "N" first. Otherwise
						// the mailbox status is fetched on a worker after a new progress dialog.
						if (!mDataInfo.getVoiceMailSetValue().equals("Y")
								&& mDataInfo.getAbsenceCall() != null 
								&& mDataInfo.getAllCall() != null) {
							
							mDataInfo.setAbsenceCall("N");
							mDataInfo.setAllCall("N");

							Intent intent3 = new Intent(getApplicationContext(), VoiceMailBoxActivity.class);
							intent3.putExtra("Screen", 5);
							intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent3);

							finish();
						} else {
							mHandler.post(show_prog);

							Thread thread = new Thread(null, boxStatusProcessing, "Background");
							thread.start();
						}
					}
				});
			} else {
				if (!mDataInfo.getVoiceMailSetValue().equals("Y")
						&& mDataInfo.getAbsenceCall() != null 
						&& mDataInfo.getAllCall() != null) {
					
					mDataInfo.setAbsenceCall("N");
					mDataInfo.setAllCall("N");

					Intent intent3 = new Intent(getApplicationContext(), VoiceMailBoxActivity.class);
					intent3.putExtra("Screen", 5);
					intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent3);

					// On this path the dismissal is posted after startActivity, so the dialog from
					// onCreate stays up until then.
					mHandler.post(closeDialog);
					finish();
				} else {
					Thread thread = new Thread(null, boxStatusProcessing, "Background");
					thread.start();
				}
			}
			break;
		case LoadingPopup.LOADING_FILTERING:
			// Subscribers fetch the filtering state and list on a worker first. Others get the
			// join screen with Screen 9.
			if (mDataInfo.getFilteringServiceValue().equals("Y")) {
				Thread thread = new Thread(null, filteringStatusProcessing, "Background");
				thread.start();
			} else {
				mHandler.post(closeDialog);
				Intent intent = new Intent(getApplicationContext(), JoinServiceActivity.class);
				intent.putExtra("Screen", 9);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
			
		case LoadingPopup.LOADING_RECEIVE_4X2:
				
			// Only asks the receive widget to refresh, the same broadcast checkStatus already sent
			// before the server steps.
			Intent  mIntentReceiveUpdateView = new Intent("lgt.call.receiver.ReceiveUpdateView");
			getApplicationContext().sendBroadcast(mIntentReceiveUpdateView);
			
			mHandler.post(closeDialog);
			finish();
			break;
			
		case LoadingPopup.LOADING_RECEIVE_ON_OFF:
			
			// presentStates records the state before the toggle. It is "0" when the switch setting
			// is "N"; otherwise it is the trace flag when that is "1" or "2", and "0" for anything
			// else. Example: setting "Y" with trace flag "2" sends "2" to SwitchServiceSetOff.
			String oldSwitchSetValue = mDataInfo.getSwitchSetValue();
			String oldTraceFlag      = mDataInfo.getTraceFlag(); 
			String presentStates     = "0";
			if (oldSwitchSetValue.equals("N")) {
				presentStates = "0";
			} else {
				if ("1".equals(oldTraceFlag)) {
					presentStates = "1";
				} else if ("2".equals(oldTraceFlag)) {
					presentStates = "2";
				} else {
					presentStates = "0";
				}
			}
			
			// The local setting is flipped before the server is called.
			if (mDataInfo.getSwitchSetValue().equals("N")) {
				
				mDataInfo.setSwitchSetValue("Y");

				// With no forwarding number stored, the forwarding screen opens instead of a
				// server call, and the setting is already "Y".
				if (null == mDataInfo.getRecCTN() || "".equals(mDataInfo.getRecCTN())) {
					
					mHandler.post(closeDialog);
					
					Intent intent = new Intent(this, CallForwardingActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					
					String result = mDataJoin.SwitchServiceSetOn(null, Common.SWITCHSERVICESETON, presentStates);
					
					if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
						// SUCCESS
						final Context		context		  = getApplicationContext();
						// On success, every receive 4x2 widget instance is redrawn through
						// AppWidgetManager with the on icon and the in-use text. The auto-answer
						// widget is then asked to refresh by broadcast.
						RemoteViews			views		  = new RemoteViews(context.getPackageName(), R.layout.appwidget_receive_4x2_layout);
						views.setImageViewResource(R.id.btnOnOff, R.drawable.icon_on);
						views.setTextViewText(R.id.receive, context.getString(R.string.widget_receive_using));
						
						AppWidgetManager wm = AppWidgetManager.getInstance(context);
						ComponentName widget   = new ComponentName(context, Receive4x2AppWidgetReceiver.class);
						
						wm.updateAppWidget( widget, views);
						
						Intent	 mIntentAutoAnswerUdpateView = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
						getApplicationContext().sendBroadcast(mIntentAutoAnswerUdpateView);
						
						mHandler.post(closeDialog);
						// receiveSaveToast calls finish() itself after its toast, so this success
						// path has no finish() of its own.
						mHandler.post(receiveSaveToast);
					} else {
						// FAIL
						mHandler.post(closeDialog);

						LogUtil.e("show ErrorDialog, result = " + result);
						LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
						mHandler.post(showErorrDial);
						finish();
					}
				}
			} else {
				mDataInfo.setSwitchSetValue("N");

				// Switching off goes to the server whether or not a forwarding number is stored.
				String result = mDataJoin.SwitchServiceSetOff(null, Common.SWITCHSERVICESETOFF, presentStates);
				
				if (!result.equals(Common.CONNECT_SUCCESS) || !Common.result_code.equals(Common.RESULT_SUCCESS)) {
					// FAIL
					mHandler.post(closeDialog);
	
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
					finish();
				} else {
				
					// SUCCESS
					final Context		context		  = getApplicationContext();
					RemoteViews			views		  = new RemoteViews(context.getPackageName(), R.layout.appwidget_receive_4x2_layout);
					// Same widget redraw as the switch-on path, but with the off icon and the
					// plain receive text.
					views.setImageViewResource(R.id.btnOnOff, R.drawable.icon_off);
					views.setTextViewText(R.id.receive, context.getString(R.string.widget_receive));
					
					AppWidgetManager wm = AppWidgetManager.getInstance(context);
					ComponentName widget   = new ComponentName(context, Receive4x2AppWidgetReceiver.class);
					
					wm.updateAppWidget( widget, views);
					
					Intent	 mIntentAutoAnswerUdpateView = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
					getApplicationContext().sendBroadcast(mIntentAutoAnswerUdpateView);
					
					mHandler.post(closeDialog);
					mHandler.post(receiveSaveToast);
				}
			}
			break;
			
		case LoadingPopup.LOADING_AUTOANSWER_4X2:
			
			mHandler.post(closeDialog);
			
			Intent	 mIntentAutoAnswerUdpateView = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
			getApplicationContext().sendBroadcast(mIntentAutoAnswerUdpateView);
			
			Intent	 mIntentReceiveUpdate = new Intent("lgt.call.receiver.ReceiveUpdateView");
			getApplicationContext().sendBroadcast(mIntentReceiveUpdate);
			
			finish();
			break;
			
			
		case LoadingPopup.LOADING_AUTOANSWER_ON_OFF:
			
			// The old values are kept so they can be written back if the server rejects the
			// toggle. Turning on sets the free option to "1" and turning off sets it to "0". Both
			// paths write the same end time.
			String oldAutoresSetValue = mDataInfo.getAutoresSetValue();
			String oldFreeOption      = mDataInfo.getFreeOption(); 
			String oldEndTime         = mDataInfo.getEndTime();
			
			if (oldAutoresSetValue.equals("N")) {
				mDataInfo.setAutoresSetValue("Y");
				
				mDataInfo.setFreeOption("1");
				mDataInfo.setEndTime("000000000000");
			} else {
				mDataInfo.setAutoresSetValue("N");
				
				mDataInfo.setFreeOption("0");
				mDataInfo.setEndTime("000000000000");
			}
			
			// The new values are written to the shared DataInfo before this call, which itself is
			// passed only null and the request constant.
			final String result = mDataJoin.AutoresToggleSet(null, Common.AUTORESTOGGLESET);
			
			if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
				
				Intent	 mIntentAutoAnswerUdpateView2 = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
				getApplicationContext().sendBroadcast(mIntentAutoAnswerUdpateView2);
				
				Intent	 mIntentReceiveUpdate2 = new Intent("lgt.call.receiver.ReceiveUpdateView");
				getApplicationContext().sendBroadcast(mIntentReceiveUpdate2);
				
				mHandler.post(closeDialog);
				// setAutoSaveToast finishes the activity after showing its toast.
				mHandler.post(setAutoSaveToast);

			} else {
				mHandler.post(closeDialog);

				LogUtil.e("show ErrorDialog, result = " + result);
				LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
				mHandler.post(showErorrDial);
				// 원정보로 환원.
				mDataInfo.setAutoresSetValue(oldAutoresSetValue);
				mDataInfo.setFreeOption(oldFreeOption);
				mDataInfo.setEndTime(oldEndTime);
				
				finish();
			} 
			break;		
			
		case LoadingPopup.LOADING_MANNERCALL:
			// Subscribers open the manner call screen, others the join screen; both get Screen 6.
			mHandler.post(closeDialog);
			if(mDataInfo.getMannerCallServiceValue().equals("Y")) {
				Intent intent = new Intent(getApplicationContext(), MannerCallActivity.class);
				intent.putExtra("Screen", 6);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(getApplicationContext(), JoinServiceActivity.class);
				intent.putExtra("Screen", 6);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
			
		case LoadingPopup.LOADING_CALLWAITING:
			
			// The local value flips before sending: "Y" becomes "N" and any other value becomes
			// "Y". The progress dialog stays until the worker posts closeDialog.
			String callWatingValue = mDataInfo.getCallWaitSetValue();
			
			if (callWatingValue.equals("Y")) {
				mDataInfo.setCallWaitSetValue("N");
			} else {
				mDataInfo.setCallWaitSetValue("Y");
			}
			
			Thread thread6 = new Thread(null, callwaitingSettingProcessing, "Background");
			thread6.start();
			break;
			
		case LoadingPopup.LOADING_SECRETCALL:
			mHandler.post(closeDialog);
			
			// Subscribers open the secret call screen with no extras, others the join screen with
			// Screen 11.
			if(mDataInfo.getSecretCallServiceValue().equals("Y")){
				
				Intent intent = new Intent(this, SecretCallActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				
			} else {
				Intent intent = new Intent(getApplicationContext(), JoinServiceActivity.class);
				intent.putExtra("Screen", 11);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
			
		case LoadingPopup.LOADING_CALLMESSAGE:
			mHandler.post(closeDialog);
			
			// Both targets get Screen 21.
			if (mDataInfo.getCallMessageServiceValue().equals("Y")) {
				Intent intent = new Intent(getApplicationContext(), CnapActivity.class);
				intent.putExtra("Screen", 21);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(getApplicationContext(), JoinServiceActivity.class);
				intent.putExtra("Screen", 21);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}		
		break;

		
		case LoadingPopup.LOADING_FEELING:
			mHandler.post(closeDialog);
			
			// Neither target is the join screen. Subscribers open the control screen, and everyone
			// else opens the feeling screen, both with Screen 19.
			if (mDataInfo.getFeelingServiceValue().equals("Y")) {
				Intent intent = new Intent(getApplicationContext(), FeelingControlActivity.class);
				intent.putExtra("Screen", 19);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(getApplicationContext(), FeelingActivity.class);
				intent.putExtra("Screen", 19);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}		
		break;
		
		case LoadingPopup.LOADING_CALLMESSAGE_MULTIMEDIA : //부가서비스 - 멀티미디어 통화연결음
			
			mHandler.post(closeDialog);
		
			// Subscribers open the main screen with "isMultimediaCNAP" true. Others open the join
			// screen with "isTextCNAP" false.
			if(mDataInfo.getCallMessageServiceMediaValue().equals("Y")) {
				
				Intent intent = new Intent(getApplicationContext(), CallMessageMainActivity.class);
				intent.putExtra("isMultimediaCNAP", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				
				Intent intent = new Intent(getApplicationContext(), CallMessageJoinActivity.class);
				intent.putExtra("isTextCNAP", false);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		break;
		
		case BOOT_COMPLETE :
			
			// Boot case: no screen opens. The server steps have already run in checkStatus, and
			// this case refreshes both widgets once more and finishes.
			mHandler.post(closeDialog);
			
			// 자동응답 정보를 업데이트 한다. 
			final Intent  autoAnswerUdpatePopupView = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
			getApplicationContext().sendBroadcast(autoAnswerUdpatePopupView);
			
			// 수신서비스 정보를 업데이트 한다. 
			final Intent  receiveUpdatePopupView = new Intent("lgt.call.receiver.ReceiveUpdateView");
			getApplicationContext().sendBroadcast(receiveUpdatePopupView);
			
			finish();
		break;
		}
	}
	
		/**
		 * Posted to mHandler so the toast is made on the UI thread. It ends both success paths of
		 * the receive toggle by finishing the activity.
		 */
		public Runnable receiveSaveToast = new Runnable()
	    {		
			@Override		
			public void run() 
			{
				Toast.makeText(LoadingPopup.this, R.string.receive_join_set, Toast.LENGTH_LONG).show();

				finish();
			}			
		};	
	
	// 자동응답설정 저장
	public Runnable setAutoSaveToast = new Runnable()
    {		
		@Override		
		public void run() 
		{
			// Same shape as receiveSaveToast, for the auto-response toggle: toast, then finish.
			Toast.makeText(LoadingPopup.this, R.string.autoAnswer_join_set, Toast.LENGTH_LONG).show();
			
			finish();
		}			
	};
	
	/**
	 * Must run on the UI thread, so the alert listeners post it. It builds a new dialog because
	 * closeDialog has already set mDialog to null.
	 */
	public Runnable show_prog = new Runnable()
    {
		@Override
		public void run() 
		{  
			createProgressDialog();
			mDialog.show();	
		}	
	};
	
	/**
	 * Shows only the success toast. The dismissal is posted separately just before it, in the call
	 * waiting worker.
	 */
	public Runnable closeDialog_withToast = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(getApplicationContext(), R.string.service_check_success, Toast.LENGTH_LONG).show();
		}
	};
		
	//프로그래스 다이알로그 닫기
	public Runnable closeDialog = new Runnable(){
		@Override
		public void run() 
		{
			// The null check lets this be posted more than once, as several paths do. Clearing
			// mDialog makes the next show_prog build a fresh dialog.
			if(mDialog != null)
				mDialog.dismiss();
			mDialog = null;
		}
	};

	//에러 다이알로그 표시
	public Runnable showErorrDial = new Runnable(){
		@Override
		public void run() 
		{	
			// Fixed title and button with the common network error message. It is not cancelable,
			// so only OK closes it, and OK finishes the activity.
			new AlertDialog.Builder(LoadingPopup.this)
			.setTitle("알림")
			.setCancelable(false)
			.setMessage(getString(R.string.common_network_error))

			.setPositiveButton("확인", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) 
				{									
					finish();
				}
			}).show();	
		}		

	};

	/**
	 * Called from onCreate and show_prog on the UI thread. It replaces mDialog without dismissing
	 * it, so the shown callers run it only at start or after a closeDialog has been posted.
	 */
	public void createProgressDialog() {
		mDialog = new ProgressDialog(this);
		mDialog.setMessage(getString(R.string.common_searching));
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(false);
	}

	//통신 쓰레드 공통(실제 통신 부분)
	private Runnable receiveStatusProcessing = new Runnable(){
		public void run() {
			Context context = null;

			try {
				
				// Success opens the call forwarding screen. Failure posts the dismissal and the
				// error dialog, then finishes from this worker.
				String result = mDataSelect.SwitchServiceStatus(null, Common.SWITCHSERVICESTATUS);				
				
				if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					context = getApplicationContext();
					Intent intent2 = new Intent(context, CallForwardingActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
					
					finish();
				} else {
					mHandler.post(closeDialog);
					
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
					
					finish();
				}                        

			} catch (Exception ex)   {
				// A null result throws at result.equals and also lands here, taking the same error
				// path.
				mHandler.post(closeDialog);
				
				LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
				mHandler.post(showErorrDial);
				
				finish();
				return;
			}
		}
	};

	//콜웨이팅
	private Runnable callwaitingSettingProcessing = new Runnable() {
		public void run() {

			try {
				// Sends the value already flipped in statusProcessing. On success, the dismissal
				// and the toast are posted and the worker finishes without waiting for them.
				String result = mDataJoin.CallwaitingToggleSet(null, Common.CALLWAITINGTOGGLESET);
				
				if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					mHandler.post(closeDialog_withToast);
	                finish();
				} else {
					mHandler.post(closeDialog);
					
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
					
					finish();
				}
				
			} catch (Exception e) {
				// Any exception, including a null result failing at equals, posts the dismissal
				// and the error dialog, then finishes.
				mHandler.post(closeDialog);
				
				LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
				mHandler.post(showErorrDial);
				e.toString();
				
				finish();
				return;
			}
		}
	};



	//자동응답
	private Runnable autoanswerStatusProcessing = new Runnable(){
		public void run() {
			Context context = null;
			try {

				// Success opens the auto-answer screen. Any failure or exception takes the same
				// dismiss, error and finish path as the other workers.
				String result = mDataSelect.AutoresToggleStatus(null, Common.AUTORESTOGGLESTATUS);
				
				if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					
					context = getApplicationContext();
					Intent intent2 = new Intent(context, AutoAnswerActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
					finish();
				} else {
					mHandler.post(closeDialog);
					
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
					
					finish();
				}
				
			} catch (Exception e) {
				mHandler.post(closeDialog);
				
				LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
				mHandler.post(showErorrDial);
				e.toString();
				
				finish();
				return;
			}
		}
	};

	//보이스박스
	private Runnable boxStatusProcessing = new Runnable(){
		public void run() {
			Context context = null;

			try {

				// Success opens the mailbox screen without the "Screen" extra that the direct path
				// sends.
				final String result = mDataSelect.VoiceMailServiceStatus(null, Common.VOICEMAILSERVICESTATUS);                        

				if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					
					mHandler.post(closeDialog);
					
					context = getApplicationContext();
					Intent intent2 = new Intent(context, VoiceMailBoxActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
					finish();
				} else {
					mHandler.post(closeDialog);
					
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
					
					finish();
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				
				LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
				mHandler.post(showErorrDial);
				e.toString();
				
				finish();
				return;
			}
		}
	};

	//필터링
	private Runnable filteringStatusProcessing = new Runnable(){
		public void run() {
			Context context = null;
			try {

				// Two calls in order: the enable query, then, only if it succeeds, the list query.
				// Before the list query, the start count is stored as a string through setFromcnt.
				// A failure at either step dismisses, shows the error and finishes.
				String networkResult = mDataSelect.FilterNumberServiceEnable("", Common.FILTERNUMBERSETYN);

				if (networkResult.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					
					mDataInfo.setFromcnt(Common.STARTCNT+"");
					networkResult = mDataSelect.FilterNumberList("", Common.FILTERNUMBERLIST);
					
					if (networkResult.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
						
						mHandler.post(closeDialog);
						
						context = getApplicationContext();
						Intent intent2 = new Intent(context, FilteringListActivity.class);
						intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent2);
						finish();
						
					} else {
						mHandler.post(closeDialog);
						
						LogUtil.e("show ErrorDialog, result = " + networkResult);
						LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
						mHandler.post(showErorrDial);
						
						finish();
					}

				} else {
					mHandler.post(closeDialog);
					
					LogUtil.e("show ErrorDialog, result = " + networkResult);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
					
					finish();
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				
				LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
				mHandler.post(showErorrDial);
				e.toString();
				
				finish();
				return;
			}
		}
	};

	/**
	 * Stores the title, message and listener in fields that the posted runnable reads later. Two
	 * calls before the post runs would leave only the second call's values.
	 */
	private void showAlertDialogResult(String title, String msg,
			OnAlertDialogOkClickListener onAlertDialogOkClickListener) {
		mResultDialogMessage = msg;
		mResultDialogTitle = title;
		mListener = onAlertDialogOkClickListener;
		mHandler.post(showAlertDialogResultRunnable);
	}

	/**
	 * Only service types 3 and 5 are examined. Any other value returns the default 1.
	 */
	private int checkServiceCorrelation(int serviceType) {
		int result = 1; // 1: pass, 2:출력은하지 않으나 통과되어야 하는 service상태,

		// 0:restrict

		switch (serviceType) {
		case 3: // 수신설정
			String mAutoresValue = mDataInfo.getAutoresSetValue();   // 자동응답설정
			String mTraceflag = mDataInfo.getTraceFlag();            // 통화중 추적
			String mVoiceMailValue = mDataInfo.getVoiceMailSetValue(); // 음성사서함
			String mAllcall = mDataInfo.getAllCall();                  // 호 수신설정
			String mSwitchValue = mDataInfo.getSwitchSetValue();
			
			// A switch setting of "N" returns 2 before any other value is looked at.
			if(mSwitchValue.equals("N"))
			{
				result = 2;
				break;
			}			

			// An auto-response setting of "Y" restricts regardless of the rest. Example: switch
			// "Y" and auto-response "Y" give 0.
			if (mAutoresValue != null && mAutoresValue.equals("Y")) {
				// 자동응답서비스가 가입된 상태이면...
				result = 0;
				break;
			} else if (mTraceflag == null) {
				//when connection is wrong
				//mTraceflag may be null 
				if(mSwitchValue.equals("Y")) {
					
					result = 1;
				} else {
					
					result = 0;
				}
				break;
			}
			
			// With trace flag "2", a null voice mail or all-call value gives 1, and voice mail "Y"
			// with all-call "N" gives 0. Any other trace flag falls through to 1.
			if (mTraceflag.equals("2")) {
				// 착신전환설정 - 착신전환상태가 기본착신전환인 상태
				//mVoiceMailValue, mAllcall may be null 
				if (mVoiceMailValue == null || mAllcall == null) {
					
					result = 1;
					break;
				}
				
				if (mVoiceMailValue.equals("Y") && mAllcall.equals("N")) {
					result = 0;
					break;
				}
							
			}

			break;
		case 5: // 음성사서함
			String mAutoresValue2 = mDataInfo.getAutoresSetValue(); // 자동응답설정
			String mTraceflag2 = mDataInfo.getTraceFlag(); // 통화중 추적
			String mAllcall2 = mDataInfo.getAllCall(); // 호 수신설정
			String mSwitchValue2 = mDataInfo.getSwitchSetValue();
			String mVoiceMailValue2 = mDataInfo.getVoiceMailSetValue();
			
			// The voice mail counterpart of the check above: a voice mail setting of "N" returns 2
			// first.
			if(mVoiceMailValue2.equals("N"))
			{
				result = 2;
				break;
			}					

			if (mAutoresValue2 != null && mAutoresValue2.equals("Y")) {
				// 자동응답서비스가 가입된 상태이면...
				result = 0;
				break;
			}

			// The call values matter only when the switch setting is "Y". Null all-call gives 0,
			// then null trace flag gives 1, all-call "Y" gives 0, and trace "1" with all-call "N"
			// gives 0. Example: switch "Y", all-call "N", trace "2" returns 1.
			if (mSwitchValue2 != null && mSwitchValue2.equals("Y")) {
				if (mAllcall2 == null) {
					result = 0;
					break;
				}
				if (mTraceflag2 == null) {
					result = 1;
					break;
				}
				if (mAllcall2.equals("Y")) {
					// 호수신설정이 Y 인 경우
					result = 0;
					break;
				}
				if(mTraceflag2.equals("1") && mAllcall2.equals("N")) //호수신설정이 N 인 경우
				{
					result=0;
					break;
				}
			}
			break;

		}
		return result;
	}

	/**
	 * Written by showAlertDialogNoResult just before it posts showAlertDialogRunnable.
	 */
	private String mMessage;
	private String mTitle;
	/**
	 * Not cancelable. OK finishes the activity; the voice box info alert uses it.
	 */
	private Runnable showAlertDialogRunnable = new Runnable() {

		@Override
		public void run() {

			new AlertDialog.Builder(LoadingPopup.this)
			.setTitle(mTitle)
			.setCancelable(false)
			.setMessage(mMessage)
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(android.content.DialogInterface dialog,
						int which) {

					finish();
				}
			}).show();

		}
	};

	/**
	 * Same store-then-post pattern as showAlertDialogResult, without a listener.
	 */
	private void showAlertDialogNoResult(String title, String msg) {
		mTitle = title;
		mMessage = msg;
		mHandler.post(showAlertDialogRunnable);
	}

	/**
	 * Filled by showAlertDialogResult and read when showAlertDialogResultRunnable runs.
	 */
	private String mResultDialogTitle;
	private String mResultDialogMessage;
	private OnAlertDialogOkClickListener mListener;
	/**
	 * Not cancelable, so the stored listener runs only from OK, on the UI thread. The dialog
	 * itself does not finish the activity.
	 */
	private Runnable showAlertDialogResultRunnable = new Runnable() {

		@Override
		public void run() {

			new AlertDialog.Builder(LoadingPopup.this)
			.setTitle(mResultDialogTitle)
			.setCancelable(false)
			.setMessage(mResultDialogMessage)
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(android.content.DialogInterface dialog,
						int which) {
					mListener.onClick();
				}
			}).show();

		}
	};

	/**
	 * OK callback for the result alert. It takes no arguments and runs on the UI thread.
	 */
	private interface OnAlertDialogOkClickListener {
		public void onClick();
	}
}
