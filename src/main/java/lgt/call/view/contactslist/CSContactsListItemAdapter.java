/*
 * Builds the contacts list lazily from a phonebook cursor. get(position) reads up to 20 more rows
 * when the list is empty or the last loaded position is requested, and adds each contact to the
 * list and to an id-keyed cache. In search mode no rows are read, and the list is whatever
 * setContactsList supplied. Outside search mode size reports the cursor's full count, so callers
 * may ask for positions that are not loaded yet.
 */
package lgt.call.view.contactslist;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import lgt.call.util.NewNativePhonebook;

/**
 * 전화번호부화면 연락처목록의 Adapter
 * 연락처 커서에서 필요할 때마다 일정 개수씩 읽어 목록을 만든다.
 * */
public class CSContactsListItemAdapter {
	private Context mContext;
	/**
	 * Static, so it is shared by every instance, and each new instance replaces it with an empty
	 * list.
	 */
	private static ArrayList<CSContacts> mContactsList ;
	private Cursor mCursor;
	private NewNativePhonebook mPhonebook;
	private boolean mIsSearch = false;
	private static final int MAX_COUNT =  20;//한 번에 커서에서 읽어 오는 아이템의 최대수
	private HashMap<String, CacheItem> mItemCache = null; 
	
	public CSContactsListItemAdapter(Context context, boolean isSearching){
		mContext = context;
		mContactsList = new ArrayList<CSContacts>();
		mPhonebook = new NewNativePhonebook(context);
		mCursor = mPhonebook.getContactsListCursor();
		mIsSearch = isSearching;
		mItemCache = new HashMap<String, CacheItem>();
		
		// Outside search mode the first batch is loaded at once.
		if(mCursor != null && !mIsSearch)
		{
			mCursor.moveToFirst();
			get(0);
		}
	}
	

	public CSContacts getById(String id, String number){
		for (CSContacts data : mContactsList) {
			if (data.getId().equals(id) && data.getNumber().equals(number))
				return data;
		}
		return null;
	}
	
	public CSContacts getById(String id) {
		// Looks up by id only, so a later row with the same id replaces an earlier one.
		CacheItem ci = mItemCache.get(id);
		return ci == null ? null : ci.contact;
	}
	
	public CSContacts get(int position) {
		int gogogo_count = 0;
		if(!mIsSearch)    //검색모드가 아닐때만 커서에서 읽어 온다.
		{
			// Loading starts only at the current end: with 20 rows loaded, get(19) reads rows 20
			// to 39, while get(25) reads nothing and returns null.
			if((mContactsList.size() ==0 || (mContactsList.size() -1) == position) && mContactsList.size() < mCursor.getCount()) {
				do {
					CSContacts data = new CSContacts(mCursor.getString(0), mCursor.getString(1).replace("-", ""), mCursor.getString(2), CSContacts.getPhoneBookThumbnail(mContext, Long.parseLong(mCursor.getString(0))));
					mContactsList.add(data);
					mItemCache.put( mCursor.getString(0), new CacheItem(data));
					gogogo_count++;
				}while ((!mCursor.isLast()) && mCursor.moveToNext() && gogogo_count < MAX_COUNT);
			}
		}
		CSContacts data = null;
		try {
			// A position outside the loaded range prints the exception and returns null.
			data = mContactsList.get(position);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	public int getSize() {
		return mContactsList.size(); 
	}
	public void setContactsList(ArrayList<CSContacts> item) {
		mContactsList = item;
	}
	
	public int size(){
		if(mCursor != null &&  !mIsSearch) {
			return mCursor.getCount();
		}else if(mCursor != null && mIsSearch)
			return mContactsList.size();
		else
			return 0;
	}
	
	public ArrayList<CSContacts> getContactsList()
	{
		return mContactsList;
	}

	public void setIsSearch(boolean ret ) {
		mIsSearch= ret;
	}
	
	private class CacheItem {
		CSContacts contact;
		
		public CacheItem(CSContacts aContact) {
			contact = aContact;
		}
	}
}
