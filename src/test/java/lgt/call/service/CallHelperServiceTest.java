/*
 * Tests for CallHelperService, run under Robolectric: each start builds the service with an
 * intent, runs one command and idles the main looper, and the broadcasts the app sent show the
 * outcome. The network operator and airplane mode set between starts carry over to the later
 * starts in the same test, so the order of the steps matters. The second test gives the rule's
 * gateway a popup notice, sends ACTION_POPUP_NOTICE_CHECK to CallServiceReceiver while the main
 * screen is open, then builds the NoticePopup it started and checks the title, the link and the
 * returned choice.
 */
package lgt.call.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.popup.NoticePopup;
import lgt.call.receiver.CallServiceReceiver;
import lgt.call.support.GatewayRule;
import lgt.call.view.MainListActivity;
import lgt.call.view.MainMenuScreensTest;

/** CallHelperService with its three actions; NoticePopup as the screens open it. */
@RunWith(RobolectricTestRunner.class)
public class CallHelperServiceTest {
    @Rule public GatewayRule rule = new GatewayRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service as startService does and returns the last broadcast's POPUP_MESSAGE (null: none). */
    private String start(Intent i) {
        // Broadcasts from earlier starts stay in the shadow's list, so only those added after this
        // count is taken belong to this start.
        int before = shadowOf(app).getBroadcastIntents().size();
        Robolectric.buildService(CallHelperService.class, i).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // No new broadcast means the command passed or did nothing, reported as null.
        if (sent.size() == before) return null;
        // Only the last new broadcast is checked; it must be the error broadcast that carries the
        // message.
        assertEquals("ACTION_NETWORK_CHECK_ERROR", sent.get(sent.size() - 1).getAction());
        return sent.get(sent.size() - 1).getStringExtra("POPUP_MESSAGE");
    }

    @Test
    public void networkCheckMarketCheckAndStartApplication() throws Exception {
        // network check, as an action or as the command extra: passes at home, reports roaming and airplane mode
        assertEquals(null, start(new Intent("ACTION_NETWORK_CHECK")));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperator("31026");
        assertEquals(app.getString(R.string.common_roaming_error), start(new Intent().putExtra("command", "ACTION_NETWORK_CHECK")));
        // The roaming operator is still set here, so the expected message shows that airplane mode
        // is reported ahead of roaming.
        ShadowSettings.setAirplaneMode(true);
        assertEquals(app.getString(R.string.common_airplane_mode), start(new Intent("ACTION_NETWORK_CHECK")));
        // no action and a command the service does not know: nothing happens
        assertEquals(null, start(new Intent().putExtra("command", "UNKNOWN")));
        // Turns airplane mode off and sets Common.MCCMNC_5 so the market check below is not
        // stopped by the network check.
        ShadowSettings.setAirplaneMode(false);
        shadowOf(tm).setNetworkOperator(Common.MCCMNC_5);

        // market check: the handset's data-network properties (HandsetProperty) do not count the mobile network,
        // so the store is not opened and the no-mobile message goes out
        assertEquals(app.getString(R.string.common_no_use_mobile), start(new Intent("ACTION_APPMARKET_VERSINO_CHECK")));

        // start application: the title task ends the title screen after at least one second
        long t0 = System.currentTimeMillis();
        start(new Intent("ACTION_START_APPLICATION"));
        Intent fin = null;
        // Polls about 3 s in all (60 rounds of 50 ms), idling the looper each round so the posted
        // finish broadcast is delivered.
        for (int i = 0; i < 60 && fin == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent b : shadowOf(app).getBroadcastIntents()) if ("ACTION_TITLE_ACTIVITY_FINISH".equals(b.getAction())) fin = b;
        }
        assertNotNull(fin);
        // The finish must come no sooner than one second after the start, the minimum time the
        // title screen is kept.
        assertTrue(System.currentTimeMillis() - t0 >= 1000);
    }

    @Test
    public void popupNoticeOpensOverTheScreenAndReturnsTheChoice() throws Exception {
        rule.gateway.popupNotice = new String[] {"3", "20240501", "점검 안내", "자세한 내용은 www.example.com"};
        MainListActivity screen = MainMenuScreensTest.startMain();
        new CallServiceReceiver().onReceive(app, new Intent("ACTION_POPUP_NOTICE_CHECK"));
        // A one-element array, because the lambda below can only capture an effectively final
        // local.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        MainMenuScreensTest.waitUntil(() -> {
            ShadowActivity.IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
            // Other activities the screen starts are skipped until the notice popup shows up.
            if (r != null && NoticePopup.class.getName().equals(r.intent.getComponent().getClassName())) found[0] = r;
            return found[0] != null;
        });
        ShadowActivity.IntentForResult opened = found[0];
        assertEquals(14, opened.requestCode);

        NoticePopup notice = Robolectric.buildActivity(NoticePopup.class, opened.intent).setup().get();
        // The date "20240501" is shown as "2024.05.01" after the title.
        assertEquals("점검 안내 (2024.05.01)", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        // The www address in the body becomes one link.
        assertEquals(1, ((TextView) notice.findViewById(R.id.body)).getUrls().length);
        // Ticking the check box before the view button is what makes the result's "checkValue"
        // true.
        notice.findViewById(R.id.checkBox).performClick();
        notice.findViewById(R.id.viewBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
        assertTrue(shadowOf(notice).getResultIntent().getBooleanExtra("checkValue", false));
    }
}
