/*
 * Lets the user switch the auto-answer service on or off and choose how it ends, either manually
 * (free option "1") or at a chosen end time (free option "2" with a twelve-digit end time string).
 * Edits stay in fields until a button sends them. Each network step runs on its own "Background"
 * thread and posts dialog and toast runnables back through mHandler. The save paths write the new
 * values into the shared DataInfo before the request, and put the old values back when the request
 * reports failure. A handler timer reloads the screen from DataInfo when a stored end time is
 * reached. onActivityResult chains the terms, ID-input and option popups into the cancel, join and
 * selection steps.
 */
package lgt.call.view;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.popup.OptionMenu;
import lgt.call.popup.SettingPopup;
import lgt.call.util.CommonUtil;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;

public class AutoAnswerActivity extends CallServiceBaseActivity {

	/**
	 * Built with no looper argument, so it uses the thread that creates the activity and its
	 * callbacks run there. setTimeCheck removes the pending callback before posting, so at most
	 * one timer is waiting.
	 */
	private Handler mTimeCheckHandler = new Handler();
	/**
	 * Stays null until setTimeCheck sees a non-negative delay.
	 */
	private Runnable mTimeCheckRun;

	private CheckBox mCBSet;
	private Button mSaveBtn;
	/**
	 * "Y" or "N" once the checkbox listener has run; before that it holds the stored value, which
	 * initView also treats as on when it is "1".
	 */
	private String mServiceSet;
	private Button mFreeOptBtn;
	/**
	 * "2" means the service ends at mEndTimeStr, "1" means manual end, and "0" is turned into "1"
	 * on save while mDefaultSelf is true.
	 */
	private String mFreeOpt;
	private Button mEndTimeBtn;
	private TextView mEndMentTime;
	private TextView mEndTime;
	/**
	 * Numeric form of the free option or of the popup's selection; any value of 1 or less is drawn
	 * as manual and reset to 1.
	 */
	private int mSelectNum;
	/**
	 * Set to the twelve-zero string whenever no end time applies.
	 */
	private String mEndTimeStr;
	private Button mAbsenceBtn;
	private TextView mServiceInfo;

	/**
	 * ID returned by the input dialog as "idValue", used by the cancel and join requests.
	 */
	private String mIdNum;

	/**
	 * Request code for the free-option SettingPopup, handled in onActivityResult.
	 */
	private final int SELECT_TV_FREE = 10;
	private TextView mTVFreeOpt;
	/**
	 * Only assigned here in the code shown; while true, saving turns free option "0" into "1".
	 */
	private Boolean mDefaultSelf = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 세로 고정
		if (Common.ORIENTATION_FIX) {
			// Requested before super.onCreate so the first layout is already portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);

		// "APP_EXIT" is the same action onActivityResult broadcasts when a child screen returns
		// result 900.
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, f);

		setContentView(R.layout.auto_layout);
		((TextView) findViewById(R.id.subTitleText))
				.setText(R.string.autoAnswer_title);

		// Keeps an instance that is already set and otherwise takes the DataInfo singleton, which
		// initData reads at once.
		if (mDataInfo == null) {
			mDataInfo = DataInfo.getInstance();
		}
		mOptionMenu = new OptionMenu();

		// Has to follow setContentView, because initView looks up views from auto_layout.
		initData();
		createProgressDialog(Common.LOADING);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the pending end-time callback. onRestart posts it again, or redraws at once if the
		// end time passed meanwhile.
		setRemoveTimeCheck();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mFreeOpt.equals("2")) {
			// An end time that passed while stopped redraws at once, as the callback would have.
			if (Utils.setCancelTime(mEndTimeStr) < 0) {
				initData();
			} else {
				setTimeCheck();
			}
		}
	}

	/**
	 * Reloads every field from DataInfo, which throws away unsaved edits, and then redraws and
	 * rebinds the listeners. Runs from onCreate, from the end-time timer, from onRestart once the
	 * end time has passed, and after an end-time clear succeeds.
	 */
	private void initData() {
		mServiceSet = mDataInfo.getAutoresSetValue();
		mFreeOpt = mDataInfo.getFreeOption();
		mEndTimeStr = mDataInfo.getEndTime();
		// Throws NumberFormatException if the stored free option is not numeric. For example, "2"
		// gives 2, which setEndTimeView draws as timed.
		mSelectNum = Integer.parseInt(mFreeOpt);

		if (mFreeOpt.equals("2")) {
			// Arms the timer before the views are drawn. setTimeCheck cancels any earlier
			// callback, so calling initData again does not stack timers.
			setTimeCheck();
		}

		initView();
		eventSet();
	}

	private void initView() {
		mCBSet = (CheckBox) findViewById(R.id.checkBox);
		mSaveBtn = (Button) findViewById(R.id.leftBtn);
		mSaveBtn.setText("저장");

		// On the first pass eventSet attaches the checkbox listener only after this line, so the
		// initial state does not go through mOnCheckedChangeListener.
		Utils.setCheckBoxChecked(mCBSet, mServiceSet);
		mFreeOptBtn = (Button) findViewById(R.id.freeOptionBtn);

		mTVFreeOpt = (TextView) findViewById(R.id.receiveWayText);

		mAbsenceBtn = (Button) findViewById(R.id.absenceBtn);

		mEndMentTime = (TextView) findViewById(R.id.endTimeMentText);
		mEndTimeBtn = (Button) findViewById(R.id.endTiemBtn);
		mEndTime = (TextView) findViewById(R.id.endTimeText);
		setEndTimeView();
		mServiceInfo = (TextView) findViewById(R.id.serviceInfo);
		mServiceInfo.setText(Common.ServieceAutoComment);
		// The notice's visibility is changed only when switch or voice mail is on; otherwise it
		// keeps its layout default.
		if (mDataInfo.getSwitchSetValue().equals("Y")
				|| mDataInfo.getVoiceMailSetValue().equals("Y")) {
			if (mServiceSet.equals("Y") || mServiceSet.equals("1")) {
				mServiceInfo.setVisibility(TextView.VISIBLE);
			} else {
				mServiceInfo.setVisibility(TextView.GONE);
			}
		}
		enableSettingwithService(Utils.changeFromYToTrue(mServiceSet));
	}

	/**
	 * Draws the stored state. A timed setting shows the formatted end time and the end-time
	 * button, which clears it; anything else shows the prompt and the option button.
	 */
	private void setEndTimeView() {
		if (mSelectNum > 1) {
			mEndTime.setText(Utils.dateformatFnc(mEndTimeStr));
			mFreeOptBtn.setVisibility(Button.GONE);
			mEndTimeBtn.setVisibility(Button.VISIBLE);
			mEndMentTime.setVisibility(TextView.GONE);
			mEndTime.setVisibility(TextView.VISIBLE);
		} else {
			mSelectNum = 1;
			mEndMentTime.setText("해제시간을 설정해주세요.");
			mFreeOptBtn.setVisibility(Button.VISIBLE);
			mEndTimeBtn.setVisibility(Button.GONE);
			mEndMentTime.setVisibility(TextView.VISIBLE);
			mEndTime.setVisibility(TextView.GONE);
		}
	}

	/**
	 * Draws an unsaved selection from the popup. The chosen time goes into mEndMentTime, and the
	 * option button stays visible so the choice can be changed again before saving.
	 */
	private void setEndTime() {
		if (mSelectNum > 1) {
			mEndMentTime.setText(Utils.dateformatFnc(mEndTimeStr));
			mFreeOptBtn.setVisibility(Button.VISIBLE);
			mEndTimeBtn.setVisibility(Button.GONE);
			mEndMentTime.setVisibility(TextView.VISIBLE);
			mEndTime.setVisibility(TextView.GONE);
		} else {
			mSelectNum = 1;
			mEndMentTime.setText("수동종료");
			mFreeOptBtn.setVisibility(Button.VISIBLE);
			mEndTimeBtn.setVisibility(Button.GONE);
			mEndMentTime.setVisibility(TextView.VISIBLE);
			mEndTime.setVisibility(TextView.GONE);
		}
	}

	/* 이벤트 등록 부분 */
	private void eventSet() {
		mAbsenceBtn.setOnClickListener(mClickListener);
		mEndTimeBtn.setOnClickListener(mClickListener);
		mSaveBtn.setOnClickListener(mClickListener);
		mFreeOptBtn.setOnClickListener(mClickListener);
		mCBSet.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

	/* 클릭리스트너 구현 부분 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A single listener serves all four buttons and picks the branch by comparing view
			// identity.
			if (v == mAbsenceBtn) {
				goToAbsenseList();

			} else if (v == mEndTimeBtn) {

				// Clears the end time only while the screen still matches what DataInfo stores;
				// otherwise the user is told it is not set. On success setEndSaveToast redraws
				// from DataInfo.
				if (mDataInfo.getEndTime().equals(mEndTimeStr)) {
					mFreeOpt = "1";
					mEndTimeStr = "000000000000";
					createProgressDialog(Common.ENDING);
					mDialog.show();
					saveEndTimeProcessing();
				} else {

					Toast.makeText(AutoAnswerActivity.this,
							R.string.autoAnswer_join_not_set, Toast.LENGTH_LONG)
							.show();
				}
			} else if (v == mSaveBtn) {
				// Saving with the service off sends option "0" and no end time. While mDefaultSelf
				// is true the next check turns that "0" into "1", so "N" is saved together with
				// "1".
				if (mServiceSet.equals("N")) {
					mFreeOpt = "0";
					mEndTimeStr = "000000000000";
				}
				if (mFreeOpt.equals("0") && mDefaultSelf) {
					mFreeOpt = "1";
				}

				if (mServiceSet.equals("Y")) {
					if (mSelectNum == 0 && !mDefaultSelf) {
						popupDialog(0,
								getString(R.string.common_exclamation),
								getString(R.string.autoAnswer_error_appointment));
						return;
					}
				}
				// The dialog is shown on the UI thread before the worker starts, and the worker
				// posts closeDialog when it ends.
				createProgressDialog(Common.SAVING);
				mDialog.show();
				saveProcessing();

			} else if (v == mFreeOptBtn) {
				// Opens the option list at selection 0; the chosen index comes back as
				// "selectValue" under SELECT_TV_FREE.
				String[] mFreeOptArr = Common.freeOption;
				Intent i = new Intent(AutoAnswerActivity.this,
						SettingPopup.class);
				i.putExtra("type", 5);
				i.putExtra("title", getString(R.string.autoAnswer_appointment));
				i.putExtra("data", mFreeOptArr);
				i.putExtra("value", 0);
				startActivityForResult(i, SELECT_TV_FREE);
			}
		}

	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mOptionMenu.onCreateSurrenderInfoMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item 1 cancels the service. Once "agree" is stored, it asks for the ID straight away
		// (request 4); otherwise it goes to the terms screen first (4001), whose OK result opens
		// the same ID prompt.
		case 1: {
			boolean isAgree = CommonUtil.getSharedPreferenceBoolean(this,
					"flag", "agree", false);
			if (isAgree) {
				inputDialog(1,
						getString(R.string.autoAnswer_surrenderTitle),
						getString(R.string.common_testimonyMessage),
						4);
			} else {
				Intent i = new Intent(this, TermsAndPrivacyActivity.class);
				startActivityForResult(i, 4001);
			}
			break;
		}
		case 3: {
			Intent intent = new Intent(getApplicationContext(),
					ServiceGuideActivity.class);
			intent.putExtra("Screen", 4);
			startActivity(intent);
			break;
		}
		default:
			// Unhandled items return false so the platform can handle them.
			return false;
		}
		return true;
	}

	/**
	 * Converts the stored end time into a delay with Utils.setCancelTime. A negative result means
	 * no callback is posted. A non-negative result is used as milliseconds by postDelayed, after
	 * which initData rereads DataInfo.
	 */
	public void setTimeCheck() {
		setRemoveTimeCheck();

		long checkTime = Utils.setCancelTime(mEndTimeStr);
		if (checkTime >= 0) {
			mTimeCheckRun = new Runnable() {
				@Override
				public void run() {
					initData();
				}
			};

			mTimeCheckHandler.postDelayed(mTimeCheckRun, checkTime);
		}
	}

	public void setRemoveTimeCheck() {
		// Any exception from removing the callback is only logged.
		try {
			mTimeCheckHandler.removeCallbacks(mTimeCheckRun);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 900 closes this screen and tells other "APP_EXIT" receivers to close too.
		if (resultCode == 900) {
			Intent intent = new Intent("APP_EXIT");
			sendBroadcast(intent);
			finish();
		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 4:
				// Both ID results (4 and 15) expect extras with "idValue"; 4 leads to the cancel
				// request and 15 to the join request.
				mIdNum = data.getExtras().getString("idValue");
				createProgressDialog(Common.LOADING);
				mDialog.show();

				cancelProcessing();

				break;
			case 4001:
				inputDialog(1,
						getString(R.string.autoAnswer_surrenderTitle),
						getString(R.string.common_testimonyMessage),
						4);
				break;
			case 4002:
				inputDialog(1,
						getString(R.string.absence_application),
						getString(R.string.common_testimonyMessage),
						15);
				break;
			case 15:
				mIdNum = data.getExtras().getString("idValue");
				createProgressDialog(Common.LOADING);
				mDialog.show();

				JoinProcessing();
				break;
			case SELECT_TV_FREE:
				// Selection 2 or more is timed, and Utils.TimeSplit turns the index into the end
				// time. For example, a selection of 1 gives "1" with zeros. Nothing is sent until
				// the save button.
				mSelectNum = data.getExtras().getInt("selectValue");

				if (mSelectNum > 1) {
					mFreeOpt = "2";
					mEndTimeStr = Utils.TimeSplit(mSelectNum);
				} else {
					mFreeOpt = "1";
					mEndTimeStr = "000000000000";
				}
				setEndTime();
				break;
			default:
				break;
			}

		} else if (resultCode == Common.CHANGE_SERVICES) {
			switch (requestCode) {
			case 15:
				boolean isAgree = CommonUtil.getSharedPreferenceBoolean(this,
						"flag", "agree", false);
				if (isAgree) {
					// 수락 상태
					inputDialog(1,
							getString(R.string.absence_application),
							getString(R.string.common_testimonyMessage),
							15);

				} else {
					// 미수락 상태
					Intent i = new Intent(this, TermsAndPrivacyActivity.class);
					startActivityForResult(i, 4002);
				}
				break;
			default:
				break;
			}

		} else if (resultCode == Common.ERROR_NODATA) {
			popupDialog(0, getString(R.string.common_exclamation),
					getString(R.string.common_no_num));
		} else if (resultCode == Common.ERROR_REDATA) {
			popupDialog(0, getString(R.string.common_exclamation),
					getString(R.string.common_re_num));
		}
	}

	/**
	 * Runs on a worker thread. DataInfo takes the edited values before AutoresToggleSet and gets
	 * the old ones back when the result check fails, so DataInfo holds the new values after a
	 * successful save.
	 */
	private Runnable autoanswerSaveProcessing = new Runnable() {
		public void run() {
			try {
				String oldAutoresSetValue = mDataInfo.getAutoresSetValue();
				String oldFreeOption = mDataInfo.getFreeOption();
				String oldEndTime = mDataInfo.getEndTime();

				mDataInfo.setAutoresSetValue(mServiceSet);
				mDataInfo.setFreeOption(mFreeOpt);
				mDataInfo.setEndTime(mEndTimeStr);
				String result = mDataJoin.AutoresToggleSet(null, Common.AUTORESTOGGLESET);
				// Success needs both the connection result and Common.result_code, a static field
				// read right after this request returns.
				if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					// The two broadcasts tell other screens to refresh before this one closes. The
					// toast is posted first so it still shows after finish.
					Intent intent = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
					getApplicationContext().sendBroadcast(intent);

					intent = new Intent("lgt.call.receiver.ReceiveUpdateView");
					getApplicationContext().sendBroadcast(intent);

					mHandler.post(closeDialog);
					mHandler.post(setSaveToast);
					finish();
				} else {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
					mDataInfo.setAutoresSetValue(oldAutoresSetValue);
					mDataInfo.setFreeOption(oldFreeOption);
					mDataInfo.setEndTime(oldEndTime);
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = "
						+ e.getLocalizedMessage());
				mHandler.post(showErorrDial);
				e.toString();
			}
		}
	};
	
	/**
	 * Same write-then-restore pattern as the save runnable, but the screen stays open. On success
	 * setEndSaveToast rebuilds it from the updated DataInfo.
	 */
	private Runnable autoanswerEndTimeProcessing = new Runnable() {
		public void run() {
			try {
				String oldAutoresSetValue = mDataInfo.getAutoresSetValue();
				String oldFreeOption = mDataInfo.getFreeOption();
				String oldEndTime = mDataInfo.getEndTime();

				mDataInfo.setAutoresSetValue(mServiceSet);
				mDataInfo.setFreeOption(mFreeOpt);
				mDataInfo.setEndTime(mEndTimeStr);
				String result = mDataJoin.AutoresToggleSet(null, Common.AUTORESTOGGLESET);
				if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					if(mServiceSet.equals("Y")) {
						mHandler.post(closeDialog);
						mHandler.post(setEndSaveToast);
					}else {
						mHandler.post(closeDialog);
						mHandler.post(setEndSaveToast);
					}
				} else {
					mHandler.post(closeDialog);
					mHandler.post(showErorrDial);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mDataInfo.setAutoresSetValue(oldAutoresSetValue);
					mDataInfo.setFreeOption(oldFreeOption);
					mDataInfo.setEndTime(oldEndTime);
				}

			} catch (Exception e) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = "
						+ e.getLocalizedMessage());
				mHandler.post(showErorrDial);
			}
		}
	};

	private void saveEndTimeProcessing() {
		// Each press starts a new thread; no check stops a second press from running a second
		// request.
		Thread thread = new Thread(null, autoanswerEndTimeProcessing, "Background");
		thread.start();
	}
	
	private void saveProcessing() {
		Thread thread = new Thread(null, autoanswerSaveProcessing, "Background");
		thread.start();
	}

	/**
	 * With manner call off and the manner list service on, the list service is cancelled first.
	 * The auto-response cancel is sent only if that first request succeeded, so a failure leaves
	 * both services as they were from this screen's point of view.
	 */
	private Runnable autoanswerCancelProcessing = new Runnable() {
		public void run() {
			try {
				if (mDataInfo.getMannerCallServiceValue().equals("N")
						&& mDataInfo.getMannerCallListServiceValue().equals(
								"Y")) {
					String resultString = mDataInsert.MannerListServiceCancel(
							mIdNum, Common.MANNERLISTSERVICECANCEL);

					if(resultString.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
						resultString = mDataInsert.AutoresServiceCancel(
								mIdNum, Common.AUTORESSERVICECANCEL);
						if(resultString.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
							Intent intent = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
							getApplicationContext().sendBroadcast(intent);
							
							intent = new Intent("lgt.call.receiver.ReceiveUpdateView");
							getApplicationContext().sendBroadcast(intent);
							
							mHandler.post(closeDialog);
							mHandler.post(setCancelToast);
							finish();
						} else {
							mHandler.post(closeDialog);
							mHandler.post(showErorrDial);
							LogUtil.e("show ErrorDialog, result = " + resultString);
							LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
						}
					} else {
						mHandler.post(closeDialog);
						mHandler.post(showErorrDial);
						LogUtil.e("show ErrorDialog, result = " + resultString);
						LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					}
				} else {
					// Otherwise only the auto-response service is cancelled.
					String resultString = mDataInsert
							.AutoresServiceCancel(mIdNum,
									Common.AUTORESSERVICECANCEL);
					if(resultString.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
						Intent intent = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
						getApplicationContext().sendBroadcast(intent);

						intent = new Intent("lgt.call.receiver.ReceiveUpdateView");
						getApplicationContext().sendBroadcast(intent);
						mHandler.post(closeDialog);
						mHandler.post(setCancelToast);
						finish();
					} else {
						mHandler.post(closeDialog);
						mHandler.post(showErorrDial);
						LogUtil.e("show ErrorDialog, result = " + resultString);
						LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					}
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				mHandler.post(showErorrDial);
				LogUtil.e("show ErrorDialog, exception = "
						+ e.getLocalizedMessage());
			}
		}
	};

	private void cancelProcessing() {
		Thread thread = new Thread(null, autoanswerCancelProcessing, "Background");
		thread.start();
	}

	private Runnable absenseListProcessing = new Runnable() {
		public void run() {
			try {
				// Resets the list start count to Common.STARTCNT so the request loads the first
				// page.
				mDataInfo.setFromcnt(String.valueOf(Common.STARTCNT));
				String result = mDataSelect.MannerListView("", Common.MANNERLISTVIEW);
				if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					Intent intent = new Intent(getApplicationContext(),
							AbsenceListActivity.class);
					// The list activity is started from the worker thread once the first page has
					// loaded.
					startActivity(intent);
				} else {
					mHandler.post(closeDialog);
					mHandler.post(showErorrDial);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = "
						+ e.getLocalizedMessage());
				mHandler.post(showErorrDial);
				e.toString();
			}
		}
	};

	/**
	 * Under GUITEST the list opens without any request. Otherwise subscribers load the list, and
	 * everyone else gets the join popup (request 15).
	 */
	private void goToAbsenseList() {
		if(Common.GUITEST){
			Intent intent = new Intent(getApplicationContext(),
					AbsenceListActivity.class);
			startActivity(intent);
		}else if (mDataInfo.getMannerCallListServiceValue().equals("Y")) {
			createProgressDialog(Common.SERCHING);
			mDialog.show();

			Thread thread = new Thread(null, absenseListProcessing, "Background");
			thread.start();
		} else {
			joinPopupDialog(R.string.absence_joinTitle,
					R.string.absence_application_msg, R.string.common_applier,
					R.string.common_cancel, 15);
		}

	}

	private Runnable absenseListJoinProcessing = new Runnable() {
		public void run() {
			try {
				String resultString = mDataInsert.MannerListServiceReg(mIdNum,
						Common.MANNERLISTSERVICEREG);
				// On success setJoinToast calls goToAbsenseList, which checks
				// getMannerCallListServiceValue again to decide whether to load the list or show
				// the join popup.
				if(resultString.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					mHandler.post(setJoinToast);

				} else {
					mHandler.post(closeDialog);
					mHandler.post(showErorrDial);
					LogUtil.e("show ErrorDialog, result = " + resultString);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				mHandler.post(showErorrDial);
				LogUtil.e("show ErrorDialog, exception = "
						+ e.getLocalizedMessage());
			}
		}
	};

	private void JoinProcessing() {
		Thread thread = new Thread(null, absenseListJoinProcessing, "Background");
		thread.start();
	}

	// 서비스 사용 여부 체크 listener
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		// Changes only mServiceSet, the notice and the enabled state; nothing is sent until the
		// save button.
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				mServiceSet = "Y";
				if (mDataInfo.getSwitchSetValue().equals("Y")
						|| mDataInfo.getVoiceMailSetValue().equals("Y")) {
					mServiceInfo.setVisibility(TextView.VISIBLE);
				}
			} else {
				mServiceSet = "N";
				if (mDataInfo.getSwitchSetValue().equals("Y")
						|| mDataInfo.getVoiceMailSetValue().equals("Y")) {
					mServiceInfo.setVisibility(TextView.GONE);
				}
			}
			enableSettingwithService(isChecked);
		}
	};

	/**
	 * Turns the option button, the end-time button and their texts on or off together with the
	 * service.
	 */
	private void enableSettingwithService(Boolean value) {
		mFreeOptBtn.setEnabled(value);
		mEndTimeBtn.setEnabled(value);
		mTVFreeOpt.setEnabled(value);
		mEndTime.setEnabled(value);
	}

	/**
	 * Adds the formatted end time only when the service is on and a timed option is selected.
	 */
	public Runnable setSaveOnToast = new Runnable() {
		public void run() {
			if (Utils.changeFromYToTrue(mServiceSet) && mSelectNum > 1) {
				Toast.makeText(
						AutoAnswerActivity.this,
						getString(R.string.autoAnswer_join_cancel_receive)
								+ "\n" + Utils.dateformatToast(mEndTimeStr),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(AutoAnswerActivity.this,
						R.string.autoAnswer_join_cancel_receive,
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Adds the formatted end time only when the service is on and a timed option is selected.
	 */
	public Runnable setSaveToast = new Runnable() {
		public void run() {
			if (Utils.changeFromYToTrue(mServiceSet) && mSelectNum > 1) {
				Toast.makeText(
						AutoAnswerActivity.this,
						getString(R.string.autoAnswer_join_set)
								+ "\n" + Utils.dateformatToast(mEndTimeStr),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(AutoAnswerActivity.this,
						R.string.autoAnswer_join_set, Toast.LENGTH_LONG).show();
			}
		}
	};

	public Runnable setEndSaveToast = new Runnable() {
		public void run() {
			Toast.makeText(AutoAnswerActivity.this,
					R.string.autoAnswer_join_set, Toast.LENGTH_LONG).show();
			// Redraws from DataInfo, which now holds option "1" and no end time after a successful
			// clear.
			initData();
		}
	};

	public Runnable setJoinToast = new Runnable() {
		public void run() {
			Toast.makeText(AutoAnswerActivity.this,
					R.string.absence_join_service2, Toast.LENGTH_LONG).show();
			// Moves straight on to the list after a successful registration.
			goToAbsenseList();
		}
	};

	public Runnable setCancelToast = new Runnable() {
		public void run() {
			Toast.makeText(AutoAnswerActivity.this,
					R.string.autoAnswer_join_cancel, Toast.LENGTH_LONG).show();
		}
	};
}
