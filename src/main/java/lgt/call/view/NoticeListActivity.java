/*
 * Lists notice titles from the shared DataInfo and, when one is tapped, fetches that notice's
 * details on a background thread before opening NoticeViewActivity. initView copies each entry of
 * mDataInfo.getNoticeList() into a new list, which the inner adapter shows with a 1-based index
 * and a converted date. The tapped entry's number is stored in mListNo, which the worker passes to
 * ServerInfo.noticeViewInfo. The view screen opens only when both the returned string and
 * Common.result_code report success.
 */
package lgt.call.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.NoticeListData;
import lgt.call.data.ServerInfo;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;

public class NoticeListActivity extends CallServiceBaseActivity {
	private ListView mListView;
	private NoticeListAdapter mNoticeAdapter;
	private String mListNo;

	/**
	 * Read from the "fromOptionMenu" launch extra, default false, and forwarded as
	 * "fromOptionNoticeList" so NoticeViewActivity can hide its RelativeLayout02 section.
	 */
	private Boolean mFromOptionMenu = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.d("onCreate");
		super.onCreate(savedInstanceState);
		if (Common.ORIENTATION_FIX) {
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, f);
		if (getIntent() != null) {
			mFromOptionMenu = getIntent().getBooleanExtra("fromOptionMenu", false);
		}

		setContentView(R.layout.ars_list_layout);

		// Falls back to the DataInfo singleton when mDataInfo has not already been set.
		if (mDataInfo == null) {
			mDataInfo = DataInfo.getInstance();
		}

		initView();
	}

	private void initView() {
		final TextView titleName = (TextView) findViewById(R.id.subTitleText);
		titleName.setText(R.string.noitce_title_name);

		LogUtil.d("mDataInfo.getNoticeList() = " + mDataInfo.getNoticeList());
		// With no notice list, the list view gets no adapter and the empty label keeps the
		// visibility set by the layout.
		if (mDataInfo.getNoticeList() != null) {
			ArrayList<NoticeListData> listData = new ArrayList<NoticeListData>();

			LogUtil.d("mDataInfo.getNoticeList().size() = "
					+ mDataInfo.getNoticeList().size());
			// Each entry is rebuilt as a new NoticeListData from its number, title and date, so
			// the adapter holds its own list.
			for (int i = 0; i < mDataInfo.getNoticeList().size(); i++) {
				NoticeListData listdataTmp = (NoticeListData) mDataInfo
						.getNoticeList().get(i);
				String title = listdataTmp.getTitle();
				String number = listdataTmp.getNumber();
				String date = listdataTmp.getDate();
				listData.add(new NoticeListData(number, title, date));
			}

			mNoticeAdapter = new NoticeListAdapter(this,
					R.layout.notice_list_item, listData);

			mListView = (ListView) findViewById(R.id.list);
			mListView.setAdapter(mNoticeAdapter);
			mListView.setOnItemClickListener(mItemClickListener);

			TextView empty = (TextView)findViewById(R.id.ars_list_layout_empty);
	        // The empty label is shown only when the copied list has no entries.
	        if(listData.size() == 0) {
	        	empty.setVisibility(android.widget.LinearLayout.VISIBLE);
	        } else {
	        	empty.setVisibility(android.widget.LinearLayout.GONE);
	        }
		}
	}

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
			LogUtil.d("positon = " + positon);
			// The tapped entry's number is stored before the worker thread starts, and the worker
			// reads it from the field.
			NoticeListData listdata = (NoticeListData) mNoticeAdapter.getItem(positon);
			mListNo = listdata.getNumber();
			LogUtil.d("mListNo = " + mListNo);
			createProgressDialog(Common.LOADING);
			mDialog.show();
			
			Thread thread = new Thread(null, loadNoticeView, "Background");
			thread.start();
		}
	};

	private Runnable loadNoticeView = new Runnable() {
		@Override
		public void run() {
			try {
				LogUtil.d("mListNo = " + mListNo);
				// NoticeViewActivity shows data from DataInfo rather than from extras, so it is
				// started only after this request reports success.
				String result = ServerInfo.noticeViewInfo(NoticeListActivity.this, mListNo);
				mHandler.post(closeDialog);
				if (result.equals(Common.CONNECT_SUCCESS)
						&& Common.result_code.equals(Common.RESULT_SUCCESS)) {
					Intent intent = new Intent(getApplicationContext(),NoticeViewActivity.class);
					intent.putExtra("fromOptionNoticeList", mFromOptionMenu);
					startActivity(intent);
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
				ex.toString();
			}
		}
	};

	/**
	 * Shows the copied notices; getItem reads the same list that was passed to the constructor.
	 */
	private class NoticeListAdapter extends ArrayAdapter<NoticeListData> {

		private ArrayList<NoticeListData> items;

		public NoticeListAdapter (Context context, int textViewResourceId,ArrayList<NoticeListData> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public NoticeListData getItem(int position) {
			return items.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			NoticeListData noticeData = items.get(position);
			LayoutInflater inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			// A new row is inflated for every position; convertView is not used.
			View v = inflater.inflate(R.layout.notice_list_item, null);
			if (noticeData != null) {

				TextView mainTextView = (TextView) v.findViewById(R.id.notice_list_main_text);
				TextView subTextView = (TextView) v.findViewById(R.id.notice_list_sub_text);

				// Numbering is 1-based: position 0 puts "1. " before the title. The date goes
				// through Utils.changetDate and is shown in parentheses.
				mainTextView.setText((position + 1) + ". " + noticeData.getTitle());
				subTextView.setText("(" + Utils.changetDate(noticeData.getDate()) + ")");
}
			return v;
		}
	}

}
