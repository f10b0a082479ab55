/*
 * Adds a new weekday message entry to the shared ContentDay list or edits an existing one,
 * depending on whether the launching intent carries an "index" extra. onCreate builds the message
 * and multimedia editors and lays them out. In edit mode it also loads the entry and keeps backups
 * of its text, URL and day string. While the keyboard is up, the save button only closes it.
 * Otherwise the button validates input and, after the confirmation dialog, writes the entry into
 * ContentDay, re-sorts the list, uploads a local media file if needed and sends the whole list to
 * the server. A failure rolls ContentDay back, and success finishes with RESULT_OK.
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

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.LogUtil;
import lgt.call.view.multiCNAP.data.ContentDay;

import org.json.JSONException;

/**
 * 요일설정 추가 및 수정 액티비티
 *
 */
public class CallMessageDayAddActivity extends CallMessageMainActivity {

	/**
	 * Values loaded in edit mode. In add mode they stay empty, so mUrlBackup is the URL a
	 * non-MultiCNAP add saves, and a picked day is compared against an empty mDayBackup.
	 */
	private String mMessageBackup = "";
	private String mUrlBackup = "";
	private String mDayBackup = "";
	
	private ContentDay mContentDay;
	private Button mAddBtn;
	private Button mSaveBtn;
	private TextView mDayText;
	/**
	 * Day code chosen in the picker or preselected from getRemainDay; it becomes the day of a
	 * newly added entry.
	 */
	private String mRemainDayIndex;
	private ContentDay.DayData mDayData;
	/**
	 * Position in ContentDay's list of the entry being edited or just added. It is updated after
	 * sorting so that later lookups and rollbacks reach the same entry.
	 */
	private int mEditIndex;
	/**
	 * True while the text keyboard is taken to be open; it turns the save button into a "완료" key
	 * that only closes the keyboard.
	 */
	private boolean mIsKeyPadUp;
	
	private MessageEditorListener mMessageEditorListener = new MessageEditorListener() {
		
		@Override
		public void clickSentence() {
			
			goSentenceActivity();
			
			// The delayed message brings the multimedia editor back, since the handler makes it
			// visible on any message it receives.
			mHandler.sendEmptyMessageDelayed(0, 100);
			
			mSaveBtn.setText("저장");
			
		}

		/**
		 * 메시지 문구사용자제
		 */
		@Override
		public void forbidenChar(String noMessage, int arrayIndex) {

			// mPopupstate keeps repeated forbidden-character reports from stacking popups; only a
			// report arriving while it is false opens one.
			if (!mPopupstate) {
				mPopupstate = true;

				popupDialog(0, 
						getString(R.string.common_exclamation), 
						noMessage + getString(arrayIndex));

				hideSoftKeyboard();
				
				mHandler.sendEmptyMessageDelayed(0, 100);
				
				mIsKeyPadUp = false;
				mSaveBtn.setText(getString(R.string.common_save));
			}
			
		}
	};
	
	/**
	 * Every message, whatever its what value, re-shows the multimedia editor; callers post it with
	 * a 100 ms delay after hiding the keyboard.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mMultiMediaEditor.setVisibility(View.VISIBLE);
		}
	};
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if (v == mAddBtn) {
				

				CallMessageDayPickerDialog dialog = 
						new CallMessageDayPickerDialog(CallMessageDayAddActivity.this, mDayPickerListener);
				dialog.show();
				
				// Opening the picker also closes an open keyboard and returns the save button to
				// its save role.
				if (mIsKeyPadUp) {
					hideSoftKeyboard();
					mHandler.sendEmptyMessageDelayed(0, 100);
					mIsKeyPadUp = false;
					mSaveBtn.setText("저장");
				}
				
			} else if (v == mMessageEditor.getMessageEditText()){
				
				// Tapping the text field pauses and hides the media editor while typing and flips
				// the save button to "완료".
				mMultiMediaEditor.pause();
				mMultiMediaEditor.setVisibility(View.GONE);
				mIsKeyPadUp = true;
				mSaveBtn.setText("완료");
				
			} else if (v == mSaveBtn) {
				if (mIsKeyPadUp) {
					
					hideSoftKeyboard();
					mHandler.sendEmptyMessageDelayed(0, 100);
					mIsKeyPadUp = false;
					mSaveBtn.setText("저장");
					
				} else {
					// Text is mandatory without MultiCNAP. With MultiCNAP either text or a media
					// path is enough, so only empty text with no media is refused.
					if (mMessageEditor.getMessage().equals("") && !isMultiCNAP) {
						Toast.makeText(CallMessageDayAddActivity.this, "텍스트메시지는 필수 입력 사항 입니다.", Toast.LENGTH_SHORT).show();
					} else if (mMessageEditor.getMessage().equals("")
							&& (mMultiMediaEditor.getMediaPath() == null || mMultiMediaEditor.getMediaPath().equals(""))) {
						Toast.makeText(CallMessageDayAddActivity.this, CALLMESSAGE_NOT_SAVE_MESSAGE, Toast.LENGTH_SHORT).show();
					} else {
						showNotiDialog(mNotiDialogOkListener);
					}
				}
			}
			
		}
	};
	
	/** 요일설정 데이터 저장 */
	private OnNotiDialogOkListener mNotiDialogOkListener = new OnNotiDialogOkListener() {

		@Override
		public void onClick() {
			
			String remainDayIndex = mRemainDayIndex;
			String textContents = mMessageEditor.getMessage();
			String multimediaSrc = mMultiMediaEditor.getMediaPath();
			
			// mDayData is null only in add mode.
			if (mDayData == null) {
				/* DayData객체를 생성 */
				int index = mContentDay.addDayData(remainDayIndex, textContents, multimediaSrc);
				// The returned value is treated as one past the new entry's position, e.g. 3 means
				// the entry sits at index 2.
				mEditIndex = index - 1;
				
			} else {
				/* DayData객체를 변경 */
				String indexString = mDayText.getText().toString();
				// In edit mode the day comes from the displayed label, because mRemainDayIndex
				// still holds the getRemainDay preselection unless the picker was used.
				remainDayIndex = mContentDay.getDayIndex(indexString);
				mContentDay.setDayData(mEditIndex, remainDayIndex, textContents, multimediaSrc);
			}
			
			// the sort moves the entry, so mEditIndex follows it
			ContentDay.DayData edited = mContentDay.getDayData(mEditIndex);
			mContentDay.sort();
			// indexOf looks up the same object fetched before the sort, so mEditIndex follows it
			// to its new position.
			mEditIndex = mContentDay.getDayData().indexOf(edited);
			
			/* 멀티미디어이미지 처리 */

			String filePath = mMultiMediaEditor.getMediaPath();
			
			if (isMultiCNAP) {
				
				// An empty path or one that is already an http/https address needs no upload; only
				// a local file goes through startUploadTask before the list is sent.
				if (filePath == null || filePath.equals("") 
						|| filePath.contains("http://") || filePath.contains("https://")) {
					startSendDataTask(mTaskResultListener);
				} else {
					
					/* 로컬 파일이면 서버로 미디어업로드 */
					startUploadTask(filePath, mUploadTaskResultListener);
				}
				
			} else {
				// Without MultiCNAP the media URL is pinned to the loaded value, or to empty in
				// add mode, whatever the editor holds.
				mContentDay.getDayData(mEditIndex).setMultiContentURL(mUrlBackup);
				startSendDataTask(mTaskResultListener);
			}
		}
		
	};
	
	// A failed save removes a new entry again and gives an edited one its loaded values back.
	private void restoreDayData() {
		// The edit-mode rollback turns the saved day string back into a day code with getDayIndex.
		if (mDayData == null) {
			mContentDay.deleteDayData(mEditIndex);
		} else {
			mContentDay.setDayData(mEditIndex, mContentDay.getDayIndex(mDayBackup), mMessageBackup, mUrlBackup);
		}
	}
	
	private OnUploadTaskResultListener mUploadTaskResultListener = 
			new OnUploadTaskResultListener() {
				
		@Override
		public void onPostExcute(String result, String imgURL, String errorMsg) {
			// Only "0000" counts as success, here and in startSendDataTask; the returned URL is
			// stored on the entry before the list is sent.
			if ("0000".equals(result)) {
				mDialog.dismiss();
				mContentDay.getDayData(mEditIndex).setMultiContentURL(imgURL);
				
				/* 멀티미디어 서버등록 완료 후 문자메시지저장 */
				startSendDataTask(mTaskResultListener);
				
			} else {
				
				LogUtil.e("result = " + result);
				mDialog.dismiss();
				restoreDayData();
				showErrorAlertDialog("알림", errorMsg, true);
			}
		}
	};
	
	private OnTaskResultListener mTaskResultListener = new OnTaskResultListener() {
		
		@Override
		public void onPostExcute() {
			
			// mDayData still tells add from edit and so picks the toast text.
			if (mDayData == null) {
				Toast.makeText(CallMessageDayAddActivity.this, "추가 되었습니다.", Toast.LENGTH_SHORT).show();	
			} else {
				Toast.makeText(CallMessageDayAddActivity.this, "수정 되었습니다.", Toast.LENGTH_SHORT).show();
			}
			setResult(RESULT_OK);
			finish();
		}
	};
	
	private CallMessageDayPickerDialog.OnDayPickerListener mDayPickerListener = new CallMessageDayPickerDialog.OnDayPickerListener() {
		
		@Override
		public void onClick(String index) {
			mRemainDayIndex = index;
			
			// getDayString may return null, in which case the label keeps its old text.
			String day = mContentDay.getDayString(index);
			if (day != null) {
				mDayText.setText(day);
			}
			
			// Re-picking the loaded day disables saving. In add mode mDayBackup is empty, so any
			// picked day with a non-empty name enables it.
			if (mDayBackup.equals(day)) {
				mSaveBtn.setEnabled(false);
			} else {
				mSaveBtn.setEnabled(true);
			}
		}
	};
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateForExtends(savedInstanceState);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("APP_EXIT");
		
		registerReceiver(mAppInfosUpdatedListener, filter);
		
        setContentView(R.layout.callmessage_day_add_layout);
        
        /* CallMessageMainActivity.mMultiMediaEditor 초기화 */
        
        mMultiMediaEditor = new MultimediaEditor(this, mMultimediaEditorListener);
        mMultiMediaEditor.setMediaChangeListener(new MultimediaEditor.OnMediaChangeListener() {
			
			@Override
			public void onMediaChanged(String path) {
				
				// Choosing media enables saving, and clearing it disables saving even if the text
				// has changed.
				if (path == null || path.equals("")) {
					mSaveBtn.setEnabled(false);
				} else {
					mSaveBtn.setEnabled(true);
				}
			}
		});
        
        /* CallMessageMainActivity.mMessageEditor 초기화 */
        mMessageEditor = new MessageEditor(this, mMessageEditorListener, true);
        // The byte limit matches the hint's limit of eight Korean characters.
        mMessageEditor.setMaxByte(16);
        mMessageEditor.setHint("메시지를 입력해주세요.\n한글 8자까지 입력됩니다.");
        mMessageEditor.setMessageChangeListener(new MessageEditor.OnMessageChangeListener() {
			
			@Override
			public void onMessageChaneged(String message) {
				
				// Saving is enabled when the text is non-empty and differs from the loaded text.
				// Otherwise it depends on whether media is attached, and a null backup disables it
				// outright.
				if (mMessageBackup != null) {
					if (mMessageBackup.equals(message) || "".equals(message)){
						if (mMultiMediaEditor.getMediaPath() == null 
								|| mMultiMediaEditor.getMediaPath().equals("")) {
							mSaveBtn.setEnabled(false);
						} else {
							mSaveBtn.setEnabled(true);
						}
					} else {
						mSaveBtn.setEnabled(true);
					}
				} else {
					mSaveBtn.setEnabled(false);
				}
			}
		});
        mMessageEditor.setOnBackkeyListener(new ExEditText.ExEditBackKeyListener() {
			
			@Override
			public void onExEditBackKeyDown(int viewId) {
				
				// Pressing the back key in the field closes the keyboard, so the media editor
				// comes back and the save button returns to "저장".
				if (mIsKeyPadUp) {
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
				mMultiMediaEditor.setVisibility(View.GONE);
				mIsKeyPadUp = true;
				mSaveBtn.setText("완료");
				// Returning false leaves the long click unconsumed, so the field's own long-press
				// handling still runs.
				return false;
			}
		});
        
        mContentDay = ContentDay.getInstance();
        
        // initLayouts must run before setView, because setView writes to mDayText and to the
        // editors that initLayouts attaches.
        initLayouts();
        
        /* Intent로 부터 넘어온 Index가 있으면 */
        Intent intent = getIntent();
        if (intent != null) {
        	// -1 marks add mode; any other value is the position of the entry to edit.
        	int index = intent.getIntExtra("index", -1);
        	if (index != -1) {
        		mDayData = mContentDay.getDayData(index);
        		setView();
        		mEditIndex = index;
        	}
        }
        
        TextView title = (TextView)findViewById(R.id.subTitleText);
        if (mDayData == null) {
        	title.setText("요일 추가");
        } else {
        	title.setText("요일 수정");
        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
	
	@Override
	public void onBackPressed() {

		
		// An enabled save button stands for unsaved changes, so leaving asks for confirmation
		// first.
		if (mSaveBtn.isEnabled()) {
			new AlertDialog.Builder(this)
			.setTitle("변경사항 삭제")
			.setMessage("저장하지 않고 이전화면으로 돌아가면 변경사항이 삭제됩니다.")
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.setNegativeButton("취소", null)
			.show();
		} else {
			super.onBackPressedForExtends();
		}
	}
	
	private void setView() {
		if (mDayData != null) {
			
			/* 뷰 셋팅 전 백업 */
			mMessageBackup = mDayData.getTextContent();
			// These backups feed restoreDayData, the day-picker comparison and the message-change
			// check.
			mUrlBackup = mDayData.getMultiContentURL();
			mDayBackup = mDayData.getDaySetString();
			
			/* 일정 셋팅 */
			mDayText.setText(mDayData.getDaySetString());
			
			/* 메시지 셋팅 */
			mMessageEditor.setMessage(mDayData.getTextContent());
			
			/* 미디어 셋팅 */
			Bitmap bitmap = mMultiMediaEditor.getBitmap(mDayData.getMultiContentURL());
			mMultiMediaEditor.setPhotoImg(bitmap);
			
			// Without MultiCNAP the media area is locked; with it the stored URL's image is shown.
			if (!isMultiCNAP) {
        		mMultiMediaEditor.setNoAddMode();
        	} else {
        		setMultimediaImage(mDayData.getMultiContentURL());
        	}
		}
	}
	
	/**
	 * 기본 뷰들 초기화
	 */
	private void initLayouts() {
		
		/* 요일설정 편집 레이아웃 초기화 */
        RelativeLayout editLayout = 
        		(RelativeLayout)findViewById(R.id.callmessage_day_add_edit_layout);
        
        if (!isMultiCNAP) {
    		mMultiMediaEditor.setNoAddMode();
    	}
        
        editLayout.addView(mMultiMediaEditor);
        
        /* 요일설정 문자메시지 편집용 레이아웃 초기화 */
        RelativeLayout layout = 
        		(RelativeLayout)findViewById(R.id.callmessage_day_add_message_edit_layout);
		layout.addView(mMessageEditor);
		mMessageEditor.requestFocus();
		
		/* 요일 선택 버튼 셋팅 */
        mAddBtn = (Button)findViewById(R.id.callmessage_day_add_btn);
        mAddBtn.setOnClickListener(mClickListener);
        
        /* 요일 TextView 초기화 */
        mDayText = (TextView)findViewById(R.id.callmessage_day_add_day_text);
        // A non-null code from getRemainDay becomes both the label and the default day for a new
        // entry; otherwise both stay unset.
        String remainDay = mContentDay.getRemainDay();
        if (remainDay != null) {
        	String day = mContentDay.getDayString(remainDay);
        	mRemainDayIndex = remainDay;
        	mDayText.setText(day);
        }
        
        mSaveBtn = (Button)findViewById(R.id.callmessage_day_add_save_btn);
        mSaveBtn.setOnClickListener(mClickListener);
        // Saving starts disabled and is enabled only by the change listeners set in onCreate.
        mSaveBtn.setEnabled(false);
	}
	
	/**
	 * 서버전송
	 */
	private void startSendDataTask(OnTaskResultListener listener) {
		final OnTaskResultListener resultListener = listener;
		// The server result travels through the mResult field, not the task's return value. A
		// JSONException leaves it null, which goes to the failure branch.
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {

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
					mResult = mContentDay.sendData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if ("0000".equals(mResult)) {
					
					if (mDialog != null) mDialog.dismiss();
					
					if (resultListener != null) resultListener.onPostExcute();
				} else {
					LogUtil.e("mResult = " + mResult);
					
					if (mDialog != null) mDialog.dismiss();
					
					// "0010" sends the user back into the text editor with the keyboard open. In add
					// mode any failure removes the entry at mEditIndex from ContentDay; in edit mode
					// other failures restore the loaded values before showing the error.
					if ("0010".equals(mResult)) {
						if (mDayData == null) mContentDay.deleteDayData(mEditIndex);
						showErrorAlertDialog("알림", 
								UTF_8ERROR_MESSAGE, 
								new CallMessageGroupAddDialog.OnOkBtnClickListener() {
									@Override
									public void onClick(String value) {
										// Replays a tap on the text field so the media editor
										// hides and the save button becomes "완료", then opens the
										// keyboard to correct the text.
										mClickListener.onClick(mMessageEditor.getMessageEditText());
										showSoftKeyboard(mMessageEditor.getMessageEditText());
									}
								});
					} else {
						restoreDayData();
						showErrorAlertDialog("알림", mContentDay.getErrMsg(), true);
					}
					
				}
			}
		};
		
		task.execute();
	}
}
