/*
 * Draws each ContentDay day entry as a row with its day text and content text. In delete mode each
 * row also shows a button that reports the row's position to a listener set by the activity. The
 * backing list comes from the shared ContentDay instance at construction, and getView reads rows
 * through that same instance by position.
 */
package lgt.call.view.multiCNAP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.view.multiCNAP.data.ContentDay;

public class CallMessageDayAdapter extends ArrayAdapter<ContentDay.DayData> {

	private int mResId;
	private Context mContext;
	private ContentDay mContentDay;
	private MultimediaEditor mEditor;
	private CallMessageBlockListActivity.OnDeleteBtnClickListener mDelClickListener;
	public static final int MODE_NORMAL = 0;
	public static final int MODE_DELETE = 1;
	/**
	 * Holds MODE_NORMAL or MODE_DELETE; getView reads it to decide whether delete buttons show.
	 */
	private int mMode = MODE_NORMAL;
	
	
	public CallMessageDayAdapter(Context context, int textViewResourceId) {
		// The base adapter counts rows from ContentDay's day list at the time of construction.
		super(context, textViewResourceId, ContentDay.getInstance().getDayData());
		mContext = context;
		mResId = textViewResourceId;
		mContentDay = ContentDay.getInstance();
		mEditor = new MultimediaEditor(context, null);
	}
	
	
	//삭제모드 , 일반모드
	public void setMode(int mode) {
		mMode = mode;
	}
	
	public int getMode() {
		return mMode;
	}
	
	public void setDelBtnClickListener(CallMessageBlockListActivity.OnDeleteBtnClickListener listener) {
		mDelClickListener = listener;
	}
	
	
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// Reuses a recycled row view when one is given and inflates a new one only when none is.
		View view = v;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(mResId, null);
		}
		// Row data is read from ContentDay by position, not through getItem.
		ContentDay.DayData data = mContentDay.getDayData(position);
		TextView day = (TextView) view.findViewById(R.id.callmessage_day_item_day);
		TextView profile = (TextView) view.findViewById(R.id.callmessage_day_item_txt);
		Button delBtn = (Button) view.findViewById(R.id.callmessage_day_item_delbtn);
		
		if (mMode == MODE_NORMAL) {
			delBtn.setVisibility(View.GONE);
		} else {
			delBtn.setVisibility(View.VISIBLE);
			// The click listener is set again on every bind because a recycled view may last have
			// shown another position; it captures the final position.
			delBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps are ignored until setDelBtnClickListener has supplied a listener.
						if (mDelClickListener != null) {
							mDelClickListener.onDelBtnClick(position);
						}
					}
			});
		}
		day.setText(data.getDaySetString());
		profile.setText(data.getTextContent());
		return view;
	}

}
