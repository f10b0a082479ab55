/*
 * Sends service status and setting requests to the server and turns the JSON replies into values
 * held in DataInfo, rows in local SQLite tables and SharedPreferences entries. Each public request
 * method clears earlier results with Utils.resultClear, clears and fills mServerData.mMap, builds
 * the payload with getServerData(n), posts it with HttpPost.postData, and on
 * Common.CONNECT_SUCCESS passes the reply in Common.SELECT_RESULT to a matching parser. Most
 * parsers wrap the reply in brackets, take the CVASGW string, parse that string again and read the
 * result code. On success they store the fields; otherwise they copy the reason into
 * Common.result_Msg, and then they set Common.result_code. The result fields and mCursor are
 * overwritten by every call, so they describe only the latest request.
 */
package lgt.call.databases;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.ListData;
import lgt.call.data.ServerData;
import lgt.call.ifp.HttpPost;
import lgt.call.resource.cnap.response.CnapResponse;
import lgt.call.resource.cnap.response.CnapResponseBlockList;
import lgt.call.resource.cnap.response.CnapResponseException;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSelect {
	/**
	 * Log tag used when a call message reply carries an opCode that is not handled.
	 */
	public final static String TAG = DataSelect.class.getSimpleName();
	
	private Context mContext;
	private ServerData mServerData;
	/**
	 * Shared cursor reused by the parsers for their existence checks before choosing update or
	 * insert; each check reassigns it and closes it afterwards.
	 */
	private Cursor mCursor;
	
	/**
	 * Connection outcome of the last post. It starts as "Fail" and is returned by most public
	 * methods, so callers compare it with Common.CONNECT_SUCCESS; parse outcomes are reported
	 * through Common.result_code instead.
	 */
	private String mResult = "Fail";
	/**
	 * Holds the CVASGW string from the outer reply, which is then wrapped in brackets so it can be
	 * parsed as a JSONArray.
	 */
	private String mResultInfo = null;
	private String mReasonErr = null;
	/**
	 * Result code read from the inner reply object; parsers copy it to Common.result_code after
	 * their loop, so callers read the outcome there.
	 */
	private String mResultNumber = null;
	
	/**
	 * JSON key for the total entry count, read by SplitFilter.
	 */
	private static String COUNT	= "TotalDataCnt";
	
	/**
	 * Return values of romoteControlPWAuth as set by splitRemoteService: -1 when the request
	 * failed or the server reported an error without a sucsYn field, 0 when sucsYn is not "Y", and
	 * 1 when it is "Y".
	 */
	public static int RESULT_ERROR = -1;
	public static int RESULT_FAIL = 0;
	public static int RESULT_SUCCESS = 1;
	
	/**
	 * Target of every parsed value, so screens that read the same DataInfo instance see what these
	 * parsers store.
	 */
	private DataInfo mDataInfo = DataInfo.getInstance();
	
	public DataSelect(Context context) {
		mContext = context;
		// One ServerData per instance; its mMap holds the request parameters and is cleared at the
		// start of each request so values from an earlier call are not sent again.
		mServerData = new ServerData(mContext);
	}
	
	/**
	 * Queries the switch service status and stores it in the JoinCall table.
	 * @param encry - encryption Parameter
	 * @param command - command
	 */
	public String SwitchServiceStatus(String encry, String command){
		// Clears the results of any earlier request so a stale code or message is not read after
		// this one.
		Utils.resultClear();
		mServerData.mMap.clear();
		String serverData = mServerData.getServerData(5);
		
		try {
			// The reply body is read afterwards from Common.SELECT_RESULT, and the returned string
			// only tells whether the connection succeeded.
			mResult = HttpPost.postData(serverData, command);
			if(mResult.equals(Common.CONNECT_SUCCESS)){
				// SplitInfo puts the switch values into DataInfo and returns the result code, so
				// the table row is written only after a successful parse.
				String ReturnInfo = SplitInfo(Common.SELECT_RESULT);
				if(ReturnInfo.equals(Common.RESULT_SUCCESS)){
					ContentValues values = new ContentValues();
					values.put("status", mDataInfo.getSwitchSetValue());
					values.put("code", "10");
					values.put("method", mDataInfo.getTraceFlag());
					values.put("telno", mDataInfo.getRecCTN());
					values.put("guide", mDataInfo.getSGuideMentFlag());
					SQLiteDatabase db = Common.mDBHelper.getWritableDatabase();
					// update changes only an existing row whose command is SwitchSetValue; if that
					// row is absent, nothing is stored and no error is raised.
					db.update("JoinCall", values, "command=?", new String[] { "SwitchSetValue" });
				}
			}
		} catch (Exception e) {
			// Parse and database exceptions end up here and are only printed, so the method can
			// still return CONNECT_SUCCESS when the reply could not be parsed.
			e.printStackTrace();
		}
		return mResult;
	}
	
	public String AutoresToggleStatus(String encry, String command){
		// Same flow as SwitchServiceStatus, with payload 9 and SplitAuto. SplitAuto already
		// updates or inserts the AutoresSetValue row, and the update below writes the same columns
		// again and adds the code column.
		mServerData.mMap.clear();
		String serverData = mServerData.getServerData(9);
			
		try {
			Utils.resultClear();
			mResult = HttpPost.postData(serverData, command);
			
			LogUtil.d("mResult = " + mResult);
			if(mResult.equals(Common.CONNECT_SUCCESS)){
				String ReturnInfo = SplitAuto(Common.SELECT_RESULT);
				if(ReturnInfo.equals(Common.RESULT_SUCCESS)){
					ContentValues values = new ContentValues();
					values.put("status", mDataInfo.getAutoresSetValue());
					values.put("code", "30");
					values.put("method", mDataInfo.getFreeOption());
					values.put("endTime", mDataInfo.getEndTime());
					SQLiteDatabase db = Common.mDBHelper.getWritableDatabase();
					db.update("JoinCall", values, "command=?", new String[] { "AutoresSetValue" });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;
	}
	public String MannerListView(String encry, String command){
		// Sends request 12 and lets SplitManner store the returned numbers in the Manner table and
		// in DataInfo; the parse result reaches callers only through Common.result_code.
		Utils.resultClear();
		//request Manner ListView
		mServerData.mMap.clear();
		String serverData = mServerData.getServerData(12);
		try {
			mResult = HttpPost.postData(serverData, command);
			if(mResult.equals(Common.CONNECT_SUCCESS)){
				System.out.println("MannerListView :: " + command + Common.SELECT_RESULT);
				SplitManner(Common.SELECT_RESULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;
	}
	
	public String MannerListViewForVpa(String encry, String command){
		// Same flow and parser as MannerListView, built from payload 50.
		Utils.resultClear();
		mServerData.mMap.clear();
		String serverData = mServerData.getServerData(50);
		try {
			mResult = HttpPost.postData(serverData, command);
			if(mResult.equals(Common.CONNECT_SUCCESS)){
				System.out.println("MannerListView :: " + command + Common.SELECT_RESULT);
				SplitManner(Common.SELECT_RESULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mResult;
	}
	
	public String FilterNumberList(String encry, String command){
		// Sends request 23; SplitFilter stores the returned numbers in the Filtering table and in
		// the DataInfo filter list.
		Utils.resultClear();
		mServerData.mMap.clear();
		String serverData = mServerData.getServerData(23);
		try {
			mResult = HttpPost.postData(serverData, command);
			if(mResult.equals(Common.CONNECT_SUCCESS)){
				SplitFilter(Common.SELECT_RESULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mResult;
	}
	
	public String FilterNumberSearchList(String encry, String command){
		// Same parser as FilterNumberList, built from payload 24.
		Utils.resultClear();
		mServerData.mMap.clear();
		String serverData = mServerData.getServerData(24);
		
		try {
			mResult = HttpPost.postData(serverData, command);
			if(mResult.equals(Common.CONNECT_SUCCESS)){
				System.out.println("FilterNumberSearchList :: " + command + Common.SELECT_RESULT);
				SplitFilter(Common.SELECT_RESULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mResult;
	}
	
	public String FilterNumberServiceEnable(String encry, String command){
		// Sends request 25 and stores only the on or off flag for filtering through
		// SplitFilterServiceValue.
		Utils.resultClear();
		mServerData.mMap.clear();
		String serverData = mServerData.getServerData(25);
		
		try {
			mResult = HttpPost.postData(serverData, command);
			if(mResult.equals(Common.CONNECT_SUCCESS)){
				System.out.println("FilterNumberList :: " + command + Common.SELECT_RESULT);
				SplitFilterServiceValue(Common.SELECT_RESULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mResult;
	}
	
	public String VoiceMailServiceStatus(String encry, String command){
		// Sends request 29; SplitVoice stores the two voice mail values in DataInfo and in the
		// VoiceMailSetValue row.
		Utils.resultClear();
		mServerData.mMap.clear();
		String serverData = mServerData.getServerData(29);
	
		try {
			mResult = HttpPost.postData(serverData, command);
			if(mResult.equals(Common.CONNECT_SUCCESS)){
				System.out.println("VoiceMailServiceStatus :: " + command + Common.SELECT_RESULT);
				SplitVoice(Common.SELECT_RESULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;
	}

	public int romoteControlPWAuth(String number, String command){
		// Returns one of the RESULT_ constants rather than mResult. It stays RESULT_ERROR if the
		// post or the parse throws.
		int ret = RESULT_ERROR;
		Utils.resultClear();
		mServerData.mMap.clear();
		// The number argument is the only request parameter, and it has to be in mMap before
		// getServerData builds the payload.
		mServerData.mMap.put("number", number);
		String encry = mServerData.getServerData(33);
		
		try {
			mResult = HttpPost.postData(encry, command);
			// Called even when the connection failed, because splitRemoteService checks mResult
			// itself and returns RESULT_ERROR in that case.
			ret = splitRemoteService();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
		
	}
	
	public String secretCallServiceStatus(String command) {
		// Sends request 39; splitSecretCallStaus fills DataInfo and saves the settings to
		// preferences when the service is on.
		Utils.resultClear();
		mServerData.mMap.clear();
		String encry = mServerData.getServerData(39);
		
		try {
			mResult = HttpPost.postData(encry, command);
			if(mResult.equals(Common.CONNECT_SUCCESS)){
				splitSecretCallStaus(Common.SELECT_RESULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;	
	}
	
	public String secretCallServiceSetting(String svcSetupYn, int etcNoPrssMthd, String etcNoCvrtNo, String rcpNo2 ) {
		// Sends the secret call settings with payload 37 and, once the server accepts them, copies
		// the arguments into DataInfo.
		Utils.resultClear();
		mServerData.mMap.clear();
		// Turning the service off sends method "03" and an empty conversion number whatever
		// arguments were passed.
		if(svcSetupYn.equals("N")) {
			mServerData.mMap.put("svcSetupYn", svcSetupYn);
			mServerData.mMap.put("etcNoPrssMthd", "03");
			mServerData.mMap.put("etcNoCvrtNo", "");
			mServerData.mMap.put("rcpNo2", rcpNo2);
		}else {
			mServerData.mMap.put("svcSetupYn", svcSetupYn);
			// The method code is sent with a leading zero, for example 1 becomes "01" and 2
			// becomes "02".
			mServerData.mMap.put("etcNoPrssMthd", "0"+Integer.toString(etcNoPrssMthd));
			mServerData.mMap.put("etcNoCvrtNo", etcNoCvrtNo);
			mServerData.mMap.put("rcpNo2", rcpNo2);
		}
		String encry = mServerData.getServerData(37);
		
		try {
			mResult = HttpPost.postData(encry, Common.SECRETCALLSERVICESETIING);
			if(mResult.equals(Common.CONNECT_SUCCESS)){
				Common.SELECT_RESULT = "[" + Common.SELECT_RESULT + "]";
				JSONArray ja = new JSONArray(Common.SELECT_RESULT);
				for (int i = 0; i < ja.length(); i++) {
					// Only the CVASGW value of the last element is kept. The wrapped reply
					// normally holds a single object.
					mResultInfo = ja.getJSONObject(i).getString("CVASGW");
				}
				mResultInfo = "[" + mResultInfo + "]"; 
				JSONArray ja1 = new JSONArray(mResultInfo);
				for (int j = 0; j < ja1.length(); j++) {
					JSONObject order1 = ja1.getJSONObject(j);
					mResultNumber = order1.getString(Common.RESULT);
					if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
						// DataInfo gets the arguments as passed, so in the "N" case it holds the
						// passed method number, not the "03" that was sent.
						mDataInfo.setSecretCallSetValue(svcSetupYn);
						mDataInfo.setSecretCallOptionValue(etcNoPrssMthd);
						mDataInfo.setSecretCallReceverPhoneNumber(etcNoCvrtNo);
						mDataInfo.setSecretCallPasswordValue(rcpNo2);
					}else{
						mReasonErr = order1.getString(Common.REASON_ERR);
						Common.result_Msg = mReasonErr;	
					}
				}
				// Published after the loop, so it holds the code of the last inner element.
				Common.result_code = mResultNumber;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;	
	}
	/**
	 * svcSetupYn is the current state: "Y" sends "N" to turn the service off, and anything else
	 * sends "Y" to turn it on. DataInfo is updated only after the server agrees.
	 */
	public String secretCallServiceSetOnOFF(String svcSetupYn) {

		// Snapshot of the current DataInfo values, written back if the request does not connect.
		String tempEtcNoCvrtNo = mDataInfo.getSecretCallReceverPhoneNumber();
		String tempPswd = mDataInfo.getSecretCallPasswordValue();
		String tempSvcSetupYn = mDataInfo.getSecretCallSetValue();
		int tempEtcNoPressMthd = mDataInfo.getSecretCallOptionValue();
		Utils.resultClear();
		mServerData.mMap.clear();
		if(svcSetupYn.equals("Y")) {
			mServerData.mMap.put("svcSetupYn", "N");
		}else {
			tempSvcSetupYn = mDataInfo.getSecretCallSetValue();
			tempEtcNoCvrtNo = mDataInfo.getSecretCallReceverPhoneNumber();
			tempPswd = mDataInfo.getSecretCallPasswordValue();
			tempEtcNoPressMthd = mDataInfo.getSecretCallOptionValue();
			
			// Turning on restores the settings saved in the SecretCallStaus preferences, with
			// defaults "N", method 3 and empty password and number, so the last settings used
			// while on come back.
			SharedPreferences	pref = mContext.getSharedPreferences("SecretCallStaus", 0); 
			
			mDataInfo.setSecretCallSetValue(pref.getString("svcSetupYn", "N"));
			mDataInfo.setSecretCallOptionValue(pref.getInt("etcNoPrssMthd", 3));
			mDataInfo.setSecretCallPasswordValue(pref.getString("pswd", "")); 
			mDataInfo.setSecretCallReceverPhoneNumber(pref.getString("etcNoCvrtNo", ""));
			mServerData.mMap.put("svcSetupYn", "Y");
		}
		
		// Only svcSetupYn is put in mMap for payload 38.
		String encry = mServerData.getServerData(38);
		
		try {
			mResult = HttpPost.postData(encry, Common.SECRETCALLSERVICESETIING);
		
			if(mResult.equals(Common.CONNECT_SUCCESS)){
				Common.SELECT_RESULT = "[" + Common.SELECT_RESULT + "]";
				JSONArray ja = new JSONArray(Common.SELECT_RESULT);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject order = ja.getJSONObject(i);
					mResultInfo = order.getString("CVASGW");
				}
				mResultInfo = "[" + mResultInfo + "]"; 
				JSONArray ja1 = new JSONArray(mResultInfo);
				for (int j = 0; j < ja1.length(); j++) {
					JSONObject order1 = ja1.getJSONObject(j);
					mResultNumber = order1.getString(Common.RESULT);
					if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
						// After the server agrees, the new state is stored. Turning on also saves
						// the restored settings again, keeping the preferences in step with
						// DataInfo.
						if(svcSetupYn.equals("Y")) {
							mDataInfo.setSecretCallSetValue("N");
						}else {
							mDataInfo.setSecretCallSetValue("Y");
							SharedPreferences	pref = mContext.getSharedPreferences("SecretCallStaus", 0); 
							SharedPreferences.Editor edit = pref.edit();	// 수정 모드
							edit.putString("svcSetupYn", mDataInfo.getSecretCallSetValue());
							edit.putInt("etcNoPrssMthd", mDataInfo.getSecretCallOptionValue()); 
							edit.putString("pswd", mDataInfo.getSecretCallPasswordValue()); 
							edit.putString("etcNoCvrtNo", mDataInfo.getSecretCallReceverPhoneNumber());
							edit.commit();
						}
					}else{
						mReasonErr = order1.getString(Common.REASON_ERR);
						Common.result_Msg = mReasonErr;	
					}
				}
				Common.result_code = mResultNumber;
			}else {
				// The request did not connect, so the values held in the temps are put back into
				// DataInfo. When svcSetupYn was "Y", the temps still hold the DataInfo values read
				// at the start.
				mDataInfo.setSecretCallSetValue(tempSvcSetupYn);
				mDataInfo.setSecretCallOptionValue(tempEtcNoPressMthd);
				mDataInfo.setSecretCallPasswordValue(tempPswd);
				mDataInfo.setSecretCallReceverPhoneNumber(tempEtcNoCvrtNo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;	
	}
	
	/**
	 * Parses the switch status reply into DataInfo and returns its result code, which
	 * SwitchServiceStatus checks before writing the table.
	 */
	public String SplitInfo(String info) throws JSONException{
		//Extract data to combine each item value
		String s = "[" + info + "]";
		
		JSONArray ja = new JSONArray(s);
		for (int i = 0; i < ja.length(); i++) {
			// If the outer array held several objects, only the last CVASGW value is used.
			mResultInfo = ja.getJSONObject(i).getString("CVASGW");
		}
		
		//Parse data into JSON
		mResultInfo = "[" + mResultInfo + "]"; 
		JSONArray ja1 = new JSONArray(mResultInfo);
		for (int j = 0; j < ja1.length(); j++) {
			JSONObject order1 = ja1.getJSONObject(j);
			mResultNumber = order1.getString(Common.RESULT);
			if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
				String SetYn = order1.getString("SetYn");
				mDataInfo.setSwitchSetValue(SetYn);
				// When the switch is on the reply carries the number, trace flag and guide flag.
				// When it is off, those values are taken from the stored row instead, so the
				// earlier settings stay available.
				if(SetYn.equals("Y")){
					String RecCTN = order1.getString("RecCTN");
					String TraceFlag = order1.getString("TraceFlag");
					String GuideMentFlag = order1.getString("GuideMentFlag");
	
					//Class setting data
					mDataInfo.setRecCTN(RecCTN);
					mDataInfo.setTraceFlag(TraceFlag);
					mDataInfo.setSGuideMentFlag(GuideMentFlag);
				}else{
					// Restore the stored values from the local DB, or use defaults
					String sql = "SELECT method, telno, guide FROM JoinCall where command = 'SwitchSetValue'";
					// Columns come back in the order method, telno, guide, which is why index 0
					// goes to the trace flag and index 1 to the number.
					mCursor = Common.mDBHelper.getReadableDatabase().rawQuery(sql, null);
					mCursor.moveToFirst();
					// With no stored row, moveToFirst has nothing to move to and getCount is 0, so
					// the defaults "", "1" and "0" are used.
					if (mCursor.getCount() > 0) {
						mDataInfo.setRecCTN(mCursor.getString(1) != null ? mCursor.getString(1) : "");
						mDataInfo.setTraceFlag(mCursor.getString(0) != null ? mCursor.getString(0) : "1");
						mDataInfo.setSGuideMentFlag(mCursor.getString(2) != null ? mCursor.getString(2) : "0");
					} else {
						mDataInfo.setRecCTN("");
						mDataInfo.setTraceFlag("1");
						mDataInfo.setSGuideMentFlag("0");
					}
					mCursor.close();
				}
			} else {
				mReasonErr = order1.getString(Common.REASON_ERR);
				Common.result_Msg = mReasonErr;
			}
		}
		// Returned as well as published, so callers can branch on it directly.
		Common.result_code = mResultNumber;
		return mResultNumber;
	}
	
	/**
	 * Parses the automatic response status into DataInfo, stores it in the AutoresSetValue row,
	 * updating that row when it exists and inserting it otherwise, and returns the result code.
	 */
	public String SplitAuto(String info) throws JSONException{
		//Extract data to combine each item value
		String s = "[" + info + "]";
		JSONArray ja = new JSONArray(s);
		for (int i = 0; i < ja.length(); i++) {
			mResultInfo = ja.getJSONObject(i).getString("CVASGW");
		}
		
		mResultInfo = "[" + mResultInfo + "]"; 
		JSONArray ja1 = new JSONArray(mResultInfo);
		for (int j = 0; j < ja1.length(); j++) {
			JSONObject order1 = ja1.getJSONObject(j);
			mResultNumber = order1.getString(Common.RESULT);
			// Set inside the loop, so it changes as each element is read and ends with the code of
			// the last element.
			Common.result_code = mResultNumber;
			if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
				String SetYn = order1.getString("SetYn");
				mDataInfo.setAutoresSetValue(SetYn);
				if(SetYn.equals("Y")){
					
					String FreeOption = order1.getString("FreeOption");
					String EndTime = order1.getString("EndTime");
					
					//Class setting data
					mDataInfo.setFreeOption(FreeOption);
					mDataInfo.setEndTime(EndTime);
					
				}else{
					// When off, the free option falls back to "0" and the end time to twelve
					// zeros, and these defaults are what gets stored.
					mDataInfo.setFreeOption("0");
					mDataInfo.setEndTime("000000000000");
				}
				
				ContentValues values = new ContentValues();
				values.put("command", "AutoresSetValue");
				values.put("status", SetYn);
				values.put("method", mDataInfo.getFreeOption());
				values.put("endTime", mDataInfo.getEndTime());
				
				String sql = "SELECT command, status FROM JoinCall where command = 'AutoresSetValue'";
				// A row count greater than zero means the row exists, so it is updated; with zero
				// rows a new one with the command key is inserted.
				mCursor = Common.mDBHelper.getReadableDatabase().rawQuery(sql, null);
	
				if (mCursor.getCount() > 0) 
					Common.mDBHelper.getWritableDatabase().update("JoinCall", values, "command=?", new String[] { "AutoresSetValue" });
				else 
					Common.mDBHelper.getWritableDatabase().insert("JoinCall", null, values);
				mCursor.close();
			} else {
				mReasonErr = order1.getString(Common.REASON_ERR);
				Common.result_Msg = mReasonErr;
			}
		}
		
		return mResultNumber;
	}
	
	/// <summary> manner call service, split </summary>
	/// <param name = "info"> information to split </param> 
	public void SplitManner(String info) throws JSONException{
		ContentValues valuesManner = new ContentValues();
		ArrayList<ListData> mannerlistp = new ArrayList<ListData>();
		String TotalDataCnt = null, reason_err = null;
		// Reset so an empty inner array leaves Common.result_code null instead of an earlier code.
		mResultNumber = null;
		
		//Extract data to combine each item value
		String s = "[" + info + "]";
		JSONArray ja = new JSONArray(s);
		for (int i = 0; i < ja.length(); i++) {
			JSONObject order = ja.getJSONObject(i);
			mResultInfo = order.getString("CVASGW");
		}
		mResultInfo = "[" + mResultInfo + "]"; 
		JSONArray ja1 = new JSONArray(mResultInfo);
		for (int j = 0; j < ja1.length(); j++) {
			JSONObject order1 = ja1.getJSONObject(j);
			mResultNumber = order1.getString(Common.RESULT);
			if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
				TotalDataCnt=order1.getString("TotalDataCnt"); 
				// When the count is "0", neither the table nor the DataInfo list or total is
				// touched, so earlier values remain.
				if(!TotalDataCnt.equals("0")){
					String data = order1.getString("data");
					mDataInfo.setMannerTot(TotalDataCnt);
					// reason_err is filled only in the failure branch, so this copies a reason
					// only if an earlier element in the same reply failed.
					if (reason_err != null) mDataInfo.setResult(reason_err);
					
					JSONArray jadata = new JSONArray(data);
						for (int h = 0; h < jadata.length(); h++) {
							JSONObject orderedata = jadata.getJSONObject(h);
							if(!orderedata.getString("MannerCTN").equals(null)){
								// getString throws JSONException when an entry lacks MannerCTN or
								// CallTime, which ends the parse and leaves entries already stored
								// in place.
								String MannerCTN = orderedata.getString("MannerCTN");
								String CallTime = orderedata.getString("CallTime");
		
								// One ContentValues is reused for every entry; each put replaces
								// the previous entry's value under the same key.
								valuesManner.put("telno", MannerCTN);
								valuesManner.put("time", CallTime);
								valuesManner.put("code","50");
								
								mannerlistp.add(new ListData(MannerCTN, CallTime));
								
								String sql = "SELECT telno, time FROM Manner where telno = ?" ;
								// Existence is checked by number, so a number already stored has
								// its call time updated and is not inserted twice.
								mCursor = Common.mDBHelper.getReadableDatabase().rawQuery(sql, new String[] { MannerCTN });
								// 등록된 데이터가 있으면 update, 없으면 insert
								if (mCursor.getCount() > 0) 
									Common.mDBHelper.getWritableDatabase().update("Manner", valuesManner, "telno=?", new String[] { MannerCTN });
								else {
									long resultInsert = Common.mDBHelper.getWritableDatabase().insert("Manner", null, valuesManner);
									System.out.println("Insert resultInsert :: "+resultInsert);
								}
								mCursor.close();
							}
						}
						// Replaces the DataInfo list with the entries from this reply, in reply
						// order.
						mDataInfo.setMannerlist(mannerlistp);
					}
				}else {
					reason_err = order1.getString(Common.REASON_ERR);
					Common.result_Msg = reason_err;
				}
			}
		Common.result_code = mResultNumber;
	}
	
	/**
	 * Reads the filtering on or off flag into DataInfo and stores it in the FilteringSetValue row,
	 * updating it when present and inserting it otherwise.
	 */
	public void SplitFilterServiceValue(String info) throws JSONException{
		ContentValues valuesFilter = new ContentValues();
		
		System.out.println("info ::" + info);
		//Extract data to combine each item value
		String s = "[" + info + "]";
		JSONArray ja = new JSONArray(s);
		for (int i = 0; i < ja.length(); i++) {
			mResultInfo = ja.getJSONObject(i).getString("CVASGW");
		}
		mResultInfo = "[" + mResultInfo + "]"; 
		JSONArray ja1 = new JSONArray(mResultInfo);
		for (int j = 0; j < ja1.length(); j++) {
			JSONObject order1 = ja1.getJSONObject(j);
			mResultNumber = order1.getString(Common.RESULT);
			if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
				String serviceEnable = order1.getString("SetYn");
				
				mDataInfo.setFilteringSetValue(serviceEnable);
				
				valuesFilter.put("command", "FilteringSetValue");
				valuesFilter.put("status", serviceEnable);
				
				String sql = "SELECT command, status FROM JoinCall where command = 'FilteringSetValue'";
				mCursor = Common.mDBHelper.getReadableDatabase().rawQuery(sql, null);
				// 등록된 데이터가 있으면 update, 없으면 insert
				if (mCursor.getCount() > 0)
					Common.mDBHelper.getWritableDatabase().update("JoinCall", valuesFilter, "command=?", new String[] { "FilteringSetValue" });
				else
					Common.mDBHelper.getWritableDatabase().insert("JoinCall", null, valuesFilter);
			} else {
				mReasonErr = order1.getString(Common.REASON_ERR);
				Common.result_Msg = mReasonErr;
			}
		}
		// The cursor of the existence check is closed after the loop, not right after the update
		// or insert.
		if( mCursor != null )
			mCursor.close();
		
		Common.result_code = mResultNumber;
	}
	/**
	 * Stores the filtered numbers and their guide flags in the Filtering table and gives DataInfo
	 * a new list and total.
	 */
	public void SplitFilter(String info) throws JSONException{
		ArrayList<ListData> Filterlistp = new ArrayList<ListData>();
		ContentValues valuesFilter = new ContentValues();
		
		String Result = null, dataCnt = null;
		// Reset so that, when no inner element exists, null is published as the result code.
		mResultNumber = null;
		
		//Extract data to combine each item value
		String s = "[" + info + "]";
		JSONArray ja = new JSONArray(s);
		for (int i = 0; i < ja.length(); i++) {
			JSONObject order = ja.getJSONObject(i);
			Result = order.getString("CVASGW");
		}
		Result = "[" + Result + "]"; 
		JSONArray ja1 = new JSONArray(Result);
		for (int j = 0; j < ja1.length(); j++) {
			JSONObject order1 = ja1.getJSONObject(j);
			mResultNumber = order1.getString(Common.RESULT);
			if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
				dataCnt = order1.getString(COUNT);
				// Unlike SplitManner, a count of "0" still replaces the DataInfo list below, with
				// an empty list.
				if(!dataCnt.equals("0")){
					String data = order1.getString("data");
					JSONArray jadata = new JSONArray(data);
						for (int h = 0; h < jadata.length(); h++) {
							JSONObject orderedata = jadata.getJSONObject(h);
							if(!orderedata.getString("FilterCTN").equals(null)){
								String FilterCTN = orderedata.getString("FilterCTN");
								String GuideMentFlag = orderedata.getString("GuideMentFlag");
								
								// The guide flag is stored in the status column with code "60".
								// Rows are keyed by number, so a repeated number updates its flag.
								valuesFilter.put("telno", FilterCTN);
								valuesFilter.put("status", GuideMentFlag);
								valuesFilter.put("code", "60");
								
								Filterlistp.add(new ListData(FilterCTN, GuideMentFlag));
								
								String sql = "SELECT telno, time FROM Filtering where telno = ?" ;
								mCursor = Common.mDBHelper.getReadableDatabase().rawQuery(sql, new String[] { FilterCTN });
								// 등록된 데이터가 있으면 update, 없으면 insert
								if (mCursor.getCount() > 0) 
									Common.mDBHelper.getWritableDatabase().update("Filtering", valuesFilter, "telno=?", new String[] { FilterCTN });
								else 
									Common.mDBHelper.getWritableDatabase().insert("Filtering", null, valuesFilter);
								mCursor.close();
							}
						}
					}
				mDataInfo.setFilterlist(Filterlistp);
			} else {
				mReasonErr = order1.getString(Common.REASON_ERR);
				// On failure the reason also goes to DataInfo, where screens can read it.
				mDataInfo.setResult(mReasonErr);
				
				Common.result_Msg = mReasonErr;
			}
		}
		// Set whatever the outcome, so the total becomes null when no element succeeded.
		mDataInfo.setFilterTot(dataCnt);
		Common.result_code = mResultNumber;
	}
	/**
	 * Copies the absence and all call voice mail values into DataInfo and into the existing
	 * VoiceMailSetValue row; if that row is missing, only DataInfo changes.
	 */
	public void SplitVoice(String info) throws JSONException{
		//Extract data to combine each item value
		String s = "[" + info + "]";
		JSONArray ja = new JSONArray(s);
		for (int i = 0; i < ja.length(); i++) {
			mResultInfo = ja.getJSONObject(i).getString("CVASGW");
		}
		mResultInfo = "[" + mResultInfo + "]"; 
		JSONArray ja1 = new JSONArray(mResultInfo);
		for (int j = 0; j < ja1.length(); j++) {
			JSONObject order1 = ja1.getJSONObject(j);
			mResultNumber = order1.getString(Common.RESULT);
			if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
				ContentValues values = new ContentValues();
				
				String AbsenceCall = order1.getString("AbsenceCall");
				String AllCall = order1.getString("AllCall");
				
				values.put("absenceCall", AbsenceCall);
				values.put("allCall", AllCall);
				
				Common.mDBHelper.getWritableDatabase().update("JoinCall", values, "command=?", new String[] { "VoiceMailSetValue" });
				
				mDataInfo.setAbsenceCall(AbsenceCall);
				mDataInfo.setAllCall(AllCall);
			} else {
				mReasonErr = order1.getString(Common.REASON_ERR);
				Common.result_Msg = mReasonErr;
			}
		}
		Common.result_code = mResultNumber;
	}
	/**
	 * 편의 부가 서비스 응답 인자 처리
	 * @throws JSONException
	 */
	private int splitRemoteService() throws JSONException 
	{
		// Unlike the other parsers, the reply is parsed directly as one JSONObject, and its CVASGW
		// value is a JSON string parsed a second time.
		int result = RESULT_ERROR;
		String resultMsgData;
		if(mResult.equals(Common.CONNECT_SUCCESS)){
			resultMsgData = new JSONObject(Common.SELECT_RESULT).getString("CVASGW");
			JSONObject order1 = new JSONObject(resultMsgData);
			// When the reply has no result field, Common.result_code keeps the value it had before
			// this parse.
			if( order1.has(Common.RESULT) ) {
				Common.result_code = order1.getString(Common.RESULT);
			}
			if (!Common.result_code.equals(Common.RESULT_SUCCESS)) {
				if (order1.has(Common.REASON_ERR)) {
					Common.result_Msg = order1.getString(Common.REASON_ERR);
				}
				result = RESULT_ERROR;
			}
			// sucsYn decides the return value over the error branch. For example, a failing result
			// code with sucsYn "Y" still returns RESULT_SUCCESS, while a failing code without
			// sucsYn returns RESULT_ERROR.
			if (order1.has("sucsYn")) {
				if( order1.getString("sucsYn").equals("Y") ) {
					result = RESULT_SUCCESS;
				}else {
					result = RESULT_FAIL;
				}
			}
			
		}else {
			result = RESULT_ERROR; 
		}
		
		return result;
	}

	/**
	 * Parses the secret call status response and stores it while the service is on.
	 * @param info
	 * @throws JSONException
	 */
	private void splitSecretCallStaus(String info) throws JSONException
	{
		// Defaults to 0 and stays 0 if the reply has neither svcSetupYn "N" nor a method field, so
		// no receiver number is taken.
		int optionValue = 0;
		
		//Extract data to combine each item value
		String s = "[" + info + "]";
		JSONArray ja = new JSONArray(s);
		for (int i = 0; i < ja.length(); i++) {
			mResultInfo = ja.getJSONObject(i).getString("CVASGW");
		}
		
		//Parse data into JSON
		mResultInfo = "[" + mResultInfo + "]";
		JSONArray ja1 = new JSONArray(mResultInfo);
		for (int j = 0; j < ja1.length(); j++) {
			JSONObject order1 = ja1.getJSONObject(j);
			mResultNumber = order1.getString(Common.RESULT);
			if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
				if( order1.has("svcSetupYn") ) {
					String sucsYN = order1.getString("svcSetupYn");
					// An off state sets the method to 3. An etcNoPrssMthd field, if present,
					// overrides it: "02" gives 2 and an empty string gives 3.
					if( sucsYN.equals("N") )
						optionValue = 3;
					mDataInfo.setSecretCallSetValue(sucsYN);
				}
				
				if( order1.has("etcNoPrssMthd") ) {
					String option = order1.getString("etcNoPrssMthd");
					if( option.length() > 0 ) {
						optionValue = Integer.parseInt(option);
					}else {
						optionValue = 3;
					}
					mDataInfo.setSecretCallOptionValue(optionValue);
				}

				// The receiver number is read only for method 1; for other methods DataInfo keeps
				// its earlier number.
				if( optionValue == 1 ) {
					if( order1.has("etcNoCvrtNo") ) {
						String phoneNumber = order1.getString("etcNoCvrtNo");
						mDataInfo.setSecretCallReceverPhoneNumber(phoneNumber);
					}
				}

				if( order1.has("pswd") ) {
					String password = order1.getString("pswd");
					// An empty password does not overwrite the stored one.
					if( password.length() > 0 ) {
						mDataInfo.setSecretCallPasswordValue(password);
					}
				}
				// The DataInfo value is checked, so a reply without svcSetupYn falls back to the
				// earlier state. Saving only while on keeps the last settings used when on, which
				// secretCallServiceSetOnOFF restores.
				if(mDataInfo.getSecretCallSetValue().equals("Y")) {
					SharedPreferences	pref = mContext.getSharedPreferences("SecretCallStaus", 0); 
					SharedPreferences.Editor edit = pref.edit();	// 수정 모드
					edit.putString("svcSetupYn", mDataInfo.getSecretCallSetValue());
					edit.putInt("etcNoPrssMthd", mDataInfo.getSecretCallOptionValue()); 
					edit.putString("pswd", mDataInfo.getSecretCallPasswordValue()); 
					edit.putString("etcNoCvrtNo", mDataInfo.getSecretCallReceverPhoneNumber());
					edit.commit();
				}
			}else {
				mReasonErr = order1.getString(Common.REASON_ERR);
				Common.result_Msg = mReasonErr;
			}
		}
		Common.result_code = mResultNumber;
	}
	/**
	 * Requests the call message profiles and stores the default and long profile.
	 */
	public String callMessageGetProfile() {
		// Sends request 42 with the call message profile command, and the parser stores the
		// default and long profiles.
		Utils.resultClear();
		mServerData.mMap.clear();
		String encry = mServerData.getServerData(42);
		try {
			mResult = HttpPost.postData(encry, Common.CALLMESSAGESERVICESETGET);
			if(mResult.equals(Common.CONNECT_SUCCESS)){
				splitCallMessageGetProfile(Common.SELECT_RESULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;	
	}
	
	/**
	 * Walks the data entries, decodes each resultValue with CnapResponse and keeps the profile
	 * text by opCode: 214 for the default profile and 216 for the long profile.
	 */
	private void splitCallMessageGetProfile(String info) throws JSONException {
		//Extract data to combine each item value
		String s = "[" + info + "]";
		JSONArray ja = new JSONArray(s);
		for (int i = 0; i < ja.length(); i++) {
			JSONObject order = ja.getJSONObject(i);
			mResultInfo = order.getString("CVASGW");
		}
		//Parse data into JSON
		mResultInfo = "[" + mResultInfo + "]"; 
		JSONArray ja1 = new JSONArray(mResultInfo);
		for (int j = 0; j < ja1.length(); j++) {
			JSONObject order1 = ja1.getJSONObject(j);
			mResultNumber = order1.getString(Common.RESULT);
			if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
				if ( order1.has("TotalDataCnt") ) {
					// The count is read but not used; a value that is not an integer still throws
					// JSONException.
					order1.getInt("TotalDataCnt");
				}
				if( order1.has("data") ) {
					String defaultProfile = "";
					String longProfile = "";
					JSONArray jaData = order1.getJSONArray("data");
					// Holds the latest resultCode seen. An entry without one inherits the previous
					// code, starting from 0.
					int cnapResultCode = 0;
					for (int temp = 0; temp < jaData.length(); temp++) {
						JSONObject jsonTemp = jaData.getJSONObject(temp);
						if( jsonTemp.has("resultCode") )
							cnapResultCode = Integer.parseInt( jsonTemp.getString("resultCode").trim() );
						// A nonzero code stops the loop, so profiles found in earlier entries are
						// dropped and the failure branch below runs.
						if( cnapResultCode == 0 ) {
							if( jsonTemp.has("resultValue") ) {
								String value = jsonTemp.getString("resultValue");
								try {
									CnapResponse response = new CnapResponse();
									response.read(value);
									if( response.getOpCode() == 214 ) 
										defaultProfile = response.getValue();
									else if( response.getOpCode() == 216 ) 
										longProfile = response.getValue();
									else
										Log.w(TAG, "The opCode undefined");
								} catch (Exception e) {
									// A decode failure sets the server error message but the loop
									// goes on, and that entry's profile stays empty.
									e.printStackTrace();
									Common.result_Msg = Common.DEATH_SERVER;
								}
								
							}
						}else {
							break;
						}
					}
					// Both profiles are written to DataInfo and to the profile preferences even
					// when one of them is still empty.
					if( cnapResultCode == 0) {
						mDataInfo.setCallMessageDefaultProfile(defaultProfile);
						mDataInfo.setCallMessageLongProfile(longProfile);
						
						SharedPreferences	pref = mContext.getSharedPreferences("profile", 0);
						SharedPreferences.Editor edit = pref.edit();	// 수정 모드
						edit.putString("defaultProfile",defaultProfile);
						edit.putString("longProfile",mDataInfo.getCallMessageLongProfile());
						edit.commit();
					}else {
						// Builds an error message that carries the failing code, for example
						// "(code:5)" for code 5, and replaces the result code with
						// RESULT_FAIL_CNAP so callers can tell this failure from a server error.
						mReasonErr = "콜메시지 연동 중 에러가 발생했습니다.(code:" + cnapResultCode + ")";
						Common.result_Msg = mReasonErr;
						mResultNumber = Common.RESULT_FAIL_CNAP;
					}
				}
			}else {
				mReasonErr = order1.getString(Common.REASON_ERR);
				Common.result_Msg = mReasonErr;
			}
		}
		Common.result_code = mResultNumber;
	}
	
	/**
	 * Requests the call message hidden number list.
	 */
	public String callMessageGetBlockList() {
		// Sends request 44 with the hidden number command; the parser stores the decoded number
		// list in DataInfo.
		Utils.resultClear();
		mServerData.mMap.clear();
		String encry = mServerData.getServerData(44);
		
		try {
			mResult = HttpPost.postData(encry, Common.CALLMESSAGESERVICEHIDDENSET);
			if(mResult.equals(Common.CONNECT_SUCCESS)){
				splitCallMessageGetBlockList(Common.SELECT_RESULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;	
	}

	/**
	 * Same walk as splitCallMessageGetProfile, but decodes entries with CnapResponseBlockList and
	 * keeps the number list from opCode 251.
	 */
	private void splitCallMessageGetBlockList(String info) throws JSONException {
		//Extract data to combine each item value
		String s = "[" + info + "]";
		JSONArray ja = new JSONArray(s);
		for (int i = 0; i < ja.length(); i++) {
			JSONObject order = ja.getJSONObject(i);
			mResultInfo = order.getString("CVASGW");
		}
		//Parse data into JSON
		mResultInfo = "[" + mResultInfo + "]"; 
		JSONArray ja1 = new JSONArray(mResultInfo);
		for (int j = 0; j < ja1.length(); j++) {
			JSONObject order1 = ja1.getJSONObject(j);
			mResultNumber = order1.getString(Common.RESULT);
			if (mResultNumber.equals(Common.RESULT_SUCCESS)) {
				if ( order1.has("TotalDataCnt") ) {
					order1.getInt("TotalDataCnt");
				}
				if( order1.has("data") ) {
					// Stays null if no entry has opCode 251, and DataInfo then receives null
					// rather than an empty list.
					ArrayList<String> blocklist = null;
					JSONArray jaData = order1.getJSONArray("data");
					int cnapResultCode = 0;
					for (int temp = 0; temp < jaData.length(); temp++) {
						JSONObject jsonTemp = jaData.getJSONObject(temp);
						if( jsonTemp.has("resultCode") )
							cnapResultCode = Integer.parseInt( jsonTemp.getString("resultCode").trim() );
						if( cnapResultCode == 0 ) {
							if( jsonTemp.has("resultValue") ) {
								String value = jsonTemp.getString("resultValue");
								try {
									CnapResponseBlockList response = new CnapResponseBlockList();
									response.read(value);
									if( response.getOpCode() == 251 ) 
										blocklist = response.getNumberList();
									else
										Log.w(TAG, "The opCode undefined");
								} catch (CnapResponseException e) {
									e.printStackTrace();
									Common.result_Msg = Common.DEATH_SERVER;
								}
								
							}
						}else {
							break;
						}
					}
					// The list is stored only when no entry reported a nonzero code.
					if( cnapResultCode == 0) {
						mDataInfo.setCallMessageBlockList(blocklist);
					}else {
						mReasonErr = "콜메시지 연동 중 에러가 발생했습니다.(code:" + cnapResultCode + ")";
						Common.result_Msg = mReasonErr;
						mResultNumber = Common.RESULT_FAIL_CNAP;
					}
				}
			}else {
				mReasonErr = order1.getString(Common.REASON_ERR);
				Common.result_Msg = mReasonErr;
			}
		}
		Common.result_code = mResultNumber;
	}
}
