/*
 * Shows the device's phone contacts in a searchable list and returns the tapped contact's number
 * and name to the caller as an OK result. On start a background task reads every phone row from
 * the contacts provider into mAddressData and then copies it into mAddress, the list the adapter
 * draws. Each edit to the search box starts a new search task that asks NativePhonebook for
 * matches. Its result replaces mAddress, or an empty keyword restores the full list. The
 * empty-state text is updated after each load or search.
 */
package lgt.call.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.PhoneInfo;
import lgt.call.util.LogUtil;
import lgt.call.util.NativePhonebook;
import lgt.call.util.Utils;

public class AddressListActivity extends CallServiceBaseActivity {
	private EditText mSearchEdit;
	private ListViewAdpter mAdpter;
	private ProgressDialog mDialog;
	/**
	 * Rows currently shown; after a search this field points at a new list, which is handed to the
	 * adapter through setPhoneData.
	 */
	private ArrayList<PhoneInfo> mAddress;
	/**
	 * Full contact list as last loaded; searches never change it, and it is the source for
	 * restoring the list when the keyword is cleared.
	 */
	private ArrayList<PhoneInfo> mAddressData;
	private TextView mNoSearchText;
	/**
	 * Latest search task; a running one is cancelled before the next one starts.
	 */
	private GetTextSearchAsyncTask mSearchTask;

	protected void onCreate(Bundle savedInstanceState) {
		if (Common.ORIENTATION_FIX) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_layout);

		IntentFilter filter = new IntentFilter();
		filter.addAction("APP_EXIT");
		// Listens for the APP_EXIT broadcast through the listener inherited from the base
		// activity.
		this.registerReceiver(this.mAppInfosUpdatedListener, filter);

		if (mDataInfo == null) {
			mDataInfo = DataInfo.getInstance();
		}

		// Both lists must exist before initView, because the adapter keeps the mAddress reference
		// from the moment it is built.
		if (mAddress == null) {
			mAddress = new ArrayList<PhoneInfo>();
		}

		if (mAddressData == null) {
			mAddressData = new ArrayList<PhoneInfo>();
		}

		TextView topTitle = (TextView) this.findViewById(R.id.subTitleText);
		topTitle.setText(R.string.secretcall_service_title_name);

		initView();

		initEvent();

		// 주소록 읽어오기.
		GetPhoneNumberAsyncTask mAddressListTask = new GetPhoneNumberAsyncTask();
		// Loading runs off the UI thread; until it finishes the list is empty and a non-cancelable
		// progress dialog covers the screen.
		mAddressListTask.execute(true);
	}

	private void initEvent() {
		mSearchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (null != mSearchTask) {
					// 남아 있는 쓰레드 해제
					if (mSearchTask.getStatus() == AsyncTask.Status.RUNNING) {
						// cancel(false) does not stop the search itself; it only keeps the stale
						// result from reaching onPostExecute.
						mSearchTask.cancel(false);
					}
					// A fresh task is built on every keystroke because an AsyncTask instance can
					// be executed only once.
					mSearchTask = new GetTextSearchAsyncTask();
					mSearchTask.execute(true);
				} else {
					mSearchTask = new GetTextSearchAsyncTask();
					mSearchTask.execute(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Runs on the background thread. It fills mAddressData, which onPostExecute copies into mAddress
	 * in place, so the adapter, which holds that same list, sees the rows after notifyDataSetChanged.
	 */
	private void initAddressData() {

		Cursor cs = null;

		ArrayList<PhoneInfo> address = new ArrayList<PhoneInfo>();

		try {

			Uri people = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

			String strProjction = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;

			// A null projection returns every column, and sorting by DISPLAY_NAME sets the order
			// the rows appear in.
			cs = getContentResolver().query(people, null, null, null,
					strProjction);

			// On an empty result moveToFirst fails and isAfterLast is already true, so the loop
			// adds nothing.
			cs.moveToFirst();

			int contactIdIndex = cs
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);

			int nameIndex = cs
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

			// getColumnIndex gives -1 for a missing column, which makes getString throw; the catch
			// below handles it.
			int phoneNumber = cs
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

			while (!cs.isAfterLast()) {

				String contactId = cs.getString(contactIdIndex);
				String name = cs.getString(nameIndex);
				String num = cs.getString(phoneNumber);

				address.add(new PhoneInfo(contactId, name, num));

				cs.moveToNext();
			}
		} catch (Exception e) {
			// On any failure, including a null cursor, the error is only logged; rows read before
			// it stay in address and are still copied, so a failed query yields an empty list.
			LogUtil.e(e.getMessage() + ", " + e.fillInStackTrace() + ", "
					+ e.getLocalizedMessage());
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		// The list is refilled instead of replaced so that the object onPostExecute copies from
		// keeps its identity.
		mAddressData.clear();
		for (int i = 0; i < address.size(); i++) {
			mAddressData.add(address.get(i));
		}
	}

	private void initView() {
		mSearchEdit = (EditText) findViewById(R.id.serchText);

		ListView list = (ListView) findViewById(R.id.address_list);

		mAdpter = new ListViewAdpter(getApplicationContext(),
				R.layout.address_item, mAddress);

		list.setAdapter(mAdpter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PhoneInfo item = (PhoneInfo) mAdpter.getItem(position);

				// The launching intent itself is reused as the result data, with the two phonebook
				// extras added.
				Intent i = getIntent();
				i.putExtra("phonebookNumber", item.getNumber());
				i.putExtra("phonebookName", item.getName());
				setResult(RESULT_OK, i);
				finish();
			}

		});

		mNoSearchText = (TextView) findViewById(R.id.empty);
		// Stays hidden until a load or search finishes with zero rows.
		mNoSearchText.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private class GetTextSearchAsyncTask extends
			AsyncTask<Boolean, Object, Boolean> {
		/**
		 * Stays null when the keyword is empty, which onPostExecute reads as "show everything".
		 */
		private ArrayList<PhoneInfo> mTempArray;
		private boolean mIsCancel = false;

		public GetTextSearchAsyncTask() {

		}

		protected void onCancelled() {
			super.onCancelled();
			// Set on the UI thread when cancel has been called, so onPostExecute can drop the
			// result.
			mIsCancel = true;
		}

		@Override
		protected void onPreExecute() {

		}

		/***********************************************************************
		 * Task 내부에서는 화면에 요소를 조작하지 않는다.
		 **********************************************************************/
		@Override
		protected Boolean doInBackground(Boolean... params) {
			String keyword = mSearchEdit.getText().toString();

			// Example: typing "a" runs a search, but deleting back to "" skips it and leaves
			// mTempArray null.
			if (keyword.length() > 0) {
				NativePhonebook pb = new NativePhonebook(AddressListActivity.this);
				mTempArray = pb.setSearchWithNameOrPhoneName(keyword);
				if (null == mTempArray) {
					mTempArray = new ArrayList<PhoneInfo>();
				}
			}

			return true;
		}

		/***********************************************************************
		 * UI 작업을 위한 공간.
		 **********************************************************************/
		@Override
		protected void onPostExecute(Boolean result) {
			if (mIsCancel) {
				return;
			}

			String keyword = mSearchEdit.getText().toString();

			if (keyword == null) {
				mAddress.clear();
				mAddress = new ArrayList<PhoneInfo>(mAddressData);
			}

			// A non-empty keyword that NativePhonebook answered with null still gives an empty
			// list here, so the empty-state text appears; a null mTempArray restores all contacts.
			if (mTempArray != null) {
				mAddress.clear();
				mAddress = new ArrayList<PhoneInfo>(mTempArray);
			} else {
				mAddress.clear();
				mAddress = new ArrayList<PhoneInfo>(mAddressData);
			}

			if (mAddress.size() == 0) {
				mNoSearchText.setVisibility(View.VISIBLE);
			} else {
				mNoSearchText.setVisibility(View.INVISIBLE);
			}

			// mAddress is now a different list object, so the adapter has to be pointed at it
			// before the refresh.
			mAdpter.setPhoneData(mAddress);
			mAdpter.notifyDataSetChanged();
		}

	}

	private class GetPhoneNumberAsyncTask extends
			AsyncTask<Boolean, Object, Boolean> {

		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(AddressListActivity.this);
			mDialog.setMessage(getString(R.string.common_loading));
			mDialog.setIndeterminate(true);
			mDialog.setCancelable(false);
			mDialog.show();
		}

		/***********************************************************************
		 * Task 내부에서는 화면에 요소를 조작하지 않는다.
		 **********************************************************************/
		@Override
		protected Boolean doInBackground(Boolean... params) {
			initAddressData();
			return true;
		}

		/***********************************************************************
		 * UI 작업을 위한 공간.
		 **********************************************************************/
		@Override
		protected void onPostExecute(Boolean result) {
			mDialog.dismiss();
			mAddress.clear();
			// Copies into the existing list, which is the object the adapter already holds unless
			// a search finished first.
			mAddress.addAll(mAddressData);
			if (null != mAddress) {
				if (mAddress.size() == 0) {
					mNoSearchText.setVisibility(View.VISIBLE);
				} else {
					mNoSearchText.setVisibility(View.INVISIBLE);
				}
			}
			mAdpter.notifyDataSetChanged();
		}
	}

	private class ListViewAdpter extends BaseAdapter {
		ArrayList<PhoneInfo> items;
		private LayoutInflater Inflater;

		public ListViewAdpter(Context context, int alayout,
				ArrayList<PhoneInfo> aarSrc) {
			Inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = aarSrc;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks are resolved by position through getItem.
			return 0;
		}

		public void setPhoneData(ArrayList<PhoneInfo> aarSrc) {

			this.items = aarSrc;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			if (null == v) {
				// A new row view is inflated only when there is no recycled one to reuse.
				v = Inflater.inflate(R.layout.address_item, parent, false);
			}

			PhoneInfo phone = this.items.get(position);

			TextView nameTextView = (TextView) v
					.findViewById(R.id.AddressNameText);
			if (nameTextView != null) {
				nameTextView.setText(phone.getName());
			}

			TextView numberTextView = (TextView) v
					.findViewById(R.id.AddressNumberText);
			if (numberTextView != null) {
				// The stored number is passed through Utils.TelnoSplit before display; the raw
				// number is what the click result returns.
				numberTextView.setText(Utils.TelnoSplit(phone.getNumber()));
			}

			return v;
		}

	}
}
