/*
 * Shows each saved sentence as one list row with an edit and a delete button whose visibility
 * follows the current mode. The activity switches the mode with setMode and then
 * notifyDataSetChanged, and button taps report the row position through SentenceAdapterListener.
 */
package lgt.call.view.multiCNAP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import lgt.call.R;

public class CallMessageSentenceAdapter extends ArrayAdapter<String> {
	
	public static final int MODE_NORMAL = 0;
	public static final int MODE_EDIT = 1;
	public static final int MODE_DELETE = 2;
	
	private ArrayList<String> mListData;
	/**
	 * mCurMode holds one of MODE_NORMAL, MODE_EDIT or MODE_DELETE; any other value acts as normal
	 * and hides both buttons.
	 */
	private int mResId, mCurMode;
	private Context mContext;
	private CallMessageSentenceActivity.SentenceAdapterListener mListener;
	
	public CallMessageSentenceAdapter(Context context, int textViewResourceId,
			ArrayList<String> objects,CallMessageSentenceActivity.SentenceAdapterListener listener) {
		super(context,textViewResourceId,objects);
		mCurMode = MODE_NORMAL;
		mContext = context;
		mResId = textViewResourceId;
		mListData = objects;
		mListener = listener;
		
	}
	
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// Reuses a recycled row when one is given and inflates the item layout only when there is
		// none.
		if(v==null) {
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(mResId, null);
		}
		
		// 레이아웃의 id를 받아와서 작업합니다.
		TextView txt = (TextView)v.findViewById(R.id.callmessage_sentence_item_text);
		// 현재 위치의 문장을 레이아웃에 적용 합니다.
		txt.setText(mListData.get(position));

		Button editBtn = (Button)v.findViewById(R.id.callmessage_sentence_item_edit_btn);
		Button delBtn = (Button)v.findViewById(R.id.callmessage_sentence_item_del_btn);

		// At most one kind of button is visible at a time: edit rows in edit mode, delete rows in
		// delete mode.
		if(mCurMode==MODE_EDIT) {
			editBtn.setVisibility(View.VISIBLE);
			delBtn.setVisibility(View.GONE);
		}else if(mCurMode==MODE_DELETE) {
			editBtn.setVisibility(View.GONE);
			delBtn.setVisibility(View.VISIBLE);
		}else{
			editBtn.setVisibility(View.GONE);
			delBtn.setVisibility(View.GONE);
		}
		// Listeners are set again on every call, so a recycled row reports the position it shows
		// now, not the one it showed before.
		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mListener.clickEdit(position);

			}
		});	

		delBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mListener.clickDelete(position);
						
					}
				});
		return v;
	}
	
	public void setMode(int mode) {
		mCurMode = mode;
	}

}
