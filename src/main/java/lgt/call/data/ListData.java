/*
 * Fixed pair of a phone number and a sub-data string; the manner and filter lists in DataInfo hold
 * these entries.
 */
package lgt.call.data;

public class ListData {

    private String mPhoneNum;
    private String mSubData;

    public ListData(String _phoneNum, String _subData) {
		mPhoneNum = _phoneNum;
		mSubData = _subData;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }
	
    public String getSubData() {
        return mSubData;
    }
}
