/*
 * Base for phone-book screens: it declares integer codes for absence and filter tasks and makes
 * sure a string-to-string map exists after onCreate.
 */
package lgt.call.view;

import android.os.Bundle;

import java.util.HashMap;

public class PhoneBookActivity extends CallServiceBaseActivity {
	
	public final int ABSENCE_CANCEL_THREAD = 0;
	public final int ABSENCE_LIST_LOAD_THREAD = ABSENCE_CANCEL_THREAD + 1;
	
	/**
	 * Filter codes run from 0 to 5, and codes 0 and 1 repeat the absence values, so a code alone
	 * cannot tell the two groups apart.
	 */
	public final int FILTER_CANCEL_THREAD = 0;
	public final int FILTER_SERVICE_SET_THREAD = FILTER_CANCEL_THREAD + 1;	
	public final int FILTER_LIST_LOAD_THREAD = FILTER_CANCEL_THREAD + 2;
	public final int FILTER_LIST_RELOAD_THREAD = FILTER_CANCEL_THREAD + 3;
	public final int FILTER_LIST_DELETE_THREAD = FILTER_CANCEL_THREAD + 4;
	public final int FILTER_LIST_RELOAD_NOPROGRESS_THREAD = FILTER_CANCEL_THREAD + 5;
	
	
	protected HashMap<String, String> mPhoneBookHashMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (mPhoneBookHashMap == null)
			mPhoneBookHashMap = new HashMap<String, String>();
	}
	
	
}
