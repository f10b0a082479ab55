/*
 * Settings screen for test server values. It fills three fields from Common.gServer and the
 * "PopupFlag" preferences, and the preset buttons overwrite the address field with values from
 * Encryption getters. On save it writes all three fields back to the same preferences, updates
 * Common.mcmsAddress, broadcasts "APP_EXIT" and finishes, while cancel only finishes. Two more
 * buttons open TestGatewayActivity or, if installed, the package named by
 * U_PULS_MESSAGE_PACKAGENAME with fixed sender and receiver extras.
 */
package lgt.call.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.jni.Encryption;

public class TestActivity extends Activity {

	private static final String U_PULS_MESSAGE_PACKAGENAME = "com.lguplus.uplusmessage"; 
	private EditText mServerIp;
	private EditText mServerAddress;
	private EditText mCtn;
	private Button mSaveBtn;
	private Button mCancelBtn;
	private Button mUplusMessageBtn;
	private Button mShowMultimediaBtn;
	private Button mBtn134;
	private Button mBtn136;
	private Button mBtn196;
	private Button mBtnCommerce;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_layout);
		((TextView)findViewById(R.id.subTitleText)).setText("서버 설정");

		initView();
		initEvent();
	}

	private void initView() {
		mSaveBtn = (Button)findViewById(R.id.leftBtn);
		mCancelBtn = (Button)findViewById(R.id.rightBtn);
		mUplusMessageBtn = (Button)findViewById(R.id.sendMessage);
		mShowMultimediaBtn = (Button)findViewById(R.id.btn_testgateway);
		mBtn134 = (Button) findViewById(R.id.btn_mcmsip_134);
		mBtn136 = (Button) findViewById(R.id.btn_mcmsip_136);
		mBtn196 = (Button) findViewById(R.id.btn_mcmsip_196);
		mBtnCommerce = (Button) findViewById(R.id.btn_mcmsip_Commerce);
		mServerIp = (EditText)findViewById(R.id.serverip);
		mServerIp.setText(Common.gServer);
		mServerAddress = (EditText)findViewById(R.id.edt_mcms_ip);
		mCtn = (EditText)findViewById(R.id.edt_mcms_ctn);

		// Uses the same preference file and keys that the save handler writes, so a saved address
		// and number reappear here the next time the screen opens.
		SharedPreferences pref = getSharedPreferences("PopupFlag", MODE_PRIVATE);
		String mcmsServerIP = pref.getString("mcmsServerIP", "");
		// Fallback when no address was saved: Common.ismcmsDomainSetting chooses between the value
		// from getMCMSHOSTCommerce and the value from getMCMSHOST196.
		if(TextUtils.isEmpty(mcmsServerIP)) {
			if(Common.ismcmsDomainSetting) {
				mServerAddress.setText(new Encryption().getMCMSHOSTCommerce());
			} else {
				mServerAddress.setText(new Encryption().getMCMSHOST196());
			}
		} else {
			mServerAddress.setText(mcmsServerIP);
		}
		// The empty default leaves the field blank until a number has been saved.
		mCtn.setText(pref.getString("mcmsTestCTN", ""));
	}

	private void initEvent() {
		mCancelBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSaveBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SharedPreferences pref = getSharedPreferences("PopupFlag", MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				// Saved under "serverIp", but this screen fills that field from Common.gServer
				// rather than from this key.
				edit.putString("serverIp", mServerIp.getText().toString());	
				edit.putString("mcmsServerIP", mServerAddress.getText().toString());
				edit.putString("mcmsTestCTN", mCtn.getText().toString());
				// commit writes synchronously, so the values are stored before the broadcast below
				// is sent.
				edit.commit();
				// The media host also applies at once to downloads from this process (HttpDownloader).
				Common.mcmsAddress = mServerAddress.getText().toString();
				// The broadcast carries only the "APP_EXIT" action; what it does depends on the
				// receivers registered for that action.
				Intent intent = new Intent("APP_EXIT");
				sendBroadcast(intent);
				finish();
			}
		});
		mUplusMessageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The installation check comes first so that startActivity is not called for a
				// component that cannot be resolved; otherwise a toast asks the user to install
				// the app.
				if(checkUplusMessage()) {
					Intent intent = new Intent();
					intent.putExtra("Sender", "01012345678");
					intent.putExtra("Receiver", "01087654321");
					intent.setComponent(new ComponentName("com.lguplus.uplusmessage", "com.lguplus.uplusmessage.activity.LaunchActivity"));
					startActivity(intent);
				} else {
					Toast.makeText(TestActivity.this, "U+메세지 App을 설치하세요.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mShowMultimediaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), TestGatewayActivity.class);
				startActivity(intent);
			}
		});
		
		// The preset buttons only change the text in the field; nothing is stored until Save is
		// pressed.
		mBtn134.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mServerAddress.setText(new Encryption().getMCMSHOST134());
			}
		});
		
		mBtn136.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mServerAddress.setText(new Encryption().getMCMSHOST136());
			}
		});

		mBtn196.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mServerAddress.setText(new Encryption().getMCMSHOST196());
			}
		});
		
		mBtnCommerce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mServerAddress.setText(new Encryption().getMCMSHOSTCommerce());
			}
		});
	}
	
	/**
	 * Scans every installed package and compares names; returns true on the first match, and false
	 * if no package matches or the list is empty.
	 */
	private boolean checkUplusMessage() {	    
		boolean result = false;
		PackageInfo pi;
		PackageManager packageManager = getPackageManager();
		List<PackageInfo> appinfo = packageManager.getInstalledPackages(0);
		for(int i=0; i<appinfo.size(); i++) {
			pi = appinfo.get(i);
			if(pi.packageName.equals(U_PULS_MESSAGE_PACKAGENAME)) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
