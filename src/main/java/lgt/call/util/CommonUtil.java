/*
 * Static helpers for an Android calling app, with no state of their own. They cover
 * lowercase-keyed SharedPreferences access, splitting text into 80-byte pieces measured in
 * KSC5601, formatting sizes and durations, and dip/pixel conversion. They also read connectivity,
 * SIM, roaming and airplane-mode state from system services and from HandsetProperty system
 * properties. getNetworkState writes its chosen mode into Common.mobNetInfo and returns a
 * CallServiceNetworkState holding a feature string and network type. networkChangeWiFi uses the
 * same kind of values to bring up a mobile feature and route Common.URLTRANS over it.
 */
package lgt.call.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.lgt.handset.HandsetProperty;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lgt.call.config.Common;
import lgt.call.data.CallServiceNetworkState;

public class CommonUtil {
	/**
	 * SharedPreference String형 데이터 읽어오기
	 * @param  context 
	 * @param  pref_name
	 * @param  key
	 * @param  default_str
	 * @return  String
	 */
	public static String getSharedPreferenceString(Context context, String pref_name, String key, String default_str){
	    // Mode 0 is Context.MODE_PRIVATE. Every getter and setter here lowercases the key, so
	    // "UserId" and "userid" read and write the same entry.
	    SharedPreferences prefs = context.getSharedPreferences(pref_name, 0);
	    return prefs.getString(key.toLowerCase(), default_str);
	}
	
	/**
	 * SharedPreference String형 데이터 설정
	 * @param  context 
	 * @param  pref_name
	 * @param  key
	 * @param  value
	 * @return void
	 */
	public static void setSharedPreferenceString(Context context, String pref_name, String key, String value){
	    SharedPreferences prefs = context.getSharedPreferences(pref_name, 0);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(key.toLowerCase(), value);
	    // commit() writes synchronously, so the value is on disk when this method returns.
	    editor.commit();
	}
	
	/**
	 * SharedPreference boolean형 데이터 읽어오기
	 * @param  context 
	 * @param  pref_name
	 * @param  key
	 * @param  default_b
	 * @return  boolean
	 */
	public static boolean getSharedPreferenceBoolean(Context context, String pref_name, String key, boolean default_b){
	    SharedPreferences prefs = context.getSharedPreferences(pref_name, 0);
	    return prefs.getBoolean(key.toLowerCase(), default_b);
	}
	
	/**
	 * SharedPreference boolean형 데이터 설정
	 * @param  context 
	 * @param  pref_name
	 * @param  key
	 * @param  value
	 * @return  void
	 */
	public static void setSharedPreferenceBoolean(Context context, String pref_name, String key, boolean value){
	    SharedPreferences prefs = context.getSharedPreferences(pref_name, 0);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putBoolean(key.toLowerCase(), value);
	    editor.commit();
	}
	
	/**
	 * SharedPreference long형 데이터 읽어오기
	 * @param  context
	 * @param  pref_name
	 * @param  key
	 * @param  default_l
	 * @return 
	 */
	public static long getSharedPreferenceLong(Context context, String pref_name, String key, long default_l){
	    SharedPreferences prefs = context.getSharedPreferences(pref_name, 0);
	    return prefs.getLong(key.toLowerCase(), default_l);
	}
	
	/**
	 * SharedPreference long형 데이터 설정
	 * @param  context
	 * @param  pref_name
	 * @param  key
	 * @param  value
	 * @return  void
	 */
	public static void setSharedPreferenceLong(Context context, String pref_name, String key, long value){
	    SharedPreferences prefs = context.getSharedPreferences(pref_name, 0);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putLong(key.toLowerCase(), value);
	    editor.commit();
	}
	
	/**
	 * 숫자 여부 확인
	 * @param   str
	 * @return  boolean
	 */
	public static boolean isNumber(String str)
    {
        // An empty string skips the loop and returns true. Only ASCII 0-9 pass, so a sign, a space
        // or a decimal point makes the result false.
        boolean bRet = true;
        for (int i = 0; i < str.length(); i++)
        {
            char ch = str.charAt(i);
            if (!('0' <= ch && ch <= '9'))
            {
                bRet = false;
                break;
            }
        }
        return bRet;
    }
	
	public static String[] splitMsg(String msg) {
		int byteCnt = 0;
		try {
			// If the charset is unsupported, byteCnt stays 0 and the whole message comes back as
			// one element.
			byteCnt = msg.getBytes("KSC5601").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		// The piece count is whole 80-byte blocks plus one. For 170 bytes that is 170/80+1 = 3. A
		// message of exactly 80 bytes gives 2 here but takes the single-element return below,
		// because the split runs only above 80.
		int smsCnt = byteCnt / 80 + 1;
		
        String[] result = new String[smsCnt];
        
        if(byteCnt > 80) {
            
            for(int i = 0; i < result.length; i++) {
                    // splitByte stops before the character that would pass 80 bytes, so a two-byte
                    // character is never cut in half.
                    result[i] = splitByte(msg,80);
                    // Each cut part is removed from the front of the remainder before the next
                    // cut is taken.
                    msg = msg.substring(result[i].length());
            }
            return result;
        }
        
        return new String[] { msg };
	}
    
	public static String replaceLast(String string, String toReplace, String replacement) {
		   // Only the last occurrence is replaced. For example, replaceLast("a.b.c", ".", "-")
		   // gives "a.b-c". If toReplace is not found, the input comes back unchanged.
		   int pos = string.lastIndexOf(toReplace);
		   if (pos > -1) {
		        return string.substring(0, pos)
		             + replacement
		             + string.substring(pos + toReplace.length(), string.length());
		   } else {
		        return string;
		   }
		}

	//문자열을 Byte 단위로 잘라서 반환하는 함수(한글깨짐현상 해결)
	public static String splitByte(String str, int bytes) {
		// Null and empty input both give "".
		if (str == null || str.equals("")) return "";
        StringBuffer sBuffer = new StringBuffer(bytes);
        int nCurrentByte = 0;
        char[] arr = str.toCharArray();
        String temp;
        
        for (char ch : arr) {
                try {
                        temp = String.valueOf(ch);
                        // Each character is measured on its own. An ASCII character counts 1 byte
                        // and a Hangul syllable counts 2, so with bytes = 80, 40 syllables fit and
                        // the 41st, at 82, stops the loop.
                        nCurrentByte += temp.getBytes("KSC5601").length;
                        
                } catch (UnsupportedEncodingException e) {
                        LogUtil.e(e.getLocalizedMessage()); 
                }
                
                if(nCurrentByte > bytes) break;
                sBuffer.append(ch);
        }
        return sBuffer.toString();
	}
	
	public static int countChecker(String expressedWord, String sKey) {
		int iRet = 0;
		// sKey is compiled as a regular expression, not a literal. Matches are counted without
		// overlap, so "aa" in "aaa" counts 1.
		Pattern p = Pattern.compile(sKey);
		Matcher m = p.matcher(expressedWord);
		while(m.find()) iRet++;
		return iRet;
	}
	
	/**
	 * 이동통신 3G 사용 여부 확인
	 * 
	 * @return 가능 여부
	 */
	public static boolean isAvailable3g(Context context) {
		boolean bRet = false;
		ConnectivityManager netCon = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// TYPE_MOBILE counts as available while connecting, not only once connected.
		NetworkInfo netMobile = netCon.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		bRet = netMobile.isConnectedOrConnecting() ? true : false;

		return bRet;

	}

	/**
	 * WIFI 사용 여부 확인
	 * 
	 * @return
	 */
	public static boolean isConnectWifi(Context context) {
		boolean bRet = false;
		ConnectivityManager netCon = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netMobile = netCon.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		bRet = netMobile.isConnectedOrConnecting() ? true : false;

		return bRet;
	}
	
	/**
	 * 지정한 디렉토리가 없는 경우 생성
	 * @param   dirName
	 * @return  경로명
	 */
	public static String makeDir(String dirName){		
		// The directory sits under the external storage root. If mkdirs fails, the path is
		// replaced by "-1", and the "/" is still appended, so callers get "-1/".
		String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath(); 
		String savePath = sdCardPath + File.separator + dirName;
		try{
			File file = new File(savePath);
			if (!file.exists()){
				if(!file.mkdirs()){
					throw new Exception("");
				}
			}
		}catch(Exception e){
			savePath = "-1";
		}
		return savePath + "/";
	}
	
	public static String formatSize(long size) {
	    String suffix = null;
	
	    // suffix is always null at this point, so the block always runs.
	    if (suffix == null) {
	    	if (size == 0)	return "0KB";
	    	
	        // Each step divides by 1024 with integer truncation. 1,500 bytes gives "1KB".
	        // 2,000,000,000 bytes becomes 1953125 and then 1907, giving "1,907MB". Sizes from 1 to
	        // 1023 keep no suffix, so 500 gives "500".
	        if (size >= 1024) {
	            suffix = "KB";
	            size /= 1024;
	            if (size >= 1024) {
	                suffix = "MB";
	                size /= 1024;
	            }
	        }
	    }
	
	    StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
	
	    // A comma goes in every three digits counted from the right. For "1907" the offset starts
	    // at 1, giving "1,907".
	    int commaOffset = resultBuffer.length() - 3;
	    while (commaOffset > 0) {
	        resultBuffer.insert(commaOffset, ',');
	        commaOffset -= 3;
	    }
	
	    if (suffix != null) resultBuffer.append(suffix);
	    return resultBuffer.toString();
	}
	
	/**
	 * 초를 시분초로 
	 * @param sec
	 * @return
	 */
	public static String timeToString(int sec) {
    	String sRet = "";
    	
    	// Zero or negative seconds give "0초".
    	if(sec > 0) {
    		if(sec > 59) {
    			if(sec > 3599) {
    				// Zero parts are dropped from the text. 3725 gives hour 1, minute 2, second 5,
    				// shown as "1시간 2분 5초". 3600 gives "1시간", and 3660 gives "1시간 1분".
    				int hour = sec/3600;
    				int minute = (sec-(hour*3600))/60;
    				int second = (sec - (hour*3600))%60;
    			
    				if(hour != 0 && minute != 0 && second == 0) {
    					sRet = hour + "시간" + " " + minute + "분";
    				} else
    				if(hour != 0 && minute == 0 && second != 0) {
    					sRet = hour + "시간" + " " + second + "초";
    				} else
    				if(hour != 0 && minute == 0 && second == 0) {
    					sRet = hour + "시간";
    				} else {
    					sRet = hour + "시간" + " " + minute + "분" + " " + second + "초";
    				}
    			} else {
    				// 125 seconds gives "2분 5초", and 120 gives "2분".
    				int minute = sec/60;
    				int second = sec%60;
    				if(second == 0) sRet = minute + "분"; else sRet = minute + "분" + " " + second + "초";
    			}
    		} else {
    			sRet = sec + "초";
    		}
    	} else {
    		sRet = "0초";
    	}
    	
    	
    	return sRet;
    }

	public static int toPixelFromDip(Context con, double dip) {
		float scale = con.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For dip 3 at density 1.5,
		// 4.5+0.5 = 5.0 gives 5.
		int pixels = (int) (dip * scale + 0.5);
		return pixels;
	}

	public static float toDipFromPixel(Context con, int pixel) {
		float scale = con.getResources().getDisplayMetrics().density;
		// Dividing an int by a float keeps the fraction. 5 pixels at density 1.5 gives about 3.33.
		float dips = (float) (pixel / scale);
		return dips;
	}
	
	public static boolean isAirplan(Context context) {
		boolean bResult = false;
		
		try {
			// Any nonzero setting counts as airplane mode on. If the setting is missing, the
			// exception leaves the result false.
			if(Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON) == 0) bResult = false; else bResult = true;
		} catch(Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		return bResult;
	}
	
    public static boolean isSimState(Context _context) {
        
        boolean bRet = false;
        
        TelephonyManager telmgr = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        
        int simCheck = telmgr.getSimState();
        
         try{
             LogUtil.d("simCheck = " + simCheck + ", "+TelephonyManager.SIM_STATE_READY);
             
             // The result is true for states numbered below SIM_STATE_READY other than UNKNOWN:
             // absent, PIN or PUK required, and network locked. A ready SIM gives false.
             if(simCheck != TelephonyManager.SIM_STATE_UNKNOWN && simCheck < TelephonyManager.SIM_STATE_READY) {
                 bRet = true;
             }
         } catch (Exception e){
             LogUtil.e(e.getMessage());
         }
         
         return bRet;
     }
	
	public static boolean isRoamingState(Context _context) {
		
		boolean bRet = false;
		
		TelephonyManager telmgr = (TelephonyManager)_context.getSystemService( Context.TELEPHONY_SERVICE );
		
		// Roaming is reported when the operator code does not start with "450" or when the
		// telephony service reports roaming. A null operator gives false. A code shorter than
		// three characters throws inside the try, which is caught and leaves false.
		String country = telmgr.getNetworkOperator();
		boolean roaming = telmgr.isNetworkRoaming();
		
		 try{
		 	if(country != null){
			 	 if(!(country.substring(0, 3).equals("450")) || roaming) {
			 		 bRet = true;
			 	 }
		 	}
		 }catch(Exception e){
			 LogUtil.e(e.getMessage());
		 }
		
        return bRet;
	}
	
	public static boolean isNetworkState()		{
		
		boolean bRet = false;
		
		try
		{
			// The result is true only when ROAMING_AREA reads exactly "-1". A null value or any
			// other value gives false.
			String networkState=HandsetProperty.LGUP_getSystemProperty("ROAMING_AREA");
			if(networkState != null) {
				LogUtil.d("NetworkState = " + networkState);
				if(networkState.equals("-1")) bRet = true; else bRet = false;
			}
		}
		catch(SecurityException e)
		{	
			e.printStackTrace();
		}

        return bRet;

	}
	public static boolean isRegistState() {
		
		boolean bRet = false;
		
		try 
		{
			String chkReg		= HandsetProperty.LGUP_getSystemProperty("REG");
			String chkAuth 		= HandsetProperty.LGUP_getSystemProperty("AUTH");
			
			// When either REG or AUTH reads the literal "NULL", WIPINET_VAL decides: "0" gives
			// false and anything else gives true. Otherwise the result is false only when both
			// read "1". Only SecurityException and IllegalArgumentException are caught, and either
			// leaves the result false.
			if (chkReg.equals("NULL") || chkAuth.equals("NULL")) 
			{   
			    String wipiNetVal = HandsetProperty.LGUP_getSystemProperty("WIPINET_VAL");
			    if (wipiNetVal.equals("0")) bRet = false; else bRet = true;
			} 
			else 
			{
				LogUtil.d("REG = " + chkReg + ", AUTH = " + chkAuth);
				if(chkReg.equals("1") && chkAuth.equals("1"))	bRet = false; else bRet = true;
			}
		} 
		catch (SecurityException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		}
        return bRet;
	}

	public static boolean isWIFIon(Context context) {
		boolean bRet = false;
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

	    // Same check as isConnectWifi.
	    bRet = netWorkInfo.isConnectedOrConnecting();
	    
	    return bRet; 
	}
	
	public static CallServiceNetworkState getNetworkState(Context context) {
		ConnectivityManager netConnectMgr 	= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isMobile					= netConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		boolean isWifi						= netConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		int typeMobile						= 5;
	
		CallServiceNetworkState networkState = null;
		
		String strTypeMobile				= "enableHIPRI";
		String handsetProperty				= HandsetProperty.LGUP_getSystemProperty("PREFERRED_DATA_NETWORK_MODE");
		// A mode of "1" selects network type 4 with "enableDUN". Every other mode, including "2",
		// selects type 5 with "enableHIPRI". These numbers match ConnectivityManager's DUN and
		// HIPRI mobile types.
		if(handsetProperty.equals("1")) {typeMobile = 4; strTypeMobile = "enableDUN";} else {typeMobile = 5; strTypeMobile = "enableHIPRI";}
         // This value is only logged and does not affect the result.
         String network_3G = HandsetProperty.LGUP_getSystemProperty("LGT_DATA_NETWORK_3G_STATE");
         LogUtil.e("network_3G = " + network_3G );
		
		LogUtil.e("handsetProperty = " + handsetProperty);
        LogUtil.e("isMobile = " + isMobile);
        LogUtil.e("isWifi = " + isWifi);
		
		// Mode "2" with Wi-Fi up sets Common.mobNetInfo to 2 and flag true, whatever the mobile
		// state is. Modes "0" and "1" set it to 1 and flag false only when Wi-Fi is up and mobile
		// is down. With both down, they return flag false and leave mobNetInfo unchanged. Every
		// other combination returns null.
		if(!isMobile && isWifi && handsetProperty.equals("2")) {
			Common.mobNetInfo = 2;
			networkState = new CallServiceNetworkState(strTypeMobile, typeMobile, true);
		} else
        if(isMobile && isWifi && handsetProperty.equals("2")) {
            Common.mobNetInfo = 2;
            networkState = new CallServiceNetworkState(strTypeMobile, typeMobile, true);
        } else
        if(!isMobile && isWifi && (handsetProperty.equals("0") || handsetProperty.equals("1"))) {
			Common.mobNetInfo = 1;
			networkState = new CallServiceNetworkState(strTypeMobile, typeMobile, false);
		} else
		if(!isMobile && !isWifi && (handsetProperty.equals("0") || handsetProperty.equals("1"))) {
			networkState = new CallServiceNetworkState(strTypeMobile, typeMobile, false);
		}
		
		return networkState;
	}
	
	
	public static void networkChangeWiFi(int typeMobile, String strTypeMobile, Context context) {
    	ConnectivityManager netConnectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The feature string is meant to come from getNetworkState, together with its matching
        // type number.
        netConnectMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, strTypeMobile);

        boolean routingSucceeded = false;

        // This blocks the calling thread until the typed mobile network is connected and a route
        // to the host is granted. Each pass re-resolves Common.URLTRANS. If resolution fails, a
        // null host address is still passed on.
        while (!routingSucceeded) {
            if (netConnectMgr.getNetworkInfo(typeMobile).isConnected()) {
                String hostAddress = null;
                try {
                    InetAddress inetAddress = InetAddress.getByName(Common.URLTRANS);
                    hostAddress = inetAddress.getHostAddress().toString();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                routingSucceeded = netConnectMgr.requestRouteToHost(typeMobile, Utils.lookupHost(hostAddress));
            } else {
                try {
                    Thread.sleep(100);  // 0.1초 단위로 폴링
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
	}
}
