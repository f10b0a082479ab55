/*
 * Shows a two-choice radio group and returns the choice to the starting activity. The
 * checked-change listener registered in initView keeps mSelectValue at 1 or 2. The OK handler from
 * initEvent puts that value into the launching intent as "selectValue" and finishes with
 * RESULT_OK. Cancel finishes without setting a result. Both init methods look up views, so they
 * must run after setContentView.
 */
package lgt.call.popup;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import lgt.call.R;
import lgt.call.config.Common;

public class SelectNetworkPopup extends Activity {
	private int mSelectValue;
	private final static int SKT = 1;
	private final static int KT = 2;

	private Button mOKBtn;
	private Button mCancelBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// When Common.ORIENTATION_FIX is set, portrait is requested before the activity is
		// created.
		if (Common.ORIENTATION_FIX) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.popup_select_network_layout);

		// Starts equal to SKT, so pressing OK before touching the radio group returns 1.
		mSelectValue = 1;
		initView();
		initEvent();
	}

	private void initView() {
		RadioGroup ColGroup = (RadioGroup) findViewById(R.id.radioGroup);
		ColGroup.setOnCheckedChangeListener(mRadioCheck);

		mOKBtn = (Button) findViewById(R.id.OKBtn);
		mCancelBtn = (Button) findViewById(R.id.cancelBtn);

	}

	private void initEvent() {
		mOKBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = getIntent();
				intent.putExtra("selectValue", mSelectValue);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	RadioGroup.OnCheckedChangeListener mRadioCheck = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only the one radio group updates mSelectValue, and any other checked id leaves the
			// last value in place.
			if (group.getId() == R.id.radioGroup) {
				switch (checkedId) {
				case R.id.radioSKT:
					mSelectValue = SKT;
					break;
				case R.id.radioKT:
					mSelectValue = KT;
					break;
				default:
					break;
				}
			}

		}
	};	
}
