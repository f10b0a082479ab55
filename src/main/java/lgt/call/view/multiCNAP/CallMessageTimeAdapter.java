/*
 * Draws each time setting from the shared ContentTime instance as an hour range plus its text. A
 * per-row delete button appears only in MODE_DELETE. The activity sets the mode and the delete
 * listener, and a button tap passes the row position to that listener.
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
import lgt.call.view.multiCNAP.data.ContentTime;

public class CallMessageTimeAdapter extends ArrayAdapter<ContentTime.TimeData> {

	public static final int MODE_NORMAL = 0;
	public static final int MODE_DELETE = 1;
	
	private int mMode = MODE_NORMAL;
	private Context mContext;
	private int mResId;
	
	private ContentTime mContentTime;
	private MultimediaEditor mEditor;
	private CallMessageBlockListActivity.OnDeleteBtnClickListener mDelBtnClickListener;
	
	public CallMessageTimeAdapter(Context context,
			int textViewResourceId) {
		// The backing list comes from ContentTime, but getView reads each row again from the same
		// instance by position instead of calling getItem.
		super(context, textViewResourceId, ContentTime.getInstance().getTimeData());
		mContext = context;
		mResId = textViewResourceId;
		mEditor = new MultimediaEditor(context, null);
		mContentTime = ContentTime.getInstance();
	}
	
	public void setMode(int mode) {
		mMode = mode;
	}
	
	public int getMode() {
		return mMode;
	}

	public void setListener(CallMessageBlockListActivity.OnDeleteBtnClickListener listener) {
		this.mDelBtnClickListener = listener;
	}

	
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		
		// Reuses a recycled row view and inflates a new one only when none is supplied.
		if (v == null) {

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(mResId, null);

		}
		// 텍스트 설정
		TextView time = (TextView) v.findViewById(R.id.callmessage_time_item_time);
		TextView profile = (TextView) v.findViewById(R.id.callmessage_time_item_txt);
		Button delBtn = (Button) v.findViewById(R.id.callmessage_time_item_delbtn);
		
		ContentTime.TimeData data = mContentTime.getTimeData(position);
		
		// Two-digit start and end hours, so "0918" becomes 09:00 ~ 18:00.
		String startTime = data.getTimeSet().substring(0, 2);
		String endTime = data.getTimeSet().substring(2, 4);
		time.setText(startTime + ":00 ~ " + endTime + ":00");
		
		profile.setText(data.getTextContent());
		if (mMode == MODE_NORMAL) {
			delBtn.setVisibility(View.GONE);
		} else {
			delBtn.setVisibility(View.VISIBLE);
			// The listener is set again on every bind because a recycled view may now show a
			// different position; each listener captures its own position.
			delBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no listener set, a tap on the button does nothing.
					if (mDelBtnClickListener != null) mDelBtnClickListener.onDelBtnClick(position);
				}
			});
		}
		
		return v;
	}
	
	
}
