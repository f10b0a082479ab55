package lgt.call.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * A row of action icons shown in a popup under an anchor view. A tap on an icon reports its
 * position (the order of addActionItem) to the listener and closes the popup.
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
			ImageView icon = new ImageView(mContext);
			icon.setImageDrawable(mItems.get(i).getIcon());
			icon.setContentDescription(mItems.get(i).getTitle());
			icon.setPadding(12, 12, 12, 12);
			icon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mWindow.dismiss();
					if (mListener != null) {
						mListener.onItemClick(anchor, pos);
					}
				}
			});
			row.addView(icon);
		}
		mWindow = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setOutsideTouchable(true);
		mWindow.showAsDropDown(anchor);
	}
}
