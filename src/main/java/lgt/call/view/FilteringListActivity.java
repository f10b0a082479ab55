/*
 * Shows the list of blocked numbers for a filtering service, with a header row holding the service
 * on/off checkbox, and lets the user add, delete, page through, reload and cancel the service.
 * Server calls run on plain background threads started by dataProcessing, and their outcomes
 * return to the UI thread as Runnables posted to mHandler, which close the progress dialog and
 * then update mListData or show an error. mListData, mCurrentLength and mCurrentPage are shared by
 * those Runnables, addListData and the adapter; index 0 holds the header placeholder, and a
 * trailing empty Filter stands for the more button or the empty-list text. The add and delete
 * buttons get their listeners only after the phonebook task started in onResume finishes.
 */
package lgt.call.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.Filter;
import lgt.call.data.ListData;
import lgt.call.popup.OptionMenu;
import lgt.call.popup.SettingPopup;
import lgt.call.util.CommonUtil;
import lgt.call.util.LogUtil;
import lgt.call.util.NativePhonebook;
import lgt.call.util.Utils;

public class FilteringListActivity extends PhoneBookActivity implements AdapterView.OnItemClickListener{
	final private boolean ALL_SCROLL = true;
	final private boolean FIX_TITLEBAR = false;
	/**
	 * Static, so shared by every instance: in test or demo mode it picks which canned list key
	 * listDataLoad requests (0, then 1, then 2 onward), and reloads reset it to 0.
	 */
	private static int mTestCount = 1;
	
	private final int INPUT_POPUP_RESULT = 1;
	/**
	 * Row modes for the adapter: NONE_DELETE shows plain rows; SINGLE_DELETE shows a delete button
	 * on each number row and keeps the add and delete buttons off until back is pressed or the
	 * list becomes empty.
	 */
	final private int NONE_DELETE = 1;
	final private int SINGLE_DELETE = 2;
	private Button mAddBtn;
	private Button mDelBtn;
	private Button mListDelBtn;
	private CheckBox mCBSet;
	private int mScreenName;
	private ListView mListView;
	String mIdNum;
	Boolean mChecked;
	private ArrayList<Filter> mListData = new ArrayList<Filter>();
	private FilterListAdapter mFilterAdapter = null;
	private GetPhoneNumberAsyncTask mAsyncTask;
	private boolean mIsAsyncTask;
	private int mDeleteType = NONE_DELETE;
	private String mDelNumber;
	String mBeforValue;
	/**
	 * mCurrentLength counts the real numbers loaded so far, placeholder rows excluded;
	 * mCurrentPage is the last page fetched when Common.PAGE_COUNT paging is on.
	 * addReLoadedDataToView resets both.
	 */
	private int mCurrentLength = 0;
	private int mCurrentPage = 1;
	
	@Override
	protected void onCreate(Bundle icicle)
	{
		if(Common.ORIENTATION_FIX)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		super.onCreate(icicle);
		setContentView(R.layout.filtering_layout);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("APP_EXIT");
		// Lets an APP_EXIT broadcast, which onActivityResult sends on result code 900, reach this
		// screen's receiver.
		registerReceiver(mAppInfosUpdatedListener, intentFilter);
		
		if(mDataInfo == null)
			mDataInfo = DataInfo.getInstance();

		mOptionMenu = new OptionMenu();
		// 9 is both the Screen extra and the request code for the add screen.
		mScreenName = 9;
		
		initButton();
		
		// Order matters: the header placeholder must be at index 0 before addListData appends the
		// numbers DataInfo already holds, because getView draws position 0 as the header.
		firstDataSet();
		addListData();

		mListView = (ListView) findViewById(R.id.list);	
		mFilterAdapter = new FilterListAdapter(this, R.layout.filtering_item, mListData);
		mListView.setAdapter(mFilterAdapter);
		mListView.setOnItemClickListener(this);

		initView();
	}
	
	private void initButton() {
		// Sets the buttons from the list DataInfo holds at creation; eventSet later repeats this
		// check using mCurrentLength. Over 100 entries turns off only add, and an empty list turns
		// off only delete.
		int listLength = mDataInfo.getFilterlist().size();
		
		mAddBtn = (Button) findViewById(R.id.leftBtn);
		mAddBtn.setText(R.string.common_add);

		mDelBtn = (Button) findViewById(R.id.rightBtn);
		mDelBtn.setText(R.string.common_del);
		
		if(listLength > 100)
		{
			mAddBtn.setEnabled(false);
		}
		else if(listLength == 0)
		{
			mDelBtn.setEnabled(false);
		}
		else
		{
			mAddBtn.setEnabled(true);
			mDelBtn.setEnabled(true);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(!Common.GUITEST)
		{
			// Without the database helper this screen cannot load data, so it goes to
			// MainListActivity and finishes.
			if(Common.mDBHelper == null)
			{
				Intent initIntent = new Intent(getApplicationContext(), MainListActivity.class);
				startActivity(initIntent);
				finish();
			}
			try
			{
				// A new AsyncTask is made on each resume because an AsyncTask instance can run
				// only once; its completion refreshes names and wires the buttons.
				mAsyncTask = new GetPhoneNumberAsyncTask();
				mAsyncTask.execute(true);
			}catch(Exception e)
			{
				LogUtil.d(e.getMessage());
			}
		}
	}
	
	private void firstDataSet() {
		mListData.add(new Filter("",""));
	}
	
	private void dataReLoad() {
		// Restarts from the first record (fromcnt 1) and, in test mode, from the first canned
		// list, then refreshes with a progress dialog through case 3.
		mTestCount = 0;
		
		mDataInfo.setFromcnt("1");
		dataProcessing(3);
	}

	final int FILTER_ADD = 2;
	final int FILTER_REFRESH = 3;
	private void listDataLoad(int loadType) {
		
		// Test and demo builds request one of three fixed list keys in turn; otherwise the server
		// is asked only while the filtering service value is "Y".
		if(Common.TESTTING || Common.DEMOTEST)
		{
			String result;
			
			if(mTestCount == 0)
			{
				result = mDataSelect.FilterNumberList("", "FilterNumberList");
				mTestCount = 1;
			}
			else if(mTestCount == 1)
			{
				result = mDataSelect.FilterNumberList("", "FilterNumberList1");
				mTestCount = 2;
			}
			else
			{
				result = mDataSelect.FilterNumberList("", "FilterNumberList2");
			}
			
			// The dialog close is posted before the outcome, and mHandler runs posts in order, so
			// the success and error Runnables both run with the dialog already dismissed.
			mHandler.post(closeDialog);
			
			if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS))
			{
				if(loadType == FILTER_ADD)
				{
					mHandler.post(addLoadedDataToView);
				}
				else if(loadType == FILTER_REFRESH)
				{
					mHandler.post(addReLoadedDataToView);
				}
			}
			else
			{
				LogUtil.e("show ErrorDialog, result = "+result);
				LogUtil.e("show ErrorDialog, Common.result_code = "+Common.result_code);
				// moreListView advanced mCurrentPage before this fetch, so a failed append steps
				// it back; e.g. page 2 failing returns it to 1, and the next tap asks for 2 again.
				if (loadType == FILTER_ADD && Common.PAGE_COUNT) mCurrentPage--;
				mHandler.post(showErorrDial);
			}
		}
		else if (mDataInfo.getFilteringServiceValue().equals("Y")) {
			String result = mDataSelect.FilterNumberList("", Common.FILTERNUMBERLIST);
			mHandler.post(closeDialog);

			if (result.equals(Common.CONNECT_SUCCESS)	&& Common.result_code.equals(Common.RESULT_SUCCESS))
			{
				if(loadType == FILTER_ADD)
				{
					mHandler.post(addLoadedDataToView);
				}
				else if(loadType == FILTER_REFRESH)
				{
					mHandler.post(addReLoadedDataToView);
				}
			}
			else
			{
				if (loadType == FILTER_ADD && Common.PAGE_COUNT) mCurrentPage--;
				mHandler.post(showErorrDial);
			}
		}
	}
	
	private void moreListView() {
		if (mDataInfo.getFilteringServiceValue().equals("Y")) {
			int fromCnt;
			
			// The start point depends on the mode: with paging it is the next page number (1
			// becomes 2), without it the 1-based offset after the loaded rows (20 loaded gives
			// 21).
			if(Common.PAGE_COUNT)
				fromCnt = ++mCurrentPage;
			else
				fromCnt = mCurrentLength + 1;
			
			mDataInfo.setFromcnt(String.valueOf(fromCnt));
			dataProcessing(2);
		}
	}
	
	private void addListData() {
		// Appends DataInfo's current batch after the rows already present; callers either keep
		// earlier rows (append) or clear first (reload). Integer.parseInt throws
		// NumberFormatException if the total is null or not numeric.
		mCurrentLength += mDataInfo.getFilterlist().size();
		
		for (int i = 0; i < mDataInfo.getFilterlist().size(); i++) {
			ListData listdataTmp = mDataInfo.getFilterlist().get(i);
			String num =listdataTmp.getPhoneNum();
			String infoMent = listdataTmp.getSubData();
			mListData.add(new Filter(num,infoMent));
		}

		// A trailing empty Filter is a placeholder: when the server total exceeds the rows loaded,
		// getView draws it as the more button; e.g. total 25 with 20 loaded adds one.
		if (Integer.parseInt(mDataInfo.getFilterTot()) > mCurrentLength) {
			mListData.add(new Filter("", ""));	
		}
		
		// With a total of 0 the same placeholder sits at position mCurrentLength + 1, which is 1,
		// and getView draws it as the empty-list text instead.
		if(Integer.parseInt(mDataInfo.getFilterTot()) == 0)
		{
			mListData.add(new Filter("", ""));	
		}
	}
	
	private void cancelService(String id) {
		String beforeService = mDataInfo.getFilteringServiceValue();
		String beforeSet = mDataInfo.getFilteringSetValue();
		
		// Both values are switched to "N" before the request and restored from the saved copies if
		// it fails, so DataInfo keeps the change only on success.
		mDataInfo.setFilteringServiceValue("N");
		mDataInfo.setFilteringSetValue("N");

		String result = mDataInsert.FilterNumberServiceCancel(id,
				Common.FILTERNUMBERSERVICECANCEL);
		mHandler.post(closeDialog);

		if (result.equals(Common.CONNECT_SUCCESS)
				&& Common.result_code.equals(Common.RESULT_SUCCESS))
		{
			// On success the screen closes with result Common.CANCEL_SERVICES for the caller to
			// act on.
			mHandler.post(goToPrevPage);
		}
		else
		{
			mDataInfo.setFilteringServiceValue(beforeService);	
			mDataInfo.setFilteringSetValue(beforeSet);
			
			LogUtil.e("show ErrorDialog, result = "+result);
			LogUtil.e("show ErrorDialog, Common.result_code = "+Common.result_code);
			mHandler.post(showErorrDial);
		}
	}
	
	private void initView(){
		
/*********** view Idsetion Start ****************************/
	mListView.setDivider(null);
			
	// Looks up the same two buttons initButton already set; their listeners are attached later in
	// eventSet.
	mAddBtn = (Button)findViewById(R.id.leftBtn);
	mAddBtn.setText(R.string.common_add);
		
	mDelBtn = (Button)findViewById(R.id.rightBtn);
	mDelBtn.setText(R.string.common_del);
	
/*********** view Idsetion End ****************************/
	}
	
	/**
	 * Called from the phonebook task's onPostExecute, so the buttons do nothing until names have
	 * loaded; each call replaces the listeners.
	 */
	private void eventSet()
	{
		mAddBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{	
				Intent intent = new Intent(getApplicationContext(), FilteringDetailActivity.class);
				intent.putExtra("Screen", mScreenName);		
				// onActivityResult routes this screen's OK result by its yesOrNo and Screen
				// extras, not by this request code.
				FilteringListActivity.this.startActivityForResult(intent,mScreenName);
			}
		});
		
		mDelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 차단번호가 한 개라도 있을 때만 삭제 모드로 전환
				if(mCurrentLength > 0 )
				{
					mDeleteType = SINGLE_DELETE;	
					mFilterAdapter.notifyDataSetChanged(); //리스트 갱신
					v.setEnabled(false);
					mAddBtn.setEnabled(false);
				}
			}
		});
		
		// Same enable rules as initButton but using mCurrentLength, and an active delete mode
		// keeps both buttons off.
		if(mCurrentLength > 100)
		{
			mAddBtn.setEnabled(false);
		}
		else if(mCurrentLength == 0)
		{
			mDelBtn.setEnabled(false);
		}
		else if(mDeleteType == NONE_DELETE)
		{
			mAddBtn.setEnabled(true);
			mDelBtn.setEnabled(true);
		}
		else
		{
			mAddBtn.setEnabled(false);
			mDelBtn.setEnabled(false);
		}		
		
	}
	
	private void checkBoxEvent()
	{
		mCBSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{	
				// The new state is stored in mChecked, which serviceSetThread reads on the
				// background thread.
				mChecked = isChecked;
				dataProcessing(1);
			}
		});
	}
	@Override
	public void onBackPressed() {
	
		// Back first leaves delete mode; only from normal mode does it cancel a running phonebook
		// task and close the screen.
		if(mDeleteType == NONE_DELETE)
		{
			if(mIsAsyncTask)
				mAsyncTask.cancel(true);
			
			finish();
		}
		else 
		{
			mDeleteType = NONE_DELETE;	
			mFilterAdapter.notifyDataSetChanged(); //리스트 갱신
			mDelBtn.setEnabled(true);
			mAddBtn.setEnabled(true);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		
		// 리스트가 없거나 첫 항목이면 상세화면 진입 안되도록
		if(mDeleteType == NONE_DELETE && position != 0 && mCurrentLength != 0)
		{
			// position indexes mListData directly; the number and the guide-ment code go to the
			// detail screen as extras.
			Intent intent = new Intent(getApplicationContext(), FilteringDetailActivity.class);
		 	intent.putExtra("Screen", mScreenName);
			intent.putExtra("PhoneNum", mListData.get(position).getphoneNumber());
			intent.putExtra("GuideMent",mListData.get(position).getinfoMent());
			this.startActivityForResult(intent, 0);	
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result code 900 is checked before any request code, so any child returning it triggers
		// the APP_EXIT broadcast.
		if (resultCode == 900)
		{
			Intent intent = new Intent("APP_EXIT");
			sendBroadcast(intent);
			return;
		}
		else if (requestCode == 1)
		{
			// Request code 1 matches INPUT_POPUP_RESULT passed to inputDialog; an OK result
			// carries the entered id, which starts the service cancel thread through case 0.
			if (resultCode == RESULT_OK)
			{
				mIdNum = data.getExtras().getString("idValue");
				dataProcessing(0);
			}			
			else if(resultCode == Common.ERROR_NODATA)
			{
				popupDialog(getString(R.string.common_exclamation), getString(R.string.common_no_num));
			}
			else if(resultCode == Common.ERROR_REDATA)
			{
				popupDialog(getString(R.string.common_exclamation), getString(R.string.common_re_num));
			}
		}
		else if (resultCode == RESULT_OK)
		{	
			// 4001 is the terms screen opened from the menu while agreement is not yet stored;
			// returning OK goes on to the same input dialog.
			if(requestCode == 4001)
			{
				inputDialog(INPUT_POPUP_RESULT, getString(R.string.filtering_surrenderTitle), getString(R.string.common_testimonyMessage),1);
			}
			else
			{
				// Other OK results are told apart by extras: a yesOrNo of "yes" from the delete
				// popup deletes mDelNumber (case 4), a Screen of 17 reloads the list, and anything
				// else is read as an id for the service cancel.
				String yesOrNo = data.getExtras().getString("yesOrNo");
				int screen = data.getExtras().getInt("Screen");
				
				if(yesOrNo != null)
				{
					if(yesOrNo.equals("yes"))
					{
						dataProcessing(4);
					}
				}
				else if(screen == 17)
				{
					dataReLoad();
				}
				else if(screen == 17)
				{
					dataReLoad();
				}
				else
				{
					mIdNum = data.getExtras().getString("idValue");
					dataProcessing(0);
				}
			}
		}
		else if(resultCode == Common.ERROR_NODATA)
		{
			popupDialog(getString(R.string.common_exclamation), getString(R.string.common_no_num));
		}
		else if(resultCode == Common.ERROR_REDATA)
		{
			popupDialog(getString(R.string.common_exclamation), getString(R.string.common_re_num));
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		// The menu is rebuilt each time it is about to be shown.
		menu.clear();
		return mOptionMenu.onCreateSearchInfoMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case 1:
				// Item 1 asks for the id only when the stored agree flag is true; otherwise the
				// terms screen comes first and its OK result is handled under 4001.
				boolean isAgree = CommonUtil.getSharedPreferenceBoolean(this, "flag", "agree", false);
				
				if(isAgree)
					inputDialog(INPUT_POPUP_RESULT, getString(R.string.filtering_surrenderTitle), getString(R.string.common_testimonyMessage),1);
				else
				{
					Intent termsIntent = new Intent(this, TermsAndPrivacyActivity.class);
					startActivityForResult(termsIntent, 4001);
				}
				return true;
			case 2:
				Intent intent = new Intent(this, FilteringSerchActivity.class);
				// Search and guide both use request code 17, and their OK results are routed by
				// the Screen extra.
				startActivityForResult(intent, 17);
				return true;
			case 3:
				Intent nextActivity = new Intent(getApplicationContext(), ServiceGuideActivity.class);
				nextActivity.putExtra("Screen", 9);		
				startActivityForResult(nextActivity, 17);
				return true;
		}
		return false;
	}
	
	/**
	 * Unlike errorPopDialog this popup is started for a result, so a result code 900 from it
	 * reaches onActivityResult and broadcasts APP_EXIT.
	 */
	public void errorPopDialogEnd(String serviceStr){
		Intent popDialog = new Intent(this, SettingPopup.class);
		popDialog.putExtra("type", 900);
		popDialog.putExtra("title", getString(R.string.common_exclamation));
		popDialog.putExtra("message", serviceStr);
		startActivityForResult(popDialog, 900);
	}
	
	public void errorPopDialog(String serviceStr){
		Intent popDialog = new Intent(this, SettingPopup.class);
		popDialog.putExtra("type", 0);
		popDialog.putExtra("title", getString(R.string.common_exclamation));
		popDialog.putExtra("message", serviceStr);
		startActivity(popDialog);
	}
	
	//리스트 삭제팝업
	public void deletePopDialog(){
		Intent popDialog = new Intent(this, SettingPopup.class);
		
		int type = 3;
		popDialog.putExtra("type", type);
		popDialog.putExtra("title", getString(R.string.filtering_delete));
		popDialog.putExtra("message", getResources().getString(R.string.filtering_delete_msg));
		// Its OK result is read for a yesOrNo extra; "yes" starts the delete of mDelNumber.
		startActivityForResult(popDialog, 9);
	}	
	
	/**
	 * Each server call runs on a new thread and reports through mHandler. Codes: 0 cancel service,
	 * 1 set on/off, 2 load next page, 3 reload, 4 delete, 5 reload without opening another dialog;
	 * other values do nothing.
	 */
	private void dataProcessing(int value) {
		
		if(value == 0)
		{
			createProgressDialog(Common.LOADING);
			mDialog.show();
			Thread thread = new Thread(null, doFilterCancelThread, "Background");
			thread.start();
		}
		else if(value == 1)
		{
			//셋팅
			if(Common.GUITEST)
			{
				mDataInfo.setFilteringSetValue("Y");
			}
			else
			{
				createProgressDialog(Common.LOADING);
				mDialog.show();
				Thread thread = new Thread(null, doServiceSetThread, "Background");
				thread.start();
			}
		}
		else if(value == 2)
		{
			//더보기
			createProgressDialog(Common.SERCHING);
			mDialog.show();
			Thread thread = new Thread(null, doFilterListLoadThread, "Background");
			thread.start();
		}
		else if(value == 3)
		{
			// list 갱신
			createProgressDialog(Common.SERCHING);
			mDialog.show();
			Thread thread = new Thread(null, doFilterListReLoadThread, "Background");
			thread.start();
		}
		else if(value == 4)
		{
			createProgressDialog(Common.LOADING);
			mDialog.show();
			Thread thread = new Thread(null, doFilterListDeleteThread, "Background");
			thread.start();
		}
		else if(value == 5)
		{
			//relode data without progress dialog
			Thread thread = new Thread(null, doFilterListReLoadThread, "Background");
			thread.start();
		}
	}

	private Runnable doFilterCancelThread = new Runnable() {
		public void run() {
			filterCancelThread();
		
		}
	};
	
	public Runnable goToPrevPage = new Runnable() {
		public void run() {
			Toast.makeText(FilteringListActivity.this, "지정 번호 필터링  서비스 해지가 완료 되었습니다.", Toast.LENGTH_LONG).show();

			Intent intent = getIntent();
			FilteringListActivity.this.setResult(Common.CANCEL_SERVICES, intent);
			FilteringListActivity.this.finish();
		}
	};
	
	/**
	 * Runs on the background thread; any exception still closes the dialog and shows the error
	 * popup.
	 */
	private void filterCancelThread() {
		try {
			cancelService(mIdNum);
		} catch (Exception ex) {
			mHandler.post(closeDialog);
			mHandler.post(showErorrDial);
			ex.toString();
		}
	}
	
	private Runnable doServiceSetThread = new Runnable() {
		public void run() {
			serviceSetThread();
		
		}
	};
	
	public Runnable dataReLoad = new Runnable() {
		public void run() {
			// Posted after a successful switch-on: it uses case 5, so the dialog already open from
			// case 1 stays up until listDataLoad closes it.
			mTestCount = 0;
			mDataInfo.setFromcnt("1");
			dataProcessing(5);
		}
	};
	private void serviceSetThread() {
		try {
			// The previous value is kept in mBeforValue so restoreSet can put DataInfo and the
			// checkbox back if the server rejects the change.
			mBeforValue = mDataInfo.getFilteringSetValue();
					
			if(mChecked)
				mDataInfo.setFilteringSetValue("Y");
			else
				mDataInfo.setFilteringSetValue("N");
					
			String result = mDataJoin.FilterNumberServiceOnOff("", Common.FILTERNUMBERSET);
			if (result.equals(Common.CONNECT_SUCCESS)	&& Common.result_code.equals(Common.RESULT_SUCCESS))
			{
				// Switching on reloads the list; switching off only closes the dialog and leaves
				// the rows as they are.
				if(mDataInfo.getFilteringSetValue().equals("Y"))
				{
					//list Reload
					mHandler.post(dataReLoad);
				}
				else
				{
					mHandler.post(closeDialog);
				}
			}
			else
			{
				mHandler.post(closeDialog);
				mHandler.post(restoreSet);
			}
		} catch (Exception ex) {
			mHandler.post(closeDialog);
			ex.toString();
		}
	}
			
	public Runnable restoreSet = new Runnable() {
		public void run() {
			mDataInfo.setFilteringSetValue(mBeforValue);
			// Detached while restoring, so putting the box back sends no second request.
			mCBSet.setOnCheckedChangeListener(null);
			Utils.setCheckBoxChecked(mCBSet, mDataInfo.getFilteringSetValue());
			checkBoxEvent();
			
			if(Common.End_Popup)
				errorPopDialogEnd(Common.result_Msg);
			else
				errorPopDialog(Common.result_Msg);
		}
	};
			
	private Runnable doFilterListLoadThread = new Runnable() {
		public void run() {
			filterListLoadThread();		
		}
	};
		
	private void filterListLoadThread() {
		try {
			listDataLoad(FILTER_ADD);
		} catch (Exception ex) {
			if (Common.PAGE_COUNT) mCurrentPage--;
			mHandler.post(closeDialog);
			mHandler.post(showErorrDial);
			ex.toString();
		}
	}
	
	public Runnable addLoadedDataToView = new Runnable() {
		public void run() {
			// Drops the trailing placeholder before appending; the more button that started this
			// fetch was that placeholder, so it is the last element.
			mListData.remove(mListData.size() - 1);
					
			addListData();		
			mFilterAdapter.notifyDataSetChanged();
		}
	};
	
	private Runnable doFilterListReLoadThread = new Runnable() {
		public void run() {
			filterListReLoadThread();		
		}
	};
			
	private void filterListReLoadThread() {
		try {
			listDataLoad(FILTER_REFRESH);	
		} catch (Exception ex) {
			mHandler.post(closeDialog);
			mHandler.post(showErorrDial);
			ex.toString();
		}
	}
	
	public Runnable addReLoadedDataToView = new Runnable() {
		public void run() {
			//list clear and restart
			mListData.clear();
			// Rows and counters are cleared so addListData rebuilds after a fresh header
			// placeholder, as on creation.
			mCurrentLength = 0;
			mCurrentPage = 1;
			
			firstDataSet();		
			
			addListData();
			
			// An empty list leaves delete mode; otherwise a delete mode in progress keeps its
			// buttons off.
			if(mCurrentLength == 0)
			{
				mDeleteType = NONE_DELETE;
				mAddBtn.setEnabled(true);
				mDelBtn.setEnabled(false);
			}
			else
			{
				if(mDeleteType == NONE_DELETE)
				{
					mAddBtn.setEnabled(true);
					mDelBtn.setEnabled(true);
				}
			}
							
			mFilterAdapter.notifyDataSetChanged();
		}
	};
	
	private Runnable doFilterListDeleteThread = new Runnable() {
		public void run() {
			filterListDeleteThread();		
		}
	};
	
	private void filterListDeleteThread() {
		try {
			String encry = "";
			// The number to delete is handed over through DataInfo rather than as an argument.
			mDataInfo.setDelFilterCTN(mDelNumber);

			String result = mDataInsert.FilterNumberDelete(encry, Common.FILTERNUMBERDELETE);

			if (result.equals(Common.CONNECT_SUCCESS)
					&& Common.result_code.equals(Common.RESULT_SUCCESS))
			{
				mHandler.post(closeDialog);
				mHandler.post(deleteToast);
			}
			else
			{
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, result = "+result);
				LogUtil.e("show ErrorDialog, Common.result_code = "+Common.result_code);
				mHandler.post(showErorrDial);
			}
		} catch (Exception ex) {
			mHandler.post(closeDialog);
			mHandler.post(showErorrDial);
			ex.toString();
		}
	}
	
	public Runnable deleteToast = new Runnable() {
		public void run() {
			// The list is reloaded from the first record so the deleted row disappears.
			dataReLoad();
			Toast.makeText(FilteringListActivity.this, "차단번호가 삭제되었습니다.", Toast.LENGTH_SHORT).show();
		}
	};
	
	private class FilterListAdapter extends ArrayAdapter<Filter>
	{
		/**
		 * Same list object as mListData, so changes made by the Runnables show once
		 * notifyDataSetChanged is called.
		 */
		private ArrayList<Filter> items;

		public FilterListAdapter(Context context, int textViewResourceId,
				ArrayList<Filter> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v;

			// Each row is inflated fresh and convertView is ignored, because rows use different
			// layouts.
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							
			if (position == 0)
			{

				v = vi.inflate(R.layout.filter_list_first_item, null);
				
				TextView subTv = (TextView)v.findViewById(R.id.subTitleText);
				subTv.setText(R.string.filtering_title);	
				
				// mCBSet is rebound whenever the header is drawn; its state is set before
				// checkBoxEvent attaches the listener, so drawing sends no request.
				mCBSet = (CheckBox)v.findViewById(R.id.checkBox);
				Utils.setCheckBoxChecked(mCBSet, mDataInfo.getFilteringSetValue());
				checkBoxEvent();
			}
			else if(mDataInfo.getFilterTot() != null && Integer.parseInt(mDataInfo.getFilterTot()) == 0 && (mCurrentLength +1) == position) // 신청내역이 없습니다.문구
			{
				v = vi.inflate(R.layout.text_item, null);
				
			}
			else 
			{
				Filter filterData = items.get(position);

				// An empty number marks the placeholder row, which is drawn as the more button.
				if (filterData.getphoneNumber().equals("")) {
					v = vi.inflate(R.layout.bottom_1button, null);
					Button moreViewBtn = (Button)v.findViewById(R.id.bottomBtn);
					moreViewBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							moreListView();
						}
					});
				} 
				else
				{
					v = vi.inflate(R.layout.filtering_item, null);
					
					if (filterData != null)
					{
						
						TextView phoneNameTextView = (TextView) v.findViewById(R.id.phoneNameText);
						TextView phoneNumTextView = (TextView) v.findViewById(R.id.phoneNumText);
						TextView guideMentTextView = (TextView) v.findViewById(R.id.guideMentText);
						mListDelBtn = (Button)v.findViewById(R.id.delBtn);
						
						if (phoneNameTextView != null) {
							
							// Names come from the phonebook map filled by GetPhoneNumberAsyncTask;
							// numbers not in it get a fixed no-name label.
							String name = mPhoneBookHashMap.get(filterData.getphoneNumber());
							
							if(name == null)
							{
								phoneNameTextView.setText("이름없음");
							}
							else
							{
								phoneNameTextView.setText(name);
							}
							
						}

						if (phoneNumTextView != null)
						{
							phoneNumTextView.setText(Utils.TelnoSplit(filterData.getphoneNumber()));
						}
						
						if (guideMentTextView != null)
						{
							LogUtil.d(" filterData.getinfoMent():" + filterData.getinfoMent());
							
							// The guide code maps to filterGuideMent with codes 1 and 2 sharing
							// index 0: e.g. "3" gives index 1, "2" gives 0, and "1" gives 0.
							if(Integer.parseInt(filterData.getinfoMent()) > 1)
							{
								guideMentTextView.setText(Common.filterGuideMent[Integer.parseInt(filterData.getinfoMent())-2]);
							}
							else
							{
								guideMentTextView.setText(Common.filterGuideMent[Integer.parseInt(filterData.getinfoMent())-1]);
							}
						}
						
						if(mDeleteType == SINGLE_DELETE)
						{
							mListDelBtn.setVisibility(View.VISIBLE);
							mListDelBtn.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The clicked row's number is saved for
									// filterListDeleteThread, which runs only after the popup
									// returns yes.
									mDelNumber = filterData.getphoneNumber();
									deletePopDialog();
								}
							});
						}
						else
						{
							mListDelBtn.setVisibility(View.GONE);
						}
					}
				}

			}
			return v;
		}

	}
	
	private class GetPhoneNumberAsyncTask extends AsyncTask<Boolean, Object, Boolean>
	{
		@Override
		protected void onPreExecute()
		{
			// The flag tells onBackPressed whether there is a task to cancel.
			mIsAsyncTask = true;
			
		}

		@Override
		protected Boolean doInBackground(Boolean... params)
		{
			
			// Reads the device phonebook off the UI thread; a null result becomes an empty map, so
			// lookups after this point see a map rather than null.
			NativePhonebook pb = new NativePhonebook(FilteringListActivity.this);
			HashMap<String, String> phoneBook = pb.getPhoneBookList();

			if(phoneBook == null)
				phoneBook = new HashMap<String, String>();
			mPhoneBookHashMap = phoneBook;

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			if (mFilterAdapter != null)
			{
				mFilterAdapter.notifyDataSetChanged();
			}
			// Buttons are wired here, once names are loaded, and then the running flag is cleared.
			eventSet();
			mIsAsyncTask = false;

		}
	}
}
