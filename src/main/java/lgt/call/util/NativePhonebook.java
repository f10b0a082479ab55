/*
 * Reads the device contacts through the ContentResolver taken from the Context at construction.
 * getPhoneBookList loads every phone row into a map from dash-free number to display name.
 * setSearchWithNameOrPhoneName picks a search route from its input: text without Hangul becomes a
 * LIKE filter on the whole name, and Hangul text goes through getNameSearchQuery. Either route
 * falls back to searchFromNumber when it finds nothing. Every route ends in search, which runs the
 * filter on the phone data table and turns each row into a PhoneInfo.
 */
package lgt.call.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;

import lgt.call.data.PhoneInfo;

public class NativePhonebook {

	private ContentResolver mResolver = null;
	private Context mContext;

	public NativePhonebook(Context context)
	{
		mContext = context;
		mResolver = mContext.getContentResolver();
	}

	public HashMap<String, String> getPhoneBookList()
	{
		String name = null;
		String strProjction = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;

		HashMap<String, String> phoneBookHashMap = new HashMap<String, String>();

		Cursor cursor = null;

		try
		{
			// The projection argument is null, so all columns come back; the name constant is
			// passed as the sort order, so rows arrive ordered by display name.
			cursor = mResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, strProjction);
			cursor.moveToFirst();

			int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			int phoneFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

			while (!cursor.isAfterLast())
			{
				name = cursor.getString(nameFieldColumnIndex);
				String phonenumber = cursor.getString(phoneFieldColumnIndex);

				// Dashes are stripped so the key matches numbers typed without them. A number
				// shared by several rows keeps the name from the last of those rows in sort order.
				// A null number throws here, which the catch turns into an early end that keeps
				// the entries gathered so far.
				phoneBookHashMap.put(phonenumber.replace("-",""), name);
				cursor.moveToNext();
			}
		}
		catch (Exception ex)
		{
			// Failures are only logged, so callers get a possibly partial or empty map rather than
			// an exception.
			LogUtil.e(ex.getMessage() + ", " + ex.fillInStackTrace() + ", " + ex.getLocalizedMessage());
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return phoneBookHashMap;
	}
	
	/**
	 * Number of start offsets tried by getNameSearchQuery; the loop there drops its last OR at
	 * index 19, which is this value minus one, so the two must change together.
	 */
	private static final int MAX_LENTH = 20;

	/**
	 * Position i in this table matches row i of mChosungRanges, whose third entry is the same
	 * character; getChosungsIndex finds the position by linear scan.
	 */
	private static char[] mChosungs = {
        0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141,
        0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149,
        0x314a, 0x314b, 0x314c, 0x314d, 0x314e
    };

    // 초성 범위.
    private static String [][] mChosungRanges = {
        { "\uac00", "\uae4b", "\u3131" }, { "\uae4c", "\ub097", "\u3132" }, { "\ub098", "\ub2e3", "\u3134" },
        { "\ub2e4", "\ub52f", "\u3137" }, { "\ub530", "\ub77b", "\u3138" }, { "\ub77c", "\ub9c7", "\u3139" },
        { "\ub9c8", "\ubc13", "\u3141" }, { "\ubc14", "\ube5f", "\u3142" }, { "\ube60", "\uc0ab", "\u3143" },
        { "\uc0ac", "\uc2f7", "\u3145" }, { "\uc2f8", "\uc543", "\u3146" }, { "\uc544", "\uc78f", "\u3147" },
        { "\uc790", "\uc9db", "\u3148" }, { "\uc9dc", "\ucc27", "\u3149" }, { "\ucc28", "\uce73", "\u314a" },
        { "\uce74", "\ud0bf", "\u314b" }, { "\ud0c0", "\ud30b", "\u314c" }, { "\ud30c", "\ud557", "\u314d" },
        { "\ud558", "\ud7a3", "\u314e" }
    };
    
	/**
	 * Timestamps from the latest search call, kept only to log how long the query took.
	 */
	private long startTime, endTime;


    /**
     * Returns null for null or empty input. A null or empty result from the first search counts as
     * no hit and triggers the number search.
     */
    public ArrayList<PhoneInfo> setSearchWithNameOrPhoneName(String findString)
    {
    	ArrayList<PhoneInfo> list = null;

    	if(findString == null || (findString != null && findString.length() == 0) ){
    		list = null;
    	}else{

    			if(isAlphabetString(findString)){
        		//영문키패드 상태 로 검색을 한다는 것이다.

          		findString = findString.replace("-","");
        		findString = findString.replace("+","");

          		// Quotes are doubled so the input stays one SQL literal. Dashes are removed on
          		// both sides, so input "0-1" becomes "01" and still matches a name stored as
          		// "0-1".
          		String where = "replace(display_name,'-','')  LIKE '%" + findString.replace("'", "''") + "%' ";

					list = search(where);
					if(list ==null || (list != null && list.size() == 0)){
						list = searchFromNumber(findString);
					}
					
					
				}else{
				list = searchFromName(findString);
				if(list ==null || (list != null && list.size() == 0)){
					list = searchFromNumber(findString);
				}
			}
    	}
    	return list;
    }

    // 초성 문자의 mChosungs 내 위치를 반환한다. 초성이 아니면 -1.
    private int getChosungsIndex(char ch) {
        int i = 0;
        for (char mChosung : mChosungs) {
            if(mChosung == ch) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Maps a character from mChosungs to its row {low, high, itself}. Any other character yields
     * null and is then matched literally.
     */
    private String[] getRange(char ch) {
        int index = getChosungsIndex(ch);
        return index != -1 ? mChosungRanges[index] : null;
    }
    
    /**
     * True only if every character is a digit, '-' or '+'; an empty string passes because the loop
     * never runs.
     */
    private	boolean isPhoneNumberString(String str){
    	char[] orginalStr = new char[str.length()];

		str.getChars(0, str.length(), orginalStr, 0);

		for(char c : orginalStr){

			if( (c>='0'&& c<='9') || c=='-' || c=='+'){
				continue;
			}else{
				return false;
			}

		}
		return true;

    }

    /**
     * Returns true for any string with no character from the three Hangul blocks, so digits,
     * punctuation and an empty string also yield true.
     */
    private boolean isAlphabetString(String originalString){
		char[] orginalStr = new char[originalString.length()];

		originalString.getChars(0, originalString.length(), orginalStr, 0);

		for(char c : orginalStr){
			Character.UnicodeBlock unicode = Character.UnicodeBlock.of(c);

			//한글 판별..
			if( Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicode)
					|| Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicode)
					||Character.UnicodeBlock.HANGUL_JAMO.equals(unicode)){
				return false;
			}


		}

		return true;

    }
        
    /**
     * Builds one WHERE clause that tries the key at each of the 20 start offsets. For offset i,
     * key character l must sit at name position l+1+i, because substr is 1-based. Conditions for
     * one offset are ANDed, and the offsets are ORed. Example: key "ab" checks positions 1 and 2
     * at i=0, and positions 2 and 3 at i=1.
     */
    private String getNameSearchQuery(String keyString) {

    	StringBuffer query = null;

    	if(keyString == null ||  (keyString != null && keyString.length() == 0))
    		return null;

    	query = new StringBuffer();
    	query.append("(");

		char[] orginalStr = new char[keyString.length()];

		int  i, l;

		String range[] = null;
		keyString.getChars(0, keyString.length(), orginalStr, 0);

		for(i=0; i<MAX_LENTH; i++){
			for(l=0; l<keyString.length(); l++){

				char c = orginalStr[l];

				range = getRange(c);
				if(range == null){
					String str = " (substr(display_name," + (l+1+i) + ",1) = '" + keyString.substring(l, l+1).replace("'", "''") + "') ";

					if(query  == null)
						query = new StringBuffer();

					if(l != 0)
						query.append(" AND ");

					query.append(str);
				}else{
					// SQL evaluates AND before OR, so this reads as: the character lies in the
					// inclusive range, or it equals the table character itself.
					String str = " (substr(display_name," + (l+1+i) + ",1) >= '" + range[0] + "'  " +
									"AND substr(display_name," + (l+1+i) + ",1) <= '" + range[1] + "' " +
									"OR substr(display_name," + (l+1+i) + ",1) == '"+range[2]+"')";

					if(query  == null)
						query = new StringBuffer();

					if(l != 0)
						query.append(" AND ");

					query.append(str);
				}
			}
			
			// Leaves the separator off after the last offset so the clause ends right before the
			// closing parenthesis.
			if(i != 19){
				query.append(" OR ");
			}
			
		}

		query.append(")");
		return query.toString();

    }



    private ArrayList<PhoneInfo> searchFromName(String name) {
    	String querys = getNameSearchQuery(name);
    	if(querys == null)
    		return null;

    	return search(querys);
    }


    /**
     * Only strings of digits, '-' and '+' are searched. After those signs are removed only digits
     * go into the LIKE, so no quoting is needed. Any other input returns null.
     */
    private ArrayList<PhoneInfo> searchFromNumber(String number) {
    	ArrayList<PhoneInfo> list = null;

    		if(isPhoneNumberString(number)){
    			number = number.replace("-","");
        		number = number.replace("+","");
        		// data1 is the column that Phone.NUMBER names; the number may appear anywhere in
        		// the stored value once its dashes are removed.
        		String where = "replace(data1,'-','')  LIKE '%" + number + "%' ";
        		list = search(where);
    		}else{
    			list = null;
    		}


    	return list;
    }



    /**
     * Returns null when the query yields no cursor or no rows, and otherwise a non-empty list in
     * provider order. Each row is one phone number, so a contact with two numbers appears twice.
     */
    private ArrayList<PhoneInfo> search(String where) {
        Cursor cursor = null;

        ArrayList<PhoneInfo> list = null;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
        		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        		ContactsContract.CommonDataKinds.Phone.NUMBER,
        		ContactsContract.CommonDataKinds.Phone._ID};
      
        startTime = System.currentTimeMillis();
        cursor = mResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, where, null, null);
        endTime = System.currentTimeMillis();
        // Elapsed milliseconds are divided by 1000, so 250 ms logs as 0.25.
        LogUtil.d("DB 실행 시간 : " + (endTime - startTime)/(double)1000); 
        if (cursor == null)
            return null;

        if (cursor != null && cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        list = new ArrayList<PhoneInfo>();
        // The zero-row case has already returned, so moveToFirst lands on a row and the do-while
        // reads it before advancing.
        cursor.moveToFirst();



        do {
            String phone =  cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            list.add(new PhoneInfo(id, name, phone));
        } while (cursor.moveToNext());

        
        cursor.close();

        return list;
    }
}
