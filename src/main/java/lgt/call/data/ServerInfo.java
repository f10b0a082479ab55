/*
 * Fetches call-service data from a server by HTTP post and copies the parsed JSON into the
 * DataInfo singleton, static fields of Common and the local database. Each method clears the
 * shared result fields with Utils.resultClear, posts to a Common endpoint constant, and parses
 * only when HttpPost returns Common.CONNECT_SUCCESS. The body is read from a Common.SELECT_RESULT
 * field or its _SUB, _SET or _FEE variant. That body holds a JSON string under "CVASGW", which is
 * parsed a second time. Its result code goes to Common.result_code, and a non-success code puts
 * the reason in Common.result_Msg. Exceptions are caught and printed, so callers get only a status
 * string or flag and must read Common and DataInfo for the details.
 */
package lgt.call.data;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import lgt.call.config.Common;
import lgt.call.ifp.HttpPost;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static methods and keeps no state of its own. Every output other than the return value
 * is written to Common, DataInfo or Common.mDBHelper.
 */
public class ServerInfo  {
	
		/**
		 * Posts an empty request to Common.CTNTOENTRYNO and returns the connection status string.
		 * It returns null if the post throws. It fills only Common.result_code and
		 * Common.result_Msg and stores nothing in DataInfo.
		 */
		public static String ctnInfo(){
			LogUtil.d("ctnInfo");
			String result = null;
			String sqlResult = null;
			String resultNumber = null;

			
			Utils.resultClear();//서버가 가져다주는 결과값을 ""로 초기화

			try {// 서버로부터 받아온 값 처리
				
				result = HttpPost.postData("", Common.CTNTOENTRYNO);

				LogUtil.d("result = "+result);
				LogUtil.d("Select result = "+Common.SELECT_RESULT);

				if (result.equals(Common.CONNECT_SUCCESS)) {//서버에서 에러를 받지 않았을 때 값을 가져옴

					// Wrapping the body in brackets parses it as an array, so a single object such
					// as {"CVASGW":"..."} becomes a one-element array. If several objects are
					// present, the loop keeps only the last one's CVASGW value.
					JSONArray ja = new JSONArray("[" + Common.SELECT_RESULT + "]");

					for (int i = 0; i < ja.length(); i++) {
						JSONObject order = ja.getJSONObject(i);
						// The value is a string that holds JSON itself, so it is wrapped and
						// parsed again below.
						sqlResult = order.getString("CVASGW");
					}

					sqlResult = "[" + sqlResult + "]";

					JSONArray ja1 = new JSONArray(sqlResult);
					for (int j = 0; j < ja1.length(); j++) {
						JSONObject order1 = ja1.getJSONObject(j);
						resultNumber = order1.getString(Common.RESULT);//결과값이 성공 코드이면 정상적인 값이 온 것이고, 나머지는 오류이다.
						if (!resultNumber.equals(Common.RESULT_SUCCESS)) {//성공 코드가 아니면 오류값이다.
							Common.result_Msg = order1.getString(Common.REASON_ERR);//오류값
						}
					}
					// Only the last element's code survives the loop. If the inner array is empty,
					// resultNumber stays null and null is written here.
					Common.result_code = resultNumber;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns the connection status rather than the server's result code, so callers must
			// check Common.result_code to tell success from a server-side error.
			return result;
		}
		
		/**
		 * Returns true only when the server reports RemoteControlServiceValue "Y" and savePswd
		 * "Y". For example, {"RemoteControlServiceValue":"Y"} with no savePswd sets the service
		 * value to "Y", leaves the set value unchanged and returns false.
		 */
		public static boolean remoteControlInfo(Context context){
			LogUtil.d("remoteCControlInfo");
			String result = null;
			String sqlResult = null;
			boolean popup = false;
			
			ServerData serverData =new ServerData(context);

			Utils.resultClear();//서버가 가져다주는 결과값을 ""로 초기화
			// Nothing is put into the map here, so the request is built from an empty mMap.
			serverData.mMap.clear();	
			String request = serverData.getServerData(30);

			try {// 서버로부터 받아온 값 처리
				result = HttpPost.postData(request, Common.REMOTECONTROLSUB);

				LogUtil.d("result = "+result);
				LogUtil.d("Select result = "+Common.SELECT_RESULT);

				if (result.equals(Common.CONNECT_SUCCESS)) {//서버에서 에러를 받지 않았을 때 값을 가져옴

					// Unlike ctnInfo, the body is parsed as one object. A body holding several
					// objects throws, is caught, and leaves popup false.
					JSONObject order = new JSONObject(Common.SELECT_RESULT);
					sqlResult = order.getString("CVASGW");

					JSONObject order1 = new JSONObject(sqlResult);
					
				    // If the key is absent, result_code keeps the value Utils.resultClear left,
				    // and the check below then takes the error branch.
				    if(order1.has(Common.RESULT)) {
						Common.result_code = order1.getString(Common.RESULT);//결과값이 성공 코드이면 정상적인 값이 온 것이고, 나머지는 오류이다.
				    }
					if (!Common.result_code.equals(Common.RESULT_SUCCESS)) {//성공 코드가 아니면 오류값이다.
						// getString throws if the reason key is missing, which jumps to the catch
						// and skips every DataInfo update below.
						Common.result_Msg = order1.getString(Common.REASON_ERR);//오류값
					}
					// When this key is missing, DataInfo is left untouched. Any service value
					// other than "Y" forces both the service value and the set value to "N".
					if(order1.has("RemoteControlServiceValue")){
						String serviceCode = order1.getString("RemoteControlServiceValue");
						DataInfo dataInfo = DataInfo.getInstance();
						if(serviceCode.equals("Y")){
							dataInfo.setRemoteControlServiceValue("Y");
							
							if(order1.has("savePswd")){
								if(order1.getString("savePswd").equals("Y")){
									dataInfo.setRemoteControlSetValue("Y");	
									popup = true;
								}else{
									
									dataInfo.setRemoteControlSetValue("N");	
									popup = false;
								}
							}
						} else {
							dataInfo.setRemoteControlServiceValue("N");
							dataInfo.setRemoteControlSetValue("N");	
							popup = false;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stays false on a failed connection, on any exception, or when the service is not
			// "Y".
			return popup;
		}
		
		/**
		 * Posts an empty request to Common.POPUPNOTICE and copies the notice number, date, title
		 * and detail into DataInfo. Each key is optional. An absent key leaves the previous
		 * DataInfo value in place, so fields from an older notice can mix with a newer one.
		 */
		public static String popupNoticeInfo(){
			LogUtil.d("popupNoticeInfo");
			String result = null;
			String sqlResult = null;
			
			Utils.resultClear();//서버가 가져다주는 결과값을 ""로 초기화

			try {// 서버로부터 받아온 값 처리
				result = HttpPost.postData("", Common.POPUPNOTICE);

				LogUtil.d("result = "+result);
				LogUtil.d("Select result = "+Common.SELECT_RESULT);

				if (result.equals(Common.CONNECT_SUCCESS)) {//서버에서 에러를 받지 않았을 때 값을 가져옴

					JSONObject order = new JSONObject(Common.SELECT_RESULT);
					sqlResult = order.getString("CVASGW");

					JSONObject order1 = new JSONObject(sqlResult);
					
				    if(order1.has(Common.RESULT)) {
						Common.result_code = order1.getString(Common.RESULT);//결과값이 성공 코드이면 정상적인 값이 온 것이고, 나머지는 오류이다.
				    }
					if (!Common.result_code.equals(Common.RESULT_SUCCESS)) {//성공 코드가 아니면 오류값이다.
						Common.result_Msg = order1.getString(Common.REASON_ERR);//오류값
					}

					DataInfo dataInfo = DataInfo.getInstance();

					String Number;
					if(order1.has("No")) {
						Number = order1.getString("No");
						dataInfo.setPopupNoticeNo(Number);
					}
					String Date;
					if(order1.has("Date")) {
						Date = order1.getString("Date");
						dataInfo.setPopupNoticeDate(Date);
					}
					String Title;
					if(order1.has("Title")) {
						Title = order1.getString("Title");
						dataInfo.setPopupNoticeTitle(Title);
					}
					String Detail;	
					if(order1.has("Detail")) {
						Detail = order1.getString("Detail");
						dataInfo.setPopupNoticeDetail(Detail);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/**
		 * Posts an empty request to Common.NOTICELIST and replaces the DataInfo notice list with
		 * one NoticeListData per element of the "data" array. The list is built locally and stored
		 * only after the whole loop finishes.
		 */
		public static String noticeListInfo(){
			LogUtil.d("noticeListInfo");
			String result = null;
			String sqlResult = null;
			
			Utils.resultClear();//서버가 가져다주는 결과값을 ""로 초기화

			try {// 서버로부터 받아온 값 처리
				result = HttpPost.postData("", Common.NOTICELIST);

				LogUtil.d("result = "+result);
				LogUtil.d("Select result = "+Common.SELECT_RESULT);

				if (result.equals(Common.CONNECT_SUCCESS)) {//서버에서 에러를 받지 않았을 때 값을 가져옴

					JSONObject order = new JSONObject(Common.SELECT_RESULT);
					sqlResult = order.getString("CVASGW");

					JSONObject order1 = new JSONObject(sqlResult);
					
				    if(order1.has(Common.RESULT)) {
						Common.result_code = order1.getString(Common.RESULT);//결과값이 성공 코드이면 정상적인 값이 온 것이고, 나머지는 오류이다.
				    }
					if (!Common.result_code.equals(Common.RESULT_SUCCESS)) {//성공 코드가 아니면 오류값이다.
						Common.result_Msg = order1.getString(Common.REASON_ERR);//오류값
					}
					
					ArrayList<NoticeListData> noticelistp = new ArrayList<NoticeListData>();
					DataInfo dataInfo = DataInfo.getInstance();

					// The count is compared as the string "0", and a missing TotalDataCnt key
					// throws. When the count is "0", setNoticeList is not called, so DataInfo
					// keeps the list from an earlier call.
					if(!order1.getString("TotalDataCnt").equals("0")) {
						
						String data = order1.getString("data");
						// "data" is read as a string holding a JSON array and parsed a second
						// time.
						JSONArray jadata = new JSONArray(""+data);
						for (int h = 0; h < jadata.length(); h++) {
							JSONObject orderedata = jadata.getJSONObject(h);
							if(!orderedata.getString("No").equals(null)){
								
								String number = orderedata.getString("No");

								String title = orderedata.getString("Title");
								
								String date = orderedata.getString("Date");
								
								// Every element needs No, Title and Date. If any one is missing,
								// getString throws, setNoticeList is never reached, and the whole
								// new list is dropped.
								noticelistp.add(new NoticeListData(number, title, date));
								
							} 
						}
						dataInfo.setNoticeList(noticelistp);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Asks Common.NOTICEVIEW for one notice, sending the given number under the key "No". It
		 * copies the optional Date, Title and Detail into DataInfo's notice-view fields.
		 */
		public static String noticeViewInfo(Context context, String Number){
			LogUtil.d("noticeViewInfo");
			String result = null;
			String sqlResult = null;
			
			ServerData serverData =new ServerData(context);

			Utils.resultClear();//서버가 가져다주는 결과값을 ""로 초기화
			serverData.mMap.clear();
			// The map is cleared first so "No" is its only entry when getServerData builds the
			// request.
			serverData.mMap.put("No", Number);	
			String request = serverData.getServerData(46);

			try {// 서버로부터 받아온 값 처리
				result = HttpPost.postData(request, Common.NOTICEVIEW);

				LogUtil.d("result = "+result);
				LogUtil.d("Select result = "+Common.SELECT_RESULT);

				if (result.equals(Common.CONNECT_SUCCESS)) {//서버에서 에러를 받지 않았을 때 값을 가져옴

					JSONObject order = new JSONObject(Common.SELECT_RESULT);
					sqlResult = order.getString("CVASGW");

					JSONObject order1 = new JSONObject(sqlResult);
					
				    if(order1.has(Common.RESULT)) {
						Common.result_code = order1.getString(Common.RESULT);//결과값이 성공 코드이면 정상적인 값이 온 것이고, 나머지는 오류이다.
				    }
					if (!Common.result_code.equals(Common.RESULT_SUCCESS)) {//성공 코드가 아니면 오류값이다.
						Common.result_Msg = order1.getString(Common.REASON_ERR);//오류값
					}

					DataInfo dataInfo = DataInfo.getInstance();

					String Date;
					if(order1.has("Date")) {
						Date = order1.getString("Date");
						dataInfo.setNoticeViewDate(Date);
					}
					String Title;
					if(order1.has("Title")) {
						Title = order1.getString("Title");
						dataInfo.setNoticeViewTitle(Title);
					}
					String Detail;	
					if(order1.has("Detail")) {
						Detail = order1.getString("Detail");
						dataInfo.setNoticeViewDetail(Detail);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
				
		/**
		 * Posts to Common.SERVICESUB and, for each service flag in the response, writes the value
		 * to the database and mirrors it in DataInfo. It then broadcasts two update intents. Most
		 * flags go through CallSettingInsert, the dual-number pair through JoinInsert, and the
		 * secret-call flag only to DataInfo.
		 */
		public static String sqlInsertSetting(Context context){
			LogUtil.d("sqlInsertSetting");
			String result = null;
			String sqlResult = null;
			String command;
			String mCode;

			Utils.resultClear();
			DataInfo dataInfo = DataInfo.getInstance();
			try {
				result = HttpPost.postData("", Common.SERVICESUB);
				LogUtil.d("result = "+result);
				LogUtil.d("Select result = "+Common.SELECT_RESULT_SUB);

				if (result.equals(Common.CONNECT_SUCCESS)) {

					JSONArray ja = new JSONArray("[" + Common.SELECT_RESULT_SUB + "]");

					for (int i = 0; i < ja.length(); i++) {
						JSONObject order = ja.getJSONObject(i);
						sqlResult = order.getString("CVASGW");
					}

					sqlResult = "[" + sqlResult + "]";

					JSONArray ja1 = new JSONArray(sqlResult);
					for (int j = 0; j < ja1.length(); j++) {
						JSONObject order1 = ja1.getJSONObject(j);
						String resultNumber = order1.getString(Common.RESULT);
						Common.result_code = resultNumber;
						if (!resultNumber.equals(Common.RESULT_SUCCESS)) {
							Common.result_Msg = order1.getString(Common.REASON_ERR);
							// Returns early with the connection status, not the error code. This
							// skips the broadcasts and leaves any flags already stored by earlier
							// elements.
							return result;
						} else {
							if (resultNumber.equals(Common.RESULT_SUCCESS)) {
								String selectValue;
								
								if (order1.has("SwitchServiceValue")){
									command = "SwitchServiceValue";
									selectValue = order1.getString("SwitchServiceValue");
									// When Utils.changeFromYToTrue accepts the value,
									// SwitchServiceSvcCode must also be present or getString
									// throws. The code is stored with the value. Otherwise null is
									// stored as the code, and DataInfo's service code keeps its
									// old value.
									if(Utils.changeFromYToTrue(selectValue)){
										mCode = order1.getString("SwitchServiceSvcCode");
										Common.mDBHelper.CallSettingInsert(command,
												selectValue,
												mCode);
										dataInfo.setSwitchServiceSvcCode(mCode);
									} else{
										Common.mDBHelper.CallSettingInsert(command,
												selectValue,
												null);	
									}
									dataInfo.setSwitchServiceValue(selectValue);
								}
								
								if (order1.has("AutoresServiceValue")) {
									command = "AutoresServiceValue";
									selectValue = order1.getString("AutoresServiceValue");
									Common.mDBHelper.CallSettingInsert(command,
											selectValue,
											null);
									dataInfo.setAutoresServiceValue(selectValue);
								}
								if (order1.has("MannerCallServiceValue")) {
									command = "MannerCallServiceValue";
									selectValue = order1.getString("MannerCallServiceValue");
									Common.mDBHelper.CallSettingInsert(command,
											selectValue,
											null);
									dataInfo.setMannerCallServiceValue(selectValue);
								}
								if (order1.has("MannerCallListServiceValue")) {
									command = "MannerCallListServiceValue";
									selectValue = order1.getString("MannerCallListServiceValue");
									Common.mDBHelper.CallSettingInsert(command,
											selectValue,
											null);
									dataInfo.setMannerCallListServiceValue(selectValue);
								}
								if (order1.has("FilteringServiceValue")){
									command = "FilteringServiceValue";
									selectValue = order1.getString("FilteringServiceValue");
									Common.mDBHelper.CallSettingInsert(command,
											selectValue,
											null);
									dataInfo.setFilteringServiceValue(selectValue);
								}
								// The dual-number flag and DualNum go through JoinInsert, which
								// takes no code argument, unlike the CallSettingInsert rows above.
								if (order1.has("DualServiceValue")) {
									command = "DualServiceValue";
									selectValue = order1.getString("DualServiceValue");
									Common.mDBHelper.JoinInsert(command,
											selectValue);
									dataInfo.setDualServiceValue(selectValue);
								}
								if (order1.has("DualNum")){
									command = "DualNum";
									selectValue = order1.getString("DualNum");
									Common.mDBHelper.JoinInsert(command,
											selectValue);
									dataInfo.setDualNum(selectValue);
								}
								// The secret-call value is held only in DataInfo and is not
								// written to the database.
								if (order1.has("SecretCallServiceValue")){
									selectValue = order1.getString("SecretCallServiceValue");
									dataInfo.setSecretCallServiceValue(selectValue);
								}
								if (order1.has("FeelingServiceValue")){
									command = "FeelingServiceValue";
									selectValue = order1.getString("FeelingServiceValue");
									Common.mDBHelper.CallSettingInsert(command,
											selectValue,
											null);
									dataInfo.setFeelingServiceValue(selectValue);
								}
								if (order1.has("CallNameServiceValue")) {
									command = "CallNameServiceValue";
									selectValue = order1.getString("CallNameServiceValue");
									Common.mDBHelper.CallSettingInsert(command,
											selectValue,
											null);
									// The server key CallNameServiceValue is stored in DataInfo
									// through the call-message setter.
									dataInfo.setCallMessageServiceValue(selectValue);
								}
								if (order1.has("CallNameMediaServiceValue")) {
									command = "CallNameMediaServiceValue";
									selectValue = order1.getString("CallNameMediaServiceValue");
									Common.mDBHelper.CallSettingInsert(command,
											selectValue,
											null);
									dataInfo.setCallMessageServiceMediaValue(selectValue);
								}
							}
						}
					}
					LogUtil.d("위젯에 업데이트 요청함");
					// Reached only after a successful connection with no element carrying an error
					// code. Receivers are told to refresh their views from the newly stored
					// values.
					Intent i = new Intent("lgt.call.receiver.AutoAnswerUpdateView");		
					context.sendBroadcast(i);

					Intent i1 = new Intent("lgt.call.receiver.ReceiveUpdateView");		
					context.sendBroadcast(i1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
			
		/**
		 * Posts to Common.SERVICESET and stores each service's set value in the database through
		 * JoinInsert and in DataInfo. The secret-call value goes only to DataInfo. Unlike
		 * sqlInsertSetting, the refresh broadcasts sit outside the try, so they also fire after a
		 * failed connection or an exception.
		 */
		public static String sqlInsertJoin(Context context){
			String result = null;
			String sqlResult = null;
			String command;
			
			Utils.resultClear();
			DataInfo dataInfo = DataInfo.getInstance();
			
			try {
				result = HttpPost.postData("", Common.SERVICESET);

				LogUtil.d("result = "+result);
				LogUtil.d("Select result = "+Common.SELECT_RESULT_SET);

				if (result.equals(Common.CONNECT_SUCCESS)) {

					JSONArray ja = new JSONArray("[" + Common.SELECT_RESULT_SET + "]");

					for (int i = 0; i < ja.length(); i++) {
						JSONObject order = ja.getJSONObject(i);
						sqlResult = order.getString("CVASGW");
					}

					sqlResult = "[" + sqlResult + "]";

					JSONArray ja1 = new JSONArray(sqlResult);
					for (int j = 0; j < ja1.length(); j++) {
						JSONObject order1 = ja1.getJSONObject(j);
						String resultNumber = order1.getString(Common.RESULT);
						Common.result_code = resultNumber;
						if (!resultNumber.equals(Common.RESULT_SUCCESS)) {
							Common.result_Msg = order1.getString(Common.REASON_ERR);
							// On an error code, the method returns that code instead of the
							// connection status. Because the return is inside the loop, the
							// broadcasts below are skipped on this path only.
							result = resultNumber;
							return result;
						} else {
							if (resultNumber.equals(Common.RESULT_SUCCESS)) {
								String selectValue;
								
								if (order1.has("SwitchSetValue")) {
									command = "SwitchSetValue";
									selectValue = order1.getString("SwitchSetValue");
									Common.mDBHelper.JoinInsert(command,
											selectValue);
									dataInfo.setSwitchSetValue(selectValue);
								}
								if (order1.has("CallBlockSetValue")) {
									command = "CallBlockSetValue";
									selectValue = order1.getString("CallBlockSetValue");
									Common.mDBHelper.JoinInsert(command,
											selectValue);
									dataInfo.setCallBlockSetValue(selectValue);
								}
								if (order1.has("CallWaitSetValue")) {
									command = "CallWaitSetValue";
									selectValue = order1.getString("CallWaitSetValue");
									Common.mDBHelper.JoinInsert(command,
											selectValue);
									dataInfo.setCallWaitSetValue(selectValue);
								}
								if (order1.has("VoiceMailSetValue")) {
									command = "VoiceMailSetValue";
									selectValue = order1.getString("VoiceMailSetValue");
									Common.mDBHelper.JoinInsert(command,
											selectValue);
									dataInfo.setVoiceMailSetValue(selectValue);
								}
								if (order1.has("SecretCallSetValue")) {
									selectValue = order1.getString("SecretCallSetValue");
									dataInfo.setSecretCallSetValue(selectValue);
								}
								if (order1.has("FeelingSetValue")) {
									command = "FeelingSetValue";
									selectValue = order1.getString("FeelingSetValue");
									Common.mDBHelper.JoinInsert(command,
											selectValue);
									dataInfo.setFeelingSetValue(selectValue);
								}
								if (order1.has("CallNameSetValue")) {
									command = "CallNameSetValue";
									selectValue = order1.getString("CallNameSetValue");
									Common.mDBHelper.JoinInsert(command,
											selectValue);
									// The server key CallNameSetValue is stored in DataInfo
									// through the call-message setter.
									dataInfo.setCallMessageSetValue(selectValue);
								}
								
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// These broadcasts run whenever the method did not return early, including when the
			// post failed and result is not CONNECT_SUCCESS.
			LogUtil.d("위젯에 업데이트 요청함");
			Intent i = new Intent("lgt.call.receiver.AutoAnswerUpdateView");		
			context.sendBroadcast(i);

			Intent i1 = new Intent("lgt.call.receiver.ReceiveUpdateView");		
			context.sendBroadcast(i1);
		
			return result;
		}
		
		/**
		 * Posts to Common.FEEGUIDE and stores each fee as a pair of amount and sale amount, after
		 * formatting both with Utils.Comma. Each pair is written to the database through
		 * AcountCallInsert and mirrored in DataInfo. Returns the connection status string.
		 */
		public static String sqlAcountCall(){
			String result = null;
			String sqlResult = null;
			String command;
			
			DataInfo dataInfo = DataInfo.getInstance();
			try {

				Utils.resultClear();
				result = HttpPost.postData("", Common.FEEGUIDE);
				
				LogUtil.d("result = "+result);
				LogUtil.d("Select result = "+Common.SELECT_RESULT_FEE);
				
				if(result.equals(Common.CONNECT_SUCCESS)){

					JSONArray ja = new JSONArray("["+Common.SELECT_RESULT_FEE+"]");

					for(int i=0; i<ja.length();i++){
						JSONObject order = ja.getJSONObject(i);
						sqlResult = order.getString("CVASGW");
					}

					sqlResult = "["+sqlResult+"]";

					JSONArray ja1 = new JSONArray(sqlResult);
					
					for(int j=0; j<ja1.length();j++){
						JSONObject order1 = ja1.getJSONObject(j);
						String resultNumber = order1.getString(Common.RESULT);
						Common.result_code = resultNumber;
						if(!resultNumber.equals(Common.RESULT_SUCCESS)){
							Common.result_Msg = order1.getString(Common.REASON_ERR);
							// Uses break rather than return, so later elements are skipped but the
							// connection status is still returned. The same happens on a
							// successful call.
							break;
						}
						else{
							if(resultNumber.equals(Common.RESULT_SUCCESS)){
								String amt, sale;
								
								if(order1.has("SwitchFee")){
									command = "SwitchFee";
									amt = order1.getString("SwitchFee");
									amt = Utils.Comma(amt);
									// The switch and auto-response fees require their separate
									// sale-fee keys. If one is missing, getString throws and all
									// later fees are skipped.
									sale = order1.getString("SwitchSaleFee");
									sale = Utils.Comma(sale);
									Common.mDBHelper.AcountCallInsert(command,amt,sale);
									dataInfo.setSwitchFee(amt);
									dataInfo.setSwitchSaleFee(sale);
								}
								if(order1.has("AutoresFee")){
									command = "AutoresFee";
									amt = order1.getString("AutoresFee");
									amt = Utils.Comma(amt);
									sale = order1.getString("AutoresSaleFee");
									sale = Utils.Comma(sale);
									Common.mDBHelper.AcountCallInsert(command,amt,sale);
									dataInfo.setAutoresFee(amt);
									dataInfo.setAutoresSaleFee(sale);
								}
								if(order1.has("MannerFee")){
									command = "MannerFee";
									amt = order1.getString("MannerFee");
									amt = Utils.Comma(amt);
									// Fees that have no sale key store the amount twice, so the
									// database row always has both columns filled. DataInfo
									// receives only the amount.
									sale = amt;
									Common.mDBHelper.AcountCallInsert(command,amt,sale);
									dataInfo.setMannerFee(amt);
								}
								if(order1.has("FilterFee")){
									command = "FilterFee";
									amt = order1.getString("FilterFee");
									amt = Utils.Comma(amt);
									sale = amt;	
									Common.mDBHelper.AcountCallInsert(command,amt,sale);
									dataInfo.setFilterFee(amt);
								}
								if(order1.has("DualFee")){
									command = "DualFee";
									amt = order1.getString("DualFee");
									amt = Utils.Comma(amt);
									sale = amt;	
									Common.mDBHelper.AcountCallInsert(command,amt,sale);
									dataInfo.setDualNubmerFee(amt);
								}
								if(order1.has("SecretCallFee")){
									command = "SecretCallFee";
									amt = order1.getString("SecretCallFee");
									amt = Utils.Comma(amt);
									sale = amt;	
									Common.mDBHelper.AcountCallInsert(command,amt,sale);
									dataInfo.setmSecretCallFee(amt);
								}
								if(order1.has("FeelingFee")){
									command = "FeelingFee";
									amt = order1.getString("FeelingFee");
									amt = Utils.Comma(amt);
									sale = amt;	
									Common.mDBHelper.AcountCallInsert(command,amt,sale);
									dataInfo.setFeelingFee(amt);
								}
							}
						}
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
}
