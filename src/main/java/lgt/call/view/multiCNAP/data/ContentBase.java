/*
 * Holds one shared set of base content, a text and a multimedia URL, and syncs it with the server.
 * receiveData clears every field, posts a query with content type base_content, and fills the
 * text, the AES-decoded URL and an error message from the JSON reply. sendData posts the current
 * text and the AES-encoded URL back. A separate new-URL field is set only when
 * setMultimediaContentURL gets a different value; it is sent in content_urls and cleared by both
 * calls. Both calls return the server's result string, or empty when none was read, and leave
 * error text for getErrMsg.
 */
package lgt.call.view.multiCNAP.data;

import android.text.TextUtils;

import java.util.List;

import lgt.call.ifp.HtmlParser;
import lgt.call.ifp.McmsServer;
import lgt.jni.AES256Cipher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentBase {

	private String mText = "";
    private String mMultimediaContentURL = "";
    private String mNewMultimediaContentURL = "";
    private String mErrMsg = "";

    private static ContentBase sInstance;
    
    public static synchronized ContentBase getInstance(){
        if(sInstance == null) {
            sInstance = new ContentBase();
        }
        return sInstance;
    }
    
    public String getText(){
        return mText;
    }

    public void setText(String t){
        mText = t;
    }

    public String getMultimediaContentURL(){
    	return mMultimediaContentURL;
    }

    /**
     * null is stored as empty. The URL counts as new only when it differs from the current one, so
     * setting the URL already received or sent leaves the new URL empty.
     */
    public void setMultimediaContentURL(String u){
        if(u == null) u = "";
        if(!u.equals(mMultimediaContentURL)){
            mMultimediaContentURL = u;
            mNewMultimediaContentURL = u;
        }
    }

    public String getErrMsg(){
        return mErrMsg;
    }

    //기본 메시지 수신
    public String receiveData() throws JSONException {
        String result = "";
        // Fields are reset before the request, so after a failure they stay empty and only mErrMsg
        // is set.
        mText = "";
        mMultimediaContentURL = "";
        mErrMsg = "";
        mNewMultimediaContentURL = "";

        List<NameValuePair> nameValuePairs = ContentCommon.createNameValuePair();
        nameValuePairs.add(new BasicNameValuePair("cnap_content_type", "base_content"));

        try {
            String body = HtmlParser.getBodyText(McmsServer.mcmsHttpsPostData(nameValuePairs, McmsServer.MCMS_GETPRESETSERVICEINFO));
            if (body != null && !TextUtils.isEmpty(body)) {
                JSONObject jsonObj = new JSONObject(body);
                if (jsonObj.has("result")) {
                    result = jsonObj.getString("result");
                }

                if(jsonObj.has("base_content")){
                    String basecont = jsonObj.getString("base_content");

                    if (basecont != null && !TextUtils.isEmpty(basecont)) {
                        // base_content arrives as a JSON string nested inside the reply, so it is
                        // parsed a second time.
                        JSONObject jsonObj2 = new JSONObject(basecont);

                        if(jsonObj2.has("t_content")){
                            mText = jsonObj2.getString("t_content");
                        }
                        if(jsonObj2.has("m_content")){
                            // Assigned directly rather than through the setter, so a received URL
                            // is not marked as new; a decoded literal "null" is stored as empty.
                            mMultimediaContentURL = AES256Cipher.AES_Decode(jsonObj2.getString("m_content"));
                            if(mMultimediaContentURL.equals("null"))
                                    mMultimediaContentURL = "";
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
            // Any exception, from the network call or from JSON parsing, sets the parsing-error
            // message; result keeps whatever was read before the failure.
            mErrMsg = ContentCommon.ERROR_MSG_PARSING;
        }
        return result;
    }


    //기본 메시지 전송
    public String sendData() throws JSONException {
        String result = "";

        JSONObject jo = new JSONObject();
        jo.put("t_content", mText);
        // The full current URL goes into base_content, while content_urls carries only the new
        // one, as a one-element array.
        jo.put("m_content", AES256Cipher.AES_Encode(mMultimediaContentURL));

        JSONArray jrNew = new JSONArray();
        jrNew.put(0, AES256Cipher.AES_Encode(mNewMultimediaContentURL));

        String content_set = ContentCommon.getContentSet(mText, mNewMultimediaContentURL);

        mErrMsg = "";
        // Cleared before the request, so the new URL is dropped even if the send fails.
        mNewMultimediaContentURL = "";

        List<NameValuePair> nameValuePairs = ContentCommon.createNameValuePair();
        nameValuePairs.add(new BasicNameValuePair("content_set", content_set));
        nameValuePairs.add(new BasicNameValuePair("content_urls", jrNew.toString()));
        nameValuePairs.add(new BasicNameValuePair("base_content", jo.toString()));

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
	
}
