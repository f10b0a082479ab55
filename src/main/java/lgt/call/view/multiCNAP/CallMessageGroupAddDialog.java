/*
 * Shows a titled text-entry dialog with Save and Cancel buttons for naming a group. A text watcher
 * keeps Save enabled only while the input holds a non-space character, and it rolls back any edit
 * that would push the EUC-KR encoding past MAX_BYTE bytes. On Save, the name is checked against
 * every group name in the ContentGroup singleton, and it goes to the OnOkBtnClickListener only
 * when no group already has it. getButton returns the Save button only after the dialog has been
 * shown, so show() must come before setSaveBtnDisable or setGroupName.
 */
package lgt.call.view.multiCNAP;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import lgt.call.R;
import lgt.call.view.multiCNAP.data.ContentGroup;

/**
 * 그룹 추가 다이얼로그
 *
 */
public class CallMessageGroupAddDialog extends AlertDialog {

	/** 최대 글자 수 (바이트 기준) */
	private static final int MAX_BYTE = 16;
	
	private OnOkBtnClickListener mListener;
	
	private Context mContext;
	private EditText mEditText;
	/**
	 * Text as it stood just before the current edit, filled by beforeTextChanged and restored when
	 * the edit breaks the byte limit.
	 */
	private String mBeforeText;
	private ContentGroup mContentGroup;
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    	Button okBtn = getButton(AlertDialog.BUTTON_POSITIVE);
	    	// Only spaces are stripped for this test, so a name made only of spaces keeps Save
	    	// disabled, while tabs or other whitespace count as content.
	    	if (s.toString().length() == 0 || s.toString().replace(" ", "").length() == 0) {
	    		okBtn.setEnabled(false);
	    	}else {
				okBtn.setEnabled(true);
			}
	        try {
				// The limit counts EUC-KR bytes, not characters: common Hangul syllables take two
				// bytes and ASCII letters one, so 8 Hangul or 16 Latin letters fit, and a 9th
				// Hangul letter is rolled back.
				if (s.toString().getBytes("EUC_KR").length > MAX_BYTE) {
					mEditText.setText(mBeforeText);
					// The restore moves the cursor to the start, so it is put back at the end of
					// the text.
					mEditText.setSelection(mEditText.getText().toString().length());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	    }
	    
	    @Override
	    public void beforeTextChanged(CharSequence s, int start,int count, int after) {
	        mBeforeText = s.toString();
	    }
	    
	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	};
	
	private OnClickListener mClickListener = new OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			ArrayList<ContentGroup.GroupData> groupList = mContentGroup.getGroupData();
			
			boolean isSame = false;
			
			//그룹 중복 비교
			String groupName = mEditText.getText().toString();
			for(int i=0; i < groupList.size(); i++) {
				ContentGroup.GroupData data = groupList.get(i);
				// Exact, case-sensitive match, and the scan stops at the first hit.
				if(data.getGroupName().equals(groupName)) {
					isSame = true;
					break;
				}
			}
			
			if (!isSame) {
				mListener.onClick(mEditText.getText().toString());
				dismiss();
			}else {
				Toast.makeText(mContext, "중복된 그룹명 입니다. 다른 그룹명을 입력해 주세요", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	public CallMessageGroupAddDialog(Context context, OnOkBtnClickListener listener) {
		super(context);
		mListener = listener;
		mContext = context;
		
		setButton(AlertDialog.BUTTON_POSITIVE, "저장", mClickListener);
		setButton(AlertDialog.BUTTON_NEGATIVE, "취소", (OnClickListener)null);
		setTitle("그룹 추가");
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.callmessage_group_add_dialog, null);
		setView(view);
		
		mEditText = (EditText) view.findViewById(R.id.callmessage_group_add_dialog_edittext);
		mEditText.setHint("그룹명");
		mEditText.addTextChangedListener(mTextWatcher);
		mContentGroup = ContentGroup.getInstance();
	}
	
	/**
	 *  Editext가 수정되었을때 저장 버튼 활성화 (default가 비활성화)
	 */
	public void setSaveBtnDisable() {
		getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
	}
	
	/**
	 *  set EditText default 그룹명
	 *  
	 */
	public void setGroupName(String groupName) {
		// Setting the text runs the watcher, so Save's enabled state and the byte limit are
		// recomputed for the new text.
		mEditText.setText(groupName);
	}
	

	
	/**
	 * Ok 버튼 클릭 콜백
	 *
	 */
	public interface OnOkBtnClickListener{
		public void onClick(String msg);
	}
}
