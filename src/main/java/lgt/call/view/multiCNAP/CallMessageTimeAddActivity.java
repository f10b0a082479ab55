/*
 * Adds or edits one hour-range entry in the shared ContentTime singleton, where an entry holds a
 * start and end hour, a text message and an optional media URL. onCreate builds the
 * MultimediaEditor and MessageEditor. It then loads the entry named by the intent's "index" extra,
 * or fills a default range from the current hour. Save checks the range and message, writes the
 * entry into ContentTime, uploads a local media file if needed, then sends all ContentTime data in
 * an AsyncTask; on failure the entry is removed or restored from the backup fields. While
 * mIsKeyPadUp is true the save button acts as a done button that only hides the keyboard, and
 * mHandler shows the media editor again shortly afterwards.
 */
package lgt.call.view.multiCNAP;

import android.app.AlertDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.LogUtil;
import lgt.call.view.multiCNAP.data.ContentTime;
import lgt.call.view.multiCNAP.numberpicker.NumberPickerDialog;

import org.json.JSONException;

public class CallMessageTimeAddActivity extends CallMessageMainActivity
{
	private Button mAddBtn,mSaveBtn;
	private TextView mStartTime,mEndTime;
	/**
	 * Obtained from ContentTime.getInstance() in onCreate; the entry being edited is written into
	 * it before any network step.
	 */
	private ContentTime mContentTime;
	/**
	 * Null means add mode and non-null means edit mode; the title, the success toast and
	 * restoreTimeData all branch on this.
	 */
	private ContentTime.TimeData mTimeData;
	/**
	 * Position of the entry in ContentTime: taken from the intent in edit mode, or set to the new
	 * size minus one after addTimeData in add mode.
	 */
	private int mIndex;
	/**
	 * The four backups hold the loaded entry's values and stay "" in add mode, which makes
	 * isTimeChanged return false.
	 */
	private String mMessageBackup = "";
	private String mUrlBackup = "";
	private String mStartTimeBackup = "";
	private String mEndTimeBackup = "";
	/**
	 * True after the message field is clicked or long-clicked; it is cleared when the keyboard is
	 * hidden by back, save or the hour picker.
	 */
	private boolean mIsKeyPadUp = false;
	
	/**
	 * clickSentence opens the sentence screen and re-shows the media editor after 100 ms.
	 * forbidenChar shows at most one popup at a time, guarded by mPopupstate, and closes the
	 * keyboard.
	 */
	private MessageEditorListener mMessageEditorListener = new MessageEditorListener() {
		
		@Override
		public void clickSentence() {
			goSentenceActivity();
			mHandler.sendEmptyMessageDelayed(0, 100);
			mSaveBtn.setText("저장");
		}
		
		@Override
		public void forbidenChar(String message, int stringRes) {
			if(!mPopupstate) {
				mPopupstate = true;
				popupDialog(0, getString(R.string.common_exclamation), message + getString(stringRes));
				hideSoftKeyboard();
				mHandler.sendEmptyMessageDelayed(0, 100);
				mIsKeyPadUp = false;
				mSaveBtn.setText(getString(R.string.common_save));
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreateForExtends(savedInstanceState);
		
		// Listens for the APP_EXIT broadcast with the receiver inherited from the parent activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, filter);
		
		setContentView(R.layout.callmessage_time_add_layout);
		
		mMultiMediaEditor = new MultimediaEditor(this, mMultimediaEditorListener);
		// A non-empty media path enables save and an empty one disables it, whatever the message
		// state is.
		mMultiMediaEditor.setMediaChangeListener(new MultimediaEditor.OnMediaChangeListener() {
			
			@Override
			public void onMediaChanged(String path) {
				if(path == null || path.equals("")) {
					mSaveBtn.setEnabled(false);
				} else {
					mSaveBtn.setEnabled(true);
				}
			}
		});
		
		mMessageEditor = new MessageEditor(this, mMessageEditorListener, true);
		mMessageEditor.setMaxByte(16);
		mMessageEditor.setHint("메시지를 입력해주세요.\n한글 8자까지 입력됩니다.");
		mMessageEditor.setMessageChangeListener(new MessageEditor.OnMessageChangeListener() {
			
			@Override
			public void onMessageChaneged(String message) {
				// Save is enabled for a changed, non-empty message. Otherwise it depends on
				// whether a media path is set or the hours changed.
				if(mMessageBackup != null) {
					if(!mMessageBackup.equals(message) && !"".equals(message)) {
						mSaveBtn.setEnabled(true);	
					} else {
						if((mMultiMediaEditor.getMediaPath() == null || mMultiMediaEditor.getMediaPath().equals("")) && !isTimeChanged()) {
							mSaveBtn.setEnabled(false);
						} else {
							mSaveBtn.setEnabled(true);
						}
					}
				} else {
					mSaveBtn.setEnabled(false);
				}
			}
		});
		// Back on the message field restores the media editor and the save label only if the
		// keypad was marked up; the flag is cleared either way.
		mMessageEditor.setOnBackkeyListener(new ExEditText.ExEditBackKeyListener() {
			
			@Override
			public void onExEditBackKeyDown(int viewId) {
				if(mIsKeyPadUp) {
					mHandler.sendEmptyMessageDelayed(0, 100);
					mSaveBtn.setText("저장");
				}
				mIsKeyPadUp = false;
			}
		});
		mMessageEditor.setOnMessageClickListner(mClickListener);
		// Returning false leaves the long click unconsumed, so the field's default long-click
		// handling still runs.
		mMessageEditor.setOnMessageLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				mMultiMediaEditor.setVisibility(View.GONE);
				mIsKeyPadUp = true;
				mSaveBtn.setText("완료");
				return false;
			}
		});
		
		mContentTime = ContentTime.getInstance();	
		// Must run before setView or setTimeText, which write into mStartTime and mEndTime found
		// here.
		initLayouts();
		
		Intent intent = getIntent();
		if(intent != null) {
			// A missing extra gives -1, which selects add mode with a default time range.
			int index = intent.getIntExtra("index", -1);
			if(index != -1) {
				mTimeData = mContentTime.getTimeData(index);
				setView();
				mIndex = index;	
			} else {
				setTimeText();
			}
		} else {		
			setTimeText();
		}
		
		TextView titleText = (TextView) findViewById(R.id.subTitleText);
		
		if(mTimeData == null) {
			titleText.setText("시간대 추가");
		} else {
			titleText.setText("시간대 수정");
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// An enabled save button is taken to mean unsaved changes, so a confirmation comes before
		// finish.
		if(mSaveBtn.isEnabled()) {
			new AlertDialog.Builder(this)
			.setTitle("변경사항 삭제") 
			.setMessage("저장하지 않고 이전화면으로 돌아가면 변경사항이 삭제됩니다.") 
			.setPositiveButton("확인",
					new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int which) { 
							finish();
						} 
					} 
			)
			.setNegativeButton("취소", null)
			.show();
		} else {
			super.onBackPressedForExtends();
		}
	}
	
	private void setView() {
		if(mTimeData != null) {
			mMessageBackup = mTimeData.getTextContent();
			mUrlBackup = mTimeData.getMultiContentURL();
			
			Bitmap bitmap = mMultiMediaEditor.getBitmap(mTimeData.getMultiContentURL()); 
			mMultiMediaEditor.setPhotoImg(bitmap);
			
			// Without isMultiCNAP the media editor cannot add media; with it the stored URL's
			// image is shown.
			if(!isMultiCNAP) {
				mMultiMediaEditor.setNoAddMode();
			} else {
				setMultimediaImage(mTimeData.getMultiContentURL());
			}
			
			mMessageEditor.setMessage(mTimeData.getTextContent());
			
			// time set is stored as "HHHH": start hour followed by end hour
			String startTime = mTimeData.getTimeSet().substring(0, 2);
			String endTime = mTimeData.getTimeSet().substring(2, 4);
			
			mStartTimeBackup = startTime;
			mEndTimeBackup = endTime;
			
			// parseInt drops the padding, so a time set of "0914" shows as 09:00 and 14:00.
			setTimeText(Integer.parseInt(startTime), Integer.parseInt(endTime));
		}
	}
	
	private void setTimeText() {
		Calendar calendar = Calendar.getInstance();
		// Defaults to the next full hour, wrapping 23 to 0: at 14:35 the range is 15 to 16, at
		// 23:10 it is 0 to 1.
		int startHour = calendar.get(Calendar.HOUR_OF_DAY) + 1;
		if(startHour == 24) {
			startHour = 0;
		}
		int endHour = startHour + 1; 
		
		// padded like the entries read back, so the saved key keeps four digits
		setTimeText(startHour, endHour);
	}
	
	private void setTimeText(int start,int end) {
		
		// Pads to two digits, so 7 becomes "07:00"; removing ":00" gives back the strings used as
		// keys.
		NumberFormat df = new DecimalFormat("00");
		
		mStartTime.setText(df.format(start) + ":00");
		mEndTime.setText(df.format(end) + ":00");
	}
	
	private boolean isTimeChanged() {
		if("".equals(mStartTimeBackup)) {
			return false;
		}
		// Removing ":00" leaves the padded hour, for example "09:00" becomes "09", which matches
		// the backup format.
		String start = mStartTime.getText().toString().replace(":00", "");
		String end = mEndTime.getText().toString().replace(":00", "");
		return !mStartTimeBackup.equals(start) || !mEndTimeBackup.equals(end);
	}
	
	/**
	 * Undoes the write made before sending: in add mode the new entry at mIndex is deleted, in
	 * edit mode the loaded values are written back.
	 */
	private void restoreTimeData() {
		if(mTimeData == null) {
			mContentTime.deleteTimeData(mIndex);
		} else {
			mContentTime.setTimeData(mIndex, mStartTimeBackup + mEndTimeBackup, mMessageBackup, mUrlBackup);
		}
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Opens the hour picker seeded with the shown hours and closes the keyboard if it was
			// marked up.
			if(v == mAddBtn) {
				
				int start = Integer.parseInt(mStartTime.getText().toString().replace(":00", ""));
				int end = Integer.parseInt(mEndTime.getText().toString().replace(":00", ""));
				
				NumberPickerDialog dialog = new NumberPickerDialog(CallMessageTimeAddActivity.this, -1, start, end);
				dialog.setOnNumberSetListener(mNumberSetListener);
				dialog.show();
				
				if(mIsKeyPadUp) {
					hideSoftKeyboard();
					mHandler.sendEmptyMessageDelayed(0, 100);
					mIsKeyPadUp = false;
					mSaveBtn.setText("저장");
				}
			} else if(v == mSaveBtn) {
				// While the keypad is marked up, save only hides the keyboard and restores the
				// label.
				if(mIsKeyPadUp) {
					hideSoftKeyboard();
					mHandler.sendEmptyMessageDelayed(0, 100);
					mIsKeyPadUp = false;
					mSaveBtn.setText("저장");
				} else {
					String startTime = mStartTime.getText().toString().replace(":00", "");
					String endTime = mEndTime.getText().toString().replace(":00", "");
					
					mMultiMediaEditor.getMediaPath(); 
					mMessageEditor.getMessage();
					
					// Checks run in order: equal hours, a missing message when not in multiCNAP
					// mode, then neither message nor media; only after all pass does the
					// confirmation dialog appear.
					if(Integer.valueOf(startTime) == Integer.valueOf(endTime)) {
						Toast.makeText(CallMessageTimeAddActivity.this, "시작시간과 종료시간이 동일합니다.", Toast.LENGTH_SHORT).show();
					} else if(mMessageEditor.getMessage().equals("") && !isMultiCNAP) {
						Toast.makeText(CallMessageTimeAddActivity.this, "텍스트메시지는 필수 입력 사항 입니다.", Toast.LENGTH_SHORT).show();
					}	else if(mMessageEditor.getMessage().equals("") && (mMultiMediaEditor.getMediaPath() == null || mMultiMediaEditor.getMediaPath().equals(""))) {
						Toast.makeText(CallMessageTimeAddActivity.this, CALLMESSAGE_NOT_SAVE_MESSAGE, Toast.LENGTH_SHORT).show();
					} else {
						showNotiDialog(mNotiDialogOkListener);
					}
				}
			}	else if(v == mMessageEditor.getMessageEditText()) {
				// Pauses and hides the media editor so the keyboard has room; mHandler shows it
				// again later.
				mMultiMediaEditor.pause();
				mMultiMediaEditor.setVisibility(View.GONE);
				mIsKeyPadUp = true;
				mSaveBtn.setText("완료");
			}
		}
	};
	
	/**
	 * Any message shows the media editor again; callers send it 100 ms after the keyboard closes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mMultiMediaEditor.setVisibility(View.VISIBLE);
		};
	};
	
	/**
	 * The entry is written into ContentTime before any network step, so a failed upload or send
	 * has to remove or restore it again.
	 */
	private OnNotiDialogOkListener mNotiDialogOkListener = new OnNotiDialogOkListener() {
		
		@Override
		public void onClick() {
			String startTime = mStartTime.getText().toString().replace(":00", "");
			String endTime = mEndTime.getText().toString().replace(":00", "");
			
			String contents = mMultiMediaEditor.getMediaPath();

			String profile = mMessageEditor.getMessage();
			
			if(mTimeData == null) {
				// addTimeData returns the new size, so with three entries it returns 4 and the new
				// entry sits at index 3.
				int size = mContentTime.addTimeData(startTime + endTime, profile, contents);
				mIndex = size - 1;
			} else {
				mContentTime.setTimeData(mIndex, startTime + endTime, profile, contents);
			}
			
			String filePath = mMultiMediaEditor.getMediaPath();
			
			if(isMultiCNAP) {
				if(filePath != null && !filePath.equals("") && 
						!filePath.contains("http://") && 
						!filePath.contains("https://")) {
					startUploadTask(filePath, mUploadTaskResultListener);					
				} else {
					startSendDataTask(mTaskResultListener);			
				}
				
			} else {
				// Outside multiCNAP mode the stored media URL is reset to the one that was loaded.
				mContentTime.getTimeData(mIndex).setMultiContentURL(mUrlBackup);
			
				startSendDataTask(mTaskResultListener);
			}
		}
	};
	
	private OnUploadTaskResultListener mUploadTaskResultListener = new OnUploadTaskResultListener() {
		
		@Override
		public void onPostExcute(String result, String path, String errorMsg) {
			// Only "0000" counts as success here; anything else undoes the ContentTime write and
			// shows errorMsg.
			if("0000".equals(result)) {
				mDialog.dismiss();
				mContentTime.getTimeData(mIndex).setMultiContentURL(path);
				
				startSendDataTask(mTaskResultListener);

			} else {
				LogUtil.e("result = " + result);
				mDialog.dismiss();
				restoreTimeData();
				showErrorAlertDialog("알림", errorMsg, true);
			}
		}
	};
	
	private OnTaskResultListener mTaskResultListener = new OnTaskResultListener() {
		
		@Override
		public void onPostExcute() {
			// The toast depends on add or edit mode, then RESULT_OK is returned to the caller.
			if(mTimeData == null) {
				Toast.makeText(CallMessageTimeAddActivity.this, "추가 되었습니다.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CallMessageTimeAddActivity.this, "수정 되었습니다.", Toast.LENGTH_SHORT).show();
			}
			setResult(RESULT_OK);
			finish();
		}
	};
	
	private void initLayouts()
	{
		RelativeLayout editLayout = (RelativeLayout)findViewById(R.id.callmessage_time_add_edit_layout);
		// No-add mode is set before the media editor is attached to the layout.
		if(!isMultiCNAP) {
			mMultiMediaEditor.setNoAddMode();
		}
		editLayout.addView(mMultiMediaEditor);
		
		RelativeLayout messageLayout = (RelativeLayout)findViewById(R.id.callmessage_time_add_message_edit_layout);
		messageLayout.addView(mMessageEditor);
		mMessageEditor.requestFocus();
		
		mAddBtn = (Button) findViewById(R.id.callmessage_time_add_btn);
		mAddBtn.setOnClickListener(mClickListener);
		
		mSaveBtn = (Button) findViewById(R.id.callmessage_time_add_save_btn);
		mSaveBtn.setOnClickListener(mClickListener);
		// Stays disabled until a media, message or hour change enables it.
		mSaveBtn.setEnabled(false);
		
		
		mStartTime = (TextView) findViewById(R.id.callmessage_time_add_start_time);
		mEndTime = (TextView) findViewById(R.id.callmessage_time_add_end_time);
	}
	
	/**
	 * Save is disabled only when both hours and the message match the loaded ones. Hours are compared
	 * as two-digit strings. On add the backups are "", so any pick enables it.
	 */
	private NumberPickerDialog.OnNumberSetListener mNumberSetListener = new NumberPickerDialog.OnNumberSetListener() {
		
		@Override
		public void onNumberSet(int startTime, int endTime) {
			setTimeText(startTime,endTime);
			
			NumberFormat df = new DecimalFormat("00");
			String start = df.format(startTime);
			String end = df.format(endTime);
			
			if(mStartTimeBackup.equals(start) && mEndTimeBackup.equals(end) && mMessageEditor.getMessage().equals(mMessageBackup)) {
				mSaveBtn.setEnabled(false);
			} else {
				mSaveBtn.setEnabled(true);
			}
			
		}
	};
	
	/**
	 * onPreExecute shows the saving dialog, doInBackground runs sendData off the UI thread and
	 * keeps the code in mResult while returning null, and onPostExecute branches on mResult.
	 */
	private void startSendDataTask(final OnTaskResultListener listener) {
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>(){
			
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
					mResult = mContentTime.sendData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				// "0000" means success: the dialog is dismissed and the listener closes the
				// screen.
				if("0000".equals(mResult)) {
					if(mDialog != null) mDialog.dismiss();
					if(listener != null) {
						listener.onPostExcute();
					}
				} else {
					LogUtil.e("mResult = " + mResult);
					if(mDialog != null) mDialog.dismiss();
					// "0010" removes a just-added entry, which the next save adds again. The OK
					// button reruns the message-edit click path and reopens the keypad so the text
					// can be corrected.
					if("0010".equals(mResult)) {
						if(mTimeData == null) mContentTime.deleteTimeData(mIndex);
						showErrorAlertDialog("알림", UTF_8ERROR_MESSAGE, new CallMessageGroupAddDialog.OnOkBtnClickListener() {
							@Override
							public void onClick(String text) {
								mClickListener.onClick(mMessageEditor.getMessageEditText());
								showSoftKeyboard(mMessageEditor.getMessageEditText());
							}
						});
					} else {
						// Any result other than "0000" or "0010", including a null result after a
						// JSONException, removes a just-added entry at mIndex from ContentTime,
						// or restores an edited one to its loaded values.
						restoreTimeData();
						showErrorAlertDialog("알림", mContentTime.getErrMsg(), true);
					}
				}
			}
			
		};
		
		task.execute();	
	}
}
