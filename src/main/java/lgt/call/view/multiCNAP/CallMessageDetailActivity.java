/*
 * Shows a detail-settings screen whose list holds one row titled with the current block-list count
 * out of a fixed maximum. Each time the activity resumes, it runs a background task that asks the
 * shared ContentBlock instance to fetch data, showing a non-cancelable progress dialog meanwhile.
 * On a success code it reads the block data and rebuilds the list and its adapter. Tapping a row
 * maps that item's index to one of five settings activities. mBlockListData and mDetailItem stay
 * null until the first successful fetch, so the list is empty before then.
 */
package lgt.call.view.multiCNAP;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.util.LogUtil;
import lgt.call.view.multiCNAP.data.ContentBlock;
import lgt.call.view.multiCNAP.data.DetailItem;

import org.json.JSONException;

public class CallMessageDetailActivity extends Activity {

    private TextView mDetail_layout_text1;
    private ImageView mDetail_layout_blit1;
    private TextView mDetail_layout_text2;
    private ImageView mDetail_layout_blit2;
    private TextView mDetail_layout_text3;
    private ImageView mDetail_layout_blit3;

    /**
     * Backing list handed to mAdapter; click positions index straight into it, so it must stay in
     * step with the adapter.
     */
    private ArrayList<DetailItem> mDetailItem;

    private ContentBlock mContentBlock;
    /**
     * Created once in onCreate and reused by every fetch; onDestroy also reaches it.
     */
    protected ProgressDialog mDialog;
    /**
     * Null until the first successful fetch; its size supplies the count shown in the first row.
     */
    private ArrayList<ContentBlock.BlockData> mBlockListData;
    private CallMessageDetailAdapter mAdapter;

    private ListView mListView;
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            Intent intent = null;
            // pos is used directly as an index into mDetailItem, which works because initListData
            // builds the adapter from this same list.
            DetailItem item = mDetailItem.get(pos);
            int index = item.getIndex();
            // The item's index, not its row position, picks the target screen; any index outside 0
            // to 4 opens nothing.
            if (index == 0) {
                intent = new Intent(CallMessageDetailActivity.this, CallMessageBlockListActivity.class);
                startActivity(intent);
            } else if (index == 1) {
                intent = new Intent(CallMessageDetailActivity.this, CallMessageDateActivity.class);
                startActivity(intent);
            } else if (index == 2) {
                intent = new Intent(CallMessageDetailActivity.this, CallMessageTimeActivity.class);
                startActivity(intent);
            } else if (index == 3) {
                intent = new Intent(CallMessageDetailActivity.this, CallMessageDayActivity.class);
                startActivity(intent);
            } else if (index == 4) {
                intent = new Intent(CallMessageDetailActivity.this, CallMessageGroupActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callmessage_detail_layout);
        mDialog = new ProgressDialog(this);
        mContentBlock = ContentBlock.getInstance();

        initLayouts();
    }

    private void initLayouts() {
        ((TextView) this.findViewById(R.id.subTitleText)).setText("포토링 상세 설정");
        mListView = (ListView) findViewById(R.id.callmessage_detail_layout_listview);

        mDetail_layout_text1 = (TextView) findViewById(R.id.callmessage_detail_layout_text1);
        mDetail_layout_text2 = (TextView) findViewById(R.id.callmessage_detail_layout_text2);
        mDetail_layout_text3 = (TextView) findViewById(R.id.callmessage_detail_layout_text3);
        mDetail_layout_blit1 = (ImageView) findViewById(R.id.callmessage_detail_layout_blit1);
        mDetail_layout_blit2 = (ImageView) findViewById(R.id.callmessage_detail_layout_blit2);
        mDetail_layout_blit3 = (ImageView) findViewById(R.id.callmessage_detail_layout_blit3);

        // The first info text is set and then hidden along with the other texts and bullets, so
        // none of these six views shows.
        mDetail_layout_text1.setText(R.string.callmessage_detail_info_3);
        mDetail_layout_text1.setVisibility(View.GONE);
        mDetail_layout_blit1.setVisibility(View.GONE);
        mDetail_layout_text2.setVisibility(View.GONE);
        mDetail_layout_blit2.setVisibility(View.GONE);
        mDetail_layout_text3.setVisibility(View.GONE);
        mDetail_layout_blit3.setVisibility(View.GONE);
    }

    /**
     * Display-only bound shown beside the count, e.g. 12 entries gives the suffix (12/50); nothing
     * here enforces it.
     */
    private static final int MAX_BLOCK_LIST = 50;

    private void initListData() {
        if (mDetailItem != null) {
            mDetailItem.clear();
            mDetailItem = null;
        }
        // Rebuilt from scratch on each successful fetch, so repeated resumes don't stack duplicate
        // rows.
        mDetailItem = new ArrayList<DetailItem>();
        // Title is the string resource plus count and maximum; index 0 makes the adapter show the
        // exposure icon and makes a click open the block-list screen.
        DetailItem item1 = new DetailItem(0, getString(R.string.multimedia_blocklist_setting) + " ("
                + mBlockListData.size() + "/"
                + MAX_BLOCK_LIST + ")", "기능설명1");
        mDetailItem.add(item1);

        if (mAdapter != null) {
            mAdapter = null;
        }
        // A fresh adapter is attached on each rebuild, and the click listener is reattached along
        // with it.
        mAdapter = new CallMessageDetailAdapter(this, R.layout.callmessage_detail_item, mDetailItem);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count refreshes after returning from any of the settings
        // screens.
        startBlockListCountTask();

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    private void startBlockListCountTask() {
        AsyncTask<String, String, String> mBlockListCountTask = new AsyncTask<String, String, String>() {

            private String mResult;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialog.setMessage(getString(R.string.common_loading));
                mDialog.setIndeterminate(true);
                // Non-cancelable, so the screen stays blocked until onPostExecute dismisses the
                // dialog on either outcome.
                mDialog.setCancelable(false);
                mDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    // The result code goes into mResult rather than the task's return value, which
                    // is always null. If a JSONException is thrown, mResult stays null and the
                    // failure branch runs.
                    mResult = mContentBlock.receiveData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPostExecute(String result) {

                // Only the code "0000" counts as success; any other value, including null, is just
                // logged and the list keeps its previous contents.
                if ("0000".equals(mResult)) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    mBlockListData = mContentBlock.getBlockData();
                    int count = mBlockListData.size();
                    initListData();
                } else {
                    LogUtil.e("mResult = " + mResult);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
                super.onPostExecute(result);
            }
        };
        mBlockListCountTask.execute();
    };

}
