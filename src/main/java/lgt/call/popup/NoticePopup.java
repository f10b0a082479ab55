/*
 * Shows a notice from the DataInfo singleton, with a title plus a formatted date and a body whose
 * web URLs are clickable. It returns the checkbox state as "checkValue" on the launching intent.
 * The view button reports RESULT_OK, while the close button and back report RESULT_CANCELED. It
 * also registers the inherited mAppInfosUpdatedListener for "APP_EXIT" broadcasts.
 */
package lgt.call.popup;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;
import lgt.call.view.CallServiceBaseActivity;

/*******************************************************************************
 * Class Description : 공지사항 Popup 클래스
 */
public class NoticePopup extends CallServiceBaseActivity {
        private Button mCloseBtn;
        private Button mViewBtn;

        private CheckBox mCheckBox;

@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ( Common.ORIENTATION_FIX ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // register the receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_EXIT");
        registerReceiver(mAppInfosUpdatedListener, filter);
 
        setContentView(R.layout.popup_notice_layout);
 
        // Falls back to the singleton only when the base class has not already set mDataInfo.
        if (mDataInfo == null) {
                mDataInfo = DataInfo.getInstance();
        }
 
        // initView has to run first, because initEvent and onBackPressed use the buttons and
        // checkbox it binds.
        initView();
        initEvent();
        }
 
 private void initView() {
         TextView titleTV = (TextView)findViewById(R.id.title);
         // The title is the notice title followed by the date, as converted by Utils.changetDate,
         // in parentheses.
         titleTV.setText(mDataInfo.getPopupNoticeTitle() + " ("+Utils.changetDate(mDataInfo.getPopupNoticeDate())+")");

         mCloseBtn = (Button)findViewById(R.id.closeBtn);
         mViewBtn = (Button)findViewById(R.id.viewBtn);
         mCheckBox = (CheckBox)findViewById(R.id.checkBox);
         
         TextView bodyTV = (TextView)findViewById(R.id.body);
         // The mask is set before setText, because links are applied when the text is set, which
         // makes URLs in the detail clickable.
         bodyTV.setAutoLinkMask(Linkify.WEB_URLS);
         bodyTV.setText(mDataInfo.getPopupNoticeDetail());
 }

 private void initEvent() {
         mCloseBtn.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {       
                         Intent intent = getIntent();
                         LogUtil.e("mCheckBox = " + mCheckBox.isChecked());
                         intent.putExtra("checkValue", mCheckBox.isChecked());
                         // Closing still carries checkValue, so the caller gets the checkbox state
                         // with either outcome.
                         setResult(RESULT_CANCELED, intent);
                         finish();
                 }
         });
         
         mViewBtn.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {       
                         Intent intent = getIntent();
                         LogUtil.e("mCheckBox = " + mCheckBox.isChecked());
                         intent.putExtra("checkValue", mCheckBox.isChecked());
                         setResult(RESULT_OK, intent);
                         finish();
                 }
         });
 }
 
 @Override
 public void onBackPressed() {
         Intent intent = getIntent();
         LogUtil.e("mCheckBox = " + mCheckBox.isChecked());
         intent.putExtra("checkValue", mCheckBox.isChecked());
         setResult(RESULT_CANCELED, intent);
         // The result is set before super.onBackPressed, because that call finishes the activity,
         // and a result set afterwards would not reach the caller.
         super.onBackPressed();
 }
}
