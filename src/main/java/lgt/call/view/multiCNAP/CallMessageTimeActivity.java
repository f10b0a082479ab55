/*
 * Shows the one time-slot message setting held in the shared ContentTime instance, and lets the
 * user load, add, edit and delete it. onCreate registers an APP_EXIT receiver, builds the views,
 * then fetches data on a background task. Only a result of "0000" leads to setListView; any other
 * result shows ContentTime's error message. Adding and editing happen in
 * CallMessageTimeAddActivity, and on return the list is rebuilt from the same instance. A deletion
 * first changes ContentTime locally, then uploads it with sendData and refreshes once that
 * succeeds.
 */
package lgt.call.view.multiCNAP;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.LogUtil;
import lgt.call.view.CallServiceBaseActivity;
import lgt.call.view.multiCNAP.data.ContentTime;

import org.json.JSONException;

public class CallMessageTimeActivity extends CallServiceBaseActivity {

	/**
	 * Request codes for startActivityForResult; onActivityResult does not tell them apart, so both
	 * lead to the same refresh.
	 */
	private final int RESULT_ADD = 10;
	private final int RESULT_EDIT = 11;
	
	private Button mAddBtn;
	private Button mDelBtn;
	private Button mCompleteBtn;
	private RelativeLayout mEmptyLayout;
	private ListView mListView;
	
	private CallMessageTimeAdapter mAdapter;
	private ContentTime mContentTime;
	
	/**
	 * Position of the row last long-pressed, written before the context menu is built so the menu
	 * header and the delete handler act on that row.
	 */
	private int mDelIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter f = new IntentFilter(); 
		f.addAction("APP_EXIT");    

		registerReceiver(mAppInfosUpdatedListener, f);
		
		this.setContentView(R.layout.callmessage_time_layout);
		mContentTime = ContentTime.getInstance();
		initLayouts();
		// Called after initLayouts because its success path reaches setListView, which uses
		// mListView and the buttons.
		startReceiveDataTask();
	}
	
	/**
	 * Loads the settings off the UI thread. The progress dialog is shown in onPreExecute and
	 * dismissed on both outcomes in onPostExecute. A JSONException leaves mResult null, which
	 * fails the "0000" check and takes the error path.
	 */
	private void startReceiveDataTask() {
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
			
			private String mResult;

			@Override
			protected void onPreExecute() {
				createProgressDialog(Common.LOADING);
				mDialog.show();
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					mResult = mContentTime.receiveData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The return value is unused; the outcome reaches onPostExecute through the
				// mResult field.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if ("0000".equals(mResult)) {
					if (mDialog != null) mDialog.dismiss();
					setListView();
				} else {
					LogUtil.e("mResult = " + mResult);
					if (mDialog != null) mDialog.dismiss();
					showErrorAlertDialog("알림", mContentTime.getErrMsg(), true);
				}
			}
			
		};
		task.execute();
	}
	
	/**
	 * Works like the receive task but uploads the current ContentTime state. The listener runs
	 * only when sendData returns "0000" and mDialog is set.
	 */
	private void startSendDataTask(final OnTaskResultListener listener) {
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
			
			private String mResult;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				createProgressDialog(Common.SAVING);
				mDialog.show();
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					mResult = mContentTime.sendData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if ("0000".equals(mResult)) {
					if (mDialog !=null) {
						mDialog.dismiss();
						listener.onPostExcute();
					}
				} else {
					LogUtil.e("mResult = " + mResult);
					if (mDialog != null) mDialog.dismiss();
					showErrorAlertDialog("알림", mContentTime.getErrMsg(), true);
				}
			}
			
		};
		task.execute();
	}
	
	
	/**
	 * Builds a new adapter over the current ContentTime list and carries over the previous
	 * adapter's mode, so a refresh does not by itself switch delete mode off. On the first call
	 * mAdapter is null, so the mode stays MODE_NORMAL (0).
	 */
	private void setListView() {
		
		int mode = 0;
		if (mAdapter != null) {
			mode = mAdapter.getMode();
		}
		
		mAdapter = new CallMessageTimeAdapter(this, R.layout.callmessage_time_item);
		mListView.setAdapter(mAdapter);
		
		mAdapter.setMode(mode);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int pos, long arg3) {
				// Tapping a row opens the editor with the row position passed as "index".
				Intent i = new Intent(CallMessageTimeActivity.this, CallMessageTimeAddActivity.class);
				i.putExtra("index", pos);
				startActivityForResult(i, RESULT_EDIT);
				
			}
			
		});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int pos, long arg3) {
				mDelIndex = pos;
				// Returning false leaves the long click unconsumed, so the context menu registered
				// on the list still opens, after mDelIndex is set.
				return false;
			}
			
		});
		
		// The per-row delete buttons shown in delete mode lead to the same confirmation popup as
		// the context menu.
		mAdapter.setListener(new CallMessageBlockListActivity.OnDeleteBtnClickListener() {
			
			@Override
			public void onDelBtnClick(int pos) {
				showDelPopup(pos);
				
			}
		});
		
		// Runs after every rebuild, because the entry count may have changed.
		setEmptyLayoutVisible();
	}

	private void initLayouts() {
					
		mAddBtn = (Button) findViewById(R.id.callmessage_time_add_btn);
		mAddBtn.setOnClickListener(mClickListener);
		
		mDelBtn = (Button) findViewById(R.id.callmessage_time_del_btn);
		mDelBtn.setOnClickListener(mClickListener);
		
		mCompleteBtn = (Button) findViewById(R.id.callmessage_time_complete_btn);
		mCompleteBtn.setOnClickListener(mClickListener);
		mCompleteBtn.setVisibility(View.GONE);
		
		mEmptyLayout = (RelativeLayout) findViewById(R.id.callmessage_time_empty_layout);
		((TextView)findViewById(R.id.subTitleText)).setText("시간대별 설정");
		mListView = (ListView) findViewById(R.id.callmessage_time_listview);
		registerForContextMenu(mListView);
		
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mAddBtn) {
				LogUtil.e("갯수 = " + mContentTime.getListCount());
				// Only one setting is allowed: while any entry exists the add screen is not
				// opened, and a toast asks the user to delete the current one first.
				if (mContentTime.getListCount() > 0) {
					Toast.makeText(CallMessageTimeActivity.this, "현재 설정을 삭제 후 추가할 수 있습니다.", Toast.LENGTH_SHORT).show();
				} else {
					Intent i = new Intent(CallMessageTimeActivity.this, CallMessageTimeAddActivity.class);
					startActivityForResult(i, RESULT_ADD);
				}
				
			} else if (v == mDelBtn) {
				// Delete mode shows the per-row delete buttons and swaps Add and Delete for
				// Complete; the Complete branch reverses this.
				mAdapter.setMode(CallMessageTimeAdapter.MODE_DELETE);
				mAdapter.notifyDataSetChanged();
				mAddBtn.setVisibility(View.GONE);
				mDelBtn.setVisibility(View.GONE);
				mCompleteBtn.setVisibility(View.VISIBLE);
			} else if(v == mCompleteBtn) {
				mAdapter.setMode(CallMessageTimeAdapter.MODE_NORMAL);
				mAdapter.notifyDataSetChanged();
				mAddBtn.setVisibility(View.VISIBLE);
				mDelBtn.setVisibility(View.VISIBLE);
				mCompleteBtn.setVisibility(View.GONE);
			}
			
		}
		
	};
	
	/**
	 * Asks before deleting the entry at index. timeSet is read as a two-digit start hour and a
	 * two-digit end hour, so "0918" displays as 09:00 ~ 18:00, and it must hold at least four
	 * characters.
	 */
	private void showDelPopup(final int index) {
		
		ContentTime.TimeData data = mContentTime.getTimeData(index);
		
		String startTime = data.getTimeSet().substring(0, 2);
		String endTime = data.getTimeSet().substring(2, 4);
		
		String message = "\""+startTime+":00" + " ~ " + endTime+":00" + " " + data.getTextContent() + "\"설정이 삭제 됩니다."; 
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("시간대 삭제");
		dialog.setMessage(message);
		dialog.setPositiveButton("삭제", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The entry is removed from ContentTime before the upload; the mode reset, toast
				// and rebuild below run only after the upload succeeds.
				mContentTime.deleteTimeData(index);
				startSendDataTask(new OnTaskResultListener() {
					
					@Override
					public void onPostExcute() {
						mAdapter.setMode(CallMessageTimeAdapter.MODE_NORMAL);
						mAdapter.notifyDataSetChanged();
						String msg = "삭제 되었습니다";
						showToastMsg(msg);
						setListView();
					}
				});
			}
		});
		dialog.setNegativeButton("취소", null);
		dialog.show();
	}
	
	private void setEmptyLayoutVisible() {
		// With no entries this shows the empty layout, disables Delete and, if the delete-mode
		// buttons are showing, restores Add and Delete. The adapter's mode is not changed here.
		if (mContentTime.getListCount() == 0) {
			mEmptyLayout.setVisibility(View.VISIBLE);
			mDelBtn.setEnabled(false);
			if (mCompleteBtn.getVisibility() == View.VISIBLE) {
				mCompleteBtn.setVisibility(View.GONE);
				mDelBtn.setVisibility(View.VISIBLE);
				mAddBtn.setVisibility(View.VISIBLE);
			}
		} else {
			mEmptyLayout.setVisibility(View.GONE);
			mDelBtn.setEnabled(true);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Reads the row saved by the long-click listener, which fires before this menu is built.
		ContentTime.TimeData data = mContentTime.getTimeData(mDelIndex);
		
		String startTime = data.getTimeSet().substring(0,2);
		String endTime = data.getTimeSet().substring(2, 4);
		
		menu.setHeaderTitle(startTime +":00" + " ~ " + endTime+":00");
		// The menu has a single item, so onContextItemSelected does not check which item was
		// chosen.
		menu.add("선택 항목 삭제");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		showDelPopup(mDelIndex);
		
		return true;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either of these two result codes rebuilds the list; any other code, including a cancel,
		// leaves it unchanged.
		if (resultCode == RESULT_OK || resultCode == 1234) {
			setListView();
		}
	}
	
	private void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

}
