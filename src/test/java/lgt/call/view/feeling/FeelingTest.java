/*
 * Tests the feeling etiquette join page and its control screen, both started as screen 19 is
 * routed. The join page shows the monthly fee. On the control screen, the checkbox holds the
 * opposite of the stored setting. Ticking it and pressing the service button sends "N" to the
 * gateway and finishes the screen. With the companion app absent, the music option shows an
 * install prompt, and confirming it opens the app store.
 */
package lgt.call.view.feeling;

import static lgt.call.view.cnap.CnapActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.ServerInfo;
import lgt.call.databases.DatabaseHelper;
import lgt.call.support.GatewayRule;
import lgt.call.util.DeviceInfo;

/** The feeling etiquette join page and its control screen. */
@RunWith(RobolectricTestRunner.class)
public class FeelingTest {
    @Rule public GatewayRule rule = new GatewayRule();
    private final Context ctx = RuntimeEnvironment.getApplication();

    private Intent screen(Class<?> c) {
        // as the loading popup routes screen 19
        return new Intent(ctx, c).putExtra("Screen", 19).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void joinPageShowsItsFee() {
        FeelingActivity a = Robolectric.buildActivity(FeelingActivity.class, screen(FeelingActivity.class)).setup().get();
        assertEquals("1,400원", ((TextView) a.findViewById(R.id.fee)).getText().toString());
    }

    @Test
    public void toggleIsSavedInvertedAndTheMissingCompanionAppIsOfferedFromTheStore() {
        // The control screen reads the shared statics and the phone number from start-up, so they
        // are filled before it is built.
        Common.pref = ctx.getSharedPreferences("PopupFlag", 0);
        DeviceInfo.getDeviceInfo(ctx);
        Common.mDBHelper = new DatabaseHelper(ctx);
        ServerInfo.ctnInfo();
        DataInfo.getInstance().setFeelingSetValue("Y"); // "Y" shows the box unchecked
        FeelingControlActivity a = Robolectric.buildActivity(FeelingControlActivity.class,
                screen(FeelingControlActivity.class)).setup().get();

        // Ticking the box that "Y" left unchecked makes the screen save "N".
        a.findViewById(R.id.checkBox1).performClick();
        a.findViewById(R.id.serviceBtn).performClick();
        settle(a::isFinishing);
        assertEquals("N", rule.gateway.phone(GatewayRule.CTN).get("FeelingSetValue"));
        // Only the start of the toast is checked, because further text may follow it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("필링 에티켓이 설정되었습니다."));

        // With nothing else installed, tapping the music option shows the install prompt instead
        // of opening the app.
        a.findViewById(R.id.feeling_music_layout).performClick();
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        Intent store = shadowOf(a).getNextStartedActivity();
        // The store is opened with its own action and an update URI for the app's store id.
        assertEquals("ozstore.external.linked", store.getAction());
        assertEquals("ozstore://UPDATE/QA6010054881", store.getDataString());
    }
}
