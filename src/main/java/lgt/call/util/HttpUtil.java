package lgt.call.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class HttpUtil {
    
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    
    /**
     * 
     * @param urlStr
     *            the target url
     * @param method
     *            POST or GET
     * @param headParam
     *            a map containing header parameters
     * @param data
     *            a byte array to write to OutputStream. if no data needs output,
     *            set to null
     * @param connTimeout
     *            time to wait before connection is successfully established.
     * @param readTimeout
     *            time to wait before message is successfully transmitted
     * @return the returned data in an array of byte
     * @throws IOException 
     * @throws MalformedURLException 
     */
    public static byte[] requestUrl(String urlStr, String method, Map<String, String> headParam, byte[] data,
            int connTimeout, int readTimeout) throws MalformedURLException, IOException {
        LogUtil.d("requestUrl(): -url:" + urlStr + ", -requestMethod: " + method + ", -send data: " + data);
        
        byte[] baRet = null;
        HttpURLConnection conn = null;
        
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            
            conn.setRequestMethod(method);
            // Output is enabled only for POST, and data is written only for POST. For GET, data is
            // ignored.
            if (method.equals(METHOD_POST)) {
                conn.setDoOutput(true);
            }
            // Timeouts are in milliseconds, and 0 means wait indefinitely.
            conn.setConnectTimeout(connTimeout);
            conn.setReadTimeout(readTimeout);

            if (headParam != null && headParam.size() > 0) {
                String[] keys = headParam.keySet().toArray(new String[headParam.size()]);
                for (String s : keys) {
                    // Headers must be set before getOutputStream() or getResponseCode() opens the
                    // connection, because the connection rejects them after that.
                    conn.setRequestProperty(s, headParam.get(s));
                }
            }
            
            if (method.equals(METHOD_POST) && data != null) {
                OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                os.write(data);
                os.flush();
                // The body is logged only when it is larger than 1024 bytes.
                if (data.length > 1024) {
                    LogUtil.d("wrote data: " + new String(data));
                }
            }

            int responseCode = conn.getResponseCode();
            LogUtil.d("response code: " + responseCode);
            // Any status other than 200, including other 2xx codes, logs an error and returns
            // null. Connection and read failures throw IOException instead.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = new BufferedInputStream(conn.getInputStream());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                // Reads until end of stream. read() returns -1 at the end and 0 is never returned
                // for a non-empty buffer.
                while ((len = is.read(buf)) > -1) {
                    bos.write(buf, 0, len);
                }
                baRet = bos.toByteArray();
            } else {
                LogUtil.e("requestUrl() failed.");
            }
        } finally {
            // The connection is released on every path, including when an exception is thrown.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return baRet;
    }
    
    public static void main(String[] args) {
    }
    
}
