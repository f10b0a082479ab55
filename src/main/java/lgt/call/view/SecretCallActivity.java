/*
 * Runs a settings screen for a secret-call service. It fetches the current setting on a background
 * thread, shows it, and lets the user switch the service on or off, choose between two receive
 * options (3 for the box, 1 for another number), and enter a 4-character password and a receiver
 * number. Saving validates the input and sends it on another background thread. The options menu
 * starts cancellation: a terms screen, then an ID dialog, then a cancel request. mActivityState
 * tells startTask which runnable to start, and mOptionValue and mPbNumber carry the user's choice
 * into the save request.
 */
package lgt.call.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.util.CommonUtil;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;

public class SecretCallActivity extends CallServiceBaseActivity {

    /**
     * GET_SETTING_INFO and SET_SETTING_PASSWORD are values for mActivityState; startTask reads it
     * to choose between getSettingInfo and setSettingInfo.
     */
    private static final int GET_SETTING_INFO = 0;

    private static final int SET_SETTING_PASSWORD = 1;

    /**
     * Results of checkcEditeViewLength. RECEIVE_INPUT_ERROR is assigned after the password check,
     * so when both checks fail the receiver message wins.
     */
    private static final int PASSWORD_INPUT_ERROR = 0;

    private static final int RECEIVE_INPUT_ERROR = 1;

    private static final int INPUT_OK = 2;

    private Button mConnCenterBtn;

    private Button mSaveBtn;

    private Button mAddressBtn;

    private EditText mPasswordEdit;

    private EditText mReceivePhoneNumberEdit;
    
    private TextView mTitleView01;
    
    private TextView mTitleView02;

    private TextView mReceiveTextView;

    private Button mComboBoxBtn;

    private LinearLayout mComboBoxLayout;

    private TextView mComboBoxItem01;

    private TextView mComboBoxItem02;

    private CheckBox mOnOffCheck;

    /**
     * 3 selects the box option and 1 selects another number. Both setViewData and dimmingComboBox
     * set it, and it decides whether a receiver number is required, sent and editable.
     */
    private int mOptionValue;

    /**
     * Receiver number sent on save. It is filled either by the text watcher, once
     * mClickReceivePhoneNumberEdit is true, or by the address picker result; in the picker case
     * the edit shows the contact name, not this number.
     */
    private String mPbNumber = "";

    /**
     * Request codes matched in onActivityResult. The terms screen uses the literal 4001 instead.
     */
    public static final int CALLHISTORY_RESULT = 14;

    public static final int POPUP_RESULT = 15;
    
    public static final int SOCIAL_SECURITY_RESULT = 16; 

    /**
     * Holds GET_SETTING_INFO or SET_SETTING_PASSWORD and must be assigned before each startTask
     * call.
     */
    private int mActivityState = 0;

    private boolean mChangValue = false;

    /**
     * Gates the receiver text watcher so typed text only reaches mPbNumber after the edit gained
     * focus or a stored number was loaded. No shown code sets it back to false.
     */
    private boolean mClickReceivePhoneNumberEdit = false;
    
    /**
     * ID read from the SOCIAL_SECURITY_RESULT dialog and passed to the cancel request.
     */
    private String mIDNum;

    /**
     * One listener for every clickable view; it branches on the view's identity.
     */
    private View.OnClickListener mCLickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(v == mConnCenterBtn){
                // Places the call right away to Common.boxNum with ACTION_CALL.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Common.boxNum));
                startActivity(intent);
            } else if (v == mSaveBtn) {
                // Before validating, focus is removed from both edits and the keyboard is hidden
                // for each of their windows.
                mReceivePhoneNumberEdit.setFocusable(false);
                mPasswordEdit.setFocusable(false);

                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(mReceivePhoneNumberEdit.getWindowToken(), 0);
                imm1.hideSoftInputFromWindow(mPasswordEdit.getWindowToken(), 0);
                
                // Only INPUT_OK starts the save. On an error the toast names the missing field and
                // the button is re-enabled.
                int check = checkcEditeViewLength();
                if (check == PASSWORD_INPUT_ERROR) {
                    Toast.makeText(SecretCallActivity.this, R.string.secretcall_service_input_pw,
                            Toast.LENGTH_SHORT).show();
                    v.setEnabled(true);
                } else if (check == RECEIVE_INPUT_ERROR) {
                    Toast.makeText(SecretCallActivity.this,
                            R.string.secretcall_service_input_receive_num, Toast.LENGTH_SHORT)
                            .show();
                    v.setEnabled(true);
                } else {
                    // Set before startTask, since startTask branches on this value.
                    mActivityState = SET_SETTING_PASSWORD;
                    startTask();
                }
            } else if (v == mComboBoxBtn) {
                mReceivePhoneNumberEdit.setFocusable(false);
                mPasswordEdit.setFocusable(false);

                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mReceivePhoneNumberEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mPasswordEdit.getWindowToken(), 0);

                // Toggles the dropdown. Closing it restores the more_btn drawable here, and
                // opening goes through showComboBox, which switches to more_btn02.
                if (mComboBoxLayout.getVisibility() == View.VISIBLE) {
                    mComboBoxLayout.setVisibility(View.INVISIBLE);
                    mComboBoxBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.more_btn));
                } else {
                    showComboBox();
                }
                v.setEnabled(true);
                mChangValue = true;
            } else if (v == mComboBoxItem01) {
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(mReceivePhoneNumberEdit.getWindowToken(), 0);
                imm1.hideSoftInputFromWindow(mPasswordEdit.getWindowToken(), 0);
                
                // The first item selects option 3 (box). dimmingComboBox also hides the dropdown.
                dimmingComboBox(3);
                mChangValue = true;

            } else if (v == mComboBoxItem02) {
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(mReceivePhoneNumberEdit.getWindowToken(), 0);
                imm1.hideSoftInputFromWindow(mPasswordEdit.getWindowToken(), 0);
                
                // The second item selects option 1 (another number), which enables the address
                // button and the receiver edit.
                dimmingComboBox(1);
                mChangValue = true;

            } else if (v == mOnOffCheck) {
                // The checkbox state enables or disables every setting control at once.
                enableSettingwithService(mOnOffCheck.isChecked());
                mChangValue = true;
            } else if (v == mAddressBtn) {
                // The picker answers under CALLHISTORY_RESULT (14) with phonebookNumber/phonebookName.
                Intent intent = new Intent(SecretCallActivity.this, AddressListActivity.class);
                startActivityForResult(intent, CALLHISTORY_RESULT);
            } else if (v == mPasswordEdit) {
                mPasswordEdit.setCursorVisible(true);
            } else if (v == mReceivePhoneNumberEdit) {
                mReceivePhoneNumberEdit.setCursorVisible(true);
            }
        }
    };

    /**
     * Returns false so the touch still reaches the view's normal handling. The first press only
     * makes the edit focusable in touch mode; the receiver edit gets this only in option 1.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == mReceivePhoneNumberEdit) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && mOptionValue == 1) {
                    mReceivePhoneNumberEdit.setFocusableInTouchMode(true);
                }
            } else if (v == mPasswordEdit) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mPasswordEdit.setFocusableInTouchMode(true);
                    
                    // Pressing the password field also closes an open dropdown and resets its
                    // button drawable.
                    if (mComboBoxLayout.getVisibility() == View.VISIBLE) {
                        mComboBoxLayout.setVisibility(View.INVISIBLE);
                        mComboBoxBtn.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.more_btn));
                    }
                }
            }
            return false;
        }
    };

    /**
     * Runs on a background thread. Success needs both the returned string to equal CONNECT_SUCCESS
     * and Common.result_code to equal RESULT_SUCCESS. Every branch, including the catch, posts
     * closeDialog to mHandler before anything else, and view updates are posted as well.
     */
    private Runnable getSettingInfo = new Runnable() {
        public void run() {
            try {
                String result = "";
                result = mDataSelect.secretCallServiceStatus(Common.SECRETCALLSERVICESTATUS);
                if (result.equals(Common.CONNECT_SUCCESS)
                        && Common.result_code.equals(Common.RESULT_SUCCESS)) {
                    mHandler.post(closeDialog);
                    mHandler.post(setViewData);
                } else {
                    mHandler.post(closeDialog);
                    LogUtil.e("show ErrorDialog, result = " + result);
                    LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
                    mHandler.post(showErorrDial);
                }
            } catch (Exception ex) {
                mHandler.post(closeDialog);
                LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
                LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
                mHandler.post(showErorrDial);
            }
        }
    };

    /**
     * Sends the checkbox converted by Utils.changeFromTrueToY, the option, and the password. The
     * receiver number goes only for option 1 and has dashes removed, for example "12-34" becomes
     * "1234"; option 3 sends an empty string.
     */
    private Runnable setSettingInfo = new Runnable() {
        public void run() {
            try {
                String result = "";
                result = mDataSelect.secretCallServiceSetting(
                        Utils.changeFromTrueToY(mOnOffCheck.isChecked()),
                        mOptionValue,
                        mOptionValue == 1 ? mPbNumber.replaceAll("-", "") : "",
                        getPassword());
                if (result.equals(Common.CONNECT_SUCCESS)
                        && Common.result_code.equals(Common.RESULT_SUCCESS)) {
                    mHandler.post(closeDialog);
                    mHandler.post(setPWToast);
                    // Closes the screen after a successful save, once the toast has been posted.
                    finish();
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
     * Copies server data into the views. Option 3 maps to the box; any other value maps to option
     * 1.
     */
    public Runnable setViewData = new Runnable() {
        public void run() {
            if (mDataInfo.getSecretCallOptionValue() == 3) {
                mOptionValue = 3;
                mReceiveTextView.setText(R.string.secretcall_service_join_box);
            } else {
                mOptionValue = 1;
                mReceiveTextView.setText(R.string.secretcall_service_join_other_num);

                // The flag is set before setText so the text watcher copies the stored number into
                // mPbNumber; reversing the order would leave mPbNumber empty and fail validation
                // on save.
                if (mDataInfo.getSecretCallReceverPhoneNumber() != null) {
                    mClickReceivePhoneNumberEdit = true;
                }
                mReceivePhoneNumberEdit
                        .setText(mDataInfo.getSecretCallReceverPhoneNumber());
            }
            mPasswordEdit.setText(mDataInfo.getSecretCallPasswordValue());

            // Only "Y" checks the box; any other value leaves it unchecked.
            if (mDataInfo.getSecretCallSetValue().equals("Y")) {
                mOnOffCheck.setChecked(true);
            } else {
                mOnOffCheck.setChecked(false);
            }

            // Applied after all fields are filled so the enabled state matches the loaded on/off
            // value.
            enableSettingwithService(mOnOffCheck.isChecked());
        }
    };
    
    /**
     * Background cancel request using mIDNum set in onActivityResult. It uses the same success
     * test as the other requests and closes the screen on success.
     */
    private Runnable SecretCallCancelProcessing = new Runnable() {
        public void run() {
            try {
                String result = "";
                result = mDataInsert.secretCallRegCancel(mIDNum,
                        Common.SECRETCALLSERVICECANCEL);
                if (result.equals(Common.CONNECT_SUCCESS)
                        && Common.result_code.equals(Common.RESULT_SUCCESS)) {
                    mHandler.post(closeDialog);
                    mHandler.post(setCancelToast);
                    finish();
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
     * Registers mAppInfosUpdatedListener for the "APP_EXIT" action, inflates the layout, makes
     * sure mDataInfo is set, wires views and listeners, then starts the load. Views must exist
     * before initEvent and startTask use them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        IntentFilter f = new IntentFilter();
        f.addAction("APP_EXIT");
        registerReceiver(mAppInfosUpdatedListener, f);
        
        setContentView(R.layout.secretcall_layout);
        // Falls back to the DataInfo singleton only when mDataInfo has no value yet.
        if (mDataInfo == null) {
            mDataInfo = DataInfo.getInstance();
        }

        initView();
        initEvent();
        
        mActivityState = GET_SETTING_INFO;
        startTask();
    }

    /**
     * Both edits start without touch-mode focus; mTouchListener grants it on the first press. The
     * dropdown starts GONE.
     */
    private void initView() {
        TextView maix = (TextView) findViewById(R.id.subTitleText);
        maix.setText(R.string.secretcall_service_title_name);
        mOnOffCheck = (CheckBox) findViewById(R.id.remoteservice_onoff);
        mReceivePhoneNumberEdit = (EditText) findViewById(R.id.phoneNumber_edit);
        mReceivePhoneNumberEdit.setFocusableInTouchMode(false);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mPasswordEdit.setFocusableInTouchMode(false);

        ArrayList<String> item = new ArrayList<String>();
        item.add(getString(R.string.secretcall_service_join_box));
        item.add(getString(R.string.secretcall_service_join_other_num));

        mComboBoxBtn = (Button) findViewById(R.id.svcSetupBtn);

        mReceiveTextView = (TextView) findViewById(R.id.svcSetupOption);
        
        mComboBoxLayout = (LinearLayout) findViewById(R.id.option_combobox_layout);
        mComboBoxLayout.setVisibility(View.GONE);

        mComboBoxItem01 = (TextView) findViewById(R.id.option_text_1);
        mComboBoxItem02 = (TextView) findViewById(R.id.option_text_2);
        mSaveBtn = (Button) findViewById(R.id.bottom_btn);
        mAddressBtn = (Button) findViewById(R.id.addressBtn);
        mTitleView01 = (TextView) findViewById(R.id.title_01);
        mTitleView02 = (TextView) findViewById(R.id.title_02);
        mConnCenterBtn = (Button) findViewById(R.id.connCenterBtn);
    }

    /**
     * Attaches the shared click and touch listeners plus the per-edit watchers.
     */
    private void initEvent() {
        
        mConnCenterBtn.setOnClickListener(mCLickListener);
        mSaveBtn.setOnClickListener(mCLickListener);
        mComboBoxBtn.setOnClickListener(mCLickListener);
        mComboBoxItem01.setOnClickListener(mCLickListener);
        mComboBoxItem02.setOnClickListener(mCLickListener);

        mOnOffCheck.setOnClickListener(mCLickListener);
        mAddressBtn.setOnClickListener(mCLickListener);

        // Once the receiver edit gains focus, later typing is copied into mPbNumber.
        mReceivePhoneNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mClickReceivePhoneNumberEdit = true;
                }
            }
        });
        mReceivePhoneNumberEdit.setOnTouchListener(mTouchListener);
        mReceivePhoneNumberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.d("mClickReceivePhoneNumberEdit = " + mClickReceivePhoneNumberEdit);
                // Without the flag, text set programmatically would not change mPbNumber.
                if (mClickReceivePhoneNumberEdit) {
                    mPbNumber = s.toString();
                }
            }

        });

        mPasswordEdit.setOnTouchListener(mTouchListener);
        mPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Marks the form changed only while the password is 1 to 3 characters long.
                if (s.length() > 0 && s.length() < 4) {
                    mChangValue = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        mPasswordEdit.setOnClickListener(mCLickListener);

        mReceivePhoneNumberEdit.setOnClickListener(mCLickListener);

    }

    /**
     * Shows the progress dialog, then starts the runnable chosen by mActivityState on a new thread
     * named "Background".
     */
    private void startTask() {
        createProgressDialog(Common.LOADING);
        mDialog.show();

        if (mActivityState == GET_SETTING_INFO) {
            Thread thread = new Thread(null, getSettingInfo, "Background");
            thread.start();
        } else if (mActivityState == SET_SETTING_PASSWORD) {
            Thread thread = new Thread(null, setSettingInfo, "Background");
            thread.start();
        }
    }

    /**
     * Applies the on/off state to every setting control. When enabling, the option comes from
     * mDataInfo rather than the current mOptionValue; for example, if the server has 3 and the
     * user picked 1, turning the service off and on restores 3.
     */
    private void enableSettingwithService(Boolean value) {
        LogUtil.d("value = " + value);
        mReceiveTextView.setEnabled(value);
        mComboBoxLayout.setEnabled(value);
        if (value) {
            dimmingComboBox(mDataInfo.getSecretCallOptionValue() == 3 ? 3 : 1);
        } else {
            // When enabling, the address button is set by dimmingComboBox instead, and only option
            // 1 turns it on.
            mAddressBtn.setEnabled(false);
        }

        mConnCenterBtn.setEnabled(value);
        mTitleView01.setEnabled(value);
        mTitleView02.setEnabled(value);

        // When disabling, the password edit loses focusability and the keyboard is hidden before
        // the edit is disabled.
        if (!value) {
            mPasswordEdit.setFocusableInTouchMode(value);
            mPasswordEdit.setFocusable(value);

            InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(mPasswordEdit.getWindowToken(), 0);
        }
        mPasswordEdit.setEnabled(value);

        // The receiver edit is toggled here only in option 1; in option 3 dimmingComboBox has
        // already disabled it.
        if (mOptionValue == 1) {
            if (!value) {
                mReceivePhoneNumberEdit.setFocusableInTouchMode(value);
                mReceivePhoneNumberEdit.setFocusable(value);

                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(mPasswordEdit.getWindowToken(), 0);
            }

            mReceivePhoneNumberEdit.setEnabled(value);
        }

        // Disabling hides the dropdown completely. The button drawable is reset in both cases.
        if (!value) {
            mComboBoxLayout.setVisibility(View.GONE);
        }
        mComboBoxBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_btn));
        mComboBoxBtn.setEnabled(value);
    }

    private void showComboBox() {
        mComboBoxLayout.setVisibility(View.VISIBLE);
        mComboBoxBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_btn02));
    }

    /**
     * Stores the raw value in mOptionValue, but any value other than 3 is shown as the
     * other-number option with the address button and receiver edit enabled. The dropdown ends
     * INVISIBLE.
     */
    private void dimmingComboBox(int value) {
        LogUtil.d("dimmingComboBox value = " + value);
        mOptionValue = value;

        
        if (mOptionValue == 3) {
            mReceiveTextView.setText(R.string.secretcall_service_join_box);
            mAddressBtn.setEnabled(false);
            mReceivePhoneNumberEdit.setEnabled(false);

        } else {
            mReceiveTextView.setText(R.string.secretcall_service_join_other_num);
            mAddressBtn.setEnabled(true);
            mReceivePhoneNumberEdit.setEnabled(true);
        }

        mComboBoxBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_btn));
        mComboBoxLayout.setVisibility(View.INVISIBLE);
    }

    private String getPhoneNumber() {
        return mReceivePhoneNumberEdit.getText().toString();
    }

    private String getPassword() {
        return mPasswordEdit.getText().toString();
    }

    /**
     * Always returns INPUT_OK when the service is unchecked. Otherwise the password must be
     * exactly 4 characters, and option 1 needs both mPbNumber and the edit text to be non-empty.
     * Example: password "12" and an empty receiver returns RECEIVE_INPUT_ERROR.
     */
    private int checkcEditeViewLength() {
        int result = INPUT_OK;

        if (mOnOffCheck.isChecked()) {
            if (getPassword().length() != 4) {
                result = PASSWORD_INPUT_ERROR;
            }
            if (mOptionValue == 1) {
                if (null == mPbNumber || mPbNumber.length() == 0
                        || getPhoneNumber().length() == 0) {
                    result = RECEIVE_INPUT_ERROR;
                }
            }
        }
        return result;
    }

    /**
     * Handles the address picker, the POPUP_RESULT change confirmation, the ID dialog and the
     * terms screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CALLHISTORY_RESULT) {
            if (resultCode == RESULT_OK) {
                mChangValue = true;

                // The edit shows the picked name, while mPbNumber keeps the number with "-" and
                // "#" removed, for example "12-34#" becomes "1234". mPbNumber is assigned after
                // setText, so a copy made by the watcher is overwritten.
                String phonebookName = data.getExtras().getString("phonebookName");

                mReceivePhoneNumberEdit.setText(phonebookName);
                mPbNumber = data.getExtras().getString("phonebookNumber").replaceAll("-", "");
                mPbNumber = mPbNumber.replaceAll("#","");
            }
        } else if (requestCode == POPUP_RESULT) {
            // Common.CHANGE_SERVICES repeats the save-button validation and starts the save only
            // on INPUT_OK.
            if (resultCode == Common.CHANGE_SERVICES) {
                int check = checkcEditeViewLength();
                if (check == PASSWORD_INPUT_ERROR) {
                    Toast.makeText(SecretCallActivity.this, R.string.secretcall_service_input_pw,
                            Toast.LENGTH_SHORT).show();
                } else if (check == RECEIVE_INPUT_ERROR) {
                    Toast.makeText(SecretCallActivity.this,
                            R.string.secretcall_service_input_receive_num, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    mActivityState = SET_SETTING_PASSWORD;
                    startTask();
                }
            }
        } else if (requestCode == SOCIAL_SECURITY_RESULT) {
            // OK reads "idValue", shows the progress dialog and starts cancellation. The two error
            // codes show a popup for no number or for a repeated number.
            if (resultCode == RESULT_OK) {
                mIDNum = data.getExtras().getString("idValue");
                createProgressDialog(Common.LOADING);
                mDialog.show();
                cancelProcessing();
            } else if (resultCode == Common.ERROR_NODATA) {
                popupDialog(0, getString(R.string.common_exclamation),
                        getString(R.string.common_no_num));
            } else if (resultCode == Common.ERROR_REDATA) {
                popupDialog(0, getString(R.string.common_exclamation),
                        getString(R.string.common_re_num));
            }
        } else if(requestCode == 4001){
            if(resultCode == RESULT_OK){
                inputDialog(1, getString(R.string.secretcall_surrenderTitle), getString(R.string.common_testimonyMessage), SOCIAL_SECURITY_RESULT);
            }
        }
    }
    /**
     * Callers show the progress dialog before this starts the cancel thread.
     */
    private void cancelProcessing() {
        Thread thread = new Thread(null, SecretCallCancelProcessing, "Background");
        thread.start();
    }
    
    public Runnable setCancelToast = new Runnable() {
        public void run() {
            Toast.makeText(SecretCallActivity.this, R.string.secretcall_cancel, Toast.LENGTH_LONG).show();
        }
    };
    
    public Runnable setPWToast = new Runnable() {
        public void run() {
            Toast.makeText(SecretCallActivity.this, R.string.secretcall_service_set, Toast.LENGTH_SHORT).show();
        }
    };
    
    /**
     * Adds a single item with id 1, the cancellation entry.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0 , R.string.common_surrender).setIcon(R.drawable.hardkeyicon_cancel);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case 1:
                // Reads "agree" from the "flag" preferences, defaulting to false, so the terms
                // screen opens until agreement is stored.
                boolean isAgree = CommonUtil.getSharedPreferenceBoolean(SecretCallActivity.this, "flag" , "agree", false);
                if(isAgree){
                    inputDialog(1, getString(R.string.secretcall_surrenderTitle), getString(R.string.common_testimonyMessage), SOCIAL_SECURITY_RESULT);
                }else{
                    Intent i = new Intent(this , TermsAndPrivacyActivity.class);
                    startActivityForResult(i, 4001);
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
    
    /**
     * Hides the keyboard tied to the receiver edit's window on every press, then passes the event
     * on unchanged through the normal dispatch.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(mReceivePhoneNumberEdit.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }
}
