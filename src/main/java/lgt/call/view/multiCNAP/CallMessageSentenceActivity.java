/*
 * Lists the saved call message sentences from SentenceDBManager and lets the user pick, add, edit
 * or delete them. Tapping a row returns that sentence to the caller as the "data" extra. Add and
 * edit open CallMessageSentenceEditActivity, and its "data" result is written to the database in
 * onActivityResult. The Edit and Delete buttons switch the adapter's mode, and the per-row buttons
 * call back through SentenceAdapterListener. After every change the list is reloaded from the
 * database with initListView.
 */
package lgt.call.view.multiCNAP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.util.LogUtil;
import lgt.call.view.multiCNAP.db.SentenceDBManager;

public class CallMessageSentenceActivity extends Activity {

	private CallMessageSentenceAdapter mAdapter;
	private ListView mListView;
	private TextView mEmptyText;
	private Button mAddBtn, mEditBtn, mDelBtn;

	private final static int RESULT_ADD = 100;
	private final static int RESULT_EDIT = 101;
	
	/**
	 * At most 10 sentences can be stored; the add button refuses a new one once the database holds
	 * this many.
	 */
	public final static int SENTENCE_ITEM_MAX = 10;
	/**
	 * Passed to the editor as its byte limit for one sentence.
	 */
	public final static int SENTENCE_LEN_MAX = 64;

	private SentenceDBManager mManager;
	private ArrayList<String> mListData;

	/**
	 * Remembers which row is being edited, so the result can be matched to the sentence it
	 * replaces.
	 */
	private int mEditPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmessage_sentence_layout);
		mManager = SentenceDBManager.getInstance(this);
		mListData = mManager.getData();
		initLayouts();
		initListView();

	}

	/**
	 * Builds a new adapter from fresh database data each time. This also returns the rows to
	 * normal mode, hiding any edit or delete buttons left visible.
	 */
	private void initListView() {

		mListData = mManager.getData();	
		mAdapter = new CallMessageSentenceAdapter(this, R.layout.callmessage_sentence_item, mListData, mAdapterListener);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long arg3) {

				Intent i = new Intent();
				i.putExtra("data", mListData.get(pos));
				setResult(RESULT_OK, i);
				finish();
			}
		});

		// With an empty list, the empty message shows and Edit and Delete are disabled, since
		// neither mode has rows to act on.
		if(mListData.size()>0) {
			mEmptyText.setVisibility(View.GONE);
			mEditBtn.setEnabled(true);
			mDelBtn.setEnabled(true);
		}else{
			mEmptyText.setVisibility(View.VISIBLE);
			mEditBtn.setEnabled(false);
			mDelBtn.setEnabled(false);

		}

	}

	private void initLayouts() {
		TextView v = (TextView)findViewById(R.id.subTitleText);
		v.setText(getString(R.string.multimedia_sentence_sub_title));
		
		mListView = (ListView)findViewById(R.id.callmessage_sentence_listview);
		mAddBtn = (Button)findViewById(R.id.callmessage_sentence_add_btn);
		mAddBtn.setOnClickListener(mClickListener);

		mEditBtn = (Button)findViewById(R.id.callmessage_sentence_edit_btn);
		mEditBtn.setOnClickListener(mClickListener);

		mDelBtn = (Button)findViewById(R.id.callmessage_sentence_del_btn);
		mDelBtn.setOnClickListener(mClickListener);

		mEmptyText = (TextView)findViewById(R.id.callmessage_sentence_empty);
		mEmptyText.setText(getString(R.string.multimedia_sentence_empty));

		if(mListData.size() == 0) {
			mEditBtn.setEnabled(false);
			mDelBtn.setEnabled(false);

		}

	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v==mAddBtn) {
				// Compares against the count in the database; for example, 10 stored sentences
				// shows the limit toast, while 9 opens the editor.
				if(mManager.getSize() == SENTENCE_ITEM_MAX) {
					Toast.makeText(CallMessageSentenceActivity.this, 
							CallMessageSentenceActivity.this.getString(R.string.multimedia_sentence_max_add_text), 0).show();
					LogUtil.d(CallMessageSentenceActivity.this.getString(R.string.multimedia_sentence_max_add_text));
				}
				else{

					Intent i = new Intent(CallMessageSentenceActivity.this,CallMessageSentenceEditActivity.class);
					startActivityForResult(i, RESULT_ADD);
				}
			}else if(v==mEditBtn) {
				mAdapter.setMode(CallMessageSentenceAdapter.MODE_EDIT);
				mAdapter.notifyDataSetChanged();
			}else if(v==mDelBtn) {
				mAdapter.setMode(CallMessageSentenceAdapter.MODE_DELETE);
				mAdapter.notifyDataSetChanged();
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The editor sets result data only on save, so Back gives null data and nothing is
		// written.
		if(data!=null) {
			if(requestCode==RESULT_ADD) {
				String sentence = data.getStringExtra("data");
				SentenceDBManager.insert(sentence);
				initListView();
				
				Toast.makeText(this, getString(R.string.multimedia_sentence_save), 0).show();
				LogUtil.d(getString(R.string.multimedia_sentence_save));
				
			}else if(requestCode==RESULT_EDIT) {
				String sentence = data.getStringExtra("data");
				// The edited row is found by its old text, which is turned into a database id
				// before the update.
				String beforeSentence = mListData.get(mEditPosition);
				int id = mManager.getId(beforeSentence);
				mManager.update(sentence,id);
				initListView();
				Toast.makeText(this, getString(R.string.multimedia_sentence_save), 0).show();
				LogUtil.d(getString(R.string.multimedia_sentence_save));
			}
		}
	}

	private SentenceAdapterListener mAdapterListener = new SentenceAdapterListener() {

		@Override
		public void clickEdit(int pos) {
			Intent i = new Intent(CallMessageSentenceActivity.this,CallMessageSentenceEditActivity.class);
			i.putExtra("data", mListData.get(pos));
			startActivityForResult(i, RESULT_EDIT);
			// Set after the editor starts, which still works because its result arrives only later
			// in onActivityResult.
			mEditPosition = pos;
		}

		@Override
		public void clickDelete(int pos) {
			String sentence = mListData.get(pos);
			// Deletion goes by the id looked up from the sentence text, then the list is rebuilt
			// so positions match the database again.
			int id = mManager.getId(sentence);
			mManager.delete(id);
			initListView();
		}
		
	};

	public static interface SentenceAdapterListener {
		public void clickEdit(int pos);
		public void clickDelete(int pos);
	}

}
