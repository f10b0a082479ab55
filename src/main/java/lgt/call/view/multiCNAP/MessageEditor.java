/*
 * Builds a vertical message-input view from a layout and holds what the user types to a byte
 * budget measured in EUC-KR. A TextWatcher saves the text before each change and shows the byte
 * count. It rejects forbidden characters, and input over MAX_BYTE, by restoring that saved text.
 * When coloring is on, it paints the first BASIC_BYTE bytes blue. setMessage loads text from
 * outside, which runs the same watcher, then applies the blue prefix again. Forbidden characters
 * and taps on the sentence button go to the MessageEditorListener, while every text change goes
 * first to the optional OnMessageChangeListener.
 */
package lgt.call.view.multiCNAP;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import lgt.call.R;
import lgt.call.util.LogUtil;

public class MessageEditor extends LinearLayout {

	private ExEditText mMessageEditText;
	private TextView mByteText;
	private TextView mMaxByte;
	private Button mSentenceBtn;
	private String mBeforeText;
	private MessageEditorListener mListener;
	/**
	 * Upper limit in EUC-KR bytes; a change that pushes the text past it is rolled back to the
	 * text saved before that change. Only setMaxByte changes it.
	 */
	private int MAX_BYTE = 64; //멀티미디어모눈통화에서는 64로 사용
	private static final int SET_DEFAULT = 0;
	private static final int SET_SETTING = 1;
	private int mMessageTextSetStatus = SET_DEFAULT;
	/**
	 * Byte length of the prefix painted blue; the split never cuts a two-byte character, so the
	 * blue part can end at 15 bytes instead.
	 */
	private static final int BASIC_BYTE = 16;  //파란색으로 표시되는 바이트 
	private Spannable mSpan;
	private ForegroundColorSpan mBlueSpan;
	private ForegroundColorSpan mGraySpan;
	/**
	 * Set once the text goes past BASIC_BYTE, so the toast shows once per crossing; cleared when
	 * the text drops back to BASIC_BYTE or below, or when coloring is off.
	 */
	private boolean mToastFlag = false;
	private boolean mShowToast = true;  //16Byte의 경우 짤린다는 메세지를 보여줄지 안보여줄지 여부
	/**
	 * When true the watcher colors the text blue and gray; when false it only enforces MAX_BYTE
	 * and paints the text gray.
	 */
	private boolean mNotChangeTextColor = true;  //글자의 색상을 변경할지 여부

	// 입력을 금지할 문자
	private char mCharEnter = (char) (0x000A);
	/**
	 * Together with the newline above, these are the exact char values Edittext_CharCheck rejects.
	 */
	private char mCharRightbic = (char) (0x003C); // <
	private char mCharLeftbic = (char) (0x003E); // >
	private char mCharBackslash = (char) (0x005C); // \
	private char mCharDoublequotes = (char) (0x0022); // "

	private Context mContext;
	/**
	 * The listener receives sentence-button taps and forbidden-character reports; showSentenceBtn
	 * false hides the button.
	 */
	public MessageEditor(Context context, MessageEditorListener listener, boolean showSentenceBtn) {
		super(context);
		mContext = context;
		setOrientation(VERTICAL);
		inflate(context, R.layout.message_edit_layout, this);
		mListener = listener;
		initLayouts(showSentenceBtn);
		mBlueSpan = new ForegroundColorSpan(Color.parseColor("#429ece"));
		mGraySpan = new ForegroundColorSpan(Color.parseColor("#3e3e3e"));
	}
	
	
	private OnMessageChangeListener mMessageChangeListener;
	public void setMessageChangeListener(OnMessageChangeListener listener) {
		mMessageChangeListener = listener;
	}
	
	/**
	 * A limit of exactly BASIC_BYTE turns the over-16-byte toast off, and nothing in this class
	 * sets mShowToast back to true; the label shows the new limit as "/N".
	 */
	public void setMaxByte(int maxByte) {
		if(maxByte == BASIC_BYTE)
		    mShowToast = false;
		MAX_BYTE = maxByte; //설정된 값으로 변경 
		mMaxByte.setText("/"+MAX_BYTE); //최대 바이트 표시 업데이트 
	}
	
	public void setChangeTextColor(boolean chageTextColor) {
		mNotChangeTextColor = chageTextColor;
	}
	
	public void setHint(String hint) {
		mMessageEditText.setHint(hint);
	}
	
	public void setOnBackkeyListener(ExEditText.ExEditBackKeyListener l) {
		mMessageEditText.SetOnBackKeyListener(l, mMessageEditText.getId());
	}
	
	public void setOnMessageClickListner(OnClickListener l) {
		mMessageEditText.setOnClickListener(l);
	}
	
	public void setOnMessageLongClickListener(OnLongClickListener l) {
		mMessageEditText.setOnLongClickListener(l);
	}
	
	public ExEditText getMessageEditText() {
		return mMessageEditText;
	}

	private void initLayouts(boolean showSentenceBtn) {
		mMessageEditText = (ExEditText)findViewById(R.id.multiCNAP_edit); //메시지 
		mMessageEditText.setHint(getResources().getString(R.string.multimedia_media_input_message)); //최초 힌트를 심는다 
		mMessageEditText.addTextChangedListener(mTextWatcher);
		mByteText = (TextView)findViewById(R.id.multiCNAP_byte);
		mMaxByte = (TextView)findViewById(R.id.multiCNAP_byte_max); 
		mSentenceBtn = (Button)findViewById(R.id.multiCNAP_sentence);
		mSentenceBtn.setBackgroundResource(R.drawable.sententce_btn); //문구삽입,
		mSentenceBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.clickSentence();
			}
		});
		if(!showSentenceBtn)
			mSentenceBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 외부에서 문구 삽입한 문구를 넣어주는 기능 
	 * @param msg
	 */
	public void setMessage(String msg) {
		LogUtil.d("msg:"+msg+", char length:"+msg.length());
		
	    try {
	        LogUtil.d("msg:"+msg+", char byte length:"+msg.toString().getBytes("EUC_KR").length);
	    } catch (Exception e) {
	    }
		
		// setText runs the watcher, which may replace msg with the previous text if msg has a
		// forbidden character or exceeds MAX_BYTE; any exception here is printed and processing
		// continues.
		try {
			mMessageEditText.setText(msg);
			mMessageEditText.setSelection(msg.length());
		}catch(Exception e) {
			e.printStackTrace();
		}
		int pos = 0;
		try {
			// Finds pos, the character count of the blue prefix. For example, 16 ASCII letters
			// then more text stop the scan at i=16 with 16 bytes, so pos=16. 15 letters followed
			// by a two-byte Hangul syllable give 17 bytes at i=16, so the inner loop finds the
			// 15-byte prefix and pos=15.
			int length = msg.toString().getBytes("EUC_KR").length; //데이터를 가져옴
			if(length > BASIC_BYTE) {
				for(int i=0; i<MAX_BYTE; i++) {
					int msgByte = msg.toString().substring(0, i).getBytes("EUC_KR").length;
					// Each character adds one or two EUC-KR bytes, so the scan meets 16 or 17
					// before going past them; 17 means a two-byte character straddles the limit,
					// and the prefix one character shorter holds 15 bytes.
					if(msgByte == BASIC_BYTE || msgByte == BASIC_BYTE+1) {
						if(msgByte == BASIC_BYTE + 1) {
							for(int j=0; j<MAX_BYTE; j++) {
								if(msg.toString().substring(0, j).getBytes("EUC_KR").length == BASIC_BYTE - 1) {
									pos = msg.toString().substring(0, j).length();
									break;
								}
							}
						}else {
							pos = msg.toString().substring(0, i).length();
						}
						break;
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		mSpan = mMessageEditText.getText();
		// Colors only when a split was found and the watcher kept msg as set; after a rollback the
		// text differs and no span is added.
		if(pos != 0 && mSpan.toString().equals(msg))
		    mSpan.setSpan(mBlueSpan, 0, pos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	}
	
	public String getMessage() {
		return mMessageEditText.getText().toString();
	}
		
	/**
	 * 문구 삽입한 문구를 받아오는 기능 
	 * @param intent 
	 * @return
	 */
	public String getSentenceMessage(Intent intent) {
		// Returns null when the intent carries no "data" extra.
		String data  = intent.getStringExtra("data"); //문구 삽입 UI에서 데이터를 받아옴 
		return data;
	}
	
	/**
	 * Returns true when s contains none of the forbidden characters. On the first one found, it
	 * passes a label and a string resource to the listener, with newline getting its own resource
	 * and an empty label. It then restores the text saved in beforeTextChanged, which runs the
	 * watcher again, moves the cursor to the end and returns false.
	 */
	private boolean Edittext_CharCheck(CharSequence s, EditText edit){
    int templen = s.toString().length();
    boolean au_findchar = true;
    char temp;
    String strChass;
    int stringRes;

    for(int i=0; i < templen; i++) {
        temp = s.charAt(i);

        if ( temp == mCharEnter || temp == mCharRightbic || temp == mCharBackslash || temp == mCharLeftbic || temp == mCharDoublequotes ) {
            strChass = "";
            stringRes = R.string.cnap_not_supported_ment;

            if(mCharEnter == temp){
                strChass = "" ;
                stringRes = R.string.cnap_not_supported_enter_ment;
            }else if(mCharRightbic == temp){
                strChass = "[<]\ub294 ";
            }else if(mCharLeftbic == temp){
                strChass = "[>]\ub294 ";
            }else if(mCharBackslash == temp){
                strChass = "[\\]\ub294 ";
            }else{
                strChass = "[\"]\ub294 ";
            }

            if(mListener != null) {
            	mListener.forbidenChar(strChass, stringRes);
            }
            mMessageEditText.setText(mBeforeText);
            mMessageEditText.setSelection(mMessageEditText.length());
            au_findchar = false;
            break;          
        }
    }
    return au_findchar;
  }
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Notified before validation, so it also sees text that is about to be rolled back.
			if(mMessageChangeListener != null) {
				mMessageChangeListener.onMessageChaneged(s.toString());
			}
			try {
				if(Edittext_CharCheck(s, mMessageEditText) == true){
					int length = s.toString().getBytes("EUC_KR").length; //데이터를 가져옴
					mByteText.setText(length + ""); 
					if(mNotChangeTextColor) {  //16 바이트부터 보여질수 있는 경우에만 사용
					    if(length > BASIC_BYTE){    //16바이트 넘어가는 경우 색깔 변경해 준다  
						    // The toast appears only on the change that first crosses BASIC_BYTE,
						    // because mToastFlag is set just below.
						    if(!mToastFlag && mShowToast) {
							    Toast toast = Toast.makeText(mContext, mContext.getString(R.string.multimedia_base_text_length_8byte), Toast.LENGTH_SHORT);
							    toast.setGravity(Gravity.CENTER, 0, 0);
							    toast.show();
						    }
						
						    // Same split as in setMessage. For example, 14 letters then a Hangul
						    // syllable give a 15-character prefix of 16 bytes, so pos=15 and the
						    // whole prefix turns blue.
						    int pos = 0;
						    for(int i=0; i<MAX_BYTE; i++) {
							    int msgByte = s.toString().substring(0, i).getBytes("EUC_KR").length;
							    if(msgByte == BASIC_BYTE || msgByte == BASIC_BYTE+1) {
								    if(msgByte == BASIC_BYTE + 1) {
									    for(int j=0; j<MAX_BYTE; j++) {
										    if(s.toString().substring(0, j).getBytes("EUC_KR").length == BASIC_BYTE -1) {
											    pos = s.toString().substring(0, j).length();
											    break;
										    }
									    }
								    }else {
									    pos = s.toString().substring(0, i).length();
								    }
								    break;
							    }
						    }
						    mToastFlag = true;
						    mSpan = mMessageEditText.getText();
						    mSpan.removeSpan(mGraySpan);
						    mSpan.setSpan(mBlueSpan, 0, pos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						    mByteText.setTextColor(Color.parseColor("#429ece"));
						
						    // The blue span is applied first; if the text exceeds MAX_BYTE,
						    // setText swaps in the saved previous text and the watcher runs again
						    // on it.
						    if(length > MAX_BYTE) {
							    mMessageEditText.setText(mBeforeText);
								mMessageEditText.setSelection(mMessageEditText.length());
						    }
					    }else { //16바이트 이하로 내려온 경우 
						    // Back at or under BASIC_BYTE: re-arm the toast and paint the whole
						    // text gray.
						    mToastFlag = false;
						    mSpan = mMessageEditText.getText();
						    mSpan.removeSpan(mBlueSpan);
						    mSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#3e3e3e")), 0, s.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						    mByteText.setTextColor(Color.parseColor("#3e3e3e"));
					    }
					}else { //따로 컬러를 변경하지 않아도 될 경우 
						// Coloring off: only the MAX_BYTE limit is enforced, and text within it is
						// painted gray.
						mToastFlag = false;
						if(length > MAX_BYTE) {
						    mMessageEditText.setText(mBeforeText);
							mMessageEditText.setSelection(mMessageEditText.length());
						}else {
							mSpan = mMessageEditText.getText();
						    mSpan.removeSpan(mGraySpan);
						    mSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#3e3e3e")), 0, s.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						    mByteText.setTextColor(Color.parseColor("#3e3e3e"));
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Saved on every change, including the setText calls that restore text, so it is
			// always the rollback target for the next change.
			mBeforeText = s.toString();
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Receives the full text on every change, before any validation.
	 */
	public interface OnMessageChangeListener {
		public void onMessageChaneged(String msg);
	}

}
