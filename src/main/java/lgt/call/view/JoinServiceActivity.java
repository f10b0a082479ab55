/*
 * Shows a join page for one of several call services, picked by the integer "Screen" extra, and
 * then sends the join or status request for that service. onCreate reads the extras, fills the
 * fees in initData, builds the page in initView and wires the join button in eventSet; if
 * Common.mDBHelper is null, an AsyncTask first reloads local and server state and then repeats
 * those steps. A button press may first pass through the terms screen and then opens an input
 * popup, whose result reaches onActivityResult with the screen code as request code. That result
 * either starts a worker thread running one of the join or status runnables, or opens the
 * service's own activity. Workers report mostly by posting closeDialog, showErorrDial or a success
 * runnable to mHandler, and they share mIdNum, mCheckV and the global Common.result_code with the
 * main thread.
 */
package lgt.call.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.ServerInfo;
import lgt.call.databases.DataInsert;
import lgt.call.databases.DatabaseHelper;
import lgt.call.popup.EventPopup;
import lgt.call.popup.InputPopup;
import lgt.call.util.CommonUtil;
import lgt.call.util.DeviceInfo;
import lgt.call.util.LogUtil;
import lgt.call.view.cnap.CnapActivity;

public class JoinServiceActivity extends CallServiceBaseActivity {

	/**
	 * Each screen builder reassigns this from R.id.serviceBtn, so eventSet can attach its listener
	 * only after initView has matched a screen code.
	 */
	private Button mJoinBtn;
	/**
	 * Starts at "1000" and keeps that value only when the screen code matches no case in initData;
	 * otherwise initData replaces it with a literal or a feeCalculation result.
	 */
	private String mFee = "1000";
	/**
	 * Only screens 3 and 4 assign this in initData, and feeCalculation can also set it as a side
	 * effect; on other screens it stays null.
	 */
	private String mSaleFee = null;
	/**
	 * ID value returned by the input popup in onActivityResult and read by the join runnables on
	 * their worker thread; some runnables reset it to null once the request has been sent.
	 */
	private String mIdNum;
	/**
	 * Screen code from the "Screen" extra; it selects the fee, the layout and the click action,
	 * and it doubles as the request code that routes popup results back through onActivityResult.
	 */
	private int mScreenName = 0;
	/**
	 * Taken from the "guide" extra; when true, every screen builder hides bottomLinear.
	 */
	private boolean mServiceGuide = false;
	/**
	 * Read from the "fromWidget" extra and used only in the GUITEST dual-number path, where it
	 * adds a "backkey" extra.
	 */
	private boolean mFromWidget=false;

	/**
	 * Checkbox state from the input popup, stored only for request codes 4 and 6; it is a Boolean
	 * object so the auto-answer worker can reset it to null after use.
	 */
	private Boolean mCheckV;
	/**
	 * Shared singleton holding the "Y"/"N" subscription states and fee strings that this screen
	 * reads for display and branching.
	 */
	private DataInfo mDataInfo = DataInfo.getInstance();

	/**
	 * Differs from every screen code used here, so onActivityResult can tell a returning terms
	 * screen apart from a join popup.
	 */
	private final static int TERMS_AGREE = 4001;

	/**
	 * Worker for screen 3: sends the switch-service registration with mIdNum and reports the
	 * outcome on the main thread.
	 */
	private Runnable receiveJoinProcessing = new Runnable() {
		public void run() {
			try {
				Intent finish = getIntent();
				String result = mDataInsert.SwitchServiceReg(mIdNum,Common.SWITCHSERVICEREG);
				mIdNum = null;
				// Success needs both values: the returned string must equal CONNECT_SUCCESS and
				// the shared Common.result_code, read right after the call, must equal
				// RESULT_SUCCESS; every worker below uses this same test.
				if (result.equals(Common.CONNECT_SUCCESS)&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					// Returns the activity's own launch intent with RESULT_OK, so whoever started
					// this screen learns the join went through.
					setResult(Activity.RESULT_OK, finish);
					// The manner-call state picks the message: "N" uses the normal switch fee, "Y"
					// the sale fee; with a sale fee of "800", "$fee" in the sale comment becomes
					// "800". Any other state shows no popup.
					if(mDataInfo.getMannerCallServiceValue().equals("N")){
						popupDialog(2,getString(R.string.receive_joinTitle),getString(R.string.receive_join_comment).replace("$fee", mDataInfo.getSwitchFee()),3);
					}else if(mDataInfo.getMannerCallServiceValue().equals("Y")){
						popupDialog(2,getString(R.string.receive_joinTitle),getString(R.string.receive_join_sale_comment).replace("$fee", mDataInfo.getSwitchSaleFee()),3);
					}
				} else {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
				mHandler.post(showErorrDial);
			}
		}
	};

	/**
	 * Worker for screen 4: registers auto answer and, when the absence checkbox was ticked, also
	 * registers the manner list.
	 */
	private Runnable autoanswerJoinProcessing = new Runnable() {
		public void run() {
			try {

				String result = mDataInsert.AutoresServiceReg(mIdNum,Common.AUTORESSERVICEREG);
				if (result.equals(Common.CONNECT_SUCCESS)&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					// The second registration runs only after the first succeeds, so a failure
					// here still leaves auto answer joined.
					if (mCheckV) {
						result = mDataInsert.MannerListServiceReg(mIdNum,Common.MANNERLISTSERVICEREG);
						mIdNum = null;
						mCheckV = null;
						// If the manner-list step fails, the user sees
						// autoAnswerAbsenceJoinSuccess, which still sets RESULT_OK but shows the
						// absence-failure text with Common.result_Msg; the update broadcasts below
						// are skipped on this path.
						if (!result.equals(Common.CONNECT_SUCCESS)|| !Common.result_code.equals(Common.RESULT_SUCCESS)) {
							mHandler.post(closeDialog);
							mHandler.post(autoAnswerAbsenceJoinSuccess);
							return;
						}
					}
					mIdNum = null;
					// Both update-view broadcasts go out before the success popup is posted.
					Intent intents = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
					getApplicationContext().sendBroadcast(intents);
					Intent intent = new Intent("lgt.call.receiver.ReceiveUpdateView");
					getApplicationContext().sendBroadcast(intent);
					mHandler.post(closeDialog);
					mHandler.post(autoAnswerJoinSuccess);
				} else {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}
			} catch (Exception e) {
				// Even when an exception is thrown, the two update broadcasts are sent before the
				// error dialog.
				Intent intent = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
				getApplicationContext().sendBroadcast(intent);
				intent = new Intent("lgt.call.receiver.ReceiveUpdateView");
				getApplicationContext().sendBroadcast(intent);
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
				mHandler.post(showErorrDial);
			}
		}
	};

	/**
	 * Worker for screen 6: registers manner call and optionally the manner list, following the
	 * same two-step shape as the auto-answer worker.
	 */
	private Runnable mannerJoinProcessing = new Runnable() {
		public void run() {
			try {

				Intent finish = getIntent();
				String result = mDataInsert.MannerServiceReg(mIdNum,Common.MANNERSERVICEREG);
				if (result.equals(Common.CONNECT_SUCCESS)&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					if (mCheckV) {
						result = mDataInsert.MannerListServiceReg(mIdNum,Common.MANNERLISTSERVICEREG);
						// Common.End_Popup is checked before the list result; when it is set, the
						// generic error dialog wins over the specific absence-failure message.
						if (Common.End_Popup) {
							mHandler.post(closeDialog);
							LogUtil.e("show ErrorDialog, Common.End_Popup is true");
							mHandler.post(showErorrDial);
							return;
						} else {
							if (!result.equals(Common.CONNECT_SUCCESS)||!Common.result_code.equals(Common.RESULT_SUCCESS)) {
								mHandler.post(closeDialog);
								// On this path setResult is never reached, so the caller does not
								// get RESULT_OK even though the main manner registration
								// succeeded.
								popupDialog(2,getString(R.string.common_exclamation),getString(R.string.manner_join_absenceFail)+ "\n" + Common.result_Msg,6);
								return;
							}
						}
					}
					setResult(Activity.RESULT_OK, finish);
					mHandler.post(closeDialog);
					// Success message with "$fee" replaced by the manner fee from DataInfo.
					popupDialog(2,getString(R.string.manner_joinTitle),getString(R.string.manner_join_comment).replace("$fee", mDataInfo.getMannerFee()),6);
				} else {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}

			} catch (Exception e) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
				mHandler.post(showErorrDial);
			}
		}
	};

	/**
	 * Worker for screen 9: one filter registration, then filteringJoinSuccess or the error dialog.
	 */
	private Runnable filteringJoinProcessing = new Runnable() {
		public void run() {
			try {
				String result = mDataInsert.FilterServiceReg(mIdNum,Common.FILTERSERVICEREG);
				if (result.equals(Common.CONNECT_SUCCESS)&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					mHandler.post(filteringJoinSuccess);
				} else {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
				mHandler.post(showErorrDial);
			}
		}
	};

	
	/**
	 * Worker for screen 21: if the media variant is already joined, cancels it first and makes the
	 * main call-message request only when that cancel succeeds.
	 */
	private Runnable callMessageJoinProcessing = new Runnable() {
		public void run() {
			boolean isMediaRegSuccessed = true;
			
			String result = "";
			
			if(mDataInfo.getCallMessageServiceMediaValue().equals("Y")) {
				LogUtil.d("photoRing service aleady joined.. try CallMessageMediaRegCancel.");
				try {
					// Uses a new DataInsert instance for the cancel step, while the main request
					// below uses the inherited mDataInsert.
					DataInsert dataInsert = new DataInsert(JoinServiceActivity.this);
					result = dataInsert.callMessageMediaRegCancel(mIdNum, Common.CALLMESSAGESERVICECANCEL);
					
					if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
						LogUtil.d("CallMessageMediaRegCancel, success");
						isMediaRegSuccessed = true;
					} else {
						LogUtil.d("CallMessageMediaRegCancel, fail");
						// Clearing the flag stops the main request below; the error dialog has
						// already been posted, so the user sees exactly one error.
						isMediaRegSuccessed = false;
						mHandler.post(closeDialog);
						LogUtil.e("show ErrorDialog, result = " + result);
						LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
						mHandler.post(showErorrDial);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					isMediaRegSuccessed = false;
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
					mHandler.post(showErorrDial);
				}
			} else {
				LogUtil.d("photoRing service do not joined..");
			}
			
			// This is also true when the media service was not joined, because the flag starts as
			// true.
			if (isMediaRegSuccessed) {
				try {
					result = mDataInsert.callMessageRegCancel(mIdNum, Common.CALLMESSAGESERVICEREG);
					
					if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
						mHandler.post(closeDialog);
						mHandler.post(callMessageJoinSuccess);
					} else {
						mHandler.post(closeDialog);
						LogUtil.e("show ErrorDialog, result = " + result);
						LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
						mHandler.post(showErorrDial);
					}
				} catch (Exception e) {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
					mHandler.post(showErorrDial);
				}
			}

		}
	};

	
	/**
	 * Worker for screen 11: one secret-call request, then secretJoinSuccess or the error dialog.
	 */
	private Runnable secretCallJoinProcessing = new Runnable() {
		public void run() {
			try {
				String result = mDataInsert.secretCallRegCancel(mIdNum,Common.SECRETCALLSERVICEREG);
				if (result.equals(Common.CONNECT_SUCCESS)&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					mHandler.post(secretJoinSuccess);
				} else {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
				mHandler.post(showErorrDial);
			}
		}
	};

	/**
	 * Status fetch for screen 3: on success it moves to CallForwardingActivity; either way this
	 * activity finishes, except when an exception is thrown.
	 */
	private Runnable receiveStatusProcessing = new Runnable() {
		public void run() {
			try {
				// Passes null as the ID, since a status query only needs the current account.
				String result = mDataSelect.SwitchServiceStatus(null,Common.SWITCHSERVICESTATUS);
				if (result.equals(Common.CONNECT_SUCCESS)&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					Intent newIntent = new Intent(JoinServiceActivity.this,CallForwardingActivity.class);
					startActivity(newIntent);
					finish();
				} else {
					mHandler.post(closeDialog);
					mHandler.post(showErorrDial);
					finish();
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				mHandler.post(showErorrDial);
				e.toString();
			}

		}
	};

	/**
	 * Status fetch for screen 4: on success it posts the start of AutoAnswerActivity; success and
	 * failure both call finish, the exception path does not.
	 */
	private Runnable autoanswerStatusProcessing = new Runnable() {
		public void run() {
			try {
				
				String result = mDataSelect.AutoresToggleStatus(null,Common.AUTORESTOGGLESTATUS);
				if (result.equals(Common.CONNECT_SUCCESS)&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					mHandler.post(autoanswerStatusSuccess);
					finish();
				} else {
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(closeDialog);
					mHandler.post(showErorrDial);
					finish();
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = " + e.getLocalizedMessage());
				mHandler.post(showErorrDial);
			}
		}
	};
	
	/**
	 * Status fetch for screen 9: two requests in sequence, the enable flag first and then the
	 * number list; the list is requested only if the first call succeeds.
	 */
	private Runnable filteringStatusProcessing = new Runnable() {
		public void run() {
			try {
				String result = mDataSelect.FilterNumberServiceEnable("",Common.FILTERNUMBERSETYN);
					if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					// Resets the list paging start in DataInfo to Common.STARTCNT before the list
					// request, so the list is fetched from its first page.
					mDataInfo.setFromcnt(Common.STARTCNT + "");
					result = mDataSelect.FilterNumberList("", Common.FILTERNUMBERLIST);
					if (result.equals(Common.CONNECT_SUCCESS)&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
						mHandler.post(closeDialog);
						mHandler.post(filteringStatusSuccess);
					}else{
						mHandler.post(closeDialog);
						LogUtil.e("show ErrorDialog, result = " + result);
						LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
						mHandler.post(showErorrDial);
						finish();
					}
				}else{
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
			}
		}
	};

	/**
	 * Main-thread success step for filtering: sets RESULT_OK and shows the join message with the
	 * filter fee.
	 */
	public Runnable filteringJoinSuccess = new Runnable() {
		public void run() {
			Intent finish = getIntent();
			setResult(Activity.RESULT_OK, finish);
			popupDialog(2,getString(R.string.filtering_joinTitle),getString(R.string.filtering_join_comment).replace("$fee", mDataInfo.getFilterFee()),9);
		}
	};
	
	/**
	 * Main-thread success step for secret call, built the same way with the secret-call fee.
	 */
	public Runnable secretJoinSuccess = new Runnable() {
		public void run() {
			Intent finish = getIntent();
			setResult(Activity.RESULT_OK, finish);
			popupDialog(2,getString(R.string.secretcall_joinTitle),getString(R.string.secretcall_service_comment).replace("$fee", mDataInfo.getmSecretCallFee()),11);
		}
	};


	/**
	 * Main-thread success step for call message; it reports with screen code 21.
	 */
	public Runnable callMessageJoinSuccess = new Runnable() {

		@Override
		public void run() {
			Intent finish = getIntent();
			setResult(Activity.RESULT_OK, finish);
			popupDialog(2, getString(R.string.callmessage_join_title),
				getString(R.string.callmessage_service_comment).replace(
					"$fee", mDataInfo.getCallMessageFee()), 21);
		}
		
	};

	
	/**
	 * As in the switch worker, the manner-call state picks the message; with "Y" the sale comment
	 * is shown without any fee substitution.
	 */
	public Runnable autoAnswerJoinSuccess = new Runnable() {
		public void run() {
			Intent finish = getIntent();
			setResult(Activity.RESULT_OK, finish);
			if(mDataInfo.getMannerCallServiceValue().equals("N")){
				popupDialog(2,getString(R.string.autoAnswer_joinTitle),getString(R.string.autoAnswer_comment).replace("$fee", mDataInfo.getAutoresFee()),4);
			}else if(mDataInfo.getMannerCallServiceValue().equals("Y")){
				popupDialog(2,getString(R.string.autoAnswer_joinTitle),getString(R.string.autoAnswer_join_sale_comment),4);
			}
		}
	};
	
	/**
	 * Used when auto answer joined but the added manner-list step failed: the result is still
	 * RESULT_OK and the server message is appended to the text.
	 */
	public Runnable autoAnswerAbsenceJoinSuccess = new Runnable() {
		public void run() {
			Intent finish = getIntent();
			setResult(Activity.RESULT_OK, finish);
			popupDialog(2,getString(R.string.common_exclamation),getString(R.string.autoAnswer_join_absenceFail)+ "\n" + Common.result_Msg,4);
		}
	};
	
	/**
	 * Opens the auto-answer settings page after a successful status fetch.
	 */
	public Runnable autoanswerStatusSuccess = new Runnable() {
		public void run() {
			Intent newIntent = new Intent(JoinServiceActivity.this,AutoAnswerActivity.class);
			startActivity(newIntent);
		}
	};
	
	/**
	 * Opens the filtering list for result with request code 9 and then finishes this screen.
	 */
	public Runnable filteringStatusSuccess = new Runnable() {
		public void run() {
			Intent newIntent = new Intent(JoinServiceActivity.this,FilteringListActivity.class);
			JoinServiceActivity.this.startActivityForResult(newIntent, 9);
			finish();
		}
	};
	// Activity가 처음 생성된 경우
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation is locked before super.onCreate and setContentView, so the layout is
		// inflated only in portrait.
		if (Common.ORIENTATION_FIX) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 세로모드 고정.
		}
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction("APP_EXIT");
		// Lets an "APP_EXIT" broadcast reach this screen's receiver from the base class;
		// onActivityResult sends the same action when a child returns code 900.
		registerReceiver(mAppInfosUpdatedListener, filter);
		setContentView(R.layout.joinservice_layout);
		
		if(getIntent() != null){
			// The getIntent null check guards only this extra; initData reads the extras without
			// such a check.
			mFromWidget = getIntent().getBooleanExtra("fromWidget", false);
		}
		
		// header 세팅.
		TextView headerTextView = (TextView) this.findViewById(R.id.subTitleText);
		headerTextView.setText(R.string.common_join);
		
		// A null Common.mDBHelper means the process lost its state. startAuthTask reloads it in
		// the background, but initData, initView and eventSet still run at once below and again
		// in onPostExecute. All three must therefore cope with running twice; initPopup runs once.
		boolean authStarted = Common.mDBHelper == null;
		if (authStarted) {
			LogUtil.d("App 강제종료 한번 됨. 서버에 인증 요청");
			startAuthTask();
		}

		initData();
		initView();
		eventSet();
		if (!authStarted) {
			// On the reload path initPopup runs in onPostExecute instead, so the event popup
			// appears only once and only after loading.
			initPopup();
		}
	}

	/**
	 * Reloads global state after the process lost it: shows a progress dialog, rebuilds local data
	 * and runs three server steps in the background, then repeats the page setup on the main
	 * thread.
	 */
	private void startAuthTask() {
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				createProgressDialog(Common.LOADING);
				mDialog.show();
			}

			@Override
			protected String doInBackground(String... arg0) {
				String result;
				Boolean flag = false;
				Context mContext = getApplicationContext();

				// An empty server address is restored from the "PopupFlag" preferences under
				// "serverIp", falling back to Common.URL.
				if (Common.gServer.equals("")) {
					Common.pref = getSharedPreferences("PopupFlag", 0);
					Common.gServer = Common.pref.getString("serverIp",Common.URL);
				}

				TelephonyManager systemService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// The test flag swaps in a fixed operator code; otherwise the SIM operator's
				// MCC/MNC string from TelephonyManager is used.
				if (Common.OTHER_PHONE_TEST) {
					Common.MCCMNC_INFO = "45008";
				} else {
					Common.MCCMNC_INFO = systemService.getSimOperator(); // mccmnc
				}

				DeviceInfo.getDeviceInfo(mContext);

				// Checked again here, so a helper created elsewhere in the meantime is kept rather
				// than replaced.
				if (Common.mDBHelper == null) {
					Common.mDBHelper = new DatabaseHelper(mContext);
				}

				Common.mDBHelper.SqlSelectAcount();
				Common.mDBHelper.SqlSelectSetting();
				Common.mDBHelper.SqlSelectCall();

				// These broadcasts are sent before the server steps and do not depend on their
				// outcome.
				Intent intents = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
				getApplicationContext().sendBroadcast(intents);
				intents = new Intent("lgt.call.receiver.ReceiveUpdateView");
				getApplicationContext().sendBroadcast(intents);

				// flag chains the three server steps: each runs only while the earlier ones
				// succeeded, and the first failure posts the error and close messages, calls
				// finish and skips the rest.
				if (!flag) {
					result = ServerInfo.ctnInfo();
					LogUtil.d("resultCtnInfo = " + result);
					if (result == null) {
						flag = true;
						LogUtil.e("show ErrorDialog, result = " + result);
						mHandler.post(showErorrDial);
						mHandler.post(closeDialog);
						finish();
					} else if (!result.equals(Common.CONNECT_SUCCESS)|| !Common.result_code.equals(Common.RESULT_SUCCESS)) {
						flag = true;
						LogUtil.e("show ErrorDialog, result = " + result);
						LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
						mHandler.post(showErorrDial);
						mHandler.post(closeDialog);
						finish();
					}
				}
				
				if (!flag) {
					result = ServerInfo.sqlInsertSetting(JoinServiceActivity.this);
					LogUtil.d("resultSqlInsertSetting = " + result);
					if (result == null) {
						flag = true;
						LogUtil.e("show ErrorDialog, result = " + result);
						mHandler.post(showErorrDial);
						mHandler.post(closeDialog);
						finish();
					} else if (!result.equals(Common.CONNECT_SUCCESS)|| !Common.result_code.equals(Common.RESULT_SUCCESS)) {
						flag = true;
						LogUtil.e("show ErrorDialog, result = " + result);
						LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
						mHandler.post(showErorrDial);
						mHandler.post(closeDialog);
						finish();
					}
				}
				
				if (!flag) {
					result = ServerInfo.sqlAcountCall();
					if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					} else {
						flag = true;
						LogUtil.e("show ErrorDialog, result = " + result);
						LogUtil.e("show ErrorDialog, Common.result_code = "+ Common.result_code);
						mHandler.post(showErorrDial);
						mHandler.post(closeDialog);
						finish();
					}
				}

				// The return value is unused; onPostExecute runs the same way whether or not a
				// step failed.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				// Closes the progress dialog opened in onPreExecute, on the main thread.
				mDialog.dismiss();
				
				initData();
				initView();
				eventSet();
				// Only here does the reload path show the event popup, after the second setup
				// pass.
				initPopup();
			}
		};
		// No arguments are needed, since doInBackground reads everything from fields and globals.
		task.execute(new String[0]);
	}
	
	private void initData() {
		// getExtras must be non-null here; a missing "Screen" value reads as 0, which matches no
		// case and leaves mFee at "1000".
		Intent intent = getIntent();
		mScreenName = intent.getExtras().getInt("Screen");
		mServiceGuide = getIntent().getExtras().getBoolean("guide");

		// With Common.GUITEST, fixed sample fees are used; otherwise each fee comes from DataInfo
		// through feeCalculation, which maps null and "0" to display text.
		switch (mScreenName) {
		case 3:
			if (Common.GUITEST) {
				mFee = "1500";
				mSaleFee = "800";
			} else {
				mFee = feeCalculation(mDataInfo.getSwitchFee());
				mSaleFee = feeCalculation(mDataInfo.getSwitchSaleFee());
			}

			break;
		case 4:
			if (Common.GUITEST) {
				mFee = "500";
				mSaleFee = getString(R.string.common_free);
			} else {
				mFee = feeCalculation(mDataInfo.getAutoresFee());
				mSaleFee = feeCalculation(mDataInfo.getAutoresSaleFee());
			}
			break;
		case 5:
			// Screen 5 always shows the free text and reads no fee from DataInfo.
			mFee = getString(R.string.common_free);
			break;
		case 9:
			if (Common.GUITEST) {
				mFee = "2000";
			} else {
				mFee = feeCalculation(mDataInfo.getFilterFee());
			}
			break;
		case 1:
			if (Common.GUITEST) {
				mFee = "3000";
			}
			mFee = feeCalculation(mDataInfo.getDualNubmerFee());
			break;
		case 6:
			if (Common.GUITEST) {
				mFee = "1000";
			} else {
				mFee = feeCalculation(mDataInfo.getMannerFee());
			}
			break;
		case 19:
			if (Common.GUITEST) {
				mFee = "900";	
			}
			mFee = feeCalculation(mDataInfo.getFeelingFee());
			break;
		case 11:
			if (Common.GUITEST) {
				mFee = "2000";
			}
			mFee = feeCalculation(mDataInfo.getmSecretCallFee());
			break;
		case 21:
			if (Common.GUITEST) {
				mFee = "무료";
			}
			mFee = feeCalculation(mDataInfo.getCallMessageFee());
			break;
		}

	}

	private void initView() {

		// Maps screen codes to page builders: 3 receive, 4 auto answer, 5 box, 9 filter, 6 manner,
		// 1 dual number, 11 secret call, 21 call message.
		switch (mScreenName) {
		case 3:
			setReceiveScreen();
			break;
		case 4:
			setAutoAnswerScreen();
			break;
		case 5:
			setBoxScreen();
			break;
		case 9:
			setFilterScreen();
			break;
		case 6:
			setMannerScreen();
			break;
		case 1:
			setDaulScreen();
			break;
		case 11:
			setSecretCallScreen();
			break;
		case 21:
			setCallmessageScreen();
			break;
		}
	}

	/**
	 * Every builder fills the same layout slots (name, icon, image, fee, comment, attention, join
	 * button) and hides or shows bottomLinear from mServiceGuide.
	 */
	private void setReceiveScreen() {

		// 서비스 이름 설정.
		TextView textSerName = (TextView) this.findViewById(R.id.servieNameText);
		textSerName.setText(R.string.receive_title);

		// 서비스 아이콘 설정.
		ImageView serviceIcon = (ImageView) this.findViewById(R.id.serviceIcon);
		serviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_icon_01_72x72));

		// 서비스 이미지 설정.
		ImageView serviceImg = (ImageView) this.findViewById(R.id.serviceImg);
		serviceImg.setImageDrawable(getResources().getDrawable(R.drawable.pic_01));

		// 서비스 이용 가격 설정.
		TextView feeTextView = (TextView) this.findViewById(R.id.fee);
		String fee ;
		// A manner-call state of "Y" shows the sale fee in the price line, anything else the
		// normal fee; for example mFee "1500" turns "$fee" in Common.joinPrice into "1500".
		if(mDataInfo.getMannerCallServiceValue().equals("Y")){
			fee = Common.joinPrice.replace("$fee", mSaleFee);
		}else{
			fee = Common.joinPrice.replace("$fee", mFee);
		}
		// The price template is parsed as HTML, so markup in Common.joinPrice affects how the fee
		// is shown.
		feeTextView.setText(Html.fromHtml(fee));

		// 서비스 설명 멘트 설정.
		TextView textComment = (TextView) this.findViewById(R.id.commentText);
		if(mDataInfo.getMannerCallServiceValue().equals("Y")){
			textComment.setText(Common.reciveSeleFeeComment.replace("$fee", mSaleFee));
		}else{
			textComment.setText(Common.reciveFeeComment.replace("$fee", mSaleFee));
		}
		
		// 서비스 유의사항 설정 
		LinearLayout attentionLayout = (LinearLayout) this.findViewById(R.id.LinearLayoutAttention);
		attentionLayout.setVisibility(View.VISIBLE);
		
		TextView textAttention = (TextView) this.findViewById(R.id.commentAttention);
		textAttention.setText(R.string.receive_attention_phase2);

		// 서비스 신청하기 버튼 설정
		mJoinBtn = (Button) this.findViewById(R.id.serviceBtn);
		mJoinBtn.setText(R.string.common_join);
		
		//서비스 가이드 화면에서 접근시 처리
		if(mServiceGuide){
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.GONE);
		}else{
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.VISIBLE);
		}
		
	}

	private void setAutoAnswerScreen() {

		// 서비스 이름 설정.
		TextView textSerName = (TextView) this.findViewById(R.id.servieNameText);
		textSerName.setText(R.string.autoAnswer_title);

		// 서비스 아이콘 설정.
		ImageView serviceIcon = (ImageView) this.findViewById(R.id.serviceIcon);
		serviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_icon_02_72x72));

		// 서비스 이미지 설정.
		ImageView serviceImg = (ImageView) this.findViewById(R.id.serviceImg);
		serviceImg.setImageDrawable(getResources().getDrawable(R.drawable.pic_02));

		// 서비스 이용 가격 설정.
		TextView feeTextView = (TextView) this.findViewById(R.id.fee);
		String fee ;
		// With "Y", the sale fee text is shown as it is, without the joinPrice template around it.
		if(mDataInfo.getMannerCallServiceValue().equals("Y")){
			fee = mSaleFee;
		}else{
			fee = Common.joinPrice.replace("$fee", mFee);
		}
		feeTextView.setText(Html.fromHtml(fee));

		// 서비스 설명 멘트 설정.
		TextView textComment = (TextView) this.findViewById(R.id.commentText);
		if(mDataInfo.getMannerCallServiceValue().equals("Y")){
			textComment.setText(Common.autoSeleFeeComment.replace("$fee", mSaleFee));
		}else{
			textComment.setText(Common.autoFeeComment.replace("$fee", mSaleFee));
		}
		
		// 서비스 신청하기 버튼 설정
		mJoinBtn = (Button) this.findViewById(R.id.serviceBtn);
		mJoinBtn.setText(R.string.common_join);
		
		//서비스 가이드 화면에서 접근시 처리
		if(mServiceGuide){
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.GONE);
		}else{
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * The manner page uses fixed explanation and attention resources; only the price line depends
	 * on mFee.
	 */
	private void setMannerScreen() {

		// 서비스 이름 설정.
		TextView textSerName = (TextView) this.findViewById(R.id.servieNameText);
		textSerName.setText(R.string.manner_title);

		// 서비스 아이콘 설정.
		ImageView serviceIcon = (ImageView) this.findViewById(R.id.serviceIcon);
		serviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_icon_03_72x72));

		// 서비스 이미지 설정.
		ImageView serviceImg = (ImageView) this.findViewById(R.id.serviceImg);
		serviceImg.setImageDrawable(getResources().getDrawable(R.drawable.pic_03));

		// 서비스 이용 가격 설정.
		TextView feeTextView = (TextView) this.findViewById(R.id.fee);
		String fee = Common.joinPrice.replace("$fee", mFee);
		feeTextView.setText(Html.fromHtml(fee));

		// 서비스 설명 멘트 설정.
		TextView textComment = (TextView) this.findViewById(R.id.commentText);
		textComment.setText(R.string.manner_explain);
		
		// 서비스 유의사항 설정
		LinearLayout attentionLayout = (LinearLayout) this.findViewById(R.id.LinearLayoutAttention);
		attentionLayout.setVisibility(View.VISIBLE);
		
		TextView textAttention = (TextView) this.findViewById(R.id.commentAttention);
		textAttention.setText(R.string.manner_attention_phase2);

		// 서비스 신청하기 버튼 설정
		mJoinBtn = (Button) this.findViewById(R.id.serviceBtn);
		mJoinBtn.setText(R.string.common_join);
		
		//서비스 가이드 화면에서 접근시 처리
		if(mServiceGuide){
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.GONE);
		}else{
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * The filter page hides both comment views and shows just the price line and the join button.
	 */
	private void setFilterScreen() {
		// 서비스 이름 설정.
		TextView textSerName = (TextView) this.findViewById(R.id.servieNameText);
		textSerName.setText(R.string.filtering_title);

		// 서비스 아이콘 설정.
		ImageView serviceIcon = (ImageView) this.findViewById(R.id.serviceIcon);
		serviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_icon_04_72x72));

		// 서비스 이미지 설정.
		ImageView serviceImg = (ImageView) this.findViewById(R.id.serviceImg);
		serviceImg.setImageDrawable(getResources().getDrawable(R.drawable.pic_04));

		// 서비스 이용 가격 설정.
		TextView feeTextView = (TextView) this.findViewById(R.id.fee);
		String fee = Common.joinPrice.replace("$fee", mFee);
		feeTextView.setText(Html.fromHtml(fee));

		// 서비스 설명 멘트 설정.
		TextView textComment = (TextView) this.findViewById(R.id.commentText);
		textComment.setText(Html.fromHtml(Common.filterExplain));
		textComment.setVisibility(View.GONE);
		
		// 서브 설명멘트 관련 설정
		TextView textCommentSub = (TextView) this.findViewById(R.id.commentSubText);
		textCommentSub.setVisibility(View.GONE);

		// 서비스 신청하기 버튼 설정
		mJoinBtn = (Button) this.findViewById(R.id.serviceBtn);
		mJoinBtn.setText(R.string.common_join);
		
		//서비스 가이드 화면에서 접근시 처리
		if(mServiceGuide){
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.GONE);
		}else{
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * The box page shows mFee directly, without the joinPrice template, and hides both comment
	 * views.
	 */
	private void setBoxScreen() {

		// 서비스 이름 설정.
		TextView textSerName = (TextView) this.findViewById(R.id.servieNameText);
		textSerName.setText(R.string.box_title);

		// 서비스 아이콘 설정.
		ImageView serviceIcon = (ImageView) this.findViewById(R.id.serviceIcon);
		serviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_icon_07_72x72));

		// 서비스 이미지 설정.
		ImageView serviceImg = (ImageView) this.findViewById(R.id.serviceImg);
		serviceImg.setImageDrawable(getResources().getDrawable(R.drawable.pic_07));

		// 서비스 이용 가격 설정.
		TextView feeTextView = (TextView) this.findViewById(R.id.fee);
		String fee = mFee;
		feeTextView.setText(Html.fromHtml(fee));

		// 서비스 설명 멘트 설정.
		TextView textComment = (TextView) this.findViewById(R.id.commentText);
		textComment.setVisibility(View.GONE);

		// 서브 설명멘트 관련 설정
		TextView textCommentSub = (TextView) this.findViewById(R.id.commentSubText);
		textCommentSub.setVisibility(View.GONE);
		
		// 서비스 유의사항 설정
		LinearLayout attentionLayout = (LinearLayout) this.findViewById(R.id.LinearLayoutAttention);
		attentionLayout.setVisibility(View.VISIBLE);
		
		TextView textAttention = (TextView) this.findViewById(R.id.commentAttention);
		textAttention.setText(R.string.box_attention_phase2);
		
		// 서비스 신청하기 버튼 설정
		mJoinBtn = (Button) this.findViewById(R.id.serviceBtn);
		mJoinBtn.setText(R.string.common_join);
		
		//서비스 가이드 화면에서 접근시 처리
		if(mServiceGuide){
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.GONE);
		}else{
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The dual-number page is the only one that shows both attention blocks, the usage-info block
	 * and the general one.
	 */
	private void setDaulScreen() {
		// 서비스 이름 설정.
		TextView textSerName = (TextView) this.findViewById(R.id.servieNameText);
		textSerName.setText(R.string.dualNum_title);

		// 서비스 아이콘 설정.
		ImageView serviceIcon = (ImageView) this.findViewById(R.id.serviceIcon);
		serviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_icon_08_72x72));

		// 서비스 이미지 설정.
		ImageView serviceImg = (ImageView) this.findViewById(R.id.serviceImg);
		serviceImg.setImageDrawable(getResources().getDrawable(R.drawable.pic_08));

		// 서비스 이용 가격 설정.
		TextView feeTextView = (TextView) this.findViewById(R.id.fee);
		String fee = Common.joinPrice.replace("$fee", mFee);
		feeTextView.setText(Html.fromHtml(fee));

		// 서비스 설명 멘트 설정.
		TextView textComment = (TextView) this.findViewById(R.id.commentText);
		textComment.setVisibility(View.GONE);
		
		//서비스 설명 서브멘트 
		TextView textCommentSub = (TextView) this.findViewById(R.id.commentSubText);
		textCommentSub.setVisibility(View.GONE);

		// 서비스 유의사항 설정 - 사용정보
		LinearLayout attentionLayout = (LinearLayout) this.findViewById(R.id.LinearLayoutAttention_use_info);
		attentionLayout.setVisibility(View.VISIBLE);
		
		TextView textAttention = (TextView) this.findViewById(R.id.commentAttention_use_info);
		textAttention.setText(R.string.dualNum_attention_phase2_useinfo);
		
		// 서비스 유의사항 설정
		LinearLayout attentionLayout2 = (LinearLayout) this.findViewById(R.id.LinearLayoutAttention);
		attentionLayout2.setVisibility(View.VISIBLE);
		
		TextView textAttention2 = (TextView) this.findViewById(R.id.commentAttention);
		textAttention2.setText(R.string.dualNum_attention_phase2);
		
		// 서비스 신청하기 버튼 설정
		mJoinBtn = (Button) this.findViewById(R.id.serviceBtn);
		mJoinBtn.setText(R.string.common_join);
		
		//서비스 가이드 화면에서 접근시 처리
		if(mServiceGuide){
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.GONE);
		}else{
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The usage-info block is hidden here, even though its text is still set.
	 */
	private void setSecretCallScreen() {
		// 서비스 이름 설정.
		TextView textSerName = (TextView) this.findViewById(R.id.servieNameText);
		textSerName.setText(R.string.secretcall_service_title_name);
		
		// 서비스 아이콘 설정.
		ImageView serviceIcon = (ImageView) this.findViewById(R.id.serviceIcon);
		serviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_icon_11_72x72));
	
		// 서비스 이미지 설정.
		ImageView serviceImg = (ImageView) this.findViewById(R.id.serviceImg);
		serviceImg.setImageDrawable(getResources().getDrawable(R.drawable.pic_09));
	
		// 서비스 이용 가격 설정.
		TextView feeTextView = (TextView) this.findViewById(R.id.fee);
		String fee = Common.joinPrice.replace("$fee", mFee);
		feeTextView.setText(Html.fromHtml(fee));
		feeTextView.setVisibility(View.VISIBLE);
		// 서비스 설명 멘트 설정.
		TextView textComment = (TextView) this.findViewById(R.id.commentText);
		textComment.setVisibility(View.VISIBLE);
		textComment.setText(R.string.secretcall_service_title_ment);
		
		//서비스 설명 서브멘트 
		TextView textCommentSub = (TextView) this.findViewById(R.id.commentSubText);
		textCommentSub.setVisibility(View.GONE);
	
		// 서비스 유의사항 설정 - 사용정보
		LinearLayout attentionLayout = (LinearLayout) this.findViewById(R.id.LinearLayoutAttention_use_info);
		attentionLayout.setVisibility(View.GONE);
		
		TextView textAttention = (TextView) this.findViewById(R.id.commentAttention_use_info);
		textAttention.setText(R.string.dualNum_attention_phase2_useinfo);
		
		// 서비스 유의사항 설정
		LinearLayout attentionLayout2 = (LinearLayout) this.findViewById(R.id.LinearLayoutAttention);
		attentionLayout2.setVisibility(View.VISIBLE);
		
		TextView textAttention2 = (TextView) this.findViewById(R.id.commentAttention);
		textAttention2.setText(R.string.secretcall_service_join_info);
		
		// 서비스 신청하기 버튼 설정
		mJoinBtn = (Button) this.findViewById(R.id.serviceBtn);
		mJoinBtn.setText(R.string.common_join);
		
		//서비스 가이드 화면에서 접근시 처리
		if(mServiceGuide){
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.GONE);
		}else{
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The call-message page reads its price line from a string resource and colors the attention
	 * text with a fixed RGB value.
	 */
	private void setCallmessageScreen() {
		// 서비스 이름 설정.
		TextView textSerName = (TextView) this.findViewById(R.id.servieNameText);
		textSerName.setText(R.string.cnap_title);

		// 서비스 아이콘 설정.
		ImageView serviceIcon = (ImageView) this.findViewById(R.id.serviceIcon);
		serviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_callmessage_72x72));

		// 서비스 이미지 설정.
		ImageView serviceImg = (ImageView) this.findViewById(R.id.serviceImg);
		serviceImg.setImageDrawable(getResources().getDrawable(R.drawable.pic_10));

		// 서비스 이용 가격 설정.
		TextView feeTextView = (TextView) this.findViewById(R.id.fee);
		String fee = Common.joinPrice.replace("$fee", mFee);
		fee = getString(R.string.callmessage_service_fee);
		feeTextView.setText(Html.fromHtml(fee));
		feeTextView.setVisibility(View.VISIBLE);
		
		// 서비스 설명 멘트 설정.
		TextView textComment = (TextView) this.findViewById(R.id.commentText);
		textComment.setVisibility(View.VISIBLE);
		textComment.setText(R.string.feeling_title_msg);
		textComment.setVisibility(View.GONE);

		// 서브 설명멘트 관련 설정
		TextView textCommentSub = (TextView) this.findViewById(R.id.commentSubText);
		textCommentSub.setVisibility(View.GONE);
			
		// 서비스 유의사항 설정 - 사용정보
		LinearLayout attentionLayout = (LinearLayout) this.findViewById(R.id.LinearLayoutAttention_use_info);
		attentionLayout.setVisibility(View.GONE);
		
		TextView textAttention = (TextView) this.findViewById(R.id.commentAttention_use_info);
		textAttention.setText(R.string.feeling_service_info);
		textAttention.setVisibility(View.GONE);
		
		
		// 서비스 유의사항 설정
		LinearLayout attentionLayout2 = (LinearLayout) this.findViewById(R.id.LinearLayoutAttention);
		attentionLayout2.setVisibility(View.VISIBLE);
		
		TextView textAttention2 = (TextView) this.findViewById(R.id.commentAttention);
		// The color is set before the text and stays on the view for as long as this page is
		// shown.
		textAttention2.setTextColor(Color.rgb(66, 158, 206));
		textAttention2.setText(R.string.cnap_service_info_ment1);
		
		// 서비스 신청하기 버튼 설정
		mJoinBtn = (Button) this.findViewById(R.id.serviceBtn);
		mJoinBtn.setText(R.string.common_join);
		mJoinBtn.setVisibility(View.VISIBLE);
		//서비스 가이드 화면에서 접근시 처리
		if(mServiceGuide){
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.GONE);
		}else{
			LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.bottomLinear);
			linearLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Must run after initView, since it uses whichever button the screen builder assigned.
	 */
	private void eventSet() {
		mJoinBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// 신청하기 팝업
				boolean agreeFlag = CommonUtil.getSharedPreferenceBoolean(JoinServiceActivity.this, "flag", "agree", false);
					if(agreeFlag){
						onClickEvent();						
					}else{
						//약관, 개인정보 화면으로 이동
						Intent i = new Intent(JoinServiceActivity.this, TermsAndPrivacyActivity.class);
						startActivityForResult(i, TERMS_AGREE);
					}
			}
		});
	}
	
	private void onClickEvent(){
		// Outside GUITEST, each case opens a popup tagged with the screen code, which
		// onActivityResult and joinProcessing later switch on; screen 5 has no case, so a press
		// does nothing there.
		switch (mScreenName) {
		case 3:
			if (Common.GUITEST) {
				Intent intent = new Intent(getApplicationContext(), CallForwardingActivity.class);
				startActivity(intent);
			} else {
				inputDialog(1, getString(R.string.receive_joinTitle), getString(R.string.common_testimonyMessage), 3);
			}
			break;
		case 4:
			if (Common.GUITEST) {
				Intent intent = new Intent(getApplicationContext(),
						AutoAnswerActivity.class);
				startActivity(intent);
			} else {
				// Auto answer is refused with a notice while filtering is joined, and screen 9
				// refuses filtering while auto answer is joined, so at most one of the two can be
				// joined from here.
				if (mDataInfo.getFilteringServiceValue().equals("Y")) {
					popupDialog(
							0,
							getString(R.string.autoAnswer_joinTitle),
							getString(R.string.autoAnswer_filter_join_no));
				} else if (mDataInfo.getMannerCallListServiceValue().equals("Y")) {
					inputDialog(1, getString(R.string.autoAnswer_joinTitle),
							getString(R.string.common_testimonyMessage),
							4);
				} else {
					checkJoinDialog(4, getString(R.string.autoAnswer_joinTitle),
							getString(R.string.common_testimonyMessage),
							getString(R.string.absence_application));
				}
			}
			
			break;
		case 6:
			if (Common.GUITEST) {
				Intent intent = new Intent(getApplicationContext(),
						MannerCallActivity.class);
				startActivity(intent);
			} else {
				if (mDataInfo.getMannerCallListServiceValue().equals("Y")) {
					inputDialog(
							1,
							getString(R.string.manner_joinTitle),
							getString(R.string.common_testimonyMessage),
							6);
				} else {
					checkJoinDialog(6, getString(R.string.manner_joinTitle),
							getString(R.string.common_testimonyMessage),
							getString(R.string.absence_application));
				}
			}
			break;
		case 9:
			if (Common.GUITEST) {
				Intent intent = new Intent(getApplicationContext(),
						FilteringListActivity.class);
				startActivity(intent);
			} else {
				if (mDataInfo.getAutoresServiceValue().equals("Y")) {
					popupDialog(0,
							getString(R.string.filtering_title),
							getString(R.string.autoAnswer_filter_join_no));
				} else {
					inputDialog(
							1,
							getString(R.string.filtering_joinTitle),
							getString(R.string.common_testimonyMessage),
							9);
				}
			}
			break;
		case 1:
			if (Common.GUITEST) {
				Intent intent = new Intent(getApplicationContext(),
						DualNumberActivity.class);
				// A launch from the widget passes "backkey" on to the dual-number page.
				if(mFromWidget){
					intent.putExtra("backkey", true);
				}
				startActivity(intent);
			} else {
				inputDialog(1,
						getString(R.string.dualNum_joinTitle),
						getString(R.string.common_testimonyMessage),
						1);
			}
			break;
		case 11:
			inputDialog(1,
					getString(R.string.secretcall_joinTitle),
					getString(R.string.common_testimonyMessage), 11);
			break;
		case 21:
			// When the media variant is already joined, a confirmation comes first; OK opens the
			// input popup with the cancel title, and Cancel only closes the dialog.
			if(mDataInfo.getCallMessageServiceMediaValue().equals("Y")){
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(getString(R.string.common_exclamation));
				dialog.setMessage(getString(R.string.callmessage_service_multimedia_callmessage));
				dialog.setCancelable(true);
				dialog.setPositiveButton(getString(R.string.common_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						inputDialog(1,
								getString(R.string.multimedia_join_cancel_text),
								getString(R.string.common_testimonyMessage), 21);						
					}
				});
				dialog.setNegativeButton(getString(R.string.common_cancel), null);
				dialog.show();
			}else{
				inputDialog(1, getString(R.string.callmessage_join_title),
						getString(R.string.common_testimonyMessage), 21);
			}
			break;
		}
	}
	
	// 승락 , 개인정보보기 다이얼로그 표시.
	// checkDialog.
	public void checkJoinDialog(int type, String title, String msg,
			String checkMsg) {
		// Opens InputPopup in mode 2 with an extra checkbox message; type serves as the request
		// code, so the result comes back tagged with the screen code.
		Intent popDialog = new Intent(this, InputPopup.class);
		popDialog.putExtra("type", 2);
		popDialog.putExtra("title", title);
		popDialog.putExtra("message", msg);
		popDialog.putExtra("checkMessage", checkMsg);
		startActivityForResult(popDialog, type);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("requestCode:" + requestCode);
		Intent newIntent;

		// A child returning 900 broadcasts APP_EXIT, which this screen's own receiver also listens
		// for.
		if (resultCode == 900) {
			Intent intent = new Intent("APP_EXIT");
			sendBroadcast(intent);
		} else if (resultCode == RESULT_OK) {
			if (requestCode == TERMS_AGREE) {
				onClickEvent();
			} else {
				// On RESULT_OK the popup must return extras with "idValue"; "checkValue" is read
				// only for codes 4 and 6, the two that can show the checkbox.
				mIdNum = data.getExtras().getString("idValue");
				if (requestCode == 4|| requestCode == 6) {
					mCheckV = data.getExtras().getBoolean("checkValue");
				}
				joinProcessing(requestCode);
			}
		} else if (resultCode == Common.ERROR_NODATA) {
			popupDialog(0, getString(R.string.common_exclamation),getString(R.string.common_no_num));
		} else if (resultCode == Common.ERROR_REDATA) {
			popupDialog(0, getString(R.string.common_exclamation),getString(R.string.common_re_num));
		} else if (resultCode == Common.JOIN_SERVICES) {
			// JOIN_SERVICES does not start a join; it routes by request code to the status fetch
			// or the service's own screen.
			switch (requestCode) {
			case 3:
				// The broadcast and status fetch happen only when DataInfo already marks the
				// service "Y"; otherwise nothing happens. Codes 4 and 9 follow the same rule
				// without the broadcast.
				if (mDataInfo.getSwitchServiceValue().equals("Y")) {
					Intent intent = new Intent("lgt.call.receiver.ReceiveUpdateView");
					getApplicationContext().sendBroadcast(intent);
					statusProcessing(requestCode);
				}
				break;
			case 4:
				if (mDataInfo.getAutoresServiceValue().equals("Y")) {
					statusProcessing(requestCode);
				}
				break;
			case 6:
				newIntent = new Intent(this, MannerCallActivity.class);
				newIntent.putExtra("Screen", requestCode);
				startActivity(newIntent);
				finish();
				break;
			case 9:
				if (mDataInfo.getFilteringServiceValue().equals("Y")) {
					statusProcessing(requestCode);
				}
				break;
			case 11:
				newIntent = new Intent(this, SecretCallActivity.class);
				startActivity(newIntent);
				finish();
				break;
			case 21:
				newIntent = new Intent(this, CnapActivity.class);
				// 전화번호 입력화면.
				newIntent.putExtra("start", 100);
				startActivity(newIntent);
				finish();
				break;
			}
		}
	}

	/**
	 * Shows the loading dialog on the main thread, then hands the request to a worker thread; the
	 * worker is responsible for posting closeDialog.
	 */
	private void joinProcessing(int screenName) {

		createProgressDialog(Common.LOADING);
		mDialog.show();
		
		Thread thread = null;
		switch (screenName) {
		case 3:
			thread = new Thread(null, receiveJoinProcessing, "Background");
			break;
		case 4:
			thread = new Thread(null, autoanswerJoinProcessing, "Background");
			break;
		case 6:
			thread = new Thread(null, mannerJoinProcessing, "Background");
			break;
		case 9:
			thread = new Thread(null, filteringJoinProcessing, "Background");
			break;
		case 1:
			// Dual number has no worker here: the dialog is closed at once and the ID is passed to
			// the search screen.
			mDialog.dismiss();
			Intent intent = new Intent(getApplicationContext(),
					DualNumberSearchActivity.class);
			intent.putExtra("idNum", mIdNum);
			startActivity(intent);
			break;
		case 11:
			thread = new Thread(null, secretCallJoinProcessing, "Background");
			break;
		case 21:
			thread = new Thread(null, callMessageJoinProcessing, "Background");
			break;
		}
		// thread stays null for code 1 and for codes with no case.
		if (thread != null) {
			thread.start();
		}
	}

	/**
	 * Called from onActivityResult only with codes 3, 4 and 9, each of which has a worker case
	 * below.
	 */
	private void statusProcessing(int screenName) {
		
		createProgressDialog(Common.SERCHING);
		mDialog.show();
		Thread thread = null;
		switch (screenName) {
		case 3:
			thread = new Thread(null, receiveStatusProcessing, "Background");
			break;
		case 4:
			thread = new Thread(null, autoanswerStatusProcessing, "Background");
			break;
		case 9:
			thread = new Thread(null, filteringStatusProcessing, "Background");
			break;
		}
		thread.start();
	}

	private void initPopup() {
		switch (mScreenName) {
		case 6:
			// The event popup shows while the "Event" flag in the "PopupFlag" preferences is true
			// or missing.
			boolean isPopup = getSharedPreferences("PopupFlag", 0).getBoolean("Event", true);
			if (isPopup) {
				Intent popDialog = new Intent(this, EventPopup.class);
				startActivity(popDialog);
			}
			break;
		}
	}

	public String feeCalculation(String fee) {

		// null becomes the error-fee text; "0" becomes a per-screen default or the free text; any
		// other value is returned unchanged, for example "2500" stays "2500".
		if (fee == null) {
			fee = getString(R.string.common_error_fee);
		} else if (fee.equals("0")) {
			// When MainListActivity.mLoadSetValue is false, "0" maps to a default for the current
			// screen, for example screen 9 gives "2000"; when it is true, every "0" becomes the
			// free text.
			if (!MainListActivity.mLoadSetValue) {
				switch (mScreenName) {
				case 1:
					fee = "3000";
					break;
				case 3:
					fee = "1500";
					// Screens 3 and 4 also set mSaleFee as a side effect, so the result depends on
					// when this is called relative to the other mSaleFee assignments in initData.
					mSaleFee = "800";
					break;
				case 4:
					fee = "500";
					mSaleFee = getString(R.string.common_free);
					break;
				case 5:
					fee = getString(R.string.common_free);
					break;
				case 9:
					fee = "2000";
					break;
				case 6:
					fee = "1000";
					break;
				case 19:
					fee = "900";
					break;
				case 21:
					// no charge
					fee = "무료";
					break;
				default:
					fee = getString(R.string.common_error_fee);
					break;
				}
			} else {
				fee = getString(R.string.common_free);
			}
		}

		return fee;
	}
	
	/**
	 * finish runs after the inherited back handling, so Back always ends this screen.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
