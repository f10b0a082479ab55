/*
 * Builds the MainMenu row for a list position by choosing an icon, a title resource, a description
 * text, a status value and the position itself, which is passed back as the last argument. Most
 * descriptions come from setMainListMsg, which picks one of two string resources by whether a
 * DataInfo service value equals "Y". Position 19 instead uses setMainListMsgFeeling with three
 * literal texts. DataInfo values are read on every call, so each row reflects the DataInfo state
 * at the moment it is built.
 */
package lgt.call.data;

import android.content.Context;

import lgt.call.R;

public class MenuData {

	/**
	 * Used only to resolve string resources into text.
	 */
	private Context mContext;
	/**
	 * Source of the service and set flags that choose descriptions and fill the status argument.
	 */
	private DataInfo mDataInfo;

	public MenuData(Context context, DataInfo dataInfo) {
		mDataInfo = dataInfo;
		mContext = context;
	}

	/**
	 * Positions are sparse: 0, 1, 3 to 7, 9 to 11, 13, 18 to 21, 23 and 100 to 106 build a row,
	 * while any other position, such as 2, 8, 12 or 22, matches no branch and returns null, so
	 * callers must handle null.
	 */
	public MainMenu getMainMenu(int itemPos) {
		MainMenu mainView = null;
		
		if ( itemPos == 0 ){ //북마트
			// Rows 0, 18 and 100 to 106 all share R.drawable.icon, an empty description and the
			// literal "X" status, and differ only in title and position.
			mainView = new MainMenu(R.drawable.icon,
									R.string.bookmart_title_name,
									"",
									"X", 0);
		} else if ( itemPos == 1 ) {
			// The description follows the dual service value, but the status is always "X"
			// whatever that value is.
			mainView = new MainMenu(R.drawable.menu_icon_08, 

									R.string.dualNum_title,
									setMainListMsg(mDataInfo.getDualServiceValue(), 
															R.string.dualNum_ment, 
															R.string.common_services_joined ),
									"X", 1);
		} else if ( itemPos == 3 ) { //착신전환
			mainView = new MainMenu(R.drawable.menu_icon_01,
		            					R.string.receive_title, 
		            					setMainListMsg(mDataInfo.getSwitchServiceValue(), 
												R.string.receive_ment, 
												R.string.common_services_joined ),
		            					mDataInfo.getSwitchSetValue(), 3);
		} else if ( itemPos == 4 ) { //자동응답
			mainView = new MainMenu(R.drawable.menu_icon_02,
									  R.string.autoAnswer_title, 
									  setMainListMsg(mDataInfo.getAutoresServiceValue(), 
												R.string.autoAnswer_ment, 
												R.string.common_services_joined ),
									  mDataInfo.getAutoresSetValue(), 4);
		} else if ( itemPos == 5 ) { //보이스메일
			// The voice mail set value chooses the description and is also the status, and the
			// joined case shows common_services_on rather than common_services_joined.
			mainView = new MainMenu(R.drawable.menu_icon_07,
		                              R.string.voiceBox_title, 
		                              setMainListMsg(mDataInfo.getVoiceMailSetValue(), 
										R.string.voiceBox_ment, 
										R.string.common_services_on ),
		                              mDataInfo.getVoiceMailSetValue(), 5);
		} else if ( itemPos == 6 ) { //감성매너전화
			// The manner call service value both chooses the description and is passed as the
			// status.
			mainView = new MainMenu(R.drawable.menu_icon_03,
		            					R.string.manner_title, 
		            					setMainListMsg(mDataInfo.getMannerCallServiceValue(), 
												R.string.manner_ment, 
												R.string.common_services_joined ),
												mDataInfo.getMannerCallServiceValue(), 6);
		} else if ( itemPos == 7 ) { //통화대기
			// The description is one fixed resource that does not depend on any join flag; only
			// the status comes from DataInfo.
			mainView = new MainMenu(R.drawable.menu_icon_06,
		            					R.string.callWaiting_title,
		    							mContext.getResources().getString(R.string.callWaiting_ment),
		            					mDataInfo.getCallWaitSetValue(), 7);
		} else if ( itemPos == 9 ) {
			mainView = new MainMenu(R.drawable.menu_icon_04,
									  R.string.filtering_title, 
									  setMainListMsg(mDataInfo.getFilteringServiceValue(), 
															R.string.filtering_ment, 
															R.string.common_services_joined ),
									  "X", 9);
		} else if ( itemPos == 10 ) {
			// The description is fixed, and the call block set value is the status.
			mainView = new MainMenu(R.drawable.menu_icon_05,
		            				  R.string.filtering_noNumTitle, 
		            				  mContext.getResources().getString(R.string.filtering_noNum_ment), 
		            				  mDataInfo.getCallBlockSetValue(), 10);
		
		} else if(itemPos == 11){
			mainView = new MainMenu(R.drawable.menu_icon_12,
				      R.string.secretcall_service_title_name,
				      mContext.getResources().getString(R.string.secretcall_service_title_ment),
				      mDataInfo.getSecretCallSetValue(), 11);
		
		} else if ( itemPos == 13 ) { //원격지제어 서비스
			
			mainView = new MainMenu(R.drawable.menu_icon_11, 
										R.string.remote_service_title_name, 
										mContext.getResources().getString(R.string.remote_service_title_ment),
										mDataInfo.getRemoteControlSetValue(), 13);
			
		} else if ( itemPos == 18 ) { //북마트 서브 타이틀 부가서비스
			mainView = new MainMenu(R.drawable.icon,
					R.string.bookmart_title_msg,
					"",
					"X", 18);
		} else if ( itemPos == 100 ) { //서브타이틀
			mainView = new MainMenu(R.drawable.icon,
					R.string.common_subtitle01,
					"",
					"X", 100);
			
		
		} else if ( itemPos == 101 ) { //서브타이틀
			mainView = new MainMenu(R.drawable.icon,
					R.string.common_subtitle02,
					"",
					"X", 101);
		} else if ( itemPos == 102 ) { //서브타이틀
			mainView = new MainMenu(R.drawable.icon,
					R.string.common_subtitle03,
					"",
					"X", 102);
		} else if ( itemPos == 103 ) { //서브타이틀
			mainView = new MainMenu(R.drawable.icon,
					R.string.common_subtitle04,
					"",
					"X", 103);
		} else if ( itemPos == 104 ) { //설정 서브타이틀
			mainView = new MainMenu(R.drawable.icon,
					R.string.common_subtitle_setting,
					"",
					"X", 104);
		} else if ( itemPos == 105 ) { //북마트
			mainView = new MainMenu(R.drawable.icon,
					R.string.bookmart_title_name,
					"",
					"X", 105);
		
		} else if ( itemPos == 19 ) { //감성통화음
			// These texts are literals rather than resources, so they go to setMainListMsgFeeling
			// as ready strings instead of being resolved through mContext.
			String str_common_servservices_nojoinices = "통화 연결음으로 자신을 개성있게 표현해보세요.";
			String str_common_services_on = "통화연결음으로 기계음(뜨루루~)이 재생됩니다.";
			String str_common_services_off = "설정해 놓은 통화연결음(필링)이 상대방에게 재생됩니다.";
			
			int titleID = 0;
			
			// The title changes with the join state: "Y" gives feeling_title and any other value
			// gives feeling_title1; a null service value would throw NullPointerException at this
			// equals call.
			if(mDataInfo.getFeelingServiceValue().equals("Y")){
				titleID = R.string.feeling_title;
			} else {
				titleID = R.string.feeling_title1;
			}
			
			
			mainView = new MainMenu(R.drawable.menu_icon_18, 
										titleID,
										setMainListMsgFeeling(mDataInfo.getFeelingServiceValue(), 
																	   mDataInfo.getFeelingSetValue(), 
																	   str_common_servservices_nojoinices, 
																	   str_common_services_on, 
																	   str_common_services_off ),
										mDataInfo.getFeelingServiceValue(), 19);
		}else if(itemPos == 106 ){
			mainView = new MainMenu(R.drawable.icon,
					R.string.common_subtitle05,
					"",
					"X", 106);
		}else if(itemPos == 20 ){ //메세지통화서비스 icon_messagecall
			mainView = new MainMenu(R.drawable.icon_messagecall,
					R.string.messagecall_title_name,
					mContext.getResources().getString(R.string.messagecall_title_msg),
					"X", 20);
		}else if(itemPos == 21 ){ //콜로 메세지를 남기세요 icon_callmessage
			mainView = new MainMenu(R.drawable.icon_callmessage,
					R.string.callmessage_title_name,
					setMainListMsg(mDataInfo.getCallMessageServiceValue(), 
							R.string.callmessage_title_msg, 
							R.string.common_services_joined),
					mDataInfo.getCallMessageServiceValue(), 21);
		}else  if (itemPos == 23){ //멀티미디어
			int titleID = 0;

			// The title is always multimedia_cnap_title, and only the description depends on the
			// media service value.
			titleID = R.string.multimedia_cnap_title;
			mainView = new MainMenu(R.drawable.video_102, 
										titleID, 
										setMainListMsg(mDataInfo.getCallMessageServiceMediaValue(), 
												R.string.multimedia_cnap_main_info, 
												R.string.common_services_joined),
										"X", 23);
		}
		// Still null when no branch matched.
		return mainView;
	}
	
	/**
	 * 부가서비스 메인부 설명 텍스트 처리
	 *
	 * @param serviceValue : 서비스가입구분(Y/N)
	 *
	 * @param notJoinMsg : 미가입시 보여지는 텍스트
	 *
	 * @param joinMsg : 가입시 보여지는 텍스트
	 *
	 * @return String
	 */
	public String setMainListMsg(String serviceValue, int notJoinMsg, int joinMsg){
		// For example, ("Y", receive_ment, common_services_joined) returns the joined text, while
		// "N", "y", "" or any other non-"Y" value returns the notJoinMsg text; a null serviceValue
		// throws NullPointerException.
		String mainListMsg = "";

		if(serviceValue.equals("Y")){
			mainListMsg = mContext.getResources().getString(joinMsg);
		}else{
			mainListMsg = mContext.getResources().getString(notJoinMsg);
		}

		return mainListMsg;
	}
	
	/**
	 * 감성통화음 설명 텍스트 처리
	 *
	 * @param serviceValue : 서비스가입구분(Y/N)
	 *
	 * @param setValue : 부가사용상태
	 *
	 * @param notJoinMsg : 미가입시 보여지는 텍스트
	 *
	 * @param onMsg : 부가사용상태가 Y가 아닐 때 보여지는 텍스트
	 *
	 * @param offMsg : 부가사용상태가 Y일 때 보여지는 텍스트
	 *
	 * @return String
	 */
	public String setMainListMsgFeeling(String serviceValue, String setValue, String notJoinMsg ,String onMsg ,String offMsg){
		String mainListMsg = "";

		// For example, service "Y" with set "Y" returns offMsg, service "Y" with set "N" returns
		// onMsg, and any non-"Y" service returns notJoinMsg without reading setValue, so a null
		// setValue only fails when the service is "Y".
		if(serviceValue.equals("Y")){
			
			if(setValue.equals("Y")){
				mainListMsg = offMsg;
			}else{
				mainListMsg = onMsg;
			}
			
		}else{
			mainListMsg = notJoinMsg;
		}

		return mainListMsg;
	}
}
