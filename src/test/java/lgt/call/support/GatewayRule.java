package lgt.call.support;

import android.app.Application;
import android.content.Context;
import android.Manifest;

import org.robolectric.RuntimeEnvironment;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTelephonyManager;

import android.telephony.TelephonyManager;

import lgt.call.config.Common;
import lgt.call.ifp.HttpPost;
import stubs.gateway.Gateway;

/**
 * Starts the gateway stand-in, points the setting PopupFlag/serverIp at it, gives the phone a line
 * number and the operator's SIM, and clears the process-wide state the older part keeps in statics.
 */
public class GatewayRule extends ExternalResource {
    public static final String CTN = "01012345678";
    public Gateway gateway;

    @Override
    protected void before() throws Throwable {
        gateway = new Gateway().start();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        ShadowTelephonyManager tm = Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setLine1Number(CTN);
        tm.setSimOperator(Common.MCCMNC_5);
        tm.setNetworkOperator(Common.MCCMNC_5);
        app.getSharedPreferences("PopupFlag", 0).edit().putString("serverIp", gateway.url()).commit();
        Common.gServer = "";
        Common.pref = null;
        Common.mDBHelper = null;
        Common.COOKIE = null;
        Common.COOKIE_DATE = null;
        Common.mobNetInfo = 2;
        Common.result_code = "";
        Common.result_Msg = "";
        HttpPost.mClientEntryNo = null;
        Common.ENTRY_NUMBER = "";
    }

    @Override
    protected void after() {
        try {
            gateway.stop();
        } catch (Exception ignored) {
        }
        if (Common.mDBHelper != null) Common.mDBHelper.close();
    }
}
