package lgt.call.data;

/**
 * One row of a phone book or call log list. A phone book row has type 0; a call log row keeps the
 * call type of the log; 1000 and 3000 mark the header rows of the dual number list.
 */
public class PhoneInfo {

	private int mType;
	private String mContactId;
	private String mName;
	private String mNumber;
	private String mDate;		//< 통화 시각 (epoch millis)
	private String mDuration;

	public PhoneInfo(String contactId, String name, String number) {
		mContactId = contactId;
		mName = name;
		mNumber = number;
	}

	public PhoneInfo(int type, String name, String number, String date, String duration) {
		mType = type;
		mName = name;
		mNumber = number;
		mDate = date;
		mDuration = duration;
	}

	public int getType() {
		return mType;
	}

	public String getContactId() {
		return mContactId;
	}

	public String getName() {
		return mName;
	}

	public String getNumber() {
		return mNumber;
	}

	public void setNumber(String number) {
		mNumber = number;
	}

	public String getDate() {
		return mDate;
	}

	public String getDuration() {
		return mDuration;
	}
}
