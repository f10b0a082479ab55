/*
 * Shows and edits the per-group call message settings held in the shared ContentGroup singleton.
 * On creation it loads the data on a background task and then builds the list with setListView.
 * Adding a group or editing a row opens CallMessageGroupAddActivity for a result, and the list is
 * rebuilt when it returns. Delete, rename and delete-all change the singleton first and then push
 * the whole set with startSendDataTask, whose callback runs only on a "0000" status. A delete
 * mode, switched by the delete and complete buttons, lives in the adapter and is carried over each
 * time the list is rebuilt.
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

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.LogUtil;
import lgt.call.view.CallServiceBaseActivity;
import lgt.call.view.multiCNAP.data.ContentGroup;

import org.json.JSONException;

public class CallMessageGroupActivity extends CallServiceBaseActivity {
	
	/**
	 * Request codes for startActivityForResult; onActivityResult does not tell them apart and only
	 * looks at the result code.
	 */
	private static final int RESULT_ADD = 100;		//추가
	private static final int RESULT_EDIT = 101;		//수정
	private ContentGroup mContentGroup;
	private Button mAddBtn;
	private Button mDelBtn;
	private Button mCompleteBtn;
	private ListView mListView;
	private CallMessageGroupAdapter mAdapter;
	private RelativeLayout mEmptyLayout;
	
	/**
	 * Position of the last long-pressed row, written before the context menu opens and read by the
	 * menu header and both menu actions.
	 */
	private int mSeletedIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("APP_EXIT");
		
		// Registers the inherited mAppInfosUpdatedListener for "APP_EXIT" broadcasts.
		registerReceiver(mAppInfosUpdatedListener, intentFilter);
		
		setContentView(R.layout.callmessage_group_layout);
		
		mContentGroup = ContentGroup.getInstance();
		
		// Views must be bound before the load task starts, because its onPostExecute calls
		// setListView, which uses mListView and the buttons.
		initLayouts();
		startReceiveDataTask();
	}
	
	private void startReceiveDataTask(){
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>(){
			
			// Holds the status code from receiveData; doInBackground returns null, so
			// onPostExecute ignores its parameter and reads this field instead.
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
					mResult = mContentGroup.receiveData();
				} catch (JSONException e) {
					// On a JSONException mResult stays null, which fails the "0000" check below
					// and leads to the error dialog.
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// "0000" is the only status treated as success; any other code, including null,
				// dismisses the progress dialog and shows ContentGroup's error message.
				if("0000".equals(mResult)){
					if(mDialog != null){
						mDialog.dismiss(); 
					}
					setListView();
					
				} else {
					LogUtil.e("mResult = " + mResult);
					if(mDialog != null){
						mDialog.dismiss(); 
					}
					showErrorAlertDialog("\uc54c\ub9bc",
							mContentGroup.getErrMsg(), true);
				}
			}
			
		};
		task.execute();
	}
	
	/**
	 * Uploads the singleton's current data; callers change it before calling, and the listener
	 * runs only after a "0000" status with the progress dialog dismissed.
	 */
	private void startSendDataTask(final OnTaskResultListener listener){
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>(){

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
					mResult = mContentGroup.sendData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if("0000".equals(mResult)){
					if(mDialog != null){
						mDialog.dismiss(); 
						listener.onPostExcute();
					}
				} else {
					LogUtil.e("mResult = " + mResult);
					if(mDialog != null){
						mDialog.dismiss(); 
					}
					showErrorAlertDialog("\uc54c\ub9bc",
							mContentGroup.getErrMsg(), true);
				}
			}
			
		};
		task.execute();
	}
	
	private void setListView(){
		// Keeps the current mode across rebuilds, so after a delete made in MODE_DELETE the new
		// adapter still shows the row delete buttons.
		int mode = 0;
		if(mAdapter != null){
			mode = mAdapter.getMode();
		}
		// A new adapter is made on every call, and its constructor sorts the singleton's data
		// before the rows are drawn.
		mAdapter = new CallMessageGroupAdapter(this, R.layout.callmessage_group_item, mContentGroup.getGroupData());
		mAdapter.setMode(mode);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				Intent intent = new Intent(CallMessageGroupActivity.this, CallMessageGroupAddActivity.class);
				// The row position is used directly as the group index, and "index" tells the add
				// activity which entry to edit.
				intent.putExtra("groupName", mContentGroup.getGroupData(pos).getGroupName());
				
				intent.putExtra("index", pos);
				startActivityForResult(intent, RESULT_EDIT);
			}
		});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int pos, long id) {
				mSeletedIndex = pos;
				// Returning false leaves the long press unconsumed, so the context menu registered
				// in initLayouts opens and reads mSeletedIndex.
				return false;
			}
		});
		
		// The row delete buttons shown in MODE_DELETE call back here with their row position.
		mAdapter.setListener(new CallMessageBlockListActivity.OnDeleteBtnClickListener(){

			@Override
			public void onDelBtnClick(int pos) {
				showDelPopup(pos);
			}
		});
		
		setEmptyLayoutVisible();
	}
	
	private void initLayouts(){
		TextView titleTxt = (TextView) findViewById(R.id.subTitleText);
		titleTxt.setText("\uadf8\ub8f9\ubcc4 \uc124\uc815");
		
		mListView = (ListView) findViewById(R.id.callmessage_group_listview);
		
		mAddBtn = (Button) findViewById(R.id.callmessage_group_add_btn);
		mAddBtn.setOnClickListener(mClickListener);
		mDelBtn = (Button) findViewById(R.id.callmessage_group_del_btn);
		mDelBtn.setOnClickListener(mClickListener);
		
		mCompleteBtn = (Button) findViewById(R.id.callmessage_group_complete_btn);
		mCompleteBtn.setOnClickListener(mClickListener);
		mCompleteBtn.setVisibility(View.GONE);
		
		mEmptyLayout = (RelativeLayout) findViewById(R.id.callmessage_group_empty_layout);
		
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(mListView);
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == mAddBtn){
				// at most 5 groups
				if(mContentGroup.getGroupListCount() > 4){
					Toast.makeText(CallMessageGroupActivity.this, "\uadf8\ub8f9\uc740 \ucd5c\ub300 5\uac1c\uae4c\uc9c0 \ucd94\uac00\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
				} else {
					CallMessageGroupAddDialog dialog = new CallMessageGroupAddDialog(CallMessageGroupActivity.this, new CallMessageGroupAddDialog.OnOkBtnClickListener() {
						
						@Override
						public void onClick(String msg) {
							Intent intent = new Intent(CallMessageGroupActivity.this, CallMessageGroupAddActivity.class);
							intent.putExtra("groupName", msg);
							startActivityForResult(intent, RESULT_ADD);
						}
					});
					dialog.show();
					dialog.setSaveBtnDisable();
				}
			}
			if(v == mDelBtn){
				// Entering delete mode swaps add and delete for complete, and the adapter redraws
				// every row with its delete button.
				mAddBtn.setVisibility(View.GONE);
				mDelBtn.setVisibility(View.GONE);
				mCompleteBtn.setVisibility(View.VISIBLE);
				mAdapter.setMode(CallMessageGroupAdapter.MODE_DELETE);
				mAdapter.notifyDataSetChanged();
				
			}
			if(v == mCompleteBtn){
				mAddBtn.setVisibility(View.VISIBLE);
				mDelBtn.setVisibility(View.VISIBLE);
				mCompleteBtn.setVisibility(View.GONE);
				mAdapter.setMode(CallMessageGroupAdapter.MODE_NORMAL);
				mAdapter.notifyDataSetChanged();
			}
		}
	};
	
	private void setEmptyLayoutVisible(){
		// With no groups the delete button is disabled, and if delete mode was on, the add, delete
		// and complete buttons go back to their normal layout.
		if(mContentGroup.getGroupListCount() == 0){
			mEmptyLayout.setVisibility(View.VISIBLE);
			mDelBtn.setEnabled(false);
			
			if(mCompleteBtn.getVisibility() == View.VISIBLE){
				mCompleteBtn.setVisibility(View.GONE);
				mDelBtn.setVisibility(View.VISIBLE);
				mAddBtn.setVisibility(View.VISIBLE);
			}
		} else {
			mEmptyLayout.setVisibility(View.GONE);
			mDelBtn.setEnabled(true);
		}
	}
	
	private void showDelPopup(final int pos){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("\uadf8\ub8f9 \uc0ad\uc81c");
		dialog.setMessage("\uc120\ud0dd\ud558\uc2e0 \uadf8\ub8f9\uc774 \uc0ad\uc81c\ub429\ub2c8\ub2e4.");
		dialog.setPositiveButton("\uc0ad\uc81c", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The group is removed from the singleton before the upload; on success a toast is
				// shown and the list is rebuilt.
				mContentGroup.deleteGroupData(pos);
				
				startSendDataTask(new OnTaskResultListener(){
					@Override
					public void onPostExcute() {
						Toast.makeText(CallMessageGroupActivity.this, "\uc0ad\uc81c \ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
						setListView();
					}
				});
			}
		});
		dialog.setNegativeButton("\ucde8\uc18c", null);
		dialog.show();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// The header shows the long-pressed group, found through mSeletedIndex set by the
		// long-click listener.
		menu.setHeaderTitle(mContentGroup.getGroupData(mSeletedIndex).getGroupName());
		// Item id 1 renames and id 2 deletes; onContextItemSelected treats any id other than 1 as
		// delete.
		menu.add(0, 1, 0, "\uadf8\ub8f9\uba85 \ubcc0\uacbd");
		menu.add(0, 2, 0, "\uc120\ud0dd \ud56d\ubaa9 \uc0ad\uc81c");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	
		if(item.getItemId() == 1){
			CallMessageGroupAddDialog dialog = new CallMessageGroupAddDialog(CallMessageGroupActivity.this, new CallMessageGroupAddDialog.OnOkBtnClickListener() {
				
				@Override
				public void onClick(String msg) {
					
					// A rename keeps the text content, URL and sets of the group and replaces only
					// its name.
					String profile = mContentGroup.getGroupData(mSeletedIndex).getTextContent();
					String url = mContentGroup.getGroupData(mSeletedIndex).getMultiContentURL();
					ArrayList<ContentGroup.GroupSet> groupSet = mContentGroup.getGroupData(mSeletedIndex).getSetsData();
					
					mContentGroup.setGroupData(mSeletedIndex, msg, profile, url, groupSet);
					
					startSendDataTask(new OnTaskResultListener(){
						@Override
						public void onPostExcute() {
							// The group count is unchanged by a rename, so a redraw is enough and
							// no new adapter is built.
							mAdapter.notifyDataSetChanged();
							Toast.makeText(CallMessageGroupActivity.this, "\ubcc0\uacbd \ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
							setEmptyLayoutVisible();
						}
					});
				}
			});
			dialog.show();
			dialog.setSaveBtnDisable();
			// Fills the dialog with the current name so the user edits it instead of typing it
			// again.
			dialog.setGroupName(mContentGroup.getGroupData(mSeletedIndex).getGroupName());
		} else {
			showDelPopup(mSeletedIndex);
		}
		
		
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// The only options item; onOptionsItemSelected does not check the item id.
		menu.add(0, 1, 0, "\uc804\uccb4\uc0ad\uc81c");
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// With no groups a toast is shown instead of the delete-all confirmation.
		if(mContentGroup.getGroupListCount() != 0){
			showAllDelPopup();
		} else {
			Toast.makeText(this, "\uc0ad\uc81c\ud560 \uadf8\ub8f9\ubcc4 \uc124\uc815\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK or 1234 rebuilds the list from the singleton; any other result code, such as a
		// cancel, leaves the list as it is.
		if(resultCode == RESULT_OK || resultCode == 1234){
			setListView();
		}
	}
	
	private void showAllDelPopup(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("\uc804\uccb4 \uc0ad\uc81c");
		dialog.setMessage("\uc124\uc815\uc0ac\ud56d\uc774 \uc0ac\ub77c\uc9c0\uace0 \uae30\ubcf8 \ucf5c\uba54\uc2dc\uc9c0\uac00 \uc801\uc6a9\ub429\ub2c8\ub2e4. \uc804\uccb4 \uc0ad\uc81c \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?");
		dialog.setPositiveButton("\uc804\uccb4 \uc0ad\uc81c", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The singleton is cleared before the upload; on success a notice dialog is shown
				// and the rebuild brings up the empty layout.
				mContentGroup.clear();
				startSendDataTask(new OnTaskResultListener(){
					@Override
					public void onPostExcute() {
						AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageGroupActivity.this);
						dialog.setTitle("\uc804\uccb4 \uc0ad\uc81c");
						dialog.setMessage("\uae30\ubcf8 \ucf5c\uba54\uc2dc\uc9c0\ub85c \ucd08\uae30\ud654 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
						dialog.setPositiveButton("\ud655\uc778", null);
						dialog.show();
						setListView();
					}
				});
			}
		});
		dialog.setNegativeButton("\ucde8\uc18c", null);
		dialog.show();
	}
}
