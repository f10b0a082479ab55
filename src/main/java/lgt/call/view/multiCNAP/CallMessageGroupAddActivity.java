/*
 * Screen for creating a new group entry or editing an existing one in the shared ContentGroup
 * singleton, using a message editor and a multimedia editor. onCreate reads the "index" extra: -1
 * appends an empty group and flags it as new, and any other value loads that entry; the group's
 * set list and name are then backed up. The save button is enabled by comparing editor state and
 * group info against those backups. Saving writes the editors into ContentGroup, uploads a local
 * media file when needed, then sends all data in an AsyncTask and finishes with RESULT_OK on
 * "0000". Going back or failing removes a newly added group, or puts back the backed-up name and
 * sets of an existing one.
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

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.LogUtil;
import lgt.call.view.multiCNAP.data.ContentGroup;

import org.json.JSONException;

public class CallMessageGroupAddActivity extends CallMessageMainActivity {
	
	/**
	 * True only when onCreate appended a new group; cancel and failure paths then delete the entry
	 * at mGroupIndex instead of restoring it.
	 */
	private boolean mIsGroupAdded = false;
	
	private Button mAddBtn;
	private TextView mGroupCount;
	private TextView mGroupNameTextView;
	private Button mSaveBtn;
	
	private int mGroupIndex;
	private String mGroupName;
	
	private ContentGroup mContentGroup;
	private ContentGroup.GroupData mGroupData;
	/**
	 * Filled in setView from the stored group; the message backup decides save enablement, and the
	 * URL backup is written back on save when not in multi mode.
	 */
	private String mMessageBackup = "";
	private String mUrlBackup = "";
	/**
	 * Shallow clone of the group's set list, so the GroupSet objects are shared and only list
	 * membership is preserved; taken in onCreate and again before opening the group info screen.
	 */
	private ArrayList<ContentGroup.GroupSet> mGroupSetBackup;
	private String mGroupNameBackup;
	/**
	 * True while the keyboard is up and the multimedia editor is hidden; the save button is then
	 * relabelled and only closes the keyboard.
	 */
	private boolean mIsKeyPadUp = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateForExtends(savedInstanceState);
		// 공용 브로드캐스트리버 등록
		IntentFilter itf = new IntentFilter();
		itf.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, itf);

		// 레이아웃 세팅하기
		setContentView(R.layout.callmessage_group_add_layout);

		// 멀티미디어 에디터 초기화
		mMultiMediaEditor = new MultimediaEditor(CallMessageGroupAddActivity.this, mMultimediaEditorListener);
		mMultiMediaEditor.setMediaChangeListener(new MultimediaEditor.OnMediaChangeListener() {

			@Override
			public void onMediaChanged(String str) {
				// Media alone decides here: any non-empty path enables save and a cleared path
				// disables it, whatever the message state.
				if (str != null && !str.equals("")) {
					mSaveBtn.setEnabled(true);
				} else {
					mSaveBtn.setEnabled(false);
				}

			}
		});

		// 메세지 에디터
		mMessageEditor = new MessageEditor(CallMessageGroupAddActivity.this, mMessageEditorListener, true);
		// The 16-byte limit matches the hint's 8 Korean characters at two bytes each.
		mMessageEditor.setMaxByte(16);
		mMessageEditor.setHint("메시지를 입력해주세요.\n한글 8자까지 입력됩니다.");
		mMessageEditor.setMessageChangeListener(new MessageEditor.OnMessageChangeListener() {
			@Override
			public void onMessageChaneged(String msg) {

				// Enabled when the text is non-empty and differs from the backup, otherwise only
				// if media is set; e.g. backup "hi", text cleared to "" and no media gives
				// disabled. A null backup always disables.
				if(mMessageBackup != null){
					if (!mMessageBackup.equals(msg) && !"".equals(msg)) { // 메시지가 변경되면 활성화
						mSaveBtn.setEnabled(true);
					} else { // 백업본과 일치할 시
						if (mMultiMediaEditor.getMediaPath() != null && !mMultiMediaEditor.getMediaPath().equals("")) { // 이미지가 등록되어있으면 무조건 활성화
							mSaveBtn.setEnabled(true);
						} else {
							mSaveBtn.setEnabled(false);
						}
					}
				}else{ // 백업 메시지가 널일경우.
					mSaveBtn.setEnabled(false);
				}
			}
		});
		
		mMessageEditor.setOnBackkeyListener(new ExEditText.ExEditBackKeyListener() {
			
			@Override
			public void onExEditBackKeyDown(int viewid) {
				// 백키를 눌렀을 때 멀티미디어 에디터 보이게함
				if (mIsKeyPadUp) {
					// After 100 ms the handler makes the multimedia editor visible again.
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
				// Returning false leaves the long click unconsumed, so the edit text's default
				// long-press handling still runs.
				return false;
			}
		});

		// ContentGroup 객체를 얻어옴
		mContentGroup = ContentGroup.getInstance();

		// 레이아웃 세팅
		initLayouts();
		Intent intent = getIntent();
		if (intent != null) {
			mGroupName = intent.getStringExtra("groupName");
			if (mGroupName != null) {
				mGroupNameTextView.setText(mGroupName);
			}
			mGroupIndex = intent.getIntExtra("index", -1);
			if (mGroupIndex != -1) { //기존 등록된 항목을 수정하려는 경우
				mGroupData = mContentGroup.getGroupData(mGroupIndex);
				mGroupCount.setText(mGroupData.getSetsCount() + "명");
				setView();
			} else { // 신규 정보를 등록하려는 경우
				
				// The returned value is one past the new entry's index; e.g. a return of 4 makes
				// mGroupIndex 3.
				int index = mContentGroup.addGroupData(mGroupName, "", "");
				mGroupIndex = index -1;
				mGroupData = mContentGroup.getGroupData(mGroupIndex);
				setView();
				mIsGroupAdded = true;
			}
			mGroupSetBackup = (ArrayList<ContentGroup.GroupSet>) mContentGroup.getGroupData(mGroupIndex)
					.getSetsData().clone();
			// Read after setView, which may have replaced the extra's name with the stored group
			// name.
			mGroupNameBackup = mGroupNameTextView.getText().toString();
			
		}
		TextView title = (TextView)findViewById(R.id.subTitleText);
		if (mIsGroupAdded) {
			title.setText("그룹 추가");
		} else {
			title.setText("그룹 수정");
		}
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing.
		return false;
	}

	/**
	 * 설명: ContentGroup 클래스에서 값을 가져와와 화면에 세팅한다.
	 */
	private void setView() {

		if (mGroupData != null) {
			
			// Backups are taken before the editors are filled, so later edits are compared with
			// the stored values.
			mMessageBackup = mGroupData.getTextContent();
			mUrlBackup = mGroupData.getMultiContentURL();
			
			mGroupNameTextView.setText(mGroupData.getGroupName());
			mMessageEditor.setMessage(mGroupData.getTextContent());
			Bitmap bm = mMultiMediaEditor.getBitmap(mGroupData.getMultiContentURL());
			mMultiMediaEditor.setPhotoImg(bm);
			
			// Without multi mode the media editor cannot add media; with it, the stored URL's
			// image is loaded.
			if(!isMultiCNAP){
				mMultiMediaEditor.setNoAddMode();
			} else {
				setMultimediaImage(mGroupData.getMultiContentURL());
			}
		}
	}

	/**
	 * 설명: 레이아웃을 초기화한다.
	 */
	private void initLayouts() {

		// 등록된 멀티미디어 정보 화면에 추가
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.callmessage_group_add_edit_layout);
		
		if(!isMultiCNAP){
			mMultiMediaEditor.setNoAddMode();
		}

		layout.addView(mMultiMediaEditor);

		// 입력된 메세지 정보 화면에 추가
		RelativeLayout l = (RelativeLayout) findViewById(R.id.callmessage_group_add_message_edit_layout);
		l.addView(mMessageEditor);
		mMessageEditor.requestFocus();

		
		mAddBtn = (Button) findViewById(R.id.callmessage_group_add_btn);
		mAddBtn.setOnClickListener(mClickListener);
		mGroupNameTextView = (TextView) findViewById(R.id.callmessage_group_add_group_name);
		mGroupCount = (TextView) findViewById(R.id.callmessage_group_add_group_count);
		mSaveBtn = (Button) findViewById(R.id.callmessage_group_add_save_btn);
		mSaveBtn.setOnClickListener(mClickListener);
		// Save starts disabled; only the change listeners and onActivityResult enable it.
		mSaveBtn.setEnabled(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 그룹정보 (이름) 수정과 그룹정보(인원) 수정을 위해 가져오는 부분
		switch (requestCode) {
		// Result of the group info screen opened by the add button. Only the set count is
		// compared, e.g. backup size 3 and 4 now enables save; a name differing from the backup
		// also enables it.
		case 100:
			if(mGroupIndex != -1){
				mGroupName = mContentGroup.getGroupData(mGroupIndex).getGroupName();
				mGroupNameTextView.setText(mGroupName);
				mGroupCount.setText(mContentGroup.getGroupData(mGroupIndex).getSetsCount() + "명");
				if(mGroupSetBackup.size() != mContentGroup.getGroupData(mGroupIndex).getSetsCount()){
					mSaveBtn.setEnabled(true);
				}
				if(!mGroupNameBackup.equals(mGroupName)){
					mSaveBtn.setEnabled(true);
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
    public void onBackPressed() {
		//저장버튼이 활성화 되어있을경우
		if(mSaveBtn.isEnabled()){
			new AlertDialog.Builder(this)
	        .setTitle("변경사항 삭제")
	        .setMessage("저장하지 않고 이전화면으로 돌아가면 변경사항이 삭제됩니다.")
	        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
					// For an existing group only the name and set list are put back; message and
					// media path are taken from the editors' current values.
					if (mIsGroupAdded) { // 신규 추가된경우 그룹삭제
						mContentGroup.deleteGroupData(mGroupIndex);
					} else {
						// 그렇지 않고 기존 등록된 경우는 백업본으로 데이터 전환
						if (mGroupSetBackup != null) {
							mGroupName = mGroupNameBackup;
							mContentGroup.setGroupData(mGroupIndex, mGroupName,
									mMessageEditor.getMessage(), mMultiMediaEditor.getMediaPath(), mGroupSetBackup);
						}
					}
		
					finish();
	            }
	        })
	        .setNegativeButton("취소", null)
	        .show();
		}else{
			if (mIsGroupAdded) { // 신규 추가된경우 그룹삭제
				mContentGroup.deleteGroupData(mGroupIndex);
			} else {
				// 그렇지 않고 기존 등록된 경우는 백업본으로 데이터 전환
				if (mGroupSetBackup != null) {
					mGroupName = mGroupNameBackup;
					mContentGroup.setGroupData(mGroupIndex, mGroupName,
							mMessageEditor.getMessage(), mMultiMediaEditor.getMediaPath(), mGroupSetBackup);
				}
			}
			// No pending changes, so the same rollback runs without asking.
			super.onBackPressedForExtends();
		}
	}

	private MessageEditorListener mMessageEditorListener = new MessageEditorListener() {

		@Override
		public void clickSentence() {
			goSentenceActivity();
			mHandler.sendEmptyMessageDelayed(0, 100);
			mSaveBtn.setText("저장");
		}

		@Override
		public void forbidenChar(String message, int stringRes) {
			// 금지 문자 입력 시 팝업은 한 번만 띄움
			if (!mPopupstate) {
				mPopupstate = true;
				popupDialog(0, getString(R.string.common_exclamation), message + getString(stringRes));
				hideSoftKeyboard();
				mHandler.sendEmptyMessageDelayed(0, 100);
				mIsKeyPadUp = false;
				mSaveBtn.setText(getString(R.string.common_save));
			}
		}
	};

	/**
	 * Whatever the message, handling it shows the multimedia editor; every sender posts what 0
	 * with a 100 ms delay.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mMultiMediaEditor.setVisibility(View.VISIBLE);
		}
	};
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (v == mAddBtn) { // 추가버튼 클릭시
				// 키패드가 올라가있으면 내려줌.
				if (mIsKeyPadUp) {
					hideSoftKeyboard();
					mHandler.sendEmptyMessageDelayed(0, 100);
					mIsKeyPadUp = false;
					mSaveBtn.setText("저장");
				}
				//그룹정보 수정 인텐트에서 취소버튼 누른경우와 평가하기 위해 현재값 저장 
				mGroupSetBackup = (ArrayList<ContentGroup.GroupSet>) mContentGroup.getGroupData(mGroupIndex)
						.getSetsData().clone();
				mGroupNameBackup = mGroupNameTextView.getText().toString();
				mHandler.sendEmptyMessageDelayed(0, 100);
				Intent i = new Intent(CallMessageGroupAddActivity.this, CallMessageGroupInfoActivity.class);
				i.putExtra("index", mGroupIndex);
				startActivityForResult(i, 100);

			} else if (v == mSaveBtn) { //저장 버튼 클릭시
				//키패드가 올라가있으면 내려줌
				if(mIsKeyPadUp){
					hideSoftKeyboard();
					mHandler.sendEmptyMessageDelayed(0, 100);
					mIsKeyPadUp = false;
					mSaveBtn.setText("저장");
				}else{
					//메시지 내용이 없을 경우
					if(mMessageEditor.getMessage().equals("") && !isMultiCNAP){
						Toast.makeText(CallMessageGroupAddActivity.this, "텍스트메시지는 필수 입력 사항 입니다.", Toast.LENGTH_SHORT).show();
					}else{
						//이미지 경로가 없는경우 
						if(mMessageEditor.getMessage().equals("") && (mMultiMediaEditor.getMediaPath() == null || mMultiMediaEditor.getMediaPath().equals(""))){
							Toast.makeText(CallMessageGroupAddActivity.this, CALLMESSAGE_NOT_SAVE_MESSAGE, Toast.LENGTH_SHORT).show();
						}else{
							showNotiDialog(mNotiDialogOkListener);
						}
					}
				}
			} else if(v == mMessageEditor.getMessageEditText()){ // 메시지 입력창 클릭이벤트 처리
				// Playback is paused before the media editor is hidden for typing.
				mMultiMediaEditor.pause();
				mMultiMediaEditor.setVisibility(View.GONE);
				mIsKeyPadUp = true;
				mSaveBtn.setText("완료");
			}
		}
	};

	private OnNotiDialogOkListener mNotiDialogOkListener = new OnNotiDialogOkListener() {

		@Override
		public void onClick() {

			// Current editor values and set list are written into ContentGroup before any network
			// work.
			ArrayList<ContentGroup.GroupSet> groupSet = mContentGroup.getGroupData(mGroupIndex).getSetsData();
			mContentGroup.setGroupData(mGroupIndex, mGroupName,
					mMessageEditor.getMessage(), mMultiMediaEditor.getMediaPath(), groupSet);

			String filePath = mMultiMediaEditor.getMediaPath();
			
			if(isMultiCNAP){
				if (filePath == null || filePath.equals("")) {
					startSendDataTask(mTaskResultListener);
				} else {
					
					// 로컬 파일인 경우에만 업로드
					if (!filePath.contains("http://") && !filePath.contains("https://")) {
						startUploadTask(filePath, mUploadTaskResultListener);
					} else {
						startSendDataTask(mTaskResultListener);
					}
	
				}
			} else { // 멀티 CNAP이 아닌 경우 기존 멀티미디어 URL을 유지
				// Overwrites the media path just stored by setGroupData with the URL loaded in
				// setView.
				mContentGroup.getGroupData(mGroupIndex).setMultiContentURL(mUrlBackup);
				startSendDataTask(mTaskResultListener);
			}

		}
	};

	private OnUploadTaskResultListener mUploadTaskResultListener = new OnUploadTaskResultListener() {

		@Override
		public void onPostExcute(String result, String path, String errorMsg) {

			// On "0000" the uploaded path becomes the group's media URL before sending; any other
			// result drops a newly added group and shows errorMsg.
			if ("0000".equals(result)) {
				mDialog.dismiss();
				mContentGroup.getGroupData(mGroupIndex).setMultiContentURL(path);
				startSendDataTask(mTaskResultListener);
			} else {
				LogUtil.e("result = " + result);
				mDialog.dismiss();
				if (mIsGroupAdded) {
					mContentGroup.deleteGroupData(mGroupIndex);
				}
				showErrorAlertDialog("알림", errorMsg, true);
			}

			
		}
	};

	/**
	 * OnPostExecution 이후 호출되는 리스너
	 */
	private OnTaskResultListener mTaskResultListener = new OnTaskResultListener() {

		@Override
		public void onPostExcute() {
			// The toast distinguishes adding from editing by mIsGroupAdded.
			if (mIsGroupAdded) {
				Toast.makeText(CallMessageGroupAddActivity.this, "추가 되었습니다.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CallMessageGroupAddActivity.this, "수정 되었습니다.", Toast.LENGTH_SHORT).show();
			}
			setResult(RESULT_OK);
			finish();
		}
	};

	/**
	 * 설명: sendData 함수를 호출하기 위하여, AsyncTask를 사용한다.
	 */
	private void startSendDataTask(final OnTaskResultListener listener) {
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {

			// The result travels in this field, as doInBackground returns null; a JSONException
			// leaves it null, which falls into the generic error branch.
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
					mResult = mContentGroup.sendData();

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				// "0000" succeeds; "0010" keeps the group and returns to message editing; other
				// codes delete a newly added group and show ContentGroup's error message.
				if ("0000".equals(mResult)) {
					if(mDialog != null){
						mDialog.dismiss();
					}
					if (listener != null) {
						listener.onPostExcute();
					}
				} else {

					LogUtil.e("mResult = " + mResult);
					if(mDialog != null){
						mDialog.dismiss();
					}
					
					if("0010".equals(mResult)){
						showErrorAlertDialog("알림", UTF_8ERROR_MESSAGE, new CallMessageGroupAddDialog.OnOkBtnClickListener() {
							
							@Override
							public void onClick(String errorCode) {
								// Reuses the click listener as if the edit text were tapped,
								// hiding the media editor and entering keyboard mode before the
								// keyboard opens.
								mClickListener.onClick(mMessageEditor.getMessageEditText());
								showSoftKeyboard(mMessageEditor.getMessageEditText());
							}
						});
					}else{
						//그 외 에러인 경우에는 추가했던 그룹을 삭제한다.
						if (mIsGroupAdded) {
							mContentGroup.deleteGroupData(mGroupIndex);
						}
						showErrorAlertDialog("알림", mContentGroup.getErrMsg(), true);
					}
				}

			}

		};

		// Runs with no parameters; the background step reads all its data from ContentGroup.
		task.execute();
	}

	
	
}
