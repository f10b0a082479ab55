/*
 * Walks the hidden-number list screen end to end. After a recreation it loads the list from the
 * gateway, and it names rows from the device phone book. It hands the contacts picker the room
 * left in the list. Each picked number is checked with one warning popup at a time, and a row is
 * deleted before saving. The shared statics that CnapActivityTest sets in setUp are filled inline
 * here, and its settle helper is reused to wait for gateway calls.
 */
package lgt.call.view.cnap.blacklist;

import static lgt.call.view.cnap.CnapActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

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
import lgt.call.support.GatewayRule;
import lgt.call.util.DeviceInfo;
import lgt.call.util.NewNativePhonebook;
import lgt.call.view.contactslist.CSContacts;
import lgt.call.view.contactslist.CSContactsListActivity;
import lgt.call.view.contactslist.PhonebookProvider;
import stubs.gateway.Gateway;

/** The hidden list of the text call message. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {
    @Rule public GatewayRule rule = new GatewayRule();

    @Test
    public void hiddenNumbersLoadTakePickedNumbersThroughTheirChecksAndSave() {
        Context ctx = RuntimeEnvironment.getApplication();
        Common.pref = ctx.getSharedPreferences("PopupFlag", 0);
        DeviceInfo.getDeviceInfo(ctx);
        Common.mDBHelper = new DatabaseHelper(ctx);
        ServerInfo.ctnInfo();
        Gateway.Phone phone = rule.gateway.phone(GatewayRule.CTN);
        // The phone record's list: two numbers, each terminated by a semicolon.
        phone.blockList = "01011112222;01033334444;";
        // The only contact shares the first blocked number, written with dashes, so that row can
        // show a name and a formatted number.
        PhonebookProvider.install(new String[] {"1", "홍길동", "010-1111-2222"});
        // a phonebook whose contacts are not loaded yet accepts a number
        assertTrue(new NewNativePhonebook(ctx).checkVaildReceiver("01011112222"));

        // recreated from saved state (as after a rotation), the screen fetches the list again
        ActivityController<BlackListActivity> controller = Robolectric.buildActivity(BlackListActivity.class).setup();
        // The first fetch is allowed to finish before recreating, so that the lists asserted below
        // come from the recreated screen's own fetch.
        settle(() -> true);
        BlackListActivity a = controller.recreate().get();
        settle(() -> a.findViewById(R.id.blacklist_state_listview) != null);
        ListView list = a.findViewById(R.id.blacklist_state_listview);
        TextView state = a.findViewById(R.id.blacklist_state_tv);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("홍길동", ((TextView) row.findViewById(R.id.blacklist_name)).getText().toString());
        assertEquals("010-1111-2222", ((TextView) row.findViewById(R.id.blacklist_num)).getText().toString());
        // The state line ends with the count followed by ")".
        assertEquals(a.getString(R.string.cnap_blacklist_state_ment) + "2)", state.getText().toString());

        // the picker gets the room left
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.blacklist_bnt).performClick();
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(CSContactsListActivity.class.getName(), pick.getComponent().getClassName());
        // Mode 1 is the picker's multi-select mode with a selection cap.
        assertEquals(1, pick.getIntExtra("mode", 0));
        // 48 is the list limit of 50 minus the 2 numbers already listed.
        assertEquals(48, pick.getIntExtra("maxCount", 0));

        // not digits, over 15 digits, already listed: each step warns, OK goes on to the next
        ArrayList<CSContacts> picked = new ArrayList<>(Arrays.asList(
                new CSContacts("5", "김철수", "01055556666", null),
                new CSContacts("6", "이영희", "010-3333-4444", null),
                new CSContacts("7", "박", "0101234abcd", null),
                new CSContacts("8", "최", "0101234567890123", null)));
        // Four picks: one valid new number, one already listed but written with dashes, one with
        // letters and one with 16 digits.
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        // Warnings come in this order, not in pick order: letters, then length, then duplicate.
        // The dashed number is caught as a duplicate of the stored digits.
        String[] warnings = {"0101234abcd\n" + a.getString(R.string.cnap_blacklist_number_check_ment),
                "0101234567890123\n" + a.getString(R.string.cnap_blacklist_max_number_ment),
                "010-3333-4444\n" + a.getString(R.string.cnap_blacklist_same_number_ment)};
        for (String w : warnings) {
            Intent popup = sa.getNextStartedActivityForResult().intent;
            assertEquals(w, popup.getStringExtra("message"));
            // Each OK lets the next check run; the next popup is only started once the previous
            // one returns.
            sa.receiveResult(popup, Activity.RESULT_OK, null);
        }
        // Only the one valid number is added: 2 + 1 = 3 rows.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(a.getString(R.string.cnap_blacklist_state_ment) + "3)", state.getText().toString());

        // delete the first row, save
        list.getAdapter().getView(0, null, list).findViewById(R.id.blacklist_delete_bnt).performClick();
        assertEquals(a.getString(R.string.cnap_blacklist_delete), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.save).performClick();
        settle(a::isFinishing);
        // The saved list keeps row order, with every number followed by a semicolon.
        assertEquals("01033334444;01055556666;", phone.blockList);
        assertEquals(a.getString(R.string.cnap_blocklist_save_success), ShadowToast.getTextOfLatestToast());
    }
}
