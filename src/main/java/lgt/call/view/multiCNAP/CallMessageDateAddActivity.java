/*
 * Lets the user add a memo for a chosen date, or edit the memo whose position arrives in the
 * "index" extra, with the memo list held in the shared ContentMemo instance. The screen collects a
 * date from a picker limited to today up to one year ahead, a text of at most 16 bytes and, where
 * isMultiCNAP allows, a media file; Save is enabled only when something has changed. On
 * confirmation the memo is first written into ContentMemo, a local media file is uploaded, and
 * then the whole list is sent. A failed upload or send undoes the local write. While the keypad is
 * up, the Save button closes the keypad instead of saving, which mIsKeyPadUp tracks.
 */
package lgt.call.view.multiCNAP;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.DateUtil;
import lgt.call.util.LogUtil;
import lgt.call.view.multiCNAP.data.ContentMemo;

import org.json.JSONException;

public class CallMessageDateAddActivity extends CallMessageMainActivity {
	
	private Button mDatePicker;
	private Button mSaveBtn;
	/**
	 * Shared memo store; a change is applied here before the server call and reverted if that call
	 * fails.
	 */
	private ContentMemo mContentMemo;
	/**
	 * Memo being edited, or null for a new memo; many branches below choose between add and edit
	 * by this null check.
	 */
	private ContentMemo.MemoData mMemoData;
	private TextView mDayText;
	/**
	 * Values loaded from the edited memo, used both for change detection and by restoreMemoData;
	 * they stay empty for a new memo, so a new memo's picked date never matches mDateBackup.
	 */
	private String mMessageBackup = "";
	private String mUrlBackup = "";
	private String mDateBackup = "";
	/**
	 * Picked date with a zero-based month, as Calendar and DatePickerDialog use it; it starts at
	 * today.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Position of the memo in ContentMemo's list, taken from the intent or set after adding.
	 */
	private int mEditIndex;
	/**
	 * True while the keypad counts as open; the Save button then closes the keypad instead of
	 * saving.
	 */
	private boolean mIsKeyPadUp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateForExtends(savedInstanceState);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, intentFilter);
		
		
		setContentView(R.layout.callmessage_date_add_layout);
		mMultiMediaEditor = new MultimediaEditor(CallMessageDateAddActivity.this, mMultimediaEditorListener);
		mMultiMediaEditor.setMediaChangeListener(new MultimediaEditor.OnMediaChangeListener() {
			
			@Override
			public void onMediaChanged(String path) {
				// Save is enabled exactly when a non-empty media path is set.
				if(null != path){
					if(!path.equals("")){
						mSaveBtn.setEnabled(true);
					}else{
						mSaveBtn.setEnabled(false);
					}						
				}else{
					mSaveBtn.setEnabled(false);
				}
			}
		});
		mMessageEditor = new MessageEditor(this, mMessageEditorListener, true);
		mMessageEditor.setMaxByte(16);
		mMessageEditor.setHint("메시지를 입력해주세요.\n한글 8자까지 입력됩니다.");
		
		mMessageEditor.setMessageChangeListener(new MessageEditor.OnMessageChangeListener() {
			
			@Override
			public void onMessageChaneged(String message) {
				// An empty or unchanged message leaves Save enabled only if a media path is set;
				// any other text enables it.
				if(mMessageBackup!=null){
					if(mMessageBackup.equals(message)||"".equals(message)){
						if(mMultiMediaEditor.getMediaPath() != null && !mMultiMediaEditor.getMediaPath().equals("")){
							mSaveBtn.setEnabled(true);
						}else{
							mSaveBtn.setEnabled(false);	
						}						
					}else{
						mSaveBtn.setEnabled(true);
					}
				}else{
					mSaveBtn.setEnabled(false);
				}	
			}
		});
		mMessageEditor.setOnBackkeyListener(new ExEditText.ExEditBackKeyListener() {
			
			@Override
			public void onExEditBackKeyDown(int id) {
				if(mIsKeyPadUp){
					// Shows the media editor again 100 ms later through mHandler, since it is
					// hidden while typing.
					mHandler.sendEmptyMessageDelayed(0, 100);
					mSaveBtn.setText("저장");
				}
				mIsKeyPadUp = false;
				
			}
		});
		mMessageEditor.setOnMessageClickListner(mClickListener);
		mMessageEditor.setOnMessageLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Hides the media editor for typing; returning false leaves the long click
				// unconsumed so default handling still runs.
				mMultiMediaEditor.setVisibility(View.GONE);
				mIsKeyPadUp = true;
				mSaveBtn.setText("완료");
				return false;
			}
		});


		mContentMemo = ContentMemo.getInstance();
		// initLayouts must run before setView, which writes into mDayText.
		initLayouts();
		
		Calendar today = Calendar.getInstance();
		mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH);
        mDay = today.get(Calendar.DATE);
		Intent intent = getIntent();
		if(intent!=null){
			// -1 means no index was passed, so the screen adds a new memo.
			int index = intent.getIntExtra("index", -1);
			if(index != -1){
				mMemoData = mContentMemo.getMemoData(index);
				setView();
				mEditIndex = index;
			}
		}
		TextView mTitle = (TextView)findViewById(R.id.subTitleText);
		if(mMemoData == null){
			mTitle.setText("날짜 추가");
		}else{
			mTitle.setText("날짜 수정");
		}
		// Shows today's date for a new memo, or the memo's date rebuilt from the parsed fields.
		setDayText();
	}
	private void setView(){
		if(null!=mMemoData){
			mMessageBackup = mMemoData.getTextContent();
			mUrlBackup = mMemoData.getMultiContentURL();
			mDateBackup = mMemoData.getMemoSet();
			mMessageEditor.setMessage(mMemoData.getTextContent());
			Bitmap bitmap = mMultiMediaEditor.getBitmap(mMemoData.getMultiContentURL());
			mMultiMediaEditor.setPhotoImg(bitmap);
			if(!isMultiCNAP){
				mMultiMediaEditor.setNoAddMode();
			}else{
				setMultimediaImage(mMemoData.getMultiContentURL());
			}

			// memo date is stored as yyyyMMdd
			String Year = mMemoData.getMemoSet().substring(0,4);
			String Month = mMemoData.getMemoSet().substring(4,6);
			String Day = mMemoData.getMemoSet().substring(6,8);
			String dayText = Year+"."+Month+"."+Day;
			mDayText.setText(dayText);
			// the picker, the shown date and Save start from the memo's date, not today
			mYear = Integer.parseInt(Year);
			// A stored month "03" becomes mMonth 2, because Calendar months start at zero.
			mMonth = Integer.parseInt(Month) - 1;
			mDay = Integer.parseInt(Day);
		}
	}
	/**
	 * Formats the picked date as year.MM.dd with zero padding; mMonth 2 and mDay 5 give the parts
	 * 03 and 05.
	 */
	private void setDayText(){
		String month;
		String day;
		String year;
		if((mMonth+1)<10){
			month = "0"+(mMonth+1);
		}else{
			month = ""+(mMonth+1);
		}
		if(mDay<10){
			day = "0"+mDay;
		}else{
			day = ""+mDay;
		}
		year = ""+mYear;
		String dayText = year+"."+month+"."+day;
		mDayText.setText(dayText);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}
	private MessageEditorListener mMessageEditorListener = new MessageEditorListener() {

		@Override
		public void forbidenChar(String mesasge, int op_but_back_key) {
			
				// mPopupstate stops a second popup while one is open; onBackPressed clears it
				// again.
				if (!mPopupstate) {
					mPopupstate = true;
					popupDialog(0, getString(lgt.call.R.string.common_exclamation),
							new StringBuilder().append(mesasge).append(getString(op_but_back_key)).toString());
						hideSoftKeyboard();
						mHandler.sendEmptyMessageDelayed(0, 100);
						mIsKeyPadUp = false;
						mSaveBtn.setText(getString(lgt.call.R.string.common_save));
				
				}
			
			
			
		}

		@Override
		public void clickSentence() {
			goSentenceActivity();
			mHandler.sendEmptyMessageDelayed(0, 100);
			if (mIsKeyPadUp) {
				mSaveBtn.setText("저장");
				mIsKeyPadUp = false;
			}
		}

	};
	/**
	 * Every message makes the media editor visible; callers post one 100 ms after the keypad
	 * closes.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mMultiMediaEditor.setVisibility(View.VISIBLE);
		}
	};
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v==mDatePicker){
				// The picker opens on the currently picked date, and its result goes to
				// mDateListener, which checks the range.
				new DatePickerDialog(CallMessageDateAddActivity.this, mDateListener, mYear, mMonth, mDay).show();
				if(mIsKeyPadUp){
					mHandler.sendEmptyMessageDelayed(0, 100);
					mIsKeyPadUp = false;
					mSaveBtn.setText("저장");
				}
				
			}	
			else if(v == mMessageEditor.getMessageEditText()){
				// Tapping the text field pauses and hides the media editor and switches to the
				// keypad state.
				mMultiMediaEditor.pause();
				mMultiMediaEditor.setVisibility(View.GONE);
				mIsKeyPadUp = true;
				mSaveBtn.setText("완료");
			}
			else if(v == mSaveBtn){
				// With the keypad up, a tap only closes it (else branch) and nothing is saved.
				if(!mIsKeyPadUp){  
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
					
					String month;
					String day;
					String year;
					if((mMonth+1)<10){
						month = "0"+(mMonth+1);
					}else{
						month = ""+(mMonth+1);
					}
					if(mDay<10){
						day = "0"+mDay;
					}else{
						day = ""+mDay;
					}
					year = ""+mYear;
					// Builds the same yyyyMMdd key that is saved later; mMonth 2 and mDay 5 give
					// month "03" and day "05".
					Calendar myDay = DateUtil.getCalendar(year+month+day);
					
					// a new memo may not reuse a date that already has one
					for(ContentMemo.MemoData data : mContentMemo.getMemoData()){
						Calendar existDay = DateUtil.getCalendar(data.getMemoSet());
						String mPicDay = sdf.format(myDay.getTimeInMillis());
						String mExistDay = sdf.format(existDay.getTimeInMillis());
						if(mPicDay.equals(mExistDay)){
							// For an edited memo a matching date is ignored, so keeping its own
							// date passes.
							if(mMemoData == null){
								Toast.makeText(CallMessageDateAddActivity.this, "이미 추가된 날짜입니다.", Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
					
					// Without isMultiCNAP a text is required; with it, text or media suffices.
					// Saving itself waits for OK in the dialog, handled by mNotiDialogOkListener.
					if(mMessageEditor.getMessage().equals("") && !isMultiCNAP){
						Toast.makeText(CallMessageDateAddActivity.this, "텍스트메시지는 필수 입력 사항 입니다.", Toast.LENGTH_SHORT).show();
						return;
					}else if(mMessageEditor.getMessage().equals("") && (mMultiMediaEditor.getMediaPath() == null || mMultiMediaEditor.getMediaPath().equals(""))){
						Toast.makeText(CallMessageDateAddActivity.this, "텍스트메시지나 미디어를 추가해 주세요.", Toast.LENGTH_SHORT).show();
						return;
					}
					else{
						showNotiDialog(mNotiDialogOkListener);
					}
				}else{
					hideSoftKeyboard();
					mHandler.sendEmptyMessageDelayed(0, 100);
					mIsKeyPadUp = false;
					mSaveBtn.setText("저장");
				}
				
			}
		}
	};
	private OnNotiDialogOkListener mNotiDialogOkListener = new OnNotiDialogOkListener() {
		
		@Override
		public void onClick() {
			String month;
			String day;
			String year = mYear+"";
			if((mMonth+1)<10){
				month = "0"+(mMonth+1);
			}else{
				month = ""+(mMonth+1);
			}
			if(mDay<10){
				day = "0"+mDay;
			}else{
				day = ""+mDay;
			}	
			String date = year+month+day;
			String txt = mMessageEditor.getMessage();
			String url = mMultiMediaEditor.getMediaPath();
			// addMemoData returns the new list size, so the new memo sits at size - 1;
			// restoreMemoData and the error path use this index.
			if(mMemoData == null){
				int size = mContentMemo.addMemoData(date, txt, url);
				mEditIndex = size - 1;
			}else{
				mContentMemo.setMemoData(mEditIndex, date, txt, url);
			}
			
			String filePath = mMultiMediaEditor.getMediaPath();
			if(isMultiCNAP){
				// local files are uploaded first, remote URLs are sent as they are
				if(filePath==null || filePath.equals("") || filePath.contains("http://") || filePath.contains("https://")){
					startSendDataTask(mTaskResultLisener);
				}else{
					startUploadTask(filePath, mUploadTaskResultListener);
				}
			}else{
				// Without multi-media support the stored URL is set back to the loaded one, which
				// is the empty string for a new memo.
				mContentMemo.getMemoData(mEditIndex).setMultiContentURL(mUrlBackup);
				startSendDataTask(mTaskResultLisener);
			}
		}
	};
	private OnUploadTaskResultListener mUploadTaskResultListener = new OnUploadTaskResultListener() {
		
		@Override
		public void onPostExcute(String result, String path, String errorMsg) {
			// "0000" is the success code; the uploaded path replaces the local file path before
			// the list is sent.
			if("0000".equals(result)){
				mDialog.dismiss();
				mContentMemo.getMemoData(mEditIndex).setMultiContentURL(path);
				startSendDataTask(mTaskResultLisener);
				
			}else{
				LogUtil.e("result = "+result);
				// Upload failure undoes the ContentMemo write before the error dialog appears.
				restoreMemoData();
				mDialog.dismiss();
				showErrorAlertDialog("알림",errorMsg, true);
			}
			
		}
	};
	private OnTaskResultListener mTaskResultLisener = new OnTaskResultListener() {
		
		@Override
		public void onPostExcute() {
			// The toast differs for add and edit; RESULT_OK and finish return to the calling
			// screen.
			if(mMemoData == null){
				Toast.makeText(CallMessageDateAddActivity.this, "추가 되었습니다.", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(CallMessageDateAddActivity.this, "수정 되었습니다.", Toast.LENGTH_SHORT).show();
			}
			
			setResult(RESULT_OK);
			finish();
		}
	};
	private DatePickerDialog.OnDateSetListener mDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// disabledTime is now; returnData keeps now's time of day with the picked date, so
			// picking today gives an equal time and passes, while any earlier day fails.
			Calendar disabledTime = Calendar.getInstance();
			Calendar returnData = (Calendar) disabledTime.clone();
			returnData.set(Calendar.YEAR, year);
			returnData.set(Calendar.MONTH, monthOfYear);
			returnData.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			if(disabledTime.getTimeInMillis() > returnData.getTimeInMillis()){
				Toast.makeText(CallMessageDateAddActivity.this, "오늘보다 이전 날짜는 추가할 수 없습니다.", Toast.LENGTH_SHORT).show();
			}else{
				// The upper bound is 365 days of milliseconds after now, so a date at or past it
				// is rejected; leap days are not counted.
				long year_time = (60L*60*24*365*1000);
				disabledTime.setTimeInMillis((disabledTime.getTimeInMillis() + year_time));
				if(returnData.getTimeInMillis() >= disabledTime.getTimeInMillis()){
					Toast.makeText(CallMessageDateAddActivity.this, "1년 내의 날짜만 선택가능 합니다.", Toast.LENGTH_SHORT).show();
				}else{
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					setDayText();
					String date = mDayText.getText().toString();
					// Dots are stripped to compare with the yyyyMMdd backup; Save stays disabled
					// only if both date and text equal the loaded memo, with media not checked.
					date = date.replace(".", "");
					LogUtil.d(""+date);
					if(mDateBackup.equals(date) && mMessageEditor.getMessage().equals(mMessageBackup)){
						mSaveBtn.setEnabled(false);
					}else{
						mSaveBtn.setEnabled(true);
					}
				}
			}
		}
	};
	private void initLayouts(){
		RelativeLayout editLayout = (RelativeLayout)findViewById(R.id.callmessage_date_add_edit_layout);
		// No-add mode is set before the editor is placed in the layout.
		if(!isMultiCNAP) mMultiMediaEditor.setNoAddMode();
		editLayout.addView(mMultiMediaEditor);
		RelativeLayout messageLayout = (RelativeLayout)findViewById(R.id.callmessage_date_add_message_edit_layout);
		messageLayout.addView(mMessageEditor);
		mMessageEditor.requestFocus();
		
		mDatePicker = (Button)findViewById(R.id.callmessage_date_add_date_btn);
		mDatePicker.setOnClickListener(mClickListener);
		mSaveBtn = (Button)findViewById(R.id.callmessage_date_add_save_btn);
		mSaveBtn.setOnClickListener(mClickListener);
		// Save starts disabled until one of the change listeners enables it.
		mSaveBtn.setEnabled(false);
		mDayText = (TextView)findViewById(R.id.callmessage_date_add_date_time);
	}
	private void startSendDataTask(final OnTaskResultListener listener) {
		AsyncTask<String, String, String> async = new AsyncTask<String, String, String>() {
			private String mResult;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				createProgressDialog(Common.SAVING);
				mDialog.show();
			}
			@Override
			protected String doInBackground(String... params) {
				try {
					// If sendData throws, mResult stays null and onPostExecute takes the error
					// branch, undoing the write.
					mResult = mContentMemo.sendData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if ("0000".equals(mResult)) {
					if (mDialog != null)
						mDialog.dismiss();
					if(listener!=null)listener.onPostExcute();
				} else {
					LogUtil.e("mResult = " + mResult);
					if (mDialog != null)
						mDialog.dismiss();
					// "0010" is handled apart: only a new memo is removed, and the dialog's OK
					// reopens text editing so the message can be changed.
					if("0010".equals(mResult)){
						if(mMemoData == null) mContentMemo.deleteMemoData(mEditIndex);
						showErrorAlertDialog("알림", UTF_8ERROR_MESSAGE, new CallMessageGroupAddDialog.OnOkBtnClickListener() {

							@Override
							public void onClick(String text) {
								// Passing the edit text view runs the text field branch of
								// mClickListener: media hidden and keypad state set.
								mClickListener.onClick(mMessageEditor.getMessageEditText());
								showSoftKeyboard(mMessageEditor.getMessageEditText());
							}
						});	
					}else{
						restoreMemoData();
						showErrorAlertDialog("알림", mContentMemo.getErrMsg(), true);	
					}				
				}
			}
		};
		async.execute();
	}
	
	// A failed save removes a new memo again and gives an edited one its loaded values back.
	private void restoreMemoData() {
		if(mMemoData == null) {
			mContentMemo.deleteMemoData(mEditIndex);
		} else {
			mContentMemo.setMemoData(mEditIndex, mDateBackup, mMessageBackup, mUrlBackup);
		}
	}
	@Override
	public void onBackPressed() {
		mPopupstate = false;
		// An enabled Save button means unsaved changes, so leaving asks for confirmation first;
		// otherwise the parent's back handling runs.
		if(mSaveBtn.isEnabled()){
			new AlertDialog.Builder(this)
	        .setTitle("변경사항 삭제")
			.setMessage("저장하지 않고 이전화면으로 돌아가면 변경사항이 삭제됩니다.")
	        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                finish();
	            }
	        })
	        .setNegativeButton("취소", null)
	        .show();
		}else{
			super.onBackPressedForExtends();
		}
		
	}
}
