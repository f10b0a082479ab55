/*
 * Shared base for the app's screens. It builds the data helpers in onCreate, reacts to app-wide
 * broadcasts through a receiver that each subclass registers, and opens the SettingPopup,
 * InputPopup and NoticePopup activities with extras for type, title, message and button labels.
 * Most popups are started for a result under a request code, and onActivityResult finishes the
 * activity when that code is 900. One ProgressDialog field is built by createProgressDialog and
 * dismissed by closeDialog, onPause and onDestroy. updateCheck compares the broadcast version code
 * with the installed one to choose between a mandatory update popup, an optional one, or starting
 * a service.
 */
package lgt.call.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.databases.DataInsert;
import lgt.call.databases.DataJoin;
import lgt.call.databases.DataSelect;
import lgt.call.popup.InputPopup;
import lgt.call.popup.NoticePopup;
import lgt.call.popup.OptionMenu;
import lgt.call.popup.SettingPopup;
import lgt.call.util.LogUtil;
import lgt.call.view.multiCNAP.CallMessageGroupAddDialog;

public class CallServiceBaseActivity extends Activity{

	public static final int LIST_TITLE_CALL = 1000;
	public static final int LIST_TITLE_ADDRESS = 3000;

	public static final int TERMS_AGREE = 4001;
	public static final int TERMS_AGREE_FOR_ABSENCE = 4002;
	
	/**
	 * showErrorAlertDialog sets this code before finishing, so a caller's onActivityResult can
	 * tell this exit apart from RESULT_OK and RESULT_CANCELED.
	 */
	protected static final int RESULT_ERROR = 1234;

	public static final String DUAL = "#";

	/**
	 * The Handler is created when the activity is constructed on the main thread, so runnables
	 * such as closeDialog and showErorrDial that are posted to it run on the UI thread.
	 */
	protected Handler mHandler = new Handler();

	protected DataInfo mDataInfo;
	protected DataJoin mDataJoin;
	protected DataSelect mDataSelect;
	protected DataInsert mDataInsert;
	protected OptionMenu mOptionMenu;
	protected ProgressDialog mDialog;
	protected	String UTF_8ERROR_MESSAGE = "메시지에 저장할 수 없는 문자가 있습니다.\n'기호나 '뷁' 또는 이미지 이모티콘은 표시되지 않으니 수정해주십시오.";
	protected	String CALLMESSAGE_NOT_SAVE_MESSAGE = "텍스트, 사진 중 한가지는 포함해야 저장 가능합니다.";
	
	/**
	 * Holds the code from the last ACTION_APP_UPDATE broadcast and stays 0 until one arrives.
	 */
	private int mNewVersion = 0;

	public static final int PHONEBOOK_RESULT = 11;
	public static final int CALLHISTORY_RESULT = 12;
	public static final int CALLHISTORY_FLAG_RESULT = 13;
	public static final int DUALNUMBERINFO_FLAG_RESULT = 14;
	public static final int DUALNUMBER_CHECK_FLAG_RESULT = 15;
	public static final int U_PULS_MESSAGE_APP_PAGE_RESULT = 16;
	
	public static final int SELECT_PHONENUMBER = 0x00000005;

	/**
	 * Dispatches on the action string. It only hears the actions a subclass adds to its
	 * IntentFilter when it registers, and onDestroy unregisters it.
	 */
	protected BroadcastReceiver mAppInfosUpdatedListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d("onReceive intent = " + intent);
			if(intent.getAction().equals("APP_EXIT")) {
				finish();
			} else if(intent.getAction().equals("ACTION_3GNETWORK_ERROR")) {
				popupDialog(0, 
						getString(R.string.common_exclamation),
						getString(R.string.common_no_use_mobile), -1);
			} else if(intent.getAction().equals("ACTION_NETWORK_CHECK_ERROR")) {
				String message = intent.getStringExtra("POPUP_MESSAGE");
				// Request code 900 makes onActivityResult finish this activity once the popup
				// returns.
				popupDialog(0,
						getString(R.string.common_exclamation),
						message,
						900);
			} else if(intent.getAction().equals("ACTION_APP_UPDATE")) {
				int newVersion = intent.getIntExtra("newVersionCode", 0);
				updateCheck(newVersion);
			} else if(intent.getAction().equals("ACTION_TITLE_ACTIVITY_FINISH")) {
				LogUtil.d("start : CallService ACTION_TITLE_ACTIVITY_FINISH");
				// The main list is started before finish(), so the task still has a screen when
				// this one closes.
				Intent mainIntent = new Intent(getApplicationContext(), MainListActivity.class);
				startActivity(mainIntent);
				finish();
			} else if(intent.getAction().equals("ACTION_REMOTESERVICE")) {
				chkPopupDialog(R.string.remote_service_title, R.string.remote_service_comment, R.string.remote_service_no_view_month, 
						R.string.remote_service_use, R.string.remote_service_unuse, 12);
			} else if(intent.getAction().equals("ACTION_APPSTORE_ERROR")) {
				popupDialog(0,
						getString(R.string.common_exclamation),
						"통화도우미 버전확인을 위해 반드시 U+스토어의 업데이트가 필요합니다." +
						"\n업데이트 후 사용바랍니다.",
						900);
			} else if(intent.getAction().equals("ACTION_CHECK_PASSWORD")) {
				inputDialog(3,
						getString(R.string.remote_service_input), //제목
						getString(R.string.social_security_input_password), 13);
			} else if(intent.getAction().equals("ACTION_POPUP_NOTICE")) {
				Intent popDialog = new Intent(getApplicationContext(), NoticePopup.class);
				startActivityForResult(popDialog, 14);
			}
		}
	};

	public Runnable showErorrDial = new Runnable() {
		@Override
		public void run() {
			errorPopDialog();
		}
	};

	public Runnable closeDialog = new Runnable() {
		@Override
		public void run() {
			// Clearing the field lets the null checks in onPause and onDestroy skip a dialog that
			// is already gone.
			if (mDialog != null) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
	};

	/**
	 * Each code is read as a decimal string and split into the first digit, the next two and the
	 * next two. For example, 10203 gives 1, 2 and 3. Both codes need at least five digits,
	 * otherwise substring throws StringIndexOutOfBoundsException.
	 */
	private void updateCheck(int newVersionCode) {
		LogUtil.d("updateCheck newVersionCode = " + newVersionCode);
		int oldVersion = 0;
		try {
			// If the package lookup fails, oldVersion stays 0.
			oldVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			LogUtil.d("updateCheck oldVersion = " + oldVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The code is stored before any popup opens, so getNewVersion returns it whichever branch
		// runs.
		setNewVersion(newVersionCode);

		String newVersionString = Integer.toString(newVersionCode);
		String oldVersionString = Integer.toString(oldVersion);

		int newVersionSuper = Integer.valueOf(newVersionString.substring(0,1));
		int oldVersionSuper = Integer.valueOf(oldVersionString.substring(0,1));

		int newVersionMajor = Integer.valueOf(newVersionString.substring(1,3));
		int oldVersionMajor = Integer.valueOf(oldVersionString.substring(1,3));

		int newVersionMinor = Integer.valueOf(newVersionString.substring(3,5));
		int oldVersionMinor = Integer.valueOf(oldVersionString.substring(3,5));

		LogUtil.e("newVersionSuper = " + newVersionSuper);
		LogUtil.e("oldVersionSuper = " + oldVersionSuper);
		LogUtil.e("newVersionMajor = " + newVersionMajor);
		LogUtil.e("oldVersionMajor = " + oldVersionMajor);
		LogUtil.e("newVersionMinor = " + newVersionMinor);
		LogUtil.e("oldVersionMinor = " + oldVersionMinor);

		// Example: new 20000 against old 10205 gives super 2 > 1, so the mandatory popup opens
		// with request 10. New 10300 against old 10205 reaches the major check and opens the same
		// popup because 3 > 2.
		if(newVersionSuper > oldVersionSuper) {
			popupDialog(getString(R.string.common_exclamation), getString(R.string.common_must_update),
					getString(R.string.common_app_market), getString(R.string.common_play_store), getString(R.string.common_cancel), 
					10); // 업데이트
		} else {
			if(newVersionMajor > oldVersionMajor) {
				popupDialog(getString(R.string.common_exclamation),
						getString(R.string.common_must_update), 
						getString(R.string.common_app_market), getString(R.string.common_play_store), getString(R.string.common_cancel), 
						10); // 업데이트
			} else {
				// The update is skipped and ACTION_START_APPLICATION is broadcast only when the
				// stored flag is set and the stored version matches the new code. Otherwise
				// the optional update popup (request 11) is shown.
				SharedPreferences pref = getSharedPreferences("PopupFlag", MODE_PRIVATE);
				boolean callInfoPop = pref.getBoolean("updateInfo", false);
				int version = pref.getInt("version", 0);
				
				// A stored flag only counts for the version code saved with it. Once a newer code
				// arrives, the optional popup appears again.
				if(callInfoPop && newVersionCode != version) {
					callInfoPop = false;
				}
				
				if(callInfoPop) {
					LogUtil.e("스타트 어플리케이션");
					Intent intent = new Intent("ACTION_START_APPLICATION");
					// setPackage makes the intent explicit enough for startService, which rejects
					// implicit service intents on Android 5.0 and later.
					intent.setPackage(getPackageName());
					startService(intent);
				} else {	
					chkPopupDialog(R.string.common_exclamation,
							R.string.common_need_update,
							R.string.common_no_view_again,
							R.string.common_app_market, 
							R.string.common_play_store, 
							R.string.common_cancel, 11);
				}
			}
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DataInfo is a shared singleton, so every screen sees the same instance. The three
		// database helpers are created per activity with this context.
		if(mDataInfo == null) mDataInfo = DataInfo.getInstance();
		mDataJoin = new DataJoin(this);
		mDataSelect = new DataSelect(this);
		mDataInsert = new DataInsert(this);
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, so each subclass has to register mAppInfosUpdatedListener in onCreate.
		if (mAppInfosUpdatedListener != null) {
			unregisterReceiver(mAppInfosUpdatedListener);
		}

		// Dismissing the dialog here stops it from leaking its window after the activity is
		// destroyed.
		if(mDialog != null) {
			mDialog.dismiss();
		}

		super.onDestroy();
	}

	public void errorPopDialog() {
		LogUtil.d("errorPopDialog");
	    Intent popDialog = new Intent(this, SettingPopup.class);
	    // With Common.End_Popup set, the popup is started under request 900 so that closing it
	    // also finishes this activity. Otherwise it is started with no result.
	    if(Common.End_Popup) {
	    	popDialog.putExtra("type", 900);
	    	startActivityForResult(popDialog, 900);
	    } else {
	    	popDialog.putExtra("type", -1);
	    	startActivity(popDialog);
	    }
	}
	
	public void inputDialog(int type, String title, String serviceStr, int requestCode) {
	    Intent popDialog = new Intent(this, InputPopup.class);
	    popDialog.putExtra("type", type);
	    popDialog.putExtra("title", title);
	    popDialog.putExtra("message", serviceStr);
	    startActivityForResult(popDialog, requestCode);
	}

	/**
	 * Three-button popup sent as type 6. The button the user picks comes back in onActivityResult
	 * under requestCode.
	 */
	public void popupDialog(String title, String serviceStr, String leftBtnStr, String centerBtnStr, String rightBtnStr, int requestCode) {
		LogUtil.d("popupDialog");
	    Intent popDialog = new Intent(this, SettingPopup.class);
	    popDialog.putExtra("type", 6);
	    popDialog.putExtra("title", title);
	    popDialog.putExtra("message", serviceStr);
	    popDialog.putExtra("left_btn", leftBtnStr);
	    popDialog.putExtra("center_btn", centerBtnStr);
	    popDialog.putExtra("right_btn", rightBtnStr);
	    startActivityForResult(popDialog, requestCode);
	}
	/**
	 * 팝업 다이얼로그
	 */
	public void popupDialog(int type, String title, String serviceStr, int requestCode) {
		LogUtil.d("popupDialog");
	    Intent popDialog = new Intent(this, SettingPopup.class);
	    popDialog.putExtra("type", type);
	    popDialog.putExtra("title", title);
	    popDialog.putExtra("message", serviceStr);
	    startActivityForResult(popDialog, requestCode);
	}
	
	/**
	 * 설정 팝업
	 */
	public void joinPopupDialog(int title, int serviceStr, int leftBtnStr, int rightBtnStr, int requestCode) {
	    Intent popDialog = new Intent(this, SettingPopup.class);
		LogUtil.d("joinPopupDialog");
	    popDialog.putExtra("type", 1);
	    popDialog.putExtra("title", getString(title));
	    popDialog.putExtra("message", getString(serviceStr));
	    popDialog.putExtra("left_btn", getString(leftBtnStr));
	    popDialog.putExtra("right_btn", getString(rightBtnStr));
	    startActivityForResult(popDialog, requestCode);
	}
	
	public void chkPopupDialog(int title, int serviceStr, int subServiceStr, int leftBtnStr, int rightBtnStr, int requestCode) {
	    Intent popDialog = new Intent(this, SettingPopup.class);
		LogUtil.d("chkPopupDialog");
	    popDialog.putExtra("type", 4);
	    popDialog.putExtra("title", getString(title));
	    popDialog.putExtra("message", getString(serviceStr));
	    popDialog.putExtra("sub_message", getString(subServiceStr));
	    popDialog.putExtra("left_btn", getString(leftBtnStr));
	    popDialog.putExtra("right_btn", getString(rightBtnStr));
	    startActivityForResult(popDialog, requestCode);
	}
	
	public void chkPopupDialog(String title, String serviceStr, String subServiceStr, String leftBtnStr, String rightBtnStr, int requestCode) {
	    Intent popDialog = new Intent(this, SettingPopup.class);
		LogUtil.d("chkPopupDialog");
	    popDialog.putExtra("type", 4);
	    popDialog.putExtra("title", title);
	    popDialog.putExtra("message", serviceStr);
	    popDialog.putExtra("sub_message", subServiceStr);
	    popDialog.putExtra("left_btn", leftBtnStr);
	    popDialog.putExtra("right_btn", rightBtnStr);
	    startActivityForResult(popDialog, requestCode);
	}
	
	/**
	 * Adds a center button and is sent as type 7, where the other resource-id chkPopupDialog uses
	 * type 4.
	 */
	public void chkPopupDialog(int title, int serviceStr, int subServiceStr, int leftBtnStr, int centerStr, int rightBtnStr, int requestCode) {
	    Intent popDialog = new Intent(this, SettingPopup.class);
		LogUtil.d("chkPopupDialog");
	    popDialog.putExtra("type", 7);
	    popDialog.putExtra("title", getString(title));
	    popDialog.putExtra("message", getString(serviceStr));
	    popDialog.putExtra("sub_message", getString(subServiceStr));
	    popDialog.putExtra("left_btn", getString(leftBtnStr));
	    popDialog.putExtra("center_btn", getString(centerStr));
	    popDialog.putExtra("right_btn", getString(rightBtnStr));
	    startActivityForResult(popDialog, requestCode);
	}

	/**
	 * 플래그값을 입력하지 않는 팝업
	 */
	public void  popupDialog(int type, String title, String serviceStr) {
		Intent popDialog = new Intent(this, SettingPopup.class);
		LogUtil.d("popupDialog");
		popDialog.putExtra("type", type);
		popDialog.putExtra("title", title);
		popDialog.putExtra("message", serviceStr);
		startActivity(popDialog);
	}
	
	public void  popupDialog(String title, String serviceStr) {
		Intent popDialog = new Intent(this, SettingPopup.class);
		LogUtil.d("popupDialog");
		popDialog.putExtra("type", 0);
		popDialog.putExtra("title", title);
		popDialog.putExtra("message", serviceStr);
		startActivity(popDialog);
	}

	/**
	 * 프로그레스바
	 */
	public void createProgressDialog(int type){
		mDialog = new ProgressDialog(this);
		if(type == Common.SERCHING){
			mDialog.setMessage(getString(R.string.common_searching));
		} else if(type == Common.SAVING){
			mDialog.setMessage(getString(R.string.common_saving));
		} else if(type == Common.ENDING){
			mDialog.setMessage(getString(R.string.common_ending));
		} else if(type == Common.RESET_CANCEL){
			mDialog.setMessage("인증 초기화 중입니다.\n(인증 해지 중...)");
		} else if(type == Common.RESET_REG){
			mDialog.setMessage("인증 초기화 중입니다.\n(비밀번호 등록 중...)");
		} else{
			mDialog.setMessage(getString(R.string.common_loading));
		}
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(false);
	}

	protected void showErrorAlertDialog(String title, String message, final boolean isFisish) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The dialog cannot be cancelled, so the user has to press OK to close it.
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.common_OK), new DialogInterface.OnClickListener() {
     		@Override
     		public void onClick(DialogInterface dialog, int which) {
     			// When isFisish is false, OK only closes the dialog and the activity stays open.
     			if(isFisish) {
     				setResult(RESULT_ERROR);
     				finish();
     			}
     		}
        });
        dialog.show();
	}

	protected void showErrorAlertDialog(String title, String message, final CallMessageGroupAddDialog.OnOkBtnClickListener l) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setPositiveButton("수정", new DialogInterface.OnClickListener() {
     		@Override
     		public void onClick(DialogInterface dialog, int which) {
     			if (l != null) {
     				// The listener is called with an empty string when the user picks the edit
     				// button.
     				l.onClick("");
     			}
     		}
        });
        
        // A null listener means the cancel button only dismisses the dialog.
        dialog.setNegativeButton("취소", null);
        
        dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("requestCode = " + requestCode + ", resultCode = " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Every popup opened with request 900 ends this screen when it returns, whatever the
		// result code.
		if(requestCode == 900) finish();
	}
	
	private void setNewVersion(int newVersion) {
		mNewVersion = newVersion;
	}
	
	protected int getNewVersion() {
		return mNewVersion;
	}

	@Override
	protected void onPause() {
		// Dismissing here keeps the progress dialog from outliving the visible screen. The field
		// is not cleared, unlike in closeDialog.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		super.onPause();
	}

}
