/*
 * Exercises the filtering screens under Robolectric: the paged list with its on switch, adding,
 * editing and deleting a number, paged search, and cancelling the service. Before each test the
 * stub phone is joined and holds 25 filtered numbers, more than one page of twenty. openList
 * replays the start-up chain and the two gateway requests the list needs before the screen is
 * built. Popups are answered through ScreenRun.answer in the order they were opened, and
 * ScreenRun.await waits for worker threads and posts between steps.
 */
package lgt.call.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.databases.DataSelect;
import lgt.call.support.GatewayRule;
import stubs.gateway.Gateway;

@RunWith(RobolectricTestRunner.class)
public class FilteringTest {
    @Rule public GatewayRule rule = new GatewayRule();
    /**
     * The stub gateway's record for this test's phone, set up in joined and read by the
     * assertions.
     */
    private Gateway.Phone phone;

    @Before
    public void joined() {
        phone = ScreenRun.phone(rule);
        phone.v.put("FilteringServiceValue", "Y");
        // Creates 01011110000 to 01011110024, each with guide value "1", so the list and search
        // each need a second page holding five entries.
        for (int i = 0; i < 25; i++) phone.filters.put(String.format("0101111%04d", i), "1");
    }

    /** The main list's route: [FilterNumberSetYn], first page of [FilterNumberList], then the screen. */
    private FilteringListActivity openList() {
        ScreenRun.startUp();
        DataSelect select = new DataSelect(org.robolectric.RuntimeEnvironment.getApplication());
        // Both requests must return "201" before the screen is built.
        assertEquals("201", select.FilterNumberServiceEnable("", Common.FILTERNUMBERSETYN));
        // DataInfo is shared through getInstance, so the page start is reset before the first-page
        // request.
        DataInfo.getInstance().setFromcnt(String.valueOf(Common.STARTCNT));
        assertEquals("201", select.FilterNumberList("", Common.FILTERNUMBERLIST));
        FilteringListActivity a = Robolectric.buildActivity(FilteringListActivity.class).setup().get();
        // The left button gets its listener only once the screen's setup has run, so this marks
        // the screen as ready.
        ScreenRun.await(() -> shadowOf((Button) a.findViewById(R.id.leftBtn)).getOnClickListener() != null);
        return a;
    }

    @Test
    public void listPagesAndSwitchesOn() {
        FilteringListActivity a = openList();
        ListView list = a.findViewById(R.id.list);
        assertEquals(1 + 20 + 1, list.getAdapter().getCount()); // header, first page, "more"
        // Row 21 is the "more" row after the header and twenty numbers.
        Button more = list.getAdapter().getView(21, null, list).findViewById(R.id.bottomBtn);
        more.performClick();
        // All 25 numbers are now loaded, so there is no "more" row: 1 + 25.
        ScreenRun.await(() -> list.getAdapter().getCount() == 1 + 25);
        CheckBox on = list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox);
        // The header row's box switches filtering on at the gateway, after which the list is
        // reloaded from its first page.
        on.setChecked(true);
        ScreenRun.await(() -> "Y".equals(phone.get("FilteringSetValue")));
        ScreenRun.await(() -> list.getAdapter().getCount() == 1 + 20 + 1); // reloaded from the first page
    }

    @Test
    public void addEditAndDeleteANumber() {
        FilteringListActivity a = openList();
        ((Button) a.findViewById(R.id.leftBtn)).performClick();
        Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(9, add.getIntExtra("Screen", 0));
        // The controller is kept so that the lambda below can reach the activity through c.get().
        ActivityController<FilteringDetailActivity> c = Robolectric.buildActivity(FilteringDetailActivity.class, add).setup();
        ((EditText) c.get().findViewById(R.id.numText)).setText("0102223333");
        ((Button) c.get().findViewById(R.id.leftBtn)).performClick();
        ScreenRun.await(() -> c.get().isFinishing());
        // A newly added number is stored with guide value "1".
        assertEquals("1", phone.filters.get("0102223333"));
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        assertEquals(17, shadowOf(c.get()).getResultIntent().getIntExtra("Screen", 0));

        // edit: guide message 3 of the popup is code 4; the number stays, so only the guide is set
        Intent edit = new Intent(a, FilteringDetailActivity.class).putExtra("Screen", 9)
                .putExtra("PhoneNum", "0102223333").putExtra("GuideMent", "1");
        FilteringDetailActivity d = Robolectric.buildActivity(FilteringDetailActivity.class, edit).setup().get();
        ((Button) d.findViewById(R.id.guideMentBtn)).performClick();
        ScreenRun.answer(d, Activity.RESULT_OK, "selectValue", 3);
        ((Button) d.findViewById(R.id.leftBtn)).performClick();
        ScreenRun.await(d::isFinishing);
        assertEquals("4", phone.filters.get("0102223333"));

        // delete: delete mode, the row's button, "yes" in the confirm popup
        ((Button) a.findViewById(R.id.rightBtn)).performClick();
        ListView list = a.findViewById(R.id.list);
        // Row 1 is the first number after the header, 01011110000.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delBtn).performClick();
        ScreenRun.answer(a, Activity.RESULT_OK, "yesOrNo", "yes");
        ScreenRun.await(() -> !phone.filters.containsKey("01011110000"));
        // 26 numbers minus the deleted one leaves 25, still more than a page, so the reload shows
        // 1 + 20 + 1 rows.
        ScreenRun.await(() -> list.getAdapter().getCount() == 1 + 20 + 1);
    }

    @Test
    public void searchPagesThroughAllMatches() {
        ScreenRun.startUp();
        FilteringSerchActivity s = Robolectric.buildActivity(FilteringSerchActivity.class).setup().get();
        ((EditText) s.findViewById(R.id.numText)).setText("0101111");
        ((Button) s.findViewById(R.id.serchBtn)).performClick();
        ListView list = s.findViewById(R.id.list);
        // Twenty matches plus a "more" row.
        ScreenRun.await(() -> list.getAdapter().getCount() == 21);
        list.getAdapter().getView(20, null, list).findViewById(R.id.bottomBtn).performClick();
        ScreenRun.await(() -> list.getAdapter().getCount() == 25);
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = 0; i < 25; i++) seen.add(((lgt.call.data.Filter) list.getAdapter().getItem(i)).getphoneNumber());
        // Twenty-five distinct numbers show that the second page repeats nothing from the first.
        assertEquals(25, seen.size());
    }

    @Test
    public void cancelReturnsCancelServices() {
        FilteringListActivity a = openList();
        // Sets the agree flag under "flag" before the cancel menu item is chosen.
        a.getSharedPreferences("flag", 0).edit().putBoolean("agree", true).commit();
        shadowOf(a).clickMenuItem(1);
        // Answers the ID popup; the screen then finishes with CANCEL_SERVICES and the gateway
        // marks the service "N".
        ScreenRun.answer(a, Activity.RESULT_OK, "idValue", "800101");
        ScreenRun.await(a::isFinishing);
        assertEquals(Common.CANCEL_SERVICES, shadowOf(a).getResultCode());
        assertEquals("N", phone.get("FilteringServiceValue"));
    }
}
