/*
 * Edits the profile text for the hour range chosen in TimeActivity. It reads the start hour, end
 * hour and current text from the launching intent and shows the range as a label. Save returns the
 * edited text under "data2" with RESULT_OK; cancel closes with no result data.
 */
package lgt.call.view.cnap.hourly;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lgt.call.R;
import lgt.call.util.LogUtil;
import lgt.call.view.CallServiceBaseActivity;

public class TimedialogActivity extends CallServiceBaseActivity {

	
	EditText mEdit;
	int mStartTime=0;
	int mEndTime=0;
	String mData = null;
	Intent mIntent;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter f= new IntentFilter();
		f.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener,f);
        setContentView(R.layout.cnap_activity_dialog);
        
     
        
  
        TextView tv=(TextView)findViewById(R.id.subTitleText);	
        tv.setText("시간대별 설정");
        
        mIntent = getIntent();
        // A missing extra falls back to 0, which the check below treats as unset.
        mStartTime = mIntent.getIntExtra("starttime", mStartTime);
        mEndTime = mIntent.getIntExtra("endtime", mEndTime);
       
        mData = mIntent.getStringExtra("data");
        
       
        
        
        // finish() only schedules closing, so the rest of onCreate still runs and fills the views.
        if (mStartTime== 0){
        		Toast.makeText(TimedialogActivity.this,
						"시작 시간을 설정하세요.", Toast.LENGTH_SHORT).show();
				finish();
        }else if (mEndTime== 0){
        	Toast.makeText(TimedialogActivity.this,
					"종료 시간을 설정하세요.", Toast.LENGTH_SHORT).show();
			finish();
        	
        }
        TextView tv11=(TextView)findViewById(R.id.textView11);
        tv11.setText(mStartTime+"시"+"~"+mEndTime+"시");
        
        mEdit=(EditText)findViewById(R.id.editText11);
        mEdit.setText(mData);
        
        Button btn=(Button)findViewById(R.id.bnt2_leftBtn);
		btn.setText("저장");
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				
				mData = mEdit.getText().toString();
				if (mData == null) {
					mData="";
				}
				Intent in = new Intent();
				LogUtil.d("data = "+mData);
				in.putExtra("data2", mData);
				// TimeActivity reads "data2" only when the result code is RESULT_OK.
				setResult(RESULT_OK, in);
				finish();
			}
		});
		Button btn2=(Button)findViewById(R.id.bnt2_rightBnt);
		btn2.setText("취소");
		btn2.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				
				// Closing without setResult leaves the result as RESULT_CANCELED, so TimeActivity
				// keeps its old profile.
				finish();
				
				
			}
		});
        
    }
}
