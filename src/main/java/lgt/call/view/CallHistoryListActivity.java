/*
 * Shows the device call log as a list and returns the number the user taps to the activity that
 * started it. onCreate registers an "APP_EXIT" receiver, may show a one-time info popup, builds
 * the views and starts GetCallHistoryrAsyncTask. That task fills the shared mAddress list from the
 * CallLog provider off the UI thread, then creates the ListViewAdpter or refreshes it. The adapter
 * keeps a reference to that same list, so refilling mAddress and calling notifyDataSetChanged is
 * enough to update the screen. Tapping a row puts the number in the launching intent and finishes
 * with RESULT_OK.
 */
package lgt.call.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.PhoneInfo;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;

public class CallHistoryListActivity extends CallServiceBaseActivity {

	/**
	 * Bound to the ListView in initView; the adapter is attached later, in onPostExecute.
	 */
	private ListView mListView;
	/**
	 * Call log rows in provider order, newest first; the background query clears and refills it,
	 * and the adapter reads it.
	 */
	private ArrayList<PhoneInfo> mAddress;
	/**
	 * Stays null until the first query finishes, so onPostExecute uses its null state to decide
	 * between creating the adapter and refreshing it.
	 */
	private ListViewAdpter mAdpter;
	private TextView mNoSearchText;
	/* ========================================================================================
	 * Activity Methods are override Methods
	 * ========================================================================================*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The orientation is requested before super.onCreate and before any layout is inflated.
		if (Common.ORIENTATION_FIX) setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		super.onCreate(savedInstanceState);
		
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		this.registerReceiver(mAppInfosUpdatedListener, f);
		
		setContentView(R.layout.callhistorylist);

		initData();
		initView();
		initEvent();
		// The call log query runs in the background, so the list stays empty until onPostExecute
		// attaches the adapter.
		GetCallHistoryrAsyncTask callhistory = new GetCallHistoryrAsyncTask();
		callhistory.execute(true);
	}

	private void initData(){
		// The null check keeps an existing list, so the adapter never loses its reference to it.
		if(mAddress == null){
			mAddress = new ArrayList<PhoneInfo>();
		}

		// 팝업 표출여부 확인
        SharedPreferences pref = getSharedPreferences("PopupFlag", Activity.MODE_PRIVATE);
        boolean callInfoPop = pref.getBoolean("CallInfo", false);
        // The popup uses request code 13, which onActivityResult matches to save the user's "don't
        // show again" choice under the same preference key.
        if(!callInfoPop){
			chkPopupDialog(R.string.common_exclamation, R.string.callHistory_info_comment
	    			, R.string.common_no_view_again, R.string.common_OK, R.string.common_cancel, 13);
		}
	}
	
	private void initView(){
		((TextView)this.findViewById(R.id.subTitleText)).setText(R.string.callhistory_title);
		mListView = (ListView) findViewById(R.id.call_list);
		mNoSearchText = (TextView) findViewById(R.id.empty);
		// Hidden until the query finishes, so "empty" does not flash while loading.
		mNoSearchText.setVisibility(View.INVISIBLE);
	}
	
	private void initEvent(){
		ListView dual_list = (ListView) findViewById(R.id.call_list);
		dual_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// pos is the index into mAddress because the adapter maps positions straight to
				// list entries.
				PhoneInfo phoneInfo = (PhoneInfo) mAdpter.getItem(pos);
				//int pos 로 넘어오는 position 은 AdapterView ( listView ) 에서 몇번째 위치인지.
				Intent intent = getIntent();
				// The special numbers -1, -2 and -4 are not dialable, so an empty string is
				// returned for them instead.
				if(phoneInfo.getNumber().equals("-1") || phoneInfo.getNumber().equals("-2") || phoneInfo.getNumber().equals("-4")){
					intent.putExtra("phoneNumber", "");
				}else{
					intent.putExtra("phoneNumber", phoneInfo.getNumber());
				}
				// The launching intent is reused as the result intent, so any extras it already
				// had go back to the caller with it.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			 
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
        {
            if (requestCode == 13)
            {
            	// checkValue comes from the popup activity; storing true under "CallInfo" makes
            	// initData skip the popup on later launches.
            	boolean checkV = data.getExtras().getBoolean("checkValue");

            	// 팝업 표출여부 환경변수 설정
            	SharedPreferences pref = getSharedPreferences("PopupFlag", Activity.MODE_PRIVATE);
    	    	SharedPreferences.Editor edit = pref.edit();
    	    	edit.putBoolean("CallInfo", checkV);
    	    	edit.commit();
            	
            }
        }
	}
	
	/**
	 * Runs on the AsyncTask's worker thread and only touches mAddress and the content resolver,
	 * not views.
	 */
	private void initCallHistoryData(){
		mAddress.clear();
		Cursor cursor = null;
		String strProjction = null;
		// Sorts by call date descending, so the newest call is at position 0.
		strProjction = CallLog.Calls.DATE + " DESC";

		try {
			// A null projection returns every column, and the indexes are then looked up by name.
			cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, strProjction);
			cursor.moveToFirst();
			int idxType = cursor.getColumnIndex(CallLog.Calls.TYPE);
			int idxName = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
			int idxNumber = cursor.getColumnIndex(CallLog.Calls.NUMBER);
			int idxDate = cursor.getColumnIndex(CallLog.Calls.DATE);
			int idxDuration = cursor.getColumnIndex(CallLog.Calls.DURATION);

			// With an empty log, moveToFirst leaves the cursor after last, so the loop exits at
			// once and the list stays empty.
			while (true) {

				if (cursor.isAfterLast()) {
					break;
				}

				String type = cursor.getString(idxType);
				String name = cursor.getString(idxName);
				String number = cursor.getString(idxNumber);
				String date = cursor.getString(idxDate);
				String duration = cursor.getString(idxDuration);
				
				// Rows without a number and numbers containing '@' are skipped and never listed.
				if(number != null && !number.contains("@")){
					// A row with a non-numeric type is logged and skipped; the loop goes on.
					try {
						mAddress.add(new PhoneInfo(Integer.parseInt(type), name, number, date, duration));
					} catch (NumberFormatException e) {
						LogUtil.e(e.getMessage());
					}
				}
				// Every row is logged, including the ones skipped above.
				LogUtil.d("type="+type+", name="+name+", number="+number+", date="+date+", duration="+duration);

				cursor.moveToNext();

			}
		} catch (Exception e) {
			// Any failure, such as a missing permission or null cursor, ends the scan early; rows
			// already added stay in the list.
			LogUtil.e(e.getMessage());
		} finally {
			// The cursor is closed whether or not the scan finished.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class GetCallHistoryrAsyncTask extends AsyncTask<Boolean, Object, Boolean> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			initCallHistoryData();
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			// An empty result shows the "empty" text and a non-empty one hides it, so a later
			// refresh restores the right state.
			if(mAddress != null){
				if(mAddress.size() == 0){
					mNoSearchText.setVisibility(View.VISIBLE);
				}else{
					mNoSearchText.setVisibility(View.INVISIBLE);
				}
			}
			
			if(mAdpter == null){
				// The layout id is passed but the constructor ignores it; getView inflates
				// callhistoty_item itself.
				mAdpter = new ListViewAdpter(CallHistoryListActivity.this.getApplicationContext(), R.layout.dual_address_item, mAddress);
				mListView.setAdapter(mAdpter);
			}else {
				mAdpter.notifyDataSetChanged();
			}
		}
		
	}
	@Override
	public void onBackPressed() {
		   // No setResult is called on this path, so the caller receives RESULT_CANCELED.
		   super.onBackPressed();
		   finish();
	}

	private class ListViewAdpter extends BaseAdapter {

		private LayoutInflater Inflater;
		private ArrayList<PhoneInfo> items;

		public ListViewAdpter(Context context, int id, ArrayList<PhoneInfo> items) {
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler relies on pos instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every branch below sets text, visibility or layout
			// params again and does not rely on the old row state.
			if (convertView == null) {
				convertView = Inflater.inflate(R.layout.callhistoty_item, parent, false);
			}

			PhoneInfo phone = items.get(position);
			
			TextView tv = (TextView) convertView.findViewById(R.id.call_history_NameText);
			if(tv != null){
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Margins are given in dp and scaled to pixels; at density 2.0 this gives 40 px
				// left and 130 px right.
				int leftMargin = (int) (20 * dm.density);
				int rightMargin = (int) (65 * dm.density);
				
				param.setMargins(leftMargin, 0,rightMargin, 0); //왼쪽, 위, 오른쪽, 아래
				param.addRule(RelativeLayout.RIGHT_OF, R.id.call_history_img);
				
				// The null-name check leaves out the special numbers (-1, -2, -4), so they show
				// the fixed labels below even with no cached name.
				if(phone.getName() == null && !phone.getNumber().equals("-1") && !phone.getNumber().equals("-2") && !phone.getNumber().equals("-4")){
					// With no cached name, the formatted number goes in the name line and is
					// centred vertically, since the second line stays hidden.
					tv.setText(Utils.TelnoSplit(phone.getNumber()));
					param.addRule(RelativeLayout.CENTER_VERTICAL); 
					tv.setLayoutParams(param);
				}else if(phone.getNumber().equals("-1") || phone.getNumber().equals("-4")) {
					tv.setText("번호없음");
					param.addRule(RelativeLayout.CENTER_VERTICAL); 
					tv.setLayoutParams(param);
				}else if(phone.getNumber().equals("-2")) {
					tv.setText("발신번호표시제한");
					param.addRule(RelativeLayout.CENTER_VERTICAL); 
					tv.setLayoutParams(param);
				} else {
					// Only a named, ordinary number keeps the name at the top, without vertical
					// centring, to leave room for the number line below it.
					tv.setText(phone.getName());
					tv.setLayoutParams(param);
				}
			}
			
			tv = (TextView) convertView.findViewById(R.id.call_history_NumberText);
			if(tv != null){
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int leftMargin = (int) (20 * dm.density);
				int topMargin = (int) (10 * dm.density);
				
				param.setMargins(leftMargin, topMargin, 0, 0); //왼쪽, 위, 오른쪽, 아래
				param.addRule(RelativeLayout.RIGHT_OF, R.id.call_history_img); 
				param.addRule(RelativeLayout.BELOW, R.id.call_history_NameText);
				
				// The number line shows only for rows that have a cached name and are not special
				// numbers; the other rows already show the number or label above.
				if(phone.getName() == null){
					tv.setVisibility(View.INVISIBLE);
				}else if(phone.getNumber().equals("-1") || phone.getNumber().equals("-4")) {
					tv.setVisibility(View.INVISIBLE);
				}else if(phone.getNumber().equals("-2")) {
					tv.setVisibility(View.INVISIBLE);
				} else {
					tv.setVisibility(View.VISIBLE);
					tv.setLayoutParams(param);
					tv.setText(Utils.TelnoSplit(phone.getNumber()));
				}
			}
			
			java.text.DateFormat mDateFormat  = android.text.format.DateFormat.getDateFormat(CallHistoryListActivity.this.getApplicationContext());
			java.text.DateFormat mTimeFormat  = android.text.format.DateFormat.getTimeFormat(CallHistoryListActivity.this.getApplicationContext());

			long timeMillis = 0;
			Date date = null;
			try {
				// The provider date is a string of epoch milliseconds; if parsing fails,
				// timeMillis stays 0 and date below keeps the current time.
				timeMillis = Long.parseLong(phone.getDate());
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
				LogUtil.d(phone.getDate());
			}

			date = new Date();
			if(timeMillis > 0){
				date.setTime(timeMillis);
			}

			// The pattern gives month/day and the weekday name, e.g. 03/07 followed by the weekday
			// in parentheses, using the default locale.
			SimpleDateFormat df = new SimpleDateFormat("MM/dd(E)");
			String tempDate = df.format(new Date(timeMillis));
			String isToday = tempDate;
			Date today = new Date();

			TextView duration = (TextView) convertView.findViewById(R.id.call_history_DurationText);
			if(duration != null){
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int rightMargin = (int) (12 * dm.density);
				
				param.setMargins(0, 0, rightMargin, 0); //왼쪽, 위, 오른쪽, 아래
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
				// The right-hand text lines up with whichever line is visible: the name line for
				// one-line rows, the number line for named contacts.
				if(phone.getName() == null){
					param.addRule(RelativeLayout.ALIGN_BASELINE, R.id.call_history_NameText);
				}else if(phone.getNumber().equals("-1") || phone.getNumber().equals("-4")) {
					param.addRule(RelativeLayout.ALIGN_BASELINE, R.id.call_history_NameText);
				}else if(phone.getNumber().equals("-2")) {
					param.addRule(RelativeLayout.ALIGN_BASELINE, R.id.call_history_NameText);
				} else {
					param.addRule(RelativeLayout.ALIGN_BASELINE, R.id.call_history_NumberText);
				}
				duration.setLayoutParams(param);

				// Calls from today show only the time of day in the device's time format; older
				// calls show the month/day/weekday string.
				if(mDateFormat.format(date).equals(mDateFormat.format(today))){
					duration.setText(mTimeFormat.format(date));
				} else {
					duration.setText(isToday);
				}
			}
			
			ImageView img = (ImageView) convertView.findViewById(R.id.call_history_img);
			// The icon is made visible again because a recycled row may have been hidden by the
			// default case.
			img.setVisibility(View.VISIBLE);
			
			// 814, 815 and 4004 are device-specific call types
			switch (phone.getType()) {
		    	case CallLog.Calls.INCOMING_TYPE:
		    	case 4004:
		    		img.setImageDrawable(getResources().getDrawable(R.drawable.icon_phone_state_2));
		    		break;
		    	case CallLog.Calls.OUTGOING_TYPE:
		    		img.setImageDrawable(getResources().getDrawable(R.drawable.icon_phone_state_1));
		    		break;
		    	case CallLog.Calls.MISSED_TYPE:
		    		img.setImageDrawable(getResources().getDrawable(R.drawable.icon_phone_state_3));
		    		break;
		    	case CallLog.Calls.VOICEMAIL_TYPE:
		    		img.setImageDrawable(getResources().getDrawable(R.drawable.icon_phone_state_4));
		    		break;
		    	case CallLog.Calls.REJECTED_TYPE:
		    	case 814:
		    		img.setImageDrawable(getResources().getDrawable(R.drawable.icon_phone_state_5));
		    		break;
		    	case CallLog.Calls.BLOCKED_TYPE:
		    	case 815:
		    		img.setImageDrawable(getResources().getDrawable(R.drawable.icon_phone_state_6));
		    		break;
		    	// Any unknown call type hides the icon with GONE, so it takes no space in the row.
		    	default:
		    		img.setVisibility(View.GONE);
		    		break;
		    }

			return convertView;
		}
	}

}
