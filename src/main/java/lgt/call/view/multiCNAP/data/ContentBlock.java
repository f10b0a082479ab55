/*
 * Keeps one shared list of blocked numbers, capped at MAXCOUNT for local additions, and syncs it
 * with the server. receiveData empties the list and refills it from the block_list part of the
 * reply. sendData posts every entry's number as list_block, with content_set "T" and a
 * content_urls array holding one encrypted empty string. Callers edit the list through the add,
 * delete and clear methods, or through the live list from getBlockData(), then call sendData. Both
 * sync calls return the server's result string and leave any error text for getErrMsg.
 */
package lgt.call.view.multiCNAP.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lgt.call.ifp.HtmlParser;
import lgt.call.ifp.McmsServer;
import lgt.jni.AES256Cipher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentBlock {

	/**
	 * Cap checked by both addBlockData overloads; entries loaded in receiveData are not counted
	 * against it.
	 */
	public static final int   MAXCOUNT = 50;
	
	private ArrayList<BlockData> mBlockList;
    private String mErrMsg = "";

    private static ContentBlock sInstance;
    public static synchronized ContentBlock getInstance(){
        if(sInstance == null) {
            sInstance = new ContentBlock();
        }
        return sInstance;
    }
    
    private ContentBlock() {
    	mBlockList = new ArrayList<BlockData>();
    }

    public int getListCount() {
    	return mBlockList.size();
    }
    
    /**
     * Returns null for an index at or past the end; with 3 entries, index 3 gives null.
     */
    public BlockData getBlockData(int idx) {
    	return idx >= mBlockList.size() ? null : mBlockList.get(idx);
    }
    
    /**
     * The new entry stays outside the list until it is passed to addBlockData(BlockData).
     */
    public BlockData getNewBlockData() {
    	return new BlockData();
    }
    
    /**
     * Returns the list itself, so changes made through it change what sendData posts.
     */
    public ArrayList<BlockData> getBlockData() {
        return mBlockList;
    }

    /**
     * Returns the new size, or -1 when the list already holds MAXCOUNT entries: with 49 entries
     * the call adds one and returns 50, and the next call returns -1. It does not check for
     * duplicates or empty numbers.
     */
    public int addBlockData(String ctn) {
    	if(mBlockList.size() >= MAXCOUNT)
    		return -1;
    	
    	BlockData td = new BlockData();
    	td.setCtn(ctn);

    	mBlockList.add(td);
    	return mBlockList.size();
    }

    public int addBlockData(BlockData td) {
    	if(mBlockList.size() >= MAXCOUNT)
    		return -1;

    	mBlockList.add(td);
    	return mBlockList.size();
    }

    /**
     * Removes by position and returns the remaining count; the index must lie within the list.
     */
    public int deleteBlockData(int idx) {
    	mBlockList.remove(idx);
    	return mBlockList.size();
    }

    public void clear(){
        mBlockList.clear();
    }

    public String getErrMsg(){
        return mErrMsg;
    }

    //차단전화 수신
    public String receiveData() throws JSONException {
        String result = "";

        mErrMsg = "";
        // The list is cleared before the request, so after a failure it stays empty.
        mBlockList.clear();

        List<NameValuePair> nameValuePairs = ContentCommon.createNameValuePair();
        nameValuePairs.add(new BasicNameValuePair("cnap_content_type", "block_list"));

        try {
            String body = HtmlParser.getBodyText(McmsServer.mcmsHttpsPostData(nameValuePairs, McmsServer.MCMS_GETPRESETSERVICEINFO));
            if (body != null && !TextUtils.isEmpty(body)) {
                JSONObject jsonObj = new JSONObject(body);
                if (jsonObj.has("result")) {
                    result = jsonObj.getString("result");
                }

                if(jsonObj.has("block_list")){
                	BlockData td;
                    // block_list is wrapped in brackets and parsed as an array whose first element
                    // must be an object. That object's list_block value is itself a JSON array of
                    // number strings.
                    JSONArray ja2 = new JSONArray("[" + jsonObj.getString("block_list") + "]");
                    if(ja2.length() > 0){
                    	JSONObject jsonObj2 = ja2.getJSONObject(0);
                        if(jsonObj2.has("list_block")){
                        	JSONArray jalist = new JSONArray(jsonObj2.getString("list_block"));
                        	for(int ii=0; ii<jalist.length(); ii++){
                        		td = new BlockData();
                        		td.setCtn(jalist.getString(ii));
                        		// Empty strings are skipped; only the number is loaded, so names
                        		// stay empty.
                        		if(td.mCtn.length() > 0){
                        			mBlockList.add(td);
                        		}
                        	}
                        }
                    }
                }

                if (jsonObj.has("errMsg")) {
                    mErrMsg = jsonObj.getString("errMsg");
                    if (!TextUtils.isEmpty(mErrMsg) || mErrMsg != null) {
                        mErrMsg = ContentCommon.convertErrorCode(mErrMsg, result);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            mErrMsg = ContentCommon.ERROR_MSG_PARSING;
        }
        return result;
    }

    //차단전화 전송
    public String sendData() throws JSONException {
        String result = "";

        JSONArray jr = new JSONArray();
        for(int ii=0; ii<mBlockList.size(); ii++){
            // Only the numbers are sent; names are not part of the request.
            jr.put(ii, mBlockList.get(ii).mCtn);
        }

        JSONObject jo = new JSONObject();
        jo.put("list_block", jr);

        JSONArray jrNew = new JSONArray();
        // content_urls still carries a one-element array, here an encrypted empty string.
        jrNew.put(0, AES256Cipher.AES_Encode(""));

        mErrMsg = "";

        List<NameValuePair> nameValuePairs = ContentCommon.createNameValuePair();
        nameValuePairs.add(new BasicNameValuePair("content_set", "T"));
        nameValuePairs.add(new BasicNameValuePair("content_urls", jrNew.toString()));
        nameValuePairs.add(new BasicNameValuePair("block_list", jo.toString()));

        try {
            String body = HtmlParser.getBodyText(McmsServer.mcmsHttpsPostData(nameValuePairs, McmsServer.MCMS_SETPRESETSERVICEINFO));

            if (body != null && !TextUtils.isEmpty(body)) {
                JSONObject jsonObj = new JSONObject(body);
                if (jsonObj.has("result")) {
                    result = jsonObj.getString("result");
                }
                if (jsonObj.has("errMsg")) {
                    mErrMsg = jsonObj.getString("errMsg");
                    if (!TextUtils.isEmpty(mErrMsg) || mErrMsg != null) {
                        mErrMsg = ContentCommon.convertErrorCode(mErrMsg, result);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            mErrMsg = ContentCommon.ERROR_MSG_PARSING;
        }
        return result;
    }
	
	/**
	 * Inner, non-static class, so each instance belongs to the ContentBlock instance; both fields
	 * default to empty strings.
	 */
	public class BlockData {
		private String  mCtn = "";
		private String  mName = "";

        public BlockData(){
        }

		public String getCtn() {
			return mCtn;
		}

		public void setCtn(String ctn) {
			this.mCtn = ctn;
		}
		
		public String getName() {
			return mName;
		}

		public void setName(String name) {
			this.mName = name;
		}
	}
}
