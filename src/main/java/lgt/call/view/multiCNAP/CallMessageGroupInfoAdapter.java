/*
 * Binds each member of a group to a list row showing the phonebook name, a formatted number and
 * the contact photo. A row is reused from the recycled view when one is given and is otherwise
 * inflated from the layout id passed to the constructor. The mode chosen by setMode decides
 * whether each row's delete button is visible. In delete mode a click reports the row position to
 * the listener set by setListener. setMode changes nothing on screen until notifyDataSetChanged
 * rebinds the rows.
 */
package lgt.call.view.multiCNAP;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.util.NewNativePhonebook;
import lgt.call.util.PhoneNumber;
import lgt.call.util.Utils;
import lgt.call.view.contactslist.CSContacts;
import lgt.call.view.multiCNAP.data.ContentGroup;

/**
 * 그룹별 정보 Adapter
 *
 */
public class CallMessageGroupInfoAdapter extends ArrayAdapter<ContentGroup.GroupSet> {
	public static final int MODE_NORMAL = 0;
	public static final int MODE_DELETE = 1;
	
	private int mMode = MODE_NORMAL;
	private int mResId;
	/**
	 * The same list handed to ArrayAdapter; getView reads members from it by position.
	 */
	private ArrayList<ContentGroup.GroupSet> mListData;
	private Context mContext;
	/**
	 * Used on every bind to look up the name, the contact and the photo by number.
	 */
	private NewNativePhonebook mPhonebook;
	private CallMessageBlockListActivity.OnDeleteBtnClickListener mDeleteBtnClickListener;
	
	public CallMessageGroupInfoAdapter(Context context, int textViewResourceId, ArrayList<ContentGroup.GroupSet> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		mResId = textViewResourceId;
		mListData = objects;
		mPhonebook = new NewNativePhonebook(context);
	}
	/**
	 * delete 버튼 visible 상태 set	
	 * MODE_NORMAL : delete 버튼 사라짐
	 * MODE_DELETE : delete 버튼 visible
	 * 
	 * @param mode {@link #MODE_NORMAL}, {@link #MODE_DELETE}
	 */
	public void setMode(int mode) {
		mMode = mode;
	}
	
	/**
	 * 삭제 버튼 클릭 콜백
	 * 
	 * @param listener
	 */
	public void setListener(CallMessageBlockListActivity.OnDeleteBtnClickListener listener) {
		mDeleteBtnClickListener = listener;
	}
	
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		if (v == null) {
		    LayoutInflater inflater = 
		    		(LayoutInflater) mContext.getSystemService(
		                Context.LAYOUT_INFLATER_SERVICE);
		    v = inflater.inflate(mResId, null);       
		}
		
		TextView name 		= 	(TextView) v.findViewById(R.id.callmessage_group_info_item_name);
		TextView number 	= 	(TextView) v.findViewById(R.id.callmessage_group_info_item_number);
		ImageView img 		= 	(ImageView) v.findViewById(R.id.callmessage_group_info_item_img);
		Button delBtn		=	(Button) v.findViewById(R.id.callmessage_group_info_item_delbtn); 
		
		ContentGroup.GroupSet groupSet 	= 	mListData.get(position);
		
		String nameString = mPhonebook.getNameWithPhoneNumber(groupSet.getCtn());
		if (nameString == null) {
			// A number with no phonebook entry is shown under this placeholder name.
			nameString = "이름없음";
		}
		
		name.setText(nameString);
		number.setText(Utils.TelnoSplit(groupSet.getCtn()));
		
		// The photo falls back to noimg01 both when no contact matches the number and when the
		// matched contact has no image.
		CSContacts contact = mPhonebook.getContacts(new PhoneNumber(groupSet.getCtn()));
		
		if (contact!= null) {
			Bitmap bitmap  = contact.getContactImg(mContext);
			if (bitmap == null) {
				img.setImageResource(R.drawable.noimg01);
			}else {
				img.setImageBitmap(bitmap);
			}
		}else {
			img.setImageResource(R.drawable.noimg01);
		}
		
		// Recycled rows may still carry a listener from an earlier position, so in delete mode the
		// listener is set again on every bind. In normal mode the button is only hidden.
		if (mMode == MODE_NORMAL) {
			delBtn.setVisibility(View.GONE);
		}else {
			delBtn.setVisibility(View.VISIBLE);
	
			delBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDeleteBtnClickListener != null) {
						mDeleteBtnClickListener.onDelBtnClick(position);
					}
				}
			});
		}
		return v;
	}

}
