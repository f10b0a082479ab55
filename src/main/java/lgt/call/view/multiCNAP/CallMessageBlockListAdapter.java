/*
 * Shows a list of BlockData entries, each with a name and a formatted number. The constructor
 * looks up each entry's number in the phonebook and stores the contact name, or a placeholder
 * string from resources when there is no match. It then sorts the list by that name before the
 * first row is drawn. getView fills each row, and shows the row's delete button only while the
 * mode is MODE_DELETE. Pressing that button reports the row position to the
 * OnDeleteBtnClickListener given at construction.
 */
package lgt.call.view.multiCNAP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lgt.call.R;
import lgt.call.util.NewNativePhonebook;
import lgt.call.util.Utils;
import lgt.call.view.multiCNAP.CallMessageBlockListActivity.OnDeleteBtnClickListener;
import lgt.call.view.multiCNAP.data.ContentBlock.BlockData;

public class CallMessageBlockListAdapter extends ArrayAdapter<BlockData> {
	public static final int MODE_DELETE = 1;
	public static final int MODE_NORMAL = 2;
	
	private Context mContext;
	/**
	 * Same list object handed to ArrayAdapter, so the in-place naming and sorting below change
	 * what the adapter shows and what the caller holds.
	 */
	private ArrayList<BlockData> mListData;
	private int mResId;
	private int mCurMode = MODE_NORMAL;
	private OnDeleteBtnClickListener mDelClickListener;
	private NewNativePhonebook mPhonebook;
	private String mNoName = "이름 없음";

	Comparator<BlockData> comparator = new Comparator<BlockData>() {

		@Override
		public int compare(BlockData lhs, BlockData rhs) {
			// Collator.getInstance() compares by the default locale's rules; names are never null
			// here because the constructor assigns one to every entry before sorting.
			return Collator.getInstance().compare(lhs.getName(), rhs.getName());
		}
	};
	
	public CallMessageBlockListAdapter(Context context, int textViewResourceId,
			ArrayList<BlockData> objects, OnDeleteBtnClickListener listener) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mResId = textViewResourceId;
		mListData = objects;
		mDelClickListener = listener;
		mPhonebook = new NewNativePhonebook(context);
		// The resource string replaces the inline default before any entry is named.
		this.mNoName = mContext.getResources().getString(R.string.common_noname);
		for(BlockData data : mListData) {
			String name = mPhonebook.getNameWithPhoneNumber(data.getCtn());
			if(name != null) data.setName(name);
			else data.setName(mNoName);
		}
		// Sorting must follow the naming loop, since the comparator reads the names that loop
		// sets.
		Collections.sort(mListData, comparator);
	}
	
	public void setMode(int mode) {
		mCurMode = mode;
	}
	
	public int getMode() {
		return mCurMode;
	}
	
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// A recycled row view is reused as is; only a fresh one is inflated.
		if(v == null) {
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(mResId, null);
		}
		
		BlockData data = mListData.get(position);
		
		TextView name = (TextView) v.findViewById(R.id.callmessage_blocklist_item_name);
		TextView number = (TextView) v.findViewById(R.id.callmessage_blocklist_item_number);
		Button delBtn = (Button) v.findViewById(R.id.callmessage_blocklist_item_del);
		
		name.setText(data.getName());
		number.setText(Utils.TelnoSplit(data.getCtn()));
		
		if(mCurMode == MODE_DELETE) {
			delBtn.setVisibility(View.VISIBLE);
			// The captured position is the row's index in the sorted list, which is what the
			// listener receives.
			delBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDelClickListener.onDelBtnClick(position);
				}
			});
		}else {
			delBtn.setVisibility(View.GONE);
			// Rows are recycled, so the handler from an earlier delete-mode binding is cleared
			// rather than left on a hidden button.
			delBtn.setOnClickListener(null);
		}
		
		return v;
	}
}
