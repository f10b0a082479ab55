/*
 * Screen for adding a filtered phone number or editing an existing one, together with its guide
 * announcement choice. The launching intent's "PhoneNum" extra picks add or modify mode; initData,
 * initView and eventSet then copy the extras into the shared DataInfo, fill the views and attach
 * listeners. The number can be typed, taken from the contacts list or taken from call history, and
 * the guide comes from a SettingPopup picker; all three results return through onActivityResult.
 * Saving runs SaveThread on a background thread, which posts closeDialog, goToPrevPage or
 * showErorrDial to mHandler so that UI work happens on the main thread.
 */
package lgt.call.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.popup.SettingPopup;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;
import lgt.call.view.contactslist.CSContacts;
import lgt.call.view.contactslist.CSContactsListActivity;

public class FilteringDetailActivity extends CallServiceBaseActivity{
	
	private Button mLeftBtn, mRightBtn, mGuideMentBtn, mAddressBtn, mCallhistoryBtn;
	private EditText mTVPhoneNum;
	/**
	 * Original number in modify mode, stored without dashes. It stays "" in add mode and is
	 * written back to DataInfo when a save fails.
	 */
	private String mBeforeNumber = "";
	private String mPhoneNum = null;
	private String mBeforeGuideMent = null;
	private String mGuideMent = null;
	private int mActivityPageType = 0;
	private final int MODIFY_TYPE = 1;
	private final int ADD_TYPE = 2;
	/**
	 * Dash-free digits last handled by mTextWatcher, used to tell deletions from insertions.
	 */
	private String mPhoneNumber = "";
	/**
	 * Dash-free number captured when the left button is pressed, read later by SaveThread and
	 * goToPrevPage.
	 */
	private String mEditTextNumber;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		if(Common.ORIENTATION_FIX)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
		
		super.onCreate(savedInstanceState);
		
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		// Listens for the "APP_EXIT" broadcast, which onActivityResult sends when a child screen
		// returns code 900.
		registerReceiver(mAppInfosUpdatedListener, f);		
		
		setContentView(R.layout.filterdetail_layout);
		
		TextView tv = (TextView) findViewById(R.id.subTitleText);
		
		createProgressDialog(Common.LOADING);
		
		if(mDataInfo == null)
			mDataInfo = DataInfo.getInstance();
		
		// getExtras() must not be null here. A missing "PhoneNum" extra means add mode.
		if(getIntent().getExtras().getString("PhoneNum") == null)
		{
			//add
			mActivityPageType = ADD_TYPE;
			tv.setText(R.string.filtering_addList);
		}
		else			
		{
			//modify
			mActivityPageType = MODIFY_TYPE;
			mBeforeNumber = getIntent().getExtras().getString("PhoneNum");
			tv.setText(R.string.filtering_changeTitle);
		}
		
		initData();
		
		initView();
		
		eventSet();
	}

	private void initData() {
		
		if(getIntent().getExtras().getString("PhoneNum") != null)
		{
			mPhoneNum = getIntent().getExtras().getString("PhoneNum");
			mGuideMent = getIntent().getExtras().getString("GuideMent");
			
			// Seeds the shared DataInfo with the existing entry, so its state matches the screen
			// before any edit.
			mDataInfo.setGuideMentFlag(mGuideMent);
			mDataInfo.setFilterCTN(mPhoneNum);	
		}		
	}

	private void initView() {
		
		mLeftBtn = (Button) findViewById(R.id.leftBtn);
		mRightBtn = (Button) findViewById(R.id.rightBtn);
				
		mTVPhoneNum = (EditText) findViewById(R.id.numText);
		mAddressBtn = (Button) findViewById(R.id.addressBtn);
		mCallhistoryBtn = (Button) findViewById(R.id.callhistoryBtn);
		
		// The number field starts non-focusable so the keyboard does not open at once;
		// mTouchListener makes it focusable on the first touch.
		mTVPhoneNum.setFocusable(false);
		
		if(mPhoneNum != null && !mPhoneNum.equals(""))
		{
			// Dashes are stripped before formatting so that mPhoneNumber matches what the text
			// watcher compares against.
			mPhoneNum = mPhoneNum.replace("-", "");
			mTVPhoneNum.setText(Utils.TelnoSplit(mPhoneNum));
			mPhoneNumber = mPhoneNum;
		}	
		else
		{
			mTVPhoneNum.setHint(R.string.filtering_numhint);
		}
		
		mGuideMentBtn = (Button) findViewById(R.id.guideMentBtn);
		
		// An empty or absent guide defaults to "1". mBeforeGuideMent keeps this value for rollback
		// on failure.
		if(mGuideMent == null || mGuideMent.equals(""))
				mGuideMent = "1";
		
		mBeforeGuideMent = mGuideMent;
		
		// Guide codes map to array indexes with a gap: "1" becomes index 0 and any value above 1
		// is reduced by 2. For example, "3" becomes index 1 and "2" also becomes index 0.
		if(Integer.parseInt(mGuideMent) > 1)
			mGuideMentBtn.setText(Common.filterGuideMent[Integer.parseInt(mGuideMent) - 2 ]);
		else
			mGuideMentBtn.setText(Common.filterGuideMent[Integer.parseInt(mGuideMent) - 1 ]);
		
		LogUtil.d("mGuideMentBtn : " + mGuideMentBtn.getText());
		
	}

	private void eventSet() {
		mRightBtn.setOnClickListener(mClickListener);
		mLeftBtn.setOnClickListener(mClickListener);
		mGuideMentBtn.setOnClickListener(mClickListener);
		mAddressBtn.setOnClickListener(mClickListener);
		mCallhistoryBtn.setOnClickListener(mClickListener);
		mTVPhoneNum.addTextChangedListener(mTextWatcher);
		mTVPhoneNum.setOnTouchListener(mTouchListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == mRightBtn) {
				finish();
			} else if(v == mLeftBtn) {
				//문자열로 교체
				mEditTextNumber = "";
				// Captured on the UI thread before the save thread starts, so SaveThread works
				// with this snapshot.
				mEditTextNumber = mTVPhoneNum.getText().toString().replaceAll("-", "");
				
				if(mEditTextNumber == null || mEditTextNumber.equals(""))
				{
					popupDialog(0, getString(R.string.filtering_addList),  getString(R.string.filtering_add_num));
				}
				else
				{
					InputMethodManager aManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					aManager.hideSoftInputFromWindow(mTVPhoneNum.getWindowToken(), 0);
					dataProcessing();
				}				
			}
			else if(v == mGuideMentBtn) {
				String [] items = Common.filterGuideMent;
				int selectValue = 0;
				
				Integer.parseInt(mGuideMent);
				
				// Gives the picker a zero-based index using the same mapping as initView.
				if(Integer.parseInt(mGuideMent) > 1)
					selectValue = Integer.parseInt(mGuideMent) - 2;
				else
					selectValue = Integer.parseInt(mGuideMent) - 1;
				
				// Focus is removed and the keyboard is hidden before the picker opens, so the
				// field does not take input behind the popup.
				mTVPhoneNum.setFocusable(false);
				InputMethodManager aManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				aManager.hideSoftInputFromWindow(mTVPhoneNum.getWindowToken(), 0);
				
				Intent popDialog = new Intent(FilteringDetailActivity.this, SettingPopup.class);
				popDialog.putExtra("type", 5);
				popDialog.putExtra("title", getString(R.string.filtering_selGuide));
				popDialog.putExtra("data", items);
				popDialog.putExtra("value", selectValue);
				
				startActivityForResult(popDialog, 0);
				
			} else if(v == mAddressBtn) {
				// 전화번호부 
				Intent i = new Intent(FilteringDetailActivity.this, CSContactsListActivity.class);
		 	    i.putExtra("mode", 0);
                // Request codes 11 (contacts) and 12 (call history) are told apart in
                // onActivityResult; the guide picker uses 0.
                startActivityForResult(i, 11);
			} else if(v == mCallhistoryBtn) {
				Intent intent = new Intent(getApplicationContext(), CallHistoryListActivity.class);
				startActivityForResult(intent, 12);
			}
		}
	};
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// setText inside this method fires it again. That nested call finds the same digits as
			// mPhoneNumber and does nothing, which stops endless recursion.
			if(!mPhoneNumber.equals(s.toString().replace("-", "")))
			{
				// On a deletion the dashes are dropped and the raw digits are shown, so deleting
				// never has to step over a formatting dash.
				if(mPhoneNumber.length() > s.toString().replace("-", "").length())
				{
					//backspace
					mPhoneNumber=s.toString().replace("-", "");
					mTVPhoneNum.setText(mPhoneNumber);
					mTVPhoneNum.setSelection(mTVPhoneNum.length());
				}
				else {

					//change(input)
					mPhoneNumber=s.toString().replace("-", "");
					String dataStr = s.toString().replace("-", "");
					String splitNumber=Utils.TelnoSplit(dataStr.toString());
					// The text is rewritten only when formatting changes it, and the cursor is
					// moved to the end afterwards.
					if(!s.toString().equals(splitNumber))
					{
						mTVPhoneNum.setText(splitNumber);
						mTVPhoneNum.setSelection(mTVPhoneNum.length());
					}
					
				}
			}
		}
	};
	
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false lets the EditText still handle the touch, so it gains focus and
			// places the cursor normally.
			if(event.getAction() == MotionEvent.ACTION_DOWN)
				mTVPhoneNum.setFocusableInTouchMode(true);
			return false;
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		 // The switch runs on resultCode first. Any code other than 900, RESULT_OK or
		 // RESULT_CANCELED is ignored.
		 switch (resultCode) {
	        case 900:
				Intent intent = new Intent("APP_EXIT");
				sendBroadcast(intent);
				break;
	        case RESULT_OK:
	        	if(requestCode == 11){
					getContact2(data);
	        	}else if(requestCode == 12){
		 	    	String phoneNumber = data.getExtras().getString("phoneNumber");
		 	    	// '#' characters are removed from numbers taken from history or contacts.
		 	    	// Setting the text triggers mTextWatcher, which adds the formatting.
		 	    	phoneNumber = phoneNumber.replaceAll("#", "");
		 	    	mTVPhoneNum.setText(phoneNumber);
				}else{
					// Any other request code is handled as the guide picker (request 0). Its
					// "selectValue" is read as one-based here, so selectNum - 1 is the label
					// index.
					int selectNum = data.getExtras().getInt("selectValue");
					
					mGuideMent = String.valueOf(convertSelectValue(selectNum));
					
					mGuideMentBtn.setText(Common.filterGuideMent[selectNum - 1]);	
					mDataInfo.setGuideMentFlag(mGuideMent);
				}
	           break;
	        case RESULT_CANCELED:
	        	
	        	break;
	     }
	}
		
	/**
	 * Turns a one-based picker choice into a guide code, skipping code 2. For example, 1 gives 1,
	 * 2 gives 3 and 3 gives 4, which is the inverse of the index mapping in initView.
	 */
	private int convertSelectValue(int selectNum) {
		
		int selectNum2;
		if(selectNum > 1)
			selectNum2 = selectNum + 1 ;
		else
			selectNum2 = selectNum;
		
		LogUtil.d("selectNum: " + selectNum + ", selectNum2:" + selectNum2);
		
		return selectNum2;
	}
	
	
	private void getContact2(Intent intent) {
		 Serializable data = intent.getSerializableExtra("data");
	        // The contacts screen returns the entry as a Serializable CSContacts under "data". A
	        // missing entry leaves the field unchanged.
	        if( data != null ) {
	        	CSContacts result = (CSContacts)data;
		 	    mTVPhoneNum.setText(result.getNumber().replaceAll("#", ""));
	        }	
	}
	
	private void dataProcessing() {
		// Called again with the SAVING label before the dialog is shown.
		createProgressDialog(Common.SAVING);
		mDialog.show();
		Thread thread = new Thread(null, doSaveThread, "Background");
		thread.start();
	}

	private Runnable doSaveThread = new Runnable() {

		public void run() {
			SaveThread();
		}
	};
	
	private void SaveThread() {
		try {
			String encry = "";
			String result = null;
			
			// Holds the string resource id for the success toast. It is set here on the worker
			// thread and read in goToPrevPage on the main thread.
			mToastMent = 0;
			if(mActivityPageType == ADD_TYPE)
			{
				//add
				mDataInfo.setFilterCTN(mEditTextNumber);
				mDataInfo.setGuideMentFlag(mGuideMent);
				
				result = mDataInsert.FilterNumberCreate(encry, Common.FILTERNUMBERCREATE);
				mToastMent = R.string.filtering_add_ment;
				mHandler.post(closeDialog);
			}
			else if(mActivityPageType == MODIFY_TYPE)
			{
				// If the number changed, the request carries both the old number to delete and the
				// new one. Otherwise only the guide setting is sent.
				if(!mTVPhoneNum.getText().toString().replaceAll("-", "").equals(mBeforeNumber))
				{
					//modify - add and del
					mDataInfo.setDelFilterCTN(mBeforeNumber);
					mDataInfo.setFilterCTN(mTVPhoneNum.getText().toString().replaceAll("-", ""));
					mDataInfo.setGuideMentFlag(mGuideMent);
					
					result = mDataInsert.FilterNumberChange(encry, Common.FILTERNUMBERCHANGE);
					mToastMent = R.string.filtering_modify_ment;
					
					mHandler.post(closeDialog);
				}
				else
				{
					//modify -	guide
					mDataInfo.setGuideMentFlag(mGuideMent);
					result = mDataInsert.FilterNumberChange(encry, Common.FILTERNUMBERGUIDESET);
					mToastMent = R.string.filtering_modify_ment2;
					
					mHandler.post(closeDialog);
				}				
			}
			else
			{
				mHandler.post(closeDialog);
			}
			
			// Success needs both the connection result and the global Common.result_code. Anything
			// else, including an exception, shows the error popup.
			if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
				mHandler.post(goToPrevPage);
			} else {
				mHandler.post(showErorrDial);
			}
		} catch (Exception ex) {

			ex.toString();
			mHandler.post(closeDialog);
			mHandler.post(showErorrDial);
		} 
		

	}

	public  Runnable goToPrevPage = new Runnable() {
		public void run(){			
			Toast.makeText(FilteringDetailActivity.this, mToastMent, Toast.LENGTH_SHORT).show();
			
			// Reuses the launching intent as the result, adding screen code 17. In modify mode it
			// also adds the new dash-free number so the caller can update its list.
			Intent intent = getIntent();
			intent.putExtra("Screen", 17);
			if(mActivityPageType == MODIFY_TYPE)
				intent.putExtra("PhoneNum", mEditTextNumber);
			setResult(RESULT_OK, intent);

			finish();
		}
	};
	
	public  Runnable showErorrDial = new Runnable() {
		public void run(){
			// Rolls the shared DataInfo back to the values from before editing, so a failed save
			// leaves no half-applied changes.
			mDataInfo.setGuideMentFlag(mBeforeGuideMent);
			mDataInfo.setFilterCTN(mBeforeNumber);
			
			errorPopDialog();
		}
	};
	
	/**
	 * Zero until SaveThread picks the toast text for the branch it ran.
	 */
	int mToastMent;
}
