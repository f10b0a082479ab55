/*
 * Lets the user edit and save two caller-display messages, a basic one capped at 16 EUC-KR bytes
 * and a long one capped at 64, and shows how many numbers are on the block list out of 50. Two
 * text watchers share one guard flag and one snapshot of the prior text. Together they reject
 * forbidden characters, trim over-long input back to the byte limit, refresh the byte counters,
 * and derive from the long message the text that fills an empty basic message on save. Loading and
 * saving the profile, loading the block list and cancelling the service run as server calls on
 * background threads, which post their dialog and view updates through mHandler. Cancelling needs
 * the stored agreement flag; without it the terms screen runs first and, on success, leads to the
 * same identity input under request code 21.
 */
package lgt.call.view.cnap;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.util.CommonUtil;
import lgt.call.util.LogUtil;
import lgt.call.view.CallServiceBaseActivity;
import lgt.call.view.TermsAndPrivacyActivity;
import lgt.call.view.cnap.blacklist.BlackListActivity;

public class CnapActivity extends CallServiceBaseActivity {

	/**
	 * Default for the launch mode extra; MODE is the extra's key, not a mode value, and a launch
	 * mode of 100 skips the initial profile and block list fetch in onCreate.
	 */
	private int NORMAL_MODE = 0;
	private String MODE = "start";
	private EditText mMassageEdit;
	private EditText mLongMassageEdit;
	private String mMassageStr = null;
	private String mLongMassageStr = null;
	/**
	 * Limits are counted in EUC-KR bytes, so a Hangul syllable costs 2 and an ASCII character 1:
	 * 16 bytes is 8 Hangul or 16 Latin letters.
	 */
	private int BASIC_MESSAGE_MAX_BYTE = 16;
	private int LONG_MESSAGE_MAX_BYTE = 64;
	private TextView mMassageTv;
	private TextView mLongMassageTv;
	/**
	 * Snapshot of a field's text taken in beforeTextChanged; both watchers and Edittext_CharCheck
	 * restore it when new input is rejected, so it holds whichever field changed last.
	 */
	private String previous = null;
	/**
	 * Set only by the long-message watcher through AutoMessage; copied into an empty basic message
	 * on save.
	 */
	private String mAutostr = null;

	private static int SET_DEFAULT = 0;
	private static int SET_SETTING = 1;
	/**
	 * Shared guard for both watchers: beforeTextChanged switches it to SET_SETTING, and
	 * onTextChanged validates only in that state and switches it back first, so the setText calls
	 * made while validating get their own nested before/on pass instead of being skipped.
	 */
	private int profileTextSetStatus = 0;

	/**
	 * Lets only one warning toast or popup appear per visit; set by the watchers and the character
	 * check, cleared in onResume.
	 */
	private boolean mPopupstate = false;

	/**
	 * Characters refused in either field; mCharRightbic holds '<' and mCharLeftbic holds '>'.
	 */
	private char mCharEnter = '\n';
	private char mCharRightbic = '<';
	private char mCharLeftbic = '>';
	private char mCharBackslash = '\\';
	private char mCharDoublequotes = '"';

	private Button mBlockList = null;
	/**
	 * Identity value returned by the input dialog under request 21 and sent with the cancellation
	 * request.
	 */
	private String mIDNum;
	private int mCurrentMode;
	/**
	 * Shown on the block list button as count/50; stays 0 until setBlockListViewData runs.
	 */
	private int mBlockListCount = 0;
	InputMethodManager mInputManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter exitIntentFilter = new IntentFilter();
		exitIntentFilter.addAction("APP_EXIT");
		// Lets a broadcast with action APP_EXIT reach mAppInfosUpdatedListener, inherited from the
		// base activity.
		registerReceiver(mAppInfosUpdatedListener, exitIntentFilter);

		Intent intent = new Intent(getIntent());
		// The extra keyed by the string "start" picks the mode; a missing extra means NORMAL_MODE
		// (0).
		mCurrentMode = intent.getIntExtra(MODE, NORMAL_MODE);

		setContentView(R.layout.cnap_activity_cnap);

		// mDataInfo must be set before the fetch runnables and setViewData read from it.
		if (mDataInfo == null)
			mDataInfo = DataInfo.getInstance();

		initView();
		initEvent();

		// Runs only on first creation, not after a restore, and not in mode 100; since onResume
		// also calls processGetBlockList, a first launch requests the block list twice.
		if (savedInstanceState == null
				&& mCurrentMode != 100) {
			processGetProfile();
			processGetBlockList();
		}
	}

	@Override
	public void onResume() {
		LogUtil.d("Enter !!");
		super.onResume();
		// Clearing the flag allows one new warning per return to the screen; the block list is
		// reloaded so the count is fresh after coming back, such as from BlackListActivity.
		mPopupstate = false;
		Softkeyhide();
		processGetBlockList();
	}

	private void initView() { // 레이아웃 이니셜라이저
		TextView title = (TextView) findViewById(R.id.subTitleText);
		title.setText(getString(R.string.callmessage_title_name));
		mMassageEdit = (EditText) findViewById(R.id.profile);
		mLongMassageEdit = (EditText) findViewById(R.id.state);
		mLongMassageEdit.setHint(Html.fromHtml("<font size=\"12\">"
				+ getString(R.string.cnap_main_longmessage_hint1)
				+ "</font><br /><small>"
				+ getString(R.string.cnap_main_longmessage_hint2)
				+ "</small>"));
		mMassageTv = (TextView) findViewById(R.id.cnap_anni_profile_cnt_tv);
		mLongMassageTv = (TextView) findViewById(R.id.cnap_anni_state_cnt_tv);

		mInputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initEvent() { // 레이아웃 이벤트 리스너

		mMassageEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Validate only on the pass that beforeTextChanged armed; the reset comes first so
				// the setText below is handled as a fresh change.
				if (profileTextSetStatus == SET_SETTING) {
					profileTextSetStatus = SET_DEFAULT;
					int templen;
					try {
						templen = s.toString().getBytes("EUC_KR").length;
						// When a forbidden character is found the field is already restored, and
						// the length check is skipped.
						if (Edittext_CharCheck(s, mMassageEdit)) {
							if (templen <= BASIC_MESSAGE_MAX_BYTE) {
								Edittext_Cnt();
							} else {
								// Trim only when the old text still had room, keeping the longest
								// prefix of the new text within 16 bytes. Example: previous is 7
								// Hangul (14 bytes) and a paste makes 9 Hangul (18 bytes); i=8
								// gives 16 bytes and is kept, i=9 gives 18 and stops the loop. If
								// previous already had 16 bytes it is restored unchanged.
								if (previous.getBytes("EUC_KR").length < BASIC_MESSAGE_MAX_BYTE) {
									for (int i = 0; i <= BASIC_MESSAGE_MAX_BYTE; i++) {
										if (s.toString().substring(0, i)
												.getBytes("EUC_KR").length > BASIC_MESSAGE_MAX_BYTE) {
											break;
										} else {
											previous = s.toString().substring(
													0, i);
										}
									}
								}
								// This setText runs the watcher again on the trimmed text, and
								// that nested pass refreshes the counters.
								mMassageEdit.setText(previous);
								int len = mMassageEdit.length();
								mMassageEdit.setSelection(len);

								Softkeyhide();
								if (!mPopupstate) {
									mPopupstate = true;
									Toast.makeText(
											CnapActivity.this,
											getString(R.string.callmessage_base_text_length_8byte),
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (profileTextSetStatus == SET_DEFAULT) {
					profileTextSetStatus = SET_SETTING;
					previous = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mLongMassageEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same armed-pass guard as the basic field, sharing the same flag and snapshot.
				if (profileTextSetStatus == SET_SETTING) {
					profileTextSetStatus = SET_DEFAULT;
					int templen;

					try {
						// Here the character check runs before the byte count, so templen is
						// computed only for text without forbidden characters.
						if (Edittext_CharCheck(s, mLongMassageEdit)) {
							templen = s.toString().getBytes("EUC_KR").length;

							if (templen <= LONG_MESSAGE_MAX_BYTE) {
								// Text from 16 to 64 bytes is accepted but shows the basic-length
								// toast once, since it no longer fits the 16-byte basic limit.
								if (templen >= BASIC_MESSAGE_MAX_BYTE) {
									if (!mPopupstate) {
										mPopupstate = true;
										Toast.makeText(
												CnapActivity.this,
												getString(R.string.callmessage_base_text_length_8byte),
												Toast.LENGTH_SHORT).show();
									}
								}
								Edittext_Cnt();
							} else {
								// Same prefix trim as the basic field with the 64-byte limit; no
								// toast is shown here, yet mPopupstate is still set, which
								// suppresses later warnings.
								if (previous.getBytes("EUC_KR").length < LONG_MESSAGE_MAX_BYTE) {
									for (int i = 0; i <= LONG_MESSAGE_MAX_BYTE; i++) {
										if (s.toString().substring(0, i)
												.getBytes("EUC_KR").length > LONG_MESSAGE_MAX_BYTE) {
											break;
										} else {
											previous = s.toString().substring(
													0, i);
										}
									}
								}
								mLongMassageEdit.setText(previous);
								mLongMassageEdit.length();

								int len = mLongMassageEdit.length();
								mLongMassageEdit.setSelection(len);
								Softkeyhide();
								if (!mPopupstate) {
									mPopupstate = true;
								}
							}
							// Runs on both branches with the text and the byte count measured
							// before any trim, keeping mAutostr at the longest prefix within 16
							// bytes.
							AutoMessage(s, templen, BASIC_MESSAGE_MAX_BYTE);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (profileTextSetStatus == SET_DEFAULT) {
					profileTextSetStatus = SET_SETTING;
					previous = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		Button btn = (Button) findViewById(R.id.save);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mMassageStr takes the raw basic text and is reset below if that text was only
				// spaces; only the space character counts as blank here.
				mMassageStr = mMassageEdit.getText().toString();
				String messageStr = mMassageEdit.getText().toString();
				String longMessageStr = mLongMassageEdit.getText().toString();
				LogUtil.d("기본 메시지 [" + messageStr + "] length:" + messageStr.length());
				LogUtil.d("긴 메시지 [" + longMessageStr + "] length:" + longMessageStr.length());

				Softkeyhide();
				// 두 입력란이 모두 비었거나 공백뿐인지 확인
				if (messageStr.replace(" ", "").length() == 0
						&& longMessageStr.replace(" ", "").length() == 0) {
					if (messageStr.length() > 0 || longMessageStr.length() > 0) {
						Toast.makeText(CnapActivity.this,
								getString(R.string.cnap_blank_save_message),
								Toast.LENGTH_SHORT).show();
					} else if (messageStr.length() == 0
							|| longMessageStr.length() == 0) {
						Toast.makeText(CnapActivity.this,
								getString(R.string.cnap_empty_save_message),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// A spaces-only basic message is cleared so the auto-fill below applies to it.
					if (messageStr.replace(" ", "").length() == 0) {
						mMassageEdit.setText("");
						mMassageStr = mMassageEdit.getText().toString();
					}

					// A spaces-only long message is cleared and saved as empty, with a toast.
					if (longMessageStr.replace(" ", "").length() == 0) {
						mLongMassageEdit.setText("");
						Toast.makeText(CnapActivity.this,
								getString(R.string.cnap_blank_save_message),
								Toast.LENGTH_SHORT).show();
					}

					// An empty basic message takes mAutostr, the part of the long message within
					// 16 bytes; for a long message of 10 Hangul that is its first 8. This setText
					// also runs the basic watcher.
					if (mMassageStr.equals("")) {
						mMassageEdit.setText(mAutostr);
						Toast.makeText(
								CnapActivity.this,
								getString(R.string.cnap_basic_auto_save_ment),
								Toast.LENGTH_SHORT).show();
					}
					// The background save reads both fields again, so it sends the texts as
					// changed above.
					processSetProfile();
				}
			}
		});

		mBlockList = (Button) findViewById(R.id.black);
		// Initial label before any block list arrives, such as (0/50).
		mBlockList.setText(getString(R.string.cnap_blacklist_title) + " ("
				+ mBlockListCount + "/" + 50
				+ ")");

		mBlockList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CnapActivity.this,
						BlackListActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Keeps mAutostr as the longest prefix of the long message within maxnum bytes. On save it
	 * fills an empty basic message. Example: 9 Hangul (18 bytes), maxnum 16: i=9 is over, so the
	 * first 8 Hangul (16 bytes) are kept. The loop runs over the whole message, so a mostly-Latin
	 * message is cut at its 16th byte too.
	 */
	private void AutoMessage(CharSequence s, int len, int maxnum) { // 자동 메시지 길이
		// 관리.
		if (len <= maxnum) {
			mAutostr = s.toString();

		} else {
			for (int i = 0; i <= s.length(); i++) {
				try {
					if (s.toString().substring(0, i).getBytes("EUC_KR").length > maxnum) {
						// i is the first prefix over the limit, so i - 1 characters is the longest
						// that fits.
						mAutostr = s.toString().substring(0, (i - 1));
						break;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) { // 메뉴버튼 이벤트 초기화
		// Item id 0 is cancel and id 1 is service info; onOptionsItemSelected switches on these
		// ids.
		menu.add(0, 0, 0,
				getString(R.string.cnap_menu_ment1)).setIcon(
				R.drawable.hardkeyicon_cancel);
		menu.addSubMenu(0, 1, 0,
				getString(R.string.cnap_menu_ment2)).setIcon(
				R.drawable.hardkeyicon_info);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { // 메뉴버튼 눌렀을때 핸들러 함수.
		Intent intent;
		switch (item.getItemId()) {
		case 0: // 해지 버튼여부
			// The stored agreement flag picks the path: agreed users go straight to the identity
			// input under request 21, others see the terms first under request 4001.
			boolean isAgree = CommonUtil.getSharedPreferenceBoolean(this,
					"flag", "agree",
					false);
			if (isAgree) {
				// 동의 했을시 해지 과정으로 들어감
				inputDialog(1,
						getString(R.string.callmessage_join_cancel_title),
						getString(R.string.common_testimonyMessage),
						21);
			} else {
				intent = new Intent(this, TermsAndPrivacyActivity.class);
				startActivityForResult(intent, 4001);
			}
			break;
		case 1:
			intent = new Intent(this, CnapServiceActivity.class);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private boolean Edittext_CharCheck(CharSequence s, EditText edit) {

		// Scans left to right and stops at the first forbidden character; a popup naming that
		// character appears only if no warning was shown yet this visit.
		int templen = s.toString().length();

		boolean result = true;
		char temp;
		for (int i = 0; i < templen; i++) {

			temp = s.charAt(i);

			if (temp == mCharEnter || temp == mCharRightbic
					|| temp == mCharBackslash || temp == mCharLeftbic
					|| temp == mCharDoublequotes) {

				if (!mPopupstate) {
					mPopupstate = true;

					if (temp == mCharEnter) {
						popupDialog(
								0,
								getString(R.string.common_exclamation),
								getString(R.string.cnap_not_supported_enter_ment));
					} else if (temp == mCharRightbic) {
						popupDialog(0,
								getString(R.string.common_exclamation), "[<]는 "
										+ getString(R.string.cnap_not_supported_ment));
					} else if (temp == mCharLeftbic) {
						popupDialog(0,
								getString(R.string.common_exclamation), "[>]는 "
										+ getString(R.string.cnap_not_supported_ment));
					} else if (temp == mCharBackslash) {
						popupDialog(0,
								getString(R.string.common_exclamation), "[\\]는 "
										+ getString(R.string.cnap_not_supported_ment));
					} else {
						popupDialog(0,
								getString(R.string.common_exclamation), "[\"]는 "
										+ getString(R.string.cnap_not_supported_ment));
					}
				}

				// The whole field reverts to the text before the change, not just the bad
				// character; returning false tells the watcher to skip its length checks.
				edit.setText(previous);
				edit.setSelection(edit.length());
				Softkeyhide();
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Refreshes both counters whichever field changed; each shows its byte count capped at its
	 * limit, so 20 bytes in the basic field would still read 16/16.
	 */
	private void Edittext_Cnt() { // 문자 카운트 수
		CharSequence s = this.mMassageEdit.getText().toString();
		int len = 0;
		try {
			len = s.toString().getBytes("EUC_KR").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String textsize = null;
		String textsize1 = null;
		if (len <= 16) {
			textsize = String.valueOf(len);
			mMassageTv.setText("기본메시지\n(" + textsize + "/" + 16 + ")");
		} else {
			textsize1 = String.valueOf(16);
			mMassageTv.setText("기본메시지\n(" + textsize1 + "/" + 16 + ")");
		}
		s = this.mLongMassageEdit.getText().toString();
		try {
			// If this encoding fails, len keeps the basic field's count, so the long counter shows
			// that value.
			len = s.toString().getBytes("EUC_KR").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (len <= 64) {
			textsize = String.valueOf(len);
			mLongMassageTv.setText("긴메시지\nVoLTE전용\n(" + textsize + "/" + 64 + ")");
		} else {
			textsize1 = String.valueOf(64);
			mLongMassageTv.setText("긴메시지\nVoLTE전용\n(" + textsize1 + "/" + 64 + ")");
		}

	}

	/**
	 * Hides the keyboard from whichever of the two fields holds it.
	 */
	private void Softkeyhide() { // 소프트 키 처리
		mInputManager.hideSoftInputFromWindow(
				mLongMassageEdit.getWindowToken(), 0);
		mInputManager.hideSoftInputFromWindow(mMassageEdit.getWindowToken(), 0);
	}

	/**
	 * The progress dialog is shown before the thread starts; the save runnable posts closeDialog
	 * on success, failure and exception alike.
	 */
	private void processSetProfile() {
		// 설정 서버 프로세싱

		createProgressDialog(Common.LOADING);
		mDialog.show();
		new Thread(null, setSettingProfile, "Background").start();
	}

	private void processGetProfile() { // 서버에서 프로파일 수신하는 쓰레드 생성.
		createProgressDialog(Common.LOADING);
		mDialog.show();
		new Thread(null, getSettingProfile, "Background").start();
	}

	/**
	 * The caller shows the progress dialog before starting this; see onActivityResult.
	 */
	private void cancelProcessing() { // 해지 하는 부분 프로세싱
		Thread thread = new Thread(null, callMessageCancelProcessing,
				"Background");
		thread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("requestCode = " + requestCode + ", resultCode = " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Request 21 is the identity input: success reads idValue and starts cancellation, and
		// each of the two error codes shows its own popup.
		if (requestCode == 21) {
			if (resultCode == RESULT_OK) {
				mIDNum = data.getExtras().getString("idValue");
				createProgressDialog(Common.LOADING);
				mDialog.show();
				cancelProcessing();
			} else if (resultCode == Common.ERROR_NODATA) {
				popupDialog(0,
						getString(R.string.common_exclamation),
						getString(R.string.common_no_num));
			} else if (resultCode == Common.ERROR_REDATA) {
				popupDialog(0,
						getString(R.string.common_exclamation),
						getString(R.string.common_re_num));
			}
		} else if (requestCode == 4001) {
			// Agreeing to the terms leads to the same identity input that an already agreed user
			// gets.
			if (resultCode == RESULT_OK) {

				inputDialog(1, getString(R.string.cnap_title),
						getString(R.string.common_testimonyMessage),
						21);
			}
		}
	}

	private Runnable getSettingProfile = new Runnable() {
		@Override
		public void run() {
			try {
				String result = mDataSelect.callMessageGetProfile();
				// Success needs both the connection result and the shared Common.result_code;
				// closeDialog is posted before setViewData so they run in that order on the
				// handler.
				if (result.equals(Common.CONNECT_SUCCESS)
						&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					mHandler.post(setViewData); // 데이터 셋팅.
				} else {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					mHandler.post(showErorrDial); // 예외 처리.
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = "
						+ e.getLocalizedMessage());
				mHandler.post(showErorrDial);
				e.printStackTrace();
			}
		}
	};

	private Runnable setSettingProfile = new Runnable() {
		@Override
		public void run() {
			try {
				// The fields are read on this worker thread at send time.
				mMassageStr = mMassageEdit.getText().toString();
				mLongMassageStr = mLongMassageEdit.getText().toString();
				String result = mDataInsert.callMessageSetProfile(mMassageStr,
						mLongMassageStr);

				if (result.equals(Common.CONNECT_SUCCESS)
						&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);// mdialog 로딩화면 닫기.
					mHandler.post(processSaveSuccess);
				} else {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					mHandler.post(showErorrDial);
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = "
						+ e.getLocalizedMessage());
				mHandler.post(showErorrDial);
				e.printStackTrace();
			}
		}
	};
	private Runnable setViewData = new Runnable() {
		@Override
		public void run() {
			// Setting the fields runs both watchers, so loaded text is checked, counted and fills
			// mAutostr just like typed text.
			String defaultProfile = mDataInfo.getCallMessageDefaultProfile();
			String longProfile = mDataInfo.getCallMessageLongProfile();
			mMassageEdit.setText(defaultProfile);
			mLongMassageEdit.setText(longProfile);
		}
	};

	private Runnable callMessageCancelProcessing = new Runnable() {
		@Override
		public void run() {
			try {
				String result = mDataInsert.callMessageRegCancel(mIDNum,
						Common.CALLMESSAGESERVICECANCEL);
				// finish() is called right after posting the toast, from the worker thread.
				if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					mHandler.post(setCancelToast);
					finish();
				} else {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					mHandler.post(showErorrDial);
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = "
						+ e.getLocalizedMessage());
				mHandler.post(showErorrDial);
				e.toString();
			}
		}
	};

	private Runnable setCancelToast = new Runnable() { // 해지 시 토스트 메시지.
		@Override
		public void run() {
			Toast.makeText(CnapActivity.this,
					R.string.callmessage_service_cancel, Toast.LENGTH_LONG)
					.show();
		}
	};

	private Runnable processSaveSuccess = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(CnapActivity.this,
					getString(R.string.cnap_profile_save_success),
					Toast.LENGTH_SHORT).show();
		}
	};
	private Runnable setBlockListViewData = new Runnable() {
		@Override
		public void run() {

			if (mDataInfo == null)
				mDataInfo = DataInfo.getInstance();

			try {
				// An empty list comes back as one empty entry, as BlackListActivity reads it.
				if (mDataInfo.getCallMessageBlockList() != null
						&& !(mDataInfo.getCallMessageBlockList().size() > 0 && mDataInfo.getCallMessageBlockList().get(0).equals("")))
					mBlockListCount = mDataInfo.getCallMessageBlockList()
							.size();
				else
					mBlockListCount = 0;
			} catch (Exception e) {
				// On an exception the count keeps its last value, and the label below is still
				// redrawn.
				e.printStackTrace();
			}

			mBlockList.setText(getString(R.string.cnap_blacklist_title)
					+ " (" + mBlockListCount + "/"
					+ 50 + ")");
		}
	};

	private Runnable getBlockList = new Runnable() {
		@Override
		public void run() {
			String result = null;
			try {
				result = mDataSelect.callMessageGetBlockList();

				// A failed result only logs and shows no error dialog, unlike an exception, and
				// leaves the count as it was.
				if (result.equals(Common.CONNECT_SUCCESS)
						&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					mHandler.post(setBlockListViewData);
				} else {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
				}
			} catch (Exception e) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = "
						+ e.getLocalizedMessage());
				mHandler.post(showErorrDial);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Reuses the dialog if one exists and shows it only when hidden, so right after
	 * processGetProfile in onCreate this call shares the dialog already open instead of showing it
	 * again.
	 */
	private void processGetBlockList() {
		if (mDialog == null) {
			createProgressDialog(Common.LOADING);
		}

		if (!mDialog.isShowing())
			mDialog.show();

		new Thread(null, getBlockList, "Background").start();
	}
}
