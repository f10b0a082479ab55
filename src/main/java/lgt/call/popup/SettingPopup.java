/*
 * Shows a single AlertDialog chosen by the integer "type" extra, then returns the user's answer to
 * the starting activity through setResult and the launching intent's extras. onCreate reads the
 * extras each type needs into the text fields, and then showAlertDialog builds that type's dialog.
 * Every dialog exit path calls finish, so the activity lives only as long as the dialog. The
 * handlers read state set earlier: mResultVlaue for types 0, 2 and -1, mSelectNum for type 5, and
 * mCheckJoin, which createCheckView sets while types 4 and 7 are built.
 */
package lgt.call.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.LogUtil;

public class SettingPopup extends Activity {
	private String mTitleTxt;
	private String mMessageTxt;
	private String mSubMessageTxt;
	private String mLeftBtnTxt;
	private String mCentertBtnTxt;
	private String mRightBtnTxt;
	/**
	 * Row labels for the type 5 single-choice list, taken from the "data" string-array extra.
	 */
	public String[] mItems;
	/**
	 * Checkbox from the view made by createCheckView. Types 4 and 7 report its state as
	 * "checkValue" on every button, cancel and back path.
	 */
	private CheckBox mCheckJoin;

	/**
	 * Zero-based index of the row that starts checked in the type 5 list, read from the "value"
	 * extra.
	 */
	private int mSelectNum;
	/**
	 * Type 5 result. It starts equal to mSelectNum, but only the value set by the row-tap handler
	 * is ever returned.
	 */
	private int mSelectValue;
	private int mTypeNum;
	/**
	 * Result code that the single OK button returns for types 0, 2 and -1.
	 */
	private int mResultVlaue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.d("onCreate");
		if (Common.ORIENTATION_FIX) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		// Every later branch keys off this value. Callers must always attach extras, because
		// getExtras() is dereferenced directly.
		mTypeNum = getIntent().getExtras().getInt("type");

		// Type 900 ignores any caller title and uses the shared exclamation string with the
		// message stored in Common.result_Msg.
		if (mTypeNum != 900) {
			mTitleTxt = getIntent().getExtras().getString("title");
		} else {
			mTitleTxt = getResources().getString(R.string.common_exclamation);
			mMessageTxt = Common.result_Msg;
			mResultVlaue = Common.ERROR_OK;
		}

		// Types 3, 1, 5, 6 and 7 never set mResultVlaue, and their dialogs never read it.
		switch (mTypeNum) {
		case 2:
			mResultVlaue = Common.JOIN_SERVICES;
			mMessageTxt = getIntent().getExtras().getString("message");
			break;
		case 0:
			mResultVlaue = -1;
			mMessageTxt = getIntent().getExtras().getString("message");
			break;
		case 3:
			mMessageTxt = getIntent().getExtras().getString("message");
			break;
		case 1:
			mLeftBtnTxt = getIntent().getExtras().getString("left_btn");
			mRightBtnTxt = getIntent().getExtras().getString("right_btn");
			mMessageTxt = getIntent().getExtras().getString("message");
			break;
		case 4:
			mResultVlaue = -1;
			mSubMessageTxt = getIntent().getExtras().getString("sub_message");
			mMessageTxt = getIntent().getExtras().getString("message");
			mLeftBtnTxt = getIntent().getExtras().getString("left_btn");
			mRightBtnTxt = getIntent().getExtras().getString("right_btn");
			break;
		case 5:
			// Type 5 reads its row labels straight from the intent, and its title still comes from
			// the "title" extra read above.
			mItems = getIntent().getStringArrayExtra("data");
			mSelectNum = getIntent().getExtras().getInt("value");
			mSelectValue = mSelectNum;
			break;
		case 6:
			mMessageTxt = getIntent().getExtras().getString("message");
			mLeftBtnTxt = getIntent().getExtras().getString("left_btn");
			mCentertBtnTxt = getIntent().getExtras().getString("center_btn");
			mRightBtnTxt = getIntent().getExtras().getString("right_btn");
			break;

		case 7:
			mSubMessageTxt = getIntent().getExtras().getString("sub_message");
			mMessageTxt = getIntent().getExtras().getString("message");
			mLeftBtnTxt = getIntent().getExtras().getString("left_btn");
			mCentertBtnTxt = getIntent().getExtras().getString("center_btn");
			mRightBtnTxt = getIntent().getExtras().getString("right_btn");
			break;
		// There is no break here, so type 900 falls into the -1 case, which assigns the same
		// title, message and result again.
		case 900:
			mMessageTxt = Common.result_Msg;
			mResultVlaue = Common.ERROR_OK;
		// Type -1 has already read a "title" extra above, and this line replaces it. It ends with
		// the same fields as type 900.
		case -1:
			mTitleTxt = getResources().getString(R.string.common_exclamation);
			mMessageTxt = Common.result_Msg;
			mResultVlaue = Common.ERROR_OK;
			break;
		}
		// For an unlisted type, onCreate fills only the title, and showAlertDialog shows nothing.
		showAlertDialog(mTypeNum);
	}

	/**
	 * Every handler ends with finish(), so the activity closes once the dialog is answered.
	 * Handlers that skip setResult leave the caller with RESULT_CANCELED and none of this dialog's
	 * extras.
	 */
	public void showAlertDialog(int id) {
		AlertDialog dlg;

		switch (id) {
		case 2:
		case 0:
		case -1:
			// The single OK button returns mResultVlaue. Type 2 gives Common.JOIN_SERVICES, type 0
			// gives -1 (the same value as RESULT_OK), and type -1 gives Common.ERROR_OK.
			dlg = new AlertDialog.Builder(this).setTitle(mTitleTxt)
					.setMessage(mMessageTxt)
					.setPositiveButton(R.string.common_OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = getIntent();
							setResult(mResultVlaue, intent);
							finish();
						}
					}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					}).setOnKeyListener(new DialogInterface.OnKeyListener() {
						// Back finishes the activity and returns false, so the dialog still
						// handles the key. Every other key event returns true and is consumed, so
						// it has no effect on the dialog.
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
					        	finish();
					        	return false;
					        }
					        else {
					        	return true;
					        }
						}
					}).create();
			break;
		case 3:
			// Yes returns -1 (RESULT_OK) with "yesOrNo" set to "yes". No returns 0
			// (RESULT_CANCELED) with "no". Cancelling sets no result.
			dlg = new AlertDialog.Builder(this).setTitle(mTitleTxt)
					.setMessage(mMessageTxt)
					.setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = getIntent();
							intent.putExtra("yesOrNo", "yes");
							setResult(-1, intent);
							finish();
						}
					}).setNegativeButton(R.string.common_no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = getIntent();
							intent.putExtra("yesOrNo", "no");
							setResult(0, intent);
							finish();
						}
					}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					}).setOnKeyListener(new DialogInterface.OnKeyListener() {
						// Same back-key handling as types 0, 2 and -1: back finishes, and other
						// keys are swallowed.
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
					        	finish();
					        	return false;
					        }
					        else {
					        	return true;
					        }
						}
					}).create();
			break;
		case 1:
			// The left button returns Common.CHANGE_SERVICES, while the right button and cancel
			// finish with no result. There is no key listener, so back simply cancels and the
			// cancel listener finishes.
			dlg = new AlertDialog.Builder(this).setTitle(mTitleTxt)
					.setMessage(mMessageTxt)
					.setPositiveButton(mLeftBtnTxt, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = getIntent();
							setResult(Common.CHANGE_SERVICES, intent);
							finish();
						}
					}).setNegativeButton(mRightBtnTxt, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					}).create();
			break;
		case 4:
			// createCheckView runs while this builder chain is evaluated, so mCheckJoin is set
			// before any handler can read it. The left button returns RESULT_OK. The right button,
			// cancel and back return RESULT_CANCELED, and every path carries "checkValue".
			dlg = new AlertDialog.Builder(this).setTitle(mTitleTxt)
					.setView(createCheckView(mMessageTxt))
					.setPositiveButton(mLeftBtnTxt, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = getIntent();
							intent.putExtra("checkValue", mCheckJoin.isChecked());
							setResult(RESULT_OK, intent);
							finish();
						}
					}).setNegativeButton(mRightBtnTxt, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = getIntent();
							intent.putExtra("checkValue", mCheckJoin.isChecked());
							setResult(RESULT_CANCELED, intent);
							finish();
						}
					}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							Intent intent = getIntent();
							intent.putExtra("checkValue", mCheckJoin.isChecked());
							setResult(RESULT_CANCELED, intent);
							finish();
						}
					}).setOnKeyListener(new DialogInterface.OnKeyListener() {
						// Back records the cancelled result with the checkbox state before
						// finishing, matching the right button.
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								Intent intent = getIntent();
								intent.putExtra("checkValue", mCheckJoin.isChecked());
								setResult(RESULT_CANCELED, intent);
					        	finish();
					        	return false;
					        }
					        else {
					        	return true;
					        }
						}
					}).create();
			break;
		case 5:
			// The row at mSelectNum starts checked. Tapping any row closes the dialog at once,
			// with no OK step.
			dlg = new AlertDialog.Builder(this).setTitle(mTitleTxt)
					.setSingleChoiceItems(mItems, mSelectNum,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int position) {
									// Positions are zero-based, but the result is one-based. For
									// example, tapping the third row (position 2) returns
									// selectValue 3.
									mSelectValue = position + 1;
									Intent intent = getIntent();
									intent.putExtra("selectValue", mSelectValue);
									setResult(RESULT_OK, intent);
									finish();
								}
							})
					.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					}).setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
					        	finish();
					        	return false;
					        }
					        else {
					        	return true;
					        }
						}
					}).create();
			break;
		case 6:
			// The left button returns Common.BOTTON_1ST and the centre button returns
			// Common.BOTTON_2ND. The right button and cancel finish with no result, and there is
			// no key listener.
			dlg = new AlertDialog.Builder(this).setTitle(mTitleTxt)
		            .setMessage(mMessageTxt)
		            .setPositiveButton(mLeftBtnTxt,new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	Intent intent = getIntent();
		                	setResult(Common.BOTTON_1ST,intent);
		                	finish();
		                }
		            })
		            .setNeutralButton(mCentertBtnTxt,new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	Intent intent = getIntent();
		                	setResult(Common.BOTTON_2ND,intent);
		                	finish();
		                }
		            })
		            .setNegativeButton(mRightBtnTxt,new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	finish();
		                }
		            })
		            .setCancelable(true)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
		                	finish();
						}
					}).create();
		    break;
		case 7:
			// Uses the same check view as type 4, plus a centre button. Left returns BOTTON_1ST
			// and centre returns BOTTON_2ND. Right, cancel and back return RESULT_CANCELED, each
			// with "checkValue".
			dlg = new AlertDialog.Builder(this).setTitle(mTitleTxt)
					.setView(createCheckView(mMessageTxt))
					.setPositiveButton(mLeftBtnTxt, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = getIntent();
							intent.putExtra("checkValue", mCheckJoin.isChecked());
							setResult(Common.BOTTON_1ST, intent);
							finish();
						}
					})
					.setNeutralButton(mCentertBtnTxt, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = getIntent();
							intent.putExtra("checkValue",mCheckJoin.isChecked());
							setResult(Common.BOTTON_2ND, intent);
							finish();
						}
					})
					.setNegativeButton(mRightBtnTxt, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = getIntent();
							intent.putExtra("checkValue",mCheckJoin.isChecked());
							setResult(RESULT_CANCELED, intent);
							finish();
						}
					}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							Intent intent = getIntent();
							intent.putExtra("checkValue", mCheckJoin.isChecked());
							setResult(RESULT_CANCELED, intent);
							finish();
						}
					}).setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								Intent intent = getIntent();
								intent.putExtra("checkValue",mCheckJoin.isChecked());
								setResult(RESULT_CANCELED, intent);
					        	finish();
					        	return false;
					        }
					        else {
					        	return true;
					        }
						}
					}).create();
			break;
		case 900:
			// Every exit returns result code 900, but only the OK button also broadcasts the
			// "APP_EXIT" action.
			dlg = new AlertDialog.Builder(this).setTitle(mTitleTxt)
					.setMessage(mMessageTxt)
					.setPositiveButton(R.string.common_OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = getIntent();
							setResult(900, intent);
							finish();
							// finish() only schedules the close, so this broadcast is still sent
							// after it.
							Intent i = new Intent("APP_EXIT");
							sendBroadcast( i );
						}
					})
					.setCancelable(true)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							Intent intent = getIntent();
							setResult(900, intent);
							finish();
						}
					})
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								Intent intent = getIntent();
								setResult(900, intent);
								finish();
					        	return false;
					        }
					        else {
					        	return true;
					        }
						}
					})
					.create();
			break;
		default:
			// Unknown types show no dialog, and nothing here finishes the activity.
			dlg = null;
			break;
		}
		if( dlg != null ) {
			// Outside taps do not close the dialog, but back still does, because each built dialog
			// is cancelable.
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();
		}
	}

	/**
	 * Inflates the layout shared by types 4 and 7. It puts mSubMessageTxt (the "sub_message"
	 * extra) into checkMessage and the given message into MessageText. It keeps the checkbox in
	 * mCheckJoin for the dialog handlers to read.
	 */
	private View createCheckView(String message) {
		View InputView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_check_layout, null);
		
        TextView checkMessage = (TextView)InputView.findViewById(R.id.checkMessage);
        checkMessage.setText(mSubMessageTxt);

        TextView messageText = (TextView)InputView.findViewById(R.id.MessageText);
        messageText.setText(message);

		mCheckJoin = (CheckBox) InputView.findViewById(R.id.checkBox);
		
		return InputView;
	}
}
