/*
 * Holds one notice row's number, title and date strings, set only in the constructor and read
 * through getters.
 */
package lgt.call.data;

public class NoticeListData {

	private String mNumber;
	private String mTitle;
	private String mDate;
	
	public NoticeListData(String _number, String _title, String _date){
		this.mNumber = _number;
		this.mTitle = _title;
		this.mDate = _date;
	}
	
	public String getNumber(){
		return mNumber;
	}
	
	public String getTitle(){
		return mTitle;
	}
	
	public String getDate(){
		return mDate;
	}
	
}
