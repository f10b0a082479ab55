/*
 * Runs the app's gateway calls against the gateway held by GatewayRule and checks both the replies
 * and where they land: the DataInfo singleton, static fields of Common and HttpPost, and the
 * CallSetting and JoinCall tables. setUp points Common at this test's preferences and database
 * before any call, and each test begins with ServerInfo.ctnInfo(), whose reply sets
 * HttpPost.mClientEntryNo and Common.COOKIE. The main test writes a setting with one command,
 * clears the local copy, then reads it back with a status command, so each value checked has come
 * from the gateway. Failures are read from Common.result_code and Common.result_Msg.
 */
package lgt.call.ifp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.ServerInfo;
import lgt.call.databases.DataInsert;
import lgt.call.databases.DataJoin;
import lgt.call.databases.DataSelect;
import lgt.call.databases.DatabaseHelper;
import lgt.call.support.GatewayRule;
import lgt.call.util.DeviceInfo;
import stubs.gateway.Gateway;

/** The gateway commands reach the stand-in; replies land in DataInfo and the local database. */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {
    /**
     * rule.gateway.phone(CTN) holds the values kept for the test line, and rule.gateway.log
     * records one String[] per request, with the command name at index 0 and the phone number at
     * index 1.
     */
    @Rule public GatewayRule rule = new GatewayRule();
    private Context ctx;
    /**
     * DataInfo is a shared singleton, so values set by one call stay visible to the next; the test
     * overwrites them locally to prove what a later read brings back.
     */
    private final DataInfo di = DataInfo.getInstance();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE; Common.pref must point at this file before the calls
        // below read it.
        Common.pref = ctx.getSharedPreferences("PopupFlag", 0);
        DeviceInfo.getDeviceInfo(ctx);
        // A new DatabaseHelper for each test; row() reads through this same helper, so it has to
        // be assigned before any query.
        Common.mDBHelper = new DatabaseHelper(ctx);
    }

    private String row(String table, String command) {
        // The table name is concatenated into the SQL, so only the fixed names used in this class
        // belong there; the command is bound as a parameter, and try-with-resources closes the
        // cursor on every path.
        try (Cursor c = Common.mDBHelper.getReadableDatabase().rawQuery(
                "SELECT status FROM " + table + " WHERE command = ?", new String[] {command})) {
            // Returns the first matching row's status, or null when the command has no row yet.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void settingsWrittenByOneCommandAreWhatTheNextStatusReturns() {
        // Runs first here; its reply sets HttpPost.mClientEntryNo to the entry number the gateway
        // keeps for the line and adds the CVAAUTH cookie to Common.COOKIE.
        assertEquals("201", ServerInfo.ctnInfo());
        assertEquals(rule.gateway.phone(GatewayRule.CTN).entryNo, HttpPost.mClientEntryNo);
        assertTrue(Common.COOKIE.contains("CVAAUTH"));
        ServerInfo.sqlInsertSetting(ctx);
        ServerInfo.sqlInsertJoin(ctx);
        assertEquals("201", ServerInfo.sqlAcountCall());
        assertEquals("1,500", di.getAutoresFee());

        DataInsert insert = new DataInsert(ctx);
        // The first argument is the six-digit birth date; the failure test shows a two-digit one
        // rejected with G300. On success G000 is left in Common.result_code and the CallSetting
        // row for SwitchServiceValue becomes Y.
        assertEquals("201", insert.SwitchServiceReg("900101", Common.SWITCHSERVICEREG));
        assertEquals("G000", Common.result_code);
        assertEquals("Y", row("CallSetting", "SwitchServiceValue"));
        // The service code comes from the gateway's stored value for the line, not from anything
        // the app sent.
        assertEquals(rule.gateway.phone(GatewayRule.CTN).get("SwitchServiceSvcCode"), di.getSwitchServiceSvcCode());

        // SwitchServiceSetOn receives none of these values as arguments; they are placed on
        // DataInfo here first.
        di.setSwitchSetValue("Y");
        di.setRecCTN("01099998888");
        di.setTraceFlag("2");
        di.setSGuideMentFlag("1");
        new DataJoin(ctx).SwitchServiceSetOn(null, Common.SWITCHSERVICESETON, "0");
        assertEquals("G000", Common.result_code);
        // The local copies are reset to N and empty before the status call, so the Y, number and
        // trace flag asserted below can only have come from the gateway's reply.
        di.setSwitchSetValue("N");
        di.setRecCTN("");
        new DataSelect(ctx).SwitchServiceStatus(null, Common.SWITCHSERVICESTATUS);
        assertEquals("Y", di.getSwitchSetValue());
        assertEquals("01099998888", di.getRecCTN());
        assertEquals("2", di.getTraceFlag());

        // filtering: join, add a number, switch on, then list and status read it back
        insert.FilterServiceReg("900101", Common.FILTERSERVICEREG);
        // FilterNumberCreate is also given null, so the number and guide flag are placed on
        // DataInfo first.
        di.setFilterCTN("0215881234");
        di.setGuideMentFlag("2");
        insert.FilterNumberCreate(null, Common.FILTERNUMBERCREATE);
        // Before the switch is turned on, the enable query writes N into the JoinCall row; after
        // FilterNumberServiceOnOff with Y the row reads Y.
        new DataSelect(ctx).FilterNumberServiceEnable(null, Common.FILTERNUMBERSETYN);
        assertEquals("N", row("JoinCall", "FilteringSetValue"));
        di.setFilteringSetValue("Y");
        new DataJoin(ctx).FilterNumberServiceOnOff(null, Common.FILTERNUMBERSET);
        assertEquals("Y", row("JoinCall", "FilteringSetValue"));
        // Reset to N again so the next enable query has to restore Y from the gateway.
        di.setFilteringSetValue("N");
        new DataSelect(ctx).FilterNumberServiceEnable(null, Common.FILTERNUMBERSETYN);
        assertEquals("Y", di.getFilteringSetValue());
        new DataSelect(ctx).FilterNumberList(null, Common.FILTERNUMBERLIST);
        // One number was created above, so the total reads "1", held as a string.
        assertEquals("1", di.getFilterTot());

        // call-name profiles and block list (CNAP values: opcode, 3-char length, value)
        insert.callMessageSetProfile("안녕하세요", "긴 소개 문구");
        assertEquals("G000", Common.result_code);
        // callMessageGetProfile fills both DataInfo profile fields from the reply; the Hangul text
        // must survive the write and read unchanged.
        new DataSelect(ctx).callMessageGetProfile();
        assertEquals("안녕하세요", di.getCallMessageDefaultProfile());
        assertEquals("긴 소개 문구", di.getCallMessageLongProfile());
        // The block list is passed as a mutable ArrayList and comes back in the same order.
        insert.callMessageSetBlockList(new ArrayList<>(Arrays.asList("0101111", "0102222")));
        new DataSelect(ctx).callMessageGetBlockList();
        assertEquals(Arrays.asList("0101111", "0102222"), di.getCallMessageBlockList());

        // every request carried the phone number and went through the cipher
        for (String[] r : rule.gateway.log) assertEquals(GatewayRule.CTN, r[1]);
    }

    @Test
    public void failuresCarryTheGatewayCodeAndReason() {
        ServerInfo.ctnInfo();
        DataInsert insert = new DataInsert(ctx);
        // The call still returns "201" while the gateway's code and message go to Common, and the
        // line's SwitchServiceValue on the gateway stays N.
        assertEquals("201", insert.SwitchServiceReg("12", Common.SWITCHSERVICEREG));
        assertEquals("G300", Common.result_code);
        assertEquals("생년월일 6자리를 확인해 주세요.", Common.result_Msg);
        assertEquals("N", rule.gateway.phone(GatewayRule.CTN).get("SwitchServiceValue"));

        // Nothing in this test sets up auto-answer, and the status query yields G401.
        new DataSelect(ctx).AutoresToggleStatus(null, Common.AUTORESTOGGLESTATUS);
        assertEquals("G401", Common.result_code);

        // an unreachable gateway: no reply, no result code
        Common.gServer = "http://127.0.0.1:1/cvsgw.do";
        // Nothing accepts connections on port 1 of the loopback address, so ctnInfo returns an
        // empty string and result_code, which held G401 just before, is reset to empty.
        assertEquals("", ServerInfo.ctnInfo());
        assertEquals("", Common.result_code);
        // no mobile data: nothing is sent
        Common.gServer = rule.gateway.url();
        Common.mobNetInfo = 1;
        int sent = rule.gateway.log.size();
        assertEquals("", ServerInfo.ctnInfo());
        assertEquals(sent, rule.gateway.log.size());
    }

    @Test
    public void cnapErrorItemTurnsSuccessIntoCnapFail() throws Exception {
        ServerInfo.ctnInfo();
        // With mClientEntryNo cleared, the write goes out with the Common.ENTRY_NUMBER set on the
        // next line.
        HttpPost.mClientEntryNo = null;
        Common.ENTRY_NUMBER = "999";  // a wrong entry number: the stand-in refuses the write
        new DataInsert(ctx).callMessageSetProfile("a", "b");
        // As the test name says, the gateway's successful reply carries a CNAP error item, and the
        // app reports it as G100.
        assertEquals("G100", Common.result_code);
        // A round trip through Gateway.encrypt and decrypt returns the input unchanged.
        assertEquals("N", Gateway.decrypt(Gateway.encrypt("N")));
    }
}
