package lgt.call.data;

/**
 * Holds a missed-call number and its date as given; there are no setters, so both stay fixed after
 * construction.
 */
public class Absence {


	////////////////////////////////////////
	// 변수 (iVar)
	////////////////////////////////////////
	private String mPhoneNumber;		//< 전화번호
	private String mDate;				//< 수신/발신 날짜

	////////////////////////////////////////
	// 함수 (iFunc)
	////////////////////////////////////////

	/**
	 * new interface
	 * @param _phoneNumber: 전화번호
	 * @param _date: 부재중 수신 전화 날짜
	 */
	public Absence(String _phoneNumber, String _date)
	{
		mPhoneNumber = _phoneNumber;
		mDate = _date;
	}

	/**
	 * @return 전화번호
	 */
	public String getphoneNumber()
	{
		return mPhoneNumber;
	}

	/**
	 * @return 수신/발신 날짜
	 */
	public String getDate()
	{
		return mDate;
	}

}
