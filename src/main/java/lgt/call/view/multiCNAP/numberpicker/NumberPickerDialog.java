/*
 * Shows an alert dialog with two number pickers for a start and an end value, and passes both to a
 * registered listener when the positive button is pressed. The constructor seeds each picker from
 * its arguments, and change listeners copy each later picker change into the matching field. The
 * negative button has no click handler, so cancelling reports nothing.
 */
package lgt.call.view.multiCNAP.numberpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import lgt.call.R;

@SuppressWarnings("deprecation")
public class  NumberPickerDialog  extends AlertDialog implements DialogInterface.OnClickListener {
	private OnNumberSetListener  mListener;
	private int mStartTimeValue, mEndTimeValue;
	private NumberPicker mNumberPickerStart, mNumberPickerEnd;

	public interface OnNumberSetListener {
		void onNumberSet(int startHour, int endHour);
	}

	public NumberPickerDialog(Context context, int theme, int startTime, int endTime) {
		super(context, theme);
		mStartTimeValue = startTime;
		mEndTimeValue = endTime;

		this.setButton(BUTTON_POSITIVE, "설정", this);
		this.setButton(BUTTON_NEGATIVE, "취소", (OnClickListener) null);
		this.setTitle("시간 설정");
		this.setIcon(null);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_number_picker, null);
		this.setView(v);

		mNumberPickerStart = (NumberPicker) v.findViewById(R.id.dialog_number_picker_num_picker_start);
		// The change listener is attached only after setCurrent, so the field keeps the
		// constructor value until the user moves the picker.
		mNumberPickerStart.setCurrent(mStartTimeValue);
		mNumberPickerStart.setOnChangeListener(mStartPickerChangeListener);
		mNumberPickerEnd = (NumberPicker) v.findViewById(R.id.dialog_number_picker_num_picker_end);
		mNumberPickerEnd.setCurrent(mEndTimeValue);
		mNumberPickerEnd.setOnChangeListener(mEndPickerChangeListener);
	}

	private final NumberPicker.OnChangedListener mStartPickerChangeListener = new NumberPicker.OnChangedListener() {
		@Override
		public void onChanged(NumberPicker picker, int oldVal, int newVal) {
			mStartTimeValue = newVal; 
		}
	};

	private final NumberPicker.OnChangedListener mEndPickerChangeListener = new NumberPicker.OnChangedListener() {
		@Override
		public void onChanged(NumberPicker picker, int oldVal, int newVal) {
			mEndTimeValue = newVal; 
		}
	};

	public void setOnNumberSetListener(OnNumberSetListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no listener registered, pressing the positive button reports nothing. If the user
		// never touched the pickers, the constructor's startTime and endTime are passed unchanged.
		if (mListener != null) mListener.onNumberSet(mStartTimeValue, mEndTimeValue);
	}

}
