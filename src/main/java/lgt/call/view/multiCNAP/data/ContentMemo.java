/*
 * Keeps one shared, in-memory list of up to ten dated memos, each with a yyyyMMdd date, a text and
 * a multimedia URL, and syncs it with the MCMS server. Callers get the single instance via
 * getInstance, edit the list, then call sendData to post all of it. receiveData replaces the list
 * with the server's memos, skipping those dated before today, and sorts the rest by date. MemoData
 * is an inner class of that instance, so its setMultiContentURL can move the pending new-media URL
 * that the add and set methods record and sendData reports and then clears.
 */
package lgt.call.view.multiCNAP.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import lgt.call.ifp.HtmlParser;
import lgt.call.ifp.McmsServer;
import lgt.call.util.DateUtil;
import lgt.jni.AES256Cipher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentMemo {

	/**
	 * Created lazily by getInstance; every caller shares this one instance.
	 */
	private static ContentMemo sInstance;

	/**
	 * Caps the memo list; sendData also pads its payload with blank slots up to this count.
	 */
	private static final int MAXCOUNT = 10;

	private String mErrMsg = "";
	/**
	 * Media URL recorded by the latest add or set call; sendData sends and then clears it.
	 */
	private String mNewMultimediaContentURL = "";
	private ArrayList<MemoData> mMemoList = new ArrayList<MemoData>();

	private ContentMemo() {
	}

	public synchronized static ContentMemo getInstance() {
		if (sInstance == null)
			sInstance = new ContentMemo();
		return sInstance;
	}

	public int getListCount() {
		return mMemoList.size();
	}

	public MemoData getMemoData(int idx) {
		// Returns null for an index past the end; a negative index still throws.
		return (idx >= mMemoList.size() ? null : mMemoList.get(idx));
	}

	/**
	 * Adopts the caller's list object itself as the store, so later changes through either
	 * reference affect both. No cap is applied.
	 */
	public int setMemoData(ArrayList<MemoData> data) {
		mMemoList = data;
		return mMemoList.size();
	}

	/** 기존 인덱스의 데이터를 교체하기 */
	public int setMemoData(int index, String date, String txt, String url) {
		// A fresh MemoData replaces the old entry, so its id is empty; index must already exist.
		MemoData md = new MemoData();
		md.setMemoSet(date != null ? date : "");
		md.setTextContent(txt != null ? txt : "");
		if (url == null) {
			url = "";
		}
		// md is new and its URL is empty, so only a non-empty url is set and becomes the pending
		// new URL.
		if (!url.equals(md.getMultiContentURL())) {
			md.setMultiContentURL(url);
			mNewMultimediaContentURL = url;
		}
		mMemoList.set(index, md);
		return mMemoList.size();
	}

	public ArrayList<MemoData> getMemoData() {
		return mMemoList;
	}

	public int addMemoData(String date, String txt, String url) {
		// Returns -1 without adding when ten memos are held, otherwise the new list size.
		if (getListCount() >= MAXCOUNT)
			return -1;

		MemoData md = new MemoData();
		md.setMemoSet(date != null ? date : "");
		md.setTextContent(txt != null ? txt : "");
		md.setMultiContentURL(url != null ? url : "");
		mNewMultimediaContentURL = url != null ? url : "";
		mMemoList.add(md);
		return mMemoList.size();
	}

	public int addMemoData(final MemoData md) {
		if (getListCount() >= MAXCOUNT)
			return -1;
		mMemoList.add(md);
		mNewMultimediaContentURL = md.getMultiContentURL();
		return mMemoList.size();
	}

	public int deleteMemoData(int idx) {
		mMemoList.remove(idx);
		return mMemoList.size();
	}

	public void clear() {
		mMemoList.clear();
	}

	public String getErrMsg() {
		return mErrMsg;
	}

	/**
	 * Callers outside need this because MemoData is an inner class and must be created through an
	 * instance.
	 */
	public MemoData getNewMemoData() {
		return new MemoData();
	}

	public String receiveData() throws JSONException {
		String result = "";
		mErrMsg = "";

		// Cleared before the request, so after a failure the list holds only the memos parsed
		// before it.
		mMemoList.clear();

		List<NameValuePair> nameValuePairs = ContentCommon.createNameValuePair();
		nameValuePairs.add(new BasicNameValuePair("cnap_content_type", "memo_contents"));

		try {
			String body = HtmlParser.getBodyText(McmsServer.mcmsHttpsPostData(nameValuePairs,
			        McmsServer.MCMS_GETPRESETSERVICEINFO));
			JSONArray ja = new JSONArray("[" + body + "]");
			if (ja.length() > 0) {
				JSONObject jsonObj = ja.getJSONObject(0);
				if (jsonObj.has("result")) {
					result = jsonObj.getString("result");
				}

				if (jsonObj.has("memo_contents")) {
					JSONArray ja2 = new JSONArray("[" + jsonObj
					        .getString("memo_contents") + "]");
					if (ja2.length() > 0) {
						JSONObject jsonObj2 = ja2.getJSONObject(0);
						if (jsonObj2.has("list_memo")) {
							JSONArray jalist = new JSONArray(
							        jsonObj2.getString("list_memo"));

							for (int i = 0; i < jalist.length(); i++) {
								JSONObject jsonObjlist = jalist.getJSONObject(i);
								MemoData md = new MemoData();
								if (jsonObjlist.has("id")) {
									md.setId(jsonObjlist.getString("id"));
								}
								if (jsonObjlist.has("memo_set")) {
									md.setMemoSet(jsonObjlist.getString("memo_set"));
								}
								if (jsonObjlist.has("t_content")) {
									md.setTextContent(jsonObjlist
									        .getString("t_content"));
								}

								if (jsonObjlist.has("m_content")) {
									String st = AES256Cipher
									        .AES_Decode(jsonObjlist
									                .getString("m_content"));
									// A decrypted literal "null" string is treated as no media.
									if (st.equals("null")) {
										st = "";
									}
									md.setMultiContentURL(st);
								}
								// 지난 날짜의 메모는 제외
								if (md.mMemoSet.length() > 0) {
									// Memos with no date are dropped too; a date shorter than
									// eight characters makes Checkday throw, which ends the parse
									// with the parsing error.
									if (!Checkday(md.getMemoSet())) {
										mMemoList.add(md);
									}
								}
							}
						}
					}
				}

				if (jsonObj.has("errMsg")) {
					mErrMsg = jsonObj.getString("errMsg");
					if (!TextUtils.isEmpty(mErrMsg)) {
						mErrMsg = ContentCommon.convertErrorCode(mErrMsg, result);
					}
				}
			}

			// Sorts by memo date through MemoData.compareTo.
			Collections.sort(mMemoList);
		} catch (Exception e) {
			e.printStackTrace();
			mErrMsg = ContentCommon.ERROR_MSG_PARSING;
			// error 처리
		}
		return result;
	}

	public String sendData() throws JSONException {
		String result = "";

		// 보낼 데이터
		JSONObject jo;
		JSONArray jr = new JSONArray();
		int i = 0;
		// i counts output slots apart from c, so the padding loop below continues from the last id
		// written.
		for (int c = 0; c < mMemoList.size(); c++) {

			MemoData me = mMemoList.get(c);
			jo = new JSONObject();
			// Ids are renumbered by position, starting at 1.
			jo.put("id", "" + (i + 1));
			jo.put("memo_set", me.mMemoSet);
			jo.put("t_content", me.mTextContent);
			jo.put("m_content", AES256Cipher.AES_Encode(me.mMultiContentURL));
			jr.put(i, jo);

			i++;
		}
		// Pads the payload to ten entries: with three memos held, ids 4 to 10 are sent with empty
		// fields.
		for (; i < MAXCOUNT; i++) {
			jo = new JSONObject();
			jo.put("id", "" + (i + 1));
			jo.put("memo_set", "");
			jo.put("t_content", "");
			jo.put("m_content", "");
			jr.put(i, jo);
		}

		jo = new JSONObject();
		jo.put("list_memo", jr);

		// urls
		JSONArray jrNew = new JSONArray();
		jrNew.put(0, AES256Cipher.AES_Encode(mNewMultimediaContentURL));

		String content_set = ContentCommon
		        .getContentSet("MEMOTEXT", mNewMultimediaContentURL);

		mErrMsg = "";
		// Reset before the post, so the pending URL is cleared even if the request then fails.
		mNewMultimediaContentURL = "";

		List<NameValuePair> nameValuePairs = ContentCommon.createNameValuePair();
		nameValuePairs.add(new BasicNameValuePair("content_set", content_set));
		nameValuePairs.add(new BasicNameValuePair("content_urls", jrNew.toString()));
		nameValuePairs.add(new BasicNameValuePair("memo_contents", jo.toString()));

		try {
			String body = HtmlParser.getBodyText(McmsServer.mcmsHttpsPostData(nameValuePairs,
			        McmsServer.MCMS_SETPRESETSERVICEINFO));
			JSONArray ja = new JSONArray("[" + body + "]");
			if (ja.length() > 0) {
				JSONObject jsonObj = ja.getJSONObject(0);
				if (jsonObj.has("result")) {
					result = jsonObj.getString("result");
				}
				if (jsonObj.has("errMsg")) {
					mErrMsg = jsonObj.getString("errMsg");
					if (!TextUtils.isEmpty(mErrMsg)) {
						mErrMsg = ContentCommon.convertErrorCode(mErrMsg, result);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mErrMsg = ContentCommon.ERROR_MSG_PARSING;
			// error 처리
		}
		return result;
	}

	/** yyyyMMdd 형식의 날짜가 오늘보다 이전이면 true */
	private boolean Checkday(String temp) {

		// Returns true for an earlier year, the same year with an earlier month, or the same year
		// and month with an earlier day. If today is day 15 of month 6, a memo for day 10 of month
		// 6 that year gives true, while day 10 of month 7 gives false.
		Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		// Calendar months count from 0, so adding 1 matches the memo's month numbered 1 to 12.
		int cmonth = c.get(Calendar.MONTH) + 1;
		int cday = c.get(Calendar.DAY_OF_MONTH);

		int year = Integer.parseInt(temp.substring(0, 4));
		int monthOfYear = Integer.parseInt(temp.substring(4, 6));
		int dayOfMonth = Integer.parseInt(temp.substring(6, 8));

		if (year < cyear || (monthOfYear < cmonth)
		        && year <= cyear
		        || (dayOfMonth < cday)
		        && monthOfYear <= cmonth
		                && year <= cyear) {

			return true;

		}
		return false;
	}

	// Memo Data class

	// list_memo
	public class MemoData implements Comparable<MemoData> {
		// id
		private String mId = "";
		// memo_set
		private String mMemoSet = "";
		// t_content
		private String mTextContent = "";
		// m_content
		private String mMultiContentURL = "";

		public String getId() {
			return mId;
		}

		public void setId(String id) {
			mId = id;
		}

		public String getMemoSet() {
			return mMemoSet;
		}

		public void setMemoSet(String date) {
			mMemoSet = date;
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
		public int compareTo(MemoData another) {
			// Orders memos by the time DateUtil.getCalendar gives for each memo date.
			Calendar cal = DateUtil.getCalendar(getMemoSet());
			Calendar cal1 = DateUtil.getCalendar(another.getMemoSet());
			return compare(cal.getTimeInMillis(), cal1.getTimeInMillis());
		}

		private int compare(long src, long dst) {
			return src == dst ? 0 : (src < dst ? -1 : 1);
		}
	}
}
