/*
 * Shows and edits a list of blocked phone numbers. On creation the stored list is fetched on a
 * background thread and loaded into mDataList, which the inner adapter shows in the ListView.
 * Contacts picked through CSContactsListActivity go into the mDataDummy staging list.
 * onActivityResult then chains three checks over them: invalid characters, length and duplicates.
 * Entries that pass are merged into mDataList. Rows can be deleted locally, and Save sends the
 * whole list from a background thread.
 */
package lgt.call.view.cnap.blacklist;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Pattern;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.util.LogUtil;
import lgt.call.util.NewNativePhonebook;
import lgt.call.util.StringUtil;
import lgt.call.view.CallServiceBaseActivity;
import lgt.call.view.contactslist.CSContacts;
import lgt.call.view.contactslist.CSContactsListActivity;

/**
 * 수신차단 목록
 */
public class BlackListActivity extends CallServiceBaseActivity {

	public static final String TAG = BlackListActivity.class.getSimpleName();
	
	/**
	 * Cap on entries. The add button offers only the remaining slots, and the duplicate check
	 * stops appending once mDataList reaches it.
	 */
	public static final int MAX_BLACKLIST = 50;

	private ListView mListview;

	/**
	 * Entries as displayed, with dash-formatted numbers. The adapter wraps this same list object,
	 * so every change here shows after notifyDataSetChanged.
	 */
	private ArrayList<CSContacts> mDataList = new ArrayList<CSContacts>();

	// 수신차단 정보 어답터
	private List_dataAdapter mAdapter;

	/**
	 * Staging list for picked contacts. The checks compact it in place before it is merged into
	 * mDataList. Being static, it is shared by every instance of the activity.
	 */
	private static ArrayList<CSContacts> mDataDummy = new ArrayList<CSContacts>();
	
	private TextView mStateTv;
	
	private Button mAddbtn, mSavebtn;
	
	private Context mContext;

	private Intent mIntent;
	
	/**
	 * A single Toast that the delete buttons reuse, setting new text on each delete.
	 */
	private Toast mToastMessage = null;

	public void onCreate(Bundle savedInstanceState) {
		LogUtil.d("Entner~~");

		super.onCreate(savedInstanceState);
		
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");

		// The receiver is inherited from the base class; it listens for the "APP_EXIT" broadcast
		// registered here.
		registerReceiver(mAppInfosUpdatedListener, f);	

		setContentView(R.layout.cnap_activity_black_list);

		if(mDataInfo == null){
			mDataInfo = DataInfo.getInstance();
		}

		initView();
		initEvent();
		
		// The list is fetched on every creation: one recreated from saved state has no list of
		// its own, and saving an empty one would wipe the stored block list.
		processGetBlockList();

		mToastMessage = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Redraws rows from mDataList on every resume.
		mAdapter.notifyDataSetChanged();
	}
	
	private void initView() {
		mStateTv = (TextView) findViewById(R.id.blacklist_state_tv);
		// ---- set a title --------------------------------
		TextView title = (TextView) findViewById(R.id.subTitleText);
		title.setText(getString(R.string.cnap_blacklist_title));
			
		mListview = (ListView) findViewById(R.id.blacklist_state_listview);

		mListview.setDivider(null);

		// Passes mDataList itself, so the adapter and the activity always see the same entries.
		mAdapter = new List_dataAdapter(getApplicationContext(), R.layout.cnap_blacklist_list, mDataList);

		mListview.setAdapter(mAdapter);
		
		
		mAddbtn = (Button) findViewById(R.id.blacklist_bnt);
		mSavebtn = (Button) findViewById(R.id.save);
		mSavebtn.setText( getString(R.string.common_save) );

	}
	
	private void initEvent(){
		mAddbtn.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Remaining slots, for example 47 entries gives 3, which is sent as maxCount. At
				// 50 or more a popup is shown and the picker is not opened.
				int addnumber = MAX_BLACKLIST - mDataList.size();
				if(addnumber <= 0){
					popupDialog(0, getString(R.string.common_exclamation), getString(R.string.cnap_blacklist_max_state_ment1),1);
				}else{
					mIntent = new Intent(BlackListActivity.this, CSContactsListActivity.class);
					mIntent.putExtra("mode", 1);
					mIntent.putExtra("maxCount", addnumber);
					String str = "미노출 대상은 ###명까지만 가능합니다.";
					mIntent.putExtra("toastText", str);
					// The picker's result comes back to onActivityResult under CALL_CONTACTS,
					// which starts the check chain.
					startActivityForResult(mIntent, CALL_CONTACTS);
				}
			}
		});
		
		mSavebtn.setOnClickListener( new View.OnClickListener(){
			public void onClick(View v) {
				processSetBlockList();
			}
		});
	}
	
	/**
	 * Looks up the contact name for a raw number and appends a display entry to mDataList. Dashes
	 * go after the 3rd and 7th characters: "0101234" becomes "010-1234", "01012345678" becomes
	 * "010-1234-5678", and three characters or fewer stay unchanged.
	 */
	private void resultinitView(String temp) {
		
		String number;
		mContext = getApplicationContext();
		
		NewNativePhonebook numbername = new NewNativePhonebook(mContext);
		String name = numbername.getNameWithPhoneNumber(temp);
		if(temp.length() <= 3){
			number = temp;
		}else if(temp.length() <= 7){
			number = temp.substring(0, 3) + "-" + temp.substring(3, temp.length());
		}else{
			number = temp.substring(0, 3) + "-" + temp.substring(3, 7) + "-" + temp.substring(7, temp.length());
		}
		mDataList.add(new CSContacts(null, name, number,  null));
		
	}
	
	
	/**
	 * Runs on the worker thread. Success needs both the connection result and the shared
	 * Common.result_code. Every branch posts closeDialog first, then posts either setViewData or
	 * the error dialog to the UI handler.
	 */
	private Runnable getBlockList = new Runnable() {
		
		public void run() {
			try {
				String result = mDataSelect.callMessageGetBlockList();
				
				if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals( Common.RESULT_SUCCESS)){				
					mHandler.post(closeDialog);
					mHandler.post(setViewData);
				
				}else{
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = "+result);
					mHandler.post(showErorrDial);
				}
				
			} catch(Exception ex) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = "+ex.getLocalizedMessage());
				mHandler.post(showErorrDial);
				ex.printStackTrace();
			}
		}
	};
		
	private Runnable setViewData = new Runnable() {
		
		public void run() {
			
			// Does nothing when the fetched list is null or empty, or when its first element
			// equals "". The count label below is still set.
			if( mDataInfo.getCallMessageBlockList() != null && mDataInfo.getCallMessageBlockList().size()>0 && !mDataInfo.getCallMessageBlockList().get(0).equals("") ) {
				
				for(int i=0; i < mDataInfo.getCallMessageBlockList().size(); i++){
					resultinitView((String) mDataInfo.getCallMessageBlockList().get(i));
				}
			
				mAdapter.notifyDataSetChanged();
			}

			mStateTv.setText(getString(R.string.cnap_blacklist_state_ment) + mDataList.size() + ")");
		}
	};
	
	/**
	 * Strips dashes before sending, so "010-1234-5678" is sent as "01012345678". The full current
	 * list is sent, so deletions made locally take effect only here. On success it posts a toast
	 * and finishes the activity.
	 */
	private Runnable setBlockList = new Runnable() {
		
		public void run() {
			try {
				
				ArrayList<String> mDatanumber = new ArrayList<String>();
				
				for(int i = 0 ; i< mDataList.size(); i++){
					String number = StringUtil.replace(mDataList.get(i).getNumber(), "-", "");
					mDatanumber.add(number);
				}
				
				String result = mDataInsert.callMessageSetBlockList(mDatanumber);
				if(result.equals( Common.CONNECT_SUCCESS ) && Common.result_code.equals( Common.RESULT_SUCCESS )){
					mHandler.post(closeDialog);
					mHandler.post(processSaveSuccess);
					finish();
				}else{
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = "+result);
					mHandler.post(showErorrDial);
				}
			} catch(Exception ex) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = "+ex.getLocalizedMessage());
				mHandler.post(showErorrDial);
				ex.printStackTrace();
			}
		}
	};
	
	private Runnable processSaveSuccess = new Runnable() {
		public void run() {
			Toast.makeText(BlackListActivity.this, R.string.cnap_blocklist_save_success, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 수신차단 목록을 가져오기 위해 백그라운드에서 수행될 코드
	 */
	private void processGetBlockList() {
		// The dialog is shown before the thread starts, because the runnable posts closeDialog on
		// every path.
		createProgressDialog(Common.LOADING);
		mDialog.show();
		new Thread(null, getBlockList, "Background").start();
	}
	
	/**
	 * 수신차단 목록을 저장하기 위해 백그라운드에서 수행될 코드
	 */
	private void processSetBlockList() {
		createProgressDialog(Common.LOADING);
		mDialog.show();
		new Thread(null, setBlockList, "Background").start();
	}

	public void listSetChanged() {
		
	}
		
	//선택된 연락처들의 번호의 validation 과 duplication 을 검사하고 최대한 많은 수의 유효한 번호를 표시
	
	private static int CALL_CONTACTS = 110;	
	
	//각 단계에서 OK 버튼이 눌릴 때 request code 로 사용하기 위한 상수들
	private static int CHECK_INVALID_CHARACTER = 100;
	
	/**
	 * Request codes for the popups of the length step and the duplicate step.
	 */
	private static int CHECK_NUMBER_LENGTH = 101;
	
	private static int CHECK_NUMBER_DUPLICATION = 102;
	
	/**
	 * Keeps only entries whose dash-stripped number is all digits. Each kept entry is copied down
	 * to index cnt, and rejected numbers are collected into the popup text. For example, ["010-1",
	 * "12#", "02"] gives cnt 2 and check "12#\n".
	 */
	private void checkInvalidNumber(){
		boolean specialnumber = false;
		int cnt = 0;
		String check = null;
		int len = 0;
		CSContacts data = new CSContacts(null,null,null,null);
		len = mDataDummy.size();
		
		for(int i = 0; i < len; i++){
			LogUtil.d(" add = true");
			String number = mDataDummy.get(i).getNumber();
			Pattern p = Pattern.compile("^[0-9]*$");  
			if (!p.matcher(StringUtil.replace(number, "-", "")).matches()) {
				specialnumber = true;
				if (check == null) {
					check = number + "\n";
				}else{
					check += number + "\n";
				}
			}else{
				data = mDataDummy.get(i);		
				mDataDummy.set(cnt, data);
				cnt++;
			}
		}
		
		//유효하지 않은 번호를 제거하고 유효한 번호만 남기기
		for(int i = cnt; i < len; i ++)	mDataDummy.remove(cnt);

		if(specialnumber){
			popupDialog(0, getString(R.string.common_exclamation), check + getString(R.string.cnap_blacklist_number_check_ment), CHECK_INVALID_CHARACTER);
		}else{
			/**
			 * 유효하지 않은 전화번호가 존재하지 않다면 자동으로 다음 단계로 넘어가기 위해 OK버튼이 클릭될 때와 동일하게 리절트 메소드를 호출
			 */
			onActivityResult(CHECK_INVALID_CHARACTER, RESULT_OK, null);
		}		
	}
	
	//각 번호가 15자리를 초과하는지 검사
	private void checkNumberLength(){
		boolean maxnumber = false;
		int cnt = 0;
		String check = null;
		int len = 0;
		CSContacts data = new CSContacts(null,null,null,null);
		len = mDataDummy.size();
		
		for(int i = 0; i < len; i++){
			String number = mDataDummy.get(i).getNumber();
			
			// Dashes are not counted: a 16-digit number is rejected even if it is shown with
			// dashes.
			if(StringUtil.replace(number, "-", "").length() > 15){	// limit to 15 chars
				maxnumber = true;
				if(check == null){
					check = number +"\n";
				}else{
					check += number + "\n";
				}
			}else{
				data = mDataDummy.get(i);	
				mDataDummy.set(cnt, data);
				cnt++;
			}
		}
		
		//15자리를 초과하는 번호를 제거하고 기준에 부합하는 전화번호만 남기기
		for(int i = cnt; i < len; i ++)	mDataDummy.remove(cnt);

		if(maxnumber){
			popupDialog(0, getString(R.string.common_exclamation), check + getString(R.string.cnap_blacklist_max_number_ment),  CHECK_NUMBER_LENGTH);
		}else{
			/**
			 * 15자리를 초과하는 전화번호가 존재하지 않다면 자동으로 다음 단계로 넘어가기 위해 OK버튼이 클릭될 때와 동일하게 리절트 메소드를 호출
			 */
			onActivityResult(CHECK_NUMBER_LENGTH, RESULT_OK, null);
		}		
	}
	
		/**
		 * Compares each staged number, dashes removed, with every current entry. Matches are
		 * listed in the popup text; other entries are appended while mDataList holds fewer than
		 * 50. Because appended entries join mDataList at once, a number picked twice is added once
		 * and its second copy is reported as a duplicate.
		 */
		private void checkDuplacationNumber(){
			boolean samenumber = false;
			String check = null;
			int len = 0;
			
			len = mDataDummy.size();
			for(int i = 0; i < len; i++){
				boolean add = false;
				for(int j = 0; j < mDataList.size(); j++){
					if(StringUtil.replace(mDataDummy.get(i).getNumber(), "-", "")
							.equals(StringUtil.replace(mDataList.get(j).getNumber(), "-", ""))){
						String number = mDataDummy.get(i).getNumber();
						samenumber = true;
						add = true;
						if(check == null){
							check = number + "\n";
						}else{
							check += number + "\n";
						}
					}
				}

				if(!add){
					// Staged entries beyond the cap are neither added nor listed in the popup.
					if(mDataList.size() < MAX_BLACKLIST){
						String name = mDataDummy.get(i).getName();
						String number = mDataDummy.get(i).getNumber();
						mDataList.add(new CSContacts(null, name, number, null));
					}
				}
			}
			
			mAdapter.notifyDataSetChanged();
			
			if(samenumber){
				popupDialog(0, getString(R.string.common_exclamation), check + getString(R.string.cnap_blacklist_same_number_ment),
						CHECK_NUMBER_DUPLICATION);
			}else{
				/**
				 * 중복되는 전화번호가 존재하지 않다면 자동으로 다음 단계로 넘어가기 위해 OK버튼이 클릭될 때와 동일하게 리절트 메소드를 호출
				 */
				onActivityResult(CHECK_NUMBER_DUPLICATION, RESULT_OK, null);
			}
	}
		
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//최초단계로 컨택트 리스트로부터 전화번호를 가져옴
		if(requestCode == CALL_CONTACTS && resultCode == RESULT_OK){
			// The staging list is emptied before reading the "data" extra. If that extra is null,
			// staging stays empty and no check runs.
			mDataDummy.removeAll(mDataDummy);
			Serializable list = data.getSerializableExtra("data");
			if(list != null){
				mDataDummy = (ArrayList<CSContacts>) list;
			}
			//선택된 수신제한 대상을 임시 어레이리스트에 저장
			if(mDataDummy.size() != 0){
				//유효하지 않은 문자를 포함하는 전화번호를 걸러냄
				checkInvalidNumber();
			}
			// Shows the count as of when the synchronous part of the chain returns. Steps that
			// wait on a popup update the label again at the final step.
			mStateTv.setText(getString(R.string.cnap_blacklist_state_ment) + mDataList.size() + ")");
		}
		
		//유효하지 않은 문자를 포함하는 전화번호를 걸러낸 뒤(또는 검사할 필요 없었을 시) 전화번호 길이에 대한 검사 시작
		if(requestCode == CHECK_INVALID_CHARACTER && resultCode == RESULT_OK){
			checkNumberLength();
		}
		
		//전화번호 길이에 대한 검사를 마친 뒤 중복되는 수신차단 대상이 리스트에 존재하는지 검사 시작
		if(requestCode == CHECK_NUMBER_LENGTH && resultCode == RESULT_OK){
			checkDuplacationNumber();
		}
		
		//최종적으로 중복되는 번호를 모두 제거한 뒤 리스트에 표시
		if(requestCode == CHECK_NUMBER_DUPLICATION){
			if(resultCode == RESULT_OK){
				Log.d(TAG, "check completed.");
				mAdapter.notifyDataSetChanged();				
				
				mStateTv.setText(getString(R.string.cnap_blacklist_state_ment) + mDataList.size() + ")");
			}
		}else{
			// Logged for every call whose request code is not CHECK_NUMBER_DUPLICATION, including
			// the earlier steps and the picker result.
			LogUtil.d(" failed,");
		}
	}


	/**
	 * Binds each row's name, number and delete button to the list passed in, which here is
	 * mDataList.
	 */
	public class List_dataAdapter extends BaseAdapter {
		ArrayList<CSContacts> list;
		LayoutInflater inf;
		Context ctx;
		int layout;

		public List_dataAdapter(Context ctx, int layout,
				ArrayList<CSContacts> list) {
			this.ctx = ctx;
			this.list = list;
			this.layout = layout;
			inf = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return list.size();
		}

		public CSContacts getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = inf.inflate(layout, null);
			CSContacts data = list.get(position);
			
			if (data != null) {
				
				TextView nametv = (TextView) convertView.findViewById(R.id.blacklist_name);
				TextView numtv = (TextView) convertView.findViewById(R.id.blacklist_num);

				nametv.setText(data.getName());
				numtv.setText(data.getNumber());
			}
			
			Button delete = (Button)convertView.findViewById(R.id.blacklist_delete_bnt);
			// The listener captures this bind's position and removes that index from mDataList.
			// The change is local until Save, and the redraw rebinds every row with fresh
			// positions.
			delete.setOnClickListener( new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					mDataList.remove(position);
					mStateTv.setText(getString(R.string.cnap_blacklist_state_ment) + mDataList.size() + ")");
					mAdapter.notifyDataSetChanged();
					mToastMessage.setText(R.string.cnap_blacklist_delete);
					mToastMessage.show();
				}
			});
			
			return convertView;
		}
	}
}
