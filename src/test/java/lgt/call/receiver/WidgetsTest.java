/*
 * Adds each home-screen widget provider as a host does, by binding a widget id and sending
 * ACTION_APPWIDGET_UPDATE, then checks that the drawn layout is the provider's initialLayout and
 * that a tap reaches the right screen. Most taps start LoadingPopup with a Screen number;
 * loading() runs that popup until it finishes and returns what it opens, and route() checks the
 * class and Screen extra of that. ShadowHost makes provider-wide updates redraw every bound id,
 * which the 4x2 widgets' on/off display relies on. The gateway's per-line values decide what each
 * widget shows and which way its button switches.
 */
package lgt.call.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import lgt.call.R;
import lgt.call.popup.LoadingPopup;
import lgt.call.popup.WifiPopup;
import lgt.call.support.GatewayRule;
import lgt.call.view.JoinServiceActivity;
import lgt.call.view.VoiceMailBoxActivity;
import lgt.call.view.contactslist.CSContactsListActivity;
import lgt.call.view.feeling.FeelingActivity;
import lgt.call.view.multiCNAP.CallMessageJoinActivity;
import stubs.gateway.Gateway;

/** The 14 home-screen widgets, added and tapped as the home screen does it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.ShadowHost.class)
public class WidgetsTest {
    /** The home screen's side of updateAppWidget(provider, views), which the 4x2 widgets use: every instance is redrawn. */
    @Implements(AppWidgetManager.class)
    public static class ShadowHost extends ShadowAppWidgetManager {
        /**
         * getAppWidgetIds only knows ids bound through add(), so only widgets added in this test
         * are redrawn.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Rule public GatewayRule rule = new GatewayRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager awm = AppWidgetManager.getInstance(app);
    private final ShadowAppWidgetManager widgets = shadowOf(awm);
    /**
     * Ids start at 1 and are not reused within a test, so each add() gets its own widget.
     */
    private int nextId = 1;

    /** Binds a widget id to the provider and delivers the update the home screen sends; runs what it starts. */
    private View add(Class<? extends AppWidgetProvider> cls) throws Exception {
        int id = nextId++;
        widgets.bindAppWidgetId(id, new ComponentName(app, cls));
        // The provider is built with its no-argument constructor and given only the new id, as
        // when a widget is placed.
        cls.getConstructor().newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, cls)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        // Idling runs work the provider posted, after which any activity it started is in the
        // started list.
        shadowOf(Looper.getMainLooper()).idle();
        // Each LoadingPopup the update started is run in turn; the loop stops when loading()
        // returns null, and any other started activity fails loading()'s class check.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; ) i = loading(i);
        View v = widgets.getViewFor(id);
        // the layout shown is the provider's initialLayout, found as the host finds it (manifest, provider XML)
        int xml = app.getPackageManager().getReceiverInfo(new ComponentName(app, cls), PackageManager.GET_META_DATA)
                .metaData.getInt("android.appwidget.provider");
        XmlResourceParser p = app.getResources().getXml(xml);
        // Skips the XML prolog to the root tag, whose attributes hold initialLayout.
        while (p.next() != XmlResourceParser.START_TAG) { }
        // The expected layout is read from the provider XML in the android namespace; the actual
        // one is the layoutId the shadow stored for this id in its private widgetInfos map,
        // reached by reflection. The provider name is the failure message.
        assertEquals(cls.getSimpleName(), p.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0),
                (int) ReflectionHelpers.getField(((Map<?, ?>) ReflectionHelpers.getField(widgets, "widgetInfos")).get(id), "layoutId"));
        return v;
    }

    /** Taps a view of the widget; returns the activity the tap starts. */
    private Intent tap(View widget, int viewId) {
        // Clicks the view's pending intent; after the idle returns the next started activity, or
        // null if the tap started none.
        widget.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs LoadingPopup as started (start-up chain on its worker) until it finishes; returns what it opened. */
    private Intent loading(Intent popup) throws Exception {
        // Fails at once if anything other than LoadingPopup was started.
        assertEquals(LoadingPopup.class.getName(), popup.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(LoadingPopup.class, popup).setup().get();
        // Waits up to 200 rounds of 50 ms, about 10 seconds, for the popup's worker to finish it,
        // idling the main looper so its posted steps run.
        for (int i = 0; i < 200 && !a.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after finishing, so an activity started by the last posted step is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // Returns null when the popup opened nothing, as for call waiting and the 4x2 switches.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void route(Intent screen, Class<?> cls, int screenExtra) {
        assertEquals(cls.getName(), screen.getComponent().getClassName());
        // A negative expected value skips the Screen check, for screens opened without that extra.
        if (screenExtra >= 0) assertEquals(screenExtra, screen.getIntExtra("Screen", -1));
    }

    @Test
    public void eachWidgetShowsItsLayoutAndItsTapOpensItsScreen() throws Exception {
        // provider, Screen given to LoadingPopup (-1: none), where it lands for a line with nothing joined, its Screen extra
        Object[][] all = {
                {AutoAnswerAppWidgetReceiver.class, 2, JoinServiceActivity.class, 4},
                {BoxAppWidgetReceiver.class, 3, VoiceMailBoxActivity.class, -1},
                {CallMessageAppWidgetReceiver.class, 13, JoinServiceActivity.class, 21},
                {CallMessageMultimediaAppWidgetReceiver.class, 15, CallMessageJoinActivity.class, -1},
                {DualNumberAppWidgetReceiver.class, 0, JoinServiceActivity.class, 1},
                {FeelingAppWidgetReceiver.class, 14, FeelingActivity.class, 19},
                {FilteringAppWidgetReceiver.class, 4, JoinServiceActivity.class, 9},
                {MannerCallAppWidgetReceiver.class, 10, JoinServiceActivity.class, 6},
                {ReceiveAppWidgetReceiver.class, 1, JoinServiceActivity.class, 3},
                {SecretCallAppWidgetReceiver.class, 12, JoinServiceActivity.class, 11},
                {MsgCallAppWidgetReceiver.class, -1, CSContactsListActivity.class, -1},
                {Receive4x2AppWidgetReceiver.class, -1, JoinServiceActivity.class, 3},
                {AutoAnswer4x2AppWidgetReceiver.class, -1, JoinServiceActivity.class, 4},
        };
        // Example: the Box row's tap starts LoadingPopup with Screen 3, and loading() must then
        // open VoiceMailBoxActivity, whose Screen extra is not checked; the MsgCall row has -1, so
        // its tap opens CSContactsListActivity directly. This table has 13 rows;
        // CallWaitingAppWidgetReceiver, added below, is the fourteenth provider.
        for (Object[] w : all) {
            @SuppressWarnings("unchecked")
            View v = add((Class<? extends AppWidgetProvider>) w[0]);
            Intent started = tap(v, R.id.mainlayout);
            if ((Integer) w[1] >= 0) {
                // The provider class is the message, so a mismatch names the widget.
                assertEquals(w[0].toString(), w[1], started.getIntExtra("Screen", -1));
                started = loading(started);
            }
            route(started, (Class<?>) w[2], (Integer) w[3]);
        }
        // The first four requests the gateway logged during the steps above, in order, read from
        // index 0 of each log entry.
        String[] chain = {"CtnToEntryNo", "ServiceSub", "FeeGuide", "ServiceSet"};
        for (int k = 0; k < chain.length; k++) assertEquals(chain[k], rule.gateway.log.get(k)[0]);

        // Wi-Fi on: the tap opens LoadingPopup in error mode, which shows the Wi-Fi notice instead of the chain
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Another Filtering widget is added with Wi-Fi connected; its tap carries ErrorPopup=true,
        // and running it opens WifiPopup instead of a service screen.
        Intent error = tap(add(FilteringAppWidgetReceiver.class), R.id.mainlayout);
        assertTrue(error.getBooleanExtra("ErrorPopup", false));
        assertEquals(WifiPopup.class.getName(), loading(error).getComponent().getClassName());
        // Wi-Fi is set back to disconnected, as it was for the rows above, before the call-waiting
        // step.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        // call waiting: the tap switches it on the server, no screen opens
        View cw = add(CallWaitingAppWidgetReceiver.class);
        // The tap's LoadingPopup opens nothing; the effect is the gateway's CallWaitSetValue
        // becoming Y, with no dialog left showing.
        assertNull(loading(tap(cw, R.id.mainlayout)));
        assertEquals("Y", rule.gateway.phone(GatewayRule.CTN).get("CallWaitSetValue"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void the4x2WidgetsShowAndSwitchForwardingAndAutoAnswer() throws Exception {
        // Seeds the line's gateway values: forwarding in use to 01099998888, and auto-answer
        // joined but off.
        Gateway.Phone p = rule.gateway.phone(GatewayRule.CTN);
        String[][] state = {{"SwitchServiceValue", "Y"}, {"SwitchServiceSvcCode", "LRZ0000298"}, {"SwitchSetValue", "Y"},
                {"RecCTN", "01099998888"}, {"TraceFlag", "1"}, {"SGuideMentFlag", "0"},
                {"AutoresServiceValue", "Y"}, {"AutoresSetValue", "N"}};
        for (String[] s : state) p.v.put(s[0], s[1]);

        View receive = add(Receive4x2AppWidgetReceiver.class);
        View answer = add(AutoAnswer4x2AppWidgetReceiver.class);
        assertEquals(app.getString(R.string.widget_receive_using), ((TextView) receive.findViewById(R.id.receive)).getText().toString());
        // The stored 01099998888 is shown split 3-4-4 as 010-9999-8888.
        assertEquals("010-9999-8888", ((TextView) receive.findViewById(R.id.number)).getText().toString());
        assertEquals(app.getString(R.string.widget_autoAnswer), ((TextView) answer.findViewById(R.id.autoAnswer)).getText().toString());

        // the forwarding button switches it off on the server, and the widget then shows it off
        // the button's handler also calls onUpdate, which starts a second LoadingPopup (Screen 5) after it
        Intent refresh = tap(receive, R.id.btnOnOff);
        assertEquals(5, refresh.getIntExtra("Screen", -1));
        // The Screen 6 popup is started second; both popups are run, and neither opens a screen.
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(6, popup.getIntExtra("Screen", -1));
        assertNull(loading(popup));
        assertNull(loading(refresh));
        // The gateway's SwitchSetValue goes from Y to N, and the same View returned by add() now
        // shows the off text after the redraw through ShadowHost.
        assertEquals("N", p.get("SwitchSetValue"));
        assertEquals(app.getString(R.string.widget_receive), ((TextView) receive.findViewById(R.id.receive)).getText().toString());

        // the auto-answer button switches it on
        refresh = tap(answer, R.id.btnOnOff);
        // Auto-answer follows the same pattern, with Screen 8 for the refresh and 9 for the
        // switch, turning AutoresSetValue from N to Y.
        assertEquals(8, refresh.getIntExtra("Screen", -1));
        popup = shadowOf(app).getNextStartedActivity();
        assertEquals(9, popup.getIntExtra("Screen", -1));
        assertNull(loading(popup));
        assertNull(loading(refresh));
        assertEquals("Y", p.get("AutoresSetValue"));
        assertEquals(app.getString(R.string.widget_autoAnswer_using), ((TextView) answer.findViewById(R.id.autoAnswer)).getText().toString());
    }
}
