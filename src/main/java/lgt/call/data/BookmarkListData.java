/*
 * Keeps bookmarked MainMenu items in a process-wide singleton and mirrors their indexes in shared
 * preferences ("bookmark"/"list") as a comma-terminated string such as "3,7,". Adding and removing
 * update the stored string and the in-memory list separately, each skipping duplicates by index on
 * its own. isBookmark and the getters read only the in-memory list.
 */
package lgt.call.data;

import android.content.Context;

import java.util.ArrayList;

import lgt.call.util.CommonUtil;

public class BookmarkListData {
	////////////////////////////////////////
	// Member variable (mVar)
	////////////////////////////////////////	
	private static BookmarkListData mInstance = null;
	/**
	 * Set from the first getInstance call only; contexts passed in later calls are ignored.
	 */
	private static Context mContext = null;
	private ArrayList<MainMenu> mBookmarkListData = new ArrayList<MainMenu>();

	////////////////////////////////////////
	// Functions (mFunc)
	////////////////////////////////////////    
	public static synchronized BookmarkListData getInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new BookmarkListData();
			mContext = context;
		}


		return mInstance;
	}

	private BookmarkListData()
	{
	}

	public void addBookmarkList(MainMenu item)
	{
		/*
		 * Bookmark List가 변경되면 SharedPreference에 저장
		 */

		String bookmarkList = CommonUtil.getSharedPreferenceString(mContext, "bookmark", "list", "");

		/*
		 * 이미 추가된 Favorite 인지 확인
		 */
		boolean found = false;
		if(!bookmarkList.equals(""))
		{
			// split drops trailing empty strings, so "3,7," gives ["3","7"]; adding index 9 then
			// stores "3,7,9,".
			String[] split = bookmarkList.split(",");

			for(int i = 0; i < split.length; i++)
			{
				if(split[i].equals(Integer.toString(item.getIndex())))
				{
					found = true;
					break;
				}
			}
		}

		if(found == false)
		{
			bookmarkList += item.getIndex() + ",";
			CommonUtil.setSharedPreferenceString(mContext, "bookmark", "list", bookmarkList);
		}

		/*
		 * 이미 추가 된 항목이 아닌 경유에만 리스트에 추가
		 */
		found = false;
		for(int i = 0; i < mBookmarkListData.size(); i++)
		{
			if(item.getIndex() == mBookmarkListData.get(i).getIndex())
			{
				found = true;
				break;
			}
		}

		if(found == false)
		{
			mBookmarkListData.add(item);
		}
	}

	public void removeBookmarkList(int index)
	{
		/*
		 * Bookmark List가 변경되면 SharedPreference에 저장
		 */

		String bookmarkList = CommonUtil.getSharedPreferenceString(mContext, "bookmark", "list", "");
		if(!bookmarkList.equals(""))
		{
			String[] split = bookmarkList.split(",");

			for(int i = 0; i < split.length; i++)
			{
				if(split[i].equals(Integer.toString(index)))
				{
					// Only the first match is blanked, and the rebuild skips blanks: removing 7
					// from "3,7,9," stores "3,9,", and removing the only entry stores "".
					split[i] = "";
					break;
				}
			}

			String newBookmark = "";
			for(int i = 0; i < split.length; i++)
			{
				if(!split[i].equals(""))
				{
					newBookmark += split[i] + ",";
				}
			}

			CommonUtil.setSharedPreferenceString(mContext, "bookmark", "list", newBookmark);
		}

		/*
		 * 리스트에서 삭제
		 */
		for(int i = 0; i < mBookmarkListData.size(); i++)
		{
			if(mBookmarkListData.get(i).getIndex() == index)
			{
				mBookmarkListData.remove(i);
				break;
			}
		}
	}

	/**
	 * Returns the live list, so changes made by the caller affect the singleton directly.
	 */
	public ArrayList<MainMenu> getBookmarkListData()
	{
		return mBookmarkListData;
	}

	public MainMenu getBookmarkListData(int index)
	{
		return mBookmarkListData.get(index);
	}

	public int getSize()
	{
		return mBookmarkListData.size();
	}

	public boolean isBookmark(int index)
	{
		boolean isBookmark = false;
		for(int i = 0; i < mBookmarkListData.size(); i++)
		{
			int bookmarkIndex = mBookmarkListData.get(i).getIndex();
			if(index == bookmarkIndex)
			{
				isBookmark = true;
				break;
			}
		}

		return isBookmark;
	}
}
