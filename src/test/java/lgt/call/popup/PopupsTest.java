/*
 * Starts each popup activity the way its callers do, with string and int extras, presses its
 * buttons, and checks what it leaves behind: result code, result extras, broadcasts, started
 * activities or preferences. Dialog popups are driven through the latest AlertDialog followed by a
 * main-looper idle; layout popups are clicked by view id after onScreen is given the views used.
 * The single test shares one Application, so broadcasts and preferences from earlier steps stay
 * visible to later ones.
 */
package lgt.call.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static lgt.call.view.multiCNAP.CallMessageScreensTest.onScreen;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;

/** The popups as their callers start them, and the result each gives back; text measured as on a phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupsTest {

    /**
     * extras alternates key and value: an Integer is stored as an int extra and anything else is
     * cast to String, so another type throws ClassCastException and an odd count runs past the
     * array. setup() takes the activity through create, start and resume, so its dialog is already
     * shown.
     */
    private static <T extends Activity> T start(Class<T> cls, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            if (extras[k + 1] instanceof Integer) i.putExtra((String) extras[k], (Integer) extras[k + 1]);
            else i.putExtra((String) extras[k], (String) extras[k + 1]);
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Acts on whichever AlertDialog was shown last, so it must follow the start() of the intended
     * popup; the idle runs the click's posted work, such as finish().
     */
    private static void click(int which) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The typed text goes into R.id.inputText before OK is pressed, and the popup must finish
     * whatever was typed.
     */
    private static int input(String typed) {
        InputPopup p = start(InputPopup.class, "type", 1, "title", "t", "message", "m");
        ((EditText) ShadowAlertDialog.getLatestDialog().findViewById(R.id.inputText)).setText(typed);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(p.isFinishing());
        return shadowOf(p).getResultCode();
    }

    @Test
    public void popupsReturnWhatTheirCallersRead() {
        // InputPopup: six digits, fewer, none
        assertEquals(Activity.RESULT_OK, input("900101"));
        // Four digits give ERROR_REDATA and an empty field ERROR_NODATA, so a caller can tell a
        // short entry from no entry.
        assertEquals(Common.ERROR_REDATA, input("9001"));
        assertEquals(Common.ERROR_NODATA, input(""));

        // SettingPopup: yes/no, the fatal message that closes the app
        SettingPopup yes = start(SettingPopup.class, "type", 3, "title", "t", "message", "m");
        click(DialogInterface.BUTTON_POSITIVE);
        // -1 is the value of Activity.RESULT_OK; the answer itself travels as "yes" in the yesOrNo
        // extra.
        assertEquals(-1, shadowOf(yes).getResultCode());
        assertEquals("yes", shadowOf(yes).getResultIntent().getStringExtra("yesOrNo"));
        Application app = RuntimeEnvironment.getApplication();
        // With type 900 the result code equals the type, and the popup also broadcasts APP_EXIT,
        // which is index 0 because no earlier step broadcasts.
        SettingPopup fatal = start(SettingPopup.class, "type", 900, "title", "t", "message", "m");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(900, shadowOf(fatal).getResultCode());
        assertEquals("APP_EXIT", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // WifiPopup: opens the Wi-Fi settings and closes the app
        WifiPopup wifi = start(WifiPopup.class);
        click(DialogInterface.BUTTON_POSITIVE);
        // The positive button starts the system Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(wifi).getNextStartedActivity().getAction());

        // SelectNetworkPopup: the second network gives 2
        SelectNetworkPopup net = start(SelectNetworkPopup.class);
        // onScreen is given both choices and both buttons before they are clicked.
        onScreen(net, R.id.radioSKT, R.id.radioKT, R.id.OKBtn, R.id.cancelBtn);
        net.findViewById(R.id.radioKT).performClick();
        net.findViewById(R.id.OKBtn).performClick();
        // Choosing the second radio button and OK gives selectValue 2; the 0 is only the fallback
        // for an absent extra.
        assertEquals(2, shadowOf(net).getResultIntent().getIntExtra("selectValue", 0));

        // EventPopup: "do not show again" clears PopupFlag/Event
        app.getSharedPreferences("PopupFlag", 0).edit().putBoolean("Event", true).commit();
        // The flag is set to true first and the read below defaults to true, so only an explicit
        // false written by the popup passes.
        EventPopup ev = start(EventPopup.class);
        onScreen(ev, R.id.event_title, R.id.event_main_tag, R.id.evnet_check, R.id.event_close_bt);
        ev.findViewById(R.id.evnet_check).performClick();
        ev.findViewById(R.id.event_close_bt).performClick();
        assertFalse(app.getSharedPreferences("PopupFlag", 0).getBoolean("Event", true));

        // NoticePopup: a gateway notice's title and body fit with the box and both buttons; view gives OK and the box
        DataInfo notice = DataInfo.getInstance();
        notice.setPopupNoticeTitle("점검 안내");
        notice.setPopupNoticeDate("20240601");
        notice.setPopupNoticeDetail("6월 2일 새벽 2시부터 4시까지 점검합니다.");
        NoticePopup np = start(NoticePopup.class);
        onScreen(np, R.id.title, R.id.body, R.id.checkBox, R.id.viewBtn, R.id.closeBtn);
        // Ticking the box before View makes the result's checkValue extra true.
        np.findViewById(R.id.checkBox).performClick();
        np.findViewById(R.id.viewBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(np).getResultCode());
        assertTrue(shadowOf(np).getResultIntent().getBooleanExtra("checkValue", false));

        // OptionMenu: the main list menu
        RoboMenu menu = new RoboMenu(app);
        // onCreateMainListMenu needs only a Menu; RoboMenu keeps the items added so their count
        // can be checked.
        new OptionMenu().onCreateMainListMenu(menu);
        assertTrue(menu.size() > 0);
    }
}
