/*
 * Mutable holder for a bookmark's title, selection flag and index; the title and the selection can
 * change after construction, while the index is fixed.
 */
package lgt.call.data;

public class BookmarkData {
	private String mTitle;
	private boolean mIsSelected;
	private int mIndex;

	public BookmarkData(String title, boolean isSelected, int index) {
		mTitle = title;
		mIsSelected = isSelected;
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}

	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public boolean isSelected() {
		return mIsSelected;
	}
	public void setSelected(boolean mIsSelected) {
		this.mIsSelected = mIsSelected;
	}
}
