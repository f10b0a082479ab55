package lgt.call.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of actions, each its icon with its title beside it, shown in a popup under an anchor view.
 * A tap on an action reports its position (the order of addActionItem) to the listener and closes
 * the popup.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(View anchor, int pos);
	}

	private final Context mContext;
	private final ArrayList<ActionItem> mItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mListener;
	private PopupWindow mWindow;

	public QuickAction(Context context) {
		mContext = context;
	}

	public void addActionItem(ActionItem item) {
		mItems.add(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	public void show(final View anchor) {
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackgroundColor(0xFF424242);
		for (int i = 0; i < mItems.size(); i++) {
			final int pos = i;
			TextView action = new TextView(mContext);
			action.setCompoundDrawablesWithIntrinsicBounds(mItems.get(i).getIcon(), null, null, null);
			action.setCompoundDrawablePadding(8);
			action.setText(mItems.get(i).getTitle());
			action.setTextColor(0xFFFFFFFF);
			action.setGravity(Gravity.CENTER_VERTICAL);
			action.setPadding(12, 12, 12, 12);
			action.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mWindow.dismiss();
					if (mListener != null) {
						mListener.onItemClick(anchor, pos);
					}
				}
			});
			row.addView(action);
		}
		mWindow = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setOutsideTouchable(true);
		mWindow.showAsDropDown(anchor);
	}
}
