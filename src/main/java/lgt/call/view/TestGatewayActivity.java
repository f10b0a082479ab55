/*
 * Manual test console for gateway calls: each button registered in init runs one request and
 * appends time-stamped lines to a log text field. The register and cancel buttons pass the ID
 * field and a Common service code to DataInsert, then log whatever Common.CONTENT and
 * Common.SELECT_RESULT hold after the call returns. The service-sub button posts Common.SERVICESUB
 * through HttpPost and logs Common.SELECT_RESULT_SUB. Another button downloads a fixed test file
 * to external storage through HttpDownloader. The ON/OFF checkbox only updates its own label and
 * mCheckBoxOnOff.
 */
package lgt.call.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.databases.DataInsert;
import lgt.call.ifp.HttpDownloader;
import lgt.call.ifp.HttpPost;
import lgt.call.util.LogUtil;

public class TestGatewayActivity extends Activity implements View.OnClickListener {
	private DataInsert mDataInsert;
	EditText mEdtId = null;
	EditText mEditTextResult = null;
	CheckBox mChBox_ServiceOnOff = null;
	ScrollView mScrollview = null;
	private boolean mCheckBoxOnOff = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_gateway_activity);

		// init only attaches listeners, so it can run before mDataInsert is created; clicks arrive
		// only after onCreate returns, and by then the field is set.
		init();
		mDataInsert = new DataInsert(this);

		mEdtId = (EditText) findViewById(R.id.edt_id);
		mEdtId.setText("");
		// Preloads "110111" as the ID that onClick reads for the register and cancel requests.
		mEdtId.setText("110111");

		mScrollview = (ScrollView) findViewById(R.id.ScrollviewWindows);
		mEditTextResult = (EditText) findViewById(R.id.EditTextLogWindows);
		mEditTextResult.setText("");

		mChBox_ServiceOnOff = (CheckBox) findViewById(R.id.chbox_onoff);

		mChBox_ServiceOnOff.setText("OFF");
		mChBox_ServiceOnOff.setChecked(false);
		mCheckBoxOnOff = false;

		mChBox_ServiceOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mCheckBoxOnOff = true;
					mChBox_ServiceOnOff.setText("ON");
				} else {
					mCheckBoxOnOff = false;
					mChBox_ServiceOnOff.setText("OFF");
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test_gateway_activity, menu);
		return true;
	}

	private void init() {
		((Button) findViewById(R.id.btn_callmeaasge_text_reg))
				.setOnClickListener(this);
		((Button) findViewById(R.id.btn_callmeaasge_text_cancel))
				.setOnClickListener(this);
		((Button) findViewById(R.id.btn_callmeaasge_media_reg))
				.setOnClickListener(this);
		((Button) findViewById(R.id.btn_callmeaasge_media_cancel))
				.setOnClickListener(this);
		((Button) findViewById(R.id.btn_callmeaasge_service_status))
				.setOnClickListener(this);
		((Button) findViewById(R.id.btn_callmeaasge_service_toggle_set))
				.setOnClickListener(this);
		((Button) findViewById(R.id.btn_getfile_http_https))
				.setOnClickListener(this);
		((Button) findViewById(R.id.btn_servicesub)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_clearlog)).setOnClickListener(this);
	}

	/**
	 * The timestamp uses Calendar.HOUR, the 12-hour field, so a message at 14:05:09 is logged as
	 * [02:05:09], with no space before the message text.
	 */
	private void showlog(String msg) {
		Calendar cal = new GregorianCalendar();
		long resultS = cal.get(Calendar.SECOND);
		long resultM = cal.get(Calendar.MINUTE);
		long resultH = cal.get(Calendar.HOUR);

		String strTemp = String.format("%02d:%02d:%02d", resultH, resultM,
				resultS);
		mEditTextResult.append("[" + strTemp + "]" + msg.toString());
		mEditTextResult.append("\n");
	}

	@Override
	public void onClick(View v) {
		// The ID is read on every click, including clicks on buttons that do not use it.
		String id = mEdtId.getText().toString();
		switch (v.getId()) {
		case R.id.btn_callmeaasge_text_reg:
			showlog("포토링 가입");
			// Results are reported through shared static fields in Common, so the two log lines
			// below show whatever the last request left there.
			mDataInsert.callMessageRegCancel(id, Common.CALLMESSAGESERVICEREG);
			showlog("포토링 가입 content : " + Common.CONTENT);
			showlog("포토링 가입 결과 : " + Common.SELECT_RESULT);
			break;

		case R.id.btn_callmeaasge_text_cancel:
			showlog("포토링 해지");
			mDataInsert.callMessageRegCancel(id,
					Common.CALLMESSAGESERVICECANCEL);
			showlog("포토링 해지 content : " + Common.CONTENT);
			showlog("포토링 해지 결과 : " + Common.SELECT_RESULT);
			break;
		case R.id.btn_callmeaasge_media_reg:
			showlog("비디오링 가입");
			mDataInsert.callMessageMediaRegCancel(id,
					Common.CALLMESSAGESERVICEREG);
			showlog("비디오링 가입 content : " + Common.CONTENT);
			showlog("비디오링 가입 결과 : " + Common.SELECT_RESULT);
			break;
		case R.id.btn_callmeaasge_media_cancel:
			showlog("비디오링 해지");
			mDataInsert.callMessageMediaRegCancel(id,
					Common.CALLMESSAGESERVICECANCEL);
			showlog("비디오링 해지 content : " + Common.CONTENT);
			showlog("비디오링 해지 결과 : " + Common.SELECT_RESULT);
			break;
		case R.id.btn_callmeaasge_service_status:
			showlog("포토링 서비스 상태 조회");
			mDataInsert.callMessageServiceStatus();
			showlog("포토링 서비스 상태 조회 content : " + Common.CONTENT);
			showlog("포토링 서비스 상태 조회 : " + Common.SELECT_RESULT);
			break;
		case R.id.btn_callmeaasge_service_toggle_set:
			// This button sends no request; it only shows a toast.
			Toast.makeText(this, "GW규격서 4.2부터 제거된 기능", Toast.LENGTH_SHORT)
					.show();
			break;

		case R.id.btn_getfile_http_https:
			LogUtil.d("btn_getfile_http_https");
			// The destination path joins the external storage root and "test1.mp4".
			String STORAGE_FOLDER_ROOT = Environment
					.getExternalStorageDirectory() + "/";
			try {
				HttpDownloader downloader = new HttpDownloader();
				// Any exception is only printed as a stack trace; this button writes nothing to
				// the log field.
				downloader
						.getFileFromCacheServer("01099999999",
								"https://203.0.113.175/2013/03/26/ac4baa6b3ec3e380b761e916006e4c7e.mp4",
								STORAGE_FOLDER_ROOT + "test1.mp4");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_servicesub:
			showlog("서비스 가입여부(serviceSub)");
			try {
				// Sends an empty first argument with the SERVICESUB code; on an exception the
				// error is also appended to the log field.
				HttpPost.postData("", Common.SERVICESUB);
				showlog("서비스 가입여부(serviceSub): " + Common.SELECT_RESULT_SUB);
			} catch (Exception e) {
				e.printStackTrace();
				showlog("서비스 가입여부(serviceSub) error: " + e);
			}
			break;

		case R.id.btn_clearlog:
			// After clearing, a single "clear log" line is written as a marker.
			mEditTextResult.setText("");
			showlog("clear log");
			break;
		default:
			break;
		}
	}
}
