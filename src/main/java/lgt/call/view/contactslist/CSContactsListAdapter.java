/*
 * Shows contacts as list rows with name, formatted number and photo. setListViewMode picks the row
 * controls: mode 1 shows a check box whose image reflects the selected and dimmed flags, mode 2
 * shows call and voice-message buttons, and any other value hides all controls. setDimList and
 * setSelectedList set flags on the backing list by comparing numbers with dashes removed, and
 * getView reads those flags, so they take effect on the next redraw. When no list is passed in,
 * the contacts are loaded from the phonebook helper.
 */
package lgt.call.view.contactslist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.util.CommonUtil;
import lgt.call.util.LogUtil;
import lgt.call.util.NewNativePhonebook;

public class CSContactsListAdapter extends ArrayAdapter<CSContacts>{
	
	private Context mContext;
	/**
	 * Row mode read by getView: 1 shows check boxes, 2 shows call buttons, and the default 0 (or
	 * any other value) shows neither.
	 */
	private int mCurrentMode = 0;
	private int mResId;
	/**
	 * getCount, getItem and getView all read this list, not the superclass's copy; the two differ
	 * when the constructor receives null.
	 */
	private ArrayList<CSContacts> mListData;
	private NewNativePhonebook mPhonebook;
	private ArrayList<String> mDimList;

	/**
	 * With a null list the superclass is given null, while this adapter fills mListData from the
	 * phonebook instead.
	 */
	public CSContactsListAdapter(Context context, int resource,ArrayList<CSContacts> objects, boolean shouldBeSearching) {
		super(context, resource,objects);
		
		mContext = context;
		mResId = resource;
		
		if(objects != null)
			mListData = objects;
		else
		{
			LogUtil.e("objects is null..");
			mPhonebook = new NewNativePhonebook(context);
			mListData = mPhonebook.getContactsList();
		}
	}

	/**
	 * Each dim number is compared as given against contact numbers with dashes stripped, so it
	 * must already be dash-free: "0101234" matches "010-1234". Only the first matching contact is
	 * dimmed, and flags are only set here, never cleared.
	 */
	public void setDimList(ArrayList<String> item) {
		
		mDimList = item;
		if(mDimList != null && mListData != null) {
			for(int i =0; i < mDimList.size(); i++) {
				for(int j=0; j< mListData.size(); j++) {
					if(mDimList.get(i).equals(mListData.get(j).getNumber().replace("-", ""))) {
						mListData.get(j).setIsDim(true);
						break;
					}
				}
			}
		}
	}
	/**
	 * Dashes are stripped on both sides before comparing, and only the first matching contact per
	 * item is selected. A null item list throws.
	 */
	public void setSelectedList(ArrayList<CSContactsListActivity.SelectedItem> item) {
		for(int i =0; i < item.size(); i++) {
			for(int j=0; j< mListData.size(); j++) {
				if((item.get(i).getNumber()).replace("-", "").equals(mListData.get(j).getNumber().replace("-", ""))) {
					mListData.get(j).setSelect(true);
					break;
				}
			}
		}
	}
	/**
	 * Needs an exact match on both id and the stored number, so a dashed number will not match a
	 * stripped one. Returns null when nothing matches.
	 */
	public CSContacts getById(String id, String number) {
		for (CSContacts data : mListData) {
			if (data.getId().equals(id) && data.getNumber().equals(number))
				return data;
		}
		return null;
	}

	public void setListViewMode(int mode)
	{
		mCurrentMode = mode;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public CSContacts getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Standard view-holder reuse: a new row is inflated and its child views looked up once,
		// and recycled rows get their holder back from the tag.
		ContactsListHolder holder = null;
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(mResId, null);

			holder = new ContactsListHolder();

			holder.mName = (TextView)view.findViewById(R.id.contacts_list_item_name);
			holder.mNumber = (TextView)view.findViewById(R.id.contacts_list_item_number);
			holder.mContactsImage = (ImageView)view.findViewById(R.id.contacts_list_item_img);
			holder.mCheckBox = (ImageView)view.findViewById(R.id.contacts_list_item_checkbox);
			holder.mCallBtn = (Button)view.findViewById(R.id.contacts_list_item_callBtn);
			holder.mVoiceSmsBtn = (Button)view.findViewById(R.id.contacts_list_item_voiceSmsBtn);

			// Stored on the row so recycled views skip the findViewById calls.
			view.setTag(holder);
		}
		else
		{
			holder = (ContactsListHolder)view.getTag();
		}
		
		final CSContacts item = mListData.get(position);

		if(item != null && holder !=null)
		{
			holder.mName.setText(item.getName());
			holder.mNumber.setText(PhoneNumberUtils.formatNumber(item.getNumber()));
			
			if(item.isDim())
			{
				// ARGB colour with alpha 0x40, a roughly 25% opaque grey, so dimmed rows look
				// faded.
				holder.mName.setTextColor(Color.parseColor("#403e3e3e"));
				holder.mNumber.setTextColor(Color.parseColor("#403e3e3e"));
			}
			else
			{
				holder.mName.setTextColor(Color.parseColor("#3990b9"));
				holder.mNumber.setTextColor(Color.parseColor("#50a4cc"));
			}
			
			// Falls back to a default background when the contact has no photo.
			Bitmap bitmap = item.getContactImg(mContext);
			if(bitmap != null) {
				BitmapDrawable d = new BitmapDrawable(bitmap);
				holder.mContactsImage.setBackgroundDrawable(d);
			}else {
				holder.mContactsImage.setBackgroundResource(R.drawable.list_photo_id_bg);
			}
			
			if(mCurrentMode == 1)
			{
				holder.mCheckBox.setVisibility(View.VISIBLE);
				holder.mCallBtn.setVisibility(View.GONE);
				holder.mVoiceSmsBtn.setVisibility(View.GONE);
				
				// The four check box images come from the two flags: selected or not, times dimmed
				// or not.
				if(item.IsSelect())
				{
					if(item.isDim())
					{
						holder.mCheckBox.setBackgroundResource(R.drawable.checkbox_on_dimmed);
					}
					else
					{
						holder.mCheckBox.setBackgroundResource(R.drawable.checkbox_on_normal);
					}
				}
				else
				{
					if(item.isDim())
					{
						holder.mCheckBox.setBackgroundResource(R.drawable.checkbox_off_dimmed);
					}
					else
					{
						holder.mCheckBox.setBackgroundResource(R.drawable.checkbox_off_normal);
					}
				}
			}
			else if(mCurrentMode == 2)
			{
				holder.mCheckBox.setVisibility(View.GONE);
				holder.mCallBtn.setVisibility(View.VISIBLE);
				holder.mVoiceSmsBtn.setVisibility(View.VISIBLE);
				// Listeners are set on every bind, so a recycled row always acts on the item now
				// shown rather than a previous one.
				holder.mCallBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dashes are dropped and "#" is encoded as %23, because a raw "#" in a URI
						// would begin a fragment and cut off the number.
						Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ item.getNumber().replace("-", "")
								.replace("#", "%23")));
						LogUtil.d("통화 = " +  item.getNumber().replace("-", ""));
						// Needed because mContext may not be an Activity, and starting an activity
						// from a non-Activity context requires a new task.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(i);
					}
				});
				holder.mVoiceSmsBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The stored flag defaults to true, so the fee notice appears until the
						// user picks the positive button, which stores false. Both buttons still
						// place the call.
						if(CommonUtil.getSharedPreferenceBoolean(mContext, "PopupFlag", "messageCall", true)) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
							dialog.setTitle("이용요금 안내");
							dialog.setMessage("음성문자(메시지콜)는 이용 시 건당 30원의 이용료가 부과됩니다.");
							dialog.setCancelable(true);
							dialog.setPositiveButton("다시보지 않기", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {											
									CommonUtil.setSharedPreferenceBoolean(mContext, "PopupFlag", "messageCall", false);
									// The number is prefixed with an encoded "#", so "010-1234"
									// becomes the URI "tel:%230101234".
									Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:%23"+ item.getNumber().replace("-", "")
											.replace("#", "%23")));
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(i);
								}
							});
							dialog.setNegativeButton("확인",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {										
									Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:%23"+ item.getNumber().replace("-", "")
											.replace("#", "%23")));
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(i);
								}
							});
							dialog.show();
						}
						else {
							Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:%23"+ item.getNumber().replace("-", "")
									.replace("#", "%23")));
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(i);
						}
							
					}
				});
			}
			else
			{
				// Modes other than 1 and 2 show neither check box nor buttons.
				holder.mCheckBox.setVisibility(View.GONE);
				holder.mCallBtn.setVisibility(View.GONE);
				holder.mVoiceSmsBtn.setVisibility(View.GONE);
			}
		}
		else {
			// A null item gets a bare empty View with no holder tag.
			view = new View(mContext);
		}
		
		return view;
	}

	/**
	 * Caches one row's child views so getView does not have to look them up again.
	 */
	public class ContactsListHolder
	{
		public TextView mName;
		public TextView mNumber;
		public ImageView mContactsImage;
		public ImageView mCheckBox;
		public Button mCallBtn;
		public Button mVoiceSmsBtn;
	}
}
