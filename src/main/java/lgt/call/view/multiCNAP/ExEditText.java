/*
 * EditText that tells a registered listener, with a caller-supplied view id, when the back key
 * goes down before the input method handles it.
 */
package lgt.call.view.multiCNAP;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ExEditText extends EditText {
	ExEditBackKeyListener mExEditBackKeyListener;
	
	int mViewId;
	
	public void SetOnBackKeyListener(ExEditBackKeyListener mExEditBackKeyListener, int viewId) {
		this.mViewId = viewId;
		this.mExEditBackKeyListener = mExEditBackKeyListener;
	}
	
	public ExEditText(Context context) {
		super(context);
	}

	public ExEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only ACTION_DOWN of the back key notifies, once per press; both branches return the
	 * superclass result, so the listener never consumes the key.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		
		boolean ret = true;
		
		if (event.getAction() == KeyEvent.ACTION_DOWN &&
				keyCode == KeyEvent.KEYCODE_BACK &&
				mExEditBackKeyListener != null) {
			mExEditBackKeyListener.onExEditBackKeyDown(mViewId);
			ret = super.onKeyPreIme(keyCode, event);
		} else {
			ret = super.onKeyPreIme(keyCode, event);
		}

		return ret;
	}
	
	public interface ExEditBackKeyListener {
		public void onExEditBackKeyDown(int viewId);
	}
}
