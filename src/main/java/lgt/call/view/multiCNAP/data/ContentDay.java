/*
 * Keeps one shared list of up to seven per-weekday entries, each a day code, text and media URL,
 * and synchronizes it with the server. receiveData clears the list, refills it from the reply and
 * sorts it from Sunday to Saturday. Screens then edit it through the add, set and delete methods,
 * and sendData posts every entry padded to seven slots. mNewMultimediaContentURL follows the media
 * URL assigned most recently; it is sent separately as content_urls and cleared on each send.
 * Error text from either call is left in mErrMsg for getErrMsg.
 */
package lgt.call.view.multiCNAP.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lgt.call.ifp.HtmlParser;
import lgt.call.ifp.McmsServer;
import lgt.jni.AES256Cipher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentDay {

	/**
	 * Created lazily by getInstance, so every caller shares one list and one pending URL.
	 */
	private static ContentDay sInstance = null;

	/**
	 * One slot per weekday. The add methods return -1 beyond this, and sendData pads up to it.
	 */
	private static final int MAXCOUNT = 7;

	private ArrayList<DayData> mDayList;

	private String mErrMsg = "";
	/**
	 * sendData sends this value as content_urls and then resets it to "".
	 */
	private String mNewMultimediaContentURL = "";		

	

	/**
	 * An inner, non-static class, so setMultiContentURL can update the owning ContentDay's pending
	 * URL.
	 */
	public class DayData implements Comparable<DayData> {

		private String mDaySet = "";
		private String mTextContent = "";
		private String mMultiContentURL = "";

		public String getDaySet() {
			return mDaySet;
		}

		public void setDaySet(String day) {
			mDaySet = day;
		}

		/**
		 * Same mapping as getDayString, from "11" (Monday) to "77" (Sunday). Any other code gives
		 * null.
		 */
		public String getDaySetString() {			

			return
				mDaySet.equals("11") ? "월요일" :
				mDaySet.equals("22") ? "화요일" :
				mDaySet.equals("33") ? "수요일" :
				mDaySet.equals("44") ? "목요일" :
				mDaySet.equals("55") ? "금요일" :
				mDaySet.equals("66") ? "토요일" :
				mDaySet.equals("77") ? "일요일" : null;
		}

		public String getTextContent() {
			return mTextContent;
		}

		public void setTextContent(String txt) {
			mTextContent = txt;
		}

		public String getMultiContentURL() {
			return mMultiContentURL;
		}

		public void setMultiContentURL(String url) {
			// the uploaded file's URL replaces its local path as the pending new URL too
			if (!TextUtils.isEmpty(mNewMultimediaContentURL) && mNewMultimediaContentURL.equals(mMultiContentURL)) {
				mNewMultimediaContentURL = url;
			}
			mMultiContentURL = url;
		}

		@Override
		public int compareTo(DayData another) {
			// Compares day codes as numbers, so they must parse as longs; otherwise parseLong
			// throws during sort.
			return compare(Long.parseLong(getDaySet()), Long.parseLong(another.getDaySet()));
		}

		private int compare(long src, long dst) {
			return src == dst ? 0 : src < dst ? -1 : 1;
		}
	}

	private ContentDay() {
		mDayList = new ArrayList<DayData>();
	}

	public synchronized static ContentDay getInstance() {
		if(sInstance == null) {
			sInstance = new ContentDay();
		}
		return sInstance;
	}

	public int getListCount() {
		return mDayList.size();
	}

	/**
	 * An index at or past the end gives null. A negative index is not checked here.
	 */
	public DayData getDayData(int idx) {
		if(idx >= mDayList.size()) {
			return null;
		}
		return mDayList.get(idx);
	}

	/**
	 * Returns the live list itself, so changes made through it change the shared state.
	 */
	public ArrayList<DayData> getDayData(){
		return mDayList;
	}

	public String getDayString(String index) {
		return
			index.equals("11") ? "월요일" :
			index.equals("22") ? "화요일" :
			index.equals("33") ? "수요일" :
			index.equals("44") ? "목요일" :
			index.equals("55") ? "금요일" :
			index.equals("66") ? "토요일" :
			index.equals("77") ? "일요일" : null;
	}

	public String getDayIndex(String day) {
		return
			day.equals("월요일") ? "11" :
			day.equals("화요일") ? "22" :
			day.equals("수요일") ? "33" :
			day.equals("목요일") ? "44" :
			day.equals("금요일") ? "55" :
			day.equals("토요일") ? "66" :
			day.equals("일요일") ? "77" : null;
	}

	/**
	 * Returns the first unused day code, searching Sunday first and then Monday to Saturday. It
	 * gives "77" when the list is empty and null when all seven days are used. Example: with 77
	 * and 11 present, it returns "22".
	 */
	public String getRemainDay() {
		if(mDayList.size() == 0)
			return "77";

		ArrayList<String> temp = new ArrayList<String>();
		temp.add("77");
		temp.add("11");
		temp.add("22");
		temp.add("33");
		temp.add("44");
		temp.add("55");
		temp.add("66");

		for(int i = 0; i < mDayList.size(); i++) {
			String dayIndex = mDayList.get(i).getDaySet();
			if(temp.contains(dayIndex)) {
				// Removes by value, not by position.
				temp.remove(dayIndex);
			}
		}
		if(temp.size() > 0) {
			return temp.get(0);
		}
		return null;
	}

	public boolean isAdded(String index) {
		for(int i = 0; i < mDayList.size(); i++) {
			if(mDayList.get(i).getDaySet().equals(index)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A new DayData starts with an empty URL. So a non-empty url is stored and becomes the pending
	 * URL, while an empty one leaves the pending URL as it was. The index must already exist in
	 * the list.
	 */
	public int setDayData(int index, String day, String txt, String url) {
		DayData dd = new DayData();

		dd.setDaySet(day == null ? "" : day);
		dd.setTextContent(txt == null ? "" : txt);
		url = url == null ? "" : url;
		if(!url.equals(dd.getMultiContentURL())) {
			dd.setMultiContentURL(url);
			mNewMultimediaContentURL = url;
		}
		
		mDayList.set(index, dd);
		return mDayList.size();
	}
	
	public int setDayData(int index, DayData data) {		
		mDayList.set(index, data);
		return mDayList.size();
	}

	/**
	 * Unlike setDayData, this always overwrites the pending URL, even with "". It returns the new
	 * size, or -1 when full.
	 */
	public int addDayData(String day, String txt, String url) {
		if(mDayList.size() >= MAXCOUNT) {
			return -1;
		}

		DayData dd = new DayData();

		dd.setDaySet(day == null ? "" : day);
		dd.setTextContent(txt == null ? "" : txt);
		url = url == null ? "" : url;
		dd.setMultiContentURL(url);
		mNewMultimediaContentURL = url;

		mDayList.add(dd);
		return mDayList.size();
	}
	public int addDayData(DayData dd) {
		if(mDayList.size() >= MAXCOUNT) {
			return -1;
		}				

		mDayList.add(dd);
		mNewMultimediaContentURL = dd.getMultiContentURL();
		return mDayList.size();
	}

	public int deleteDayData(int idx) {
		mDayList.remove(idx);
		return mDayList.size();
	}

	public void clear() {
		mDayList.clear();
	}

	public String getErrMsg() {
		return mErrMsg;
	}

	/**
	 * The numeric order puts Sunday ("77") last, so it is moved to the front to give Sunday to
	 * Saturday. Example: 11, 33, 77 becomes 77, 11, 33.
	 */
	public void sort() {
		Collections.sort(mDayList);
		if(getListCount() > 1) {
			int lastIndex = mDayList.size() - 1;
			if(mDayList.get(lastIndex).getDaySet().equals("77")) {
				DayData data = getDayData(lastIndex);
				deleteDayData(lastIndex);
				mDayList.add(0, data);
			}
		}
	}

	/**
	 * Clears the error and the list before the request, so after a failure the list stays empty.
	 * Returns the server's result code, or "" when the reply has none or the call fails.
	 */
	public String receiveData() throws JSONException {
		String result = "";

		mErrMsg = "";
		mDayList.clear();
		List<NameValuePair> nameValuePairs = ContentCommon.createNameValuePair();
		nameValuePairs.add(new BasicNameValuePair("cnap_content_type", "day_contents"));
		String body;
		try {
			body = HtmlParser.getBodyText(McmsServer.mcmsHttpsPostData(nameValuePairs, McmsServer.MCMS_GETPRESETSERVICEINFO));
			// The body is wrapped in brackets so that a single JSON object parses as element 0 of
			// an array.
			JSONArray ja = new JSONArray("[" + body + "]");

			if(ja.length() > 0) {
				JSONObject jsonObj = ja.getJSONObject(0);
				if(jsonObj.has("result")) {
					result = jsonObj.getString("result");
				}

				if(jsonObj.has("day_contents")) {
					JSONArray ja2 = new JSONArray("[" + jsonObj.getString("day_contents") + "]");

					if(ja2.length() > 0) {
						JSONObject jsonObj2 = ja2.getJSONObject(0);

						if(jsonObj2.has("list_day")) {
							JSONArray jalist = new JSONArray(jsonObj2.getString("list_day"));

							for(int i=0; i<jalist.length(); i++) {
								JSONObject jsonObjlist = jalist.getJSONObject(i);
								DayData md = new DayData();

								if(jsonObjlist.has("day_set"))
									md.setDaySet(jsonObjlist.getString("day_set"));

								if(jsonObjlist.has("t_content"))
									md.setTextContent(jsonObjlist.getString("t_content"));

								// Media URLs arrive encrypted and are stored decrypted.
								if(jsonObjlist.has("m_content"))
									md.setMultiContentURL(AES256Cipher.AES_Decode(jsonObjlist.getString("m_content")));

								// Entries without a day_set are dropped.
								if(md.mDaySet.length() > 0) {
									mDayList.add(md);
								}
							}
						}
					}
				}

				if(jsonObj.has("errMsg")) {
					mErrMsg = jsonObj.getString("errMsg");
					if(!TextUtils.isEmpty(mErrMsg) && mErrMsg != null) {
						mErrMsg =  ContentCommon.convertErrorCode(mErrMsg, result);
					}
				}

			}

			// Sorting runs only when no exception was thrown above.
			sort();

		} catch (Exception e) {
			e.printStackTrace();
			mErrMsg = ContentCommon.ERROR_MSG_PARSING;

		}
		return result;
	}

	/**
	 * Returns the server's result code, or "" when missing or on failure. Any error text is left
	 * in mErrMsg.
	 */
	public String sendData() throws JSONException {
		String result = "";		

		JSONArray jr = new JSONArray();
		int i = 0;
		for(i = 0; i < mDayList.size(); i++) {
			DayData md = mDayList.get(i);
			JSONObject jo = new JSONObject();
			// Ids are 1-based slot positions.
			jo.put("id", "" + (i+1));
			jo.put("day_set", md.mDaySet);
			jo.put("t_content", md.mTextContent);
			jo.put("m_content", AES256Cipher.AES_Encode(md.mMultiContentURL)); // 암호화
			jr.put(i, jo);
		}
		// Fills the remaining slots with empty fields so that seven entries are always sent.
		// Example: three entries leave ids 4 to 7 empty.
		for(i = i; i < MAXCOUNT; i++) {
			JSONObject jo = new JSONObject();
			jo.put("id", "" + (i+1));
			jo.put("day_set", "");
			jo.put("t_content", "");
			jo.put("m_content", "");
			jr.put(i, jo);
		}
		JSONObject jo = new JSONObject();
		jo.put("list_day", jr);

		JSONArray jrNew = new JSONArray();
		jrNew.put(0, AES256Cipher.AES_Encode(mNewMultimediaContentURL)); // 암호화
		// "DAYTEXT" is non-empty, so the set code is "A" when a pending URL exists and "T"
		// otherwise.
		String content_set = ContentCommon.getContentSet("DAYTEXT", mNewMultimediaContentURL);
		mErrMsg = "";
		// Cleared before the request, so the pending URL is not sent again even if this post
		// fails.
		mNewMultimediaContentURL = "";
		List<NameValuePair> nameValuePairs = ContentCommon.createNameValuePair();
		nameValuePairs.add(new BasicNameValuePair("content_set", content_set));
		nameValuePairs.add(new BasicNameValuePair("content_urls", jrNew.toString()));
		nameValuePairs.add(new BasicNameValuePair("day_contents", jo.toString()));

		String body;
		try {
			body = HtmlParser.getBodyText(McmsServer.mcmsHttpsPostData(nameValuePairs, McmsServer.MCMS_SETPRESETSERVICEINFO));
			JSONArray ja = new JSONArray("[" + body + "]");

			if(ja.length() > 0) {
				JSONObject jsonObj = ja.getJSONObject(0);
				if(jsonObj.has("result")) {
					result = jsonObj.getString("result");
				}

				if(jsonObj.has("errMsg")) {
					mErrMsg = jsonObj.getString("errMsg");
					if(!TextUtils.isEmpty(mErrMsg) && mErrMsg != null) {
						mErrMsg = ContentCommon.convertErrorCode(mErrMsg, result);
					}
				}

			}

		} catch (Exception e) {
			// Any failure, network or JSON, becomes ERROR_MSG_PARSING.
			e.printStackTrace();
			mErrMsg = ContentCommon.ERROR_MSG_PARSING;
		}

		return result;
	}

}
