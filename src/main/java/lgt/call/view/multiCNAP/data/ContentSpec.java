/*
 * Fetches image and video limits from the MCMS server and keeps them in a lazily created single
 * instance so the rest of the app can read them through getters. Calling receiveData first resets
 * every field to its built-in default, then posts the request and copies each key found in the
 * JSON reply into the matching field. Sizes and rates are stored as the strings received and
 * turned into ints only by their getters. Resolutions arrive as "WxH" strings and are parsed at
 * once, with a fixed default replacing any value that fails to parse.
 */
package lgt.call.view.multiCNAP.data;

import android.text.TextUtils;

import java.util.List;

import lgt.call.ifp.HtmlParser;
import lgt.call.ifp.McmsServer;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentSpec {

    private static ContentSpec      sInstance = null;
	
    /**
     * These constants are the fallbacks used both when a resolution string fails to parse and when
     * a resolution getter runs before any value has been stored.
     */
    private static final int IMG_MIN_RESOLUTION_WIDTH  = 300;
    private static final int IMG_MIN_RESOLUTION_HEIGHT = 300;
    private static final int IMG_DEFAULT_RESOLUTION_WIDTH  = 400;
    private static final int IMG_DEFAULT_RESOLUTION_HEIGHT = 400;
    private Resolution mImgMinResolution = null;
    private Resolution mImgDefaultResolution = null;
    /**
     * These initial values are the same defaults that receiveData restores before each request, so
     * a key missing from the reply keeps its default.
     */
    private String mImgMaxSize = "10485760";
    private String mVideoEditingDuration = "15";
    private String mVideoFrameRate = "15";
    private String mVideoKeyFrameRate = "15";
    private String mVideoBitRate = "1572864";
    private String mVideoMaxSize = "10485760";
    private String mErrMsg = "";
    
    private static final int VIDEO_DEFAULT_RESOLUTION_WIDTH  = 640;
    private static final int VIDEO_DEFAULT_RESOLUTION_HEIGHT = 480;
    private Resolution mVideoDefaultResolution = null;

    
    /**
     * Lazily creates the one shared instance; synchronized so two threads calling it first cannot
     * each build their own copy.
     */
    public static synchronized ContentSpec getInstance () {
    	if (sInstance == null)
    		sInstance = new ContentSpec();
    	return sInstance;
    }
    
    /**
     * Plain width and height pair with no setters, so a returned Resolution cannot be changed
     * through its own methods.
     */
    public class Resolution {
        private int mWidth = 0;
        private int mHeight = 0;

        public Resolution(int w, int h) {
            mWidth = w;
            mHeight = h;
        }
        
        public int getWidth() {
        	return mWidth;
        }
        
        public int getHeight() {
        	return mHeight;
        }
        
    }

    /**
     * Splits the server value on "x": "640x480" gives width 640 and height 480, while "640" (no
     * second part) or "abc" throws, and the catch stores the fixed minimum instead.
     */
    private void setImgMinResolution(String res) {
    	Resolution obj = null;
    	
    	try {
    		String[] split = res.split("x");
    		obj = new Resolution(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
    	} catch (Exception e) {
    		e.printStackTrace();
    		obj = new Resolution(IMG_MIN_RESOLUTION_WIDTH, IMG_MIN_RESOLUTION_HEIGHT);
    	}
    	
     	mImgMinResolution = obj;
    }
	
    /**
     * Before a value has been received this builds a new default object on every call without
     * storing it, so callers always get a non-null Resolution.
     */
    public Resolution getImgMinResolution() {
    	if (mImgMinResolution == null)
    		return new Resolution (IMG_MIN_RESOLUTION_WIDTH, IMG_MIN_RESOLUTION_HEIGHT);

    	return mImgMinResolution;
    }

    private void setImgDefaultResolution(String res) {
    	Resolution obj = null;
    	
    	try {
    		String[] split = res.split("x");
    		obj = new Resolution(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
    	} catch (Exception e) {
    		e.printStackTrace();
    		obj = new Resolution(IMG_DEFAULT_RESOLUTION_WIDTH, IMG_DEFAULT_RESOLUTION_HEIGHT);
    	}

    	mImgDefaultResolution = obj;
    }
	
    public Resolution getImgDefaultResolution() {
    	if (mImgDefaultResolution == null)
    		return new Resolution (IMG_DEFAULT_RESOLUTION_WIDTH, IMG_DEFAULT_RESOLUTION_HEIGHT);

    	return mImgDefaultResolution;
    }

    /**
     * Parses on each call, so a non-numeric "img_max_size" from the server makes this and the
     * similar getters below throw NumberFormatException.
     */
    public int getImgMaxSize() {
    	return Integer.parseInt(mImgMaxSize);
    }
    
    public int getVideoEditingDuration() {
    	return Integer.parseInt(mVideoEditingDuration);
    }
    
    public int getVideoFrameRate() {
    	return Integer.parseInt(mVideoFrameRate);
    }
    
    public int getVideoKeyFrameRate() {
    	return Integer.parseInt(mVideoKeyFrameRate);
    }
    
    public int getVideoBitRate() {
    	return Integer.parseInt(mVideoBitRate);
    }
    
    public int getVideoMaxSize() {
    	return Integer.parseInt(mVideoMaxSize);
    }
    
    public String getErrMsg() {
    	return mErrMsg;
    }

    /**
     * Same "WxH" parsing as the image setters, falling back to the video default of 640 by 480.
     */
    private void setVideoDefaultResolution(String res) {
    	Resolution obj = null;
    	
    	try {
    		String[] split = res.split("x");
    		obj = new Resolution(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
    	} catch (Exception e) {
    		e.printStackTrace();
    		obj = new Resolution(VIDEO_DEFAULT_RESOLUTION_WIDTH, VIDEO_DEFAULT_RESOLUTION_HEIGHT);
    	}

    	mVideoDefaultResolution = obj;
    }
	
    public Resolution getVideoDefaultResolution() {
    	if (mVideoDefaultResolution == null)
    		return new Resolution (VIDEO_DEFAULT_RESOLUTION_WIDTH, VIDEO_DEFAULT_RESOLUTION_HEIGHT);

    	return mVideoDefaultResolution;
    }

	
	/**
	 * Returns the server's "result" string, or "" when the reply has none or the request or
	 * parsing fails; the outcome text is left in mErrMsg.
	 */
	public String receiveData() throws JSONException {
		String result = "";
		
		// Resetting first keeps values from an earlier reply from carrying over when this reply
		// omits a key.
		mImgMinResolution = null;
		mImgDefaultResolution = null;
		mImgMaxSize = "10485760";
		mVideoEditingDuration = "15";
		mVideoFrameRate = "15";
		mVideoKeyFrameRate = "15";
		mVideoBitRate = "1572864";
		mVideoMaxSize = "10485760";
		mErrMsg = "";
		mVideoDefaultResolution = null;
		
		List<NameValuePair> nvps = ContentCommon.createNameValuePair();

		try {
			String msg = HtmlParser.getBodyText(
					McmsServer.mcmsHttpsPostData(nvps, 
								McmsServer.MCMS_GETCONTENTSPEC));
			// A null or empty body leaves every field at its default and returns "".
			if (msg != null){
				if (!TextUtils.isEmpty(msg)) {
					JSONObject jsonObj = new JSONObject(msg);
					// "result" is read before "errMsg" because convertErrorCode takes it as its
					// second argument.
					if(jsonObj.has("result")) {
			    		result = jsonObj.getString("result");
			    	}
	            	if(jsonObj.has("img_min_resolution")) {
	            		setImgMinResolution(jsonObj.getString("img_min_resolution"));
	            	}
	            	if(jsonObj.has("img_default_resolution")) {
	            		setImgDefaultResolution(jsonObj.getString("img_default_resolution"));
	            	}
	            	if(jsonObj.has("img_max_size")) {
	            		mImgMaxSize = jsonObj.getString("img_max_size");
	            	}
	            	if(jsonObj.has("video_editing_duration")) {
	            		mVideoEditingDuration = jsonObj.getString("video_editing_duration");
	            	}
	            	if(jsonObj.has("video_framerate")) {
	            		mVideoFrameRate = jsonObj.getString("video_framerate");
	            	}
	            	if(jsonObj.has("video_Keyframerate")) {
	            		mVideoKeyFrameRate = jsonObj.getString("video_Keyframerate");
	            	}
	            	if(jsonObj.has("video_bitrate")) {
	            		mVideoBitRate = jsonObj.getString("video_bitrate");
	            	}
	            	if(jsonObj.has("video_max_size")) {
	            		mVideoMaxSize = jsonObj.getString("video_max_size");
	            	}
	            	if(jsonObj.has("video_default_resolution")) {
	            		setVideoDefaultResolution(jsonObj.getString("video_default_resolution"));
	            	}
	            	if(jsonObj.has("errMsg")){
	            		mErrMsg = jsonObj.getString("errMsg");
						if(!TextUtils.isEmpty(mErrMsg) || mErrMsg != null){
							mErrMsg = ContentCommon.convertErrorCode(mErrMsg, result);
						}
	            	}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any network or JSON failure ends up here; fields already assigned before the failure
			// keep their new values.
			mErrMsg = ContentCommon.ERROR_MSG_PARSING;		
		}
        return result;
	}
	
}
