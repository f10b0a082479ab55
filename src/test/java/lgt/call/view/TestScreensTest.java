/*
 * Drives three screens against the gateway rule. The first test follows a path through several
 * screens. The server-settings screen saves a host and a test number into the "PopupFlag"
 * preferences. A second instance opens the gateway tester, whose buttons register the call name
 * service and download a file from an in-process HTTP server. The second test calls the command
 * entry with extras and reads the answer from its result intent. ScreenRun.startUp is called
 * before the first screen is built, and the HTTP server is stopped in the finally block even when
 * an assertion fails.
 */
package lgt.call.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lgt.call.R;
import lgt.call.data.ListData;
import lgt.call.support.GatewayRule;
import lgt.jni.AES256Cipher;
import stubs.gateway.Gateway;

/** The hidden server-settings screen, its gateway tester, and the entry another app calls. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {
    @Rule public GatewayRule rule = new GatewayRule();

    @Test
    public void settingsAreSavedAndTheTesterReachesGatewayAndMediaServer() throws Exception {
        // The exact bytes the media server returns; the downloaded file is compared with them byte
        // for byte.
        byte[] movie = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        // Port 0 lets the system pick a free port, which is read back when the host field is
        // filled, so the test never depends on a fixed port being open.
        HttpServer media = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only paths under /2013/ are answered: the handler declares the body length, writes the
        // bytes and closes the exchange.
        media.createContext("/2013/", x -> {
            x.sendResponseHeaders(200, movie.length);
            x.getResponseBody().write(movie);
            x.close();
        });
        media.start();
        try {
            ScreenRun.startUp();
            TestActivity t = Robolectric.buildActivity(TestActivity.class).setup().get();
            EditText host = t.findViewById(R.id.edt_mcms_ip);
            // The preset button is clicked first and the field is then overwritten, so the typed
            // local address is the value that gets saved.
            t.findViewById(R.id.btn_mcmsip_134).performClick();
            host.setText("http://127.0.0.1:" + media.getAddress().getPort());
            ((EditText) t.findViewById(R.id.edt_mcms_ctn)).setText("01099999999");
            t.findViewById(R.id.leftBtn).performClick();
            SharedPreferences pref = t.getSharedPreferences("PopupFlag", 0);
            // The expected value is the field's current text, so this check holds whatever prefix
            // the screen leaves in it.
            assertEquals(host.getText().toString(), pref.getString("mcmsServerIP", ""));
            assertEquals("01099999999", pref.getString("mcmsTestCTN", ""));
            assertTrue(t.isFinishing());

            // A new instance is built because the first one finished after saving.
            TestActivity again = Robolectric.buildActivity(TestActivity.class).setup().get();
            again.findViewById(R.id.btn_testgateway).performClick();
            Intent next = shadowOf(again).getNextStartedActivity();
            // Building the tester from the intent the settings screen started carries over
            // whatever extras it set.
            TestGatewayActivity g = Robolectric.buildActivity(TestGatewayActivity.class, next).setup().get();
            g.findViewById(R.id.btn_callmeaasge_text_reg).performClick();
            // The registration button switches the call name service on in the phone record, and
            // the log window shows the G000 result code.
            assertEquals("Y", ScreenRun.phone(rule).get("CallNameServiceValue"));
            assertTrue(((EditText) g.findViewById(R.id.EditTextLogWindows)).getText().toString().contains("G000"));
            g.findViewById(R.id.btn_getfile_http_https).performClick();
            // The download is written to external storage as test1.mp4, and its contents must
            // equal the served bytes.
            assertArrayEquals(movie, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "test1.mp4").toPath()));
        } finally {
            media.stop(0);
        }
    }

    @Test
    public void vpaEntryAnswersWithTheEncodedMissedCallsAndSetsAutoAnswer() {
        // The service flags and the missed call are put in place before the entry is built,
        // because it does all its work during setup.
        Gateway.Phone p = ScreenRun.phone(rule);
        p.v.put("MannerCallListServiceValue", "Y");
        p.v.put("AutoresServiceValue", "Y");
        p.missedCalls.add(new String[] {"01033334444", "20240101093000"});
        Activity vpa = Robolectric.buildActivity(VpaSenderActivity.class, new Intent()
                .putExtra("Command", "getMannerListView").putExtra("FromCnt", "1").putExtra("ReqCnt", "10")).setup().get();
        Intent r = shadowOf(vpa).getResultIntent();
        assertEquals("G000", r.getStringExtra("Result"));
        // The expected payload is built from the row the entry stored in the DataInfo singleton:
        // its number, "|", its sub data and ";", encoded with the VPA encoder.
        ListData row = lgt.call.data.DataInfo.getInstance().getMannerlist().get(0);
        assertEquals("01033334444", row.getPhoneNum());
        assertEquals(AES256Cipher.EncodeForVpa(row.getPhoneNum() + "|" + row.getSubData() + ";"), r.getStringExtra("MannerList"));

        // The second command switches auto-answer on, which the phone record then shows as "Y".
        Activity set = Robolectric.buildActivity(VpaSenderActivity.class, new Intent()
                .putExtra("Command", "setAutores").putExtra("SetYn", "Y").putExtra("FreeOption", "1")).setup().get();
        assertEquals("G000", shadowOf(set).getResultIntent().getStringExtra("Result"));
        assertEquals("Y", p.get("AutoresSetValue"));
    }
}
