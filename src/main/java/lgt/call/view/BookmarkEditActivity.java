/*
 * Lets the user choose which of a fixed set of 13 service menus are bookmarked. Each row holds a
 * title, a menu index and a selected flag, seeded from BookmarkListData.isBookmark. Tapping a row
 * only flips the flag in memory and redraws. Pressing the OK button writes every row back, adding
 * or removing its bookmark, and then closes, so leaving any other way keeps the stored bookmarks
 * unchanged.
 */
package lgt.call.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lgt.call.R;
import lgt.call.data.BookmarkData;
import lgt.call.data.BookmarkListData;
import lgt.call.data.DataInfo;
import lgt.call.data.MenuData;

public class BookmarkEditActivity extends Activity {
	private ListView mListView;
	/**
	 * Same list object the adapter draws, so toggling an item here shows after
	 * notifyDataSetChanged.
	 */
	private ArrayList<BookmarkData> mListItems;
	private BookmarkListAdapter mAdapter;
	private Button mBtn;
	private BookmarkListData mBookmarkListData;

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
			BookmarkData data = mListItems.get(pos);
			// Flips the in-memory flag only; nothing is stored until the OK button is pressed.
			if(data.isSelected())
				data.setSelected(false);
			else
				data.setSelected(true);
			
			mAdapter.notifyDataSetChanged();

		}
	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mBtn) {
				// Every row is written back, not only the changed ones, so the result always
				// matches the checkboxes on screen.
				for (int i = 0; i < mListItems.size(); i++) {
					int index = mListItems.get(i).getIndex();
					// Builds the menu source again for each row; getMainMenu(index) supplies the
					// entry stored for a selected row.
					MenuData data = new MenuData(getApplicationContext(),DataInfo.getInstance());
					if(mListItems.get(i).isSelected()){
						mBookmarkListData.addBookmarkList(data.getMainMenu(index));
					}else{
						// Unselected rows are removed by menu index, whether or not they were
						// bookmarked before.
						mBookmarkListData.removeBookmarkList(index);
					}	
				}
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_layout);
		mListView = (ListView) findViewById(R.id.bookmark_listView);

		TextView topTitle = (TextView) findViewById(R.id.subTitleText);
		topTitle.setText(R.string.bookmart_title_edit);
				

		mListItems = new ArrayList<BookmarkData>();

		// isBookmark(n) takes the menu index, and that same index is the third BookmarkData
		// argument.
		mBookmarkListData = BookmarkListData.getInstance(this);
		// 수신전화거부
		mListItems.add(new BookmarkData(getResources().getString(R.string.receive_title), mBookmarkListData.isBookmark(3), 3));
		// 자동응답
		mListItems.add(new BookmarkData(getResources().getString(R.string.autoAnswer_title), mBookmarkListData.isBookmark(4), 4));
		// 음성사서함
		mListItems.add(new BookmarkData(getResources().getString(R.string.voiceBox_title), mBookmarkListData.isBookmark(5), 5));

		// 매너모드
		mListItems.add(new BookmarkData(getResources().getString(R.string.manner_title), mBookmarkListData.isBookmark(6), 6));
		// 통화중대기
		mListItems.add(new BookmarkData(getResources().getString(R.string.callWaiting_title), mBookmarkListData.isBookmark(7), 7));

		// 리얼타임 전화번호거절 번호
		mListItems.add(new BookmarkData(getResources().getString(R.string.filtering_title), mBookmarkListData.isBookmark(9), 9));
		// 번호없는 전화거부설정
		mListItems.add(new BookmarkData(getResources().getString(R.string.filtering_noNumTitle), mBookmarkListData.isBookmark(10), 10));

		// 프라이버시 폰
		mListItems.add(new BookmarkData(getResources().getString(R.string.secretcall_service_title_name), mBookmarkListData.isBookmark(11), 11));
		// 부재중전화메시지 설정
		mListItems.add(new BookmarkData(getResources().getString(R.string.callmessage_title_name), mBookmarkListData.isBookmark(21), 21));
		// 포토링
		mListItems.add(new BookmarkData("\ud3ec\ud1a0\ub9c1", mBookmarkListData.isBookmark(23), 23));
		// 듀얼번호 설정
		mListItems.add(new BookmarkData(getResources().getString(R.string.dualNum_title), mBookmarkListData.isBookmark(1), 1));
		// 필링폰
		mListItems.add(new BookmarkData(getResources().getString(R.string.feeling_title), mBookmarkListData.isBookmark(19), 19));
		// 리모트서비스 설정
		mListItems.add(new BookmarkData(getResources().getString(R.string.remote_service_title_name), mBookmarkListData.isBookmark(13), 13));
		

		mAdapter = new BookmarkListAdapter(getApplicationContext(),R.layout.bookmark_item, mListItems);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);

		mBtn = (Button) findViewById(R.id.bookmark_okBtn);
		mBtn.setOnClickListener(mClickListener);

	}


	private class BookmarkListAdapter extends ArrayAdapter<BookmarkData> {

		private ArrayList<BookmarkData> mData;
		private int mResId;
		private ImageView mCheckBox;

		public BookmarkListAdapter(Context context, int textViewResourceId,
				List<BookmarkData> objects) {
			super(context, textViewResourceId, objects);
			mResId = textViewResourceId;
			// The cast needs the caller to pass an ArrayList; here it is mListItems itself, not a
			// copy.
			mData = (ArrayList<BookmarkData>) objects;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, so the row uses no layout params taken from the
				// ListView.
				v = vi.inflate(mResId, null);
			}

			TextView title = (TextView) v.findViewById(R.id.bookmark_item_text);
			// This field is overwritten on every call, so it only refers to the row drawn most
			// recently.
			mCheckBox = (ImageView) v.findViewById(R.id.bookmark_item_checkbox);

			title.setText(mData.get(position).getTitle());
			// The check state is drawn by swapping the ImageView background between the on and off
			// drawables.
			if (mData.get(position).isSelected()) {
				mCheckBox
						.setBackgroundResource(R.drawable.checkbox_on_normal);
			} else {
				mCheckBox
						.setBackgroundResource(R.drawable.checkbox_off_normal);
			}
			return v;
		}
	}
}
