/*
 * Drives the dual-number screens under Robolectric against the stub gateway from GatewayRule. The
 * first test fills the phone book with three contacts and opens the list screen. It answers the
 * conversion prompt and checks the rewritten numbers and the PopupFlag preference, then adds a
 * dual copy of one contact. The second test pages the search results, joins with a checked number,
 * then repeats the search with the viewSate extra and confirms through a dialog. Each screen needs
 * ScreenRun.startUp before it is built, and ScreenRun.await pumps the main looper until
 * worker-thread results have been posted.
 */
package lgt.call.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.PhoneInfo;
import lgt.call.support.GatewayRule;
import lgt.call.view.contactslist.PhonebookProvider;
import stubs.gateway.Gateway;

@RunWith(RobolectricTestRunner.class)
public class DualNumberTest {
    /**
     * Gives each test a fresh stub gateway; ScreenRun.phone reads its record for GatewayRule.CTN.
     */
    @Rule public GatewayRule rule = new GatewayRule();

    @Test
    public void listsTwoSectionsConvertsOldEntriesAndAddsADualCopy() {
        // Rows are id, name and number: the second number carries the "*77#" prefix and the third
        // already ends in '#'.
        PhonebookProvider.install(new String[] {"1", "Kim", "01011112222"}, new String[] {"2", "Lee", "*77#01033334444"},
                new String[] {"3", "Park", "01055556666#"});
        ScreenRun.startUp();
        DualNumberActivity a = Robolectric.buildActivity(DualNumberActivity.class,
                new Intent().putExtra("Screen", 1)).setup().get();
        ListView list = a.findViewById(R.id.list);
        // The adapter is filled from a worker thread, so the wait checks that it exists before
        // reading its count; three contacts give five rows, with a type-1000 row first and Kim
        // last.
        ScreenRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals(1000, ((PhoneInfo) list.getAdapter().getItem(0)).getType());
        assertEquals("Kim", ((PhoneInfo) list.getAdapter().getItem(4)).getName());

        // the conversion prompt answers CHANGE_SERVICES on its apply button
        ScreenRun.answer(a, Common.CHANGE_SERVICES, "unused", "");
        // After the answer, the prefixed number is rewritten with the prefix dropped and '#'
        // appended, and the old form is gone.
        ScreenRun.await(() -> numbers(a).contains("01033334444#"));
        assertFalse(numbers(a).contains("*77#01033334444"));
        assertTrue(a.getSharedPreferences("PopupFlag", 0).getBoolean("DualPopFlag", false));

        // Row 4 is Kim; its plus button opens a popup, answered with checkValue false, after which
        // the phone book grows from three to four entries.
        list.getAdapter().getView(4, null, list).findViewById(R.id.plusDualNumBtn).performClick();
        ScreenRun.answer(a, Activity.RESULT_OK, "checkValue", false);
        ScreenRun.await(() -> numbers(a).size() == 4);
        // numbers orders by _ID, so the new entry (Kim's number with '#' appended) is at index 3.
        assertEquals("01011112222#", numbers(a).get(3));
    }

    /** The phone book's numbers in the order they were added. */
    private static List<String> numbers(Activity a) {
        List<String> numbers = new ArrayList<>();
        try (Cursor c = a.getContentResolver().query(Phone.CONTENT_URI, new String[] {Phone.NUMBER}, null, null, Phone._ID)) {
            while (c.moveToNext()) numbers.add(c.getString(0));
        }
        return numbers;
    }

    @Test
    public void searchPagesJoinsAndChangesTheNumber() {
        // Starts the phone as not joined; the join later turns this into "Y".
        ScreenRun.phone(rule).v.put("DualServiceValue", "N");
        ScreenRun.startUp();
        DualNumberSearchActivity s = Robolectric.buildActivity(DualNumberSearchActivity.class,
                new Intent().putExtra("idNum", "800101")).setup().get();
        ((EditText) s.findViewById(R.id.dual_search_number)).setText("1234");
        ((Button) s.findViewById(R.id.SearchBtn)).performClick();
        ListView list = s.findViewById(R.id.DualSelect_List);
        // 21 rows are twenty results and a "more" row at index 20; its button brings 41 rows. The
        // searched digits come last, e.g. index 3 with 1234 gives 01000031234 and index 20 gives
        // 01000201234.
        ScreenRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        list.getAdapter().getView(20, null, list).findViewById(R.id.bottomBtn).performClick();
        ScreenRun.await(() -> list.getAdapter().getCount() == 41);
        assertEquals("01000201234", ((lgt.call.data.NumberInfo) list.getAdapter().getItem(20)).getCTN());
        list.setItemChecked(3, true);
        ((Button) s.findViewById(R.id.bottomBtn)).performClick();
        // Waits until the screen opens its result popup; by then the gateway already holds the
        // join and the checked number.
        ScreenRun.await(() -> shadowOf(s).peekNextStartedActivityForResult() != null);
        assertEquals("Y", ScreenRun.phone(rule).get("DualServiceValue"));
        assertEquals("01000031234", ScreenRun.phone(rule).get("DualNum"));
        // Answering JOIN_SERVICES makes the screen start DualNumberActivity.
        ScreenRun.answer(s, Common.JOIN_SERVICES, "unused", "");
        assertEquals(DualNumberActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // With viewSate true, choosing a row asks through an AlertDialog, and its positive button
        // stores the new number; row 0 with 5678 gives 01000005678.
        DualNumberSearchActivity c = Robolectric.buildActivity(DualNumberSearchActivity.class,
                new Intent().putExtra("viewSate", true)).setup().get();
        ((EditText) c.findViewById(R.id.dual_search_number)).setText("5678");
        ((Button) c.findViewById(R.id.SearchBtn)).performClick();
        ListView l2 = c.findViewById(R.id.DualSelect_List);
        ScreenRun.await(() -> l2.getAdapter() != null && l2.getAdapter().getCount() == 21);
        l2.setItemChecked(0, true);
        ((Button) c.findViewById(R.id.bottomBtn)).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenRun.await(() -> "01000005678".equals(ScreenRun.phone(rule).get("DualNum")));
    }
}
