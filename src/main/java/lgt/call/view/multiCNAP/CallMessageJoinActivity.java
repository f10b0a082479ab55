/*
 * Shows the multimedia call message service description and runs the join flow behind its join
 * button. A tap checks the stored terms agreement, the OS level and whether the service is already
 * on, then opens an input dialog through the inherited inputDialog. Result data that comes back
 * through onActivityResult supplies the "idValue" used by a background task. That task first
 * cancels an existing call message service when the value is "Y", then registers, and finally
 * shows a success or failure dialog. The "noJoin" extra turns the screen into a read-only
 * description with no join button and no event popup.
 */
package lgt.call.view.multiCNAP;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.databases.DataInsert;
import lgt.call.util.CallHelperProperties;
import lgt.call.util.CommonUtil;
import lgt.call.util.LogUtil;
import lgt.call.view.CallServiceBaseActivity;
import lgt.call.view.TermsAndPrivacyActivity;

public class CallMessageJoinActivity extends CallServiceBaseActivity {

	/**
	 * True on API level 9 or higher; below that, the join button leads to showInvalidOS instead of
	 * joining directly.
	 */
	private static boolean isPossibleAVTrans = android.os.Build.VERSION.SDK_INT >= 9 ? true : false;//AV Translate가 가능한 OS Version

	private TextView mText1, mText2, mText3, mText4;		//가입 설명
	private TextView mTextJoinFee;
	private ImageView mTitleImg;
	private ImageView mInfoImgMultimediaCallMessage;

	private Button mJoinBtn;	//가입 버튼
	private RelativeLayout mBottomLayout;	//하단 

	private String mId, mJoinResult;	

	/**
	 * Read in onCreate before initLayouts, because initLayouts uses it to hide or show the bottom
	 * button bar.
	 */
	private boolean mIsNoJoin;						//하단 버튼을 숨길지 여부

	private DataInsert mDataInsert;					//가입 Class

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Listens for the "APP_EXIT" broadcast with the inherited mAppInfosUpdatedListener, so
		// this screen can react when the app exits.
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, f);
		
		setContentView(R.layout.callmessage_join_layout);			//layout 설정

		mDataInsert = new DataInsert(this);

		//가입 버튼 없이 보여줄지 판별
		Intent intent = getIntent();
		// Without an intent or the extra, mIsNoJoin stays false and the full join screen is shown.
		if(intent!=null) {
			mIsNoJoin = intent.getBooleanExtra("noJoin", false);
		}

		initLayouts();

		// The event popup is shown only when joining is possible, and only if the stored photo
		// ring event popup flag is set.
		if(!mIsNoJoin) {
			initPopup();
		}
	}

	//Layout 초기 세팅
	private void initLayouts() {

		/** 가입  버튼 **/
		mJoinBtn = (Button) findViewById(R.id.callmessage_join_btn);
		mJoinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//이전에 약관동의를 했는지 판별
				boolean isAgree = CommonUtil.getSharedPreferenceBoolean(CallMessageJoinActivity.this, "flag", "agree", false);
				// Three outcomes: agreed on API 9 or higher joins at once; agreed on an older OS
				// asks first through showInvalidOS; not yet agreed opens the terms screen, whose
				// result returns as request 4001.
				if(isAgree) {
					if(isPossibleAVTrans) {
						joinVideoRingService();
					}else{
						showInvalidOS();
					}
				}else{
					//약관동의창으로 이동
					Intent i = new Intent(CallMessageJoinActivity.this,TermsAndPrivacyActivity.class);
					startActivityForResult(i,4001);
				}
			}
		});

		/** 텍스트 **/
		mText1 = (TextView) findViewById(R.id.callmessage_join_text1);
		mText2 = (TextView) findViewById(R.id.callmessage_join_text2);
		mText3 = (TextView) findViewById(R.id.callmessage_join_text3);
		mText4 = (TextView) findViewById(R.id.callmessage_join_text4);
		TextView title = (TextView)findViewById(R.id.subTitleText);

		mText1.setText(R.string.multimedia_cnap_text1);
		mText2.setText(R.string.multimedia_cnap_text2);
		mText3.setText(R.string.multimedia_cnap_text3);
		mText4.setText(R.string.multimedia_cnap_text4);
		title.setText(R.string.multimedia_canp_service_info);

		mBottomLayout = (RelativeLayout)findViewById(R.id.callmessage_join_btn_layout);

		if(mIsNoJoin) {			//하단 버튼 안보이게 함
			mBottomLayout.setVisibility(View.GONE);
		}else{
			mBottomLayout.setVisibility(View.VISIBLE);
		}

		mTextJoinFee = (TextView)findViewById(R.id.callmessage_join_fee_textview);
		mTitleImg = (ImageView)findViewById(R.id.callmessage_join_subtitle_img);
		mInfoImgMultimediaCallMessage = (ImageView)findViewById(R.id.callmessage_join_img);

		mTextJoinFee.setText(getString(R.string.multimedia_join_fee_msg));
		mInfoImgMultimediaCallMessage.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Error result codes are checked first, so a no-data or duplicate-number result only shows
		// a warning and never starts registration.
		if(resultCode==Common.ERROR_NODATA) {
			popupDialog(0,getString(R.string.common_exclamation),getString(R.string.common_no_num));
		}else if(resultCode==Common.ERROR_REDATA) {
			popupDialog(0,getString(R.string.common_exclamation),getString(R.string.common_re_num));
		}else{			

			//4001 : 최초 가입시 약관동의창에서 넘어온 경우
			if(requestCode==4001 && resultCode==RESULT_OK) {
				// After the terms are accepted for the first time, the join dialogs start right
				// away, as they would after a direct button tap.
				joinVideoRingService();
			}
			// Any result that carries data is treated as the entered id; it is stored in mId,
			// which the registration task then sends.
			if(data!=null) {
				Bundle b = data.getExtras();
				mId = b.getString("idValue");

				startMultimediaCallMessageRegTask();
			}
		}
	}
	
	private void showInputPopup(String title,int popup) {
		inputDialog(1, title, getString(R.string.common_testimonyMessage), popup);
	}

	private void startMultimediaCallMessageRegTask() {

		AsyncTask<String, String, String> mMultimediaRegTask = new AsyncTask<String, String, String>() {
			
			// Starts as true so that registration still runs when the service was not joined and
			// no cancel is needed.
			boolean checkCallMessageCancel = true;

			protected void onPreExecute() {
				super.onPreExecute();
				mDialog = new ProgressDialog(CallMessageJoinActivity.this);
				mDialog.setMessage(getString(R.string.multimedia_join_process_msg));
				mDialog.setIndeterminate(true);
				// Not cancelable, so the user cannot act on the screen while the network calls
				// run.
				mDialog.setCancelable(false);
				mDialog.show();
			};

			@Override
			protected String doInBackground(String... params) {

				try {

					String callMessageValue = mDataInfo.getCallMessageServiceValue();				//Multimedia Service 중 하나라도 신청 시 Y->서비스 취소 필요
					if(callMessageValue.equals("Y")) {
						LogUtil.d("CallMessageService aleady joined ..try join cancel..");
						String checkCancel = mDataInsert.callMessageRegCancel(mId, Common.CALLMESSAGESERVICECANCEL);
						// A cancel counts as successful only when the returned string is
						// CONNECT_SUCCESS and the shared Common.result_code is RESULT_SUCCESS; for
						// example, CONNECT_SUCCESS with any other result code gives false.
						if(checkCancel.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
							checkCallMessageCancel = true;
						}else{
							checkCallMessageCancel = false;
						}
						LogUtil.d("CallMessageService Cancel..:"+checkCallMessageCancel);
					}else{
						LogUtil.d("CallMessageService do not joined. ");
					}

				}catch(Exception e) {
					e.printStackTrace();
					// Any exception while cancelling is treated as a failed cancel, so the
					// registration step below is skipped.
					checkCallMessageCancel = false;
				}

				if(checkCallMessageCancel) {
					LogUtil.d("try join callMessageMediaRegCancel");
					// Runs only when no cancel was needed or the cancel succeeded; the outcome is
					// kept in mJoinResult for onPostExecute.
					mJoinResult = mDataInsert.callMessageMediaRegCancel(mId, Common.CALLMESSAGESERVICEREG);
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				// Runs on the UI thread. Every branch dismisses the progress dialog before it
				// shows its own dialog.
				if(checkCallMessageCancel) {
					LogUtil.d("result = "+mJoinResult);
					LogUtil.d("result_code = "+Common.result_code);
					// The same two-part success test used for the cancel is applied to the
					// registration result.
					if(mJoinResult.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
						mDialog.dismiss();
						final String title = getString(R.string.multimedia_join_success);
						String message = getString(R.string.multimedia_join_success_msg);
					
						AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageJoinActivity.this);
						dialog.setTitle(title);
						dialog.setMessage(message);
						dialog.setPositiveButton(getString(R.string.common_OK), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// On success, OK opens the call message main screen and finishes
								// this one, so Back does not return to the join page.
								Intent i = new Intent(CallMessageJoinActivity.this , CallMessageMainActivity.class);
								startActivity(i);
								finish();
							}
						});
						dialog.show();

					}else{
						mDialog.dismiss();
						String title = getString(R.string.multimedia_join_fail);
						String message = getString(R.string.multimedia_join_fail_msg)+"\n"+Common.result_Msg;
						showErrorAlertDialog(title, message, true);

					}

				}else{
					mDialog.dismiss();
					String title = getString(R.string.multimedia_join_fail);
					// A failed cancel reaches this dialog too, and it also appends
					// Common.result_Msg.
					String message = getString(R.string.multimedia_join_fail_msg)+"\n"+Common.result_Msg;
					showErrorAlertDialog(title, message, true);
				}


			}
		};

		mMultimediaRegTask.execute();

	}
	
	private void joinVideoRingService() {

		String value = mDataInfo.getCallMessageServiceValue();
		// "Y" means a call message service is already active. The user confirms with a warning
		// first, and the input dialog then opens with the cancel title; otherwise it opens with
		// the join title. Both paths pass 23 as the popup type.
		if(value.equals("Y")) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageJoinActivity.this);
			dialog.setTitle(getString(R.string.common_exclamation));
			dialog.setMessage(getString(R.string.multimedia_service_callmessage));
			dialog.setCancelable(true);
			dialog.setPositiveButton(getString(R.string.common_OK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showInputPopup(getString(R.string.callmessage_join_cancel_title),23);
				}
			});
			dialog.setNegativeButton(getString(R.string.common_cancel), null);
			dialog.show();
		}else{
			showInputPopup(getString(R.string.multimedia_join_text),23);
		}
	}

	private void showInvalidOS() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageJoinActivity.this);
		dialog.setTitle(getString(R.string.common_exclamation));
		dialog.setMessage(getString(R.string.multimedia_join_os_invalid));
		dialog.setCancelable(true);
		// Yes continues with the normal join dialogs despite the older OS; No closes the screen.
		dialog.setPositiveButton(getString(R.string.common_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				joinVideoRingService();
			}
		});
		dialog.setNegativeButton(getString(R.string.common_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		dialog.show();
	}
	
	private void initPopup() {
		CallHelperProperties properties = new CallHelperProperties(this);
		boolean isPopup = properties.getPhotoRingEventPopupChecked();
		if(isPopup) {
			Intent popDialog = new Intent(this, CallMessageEventPopup.class);
			startActivity(popDialog);
		}
	}
}
