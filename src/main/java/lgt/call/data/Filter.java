/*
 * Fixed pair of a phone number and an info-ment string, set once in the constructor and read back
 * through two getters.
 */
package lgt.call.data;

public class Filter {

    private String mPhoneNumber;
    private String mInfoMent;

    public Filter(String _phoneNumber, String _infoMent) {
    	mPhoneNumber = _phoneNumber;
        mInfoMent = _infoMent;
    }

    public String getphoneNumber() {
        return mPhoneNumber;
    }

    public String getinfoMent() {
        return mInfoMent;
    }
	
}
