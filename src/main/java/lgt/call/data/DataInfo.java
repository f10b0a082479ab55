/*
 * Holds one process-wide set of mostly string values: service-subscription flags and setting flags
 * (default "N"), fees (default "0"), guide and trace flags, secret-call options, notice text and
 * several lists. Callers reach it only through getInstance, which creates the object lazily and
 * always returns that same object afterwards, so any value set anywhere is seen everywhere. Only
 * getInstance is synchronized; every accessor is a plain field read or write with no checks. The
 * manner, filter and notice list getters and the two total getters replace null with an empty list
 * or "0" on read. setResult is the one setter that stores nothing here: it writes the static
 * Common.result_Msg.
 */
package lgt.call.data;

import java.util.ArrayList;

import lgt.call.config.Common;

public class DataInfo {

    /**
     * The single shared object, assigned on the first getInstance call and returned unchanged by
     * every later call.
     */
    private static DataInfo sInstance;

    /**
     * Command, code and values start as null rather than a default string, so their getters return
     * null until a setter runs.
     */
    private String mCommand = null;
    private String mcode = null;
    private String mValues = null;
	/**
	 * Service flags all start as "N"; the setters accept any string, including null, without
	 * checking it.
	 */
	private String mFilteringServiceValue = "N";
	private String mMannerCallServiceValue = "N";
	private String mMannerCallListServiceValue = "N";
	private String mSwitchServiceValue = "N";
	private String mAutoresServiceValue = "N";
	private String mDualServiceValue = "N";
	private String mDualNum = "N";
	private String mRemoteControlServiceValue = "N";
	private String mSecretCallServiceValue = "N";
	/**
	 * Unlike the flags around it, the switch service code defaults to an empty string rather than
	 * "N".
	 */
	private String mSwitchServiceSvcCode = "";
	private String mFeelingServiceValue = "N";
	private String mCallMessageServiceValue = "N";
	private String mCallMessageServiceMediaValue = "N";
	private String mCallMessageServiceStatusToggleFlagYnValue = "N";

	/**
	 * Setting flags also default to "N", while the two call-message profiles below default to
	 * empty strings.
	 */
	private String mCallWaitSetValue = "N";
	private String mFeelingSetValue = "N";
	private String mCallMessageSetValue = "N";
	private String mCallMessageDefaultProfile = "";
	private String mCallMessageLongProfile = "";

	private String mVoiceMailSetValue = "N";
	private String mSwitchSetValue = "N";
	private String mAutoresSetValue = "N";
    private String mFilteringSetValue = "N";
	private String mCallBlockSetValue = "N";
	private String mRemoteControlSetValue = "N";
	private String mSecretCallSetValue = "N";

	/**
	 * Fees are kept as strings defaulting to "0"; nothing here parses or validates them, so any
	 * caller doing arithmetic must convert them itself.
	 */
	private String mSwitchFee = "0";
	private String mSwitchSaleFee = "0";
	private String mAutoresFee = "0";
	private String mAutoresSaleFee = "0";
	private String mMannerFee = "0";
	private String mFilterFee = "0";
	private String mDualNubmerFee = "0";

    private String mSecretCallFee = "0";
	private String mFeelingFee = "0";
	private String mCallMessageFee = "0";

	/**
	 * These defaults are not uniform: the guide-ment and trace flags start at "1", the S
	 * guide-ment flag at "0", and the two CTN-style fields at empty strings.
	 */
	private String 	mGuideMentFlag ="1";
	private String 	mFilterCTN ="";
	private String 	mDelFilterCTN ="";
	private String 	mRecCTN ="";
	private String 	mTraceFlag ="1";
	private String 	mSGuideMentFlag ="0";
	private String 	mAbsenceCall ="N";
	private String 	mAllCall ="N";

	/**
	 * Free option, end time and from-count are strings with numeric-looking defaults "0", "0" and
	 * "1", never converted here.
	 */
	private String 	mFreeOption ="0";

	private String 	mEndTime ="0";
	private String 	mFromcnt ="1";

	/**
	 * The only int field in the class; it starts at 3 and the setter accepts any int with no range
	 * check.
	 */
	private int 	mSecretCallOptionValue = 3;
	private String 	mSecretCallReceverPhoneNumber = "";
	private String 	mSecretCallPasswordValue = "";

	private String mPopupNoticeNo = "";
	private String mPopupNoticeDate = "";
	private String mPopupNoticeTitle = "";
	private String mPopupNoticeDetail = "";

	private String mNoticeViewDate = "";
	private String mNoticeViewTitle = "";
	private String mNoticeViewDetail = "";

	/**
	 * Null until setMannerlist runs or getMannerlist first creates an empty list in its place.
	 */
	private ArrayList<ListData> mMannerlist;
	private ArrayList<ListData> Filterlist = null;

	/**
	 * Unlike the other lists, this one is never created on read, so its getter returns null until
	 * a list is set.
	 */
	private ArrayList<String> callMessageBlockList = null;

	/**
	 * Both totals start as null; their getters swap null for "0" and store it, so callers never
	 * see null from them.
	 */
	private String MannerTot;
	private String mFilterTot;

	private ArrayList<NoticeListData> mNoticeList = null;

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private DataInfo(){

	}

	/**
	 * Synchronized so two threads racing on the first call cannot each build an object; every
	 * later call still takes the lock just to return the stored instance.
	 */
	public static synchronized DataInfo getInstance(){
		if(sInstance == null){
			sInstance = new DataInfo();
		}

		return sInstance;
	}

	public String getFilteringServiceValue() {
		return mFilteringServiceValue;
	}

	public void setFilteringServiceValue(String filteringServiceValue) {
		mFilteringServiceValue = filteringServiceValue;
	}

	public String getMannerCallServiceValue() {
		return mMannerCallServiceValue;
	}

	public void setMannerCallServiceValue(String mannerCallServiceValue) {
		mMannerCallServiceValue = mannerCallServiceValue;
	}

	public String getMannerCallListServiceValue() {
		return mMannerCallListServiceValue;
	}

	public void setMannerCallListServiceValue(String mannerCallListServiceValue) {
		mMannerCallListServiceValue = mannerCallListServiceValue;
	}

	public String getSwitchServiceValue() {
		return mSwitchServiceValue;
	}

	public void setSwitchServiceValue(String switchServiceValue) {
		mSwitchServiceValue = switchServiceValue;
	}

	public String getAutoresServiceValue() {
		return mAutoresServiceValue;
	}

	public void setAutoresServiceValue(String autoresServiceValue) {
		mAutoresServiceValue = autoresServiceValue;
	}

	public String getSwitchServiceSvcCode() {
		return mSwitchServiceSvcCode;
	}

	public void setSwitchServiceSvcCode(String switchServiceSvcCode) {
		mSwitchServiceSvcCode = switchServiceSvcCode;
	}

	public String getFeelingServiceValue() {
		return mFeelingServiceValue;
	}

	public void setFeelingServiceValue(String mFeelingServiceValue) { this.mFeelingServiceValue = mFeelingServiceValue; }

	public String getCallWaitSetValue() {
		return mCallWaitSetValue;
	}
	
	public void setCallWaitSetValue(String callWaitSetValue) {
		mCallWaitSetValue = callWaitSetValue;
	}
	
	public String getFeelingSetValue() {
		return mFeelingSetValue;
	}

	public void setFeelingSetValue(String feelingSetValue) { mFeelingSetValue = feelingSetValue; }
	
	public String getCallMessageServiceValue() {
		return mCallMessageServiceValue;
	}

	public void setCallMessageServiceValue(String mCallMessageServiceValue) {
		this.mCallMessageServiceValue = mCallMessageServiceValue;
	}
	
	public String getCallMessageServiceMediaValue() {
		return mCallMessageServiceMediaValue;
	}

	public void setCallMessageServiceMediaValue(String value) {
		mCallMessageServiceMediaValue = value;
	}

	public String getCallMessageServiceStatusToggleFlagYnValue() {
		return mCallMessageServiceStatusToggleFlagYnValue;
	}

	public void setCallMessageServiceStatusToggleFlagYnValue(String value) {
		mCallMessageServiceStatusToggleFlagYnValue = value;
	}

	public String getCallMessageSetValue() {
		return mCallMessageSetValue;
	}

	public void setCallMessageSetValue(String mCallMessageSetValue) {
		this.mCallMessageSetValue = mCallMessageSetValue;
	}

	public String getVoiceMailSetValue() {
		return mVoiceMailSetValue;
	}

	public void setVoiceMailSetValue(String voiceMailSetValue) {
		mVoiceMailSetValue = voiceMailSetValue;
	}

	public String getSwitchSetValue() {
		return mSwitchSetValue;
	}

	public void setSwitchSetValue(String switchSetValue) {
		mSwitchSetValue = switchSetValue;
	}

	public String getAutoresSetValue() {
		return mAutoresSetValue;
	}

	public void setAutoresSetValue(String autoresSetValue) {
		mAutoresSetValue = autoresSetValue;
	}

    public String getFilteringSetValue() { return mFilteringSetValue; }

	public void setFilteringSetValue(String filteringSetValue) { mFilteringSetValue = filteringSetValue; }

	public String getCallBlockSetValue() { return mCallBlockSetValue; }

	public void setCallBlockSetValue(String callBlockSetValue) { mCallBlockSetValue = callBlockSetValue; }

	public String getSwitchFee() {
		return mSwitchFee;
	}

	public void setSwitchFee(String switchFee) {
		mSwitchFee = switchFee;
	}

	public String getSwitchSaleFee() {
		return mSwitchSaleFee;
	}

	public void setSwitchSaleFee(String switchSaleFee) {
		mSwitchSaleFee = switchSaleFee;
	}

	public String getAutoresFee() {
		return mAutoresFee;
	}

	public void setAutoresFee(String autoresFee) {
		mAutoresFee = autoresFee;
	}

	public String getAutoresSaleFee() {
		return mAutoresSaleFee;
	}

	public void setAutoresSaleFee(String autoresSaleFee) {
		mAutoresSaleFee = autoresSaleFee;
	}

	public String getMannerFee() {
		return mMannerFee;
	}

	public void setMannerFee(String mannerFee) {
		mMannerFee = mannerFee;
	}

	public String getFilterFee() {
		return mFilterFee;
	}

	public void setFilterFee(String filterFee) {
		mFilterFee = filterFee;
	}

	public String getDualNubmerFee() {
		return mDualNubmerFee;
	}

	public void setDualNubmerFee(String dualNubmerFee) {
		mDualNubmerFee = dualNubmerFee;
	}

    /**
     * Accessor pair for mSecretCallFee, named with the m prefix, so callers must use
     * getmSecretCallFee and setmSecretCallFee exactly.
     */
    public String getmSecretCallFee() {
        return mSecretCallFee;
    }

    public void setmSecretCallFee(String mSecretCallFee) {
        this.mSecretCallFee = mSecretCallFee;
    }

    /**
     * Stores the command as given; null is accepted and is also the value before the first call.
     */
    public void setCommand(String command){
        mCommand = command;
    }

    public String getCommand(){
        return mCommand;
    }

    public void setCode(String code){
        mcode = code;
    }

    public String getCode(){
        return mcode;
    }

    public void setValues(String values){
        mValues = values;
    }

    public String getValues(){
        return mValues;
    }

	public void setGuideMentFlag(String guideMentFlag){
        mGuideMentFlag = guideMentFlag;
    }

    public String getGuideMentFlag(){
        return mGuideMentFlag;
    }

    public void setFilterCTN(String filterCTN){
        mFilterCTN = filterCTN;
    }

    public String getFilterCTN(){
        return mFilterCTN;
    }

	public void setDelFilterCTN(String delFilterCTN){
        mDelFilterCTN = delFilterCTN;
    }

    public String getDelFilterCTN(){
        return mDelFilterCTN;
    }

	public void setRecCTN(String recCTN){
        mRecCTN = recCTN;
    }

    public String getRecCTN(){
        return mRecCTN;
    }

	public void setTraceFlag(String traceFlag){
        mTraceFlag = traceFlag;
    }

    public String getTraceFlag(){
        return mTraceFlag;
    }

	public void setSGuideMentFlag(String sGuideMentFlag){
        mSGuideMentFlag = sGuideMentFlag;
    }

    public String getSGuideMentFlag(){
        return mSGuideMentFlag;
    }

	 public void setFreeOption(String FreeOption){
        mFreeOption = FreeOption;
    }

    public String getFreeOption(){
        return mFreeOption;
    }
    public void setEndTime(String EndTime){
        mEndTime = EndTime;
    }

    public String getEndTime(){
        return mEndTime;
    }

	 public void setFromcnt(String Fromcnt){
        mFromcnt = Fromcnt;
    }

    public String getFromcnt(){
        return mFromcnt;
    }

    /**
     * Keeps the caller's own list object, so later changes the caller makes to it show up here;
     * passing null makes the next getMannerlist create a fresh empty list.
     */
    public void setMannerlist(ArrayList<ListData> list){
       mMannerlist =  list;
    }
    /**
     * Returns the live stored list rather than a copy, so adding to the result changes the shared
     * state; for example, after setMannerlist(null) the first call returns a new empty list and
     * later calls return that same list.
     */
    public ArrayList<ListData> getMannerlist(){
		if(mMannerlist == null){
			mMannerlist = new ArrayList<>();
		}
        return mMannerlist;
    }

    /**
     * Stores the given reference as is; a null makes the next getFilterlist create a fresh empty
     * list.
     */
    public void setFilterlist(ArrayList<ListData> list){
       Filterlist =  list;
    }
    /**
     * Creates the list on first need and returns the stored object itself, so every caller edits
     * one shared filter list.
     */
    public ArrayList<ListData> getFilterlist(){
		if(Filterlist == null){
			Filterlist = new ArrayList<>();
		}
        return Filterlist;
    }

	/**
	 * Writes to the static Common.result_Msg instead of a field of this class, so there is no
	 * matching getter here and the value lives in Common.
	 */
	public void setResult(String result){
        Common.result_Msg = result;
    }
	public void setAbsenceCall(String absenceCall){mAbsenceCall = absenceCall;}

	public String getAbsenceCall(){
        return mAbsenceCall;
    }
    public void setAllCall(String allCall){mAllCall = allCall;}

	public String getAllCall(){
        return mAllCall;
    }

	/**
	 * Returns "0" when the total is unset or was set to null, and stores that "0"; for example,
	 * setMannerTot(null) followed by getMannerTot() returns "0".
	 */
	public String getMannerTot() {
		if(MannerTot == null){
			MannerTot = "0";
		}
		return MannerTot;
	}

	public void setMannerTot(String mannerTot) {
		MannerTot = mannerTot;
	}

	/**
	 * Same rule as getMannerTot: a null total is replaced by "0", stored, and returned.
	 */
	public String getFilterTot() {
		if(mFilterTot == null){
			mFilterTot = "0";
		}
		return mFilterTot;
	}

	public void setFilterTot(String filterTot) {
		mFilterTot = filterTot;
	}

	public String getDualServiceValue() {
		return mDualServiceValue;
	}

	public void setDualServiceValue(String dualServiceValue) {
		mDualServiceValue = dualServiceValue;
	}

	public String getDualNum() {
		return mDualNum;
	}

	public void setDualNum(String dualNum) {
		mDualNum = dualNum;
	}

	public String getRemoteControlServiceValue() {
		return mRemoteControlServiceValue;
	}

	public void setRemoteControlServiceValue(String remoteControlServiceValue) {
		mRemoteControlServiceValue = remoteControlServiceValue;
	}

	public String getRemoteControlSetValue() {
		return mRemoteControlSetValue;
	}

	public void setRemoteControlSetValue(String remoteControlSetValue) {
		mRemoteControlSetValue = remoteControlSetValue;
	}

	public String getSecretCallServiceValue() {
		return mSecretCallServiceValue;
	}

	public void setSecretCallServiceValue(String secretCallServiceValue) {
		mSecretCallServiceValue = secretCallServiceValue;
	}

	public String getSecretCallSetValue() {
		return mSecretCallSetValue;
	}

	public void setSecretCallSetValue(String secretCallSetValue) {
		mSecretCallSetValue = secretCallSetValue;
	}

	public String getSecretCallReceverPhoneNumber() {
		return mSecretCallReceverPhoneNumber;
	}

	public void setSecretCallReceverPhoneNumber(String secretCallReceverPhoneNumber) {
		mSecretCallReceverPhoneNumber = secretCallReceverPhoneNumber;
	}

	public String getSecretCallPasswordValue() {
		return mSecretCallPasswordValue;
	}

	public void setSecretCallPasswordValue(String secretCallPasswordValue) {
		mSecretCallPasswordValue = secretCallPasswordValue;
	}

	/**
	 * Returns 3 until a setter changes it, since the field is initialised to 3.
	 */
	public int getSecretCallOptionValue() {
		return mSecretCallOptionValue;
	}

	public void setSecretCallOptionValue(int secretCallOptionValue) {
		mSecretCallOptionValue = secretCallOptionValue;
	}

	public String getFeelingFee() {
		return mFeelingFee;
	}

	public void setFeelingFee(String feelingFee) {
		mFeelingFee = feelingFee;
	}

	public String getCallMessageFee() {
		return mCallMessageFee;
	}

	public void setCallMessageFee(String mCallMessageFee) {
		this.mCallMessageFee = mCallMessageFee;
	}

	public String getCallMessageDefaultProfile() {
		return mCallMessageDefaultProfile;
	}

	public void setCallMessageDefaultProfile(String mCallMessageDefaultProfile) {
		this.mCallMessageDefaultProfile = mCallMessageDefaultProfile;
	}

	public String getCallMessageLongProfile() {
		return mCallMessageLongProfile;
	}

	public void setCallMessageLongProfile(String mCallMessageLongProfile) {
		this.mCallMessageLongProfile = mCallMessageLongProfile;
	}

	/**
	 * May return null, because this list has no default and is not created on read.
	 */
	public ArrayList<String> getCallMessageBlockList() {
		return callMessageBlockList;
	}

	/**
	 * Keeps the caller's list object; passing null puts the getter back to returning null.
	 */
	public void setCallMessageBlockList(ArrayList<String> blocklist) {
		callMessageBlockList = blocklist;
	}

	public String getPopupNoticeNo() {
		return mPopupNoticeNo;
	}

	public void setPopupNoticeNo(String popupNoticeNo) {
		mPopupNoticeNo = popupNoticeNo;
	}

	public String getPopupNoticeDate() {
		return mPopupNoticeDate;
	}

	public void setPopupNoticeDate(String popupNoticeDate) {
		mPopupNoticeDate = popupNoticeDate;
	}

	public String getPopupNoticeTitle() {
		return mPopupNoticeTitle;
	}

	public void setPopupNoticeTitle(String popupNoticeTitle) {
		mPopupNoticeTitle = popupNoticeTitle;
	}

	public String getPopupNoticeDetail() {
		return mPopupNoticeDetail;
	}

	public void setPopupNoticeDetail(String popupNoticeDetail) {
		mPopupNoticeDetail = popupNoticeDetail;
	}

	public String getNoticeViewDate() {
		return mNoticeViewDate;
	}

	public void setNoticeViewDate(String noticeViewDate) {
		mNoticeViewDate = noticeViewDate;
	}

	public String getNoticeViewTitle() {
		return mNoticeViewTitle;
	}

	public void setNoticeViewTitle(String noticeViewTitle) {
		mNoticeViewTitle = noticeViewTitle;
	}

	public String getNoticeViewDetail() {
		return mNoticeViewDetail;
	}

	public void setNoticeViewDetail(String noticeViewDetail) {
		mNoticeViewDetail = noticeViewDetail;
	}

	/**
	 * Creates an empty notice list the first time it is needed and returns the stored list itself,
	 * so callers edit the shared list.
	 */
	public ArrayList<NoticeListData> getNoticeList() {
		if(mNoticeList == null){
			mNoticeList = new ArrayList<>();
		}
		return mNoticeList;
	}

	/**
	 * Passing null here makes the next getNoticeList create a new empty list.
	 */
	public void setNoticeList(ArrayList<NoticeListData> noticeList) {
		mNoticeList = noticeList;
	}


}
