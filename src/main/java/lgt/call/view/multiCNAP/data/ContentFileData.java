/*
 * Uploads one image or video file to the server as multipart data and keeps the decrypted URL the
 * server returns for it; downloads go through HttpDownloader. sendData resets mContentUrl and
 * mErrMsg and then posts the shared fields plus file type, service type and the file. It then
 * reads result, errMsg and content_url from the reply, which callers get through getContentUrl and
 * getErrMsg. The state lives in one lazily created instance.
 */
package lgt.call.view.multiCNAP.data;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import lgt.call.config.Common;
import lgt.call.ifp.HtmlParser;
import lgt.call.ifp.HttpDownloader;
import lgt.call.ifp.McmsServer;
import lgt.jni.AES256Cipher;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFileData {
	private static ContentFileData sInstance = null;

	private String mErrMsg  = "";
	private String mContentUrl = "";

	public static synchronized ContentFileData getInstance() {
		if(sInstance == null) {
			sInstance = new ContentFileData();
		}
		return sInstance;
	}

	public String getContentUrl() {
		return mContentUrl;
	}

	public String getErrMsg() {
		return mErrMsg;
	}

	/**
	 * Returns the text after the last dot with its case kept, or the whole name when there is no
	 * dot. Example: "a.b.JPG" gives "JPG".
	 */
	public String getFileExt(String filename) {
		String[] split1 = filename.split("\\.");
		return split1[split1.length-1];
	}

	/**
	 * Matches case-insensitively: "M" for mp4 or avi, "P" for jpg, jpeg, gif, bmp or png, and ""
	 * for anything else.
	 */
	public String getFileType(String filename) {
		String type = "";

		String[] split1 = filename.split("\\.");
		String ext = split1[split1.length-1];
		ext = ext.toLowerCase();
		if(ext.equals("mp4") || ext.equals("avi")) { // check movie
			type = "M";
		} else if(ext.equals("jpg") || ext.equals("jpeg") || ext.equals("gif") || ext.equals("bmp") || ext.equals("png")) { // check image
			type = "P";
		}

		return type;
	}

	public File receiveData(String downloatUrl, String saveFilepath) throws MalformedURLException, IOException, Exception {
		HttpDownloader downloader = new HttpDownloader();
		// Passes Common.CTN directly, not the test number that ContentCommon prefers.
		return downloader.getFileFromCacheServer(Common.CTN, downloatUrl, saveFilepath);
	}

	public String sendData(String filepath) throws JSONException {
		String result = "";		

		File contentFile = new File(filepath);		
		String filetype = getFileType(filepath);
		// Any type other than "M" gets "image/", followed by the raw extension. Example:
		// "clip.mp4" gives "video/mp4" and "a.JPG" gives "image/JPG".
		String mime = (filetype.equals("M") ? "video/" : "image/") + getFileExt(filepath);

		// Cleared before the upload, so after a failure getContentUrl returns "".
		mContentUrl = "";
		mErrMsg = "";		
		try {
			MultipartEntity mpEntity = ContentCommon.createMultipartEntity();
			mpEntity.addPart("content_type",	new StringBody(filetype));
			mpEntity.addPart("service_type",	new StringBody("CNAP3"));
			mpEntity.addPart("user_content",	new FileBody(contentFile, mime));

			String body = HtmlParser.getBodyText(McmsServer.mcmsHttpsPostData(mpEntity));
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

				if(jsonObj.has("content_url")) {					
					// The URL arrives encrypted and is kept decrypted.
					mContentUrl = AES256Cipher.AES_Decode(jsonObj.getString("content_url"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			mErrMsg = ContentCommon.ERROR_MSG_PARSING;

		} catch (Exception e) {
			// Any failure, whether network or JSON, leaves ERROR_MSG_PARSING and returns the
			// result read so far, usually "".
			e.printStackTrace();
			mErrMsg = ContentCommon.ERROR_MSG_PARSING;

		}
		return result;
	}

}
