/*
 * Drives the widget configure activity, CallServiceReceiver and NetworkStateReceiver directly and
 * checks what each starts or broadcasts. The receivers' work finishes after onReceive returns, so
 * the tests poll for up to thirty seconds, sleeping and idling the main looper, until the expected
 * broadcast or started activity shows up. GatewayRule's per-line values and its popupNotice field
 * decide what the gateway answers, and the broadcast list is cleared between steps so index 0 is
 * that step's first broadcast.
 */
package lgt.call.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import lgt.call.config.AppWidgetConfig;
import lgt.call.data.DataInfo;
import lgt.call.popup.SettingPopup;
import lgt.call.popup.WifiPopup;
import lgt.call.support.GatewayRule;
import lgt.call.util.NetworkStateManager;

/** The widget configure step, CallServiceReceiver, NetworkStateReceiver. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    @Rule public GatewayRule rule = new GatewayRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for the receiver's background task and returns the broadcasts sent so far. */
    private List<Intent> broadcastsAfter(int count) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 seconds; a list that is still short is returned
        // anyway, and the caller's get(0) then fails.
        for (int i = 0; i < 600 && shadowOf(app).getBroadcastIntents().size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(app).getBroadcastIntents();
    }

    @Test
    public void widgetConfigureAcceptsOnlyTheOperatorsSim() {
        // Widget id 7 is handed back unchanged in the result when the configure step accepts.
        Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        AppWidgetConfig ok = Robolectric.buildActivity(AppWidgetConfig.class, i).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        assertEquals(7, shadowOf(ok).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // With this SIM operator code set, the configure step starts SettingPopup instead of
        // accepting.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("45005");
        ActivityController<AppWidgetConfig> c = Robolectric.buildActivity(AppWidgetConfig.class, i).setup();
        Intent popup = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(SettingPopup.class.getName(), popup.getComponent().getClassName());
        // Even a RESULT_OK from the popup ends in RESULT_CANCELED and finish(), so the host does
        // not add the widget.
        shadowOf(c.get()).receiveResult(popup, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void popupNoticeCheckFetchesTheNoticeThenTheRemoteService() throws Exception {
        // The notice the gateway returns; its third field is the title asserted below.
        rule.gateway.popupNotice = new String[] {"3", "20240501", "점검 안내", "5월 2일 새벽 점검"};
        new CallServiceReceiver().onReceive(app, new Intent("ACTION_POPUP_NOTICE_CHECK"));
        // The receiver stores the notice in DataInfo and announces it with ACTION_POPUP_NOTICE.
        assertEquals("ACTION_POPUP_NOTICE", broadcastsAfter(1).get(0).getAction());
        assertEquals("점검 안내", DataInfo.getInstance().getPopupNoticeTitle());

        // the notice withdrawn: it is not announced again, the chain goes on to the remote-control state
        rule.gateway.popupNotice = null;
        shadowOf(app).clearBroadcastIntents();
        new CallServiceReceiver().onReceive(app, new Intent("ACTION_POPUP_NOTICE_CHECK"));
        // With no notice, the first broadcast is ACTION_REMOTESERVICE, the next step of the chain.
        assertEquals("ACTION_REMOTESERVICE", broadcastsAfter(1).get(0).getAction());

        // remote control joined with the password saved: ask for it
        rule.gateway.phone(GatewayRule.CTN).v.put("RemoteControlServiceValue", "Y");
        // With remote control joined and savePswd Y, the remote-service check answers with
        // ACTION_CHECK_PASSWORD.
        rule.gateway.phone(GatewayRule.CTN).v.put("savePswd", "Y");
        shadowOf(app).clearBroadcastIntents();
        new CallServiceReceiver().onReceive(app, new Intent("ACTION_REMOTESERVICE_CHECK"));
        assertEquals("ACTION_CHECK_PASSWORD", broadcastsAfter(1).get(0).getAction());
    }

    @Test
    public void gatewayDownShowsTheFatalPopup() throws Exception {
        // With the gateway stopped, the notice check starts a popup with type 900 instead of
        // broadcasting.
        rule.gateway.stop();
        new CallServiceReceiver().onReceive(app, new Intent("ACTION_POPUP_NOTICE_CHECK"));
        Intent popup = null;
        // Same 30-second bound as broadcastsAfter; popup stays null if nothing was started, and
        // assertNotNull then fails.
        for (int i = 0; i < 600 && popup == null; i++) {
            Thread.sleep(50);
            popup = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(popup);
        assertEquals(900, popup.getIntExtra("type", 0));
    }

    @Test
    public void wifiFoundByThePollerOpensTheWifiPopup() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the name getTypeName() returns for this NetworkInfo to WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // Wi-Fi is the active network before the poller starts, so it is what the poller sees.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        IntentFilter f = new IntentFilter();
        // Registered for all four NetworkStateManager actions, so whichever network type the
        // poller broadcasts reaches the receiver.
        for (String a : new String[] {NetworkStateManager.NET_TYPE_WIFI, NetworkStateManager.NET_TYPE_3G,
                NetworkStateManager.NET_TYPE_LTE, NetworkStateManager.NET_TYPE_NONE}) f.addAction(a);
        app.registerReceiver(new NetworkStateReceiver(), f);
        NetworkStateManager poller = new NetworkStateManager(app);
        poller.start();
        Intent started = null;
        for (int i = 0; i < 600 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        // Stopped before the assertion so the poller does not keep running if the check fails; a
        // null started then fails the test with a NullPointerException.
        poller.stop();
        assertEquals(WifiPopup.class.getName(), started.getComponent().getClassName());
    }
}
