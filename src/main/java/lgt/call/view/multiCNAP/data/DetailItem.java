package lgt.call.view.multiCNAP.data;

/**
 * One row of the detail-settings list: the index says which screen the row opens.
 */
public class DetailItem {
	private int mIndex;
	private String mTitle;
	private String mDescription;

	public DetailItem(int index, String title, String description) {
		mIndex = index;
		mTitle = title;
		mDescription = description;
	}

	public int getIndex() {
		return mIndex;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}
}
