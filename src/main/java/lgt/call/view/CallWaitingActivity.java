/*
 * Screen with two checkboxes that exclude each other: one sets mServiceSet to true and the other
 * to false, and either choice enables the save button. Save dials a code through ACTION_CALL, and
 * the code depends on Common.NETWORK_NAME and the choice. The activity registers the inherited
 * receiver for APP_EXIT so that broadcast finishes it, and the base onDestroy unregisters it.
 */
package lgt.call.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.util.LogUtil;

public class CallWaitingActivity extends CallServiceBaseActivity {


	private CheckBox mOnBtn;
	private CheckBox mOffBtn;
	/**
	 * Stays null until a box is checked. The save button is only enabled in the branches that set
	 * this field first, so connectOtherNetwork never unboxes a null.
	 */
	private Boolean mServiceSet;
	private Button mSaveBtn;
	private TextView mGuideInfoText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation is requested before super.onCreate and setContentView, so the layout is
		// built in portrait when Common.ORIENTATION_FIX is set.
		if(Common.ORIENTATION_FIX) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, filter);
		setContentView(R.layout.call_waiting_layout);
		if(mDataInfo == null) mDataInfo = DataInfo.getInstance();
		initView();
		eventSet();
		
	}

	private void initView() {
		((TextView)findViewById(R.id.subTitleText)).setText(R.string.callWaiting_title);
		mSaveBtn = (Button)findViewById(R.id.leftBtn);
		mOnBtn = (CheckBox)findViewById(R.id.checkBoxOn);
		mOffBtn = (CheckBox)findViewById(R.id.checkBoxOff);
		mGuideInfoText = (TextView)findViewById(R.id.guideInfoText);

		// enabled once an option is checked
		mSaveBtn.setEnabled(false);
	}

	private void eventSet() {
		mSaveBtn.setOnClickListener(mClickListener);
		mOnBtn.setOnCheckedChangeListener(mCheckedChangeListener);
		mOffBtn.setOnCheckedChangeListener(mCheckedChangeListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == mSaveBtn) {
				connectOtherNetwork();
			}
		}
	};



	private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(buttonView == mOnBtn) {
				if(isChecked) {
					mGuideInfoText.setText(R.string.other_phone_subexplain2);
					mServiceSet = true;
					mOffBtn.setChecked(false);
					// The checked box is made non-clickable so the user cannot uncheck it and
					// leave neither selected. Checking the other box unchecks it, and the else
					// branch then makes it clickable again.
					mOnBtn.setClickable(false);
					mSaveBtn.setEnabled(true);
				} else {
					mOnBtn.setClickable(true);
				}
			} else if(buttonView == mOffBtn) {
				if(isChecked) {
					mGuideInfoText.setText(R.string.other_phone_subexplain2);
					mServiceSet = false;
					mOnBtn.setChecked(false);
					mOffBtn.setClickable(false);
					mSaveBtn.setEnabled(true);
				} else {
					mOffBtn.setClickable(true);
				}
			}
		}
	};

	private void connectOtherNetwork() {
		String num="";
		// Four dial strings are chosen by network and state. For example, when NETWORK_NAME equals
		// Common.KT and mServiceSet is false, "*400" is dialed.
		if(Common.NETWORK_NAME.equals(Common.KT)) {
			if(!mServiceSet) {
				num = "*400";
			} else {
				num = "*40";
			}
		} else {
			if(!mServiceSet) {
				num = "*680";
			} else {
				num = "*68";
			}
		}
		LogUtil.d("num = " + num);
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
		// FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task, separate from this screen's
		// task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
