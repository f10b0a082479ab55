/*
 * Holds the app's shared constants and process-wide static settings: dialog, action and menu
 * identifiers, service codes, gateway request names, result codes, user-facing text and
 * device-model lists. Nothing runs except static initialization at class load, which builds the
 * development and commercial URL strings and then picks URL and URLTRANS from isDevEnvironment.
 * Non-final fields such as COOKIE, mDBHelper, pref and CTN are shared state that other code fills
 * in later. Until then they read null or the empty string.
 */
package lgt.call.config;

import android.content.SharedPreferences;
import android.os.Build;

import java.util.Date;

import lgt.call.databases.DatabaseHelper;

/**
 * 메뉴 Key 값을 정의하는 객체 모음...
 */
public class Common {
	public static final String PACKAGE_NAME = "lgt.call";

	public static final String APP_EXIT = "APP_EXIT";
	// 앱스토어 업데이트
	public static final String LG_UPLUS_AR_VIEWER_PID = "YOUR_APP_PID";
	public static final int REMOTE_CONTROL_SERVICE_PASSWORD = 0;
	/**
	 * Dialog type codes are all distinct within this group (0–7, 10–15, 900 and -1), so each can
	 * be its own case label in one switch.
	 */
	public static final int DIALOG_TYPE_OK = 0;
	public static final int DIALOG_TYPE_SERVICE_JOIN = 1;
	public static final int DIALOG_TYPE_JOIN_OK = 2;
	public static final int DIALOG_TYPE_OKNO = 3;
	public static final int DIALOG_TYPE_CHECK_BOX = 4;
	public static final int DIALOG_TYPE_SELECT = 5;
	public static final int DIALOG_TYPE_3_BUTTON = 6;
	public static final int DIALOG_TYPE_CHECK_3_BUTTON = 7;
	public static final int DIALOG_TYPE_APP_MAJOR_UPDATE = 10;
	public static final int DIALOG_TYPE_APP_MAINER_UPDATE = 11;
	public static final int DIALOG_TYPE_APP_REMOTESERVICE_CHECK = 12;
	public static final int DIALOG_TYPE_APP_CHECK_PASSWORD = 13;
	public static final int DIALOG_TYPE_APP_CHECK_POPUP_NOTICE = 14;
	public static final int DIALOG_TYPE_APP_OTHER_PHONE = 15;
	public static final int DIALOG_TYPE_FINSHE = 900;
	public static final int DIALOG_TYPE_ERROR = -1;
	
	/**
	 * Input modes 1–3 reuse numbers also used by the dialog types and the password steps below, so
	 * an int alone does not say which group it came from; compare it only against its own group.
	 */
	public static final int DIALOG_INPUT_INPUT = 1;
	public static final int DIALOG_INPUT_INPUTANDCHECK = 2;
	public static final int DIALOG_INPUT_PASSWORD = 3;
	
	public static final int JOIN_PASSWORD_INPUT = 1;
	public static final int JOIN_PASSWORD_INPUT_CHECK = 2;
	public static final int PREVIOUS_PASSWORD = 3;
	public static final int CHANGE_PASSWORD = 4;
	public static final int CHANGE_PASSWORD_CHECK = 5;
	
	/**
	 * Continues the password-step numbering after CHANGE_PASSWORD_CHECK (5), so all six steps have
	 * distinct values.
	 */
	public static final int PASSWORD_CHECK = 6;
	
	/**
	 * Action names are matched as exact strings, so a sender and a receiver must use the same
	 * constant; any change to a value breaks the match.
	 */
	public static final String ACTION_START_APPLICATION = "ACTION_START_APPLICATION";
	public static final String ACTION_APP_UPDATE = "ACTION_APP_UPDATE";
	public static final String ACTION_3GNETWORK_ERROR = "ACTION_3GNETWORK_ERROR";
	public static final String ACTION_CHECK_PASSWORD = "ACTION_CHECK_PASSWORD";
	/**
	 * These two use dotted package-style names, unlike the plain upper-case actions around them,
	 * so they must equal the other side's value character for character.
	 */
	public static final String ACTION_APPSTORE_UPDATE = "com.lguplus.appstore.LIVE_UPDATE_AUTO";
	public static final String ACTION_OZSTORE_UPDATE = "android.lgt.appstore.LIVE_UPDATE_AUTO";
	public static final String ACTION_APPSTORE_ERROR = "ACTION_APPSTORE_ERROR";	
	public static final String ACTION_NETWORK_CHECK = "ACTION_NETWORK_CHECK";
	public static final String ACTION_NETWORK_CHECK_ERROR = "ACTION_NETWORK_CHECK_ERROR";
	public static final String ACTION_APPMARKET_VERSINO_CHECK = "ACTION_APPMARKET_VERSINO_CHECK";
	public static final String ACTION_REMOTESERVICE = "ACTION_REMOTESERVICE";
	public static final String ACTION_REMOTESERVICE_CHECK = "ACTION_REMOTESERVICE_CHECK";
	public static final String ACTION_POPUP_NOTICE = "ACTION_POPUP_NOTICE";
	public static final String ACTION_POPUP_NOTICE_CHECK = "ACTION_POPUP_NOTICE_CHECK";
	public static final String ACTION_TITLE_ACTIVITY_FINISH = "ACTION_TITLE_ACTIVITY_FINISH";
	
	
	public static final String POPUP_MESSAGE = "POPUP_MESSAGE";
	
	// 서비스 코드 값
	public static final String SWITCH_FEE = "10";
	/**
	 * Each service family shares one code across its FEE, SERVICE and SET names; for example, all
	 * three SWITCH_* fields are "10" and compare equal. Codes run from "10" to "150" in steps of
	 * 10. They are strings, so compare them with equals, not ==.
	 */
	public static final String SWITCH_SERVICE_VALUE = "10";
	public static final String SWITCH_SET_VALUE = "10";
	public static final String TRACE_SERVICE_VALUE = "20";
	public static final String AUTORES_FEE = "30";
	public static final String AUTORES_SERVICE_VALUE = "30";
	public static final String AUTORES_SET_VALUE = "30";
	public static final String MANNER_FEE = "40";
	public static final String MANNER_CALL_SERVICE_VALUE = "40";
	public static final String MANNER_CALL_LIST_SERVICE_VALUE = "50";
	public static final String FILTER_FEE = "60";
	public static final String FILTERING_SERVICE_VALUE = "60";
	public static final String FILTERING_SET_VALUE = "60";
	public static final String DUAL_NUMBER_SET_VALUE = "70";
	public static final String CALL_WAIT_SET_VALUE = "80";
	public static final String CALL_BLOCK_SET_VALUE = "90";
	public static final String VOICE_MAIL_SET_VALUE = "100";
	public static final String REMOTE_CONTROL_PW_AUTH_VALUE = "110";
	public static final String SECRET_CALL_SERVICE_VALUE = "120";
	public static final String FEELING_SET_VALUE = "130";
	public static final String CALL_MESSAGE_SERVICE_VALUE = "140";
	public static final String CALL_MESSAGE_SERVICE_MEDIA_VALUE = "150";
	
	/**
	 * Both stay null until other code assigns them, so readers must handle null before the first
	 * assignment.
	 */
	public static String COOKIE = null;
	public static Date COOKIE_DATE = null;
	/**
	 * Null until assigned; as a static, it is one instance shared by every caller in the process.
	 */
	public static DatabaseHelper mDBHelper;
	public static SharedPreferences pref;
	
	//HTTP
	public static String gServer = "";
	
	/**
	 * Build.MODEL is read once when the class loads and is not re-read later.
	 */
	public static String DeviceModel = Build.MODEL;
	public static String VERSION = "1.0";
	public static String OSVERSION = "AN22";
	/**
	 * These start as empty strings rather than null, so an emptiness check, not a null check,
	 * tells whether they have been set.
	 */
	public static String CTN = "";
	public static String IMEI = "";
	public static String ENTRY_NUMBER = "";
	
	/**
	 * The URL initializers below read only fields declared above them; Java rejects a simple-name
	 * forward reference in a static initializer, so moving them above PROTOCOL, the hosts, the
	 * ports or SERVICE_PATH would not compile.
	 */
	public static String PROTOCOL = "http";
	
	//개발용 서버
	public static String DEV_HOST = "203.0.113.46";
	public static int DEV_PORT = 8082;
	
	//실서버(상용)
	public static String COMMERCIAL_HOST = "callservice.example";
	/**
	 * URL and URLTRANS take the development or commercial value once, at class initialization,
	 * from isDevEnvironment. Setting isDevEnvironment, a host, a port or PROTOCOL afterwards
	 * changes neither of them, so the development server is chosen only by the initializer itself.
	 */
	public static int COMMERCIAL_PORT = 8080;
	
	//서비스 Path
	public static String SERVICE_PATH = "/cvsgw.do";
	
	//개발용 URL
	public static String DEV_URL = PROTOCOL + "://" + DEV_HOST + ":" + DEV_PORT + SERVICE_PATH;
	
	//실서버(상용) URL
	public static String COMMERCIAL_URL = PROTOCOL + "://" + COMMERCIAL_HOST + ":" + COMMERCIAL_PORT + SERVICE_PATH;
	
	//개발용서버 사용시 true로 설정
	public static boolean isDevEnvironment = false;
	
	//URL 설정 - isDevEnvironment값에 true시 개발용 URL을 사용 
	public static String URL = isDevEnvironment ? DEV_URL : COMMERCIAL_URL;
	
	//호스트 설정 - isDevEnvironment값에 true시 개발용 호스트를 사용 
	public static String URLTRANS = isDevEnvironment ? DEV_HOST : COMMERCIAL_HOST;	
	
	/**
	 * Boxed Boolean flags; if one is set to null, using it directly as a condition throws
	 * NullPointerException on unboxing.
	 */
	public static Boolean TESTTING = false;
	public static Boolean DEMOTEST = false;

	public static String KR = "kr";
	
	//상용
	public static String MCCMNC_5 = "45006";
	/**
	 * Two commercial code strings whose lengths match their suffixes (5 and 6 characters); MCCMNCT
	 * below is the 6-character test value.
	 */
	public static String MCCMNC_6 = "450006";
	
	//테스트용
	public static String MCCMNCT = "450000";

	/**
	 * Menu identifiers are not contiguous: 2, 8, 12 and 22 are unused, and MULTICALL (14) is
	 * declared before REMOTESERVICE (13).
	 */
	public static final int TITLE = 0;
	public static final int DUALNUM = 1;
	public static final int RECEIVE = 3;
	public static final int AUTOANSWER = 4;
	public static final int BOX = 5;
	public static final int MANNER = 6;
	public static final int CALLWAITING = 7;
	
	public static final int FILTERING = 9;
	public static final int NONUM = 10;
	public static final int SECRETCALL = 11 ;
	public static final int MULTICALL = 14 ;
	public static final int REMOTESERVICE = 13 ;
	
	/**
	 * FILTERINSERCH and FILTERINGDETAIL share the value 17, so a comparison against either one
	 * also matches the other.
	 */
	public static final int FILTERINSERCH = 17;
	public static final int FILTERINGDETAIL = 17;
	public static final int NORECEIVE = 16;
	public static final int ABSENCE = 15;	
	public static final int BOOKMARK = 18;
	public static final int FEELING = 19;
	public static final int MESSAGECALL = 20;
	public static final int CALLMESSAGE = 21;
	public static final int MULTIMEDIA_CALLMESSAGE = 23;
	/**
	 * Subtitle identifiers start at 100, above every menu identifier above them, so the two ranges
	 * do not collide.
	 */
	public static final int SUBTITLE1 = 100;
	public static final int SUBTITLE2 = 101;
	public static final int SUBTITLE3 = 102;
	public static final int SUBTITLE4 = 103;
	public static final int SUBTITLE5 = 104;
	public static final int SUBTITLE6 = 105;
	public static final int SUBTITLE7 = 106;
	
	/**
	 * Non-final message strings; an assignment anywhere in the process changes the text every
	 * later reader shows.
	 */
	public static String BUSINESS_ERROR = "LG U+ 고객 전용 서비스 입니다. ";
	public static String THREE_G_SETTING_EORROR = "네트워크 오류로 접속이 불가능합니다. 잠시 후 다시 실행해주세요.";
	public static String DEATH_SERVER = "서버오류가 발생했습니다. 잠시 후 다시 실행해주십시오.";
	public static Boolean VOICEBOX_SERVICE = true;
	
	public static int mobNetInfo = 2;
	public static String callCenterNum = "019-114";
	public static String boxNum = "*88";
	public static String SKBoxNum = "*89";
	
	
	/**
	 * Progress states 0–3 and the reset codes 4–5 below form one unbroken range, so they can share
	 * a switch without clashing.
	 */
	public static int SERCHING = 0;
	public static int SAVING= 1;
	public static int LOADING = 2;
	public static int ENDING = 3;
	
	public static int RESET_CANCEL = 4;
	public static int RESET_REG = 5;
	
	
	/**
	 * Outcome codes: most are negative, except JOIN_SERVICES (2) and DUALNUMBER_YES_REG (8); -1
	 * and -7 do not appear in this group.
	 */
	public static int JOIN_SERVICES = 2;
	public static int CANCEL_SERVICES = -2;
	public static int CHANGE_SERVICES = -3;
	public static int ERROR_NODATA = -4;
	public static int ERROR_REDATA = -5;
	public static int ERROR_OK = -6;
	public static int NO_CAHNGE = -8;
	public static int DUALNUMBER_YES_REG = 8;
	
	/**
	 * The values 10 and 11 also appear as dialog type codes, so compare them only against button
	 * constants.
	 */
	public static int BOTTON_1ST = 10;
	public static int BOTTON_2ND = 11;
	
	
	public static Boolean ORIENTATION_FIX = false;
	
	
	public static String GALTAB = "SHW-180L" ;
	
	
	public static Boolean PAGE_COUNT = true;
	
	/**
	 * Menu types 0–3 form a separate small range that overlaps the other int groups in this class.
	 */
	public static int MENU_TYPE_NO = 0;
	public static int MENU_TYPE_SURRENDER = 1;
	public static int MENU_TYPE_SEARCH = 2;
	public static int MENU_TYPE_INFO = 3;
	
	//여기가 메뉴에 셋팅 되는 메시지입니다. 
	public static String[] mainListStr = {"",	
    	"",	 		                             
        "",                 	                        
        "",                  	                          
        "",                              
        "",                     
        "",           
        "",
        "",
        "",
        "", 
        "",
        "",
        "",                        
        ""};
	
	
	/**
	 * Has 15 entries, the same as mainListStr, so both can be read by the same index 0–14. Indices
	 * 9 and 11 hold "N"; these equal FILTERING and SECRETCALL. A menu identifier above 14, such as
	 * MESSAGECALL (20), used as an index would throw ArrayIndexOutOfBoundsException.
	 */
	public static String[] mainListSet = {"X",	
    	"X",	 		                             
        "X",                 	                        
        "X",                  	                          
        "X",                              
        "X",                     
        "X",           
        "X",
        "X",
        "N",
        "X", 
        "N",
        "X",
        "X",                        
        "X"};
	
	
	/**
	 * Five release options, indices 0–4: manual release, then automatic release after about 30
	 * minutes, 1, 3 and 24 hours. The trailing comma adds no element.
	 */
	public static String[] freeOption = {"수동종료",
        "약 30분후 자동해제",	 		                             
        "약 1시간 후 자동해제",                 	                        
        "약 3시간 후 자동해제",                  	                          
        "약 24시간 후 자동해제",};
	
	/**
	 * Two connection modes at indices 0 and 1: immediate connection and connection on no answer.
	 */
	public static String[] traceFlag = {"바로연결",
        "미응답시 연결",};
	
	public static String[] guideMent = {"부재중 전화 ",
        "모든 전화",};
	
	/**
	 * Three announcement choices, indices 0–2; the trailing comma adds no element.
	 */
	public static String[] filterGuideMent = {"수신불가 안내",
        "전원오프 안내", "결번안내",};
	
	/**
	 * This text and the service descriptions below embed HTML font tags, which appear as raw text
	 * unless rendered as HTML.
	 */
	public static String reciveExplain = "고객님께서 전화를 받지 못하는 경우, <font color=#429fcf>지정한 번호로 통화(와 메시지)를 연결</font>해 주는 서비스 입니다.";
	
	/**
	 * Java does not interpolate "$fee", so the string holds that token literally until a caller
	 * replaces it with an amount.
	 */
	public static String joinPrice = "<font color=#429fcf>$fee원</font><font color=#3e3e3e> (월정액)</font>";
	
	public static String autoAnswerExplain = "전화 발신자에게 <font color=#429fcf>설정된 음성 멘트</font>를 들려주고," +
			" 고객님께 <font color=#429fcf>부재중 전화에 대한 정보</font>(발신자 번호, 전화가 걸려온 시간 등)를 알려주는 서비스 입니다.";
	
	public static String mannerExplain = "휴대폰 전원이 꺼져 있거나 통화 중과 같이, 전화를 받지 못할 때 <font color=#429fcf>걸려온 전화의 정보를 문자 메시지로 전달 받는 </font>서비스 입니다.";
	
	public static String filterExplain = "고객이 <font color=#429fcf>차단 설정해놓은</font> 차단 번호에서 걸려오는 통화, 영상 통화 및 문자(단문, 장문, 멀티미디어) <font color=#429fcf>메시지를 차단</font>해주는 서비스 입니다.";
	
	public static String boxExplain = "통화 중 또는 응답할 수 없을 경우, 전화를 건 사람이<font color=#429fcf>남긴 음성메시지를 확인 </font>할 수 있는 서비스 입니다.";
	
	public static String dualExplain = "하나의 휴대폰에 원래의 번호 이외에 <font color=#429fcf>별도의 전화번호를 추가</font>하여 사용자가 자신의 용도에 따라 <font color=#429fcf>2개의 번호를 활용 </font>할 수 있도록 하는 서비스 입니다.";
	
	public static String multiCallExplain = "휴대폰, 일반전화 등 여러 곳에 있는사람들과 동시에 최대 6명까지 통화할수있어 업무용 전화 회의를 할 때 매우 편리하게 사용할 수 있는 서비스입니다.";
	
	public static String absenceExplain = "받지 못한 전화의 정보를 확인 하실 수 있습니다.";
	
	/**
	 * The fee comments here carry the same literal $fee token as joinPrice.
	 */
	public static String reciveFeeComment = "매너콜 가입 시, 착신 전환은  $fee원에 제공됩니다.";
	
	public static String reciveSeleFeeComment=  "매너콜에 가입되어 있으므로  착신전환은  $fee원에 제공됩니다.";

	public static String autoFeeComment = "매너콜 가입 시, 자동응답은 $fee로 제공됩니다.";
	
	public static String autoSeleFeeComment=  "매너콜에 가입되어 있으므로 자동응답은 $fee로 제공됩니다.";

	
	public static String reciveJoinSaleComment=  "착신전환 서비스 가입이 완료되었습니다. 고객님은 매너콜 서비스에 가입되어  있으므로  월 $fee원이 청구 됩니다.";
	
	/**
	 * Uses \n line breaks to show a header, a note and one bulleted service per line.
	 */
	public static String ServieceReceiveComment = "* 아래 서비스를 사용 중에는 착신전환의 사용이 제한됩니다.\n"
            + "(단, 서비스설정은 가능함)\n"
            + " - 자동응답\n"
            + " - 음성사서함";
	
	public static String ServieceAutoComment = "* 아래 서비스를 사용 중에는 자동응답의 사용이 제한됩니다.\n"
            + "(단, 서비스설정은 가능함)\n"
            + " - 착신전환\n"
            + " - 음성사서함";
	
	public static String ServieceBoxoComment = "* 아래 서비스를 사용 중에는 음성사서함 서비스의 사용이 제한됩니다.\n"
            + "(단, 서비스설정은 가능함)\n"
            + " - 착신전환\n"
            + " - 자동응답";
	
	public static String ServieceReceiveText = "* 바로연결 : 음성통화와 메시지(SMS/MMS)연결\n"
            + "* 미응답시 연결 : 음성통화만 연결\n";
	
	
	//step 1 메인메뉴 부분
	public static String NTMAINMENU ="NTMainMenu";
	/**
	 * Request names run from here to the CALLMESSAGE group. The string value, not the field name,
	 * is what gets sent and matched: DURLSERVICEREG holds "DualReg" and the CALLMESSAGE* fields
	 * hold "CallName…" values.
	 */
	public static String SERVICESUB ="ServiceSub";
	public static String SERVICESET ="ServiceSet";
	public static String FEEGUIDE ="FeeGuide";
	public static String CTNTOENTRYNO ="CtnToEntryNo";
	public static String SWITCHSERVICEREG ="SwitchServiceReg";
	public static String SWITCHSERVICECANCEL ="SwitchServiceCancel";
	public static String SWITCHSERVICESETON ="SwitchServiceSetOn";
	public static String SWITCHSERVICESETOFF ="SwitchServiceSetOff";
	public static String SWITCHSERVICESTATUS = "SwitchServiceStatus";
	
	public static String AUTORESSERVICEREG = "AutoresServiceReg";
	public static String AUTORESSERVICECANCEL= "AutoresServiceCancel";
	public static String AUTORESTOGGLESET = "AutoresToggleSet";
	public static String AUTORESTOGGLESTATUS = "AutoresToggleStatus";
	
	
	public static String MANNERSERVICEREG ="MannerServiceReg";
	public static String MANNERLISTVIEW ="MannerListView";
	public static String MANNERSERVICECANCEL ="MannerServiceCancel";
	public static String MANNERLISTSERVICEREG ="MannerListServiceReg";
	public static String MANNERLISTSERVICECANCEL ="MannerListServiceCancel";
	
	public static String FILTERSERVICEREG ="FilterServiceReg";
	
	public static String FILTERNUMBERCREATE = "FilterNumberCreate";
	public static String FILTERNUMBERLIST = "FilterNumberList";
	public static String FILTERNUMBERCHANGE = "FilterNumberChange";
	public static String FILTERNUMBERGUIDESET = "FilterNumberGuideSet";
	public static String FILTERNUMBERDELETE = "FilterNumberDelete";
	public static String FILTERNUMBERSERVICECANCEL = "FilterNumberServiceCancel";
	public static String FILTERNUMBERSEARCH = "FilterNumberSearch";
	public static String FILTERNUMBERSETYN = "FilterNumberSetYn";
	public static String FILTERNUMBERSET ="FilterNumberSet";
	
	public static String CALLWAITINGTOGGLESET ="CallwaitingToggleSet";
	
	
	
	public static String CALLBLOCKTOGGLESET = "CallBlockToggleSet";
	public static String VOICEMAILTOGGLESET ="VoiceMailToggleSet";
	
	public static String VOICEMAILSERVICESTATUS ="VoiceMailServiceStatus";
	
	
	
	public static String DURLSERVICEREG ="DualReg";
	public static String DURLSERVICESEARCH ="DualNumSearch";
	public static String DURLSERVICECANCEL ="DualCancel";
	public static String DURLSERVICECHANGE ="DualSet";
	
	public static String REMOTECONTROLSUB ="RemoteControlServiceSub";
	public static String REMOTECONTROLREG ="RemoteControlServiceReg";
	public static String REMOTECONTROLCANCEL ="RemoteControlServiceCancel";
	public static String REMOTECONTROLPWCHANGE ="RemoteControlPasswdChange";	
	public static String REMOTECONTROLPWAUTH ="RemoteControlPasswdAuth";
	public static String REMOTECONTROLSAVEPASSWORD="RemoteControlServiceSavePassword";	
	
	public static String SECRETCALLSERVICESTATUS = "SecretCallServiceStatus";	
	public static String SECRETCALLSERVICESETIING = "SecretCallServiceSetting";
	public static String SECRETCALLSERVICEREG= "SecretCallServiceReg";
	public static String SECRETCALLSERVICECANCEL = "SecretCallServiceCancel";	
	
	public static String POPUPNOTICE = "PopupNotice";
	public static String NOTICELIST ="NoticeList";
	public static String NOTICEVIEW ="NoticeView";
	
	public static String FEELINGTOGGLESET ="FeelingToggleSet";
	
	public static String CALLMESSAGESERVICEREG ="CallNameServiceReg";
	public static String CALLMESSAGESERVICECANCEL ="CallNameServiceCancel";
	public static String CALLMESSAGESERVICESETGET ="CallNameServiceMainSet";
	public static String CALLMESSAGESERVICEHIDDENSET ="CallNameServiceHiddenSet";
	public static String CALLMESSAGESERVICEONOFFSET = "CallNameServiceToggleSet";
	public static String CALLMESSAGESERVICESTATUS  ="CallNameServiceStatus";
	public static String CALLMESSAGESERVICEENTRTN  ="CallNameSvcEntrYn";
	public static String CALLMESSAGESERVICETOOTLEFLAGTN = "CallNameToggleFlagYn";
	
	
	/**
	 * Result codes are strings, so test them with equals; "201" here is text, not an int.
	 */
	public static String CONNECT_SUCCESS = "201";
	/**
	 * RESULT_SUCCESS and RESULT_AUTH_FAIL share the G prefix with three digits, so an exact equals
	 * check is needed to tell them apart.
	 */
	public static String RESULT_SUCCESS= "G000";
	public static String RESULT_AUTH_FAIL= "G010";  
	public static String RESULT_FAIL_CNAP = "CNAP_FAIL";
	
	
	/**
	 * Key names under which a result and an error reason are looked up; a lookup under any other
	 * spelling misses.
	 */
	public static String RESULT= "Result";                                         
	public static String REASON_ERR= "Reason_err";
	/**
	 * Mutable holders for the latest result text and code; each new assignment overwrites the
	 * previous one for every reader.
	 */
	public static String result_Msg = "";
	
	//Result 결과 성공여와
	public static boolean End_Popup = false;
	public static String result_code = "";
	
	/**
	 * Start empty, so an unset selection reads "" rather than null.
	 */
	public static String SELECT_RESULT = "";
	public static String SELECT_RESULT_SUB ="";
	public static String SELECT_RESULT_SET ="";
	public static String SELECT_RESULT_FEE ="";
	
		
	/**
	 * Non-final counts; a change made by one caller is seen by every later reader in the process.
	 */
	public static int STARTCNT =  1;
	public static int ReqCnt =  20;
	
	public static int ReqCntForVpa = 20;
	
	/**
	 * Null until assigned; callers must null-check before using them.
	 */
	public static String CALLDATA =  null;
	public static String JOINDATA =  null;
	public static String ACOUNTDATA =  null;
	public static String AUTODATA =  null;
	
	
	public static Boolean GUITEST = false;
	
	
	public static Boolean OTHER_PHONE_TEST = false;
	
	/**
	 * Boxed Boolean defaulting to true; setting it to null makes an unboxing check throw.
	 */
	public static Boolean HIDDENMENU =  true;
	
	//로그 출력
	public static Boolean gLOG = true;
    /**
     * Unlike gLOG above, this is a primitive boolean, so it cannot be null.
     */
    public static boolean WRITE_TO_FILE = false;  
    
    //모델 디바이스 리스트
    public static String NO_DUAL_MODEL = "LG-LU2300 LG-LU3000 LG-LU3100 LG-LU3700 LG-LU6800 SHW-M130L SHW-M180L SHW-M380W SHV-E120L SHV-E120LW SHV-E120LS SHV-E140L SHV-E160L SHV-E160L16 IM-A690L IM-A720L IM-A725L ILT-MX100 LG-LH2300 LG-LH2300W LG-LU2100 LG-LU2300 SHW-M180L SPH-M4650 SPH-M4655 SPH-M7350 SHV-E230L ";
    /**
     * Model lists are single strings of names separated by spaces. A plain substring search also
     * matches a name that begins a longer one; for example, "SHV-E120L" is found inside
     * "SHV-E120LW".
     */
    public static String HAFE_DUAL_MODEL = "SHW-M250L SHW-M250LP IM-A820L I-L1";
    public static String API_ERROR_MODEL = "SHV-E120L SHV-E160L";
    /**
     * Empty until assigned; the two name constants below it are fixed strings to compare it
     * against.
     */
    public static String NETWORK_NAME = "";
    public static String SKT = "SKT";
    public static String KT = "KT";
    
    /**
     * Starts empty, so an emptiness check tells whether it has been filled.
     */
    public static String MCCMNC_INFO = "";
    public static String CONTENT = "";
    
    public static String mcmsAddress = "";
    public static String mcmsTestCTN = "";
    /**
     * Defaults to true, while mcmsAddress and mcmsTestCTN start empty.
     */
    public static boolean ismcmsDomainSetting = true;
	
}
