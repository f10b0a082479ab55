/*
 * Builds the JSON request text for each supplementary call service operation as one string, by
 * hand-concatenating fixed keys and service codes with values. The caller first fills the public
 * mMap and the shared DataInfo singleton, then calls getServerData with one of the integer
 * operation ids declared here. Each id picks a switch branch that reads only the keys and getters
 * it needs from those two sources. Every result is wrapped as {"DEVICE":{...}}, and an id with no
 * branch yields null.
 */
package lgt.call.data;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import lgt.call.config.Common;
import lgt.call.util.DeviceInfo;
import lgt.call.util.StringUtil;

public class ServerData {
    /**
     * Holds a single double-quote character, so SPACE + value + SPACE puts a value inside JSON
     * string quotes.
     */
    private final static String SPACE = "\"";
    private final static String COLON = ":";
    private final static String COMMA = ",";
    /**
     * JSONSTART opens both the outer object and the inner DEVICE object, so JSONEND must close two
     * braces; every branch starts with one and ends with the other.
     */
    private final static String JSONSTART = "{\"DEVICE\":{";
    private final static String JSONEND = "}}";

    // 부가서비스 ID
    	// 부가서비스설정
    	public final static int SWITCH_SERVICE_REG = 1;
    	public final static int SWITCH_SERVICE_CANCEL = 2;
    	public final static int SWITCH_SERVICE_ON = 3;
    	public final static int SWITCH_SERVICE_OFF = 4;
    	public final static int SWITCH_SERVICE_STATUS = 5;

    	// 자동통화
    	public final static int AUTORES_SERVICE_REG = 6;
    	public final static int AUTORES_SERVICE_CANCEL = 7;
    	public final static int AUTORES_TOGGLE_SET = 8;
    	public final static int AUTORES_TOGGLE_STATUS = 9;

    	// 매너콜
    	public final static int MANNER_SERVICE_REG_CANCEL = 10;

    	// 수신이력 등록/해지
    	public final static int LSIT_SERVICE_REG_CANCEL = 11;
    	public final static int MANNER_LIST_VIEW = 12;

    	// 2번호
    	public final static int DUAL_NUMBER_SERACH = 13;
    	public final static int DUAL_NUMBER_SERVICE_REG = 14;
    	public final static int DUAL_NUMBER_SERVICE_CANCEL = 15;
    	public final static int DUAL_NUMBER_SERVICE_CHANGE = 16;

    	// 명사수
    	public final static int FILTER_SERVICE_REG_CANCEL = 17;
    	public final static int FILTER_NUMBER_CREAT = 18;
    	public final static int FILTER_NUMBER_CHANGE = 19;
    	public final static int FILTER_NUMBER_CHANGE_GUIDE_SET = 20;
    	public final static int FILTER_NUMBER_DELETE = 21;
    	public final static int FILTER_NUMBER_SERVICE_ON_OFF = 22;
    	public final static int FILTER_NUMBER_LIST = 23;
    	public final static int FILTER_NUMBER_SEARCH_LIST = 24;
    	public final static int FILTER_NUMBER_SERVICE_ENABLE = 25;

    	// 콜중대기
    	public final static int CALL_WAITING_TOGGLE_SET = 26;

    	// 수신거부
    	public final static int CALL_BLOCK_TOGGLE_SET = 27;

    	// 음성메일
    	public final static int VOICE_MAIL_TOGGLE_SET = 28;
    	public final static int VOICE_MAIL_SERVICE_STATUS = 29;

    	// 원격제어
    	public final static int REMOTE_CONTROL_SERVICE_SUB = 30;
    	public final static int REMOTE_CONTROL_SERVICE_REG = 31;
    	public final static int REMOTE_CONTROL_SERVICE_CANCEL = 32;
    	public final static int REMOTE_CONTROL_PW_AUTH = 33;
    	public final static int REMOTE_CONTROL_PW_CHANGE = 34;
    	public final static int REMOTE_CONTROL_SAVE_PASSWORD = 35;

    	// 대표번호
    	public final static int SECRET_CALL_SERVICE_REG_CANCEL = 36;
    	public final static int SECRET_CALL_SERVICE_SET = 37;
    	public final static int SECRET_CALL_SERVICE_SET_ON_OFF= 38;
    	public final static int SECRET_CALL_SERVICE_STATUS= 39;

    	// 감성콜
    	public final static int FEELING_TOGGLE_SET = 40;

    	// 인사스테카
    	public final static int CALL_MESSAGE_SERVICE_REG_CANCEL = 41;
    	public final static int CALL_MESSAGE_SERVICE_MAIN_GET = 42;
    	public final static int CALL_MESSAGE_SERVICE_MAIN_SET = 43;
    	public final static int CALL_MESSAGE_SERVICE_BLOCK_LIST_GET = 44;
    	public final static int CALL_MESSAGE_SERVICE_BLOCK_LIST_SET = 45;
    	public final static int NOTICE_VIEW = 46;
    	public final static int CALL_MESSAGE_SERVICE_MEDIA_REG_CANCEL = 47;
    	public final static int CALL_MESSAGE_SERVICE_ONOFF_SET = 48;
    	public final static int CALL_MESSAGE_SERVICE_STATUS = 49;

    	/**
    	 * This id sits outside the grouped sections and takes the last value, 50. Its request
    	 * matches MANNER_LIST_VIEW except that ReqCnt comes from Common.ReqCntForVpa.
    	 */
    	public final static int MANNER_LIST_VIEW_FOR_VPA = 50;

    /**
     * This is the DataInfo singleton, fetched once in the constructor. Its getters run at each
     * getServerData call, so values set on it after construction still appear in later requests.
     */
    private DataInfo mDataInfo;
    private Context mContext;

    /**
     * Public input map that callers fill before getServerData. Keys used include "encry",
     * "oldValue", "number", "lastNumber", "ctn", "date", "stemp", "beforeNumber", "nowNumber",
     * "savePswd", "prePswd", "chngPswd", "svcSetupYn", "etcNoPrssMthd", "etcNoCvrtNo", "rcpNo2",
     * "defaultProfile", "longProfile", "blocklist", "No" and "switch". A missing key is
     * concatenated as the text null inside quotes.
     */
    public HashMap<String, String> mMap = new HashMap<String, String>();

    /**
     * The context is kept only to pass to DeviceInfo.getDeviceInfo in the call message branches.
     */
    public ServerData(Context context){
    	mDataInfo = DataInfo.getInstance();
		mContext = context;
    }

    /**
     * Returns the request for one operation id, or null when the id matches no case. No escaping
     * is applied except to the two profile strings in CALL_MESSAGE_SERVICE_MAIN_SET. Values are
     * inserted exactly as mMap and DataInfo hold them at call time.
     */
    public String getServerData(int selectedItem){
    	String json = null;
    	switch(selectedItem){
    	// With encry "E" and a manner value "1", this yields
    	// {"DEVICE":{"ResidentNum":"E","SwitchServiceCode":"10","MannerCallServiceValue":"1"}}.
    	// Every SWITCH_* branch sends the fixed code "10".
    	case SWITCH_SERVICE_REG:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA
    		+ "\"SwitchServiceCode\":" + SPACE + "10"+ SPACE + COMMA + "\"MannerCallServiceValue\":"
    		+ SPACE +  mDataInfo.getMannerCallServiceValue() + SPACE + JSONEND;
    		break;

    	case SWITCH_SERVICE_CANCEL:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA
    		+ "\"SwitchServiceCode\":" + SPACE + "10" + SPACE + JSONEND;
    		break;

    	// PresentStatus comes from mMap "oldValue", the status before the change. GuideMentFlag
    	// here reads getSGuideMentFlag, not the getGuideMentFlag used by the filter branches.
    	case SWITCH_SERVICE_ON:
    		json = JSONSTART + "\"SwitchServiceCode\":" + SPACE + "10"+ SPACE + COMMA
    		+ "\"SwitchServiceSvcCode\":" + SPACE +  mDataInfo.getSwitchServiceSvcCode() + SPACE + COMMA
    		+ "\"RecCTN\":" + SPACE +  mDataInfo.getRecCTN() + SPACE + COMMA
    		+ "\"TraceFlag\":" + SPACE +  mDataInfo.getTraceFlag() + SPACE + COMMA
    		+ "\"GuideMentFlag\":" + SPACE +  mDataInfo.getSGuideMentFlag() + SPACE + COMMA
    		+ "\"PresentStatus\":" + SPACE + mMap.get("oldValue")+ SPACE + JSONEND;
    		 break;

    	case SWITCH_SERVICE_OFF:
    		json = JSONSTART + "\"SwitchServiceCode\":" + SPACE + "10"+ SPACE + COMMA
    		+ "\"SwitchServiceSvcCode\":" + SPACE +  mDataInfo.getSwitchServiceSvcCode() + SPACE + COMMA
    		+ "\"PresentStatus\":" + SPACE + mMap.get("oldValue")+ SPACE + JSONEND;
    		break;

    	case SWITCH_SERVICE_STATUS:
    		json = JSONSTART + "\"SwitchServiceCode\":" + SPACE + "10"+ SPACE + COMMA
    		+ "\"SwitchServiceSvcCode\":" + SPACE +  mDataInfo.getSwitchServiceSvcCode() + SPACE + JSONEND;
    		break;

    	case AUTORES_SERVICE_REG:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA
    		+ "\"AutoresServiceCode\":" + SPACE + "30" + SPACE + COMMA
    		+ "\"MannerCallServiceValue\":" + SPACE + mDataInfo.getMannerCallServiceValue() + SPACE + JSONEND;
    		break;

    	case AUTORES_SERVICE_CANCEL:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA
    		+ "\"AutoresServiceCode\":" + SPACE + "30" + SPACE + JSONEND;
    		break;

    	// The three AUTORES toggle values are read from DataInfo, so they must be set there before
    	// the call.
    	case AUTORES_TOGGLE_SET:
    		json = JSONSTART + "\"AutoresServiceCode\":" + SPACE + "30" + SPACE + COMMA
    		+ "\"SetYn\":" + SPACE + mDataInfo.getAutoresSetValue() + SPACE + COMMA
    		+ "\"FreeOption\":" + SPACE + mDataInfo.getFreeOption() + SPACE + COMMA
    		+ "\"EndTime\":" + SPACE + mDataInfo.getEndTime() + SPACE + JSONEND;
    		break;

    	case AUTORES_TOGGLE_STATUS:
    		json = JSONSTART + "\"AutoresServiceCode\":" + SPACE + "30" + SPACE + JSONEND;
    		break;

    	case MANNER_SERVICE_REG_CANCEL:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA
    		+ "\"MannerServiceCode\":" + SPACE + "40" + SPACE + JSONEND;
    		break;

    	case LSIT_SERVICE_REG_CANCEL:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA
    		+ "\"ListServiceCode\":" + SPACE + "50" + SPACE + JSONEND;
    		break;

    	// Paging request: FromCnt is the start offset kept in DataInfo, and ReqCnt is the page
    	// size from Common.ReqCnt.
    	case MANNER_LIST_VIEW:
    		json = JSONSTART + "\"ListServiceCode\":" + SPACE + "50"+ SPACE + COMMA
    		+ "\"FromCnt\":" + SPACE +  mDataInfo.getFromcnt() + SPACE + COMMA
    		+ "\"ReqCnt\":" + SPACE +  Common.ReqCnt+ SPACE + JSONEND;
    		break;
    	case MANNER_LIST_VIEW_FOR_VPA:
    		json = JSONSTART + "\"ListServiceCode\":" + SPACE + "50"+ SPACE + COMMA
    		+ "\"FromCnt\":" + SPACE +  mDataInfo.getFromcnt() + SPACE + COMMA
    		+ "\"ReqCnt\":" + SPACE +  Common.ReqCntForVpa+ SPACE + JSONEND;
    		break;
    	// The search always sends CtnLoc "last" and a fixed ReqCnt of "20". FromCtn takes mMap
    	// "lastNumber", which lets the next page continue after that entry.
    	case DUAL_NUMBER_SERACH:
    		json = JSONSTART + "\"DualCode\":" + SPACE + "70" + SPACE + COMMA
    		+ "\"DualCTN\":" + SPACE + mMap.get("number")+ SPACE + COMMA
    		+ "\"CtnLoc\":" + SPACE + "last" + SPACE + COMMA
    		+ "\"FromCtn\":" + SPACE + mMap.get("lastNumber") + SPACE + COMMA
    		+ "\"ReqCnt\":" + SPACE + "20" + SPACE + JSONEND;
    		break;

    	// The new number is read from mMap "ctn" here, while DUAL_NUMBER_SERVICE_CHANGE reads it
    	// from "number". PrevDualNum comes from DataInfo in both branches.
    	case DUAL_NUMBER_SERVICE_REG:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA
    		+ "\"DualCode\":" + SPACE + "70" + SPACE + COMMA
    		+ "\"DualNum\":" + SPACE + mMap.get("ctn") + SPACE + COMMA
    		+ "\"PrevDualNum\":" + SPACE + mDataInfo.getDualNum() + SPACE + COMMA
    		+ "\"SysUpdateDate\":" + SPACE + mMap.get("date") + SPACE + COMMA
    		+ "\"DlUpdateDate\":" + SPACE + mMap.get("stemp") + SPACE + JSONEND;
    		break;

    	case DUAL_NUMBER_SERVICE_CANCEL:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA
    		+ "\"DualCode\":" + SPACE + "70" + SPACE + JSONEND;
    		break;

    	case DUAL_NUMBER_SERVICE_CHANGE:
    		json = JSONSTART + "\"DualCode\":" + SPACE + "70" + SPACE + COMMA
    		+ "\"DualNum\":" + SPACE + mMap.get("number") + SPACE + COMMA
    		+ "\"PrevDualNum\":" + SPACE + mDataInfo.getDualNum() + SPACE + COMMA
    		+ "\"SysUpdateDate\":" + SPACE + mMap.get("date") + SPACE + COMMA
    		+ "\"DlUpdateDate\":" + SPACE + mMap.get("stemp") + SPACE + JSONEND;
    		break;

    	case FILTER_SERVICE_REG_CANCEL:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA
    		+ "\"FilterServiceCode\":" + SPACE + "60" + SPACE + JSONEND;
    		break;

    	case FILTER_NUMBER_CREAT:
    		json = JSONSTART + "\"FilterServiceCode\":" + SPACE + "60" + SPACE + COMMA
    		+ "\"FilterCTN\":" + SPACE + mDataInfo.getFilterCTN() + SPACE + COMMA
    		+ "\"GuideMentFlag\":" + SPACE + mDataInfo.getGuideMentFlag() + SPACE + JSONEND;
    		break;

    	// Both the old and the new filter numbers come from mMap. FILTER_NUMBER_CHANGE_GUIDE_SET
    	// below sends only "nowNumber" as FilterCTN.
    	case FILTER_NUMBER_CHANGE:
    		json = JSONSTART + "\"FilterServiceCode\":" + SPACE + "60" + SPACE + COMMA
    		+ "\"BeforeFilterCTN\":" + SPACE + mMap.get("beforeNumber") + SPACE + COMMA
    		+ "\"AfterFilterCTN\":" + SPACE + mMap.get("nowNumber") + SPACE + COMMA
    		+ "\"GuideMentFlag\":" + SPACE + mDataInfo.getGuideMentFlag() + SPACE + JSONEND;
    		break;

    	case FILTER_NUMBER_CHANGE_GUIDE_SET:
    		json = JSONSTART + "\"FilterServiceCode\":" + SPACE + "60" + SPACE + COMMA
    		+ "\"FilterCTN\":" + SPACE + mMap.get("nowNumber") + SPACE + COMMA
    		+ "\"GuideMentFlag\":" + SPACE + mDataInfo.getGuideMentFlag() + SPACE + JSONEND;
    		break;

    	case FILTER_NUMBER_DELETE:
    		json = JSONSTART + "\"FilterServiceCode\":" + SPACE + "60" + SPACE + COMMA
    		+ "\"FilterCTN\":" + SPACE + mDataInfo.getDelFilterCTN() + SPACE + JSONEND;
    		break;

    	case FILTER_NUMBER_SERVICE_ON_OFF:
    		json = JSONSTART + "\"FilterServiceCode\":" + SPACE + "60" + SPACE + COMMA
    		+ "\"SetYn\":" + SPACE + mDataInfo.getFilteringSetValue() + SPACE + JSONEND;
    		break;

    	case FILTER_NUMBER_LIST:
    		json = JSONSTART + "\"FilterServiceCode\":" + SPACE + "60"+ SPACE + COMMA
    		+ "\"FromCnt\":" + SPACE +  mDataInfo.getFromcnt() + SPACE + COMMA
    		+ "\"ReqCnt\":" + SPACE +  Common.ReqCnt + SPACE + JSONEND;
    		break;

    	case FILTER_NUMBER_SEARCH_LIST:
    		json = JSONSTART + "\"FilterServiceCode\":" + SPACE + "60" + SPACE + COMMA
    		+ "\"FilterCTN\":" + SPACE + mDataInfo.getFilterCTN() + SPACE + COMMA
    		+ "\"FromCnt\":" + SPACE +  mDataInfo.getFromcnt() + SPACE + COMMA
    		+ "\"ReqCnt\":" + SPACE +  Common.ReqCnt + SPACE + JSONEND;
    		break;

    	case FILTER_NUMBER_SERVICE_ENABLE:
    		json = JSONSTART + "\"FilterServiceCode\":" + SPACE + "60" + SPACE + JSONEND;
    		break;

    	case CALL_WAITING_TOGGLE_SET:
    		json = JSONSTART + "\"CallwaitServiceCode\":" + SPACE + "80" + SPACE + COMMA
    		+ "\"CallwaitToggleFlagYn\":" + SPACE +  mDataInfo.getCallWaitSetValue() + SPACE + JSONEND;
    		break;

    	case CALL_BLOCK_TOGGLE_SET:
    		json = JSONSTART + "\"CallBlockServiceCode\":" + SPACE + "90" + SPACE + COMMA
    		+ "\"CallBlockToggleFlagYn\":" + SPACE +  mDataInfo.getCallBlockSetValue() + SPACE + JSONEND;
    		break;

    	case VOICE_MAIL_TOGGLE_SET:
    		json = JSONSTART + "\"VoiceMailServiceCode\":" + SPACE + "100" + SPACE + COMMA
    		+ "\"AbsenceCall\":" + SPACE + mDataInfo.getAbsenceCall() + SPACE + COMMA
    		+ "\"AllCall\":" + SPACE + mDataInfo.getAllCall() + SPACE + JSONEND;
    		break;

    	case VOICE_MAIL_SERVICE_STATUS:
    		json = JSONSTART + "\"VoiceMailServiceCode\":" + SPACE + "100" + SPACE + JSONEND;
    		break;

    	case REMOTE_CONTROL_SERVICE_SUB:
    		json = JSONSTART + "\"RemoteControlServiceCode\":" + SPACE + "110" + SPACE + JSONEND;
    		break;
    	// The password goes under pswd from mMap "number", the same key that
    	// REMOTE_CONTROL_PW_AUTH uses.
    	case REMOTE_CONTROL_SERVICE_REG:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA + "\"RemoteControlServiceCode\":" + SPACE + "110" + SPACE + COMMA +
    				"\"pswd\":" + SPACE + mMap.get("number") + SPACE + COMMA + "\"savePswd\":" + SPACE + mMap.get("savePswd") + SPACE + JSONEND;
    		break;
    	case REMOTE_CONTROL_SERVICE_CANCEL:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA + "\"RemoteControlServiceCode\":" + SPACE + "110" + SPACE + JSONEND;
    		break;
    	case REMOTE_CONTROL_PW_AUTH:
    		json = JSONSTART + "\"RemoteControlServiceCode\":" + SPACE + "110" + SPACE + COMMA +
    				"\"pswd\":" + SPACE + mMap.get("number") +  SPACE + JSONEND;
    		break;

    	// The previous and new passwords go as prePswd and chngPswd, together with the savePswd
    	// choice from mMap.
    	case REMOTE_CONTROL_PW_CHANGE:
    		json = JSONSTART + "\"RemoteControlServiceCode\":" + SPACE + "110" + SPACE + COMMA +
    				"\"prePswd\":" + SPACE + mMap.get("prePswd") + SPACE + COMMA + "\"chngPswd\":" + SPACE + mMap.get("chngPswd") + SPACE + COMMA +
    				"\"savePswd\":" + SPACE + mMap.get("savePswd") +  SPACE + JSONEND;
    		break;
    	case REMOTE_CONTROL_SAVE_PASSWORD:
    		json = JSONSTART + "\"RemoteControlServiceCode\":" + SPACE + "110" + SPACE + COMMA +
    				"\"savePswd\":" + SPACE + mMap.get("savePswd") + SPACE + JSONEND;
    		break;
    	case SECRET_CALL_SERVICE_REG_CANCEL:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA + "\"SecretCallServiceCode\":" + SPACE + "120" + SPACE + JSONEND;
    		break;
    	// The text is built in up to three steps. The fixed head ends with a trailing comma, an
    	// optional etcNoCvrtNo pair follows, and the rcpNo pairs come last and close the object.
    	case SECRET_CALL_SERVICE_SET:

    			json = JSONSTART + "\"SecretCallServiceCode\":" + SPACE + "120" + SPACE + COMMA + "\"svcSetupYn\":" + SPACE + mMap.get("svcSetupYn") + SPACE + COMMA + "\"etcNoPrssMthd\":" + SPACE + mMap.get("etcNoPrssMthd") + SPACE + COMMA;

    			// The etcNoCvrtNo pair is added when DataInfo's option equals 1, or when mMap
    			// "etcNoPrssMthd" is "01". The null check comes before equals so an absent key
    			// skips the pair rather than throwing.
    			if(mDataInfo.getSecretCallOptionValue() == 1 || (mMap.get("etcNoPrssMthd") != null && mMap.get("etcNoPrssMthd").equals("01"))) {

    			json = json + "\"etcNoCvrtNo\":" + SPACE + mMap.get("etcNoCvrtNo") + SPACE + COMMA;}

    			// rcpNo1 comes from DataInfo's password value, while rcpNo2 comes from mMap
    			// "rcpNo2".
    			json = json +  "\"rcpNo1\":" + SPACE + mDataInfo.getSecretCallPasswordValue() + SPACE + COMMA + "\"" + "rcpNo2" + "\"" + COLON + SPACE + mMap.get("rcpNo2")+SPACE+JSONEND;

    		break;
    	// etcNoPrssMthd is built as "0" plus the option number, so option 1 yields "01", the same
    	// value the branch above tests. Both rcpNo1 and rcpNo2 carry DataInfo's password value
    	// here.
    	case SECRET_CALL_SERVICE_SET_ON_OFF:

    			json = JSONSTART + "\"SecretCallServiceCode\":" + SPACE + "120" + SPACE + COMMA + "\"svcSetupYn\":" + SPACE + mMap.get("svcSetupYn") + SPACE + COMMA + "\"etcNoPrssMthd\":" + SPACE + "0"+mDataInfo.getSecretCallOptionValue() + SPACE + COMMA;
    		// Only option 1 adds etcNoCvrtNo, filled from DataInfo's receiver phone number.
    		if(mDataInfo.getSecretCallOptionValue() == 1) {
    			json = json + "\"etcNoCvrtNo\":" + SPACE + mDataInfo.getSecretCallReceverPhoneNumber()+ SPACE + COMMA;}
    			json = json +  "\"rcpNo1\":" + SPACE + mDataInfo.getSecretCallPasswordValue() + SPACE + COMMA + "\"" + "rcpNo2" + "\"" + COLON + SPACE + mDataInfo.getSecretCallPasswordValue()+SPACE+JSONEND;
    		break;
    	case SECRET_CALL_SERVICE_STATUS:
    		json = JSONSTART + "\"SecretCallServiceCode\":" + SPACE + "120" + SPACE + JSONEND;

    		break;
    	case FEELING_TOGGLE_SET:
    		json = JSONSTART + "\"FeelingServiceCode\":" + SPACE + "130" + SPACE + COMMA + "\"FeelingToggleFlagYn\":" + SPACE + mDataInfo.getFeelingSetValue() + SPACE + JSONEND;
    		break;

    	case CALL_MESSAGE_SERVICE_REG_CANCEL:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA + "\"CallNameServiceCode\":" + SPACE + "140" + SPACE + JSONEND;
    		break;

    	// DeviceInfo.getDeviceInfo runs before the static Common.CTN and Common.ENTRY_NUMBER are
    	// read into the request. length and value are fixed strings, "  4" and "  24", and opCode
    	// is "201".
    	case CALL_MESSAGE_SERVICE_MAIN_GET:
    		DeviceInfo.getDeviceInfo(mContext);
    		json = JSONSTART + "\"mode\": \"TS\", \"opCode\": \"201\", \"prodNo\": " + SPACE + Common.CTN
    				+ SPACE + COMMA + " \"entrNo\": " + SPACE + Common.ENTRY_NUMBER + SPACE + COMMA + " \"length\": " + SPACE + "  4"
    						+ SPACE + COMMA + " \"value\": " + SPACE + "  24"
    		+ SPACE + JSONEND;
    		break;

    	// The value field packs four parts into one quoted string: the escaped default profile,
    	// the literal "216", the padded length of the long profile, and the escaped long profile.
    	case CALL_MESSAGE_SERVICE_MAIN_SET:
    		DeviceInfo.getDeviceInfo(mContext);
    		String temp = mMap.get("defaultProfile");
    		temp.getBytes();
    		try {
				// Both lengths are EUC-KR byte counts of the raw, unescaped strings. For example,
				// two Hangul characters count 4 bytes. Each count is then passed to
				// StringUtil.addStringStart with a space and 3.
				json = JSONSTART + "\"mode\": \"TU\", \"opCode\": \"214\", \"prodNo\": " + SPACE + Common.CTN
						+ SPACE + COMMA + " \"entrNo\": " + SPACE + Common.ENTRY_NUMBER + SPACE + COMMA + " \"length\": " + SPACE
						+ StringUtil.addStringStart(mMap.get("defaultProfile").getBytes("EUC-KR").length," ",3) + SPACE + COMMA + " \"value\": " + SPACE + escapeJson(mMap.get("defaultProfile"))
						+ "216"
						+StringUtil.addStringStart(mMap.get("longProfile").getBytes("EUC-KR").length," ",3) + escapeJson(mMap.get("longProfile"))+ SPACE + JSONEND;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    		break;

    	// Same fixed TS/201 request as CALL_MESSAGE_SERVICE_MAIN_GET, differing only in the value
    	// "  22".
    	case CALL_MESSAGE_SERVICE_BLOCK_LIST_GET:
    		DeviceInfo.getDeviceInfo(mContext);
    		json = JSONSTART + "\"mode\": \"TS\", \"opCode\": \"201\", \"prodNo\": " + SPACE + Common.CTN
    				+ SPACE + COMMA + " \"entrNo\": " + SPACE + Common.ENTRY_NUMBER + SPACE + COMMA + " \"length\": " + SPACE + "  4"
    						+ SPACE + COMMA + " \"value\": " + SPACE + "  22"
    		+ SPACE + JSONEND;
    		break;

    	// Here the length is the Java char count of "blocklist", not an encoded byte count. The
    	// list goes into value as-is, without escapeJson.
    	case CALL_MESSAGE_SERVICE_BLOCK_LIST_SET:
    		DeviceInfo.getDeviceInfo(mContext);
    		json = JSONSTART + "\"mode\": \"TU\", \"opCode\": \"251\", \"prodNo\": " + SPACE + Common.CTN
    				+ SPACE + COMMA + " \"entrNo\": " + SPACE + Common.ENTRY_NUMBER + SPACE + COMMA + " \"length\": " + SPACE
    				+ StringUtil.addStringStart(mMap.get("blocklist").length()," ",3) + SPACE + COMMA + " \"value\": " + SPACE + mMap.get("blocklist")+ SPACE + JSONEND;

    		break;

    	// Only the notice number from mMap "No" is sent.
    	case NOTICE_VIEW:
    		json = JSONSTART + "\"No\":" + SPACE + mMap.get("No") + SPACE + JSONEND;
    		break;
    	// This media branch sends code "150" under the same CallNameServiceCode key that the other
    	// call message branches fill with "140".
    	case CALL_MESSAGE_SERVICE_MEDIA_REG_CANCEL:
    		json = JSONSTART + "\"ResidentNum\":" + SPACE + mMap.get("encry") + SPACE + COMMA + "\"CallNameServiceCode\":" + SPACE + "150" + SPACE + JSONEND;
    		break;
    	case CALL_MESSAGE_SERVICE_ONOFF_SET:
    		json = JSONSTART + "\"CallNameServiceCode\":" + SPACE + "140" + SPACE + COMMA + "\"CallNameToggleSetFlagYn\":" + SPACE + mMap.get("switch")+ SPACE + JSONEND;
    		break;
    	case CALL_MESSAGE_SERVICE_STATUS:
    		json = JSONSTART + "\"CallNameServiceCode\":" + SPACE + "140" + SPACE + JSONEND;
    		break;
    	}



    	// The result is null when the id matched no case or the EUC-KR encoding step failed.
    	return json;
    }

    private static String escapeJson(String s) {
    	StringBuilder sb = new StringBuilder();
    	for (char c : s.toCharArray()) {
    		if (c == '"' || c == '\\') {
    			sb.append('\\').append(c);
    		} else if (c < 0x20) {
    			sb.append(String.format("\\u%04x", (int) c));
    		} else {
    			sb.append(c);
    		}
    	}
    	return sb.toString();
    }
}
