package stubs.gateway;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the service gateway the older part talks to (the real one commands the operator's
 * switches and cannot be had). It speaks the app's protocol: POST with the command in header
 * CVASGW-Command and the phone in CVASGW-CTN, a body {"DEVICE":{...}} and a reply
 * {"CVASGW":{"Result":...}}, both through the message cipher shared with stubs/native/CallLibrary.c,
 * HTTP 201 for every handled request. It keeps real state per phone number: what one command sets
 * is what the next status command returns. It runs on 127.0.0.1 and a free port; point the app's
 * setting PopupFlag/serverIp at {@link #url()}.
 *
 * Result codes: G000 success; G100 no phone number; G300 resident number not 6 digits; G400
 * already joined / not joined; G401 the service is not joined; G402 wrong password; G900 unknown
 * command. Reason_err is set on every failure.
 *
 * A small HTTP/1.1 server of its own: the reply header CLIENT-ENTRNO must keep its upper case,
 * which com.sun.net.httpserver would rewrite.
 */
public class Gateway {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset EUC_KR = Charset.forName("EUC-KR");

    /** The cipher of stubs/native/CallLibrary.c: UTF-8, XOR with the key in "lgt.jni.msgKey", Base64. */
    public static String encrypt(String plain) {
        return Base64.getEncoder().encodeToString(xor(plain.getBytes(UTF8)));
    }

    public static String decrypt(String cipher) {
        return new String(xor(Base64.getMimeDecoder().decode(cipher.trim())), UTF8);
    }

    private static byte[] xor(byte[] b) {
        byte[] k = System.getProperty("lgt.jni.msgKey", "").getBytes(UTF8);
        if (k.length > 0) {
            for (int i = 0; i < b.length; i++) b[i] ^= k[i % k.length];
        }
        return b;
    }

    /** One subscriber: services joined, their settings, lists. Every value "N" until set. */
    public static class Phone {
        public final String entryNo;
        public final Map<String, String> v = new HashMap<>();
        public final LinkedHashMap<String, String> filters = new LinkedHashMap<>(); // number -> guide flag
        public final List<String[]> missedCalls = new ArrayList<>();                // {number, yyyyMMddHHmmss}
        public String defaultProfile = "", longProfile = "", blockList = "";

        Phone(String entryNo) {
            this.entryNo = entryNo;
        }

        public String get(String key) {
            String s = v.get(key);
            return s == null ? "N" : s;
        }
    }

    public final Map<String, Phone> phones = new HashMap<>();
    /** Monthly fees by FeeGuide key (the operator's price list). */
    public final Map<String, String> fees = new LinkedHashMap<>();
    /** Notices, newest last: {No, Date, Title, Detail}; the popup notice is the newest marked one. */
    public final List<String[]> notices = new ArrayList<>();
    public String[] popupNotice;
    /** Every request received: {command, CTN, decrypted body}. */
    public final List<String[]> log = new ArrayList<>();

    private ServerSocket server;
    private int nextEntry = 500000001;

    public Gateway() {
        String[][] f = {{"SwitchFee", "1000"}, {"SwitchSaleFee", "0"}, {"AutoresFee", "1500"}, {"AutoresSaleFee", "0"},
                {"MannerFee", "300"}, {"FilterFee", "1000"}, {"DualFee", "2000"}, {"SecretCallFee", "1000"}, {"FeelingFee", "1100"}};
        for (String[] p : f) fees.put(p[0], p[1]);
    }

    public synchronized Phone phone(String ctn) {
        Phone p = phones.get(ctn);
        if (p == null) phones.put(ctn, p = new Phone(String.valueOf(nextEntry++)));
        return p;
    }

    public Gateway start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s), "gateway-conn").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "gateway");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/cvsgw.do";
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            InputStream in = sock.getInputStream();
            String requestLine = line(in);
            Map<String, String> headers = new HashMap<>();
            for (String l = line(in); l != null && !l.isEmpty(); l = line(in)) {
                int c = l.indexOf(':');
                if (c > 0) headers.put(l.substring(0, c).trim().toLowerCase(Locale.US), l.substring(c + 1).trim());
            }
            int len = Integer.parseInt(headers.getOrDefault("content-length", "0"));
            byte[] body = in.readNBytes(len);
            StringBuilder extra = new StringBuilder();
            String reply;
            int status = 201;
            if (requestLine == null || !requestLine.startsWith("POST ")) {
                status = 405;
                reply = "";
            } else {
                reply = encrypt(handle(headers.get("cvasgw-command"), headers.get("cvasgw-ctn"),
                        new String(body, Charset.forName("ISO-8859-1")), extra).toString());
            }
            byte[] out = reply.getBytes(UTF8);
            OutputStream os = sock.getOutputStream();
            os.write(("HTTP/1.1 " + status + " " + (status == 201 ? "Created" : "Error") + "\r\n"
                    + "Content-Type: application/x-json-encrypted\r\n" + extra
                    + "Content-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF8));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        return c == -1 && b.size() == 0 ? null : b.toString("ISO-8859-1");
    }

    /** Runs one command; returns {"CVASGW":{...}}. Reply headers go to extraHeaders. */
    synchronized JSONObject handle(String cmd, String ctn, String cipherBody, StringBuilder extraHeaders) throws Exception {
        JSONObject out = new JSONObject();
        String plain = cipherBody.isEmpty() ? "" : decrypt(cipherBody);
        log.add(new String[] {cmd, ctn, plain});
        JSONObject in = plain.isEmpty() ? new JSONObject() : new JSONObject(plain).getJSONObject("DEVICE");
        String result;
        if (ctn == null || ctn.isEmpty()) {
            result = fail(out, "G100", "전화번호를 확인할 수 없습니다.");
        } else if (cmd == null) {
            result = fail(out, "G900", "알 수 없는 요청입니다.");
        } else {
            result = run(cmd, phone(ctn), in, out, extraHeaders);
        }
        out.put("Result", result);
        return new JSONObject().put("CVASGW", out);
    }

    private static String fail(JSONObject out, String code, String reason) throws Exception {
        out.put("Reason_err", reason);
        return code;
    }

    /** The "…ServiceValue" key of a joined-service code, as ServiceSub reports it. */
    private static final Map<String, String> JOIN = new HashMap<>();
    static {
        String[][] j = {{"Switch", "SwitchServiceValue"}, {"Autores", "AutoresServiceValue"}, {"Manner", "MannerCallServiceValue"},
                {"MannerList", "MannerCallListServiceValue"}, {"Filter", "FilteringServiceValue"}, {"Dual", "DualServiceValue"},
                {"SecretCall", "SecretCallServiceValue"}, {"RemoteControl", "RemoteControlServiceValue"}};
        for (String[] p : j) JOIN.put(p[0], p[1]);
    }

    private String run(String cmd, Phone p, JSONObject in, JSONObject out, StringBuilder hdr) throws Exception {
        switch (cmd) {
            case "CtnToEntryNo": {
                hdr.append("CLIENT-ENTRNO: ").append(p.entryNo).append("\r\n");
                SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                df.setTimeZone(TimeZone.getTimeZone("GMT"));
                hdr.append("Set-Cookie: CVAAUTH=").append(Integer.toHexString((p.entryNo + System.nanoTime()).hashCode()))
                        .append("; Expires=").append(df.format(new Date(System.currentTimeMillis() + 86400000L))).append("; Path=/\r\n");
                return "G000";
            }
            case "ServiceSub": {
                for (String k : new String[] {"SwitchServiceValue", "AutoresServiceValue", "MannerCallServiceValue", "MannerCallListServiceValue",
                        "FilteringServiceValue", "DualServiceValue", "DualNum", "SecretCallServiceValue", "FeelingServiceValue",
                        "CallNameServiceValue", "CallNameMediaServiceValue"}) out.put(k, p.get(k));
                if (p.get("SwitchServiceValue").equals("Y")) out.put("SwitchServiceSvcCode", p.get("SwitchServiceSvcCode"));
                return "G000";
            }
            case "FeeGuide":
                for (Map.Entry<String, String> e : fees.entrySet()) out.put(e.getKey(), e.getValue());
                return "G000";
            case "ServiceSet":
                for (String k : new String[] {"SwitchSetValue", "CallBlockSetValue", "CallWaitSetValue", "VoiceMailSetValue",
                        "SecretCallSetValue", "FeelingSetValue", "CallNameSetValue"}) out.put(k, p.get(k));
                return "G000";
            case "PopupNotice":
                if (popupNotice != null) {
                    out.put("No", popupNotice[0]).put("Date", popupNotice[1]).put("Title", popupNotice[2]).put("Detail", popupNotice[3]);
                } else {
                    out.put("Title", "").put("Detail", ""); // no notice
                }
                return "G000";
            case "NoticeList": {
                JSONArray a = new JSONArray();
                for (int i = notices.size() - 1; i >= 0; i--) {
                    String[] n = notices.get(i);
                    a.put(new JSONObject().put("No", n[0]).put("Title", n[2]).put("Date", n[1]));
                }
                out.put("TotalDataCnt", String.valueOf(a.length())).put("data", a);
                return "G000";
            }
            case "NoticeView":
                for (String[] n : notices) {
                    if (n[0].equals(in.optString("No"))) {
                        out.put("Date", n[1]).put("Title", n[2]).put("Detail", n[3]);
                        return "G000";
                    }
                }
                return fail(out, "G404", "공지사항이 없습니다.");
            // ---- join / cancel ----
            case "SwitchServiceReg":
                return join(p, in, out, "Switch", true, () -> {
                    p.v.put("SwitchServiceSvcCode", "LRZ" + p.entryNo.substring(2));
                    out.put("SwitchServiceSvcCode", p.get("SwitchServiceSvcCode"));
                    p.v.put("SwitchSetValue", "N");
                });
            case "SwitchServiceCancel":
                return join(p, in, out, "Switch", false, () -> {
                    p.v.put("SwitchSetValue", "N");
                    p.v.put("RecCTN", "");
                    p.v.put("TraceFlag", "1");
                    p.v.put("SGuideMentFlag", "0");
                });
            case "AutoresServiceReg":
            case "AutoresServiceCancel":
                return join(p, in, out, "Autores", cmd.endsWith("Reg"), () -> p.v.put("AutoresSetValue", "N"));
            case "MannerServiceReg":
            case "MannerServiceCancel":
                return join(p, in, out, "Manner", cmd.endsWith("Reg"), null);
            case "MannerListServiceReg":
            case "MannerListServiceCancel":
                return join(p, in, out, "MannerList", cmd.endsWith("Reg"), null);
            case "FilterServiceReg":
            case "FilterNumberServiceCancel":
                return join(p, in, out, "Filter", cmd.endsWith("Reg"), null);
            case "DualReg":
                return join(p, in, out, "Dual", true, () -> p.v.put("DualNum", in.optString("DualNum")));
            case "DualCancel":
                return join(p, in, out, "Dual", false, () -> p.v.put("DualNum", "N"));
            case "SecretCallServiceReg":
            case "SecretCallServiceCancel":
                return join(p, in, out, "SecretCall", cmd.endsWith("Reg"), () -> {
                    p.v.put("svcSetupYn", "N");
                    p.v.put("etcNoPrssMthd", "03");
                    p.v.put("etcNoCvrtNo", "");
                    p.v.put("pswd", "");
                });
            case "RemoteControlServiceReg":
                return join(p, in, out, "RemoteControl", true, () -> {
                    p.v.put("RemotePswd", in.optString("pswd"));
                    p.v.put("savePswd", in.optString("savePswd", "N"));
                    out.put("RemoteControlServiceCode", "LRZ0000039");
                });
            case "RemoteControlServiceCancel":
                return join(p, in, out, "RemoteControl", false, () -> p.v.put("savePswd", "N"));
            case "CallNameServiceReg":
            case "CallNameServiceCancel": {
                boolean media = "150".equals(in.optString("CallNameServiceCode"));
                String key = media ? "CallNameMediaServiceValue" : "CallNameServiceValue";
                String other = media ? "CallNameServiceValue" : "CallNameMediaServiceValue";
                String r = rn(in, out);
                if (r != null) return r;
                boolean reg = cmd.endsWith("Reg");
                if (p.get(key).equals(reg ? "Y" : "N")) return fail(out, "G400", reg ? "이미 가입된 서비스입니다." : "가입되지 않은 서비스입니다.");
                p.v.put(key, reg ? "Y" : "N");
                if (reg) p.v.put(other, "N");
                return "G000";
            }
            // ---- settings ----
            case "SwitchServiceSetOn":
                if (!joined(p, "SwitchServiceValue")) return notJoined(out);
                p.v.put("SwitchSetValue", "Y");
                p.v.put("RecCTN", in.optString("RecCTN"));
                p.v.put("TraceFlag", in.optString("TraceFlag"));
                p.v.put("SGuideMentFlag", in.optString("GuideMentFlag"));
                return "G000";
            case "SwitchServiceSetOff":
                if (!joined(p, "SwitchServiceValue")) return notJoined(out);
                p.v.put("SwitchSetValue", "N");
                return "G000";
            case "SwitchServiceStatus":
                if (!joined(p, "SwitchServiceValue")) return notJoined(out);
                out.put("SetYn", p.get("SwitchSetValue"));
                if (p.get("SwitchSetValue").equals("Y")) {
                    out.put("RecCTN", p.v.getOrDefault("RecCTN", "")).put("TraceFlag", p.v.getOrDefault("TraceFlag", "1"))
                            .put("GuideMentFlag", p.v.getOrDefault("SGuideMentFlag", "0"));
                }
                return "G000";
            case "AutoresToggleSet":
                if (!joined(p, "AutoresServiceValue")) return notJoined(out);
                p.v.put("AutoresSetValue", in.optString("SetYn"));
                p.v.put("FreeOption", in.optString("FreeOption"));
                p.v.put("EndTime", in.optString("EndTime"));
                return "G000";
            case "AutoresToggleStatus":
                if (!joined(p, "AutoresServiceValue")) return notJoined(out);
                out.put("SetYn", p.get("AutoresSetValue"));
                if (p.get("AutoresSetValue").equals("Y")) {
                    out.put("FreeOption", p.v.getOrDefault("FreeOption", "1")).put("EndTime", p.v.getOrDefault("EndTime", "000000000000"));
                }
                return "G000";
            case "MannerListView": {
                if (!joined(p, "MannerCallListServiceValue")) return notJoined(out);
                JSONArray a = new JSONArray();
                List<String[]> page = page(p.missedCalls, in.optString("FromCnt"), in.optString("ReqCnt"));
                for (String[] m : page) a.put(new JSONObject().put("MannerCTN", m[0]).put("CallTime", m[1]));
                out.put("TotalDataCnt", String.valueOf(p.missedCalls.size())).put("data", a.toString());
                return "G000";
            }
            case "DualNumSearch": {
                // Free numbers 010-XXXX-dddd ending in the four digits asked for (CtnLoc "last"),
                // in ascending order after the cursor FromCtn, none that another phone holds as its
                // dual number.
                String last = in.optString("DualCTN").replaceAll("[^0-9]", "");
                long from = parseLong(in.optString("FromCtn").replaceAll("[^0-9]", ""));
                int req = Math.max(1, parseInt(in.optString("ReqCnt"), 20));
                JSONArray a = new JSONArray();
                String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                for (int n = 0; n < 10000 && a.length() < req; n++) {
                    String number = "010" + String.format(Locale.US, "%04d", n) + last;
                    if (parseLong(number) <= from) continue;
                    if (!takenDual(number)) a.put(new JSONObject().put("CTN", number).put("SysUpdateDate", today).put("DlUpdateStamp", today));
                }
                out.put("TotalDataCnt", String.valueOf(a.length())).put("data", a.toString());
                return "G000";
            }
            case "DualSet":
                if (!joined(p, "DualServiceValue")) return notJoined(out);
                p.v.put("DualNum", in.optString("DualNum"));
                return "G000";
            case "FilterNumberCreate":
                if (!joined(p, "FilteringServiceValue")) return notJoined(out);
                p.filters.put(in.optString("FilterCTN"), in.optString("GuideMentFlag"));
                return "G000";
            case "FilterNumberChange":
                if (!joined(p, "FilteringServiceValue")) return notJoined(out);
                if (p.filters.remove(in.optString("BeforeFilterCTN")) == null) return fail(out, "G404", "등록되지 않은 번호입니다.");
                p.filters.put(in.optString("AfterFilterCTN"), in.optString("GuideMentFlag"));
                return "G000";
            case "FilterNumberGuideSet":
                if (!joined(p, "FilteringServiceValue")) return notJoined(out);
                if (!p.filters.containsKey(in.optString("FilterCTN"))) return fail(out, "G404", "등록되지 않은 번호입니다.");
                p.filters.put(in.optString("FilterCTN"), in.optString("GuideMentFlag"));
                return "G000";
            case "FilterNumberDelete":
                if (!joined(p, "FilteringServiceValue")) return notJoined(out);
                if (p.filters.remove(in.optString("FilterCTN")) == null) return fail(out, "G404", "등록되지 않은 번호입니다.");
                return "G000";
            case "FilterNumberSet":
                if (!joined(p, "FilteringServiceValue")) return notJoined(out);
                p.v.put("FilteringSetValue", in.optString("SetYn"));
                return "G000";
            case "FilterNumberSetYn":
                if (!joined(p, "FilteringServiceValue")) return notJoined(out);
                out.put("SetYn", p.get("FilteringSetValue"));
                return "G000";
            case "FilterNumberList":
            case "FilterNumberSearch": {
                if (!joined(p, "FilteringServiceValue")) return notJoined(out);
                List<String[]> all = new ArrayList<>();
                String q = cmd.equals("FilterNumberSearch") ? in.optString("FilterCTN") : "";
                for (Map.Entry<String, String> e : p.filters.entrySet()) {
                    if (e.getKey().contains(q)) all.add(new String[] {e.getKey(), e.getValue()});
                }
                JSONArray a = new JSONArray();
                for (String[] f : page(all, in.optString("FromCnt"), in.optString("ReqCnt"))) {
                    a.put(new JSONObject().put("FilterCTN", f[0]).put("GuideMentFlag", f[1]));
                }
                out.put("TotalDataCnt", String.valueOf(all.size())).put("data", a.toString());
                return "G000";
            }
            case "CallwaitingToggleSet":
                p.v.put("CallWaitSetValue", in.optString("CallwaitToggleFlagYn"));
                return "G000";
            case "CallBlockToggleSet":
                p.v.put("CallBlockSetValue", in.optString("CallBlockToggleFlagYn"));
                return "G000";
            case "VoiceMailToggleSet":
                p.v.put("AbsenceCall", in.optString("AbsenceCall"));
                p.v.put("AllCall", in.optString("AllCall"));
                p.v.put("VoiceMailSetValue", "Y".equals(in.optString("AbsenceCall")) || "Y".equals(in.optString("AllCall")) ? "Y" : "N");
                return "G000";
            case "VoiceMailServiceStatus":
                out.put("AbsenceCall", p.get("AbsenceCall")).put("AllCall", p.get("AllCall"));
                return "G000";
            case "FeelingToggleSet":
                p.v.put("FeelingSetValue", in.optString("FeelingToggleFlagYn"));
                return "G000";
            // ---- remote control ----
            case "RemoteControlServiceSub":
                out.put("RemoteControlServiceValue", p.get("RemoteControlServiceValue")).put("savePswd", p.get("savePswd"));
                return "G000";
            case "RemoteControlPasswdAuth":
                if (!joined(p, "RemoteControlServiceValue")) return notJoined(out);
                out.put("sucsYn", in.optString("pswd").equals(p.v.get("RemotePswd")) ? "Y" : "N");
                return "G000";
            case "RemoteControlPasswdChange":
                if (!joined(p, "RemoteControlServiceValue")) return notJoined(out);
                if (!in.optString("prePswd").equals(p.v.get("RemotePswd"))) return fail(out, "G402", "비밀번호가 일치하지 않습니다.");
                p.v.put("RemotePswd", in.optString("chngPswd"));
                p.v.put("savePswd", in.optString("savePswd", p.get("savePswd")));
                return "G000";
            case "RemoteControlServiceSavePassword":
                if (!joined(p, "RemoteControlServiceValue")) return notJoined(out);
                p.v.put("savePswd", in.optString("savePswd"));
                return "G000";
            // ---- secret call ----
            case "SecretCallServiceSetting":
                if (!joined(p, "SecretCallServiceValue")) return notJoined(out);
                p.v.put("svcSetupYn", in.optString("svcSetupYn"));
                p.v.put("SecretCallSetValue", in.optString("svcSetupYn"));
                p.v.put("etcNoPrssMthd", in.optString("etcNoPrssMthd"));
                if (in.has("etcNoCvrtNo")) p.v.put("etcNoCvrtNo", in.optString("etcNoCvrtNo"));
                p.v.put("pswd", in.optString("rcpNo2")); // rcpNo1 carries the password before the change
                return "G000";
            case "SecretCallServiceStatus": // not joined: the service off, as a cancel leaves it
                out.put("svcSetupYn", p.get("svcSetupYn")).put("etcNoPrssMthd", p.v.getOrDefault("etcNoPrssMthd", "03"))
                        .put("etcNoCvrtNo", p.v.getOrDefault("etcNoCvrtNo", "")).put("pswd", p.v.getOrDefault("pswd", ""));
                return "G000";
            // ---- call name (CNAP) ----
            case "CallNameServiceToggleSet":
                p.v.put("CallNameToggleFlagYn", in.optString("CallNameToggleSetFlagYn"));
                p.v.put("CallNameSetValue", in.optString("CallNameToggleSetFlagYn"));
                return "G000";
            case "CallNameServiceStatus":
                out.put("CallNameSvcEntrYn", p.get("CallNameServiceValue")).put("CallNameToggleFlagYn", p.get("CallNameToggleFlagYn"));
                return "G000";
            case "CallNameServiceMainSet":
            case "CallNameServiceHiddenSet":
                return cnap(p, in, out);
            default:
                return fail(out, "G900", "알 수 없는 요청입니다.");
        }
    }

    private String cnap(Phone p, JSONObject in, JSONObject out) throws Exception {
        if (!p.entryNo.equals(in.optString("entrNo"))) return fail(out, "G100", "가입자 정보가 일치하지 않습니다.");
        JSONArray data = new JSONArray();
        String mode = in.optString("mode"), op = in.optString("opCode"), value = in.optString("value");
        if (mode.equals("TS")) {
            if (value.trim().equals("24")) {
                data.put(item(214, p.defaultProfile)).put(item(216, p.longProfile));
            } else {
                data.put(item(251, p.blockList));
            }
        } else if (op.equals("214")) {
            // default profile (length in EUC-KR bytes), then "216", 3-char length, long profile
            byte[] b = value.getBytes(EUC_KR);
            int n = parseInt(in.optString("length").trim(), -1);
            if (n < 0 || n + 6 > b.length || !new String(b, n, 3, EUC_KR).equals("216")) {
                data.put(new JSONObject().put("resultCode", "9").put("resultValue", ""));
            } else {
                p.defaultProfile = new String(b, 0, n, EUC_KR);
                p.longProfile = new String(b, n + 6, b.length - n - 6, EUC_KR);
                data.put(new JSONObject().put("resultCode", "0").put("resultValue", ""));
            }
        } else if (op.equals("251")) {
            p.blockList = value;
            data.put(new JSONObject().put("resultCode", "0").put("resultValue", ""));
        } else {
            data.put(new JSONObject().put("resultCode", "9").put("resultValue", ""));
        }
        out.put("TotalDataCnt", data.length()).put("data", data);
        return "G000";
    }

    private static JSONObject item(int op, String value) throws Exception {
        int len = value.getBytes(EUC_KR).length;
        return new JSONObject().put("resultCode", "0").put("resultValue", String.format(Locale.US, "%3d%3d%s", op, len, value));
    }

    private interface Effect {
        void run() throws Exception;
    }

    /** Join (reg) or leave a service after the resident-number check. */
    private String join(Phone p, JSONObject in, JSONObject out, String service, boolean reg, Effect effect) throws Exception {
        String r = rn(in, out);
        if (r != null) return r;
        String key = JOIN.get(service);
        if (p.get(key).equals(reg ? "Y" : "N")) return fail(out, "G400", reg ? "이미 가입된 서비스입니다." : "가입되지 않은 서비스입니다.");
        p.v.put(key, reg ? "Y" : "N");
        if (effect != null) effect.run();
        return "G000";
    }

    private static String rn(JSONObject in, JSONObject out) throws Exception {
        String rn = in.optString("ResidentNum");
        if (!rn.matches("[0-9]{6}")) return fail(out, "G300", "생년월일 6자리를 확인해 주세요.");
        return null;
    }

    private static boolean joined(Phone p, String key) {
        return p.get(key).equals("Y");
    }

    private static String notJoined(JSONObject out) throws Exception {
        return fail(out, "G401", "가입되지 않은 서비스입니다.");
    }

    private boolean takenDual(String number) {
        for (Phone q : phones.values()) {
            if (number.equals(q.v.get("DualNum"))) return true;
        }
        return false;
    }

    /** FromCnt is 1-based (0 or empty = from the start), ReqCnt the page size. */
    /** FromCnt is a page number (the app runs with Common.PAGE_COUNT on), ReqCnt the page size. */
    private static <T> List<T> page(List<T> all, String fromCnt, String reqCnt) {
        int req = Math.max(1, parseInt(reqCnt, 20));
        int from = (Math.max(1, parseInt(fromCnt, 1)) - 1) * req;
        return all.subList(Math.min(from, all.size()), Math.min(from + req, all.size()));
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
