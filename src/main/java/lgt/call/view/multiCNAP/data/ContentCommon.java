/*
 * Builds the request fields that the server calls in this package share: the encrypted subscriber
 * number, the device id, fixed device and app type codes and the device model. They come either as
 * form name/value pairs or as multipart parts. It also turns a text/media combination into a
 * one-letter content set code and adds the server's result code to error messages.
 */
package lgt.call.view.multiCNAP.data;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import lgt.call.config.Common;
import lgt.call.util.LogUtil;
import lgt.jni.AES256Cipher;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class ContentCommon {
	public static final String SUCCESS			= "0000";
	public static final String UTF8ERROR		= "0010";
	public static final String ERROR_MSG_PARSING = Common.THREE_G_SETTING_EORROR;

	/**
	 * Uses the test number when one is set, otherwise Common.CTN, and returns it AES-encrypted.
	 * Every request therefore carries the encrypted form.
	 */
	private static String getCTN() {		
		String ctn;
    	if( TextUtils.isEmpty(Common.mcmsTestCTN) ) {
    		ctn = Common.CTN;
    	} else {
    		ctn = Common.mcmsTestCTN;
    	}
    	LogUtil.d("ctn = "+ctn);
    	return AES256Cipher.AES_Encode(ctn);
	}
	
	/**
	 * Returns a new mutable list so that callers can append their own request-specific pairs, as
	 * ContentDay does.
	 */
	public static List<NameValuePair> createNameValuePair() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("user_ctn", getCTN()));
		nameValuePairs.add(new BasicNameValuePair("user_device_id", Common.IMEI));
		nameValuePairs.add(new BasicNameValuePair("user_device_type", "A"));
		nameValuePairs.add(new BasicNameValuePair("app_type", "CAA"));
		nameValuePairs.add(new BasicNameValuePair("device_model", android.os.Build.MODEL));
		return nameValuePairs;
	}

	public static MultipartEntity createMultipartEntity() {
		MultipartEntity mpEntity = new MultipartEntity();
		try {
			String encodeText;
			// In the multipart form the encrypted number is URL-encoded as well, unlike the
			// form-pair version.
			encodeText = URLEncoder.encode(getCTN(), "UTF-8");

			mpEntity.addPart("user_ctn", new StringBody(encodeText));
			mpEntity.addPart("user_device_id", new StringBody(Common.IMEI));
			mpEntity.addPart("user_device_type", new StringBody("A"));
			mpEntity.addPart("app_type", new StringBody("CAA"));
			mpEntity.addPart("device_model", new StringBody(android.os.Build.MODEL));
			

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return mpEntity;
	}

	/**
	 * Gives "T" for text only, and also when both are empty, "M" for media only and "A" for both.
	 * Example: text "DAYTEXT" with an empty URL gives "T"; with a URL it gives "A".
	 */
	public static String getContentSet(String text, String MultimediaUrl) {
		LogUtil.d("getContentSet() text["+text+"], media url["+MultimediaUrl+"]");
		String content_set = "T";
		if(TextUtils.isEmpty(text) || text.equals("") || text == null) {
			if(!TextUtils.isEmpty(MultimediaUrl) && !MultimediaUrl.equals("") && MultimediaUrl != null) {
				content_set = "M";
			}
		} else {
			if(!TextUtils.isEmpty(MultimediaUrl) && !MultimediaUrl.equals("") && MultimediaUrl != null) {
				content_set = "A";
			} else {
				content_set = "T";
			}			
		}

		return content_set;
	}

	/**
	 * Appends the code once and leaves empty messages, or ones already holding "Err-Code",
	 * unchanged. Example: ("fail", "9999") gives "fail\r\nErr-Code : 9999".
	 */
	public static String convertErrorCode(String msg, String errCode) {
		String retMsg = msg;
		if(!TextUtils.isEmpty(retMsg) && retMsg != null) {
			if(!msg.contains("Err-Code")) {
				retMsg = msg + "\r\nErr-Code : " + errCode;
			}
		}
		return retMsg;
	}
}
