/*
 * Shows the service sign-up screen with a fixed fee text, and registers the inherited receiver for
 * "APP_EXIT" broadcasts before setting the layout.
 */
package lgt.call.view.feeling;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.view.CallServiceBaseActivity;

public class FeelingActivity extends CallServiceBaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, f);
		
		setContentView(R.layout.feeling_joinservice_layout);
		TextView subTitle = (TextView) this.findViewById(R.id.subTitleText);
		subTitle.setText("서비스 가입");
		
		TextView fee = (TextView)findViewById(R.id.fee);
		String myspstr = "1,400원";
		fee.setText(myspstr);
		
		TextView fee2 = (TextView)findViewById(R.id.fee2);
	}

}
