/*
 * Shows the guide screen for the manner-call service and drives two server flows from it:
 * cancelling manner call, and joining or opening the absence list. Menu and button actions open an
 * input dialog, a join popup or the terms screen through startActivityForResult, and
 * onActivityResult routes each request code to the next step, ending in dataProcessing.
 * dataProcessing shows a progress dialog and runs the matching worker on a background thread. Each
 * worker calls mDataInsert or mDataSelect, checks both the returned string and the shared
 * Common.result_code, and posts closeDialog plus a success or error runnable to mHandler. mIdNum
 * is set from the dialog result on the UI thread and then read by the workers.
 */
package lgt.call.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.popup.OptionMenu;
import lgt.call.util.CommonUtil;
import lgt.call.util.LogUtil;

public class MannerCallActivity extends CallServiceBaseActivity {

	/** 매너콜/부재중전화 서비스 관련 **/
	private Button mGoToSubBtn;
	/**
	 * Selectors passed to dataProcessing; each one picks a worker runnable and its progress
	 * message. They are only compared in that switch, so any distinct values work.
	 */
	private final int MANNER_CANCEL_THREAD = 0;
	private final int ABSENCE_JOIN_THREAD = 1;
	private final int ABSENCE_LIST_LOAD_THREAD = 2;
	/**
	 * Fee shown in the price text; initData replaces this default with mDataInfo.getMannerFee()
	 * before initView reads it.
	 */
	private String mFee = "1000";
	/**
	 * Identity value returned by the input dialog under the "idValue" extra. It is written in
	 * onActivityResult before the worker thread starts, and every cancel or join request sends it.
	 */
	private String mIdNum;
	/**
	 * Set to this activity's launch intent when a dialog result comes back OK, and returned by
	 * goToPrevPage through setResult.
	 */
	Intent mIntent;

	// Request codes for startActivityForResult
	private static final int REQUEST_INPUT_DIALOG_MANNER_CANCEL = 6;
	/**
	 * Each request code ties a dialog or the terms screen to its follow-up step in
	 * onActivityResult; the INPUT codes are also handed to joinPopupDialog and inputDialog.
	 */
	private static final int REQUEST_INPUT_DIALOG_ABSENSE_JOIN = 15;
	private static final int REQUEST_TERMSPRIVACY_MANNER_CANCEL = 4001;
	private static final int REQUEST_TERMSPRIVACY_ABSENSE_JOIN = 4002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Common.ORIENTATION_FIX) {
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		// Registers the base class receiver for the "APP_EXIT" action, the same broadcast
		// onActivityResult sends on result code 900.
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, f);
		setContentView(R.layout.service_guide_layout);

		TextView titleName = (TextView) findViewById(R.id.subTitleText);
		titleName.setText(R.string.manner_title);

		mOptionMenu = new OptionMenu();

		// Creates the loading dialog up front; dataProcessing recreates it with its own message
		// before each background call.
		createProgressDialog(Common.LOADING);
		// initData must run before initView, because initView formats the fee that initData reads.
		initData();
		initView();
		eventSet();
	}
	@Override
	protected void onResume() {
		// When Common.mDBHelper is null, the main list screen is started and this one finishes;
		// super.onResume still runs in both cases.
		if (Common.mDBHelper == null) {
			Intent initIntent = new Intent(getApplicationContext(),
					MainListActivity.class);
			startActivity(initIntent);
			finish();
		}
		super.onResume();
	}
	private void initData() {
		mFee = mDataInfo.getMannerFee();
		// Records the manner-call service value as "Y" in the shared data info every time this
		// screen is created.
		mDataInfo.setMannerCallServiceValue("Y");
	}
	
	/**
	 * Called from goToPrevPage after a successful cancel, just before the screen finishes.
	 */
	private void mannerCancelService() {
		Toast.makeText(this, R.string.manner_cancel, Toast.LENGTH_LONG).show();
	}
	
	private void initView() {
		
		TextView serviceName = (TextView) findViewById(R.id.servieNameText);
		serviceName.setText(R.string.common_use);
		
		ImageView icon = (ImageView) findViewById(R.id.serviceIcon);
		icon.setImageDrawable(getResources().getDrawable(R.drawable.menu_icon_03_72x72));
		
		ImageView img = (ImageView) findViewById(R.id.serviceImg);
		img.setImageDrawable(getResources().getDrawable(R.drawable.pic_03));
		
		TextView tv = (TextView) findViewById(R.id.fee);
		// Every "$fee" in Common.joinPrice becomes mFee; for example, a template "<b>$fee</b>"
		// with mFee "1000" gives "<b>1000</b>", and Html.fromHtml then renders the markup.
		String str = Common.joinPrice.replace("$fee", mFee);
		
		tv.setText(Html.fromHtml(str));
		
		TextView commentText = (TextView) findViewById(R.id.commentText);
		commentText.setText(R.string.manner_explain);

		LinearLayout llAttention = (LinearLayout) findViewById(R.id.LinearLayoutAttention);
		llAttention.setVisibility(LinearLayout.VISIBLE);
		TextView comment = (TextView) findViewById(R.id.commentAttention);
		comment.setText(R.string.manner_attention_phase2);
		

		// This button leads to the absence service; eventSet attaches its click handler, so
		// initView must run first.
		mGoToSubBtn = (Button) findViewById(R.id.goToNext);
		mGoToSubBtn.setVisibility(Button.VISIBLE);
		mGoToSubBtn.setText(R.string.absence_referenceTitle);
		
		LinearLayout linear = (LinearLayout) findViewById(R.id.cautionLayout);
		linear.setVisibility(LinearLayout.VISIBLE);

	}
	private void eventSet() {
		
		// 부재중전화 서비스 바로가기 클릭시 이벤트 처리
		mGoToSubBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goToAbsenseList();
			}
		});
	}
	
	private void goToAbsenseList() {

		// A value of "Y" loads the list in the background. Any other value opens the join popup
		// under REQUEST_INPUT_DIALOG_ABSENSE_JOIN, and onActivityResult handles the
		// CHANGE_SERVICES result it returns.
		if (mDataInfo.getMannerCallListServiceValue().equals("Y")) {
			// 부재중전화 서비스 신청 유무에 따라 리스트 화면으로 이동
			dataProcessing(ABSENCE_LIST_LOAD_THREAD);
		} else {
			// 부재중전화 서비스 신청 Dialog 띄우기
			joinPopupDialog(R.string.absence_joinTitle, R.string.absence_application_msg, R.string.common_applier, R.string.common_cancel, REQUEST_INPUT_DIALOG_ABSENSE_JOIN);	
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mOptionMenu.onCreateSurrenderMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case Menu.FIRST:
			// 서비스 가입시 해당 서비스 해지 제한
			String SurrenderMsg = "";
			// Cancelling goes ahead only when both the switch and autores values are "N". If the
			// stored "agree" flag is set, the identity dialog opens at once; otherwise the terms
			// screen comes first, and its OK result opens the same dialog.
			if (mDataInfo.getSwitchServiceValue().equals("N") && mDataInfo.getAutoresServiceValue().equals("N")) {

				boolean isAgree = CommonUtil.getSharedPreferenceBoolean(this,
						"flag",
						"agree", false);
				if (isAgree) {
					inputDialog(1, getString(R.string.manner_surrenderTitle), getString(R.string.common_testimonyMessage), REQUEST_INPUT_DIALOG_MANNER_CANCEL);
				} else {
					Intent i = new Intent(this, TermsAndPrivacyActivity.class);
					startActivityForResult(i, REQUEST_TERMSPRIVACY_MANNER_CANCEL);
				}
			} else {
				// Otherwise a notice names the blocking service: switch "Y" alone gives msg01,
				// autores "Y" alone gives msg02, and both "Y" or any other combination gives
				// msg03.
				if (mDataInfo.getSwitchServiceValue().equals("Y") && mDataInfo.getAutoresServiceValue().equals("N")) {
					SurrenderMsg = getResources().getString(R.string.manner_surrenderMsg01);
				} else if (mDataInfo.getAutoresServiceValue().equals("Y") && mDataInfo.getSwitchServiceValue().equals("N")) {
					SurrenderMsg = getResources().getString(R.string.manner_surrenderMsg02);
				} else {
					SurrenderMsg = getResources().getString(R.string.manner_surrenderMsg03);
				}
				popupDialog(0, getString(R.string.manner_surrenderTitle), SurrenderMsg);
			}
			return true;
		}
		// Only Menu.FIRST is handled here; every other item returns false.
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 900: exit the whole app
		if (resultCode == 900) {
			Intent intent = new Intent("APP_EXIT");
			sendBroadcast(intent);
		} else if (resultCode == RESULT_OK) {
			// Kept so goToPrevPage can hand the launch intent back with its CANCEL_SERVICES
			// result.
			mIntent = getIntent();
			switch (requestCode) {		//처리할 이벤트
				// Accepting the terms leads straight to the identity dialog for the cancel.
				case REQUEST_TERMSPRIVACY_MANNER_CANCEL:
					inputDialog(1, getString(R.string.manner_surrenderTitle), getString(R.string.common_testimonyMessage), REQUEST_INPUT_DIALOG_MANNER_CANCEL);
					break;
				case REQUEST_INPUT_DIALOG_MANNER_CANCEL:
					// The entered identity value is stored before the worker thread is started, so
					// the worker can read it.
					mIdNum = data.getExtras().getString("idValue");
					// The caller gets CANCEL_SERVICES only when goToPrevPage finishes this
					// screen after a successful cancel.
					dataProcessing(MANNER_CANCEL_THREAD);
					break;
				case REQUEST_TERMSPRIVACY_ABSENSE_JOIN:
					inputDialog(1, getString(R.string.absence_joinTitle), getString(R.string.common_testimonyMessage), REQUEST_INPUT_DIALOG_ABSENSE_JOIN);
					break;
				case REQUEST_INPUT_DIALOG_ABSENSE_JOIN:
					mIdNum = data.getExtras().getString("idValue");
					dataProcessing(ABSENCE_JOIN_THREAD);
					break;
			}
		} else if (resultCode == Common.CHANGE_SERVICES) {
			switch (requestCode) {		//처리할 이벤트
				case REQUEST_INPUT_DIALOG_ABSENSE_JOIN:
					boolean isAgree = CommonUtil.getSharedPreferenceBoolean(this,
							"flag",
							"agree", false);
					if (isAgree) {
						inputDialog(1, getString(R.string.absence_joinTitle), getString(R.string.common_testimonyMessage), REQUEST_INPUT_DIALOG_ABSENSE_JOIN);
					} else {
						Intent i = new Intent(this, TermsAndPrivacyActivity.class);
						startActivityForResult(i, REQUEST_TERMSPRIVACY_ABSENSE_JOIN);
					}
					break;
			}
		} else if (resultCode == Common.ERROR_REDATA) {
			popupDialog(0,
					getString(R.string.common_exclamation),
					getString(R.string.common_re_num));
		} else if (resultCode == Common.ERROR_NODATA) {
			popupDialog(0,
					getString(R.string.common_exclamation),
					getString(R.string.common_no_num));
		}
	}

	/**
	 * Each branch recreates and shows the progress dialog, then hands the network call to a new
	 * background thread. An unknown value does nothing.
	 */
	private void dataProcessing(int value) {
		switch (value) {
		case MANNER_CANCEL_THREAD:
			// Progress
			createProgressDialog(Common.LOADING);
			mDialog.show();
			Thread thread = new Thread(null, doMannerCancelThread, "Background");
			thread.start();
			break;
		case ABSENCE_JOIN_THREAD:
			createProgressDialog(Common.LOADING);
			mDialog.show();
			Thread joinThread = new Thread(null, doAbsenceJoinThread, "Background");
			joinThread.start();
			break;
		case ABSENCE_LIST_LOAD_THREAD:
			// The list load shows the searching message instead of the loading one.
			createProgressDialog(Common.SERCHING);
			mDialog.show();
			Thread absensethread = new Thread(null, doAbsenceListLoadThread, "Background");
			absensethread.start();
			break;
		}
	}

	// Runnable
	private Runnable doMannerCancelThread = new Runnable() {

		@Override
		public void run() {
			MannerCancelThread();
		}
	};

	private Runnable doAbsenceJoinThread = new Runnable() {

		@Override
		public void run() {
			AbsenceJoinThread();
		}
	};

	private Runnable doAbsenceListLoadThread = new Runnable() {

		@Override
		public void run() {
			AbsenceListLoadThread();
		}
	};

	/**
	 * A join succeeds only when the returned string is CONNECT_SUCCESS and the shared
	 * Common.result_code is RESULT_SUCCESS. All UI work is posted to mHandler because this method
	 * runs off the UI thread.
	 */
	private void AbsenceJoinThread() {
		try {
			String result = mDataInsert.MannerListServiceReg(mIdNum,
					Common.MANNERLISTSERVICEREG);
			if (result.equals(Common.CONNECT_SUCCESS)
					&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
				mHandler.post(closeDialog);
				// Both runnables go to the same handler in order, so goToNextPage runs after
				// closeDialog. It then calls goToAbsenseList again.
				mHandler.post(goToNextPage);

			} else {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, result = " + result);
				LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
				mHandler.post(showErorrDial);
			}
		} catch (Exception ex) {
			// Any exception, including one from a null result, closes the dialog and posts the
			// error dialog.
			ex.toString();
			mHandler.post(closeDialog);
			mHandler.post(showErorrDial);
		}
	}

	private void AbsenceListLoadThread() {
		try {
			// The from-count is set to Common.STARTCNT before the list request is sent.
			mDataInfo.setFromcnt(Common.STARTCNT + "");
			String result = mDataSelect.MannerListView("",
					Common.MANNERLISTVIEW);
			// The progress dialog is closed before the result is checked, so it closes on both
			// paths.
			mHandler.post(closeDialog);
			if (result.equals(Common.CONNECT_SUCCESS)
					&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					// On success the list screen opens; on failure the error dialog is posted and
					// this screen finishes.
					Intent intent = new Intent(getApplicationContext(), AbsenceListActivity.class);
					startActivity(intent);
			} else {
				LogUtil.e("show ErrorDialog, result = " + result);
				LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
				mHandler.post(showErorrDial);
				finish();
			}
		} catch (Exception ex) {
			ex.toString();
			mHandler.post(closeDialog);
			mHandler.post(showErorrDial);
		}
	}

	private void MannerCancelThread() {
		try {
			// When autores is "N" and the absence list service is "Y", cancelling takes two
			// requests: first the manner service, then the list service, and goToPrevPage runs
			// only if both succeed. In every other case only the manner service is cancelled.
			if (mDataInfo.getAutoresServiceValue().equals("N")
					&& mDataInfo.getMannerCallListServiceValue().equals("Y")) {
				String result = mDataInsert.MannerServiceCancel(mIdNum,
						Common.MANNERSERVICECANCEL);
				if (result.equals(Common.CONNECT_SUCCESS)
						&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					result = mDataInsert.MannerListServiceCancel(mIdNum, Common.MANNERLISTSERVICECANCEL);
					if (result.equals(Common.CONNECT_SUCCESS)
							&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
						mHandler.post(closeDialog);
						mHandler.post(goToPrevPage);
					} else {
						// A failed list cancel posts the error dialog without the prefix that the
						// other failure branches add to Common.result_Msg.
						mHandler.post(closeDialog);
						LogUtil.e("show ErrorDialog, result = " + result);
						LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
						mHandler.post(showErorrDial);
					}
				} else {
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					// A failed manner cancel puts the manner_cancel_error_add text in front of the
					// shared Common.result_Msg before the error dialog is posted.
					Common.result_Msg =getString(R.string.manner_cancel_error_add)+ Common.result_Msg;
					mHandler.post(closeDialog);
					mHandler.post(showErorrDial);
				}
			} else {
				String result = mDataInsert.MannerServiceCancel(mIdNum,
						Common.MANNERSERVICECANCEL);
				if (result.equals(Common.CONNECT_SUCCESS)
						&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					mHandler.post(goToPrevPage);
				} else {
					Common.result_Msg =getString(R.string.manner_cancel_error_add)+ Common.result_Msg;
					mHandler.post(closeDialog);
					mHandler.post(showErorrDial);
				}
			}
		} catch (Exception ex) {
			ex.toString();
			mHandler.post(closeDialog);
			mHandler.post(showErorrDial);
		}
	}

	/**
	 * Runs on the UI thread after a successful cancel: shows the toast, sets the
	 * CANCEL_SERVICES result, then finishes.
	 */
	public Runnable goToPrevPage = new Runnable() {
		@Override
		public void run() {
			mannerCancelService();
			setResult(Common.CANCEL_SERVICES, mIntent);		//mPrevActivity로
			finish();
		}
	};
	
	/**
	 * Posted after a successful absence join. It shows the join toast on the UI thread, then
	 * goToAbsenseList checks the list service value again to choose between loading the list and
	 * reopening the join popup.
	 */
	public Runnable goToNextPage = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(MannerCallActivity.this, R.string.absence_join_service, Toast.LENGTH_LONG).show();
			goToAbsenseList();
		}
	};
}
