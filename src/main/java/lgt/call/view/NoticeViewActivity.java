/*
 * Shows one notice's title, date and body from the shared DataInfo, with web addresses in the body
 * made clickable. Two launch extras change how it behaves: fromOptionNoticeList hides the
 * RelativeLayout02 section, and fromMain makes a back press broadcast "ACTION_REMOTESERVICE_CHECK"
 * before the screen closes. The list button reloads the notice list on a background thread. It
 * opens NoticeListActivity with fromOptionMenu false only when both the returned string and
 * Common.result_code report success.
 */
package lgt.call.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.ServerInfo;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;

public class NoticeViewActivity extends CallServiceBaseActivity {
	private Button mNoticeList;

	private boolean mFromMain = false;
	private boolean mFromOptionNotieList = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Common.ORIENTATION_FIX) {
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, f);

		setContentView(R.layout.notice_view_layout);

		// Falls back to the DataInfo singleton when mDataInfo has not already been set.
		if (mDataInfo == null) {
			mDataInfo = DataInfo.getInstance();
		}

		if (getIntent() != null) {
			mFromMain = getIntent().getBooleanExtra("fromMain", false);
			mFromOptionNotieList = getIntent().getBooleanExtra("fromOptionNoticeList", false);
		}

		initView();

		initEvent();
	}

	private void initView() {
		final TextView titleName = (TextView) findViewById(R.id.subTitleText);
		titleName.setText(R.string.noitce_title_name);

		TextView titlelView = (TextView) findViewById(R.id.noticeTitle);
		// The date goes through Utils.changetDate, the same conversion the notice list rows use,
		// and is shown in parentheses after the title.
		titlelView.setText(mDataInfo.getNoticeViewTitle() + " (" + Utils.changetDate(mDataInfo.getNoticeViewDate()) + ")");

		TextView detailView = (TextView) findViewById(R.id.noticeDetail);
		// The mask is set before setText so that web addresses in the detail text are linked when
		// the text is applied.
		detailView.setAutoLinkMask(Linkify.WEB_URLS);
		detailView.setText(mDataInfo.getNoticeViewDetail());

		mNoticeList = (Button)findViewById(R.id.notice_list_btn);
		RelativeLayout relative = (RelativeLayout) findViewById(R.id.RelativeLayout02);
		if (mFromOptionNotieList) {
			relative.setVisibility(RelativeLayout.GONE);
		}
	}

	private void initEvent() {
		// Each tap recreates and shows the loading dialog, then starts a new thread to load the
		// list.
		mNoticeList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createProgressDialog(Common.LOADING);
				mDialog.show();
				Thread thread = new Thread(null, loadNoticeList, "Background");
				thread.start();
			}
		});
	}

	private Runnable loadNoticeList = new Runnable() {

		@Override
		public void run() {
			try {
				String result = ServerInfo.noticeListInfo();
				if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					Intent intent = new Intent(getApplicationContext(), NoticeListActivity.class);
					// Passing false makes the reopened list forward fromOptionNoticeList as false,
					// so the next view screen keeps RelativeLayout02 visible.
					intent.putExtra("fromOptionMenu", false);
					startActivity(intent);
				} else {
					mHandler.post(closeDialog);
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					mHandler.post(showErorrDial);
				}
			} catch (Exception ex) {
				mHandler.post(closeDialog);
				LogUtil.e("show ErrorDialog, exception = "
						+ ex.getLocalizedMessage());
				mHandler.post(showErorrDial);
			}
		}
	};

	@Override
	public void onBackPressed() {
		LogUtil.d("onBackPressed");
		// The broadcast is sent only when the screen was launched with fromMain true, and it goes
		// out before super.onBackPressed closes the screen.
		if (mFromMain) {
			Intent intent = new Intent("ACTION_REMOTESERVICE_CHECK");
			sendBroadcast(intent);
		}
		super.onBackPressed();
	}

}
