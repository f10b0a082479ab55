/*
 * Looks up entries in the device's phone-number data by number, by name or name initials, or as a
 * full list, returning CSContacts objects. getContacts(PhoneNumber) narrows the search by the last
 * four digits, then confirms with a local-number comparison, and remembers each result in
 * mItemCache keyed by the number string. getContactsList re-queries the provider and rebuilds
 * mAllContactsList, keeping only numbers that start with 010, 011 or 016 to 019.
 * checkVaildReceiver reads that list, so its result depends on whether getContactsList ran
 * earlier. setSearchWithNameOrPhoneName sends digit-only input to a number search; any other input
 * goes to an initial-aware name search first and falls back to the number search.
 */
package lgt.call.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lgt.call.view.contactslist.CSContacts;

/**
 * 단말 전화번호부 부분
 * 
 */
public class NewNativePhonebook {

	/**
	 * getAllContactsList reads columns by position (0 id, 1 name, 2 number), so this order must
	 * not change.
	 */
	private static final String[] mContactProjection = new String[] {"contact_id", "display_name", "data1", "_id"};

	/**
	 * Index i here pairs with row i of mChosungRanges: getRange uses the position found in this
	 * array to pick the row, so both arrays need the same 19 entries in the same order.
	 */
	private static char[] mChosungs = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143,
		0x3145,0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e};

    // 초성별 완성형 한글 범위 {시작 글자, 끝 글자, 초성}
    private static String[][] mChosungRanges = {{"\uac00", "\uae4b", "\u3131"},
        {"\uae4c", "\ub097", "\u3132"},
        {"\ub098", "\ub2e3", "\u3134"},
        {"\ub2e4", "\ub52f", "\u3137"},
        {"\ub530", "\ub77b", "\u3138"},
        {"\ub77c", "\ub9c7", "\u3139"},
        {"\ub9c8", "\ubc13", "\u3141"},
        {"\ubc14", "\ube5f", "\u3142"},
        {"\ube60", "\uc0ab", "\u3143"},
        {"\uc0ac", "\uc2f7", "\u3145"},
        {"\uc2f8", "\uc543", "\u3146"},
        {"\uc544", "\uc78f", "\u3147"},
        {"\uc790", "\uc9db", "\u3148"},
        {"\uc9dc", "\ucc27", "\u3149"},
        {"\ucc28", "\uce73", "\u314a"},
        {"\uce74", "\ud0bf", "\u314b"},
        {"\ud0c0", "\ud30b", "\u314c"},
        {"\ud30c", "\ud557", "\u314d"},
        {"\ud558", "\ud7a3", "\u314e"}};

	/**
	 * Null until getContactsList is first called; each call replaces it with a freshly built list.
	 */
	private ArrayList<CSContacts>	mAllContactsList;
	private ContentResolver mResolver = null;
	
	private Context mContext;
	//PhoneNumber to contact mapping cache
	private HashMap<String, CacheItem> mItemCache = null;
	
	/**
	 * 생성자
	 * 
	 * @param context
	 */
	public NewNativePhonebook(Context context) {
		this.mContext = context;
		this.mResolver = mContext.getContentResolver();
		// Keyed by PhoneNumber.toString(); misses are stored too, as items holding a null contact.
		mItemCache = new HashMap<String, CacheItem>();
	}

	public String getNameWithPhoneNumber(String phoneNum) {
		PhoneNumber p = new PhoneNumber(phoneNum);
		return getNameWithPhoneNumber(p);
	}

	public String getNameWithPhoneNumber(PhoneNumber phoneNum) {
		CSContacts contact = getContacts(phoneNum);
		return (contact != null) ? contact.getName() : null;
	}
	
	public CSContacts getContacts(PhoneNumber phoneNumb) {
		CSContacts contect = null;
		if (phoneNumb == null) {
			return null;
		}

		String number = phoneNumb.toString();
		if (number == null) {
			return null;
		}
		
		//try to check if found in cache
		CacheItem cacheItem = mItemCache.get(number);

		// A cached miss has a null contact and does not end the lookup, so the provider is queried
		// again for that number.
		if (cacheItem != null) {
			contect = cacheItem.contact;

			if (contect != null) {
				return contect;
			}
		}
		
		// The query only filters by trailing digits, e.g. "01012345678" gives "5678" and the
		// pattern '%5678' on data1 with hyphens removed; numbers shorter than four characters are
		// used whole.
		String num4;
		if (number.length() >= 4)
		{
			num4 = number.substring(number.length()-4);
		}
		else
		{
			num4 = number.substring(0);
		}
		
		String selectionString = "replace(data1,'-','')  LIKE ?";
		String[] selectionArgs = new String[] {"%" + num4};
		
		Cursor cursor = mResolver.query(	ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										mContactProjection,
										selectionString,
										selectionArgs,
										null);

		if (cursor == null) {
			return null;
		}
		else if (cursor != null && cursor.getCount() == 0) {
			cursor.close();
			return null;
		}
		else {
			// A row is accepted only when its local form equals the query's local form, which
			// rejects other numbers that merely share the last four digits.
			String localNumber = phoneNumb.getLocalPhoneNumber();
			
			cursor.moveToFirst();
			do {
				String curNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				
				if(localNumber.equals(PhoneNumber.getLocalPhoneNumber(curNum)))
				{
					String localName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
					CSContacts localContacts = new CSContacts(contactId, localName, curNum, null);
					cursor.close();
					
					// The cursor is already closed here because this return leaves the loop early;
					// the hit is cached under the original number string.
					mItemCache.put(number, new CacheItem(localContacts));
					return localContacts;
				}
				
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		
		mItemCache.put(number, new CacheItem(null));
		return null;
	}
	
	/**
	 * 전화번호로부터 Contact 개체 정보를 확인한다.
	 * cf. getPhoneNumberWithName()은 contactId와 name 이 일치해야 할 경우에는 사용금지!
	 * @param contactId - contact id
	 * @param number - 전화번호
	 * @return - got 개체 info
	 */
	public CSContacts getContacts(String contactId, String number) {
		// Rebuilds the full list with a new query on every call, so only numbers with the mobile
		// prefixes kept by getAllContactsList can match; both numbers are compared with hyphens
		// removed.
		ArrayList<CSContacts>		phLoc = getContactsList();

		if (phLoc != null) {
			CSContacts temp = null;
			for (Iterator<CSContacts> iterator = phLoc.iterator(); iterator.hasNext();) {
				temp = iterator.next();
				
				if (temp.getId().equals(contactId) == true &&
						temp.getNumber().replace("-", "").equals(number.replace("-", ""))) {
					return temp;
				}
			}
			temp = null;
		}
		return null;
	}

	/**
	 * 전화번호부에서 이름으로 검색
	 * @param searchName - 검색할 이름
	 * @return - 검색한 결과 List
	 */
	public ArrayList<CSContacts> getPhoneNumberWithName(String searchName) {

		ArrayList<CSContacts>		searchList = new ArrayList<CSContacts>();

		if (searchName == null) {
			return null;
		}

		// Single quotes are doubled so the name stays inside the SQL literal; the name may appear
		// anywhere in the display name.
		String selectionString = ContactsContract.Data.DISPLAY_NAME + " LIKE '%" + searchName.replace("'", "''") + "%'";
		
		Cursor cursor = mResolver.query(	ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										mContactProjection,
										selectionString,
										null,
										null);

		if (cursor == null) {
			return null;
		}
		else if (cursor != null && cursor.getCount() == 0) {
			cursor.close();
			return null;
		}
		else {
			// Returns null rather than an empty list when nothing matches; numbers placed in the
			// result have hyphens removed.
			while (cursor.moveToNext()) {
				CSContacts data = new CSContacts(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)),
												cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)),
												cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("-", ""),
												null);
				searchList.add(data);
			}
		}

		cursor.close();
		
		return searchList;
	}

	/**
	 * 전화번호부에서 이름 또는 전화번호로 검색
	 * @param searchString - 검색할 이름 or 전화번호
	 * @return - 검색된 결과 리스트
	 */
	public ArrayList<CSContacts> setSearchWithNameOrPhoneName(String searchString) {
		

		if (searchString == null || ( searchString != null && searchString.length() == 0) ) {
			return null;
		}
		else {
			ArrayList<CSContacts>	contactList = null;
			
			// Digit-only input such as "1234" goes straight to the number search. Other input,
			// such as a name, is tried as a name first; the number search it falls back to returns
			// null unless the input holds only digits, '-' and '+'.
			final Pattern p = Pattern.compile("^[0-9]*$");
			Matcher pm = p.matcher(searchString);

			if (pm.matches()) {
				contactList = searchFromNumber(searchString);
			}
			else {
				contactList = searchFromName(searchString);
				if (contactList == null || (contactList != null && contactList.size() == 0)) {
					contactList = searchFromNumber(searchString);
				}
			}
			return contactList;
		}
	}

	private void getAllContactsList() {
		mAllContactsList = new ArrayList<CSContacts>();

		// Run query
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// Sorted by display name using the device locale's collation.
		String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
		+ " COLLATE LOCALIZED ASC";
		ContentResolver cr = mContext.getContentResolver();
		Cursor cur = cr.query(uri, mContactProjection, null, null, sortOrder);

		if(cur == null) {
			return;
		}
		if(cur.getCount() == 0) {
			cur.close();
			return;
		}
		
		while (cur.moveToNext()) {
			String number = cur.getString(2);	// 단말 전화번호부에 저장된 전화번호
			number = (number != null) ? number.replace("-", "") : null;
			
			
			// Keeps numbers longer than three characters with a listed prefix, e.g.
			// "010-1234-5678" becomes "01012345678" and is kept, while "02-123-4567" is dropped.
			if (null != number && number.length() > 3)
			{
				String f3 = number.substring(0,3);
				if( f3.equals("010") || f3.equals("011") || f3.equals("016") || f3.equals("017") || f3.equals("018") || f3.equals("019") )
					mAllContactsList.add(new CSContacts(cur.getString(0), cur.getString(1), number, null));
			}
		}
		cur.close();
	}		

	/**
	 * 문자열 확인
	 * 
	 * @param str - 입력문자열
	 * @return - 확인된 string
	 */
	private static String nvlString(String str) {
		// Maps null to an empty string and trims any other value.
		if (str == null) return ""; else return str.trim();
	}
	
	/**
	 * 단말에 설치된 전화번호부 전체 List 요청
	 * 
	 * @return - 여러개의 전화번호부의 결과를 담고 있는 클래스의 클래스 리스트 
	 */
	public ArrayList<CSContacts> getContactsList() {
		getAllContactsList();
		return mAllContactsList;
	}
	
	/**
	 * 전화번호부 전체 Cursor 개체 정보 요청
	 * 
	 * @return - 모든 데이터가 들어있는 Cursor 개체 
	 */
	public Cursor getContactsListCursor() {
		// The returned cursor is left open for the caller to close; null is returned when the
		// query fails or has no rows.
		Cursor cursor = null;
		// Run query
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
		+ " COLLATE LOCALIZED ASC";
		ContentResolver cr = mContext.getContentResolver();
		Cursor cur = cr.query(uri, mContactProjection, null, null, sortOrder);

		if(cur != null) {
			if(cur != null && cur.getCount() == 0) {
				cur.close();
				return null;
			}
			cursor = cur;
		}
		
		return cursor;
	}

	/**
	 * When the contact list has entries, only an exact name match is valid and numbers are not
	 * accepted; CommonUtil.isNumber is used only when the list is empty or not yet loaded.
	 */
	public boolean checkVaildReceiver(String receiver) {
		boolean bIsVaild = false;
		
		// Once the list is loaded and not empty, only an exact display-name match counts; the
		// number check below applies only when the list is null or empty.
		if(mAllContactsList != null && mAllContactsList.size() > 0) {
			for ( int i = 0; i < mAllContactsList.size(); i++ ) {
				if(receiver.equals(mAllContactsList.get(i).getName())) {
					bIsVaild = true;
				}
			}
			return bIsVaild;
		}
		
		if(CommonUtil.isNumber(receiver) == true)
			bIsVaild = true;
		else
			bIsVaild = false;
		
		return bIsVaild;
	}
	
	/**
	 * Linear scan; returns -1 for any character that is not one of the listed initials.
	 */
	private int getChosungsIndex(char cho) {
		int retValue = -1;
		int index = 0;
		for (char chosung: mChosungs) {
			if (chosung == cho) {
				retValue = index;
				return retValue;
			}
			index++;
		}
		return retValue;
	}
	
	/**
	 * Returns {first syllable, last syllable, initial} for an initial, or null for any other
	 * character.
	 */
	private String[] getRange(char ch) {
		int index = getChosungsIndex(ch);
		return (index != -1) ? mChosungRanges[index] : null;
	}
	
	private boolean isPhoneNumberString(String numbericString) {
		char[] arrayChars = new char[numbericString.length()];
		numbericString.getChars(0, numbericString.length(), arrayChars, 0);

		// 숫자, '-', '+' 만 허용
		for (char c : arrayChars) {
			// Accepts digits, '-' (0x2D) and '+' (0x2b); an empty string passes because the loop
			// never runs.
			if (c < 0x30 || c > 0x39) {
				if(c != 0x2D && c != 0x2b) {
					return false;
				}
            }
		}
		return true;
	}
	
	private String getNameSearchQuery(String query) {
		if (query == null || (query != null && query.length() == 0)) {
			return null;
		}
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("");
		
		char[] arrayChars = new char[query.length()];
		query.getChars(0, query.length(), arrayChars, 0);
		
		// Adds one condition per character of the query, using SQL substr positions, which start
		// at 1 (hence i+1). For a query like "ㄱa", position 1 must be a syllable in that initial's
		// range or the initial itself, and position 2 must equal 'a' ignoring case; the conditions
		// are joined with AND.
		for (int i=0; i<query.length(); i++) {
			char ch = arrayChars[i];
			String[] range = getRange(ch);

			if (range != null) {
				// 초성이면 해당 초성으로 시작하는 글자 범위 또는 초성 자체와 비교
				String condition = " ((substr(display_name,"+ (i+1) + ",1) >= '" + range[0] + "'  AND substr(display_name,"+ (i+1) + ",1) <= '" + range[1] + "') "
						+ "OR (substr(display_name,"+ (i+1) + ",1) = '" + range[2] + "'))" ;
				
				if (buffer == null) {
					buffer = new StringBuffer();
				}

				// The first condition gets no leading AND, so the clause stays valid.
				if (i != 0) {
				buffer.append(" AND ");
				}
				buffer.append(condition);
			}
			else {
				// A non-initial character must match at the same position, ignoring case, with
				// quotes doubled.
				String condition = " (lower(substr(display_name," + (i+1) + ",1)) = lower('" + query.substring(i, i+1).replace("'", "''") + "')) ";

				if (buffer == null) {
					buffer = new StringBuffer();
				}

				if (i != 0) {
				buffer.append(" AND ");
				}
				buffer.append(condition);
			}
		}
		
		return buffer.toString();
	}

	private ArrayList<CSContacts> searchFromName(String name) {
		String selectionString = getNameSearchQuery(name);
		if (selectionString == null) {
			return null;
		}
		ArrayList<CSContacts>	searchList = search(selectionString);
		return searchList;
	}
	
	private ArrayList<CSContacts> searchFromNumber(String numberStr) {
		if (isPhoneNumberString(numberStr)) {
			// Removes '-' and '+' before a match anywhere in the stored number, e.g. "+82-10"
			// becomes "8210" and the pattern is '%8210%'.
			numberStr = numberStr.replace("-", "");
			numberStr = numberStr.replace("+", "");

			String selectionString = "replace(data1,'-','')  LIKE '%" + numberStr + "%' ";
			ArrayList<CSContacts>	searchList = search(selectionString);
			return searchList;
		}
		else {
			return null;
		}
	}

	/**
	 * The selection is passed as raw SQL without arguments, so callers must escape their values
	 * first; no rows or a failed query yields null.
	 */
	private ArrayList<CSContacts> search(String selectionString) {
		Cursor cursor = mResolver.query(	ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										mContactProjection,
										selectionString,
										null,
										null);

		LogUtil.d("selectionString : " + selectionString);

		if (cursor != null) {
			if(cursor != null && cursor.getCount() == 0) {
				cursor.close();
			}
			else {
				LogUtil.d("cursor.getCount() : " + cursor.getCount());
				ArrayList<CSContacts> list = new ArrayList<CSContacts>();

				// Safe because the count check above guarantees at least one row.
				cursor.moveToFirst();
				do {
					String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
					String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

					//핸드폰 번호만 추가 되도록
					if (null != number && number.length() > 3)
					{
						// The prefix is checked on the number as stored, before hyphens are
						// removed, so a number stored as "01-0…" is dropped.
						String f3 = number.substring(0,3);
						if( f3.equals("010") || f3.equals("011") || f3.equals("016") || f3.equals("017") || f3.equals("018") || f3.equals("019") )
							list.add(new CSContacts(id, name, number.replace("-", ""), null));
					}
					
					
				} while (cursor.moveToNext());
				
				cursor.close();

				return list;
			}
		}

		return null;
	}

	/**
	 * 내부클래스
	 * 
	 *
	 */
	private class CacheItem {
		/**
		 * Null marks a number that was looked up and not found.
		 */
		CSContacts contact;

		public CacheItem(CSContacts aContact) {
			contact = aContact;
		}
	}
	
	
}
