/*
 * Lists the date-based entries held in the shared ContentMemo instance and lets the user add, edit
 * and delete them. On creation a background task loads the data with receiveData behind a progress
 * dialog, then builds the list. Adding and editing open CallMessageDateAddActivity for a result,
 * and the list is rebuilt when it returns. Single and full deletion change ContentMemo first, then
 * upload with sendData, and the list is rebuilt only after a "0000" reply. The Delete and Complete
 * buttons swap visibility with each other and with Add, and set the adapter mode.
 */
package lgt.call.view.multiCNAP;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.LogUtil;
import lgt.call.view.CallServiceBaseActivity;
import lgt.call.view.multiCNAP.CallMessageBlockListActivity.OnDeleteBtnClickListener;
import lgt.call.view.multiCNAP.data.ContentMemo;
import lgt.call.view.multiCNAP.data.ContentMemo.MemoData;

import org.json.JSONException;

public class CallMessageDateActivity extends CallServiceBaseActivity {
	/**
	 * Request codes for the add and edit screens; onActivityResult does not tell them apart.
	 */
	private final int RESULT_ADD = 1;
	private final int RESULT_EDIT = 2;
	private int mSeletedPos = -1;
	
	private RelativeLayout mEmptyLayout;
	private ListView mListView;
	private Button mAddBtn, mDelBtn, mCompleteBtn;
	private ContentMemo mContentMemo;
	private CallMessageDateAdapter mAdapter;
	/**
	 * Row index saved on long-press and read by the context menu handlers that follow.
	 */
	private int mDelIndex;
	
	private OnDeleteBtnClickListener mDelBtnClickListener = new OnDeleteBtnClickListener() {
		
		@Override
		public void onDelBtnClick(int pos) {
			showDelPopup(pos);
		}
	};
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == mAddBtn) {
				// The check allows an add only below 10 entries, so with 10 already stored only
				// the toast appears.
				if(mContentMemo.getListCount() > 9) {
					Toast.makeText(CallMessageDateActivity.this, "날짜별 설정은 최대 10개까지 가능합니다.", Toast.LENGTH_SHORT).show();
				}else {
					Intent i = new Intent(CallMessageDateActivity.this, CallMessageDateAddActivity.class);
					startActivityForResult(i, RESULT_ADD);
				}
			}else if(v == mDelBtn) {
				// The Delete button sets mode 11 and the Complete button sets 10; setListView
				// carries whichever is current into a rebuilt adapter.
				mAdapter.setMode(11);
				mAdapter.notifyDataSetChanged();
				
				mCompleteBtn.setVisibility(View.VISIBLE);
				mAddBtn.setVisibility(View.GONE);
				mDelBtn.setVisibility(View.GONE);
			}else if(v == mCompleteBtn) {
				mAdapter.setMode(10);
				mAdapter.notifyDataSetChanged();
				
				mCompleteBtn.setVisibility(View.GONE);
				mAddBtn.setVisibility(View.VISIBLE);
				mDelBtn.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		// The receiver is registered before the layout is set; mAppInfosUpdatedListener comes from
		// the base activity.
		registerReceiver(mAppInfosUpdatedListener, f);
		
		setContentView(R.layout.callmessage_date_layout);
		
		mContentMemo = ContentMemo.getInstance();
		
		initLayouts();
		startReceiveDataTask();
	}

	private void startReceiveDataTask() {
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
			private String mResult;
			
			@Override
			protected void onPreExecute() {
				// createProgressDialog assigns mDialog, which is shown here and dismissed in
				// onPostExecute on both branches.
				createProgressDialog(Common.LOADING);
				mDialog.show();
				super.onPreExecute();
			}
			
			@Override
			protected String doInBackground(String... params) {
				try {
					mResult = mContentMemo.receiveData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply code travels in mResult rather than the return value, and
				// onPostExecute reads it on the UI thread.
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// mResult stays null when the response could not be parsed
				if("0000".equals(mResult)) {
					if(mDialog != null) {
						mDialog.dismiss();
					}
					// The list is built only after a successful load; on failure mAdapter stays
					// null and an error dialog shows ContentMemo's message.
					setListView();
				}else {
					LogUtil.e("mResult = " + mResult);
					if(mDialog != null) {
						mDialog.dismiss();
					}
					showErrorAlertDialog("알림", mContentMemo.getErrMsg(), true);
				}
			}
		};
		task.execute();
	}
	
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
					// Uploads ContentMemo's current list, so callers change it before starting
					// this task.
					mResult = mContentMemo.sendData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				if("0000".equals(mResult)) {
					if(mDialog != null) {
						mDialog.dismiss();
						// The caller's callback runs only on a "0000" reply, after the dialog is
						// dismissed.
						listener.onPostExcute();
					}
				}else {
					LogUtil.e("mResult = " + mResult);
					if(mDialog != null) {
						mDialog.dismiss();
					}
					// On failure the local change made before sending stays in ContentMemo and the
					// list is not rebuilt.
					showErrorAlertDialog("알림", mContentMemo.getErrMsg(), true);
				}
			}
			
		};
		task.execute();
	}
	
	private void setListView() {
		// 10 is the starting mode on the first build; afterwards the old adapter's mode is kept,
		// so a rebuild during deletion stays in that mode.
		int mode = 10;
		if(mAdapter != null) {
			mode = mAdapter.getMode();
		}
		
		// ContentMemo's list is reordered before the new adapter is created and attached.
		sort();
		mAdapter = new CallMessageDateAdapter(CallMessageDateActivity.this, R.layout.callmessage_date_item);
		mListView.setAdapter(mAdapter);
		mAdapter.setMode(mode);
		mAdapter.setListener(mDelBtnClickListener);
		setEmptyLayoutVisible();
	}
	
	private void showDelPopup(final int index) {
		// The index is a row position, used both to build the confirmation message and to delete
		// that entry.
		MemoData memoData = mContentMemo.getMemoData(index);
		final String message = "\"" + memoData.getMemoSet() + "-" + memoData.getTextContent() + "\"설정이 삭제됩니다.";
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageDateActivity.this);
		dialog.setTitle("날짜 삭제");
		dialog.setMessage(message);
		dialog.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The entry is removed locally first, because the send task uploads ContentMemo's
				// whole current state.
				mContentMemo.deleteMemoData(index);
				startSendDataTask(new OnTaskResultListener() {
					
					@Override
					public void onPostExcute() {
						String msg = "삭제 되었습니다.";
						showToastMsg(msg);
						setListView();
					}
				});
			}
		});
		dialog.setNegativeButton("취소", null);
		dialog.show();
	}

	private void initLayouts() {
		mAddBtn = (Button)findViewById(R.id.callmessage_date_add_btn);
		mAddBtn.setOnClickListener(mClickListener);
		
		mDelBtn = (Button)findViewById(R.id.callmessage_date_del_btn);
		mDelBtn.setOnClickListener(mClickListener);
		
		mListView = (ListView) findViewById(R.id.callmessage_date_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
				Intent i = new Intent(CallMessageDateActivity.this, CallMessageDateAddActivity.class);
				i.putExtra("index", pos);
				startActivityForResult(i, RESULT_EDIT);
				mSeletedPos = pos;
			}
		});		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int pos, long arg3) {
				// Returning false lets the long-press continue to the context menu registered on
				// this ListView, which then reads mDelIndex.
				mDelIndex = pos;
				return false;
			}
		});
		
		mCompleteBtn = (Button) findViewById(R.id.callmessage_date_complete_btn);
		mCompleteBtn.setOnClickListener(mClickListener);
		mCompleteBtn.setVisibility(View.GONE);
		
		TextView title = (TextView) findViewById(R.id.subTitleText);
		title.setText("날짜별 설정");
		
		mEmptyLayout = (RelativeLayout) findViewById(R.id.callmessage_date_empty_layout);
		
		registerForContextMenu(mListView);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int delId = 1;
		// Item id 1 is the value onOptionsItemSelected checks for.
		menu.add(0, delId, 0, "전체삭제");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == 1) {
			showAllDelPopup();
		}
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Uses the index stored by the long-press listener, which runs before this menu is
		// created.
		menu.setHeaderTitle(mContentMemo.getMemoData(mDelIndex).getMemoSet());
		menu.add("선택 항목 삭제");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu holds one item, so any selection deletes the long-pressed row.
		showDelPopup(mDelIndex);
		return true;
	}
	
	private void setEmptyLayoutVisible() {
		if(mContentMemo.getListCount() == 0) {
			mEmptyLayout.setVisibility(View.VISIBLE);
			mDelBtn.setEnabled(false);
			
			// When the last entry is gone while Complete is showing, Add and Delete are restored
			// so the screen is not left with only Complete.
			if(mCompleteBtn.getVisibility() == View.VISIBLE) {
				mCompleteBtn.setVisibility(View.GONE);
				mDelBtn.setVisibility(View.VISIBLE);
				mAddBtn.setVisibility(View.VISIBLE);
			}
		}else {
			mEmptyLayout.setVisibility(View.GONE);
			mDelBtn.setEnabled(true);
		}
	}
	
	private void showAllDelPopup() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageDateActivity.this);
		dialog.setTitle("전체 삭제");
		dialog.setMessage("설정사항이 사라지고 기본 콜메시지가 적용됩니다. 전체 삭제 하시겠습니까?");
		dialog.setPositiveButton("전체 삭제", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Empties ContentMemo before the upload, so the server receives an empty list.
				mContentMemo.clear();
				startSendDataTask(new OnTaskResultListener() {
					
					@Override
					public void onPostExcute() {
						
						AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageDateActivity.this);
						dialog.setTitle("전체 삭제");
						dialog.setMessage("날짜별 설정이 모두 삭제되었습니다.");
						dialog.setPositiveButton("확인", null);
						dialog.show();
						
						setListView();
					}
				});
			}
		});
		
		dialog.setNegativeButton("취소", null);
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebuilds the list for RESULT_OK or 1234 from either request; any other result code, such
		// as a cancel, leaves the list as it is.
		if(resultCode == RESULT_OK || resultCode == 1234) {
			setListView();
		}
		
	}
	
	public void sort() {
		// Orders entries by MemoData's natural ordering, then the loop copies them in that order
		// into a new list stored back with setMemoData.
		Collections.sort(mContentMemo.getMemoData());
		
		ArrayList<MemoData> pastListData = new ArrayList<MemoData>();	// 과거 
		ArrayList<MemoData> listData = new ArrayList<MemoData>();
		
		for(int i = 0 ; i < mContentMemo.getMemoData().size() ; i++) {
			MemoData data = mContentMemo.getMemoData().get(i);
			
			Calendar c = Calendar.getInstance();
			Calendar c1 = (Calendar) c.clone();
			
			c1.set(Calendar.HOUR_OF_DAY,0);
			c1.set(Calendar.MINUTE,0);
			c1.set(Calendar.SECOND,0);
			c1.set(Calendar.MILLISECOND,0);
			
			listData.add(data);
		}
		
		for(int i =0 ; i<pastListData.size(); i++) {
			listData.add(pastListData.get(i));
		}
		
		mContentMemo.setMemoData(listData);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mAdapter is null when the initial load never succeeded, hence the check.
		if(mAdapter != null) {
			mAdapter.onDestroy();
		}
	}
	
	private void showToastMsg(String msg) {
		Toast.makeText(CallMessageDateActivity.this, msg, Toast.LENGTH_SHORT).show();;
	}
}
