package lgt.call.util;

import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * Hex데이터를 Int 값으로 변환
	 * 
	 * @param sStr - 입력 Hex데이터 String, Ex : 0x010200FF
	 * @return - int 형보으로 변환된 데이터
	 */
	public static int StringHexToInt(String sStr) {
		// An optional "0x"/"0X" prefix is dropped, and each digit is weighted by 16 to the number
		// of digits after it, e.g. "83" gives 8*16 + 3 = 131. A non-hex character makes parseInt
		// throw NumberFormatException. Only up to 8 digits fit an int.
		int temp = 0;
		if(sStr.toUpperCase().startsWith("0X")) {
			sStr = sStr.substring(2);
		}
		byte[] b2 = new byte[sStr.length()];
		
		for (int i = 0; i < sStr.length(); i++) {
			if (sStr.substring(i, i + 1).equals("A")
					|| sStr.substring(i, i + 1).equals("a"))
				b2[i] = (byte) 0x0a;
			else if (sStr.substring(i, i + 1).equals("B")
					|| sStr.substring(i, i + 1).equals("b"))
				b2[i] = (byte) 0x0b;
			else if (sStr.substring(i, i + 1).equals("C")
					|| sStr.substring(i, i + 1).equals("c"))
				b2[i] = (byte) 0x0c;
			else if (sStr.substring(i, i + 1).equals("D")
					|| sStr.substring(i, i + 1).equals("d"))
				b2[i] = (byte) 0x0d;
			else if (sStr.substring(i, i + 1).equals("E")
					|| sStr.substring(i, i + 1).equals("e"))
				b2[i] = (byte) 0x0e;
			else if (sStr.substring(i, i + 1).equals("F")
					|| sStr.substring(i, i + 1).equals("f"))
				b2[i] = (byte) 0x0f;
			else
				b2[i] = (byte) (Integer.parseInt(sStr.substring(i, i + 1)) & 0xf);
			
			if (sStr.length() - (i + 1) == 0) {
				temp += b2[i];
			} else {
				int square = (int) Math.pow(16, sStr.length() - (i + 1));
				temp += b2[i] * square;
			}
		}
		return temp;
	}

	/**
	 * String데이터를 Hex로 변환
	 * 
	 * @param s - 입력 String, Ex : hello
	 * @return - Hex데이터로 변환된 스트링 값, Ex : 68 65 6c 6c 6f
	 */
	public static String StringToHex(String s) {
		// One entry per UTF-16 char, no zero padding, each followed by a space, e.g. "0" gives "30
		// ".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			sb.append(Integer.toHexString(s.charAt(i))).append(' ');
		}
		return sb.toString();
	}

	/**
	 * String에 ox값 추가
	 * 
	 * @param s - 입력 String
	 * @return - 0x add String
	 */
	public static String Add0xToString(String s) {
		StringBuffer sb = new StringBuffer();
		sb.append("0x").append(s);		
		return sb.toString();
	}

	/**
	 * int에 ox값 추가
	 * 
	 * @param s - 입력 int
	 * @return - 0x add String
	 */
	public static String Add0xToInt(int s) {
		StringBuffer sb = new StringBuffer();
		sb.append("0x").append(s);		
		return sb.toString();
	}

	/**
	 * String데이터를 Hex로 변환
	 * 
	 * @param s - 입력 String, Ex : hello
	 * @return - Hex데이터로 변환된 스트링 값, 0x68 0x65 0x6c 0x6c 0x6f
	 */
	public static String StringToHex0x(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			sb.append("0x").append(Integer.toHexString(s.charAt(i))).append(' ');
		}
		return sb.toString();
	}

	/**
	 * int값에 zero 추가
	 * 
	 * @param i - 입력 값
	 * @param a - 결과 자리수
	 * @return - 앞에 0이 채워진 문자열
	 */
	public static String addZeroStart(int i, int a){
		// Pads with leading zeros up to a characters, e.g. (7, 3) gives "007"; values already a or
		// more long are returned unchanged.
		String tempValueString = String.valueOf(i);

		String tempValue = "";
		if(a > tempValueString.length()) {
			
			for(int j = 0; j < a-tempValueString.length(); j++){
				tempValue = tempValue + "0";
			}
			tempValue = tempValue + tempValueString;
			
			tempValueString = tempValue;
		}
		return tempValueString;
	}

	/**
	 * string 앞에 추가
	 * 
	 * @param value - 입력 값
	 * @param start - 앞에 붙일 문자열
	 * @param a - 결과 자리수
	 * @return - 앞에 문자열이 추가된 문자열
	 */
	public static String addStringStart(int value, String start, int a){
		// (5, "0", 3) prepends start twice to give "005"; (5, "ab", 3) fails the inner check and
		// prepends once to give "ab5".
		String tempValueString = String.valueOf(value);

		String tempValue = "";
		if(a > tempValueString.length()) {
			
			if(a > tempValueString.length() + start.length()) {
				for(int j = 0; j < a-tempValueString.length(); j++){
					tempValue = tempValue + start;
				}
				tempValue = tempValue + tempValueString;

				tempValueString = tempValue;
			}
			else
				tempValueString = start + tempValueString;
		}
		return tempValueString;
	}


	/**
	 * 문자열 값을 boolean 값으로 변환
	 * 
	 * @param s - boolean 값 문자열
	 * @return - Boolean 값
	 */
	public static boolean StringToBoolean(String s) {
		boolean flag = false;
		// Only exactly "true" is true; "TRUE" is false.
		if (s.equals("true"))
			flag = true;
		else
			flag = false;
		return flag;
	}

	/**
	 * 문자열 바꾸기
	 * 
	 * @param src - 원본 string
	 * @param from - 교체 string
	 * @param to - 결과
	 * @return - 교체된 string
	 */
	public static String replace(String src, String from, String to) {
		// A null from returns src unchanged; a null to deletes every occurrence.
		if (src == null)
			return null;
		if (from == null)
			return src;
		if (to == null)
			to = "";
		StringBuffer buf = new StringBuffer();
		while (true) {
			int pos = src.indexOf(from);
			if (pos < 0) {
				buf.append(src);
				return buf.toString();
			} else {
				buf.append(src.substring(0, pos));
				buf.append(to);
				src = src.substring(pos + from.length());
			}
		}
	}

	/**
	 * replace desinated string into newly designated string.
	 * 
	 * @param str  - string to modify 
	 * @param old  - target string 
	 * @param neo  - new string 
	 * @return - modified string 
	 */
	public static String replaceString(String str, String old, String neo) {
		if (str == null || ( str != null && str.length() == 0))
			return str;
		
		int oldSize = old.length();
		int neoSize = neo.length();

		StringBuffer sb = new StringBuffer(str);

		int begin = 0;

		int idx = sb.indexOf(old, begin);

		while (idx != -1) {
			sb.delete(idx, idx + oldSize);
			sb.insert(idx, neo);
			// Scanning resumes after the inserted text, so it is not replaced again: ("aa", "a",
			// "aa") gives "aaaa".
			begin = idx + neoSize;
			if (begin < sb.length())
				idx = sb.indexOf(old, begin);
			else
				idx = -1;
		}

		return sb.toString();
	}


	/**
	 * 문자열을 구분자로 나누어 String 배열로 리턴
	 * 
	 * @param	- str, 구분할 문자열
	 * @param 	- delimeter, 구분자
	 * @return	- 구분된 문자열이 저장되어 있는 배열
	 */
	public static String[] getStringArray(String str, String delimeter)
	{
		Vector<String> v = new Vector<String>();

		// Every character of delimeter is a separator; empty tokens are skipped, tokens are
		// trimmed, and no tokens gives null.
		StringTokenizer st = new StringTokenizer(str, delimeter);

		while(st.hasMoreTokens()) 
		{
			v.add(st.nextToken());
		}

		if(v.size() != 0)
		{
			String[] ret = new String[v.size()];

			for(int i = 0 ; i < ret.length ; i++)
			{
				ret[i] = ((String)v.get(i)).trim();
			}

			return ret;
		}
		else
			return null;
	}

	/**
	 * 문자열을 구분자로 나누어 String 배열로 리턴
	 * 
	 * @param	- str, 구분할 문자열
	 * @param 	- delimeter, 구분자
	 * @return	- 구분된 문자열이 저장되어 있는 배열
	 */
	public static String[] getStringArray2(String str, String delimeter)
	{
		// delimeter를 '|'를 쓸 경우는 regular expression을 적용하여 '\\|'로 사용해야 함.
		return str.split(delimeter);
	}
	
	
	/**
	 * String[]을 받아 delimeter 끝에 붙여서 넘긴다
	 * 
	 * @param sa - String array
	 * @param delimeter - delimeter String
	 * @return String with delimeter added
	 */
	public static String getStringFromStringArray(String sa[], String delimeter) {
		String ret = null;
		// An empty array gives null, not "".
		if (sa.length > 0) {
			ret = new String();

			for (int i=0; i < sa.length; i++) {
				if (i==0) {
					ret	+= sa[i];
				}
				else
					ret	+= delimeter + sa[i];
			}
		}
		return ret;
	}


	// 숫자 문자열인지 체크 (null 이거나 빈스트링이면 false)
	public static boolean isNumeric(final String str){
		boolean ret = false;
		
		if(	!(str==null || str.equals("")) 	){
			ret = true;
			for(int i=0; i<str.length(); i++){
				final char ch = str.charAt(i);
				if(	ch < '0' || ch > '9'	){
					ret = false;
					break;
				}
			}
		}
		
		return ret;
	}
	public static boolean isNumbericInteger(String numbericString) {
	    // Only ASCII digits match, and the empty string returns true.
	    Pattern integerPattern = Pattern.compile("^\\d*$");
	    Matcher matchesInteger = integerPattern.matcher(numbericString);
	    return matchesInteger.matches();
	}
	
	// 파라미터의 값이 "ON"인지 체크 
	public static boolean isOn(String str){
		boolean ret = false;
		// Case-insensitive: "on" and "On" also return true.
		final String compareString = str.toUpperCase();
		if( compareString.equals("ON") ){
			ret = true;
		}else{
			ret = false;
		}
		return ret;
	}
	

	// 문자열을 Integer 형태로 변환 
	public static int StringToInt(String str){
		int val;
		// Only a lowercase "0x" prefix selects hex; "0X1F" goes to the decimal parse and throws
		// NumberFormatException.
		if( str.startsWith("0x") )
		{
			val = Integer.parseInt(str.substring(2),16);
		}
		else
		{
			val = Integer.parseInt(str);
		}
		return val;
	}
	
	
	
	// 문자열을 폰트효과 상수값으로 변환
	public static int StringToFontInt(String font) {
		int result = 0;
		if ( font.toUpperCase().equals("PLAIN") || font.toUpperCase().equals("DEFAULT")) {

			result =  0x00;		// Font.STYLE_PLAIN;
		} else if (font.toUpperCase().equals("BOLD")) {

			result =  0x01;		// Font.STYLE_BOLD;
		} else if (font.toUpperCase().equals("ITALIC")) {

			result =  0x02;		// Font.STYLE_ITALIC;
		} else {

			// Unknown names log a message and return 0, the same as PLAIN.
			System.out.println("[UtilString.StringToFontInt()] value not exit");

		}
		return result;
	}
	
	/**
	 * 레이어 이펙션 타입 구별 
	 * @param type
	 * @return int type
	 */
	public static int effectType(String type){
		// A null type is caught and, like any unknown name, gives 0.
		int result = 0;
		try{
			if( type.toUpperCase().equals("HORIZONTAL_SCROLLING")) {
				result = 2;
			} else if( type.toUpperCase().equals("VERTICAL_SCROLLING")) {
				result = 3;
			} else if( type.toUpperCase().equals("EFFECT_TYPE_TYPEWRITER")) {
				result = 4;
			}  else if( type.toUpperCase().equals("FADE")) {
				result = 1;
			}
		}
		catch(NullPointerException e){
			e.printStackTrace();
		}
		return result;

	}
	
	
	/**
	 * 문자열에서 특정 문자열 사이에 위치한 문자열 찾기 
	 * 
	 * @param src - 원본 문자열 
	 * @param startString - 시작 문자열
	 * @param endString - 끝 문자열
	 * @return - 결과 문자열 값
	 */
	public static String subString(String src, String startString, String endString) {
		// Takes text after the first startString and before the last endString, e.g. the sample in
		// main gives "미디어 제목".
		String result  = src.substring(src.indexOf(startString)+startString.length(), src.lastIndexOf(endString));
		return result;
	}
	
	
	/**
	 * 문자열에서 특정 문자열 뒤에 위치한 문자열 찾기 
	 * 
	 * @param src - 원본 문자열 
	 * @param devider - 시작 문자열
	 * @return - 결과 문자열 값
	 */
	public static String subString(String src, String devider) {
		// Returns the text after the first devider, e.g. ("a=b", "=") gives "b".
		String result = src.substring(src.indexOf(devider)+devider.length());
		return result;
	}	

	/**
	 * 0, 1 to boolean
	 * 
	 * @return boolean type
	 */
	public static boolean toBoolean(int value) {
		// Any non-zero value is true, not only 1.
		if(value == 0){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * y, n to boolean
	 * 
	 * @return boolean type
	 */
	public static boolean toBoolean(String value) {
		// "y" or "Y" gives true; everything else gives false.
		return value.toUpperCase().equals("Y") ? true : false;
	}
	
	/**
	 * true, false to int;
	 *
	 * @return int value
	 */
	public static int toInt(boolean value){
		return value ? 1 : 0;
	}
	

	
	/**
	 * Sample calls; "256t123" prints false because 't' is not a digit.
	 */
	public static void main(String[] args) {
		System.out.println("hex 0x2b3cd8e to int : " + StringHexToInt("0x2b3cd8e"));
		System.out.println("hex 0x83 to int : " + StringHexToInt("83"));
		
		System.out.println("string 0 to hex : " + StringToHex("0"));
		
		System.out.println("string AABBCC to hex with 0x : " + StringToHex0x("AABBCC"));

		System.out.println("string <sbjt><![CDATA[(미디어 제목)]]></sbjt> to subString() : " + subString("<sbjt><![CDATA[(미디어 제목)]]></sbjt>", "<![CDATA[(", ")]]>"));

		String sa[] = new String[]{"123", "456", "789"};
		System.out.println("string array to String with delimeter ; " + getStringFromStringArray(sa, "|"));
		
		String numberic = "256t123";
		System.out.println("String " + numberic + " is " + isNumbericInteger(numberic));
	}
}
