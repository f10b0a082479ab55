/*
 * Turns the memo list held by the ContentMemo singleton into list rows. Each row shows the memo's
 * set date with slashes added, its text and, in delete mode only, a delete button that reports the
 * row's position to a listener. getView reads each row through ContentMemo.getMemoData(position),
 * not through the adapter's own items, so the two must stay in sync. setMode only stores the mode,
 * and rows show it when they are next drawn.
 */
package lgt.call.view.multiCNAP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.view.multiCNAP.data.ContentMemo;

/****************************************************************
 * 메시지듣기 날짜리스트 어댑터
 ****************************************************************/
public class CallMessageDateAdapter extends ArrayAdapter<ContentMemo.MemoData>{

    public static final int DEFAULT = 0;
	public static final int VISIBLE = 1;
	public static final int GONE = 2;
	private final String TITLE_PAST = "지난 날짜", TITLE_SET = "설정된 날짜";
    private int mResId;
    private Context mContext;
    private MultimediaEditor mEditor;
    private CallMessageBlockListActivity.OnDeleteBtnClickListener mListener;

    public final static int MODE_NORMAL = 10;
    public final static int MODE_DELETE = 11;
    public int mMode = MODE_NORMAL;
    private static String mBeforeTitle = "";
    private ContentMemo mContentMemo;
    
    public CallMessageDateAdapter(Context context, int textViewResourceId) {
        // The list returned by ContentMemo is the adapter's backing data, so its size sets the row
        // count.
        super(context, textViewResourceId, ContentMemo.getInstance().getMemoData());
        this.mContext = context;
        this.mResId = textViewResourceId;
        this.mEditor = new MultimediaEditor(context,null);
        mContentMemo = ContentMemo.getInstance();
    }

    public void setListener(CallMessageBlockListActivity.OnDeleteBtnClickListener listener) {
        mListener = listener;
    }
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
    	
        View mView = v;
        
        // A new row is inflated only when no recycled view is passed in, so every field below is
        // reset on each call to clear old state.
        if (mView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(mResId, null);
        }

        TextView date = (TextView) mView.findViewById(R.id.callmessage_date_item_date);
        TextView profile = (TextView) mView.findViewById(R.id.callmessage_date_item_txt);
        TextView title = (TextView) mView.findViewById(R.id.callmessage_date_item_title);
        // The title is hidden on every row, so a recycled view never shows a leftover title.
        title.setVisibility(View.GONE);
        Button delBtn = (Button) mView.findViewById(R.id.callmessage_date_item_delbtn);
        ContentMemo.MemoData data = mContentMemo.getMemoData(position);
        // A null or empty set date leaves the date blank. Otherwise the first eight characters are
        // sliced as year, month and day, so a shorter value would throw.
        if(data.getMemoSet() != null && !data.getMemoSet().equals("")){
            // memo set date is stored as yyyyMMdd
            String year = data.getMemoSet().substring(0,4);
            String month = data.getMemoSet().substring(4,6);
            String day = data.getMemoSet().substring(6,8);
            // A yyyyMMdd value is shown as yyyy/MM/dd.
            String full = year + "/" + month + "/" + day;
            date.setText(full);
        } else {
            date.setText("");
        }
        
        profile.setText(data.getTextContent());

        if (mMode == MODE_NORMAL) {
            delBtn.setVisibility(View.GONE);
        } else {
            delBtn.setVisibility(View.VISIBLE);
            // The click handler captures this row's position. The null check runs at click time,
            // so setListener may be called after rows are drawn.
            delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDelBtnClick(position);
                    }
                }
            });
        }

        return mView;
    }

    public void setMode(int mode) {
        this.mMode = mode;
    }

    public int getMode() {
        return this.mMode;
    }

    public void onDestroy() {
        // mBeforeTitle is static and shared by every instance, so it is reset here to keep it from
        // carrying over to the next adapter.
        mBeforeTitle = "";
    }
}
