/*
 * Edits one blocked entry, passed in as "index", "name" and "number" extras, and returns the
 * edited values with the same index as RESULT_OK. Both fields are prefilled with the originals.
 * Save is enabled only while the name or the number text differs from its original, and each
 * field's watcher checks both fields. The name row is hidden when no original name was supplied,
 * but the name field's text is still returned.
 */
package lgt.call.view.multiCNAP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lgt.call.R;

public class CallMessageBlockListEditActivity extends Activity {
	private EditText mNameEditText;
	private EditText mNumberEditText;
	private Button mSaveBtn;
	/**
	 * Defaults to -1 when the caller sent no index, and is passed back unchanged in the result.
	 */
	private int mIndex;
	private String mOriginalName = null;
	private String mOriginalNumber = null;
	private RelativeLayout mNameLayout;
	
	private View.OnClickListener mClickListener =  new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Sends whatever the fields hold now, so a field returned to its original text is
			// returned as that text.
			String name = mNameEditText.getText().toString();
			String number = mNumberEditText.getText().toString();
			
			Intent i = new Intent();
			i.putExtra("index", mIndex);
			i.putExtra("name", name);
			i.putExtra("number", number);
			
			setResult(RESULT_OK, i);
			finish();
		}
	};
	
	private TextWatcher mNameTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The name watcher also compares the number field with its original, so Save stays
			// enabled while the number differs.
			if(!s.toString().equals(mOriginalName)
					|| !mNumberEditText.getText().toString().equals(mOriginalNumber))
				mSaveBtn.setEnabled(true);
			else mSaveBtn.setEnabled(false);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	private TextWatcher mNumberTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The number watcher also compares the name field with its original, so Save stays
			// enabled while the name differs.
			if(!s.toString().equals(mOriginalNumber)
					|| !mNameEditText.getText().toString().equals(mOriginalName))
				mSaveBtn.setEnabled(true);
			else mSaveBtn.setEnabled(false);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmessage_blocklist_edit_layout);
		
		Intent i = getIntent();
		// A missing "name" or "number" extra leaves the original null, and no field text ever
		// equals null. For example, with a null name, any number edit enables Save, even one that
		// restores the original number.
		mIndex = i.getIntExtra("index", -1);
		mOriginalName = i.getStringExtra("name");
		mOriginalNumber = i.getStringExtra("number");
		
		initLayouts();
	}
	
	private void initLayouts() {
		mNameLayout = (RelativeLayout) findViewById(R.id.callmessage_blocklist_edit_name_layout);
		// Only the row's visibility changes; the name field below is still filled and read.
		if(mOriginalName == null || mOriginalName.equals("")) {
			mNameLayout.setVisibility(View.GONE);
		}
		
		mNameEditText = (EditText) findViewById(R.id.callmessage_blocklist_edit_name_edittext);
		// setText runs before the watcher is attached, so the prefill does not fire onTextChanged
		// or enable Save.
		mNameEditText.setText(mOriginalName);
		mNameEditText.addTextChangedListener(mNameTextWatcher);
		
		mNumberEditText = (EditText) findViewById(R.id.callmessage_blocklist_edit_number_edittext);
		mNumberEditText.setText(mOriginalNumber);
		// The name watcher reads mNumberEditText, so both fields must be assigned before either
		// watcher can fire.
		mNumberEditText.addTextChangedListener(mNumberTextWatcher);
		
		mSaveBtn = (Button) findViewById(R.id.callmessage_blocklist_edit_save_btn);
		// Save starts disabled and only the two watchers turn it on or off, for example "0101"
		// typed over an original "010" enables it and deleting back to "010" disables it again.
		mSaveBtn.setEnabled(false);
		mSaveBtn.setOnClickListener(mClickListener);
		
		TextView subtitle = (TextView) findViewById(R.id.subTitleText); 
		subtitle.setText("미노출 대상 수정");
	}
}
