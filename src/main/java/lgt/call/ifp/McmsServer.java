package lgt.call.ifp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import lgt.call.config.Common;
import lgt.call.util.LogUtil;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * Client of the multimedia call-message server (host in Common.mcmsAddress). Each request kind is
 * a path on that host; the reply is returned as text (HTML whose body holds the JSON, read by
 * HtmlParser).
 */
public class McmsServer {

	public static final String MCMS_GETPRESETSERVICEINFO	= "/mcms/getPresetServiceInfo";
	public static final String MCMS_SETPRESETSERVICEINFO	= "/mcms/setPresetServiceInfo";
	public static final String MCMS_GETCONTENTSPEC			= "/mcms/getContentSpec";
	public static final String MCMS_UPLOADCONTENT			= "/mcms/uploadContent";

	private static final int TIMEOUT = 40000;

	/**
	 * A bare host (or host:port) is reached over https; an address with a scheme is used as given.
	 */
	private static String getUrl(String kind) {
		String address = Common.mcmsAddress;
		if (!address.contains("://")) {
			address = "https://" + address;
		}
		if (address.endsWith("/")) {
			address = address.substring(0, address.length() - 1);
		}
		return address + kind;
	}

	public static String mcmsHttpsPostData(List<NameValuePair> nameValuePairs, String kind) throws Exception {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : nameValuePairs) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		LogUtil.d("mcmsHttpsPostData " + kind + " : " + form);
		return post(getUrl(kind), "application/x-www-form-urlencoded; charset=UTF-8", form.toString().getBytes("UTF-8"));
	}

	public static String mcmsHttpsPostData(MultipartEntity mpEntity) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		mpEntity.writeTo(body);
		return post(getUrl(MCMS_UPLOADCONTENT), mpEntity.getContentType().getValue(), body.toByteArray());
	}

	private static String post(String url, String contentType, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int status = conn.getResponseCode();
			LogUtil.d("mcmsHttpsPostData " + url + " status " + status);
			if (status != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
