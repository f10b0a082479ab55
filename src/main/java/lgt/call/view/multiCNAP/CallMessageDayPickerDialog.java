/*
 * Shows a dialog listing the seven weekdays, reports the tapped day's code to an
 * OnDayPickerListener, then closes. The click listener and the adapter compute the same code from
 * the list position and ask ContentDay whether that day is already used. Used days are drawn
 * dimmed, and tapping them does nothing.
 */
package lgt.call.view.multiCNAP;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.view.multiCNAP.data.ContentDay;

/**
 * 요일설정 수정 및 추가시 날짜 선택용 AlertDialog
 */
public class CallMessageDayPickerDialog extends AlertDialog {

	private Context mContext;
	private ListView mListView;
	private CallMessageDayPickerAdapter mAdapter;
	private OnDayPickerListener mListener;
	
	/**
	 * The whole dialog is built here, so it is ready once constructed. The listener must be
	 * non-null, because taps call it without a check.
	 */
	protected CallMessageDayPickerDialog(Context context, OnDayPickerListener listener) {
		super(context);
		mContext = context;
		mListener = listener;
		setTitle("요일 설정");
		setIcon(null);
		
		LayoutInflater inflater = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.callmessage_daypicker_dialog_layout, null);
		
		setView(v);
		
		// List order fixes the day codes: Sunday is position 0 and Saturday position 6.
		ArrayList<String> list = new ArrayList<String>();
		list.add("일요일");
		list.add("월요일");
		list.add("화요일");
		list.add("수요일");
		list.add("목요일");
		list.add("금요일");
		list.add("토요일");
		
		mListView = (ListView)v.findViewById(R.id.callmessage_daypicker_listview);
		
		mAdapter = new CallMessageDayPickerAdapter(context, R.layout.callmessage_daypicker_dialog_item, list);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(mItemClickListener);
		
	}
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
			
			String index;
			
			/* 일요일은 "77", 나머지는 위치를 두 번 이은 값 */
			if (pos == 0) {
				index = "77";
			} else {
				// Example: Monday at position 1 gives "11", and Saturday at position 6 gives "66".
				index = String.valueOf(pos) + String.valueOf(pos);
			}
			
			// Tapping a day already in ContentDay leaves the dialog open and reports nothing.
			if (!ContentDay.getInstance().isAdded(index)) {
				mListener.onClick(index);
				dismiss();
			}
		}
	};
	
	public interface OnDayPickerListener {
		void onClick(String index);
	}
	
	private class CallMessageDayPickerAdapter extends ArrayAdapter<String> {
		
		private int mResId;
		private ArrayList<String> mListData;
		
		public CallMessageDayPickerAdapter(Context context, int textViewResourceId,
				ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			
			mResId = textViewResourceId;
			mListData = objects;
		}
		
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			
			// Recycled rows are reused, and only missing ones are inflated.
			if (v == null) {
				LayoutInflater inflater = 
						(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				v = inflater.inflate(mResId, null);
			}
			
			TextView txt = (TextView)v.findViewById(R.id.callmessage_daypicker_dialog_item_text);
			txt.setText(mListData.get(position));
			
			String index;
			// Must match the mapping in mItemClickListener, or the dimmed rows would differ from
			// the rows that ignore taps.
			if (position == 0) {
				index = "77";
			} else {
				index = String.valueOf(position) + String.valueOf(position);
			}
			
			boolean isAdded = ContentDay.getInstance().isAdded(index);
			
			if (isAdded) {
				// The 0x40 alpha draws used days in faint white.
				txt.setTextColor(Color.parseColor("#40ffffff"));
			} else {
				txt.setTextColor(Color.parseColor("#ffffff"));
			}
			
			return v;
		}
	}
}
