/*
 * Shows the phonebook in two sections and lets the user call, message or register a contact: first
 * the entries whose number holds "*77#" or ends with "#", then every other entry. onCreate sets up
 * the views and flags, and the first onResume starts GetPhoneNumberAsyncTask. That task fills
 * mAddress from the contacts provider, keeps a backup copy in mAddressData and attaches the
 * adapter. Each keystroke in the search box starts GetTextSearchAsyncTask, which gives the adapter
 * either the search results or a copy of the backup. Popups return through onActivityResult, keyed
 * by request code, and mPostition and mCallFlag carry the chosen row across that round trip.
 */
package lgt.call.view;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.PhoneInfo;
import lgt.call.databases.DataInsert;
import lgt.call.popup.OptionMenu;
import lgt.call.util.CommonUtil;
import lgt.call.util.LogUtil;
import lgt.call.util.NativePhonebook;
import lgt.call.util.Utils;

/**
 * mDataInfo, mOptionMenu, mDialog, mHandler, mAppInfosUpdatedListener and the popup helpers are
 * not declared here, so they come from CallServiceBaseActivity.
 */
public class DualNumberActivity extends CallServiceBaseActivity {

	/**
	 * Rows the adapter shows, with header rows of type 1000 and 3000 before each section. A search
	 * replaces this reference with a new list and hands that same list to the adapter, so the two
	 * stay one object.
	 */
	private ArrayList<PhoneInfo> mAddress;
    /**
     * Full copy of the loaded rows. An empty search restores the view from it, and
     * GetAddAddressAsyncTask inserts newly registered rows into it.
     */
    private ArrayList<PhoneInfo> mAddressData;
    /**
     * Maps each number registered while this activity lives to "Y". The key is the exact stored
     * number string, and the adapter shows the new-item badge for these numbers.
     */
    private HashMap<String, String> mAddressNewItem;
    private ListViewAdpter mAdpter;
    /**
     * mCallFlag and mPostition hold the row and the choice to dial. They are saved before popup 15
     * opens so onActivityResult can finish the registration afterwards.
     */
    private boolean mCallFlag;
    private DataInsert mDataInsert;
    private boolean mDualCheck;
    /**
     * 0 makes registration use the "*77#" + number form; 2 makes it use the number + "#" form.
     * onCreate sets it only to 0 or 2.
     */
    private int mDualModel;
    /**
     * Mirrors "DualPopFlag" in the "PopupFlag" preferences. Once it is true, the prompt to convert
     * "*77#" entries is not shown again after loading.
     */
    private boolean mDualNumberPopFlag;
    private String mIdNum;
    private ListView mList;
    private TextView mNoSearchText;
    private int mPostition;
    private EditText mSearchEdit;
    private GetTextSearchAsyncTask mSearchTask;
    /**
     * Set before a popup or another app opens, so the next onResume keeps the list's scroll
     * position.
     */
    private boolean mIsPopResume = false;
    /**
     * While true, onResume neither resets the scroll nor clears mIsPopResume. Every onResume sets
     * it back to false at the end.
     */
    private boolean mIsCheckPopResume = false;	
    
    /**
     * Makes the first onResume after onCreate load the contacts. onResume then clears it, so later
     * resumes do not reload.
     */
    private boolean mOnCreate = false;
    
    private boolean mBackKey = false;
    /**
     * Package name checkUplusMessage looks for among the installed packages.
     */
    private static final String U_PULS_MESSAGE_PACKAGENAME = "com.lguplus.uplusmessage";
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.dualnumber_layout);
		
		// onActivityResult sends this same "APP_EXIT" action when it gets result code 900, so
		// every activity registered for it receives the exit broadcast.
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, f);
		
		mDataInsert = new DataInsert(this);
		// The singleton supplies the dual number shown in the header text and in the first section
		// title.
		if(mDataInfo == null) mDataInfo = DataInfo.getInstance();
		
		if(getIntent() != null) {
			mBackKey = getIntent().getBooleanExtra("backkey", false);
		}
		
		((TextView)findViewById(R.id.subTitleText)).setText(R.string.dualNum_title);
		
		// Both lists must exist before initView, because the adapter keeps a reference to mAddress
		// rather than a copy.
		if(mAddress == null) mAddress = new ArrayList<PhoneInfo>();
        if(mAddressData == null) mAddressData = new ArrayList<PhoneInfo>();
		mOptionMenu = new OptionMenu();
		
		// Mode 0 is Context.MODE_PRIVATE. Several methods here read and write this same
		// "PopupFlag" file.
		SharedPreferences pref = getSharedPreferences("PopupFlag", 0);
		mDualNumberPopFlag = pref.getBoolean("DualPopFlag", false);
		
        // Only models listed in NO_DUAL_MODEL get mode 0. Every other model gets 2, whether or not
        // it is in HAFE_DUAL_MODEL.
        if(Common.NO_DUAL_MODEL.contains(Common.DeviceModel)) {
        	mDualModel = 0;
        } else if(Common.HAFE_DUAL_MODEL.contains(Common.DeviceModel)){
        	mDualModel = 2;
        } else {
        	mDualModel = 2;
        }
        mOnCreate = true;
		mAddressNewItem = new HashMap<String, String>();
        // initView must run first, because initEvent attaches its listener to the mSearchEdit that
        // initView looks up.
        initView();
        initEvent();
	}

    private void initEvent() {
    	mSearchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable edt) {}

            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {      
            }

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
                // Every text change cancels a running search, so only the newest keyword's result
                // reaches the list. It then starts a fresh task, which reads the box's current
                // text itself.
                if(mSearchTask != null) {
                    if(mSearchTask.getStatus() == AsyncTask.Status.RUNNING) mSearchTask.cancel(false);
                    mSearchTask = new GetTextSearchAsyncTask();
                    mSearchTask.execute(new Boolean[] {true});
                } else {
                    mSearchTask = new GetTextSearchAsyncTask();
                    mSearchTask.execute(new Boolean[] {true});
                }
            }
        });        
    }
    
	/**
	 * The adapter is created here but is only attached to mList in
	 * GetPhoneNumberAsyncTask.onPostExecute, after the data has loaded.
	 */
	private void initView() {
		TextView tv = (TextView)findViewById(R.id.dual_NumberTitle);
		// Utils.TelnoSplit formats the stored dual number for display inside the HTML-styled
		// header.
		tv.setText(Html.fromHtml("<font color=#50a4cc>듀얼넘버 : </font>" +
				"<font color=#50a4cc>" + Utils.TelnoSplit(mDataInfo.getDualNum())+"</font><br>" +
				"<font color=#3e3e3e>‘원번호 친구’목록 에서 [+]를 선택 시, 듀얼넘버로 발신이 가능한 주소록 목록이 생성됩니다. 생성된 항목은 ‘듀얼넘버 친구‘ 목록에 등록됩니다.</font>"));
		mSearchEdit = (EditText)findViewById(R.id.SerchText);
		mList = (ListView) findViewById(R.id.list);
		mAdpter = new ListViewAdpter(getApplicationContext(), R.layout.dual_address_item, mAddress);
		mNoSearchText = (TextView)findViewById(R.id.nosearch_text);
		// INVISIBLE rather than GONE keeps the layout space for the "no results" text when it is
		// shown later.
		mNoSearchText.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mOptionMenu.onCreateDaulNumberInfoMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item ids 1, 3 and 4 match the entries built by OptionMenu.onCreateDaulNumberInfoMenu.
		switch (item.getItemId()) {
		case 3:
			Intent intent = new Intent(getApplicationContext(), ServiceGuideActivity.class);
			intent.putExtra("Screen", 1);
			startActivity(intent);
			return true;
		case 4:
			// Reuses the intent variable from case 3, since every case shares the scope of the
			// switch block.
			intent = new Intent(getApplicationContext(), DualNumberSearchActivity.class);
			intent.putExtra("viewSate", true);
			startActivity(intent);
			return true;
		case 1:
			// Cancelling the service needs the "agree" flag in the "flag" preferences. Without it
			// the terms screen opens with request 4001, and an OK from there opens this same input
			// dialog.
			boolean isAgree = CommonUtil.getSharedPreferenceBoolean(this, "flag", "agree", false);
			if(isAgree) {
				inputDialog(1, getString(R.string.dualNum_surrenderTitle), getString(R.string.common_testimonyMessage), 1);
			} else {
				intent = new Intent(this, TermsAndPrivacyActivity.class);
				startActivityForResult(intent, 4001);
			}
			return true;
		}
		return false;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The order of checks matters. Result 900 wins first, then CHANGE_SERVICES for request 14,
		// then RESULT_OK split by request code, then request 15 with any other result, then the
		// two error codes.
		if(resultCode == 900) {
			Intent intent = new Intent("APP_EXIT");
			sendBroadcast(intent);
		} else if (resultCode == Common.CHANGE_SERVICES && requestCode == 14) {
			mDualNumberPopFlag = true;
			SharedPreferences pref = getSharedPreferences("PopupFlag", 0);
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean("DualPopFlag", true);
			edit.commit();
			GetChangeDualAsyncTask task = new GetChangeDualAsyncTask();
			task.execute(new Boolean[] {true});
		} else if (resultCode == RESULT_OK) {
			if( requestCode == 1 ) {
				// The ID from input dialog 1 is stored in mIdNum before the background thread
				// reads it.
				mIdNum = data.getExtras().getString("idValue");
				
				// The progress dialog is shown before the thread starts, and
				// receiveCancelProcessing posts closeDialog on every path.
				createProgressDialog(Common.LOADING);
				mDialog.show();			
				cancelProcessing();
			} else if( requestCode == 5 ) {
				String num = data.getExtras().getString("selectValue");
				// A trailing "#" is turned into a "*77#" prefix, so "0101234#" becomes
				// "*77#0101234". An empty string makes charAt(-1) throw, and the catch logs it and
				// dials the number unchanged.
				num = Utils.SpecialSplit(num);
				try{
					if(num.charAt(num.length() -1) == '#'){
							num = "*77#" + num.substring(0, num.length() - 1);
					}
				}catch(Exception e){
					LogUtil.e(e.getMessage());
				}
				// "#" would start a URI fragment in a tel: URI, so it is escaped: "*77#0101234"
				// becomes "*77%230101234".
				num = num.replaceAll("#", "%23");
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+num));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);	
			} else if (requestCode == 13) {
				// Request 13 only saves its "do not show again" checkbox, under "CallInfo".
				boolean checkV = data.getExtras().getBoolean("checkValue");
				SharedPreferences pref = getSharedPreferences("PopupFlag", 0);
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("CallInfo", checkV);
				edit.commit();
			} else if (requestCode == 15) {
				// Saves the checkbox as "DualInfo" so later plus-button taps skip this popup. It
				// then registers the row saved in mPostition, with mCallFlag.
				boolean checkV = data.getExtras().getBoolean("checkValue");
				SharedPreferences pref = getSharedPreferences("PopupFlag", 0);
				SharedPreferences.Editor edit = pref.edit();
				edit.putBoolean("DualInfo", checkV);
				edit.commit();
				regDualNumber(mPostition, mCallFlag);
			} else if (requestCode == 16) {
		        // Request 16 is the popup callMessageApp shows when the messaging app is missing.
		        // It opens the custom "ozstore.external.linked" action with the update URI as
		        // written.
		        Intent intent = new Intent("ozstore.external.linked");
		        intent.setData(Uri.parse("ozstore://UPDATE/Q13010085109"));
		        startActivity(intent);
			} else if (requestCode == 4001) {
				inputDialog(1, getString(R.string.dualNum_surrenderTitle), getString(R.string.common_testimonyMessage), 1);
			}
		} else if (requestCode == 15) {
			// A non-OK result from popup 15 still saves the checkbox, but it does not register the
			// number.
			boolean checkV = data.getExtras().getBoolean("checkValue");
			SharedPreferences pref = getSharedPreferences("PopupFlag", 0);
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean("DualInfo", checkV);
			edit.commit();
        } else if( resultCode == Common.ERROR_NODATA) {
	        popupDialog(0, getString(R.string.common_exclamation), getString(R.string.common_no_num));
        } else if( resultCode == Common.ERROR_REDATA) {
	        popupDialog(0, getString(R.string.common_exclamation), getString(R.string.common_re_num));
        }
	}

	/**
	 * 회원탈퇴
	 */
	private void cancelProcessing() {
		// The cancel request makes a network call through DataInsert, so it runs on its own thread
		// rather than the main thread.
		Thread thread = new Thread(null, receiveCancelProcessing, "Background");
		thread.start();
	}
	
	/**
	 * 회원탈퇴
	 */
	private Runnable receiveCancelProcessing = new Runnable() {
		// Runs on a worker thread, so every UI change goes through mHandler. Success needs both
		// the connection result CONNECT_SUCCESS and the static Common.result_code equal to
		// RESULT_SUCCESS. Any other outcome closes the dialog and shows the error dialog.
		public void run() {
			try {
				String result = mDataInsert.DualNumberServiceCancel(mIdNum, Common.DURLSERVICECANCEL);

				if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					mHandler.post(setCancelToast);
					// finish() comes after the toast is posted. The toast uses the application
					// context, so it stays on screen once the activity closes.
					finish();
				} else {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}
			} catch (Exception ex) {
				// Any exception, including a null result reaching equals, takes the same
				// error-dialog path as a failed response.
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
				mHandler.post(showErorrDial);
				String error = ex.toString();
			}
		}
	};

	public Runnable setCancelToast = new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "듀얼넘버 서비스 해지가 완료 되었습니다.", Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * 기본 메시지 앱으로 문자 발송
	 */
	private void callOEMMessageApp(PhoneInfo info) {
		// Normalises the number to digits plus one trailing "#". "*77#010-1234" loses its hyphen,
		// then "*77#", then any "#", and gets "#" appended, giving "0101234#".
		String model = android.os.Build.MODEL;
		String ctn = info.getNumber().replace("-", "").replace("*77#", "").replace("#", "");
		ctn = ctn + "#";
		// For the two model strings listed, an ACTION_SENDTO intent with an smsto URI is used.
		// Every other model gets ACTION_VIEW with the mms-sms MIME type and an "address" extra.
		if (model.equals("SHV-E210L") || model.equals("SHV-E250L")) {
			Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", ctn, null));
			startActivity(i);
		} else {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.putExtra("address", ctn);
			i.setType("vnd.android-dir/mms-sms");
			startActivity(i);
		}
	}
	
	/**
	 * U+문자 발송
	 */
	private void callMessageApp(int position, boolean call) {
		
		// Set first, so returning from the external app does not reset the list's scroll position.
		mIsPopResume = true;
		
		PhoneInfo item = (PhoneInfo)mAdpter.getItem(position);
		if( checkUplusMessage() ) {
        	Intent intent = new Intent();
        	intent.putExtra("Sender", Utils.TelnoSplit(mDataInfo.getDualNum()));
        	LogUtil.e("센더 = "+  Utils.TelnoSplit(mDataInfo.getDualNum()));
        	// The receiver is sent without its "*77#" prefix, or else with every "#" removed, so
        	// "0101234#" is sent as "0101234". The sender is the formatted dual number.
        	if(item.getNumber().contains("*77#")) {
        		intent.putExtra("Receiver", item.getNumber().replace("*77#", ""));
            	LogUtil.e("리시버 = "+  item.getNumber().replace("*77#", ""));
        	} else {
        		intent.putExtra("Receiver", item.getNumber().replace("#", ""));
            	LogUtil.e("리시버 = "+  item.getNumber().replace("#", ""));
        	}
			// An explicit component targets one activity inside the package named by
			// U_PULS_MESSAGE_PACKAGENAME.
			intent.setComponent(new ComponentName("com.lguplus.uplusmessage", "com.lguplus.uplusmessage.activity.LinkActivity"));
			startActivity(intent);
    	} else {
			// Request 16 brings the user back through onActivityResult to the store update screen.
			popupDialog(3, getString(R.string.common_exclamation), getString(R.string.dualNum_u_plus_message_app_download), 16);
        }
	}
	
	/**
	 * U+ Message가 설치되었는지 체크
	 * @return 설치 여부
	 */
	private boolean checkUplusMessage() {
		// Scans every installed package and returns true at the first one whose name equals
		// U_PULS_MESSAGE_PACKAGENAME.
		boolean installFlag = false;
		List< PackageInfo > appinfo = getPackageManager().getInstalledPackages(0);		            
		for(int i=0; i < appinfo.size(); i++) {
			PackageInfo pi = appinfo.get(i);			            
			if( pi.packageName.equals(U_PULS_MESSAGE_PACKAGENAME) ) {
				installFlag = true;
				break;
			}
		}
		return installFlag;
	}

	/**
	 * Handler for the call button. "*77#" must be checked before "#", because every "*77#" number
	 * also contains "#". In mode 2 "*77#0101234" becomes "0101234#", sent as "0101234%23". In mode
	 * 0 a "0101234#" number becomes "*77#0101234" instead. Plain numbers are dialled unchanged and
	 * unescaped.
	 */
	private void onListItemClick(int position, boolean call) {
		mPostition = position;
		mCallFlag = call;
		String num = "";
		PhoneInfo item = (PhoneInfo)mAdpter.getItem(position);
		if(item.getNumber().contains("*77#")) {				
			if(mDualModel == 2) {
				num = item.getNumber().replace("*77#", "") + "#";
			} else {
				num = item.getNumber();
			}
			num = num.replaceAll("#", "%23");
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (item.getNumber().contains("#")) {
			if(mDualModel == 2) {
				num = item.getNumber();
			} else {
				num = "*77#" + item.getNumber().replace("#", "");
			}
			num = num.replaceAll("#", "%23");
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
		} else {
			
			num = item.getNumber();
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
	/**
	 * Dials suffixed numbers exactly as onListItemClick does. For a plain number it starts
	 * registration instead, going through popup 15 unless "DualInfo" is already true.
	 */
	private void onListButtonClick(int position, boolean call) {
		mPostition = position;
		mCallFlag = call;
		PhoneInfo item = (PhoneInfo)mAdpter.getItem(position);
		if(item.getNumber().contains("*77#")) {				
			String num = null;
			if(mDualModel == 2) {
				num = item.getNumber().replace("*77#", "") + "#";
			} else {
				num = item.getNumber();
			}
			num = num.replaceAll("#", "%23");
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (item.getNumber().contains("#")) {
			String num = null;
			if(mDualModel == 2) {
				num = item.getNumber();
			} else {
				num = "*77#" + item.getNumber().replace("#", "");
			}
			num = num.replaceAll("#", "%23");
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
		} else {
			SharedPreferences pref = getSharedPreferences("PopupFlag", 0);
			boolean callInfoPop = pref.getBoolean("DualInfo", false);
			if(!callInfoPop) {	
				chkPopupDialog(R.string.dualNum_number_add, 
							   R.string.dualNum_info_comment, 
							   R.string.common_no_view_again, 
							   R.string.common_OK, 
							   R.string.common_cancel, 
							   15);
			} else {
				regDualNumber(position, mCallFlag);
			}
		}
	}

	/**
	 * Registers the suffixed form of a plain number as a new contact, unless that exact form is
	 * already stored. For example, in mode 2 the row "0101234" is looked up as "0101234#" and
	 * inserted with the name suffixed "_듀얼넘버". If call is true it then dials "0101234%23";
	 * otherwise it scrolls to the top. Any exception, such as a null cursor, is logged and
	 * swallowed, and the cursor is always closed.
	 */
	private void regDualNumber(int position, boolean call) {
		PhoneInfo item = (PhoneInfo)mAdpter.getItem(position);
		Cursor cursor = null;
        try{
			Uri addressUri = Phone.CONTENT_URI;
			String strProjction = Phone.DISPLAY_NAME;
			String Where = Phone.NUMBER + " = ?";
			
			if(mDualModel == 0) {
				// The equality match only finds the exact string in the same form the insert below
				// writes, so a copy stored with hyphens is not detected.
				cursor = getContentResolver().query(addressUri, null, Where, new String[]{"*77#" + item.getNumber()}, strProjction);
			} else {
				cursor = getContentResolver().query(addressUri, null, Where, new String[]{item.getNumber() + "#"}, strProjction);
			}
			cursor.moveToFirst();
			int cnt = cursor.getCount();
			
			if(cnt == 0) {
				ContentValues values = new ContentValues();
				// Disabling aggregation keeps the new raw contact from being merged into the
				// original contact that has the same name.
				values.put(ContactsContract.RawContacts.CONTACT_ID, 0);
				values.put(ContactsContract.RawContacts.AGGREGATION_MODE,  ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED);
				Uri rawContactUri = getContentResolver().insert(RawContacts.CONTENT_URI, values);  			
				// The new row id is parsed from the returned URI. The phone and name rows below
				// are linked to it through RAW_CONTACT_ID.
				long rawContactId = ContentUris.parseId(rawContactUri);  			
				values.clear();
				
				values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
				values.put(ContactsContract.Data.MIMETYPE,  Phone.CONTENT_ITEM_TYPE);
				values.put(Phone.TYPE, Phone.TYPE_MOBILE);
				
				String dualNumber = "";
				if(mDualModel == 0) {
					values.put(Phone.NUMBER, "*77#" + item.getNumber());
					// The key matches the stored number exactly, so the adapter's badge lookup
					// finds this row.
					mAddressNewItem.put("*77#" + item.getNumber(), "Y");
					dualNumber = "*77#" + item.getNumber();
				} else {
					values.put(Phone.NUMBER, item.getNumber()+"#");
					mAddressNewItem.put(item.getNumber()+"#", "Y");
					dualNumber = item.getNumber()+"#";
				}
				
				getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
				values.clear();
				values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);  			
				values.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);  			
				values.put(StructuredName.DISPLAY_NAME, item.getName()+"_듀얼넘버");
				Uri dataUri = getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);  			
				
				// The setters must be called before execute, because onPostExecute builds the new
				// list row from them on the main thread.
				GetAddAddressAsyncTask address = new GetAddAddressAsyncTask();
				address.setId("" + rawContactId);
				address.setName(item.getName() + "_듀얼넘버");
				address.setNumber(dualNumber);
				address.execute(new Boolean[] {true});
				LogUtil.d(dataUri.toString());
				Toast.makeText(getApplicationContext(), "듀얼넘버로 발신가능한 번호가 등록되었습니다.", Toast.LENGTH_SHORT).show();
				if(call) {					
					String num = "";
					// mDualModel is only ever 0 or 2, so this dials the same form that was just
					// inserted.
					if(mDualModel == 2) {
						num = item.getNumber() + "#";
					} else {
						num = "*77#" +  item.getNumber();
					}
                    num = num.replaceAll("#", "%23");
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+num));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);	
				} else {
					mList.setSelection(0);
				}
			} else {
				// A match means the number is already registered. The flag keeps the scroll
				// position when the activity resumes behind the popup.
				mIsPopResume = true;
				popupDialog(0, getString(R.string.common_exclamation), getString(R.string.dualNum_already_add));				
			}
        }  
        catch(Exception ex)  
        {  
        	LogUtil.e(ex.getMessage());
        }
        finally
        {
           if(cursor != null)
              cursor.close();  
        }

	}

	/**
	 * Called on GetPhoneNumberAsyncTask's worker thread. It makes one query sorted by display name
	 * and walks the cursor twice: first for suffixed numbers, then for every other number. Each
	 * section starts with its own header row, so with two plain contacts the list is [1000, 3000,
	 * plain1, plain2]. An empty or null number throws inside the loop, and the catch leaves the
	 * list filled only up to that row.
	 */
	private void initAddressData() {
		LogUtil.d("initAddressData() called...");
        
		 Cursor cursor = null;
	     int nameColumn; 
	     int numberColumn;
         
         String id = "";
         String name = "";
         String number = "";
        
        mAddress.clear();     	
        
     	try
         {
     		Uri addressUri = Phone.CONTENT_URI;
     		String strProjction = Phone.DISPLAY_NAME;
     		cursor = getContentResolver().query(addressUri, null, null, null, strProjction);
         	cursor.moveToFirst();
         	int rowId = cursor.getColumnIndex(Phone.RAW_CONTACT_ID);
         	nameColumn = cursor.getColumnIndex(Phone.DISPLAY_NAME);           
            numberColumn=cursor.getColumnIndex(Phone.NUMBER);
             
         	// The type-1000 header goes in before the loops, so the list always holds it unless
         	// the query or a column lookup throws first.
         	mAddress.add(new PhoneInfo(1000, "", "", "", ""));
        	
         	// 듀얼넘버 항목
         	while (!cursor.isAfterLast()) {
         		id = cursor.getString(rowId);
         		name = cursor.getString(nameColumn);           
         		number = cursor.getString(numberColumn);
         		if(number.contains("*77#") || number.substring(number.length() -1, number.length()).equals("#")) {
         			mAddress.add(new PhoneInfo(id, name, number));
         			if(number.contains("*77#")) {
         				// mDualCheck becomes true if any number contains "*77#". The load task
         				// uses it to decide whether to offer conversion.
         				mDualCheck = true;
         			}
         		} 
         		cursor.moveToNext();
         	}    
         	
         	mAddress.add(new PhoneInfo(3000, "", "", "", ""));

         	cursor.moveToFirst();
         	
         	// 원번호 항목
         	while (!cursor.isAfterLast()) {
         		id = cursor.getString(rowId);
         		name = cursor.getString(nameColumn);           
         		number = cursor.getString(numberColumn);
         		if(!number.contains("*77#") && !number.substring(number.length() -1, number.length()).equals("#")) {
         			mAddress.add(new PhoneInfo(id, name, number));
         		} 
         		cursor.moveToNext();
         	}    
         }
         catch(Exception e)
             {
                LogUtil.e(e.getMessage() +", "+ e.fillInStackTrace() +", "+ e.getLocalizedMessage());
                 
             }
             finally
             {
                if(cursor != null)
                   cursor.close();   
             }  
         
         mAddressData.clear();
         
         // Copies the references rather than the objects, so an edit made through mAddress, such
         // as editDualNumber's setNumber, also shows in mAddressData.
         for (int i = 0; i < mAddress.size(); i++) {
        	 mAddressData.add(mAddress.get(i));
         }
	}
	
	protected void onResume() {
		super.onResume();
		// The scroll resets to the top only when the resume does not follow one of the flagged
		// popups or external apps.
		if(mList!=null && !mIsPopResume && !mIsCheckPopResume){
			mList.setSelection(0);
		}

		// Contacts load on the first resume after onCreate. Later resumes reload only when
		// mAddress is null.
		if(mOnCreate) {
			GetPhoneNumberAsyncTask task = new GetPhoneNumberAsyncTask();
			task.execute(new Boolean[] {true});
			mOnCreate = false;
		} else if(mAddress == null) {			
			GetPhoneNumberAsyncTask task = new GetPhoneNumberAsyncTask();
			task.execute(new Boolean[] {true});			
		}
		
		// mIsPopResume survives a single resume only when mIsCheckPopResume is set. Both flags are
		// back to false before the next resume.
		if(!mIsCheckPopResume) mIsPopResume = false;
		mIsCheckPopResume = false;
	}

	@Override
	public void onBackPressed() {
		// The first Back press clears a non-empty search, and the TextWatcher then restores the
		// full list. Only a Back press with an empty box leaves the activity.
		if(mSearchEdit != null && mSearchEdit.getText().toString().length() >=1){
			mSearchEdit.setText("");
			if(mList != null)
				mList.setSelection(0);
		} else {
			super.onBackPressed();
			finish();
		}		
	}
	
    /**
     * The list starts as the same object as mAddress. After each search, setPhoneData points it at
     * the new mAddress.
     */
    private class ListViewAdpter extends BaseAdapter {

        private int layout;
        private LayoutInflater Inflater;
        private ArrayList<PhoneInfo> items;

        public ListViewAdpter(Context context, int layout, ArrayList<PhoneInfo> Contents) {

            Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.items = Contents;
            this.layout = layout;
        }
        
        public int getCount() {
            return items.size();
        }
        
        public Object getItem(int position) {
            return items.get(position);
        }
        
        public long getItemId(int position) {
            // Every row reports id 0, since the shown code never uses row ids.
            return 0;
        }

        
        public void setPhoneData(ArrayList<PhoneInfo> items) {
            this.items = items;
        }
        
        public View getView(final int position, View convertView, ViewGroup parent) {
            
                        
            // Recycled views keep the visibility of their previous row, so each branch sets the
            // title and item layouts explicitly.
            if (convertView == null)
                convertView = (View) Inflater.inflate(layout, parent, false);
            
            
            if(items == null) {
                
                convertView.setVisibility(View.GONE);
                
            }
            else if(position >= items.size()) {
                
                convertView.setVisibility(View.GONE);
                
            }
            else {
                final PhoneInfo phone = items.get(position);                
                                                                                  
                RelativeLayout titleLayout = (RelativeLayout)convertView.findViewById(R.id.dual_item_title_layout);

                RelativeLayout itemLayout = (RelativeLayout)convertView.findViewById(R.id.dual_item_address_layout);

                // Types 1000 and 3000 are the section headers added by initAddressData. They show
                // the dual number and Common.CTN respectively.
                if(phone.getType() == 1000 || phone.getType() == 3000) {
                	titleLayout.setVisibility(View.VISIBLE);
                	itemLayout.setVisibility(View.GONE);
                	TextView nameTextView = (TextView)convertView.findViewById(R.id.dual_item_title);
                	if(phone.getType() == 1000) {                		
                		nameTextView.setText("듀얼넘버("+Utils.TelnoSplit(mDataInfo.getDualNum())+") 친구");
					} else {
						nameTextView.setText("원번호("+Utils.TelnoSplit(Common.CTN)+") 친구");
                	}
                } else {
                	titleLayout.setVisibility(View.GONE);
                	itemLayout.setVisibility(View.VISIBLE);
	                TextView nameTextView = (TextView)convertView.findViewById(R.id.AddressNameText);
	                if(nameTextView != null) {
	                	nameTextView.setText(phone.getName());
	                }
	                
	                ImageView img = (ImageView)convertView.findViewById(R.id.dual_new_img);
	                // The lookup uses the raw number string, so only numbers registered in this
	                // session, stored exactly as inserted, get the badge.
	                String newItem = mAddressNewItem.get(phone.getNumber());
	                if(newItem == null) {
	                	img.setVisibility(View.GONE);
	                } else {
	                	if(newItem.equals("Y")) {
	                		img.setVisibility(View.VISIBLE);
	                	}
	                }
	                
	                TextView numberTextView = (TextView)convertView.findViewById(R.id.AddressNumberText);
	                if(numberTextView != null) {
	                	// Hyphens are removed only for display, and the PhoneInfo keeps its
	                	// original number.
	                	String number = phone.getNumber().replace("-", "");
	                	numberTextView.setText(number);
	                }
	                
	                Button callBtn = (Button)convertView.findViewById(R.id.callConnentBtn);
	                // Listeners are set again on every bind, with the final position. The click
	                // looks the row up again through mAdpter.getItem at that index.
	                callBtn.setOnClickListener(new View.OnClickListener() {
	                    public void onClick(View v) {
	                    	onListItemClick(position, true);
	                    }
	                });
	                
	                Button messageBtn = (Button)convertView.findViewById(R.id.messageBtn);
	                final PhoneInfo info = phone;
	                messageBtn.setOnClickListener(new View.OnClickListener() {
	                    public void onClick(View v) {
	                		// Suffixed numbers go three ways. Models in the first list get a "not
	                		// supported" popup, models in the second open the external app through
	                		// callMessageApp, and every other model uses callOEMMessageApp. Models
	                		// are matched ignoring case.
	                		if(info.getNumber().contains("*77#") || info.getNumber().contains("#")) {
	                			
		                		// 1. 갤럭시 미니(SHW-M130L), 에브리 터치 Plus(IM-A725L), 에브리터치2(IM-A720L) 단말은 메시지 자체 미지원
		                		ArrayList<String> notSupport = new ArrayList<String>();
		                		notSupport.add("SHW-M130L");
		                		notSupport.add("IM-A725L");
		                		notSupport.add("IM-A720L");
		                		
		                		String title = "듀얼넘버";
		                		String msg = "현재 이용하시는 휴대폰에서는 듀얼넘버 메시지 발신 기능을 제공하지 않습니다.";
		                		for( String model : notSupport ){ 
		            				if( Build.MODEL.equalsIgnoreCase(model) ){
		            					popupDialog(0, title, msg);
		            					return;
		            				}			                			
		                		}

		                		// 2. 아래의 단말은 U+메시지 앱으로 연결
		                		ArrayList<String> uplusMessageList = new ArrayList<String>();
		                		uplusMessageList.add("SHW-M250L");
		                		uplusMessageList.add("LG-LU6200");
		                		uplusMessageList.add("IM-A820L");
		                		uplusMessageList.add("LG-LU6800");
		                		uplusMessageList.add("LG-F100L");
		                		uplusMessageList.add("IM-A780L");
		                		uplusMessageList.add("LG-LU3000");
		                		uplusMessageList.add("LG-LU3700");
		                		uplusMessageList.add("LG-F120L");
		                		uplusMessageList.add("IM-A690L");
		                		uplusMessageList.add("LG-LU5400");
		                		uplusMessageList.add("LG-LU3100");
		                		
		                		for( String model : uplusMessageList ){ 
		            				if( Build.MODEL.equalsIgnoreCase(model) ){
		            					callMessageApp(position, true);
		            					return;
		            				}			                			
		                		}

		            			// 3. 1,2 번에 해당되지 않을 경우 기본 메시지 앱으로 연결
		            			callOEMMessageApp(info);
	                		
	                		} else {
	                			// Plain numbers are sent without hyphens and without any added
	                			// "#", using the same two intent styles as callOEMMessageApp.
	                			String model = android.os.Build.MODEL;
	                			
                                if (model.equals("SHV-E210L") || model.equals("SHV-E250L")) {
                                    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", info.getNumber().replace("-", ""), null));
                                    startActivity(i);
                                } else {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.putExtra("address", info.getNumber().replace("-", ""));
                                    i.setType("vnd.android-dir/mms-sms");
                                    startActivity(i);
                                }
	                		}
	                    }
	                });
	                
	                Button plusBtn = (Button)convertView.findViewById(R.id.plusDualNumBtn);
	                // The plus button only appears for plain numbers, which are the ones that can
	                // still be registered.
	                if(phone.getNumber().contains("*77#") || phone.getNumber().contains("#")) {
	                	plusBtn.setVisibility(View.GONE);
	                } else {
	                	plusBtn.setVisibility(View.VISIBLE);	
	                }
	                plusBtn.setOnClickListener(new View.OnClickListener() {
	                    public void onClick(View v) {
	                    	// Registering from the plus button never dials; regDualNumber scrolls
	                    	// to the top instead. The values are stored in fields because popup 15
	                    	// returns through onActivityResult.
	                    	mCallFlag = false;
	                    	mPostition = position;
	        				SharedPreferences pref = getSharedPreferences("PopupFlag", 0);
	        				boolean callInfoPop = pref.getBoolean("DualInfo", false);
	        				if(!callInfoPop) {	
	        					chkPopupDialog(R.string.dualNum_number_add, 
	        								   R.string.dualNum_info_comment,
	        								   R.string.common_no_view_again,
	        								   R.string.common_OK,
	        								   R.string.common_cancel,
	        								   15);
	        				} else {
	        					regDualNumber(mPostition, mCallFlag);
	        				}
	        			}
	        		});
                }
    	  }
          return convertView;
      }
    }
    
    /**
     * 주소록 조회
     */
    private class GetPhoneNumberAsyncTask extends AsyncTask<Boolean, Object, Boolean> {
        @Override
        protected void onPreExecute() {
            LogUtil.d("GetPhoneNumberAsynTask. onPreExecute() called...");
            
            createProgressDialog(Common.LOADING);                       
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            LogUtil.d("GetPhoneNumberAsynTask. onPreExecute() called...");
            
            /** 주소록 조회 함수 **/            
            initAddressData();
            
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            LogUtil.d("GetPhoneNumberAsynTask. onPostExecute() called...");

            if(mAddress.size() == 0) {
                mNoSearchText.setVisibility(View.VISIBLE);
            } else {
                mNoSearchText.setVisibility(View.INVISIBLE);
            }

            mList.setAdapter(mAdpter);

            mDialog.dismiss();

            // The conversion prompt (request 14) appears only when mDualModel is not 0, some
            // number contains "*77#", and the prompt was not accepted before. Accepting it runs
            // GetChangeDualAsyncTask through onActivityResult.
            if(mDualModel != 0) {
            	if(mDualCheck) {
            		if(!mDualNumberPopFlag) {
            			joinPopupDialog(R.string.absence_joinTitle, R.string.dualNum_change_num, R.string.common_applier, R.string.common_cancel, 14);
            		}
            	}
            }
        }        
    }
    
   
    /**
     * All of its work happens in onPostExecute on the main thread. Each row holding "*77#" is
     * rewritten through editDualNumber. Index i works as an adapter position because mAddress and
     * the adapter's list are the same object.
     */
    private class GetChangeDualAsyncTask extends AsyncTask<Boolean, Object, Boolean> {
        @Override
        protected void onPreExecute() {
            LogUtil.d("GetChangeDualAsynTask. onPreExecute() called...");
            
            createProgressDialog(Common.LOADING);                       
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            LogUtil.d("GetChangeDualAsynTask. doInBackground() called...");
                        
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            LogUtil.d("GetChangeDualAsynTask. onPostExecute() called...");

            for (int i = 0; i < mAddress.size(); i++) {
            	if(mAddress.get(i).getNumber().contains("*77#")) {
            		editDualNumber(i, false);
            	}            	
            }
            
            if(mAdpter != null)
            	mAdpter.notifyDataSetChanged();
            
            mDialog.dismiss();
        }        
    }
    
    /**
     * 주소록 검색
     */
    private class GetTextSearchAsyncTask extends AsyncTask<Boolean, Object, Boolean> {
        
        /**
         * Set when the task is cancelled, so onPostExecute does not apply a stale result over a
         * newer search.
         */
        private boolean mIsCancel = false;
        
        private long startt;
        
        private ArrayList<PhoneInfo> mTempArray;
        
        @Override
        protected void onCancelled() {
            super.onCancelled();
            
            mIsCancel = true;
        }

        @Override
        protected void onPreExecute() {
            startt = System.currentTimeMillis();
            LogUtil.d("GetTextSearchAsynTask. onPreExecute() called...");
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            LogUtil.d("GetTextSearchAsynTask. doInBackground() called...");
            
            String keyword = mSearchEdit.getText().toString();
            
            // An empty keyword leaves mTempArray null, and onPostExecute then restores the full
            // backup. A null search result becomes an empty list, which shows the "no results"
            // text.
            if(keyword.length() > 0) {
                NativePhonebook pb = new NativePhonebook(DualNumberActivity.this);
                mTempArray = pb.setSearchWithNameOrPhoneName(keyword);
                
                if(mTempArray == null) mTempArray = new ArrayList<PhoneInfo>();
            }          
            
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            LogUtil.d("GetTextSearchAsynTask. onPostExecute() called...");

            if(!mIsCancel) {
 
                String keyword = mSearchEdit.getText().toString();

                if(keyword == null) {
                    mAddress.clear();
                    
                    // The restore makes a fresh copy of the backup, so the mAddress.clear() calls
                    // on later searches never empty mAddressData.
                    mAddress = new ArrayList<PhoneInfo>(mAddressData);
                }

                if(mTempArray != null) {
                    mAddress.clear();
                    mAddress = new ArrayList<PhoneInfo>(mTempArray);
                } else { 
                    mAddress.clear();
                    mAddress = new ArrayList<PhoneInfo>(mAddressData);
                }

                if(mAddress.size() == 0) {
                    mNoSearchText.setVisibility(View.VISIBLE);
                } else {
                    mNoSearchText.setVisibility(View.INVISIBLE);
                }

                final ListView list = (ListView) findViewById(R.id.list);

                list.setSelection(0);
                mAdpter.setPhoneData(mAddress);
                mAdpter.notifyDataSetChanged();

                long endt = System.currentTimeMillis();
                // Logs the elapsed time in seconds, so 250 ms prints 0.25.
                LogUtil.i("Task 실행 시간 : "+(endt-startt)/1000.0);  
            }           
        }        
    }
    
    /**
     * The setters supply the new contact's id, name and number. The task then inserts it into the
     * backup list on the main thread.
     */
    private class GetAddAddressAsyncTask extends AsyncTask<Boolean, Object, Boolean> {
        
    	private String Id;
        private String Name;
        private String Number;
        
        
        public void setId(String id) {
			Id = id;
		}

		public void setName(String name) {
			Name = name;
		}

		public void setNumber(String number) {
			Number = number;
		}

		@Override
        protected void onPreExecute() {
            LogUtil.d("GetAddAddressAsynTask. onPreExecute() called...");
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            LogUtil.d("GetAddAddressAsynTask. doInBackground() called...");
            
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            LogUtil.d("GetAddAddressAsynTask. onPostExecute() called...");  
           
            PhoneInfo newItem = new PhoneInfo(Id, Name, Number);
            
            // mAddressData must not be empty, because get(0) throws on an empty list. If the first
            // row is not a 1000 header, a header and the new item are put at the front.
            if(mAddressData.get(0).getType() != 1000) {
            	mAddressData.add(0, new PhoneInfo(1000, "", "", "", ""));
            	mAddressData.add(1, newItem);
            	mAdpter.notifyDataSetChanged();
            } else {
            	// 이름순으로 듀얼넘버 구간에 삽입
            	for (int i = 1; i < mAddressData.size(); i++) {
            		if(mAddressData.get(i).getType() != 1000) {
            			if(mAddressData.get(i).getType() == 3000) {
            				mAddressData.add(i, newItem);
            				mAdpter.notifyDataSetChanged();
            				break;
            			}
            			if((newItem.getName()).compareTo(mAddressData.get(i).getName()) < 0) {
            				mAddressData.add(i, newItem);
            				mAdpter.notifyDataSetChanged();
            				break;
            			} 
            		}
				}
            }
            
            // Clearing the search fires the TextWatcher, and the search then rebuilds mAddress
            // from the updated backup, so the new row becomes visible.
            if(mSearchEdit != null) {
            	mSearchEdit.setText("");
            }
            mList.setSelection(0);
        }        
    }
    
	/**
	 * Rewrites a "*77#" number into the trailing-"#" form, both in the contacts provider and in
	 * the row. For example, "*77#0101234" becomes "0101234#". The update matches Data rows whose
	 * number equals the old string exactly. Exceptions are logged and swallowed.
	 */
	private void editDualNumber(int position, boolean call) {
		PhoneInfo item = (PhoneInfo)mAdpter.getItem(position);
        Cursor cursor = null;
        try{
        	String Where = Phone.NUMBER + " = ?";

			String number = item.getNumber().replace("*77#", "");
			
            ContentValues values = new ContentValues();
            values.put(Phone.NUMBER, number+"#");
            getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,Where,new String[]{ item.getNumber()});
            // The row object is changed in place, and mAddressData holds the same object, so the
            // backup sees the new number too.
            item.setNumber(number+"#");
        }  
        catch(Exception ex)  
        {  
        	LogUtil.e(ex.getMessage());
        }
        finally
        {
           if(cursor != null)
              cursor.close();  
        }

	}
    
}
