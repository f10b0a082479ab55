/*
 * Stores app flags in the private SharedPreferences file "callHelper", creating the preferences
 * object and its editor on first use and reusing both. Writes are committed at once. Only the
 * photo-ring event popup flag is exposed, and it reads as true until it has been saved.
 */
package lgt.call.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CallHelperProperties {
	private static final String NAME = "callHelper";
	
	private static final String PHOTO_RING_EVENT_POPUP_CHECKED = "PHOTO_RING_EVENT_POPUP_CHECKED";	// 포토링 팝업 체크 여부
	
	private static final String LOCK_getPreference = "getSharedPreference".intern();
	private static final String LOCK_editor = "getSharedPreferenceEditor".intern();

	private Context mContext = null;
	private SharedPreferences mPrefs = null;
	private SharedPreferences.Editor mEditor = null;
	
	/**
	 * Keeps the application context, so a passed Activity is not held by this object.
	 */
	public CallHelperProperties(Context $Context) {
		mContext = $Context.getApplicationContext();
	}
	
	private Context getContext() {
		return mContext;
	}
	
	private SharedPreferences getPreference() {
		if (mPrefs == null) {
			synchronized(LOCK_getPreference) {
				mPrefs = getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
			}
		}
		return mPrefs;
	}
	
	private SharedPreferences.Editor editor() {
		if (mEditor == null) {
			synchronized(LOCK_editor) {
				mEditor = getPreference().edit();
			}
		}
		return mEditor;
	}
		
	private void putBoolean(String $key, boolean $value) {
		SharedPreferences.Editor editor = editor();
		editor.putBoolean($key, $value);
		
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}
	
	public void setPhotoRingEventPopupChecked(boolean $checked) {
		putBoolean(PHOTO_RING_EVENT_POPUP_CHECKED, $checked);
	}

	public boolean getPhotoRingEventPopupChecked() {
		return getPreference().getBoolean(PHOTO_RING_EVENT_POPUP_CHECKED, true);
	}
}
