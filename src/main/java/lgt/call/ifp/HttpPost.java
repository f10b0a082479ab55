/*
 * Sends one command to a remote server over HTTP POST and returns the HTTP status code as a
 * string, or an empty string when no request is made or the exchange fails. The request body is
 * JSON text encrypted through the JNI Encryption object. Request headers are built from fields of
 * the shared Common class, along with a client entry number and an auth cookie that earlier
 * responses left behind. On a status of 300 or below, the response headers update that entry
 * number and cookie, the body is decrypted, and the text is stored in one of Common's result
 * fields chosen by the command. When Common.TESTTING is set, no network call is made and
 * getTestMessage fills the same Common fields from canned JSON, so callers read results the same
 * way in both modes.
 */
package lgt.call.ifp;

import android.content.SharedPreferences;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lgt.call.config.Common;
import lgt.call.util.LogUtil;
import lgt.jni.Decrypt;
import lgt.jni.Encryption;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * 
 * ClassName : HttpPost
 */
public class HttpPost {

	public final static String TAG = HttpPost.class.getSimpleName();

	/**
	 * Encrypted body of the most recent request with non-empty content; it persists across calls,
	 * so the log line before encryption shows the previous request's ciphertext.
	 */
	private static String mEncr = null;
	/**
	 * Decrypted body of the most recent response that passed the status check, kept across calls.
	 */
	private static String mRespone = null;

	/**
	 * Null until a response carries a CLIENT-ENTRNO header; from then on it is sent back on every
	 * request, and each new header value replaces it.
	 */
	public static String mClientEntryNo = null;
	/**
	 * One JNI encryptor and one decryptor are shared by all calls; postData is static
	 * synchronized, so calls through it never use them at the same time.
	 */
	static Encryption mEncryption = new Encryption();
	static Decrypt mDecrypt = new Decrypt();

	/**
	 * 
	 * postData
	 */
	public static synchronized String postData(String content, String command) throws Exception {
		// A single call goes through these steps: a network-state gate, URL choice, header setup,
		// encryption, the exchange, then header and body handling. The result is "" when the gate
		// fails, "201" in test mode, the status string after a completed exchange, and "" after a
		// 404 or an IOException that the code resets.
		LogUtil.d("postData Common.mobNetInfo = " + Common.mobNetInfo);
		String result = "";
		// Only the value 2 lets the request go ahead; any other value returns "" before
		// Common.CONTENT or any network state is touched.
		if (Common.mobNetInfo != 2) {
			return result;
		}
		// Records the plaintext of the latest attempted request, before any network step that
		// could fail.
		Common.CONTENT = content;
		/*
		 * 웹서버와 커넥션
		 */
		
		HttpClient client = null;
		PostMethod post = null;
		int statuscode = 0;
		String url;

		url = Common.gServer;
		LogUtil.d("url = " + url + " command " + command + ", gServer = " + Common.gServer );
		// An empty gServer is replaced with the setting PopupFlag/serverIp (Common.pref), else
		// Common.URL, and written back; Common.URL takes the default-server branch below.
		if (Common.gServer.equals("")) {
			LogUtil.d("Common.gServer이 공백이다.");
			Common.gServer = Common.pref != null ? Common.pref.getString("serverIp", Common.URL) : Common.URL;
			url = Common.gServer;
		}
		// The URI is parsed only to take its port for the host configuration; an unparsable URL
		// throws here, before the try block, so no connection exists to release.
		URI u = new URI(url);
		client = new HttpClient();
		HostConfiguration hf = new HostConfiguration();
		hf.setHost(Common.URLTRANS, u.getPort());
		post = new PostMethod(url);
		// Only the default server gets the URLTRANS host and SERVICE_PATH override; any other
		// server receives the request at the URL exactly as given.
		if (Common.gServer.equals(Common.URL))
		{
			// 기본 서버는 URLTRANS 호스트와 SERVICE_PATH 로 보낸다
			post.setHostConfiguration(hf);
			post.setPath(Common.SERVICE_PATH);
		}


		/*
		 * 웹서버로과 데이터 주고 받기
		 */
		StringBuffer sb = new StringBuffer();
		// The pattern yyyyMMddHHmm gives a 12-digit minute-resolution stamp; with the fixed
		// suffix, two requests in the same minute carry the same transaction id.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		Date date = new Date();
		String nowdate = dateFormat.format(date);
		post.setRequestHeader("Accept", "*/*");
		post.setRequestHeader("Accept-Language", "ko");
		post.setRequestHeader("User-Agent", "01056SK56401124032025131836290060;168;1;49428;398;2236");
		post.setRequestHeader("Connection", "Keep-Alive");
		// The content type matches the body, which is encrypted text rather than plain JSON when
		// content is non-empty.
		post.setRequestHeader("Content-Type", "application/x-json-encrypted");
		post.setRequestHeader("CVASGW-Transactionid", nowdate + "-1111111");//요청시각
		post.setRequestHeader("CVASGW-ClientPlatform", "3");
		post.setRequestHeader("CVASGW-DeviceModel", Common.DeviceModel);
		post.setRequestHeader("CVASGW-ClientVersion", Common.VERSION);
		post.setRequestHeader("CVASGW-OsVersion", Common.OSVERSION);
		post.setRequestHeader("CVASGW-CTN", Common.CTN);
		post.setRequestHeader("CVASGW-Command", command);

		// Sent only after some earlier response supplied CLIENT-ENTRNO; the first request of a
		// session goes without it.
		if (mClientEntryNo != null) {
			post.setRequestHeader("CLIENT-ENTRNO", mClientEntryNo);
		}

		LogUtil.d("ctn  : " + Common.CTN);
		LogUtil.d("entry: " + mClientEntryNo);
	
		// The cookie is attached only when both the value and its expiry are known and the current
		// time is not after the expiry. compareTo returns -1, 0 or 1, so "< 1" accepts a request
		// made before the expiry or at the exact same instant. A request made one second after the
		// expiry gives 1, and the cookie is left off.
		if (Common.COOKIE != null && Common.COOKIE_DATE != null) {
			if (date.compareTo(Common.COOKIE_DATE) < 1) {
				post.setRequestHeader("Cookie", Common.COOKIE);
			}
		}

		post.setRequestHeader("CVASGW-OsVersion", Common.OSVERSION);
		
		LogUtil.d("url  : " + url + ", mEncr:" + mEncr);
		LogUtil.d("command : " + command + ": content : " + content);

		// Read timeout of 40000 ms, so 40 seconds without data ends the wait with
		// SocketTimeoutException.
		post.getParams().setParameter("http.socket.timeout", new Integer( 40000)); //소켓 읽기 타임아웃을 40초로 한다 
		
		// The commons-httpclient handler retries a failed request up to 3 times for recoverable
		// I/O errors; false disables a retry once the request has been fully sent.
		post.getParams().setParameter("http.method.retry-handler", new DefaultHttpMethodRetryHandler(3, false)); //요청 실패시 3번 재시도를  
		
		// Connect timeout, also 40 seconds; a new HttpClient is built on every call, so this
		// applies only to this request.
		client.getHttpConnectionManager().getParams().setConnectionTimeout( 40000); //소켓 연결 타임아웃시간을 40초로 한다 
		
		// An empty content string sends no body at all and leaves mEncr holding the previous
		// value.
		if (!content.equals("")) {
			mEncr = mEncryption.getMsgFromJni(content);
			LogUtil.d("encr = " + mEncr);
			post.setRequestBody(mEncr);
		}
		
		
		try {
			
			// Test mode skips the network; getTestMessage writes the canned JSON into Common's
			// result fields, and the result is "201" whatever the command.
			if (Common.TESTTING) {
				getTestMessage(command);
				statuscode = 201;
				result = "201";
			} else {
				
				// Blocks until the response status arrives, applying the retry handler above;
				// exceptions thrown here leave result at its initial "".
				statuscode = client.executeMethod(post);
				result = String.valueOf(statuscode);

				// Any status up to and including 300 counts as success; above 300, the headers and
				// body are ignored and the status string is returned as is (except 404, handled in
				// finally).
				if (statuscode <= 300) {
					
					
					Header[] response = post.getResponseHeaders();
					String jnaResult = post.getResponseBodyAsString();
					
					sb.append("============== [Header] =====================================" + '\n');
					 
					// Each response header is checked; CLIENT-ENTRNO is copied both here and into
					// Common.ENTRY_NUMBER, so the next request sends it back.
					for (int i = 0, nLoop = response.length; i < nLoop; i++) {
						if (response[i].getName().equals("CLIENT-ENTRNO")) {
							mClientEntryNo = response[i].getValue();
							Common.ENTRY_NUMBER = mClientEntryNo;
						} 
						else {
							if (response[i].getName().equals("Set-Cookie")) {
								// A Set-Cookie value is split on ';' into its attributes, and each
								// piece is tested on its own. A header such as "CVAAUTH=x; Path=/;
								// Expires=<date>" yields "CVAAUTH=x" as the cookie and "
								// Expires=<date>" as the expiry piece.
								String values[] = response[i].getValue().split(";"); //";"를 기준으로 자른다 

								for (int j = 0; j < values.length; j++) {
									// The whole segment, name and value together, is kept so it
									// can be sent back unchanged as the Cookie header.
									if (values[j].contains("CVAAUTH")) { //쿠키에서 CVAAUTH 쿠키를 찾아서 해당 값을 저장한다 
										Common.COOKIE = values[j];
										// The in-memory cookie is set even when no preferences
										// object exists; only the stored copy depends on
										// Common.pref.
										if (Common.pref != null) {
										SharedPreferences.Editor edit = Common.pref.edit(); 
										edit.putString("Cookie", Common.COOKIE); //CVAAUTH 쿠키를 Common.COOKIE에 저장한다 
										edit.commit(); 
										}
									} else if (values[j].contains("Expires")) { //쿠키 중 Expires 가 포함된 쿠키가 있으면 만기 날짜를 계산하여 해당 값을 저장한다 
										// Locale.US lets English day and month names in the
										// Expires attribute parse on a device with any default
										// locale.
										SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
										// The replace strips the leading space and attribute name
										// only when the piece starts with " Expires="; a piece
										// that does not match the pattern throws ParseException.
										// ParseException is not an IOException, so it escapes
										// every catch below and leaves postData after the finally
										// block runs.
										Common.COOKIE_DATE = df.parse(values[j].replace(" Expires=", "")); //쿠키의 만료시간을 변수에 저장한다 
										if (Common.pref != null) {
										SharedPreferences.Editor edit = Common.pref.edit(); 
										edit.putString("Cookie_Time", df.format(Common.COOKIE_DATE)); //쿠키의 만료시간을 저장한다 
										edit.commit(); 
										}
									}
								}
							}
						}

						sb.append(response[i].getName() + response[i].getValue()).append('\n');
					}
					sb.append("============== [Body  ] =====================================" + '\n');
					sb.append(jnaResult);
					sb.append("============== [END  ] =====================================" + '\n');

					// Unless DEMOTEST is set, the body is decrypted through JNI and the decrypted
					// text replaces the raw body; with DEMOTEST the raw body is stored unchanged.
					if (!Common.DEMOTEST) {
						mRespone = mDecrypt.getMsgToJni(jnaResult);
						if (jnaResult.equals("null")) {
							jnaResult.equals("");
						}
						jnaResult = mRespone;
					} 

					LogUtil.d(jnaResult);
					// Three commands have their own result slots; every other command shares
					// SELECT_RESULT, so the latest such response overwrites the one before it.
					if (command.equals(Common.SERVICESUB)) {
						 Common.SELECT_RESULT_SUB = jnaResult;
					} else if (command.equals(Common.SERVICESET)) {
						Common.SELECT_RESULT_SET = jnaResult;
					} else if (command.equals(Common.FEEGUIDE)) {
						Common.SELECT_RESULT_FEE = jnaResult;
					} else {
						Common.SELECT_RESULT = jnaResult;
					}
				}

			}
		}
		catch( SocketTimeoutException e ) {
			// SocketTimeoutException and ConnectTimeoutException are InterruptedIOException
			// subclasses, so they must be caught before IOException. Both set the end-of-app popup
			// message and flag for the UI.
			LogUtil.e("HttpException:: "+ statuscode + " : " + result + ": command : " + command);
			e.printStackTrace();
			Common.result_Msg = "서버의 응답에 지연이 있습니다.\n앱 종료 후 다시 실행을 해 주시기 바랍니다.\n확인을 누르시면, 앱이 종료됩니다.";
			Common.End_Popup = true;
			result = "";
		}
		catch( ConnectTimeoutException e ) {
			// Same message and flag as the read timeout; result is not reset here, and it is
			// already "" because the timeout happens inside executeMethod before result is
			// assigned.
			LogUtil.e("HttpException:: "+ statuscode + " : " + result + ": command : " + command);
			e.printStackTrace();
			Common.result_Msg = "서버의 응답에 지연이 있습니다.\n앱 종료 후 다시 실행을 해 주시기 바랍니다.\n확인을 누르시면, 앱이 종료됩니다.";
			Common.End_Popup = true;  
		}
		catch (HttpException e) {
			// Only logged; result keeps whatever it held, the status string if the error came
			// after executeMethod returned, otherwise "".
			LogUtil.e("HttpException:: "+ statuscode + " : " + result + ": command : " + command);
			e.printStackTrace();
		} catch (UnknownHostException e) {
			// Sets the network-setting message but not End_Popup, so this failure does not request
			// that the app close.
			LogUtil.e("UnknownHostException: "+ statuscode + " : " + result + ": command : " + command);
			e.printStackTrace();
			Common.result_Msg= "3G 네트워크의 이용이 원활하지 않습니다.\n'3G 데이터 접속 설정'이 '허용' 으로 되어있는지 확인해 주시기 바랍니다.";
		} catch (IOException e) {
			// Any other I/O failure, including one while reading the response body, resets result
			// to "" with no user message.
			LogUtil.d("IOException:: "+ statuscode + " : " + result + ": command : " + command);
			e.printStackTrace();
			result = "";
			
		} finally {
			// Runs on every path, including exceptions that leave the method. A 404 overrides the
			// returned status with "" and sets the dead-server message, and the connection is
			// always released.
			LogUtil.d("finally:: "+ statuscode + " : " + result + ", command : " + command);
			if(statuscode == 404 ) {
				result = "";
				Common.result_Msg = Common.DEATH_SERVER;
			}
			post.releaseConnection();
		}

		return result;
	}

	    
	/**
	 * 
	 * getTestMessage
	 */
	private static String getTestMessage(String command) {
		// Each command is wrapped in brackets and compared with exact literal names; a command
		// that matches none leaves returnMsg null, and that null is stored in SELECT_RESULT.
		String returnMsg = null;
		
		command = "[" + command + "]";
		
		// Each canned reply is a CVASGW JSON object with Result and Reason_err, plus fields
		// specific to the command.
		if (command.equals("[ServiceSub]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"MannerCallServiceValue\":\"N\",\"MannerCallServiceValue\":\"N\""
					+ ",\"MannerCallListServiceValue\":\"N\",\"SwitchServiceValue\":\"N\",\"AutoresServiceValue\":\"N\""
					+ ",\"SwitchServiceSvcCode\":\"N\"}}";
		} else if (command.equals("[ServiceSet]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"CallWaitSetValue\":\"N\",\"VoiceMailSetValue\":\"N\",\"SwitchSetValue\":\"N\""
					+ ",\"AutoresSetValue\":\"N\",\"CallBlockSetValue\":\"N\"}}";
		} else if (command.equals("[FeeGuide]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"dddd\""
					+ ",\"SwitchFee\":\"1500\""
					+ ",\"SwitchSaleFee\":\"800\""
					+ ",\"AutoresFee\":\"500\""
					+ ",\"AutoresSaleFee\":\"0\""
					+ ",\"MannerFee\":\"1000\""
					+ ",\"FilterFee\":\"2000\"}}";
		} else if (command.equals("[SwitchServiceReg]")) {
				returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
						+ "\"SwitchServiceSvcCode\":\"LRZ0000298\"}}";
		} else if (command.equals("[SwitchServiceSetOn]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[SwitchServiceSetOff]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[SwitchServiceStatus]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"SetYn\":\"N\","
					+ "\"RecCTN\":\"\","
					+ "\"TraceFlag\":\"1\","
					+ "\"GuideMentFlag\":\"0\"}}";
		} else if (command.equals("[SwitchServiceCancel]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[AutoresServiceReg]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[AutoresToggleSet]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[AutoresToggleStatus]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"SetYn\":\"N\","
					+ "\"FreeOption\":\"0\","
					+ "\"EndTime\":\"000000000000\"}}";
		} else if (command.equals("[AutoresServiceCancel]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[MannerServiceReg]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[MannerListServiceReg]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[MannerListView]")) {
			// The three MannerListView pages hold 9, 9 and 1 entries, which add up to the
			// TotalDataCnt of 19 that each page reports.
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"TotalDataCnt\":\"19\",\"data\":[{\"MannerCTN\":\"0109879123\",\"CallTime\":\"20101020161000\"},"
					+ "{\"MannerCTN\":\"0109879123#\",\"CallTime\":\"20101021131000\"},"
					+ "{\"MannerCTN\":\"0109879123\",\"CallTime\":\"20101021111000\"},"
					+ "{\"MannerCTN\":\"0109879123\",\"CallTime\":\"20101020011000\"},"
					+ "{\"MannerCTN\":\"0109879123\",\"CallTime\":\"20101019081000\"},"
					+ "{\"MannerCTN\":\"0109879128\",\"CallTime\":\"20101018081000\"},"
					+ "{\"MannerCTN\":\"0109879129\",\"CallTime\":\"20100818010000\"},"
					+ "{\"MannerCTN\":\"0109879130\",\"CallTime\":\"20100818010000\"},"
					+ "{\"MannerCTN\":\"0109879131\",\"CallTime\":\"20100808010000\"}]}}";
		} else if (command.equals("[MannerListView1]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"TotalDataCnt\":\"19\",\"data\":[{\"MannerCTN\":\"0109879123\",\"CallTime\":\"20100816010000\"},"
					+ "{\"MannerCTN\":\"0109879124\",\"CallTime\":\"20100816020000\"},"
					+ "{\"MannerCTN\":\"0109879125\",\"CallTime\":\"20100817010000\"},"
					+ "{\"MannerCTN\":\"0109879126\",\"CallTime\":\"20100816010000\"},"
					+ "{\"MannerCTN\":\"0109879127\",\"CallTime\":\"20100817010000\"},"
					+ "{\"MannerCTN\":\"0109879128\",\"CallTime\":\"20100818010000\"},"
					+ "{\"MannerCTN\":\"0109879129\",\"CallTime\":\"20100819010000\"},"
					+ "{\"MannerCTN\":\"0109879130\",\"CallTime\":\"20100820010000\"},"
					+ "{\"MannerCTN\":\"0109879131\",\"CallTime\":\"20100821010000\"}]}}";
		} else if (command.equals("[MannerListView2]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"TotalDataCnt\":\"19\",\"data\":[{\"MannerCTN\":\"0109879123\",\"CallTime\":\"20100816010000\"}]}}";
		} else if (command.equals("[MannerListServiceCancel]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[MannerServiceCancel]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[FilterServiceReg]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[FilterNumberCreate]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[FilterNumberList]")) {
			// The three FilterNumberList pages hold 20, 20 and 10 entries, which add up to the
			// TotalDataCnt of 50 on every page.
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"TotalDataCnt\":\"50\",\"data\":[{\"FilterCTN\":\"0109879120\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879121\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879122\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879123\",\"GuideMentFlag\":\"4\"},"
					+ "{\"FilterCTN\":\"0109879124\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879125\",\"GuideMentFlag\":\"4\"},"
					+ "{\"FilterCTN\":\"0109879126\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879127\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879128\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879129\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879130\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879131\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879132\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879133\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879134\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879135\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879136\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879137\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879138\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879139\",\"GuideMentFlag\":\"2\"}]}}";
		} else if (command.equals("[FilterNumberList1]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"TotalDataCnt\":\"50\",\"data\":[{\"FilterCTN\":\"0109879140\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879141\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879142\",\"GuideMentFlag\":\"4\"},"
					+ "{\"FilterCTN\":\"0109879143\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879144\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879145\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879146\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879147\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879148\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879149\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879150\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879151\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879152\",\"GuideMentFlag\":\"4\"},"
					+ "{\"FilterCTN\":\"0109879153\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879154\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879155\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879156\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879157\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879158\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879159\",\"GuideMentFlag\":\"1\"}]}}";
		} else if (command.equals("[FilterNumberList2]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"TotalDataCnt\":\"50\",\"data\":[{\"FilterCTN\":\"0109879160\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879161\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879162\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879163\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879164\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879165\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879166\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879167\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879168\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879169\",\"GuideMentFlag\":\"1\"}]}}";
		} else if (command.equals("[FilterNumberSearch]")) {
			// The three FilterNumberSearch pages hold 20, 1 and 1 entries, which add up to the
			// TotalDataCnt of 22.
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"TotalDataCnt\":\"22\",\"data\":[{\"FilterCTN\":\"0109879140\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879141\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879142\",\"GuideMentFlag\":\"4\"},"
					+ "{\"FilterCTN\":\"0109879143\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879144\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879145\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879146\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879147\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879148\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879149\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879150\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879151\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879152\",\"GuideMentFlag\":\"4\"},"
					+ "{\"FilterCTN\":\"0109879153\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879154\",\"GuideMentFlag\":\"1\"},"
					+ "{\"FilterCTN\":\"0109879155\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879156\",\"GuideMentFlag\":\"3\"},"
					+ "{\"FilterCTN\":\"0109879157\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879158\",\"GuideMentFlag\":\"2\"},"
					+ "{\"FilterCTN\":\"0109879159\",\"GuideMentFlag\":\"1\"}]}}";
		} else if (command.equals("[FilterNumberSearch1]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"TotalDataCnt\":\"22\",\"data\":[{\"FilterCTN\":\"0109879160\",\"GuideMentFlag\":\"1\"}]}}";
		} else if (command.equals("[FilterNumberSearch2]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"TotalDataCnt\":\"22\",\"data\":[{\"FilterCTN\":\"0109879160\",\"GuideMentFlag\":\"1\"}]}}";
		} else if (command.equals("[FilterNumberChange]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[FilterNumberGuideSet]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[FilterNumberDelete]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[FilterNumberServiceCancel]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[CallwaitingToggleSet]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[FeelingToggleSet]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[CallBlockToggleSet]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[VoiceMailToggleSet]")) {
			returnMsg =  "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[VoiceMailServiceStatus]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"AbsenceCall\":\"N\","
					+ "\"AllCall\":\"N\"}}";
		} else if (command.equals("[CtnToEntryNo]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		} else if (command.equals("[FilterNumberSetYn]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\","
					+ "\"SetYn\":\"N\"}}";
		} else if (command.equals("[FilterNumberSet]")) {
			returnMsg = "{\"CVASGW\":{\"Result\":\"G000\",\"Reason_err\":\"요청수행에 오류가 발생했습니다. 고객센터에 문의바랍니다(G003)\"}}";
		}
		
		
		// 서비스 조회, 부가서비스 조회, 요금조회 결과는 각각의 변수에 저장한다
		if (command.equals("[" + Common.SERVICESUB + "]")) {
			Common.SELECT_RESULT_SUB = returnMsg;
		} else if (command.equals("[" + Common.SERVICESET + "]")) {
			Common.SELECT_RESULT_SET = returnMsg;
		} else if (command.equals("[" + Common.FEEGUIDE + "]")) {
			Common.SELECT_RESULT_FEE = returnMsg;
		} else {
			Common.SELECT_RESULT = returnMsg;
		}

		// The caller in postData uses the Common fields set above rather than this return value.
		return returnMsg;
	}
}
