/*
 * Tests the text call message screen against the gateway rule's phone record. The tests cover
 * loading the two messages and the hidden-list count, and the byte limits and forbidden-character
 * check on edits. They also cover saving, cancelling through the terms screen and a six-digit
 * input popup, and the service info page. setUp fills the shared statics the screens read
 * (Common.pref, device info, the database helper) and calls ServerInfo.ctnInfo before each test.
 * Screens do their gateway calls on threads named "Background" and post results to the main
 * looper. The public settle helper, which the other screen tests import, alternates idling that
 * looper with short sleeps until the work is done.
 */
package lgt.call.view.cnap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.ServerInfo;
import lgt.call.databases.DatabaseHelper;
import lgt.call.popup.InputPopup;
import lgt.call.popup.SettingPopup;
import lgt.call.support.GatewayRule;
import lgt.call.util.DeviceInfo;
import lgt.call.view.TermsAndPrivacyActivity;
import stubs.gateway.Gateway;

/** The text call message screen against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CnapActivityTest {
    @Rule public GatewayRule rule = new GatewayRule();
    private Context ctx;
    private Gateway.Phone phone;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        Common.pref = ctx.getSharedPreferences("PopupFlag", 0);
        DeviceInfo.getDeviceInfo(ctx);
        Common.mDBHelper = new DatabaseHelper(ctx);
        // Asserting the value makes a broken start-up fail here, rather than in a later, less
        // obvious assertion.
        assertEquals("201", ServerInfo.ctnInfo()); // the start-up step that gives the entry number
        // Tests fill this record before starting the screen, and read it after saving to see what
        // was sent.
        phone = rule.gateway.phone(GatewayRule.CTN);
    }

    /** Runs the main looper until the screens' worker threads ("Background") have ended and done is true. */
    public static void settle(BooleanSupplier done) {
        // Only live threads named exactly "Background" count as busy; work on threads with any
        // other name is not waited for.
        BooleanSupplier idle = () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("Background") && t.isAlive());
        // Waits at most 3000 rounds of about 10 ms, roughly 30 seconds. Both conditions are
        // rechecked each round because a worker can still be posting after done first turns true.
        for (int i = 0; i < 3000 && !(idle.getAsBoolean() && done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs anything posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
        // Only done is asserted at the end, so a Background thread still alive at the timeout does
        // not fail the test by itself.
        assertTrue("timed out", done.getAsBoolean());
    }

    private ActivityController<CnapActivity> start(Intent extras) {
        // as the main list starts it
        Intent i = new Intent(ctx, CnapActivity.class).putExtras(extras);
        // setup() runs create, start and resume, so the first gateway fetch is already running
        // when this returns.
        return Robolectric.buildActivity(CnapActivity.class, i).setup();
    }

    /** onResume clears the one-warning flag and fetches the hidden list again. */
    private static void resume(ActivityController<CnapActivity> c) {
        // Pausing and resuming calls onResume again. settle(() -> true) then waits only for the
        // Background threads it starts.
        c.pause().resume();
        settle(() -> true);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileAndHiddenCountLoadAndEditsKeepTheirLimits() {
        // Values are set before the screen starts so that its first fetch loads them.
        phone.defaultProfile = "안녕하세요";
        phone.longProfile = "긴 메시지 입니다";
        phone.blockList = "01011112222;01033334444;";
        ActivityController<CnapActivity> c = start(new Intent().putExtra("Screen", 21));
        CnapActivity a = c.get();
        // "(2/50)" counts the two numbers in the semicolon-terminated list. Both texts are waited
        // for because they arrive from separate fetches.
        settle(() -> text(a, R.id.black).endsWith("(2/50)") && text(a, R.id.profile).equals("안녕하세요"));
        assertEquals("긴 메시지 입니다", text(a, R.id.state));
        // 5 Hangul at 2 bytes each use 10 of the basic message's 16 bytes.
        assertEquals("기본메시지\n(10/16)", text(a, R.id.cnap_anni_profile_cnt_tv));

        // 9 Hangul = 18 EUC-KR bytes: cut back to the longest prefix within 16 bytes
        EditText profile = a.findViewById(R.id.profile);
        profile.setText("가나다라마바사아자");
        // 18 bytes is over 16, so the ninth syllable is dropped, leaving 8 syllables = 16 bytes.
        assertEquals("가나다라마바사아", profile.getText().toString());
        assertEquals(a.getString(R.string.callmessage_base_text_length_8byte), ShadowToast.getTextOfLatestToast());

        // a forbidden character undoes the edit and names the character
        resume(c);
        EditText state = a.findViewById(R.id.state);
        state.setText("a\"b");
        // The edit is undone back to the loaded long message, not to an empty field.
        assertEquals("긴 메시지 입니다", state.getText().toString());
        Intent popup = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingPopup.class.getName(), popup.getComponent().getClassName());
        // The popup names the rejected character inside brackets, followed by the not-supported
        // text.
        assertEquals("[\"]는 " + a.getString(R.string.cnap_not_supported_ment), popup.getStringExtra("message"));

        // 33 Hangul (66 bytes) in the long message: cut to 32 (64 bytes)
        resume(c);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 33; i++) s.append('가');
        state.setText(s);
        // The long message allows 64 bytes, so 33 syllables (66 bytes) are cut to 32 (64 bytes).
        assertEquals(s.substring(0, 32), state.getText().toString());
    }

    @Test
    public void saveSendsBothMessagesWithTheirByteLengths() {
        CnapActivity a = start(new Intent()).get();
        settle(() -> true);
        // The phone record has no block list set here, so the count reads 0 of 50.
        assertEquals(a.getString(R.string.cnap_blacklist_title) + " (0/50)", text(a, R.id.black)); // an empty hidden list
        ((EditText) a.findViewById(R.id.profile)).setText("좋은하루 a");
        ((EditText) a.findViewById(R.id.state)).setText("오늘도 행복한 하루 되세요!");
        a.findViewById(R.id.save).performClick();
        // The wait ends on the success toast, which only shows after the save call returns.
        settle(() -> a.getString(R.string.cnap_profile_save_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("좋은하루 a", phone.defaultProfile);
        assertEquals("오늘도 행복한 하루 되세요!", phone.longProfile);
    }

    @Test
    public void emptyBasicMessageTakesTheLongMessagesFirstSixteenBytes() {
        // Started with a "start" extra of 100 instead of the Screen extra used above.
        CnapActivity a = start(new Intent().putExtra("start", 100)).get();
        settle(() -> true);
        ((EditText) a.findViewById(R.id.state)).setText("가나다라마바사아자차");
        a.findViewById(R.id.save).performClick();
        settle(() -> "가나다라마바사아자차".equals(phone.longProfile));
        // With an empty basic message, the saved one is the long message cut to 16 bytes: 8 of its
        // 10 syllables.
        assertEquals("가나다라마바사아", phone.defaultProfile);

        // a mostly-Latin message: its first 16 bytes, not the earlier message's
        ((EditText) a.findViewById(R.id.profile)).setText("");
        ((EditText) a.findViewById(R.id.state)).setText("Driving now call later");
        a.findViewById(R.id.save).performClick();
        settle(() -> "Driving now call later".equals(phone.longProfile));
        // In single-byte Latin text, 16 bytes are 16 characters: "Driving now call".
        assertEquals("Driving now call", phone.defaultProfile);

        // only blanks: nothing is sent
        phone.longProfile = "";
        ((EditText) a.findViewById(R.id.profile)).setText("  ");
        ((EditText) a.findViewById(R.id.state)).setText(" ");
        a.findViewById(R.id.save).performClick();
        assertEquals(a.getString(R.string.cnap_blank_save_message), ShadowToast.getTextOfLatestToast());
        // No settle is needed here: the blank check happens on the click itself and nothing is
        // sent.
        assertEquals("", phone.longProfile);
    }

    @Test
    public void cancelPassesTheTermsAndTheSixDigitEntry() {
        phone.v.put("CallNameServiceValue", "Y");
        CnapActivity a = start(new Intent()).get();
        settle(() -> true);
        ShadowActivity sa = shadowOf(a);

        // Menu item 0 opens the terms screen for a result.
        sa.clickMenuItem(0);
        Intent terms = sa.getNextStartedActivityForResult().intent;
        assertEquals(TermsAndPrivacyActivity.class.getName(), terms.getComponent().getClassName());
        // An OK from the terms screen leads straight to the number input popup.
        sa.receiveResult(terms, Activity.RESULT_OK, null);
        Intent input = sa.getNextStartedActivity();
        assertEquals(InputPopup.class.getName(), input.getComponent().getClassName());

        // An ERROR_NODATA result from the input popup opens a popup asking for a number instead of
        // cancelling.
        sa.receiveResult(input, Common.ERROR_NODATA, null);
        assertEquals(a.getString(R.string.common_no_num), sa.getNextStartedActivity().getStringExtra("message"));

        // Six digits under "idValue" send the cancel. The wait ends when the screen finishes.
        sa.receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("idValue", "900101"));
        settle(a::isFinishing);
        assertEquals("N", phone.get("CallNameServiceValue"));
        assertEquals(a.getString(R.string.callmessage_service_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceInfoIsTheJoinPageWithoutItsJoinButton() {
        CnapActivity a = start(new Intent()).get();
        // Menu item 1 opens the service page, which is also the join page.
        shadowOf(a).clickMenuItem(1);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(CnapServiceActivity.class.getName(), info.getComponent().getClassName());

        CnapServiceActivity s = Robolectric.buildActivity(CnapServiceActivity.class, info).setup().get();
        assertEquals(s.getString(R.string.cnap_title), text(s, R.id.servieNameText));
        assertEquals("월 이용료 무료", text(s, R.id.fee));
        // The page's bottom bar, which holds the join button, is hidden.
        assertEquals(View.GONE, ((LinearLayout) s.findViewById(R.id.bottomLinear)).getVisibility());
    }
}
