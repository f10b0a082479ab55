/*
 * Array adapter that draws each DetailItem as a row from the given layout, showing the item's
 * title and an icon chosen by its index, read by position from the list passed to the constructor.
 */
package lgt.call.view.multiCNAP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.view.multiCNAP.data.DetailItem;

public class CallMessageDetailAdapter extends ArrayAdapter<DetailItem> {

    private Context mContext;
    private int mResId;
    private ArrayList<DetailItem> mDetailItem;
    private ImageView mIcon;
    private TextView mTitle;

    public CallMessageDetailAdapter(Context context, int resId, ArrayList<DetailItem> objects) {
        super(context, resId, objects);

        this.mContext = context;
        this.mResId = resId;
        this.mDetailItem = objects;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // Reuses the recycled row when one is passed in; otherwise it inflates without a parent,
        // so the ListView doesn't supply the root's layout parameters.
        if (v == null) {
            LayoutInflater inflater =  (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(mResId, null);
        }

        // mIcon and mTitle are per-call scratch, reassigned for every row, and hold nothing
        // between calls.
        mIcon = (ImageView) v.findViewById(R.id.callmessage_detail_item_icon);
        mTitle = (TextView) v.findViewById(R.id.callmessage_detail_item_title);

        DetailItem item = mDetailItem.get(position);

        int index = item.getIndex();

        // Indices 0 to 3 get their own icons, and 4 or any other value gets the group icon; every
        // branch sets one, so a recycled row never keeps an earlier icon.
        if (index == 0) {
            mIcon.setBackgroundResource(R.drawable.mc_setting_exposure);
        } else if (index == 1) {
            mIcon.setBackgroundResource(R.drawable.mc_setting_date);
        } else if (index == 2) {
            mIcon.setBackgroundResource(R.drawable.mc_setting_time);
        } else if (index == 3) {
            mIcon.setBackgroundResource(R.drawable.mc_setting_day);
        } else {
            mIcon.setBackgroundResource(R.drawable.mc_setting_group);
        }

        mTitle.setText(item.getTitle());

        return v;
    }
}
