/*
 * Lets the user turn call forwarding on or off, pick a forwarding number and mode, and on one
 * carrier setting also a guide announcement flag, then applies the choice. onCreate runs initData,
 * initView and eventSet in that order: it seeds fields from the shared DataInfo object, fills the
 * widgets, and attaches listeners last so that setup changes fire no callbacks. Behaviour splits
 * on whether Common.MCCMNC_INFO equals Common.MCCMNC_5. If it does, saving runs a background
 * thread that calls mDataJoin and rolls mDataInfo back on failure. Otherwise saving dials a
 * forwarding code through ACTION_CALL. The worker threads touch the UI only by posting Runnables
 * to mHandler.
 */
package lgt.call.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.popup.OptionMenu;
import lgt.call.popup.SettingPopup;
import lgt.call.util.CommonUtil;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;
import lgt.call.view.contactslist.CSContacts;
import lgt.call.view.contactslist.CSContactsListActivity;

/**
 * 수신전환설정 Activity
 */
public class CallForwardingActivity extends CallServiceBaseActivity {
	/**
	 * Request code for the forwarding-mode popup; the contacts, call history, ID input and terms
	 * screens use the literal codes 11, 12, 3 and 4001 instead.
	 */
	private static final int SELECT_TV_TRACE = 10;
	
	private CheckBox			mCBSet;			//호전환 서비스가입 체크박스
	private CheckBox			mCBGuideSet;	//호전환 안내멘트 체크박스
	
	private EditText			mEtPhoneNum;	//호전환 회선번호 입력창
	
	private Button				mSaveBtn;		//저장버튼
	private Button				mTraceFlagBtn;	//호전환 방식버튼
	
	private TextView			mTVTraceFlag;
	private TextView			mTVPhoneNum;
	private TextView			mGuideTextView;
	
	/**
	 * Holds "Y" or "N". The on/off pair, mCBSet and the save thread all read or write it, and
	 * initView also treats "1" as on.
	 */
	private String				mServiceSet;	//호전환 서비스가입 여부
	private String				mPhoneNum;		//수신번호	
	/**
	 * Kept as a numeric string starting at 1 and used as Common.traceFlag[flag - 1], so flag "1"
	 * shows entry 0 and a value of "0" would index -1.
	 */
	private String				mTraceFlag;		//호수신 방식
	/**
	 * "1" when the guide announcement is on and "0" when off; setCbGuide forces "1" whenever the
	 * mode is not 1.
	 */
	private String				mGuideMent="";		//안내멘트 방송여부
	/**
	 * Digits-only copy of the number field as the text watcher last saw it; comparing against it
	 * keeps the watcher's own setText calls from looping.
	 */
	private String				mPhoneNumber="";	//전화번호 
	/**
	 * Filled from the "idValue" extra returned under request code 3 and sent by the cancel thread.
	 */
	private String				mIDNum;

	private Button				mPhoneBookBtn;		//전화번호부 버튼
	private Button				mCallHistoryBtn;	//통화기록 버튼
	
	private TextView			mServiceInfo;   
	private TextView			mGuideInfoText;   	//안내멘트
	private LinearLayout 		mGuideInfoLayout;	//안내멘트 Layout
	
	private CheckBox			mOnBtn;			//서비스 신청 버튼
	private CheckBox			mOffBtn;			//서비스 해지 버튼

	/**
	 * Top padding in pixels for the explanation layout, chosen by screen density in initView; it
	 * stays 0 for any density not listed there.
	 */
	private double		  mTextLayoutHight = 0;
	
	private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void  onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The extra notice is shown or hidden only while getAutoresSetValue or
			// getVoiceMailSetValue is "Y". After that, the input widgets follow the new state and
			// setCbGuide re-applies the guide rules.
			if( buttonView == mCBSet ){
                if( isChecked ){
					if( mDataInfo.getAutoresSetValue().equals("Y") || mDataInfo.getVoiceMailSetValue().equals("Y")){
						mServiceInfo.setVisibility(0);
					}
					mServiceSet = "Y";
				}
				else{
					if( mDataInfo.getAutoresSetValue().equals("Y") || mDataInfo.getVoiceMailSetValue().equals("Y") ){
						mServiceInfo.setVisibility(View.GONE);
					}
					mServiceSet = "N";
				}
				enableSettingwithService(isChecked);
				setCbGuide();
			}else if( buttonView == mCBGuideSet ){
				// Dropping focus and hiding the keyboard keeps the soft keyboard from staying over
				// the screen after this tap; the touch listener makes the field focusable again on
				// the next press.
				mEtPhoneNum.setFocusable(false);

				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEtPhoneNum.getWindowToken(), 0);
				
				if( isChecked){
					mGuideMent = "1";
				}else{
					mGuideMent = "0";
				}
			}else if( buttonView == mOnBtn){
				if(isChecked){
					mGuideInfoText.setText(R.string.other_phone_subexplain2);

					mServiceSet = "Y";
					mOffBtn.setChecked(false);

					mOnBtn.setClickable(false);
					mSaveBtn.setEnabled( true );
				}else{
					mOnBtn.setClickable(true);
				}
			}else if( buttonView == mOffBtn){
				if(isChecked){
					mGuideInfoText.setText(R.string.other_phone_subexplain2);

					mServiceSet = "N";
					mOnBtn.setChecked(false);

					mOffBtn.setClickable(false);
					mSaveBtn.setEnabled( true );
				}else{
					mOffBtn.setClickable(true);
				}
			}
		}
	};


	/**
	 * View ClickListener
	 */
	private Button.OnClickListener mClickListener = new Button.OnClickListener(){
		@Override
		public void onClick( View v ) {
			if( v == mSaveBtn ) {
				// When the service is being turned off, the entered number, with '-' and '#'
				// removed, goes into mDataInfo without any length check. On MCCMNC_5 the save
				// thread stores it instead.
				if( mServiceSet.equals("N") && !Common.MCCMNC_INFO.equals(Common.MCCMNC_5) ){
					String PnoneNum2 = mEtPhoneNum.getText().toString().replace("-", "").replace("#", "");
					mDataInfo.setRecCTN(PnoneNum2);
				}
				//전화번호 세자리 이하 true
				if( mServiceSet.equals("Y") && mEtPhoneNum.getText().toString().replace("-", "").length() < 4){
					popupDialog( 0, getString(R.string.common_exclamation), getString(R.string.receive_attention_guide4));
				}
				//전화번호 미입력시 true
				else if( mServiceSet.equals("Y") && ( mEtPhoneNum.getText().toString() == null || mEtPhoneNum.getText().toString().equals("") )) {
					popupDialog( 0, getString(R.string.common_exclamation), getString(R.string.receive_error_no_num));
				}
				else{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEtPhoneNum.getWindowToken(), 0);					
					
					// On non-MCCMNC_5 this dials a forwarding code. On MCCMNC_5 it shows the
					// saving dialog before starting the save thread, which closes the dialog
					// through mHandler.
					if( !Common.MCCMNC_INFO.equals(Common.MCCMNC_5) ){
						connectOtherNetwork();
					}else{
						createProgressDialog(Common.SAVING);
						mDialog.show();
						saveProcessing();
					}
				}
			}	
			else if( v == mTraceFlagBtn ) {
				String[] items = Common.traceFlag;
				// The popup receives the flag minus one, so flag "2" preselects position 1; the
				// value it returns is stored directly as the new flag in onActivityResult.
				int selectValue = Integer.parseInt(mTraceFlag)-1;

				mEtPhoneNum.setFocusable(false);

				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEtPhoneNum.getWindowToken(), 0);
				
				Intent popDialog = new Intent(CallForwardingActivity.this, SettingPopup.class);
				popDialog.putExtra("type", 5);
				popDialog.putExtra("title", getString(R.string.receive_ways));
				popDialog.putExtra("data", items);
				popDialog.putExtra("value", selectValue);
				startActivityForResult(popDialog, SELECT_TV_TRACE);
			}else if( v == mPhoneBookBtn ){
				// Contact picker in mode 0; onActivityResult reads the chosen CSContacts from the
				// "data" extra under request code 11.
				Intent i = new Intent( getApplicationContext(), CSContactsListActivity.class );
				i.putExtra("mode", 0);
				startActivityForResult( i, 11 );
			}else if( v == mCallHistoryBtn ){
				Intent intent = new Intent( getApplicationContext(), CallHistoryListActivity.class );
				startActivityForResult(intent, 12);
			}
		}
	};

	/**
	 * 수신번호 형식화
	 */
	private TextWatcher mTextWatcher = new TextWatcher(){	
		@Override
		public void afterTextChanged(Editable s) {
			// Acts only when the digits differ from mPhoneNumber. On deletion, say stored "12345"
			// becomes digits "1234": mPhoneNumber becomes "1234" and the field shows "1234"
			// without dashes. On growth, the text is reformatted by Utils.TelnoSplit and set only
			// if it differs. Either setText re-enters this method, but by then the digits equal
			// mPhoneNumber, so the nested call changes nothing.
			if( !mPhoneNumber.equals(s.toString().replace("-","")) ) {
				if(mPhoneNumber.length() > s.toString().replace("-", "").length()) {
					// 삭제시
					mPhoneNumber = s.toString().replace("-","");// 기존번호도 "-"제거
					mEtPhoneNum.setText(mPhoneNumber);
					mEtPhoneNum.setSelection(mEtPhoneNum.length());
				}else if(mPhoneNumber.length() <= s.toString().replace("-","").length()) {
					// 입력시, 나머지는 무시
					mPhoneNumber = s.toString().replace("-","");// 기존번호도 "-"제거
					String dataStr = s.toString().replace("-","");// 번호는 "-"제거
					String telNo = Utils.TelnoSplit( dataStr.toString() );
					if( !s.toString().equals(telNo)) {
						mEtPhoneNum.setText(telNo);
						mEtPhoneNum.setSelection(mEtPhoneNum.length());
					}
				}
				return;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	};
	
	/**
	 * 번호 입력창 터치 이벤트 리스너
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The field starts not focusable in touch mode. Enabling it on ACTION_DOWN lets this
			// same touch focus it, and returning false leaves the event for the EditText to
			// handle.
			if(event.getAction()==MotionEvent.ACTION_DOWN) {
				mEtPhoneNum.setFocusableInTouchMode(true);
			}
			return false;
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Orientation is requested before super.onCreate and before the layout is inflated.
	    if( Common.ORIENTATION_FIX )
	    {
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
		
		super.onCreate(savedInstanceState);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction( "APP_EXIT" );
		// Registers the base class receiver for "APP_EXIT", the same action onActivityResult
		// broadcasts on result code 900.
		registerReceiver(mAppInfosUpdatedListener, intentFilter);
		
		setContentView(R.layout.receive_layout);
		
		// initData fills the fields that initView reads, and eventSet attaches listeners last, so
		// the setText and setChecked calls in initView trigger none of them.
		initData();
		initView();
		
		eventSet();

		// Creates the loading dialog without showing it.
		createProgressDialog(Common.LOADING);
	}

	private void initData() {
		// mDataInfo comes from DataInfo.getInstance() only when it is not already set; the save
		// thread later writes to the same object.
		if( mDataInfo == null ) {
			mDataInfo = DataInfo.getInstance();
		}

		mOptionMenu = new OptionMenu();

		// On non-MCCMNC_5, every open resets the shared values to off, an empty number, mode "1"
		// and guide "0", so the screen never starts from earlier state there.
		if( !Common.MCCMNC_INFO.equals(Common.MCCMNC_5) ){
			mDataInfo.setSwitchSetValue("N");
			mDataInfo.setRecCTN("");
			mDataInfo.setTraceFlag("1");
			mDataInfo.setSGuideMentFlag("0");
		}

		mServiceSet = mDataInfo.getSwitchSetValue();
		mPhoneNum = mDataInfo.getRecCTN();
		mTraceFlag = mDataInfo.getTraceFlag();
		mGuideMent = mDataInfo.getSGuideMentFlag();
		// Seeds the watcher's comparison value with the stored number, so the first edit is
		// measured against it.
		mPhoneNumber = mPhoneNum;

	}
	
	private void initView() {
		TextView topTitle = (TextView) findViewById(R.id.subTitleText);
		topTitle.setText(R.string.receive_title);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Worked values: low density gives 105 * 2 + 3.75 = 213.75, cast to 213 px; medium gives
		// 360; high gives 622.5, cast to 622; xhigh multiplies 525 by the density factor, for
		// example 525 * 2.0 = 1050.
		switch(metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				mTextLayoutHight = 105 * 2 + 3.75;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				mTextLayoutHight = 180 * 2;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				mTextLayoutHight = 622.5;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				mTextLayoutHight = (int) (525.0f * metrics.density);
				break;
			default:
				break;
		}

		LinearLayout text_layout = (LinearLayout) findViewById(R.id.receive_text_layout);
		text_layout.setPadding(0, (int)mTextLayoutHight , 0, 0 );
		
		mCBSet = (CheckBox) findViewById( R.id.checkBox );
		mSaveBtn = (Button)findViewById( R.id.leftBtn );
		Utils.setCheckBoxChecked(mCBSet, mServiceSet);
		
		mTVPhoneNum = (TextView)findViewById(R.id.receiveText);
		mEtPhoneNum = (EditText) findViewById(R.id.numText);
		// Touch focus stays off until the touch listener enables it on the first press.
		mEtPhoneNum.setFocusableInTouchMode(false);

		if(mPhoneNum != null && !mPhoneNum.equals("")){
			mEtPhoneNum.setText(Utils.TelnoSplit(mPhoneNum));
		}

		mGuideInfoLayout = (LinearLayout) findViewById( R.id.guideInfo );
		mGuideInfoText = (TextView)findViewById(R.id.guideInfoText);

		mTVTraceFlag = (TextView)findViewById( R.id.receiveWayText );
		mTraceFlagBtn = (Button)findViewById( R.id.traceFlagBtn );
		mGuideTextView = (TextView)findViewById( R.id.guideText );
		mCBGuideSet = (CheckBox) findViewById( R.id.guideCheckBox );

		mPhoneBookBtn = (Button)findViewById( R.id.addressBtn );
		mCallHistoryBtn = (Button)findViewById( R.id.callhistoryBtn );
		
		mServiceInfo = (TextView)findViewById( R.id.serviceInfo );
		mServiceInfo.setText(Common.ServieceReceiveComment);


		mOnBtn = (CheckBox)findViewById(R.id.checkBoxOn);
		mOffBtn = (CheckBox)findViewById(R.id.checkBoxOff);
		
		// The notice is toggled only when one of the other two service values is "Y"; otherwise
		// its visibility stays as the layout defines it.
		if(mDataInfo.getAutoresSetValue().equals("Y") || mDataInfo.getVoiceMailSetValue().equals("Y")){
			if(mServiceSet.equals("Y") || mServiceSet.equals("1")){
				mServiceInfo.setVisibility(0);
			}else{
				mServiceInfo.setVisibility(View.GONE);
			}
		}

		// On non-MCCMNC_5 the single service checkbox is replaced by the on/off pair, and the
		// guide option and padded text are hidden. The inputs stay enabled, and save stays
		// disabled until one of the pair is checked.
		if( !Common.MCCMNC_INFO.equals(Common.MCCMNC_5) ){
			mOnBtn.setVisibility(View.VISIBLE);
			mOffBtn.setVisibility(View.VISIBLE);
			mCBSet.setVisibility(View.GONE);
			mGuideTextView.setVisibility( View.GONE );
			mCBGuideSet.setVisibility( View.GONE );
			text_layout.setVisibility(View.GONE);
			mSaveBtn.setText(R.string.common_subtitle_setting);

			mGuideInfoLayout.setVisibility( View.VISIBLE );
			mGuideInfoText.setText(R.string.other_phone_subexplain1);

			enableSettingwithService( true );
			mSaveBtn.setEnabled( false );

		}else{
			// On MCCMNC_5 the inputs follow the stored service value through
			// Utils.changeFromYToTrue.
			Utils.setCheckBoxChecked(mCBGuideSet, mGuideMent);

			enableSettingwithService( Utils.changeFromYToTrue(mServiceSet));
			setCbGuide();
		}
	}

	/**
	 * Sets the mode button label from Common.traceFlag and applies the guide rules. In mode 1 the
	 * guide checkbox is usable only while the service is "Y", and the info layout is hidden. In
	 * any other mode the checkbox is disabled and forced on with mGuideMent "1", and the info
	 * layout is shown. Once listeners are attached, forcing it on from unchecked also runs the
	 * checkbox listener, which hides the keyboard.
	 */
	public void setCbGuide(){
		int traceFlagNum = Integer.parseInt(mTraceFlag);
		mTraceFlagBtn.setText(Common.traceFlag[(traceFlagNum-1)]);
		if( traceFlagNum == 1 ){
			if( mServiceSet.equals("Y") ){
				mGuideTextView.setEnabled(true);
				mCBGuideSet.setEnabled(true);
			}else{
				mGuideTextView.setEnabled(false);
				mCBGuideSet.setEnabled(false);
			}

			mGuideInfoLayout.setVisibility( View.GONE );
		}else{
			mGuideTextView.setEnabled(false);
			mCBGuideSet.setEnabled(false);
			mCBGuideSet.setChecked(true);
			mGuideMent = "1";
			mGuideInfoLayout.setVisibility( View.VISIBLE );
		}
	}
	
	private void eventSet() {
		mCBSet.setOnCheckedChangeListener(mCheckedChangeListener);
		mSaveBtn.setOnClickListener(mClickListener);
		mTraceFlagBtn.setOnClickListener(mClickListener);
		mCBGuideSet.setOnCheckedChangeListener(mCheckedChangeListener);
		mEtPhoneNum.addTextChangedListener(mTextWatcher);
		mEtPhoneNum.setOnTouchListener(mTouchListener);
		mPhoneBookBtn.setOnClickListener(mClickListener);
		mCallHistoryBtn.setOnClickListener(mClickListener);

		mOnBtn.setOnCheckedChangeListener(mCheckedChangeListener);
		mOffBtn.setOnCheckedChangeListener(mCheckedChangeListener);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Non-MCCMNC_5 gets no options menu; otherwise OptionMenu builds it, and
		// onOptionsItemSelected handles item ids 1 and 3.
		if( !Common.MCCMNC_INFO.equals(Common.MCCMNC_5) ){
			return false;
		}else {
			return mOptionMenu.onCreateSurrenderInfoMenu(menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch( item.getItemId() ) {
		case 1:
			// Item 1 starts cancellation. When the "agree" preference is set, the ID input dialog
			// opens directly under code 3; otherwise the terms screen opens first, and its OK
			// result (4001) opens the same dialog.
			boolean isAgree = CommonUtil.getSharedPreferenceBoolean(this, "flag", "agree", false);
			if (isAgree) {
				inputDialog( 1, getString(R.string.receive_surrenderTitle), getString(R.string.common_testimonyMessage), 3);
			} else {
				Intent i = new Intent(this, TermsAndPrivacyActivity.class);
				startActivityForResult(i, 4001);
			}
			break;
		case 3:
			Intent intent = new Intent( getApplicationContext(), ServiceGuideActivity.class );
			intent.putExtra( "Screen", 3 );
			startActivity(intent);
			break;
		default:
			result = false;
			break;
	}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 900 from any child screen is turned into an "APP_EXIT" broadcast before any
		// request code is checked.
		if( resultCode == 900 ) {
			Intent intent = new Intent( "APP_EXIT" );
			sendBroadcast(intent);
		}else if( resultCode == Activity.RESULT_OK ){
			if( requestCode == 3 ){
				mIDNum = data.getExtras().getString( "idValue" );

				createProgressDialog(Common.LOADING);
				mDialog.show();
				// The cancel thread sends mIDNum and closes this dialog through mHandler.
				cancelProcessing();
			}else if( requestCode == SELECT_TV_TRACE ){
				int selectNum = data.getExtras().getInt("selectValue");
				mTraceFlag = selectNum+"";
				// Non-MCCMNC_5 only relabels the mode button. On MCCMNC_5, choosing mode 1
				// unchecks the guide box first, so switching back to mode 1 starts the guide off;
				// any other mode is forced on by setCbGuide.
				if( !Common.MCCMNC_INFO.equals(Common.MCCMNC_5) ){
					int traceFlagNum = Integer.parseInt(mTraceFlag);
					mTraceFlagBtn.setText(Common.traceFlag[(traceFlagNum-1)]);
				}else{
					if( Integer.parseInt(mTraceFlag) == 1 ){
						mCBGuideSet.setChecked(false);
					}
					setCbGuide();
				}
			} else if( requestCode == 11 ){
				Serializable item = data.getSerializableExtra( "data" );
				if( item != null ){
					CSContacts contacts = (CSContacts)item;

					// Setting the text runs the watcher, which reformats the picked number.
					mEtPhoneNum.setText( contacts.getNumber() );
				}
			} else if( requestCode == 12 ){
				String phoneNumber = data.getExtras().getString( "phoneNumber" );
				mEtPhoneNum.setText( phoneNumber );
			} else if( requestCode == 4001 ) {
				inputDialog( 1, getString(R.string.receive_surrenderTitle), getString(R.string.common_testimonyMessage), 3);
			}
		}else if( resultCode == Common.ERROR_NODATA ) {
			popupDialog( 0, getString(R.string.common_exclamation), getString(R.string.common_no_num));
		}else if( resultCode == Common.ERROR_REDATA ) {
			popupDialog( 0, getString(R.string.common_exclamation), getString(R.string.common_re_num));
		}
	}

	/**
	 * Enables or disables the mode, number and picker controls together. Disabling first removes
	 * focusability and hides the keyboard. Enabling does not restore focusability; the touch
	 * listener does that on the next press.
	 */
	private void enableSettingwithService( Boolean value ) {
		mTVTraceFlag.setEnabled( value );
		mTraceFlagBtn.setEnabled( value );
		
		mTVPhoneNum.setEnabled( value );
		if(!value) {
			mEtPhoneNum.setFocusableInTouchMode(value);
			mEtPhoneNum.setFocusable(value);

			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEtPhoneNum.getWindowToken(), 0);
		}
		mEtPhoneNum.setEnabled( value );
		
		mPhoneBookBtn.setEnabled( value );
		mCallHistoryBtn.setEnabled( value );
	}
	
	
	/**
	 * 타 통신망 착신전환 다이얼 코드로 발신
	 */
	private void connectOtherNetwork() {
		String num = "";
		LogUtil.d("mTraceFlag = " + mTraceFlag);
		// Builds the dial string from the carrier check, the on/off state and the mode, using the
		// field text as shown, dashes included. When NETWORK_NAME equals Common.KT, the service is
		// on, the mode is 1 and the field reads "123-4567", the string is "*71123-4567*". When the
		// service is off, that branch dials "*710" or "*720" by mode, and the other branch dials
		// "*73" whatever the mode.
		int traceFlagNum = Integer.parseInt(mTraceFlag);
		if( Common.NETWORK_NAME.equals(Common.KT) ){
			if( mServiceSet.equals("N")){
				if( traceFlagNum == 1 )
					num = "*710";
				else
					num = "*720";
			}else{
				LogUtil.d("mEtPhoneNum.getText().toString() = " + mEtPhoneNum.getText().toString() );
				if( traceFlagNum == 1 )
					num = "*71" + mEtPhoneNum.getText().toString() + "*";
				else
					num = "*72" + mEtPhoneNum.getText().toString();
			}
		}else{
			if( mServiceSet.equals("N") ){
				num = "*73";
			}else{
				LogUtil.d("mEtPhoneNum.getText().toString() = " + mEtPhoneNum.getText().toString() );
				if( traceFlagNum == 1 )
					num = "*71" + mEtPhoneNum.getText().toString();
				else
					num = "*72" + mEtPhoneNum.getText().toString();
			}
		}
		
		LogUtil.d("num = " + num );
		Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+num ));
		intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent2);
	}
	
	private void saveProcessing() {
		// The save and cancel requests each run on a new thread named "Background", keeping
		// network calls off the UI thread; every UI change they make goes through mHandler.
		Thread thread = new Thread(null, receiveSaveProcessing, "Background");
		thread.start();
	}

	private void cancelProcessing() {
		Thread thread = new Thread(null, receiveCancelProcessing, "Background");
		thread.start();
	}
	
	/**
	 * 저장 프로세스 쓰레드
	 */
	private Runnable receiveSaveProcessing = new Runnable() {
		@Override
		public void run() {
			try {
				String 	switchServiceResult = "";
				
				// Snapshots the shared values so that a failed request can put them back.
				String oldSwitchSetValue = mDataInfo.getSwitchSetValue();
				String oldRecCTN         = mDataInfo.getRecCTN();
				String oldTraceFlag      = mDataInfo.getTraceFlag();				
				String oldSGuideMentFlag = mDataInfo.getSGuideMentFlag();

				
				String presentStates = "0";
		
				// 기존값
				if(oldSwitchSetValue.equals("N")) {
					presentStates = "0";
				}else if(oldTraceFlag.equals("1")){
					presentStates = "1";
				}else if(oldTraceFlag.equals("2")){
					presentStates = "2";
				}else{
					presentStates = "0";
				}
				
				// The new values are written to mDataInfo before the request and restored from the
				// snapshot if it fails.
				if(mServiceSet.equals("Y")) {
					mDataInfo.setSwitchSetValue(mServiceSet);

					String PnoneNum2 = mEtPhoneNum.getText().toString().replace("-", "").replace("#", "");
					mDataInfo.setRecCTN( PnoneNum2);
					mDataInfo.setTraceFlag(mTraceFlag);
					mDataInfo.setSGuideMentFlag(mGuideMent);


					switchServiceResult = mDataJoin.SwitchServiceSetOn(null, Common.SWITCHSERVICESETON, presentStates);
					
					// Success needs both the returned string to equal CONNECT_SUCCESS and the
					// shared Common.result_code to equal RESULT_SUCCESS; either one alone counts
					// as failure.
					if (switchServiceResult.equals(Common.CONNECT_SUCCESS) &&
							Common.result_code.equals(Common.RESULT_SUCCESS )) {
						// Broadcasts "lgt.call.receiver.ReceiveUpdateView" so that receivers can
						// refresh, then closes the dialog and shows the saved toast through
						// mHandler.
						Intent intent = new Intent( "lgt.call.receiver.ReceiveUpdateView" );
						getApplicationContext().sendBroadcast(intent);
						//Processing Dialog 삭제
						mHandler.post( closeDialog );
						mHandler.post(setSaveToast);
					}else{
						//Processing Dialog 삭제
						mHandler.post( closeDialog );
						LogUtil.e("show ErrorDialog, result = " + switchServiceResult );
						LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code );
						mHandler.post(showErorrDial);
						mDataInfo.setSwitchSetValue(oldSwitchSetValue);
						mDataInfo.setRecCTN(oldRecCTN);
						mDataInfo.setTraceFlag(oldTraceFlag);
						mDataInfo.setSGuideMentFlag(oldSGuideMentFlag);
						return;						
					}
				}else{
					mDataInfo.setSwitchSetValue(mServiceSet);
					mDataInfo.setRecCTN(mEtPhoneNum.getText().toString().replace("-", "").replace("#", ""));
					switchServiceResult = mDataJoin.SwitchServiceSetOff(null, Common.SWITCHSERVICESETOFF, presentStates);
					if(switchServiceResult.equals(Common.CONNECT_SUCCESS) &&
							Common.result_code.equals(Common.RESULT_SUCCESS)){
						Intent intent = new Intent( "lgt.call.receiver.ReceiveUpdateView" );
						getApplicationContext().sendBroadcast(intent);
						//Processing Dialog 삭제
						mHandler.post(closeDialog);
						mHandler.post(setSaveToast);
					}else{
						//Processing Dialog 삭제
						mHandler.post(closeDialog);
						LogUtil.e("show ErrorDialog, result = " + switchServiceResult );
						LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code );
						mHandler.post(showErorrDial);
						// On the off path only the switch value and number were changed, so only
						// those values are restored.
						mDataInfo.setSwitchSetValue(oldSwitchSetValue);
						mDataInfo.setRecCTN(oldRecCTN);
						return;
					}
				}
				// Reached only after success, because failures return before it and the screen
				// stays open; finish is called from the worker thread.
				finish();
			}
			catch( Exception ex ) {
				//Processing Dialog 삭제
				mHandler.post(closeDialog);
				// An exception closes the dialog and posts the error popup, and the screen stays
				// open.
				LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage() );
				
				mHandler.post(showErorrDial);
			}
		}
	};
	/**
	 * 해지 프로세스 쓰레드
	 */
	private Runnable receiveCancelProcessing = new Runnable() {
		@Override
		public void run() {
			try {
				// Sends the ID from the input dialog. Success is judged by the same two checks as
				// saving, and only success finishes the screen.
				String result = mDataInsert.SwitchServiceCancel(mIDNum, Common.SWITCHSERVICECANCEL);
				if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					Intent intent = new Intent( "lgt.call.receiver.ReceiveUpdateView" );
					getApplicationContext().sendBroadcast(intent);
					//Processing Dialog 삭제
					mHandler.post(closeDialog);
					mHandler.post(setCancelToast);
				}else{
					//Processing Dialog 삭제
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result );					
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code );					
					mHandler.post(showErorrDial);
					return;
				}
				finish();
			}catch( Exception ex ) {
				//Processing Dialog 삭제
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage() );
				mHandler.post(showErorrDial);
				ex.toString();
			}
		}
	};
	/**
	 * 저장메시지 Toast
	 */
	public Runnable setSaveOnToast = new Runnable() {
		@Override
		public void run(){
				Toast.makeText( CallForwardingActivity.this, R.string.receive_join_cancel_autoAnswer, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Posted after a successful save on both the on and the off path.
	 */
	public Runnable setSaveToast = new Runnable() {
		@Override
		public void run(){
				Toast.makeText( CallForwardingActivity.this, R.string.receive_join_set, Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * 해지메시지 Toast
	 */
	public Runnable setCancelToast = new Runnable() {
		@Override
		public void run() {
				Toast.makeText( CallForwardingActivity.this, R.string.receive_join_cancel, Toast.LENGTH_LONG).show();
		}
	};
}
