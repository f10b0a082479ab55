/*
 * Searches a server-side number-filtering list by phone number and shows the results page by page,
 * with a trailing "more" row. It also lets the user delete single entries. Button clicks go
 * through dataProcessing, which shows a progress dialog and starts a worker thread. The worker
 * calls mDataSelect or mDataInsert, then posts closeDialog and UI Runnables to mHandler, so list
 * changes happen on the UI thread in post order. mListData, mCurrentLength and mCurrentPage are
 * shared across these steps, and mCurrentLength also marks where the "more" row sits. Contact
 * names come from a phonebook map loaded once by an AsyncTask, and both the detail screen and the
 * delete popup report back through onActivityResult.
 */
package lgt.call.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.Filter;
import lgt.call.data.ListData;
import lgt.call.popup.SettingPopup;
import lgt.call.util.LogUtil;
import lgt.call.util.NativePhonebook;
import lgt.call.util.Utils;

public class FilteringSerchActivity extends CallServiceBaseActivity implements OnItemClickListener {
	private ListView mListView;
	private Button mDelBtn;
	private Button mSearchBtn;
	private Button mListDelBtn;
	private EditText mNumText;
	private TextView mEmptyText;
	private LinearLayout mDelBtnArea;


	/**
	 * Two list modes: NONE_DELETE lets row taps open details, while SINGLE_DELETE shows a delete
	 * button on each row and ignores row taps.
	 */
	private int NONE_DELETE = 1;
	private int SINGLE_DELETE = 2;

	/**
	 * Test-mode selector for listDataLoad: a successful search sets it to 1, so the first "more"
	 * load uses the first test template and then moves it to 2, after which the second template is
	 * used.
	 */
	private int mTestCount = 0;

	private String mDelNumber;
	private String mSearchPhoneNumber;
	private HashMap<String, String> mPhoneBookHashMap = null;
	private ArrayList<Filter> mListData = new ArrayList<Filter>();

	private FilterListAdapter mFilterAdapter = null;

	private int mDeleteType = NONE_DELETE;
	/**
	 * Page number sent as FromCnt when Common.PAGE_COUNT is on; a failed page load steps it back.
	 */
	private int mCurrentPage = 1;
	/**
	 * Number of real result rows in mListData; because the placeholder is appended after them, it
	 * is also the adapter position of the "more" row.
	 */
	private int mCurrentLength;
	/**
	 * Sent as the "Screen" extra and used as the request code for both the detail screen and the
	 * delete popup.
	 */
	private int SCREEN_NAME = 9;
	/**
	 * Selectors for the switch in dataProcessing; they are compile-time constants, which the case
	 * labels require.
	 */
	private final int FILTER_SERCH_THREAD = 0;
	private final int FILTER_SERCH_DELETE_THREAD = 1;
	private final int FILRER_SERCH_LIST_LOAD_THREAD = 2;



	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Common.ORIENTATION_FIX) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, intentFilter);

		setContentView(R.layout.filterserch_layout);

		mListView = (ListView) this.findViewById(R.id.list);
		((TextView) this.findViewById(R.id.subTitleText)).setText(R.string.filtering_serchTitle);

		// An empty map is in place so getView can look up names before the phonebook task
		// finishes; the task then replaces it.
		mPhoneBookHashMap = new HashMap<String, String>();
		GetPhoneNumberAsyncTask task = new GetPhoneNumberAsyncTask(); //phoneBook data Load
		task.execute(true);

		initView();
		eventSet();
	}

	private void initView() {
		mFilterAdapter = new FilterListAdapter(this, R.layout.absence_item, mListData);
		mListView.setAdapter(mFilterAdapter);
		mListView.setEmptyView(findViewById(R.id.empty));
		mListView.setOnItemClickListener(this);

		mDelBtnArea = (LinearLayout) findViewById(R.id.bottomLinear);
		mDelBtn = (Button) findViewById(R.id.deleteBtn);
		mDelBtn.setEnabled(false);
		mSearchBtn = (Button) findViewById(R.id.serchBtn);
		mNumText = (EditText) findViewById(R.id.numText);
		mEmptyText = (TextView) findViewById(R.id.empty);
		mEmptyText.setText("");

		mListView.setDivider(null);

		InputMethodManager IMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		IMM.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
	}

	private void eventSet() {
		mSearchBtn.setOnClickListener(mClickListener);
		mDelBtn.setOnClickListener(mClickListener);
		mNumText.addTextChangedListener(mTextWatcher);
	}

	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Entering delete mode only redraws the rows so each shows its delete button; this
			// button stays disabled until back is pressed or a new non-empty result turns it on.
			if (v == mDelBtn) {
				mDeleteType = SINGLE_DELETE;
				mFilterAdapter.notifyDataSetChanged();
				v.setEnabled(false);

			} else if (v == mSearchBtn) {
				// Hyphens inserted by the text watcher are stripped so only digits are sent; an
				// empty field starts nothing.
				mSearchPhoneNumber = mNumText.getText().toString().replaceAll("-", "");

				if (mSearchPhoneNumber != null) {
					if (!mSearchPhoneNumber.equals("")) {
						InputMethodManager IMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						IMM.hideSoftInputFromWindow(mNumText.getWindowToken(), 0);
						dataProcessing(FILTER_SERCH_THREAD);
					}
				}

			}
		}
	};

	/**
	 * Last digits-only text the watcher has seen, used to tell a deletion from typing and to stop
	 * its own setText calls from looping.
	 */
	private String mPhoneNumber = "";
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			// setText below fires afterTextChanged again; on that pass the digits equal
			// mPhoneNumber, so this check ends the recursion.
			if (!mPhoneNumber.equals(s.toString().replace("-", ""))) {
				// When the digit count shrank (a deletion), the field is rewritten as plain
				// digits, so the user is not left deleting hyphens; formatting returns on the next
				// typed digit.
				if (mPhoneNumber.length() > s.toString().replace("-", "").length()) {
					mPhoneNumber = s.toString().replace("-", "");
					mNumText.setText(mPhoneNumber);
					mNumText.setSelection(mNumText.length());
				} else {
					mPhoneNumber = s.toString().replace("-", "");
					String dataStr = s.toString().replace("-", "");
					String splitNum = Utils.TelnoSplit(dataStr.toString());

					// Rewriting only when the TelnoSplit form differs avoids resetting the text on
					// every keystroke; after each rewrite the cursor goes to the end.
					if (!s.toString().equals(splitNum)) {
						mNumText.setText(splitNum);
						mNumText.setSelection(mNumText.length());
					}
				}
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};

	private Runnable doFilterSerchThread = new Runnable() {
		public void run() {
			getSearchReuslt(mSearchPhoneNumber);
		}
	};

	private Runnable doFilterSerchListLoadThread = new Runnable() {
		public void run() {
			moreListView();
		}
	};

	// Drops the trailing "more" row on the UI thread, before addLoadedData appends the next page.
	private Runnable removeMoreRow = new Runnable() {
		public void run() {
			mListData.remove(mListData.size() - 1);
		}
	};

	/**
	 * Runs on the UI thread after a successful load. A total of "0" shows the empty text and
	 * leaves delete mode; any other total appends the page and enables deletion.
	 */
	public Runnable addLoadedData = new Runnable() {
		public void run() {
			if (!mDataInfo.getFilterTot().equals("0")) {
				addListData();
				mFilterAdapter.notifyDataSetChanged();
				mDelBtn.setEnabled(true);
				mDelBtnArea.setVisibility(View.VISIBLE);

			} else {
				mEmptyText.setText(R.string.filtering_serchEmpty);
				mDeleteType = NONE_DELETE;
				mFilterAdapter.notifyDataSetChanged();
				mDelBtn.setEnabled(false);
				mDelBtnArea.setVisibility(View.GONE);
			}

		}
	};

	private Runnable doFilterSerchDeleteThread = new Runnable() {
		public void run() {
			filterSerchDeleteThread();
		}
	};

	private void listDataLoad() {
		if (!Common.TESTTING && !Common.DEMOTEST) {


			// Nothing is requested unless the filtering service value is "Y".
			if (mDataInfo.getFilteringServiceValue().equals("Y")) {
				String networkResult = mDataSelect.FilterNumberSearchList("", Common.FILTERNUMBERSEARCH);
				mHandler.post(closeDialog);

				if (networkResult.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					// removeMoreRow and addLoadedData go to the same handler, so the old
					// placeholder is gone before the new page and its own placeholder are
					// appended.
					mHandler.post(removeMoreRow);
					mHandler.post(addLoadedData);
				} else {
					// moreListView already advanced the page, so a failed load steps it back and
					// the next "more" tap asks for the same page again.
					if (Common.PAGE_COUNT) mCurrentPage--;
					mHandler.post(showErorrDial);
				}

			}
			
		} else {
			String networkResult;
			
			// Test mode reads named templates instead of the live request; see mTestCount.
			if(mTestCount == 1) {
				networkResult = mDataSelect.FilterNumberSearchList("", "FilterNumberSearch1");
				mHandler.post(closeDialog);
				mTestCount = 2;	
			} else {
				networkResult = mDataSelect.FilterNumberSearchList("", "FilterNumberSearch2");
				mHandler.post(closeDialog);
			}

			

			if (networkResult.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
				mHandler.post(removeMoreRow);
				mHandler.post(addLoadedData);
			} else {
				LogUtil.e("show ErrorDialog, result = " + networkResult);
				LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
				if (Common.PAGE_COUNT) mCurrentPage--;
				mHandler.post(showErorrDial);
			}
		}

	}

	/**
	 * Runs on the worker thread. Example: with paging, page 1 becomes 2 and FromCnt is "2";
	 * without paging, after 20 rows FromCnt is "21", the one-based index of the next row.
	 */
	private void moreListView() {
		if (Common.PAGE_COUNT) {
			int fromCnt = ++mCurrentPage;
			mDataInfo.setFromcnt(fromCnt + "");
		} else {
			int fromCnt = mCurrentLength + 1;
			mDataInfo.setFromcnt(fromCnt + "");
		}

		listDataLoad();
	}

	/**
	 * Runs on the worker thread, both for a new search and for the reload after a delete; number
	 * holds digits only.
	 */
	private void getSearchReuslt(String number) {

		try {

			if (mDataInfo.getFilteringServiceValue().equals("Y")) {

				mDataInfo.setFilterCTN(number);
				// A new search starts at the first page (the template now carries FromCnt).
				mDataInfo.setFromcnt("1");
				// Resets paging so a later "more" tap asks for page 2.
				mCurrentPage = 1;

				String networkResult = mDataSelect.FilterNumberSearchList("", Common.FILTERNUMBERSEARCH);
				mHandler.post(closeDialog);

				if (networkResult.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					// The clear is posted rather than done here because mListData backs the
					// adapter and must change on the UI thread; posting it before addLoadedData
					// keeps the clear-then-append order.
					mHandler.post(new Runnable() {
						public void run() {
							mCurrentLength = 0;
							mListData.clear();
						}
					});
					mHandler.post(addLoadedData);
					
					mTestCount = 1;
					
				} else {
					LogUtil.e("show ErrorDialog, result = " + networkResult);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}

			}
		

		} catch (Exception e) {
			// Any exception in the request or the result checks is logged, the dialog is closed
			// and the error dialog is shown.
			LogUtil.e(e.toString());
			mHandler.post(closeDialog);
			mHandler.post(showErorrDial);
		}

	}

	/**
	 * Renders the rows of mListData; a new view is inflated for every position, so convertView is
	 * not reused.
	 */
	private class FilterListAdapter extends ArrayAdapter<Filter> {
		private ArrayList<Filter> items;

		public FilterListAdapter(Context context, int textViewResourceId, ArrayList<Filter> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = vi.inflate(R.layout.filtering_item, null);

			// For the "more" row this is the empty placeholder Filter, which is not read.
			final Filter filterData = items.get(position);

			// the last row past the loaded items is the "more" button
			if (mCurrentLength == position) {

				v = vi.inflate(R.layout.bottom_1button, null);

				Button moreViewBtn = (Button) v.findViewById(R.id.bottomBtn);

				moreViewBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						dataProcessing(FILRER_SERCH_LIST_LOAD_THREAD);

					}

				});

			} else {

				if (filterData != null) {
					TextView phoneNameTextView = (TextView) v.findViewById(R.id.phoneNameText);
					TextView phoneNumTextView = (TextView) v.findViewById(R.id.phoneNumText);
					TextView guideMentTextView = (TextView) v.findViewById(R.id.guideMentText);

					// mListDelBtn is overwritten on every row rendered; each row's own button and
					// listener are what count.
					mListDelBtn = (Button) v.findViewById(R.id.delBtn);

					if (phoneNameTextView != null) {
						// Names are looked up by the row's number in the phonebook map; a number
						// not found shows a fixed label.
						String name = mPhoneBookHashMap.get(filterData.getphoneNumber());
						if (name == null) {
							phoneNameTextView.setText("이름없음");
						} else {
							phoneNameTextView.setText(name);
						}
					}

					if (phoneNumTextView != null) {
						phoneNumTextView.setText(Utils.TelnoSplit(filterData.getphoneNumber()));

					}

					if (guideMentTextView != null) {

						// getinfoMent must hold a decimal string, or parseInt throws. Values 1 and
						// 2 both map to filterGuideMent[0], 3 maps to index 1 and 4 to index 2.
						if (Integer.parseInt(filterData.getinfoMent()) > 1) {
							guideMentTextView.setText(Common.filterGuideMent[Integer.parseInt(filterData.getinfoMent()) - 2]);
						} else {
							guideMentTextView.setText(Common.filterGuideMent[Integer.parseInt(filterData.getinfoMent()) - 1]);
						}
					}

					if (mDeleteType == SINGLE_DELETE) {
						mListDelBtn.setVisibility(View.VISIBLE);
						mListDelBtn.setOnClickListener(new Button.OnClickListener() {
							public void onClick(View v) {
								// The number is kept in mDelNumber for filterSerchDeleteThread,
								// which runs only after the popup confirms.
								mDelNumber = filterData.getphoneNumber();
								deletePopDialog();
							}
						});
					} else {
						mListDelBtn.setVisibility(View.GONE);
					}
				}
			}

			return v;
		}
	}

	/**
	 * Called on the UI thread from addLoadedData or dataProcessing. Example: with a total of 25
	 * and a first page of 10, mCurrentLength becomes 10 and the list holds ten rows plus a
	 * placeholder at position 10. The next page removes that placeholder, brings the count to 20
	 * and adds a new one.
	 */
	private void addListData() {
		
		
		if (!Common.GUITEST) {
			mCurrentLength += mDataInfo.getFilterlist().size();

			for (int i = 0; i < mDataInfo.getFilterlist().size(); i++) {
				ListData listdataTmp = (ListData) mDataInfo.getFilterlist().get(i);

				String num = listdataTmp.getPhoneNum();
				String infoMent = listdataTmp.getSubData();

				mListData.add(new Filter(num, infoMent));
			}

			// The placeholder Filter("", "") is added only when the server total exceeds the rows
			// loaded; getView draws it as the "more" row.
			if (Integer.parseInt(mDataInfo.getFilterTot()) > mCurrentLength) {
				mListData.add(new Filter("", ""));
			}
		} else {
			// GUI test mode fills ten fixed sample entries instead of server data.
			mListData.add(new Filter("01011112222", "1"));
			mListData.add(new Filter("01077772222", "1"));
			mListData.add(new Filter("01088882222", "2"));
			mListData.add(new Filter("01010102222", "1"));
			mListData.add(new Filter("01099992222", "2"));
			mListData.add(new Filter("01066662222", "1"));
			mListData.add(new Filter("01055552222", "1"));
			mListData.add(new Filter("01044442222", "3"));
			mListData.add(new Filter("01033332222", "1"));
			mListData.add(new Filter("01022222222", "1"));

		}
	}

	@Override
	public void onBackPressed() {
		// In normal mode, back returns Screen 17 to the caller. In delete mode it only leaves that
		// mode, re-enables the delete button and hides the row buttons.
		if (mDeleteType == NONE_DELETE) {
			Intent intent = getIntent();
			intent.putExtra("Screen", 17);
			setResult(RESULT_OK, intent);
			super.onBackPressed();
			finish();
		} else {
			mDeleteType = NONE_DELETE;
			mDelBtn.setEnabled(true);
			mFilterAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loads the device phonebook off the UI thread. When done, the list is redrawn so names
	 * replace the fallback label, and eventSet is called again.
	 */
	private class GetPhoneNumberAsyncTask extends AsyncTask<Boolean, Object, Boolean> {
		@Override
		protected void onPreExecute() {
			createProgressDialog(Common.LOADING);
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			NativePhonebook pb = new NativePhonebook(FilteringSerchActivity.this);
			mPhoneBookHashMap = pb.getPhoneBookList();

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (mFilterAdapter != null) {
				mFilterAdapter.notifyDataSetChanged();
			}

			eventSet();
		}
	}

	/**
	 * Row taps open the detail screen only outside delete mode, passing the tapped row's number
	 * and guide value.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mDeleteType == NONE_DELETE) {
			Intent intent = new Intent(getApplicationContext(), FilteringDetailActivity.class);
			intent.putExtra("Screen", SCREEN_NAME);
			intent.putExtra("PhoneNum", mListData.get(position).getphoneNumber());
			intent.putExtra("GuideMent", mListData.get(position).getinfoMent());

			startActivityForResult(intent, SCREEN_NAME);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The detail screen and the delete popup share request code SCREEN_NAME, so results are
		// told apart by their extras; a RESULT_OK result must carry extras.
		if (resultCode == RESULT_OK) {

			String yesOrNo = data.getExtras().getString("yesOrNo");
			int screen = data.getExtras().getInt("Screen");

			// A "yes" from the delete popup deletes the number held in mDelNumber.
			if (yesOrNo != null) {
				if (yesOrNo.equals("yes")) {
					dataProcessing(FILTER_SERCH_DELETE_THREAD);
				}
			}

			// Screen 17 from a child screen is passed on to the caller, and this screen closes
			// too.
			if (screen == 17) {
				Intent intent = getIntent();
				intent.putExtra("Screen", 17);
				setResult(RESULT_OK, intent);

				finish();
			}
		}
	}

	/**
	 * Type 3 asks SettingPopup for a confirmation; its answer arrives as "yesOrNo" in
	 * onActivityResult.
	 */
	public void deletePopDialog() {
		Intent popDialog = new Intent(FilteringSerchActivity.this, SettingPopup.class);
		popDialog.putExtra("type", 3);
		popDialog.putExtra("title", getString(R.string.filtering_delete));
		popDialog.putExtra("message", getResources().getString(R.string.filtering_delete_msg));
		startActivityForResult(popDialog, SCREEN_NAME);
	}

	/**
	 * Each network case shows a progress dialog and starts a new worker thread; the worker posts
	 * closeDialog when its request returns.
	 */
	private void dataProcessing(int value) {
		switch (value) {
			case FILTER_SERCH_THREAD:
				// GUI test mode skips the network and fills sample rows synchronously on the UI
				// thread.
				if (!Common.GUITEST) {
					createProgressDialog(Common.SERCHING);
					mDialog.show();

					Thread thread = new Thread(null, doFilterSerchThread, "Background");

					thread.start();
				} else {
					addListData();
					mFilterAdapter.notifyDataSetChanged();
				}

				break;
			case FILTER_SERCH_DELETE_THREAD:
				createProgressDialog(Common.LOADING);
				mDialog.show();

				Thread thread2 = new Thread(null, doFilterSerchDeleteThread, "Background");
				thread2.start();
				break;
			case FILRER_SERCH_LIST_LOAD_THREAD:
				createProgressDialog(Common.SERCHING);
				mDialog.show();

				Thread thread3 = new Thread(null, doFilterSerchListLoadThread, "Background");
				thread3.start();
				break;

		}
	}

	/**
	 * Runs on the worker thread; sends mDelNumber as the number to delete, with an empty string as
	 * the first argument.
	 */
	private void filterSerchDeleteThread() {
		String encry = "";
		mDataInfo.setDelFilterCTN(mDelNumber);
		String networkResult = mDataInsert.FilterNumberDelete(encry, Common.FILTERNUMBERDELETE);

		mHandler.post(closeDialog);

		if (networkResult.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
			// Success refreshes the list on the UI thread; failure leaves the list as it was.
			mHandler.post(GUIUpdate);
		} else {
			LogUtil.e("show ErrorDialog, result = " + networkResult);
			LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
			mHandler.post(showErorrDial);
		}

	}

	/**
	 * With mCurrentLength of 1, the deleted number was the only result, so the screen returns to
	 * its start state and the keyboard is shown for a new entry. Otherwise the same search runs
	 * again from page 1, and delete mode stays on.
	 */
	public Runnable GUIUpdate = new Runnable() {
		public void run() {
			if (mCurrentLength == 1) {
				InputMethodManager IMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				IMM.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				mNumText.setText("");
				mDelBtnArea.setVisibility(View.GONE);
				mDeleteType = NONE_DELETE;
				mListData.clear();
				mCurrentLength = 0;
			} else {
				mListData.clear();
				mCurrentLength = 0;
				// The search goes out on the worker thread, as from the search button.
				dataProcessing(FILTER_SERCH_THREAD);
			}
			mFilterAdapter.notifyDataSetChanged();
			mEmptyText.setText("");

			// The confirmation toast shows in both branches.
			Toast.makeText(FilteringSerchActivity.this, R.string.filtering_del_number, Toast.LENGTH_SHORT).show();
		}
	};
}
