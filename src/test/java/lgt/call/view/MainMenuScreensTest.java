/*
 * Tests the main menu against the stub gateway: the start-up load, a row's checkbox, two menu
 * items, and the store's update broadcast. startMain resets a static load flag, builds
 * MainListActivity and waits through waitUntil until the load sets that flag or the screen
 * finishes. The load fills shared statics in Common and the DataInfo singleton, which the
 * assertions read directly. Screens started from the menu are taken from the shadow's started
 * intents and built by hand to follow the path further.
 */
package lgt.call.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.popup.NoticePopup;
import lgt.call.popup.SettingPopup;
import lgt.call.support.GatewayRule;

/** The main menu loads from the gateway and its rows and boxes work. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuScreensTest {
    @Rule public GatewayRule rule = new GatewayRule();
    /**
     * The shared DataInfo singleton that the start-up load and the broadcast answers fill.
     */
    private final DataInfo di = DataInfo.getInstance();

    /**
     * Polls every 20 ms for up to 15 seconds, idling the main looper before each check, and fails
     * with an AssertionError on timeout. Unlike ScreenRun.await, it does not wait for "Background"
     * threads to end.
     */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the main list as the launcher path does and waits for its start-up load. */
    public static MainListActivity startMain() {
        // The flag is static, so a value left by an earlier test would otherwise end the wait at
        // once.
        MainListActivity.mLoadSetValue = false;
        MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
        waitUntil(() -> MainListActivity.mLoadSetValue || main.isFinishing());
        return main;
    }

    @Before
    public void setUp() {
        // Cleared so that the first test's check that it becomes MCCMNC_5 shows the load set it.
        Common.MCCMNC_INFO = "";
    }

    @Test
    public void startUpLoadReadsTheGatewayAndTheOperator() {
        rule.gateway.phone(GatewayRule.CTN).v.put("AutoresServiceValue", "Y");
        MainListActivity main = startMain();
        assertFalse(main.isFinishing());
        // no secret call joined: no error popup, whose OK (code 900) would close the menu
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(Common.MCCMNC_5, Common.MCCMNC_INFO);
        assertEquals(rule.gateway.url(), Common.gServer);
        assertEquals("Y", di.getAutoresServiceValue());
        // The fee is read back from DataInfo in the form the load stored it.
        assertEquals("1,500", di.getAutoresFee());
        ListView list = main.findViewById(R.id.list);
        assertTrue(list.getAdapter().getCount() > 15);
    }

    @Test
    public void rowBoxSwitchesAutoAnswerAndTheMenuOpensArsAndNotices() {
        rule.gateway.phone(GatewayRule.CTN).v.put("AutoresServiceValue", "Y");
        rule.gateway.notices.add(new String[] {"7", "20160105", "점검 안내", "12시 점검"});
        MainListActivity main = startMain();
        ListView list = main.findViewById(R.id.list);
        int row = 0;
        while (((lgt.call.data.MainMenu) list.getAdapter().getItem(row)).getIndex() != 4) row++;
        // Ticking this row's box sets AutoresSetValue to "Y" at the gateway.
        list.getAdapter().getView(row, null, list).findViewById(R.id.main_list_item_body_checkbox).performClick();
        waitUntil(() -> rule.gateway.phone(GatewayRule.CTN).get("AutoresSetValue").equals("Y"));

        // Menu item 1 opens the ARS screen and item 3 the notice list; each returned intent is
        // used to build the next screen.
        shadowOf(main).clickMenuItem(1);
        CallServiceJobsTest.started(ServiceARSAccessActivity.class);
        shadowOf(main).clickMenuItem(3);
        Intent toNotices = CallServiceJobsTest.started(NoticeListActivity.class);
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class, toNotices).setup().get();
        ListView rows = notices.findViewById(R.id.list);
        // Clicking the first notice opens NoticeViewActivity, which shows the fourth field of the
        // stub's notice row.
        rows.performItemClick(null, 0, 0);
        Activity view = Robolectric.buildActivity(NoticeViewActivity.class, CallServiceJobsTest.started(NoticeViewActivity.class)).setup().get();
        assertEquals("12시 점검", ((android.widget.TextView) view.findViewById(R.id.noticeDetail)).getText().toString());
    }

    /** The store's update broadcast reaches the receiver, and its answers reach the open main menu. */
    @Test
    public void storeUpdateBroadcastBringsTheUpdatePromptOrTheNotice() {
        MainListActivity main = startMain();
        Intent update = new Intent(Common.ACTION_APPSTORE_UPDATE).putExtra("PID", "Q13010006059").putExtra("IS_SUCCESS", true);
        // With IS_UPDATE and a version code, the menu opens SettingPopup with the must-update
        // message.
        main.sendBroadcast(new Intent(update).putExtra("IS_UPDATE", true).putExtra("UPDATE_VERSION_CODE", 50200));
        Intent prompt = CallServiceJobsTest.started(SettingPopup.class);
        assertEquals(main.getString(R.string.common_must_update), prompt.getStringExtra("message"));

        rule.gateway.popupNotice = new String[] {"3", "20240501", "점검 안내", "5월 2일 새벽 점검"};
        // The same broadcast without IS_UPDATE brings NoticePopup instead, with the title taken
        // from the gateway's popupNotice.
        main.sendBroadcast(update);
        CallServiceJobsTest.started(NoticePopup.class);
        assertEquals("점검 안내", di.getPopupNoticeTitle());
    }
}
