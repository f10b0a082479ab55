/*
 * Shows a paged list of missed-call entries taken from the shared DataInfo, and lets the user
 * call, message or save each number through quick-action popups. onCreate builds the rows from
 * DataInfo's list. While more records remain on the server, an empty sentinel Absence is appended
 * and drawn as a "more" button; pressing it loads the next batch on a worker thread, and the
 * result is posted back to the UI through mHandler. Each onResume reloads the phonebook map in an
 * AsyncTask so rows can show names, unless mIsPopup says a dialog or request is running. The
 * options menu can cancel the service after terms agreement and authentication.
 */
package lgt.call.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.Absence;
import lgt.call.data.DataInfo;
import lgt.call.data.ListData;
import lgt.call.popup.OptionMenu;
import lgt.call.util.ActionItem;
import lgt.call.util.CommonUtil;
import lgt.call.util.LogUtil;
import lgt.call.util.NativePhonebook;
import lgt.call.util.QuickAction;
import lgt.call.util.Utils;

public class AbsenceListActivity extends PhoneBookActivity implements
		AdapterView.OnItemClickListener {
	// -------------------------------------------------------------------------
	private ArrayList<Absence> mListData = new ArrayList<Absence>();
	private AbsenceListAdapter mAbsenceAdapter;
	private ListView mListView;
	private QuickAction mQuickActionAll;
	private QuickAction mQuickActionCall;
	private QuickAction mQuickActionCallAddress;
	private QuickAction mQuickActionCallMessage;
	private Intent mIntent;
	private String mIdNum;
	/**
	 * Counts the real rows loaded so far, which is also the index of the sentinel row; it is used
	 * for the load-more offset.
	 */
	private int mCurrentLength = 0;
	/**
	 * Last page loaded; it only advances when Common.PAGE_COUNT is on and a request succeeds.
	 */
	private int mCurrentPage = 1;
	/**
	 * Row whose popup is open; it is set before a quick action is shown and read by every action
	 * listener.
	 */
	private int mSelectedRow = 0;
	/**
	 * When true, the next onResume skips the phonebook reload; onResume clears it every time.
	 */
	private boolean mIsPopup = false;

	// -------------------------------------------------------------------------
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Common.ORIENTATION_FIX) {
			// 화면 세로 고정
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Application 종료용 Receiver 등록
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		// The same "APP_EXIT" broadcast is sent from onActivityResult when a child returns result
		// code 900.
		registerReceiver(mAppInfosUpdatedListener, f);

		setContentView(R.layout.absence_layout);
		((TextView) findViewById(R.id.subTitleText))
				.setText(R.string.absence_referenceTitle);
		// onResume's phonebook task shows the dialog created here, because onCreate runs before
		// it.
		createProgressDialog(Common.LOADING);
		if (mDataInfo == null) {
			mDataInfo = DataInfo.getInstance();
		}
		mOptionMenu = new OptionMenu();

		quickActionButton();
		createListData();
	}

	/**
	 * QuickAction 초기화
	 */
	private void quickActionButton() {
		// Builds four popups, one for each allowed set of actions; getView and onItemClick pick
		// one by whether the number has a phonebook name and whether it contains '#'. A listener's
		// pos is the index of the item in the order it was added.
		mQuickActionCall = new QuickAction(getApplicationContext());
		mQuickActionAll = new QuickAction(getApplicationContext());
		mQuickActionCallAddress = new QuickAction(getApplicationContext());
		mQuickActionCallMessage = new QuickAction(getApplicationContext());

		// 발신
		ActionItem callAction = new ActionItem();
		callAction.setTitle("phone");
		callAction.setIcon(getResources().getDrawable(
				R.drawable.qucikicon_phone));

		// 주소록추가
		ActionItem addAction = new ActionItem();
		addAction.setTitle("address");
		addAction.setIcon(getResources().getDrawable(
				R.drawable.qucikicon_add));

		// 메세지
		ActionItem smsAction = new ActionItem();
		smsAction.setTitle("sms");
		smsAction.setIcon(getResources().getDrawable(
				R.drawable.qucikicon_sms));

		// 발신
		mQuickActionCall.addActionItem(callAction);

		mQuickActionCall
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(View anchor, int pos) {
						// Before dialing, the number is reformatted and '#' is percent-encoded as
						// %23, because a raw '#' in a tel: URI would start a fragment and cut the
						// number short.
						if (pos == 0) {
							String number = mAbsenceAdapter
									.getItem(mSelectedRow).getphoneNumber();
							String num = Utils.TelnoSplit(number);
							num = Utils.SpecialSplit(num).replaceAll("#",
									"%23");
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + num));
							startActivity(intent);
						}
					}
				});

		// 발신, 주소록추가
		mQuickActionCallAddress.addActionItem(callAction);
		mQuickActionCallAddress.addActionItem(addAction);
		mQuickActionCallAddress
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(View anchor, int pos) {
						if (pos == 0) {
							// 발신하기
							String number = mAbsenceAdapter
									.getItem(mSelectedRow).getphoneNumber();
							String num = Utils.TelnoSplit(number);
							num = Utils.SpecialSplit(num).replaceAll("#",
									"%23");
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + num));
							startActivity(intent);
						} else if (pos == 1) {
							// 주소록 추가하기
							String number = mAbsenceAdapter
									.getItem(mSelectedRow).getphoneNumber();
							// Opens the system new-contact screen, with the number passed in a
							// "phone" extra to prefill it.
							Intent intent = new Intent(Intent.ACTION_INSERT,
									ContactsContract.Contacts.CONTENT_URI);
							Bundle bundle = new Bundle();
							bundle.putString("phone", number);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});

		// 발신, 메세지
		mQuickActionCallMessage.addActionItem(callAction);
		mQuickActionCallMessage.addActionItem(smsAction);

		mQuickActionCallMessage
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(View anchor, int pos) {
						if (pos == 0) {
							// 발신하기
							String number = mAbsenceAdapter
									.getItem(mSelectedRow).getphoneNumber();
							String num = Utils.TelnoSplit(number);
							num = Utils.SpecialSplit(num).replaceAll("#",
									"%23");
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + num));
							startActivity(intent);
						} else if (pos == 1) {
							// 메세지 보내기.
							String number = mAbsenceAdapter
									.getItem(mSelectedRow).getphoneNumber();
							// The sms: URI uses the stored number as it is, without the formatting
							// applied for calls.
							Intent sendIntent = new Intent(
									Intent.ACTION_SENDTO,
									Uri.parse("sms:"
											+ number));
							startActivity(sendIntent);
						}
					}
				});

		// 발신, 주소록추가, 메세지
		mQuickActionAll.addActionItem(callAction);
		mQuickActionAll.addActionItem(addAction);
		mQuickActionAll.addActionItem(smsAction);

		mQuickActionAll
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(View anchor, int pos) {
						if (pos == 0) {
							// 발신하기
							String number = mAbsenceAdapter
									.getItem(mSelectedRow).getphoneNumber();
							String num = Utils.TelnoSplit(number);
							num = Utils.SpecialSplit(num).replaceAll("#",
									"%23");
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + num));
							startActivity(intent);
						} else if (pos == 1) {
							// 주소록 추가하기
							String number = mAbsenceAdapter
									.getItem(mSelectedRow).getphoneNumber();
							Intent intent = new Intent(Intent.ACTION_INSERT,
									ContactsContract.Contacts.CONTENT_URI);
							Bundle bundle = new Bundle();
							bundle.putString("phone", number);
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (pos == 2) {
							// 메세지 보내기.
							String number = mAbsenceAdapter
									.getItem(mSelectedRow).getphoneNumber();
							Intent sendIntent = new Intent(
									Intent.ACTION_SENDTO,
									Uri.parse("sms:"
											+ number));
							startActivity(sendIntent);
						}
					}
				});
	}

	/**
	 * 부재중 전화 리스트 초기화
	 */
	private void createListData() {
		// Rows must be filled before the adapter is created, since the adapter is built over
		// mListData.
		addListData();
		mListView = (ListView) findViewById(R.id.list);
		mAbsenceAdapter = new AbsenceListAdapter(this, R.layout.absence_item,
				mListData);
		mListView.setAdapter(mAbsenceAdapter);
		mListView.setTextFilterEnabled(true);
		// The empty view is shown when the list holds no rows at all.
		mListView.setEmptyView(findViewById(R.id.empty));
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 부재중 전화 리스트뷰 데이터 추가
	 */
	private void moreListView() {
		// Only fetches more when the shared service flag is "Y"; otherwise the button does
		// nothing.
		if (mDataInfo.getMannerCallListServiceValue().equals("Y")) {
			dataProcessing(1);
		}
	}

	/**
	 * 부재중전화 리스트 데이터 초기화
	 */
	private void addListData() {
		if (Common.GUITEST) {
			mListData.add(new Absence("01011111111", "1"));
			mListData.add(new Absence("01022221111", "1"));
			mListData.add(new Absence("01033331111", "1"));
			mListData.add(new Absence("01044441111", "1"));
			mListData.add(new Absence("01055551111", "1"));
			mListData.add(new Absence("01066661111", "1"));
			mListData.add(new Absence("01077771111", "1"));
		} else {
			// A null list leaves mListData and mCurrentLength unchanged.
			if (mDataInfo.getMannerlist() == null)
				return;
			ListData listdataTmp;
			String num;
			String time;
			// Each call appends whatever the shared list currently holds, so after a load-more
			// reply this adds that batch after the rows already shown.
			mCurrentLength += mDataInfo.getMannerlist().size();
			for (int i = 0; i < mDataInfo.getMannerlist().size(); i++) {
				listdataTmp = (ListData) mDataInfo.getMannerlist().get(i);
				num = listdataTmp.getPhoneNum();
				time = dateCtrlFnc(listdataTmp.getSubData());
				mListData.add(new Absence(num, time));
			}
			// 남은 데이터가 있으면 더보기 항목 추가
			if (Integer.parseInt(mDataInfo.getMannerTot()) > mCurrentLength) {
				// The empty entry sits at index mCurrentLength, and getView renders that position
				// as the more button.
				mListData.add(new Absence("", ""));
			}
		}
	}

	// -------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mOptionMenu.onCreateSurrenderInfoMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		// Item 1 cancels the service and item 3 opens the guide; other ids are left to the caller
		// by returning false.
		switch (item.getItemId()) {
		// 부재중전화 리스트 해지
		case 1:
			mIsPopup = true;
			// A stored agreement skips the terms screen; otherwise request 4001 shows it, and
			// onActivityResult opens the same dialog once it returns RESULT_OK.
			boolean isAgree = CommonUtil.getSharedPreferenceBoolean(this,
					"flag", "agree", false);
			if (isAgree) {
				inputDialog(1, getString(R.string.absence_surrenderTitle),
						getString(R.string.common_testimonyMessage),
						6);
			} else {
				Intent i = new Intent(this, TermsAndPrivacyActivity.class);
				startActivityForResult(i, 4001);
			}

			break;
		// 서비스 안내
		case 3:
			Intent intent = new Intent(getApplicationContext(), ServiceGuideActivity.class);
			intent.putExtra("Screen", 15);
			startActivity(intent);
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	// -------------------------------------------------------------------------
	/** result Code분석 인증성공시 해지 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 900 is checked before requestCode, so any child returning it closes the whole app
		// through the broadcast receivers.
		if (resultCode == 900) {
			Intent intent = new Intent("APP_EXIT");
			sendBroadcast(intent);
		} else if (requestCode == 4001
				&& resultCode == RESULT_OK) {
			inputDialog(1, getString(R.string.absence_surrenderTitle),
					getString(R.string.common_testimonyMessage),
					6);
		} else if (resultCode == RESULT_OK) { // 인증 성공시
			// The cancel request runs now, so the onResume that follows must not reload the
			// phonebook alongside it (its onPostExecute would dismiss the request's dialog).
			mIsPopup = true;
			mIntent = getIntent();
			mIdNum = data.getStringExtra("idValue");
			dataProcessing(0);
		} else if (resultCode == Common.ERROR_NODATA) {
			mIsPopup = true;
			popupDialog(0, getString(R.string.common_exclamation),
					getString(R.string.common_no_num));
		} else if (resultCode == Common.ERROR_REDATA) {
			mIsPopup = true;
			popupDialog(0, getString(R.string.common_exclamation),
					getString(R.string.common_re_num));
		}
	}

	/** 날짜시간 형식 변경 */
	private String dateCtrlFnc(String dateStr) {
		// 인자값 형식 >> "yyyyMMddHHmm"

		String dDate = dateStr.substring(0, 8);
		String dMonth = dateStr.substring(4, 6);
		String dDay = dateStr.substring(6, 8);
		String dHour = dateStr.substring(8, 10);
		String dMin = dateStr.substring(10, 12);

		// Compared with the device's local date, formatted the same way as the first eight
		// characters.
		if (dDate.equals(getToday())) {
			return dHour + ":" + dMin;
		} else if (dDate.equals(getYesterday())) {
			return "어제 " + dHour + ":" + dMin;
		} else {
			return dMonth + "/" + dDay + ", " + dHour + ":" + dMin;
		}
	}

	/** 어제날짜 */
	private String getYesterday() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		Date today = new Date();
		Date yesterday = new Date();
		// Goes back exactly 24 hours in milliseconds; 86,400,000 still fits in an int, so the
		// product does not overflow.
		yesterday.setTime(((today.getTime()) - (1000 * 3600 * 24)));
		String strYesterday = simpleDateFormat.format(yesterday.getTime());
		return strYesterday;
	}

	/** 오늘날짜 */
	private String getToday() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		Date today = new Date();
		String strToday = simpleDateFormat.format(today.getTime());
		return strToday;
	}

	/** 데이터 처리 */
	private void dataProcessing(int value) {
		// 0 starts the cancel request and 1 loads more rows; any other value does nothing. Each
		// path shows the progress dialog first, and the worker thread closes it through mHandler.
		if (value == 0) {
			createProgressDialog(Common.LOADING);
			mDialog.show();
			Thread thread = new Thread(null, doAbsenceCancelThread, "Background");
			thread.start();
		} else if (value == 1) {
			createProgressDialog(Common.SERCHING);
			mDialog.show();
			Thread thread = new Thread(null, doAbsenceListLoadThread, "Background");
			thread.start();
		}
	}

	// -------------------------------------------------------------------------
	/** 해지 스레드 */
	private Runnable doAbsenceCancelThread = new Runnable() {
		public void run() {
			AbsenceCancelThread();
		}
	};

	/**
	 * 인증성공 전문호출
	 */
	private void AbsenceCancelThread() {
		String result;

		try {
			// Runs off the UI thread, so all UI work is posted to mHandler. Success needs both the
			// connection result and Common.result_code to match their success constants.
			result = mDataInsert.MannerListServiceCancel(mIdNum,
					Common.MANNERLISTSERVICECANCEL);
			// The dialog is closed before the branches so that every outcome, success or error,
			// dismisses it.
			mHandler.post(closeDialog);
			if (result.equals(Common.CONNECT_SUCCESS)) {
				// 전문성공
				if (Common.result_code.equals(Common.RESULT_SUCCESS)) {
					// Returns CANCEL_SERVICES with the launching intent to the caller, and only
					// then posts goToPrevPage, which finishes the activity.
					setResult(Common.CANCEL_SERVICES, mIntent);
					mHandler.post(goToPrevPage);
				} else {
					// Set before the error dialog is shown, so the resume that follows does not
					// reload the phonebook over it.
					mIsPopup = true;
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = "
							+ Common.result_code);
					mHandler.post(showErorrDial);
				}
			} else {
				mIsPopup = true;
				LogUtil.e("show ErrorDialog, result = " + result);
				LogUtil.e("show ErrorDialog, Common.result_code = "
						+ Common.result_code);
				mHandler.post(showErorrDial);
			}
		} catch (Exception ex) {
			result = ex.toString();
			mIsPopup = true;
			mHandler.post(closeDialog);
			mHandler.post(showErorrDial);
		}
	}

	/**
	 * 해지후 처리
	 */
	public Runnable goToPrevPage = new Runnable() {
		// Runs on the UI thread; finish() hands the result set by the cancel thread back to the
		// caller.
		public void run() {

			Toast.makeText(
					AbsenceListActivity.this,
					"부재중전화 내역보기 해지가 완료 되었습니다.",
					Toast.LENGTH_LONG).show();
			finish();
		}
	};

	// -------------------------------------------------------------------------
	/** 더보기 스레드 */
	private Runnable doAbsenceListLoadThread = new Runnable() {
		public void run() {
			AbsenceListLoadThread();
		}
	};

	/**
	 * 더보기 전문전송 로직 부분
	 */
	private void AbsenceListLoadThread() {
		String result;

		try {
			int fromCnt;
			// PAGE_COUNT selects page numbering (2, 3, ... with mCurrentPage advanced once the
			// request succeeds) or a 1-based record offset (20 rows loaded gives fromCnt 21).
			if (Common.PAGE_COUNT) {
				fromCnt = mCurrentPage + 1;
			} else {
				fromCnt = mCurrentLength + 1;
			}

			// 전문전송
			mDataInfo.setFromcnt(fromCnt + "");
			// The start position reaches the request through mDataInfo.setFromcnt rather than as
			// an argument, so it must be set before this call.
			result = mDataSelect.MannerListView("", Common.MANNERLISTVIEW);
			mHandler.post(closeDialog);
			if (result.equals(Common.CONNECT_SUCCESS)) {
				if (Common.result_code.equals(Common.RESULT_SUCCESS)) {
					// 전문처리 성공
					if (Common.PAGE_COUNT) {
						// Advanced only on success, so a failed request asks for the same page
						// again on the next tap.
						mCurrentPage = fromCnt;
					}
					mHandler.post(addLoadedData);
				} else {
					mIsPopup = true;
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = "
							+ Common.result_code);
					mHandler.post(showErorrDial);
				}
			} else {
				mIsPopup = true;
				LogUtil.e("show ErrorDialog, result = " + result);
				LogUtil.e("show ErrorDialog, Common.result_code = "
						+ Common.result_code);
				mHandler.post(showErorrDial);
			}
		} catch (Exception ex) {
			result = ex.toString();
			mIsPopup = true;
			mHandler.post(closeDialog);
			mHandler.post(showErorrDial);
		}
	}

	/**
	 * 리스트뷰 데이터 추가 및 리스트뷰 갱신
	 */
	public Runnable addLoadedData = new Runnable() {
		public void run() {
			// Drops the trailing sentinel first; addListData then appends the new batch and adds a
			// fresh sentinel if records still remain. This depends on the sentinel being last,
			// which holds because the button only exists on that row.
			mListData.remove(mListData.size() - 1);
			addListData();
			mAbsenceAdapter.notifyDataSetChanged();
		}
	};

	// -------------------------------------------------------------------------
	private class AbsenceListAdapter extends ArrayAdapter<Absence> {

		/**
		 * The same list object as mListData, so the activity's edits are what this adapter
		 * renders.
		 */
		private ArrayList<Absence> items;

		public AbsenceListAdapter(Context context, int textViewResourceId,
				ArrayList<Absence> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public Absence getItem(int position) {
			return items.get(position);
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final Absence absenceData = items.get(position);
			View v = null;
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.absence_item, null);
			// The row at index mCurrentLength is the sentinel: with 20 real rows, position 20 is
			// swapped for the one-button layout, whose click loads more.
			if (mCurrentLength == position) {
				v = vi.inflate(R.layout.bottom_1button, null);
				Button moreViewBtn = (Button) v.findViewById(R.id.bottomBtn);
				moreViewBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						moreListView();
					}
				});
			} else {
				if (absenceData != null) {
					TextView phoneNumTextView = (TextView) v
							.findViewById(R.id.phoneNumText);
					TextView phoneNumberTextView = (TextView) v
							.findViewById(R.id.phoneNumberTex);
					TextView dateTextView = (TextView) v
							.findViewById(R.id.dateText);
					if (phoneNumTextView != null) {
						String name = null;
						// The map stays null until the first phonebook task completes; until then
						// every row shows only the formatted number.
						if (mPhoneBookHashMap != null) {
							name = mPhoneBookHashMap.get(absenceData
									.getphoneNumber());
						}
						// With no name, the formatted number goes in the main line and the second
						// line is hidden; with a name, the name is the main line and the number is
						// shown below it.
						if (name == null) {
							phoneNumTextView.setText(Utils
									.TelnoSplit(absenceData.getphoneNumber()));
							phoneNumberTextView.setVisibility(View.GONE);
						} else {
							phoneNumTextView.setText(name);
							phoneNumberTextView.setText(Utils
									.TelnoSplit(absenceData.getphoneNumber()));
							phoneNumberTextView.setVisibility(View.VISIBLE);
						}
					}
					if (dateTextView != null) {
						dateTextView.setText(absenceData.getDate());
					}
					Button morebtn = (Button) v
							.findViewById(R.id.callConnentBtn);
					morebtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							// The row's own button repeats onItemClick's popup choice, recording
							// the row first so the action listeners read the right entry.
							mSelectedRow = position;
							final Absence absenceData = items.get(position);
							String name = mPhoneBookHashMap.get(absenceData
									.getphoneNumber());
							if (name == null) {
								if (absenceData.getphoneNumber().contains("#")) {
									mQuickActionCallAddress.show(view);
								} else {
									mQuickActionAll.show(view);
								}
							} else {
								if (absenceData.getphoneNumber().contains("#")) {
									mQuickActionCall.show(view);
								} else {
									mQuickActionCallMessage.show(view);
								}
							}
						}
					});
				}
			}
			return v;
		}
	}

	// -------------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Absence absenceData = mAbsenceAdapter.getItem(position);
		String name = mPhoneBookHashMap.get(absenceData.getphoneNumber());
		mSelectedRow = position;
		// Unknown numbers get the add-contact action and known ones do not; numbers containing '#'
		// get no message action.
		if (name == null) {
			if (absenceData.getphoneNumber().contains("#")) {
				mQuickActionCallAddress.show(view);
			} else {
				mQuickActionAll.show(view);
			}
		} else {
			if (absenceData.getphoneNumber().contains("#")) {
				mQuickActionCall.show(view);
			} else {
				mQuickActionCallMessage.show(view);
			}
		}
	}

	// -------------------------------------------------------------------------
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads names after returning from contacts or other apps, but skips the reload once
		// when a dialog or request was just started, because the task's onPostExecute would
		// dismiss that dialog.
		if (!mIsPopup) {
			GetPhoneNumberAsyncTask task = new GetPhoneNumberAsyncTask();
			task.execute(true);
		}
		mIsPopup = false;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	private class GetPhoneNumberAsyncTask extends AsyncTask<Boolean, Object, Boolean> {
		@Override
		protected void onPreExecute() {
			// Reuses the dialog created in onCreate when it exists, and only calls show() when it
			// is not already visible.
			if (mDialog == null) {
				createProgressDialog(Common.LOADING);
				mDialog.show();
			} else {
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... arg0) {
			// The native phonebook is read off the UI thread; a null result becomes an empty map
			// so the get calls in the row code keep working.
			NativePhonebook pb = new NativePhonebook(AbsenceListActivity.this);
			mPhoneBookHashMap = pb.getPhoneBookList();

			if (mPhoneBookHashMap == null) {
				mPhoneBookHashMap = new HashMap<String, String>();
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Dismisses the dialog and redraws the rows so that names found in the refreshed map
			// appear.
			mDialog.dismiss();
			if (mAbsenceAdapter != null) {
				mAbsenceAdapter.notifyDataSetChanged();
			}
		}
	}
}
