/*
 * Screen for a remote-control password service. It registers the user, saves an on/off flag under
 * the current password, changes the password, and resets it by cancelling and then registering
 * again. Each action gathers input through chained prompts: inputDialog results delivered to
 * onActivityResult by request code, or AlertDialogs built here. The values wait in mIDNum,
 * mPassword and mNewPassword until a background Runnable or AsyncTask calls mDataInsert or
 * mDataSelect. Those workers read the checkbox to choose the saved flag and post UI Runnables
 * through mHandler to close the progress dialog, show a toast or roll the checkbox back to
 * mChcekedOnOff.
 */
package lgt.call.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.databases.DataSelect;
import lgt.call.util.LogUtil;
import lgt.call.view.multiCNAP.OnTaskResultListener;

public class RemoteServiceActivity extends CallServiceBaseActivity {
	/**
	 * Request codes passed to inputDialog and matched again in onActivityResult to choose the next
	 * step, so each value must stay distinct.
	 */
	private static final int SOCIAL_SECURITY_RESULT = 1;
	private static final int CHECK_PASSWORD = 2;
	private static final int CHANGE_PASSWORD = 3;
	private static final int CHANGE_NEW_PASSWORD = 4;
	private static final int CHECK_NEW_PASSWORD = 5;
	
	/**
	 * Two-step password entry for first registration, which follows a RESULT_OK from the
	 * SOCIAL_SECURITY_RESULT prompt.
	 */
	private static final int JOIN_PASSWORD_INPUT = 6;
	private static final int CHECK_JOIN_PASSWORD_INPUT = 7;
	
	private static final int RESET = 8;
	
	private CheckBox mOnOffCheckBox;
	private Button mSettingBtn;
	/**
	 * Last checkbox state that is confirmed by stored settings or the server. setChecked restores
	 * the box to it whenever a prompt is cancelled or a request fails.
	 */
	private boolean mChcekedOnOff;
	
	/**
	 * Set only by the setting button on a registered service, so checkPasswordprocessing asks for
	 * a new password instead of saving the flag. Every exit from that worker clears it, and so
	 * does a cancelled CHANGE_PASSWORD prompt.
	 */
	private boolean mChangePassword = false;
	/**
	 * New password held between its entry prompt and its confirmation. The register, reset and
	 * change workers send it.
	 */
	private String mNewPassword;
	/**
	 * Current password typed for CHECK_PASSWORD or CHANGE_PASSWORD. checkPasswordprocessing
	 * verifies it and changePasswordprocessing sends it again.
	 */
	private String mPassword;
	/**
	 * Identity value from the SOCIAL_SECURITY_RESULT prompt, or the birth date typed in the reset
	 * popup. It is sent with registration and cancellation.
	 */
	private String mIDNum;
	private boolean mFromMain;
	/**
	 * Field of whichever AlertDialog input view was built last. The dialog's positive button reads
	 * it, which relies on only one such dialog being open at a time.
	 */
	private EditText mInputText;
	
	/**
	 * Routes clicks on the checkbox, the setting button and the reset button. A service value of
	 * "N" starts registration, and any other value works on the existing service.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == mOnOffCheckBox) {
				// The checkbox has already flipped when this runs. With the service at "N", only a
				// tick starts registration and an untick does nothing. Otherwise any click asks
				// for the current password before the new state is saved.
				if(mDataInfo.getRemoteControlServiceValue().equals("N")){
					if(mOnOffCheckBox.isChecked()) {
						inputDialog(1, getString(R.string.remote_service_setting_title),
									getString(R.string.common_testimonyMessage),
									SOCIAL_SECURITY_RESULT);
						Toast.makeText(RemoteServiceActivity.this, R.string.social_security_comment2,
										Toast.LENGTH_SHORT).show();
					}
				} else
					inputDialog(3, getString(R.string.remote_service_input),
							getString(R.string.social_security_input_password4),
							CHECK_PASSWORD);
					
			} else if(v == mSettingBtn) {
				// At "N" this opens the same registration prompt as the checkbox. Otherwise it
				// flags the change flow and then asks for the current password.
				if(mDataInfo.getRemoteControlServiceValue().equals("N")) {
					inputDialog(1, getString(R.string.remote_service_setting_title),
							getString(R.string.common_testimonyMessage),
							SOCIAL_SECURITY_RESULT);
					Toast.makeText(RemoteServiceActivity.this, R.string.social_security_comment2,
							Toast.LENGTH_SHORT).show();
				} else {
					mChangePassword = true;
					inputDialog(3, getString(R.string.remote_service_using_pw),
							getString(R.string.social_security_input_password5),
							CHANGE_PASSWORD);
				}
			}else if(v == mResetBtn){
				
				showResetPopup();

			}
		}
	};
	
	private Button mResetBtn;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the inherited receiver for the "APP_EXIT" broadcast action.
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		
		registerReceiver(mAppInfosUpdatedListener, f);
		setContentView(R.layout.remoteservice_layout);
		
		// Falls back to the singleton when the base class has not already set mDataInfo.
		if(mDataInfo == null)
			mDataInfo = DataInfo.getInstance();
		
		// fromMain decides whether Back returns to MainListActivity.
		if(getIntent() != null)
			mFromMain = getIntent().getBooleanExtra("fromMain", false);
		
		// initView must run before initEvent, because initEvent attaches the listener to the views
		// that initView looks up.
		initView();
		initEvent();
	}

	/**
	 * Starts a reset by asking for a six-digit birth date and then cancelling the service with it.
	 * On success, startJoinCancelTask continues into showNewPasswordPopup to register again. The
	 * dialog closes only through its buttons.
	 */
	private void showResetPopup() {
			String title = "비밀번호 인증 초기화";
			String message = "인증 초기화는 서비스 해지 후 재등록 과정으로 진행이 됩니다.\n\n"
								+ "가입자인증을 위해 생년월일을 입력해주시기 바랍니다.\n"
								+ "생년월일 입력(예, 780115)";

			AlertDialog.Builder dialog = new AlertDialog.Builder(RemoteServiceActivity.this);
			
			dialog.setTitle(title);
			dialog.setView(createInputView(message));
			dialog.setCancelable(false);
			
			dialog.setPositiveButton("초기화", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Stores the input without checking its length. The only limit is the
					// six-character cap from createInputView.
					mIDNum = mInputText.getText().toString();
					startJoinCancelTask(null);
				}
			});
			
			dialog.setNegativeButton("취소", null);
			
			dialog.show();
	}
	
	/**
	 * Asks for a new four-digit password. Input shorter than four characters reopens this popup
	 * with a toast, and cancelling goes to showRegCancelPopup. A valid entry is kept in
	 * mNewPassword for showNewPasswordAgainPopup to compare.
	 */
	private void showNewPasswordPopup() {
		String title = "비밀번호 인증 설정";
		String message = "새롭게 사용할 비밀번호를 입력해 주세요";

		AlertDialog.Builder dialog = new AlertDialog.Builder(RemoteServiceActivity.this);
		
		dialog.setTitle(title);
		dialog.setView(createPasswordInputView(message));
		dialog.setCancelable(false);
		
		dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The length filter caps input at four characters, so this check only rejects
				// short entries. For example, "123" is rejected and "1234" passes.
				if(mInputText.getText().toString().equals("") || mInputText.getText().length() < 4){
					
					Toast.makeText(RemoteServiceActivity.this, "비밀번호 4자리를 입력해 주세요", Toast.LENGTH_SHORT).show();
					showNewPasswordPopup();
					
				}else{
					mNewPassword = mInputText.getText().toString();
					showNewPasswordAgainPopup();
				}
			}
		});
		
		dialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showRegCancelPopup();
			}
		});

		
		dialog.show();
		
	}
	
	/**
	 * Confirms that the user is leaving the reset without a new password. One button returns to
	 * the entry popup. The other shows a notice and redraws the screen through initView.
	 */
	private void showRegCancelPopup() {
	    	String title = "비밀번호 인증 설정";
	    	String message = "비밀번호를 설정하지 않으면 인증 기능을 사용하지 않는 것으로 설정됩니다. "
	    					+"정말로 비밀번호를 등록하지 않으시겠습니까?";

	        AlertDialog.Builder dialog = new AlertDialog.Builder(RemoteServiceActivity.this);
	        
	        dialog.setTitle(title);
	        dialog.setMessage(message);
	        dialog.setCancelable(false);
	        
	        dialog.setPositiveButton("비밀번호 등록", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showNewPasswordPopup();	
				}
			});
	        dialog.setNegativeButton("등록안함", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(RemoteServiceActivity.this, "비밀번호 인증을 더 이상 사용하지 않습니다.", Toast.LENGTH_SHORT).show();
					// Redraws the buttons and checkbox from mDataInfo's current values.
					initView();
				}
			});
	        
	        dialog.show();
	        
	    }
	
	
	/**
	 * Second entry of the new password. A match shows the progress dialog and runs
	 * resetPasswordProcessing on a background thread. A mismatch reopens this popup, and
	 * cancelling goes to showRegCancelPopup.
	 */
	private void showNewPasswordAgainPopup() {
		String title = "비밀번호 인증 설정";
		String message = "비밀번호를 다시 한번 입력해 주세요.";

		AlertDialog.Builder dialog = new AlertDialog.Builder(RemoteServiceActivity.this);
		
		dialog.setTitle(title);
		dialog.setView(createPasswordInputView(message));
		dialog.setCancelable(false);
		
		dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String password = mInputText.getText().toString();
				
				
				
				// Compares against the value kept by showNewPasswordPopup. For example, "1234"
				// followed by "1243" does not match, so the user is asked again.
				if(mNewPassword.equals(password)){
					
					createProgressDialog(Common.RESET_REG);
					mDialog.show();

					Thread thread = new Thread(null, resetPasswordProcessing, "Background");
					thread.start();
					
				}else{
					
					Toast.makeText(RemoteServiceActivity.this, "입력된 비밀번호가 서로 다릅니다.", Toast.LENGTH_SHORT).show();
					showNewPasswordAgainPopup();
				}
			}
		});
		
		dialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				showRegCancelPopup();
			}
		});

		
		dialog.show();
		
	}
	
	/**
	 * Builds the popup_input view for the birth-date field: up to six characters, with numeric
	 * password input on API 11 and above. It also rebinds mInputText to this view's field.
	 */
	private View createInputView(String message) {
		View InputView = LayoutInflater.from(RemoteServiceActivity.this).inflate(R.layout.popup_input, null);
		
		TextView messageText = (TextView)InputView.findViewById(R.id.popup_input_text);
		
		messageText.setText(message);
		
		mInputText = (EditText)InputView.findViewById(R.id.inputText);
		 mInputText.setFilters( new InputFilter[]{ new InputFilter.LengthFilter(6)} );
		 if (Build.VERSION.SDK_INT >= 11)
				mInputText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);	
		
		return InputView;
		
	}
	
	/**
	 * Same view as createInputView, but limited to four characters for password entry.
	 */
	private View createPasswordInputView(String message) {
		View InputView = LayoutInflater.from(RemoteServiceActivity.this).inflate(R.layout.popup_input, null);
		
		TextView messageText = (TextView)InputView.findViewById(R.id.popup_input_text);
		
		messageText.setText(message);
		
		mInputText = (EditText)InputView.findViewById(R.id.inputText);
		 mInputText.setFilters( new InputFilter[]{ new InputFilter.LengthFilter(4)} );
		 if (Build.VERSION.SDK_INT >= 11)
				mInputText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);	
		
		return InputView;
		
	}
	
	/**
	 * Sets up the screen from mDataInfo and runs again after registration, after a reset, or when
	 * a new password is declined, so the labels follow the stored state. The reset button shows
	 * only when the service value is "Y". The setting button reads as set-up at "N" and as change
	 * otherwise.
	 */
	private void initView() {
		((TextView)findViewById(R.id.subTitleText)).setText(R.string.remote_service_title_name);

		mOnOffCheckBox = (CheckBox)findViewById(R.id.remoteservice_onoff);
		mSettingBtn = (Button)findViewById(R.id.bottom_btn);
		mResetBtn = (Button)findViewById(R.id.reset_btn);
		
		if(mDataInfo.getRemoteControlServiceValue().equals("Y")){
			
			mResetBtn.setVisibility(View.VISIBLE);
			
		}else{
			
			mResetBtn.setVisibility(View.GONE);
		}
		
		
		if(mDataInfo.getRemoteControlServiceValue().equals("N"))
			mSettingBtn.setText(R.string.remote_service_setting);
		else
			mSettingBtn.setText(R.string.remote_service_change);

		// Any set value other than "N" counts as on. The same state is copied into mChcekedOnOff
		// as the rollback point.
		if(mDataInfo.getRemoteControlSetValue().equals("N")) {
			mOnOffCheckBox.setChecked(false);
			mChcekedOnOff=false;
		}
		else 
		{
			mOnOffCheckBox.setChecked(true);
			mChcekedOnOff=true;
		}
		// When the "ClickMainListBtn" extra is true, the flow starts at once. The extra is removed
		// first so a later initView call does not start the flow again.
		if ( getIntent().getExtras() != null && getIntent().getExtras().getBoolean("ClickMainListBtn"))	{
			getIntent().removeExtra("ClickMainListBtn");
			if(mDataInfo.getRemoteControlServiceValue().equals("N")) 
			{
				
				inputDialog(1, getString(R.string.remote_service_setting_title),
										getString(R.string.common_testimonyMessage),
										SOCIAL_SECURITY_RESULT);
				Toast.makeText(RemoteServiceActivity.this, R.string.social_security_comment2,
						Toast.LENGTH_SHORT).show();
			}
			else 
			{
				inputDialog(3, getString(R.string.remote_service_input),
							getString(R.string.social_security_input_password4),
							CHECK_PASSWORD);
				// Shows the box opposite to the stored value, as a tap would, while mChcekedOnOff
				// keeps the stored value for rollback.
				if(mDataInfo.getRemoteControlSetValue().equals("N"))
					mOnOffCheckBox.setChecked(true);
				else 
					mOnOffCheckBox.setChecked(false);
				
			}
				
		}
		
		
	}

	private void initEvent(){
		mOnOffCheckBox.setOnClickListener(mClickListener);
		mSettingBtn.setOnClickListener(mClickListener);
		mResetBtn.setOnClickListener(mClickListener);
	}
	
	@Override
	public void onBackPressed() {
		// When opened from the main list, this returns to MainListActivity with
		// FLAG_ACTIVITY_CLEAR_TOP, which removes activities above it in the task.
		if(mFromMain == true) {
			Intent intent = new Intent(this, MainListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("requestCode = " + requestCode);
		LogUtil.d("resultCode = " + resultCode);
		
		if(requestCode == SOCIAL_SECURITY_RESULT) {
			if(resultCode == RESULT_OK) {
				// Registration chain: identity, then JOIN_PASSWORD_INPUT, then
				// CHECK_JOIN_PASSWORD_INPUT, then regRomotControl on a worker thread.
				mIDNum = data.getExtras().getString("idValue");
				inputDialog(3, getString(R.string.remote_service_input),
						getString(R.string.social_security_input_password2),
						JOIN_PASSWORD_INPUT);
			}else if(resultCode == Common.ERROR_NODATA || resultCode == Common.ERROR_REDATA){
				mOnOffCheckBox.setChecked(mChcekedOnOff);
				// A bad identity entry gets a popup instead of a reopened prompt, so the user must
				// start again.
				popupDialog(0, getString(R.string.common_exclamation), getString(R.string.common_re_num));
			}else {
				mOnOffCheckBox.setChecked(mChcekedOnOff);
			}
		} else if(requestCode == CHECK_PASSWORD) {
			if(resultCode == RESULT_OK) {
				mPassword = data.getExtras().getString("idValue");
				createProgressDialog(Common.LOADING);
				mDialog.show();
				
				Thread thread = new Thread(null, checkPasswordprocessing, "Background");
				thread.start();
			} else if(resultCode == Common.ERROR_NODATA || resultCode == Common.ERROR_REDATA){
				mOnOffCheckBox.setChecked(mChcekedOnOff);
				Toast.makeText(RemoteServiceActivity.this, R.string.remote_service_pw_error, Toast.LENGTH_SHORT).show();
				inputDialog(3, getString(R.string.remote_service_input),
						getString(R.string.social_security_input_password),
						CHECK_PASSWORD);
			} else {
				mOnOffCheckBox.setChecked(mChcekedOnOff);
			}
		} else if(requestCode == CHANGE_PASSWORD) {
			if(resultCode == RESULT_OK) {
				mPassword = data.getExtras().getString("idValue");
				createProgressDialog(Common.LOADING);
				mDialog.show();
				
				Thread thread = new Thread(null, checkPasswordprocessing, "Background");
				thread.start();
			} else if(resultCode == Common.ERROR_NODATA || resultCode == Common.ERROR_REDATA){
				Toast.makeText(RemoteServiceActivity.this, R.string.remote_service_pw_error, Toast.LENGTH_SHORT).show();
				inputDialog(3, getString(R.string.remote_service_using_pw),
						getString(R.string.social_security_input_password5),
						CHANGE_PASSWORD);
			} else {
				// A cancelled change clears the flag, so a later checkbox password check saves the
				// state instead of asking for a new password.
				mChangePassword = false;
			}
		} else if(requestCode == CHANGE_NEW_PASSWORD) {
			if(resultCode == RESULT_OK) {
				mNewPassword = data.getExtras().getString("idValue");
				
				inputDialog(3, getString(R.string.remote_service_check),
							getString(R.string.social_security_reinput_password),
							CHECK_NEW_PASSWORD);
			} else if(resultCode == Common.ERROR_NODATA || resultCode == Common.ERROR_REDATA){
				Toast.makeText(RemoteServiceActivity.this, R.string.remote_service_pw_error, Toast.LENGTH_SHORT).show();
				inputDialog(3, getString(R.string.remote_service_new_pw),
						getString(R.string.social_security_input_password2),
						CHANGE_NEW_PASSWORD);
			}
		} else if(requestCode ==  CHECK_NEW_PASSWORD) {
			if(resultCode == RESULT_OK ) {
				String newCheckPassword = data.getExtras().getString("idValue");

				if(newCheckPassword.equals(mNewPassword)) {
					createProgressDialog(Common.LOADING);
					mDialog.show();
					
					Thread thread = new Thread(null, changePasswordprocessing, "Background");
					thread.start();
				} else {
					// A mismatch ends the change flow with a toast, and nothing is asked again.
					Toast.makeText(RemoteServiceActivity.this, R.string.social_security_check_password, Toast.LENGTH_SHORT).show();
				}
			} else if(resultCode == Common.ERROR_NODATA || resultCode == Common.ERROR_REDATA){
				Toast.makeText(RemoteServiceActivity.this, R.string.remote_service_pw_error, Toast.LENGTH_SHORT).show();
				inputDialog(3, getString(R.string.remote_service_check),
						getString(R.string.social_security_reinput_password),
						CHECK_NEW_PASSWORD);
			}
			
		}else if(requestCode == JOIN_PASSWORD_INPUT){
			if(resultCode == RESULT_OK) {
				mNewPassword = data.getExtras().getString("idValue");

				inputDialog(3, getString(R.string.remote_service_check),
						getString(R.string.social_security_reinput_password),
						CHECK_JOIN_PASSWORD_INPUT);
			}else if(resultCode == Common.ERROR_NODATA || resultCode == Common.ERROR_REDATA){
				mOnOffCheckBox.setChecked(mChcekedOnOff);
				Toast.makeText(RemoteServiceActivity.this, R.string.receive_error_long_num, Toast.LENGTH_SHORT).show();
				inputDialog(3, getString(R.string.remote_service_input),
						getString(R.string.social_security_input_password2),
						JOIN_PASSWORD_INPUT);
			}else {
				mOnOffCheckBox.setChecked(mChcekedOnOff);
			}
		}else if(requestCode == CHECK_JOIN_PASSWORD_INPUT){

			if(resultCode == RESULT_OK ) {
				String newCheckPassword = data.getExtras().getString("idValue");

				if(newCheckPassword.equals(mNewPassword)) {
					createProgressDialog(Common.LOADING);
					mDialog.show();
					
					Thread thread = new Thread(null, regRomotControl, "Background");
					thread.start();
				}else {
					// A mismatch at registration rolls the tick back, since the service was never
					// registered.
					mOnOffCheckBox.setChecked(mChcekedOnOff);
					Toast.makeText(RemoteServiceActivity.this, R.string.social_security_check_password, Toast.LENGTH_SHORT).show();
				}
			} else if(resultCode == Common.ERROR_NODATA || resultCode == Common.ERROR_REDATA){
				mOnOffCheckBox.setChecked(mChcekedOnOff);
				Toast.makeText(RemoteServiceActivity.this, R.string.receive_error_long_num, Toast.LENGTH_SHORT).show();
				inputDialog(3, getString(R.string.remote_service_check),
						getString(R.string.social_security_reinput_password),
						CHECK_JOIN_PASSWORD_INPUT);
			} else {
				mOnOffCheckBox.setChecked(mChcekedOnOff);
			}
			
		}
	}
	
	/**
	 * Registers the service on a worker thread, sending mIDNum, mNewPassword and a "Y"/"N" save
	 * flag taken from the checkbox. Success needs both the returned string and the shared
	 * Common.result_code to report success. After that, the checkbox state becomes the new
	 * rollback point. Failures and exceptions roll the checkbox back and show the error dialog.
	 */
	private Runnable regRomotControl = new Runnable(){
		public void run(){
			String result;
			try{
				String savePW;
				
				if(mOnOffCheckBox.isChecked())
					savePW = "Y";
				else 
					savePW = "N";
					
				result = mDataInsert.remoteControlServiceReg(mIDNum, mNewPassword, savePW, Common.REMOTECONTROLREG);
				
				if(result.equals(Common.CONNECT_SUCCESS) 
						&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mChcekedOnOff = mOnOffCheckBox.isChecked();
					// Posted in order on mHandler, so the label changes, then the progress dialog
					// closes, then setPWToast shows its message and redraws the screen.
					mHandler.post(changeBtn);
					mHandler.post(closeDialog);
					mHandler.post(setPWToast);
				} else {
					mHandler.post(setChecked);
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}
			} catch (Exception ex) {
				mHandler.post(setChecked);
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
				mHandler.post(showErorrDial);
			}
		}
	};
	
	/**
	 * Makes the same registration call as regRomotControl, used by the reset flow after
	 * cancellation. It leaves mChcekedOnOff unchanged, and resetPWToast redraws the screen on
	 * success.
	 */
	private Runnable resetPasswordProcessing = new Runnable(){
		public void run(){
			String result;
			try{
				String savePW;
				
				if(mOnOffCheckBox.isChecked())
					savePW = "Y";
				else 
					savePW = "N";
					
				result = mDataInsert.remoteControlServiceReg(mIDNum, mNewPassword, savePW, Common.REMOTECONTROLREG);
				
				if(result.equals(Common.CONNECT_SUCCESS) 
						&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(changeBtn);
					mHandler.post(closeDialog);
					mHandler.post(resetPWToast);
				} else {
					mHandler.post(setChecked);
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}
				
			} catch (Exception ex) {
				mHandler.post(setChecked);
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
				mHandler.post(showErorrDial);
			}
		}
	};
	
	/**
	 * Sends the verified current password, the confirmed new one and the checkbox flag. It leaves
	 * the checkbox alone on failure, because the change flow never flips it.
	 */
	private Runnable changePasswordprocessing = new Runnable(){
		public void run(){
			String result;
			try{
				String savePW;
				
				if(mOnOffCheckBox.isChecked())
					savePW = "Y";
				else 
					savePW = "N";
				result = mDataInsert.remoteControlPasswdChange(mPassword, mNewPassword, savePW);
				LogUtil.d("result = " + result);
				if(result.equals(Common.CONNECT_SUCCESS) 
						&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					mHandler.post(changePWToast);
				} else {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}
			} catch (Exception ex) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
				mHandler.post(showErorrDial);
			}
		}
	};
	
	/**
	 * Verifies mPassword. RESULT_FAIL shows a password toast and rolls the checkbox back.
	 * RESULT_SUCCESS either opens the new-password prompt in the change flow or saves the checkbox
	 * as the stored flag in the toggle flow. Any other result shows the error dialog. Every path
	 * clears mChangePassword.
	 */
	private Runnable checkPasswordprocessing = new Runnable(){
		public void run(){
			int result;
			try{
				result = mDataSelect.romoteControlPWAuth(mPassword, Common.REMOTECONTROLPWAUTH);
				LogUtil.d("result = " + result);
				if(result == DataSelect.RESULT_FAIL) {
					mChangePassword = false;
					mHandler.post(closeDialog);
					mHandler.post(errorPWToast);
					mHandler.post(setChecked);
				} else if(result == DataSelect.RESULT_SUCCESS){
					if(mChangePassword == true) {
						mHandler.post(closeDialog);
						// Posted after closeDialog on the same handler, so the prompt opens after
						// the progress dialog has been dismissed.
						mHandler.post(new Runnable() {
							public void run() {
								inputDialog(3, getString(R.string.remote_service_new_pw),
										getString(R.string.social_security_input_password2),
										CHANGE_NEW_PASSWORD);
							}
						});
						mChangePassword = false;
					} else {
						mChangePassword = false;
						String savePW;
						
						if(mOnOffCheckBox.isChecked())
							savePW = "Y";
						else 
							savePW = "N";
						
						// The flag is copied into mDataInfo and mChcekedOnOff only after the
						// server accepts it, so a failure leaves both at their old values.
						String saveResult = mDataInsert.remoteControlSavePassword(savePW);
						if(saveResult.equals(Common.CONNECT_SUCCESS) 
								&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
							mChcekedOnOff = mOnOffCheckBox.isChecked();
							mDataInfo.setRemoteControlSetValue(savePW);
							mHandler.post(closeDialog);
							mHandler.post(savePasswordToast);
						} else {
							mHandler.post(setChecked);
							mHandler.post(closeDialog);
							LogUtil.e("show ErrorDialog, result = " + saveResult);
							LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
							mHandler.post(showErorrDial);
						}
					}
				} else {
					mChangePassword = false;
					mHandler.post(setChecked);
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}
			} catch (Exception ex) {
				mChangePassword = false;
				mHandler.post(setChecked);
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
				mHandler.post(showErorrDial);
			}
		}
	};
	
	/**
	 * Rolls the checkbox back to the last confirmed state. It is posted on the failure paths of
	 * the flows that start from a tap.
	 */
	private Runnable setChecked = new Runnable(){
		public void run() {
			mOnOffCheckBox.setChecked(mChcekedOnOff);
		}
	};
	
	private Runnable changeBtn = new Runnable(){
		public void run() {
			mSettingBtn.setText(R.string.remote_service_change);
		}
	};
	
	private Runnable errorPWToast = new Runnable(){
		public void run() {
			LogUtil.e("errorPWToast");
			Toast.makeText(RemoteServiceActivity.this, R.string.remote_service_pw_error, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Reports the saved state, with one message for ticked and another for unticked.
	 */
	private Runnable savePasswordToast = new Runnable(){
		public void run() {
			if(mOnOffCheckBox.isChecked())
				Toast.makeText(RemoteServiceActivity.this, R.string.remote_service_set, Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(RemoteServiceActivity.this, R.string.remote_service_cancel, Toast.LENGTH_SHORT).show();
		}
	};
	
	public Runnable changePWToast = new Runnable(){
		public void run(){
			Toast.makeText(RemoteServiceActivity.this, R.string.social_security_change_password, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * initView then redraws the screen, including the reset button and the setting label.
	 */
	public Runnable resetPWToast = new Runnable(){
		public void run(){
			Toast.makeText(RemoteServiceActivity.this, "새로 입력하신 비밀번호로 인증초기화가 완료되었습니다.", Toast.LENGTH_SHORT).show();
			initView();
			
		}
	};
	
	public Runnable setPWToast = new Runnable() {
		public void run() {
			Toast.makeText(RemoteServiceActivity.this, R.string.secretcall_service_set, Toast.LENGTH_SHORT).show();
			initView();
		}
	};

	/**
	 * Cancels the service with mIDNum away from the UI thread. The progress dialog opens in
	 * onPreExecute and closes in onPostExecute. Success leads to showNewPasswordPopup, and failure
	 * shows Common.result_Msg as a toast.
	 */
	private void startJoinCancelTask(final OnTaskResultListener l) {

		AsyncTask<String, String, String> task = new android.os.AsyncTask<String, String, String>() {
			String cancelResult;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				createProgressDialog(Common.RESET_CANCEL);
				mDialog.show();
			}

			@Override
			protected String doInBackground(String... params) {

				// The result is kept in a field because doInBackground returns null. onPostExecute
				// then reads it on the UI thread.
				cancelResult = mDataInsert.remoteControlServiceCancel(mIDNum);
				

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				mDialog.dismiss();
				
				if(cancelResult.equals(Common.CONNECT_SUCCESS) 
						&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					showNewPasswordPopup();
				}else
					Toast.makeText(RemoteServiceActivity.this, Common.result_Msg, Toast.LENGTH_SHORT).show();
			}
			
			

		};
		task.execute();
	}
}
