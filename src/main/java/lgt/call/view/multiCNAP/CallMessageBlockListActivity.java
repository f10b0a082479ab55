/*
 * Shows, searches, adds to and deletes from a call/message block list kept in the ContentBlock
 * singleton. On create, a background task calls receiveData; on result "0000" the list fills
 * mOriginalListData (the full list) and mListData (the rows shown), and setListView builds a fresh
 * adapter. Typing filters mOriginalListData into a new mListData, adding goes through a contact
 * picker result, and deleting edits the lists before sendData pushes the change. The UI is
 * refreshed in the send task's callback. The delete button puts the adapter in mode 1 with a
 * complete button, and the complete button returns it to mode 2 with the add and delete buttons.
 */
package lgt.call.view.multiCNAP;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Pattern;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.HangulUtils;
import lgt.call.util.LogUtil;
import lgt.call.util.NewNativePhonebook;
import lgt.call.view.CallServiceBaseActivity;
import lgt.call.view.contactslist.CSContacts;
import lgt.call.view.contactslist.CSContactsListActivity;
import lgt.call.view.multiCNAP.data.ContentBlock;
import lgt.call.view.multiCNAP.data.ContentBlock.BlockData;

import org.json.JSONException;

/**
 * 콜/메시지 차단 목록
 */
public class CallMessageBlockListActivity extends CallServiceBaseActivity {

	/**
	 * The adapter gets this through setListView, and pos is an index into mListData, the filtered
	 * rows, not into mOriginalListData.
	 */
	public interface OnDeleteBtnClickListener {
		public void onDelBtnClick(int pos);
	}

	/**
	 * Request codes passed to startActivityForResult, which onActivityResult uses to pick its
	 * branch.
	 */
	private static final int RESULT_ADD = 10;
	private static final int RESULT_EDIT = 11;

	private NewNativePhonebook mPhonebook;
	private ContentBlock mContentBlock;

	private EditText mSearchEditText;
	private RelativeLayout mSearchEditTextLayout;

	private ListView mListView;
	private RelativeLayout mEmptyLayout;
	private Button mAddBtn;
	private Button mDelBtn;
	private Button mCompleteBtn;

	/**
	 * mListData backs the adapter and holds either a search result or a copy of the full list;
	 * mOriginalListData is the full list that searches read and deletes update together with
	 * ContentBlock.
	 */
	private ArrayList<BlockData> mListData;
	private ArrayList<BlockData> mOriginalListData;

	/**
	 * Set on long press and read afterwards by the context menu, both for its header and for the
	 * row to delete.
	 */
	private int mDelPos;

	private CallMessageBlockListAdapter mAdapter;

	/**
	 * True only between onTextChanged and afterTextChanged, so setEmptyLayoutVisible does not
	 * re-show the search bar in the middle of a text change.
	 */
	private boolean mSearchingTextInput = false;
	/**
	 * Placeholder name for numbers with no phonebook entry, so a name search can still match those
	 * rows.
	 */
	private String mNoName = "";

	private OnDeleteBtnClickListener mDelClickListener = new OnDeleteBtnClickListener() {
		
		@Override
		public void onDelBtnClick(int pos) {
			showDelPopup(pos);
		}
	};

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mSearchingTextInput = true;

			// Text made only of digits, including empty text, goes to number search and anything
			// else goes to name search; for example "010" is matched against numbers and "kim"
			// against names.
			Pattern pattern = Pattern.compile("^[0-9]*$");
			if (pattern.matcher(s).matches()) {
				mListData = searchWithNumber(s.toString());
			} else {
				mListData = searchWithName(s.toString());
			}

			// Empty text replaces whatever the search returned with a shallow copy of the full
			// list, so later removals from mListData leave mOriginalListData intact.
			if (s.toString().equals("")) {
				mListData = (ArrayList<BlockData>) mOriginalListData.clone();
			}

			// A new adapter is built on each change, and setListView carries the current mode
			// across.
			setListView();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			mSearchingTextInput = false;
		}
	};

	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mAddBtn) {
				// At most 50 entries are allowed, and the picker is told the remaining room; with
				// 47 entries, maxCount is 3.
				if (mContentBlock.getListCount() < 50) {
					Intent intent = new Intent(CallMessageBlockListActivity.this, CSContactsListActivity.class);
					intent.putExtra("mode", 1);
					intent.putExtra("maxCount", 50 - mContentBlock.getListCount());
					String toastText = "현재 추가 가능한 미노출 대상자는 ###명 입니다.";
					intent.putExtra("toastText", toastText);
					startActivityForResult(intent, RESULT_ADD);
				} else {
					Toast.makeText(CallMessageBlockListActivity.this, getString(R.string.multimedia_blocklist_dont_setting_over_count), Toast.LENGTH_SHORT).show();
				}
			} else if (v == mDelBtn) {
				// Enters delete mode: only the complete button stays visible and the adapter
				// switches to mode 1.
				mAddBtn.setVisibility(View.GONE);
				mDelBtn.setVisibility(View.GONE);
				mCompleteBtn.setVisibility(View.VISIBLE);

				mAdapter.setMode(1);
				mAdapter.notifyDataSetChanged();
			} else if (v == mCompleteBtn) {
				// Clearing the text fires the TextWatcher, which already restores the full list;
				// the steps below then force mode 2 and rebuild once more.
				mSearchEditText.setText("");

				//소프트키보드 숨김
				hideSoftKeyboard();

				mAddBtn.setVisibility(View.VISIBLE);
				mDelBtn.setVisibility(View.VISIBLE);
				mCompleteBtn.setVisibility(View.GONE);

				mAdapter.setMode(2);
				mAdapter.notifyDataSetChanged();
				
				mListData = (ArrayList<BlockData>) mOriginalListData.clone();
				setListView();
			}
		}
	};

	private OnItemClickListener mItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		}
	};

	private OnItemLongClickListener mItemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
			// Returning false leaves the long press unconsumed, so the context menu registered in
			// initLayouts still opens and uses this position.
			mDelPos = pos;
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		// Listens for the APP_EXIT broadcast with the receiver inherited from the base class.
		registerReceiver(mAppInfosUpdatedListener, f);

		setContentView(R.layout.callmessage_blocklist_layout);

		mNoName = getResources().getString(R.string.common_noname);
		mSearchingTextInput = false;
		mContentBlock = ContentBlock.getInstance();
		mPhonebook = new NewNativePhonebook(this);

		// Must run before the load task, because initListData and setListView use the list view,
		// buttons and search field found here.
		initLayouts();

		// With a null listener, a successful load only runs initListData.
		startReceiveDataTask(null);
	}

	private void startReceiveDataTask(final OnTaskResultListener listener) {
		AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
			private String mResult;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// createProgressDialog sets mDialog, which is shown here and dismissed in
				// onPostExecute.
				createProgressDialog(Common.LOADING);
				mDialog.show();
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					// The result code is kept in a field because doInBackground returns null;
					// after a JSONException mResult stays null and onPostExecute takes the error
					// branch.
					mResult = mContentBlock.receiveData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// "0000" means success; any other value, including null, dismisses the dialog and
				// shows ContentBlock's error message.
				if ("0000".equals(mResult)) {
					if (mDialog != null)
						mDialog.dismiss();

					initListData();

					if (listener != null) {
						listener.onPostExcute();
					}
				} else {
					LogUtil.e("mResult = " + mResult);
					if (mDialog != null)
						mDialog.dismiss();

					showErrorAlertDialog(getString(R.string.common_exclamation), mContentBlock.getErrMsg(), true);
				}
				super.onPostExecute(result);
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
					mResult = mContentBlock.sendData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				// Same result contract as the load task; the caller's listener, which refreshes
				// the UI, runs only on success.
				if ("0000".equals(mResult)) {
					if (mDialog != null) {
						mDialog.dismiss();
						listener.onPostExcute();
					}
				} else {
					LogUtil.e("mResult = " + mResult);
					if (mDialog != null)
						mDialog.dismiss();

					showErrorAlertDialog(getString(R.string.common_exclamation), mContentBlock.getErrMsg(), true);
				}
			}
		};

		task.execute();
	}

	private void initListData() {
		mListData = mContentBlock.getBlockData();

		// A shallow copy, so filtering or removing rows from mListData does not shrink the full
		// list.
		mOriginalListData = (ArrayList<BlockData>) mListData.clone();

		setListView();
	}

	private void setListView() {
      // The mode starts at 2 for the first adapter and is otherwise taken from the previous
      // adapter, so a rebuild in delete mode stays in delete mode.
      int mode = 2;
      if (mAdapter != null)
         mode = mAdapter.getMode();
		mAdapter = new CallMessageBlockListAdapter(this, R.layout.callmessage_blocklist_item, mListData, mDelClickListener);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		mListView.setOnItemLongClickListener(mItemLongClickListener);
		mAdapter.setMode(mode);

		setEmptyLayoutVisible();
	}

	private void setEmptyLayoutVisible() {
		// With nothing to show, delete is disabled. If the search text is also empty, the screen
		// returns to normal mode and the search bar is hidden; with a query present, only the
		// empty layout appears, so the user can still edit the query.
		if (mListData.size() == 0) {
			mEmptyLayout.setVisibility(View.VISIBLE);
			mDelBtn.setEnabled(false);

			//검색어가 없을 때만 기본 화면으로 되돌림
			if (mSearchEditText.getText().toString().equals("")) {
				//소프트키보드 숨김
				hideSoftKeyboard();

				mAddBtn.setEnabled(true);
				mAddBtn.setVisibility(View.VISIBLE);
				mDelBtn.setVisibility(View.VISIBLE);
				mCompleteBtn.setVisibility(View.GONE);

				mAdapter.setMode(2);
				mAdapter.notifyDataSetChanged();

				mSearchEditTextLayout.setVisibility(View.GONE);
			}
		} else {
			mEmptyLayout.setVisibility(View.GONE);
			mDelBtn.setEnabled(true);

			// The search bar is re-shown only when no text change is in progress.
			if (!mSearchingTextInput) {
				mSearchEditTextLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initLayouts() {
		mSearchEditText = (EditText) findViewById(R.id.callmessage_blocklist_layout_search);
		mSearchEditText.addTextChangedListener(mTextWatcher);

		mListView = (ListView) findViewById(R.id.callmessage_blocklist_layout_listview);

		mAddBtn = (Button) findViewById(R.id.callmessage_blocklist_layout_bottom_add);
		mAddBtn.setOnClickListener(mClickListener);

		mDelBtn = (Button) findViewById(R.id.callmessage_blocklist_layout_bottom_delete);
		mDelBtn.setOnClickListener(mClickListener);

		mCompleteBtn = (Button) findViewById(R.id.callmessage_blocklist_layout_bottom_complete);
		mCompleteBtn.setOnClickListener(mClickListener);
		mCompleteBtn.setVisibility(View.GONE);

		mEmptyLayout = (RelativeLayout) findViewById(R.id.callmessage_blocklist_layout_empty);
		mEmptyLayout.setVisibility(View.GONE);

		mSearchEditTextLayout = (RelativeLayout) findViewById(R.id.callmessage_blocklist_layout_top_layout);
		mSearchEditTextLayout.setVisibility(View.GONE);

		TextView subTitleView = (TextView)findViewById(R.id.subTitleText);
		subTitleView.setText(getString(R.string.multimedia_blocklist_setting));
		
		// Long presses on rows open onCreateContextMenu below.
		registerForContextMenu(mListView);
	}

	/**
	 * Returns "" for null and otherwise the trimmed text.
	 */
	private String nvlString(String str) {
		if (str == null) {
			return "";
		} else {
			return str.trim();
		}
	}

	/**
	 * A row matches when the keyword is found in the Hangul initial sounds of its name
	 * (case-sensitive) or in the name itself (case-insensitive); a blank keyword matches every
	 * row. Results are new BlockData objects with only the number set.
	 */
	protected ArrayList<BlockData> searchWithName(String keyword) {
		ArrayList<BlockData> listData = new ArrayList<BlockData>();

		for (int i = 0; i < mOriginalListData.size(); i++) {
			BlockData data = mOriginalListData.get(i);

			String name = mPhonebook.getNameWithPhoneNumber(data.getCtn());
			if (name == null) {
				name = mNoName;
			}

			String number = data.getCtn();

			boolean isAdd = false;
			if (keyword != null && !"".equals(keyword.trim())) {
				String iniName = HangulUtils.getHangulInitialSound(name);
				if (iniName.indexOf(keyword) >= 0 || nvlString(name.toLowerCase()).indexOf(keyword.toLowerCase()) != -1) {
					isAdd = true;
				}
			} else {
				isAdd = true;
			}

			if (isAdd) {
				BlockData newData = mContentBlock.getNewBlockData();
				newData.setCtn(number);
				listData.add(newData);
			}
		}

		return listData;
	}

	/**
	 * Dashes are stripped from the stored number before the substring test, so "010-1234-5678"
	 * matches the keyword "1234"; an empty keyword matches every row.
	 */
	protected ArrayList<BlockData> searchWithNumber(String keyword) {
		ArrayList<BlockData> listData = new ArrayList<BlockData>();

		for (int i = 0; i < mOriginalListData.size(); i++) {
			BlockData data = mOriginalListData.get(i);

			String number = data.getCtn();
			if (number.replace("-", "").contains(keyword)) {
				BlockData newData = mContentBlock.getNewBlockData();
				newData.setCtn(number);
				listData.add(newData);
			}
		}

		return listData;
	}

	/**
	 * pos refers to the currently shown mListData, which may be a filtered view.
	 */
	protected void showDelPopup(final int pos) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.multimedia_blocklist_setting_del));
		dialog.setMessage(getString(R.string.multimedia_blocklist_setting_del_popup_text));
		dialog.setPositiveButton(getString(R.string.common_del), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				//이름이 있으면 이름과 번호가, 없으면 번호만 일치하는 첫 항목을 삭제
				BlockData target = mListData.get(pos);
				// May be null; rows with no phonebook name are then matched on number alone.
				String targetName = mPhonebook.getNameWithPhoneNumber(target.getCtn());

				// The same match rule is applied to the full list, ContentBlock and the shown list
				// in turn, removing only the first match in each, because a row's position differs
				// between the filtered and full lists.
				for (int i = 0; i < mOriginalListData.size(); i++) {
					BlockData data = mOriginalListData.get(i);

					String name = mPhonebook.getNameWithPhoneNumber(data.getCtn());
					if (name != null) {
						if (name.equals(targetName) && data.getCtn().equals(target.getCtn())) {
							mOriginalListData.remove(i);
							break;
						}
					} else {
						if (data.getCtn().equals(target.getCtn())) {
							mOriginalListData.remove(i);
							break;
						}
					}
				}

				for (int i = 0; i < mContentBlock.getBlockData().size(); i++) {
					BlockData data = mContentBlock.getBlockData(i);

					String name = mPhonebook.getNameWithPhoneNumber(data.getCtn());
					if (name != null) {
						if (name.equals(targetName) && data.getCtn().equals(target.getCtn())) {
							mContentBlock.deleteBlockData(i);
							break;
						}
					} else {
						if (data.getCtn().equals(target.getCtn())) {
							mContentBlock.deleteBlockData(i);
							break;
						}
					}
				}

				for (int i = 0; i < mListData.size(); i++) {
					BlockData data = mListData.get(i);

					String name = mPhonebook.getNameWithPhoneNumber(data.getCtn());
					if (name != null) {
						if (name.equals(targetName) && data.getCtn().equals(target.getCtn())) {
							mListData.remove(i);
							break;
						}
					} else {
						if (data.getCtn().equals(target.getCtn())) {
							mListData.remove(i);
							break;
						}
					}
				}

				// Sends the updated list; the visible refresh happens only after the send
				// succeeds.
				startSendDataTask(new OnTaskResultListener() {

					@Override
					public void onPostExcute() {
						setEmptyLayoutVisible();

						showToastPopup(getString(R.string.common_delete_done));
						
						// While a query is typed, keep the delete-mode buttons after the refresh.
						if (!mSearchEditText.getText().toString().equals("")) {
							mAddBtn.setVisibility(View.GONE);
							mDelBtn.setVisibility(View.GONE);
							mCompleteBtn.setVisibility(View.VISIBLE);
						}
						setListView();
					}
				});
			}
		});
		dialog.setNegativeButton(getString(R.string.common_cancel), null);

		dialog.show();
	}

	private void showAllDelPopup() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.common_delete_all));
		dialog.setMessage(getString(R.string.multimedia_blocklist_setting_all_del_popup_text));
		dialog.setPositiveButton(getString(R.string.common_delete_all), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// All three lists are cleared before sending, so the server receives an empty
				// list.
				mOriginalListData.clear();
				mListData.clear();
				mContentBlock.clear();

				startSendDataTask(new OnTaskResultListener() {

					@Override
					public void onPostExcute() {
						AlertDialog.Builder dialog = new AlertDialog.Builder(CallMessageBlockListActivity.this);
						dialog.setTitle(getString(R.string.common_delete_all));
						dialog.setMessage(getString(R.string.multimedia_blocklist_setting_all_del_done));
						dialog.setPositiveButton(getString(R.string.common_OK), null);
						dialog.show();

						setListView();
					}
				});
			}
		});
		dialog.setNegativeButton(getString(R.string.common_cancel), null);

		dialog.show();
	}

	private void showToastPopup(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void hideSoftKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Relies on mDelPos having been set by the long-click listener just before this menu is
		// built.
		BlockData data = mListData.get(mDelPos);
		
		menu.setHeaderTitle(mPhonebook.getNameWithPhoneNumber(data.getCtn()));
		menu.add(getString(R.string.common_selected_item_delete));
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu has a single item, so any selection opens the delete confirmation for that row.
		showDelPopup(mDelPos);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A picker that returns no Intent leaves the list unchanged.
		if (data != null) {
			if (requestCode == RESULT_ADD) {
				Serializable list = data.getSerializableExtra("data");
				ArrayList<CSContacts> selectedList = (ArrayList<CSContacts>) list;

				if (selectedList.size() == 0) {
					return;
				}

				boolean isAlreadyAdded = false;
				String msg = null;

				// Each number is stored without dashes and skipped if the same number is already
				// in ContentBlock. The duplicate message is shown once after the loop, and
				// isAlreadyAdded is reset for each contact.
				for (CSContacts contact : selectedList) {
					BlockData block =  mContentBlock.getNewBlockData();
					block.setCtn(contact.getNumber().replace("-", ""));

					for (int i = 0; i < mContentBlock.getBlockData().size(); i++) {
						BlockData before = mContentBlock.getBlockData(i);
						if (before.getCtn().equals(contact.getNumber().replace("-", ""))) {
							isAlreadyAdded = true;
							msg = getString(R.string.multimedia_blocklist_duplicate_number_del_save);
							break;
						}
					}

					if (!isAlreadyAdded) {
						mContentBlock.addBlockData(block);
						mListData = mContentBlock.getBlockData();

						mOriginalListData.add(block);
					}
					
					isAlreadyAdded = false;
				}

				if (msg != null) {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}

				// The list is sent even when every selected contact was a duplicate.
				startSendDataTask(new OnTaskResultListener() {

					@Override
					public void onPostExcute() {
						showToastPopup(getString(R.string.multimedia_blocklist_add_done));
                  setListView();

						// Clearing the query after the rebuild fires the TextWatcher, so the full
						// list is shown again.
						mSearchEditText.setText("");
					}
				});
			} else if (requestCode == RESULT_EDIT) {
				// Falls back to -1 when the extra is absent.
				int index = data.getIntExtra("index", -1);
				String name = data.getStringExtra("name");
				String number = data.getStringExtra("number");

				BlockData newData = mContentBlock.getNewBlockData();
				newData.setCtn(number);
				newData.setName(name);

				mListData.set(index, newData);
				mOriginalListData.set(index, newData);
				mAdapter.notifyDataSetChanged();

				showToastPopup(getString(R.string.multimedia_blocklist_modify_done));
			}
         
         // Runs after either branch whenever data is non-null, except when the add branch returned
         // early on an empty selection.
         setEmptyLayoutVisible();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The only options item; any selection is handled by onOptionsItemSelected.
		menu.add(0, Menu.FIRST, 0, getString(R.string.common_delete_all));

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A confirmation is shown only when the full list has entries; otherwise a not-found toast
		// appears.
		if (mOriginalListData.size() != 0) {
			showAllDelPopup();
		} else {
			Toast.makeText(this, getString(R.string.multimedia_blocklist_not_found_block_item), Toast.LENGTH_SHORT).show();
		}
		
		return true;
	}
}
