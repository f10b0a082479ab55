/*
 * Holds a phone number and two update stamps as strings. Each getter and setter is synchronized on
 * the instance, so a single read or write is consistent across threads, but a sequence of calls is
 * not atomic. toString formats the number through Utils.TelnoSplit.
 */
package lgt.call.data;

import lgt.call.util.Utils;

public class NumberInfo {
	
	private String mSysUpdateDate = null; 	// 서버 연동 날짜
	private String mDlUpdateStamp = null; 	// 망설정 연동 날짜
	private String mCTN = null; 			// 전화번호
	
	/**
	 * Leaves all three fields null until the setters run.
	 */
	public NumberInfo() {
		
	}
	
	public NumberInfo(String _sysUpdateDate, String _dlUpdateStamp, String _ctn) {
		this.mSysUpdateDate = _sysUpdateDate;
		this.mDlUpdateStamp = _dlUpdateStamp;
		this.mCTN = _ctn;
	}

	public synchronized String getSysUpdateDate() {
		return mSysUpdateDate;
	}

	public synchronized void setSysUpdateDate(String sysUpdateDate) {
		this.mSysUpdateDate = sysUpdateDate;
	}

	public synchronized String getDlUpdateStamp() {
		return mDlUpdateStamp;
	}

	public synchronized void setDlUpdateStamp(String dlUpdateStamp) {
		this.mDlUpdateStamp = dlUpdateStamp;
	}

	public synchronized String getCTN() {
		return mCTN;
	}

	public synchronized void setCTN(String cTN) {
		this.mCTN = cTN;
	}
	
	@Override
	public String toString() {
		// The display format is decided entirely by Utils.TelnoSplit.
		return Utils.TelnoSplit(mCTN);
	}
}
