/*
 * Keeps a lazily created single list of timed content entries, capped at MAXCOUNT, and syncs it
 * with the MCMS preset-service endpoints. Reading the list back with receiveData clears it,
 * requests the "time_contents" data, decrypts each entry's media URL with AES256Cipher, drops
 * entries without a time set and sorts the rest by numeric id. The UI edits the list through the
 * add, set and delete methods, which also record the most recent media URL in
 * mNewMultimediaContentURL. A later sendData call posts the whole list, padded to MAXCOUNT,
 * together with that pending URL, which it then clears. TimeData is an inner class, so its URL
 * setter can change that pending URL too.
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

public class ContentTime {
    private static ContentTime              	sInstance = null;
 
	/**
	 * Upper bound on list entries: addTimeData refuses a second entry and sendData always sends
	 * exactly this many slots.
	 */
	private static final int MAXCOUNT			= 1;
    private String								mErrMsg = "";
    /**
     * Pending media URL sent as "content_urls" by sendData; the add and set methods update it, and
     * sendData clears it.
     */
    private String								mNewMultimediaContentURL = "";
    private ArrayList<TimeData>					mTimeList;

	private ContentTime() {
        this.mTimeList = new ArrayList<TimeData>();
        this.mErrMsg = "";
	}
    public static synchronized ContentTime getInstance () {
    	if (sInstance == null)
    		sInstance = new ContentTime();
    	return sInstance;
    }
    
    public int getListCount() {
    	return mTimeList.size();
    }
    
    /**
     * Returns null for an index at or past the end instead of throwing.
     */
    public TimeData getTimeData(int idx) {
    	if (idx >= mTimeList.size()) return null;
    	
    	return mTimeList.get(idx);
    }
    
    /**
     * Hands back the field itself, so changes made by the caller change this singleton's list.
     */
    public ArrayList<TimeData> getTimeData() {
    	return mTimeList;
    }
    
    /**
     * Replaces the entry at idx with a new TimeData built from the arguments, turning null into
     * ""; the old entry's id is not carried over.
     */
    public int setTimeData(int idx, String timeSet, String textContent, String multiContentURL) {
    	TimeData obj = new TimeData();
    	
    	obj.setTimeSet(timeSet==null?"":timeSet);
    	obj.setTextContent(textContent==null?"":textContent);

    	if (multiContentURL == null) 
    		 multiContentURL = "";
    	// obj is brand new and its URL is still "", so this branch runs only for a non-empty URL;
    	// an empty one leaves the pending URL unchanged.
    	if (!multiContentURL.equals(obj.getMultiContentURL())) {
    		obj.setMultiContentURL(multiContentURL);
    		mNewMultimediaContentURL = multiContentURL;
    	}
    	// ArrayList.set throws IndexOutOfBoundsException when idx is not an existing position.
    	mTimeList.set(idx, obj);

    	return mTimeList.size();
    }
    
    /**
     * Returns -1 once the list already holds MAXCOUNT entries, otherwise the new size, which is 1
     * while MAXCOUNT is 1.
     */
    public int addTimeData(String timeSet, String textContent, String multiContentURL) {
    	if (mTimeList.size() >= MAXCOUNT) return -1;
    	
    	TimeData obj = new TimeData();
    	
    	obj.setTimeSet(timeSet==null?"":timeSet);
    	obj.setTextContent(textContent==null?"":textContent);

    	if (multiContentURL == null) 
    		 multiContentURL = "";
    	obj.setMultiContentURL(multiContentURL);
    	// Unlike setTimeData, this replaces the pending URL even with "".
    	mNewMultimediaContentURL = multiContentURL;

    	mTimeList.add(obj);
    	
    	return mTimeList.size();
    }

    public int addTimeData(TimeData obj) {
    	if (mTimeList.size() >= MAXCOUNT) return -1;
    	
    	mTimeList.add(obj);
    	// The pending URL becomes this entry's URL unconditionally.
    	mNewMultimediaContentURL = obj.getMultiContentURL();
    	
    	return mTimeList.size();
    }

    /**
     * Removing does not touch the pending URL; an out-of-range idx makes ArrayList.remove throw.
     */
    public int deleteTimeData(int idx) {
    	mTimeList.remove(idx);
    	
    	return mTimeList.size();
    }
    
	public String getErrMsg() {
		return mErrMsg;
	}
 
	
	/**
	 * Returns the server's "result" string, or "" when absent or on failure, with the outcome text
	 * left in mErrMsg.
	 */
	public String receiveData() throws JSONException {
		String result = "";
		
		mErrMsg = "";
		// The list is cleared before the request, so a failure leaves it empty or holding only the
		// entries parsed before the exception.
		mTimeList.clear();

		List<NameValuePair> nvps = ContentCommon.createNameValuePair();
		nvps.add(new BasicNameValuePair("cnap_content_type", "time_contents"));
		try {
			String msg = HtmlParser.getBodyText(
					McmsServer.mcmsHttpsPostData(nvps, 
								McmsServer.MCMS_GETPRESETSERVICEINFO));
			// The body is wrapped in brackets to parse it as an array; a null body becomes
			// "[null]", getJSONObject(0) then throws, and the catch records the parsing error.
			JSONArray ja = new JSONArray("["+msg+"]");
			if (ja.length() > 0) {
				JSONObject jsonObj = ja.getJSONObject(0);
				if (jsonObj.has("result")) {
		    		result = jsonObj.getString("result");
		    	}
            	if(jsonObj.has("time_contents")) {
            		// "time_contents" is read as a string and wrapped the same way so it can be
            		// parsed as a nested object.
            		JSONArray jatc = new JSONArray("["+jsonObj.getString("time_contents")+"]");
        	    	if (jatc.length() > 0) {
            			JSONObject jsatc = jatc.getJSONObject(0);
                    	if(jsatc.has("list_time")) {
            	            JSONArray jalist = new JSONArray(jsatc.getString("list_time"));
        	            	for (int i=0; i<jalist.length(); i++) {
        		            	JSONObject jsonObjlist = jalist.getJSONObject(i);
        		            	TimeData obj = new TimeData();
        		            	
        		            	if(jsonObjlist.has("id")) {
        		            		obj.setId(jsonObjlist.getString("id"));
        		            	}
        		            	if(jsonObjlist.has("time_set")) {
        		            		obj.setTimeSet(jsonObjlist.getString("time_set"));
        		            	}
        		            	if(jsonObjlist.has("t_content")) {
        		            		obj.setTextContent(jsonObjlist.getString("t_content"));
        		            	}
        		            	if(jsonObjlist.has("m_content")) {
        		            		// The stored value is encrypted; the decoded URL is kept in
        		            		// memory and encoded again by sendData.
        		            		obj.setMultiContentURL(AES256Cipher.AES_Decode(jsonObjlist.getString("m_content")));
        		            	}
        		            	// Entries with an empty time_set are dropped, so a padding slot
        		            	// written by sendData does not come back as an entry.
        		            	if (obj.mTimeSet.length() > 0)
        		            		mTimeList.add(obj);
        	            	}
                    	}
        	    	}
            	}
            	if(jsonObj.has("errMsg")){
            		mErrMsg = jsonObj.getString("errMsg");
					if(!TextUtils.isEmpty(mErrMsg) || mErrMsg != null){
						mErrMsg = ContentCommon.convertErrorCode(mErrMsg, result);
					}
            	}
			}
        	// Sorts by numeric id through compareTo, so id "2" comes before "10"; a missing or
        	// non-numeric id throws while comparing two entries and ends in the parsing error.
        	Collections.sort(mTimeList);
		} catch (Exception e) {
			e.printStackTrace();
			mErrMsg = ContentCommon.ERROR_MSG_PARSING;		
		}
        return result;
	}
	
	/**
	 * Posts the current list and pending URL to the set endpoint and returns the server's
	 * "result", or "" when absent or on failure.
	 */
	public String sendData() throws JSONException {
		String result = "";
		
		JSONArray jr = new JSONArray();
		int i = 0;
		for (; i<mTimeList.size(); i++) {
			TimeData obj = mTimeList.get(i);
        	JSONObject jo = new JSONObject();
        	// Ids are renumbered from list position (1, 2, ...) rather than taken from the stored
        	// TimeData ids.
        	jo.put("id", ""+(i+1));
        	jo.put("time_set", obj.mTimeSet);
        	jo.put("t_content", obj.mTextContent);
        	jo.put("m_content", AES256Cipher.AES_Encode(obj.mMultiContentURL));
        	jr.put(i, jo);
		}

		// Pads with empty slots up to MAXCOUNT: with an empty list and MAXCOUNT 1, a single entry
		// with id "1" and empty fields is sent.
		for (; i<MAXCOUNT; i++) {
        	JSONObject jo = new JSONObject();
        	jo.put("id", ""+(i+1));
        	jo.put("time_set", "");
        	jo.put("t_content", "");
        	jo.put("m_content", "");
        	jr.put(i, jo);
		}

		JSONObject jo = new JSONObject();
    	jo.put("list_time", jr);

		JSONArray jrNew = new JSONArray();
		// content_urls is a one-element array holding the encrypted pending URL.
		jrNew.put(0, AES256Cipher.AES_Encode(mNewMultimediaContentURL));

    	// content_set has to be built from the pending URL before the next line clears it.
    	String content_set = ContentCommon.getContentSet("TIMETEXT", mNewMultimediaContentURL);
    	mErrMsg = "";
    	// The pending URL is cleared before the request, so it is gone even if the post fails.
    	mNewMultimediaContentURL = "";
		List<NameValuePair> nvps = ContentCommon.createNameValuePair();
		nvps.add(new BasicNameValuePair("content_set", content_set));
		nvps.add(new BasicNameValuePair("content_urls", jrNew.toString()));
		nvps.add(new BasicNameValuePair("time_contents", jo.toString()));

		try {
			String msg = HtmlParser.getBodyText(
					McmsServer.mcmsHttpsPostData(nvps, 
								McmsServer.MCMS_SETPRESETSERVICEINFO));
			JSONArray ja = new JSONArray("["+msg+"]");
			if (ja.length() > 0) {
				JSONObject jsonObj = ja.getJSONObject(0);
				if (jsonObj.has("result")) {
		    		result = jsonObj.getString("result");
		    	}
            	if(jsonObj.has("errMsg")){
            		mErrMsg = jsonObj.getString("errMsg");
					if(!TextUtils.isEmpty(mErrMsg) || mErrMsg != null){
						mErrMsg = ContentCommon.convertErrorCode(mErrMsg, result);
					}
            	}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mErrMsg = ContentCommon.ERROR_MSG_PARSING;		
		}
        return result;
	}
	
    /**
     * Inner rather than static class, so every entry is bound to the singleton and its setter can
     * update the outer pending URL.
     */
    public class TimeData implements Comparable<TimeData> {
    	private String mId;
    	private String mTimeSet;
    	private String mTextContent;
    	private String mMultiContentURL;
    	
    	public TimeData() {
        	mId = "";
    		mTimeSet = "";
    		mTextContent = "";
    		mMultiContentURL = "";
    	}
    	
    	public String getId() {
    		return mId;
    	}
    	
    	public void setId(String id) {
    		mId = id;
    	}
    	
    	public String getTimeSet() {
    		return mTimeSet;
    	}

    	public void setTimeSet(String timeSet) {
    		mTimeSet = timeSet;
    	}

    	public String getTextContent() {
    		return mTextContent;
    	}

    	public void setTextContent(String textContent) {
    		mTextContent = textContent;
    	}

    	public String getMultiContentURL() {
    		return mMultiContentURL;
    	}
    	
    	public void setMultiContentURL(String multiContentURL) {
    		// the uploaded file's URL replaces its local path as the pending new URL too
    		if (!TextUtils.isEmpty(mNewMultimediaContentURL) && mNewMultimediaContentURL.equals(mMultiContentURL)) {
    			mNewMultimediaContentURL = multiContentURL;
    		}
    		mMultiContentURL = multiContentURL;
    	}

    	@Override
    	public int compareTo(TimeData data) {
    		// Ids are compared as longs, not strings; an empty or non-numeric id makes
    		// Long.parseLong throw NumberFormatException.
    		return compare(Long.parseLong(getId()), Long.parseLong(data.getId()));
    	}

    	private int compare(long x, long y) {
    		return (x == y) ? 0 : ((x < y) ? -1 : 1);
    	}
    }	
}
