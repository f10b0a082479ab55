/*
 * Settings screen that turns the voice mailbox on or off and picks which calls go to it (a choice
 * shown from Common.guideMent). The screen works one of two ways, set by whether
 * Common.MCCMNC_INFO equals Common.MCCMNC_5. When it matches, the save button writes new flags
 * into the shared DataInfo and sends them with DataJoin on a background thread, rolling the flags
 * back if that fails. Otherwise the screen shows an On/Off pair instead, and saving dials a short
 * code. mServiceSet and mBoxSet are the shared state: initData fills them, the listeners and the
 * picker popup's result change them, and saveDataSet reads them.
 */
package lgt.call.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.databases.DataJoin;
import lgt.call.popup.OptionMenu;
import lgt.call.popup.SettingPopup;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;

public class VoiceMailBoxActivity extends CallServiceBaseActivity{
    /**
     * 1-based choice index: 1 means absence calls only, 2 means all calls, matching saveDataSet;
     * the button shows Common.guideMent[mBoxSet - 1], so 2 shows guideMent[1].
     */
    private int mBoxSet;
    /**
     * Request code for the picker popup; it stays 0, and onActivityResult only takes a selection
     * whose request code equals it.
     */
    private int mSelectVoice = 0;
    
    private CheckBox mCBSet;      // 설정 값
    private CheckBox mOnBtn;
    private CheckBox mOffBtn;
    private Button mSaveBtn;
    private Button mConnCenterBtn;
    private Button mBoxSelBtn;

    private TextView mTBBoxSelTitle;
    private TextView mServiceInfo;
    private TextView mGuideInfoText;
    
    private LinearLayout mGuideInfoLayout;
    
    /**
     * Boxed Boolean that initData always assigns before initView unboxes it in setChecked.
     */
    private Boolean mServiceSet;
    
    private View.OnClickListener mClickListener = new View.OnClickListener() {      
        @Override
        public void onClick(View v) {
            if (v == mConnCenterBtn) {
                // Off the MCCMNC_5 network and on SKT, the centre call uses Common.SKBoxNum; every
                // other case dials Common.boxNum.
                if (!Common.MCCMNC_INFO.equals(Common.MCCMNC_5) && Common.NETWORK_NAME.equals(Common.SKT)) {
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + Common.SKBoxNum));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + Common.boxNum));
                    startActivity(intent);
                }
            } else if (v == mSaveBtn) {
                // Off the MCCMNC_5 network, saving only dials a code and makes no server request.
                if (!Common.MCCMNC_INFO.equals(Common.MCCMNC_5)) {
                    connectOtherNetwork();
                } else {
                    dataProcessing();
                }
            } else if (v == mBoxSelBtn) {
                String[] items = Common.guideMent;

                // The popup gets a zero-based index, so mBoxSet 2 opens with item 1 preselected.
                int selectValue = mBoxSet - 1;
                Intent popDialog = new Intent(VoiceMailBoxActivity.this, SettingPopup.class);
                popDialog.putExtra("type", 5);
                popDialog.putExtra("title", getString(R.string.voiceBox_select));
                popDialog.putExtra("data", items);
                popDialog.putExtra("value", selectValue);
                startActivityForResult(popDialog, mSelectVoice);
            }
        }
    };
    
    /**
     * Run on the worker thread that dataProcessing starts, so the blocking server call stays off
     * the UI thread.
     */
    private Runnable doSaveThread = new Runnable() {

        @Override
        public void run() {
            SaveThread();                 
        }        
    };
    
    /**
     * Posted through mHandler after a successful save so the toast and finish() run on the UI
     * thread.
     */
    public Runnable goToPrevPage = new Runnable() {
        
        @Override
        public void run() {
            Toast.makeText(VoiceMailBoxActivity.this, R.string.voiceBox_set, Toast.LENGTH_SHORT).show();
            finish();
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate, so the screen is built in portrait
        // when Common.ORIENTATION_FIX is set.
        if (Common.ORIENTATION_FIX)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_EXIT");
        // This lets the "APP_EXIT" broadcast, which onActivityResult sends for result code 900,
        // reach mAppInfosUpdatedListener on this screen as well.
        registerReceiver(mAppInfosUpdatedListener, filter);
       
        setContentView(R.layout.box_layout);
        
        TextView subTitle = (TextView)findViewById(R.id.subTitleText);
        subTitle.setText(R.string.voiceBox_title);
        
        if (mDataInfo == null) {
            mDataInfo = DataInfo.getInstance();
        }
        if (mDataJoin == null) {
            mDataJoin = new DataJoin(this);
        }
        
        mOptionMenu = new OptionMenu();
        
        // The dialog is first built with the loading text; dataProcessing rebuilds it with
        // Common.SAVING before showing it.
        createProgressDialog(Common.LOADING);
        // initData must run before initView, which reads mServiceSet and indexes guideMent with
        // mBoxSet.
        initData();
        initView();
        eventSet();
    }
    
    private void initData(){
        String mAbsenceCall = mDataInfo.getAbsenceCall();
        String mAllCall = mDataInfo.getAllCall();
        // The service counts as on if either flag converts to true. Example: absence "N", all "Y"
        // gives mServiceSet true and mBoxSet 2; both "N" gives false and 1.
        if (Utils.changeFromYToTrue(mAbsenceCall) || Utils.changeFromYToTrue(mAllCall)) {
            mServiceSet = true;
        } else {
            mServiceSet = false;
        }       
        
        if (Utils.changeFromYToTrue(mAllCall)) {
            mBoxSet = 2;
        } else {
            mBoxSet = 1;
        }
    }
    
    private void initView() {
        mCBSet = (CheckBox) findViewById(R.id.checkBox);
        mCBSet.setChecked(mServiceSet);
        
        mSaveBtn = (Button)findViewById(R.id.leftBtn);

        mTBBoxSelTitle = (TextView) findViewById(R.id.receiveWayText);

        mBoxSelBtn = (Button)findViewById(R.id.boxSelText);
        
        // Safe to index here because initData only yields 1 or 2.
        mBoxSelBtn.setText(Common.guideMent[mBoxSet-1]);        
        
        mConnCenterBtn = (Button) findViewById(R.id.connCenterBtn);

        // The selector and its title are disabled while the service is off.
        enableSettingwithService(mServiceSet);
        
        mServiceInfo = (TextView)findViewById(R.id.serviceInfo);
        mServiceInfo.setText(Common.ServieceBoxoComment);
        
        mOnBtn = (CheckBox) findViewById(R.id.checkBoxOn);
        mOffBtn = (CheckBox) findViewById(R.id.checkBoxOff);
        
        mGuideInfoLayout = (LinearLayout) findViewById(R.id.guideInfo);
        mGuideInfoText = (TextView) findViewById(R.id.guideInfoText);
        
        /*
         * 서비스 상태가 (Y) 이면 안내문 출력 
         */
        if (mDataInfo.getAutoresSetValue().equals("Y") || mDataInfo.getSwitchSetValue().equals("Y")) {
            // The notice's visibility is tied to mServiceSet only when auto-response or switching
            // is "Y"; otherwise the layout's own visibility is kept.
            if (!mServiceSet) {
                mServiceInfo.setVisibility(View.GONE);
            } else {
                mServiceInfo.setVisibility(View.VISIBLE);
            }
        }
        
        // Off MCCMNC_5, the checkbox and selector are hidden for the On/Off pair. Save stays
        // disabled until one of them is checked, because mServiceSet still holds the value from
        // initData.
        if (!Common.MCCMNC_INFO.equals(Common.MCCMNC_5)) {
            mOnBtn.setVisibility(View.VISIBLE);
            mOffBtn.setVisibility(View.VISIBLE);
            mCBSet.setVisibility(View.GONE);
            mTBBoxSelTitle.setVisibility(View.GONE);
            View viewLine = (View) findViewById(R.id.viewLine);
            viewLine.setVisibility(View.GONE);
            mBoxSelBtn.setVisibility(View.GONE);
            
            mSaveBtn.setText(R.string.common_subtitle_setting);
            mGuideInfoLayout.setVisibility(View.VISIBLE);
            mGuideInfoText.setText(R.string.other_phone_subexplain1);
           
            enableSettingwithService(true);
            mSaveBtn.setEnabled(false);
        }        
    } 
    
    private void eventSet(){
        mConnCenterBtn.setOnClickListener(mClickListener);
        mSaveBtn.setOnClickListener(mClickListener);
        mBoxSelBtn.setOnClickListener(mClickListener);
        
        // Keeps mServiceSet in step with the checkbox and applies the same notice rule as
        // initView.
        mCBSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mServiceSet = isChecked;
                enableSettingwithService(mServiceSet);
                
                if (isChecked) {
                    if (mDataInfo.getAutoresSetValue().equals("Y") || mDataInfo.getSwitchSetValue().equals("Y")) {
                        mServiceInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mDataInfo.getAutoresSetValue().equals("Y") || mDataInfo.getSwitchSetValue().equals("Y")) {
                        mServiceInfo.setVisibility(View.GONE);
                    }
                }
            }
        });
        
        // On and Off act as a radio pair: checking one unchecks the other and locks itself so it
        // cannot be unchecked to leave neither. It becomes clickable again when the other one
        // clears it.
        mOnBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mGuideInfoText.setText(R.string.other_phone_subexplain2);
                    mServiceSet = true;
                    mOffBtn.setChecked(false);
                    
                    mOnBtn.setClickable(false);
                    mSaveBtn.setEnabled(true);
                } else {
                    mOnBtn.setClickable(true);
                }
            }
        });
        
        mOffBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mGuideInfoText.setText(R.string.other_phone_subexplain2);
                    mServiceSet = false;
                    mOnBtn.setChecked(false);
                    
                    mOffBtn.setClickable(false);
                    mSaveBtn.setEnabled(true);
                } else {
                    mOffBtn.setClickable(true);
                }
            }
        });
    }
    
    /**
     * Picks the dialled code from the network and mServiceSet: on KT, off gives "*510" and on
     * gives "*51"; elsewhere off gives "*52" and on gives "*50". DataInfo is not touched.
     */
    private void connectOtherNetwork() {
        String num;

        if (Common.NETWORK_NAME.equals(Common.KT)) {
            if (mServiceSet == false) {
                num = "*510";
            } else {
                num = "*51";
            }
        } else {
            if (mServiceSet == false) {
                num = "*52";
            } else {
                num = "*50";
            }
        }
        LogUtil.d("num = " + num);
        Intent intent2 = new Intent("android.intent.action.CALL", Uri.parse("tel:" + num));
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent2);
    }
    
    /**
     * Called by SaveThread just before VoiceMailToggleSet. When on, mBoxSet 1 gives absence
     * "Y"/all "N" and 2 gives "N"/"Y". Any other value leaves both flags as they were but still
     * sets voicemail "Y". Off clears all three.
     */
    private void saveDataSet(){
        if (mServiceSet) {
            switch (mBoxSet) {
                case 1:
                    mDataInfo.setAbsenceCall("Y");
                    mDataInfo.setAllCall("N");
                    break;
                case 2:
                    mDataInfo.setAbsenceCall("N");
                    mDataInfo.setAllCall("Y");
                default:
                    break;
            }            
            mDataInfo.setVoiceMailSetValue("Y");
        } else {
            mDataInfo.setAbsenceCall("N");
            mDataInfo.setAllCall("N");
            mDataInfo.setVoiceMailSetValue("N");
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 900 from a child screen is passed on as the "APP_EXIT" broadcast.
        if (resultCode == 900) {
            Intent intent = new Intent("APP_EXIT");
            sendBroadcast(intent);
        } else if (resultCode == RESULT_OK) {
            // With RESULT_OK, data is expected to carry a "selectValue" extra; it is read as
            // 1-based, unlike the zero-based index sent to the popup.
            int selectNum = data.getExtras().getInt("selectValue");
            LogUtil.d("select_Voice :  " + mSelectVoice);
            if (requestCode == mSelectVoice) {
                mBoxSet = selectNum;
                mBoxSelBtn.setText(Common.guideMent[selectNum - 1]);
            }
        }
    }
    
    /*
     * Option Menu 설정 함수
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing off the MCCMNC_5 network.
        if (Common.MCCMNC_INFO.equals(Common.MCCMNC_5)) {
            return mOptionMenu.onCreateInfoMenu(menu);
        } else {
            return false;
        }        
    }
    
    /*
     * Option Menu Event
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item id 3 opens ServiceGuideActivity with Screen set to 5.
            case 3: 
                Intent intent = new Intent(getApplicationContext(), ServiceGuideActivity.class);
                intent.putExtra("Screen", 5);
                startActivity(intent);
                return true;
            default: 
                return false;
        }
    }
    
    private void enableSettingwithService(Boolean value){
        mTBBoxSelTitle.setEnabled(value);
        mBoxSelBtn.setEnabled(value);
    }
    
    /**
     * The dialog is shown on the UI thread before the worker thread starts.
     */
    private void dataProcessing() {
        createProgressDialog(Common.SAVING);
        mDialog.show();
        Thread thread = new Thread(null, doSaveThread, "Background");
        thread.start();       
    }
    
    /**
     * Backs up the three DataInfo flags, writes the new ones, and sends them. On success it
     * broadcasts two view-update intents and leaves the screen. On failure it shows the error
     * dialog and restores the backups, so DataInfo keeps the values the server still has.
     */
    private void SaveThread() {

        try{
            String setValueBackUp = mDataInfo.getVoiceMailSetValue();
            String absenceCallBackUp = mDataInfo.getAbsenceCall();
            String allCallBackUp = mDataInfo.getAllCall();
            
            saveDataSet();
            
            // A blocking call, which is why this whole method runs off the UI thread.
            String result = mDataJoin.VoiceMailToggleSet(null, Common.VOICEMAILTOGGLESET);
            
            // The dialog is closed before the result is checked, so both branches leave it closed.
            mHandler.post(closeDialog);
                        
            // Success needs both the connection result and Common.result_code to report success.
            if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
                Intent intent = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
                getApplicationContext().sendBroadcast(intent);

                Intent intent1 = new Intent("lgt.call.receiver.ReceiveUpdateView");
                getApplicationContext().sendBroadcast(intent1);
                
                mHandler.post(goToPrevPage);
            } else {
                LogUtil.e("show ErrorDialog, result = " + result);
                LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
                
                mHandler.post(showErorrDial);
                
                mDataInfo.setAbsenceCall(absenceCallBackUp);
                mDataInfo.setAllCall(allCallBackUp);
                mDataInfo.setVoiceMailSetValue(setValueBackUp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }    
}
