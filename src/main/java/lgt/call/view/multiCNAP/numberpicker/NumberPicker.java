/*
 * Builds its three children in code and keeps the hour in mCurrent, which the text always mirrors
 * through updateView. A button tap is the only path that reports a change to the listener.
 * setCurrent moves the value with no callback, so a dialog can preset it without running its own
 * handler.
 */
package lgt.call.view.multiCNAP.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Hour picker of the hour-range dialog: "+" above the value, "-" below, 0..23 wrapping around.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {
	/**
	 * START and END bound both the clamp in setCurrent and the wrap in onClick, so changing them
	 * changes both.
	 */
	private static final int START = 0;
	private static final int END = 23;

	public interface OnChangedListener {
		void onChanged(NumberPicker picker, int oldVal, int newVal);
	}

	private final Button mIncrement;
	private final Button mDecrement;
	private final TextView mText;
	private int mCurrent = START;
	private OnChangedListener mListener;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mIncrement = new Button(context);
		mIncrement.setText("+");
		mIncrement.setOnClickListener(this);
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		mText.setTextSize(24);
		mDecrement = new Button(context);
		mDecrement.setText("-");
		mDecrement.setOnClickListener(this);
		addView(mIncrement);
		addView(mText);
		addView(mDecrement);
		updateView();
	}

	public void setCurrent(int current) {
		// Out-of-range input is clamped, not wrapped: setCurrent(30) shows 23 and setCurrent(-5)
		// shows 00.
		mCurrent = Math.max(START, Math.min(END, current));
		updateView();
	}

	public int getCurrent() {
		return mCurrent;
	}

	public void setOnChangeListener(OnChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		int old = mCurrent;
		// Every view other than mIncrement is handled as a decrement; this listener is set only on
		// the two buttons.
		if (v == mIncrement) {
			mCurrent = mCurrent == END ? START : mCurrent + 1;
		} else {
			mCurrent = mCurrent == START ? END : mCurrent - 1;
		}
		updateView();
		if (mListener != null) {
			mListener.onChanged(this, old, mCurrent);
		}
	}

	private void updateView() {
		// Locale.US keeps ASCII digits in every device locale; 7 is shown as "07".
		mText.setText(String.format(Locale.US, "%02d", mCurrent));
	}
}
