/*
 * Shows and edits a list of per-day call message settings held in the shared ContentDay instance.
 * On creation it loads that data in the background and then builds a fresh adapter over it. Adding
 * and editing happen in another screen, and the list is rebuilt when that screen returns. Deleting
 * one row or the whole list changes ContentDay first, then sends it in the background; on success
 * a listener rebuilds the list, and on failure it shows ContentDay's error message and loads
 * again. Button visibility follows the adapter's normal or delete mode.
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

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.LogUtil;
import lgt.call.view.CallServiceBaseActivity;
import lgt.call.view.multiCNAP.data.ContentDay;

import org.json.JSONException;

public class CallMessageDayActivity extends CallServiceBaseActivity {
	private ListView mListView;
	private ContentDay mContentDay;
	private CallMessageDayAdapter mAdapter;
	private Button mAddBtn;
	private Button mDelbtn;
	private Button mCompleteBtn;
	private RelativeLayout mEmptyLayout;
	/**
	 * Request codes for the add and edit screens; onActivityResult does not check them, so both
	 * refresh the list the same way.
	 */
	private final int RESULT_ADD = 100;
	private final int RESULT_EDIT = 101;
	/**
	 * Position of the last long-pressed row, set by the long-click listener and read by the
	 * context menu callbacks.
	 */
	private int mDelIndex;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, f);
		
		setContentView(R.layout.callmessage_day_layout);
		mContentDay =  ContentDay.getInstance();
		
		// initLayouts must run before the load starts, because setListView, called when loading
		// ends, uses the views it looks up.
		initLayouts();
		startReceiveDataTask();
	}
	
	
	private void startReceiveDataTask() {
		AsyncTask<String, String, String> task = new AsyncTask<String,String,String> () {
			 // Status string from receiveData; it stays null if a JSONException is thrown, and
			 // null then takes the error branch.
			 private String mResult;
			 
			 @Override
			protected void onPreExecute() {
				 // Shown before the background load and dismissed in onPostExecute on either
				 // outcome.
				 createProgressDialog(Common.LOADING);
				 mDialog.show();
				 super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					mResult = mContentDay.receiveData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The return value is not used; the outcome travels through mResult instead.
				return null;
			}
			
			 @Override
			 protected void onPostExecute(String result) {
				 super.onPostExecute(result);
				 // Only the status "0000" counts as success; any other value, including null, is
				 // logged and ContentDay's error message is shown.
				 if("0000".equals(mResult)) {
					 if (mDialog != null) {
							mDialog.dismiss();
					}
				 	setListView();
				 } else {
					 LogUtil.e("mResult = " + mResult);
					 if (mDialog != null) {
							mDialog.dismiss();
						}
					 showErrorAlertDialog("알림", mContentDay.getErrMsg(), true) ;
				 }
			}
			 
		};
		task.execute();
	}

	/**
	 * The listener runs only after a successful send; on failure it is not called and a fresh load
	 * is started instead.
	 */
	private void startSendDataTask(final OnTaskResultListener listener) {
		AsyncTask<String, String, String> task = new AsyncTask<String, String , String> () {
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
					mResult = mContentDay.sendData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			 @Override
			 protected void onPostExecute(String result) {
				 super.onPostExecute(result);
				 if("0000".equals(mResult)) {
					 if (mDialog != null) {
							mDialog.dismiss();
							listener.onPostExcute();
					}
				
				 } else {
					 LogUtil.e("mResult = " + mResult);
					 if (mDialog != null) {
							mDialog.dismiss();
						}
					 showErrorAlertDialog("알림", mContentDay.getErrMsg(), true);
					 // Loads again after a failed send so the list is rebuilt from what
					 // receiveData returns.
					 startReceiveDataTask();
				 }
			}
		};
		task.execute();
	}
	
	/**
	 * Replaces the adapter on every call but keeps the current mode. For example, after a row is
	 * deleted in delete mode, the new adapter stays in MODE_DELETE and the row buttons stay
	 * visible.
	 */
	private void setListView() {
		int mode = CallMessageDayAdapter.MODE_NORMAL;
		if (mAdapter != null) {
			mode = mAdapter.getMode();
		}
		// The adapter takes its list from ContentDay at construction, so a new one reflects the
		// changed data.
		mAdapter = new CallMessageDayAdapter(this, R.layout.callmessage_day_item);
		mAdapter.setMode(mode);
		mListView.setAdapter(mAdapter);
		// Row delete buttons in delete mode lead to the same confirmation as the context menu.
		mAdapter.setDelBtnClickListener(new CallMessageBlockListActivity.OnDeleteBtnClickListener() {

			@Override
			public void onDelBtnClick(int pos) {
				showDelPopup(pos);
			}
		});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
				mDelIndex = pos;
				// Returning false lets the long press go on to open the context menu, which reads
				// mDelIndex.
				return false;
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				Intent i = new Intent(CallMessageDayActivity.this, CallMessageDayAddActivity.class);
				// The index marks this as an edit of that row; the add path starts the same screen
				// without it.
				i.putExtra("index", pos);
				startActivityForResult(i, RESULT_EDIT);
			}
		});

		setEmptyLayoutVisible();
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mAddBtn) {
				// With 7 entries, 7 > 6 shows the toast; with 6 the add screen opens, so the list
				// can reach 7.
				if (mContentDay.getListCount() > 6) {
					Toast.makeText(CallMessageDayActivity.this, "더이상 추가할 수 없습니다.", Toast.LENGTH_SHORT).show();
					return;
				} 
				Intent i = new Intent(CallMessageDayActivity.this, CallMessageDayAddActivity.class);
				startActivityForResult(i, RESULT_ADD);
			} else if (v == mDelbtn) {
				// Entering delete mode hides Add and Delete and shows Complete;
				// notifyDataSetChanged redraws the rows so each one shows its delete button.
				mAddBtn.setVisibility(View.GONE);
				mDelbtn.setVisibility(View.GONE);
				mCompleteBtn.setVisibility(View.VISIBLE);
				mAdapter.setMode(CallMessageDayAdapter.MODE_DELETE);
				mAdapter.notifyDataSetChanged();
								
			} else if (v == mCompleteBtn) {
				mAddBtn.setVisibility(View.VISIBLE);
				mDelbtn.setVisibility(View.VISIBLE);
				mCompleteBtn.setVisibility(View.GONE);
				mAdapter.setMode(CallMessageDayAdapter.MODE_NORMAL);
				mAdapter.notifyDataSetChanged();
			} 
			
		}
	};
	
	private void initLayouts() {
		mListView = (ListView) findViewById(R.id.callmessage_day_listview);
		mAddBtn = (Button) findViewById(R.id.callmessage_day_add_btn);
		mAddBtn.setOnClickListener(mClickListener);
		mDelbtn = (Button) findViewById(R.id.callmessage_day_del_btn);
		mDelbtn.setOnClickListener(mClickListener);
		mCompleteBtn = (Button) findViewById(R.id.callmessage_day_complete_btn);
		mCompleteBtn.setOnClickListener(mClickListener);
		// Complete starts hidden and is shown only in delete mode.
		mCompleteBtn.setVisibility(View.GONE);
		
		mEmptyLayout = (RelativeLayout) findViewById(R.id.callmessage_day_empty_layout);
		
		TextView subTitle = (TextView) findViewById(R.id.subTitleText);
		subTitle.setText("요일별 설정");
		
		// Needed so a long press on a row calls onCreateContextMenu.
		registerForContextMenu(mListView);
	}
	
	private void showAllDelPopup() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("전체 삭제");
		dialog.setMessage("설정사항이 사라지고 기본 콜메시지가 적용됩니다. 전체 삭제 하시겠습니까?");
		dialog.setPositiveButton("전체 삭제", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The list is emptied locally first; the send task then sends the emptied data.
				mContentDay.clear();
				startSendDataTask(new OnTaskResultListener() {
					@Override
					public void onPostExcute() {
						AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageDayActivity.this);
						dialog.setTitle("전체 삭제");
						dialog.setMessage("요일별 설정이 모두 삭제되었습니다.");
						dialog.setPositiveButton("확인", null);
						dialog.show();
						// Rebuilding after a successful send shows the empty layout through
						// setEmptyLayoutVisible.
						setListView();
					}
				});
			}
		});
		dialog.setNegativeButton("취소", null);
		dialog.show();
	}
	
	private void showDelPopup(final int index) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("요일 대상 삭제");
		dialog.setMessage("삭제 하시겠습니까?");
		dialog.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removes by list position, the same position the adapter drew the row at.
				mContentDay.deleteDayData(index);
				startSendDataTask(new OnTaskResultListener() {
					@Override
					public void onPostExcute() {
						showToastMsg("삭제 되었습니다");
						setListView();
					}
				});
			}
		});
		dialog.setNegativeButton("취소", null);
		dialog.show();
	}
	
	/**
	 * When the list becomes empty, Delete is disabled and the delete-mode buttons are reset, for
	 * example after the last row is removed; the adapter's mode itself is not changed here.
	 */
	private void setEmptyLayoutVisible() {
		if (mContentDay.getListCount() == 0) {
			mEmptyLayout.setVisibility(View.VISIBLE);
			mDelbtn.setEnabled(false);
			if (mCompleteBtn.getVisibility() == View.VISIBLE) {
				mCompleteBtn.setVisibility(View.GONE);
				mDelbtn.setVisibility(View.VISIBLE);
				mAddBtn.setVisibility(View.VISIBLE);
			}
		} else {
			mEmptyLayout.setVisibility(View.GONE);
			mDelbtn.setEnabled(true);
		}
}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1234: result code used when all screens are closed
		if (resultCode == RESULT_OK || resultCode == 1234) {
			// requestCode is not checked, so add and edit results both rebuild the list.
			setListView();
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "전체삭제");
		return true;
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu holds a single item, so any selection reaches here; the confirmation appears
		// only when there is something to delete.
		if (mContentDay.getListCount() != 0) {
			showAllDelPopup();
		} else {
			Toast.makeText(this, "삭제할 날짜별 설정이 없습니다.", Toast.LENGTH_SHORT).show();
		}
		return true;
	};
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		 super.onCreateContextMenu(menu, v, menuInfo);
		 
		 // The header shows the row stored in mDelIndex by the long-click listener just before the
		 // menu opens.
		 menu.setHeaderTitle(mContentDay.getDayData(mDelIndex).getDaySetString());
		 menu.add("선택 항목 삭제");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only one context item is added, so any selection asks to delete the long-pressed row.
		showDelPopup(mDelIndex);
		return true;
	}
	
	private void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
}
