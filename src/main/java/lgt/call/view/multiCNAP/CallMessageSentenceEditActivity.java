/*
 * Screen for writing one sentence in a MessageEditor limited to 64 bytes, prefilled when the
 * caller passes a "data" extra. Save rejects empty and whitespace-only text, and otherwise returns
 * the text as "data" with RESULT_OK and closes. When the editor reports a forbidden character, a
 * warning popup opens; a flag stops more popups from opening until this screen resumes.
 */
package lgt.call.view.multiCNAP;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lgt.call.R;
import lgt.call.popup.SettingPopup;
import lgt.call.util.LogUtil;

public class CallMessageSentenceEditActivity extends Activity {

	private MessageEditor mMessageEditor;
	private Button mSaveBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmessage_sentence_edit_layout);
		initLayouts();

		// Given only for an edit; a new sentence starts with an empty editor.
		String sentence = getIntent().getStringExtra("data");
		if(sentence!=null) {
			mMessageEditor.setMessage(sentence);
		}
	}

	private void initLayouts() {

		mSaveBtn = (Button)findViewById(R.id.callmessage_sentence_edit_save);
		mSaveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String sentence = mMessageEditor.getMessage();
				if(sentence.equals("")) {
					Toast.makeText(CallMessageSentenceEditActivity.this, 
							CallMessageSentenceEditActivity.this.getString(R.string.multimedia_sentence_input_plz), 0).show();
					LogUtil.d(CallMessageSentenceEditActivity.this.getString(R.string.multimedia_sentence_input_plz));
				}	
				
				//입력된 text가 비어있는 공백인 경우 메세지 저장 금지
				else if(sentence.toString().trim().equals("")) {
					Toast.makeText(CallMessageSentenceEditActivity.this, 
							CallMessageSentenceEditActivity.this.getString(R.string.multimedia_sentence_dont_blank_input), 0).show();
					LogUtil.d(CallMessageSentenceEditActivity.this.getString(R.string.multimedia_sentence_dont_blank_input));
				}
				
				else{
					Intent i = new Intent();
					i.putExtra("data", sentence);
					setResult(RESULT_OK,i);
					finish();
				}
			}
		});

		mMessageEditor = new MessageEditor(this, mMessageEditorListener, false);
		mMessageEditor.setChangeTextColor(false);
		mMessageEditor.setMaxByte(CallMessageSentenceActivity.SENTENCE_LEN_MAX);
		mMessageEditor.setHint("");

		LinearLayout layout = (LinearLayout)findViewById(R.id.callmessage_sentence_edit_layout);
		layout.addView(mMessageEditor);

		TextView title = (TextView)findViewById(R.id.subTitleText);
		title.setText(getString(R.string.multimedia_sentence_add_title));

		(new Handler()).postDelayed(new Runnable(){

			@Override
			public void run() {
				InputMethodManager manager = (InputMethodManager) 
						getSystemService(Context.INPUT_METHOD_SERVICE);

				manager.showSoftInput(mMessageEditor.getMessageEditText(),0);
			}

		}, 100);
	}
	
	/**
	 * Set while a forbidden-character popup is open, so repeated reports open only one popup.
	 */
	private boolean mPopupstate = false;

	private MessageEditorListener mMessageEditorListener = new MessageEditorListener() {

		@Override
		public void clickSentence() {
		}

		@Override
		public void forbidenChar(String msg, int stringRes) {
			if(!mPopupstate) {
				mPopupstate = true;
				Intent popDialog = new Intent(CallMessageSentenceEditActivity.this, SettingPopup.class);
		        LogUtil.d("popupDialog");
				popDialog.putExtra("type", 0);
				popDialog.putExtra("title", getString(R.string.common_exclamation));
				popDialog.putExtra("message", msg+getString(stringRes));
				startActivity(popDialog);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The screen resumes when the popup closes, which allows the next forbidden-character
		// report to show a popup again.
		mPopupstate = false;
	}


}
