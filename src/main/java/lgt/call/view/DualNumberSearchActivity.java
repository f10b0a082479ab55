/*
 * Lets the user find and pick a dual-number candidate, then registers it or switches to it. The
 * search button runs DualNumberSearch on a background thread. DualSearchResult then parses the
 * shared Common.SELECT_RESULT and appends the rows to mNumberList, and the screen swaps to a
 * single-choice list. The join button sends the checked row either to registration or, when the
 * screen was opened in change mode, to a confirmation dialog and then the change service. Worker
 * threads never touch views; they post runnables to mHandler, which run in posting order, and read
 * success from the static Common.result_code.
 */
package lgt.call.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.NumberInfo;
import lgt.call.databases.DataInsert;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the launching intent to carry extras "idNum" (string) and "viewSate" (boolean); onCreate
 * reads both from getExtras() without a null check.
 */
public class DualNumberSearchActivity extends CallServiceBaseActivity{

	private EditText mSearchNum;
	private Button mSearchBtn;
	private Button mJoinBtn;
	private ListView mListView;
	private ListViewAdpter mAdapter;
	
	/**
	 * Set from the "viewSate" extra; when true the join button asks for confirmation and calls the
	 * change service instead of registration.
	 */
	private boolean mNumberChange = false;
	/**
	 * True while the candidate list is showing, so a back press returns to the search form instead
	 * of closing the screen.
	 */
	private boolean mSearchViewState = false;
	/**
	 * Key in a successful result item that holds this page's row count as a string; "20" is
	 * treated as a full page.
	 */
	private static String COUNT = "TotalDataCnt";
	
	/**
	 * Identifier from the "idNum" extra, sent only with the registration request.
	 */
	private String mIdNum;
	
	private DataInsert dataInsert;
	/**
	 * Blocks a second "more" fetch while one is running; the search runnable clears it on every
	 * path.
	 */
	private boolean mIsButtonClick = false;
	
	// 번호조회 / 설정 버튼 처리
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mSearchBtn) {
				// GUI test mode loads nine identical sample rows and shows the list with no
				// network call.
				if(Common.GUITEST) {
					mNumberList = new ArrayList<NumberInfo>();
					mNumberList.add(new NumberInfo("","","01011112222"));
					mNumberList.add(new NumberInfo("","","01011112222"));
					mNumberList.add(new NumberInfo("","","01011112222"));
					mNumberList.add(new NumberInfo("","","01011112222"));
					mNumberList.add(new NumberInfo("","","01011112222"));
					mNumberList.add(new NumberInfo("","","01011112222"));
					mNumberList.add(new NumberInfo("","","01011112222"));
					mNumberList.add(new NumberInfo("","","01011112222"));
					mNumberList.add(new NumberInfo("","","01011112222"));
					addSelectView();
				}else{
					// Needs at least four characters; longer input is sent unchanged.
					if (mSearchNum.getText().toString().length() < 4) {
						Toast.makeText(getApplicationContext(), "뒤4 자리를 입력 하세요.", Toast.LENGTH_SHORT).show();
					} else {
						createProgressDialog(Common.LOADING);
						mDialog.show();
						// Hides the keyboard so the list can use the full screen once results
						// arrive.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mSearchNum.getWindowToken(), 0);
						Thread thread = new Thread(null, DaulNumberSearchProcessing, "Background");
						thread.start();	
					}
				}
			}else if (v == mJoinBtn) {
				LogUtil.d( "Select Item : " + mListView.getCheckedItemPosition() );
				// -1 is ListView's value when no row is checked in single-choice mode.
				if(mListView.getCheckedItemPosition() == -1){
					popupDialog(0,getString(R.string.common_exclamation),getString(R.string.dualNum_choice_num));
				}else {
					mSelectNumber = (NumberInfo) mAdapter.getItem(mListView.getCheckedItemPosition());
					if(mNumberChange){
						numberChangePopDialog();
					}else{
						createProgressDialog(Common.LOADING);
						mDialog.show();
						Thread thread = new Thread(null, DaulNumberJoinProcessing, "Background");
						thread.start();
					}
				}
			}
				
		}
	};
	
	/**
	 * True when the last page held exactly 20 rows; passed to the adapter so it adds a trailing
	 * "more" row.
	 */
	private boolean mBottomBtn;	
	/**
	 * Null until the first search; after that it only grows page by page, until a back press
	 * clears it.
	 */
	private ArrayList<NumberInfo> mNumberList = null;
	private NumberInfo mSelectNumber;
	/**
	 * Scroll target for the rebuilt list; grows by 20 for each extra page fetched.
	 */
	private int mSelectIndex = 0;

	private Runnable DaulNumberSearchProcessing = new Runnable() {
		public void run() {
			try {
				String result = null;
				// Cursor sent when no earlier page applies; on later pages it is replaced by the
				// last loaded CTN.
				String lastNumber = "01000000000";
				if(mNumberList == null){
					mSelectIndex = 0;
					result = dataInsert.DualNumberSearch(Common.DURLSERVICESEARCH,mSearchNum.getText().toString(),lastNumber);
				}else{
					// With more than one row loaded, the last row's CTN becomes the cursor for the
					// next page. Example: after a first page of 20 rows, the 20th CTN is sent,
					// mSelectIndex becomes 20, and addSelectView scrolls to position 19, the last
					// row already seen. With zero or one row (such as after a back press cleared
					// the list) the search restarts from the initial cursor.
					if(mNumberList.size() > 1){
						lastNumber = mNumberList.get(mNumberList.size()-1).getCTN();
						result = dataInsert.DualNumberSearch(Common.DURLSERVICESEARCH,mSearchNum.getText().toString(),lastNumber);
						mSelectIndex += 20;
					}else{
						mSelectIndex = 0;
						result = dataInsert.DualNumberSearch(Common.DURLSERVICESEARCH,mSearchNum.getText().toString(),lastNumber);
					}
				}
				// Parsing runs before the status check, so malformed JSON or a missing key ends in
				// the catch block and the error dialog.
				DualSearchResult();
				if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {								
					// closeDialog is posted first, so the progress dialog is gone before the list
					// or a message dialog appears.
					mHandler.post(closeDialog);
					// A successful search with no rows at all shows the no-number dialog instead
					// of the list.
					if(mNumberList.size() != 0){
						mHandler.post(selectListView);
					}else{
						mHandler.post(showNoNumberDial);
					}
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
			}
			// Sits after the try/catch so the "more" button works again even after a failure.
			mIsButtonClick = false;
		}

	};


	private Runnable DaulNumberJoinProcessing = new Runnable() {
		public void run() {
			try {
				// Sends the chosen row's update date, update stamp and CTN along with mIdNum.
				String result = dataInsert.DualNumberServiceReg(mIdNum,mSelectNumber.getSysUpdateDate(),mSelectNumber.getDlUpdateStamp(),
						mSelectNumber.getCTN(),"DualReg");
				if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {								
					mHandler.post(closeDialog);
					mHandler.post(DualnumberJoinSuccess);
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
			}
		}

	};
	
	/**
	 * Returns RESULT_OK with the launching intent, then shows the join message with "$fee"
	 * replaced by the fee from mDataInfo.
	 */
	public Runnable DualnumberJoinSuccess = new Runnable() {
		@Override
		public void run() {
			Intent intent = getIntent();
			setResult(RESULT_OK, intent);
			popupDialog(2,getString(R.string.dualNum_joinTitle),getString(R.string.dualNum_join_comment).replace("$fee", mDataInfo.getDualNubmerFee()),1);
		}
	};
	
	public Runnable DualnumberChangeSuccess = new Runnable() {
		@Override
		public void run() {
			Intent intent = getIntent();
			setResult(RESULT_OK, intent);
			popupDialog(2,getString(R.string.dualNum_joinTitle),getString(R.string.dualNum_change_comment),1);
		}
	};
	
	private String ResultInfo = null;
	private String result_number = null;
	private String reason_err = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The orientation is requested before super.onCreate, ahead of any layout inflation.
		if(Common.ORIENTATION_FIX)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");		
		// Listens for the "APP_EXIT" broadcast that onActivityResult sends when resultCode is 900.
		registerReceiver(mAppInfosUpdatedListener, f);
		dataInsert = new DataInsert(DualNumberSearchActivity.this);
		setContentView(R.layout.dualsearch_layout);
		mIdNum = getIntent().getExtras().getString("idNum");
		
		mNumberChange = getIntent().getExtras().getBoolean("viewSate");
		TextView tv = (TextView)findViewById(R.id.subTitleText);
		TextView infotv = (TextView)findViewById(R.id.dual_ServiceInfo);
		// Change mode uses a fixed title and shows the service info text; registration mode hides
		// that text.
		if(mNumberChange){
			tv.setText("듀얼넘버 번호변경");
			infotv.setVisibility(View.VISIBLE);
		}else{
			tv.setText(R.string.dualNum_title);
			infotv.setVisibility(View.GONE);
		}
		initView();
		initEvent();
	}
	
	private void initView(){
		((TextView) findViewById(R.id.dual_SearchTitle)).setText("듀얼넘버 설정을 위해 사용하고 싶은 뒷자리 번호를 입력 후에 번호조회 버튼을 선택해 주세요.");
		((LinearLayout) findViewById(R.id.DualSearch_RelativeLayout01)).setVisibility(LinearLayout.VISIBLE);
		((TextView) findViewById(R.id.dual_search_ctn_text)).setText("010 - XXXX - ");
		mSearchNum = (EditText) findViewById(R.id.dual_search_number);
		mSearchBtn = (Button) findViewById(R.id.SearchBtn);
		mJoinBtn = (Button) findViewById(R.id.bottomBtn);
		mJoinBtn.setText("설정");
	}
	
	/**
	 * Shows the search form again and hides the list and bottom bar. It also rebinds a new adapter
	 * to mNumberList, which onBackPressed has just emptied.
	 */
	private void addSearchView(){
		mSearchViewState = false;
		((TextView) findViewById(R.id.dual_SearchTitle)).setText("듀얼넘버 설정을 위해 사용하고 싶은 뒷자리 번호를 입력 후에 번호조회 버튼을 선택해 주세요.");
		LinearLayout searchLayout01 = (LinearLayout) findViewById(R.id.DualSearch_RelativeLayout01);
		searchLayout01.setVisibility(LinearLayout.VISIBLE);
		RelativeLayout searchLayout02 = (RelativeLayout) findViewById(R.id.DualSearch_RelativeLayout02);
		searchLayout02.setVisibility(LinearLayout.VISIBLE);
		RelativeLayout selectLayout = (RelativeLayout) findViewById(R.id.DualSelect_RelativeLayout);
		selectLayout.setVisibility(LinearLayout.GONE);
		RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.DualJoin_Bottom);
		bottomLayout.setVisibility(LinearLayout.GONE);	
		mListView = (ListView) findViewById(R.id.DualSelect_List);
		mAdapter = new ListViewAdpter(getApplicationContext(), R.layout.dual_select_item, mNumberList);
		mListView.setAdapter(mAdapter);
		mListView.setItemsCanFocus(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
	
	/**
	 * Rebuilds the adapter from the whole accumulated list each time, so earlier pages stay
	 * visible after a "more" fetch.
	 */
	private void addSelectView(){
		mSearchViewState = true;
		((TextView) findViewById(R.id.dual_SearchTitle)).setText("아래번호 중 한가지 번호를 선택 후 확인을 누르면 듀얼 넘버 번호 설정이 완료 됩니다.");
		LinearLayout searchLayout01 = (LinearLayout) findViewById(R.id.DualSearch_RelativeLayout01);
		searchLayout01.setVisibility(LinearLayout.GONE);
		RelativeLayout searchLayout02 = (RelativeLayout) findViewById(R.id.DualSearch_RelativeLayout02);
		searchLayout02.setVisibility(LinearLayout.GONE);
		RelativeLayout selectLayout = (RelativeLayout) findViewById(R.id.DualSelect_RelativeLayout);
		selectLayout.setVisibility(LinearLayout.VISIBLE);
		RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.DualJoin_Bottom);
		bottomLayout.setVisibility(LinearLayout.VISIBLE);	
		mListView = (ListView) findViewById(R.id.DualSelect_List);
		mAdapter = new ListViewAdpter(getApplicationContext(), R.layout.dual_select_item, mNumberList);
		// Must follow the constructor, which defaults the "more" row to on.
		mAdapter.setBottomBtn(mBottomBtn);
		mListView.setAdapter(mAdapter);
		mListView.setItemsCanFocus(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setSelection(mSelectIndex-1);
	}
	
	private void initEvent(){
		mSearchBtn.setOnClickListener(mClickListener);
		mJoinBtn.setOnClickListener(mClickListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 900 makes every screen listening for "APP_EXIT" close. JOIN_SERVICES opens
		// DualNumberActivity and finishes this screen, but only when the dual service value is
		// "Y".
		if(resultCode == 900){
			Intent intent = new Intent("APP_EXIT");
			sendBroadcast(intent);
		}else if(resultCode == Common.JOIN_SERVICES){
			if(mDataInfo.getDualServiceValue().equals("Y")) {
				Intent intent = new Intent(getApplicationContext(), DualNumberActivity.class);
				startActivity(intent);
				finish();

			}
		}
	}
	/**
	 * 번호조회 결과(JSON)를 파싱하여 mNumberList 에 추가한다.
	 * @throws JSONException
	 */
	public void DualSearchResult() throws JSONException{
		// The raw result is wrapped in brackets so it parses as an array. The "CVASGW" string is
		// taken from it and wrapped the same way. On a non-success RESULT, REASON_ERR goes into
		// Common.result_Msg and the method returns without changing mNumberList or
		// Common.result_code.
		String info = "[" + Common.SELECT_RESULT + "]";
		// New rows are appended to a copy of the current list, never replaced, so every loaded page
		// stays in the list in order.
		if(mNumberList == null)
			mNumberList = new ArrayList<NumberInfo>();
		// New rows go into a copy, so the list held by the current adapter is left as it is until
		// the assignment below.
		ArrayList<NumberInfo> numberList = new ArrayList<NumberInfo>(mNumberList);
		JSONArray ja = new JSONArray(info);
		
		for (int i = 0; i < ja.length(); i++) {
			JSONObject order = ja.getJSONObject(i);
			// With several objects only the last one's "CVASGW" is kept.
			ResultInfo = order.getString("CVASGW");
		}
		ResultInfo = "[" + ResultInfo + "]";
		JSONArray resultArray = new JSONArray(ResultInfo);
		for (int j = 0; j < resultArray.length(); j++) {
			JSONObject resultItem= resultArray.getJSONObject(j);
			result_number = resultItem.getString(Common.RESULT);	
			if(!result_number.equals(Common.RESULT_SUCCESS)) {
				reason_err = resultItem.getString(Common.REASON_ERR);
				Common.result_Msg = reason_err;
				return;
			}else{
				String dataCnt = resultItem.getString(COUNT);
				// A count of "0" skips reading "data" but still swaps in the list and clears
				// mBottomBtn.
				if(!dataCnt.equals("0")){
					String data = resultItem.getString("data");
					JSONArray jadata = new JSONArray(data);
					for(int h = 0; h < jadata.length(); h++){
						JSONObject orderedata = jadata.getJSONObject(h);
						if(!orderedata.getString("SysUpdateDate").equals(null)){
							// getString throws JSONException when a key is absent, which aborts
							// the whole parse.
							String sysUpdateDate = orderedata.getString("SysUpdateDate");
							String dIUpdateStame = orderedata.getString("DlUpdateStamp");
							String ctn = orderedata.getString("CTN");
							numberList.add( new NumberInfo(sysUpdateDate,dIUpdateStame,ctn) );
							LogUtil.d(sysUpdateDate+ ", " + dIUpdateStame + ", " + ctn + ", " );
						}
					}
				}
				mNumberList = numberList;
				// Only a page of exactly 20 rows suggests more may exist; 19 or fewer turns the
				// "more" row off.
				if(dataCnt.equals("20"))
					mBottomBtn = true;
				else
					mBottomBtn = false;
			}
		}
		Common.result_code = result_number;
	}

	/**
	 * Asks the user to confirm the change, showing the number as formatted by Utils.TelnoSplit.
	 * "Yes" starts the change thread behind a progress dialog; "no" only closes the dialog.
	 */
	private void numberChangePopDialog(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("알림");
		alertDialog.setMessage(Utils.TelnoSplit(mSelectNumber.getCTN()) + "로 듀얼넘버 번호변경을 하시겠습니까?");
		// 확인 버튼 
		alertDialog.setPositiveButton("예", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int which) { //확인 버튼액션.
				createProgressDialog(Common.LOADING);
				mDialog.show();
				Thread thread = new Thread(null, DaulNumberChangeProcessing, "Background");
				thread.start();
			}
		});
		// 취소 버튼
		alertDialog.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {//취소버튼액션
			}
		});
		alertDialog.show();
	}

	/**
	 * Posted from the search thread so the list is rebuilt on the UI thread.
	 */
	public Runnable selectListView = new Runnable() {		
		@Override
		public void run() {
			addSelectView();
		}
	};
	
	public Runnable showNoNumberDial = new Runnable() {						
		@Override
		public void run() {
			popupDialog(0,getString(R.string.common_exclamation),getString(R.string.dualNum_attention_msg1));
		}
	};

	private Runnable DaulNumberChangeProcessing = new Runnable() {
		public void run() {
			try {
				// Unlike registration, the change request sends the CTN first and does not include
				// mIdNum.
				String result = dataInsert.DualNumberServiceChange(mSelectNumber.getCTN(),mSelectNumber.getSysUpdateDate(),mSelectNumber.getDlUpdateStamp(),Common.DURLSERVICECHANGE);
				if (result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					mHandler.post(DualnumberChangeSuccess);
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
			}
		}

	};

	/**
	 * Shows one row per NumberInfo. When mIsBottomBtn is set, it adds one last row holding a
	 * button that fetches the next page.
	 */
	private class ListViewAdpter extends BaseAdapter {

		private LayoutInflater inflater;
		private boolean mIsBottomBtn;
		private ArrayList<NumberInfo> items;

		@Override
		public int getCount() {
			// Example: 20 numbers with the flag set give 21 rows, and position 20 is the button
			// row.
			return mIsBottomBtn ? items.size() + 1 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// Only valid below items.size(); the extra button row has no NumberInfo behind it.
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		public ListViewAdpter(Context context, int layout, ArrayList<NumberInfo> src) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			items = src;
			// Defaults to true; addSearchView never calls setBottomBtn, so its adapter keeps this
			// default.
			mIsBottomBtn = true;
		}
		
		public void setBottomBtn(boolean btn){
			mIsBottomBtn = btn;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Views are inflated fresh on each call; convertView is not reused.
			if(items.size() == position){
				view = inflater.inflate(R.layout.bottom_1button, parent, false);
				Button moreViewBtn = (Button) view.findViewById(R.id.bottomBtn);
				moreViewBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Paging shows no progress dialog; the flag alone stops repeated taps from
						// starting overlapping searches.
						if(!mIsButtonClick){
							mIsButtonClick = true;
							Thread thread = new Thread(null, DaulNumberSearchProcessing, "Background");
							thread.start();
						}
					}
				});
			}else{
				NumberInfo phone = items.get(position);
				view = inflater.inflate(R.layout.dual_select_item, parent, false);
				// Expects dual_select_item to contain android.R.id.text1; if it is absent, the row
				// stays blank.
				TextView nameTextView =(TextView) view.findViewById(android.R.id.text1);
				if (nameTextView != null) {
					nameTextView.setText(phone.getCTN());
				}
			}
			return view;
		}
	}

	@Override
	public void onBackPressed() {
		// Clearing the list makes the next search start again from the first page with
		// mSelectIndex 0.
		if(mSearchViewState){
			mNumberList.clear();
			addSearchView();
		}else{
			super.onBackPressed();
		}
	}
}
