/*
 * Draws each ContentGroup group as a list row showing its name with a set count and its text
 * content. In MODE_DELETE each row also shows a delete button that passes its position to the
 * listener set by the activity.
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
import lgt.call.view.multiCNAP.data.ContentGroup;

public class CallMessageGroupAdapter extends ArrayAdapter<ContentGroup.GroupData> {
	public static final int MODE_NORMAL = 0;
	public static final int MODE_DELETE = 1;
	
	private Context mContext;
	private int mResId;
	private ContentGroup mContentGroup;
	private int mMode = MODE_NORMAL;
	private MultimediaEditor mEditor;
	private CallMessageBlockListActivity.OnDeleteBtnClickListener mOnDeleteBtnClickListener;

	public CallMessageGroupAdapter(Context context, int textViewResourceId,
			ArrayList<ContentGroup.GroupData> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mResId = textViewResourceId;
		mContentGroup = ContentGroup.getInstance();
		
		// Sorts ContentGroup's data when the adapter is built, so rows drawn by getView follow
		// that sorted order.
		mContentGroup.sort();
		
		mEditor = new MultimediaEditor(context, null);
	}
	
	public void setMode(int mode){
		this.mMode = mode;
	}
	
	public int getMode(){
		return this.mMode;
	}
	
	public void setListener(CallMessageBlockListActivity.OnDeleteBtnClickListener listener){
		mOnDeleteBtnClickListener = listener;
	}
	
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// Recycled rows are reused and a row is inflated only when none is passed in.
		if(v == null){
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(mResId, null);
		}
		
		// Row data is read from the singleton by position, not through getItem.
		ContentGroup.GroupData data = mContentGroup.getGroupData(position);
		
		TextView title = (TextView) v.findViewById(R.id.callmessage_group_item_title);
		TextView msg = (TextView) v.findViewById(R.id.callmessage_group_item_txt);
		
		// For example, a group named "Family" with 3 sets shows the title "Family(3)".
		title.setText(data.getGroupName() + "(" + data.getSetsCount() + ")");
		msg.setText(data.getTextContent());
		
		Button delBtn = (Button) v.findViewById(R.id.callmessage_group_item_delbtn);
		if(mMode == MODE_DELETE){
			delBtn.setVisibility(View.VISIBLE);
			// The click listener is set again on each bind, so a recycled row reports its current
			// position; with no listener set, the click does nothing.
			delBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(mOnDeleteBtnClickListener != null){
						mOnDeleteBtnClickListener.onDelBtnClick(position);
					}
				}
			});
		} else {
			// Hiding the button here keeps recycled rows from still showing it after delete mode
			// ends.
			delBtn.setVisibility(View.GONE);
		}
		
		return v;
	}
}
