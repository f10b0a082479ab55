/*
 * Shows the device address book in a list and returns the picked contacts to the caller in the
 * "data" extra. Intent extras choose the mode (normal: one tap returns that contact; checkbox:
 * taps toggle selections up to "maxCount", OK returns all of them and Add returns a typed number),
 * plus the dim list and the limit toast text. Each change of the search text queues a (new text,
 * previous text) pair, and only one MySearshAsyncTask runs at a time. When it finishes, it
 * installs its adapter, marks the selected items again and starts the next queued search.
 * Selections live in mSelectedList as id and number pairs, so they survive adapter rebuilds.
 */
package lgt.call.view.contactslist;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Pattern;

import lgt.call.R;
import lgt.call.popup.OptionMenu;
import lgt.call.util.LogUtil;
import lgt.call.util.NewNativePhonebook;
import lgt.call.util.PhoneNumber;
import lgt.call.util.Utils;

public class CSContactsListActivity extends Activity {

	private NewNativePhonebook mPhoneBook;
	private ArrayList<CSContacts> mContactsList;
	private CSContactsListAdapter mAdapter;
	
	private EditText mEditText;
	private Button mAddBtn;
	private Button mOkBtn;
	private TextView mCountTextView;
	private ListView mListView;
	
	private ArrayList<String> mDimList;
	/**
	 * One of NORMAL_MODE, CHECKBOX_MODE or BUTTON_MODE, read from the MODE extra.
	 */
	private int mCurrentMode = 0;
	
	/**
	 * Last text the watcher saw. It is used to skip callbacks that did not change the text and is
	 * sent with each queued search.
	 */
	private String mBeforeString = "";
	
	
	 private OptionMenu mOptionMenu;
	
	public static final String MODE = "mode";
    public static final int NORMAL_MODE 		= 0;
    public static final int CHECKBOX_MODE 	= 1;
    public static final int BUTTON_MODE 		= 2;
    public static final int RESULT = 100;
    
    /**
     * A value of 0 or less means there is no selection limit in checkbox mode.
     */
    private int mMaxSelectedCount 		= 0;
    private int mCurrentSelectedCount 	= 0;
    private String mToastText 	= null;
    
    /**
     * FIFO queue of pending searches. Each entry holds the new text and the text before it.
     */
    private ArrayList<String[]> mSearStringArray = new ArrayList<String[]>();
    private MySearshAsyncTask mSearchAsyncTask = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        setContentView(R.layout.contacts_list_layout);
        Intent i = getIntent();
        mCurrentMode = i.getIntExtra(MODE,NORMAL_MODE);
        mMaxSelectedCount = i.getIntExtra("maxCount",0);
        mToastText = i.getStringExtra("toastText");
        // "###" becomes the limit, so "Up to ### people" with maxCount 5 reads "Up to 5 people".
        if(mToastText != null)
        mToastText = mToastText.replace("###", Integer.toString(mMaxSelectedCount));
        // This is null when the extra is absent, and it is handed as is to every adapter created.
        mDimList = i.getStringArrayListExtra("dimList");
        // initView must run first, because initEvent attaches listeners to the views it finds.
        initView();
        initEvent();
        mOptionMenu = new OptionMenu();
        mContactsList = new ArrayList<CSContacts>();
        mPhoneBook = new NewNativePhonebook(this);
        // The first adapter has no data list. The list fills when the first search task finishes.
        mAdapter = new CSContactsListAdapter(this, R.layout.contacts_list_item, null, false);
        mAdapter.setDimList(mDimList);    
        mAdapter.setListViewMode(mCurrentMode);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
		// Empty search text makes the task load the whole contacts list.
		mSearchAsyncTask = new MySearshAsyncTask("","");
		mSearchAsyncTask.execute();
    }    
   
    private void initEvent(){
    	mEditText.addTextChangedListener(mTextWatcher);
    	mAddBtn.setOnClickListener(mClickListener);
        mOkBtn.setOnClickListener(mClickListener);
    }
    
    private void setCountTextViewText(int count){
    	// The count view is only looked up in checkbox mode, so in other modes this does nothing.
    	if(mCountTextView!=null)
    	mCountTextView.setText(new StringBuilder(String.valueOf(count)).append("명 선택됨").toString());
    }
    
    private void initView(){
        TextView title = (TextView)findViewById(R.id.subTitleText);
        title.setText("주소록");
        
        if(mCurrentMode==CHECKBOX_MODE){
        	mCountTextView = (TextView)findViewById(R.id.title_editbtn);
        	mCountTextView.setVisibility(View.VISIBLE);
        	mCountTextView.setBackgroundDrawable(null);
        	mCountTextView.setText("0명 선택됨");
        	
        	RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        	p.addRule(RelativeLayout.CENTER_VERTICAL);
        	p.rightMargin = 5;
        	mCountTextView.setLayoutParams(p);
        }
        
        mEditText = (EditText)findViewById(R.id.contacts_list_searchText);
        mAddBtn = (Button)findViewById(R.id.contacts_list_addBtn);
        // Add stays disabled until a finished search finds phone-number-like text.
        mAddBtn.setEnabled(false);
        mOkBtn = (Button)findViewById(R.id.contacts_list_okBtn);
        mOkBtn.setText(R.string.common_OK);
        mListView =(ListView)findViewById(R.id.contacts_list_listview);
        
        if(mCurrentMode==CHECKBOX_MODE){
    		mOkBtn.setVisibility(View.VISIBLE);
    		mAddBtn.setVisibility(View.VISIBLE);
        }else{
        	mOkBtn.setVisibility(View.GONE);
	        mAddBtn.setVisibility(View.GONE);
        }
        
    }
    
    private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each selected id and number pair is looked up in the phonebook again, and pairs for
			// which getContacts returns null are left out of the result.
			if(v==mOkBtn){
				ArrayList<CSContacts> result = new ArrayList<CSContacts>();
				CSContacts data = null;
				for(int i=0; i<mSelectedList.size();i++){
					data =	mPhoneBook.getContacts(mSelectedList.get(i).id, mSelectedList.get(i).number);
					if(data!=null)result.add(data);
				}
				Intent i = new Intent();
				i.putExtra("data", result);
				setResult(Activity.RESULT_OK, i);
				finish();
			}else if(v==mAddBtn){
				ArrayList<CSContacts> result = new ArrayList<CSContacts>();
				CSContacts data = null;
				// Dashes are removed first. If no phonebook contact matches, a contact with empty
				// id and name is built from the number passed through Utils.TelnoSplit. Either way
				// the result is a one-element list.
				String number = mEditText.getText().toString().replace("-", "");
				data =	mPhoneBook.getContacts(new PhoneNumber(number));
				if(data == null)data = new CSContacts("","",Utils.TelnoSplit(number),null);
				result.add(data);
				Intent i = new Intent();
				i.putExtra("data", result);
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		}
	};
    
    private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			LogUtil.d("mBeforeString:"+mBeforeString+", s.toString(): "+s.toString());
			// Callbacks that leave the text as last seen queue no search.
			if(mBeforeString.equals(s.toString())){
				LogUtil.d("mBeforeString:"+mBeforeString+", s.toString(): "+s.toString());
			}else{
					// The pair is recorded before mBeforeString is updated, so it carries the text
					// from before this change. loopSearch starts it at once only if no search is
					// running; otherwise it waits in the queue.
					String[] strArray ={s.toString(),mBeforeString};
					mSearStringArray.add(strArray);
					loopSearch();
					mBeforeString = s.toString();
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	
	private ArrayList<SelectedItem> mSelectedList = new ArrayList<SelectedItem>();
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            // In checkbox mode, taps on dimmed items are ignored.
            if(mCurrentMode == CHECKBOX_MODE){
            	CSContacts item = (CSContacts) mAdapter.getItem(pos);
            	if(!item.isDim()){
                	// Deselecting removes the first entry matching both id and number, then lowers
                	// the count.
                	if(item.IsSelect()){
                		item.setSelect(false);
                		for(int i=0; i<mSelectedList.size();i++){
                			SelectedItem data = mSelectedList.get(i);
                			if(item.getId().equals(data.id)&&item.getNumber().equals(data.number)){
                				mSelectedList.remove(i);
                				break;
                			}
                		}
                		mCurrentSelectedCount -= 1;
                		setCountTextViewText(mCurrentSelectedCount);
                	}else{
                		// At the limit, a tap is refused. With maxCount 3 and 3 selected, a fourth
                		// tap shows the toast and returns with no change.
                		if(mMaxSelectedCount>0){
                			if(mCurrentSelectedCount>=mMaxSelectedCount){
                				if(mToastText!=null){
                					// A single toast is reused, so repeated refused taps update
                					// its text instead of queuing new toasts.
                					if(mToast == null)
                    					mToast = Toast.makeText(CSContactsListActivity.this, mToastText, Toast.LENGTH_SHORT);
                                    else
                                    	mToast.setText(mToastText);
                					
                				}else{
                					if(mToast == null)
                    					mToast = Toast.makeText(CSContactsListActivity.this, "더이상 추가할 수 없습니다.", Toast.LENGTH_SHORT);
                                    else
                                    	mToast.setText("더이상 추가할 수 없습니다.");
                				}
                				mToast.show();
                				return;
                			}
                			item.setSelect(true);
                			mCurrentSelectedCount++;
                			mSelectedList.add(new SelectedItem(item.getId(),item.getNumber()));
                			setCountTextViewText(mCurrentSelectedCount);
                		}else{
                    		item.setSelect(true);
                    		mSelectedList.add(new SelectedItem(item.getId(),item.getNumber()));
                    		mCurrentSelectedCount++;
                    		setCountTextViewText(mCurrentSelectedCount);
                    	}
                	}
                	// The item is not used. The whole adapter is refreshed.
                	notifyDataSetChanged(item);
            	}               
            }else if(mCurrentMode==BUTTON_MODE){
            }else if(mCurrentMode==NORMAL_MODE){
            	// Normal mode returns the single tapped CSContacts under "data", not a list as
            	// checkbox mode does.
            	CSContacts item = (CSContacts) mAdapter.getItem(pos);
            	Intent i = new Intent();
				i.putExtra("data", item);
				setResult(Activity.RESULT_OK, i);
				finish();
            }    
		}
    };
    private Toast mToast = null;
	/**
	 * One selection, identified by contact id plus number. The outer class reads the fields
	 * directly.
	 */
	public class SelectedItem{
		private String id = "";
		private String number = "";
		public SelectedItem(String _id,String _number){
			id = _id;
			number = _number;
		}

		public String getNumber() {
			return number;
		}
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mOptionMenu.onCreateContactsListMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 0 opens the system insert-contact screen, and items 1 and 2 open the contacts view.
        // All use request code RESULT, so returning rebuilds the adapter.
        if(item.getItemId()==0)
        {
        	Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        	startActivityForResult(intent, RESULT);
            return true;
        }          
        else if(item.getItemId()==1)
        {
        	Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
        	startActivityForResult(intent, RESULT);
            return true;
        }	
        else if(item.getItemId()==2){
        	Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
        	startActivityForResult(intent, RESULT);
        	return true;
        }     
        return false;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            	if(mAdapter != null)
            	mAdapter = null;
			    mAdapter = new CSContactsListAdapter(CSContactsListActivity.this, R.layout.contacts_list_item, null, false);
				mAdapter.setDimList(mDimList);    
				mAdapter.setSelectedList(mSelectedList);
				mAdapter.setListViewMode(mCurrentMode);
		        mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
    /**
     * The oldest queued search starts only when the current task has cleared mIsRunning. A running
     * task calls this again from onPostExecute, so the queue drains one search at a time.
     */
    private void loopSearch(){
    	LogUtil.d("enter , list size["+mSearStringArray.size()+"] SearchAsyncTask is Running ? "+mSearchAsyncTask.mIsRunning );
    	if(mSearStringArray.size()>0&&mSearchAsyncTask!=null){
    		if(!mSearchAsyncTask.mIsRunning){
            mSearchAsyncTask.destory();
            mSearchAsyncTask = null;
            String[] strArray = mSearStringArray.get(0);
            mSearStringArray.remove(0);
            mSearchAsyncTask = new MySearshAsyncTask(strArray[0], strArray[1]);
            mSearchAsyncTask.execute();
    		}
    	}
    }
    
    /**
     * The argument is ignored, and the whole list is redrawn.
     */
    public void notifyDataSetChanged(CSContacts temp){
    	mAdapter.notifyDataSetChanged();
    }
	private class MySearshAsyncTask extends AsyncTask<Object, Object, String>{
		/**
		 * Stays true from construction until the end of onPostExecute, so a created task counts as
		 * running even before it executes.
		 */
		private boolean mIsRunning = true;
    	private String mBeforeString = "";
    	private CharSequence mSearchText;
    	private ArrayList<CSContacts> mResultList;
    	private CSContactsListAdapter mResultAdapter;
    	public MySearshAsyncTask(CharSequence searchText,String beforeString){
    		mBeforeString = beforeString;
    		mSearchText = searchText;
    		LogUtil.d("BeforeString:"+mBeforeString+", cs.toString(): "+searchText.toString());
    	}
		public void destory(){
			mIsRunning = false;
		}
		@Override
		protected String doInBackground(Object... params) {
			try{
				// Empty text loads every contact with adapter flag false. Other text is searched
				// by name or number with dashes removed and flag true.
				if(mSearchText.toString().equals("")){
					mResultList = mPhoneBook.getContactsList();
					if(mResultAdapter != null)
	            	mResultAdapter = null;
				    mResultAdapter = new CSContactsListAdapter(CSContactsListActivity.this, R.layout.contacts_list_item, mResultList, false);
					mResultAdapter.setDimList(mDimList);    
				}else{
					mResultList = mPhoneBook.setSearchWithNameOrPhoneName(mSearchText.toString().replace("-", ""));
					if(mResultAdapter != null)
					mResultAdapter = null;
					mResultAdapter = new CSContactsListAdapter(CSContactsListActivity.this, R.layout.contacts_list_item, mResultList, true);
					mResultAdapter.setDimList(mDimList);  
				}
		}catch(Exception e){
			e.printStackTrace();
			
		}
			return null;
		}
    	@Override
	     protected void onPostExecute(String result) {
	         super.onPostExecute(result);
	         try {
				// The mode is reapplied because the adapter was rebuilt in doInBackground.
				if(mResultAdapter != null){
					mContactsList = mResultList;
					mAdapter = mResultAdapter;
				}
				// A null list from the phonebook clears the list view.
				if(mContactsList != null){
					mAdapter.setListViewMode(mCurrentMode);
					mListView.setAdapter(mAdapter);
					// Marks selected pairs again in the new adapter, so checkmarks survive a new
					// search.
					for(int i=0; i<mSelectedList.size();i++){
	            		CSContacts temp = mAdapter.getById(mSelectedList.get(i).id, mSelectedList.get(i).number);
	            		if(temp!=null){
	            		temp.setSelect(true);
	            		notifyDataSetChanged(temp);
	            		}
	            	}
				}else{
					mListView.setAdapter(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	         // Add is enabled only for 10 or 11 digits after dashes are removed. For example,
	         // "02-123-4567" gives 9 and stays disabled.
	         if((mSearchText.toString().replace("-", "").length()==10||mSearchText.toString().replace("-", "").length()==11)&&Pattern.matches("^[0-9]*$", mSearchText.toString().replace("-", "")))
	        	 mAddBtn.setEnabled(true);
				else
					mAddBtn.setEnabled(false);
	         
	         // Strip dashes from purely numeric input
	         Pattern p = Pattern.compile("^[0-9]*$");
	         // For example, "010-1234" is replaced by "0101234". That setText fires the watcher
	         // with new text, which queues one more search for the stripped text.
	         if(p.matcher(mSearchText.toString().replace("-", "")).matches()){
	        	 String temp = mSearchText.toString().replace("-", "");
	        	 if(!mSearchText.toString().equals(temp)){
	        	 mEditText.setText(temp);
	        	 mEditText.setSelection(temp.length());
	        	 }
	         }
	         
	         // The flag is cleared before loopSearch, so the next queued search can start.
	         mIsRunning = false;
	         loopSearch();

	     }
		
	}
}
