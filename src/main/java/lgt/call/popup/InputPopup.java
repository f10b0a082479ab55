/*
 * Collects a short numeric code through an AlertDialog shown by this activity and hands it back
 * through setResult, reusing the launching intent as the result data. The "type" extra picks the
 * dialog. Type 1 is code entry with the soft keyboard raised, type 2 adds a checkbox returned as
 * "checkValue", and type 3 takes a 4-character code and cannot be cancelled. Outcomes are
 * RESULT_OK with "idValue", Common.ERROR_REDATA for short input, or Common.ERROR_NODATA for empty
 * input. mInputText is shared state: the view builders set it, and the button handlers and
 * keyboard helpers read it.
 */
package lgt.call.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.LogUtil;

public class InputPopup extends Activity {
    public String mTitleTxt;
    public String mMessageTxt;
    public String mCheckTxt;
    /**
     * Dialog kind from the "type" extra, 1, 2 or 3. It also sets the input length limit in
     * createInputView.
     */
    public int mTypeNum;
    
    /**
     * Bound by whichever view builder ran; the OK handlers, showSoftKeyboard and hideSoftKeyboard
     * all read it.
     */
    public EditText mInputText;
    /**
     * Bound only for type 2, by createInputCheckView.
     */
    public CheckBox mCheckJoin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is locked only when the Common.ORIENTATION_FIX switch is on.
        if ( Common.ORIENTATION_FIX ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        // The launching intent must carry extras, since the bundle is used without a null check.
        Bundle num = getIntent().getExtras();
        mTypeNum = num.getInt("type");

        Bundle title = getIntent().getExtras();
        mTitleTxt = title.getString("title");

        // Types 1 and 3 read only "message", and type 2 also reads "checkMessage"; any other type
        // leaves both fields null.
        switch(mTypeNum) {
        case 1:
            Bundle text = getIntent().getExtras();
            mMessageTxt = text.getString("message");
            break;

        case 2:
            text = getIntent().getExtras();
            mMessageTxt = text.getString("message");
            text = getIntent().getExtras();
            mCheckTxt = text.getString("checkMessage");
            break;

        case 3:
            text = getIntent().getExtras();
            mMessageTxt = text.getString("message");
            break;
        }

        // mTypeNum must be 1, 2 or 3, since showAlertDialog builds a dialog only for those values.
        showAlertDialog(mTypeNum);
    }

    @Override
    public void onBackPressed() {
            LogUtil.e("onBackPress...");
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
            super.onDestroy();

            LogUtil.e("onDestroy()");
    }

    /**
     * Builds and shows the dialog for the given type. Every button, cancel and back path ends in
     * finish(), so the activity lives only as long as its dialog.
     */
    protected void showAlertDialog(int id) {
        AlertDialog dlg = null;

        switch (id) {
        case 1:
            dlg = new AlertDialog.Builder(InputPopup.this)
            .setTitle(mTitleTxt)
            .setView(createInputView())
            .setPositiveButton(R.string.common_OK,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                        int which) {
                            Intent intent = getIntent();

                            // In demo mode the typed text is ignored and a fixed "idValue" goes
                            // back as RESULT_OK.
                            if ( Common.DEMOTEST ){
                                intent.putExtra("idValue", "0000000000000");
                                setResult(RESULT_OK, intent);
                            } else {
                                // Empty text gives ERROR_NODATA and fewer than 6 characters gives
                                // ERROR_REDATA; otherwise the text is returned. With the
                                // 6-character LengthFilter only exactly 6 passes: "12345" gives
                                // ERROR_REDATA and "123456" gives RESULT_OK.
                                if(!mInputText.getText().toString().equals("") && mInputText.getText().toString() != null){
                                    if(mInputText.getText().toString().length() < 6){
                                        setResult(Common.ERROR_REDATA, intent);
                                    } else {
                                        intent.putExtra("idValue", mInputText.getText().toString());
                                        setResult(RESULT_OK, intent);
                                    }
                                } else {
                                    setResult(Common.ERROR_NODATA, intent);
                                }
                            }

                            finish();
                            hideSoftKeyboard();
                        }
                }).setNegativeButton(R.string.common_cancel, 
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        	hideSoftKeyboard();
                        	
                            finish();
                        }
                }).setCancelable(true )
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back finishes the activity but returns false, so the dialog still
                            // handles the key in its usual way.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                            finish();
                        
                    	} else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
                            // Menu and search keys are consumed, so they do nothing while the
                            // dialog is up.
                            return true;
                        }
                        return false;
                    }
                }).create();

                // Only type 1 asks for the keyboard, and the request is posted with a delay
                // because dlg.show() has not run yet at this point.
                showSoftKeyboard();
                break;

        case 2:
            dlg = new AlertDialog.Builder(InputPopup.this)
            .setTitle(mTitleTxt)
            .setMessage(mMessageTxt)
            .setView(createInputCheckView())
            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = getIntent();

                    if(Common.DEMOTEST){
                        intent.putExtra("idValue", "0000000000000");
                        // On success type 2 also returns the checkbox state as "checkValue"; the
                        // error results add no extras here.
                        intent.putExtra("checkValue", mCheckJoin.isChecked());
                        setResult(RESULT_OK, intent);
                    } else {
                        if(!mInputText.getText().toString().equals("") && mInputText.getText().toString() != null){
                            if(mInputText.getText().toString().length() < 6){
                                setResult(Common.ERROR_REDATA, intent);
                            } else {
                                intent.putExtra("idValue", mInputText.getText().toString());
                                intent.putExtra("checkValue", mCheckJoin.isChecked());
                                setResult(RESULT_OK, intent);
                            }
                        } else {
                            setResult(Common.ERROR_NODATA, intent);
                        }
                    }

                    finish();
                }
            }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	
                    finish();
                }
            }).setCancelable(true )
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                	
                    finish();
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                    } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    }
                    return false;
                }
            }).create();
            break;

        case 3:
            dlg = new AlertDialog.Builder(InputPopup.this)
                .setTitle(mTitleTxt)
                .setView(createInputView())
                .setCancelable(false )
                .setPositiveButton(R.string.common_OK,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                Intent intent = getIntent();
                                if(!mInputText.getText().toString().equals("") && mInputText.getText().toString() != null){
                                    // The threshold is 4 here, matching LengthFilter(4): "123"
                                    // gives ERROR_REDATA and "1234" gives RESULT_OK. Type 3 has no
                                    // demo branch.
                                    if(mInputText.getText().toString().length() < 4){
                                        setResult(Common.ERROR_REDATA, intent);
                                    } else {
                                        intent.putExtra("idValue", mInputText.getText().toString());
                                        setResult(RESULT_OK, intent);
                                    }
                                }else{
                                    setResult(Common.ERROR_NODATA, intent);
                                }

                                finish();
                            }
                        }).setNegativeButton(R.string.common_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            
                                finish();
                            }
                        }).setCancelable(false )
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            
                            // With setCancelable(false), returning false for back leaves the
                            // dialog open, so back has no effect.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                return false;
                            } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
                                return true;
                            }

                            return false;
                        }
                }).create();
            break;
        }

        // Applies to all three types, so touching outside the dialog never dismisses it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
    }

    /**
     * Inflates popup_input for types 1 and 3 and shows mMessageTxt inside the view. Input is
     * capped at 6 characters, or at 4 for type 3, because the second setFilters call replaces the
     * first filter array.
     */
    private View createInputView() {
        View InputView = LayoutInflater.from(this).inflate(R.layout.popup_input, null);

        TextView messageText = (TextView) InputView.findViewById(R.id.popup_input_text);
        messageText.setText(mMessageTxt);

        mInputText = (EditText) InputView.findViewById(R.id.inputText);

        mInputText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});

        if (mTypeNum == 3)
        	mInputText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});

        // On API 11 and up the field takes digits and masks them like a password; older versions
        // keep the layout's own input type.
        if ( Build.VERSION.SDK_INT >= 11) {
			mInputText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}

        return InputView;
    }

    /**
     * Uses the same layout for type 2 but fills the checkMessage view instead of the message view,
     * because the dialog already shows mMessageTxt through setMessage. It also binds mCheckJoin,
     * which the OK handler reads.
     */
    private View createInputCheckView() {
        View InputView = LayoutInflater.from(this).inflate(R.layout.popup_input, null);

        TextView checkMessage = (TextView) InputView.findViewById(R.id.checkMessage);
        checkMessage.setText(mCheckTxt);

        mInputText = (EditText) InputView.findViewById(R.id.inputText);

        mInputText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});

        if ( Build.VERSION.SDK_INT >= 11) {
			mInputText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}

        mCheckJoin = (CheckBox) InputView.findViewById(R.id.checkBox);

        return InputView;
    }
    
    /**
     * Posts to a Handler created on the calling thread and waits 100 ms, so the request runs after
     * dlg.show() has put the EditText on screen.
     */
    private void showSoftKeyboard() {
        Handler keyHandler = new Handler();	    
        keyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.showSoftInput(mInputText, 0);
			}
        }, 100);
    }

    /**
     * Called only from type 1's buttons; it needs mInputText to be bound for its window token.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.hideSoftInputFromWindow(mInputText.getWindowToken(), 0);
    }
}
