/*
 * Tests the remote-control screen against the stub gateway: registering with a password entered
 * twice, switching the service with a right and a wrong password, and changing the password. open
 * runs the start-up chain, loads the remote-control state and then builds the screen. Each step's
 * popup is answered through ScreenRun.answer, and its returned request code shows which step the
 * screen has reached.
 */
package lgt.call.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.support.GatewayRule;
import stubs.gateway.Gateway;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {
    @Rule public GatewayRule rule = new GatewayRule();

    private RemoteServiceActivity open() {
        ScreenRun.startUp();
        // the remote-control state, as CallServiceReceiver loads it ([RemoteControlServiceSub])
        lgt.call.data.ServerInfo.remoteControlInfo(org.robolectric.RuntimeEnvironment.getApplication());
        // fromMain false opens the screen as if from outside the main menu.
        return Robolectric.buildActivity(RemoteServiceActivity.class, new Intent().putExtra("fromMain", false)).setup().get();
    }

    @Test
    public void registersWithAPasswordEnteredTwice() {
        RemoteServiceActivity a = open();
        ((Button) a.findViewById(R.id.bottom_btn)).performClick();
        // Registration asks in turn for the ID (code 1), the password (6) and its confirmation
        // (7).
        assertEquals(1, ScreenRun.answer(a, Activity.RESULT_OK, "idValue", "800101"));
        assertEquals(6, ScreenRun.answer(a, Activity.RESULT_OK, "idValue", "1234"));
        // a short confirmation asks again instead of giving up
        assertEquals(7, ScreenRun.answer(a, Common.ERROR_REDATA, "unused", ""));
        assertEquals(7, ScreenRun.answer(a, Activity.RESULT_OK, "idValue", "1234"));
        ScreenRun.await(() -> "Y".equals(ScreenRun.phone(rule).get("RemoteControlServiceValue")));
        assertEquals("1234", ScreenRun.phone(rule).v.get("RemotePswd"));
    }

    @Test
    public void switchesWithTheRightPasswordAndChangesIt() {
        Gateway.Phone p = ScreenRun.phone(rule);
        p.v.put("RemoteControlServiceValue", "Y");
        p.v.put("RemotePswd", "1234");
        RemoteServiceActivity a = open();
        CheckBox onOff = a.findViewById(R.id.remoteservice_onoff);
        onOff.performClick();
        // A wrong password, 9999, leaves the box unchecked and savePswd "N"; the stored 1234 turns
        // it to "Y".
        assertEquals(2, ScreenRun.answer(a, Activity.RESULT_OK, "idValue", "9999"));
        ScreenRun.await(() -> !onOff.isChecked());
        assertEquals("N", p.get("savePswd"));
        onOff.performClick();
        assertEquals(2, ScreenRun.answer(a, Activity.RESULT_OK, "idValue", "1234"));
        ScreenRun.await(() -> "Y".equals(p.get("savePswd")));
        assertTrue(onOff.isChecked());

        ((Button) a.findViewById(R.id.bottom_btn)).performClick();
        // Changing asks for the current password (3), then the new one (4) and its confirmation
        // (5); the screen stays open afterwards.
        assertEquals(3, ScreenRun.answer(a, Activity.RESULT_OK, "idValue", "1234"));
        ScreenRun.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        assertEquals(4, ScreenRun.answer(a, Activity.RESULT_OK, "idValue", "5678"));
        assertEquals(5, ScreenRun.answer(a, Activity.RESULT_OK, "idValue", "5678"));
        ScreenRun.await(() -> "5678".equals(p.v.get("RemotePswd")));
        assertFalse(a.isFinishing());
    }
}
