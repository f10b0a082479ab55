/*
 * Checks the CNAP value format in both directions. CnapResponse and CnapResponseBlockList parse
 * the opcode, a space-padded length and the value, and ServerData builds the profile-write
 * request. In that request the default profile is the first item's value, followed by a whole
 * second item for the long profile.
 */
package lgt.call.resource.cnap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lgt.call.config.Common;
import lgt.call.data.ServerData;
import lgt.call.resource.cnap.response.CnapResponse;
import lgt.call.resource.cnap.response.CnapResponseBlockList;
import lgt.call.resource.cnap.response.CnapResponseException;

/** The CNAP value format: 3-char opcode, 3-char length, value; lengths of profiles in EUC-KR bytes. */
@RunWith(RobolectricTestRunner.class)
public class CnapFormatTest {

    @Test
    public void readsOpcodeLengthAndValue() throws Exception {
        CnapResponse r = new CnapResponse();
        // Five Hangul syllables take two EUC-KR bytes each, so the length field reads 10.
        r.read("214 10안녕하세요");
        assertEquals(214, r.getOpCode());
        assertEquals(10, r.getValueLength());
        assertEquals("안녕하세요", r.getValue());
        CnapResponse empty = new CnapResponse();
        // A zero length padded with two spaces parses to an empty string, not null.
        empty.read("216  0");
        assertEquals("", empty.getValue());

        CnapResponseBlockList b = new CnapResponseBlockList();
        // Length 16 covers 0101111;0102222;, and each number ends with a semicolon, giving two
        // entries.
        b.read("251 160101111;0102222;");
        assertEquals(251, b.getOpCode());
        assertEquals(Arrays.asList("0101111", "0102222"), b.getNumberList());
        try {
            // Two characters cannot hold the opcode, so read throws CnapResponseException; the
            // AssertionError is raised only if it does not.
            new CnapResponseBlockList().read("25");
            throw new AssertionError("short input must not parse");
        } catch (CnapResponseException expected) {
        }
    }

    @Test
    public void profileWriteCarriesEucKrLengths() throws Exception {
        // ServerData reads the line number, which requires READ_PHONE_STATE; +821012345678 comes
        // out as prodNo 01012345678, with +82 replaced by a leading 0.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setLine1Number("+821012345678");
        ServerData d = new ServerData(RuntimeEnvironment.getApplication());
        d.mMap.put("defaultProfile", "안녕");
        d.mMap.put("longProfile", "Call me \"Kim\"");
        JSONObject body = new JSONObject(d.getServerData(43)).getJSONObject("DEVICE");
        assertEquals("TU", body.getString("mode"));
        assertEquals("214", body.getString("opCode"));
        assertEquals("01012345678", body.getString("prodNo"));
        // 안녕 is 4 EUC-KR bytes, right-aligned in three characters; the long profile follows inside
        // the value as opcode 216 and length " 13", its 13 ASCII characters including both quotes.
        assertEquals("  4", body.getString("length"));
        assertEquals("안녕216 13Call me \"Kim\"", body.getString("value"));
        assertTrue(Common.OSVERSION.startsWith("AN"));
    }
}
