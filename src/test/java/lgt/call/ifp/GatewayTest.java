package lgt.call.ifp;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.ServerInfo;
import lgt.call.databases.DatabaseHelper;
import lgt.call.support.GatewayRule;
import lgt.call.util.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class GatewayTest {
    @Rule public GatewayRule rule = new GatewayRule();

    @Test
    public void startUpChainReachesTheGateway() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Common.pref = ctx.getSharedPreferences("PopupFlag", 0);
        DeviceInfo.getDeviceInfo(ctx);
        Common.mDBHelper = new DatabaseHelper(ctx);
        assertEquals("201", ServerInfo.ctnInfo());
        assertEquals("G000", Common.result_code);
        assertEquals(rule.gateway.phone(GatewayRule.CTN).entryNo, Common.ENTRY_NUMBER);
        rule.gateway.phone(GatewayRule.CTN).v.put("SwitchServiceValue", "Y");
        assertEquals("201", ServerInfo.sqlInsertSetting(ctx));
        assertEquals("Y", DataInfo.getInstance().getSwitchServiceValue());
    }
}
