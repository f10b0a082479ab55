/*
 * Tests the contacts picker over four phone book rows installed before each test. start builds the
 * picker with the given extras and waits until its list shows three rows. Mode 0 returns the
 * tapped contact. Mode 1 keeps a capped selection that skips dimmed numbers, survives a search and
 * can add a typed number. Mode 2 places calls, sends voice messages after a one-time notice, and
 * opens the contacts app from its menu. Waiting goes through CnapActivityTest.settle, because the
 * list is filled off the main thread.
 */
package lgt.call.view.contactslist;

import static lgt.call.view.cnap.CnapActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lgt.call.R;

/** The contacts picker in its three modes, with search and the typed-number add. */
@RunWith(RobolectricTestRunner.class)
public class CSContactsListActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // One contact has a number outside the 010 mobile range, so only three rows are expected.
        PhonebookProvider.install(new String[] {"1", "홍길동", "010-1111-2222"}, new String[] {"2", "김철수", "01033334444"},
                new String[] {"3", "이영희", "02-123-4567"}, new String[] {"4", "박민수", "01055556666"});
    }

    private CSContactsListActivity start(Intent i) {
        CSContactsListActivity a = Robolectric.buildActivity(CSContactsListActivity.class,
                i.setClass(ctx, CSContactsListActivity.class)).setup().get();
        // The list is loaded asynchronously; reading it before the count reaches 3 would see an
        // empty or partial list.
        waitList(a, 3);
        return a;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.contacts_list_listview);
    }

    private static void waitList(Activity a, int n) {
        // The adapter is checked for null first because it may not be set yet.
        settle(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == n);
    }

    private static void click(Activity a, int pos) {
        list(a).performItemClick(null, pos, pos);
    }

    private static String name(Activity a, int pos) {
        return ((CSContacts) list(a).getAdapter().getItem(pos)).getName();
    }

    @Test
    public void modeZeroReturnsTheTappedContact() {
        // as the filtering and forwarding screens start it
        CSContactsListActivity a = start(new Intent().putExtra("mode", 0));
        // Rows are sorted by name, and the non-mobile contact is left out.
        assertEquals("김철수 박민수 홍길동", name(a, 0) + " " + name(a, 1) + " " + name(a, 2)); // mobile numbers only, by name
        assertEquals(View.GONE, a.findViewById(R.id.contacts_list_okBtn).getVisibility());
        click(a, 2);
        CSContacts c = (CSContacts) shadowOf(a).getResultIntent().getSerializableExtra("data");
        assertEquals("홍길동", c.getName());
        // The number comes back with its dashes removed, although the phone book stores it with
        // dashes.
        assertEquals("01011112222", c.getNumber());
        assertTrue(a.isFinishing());
    }

    @Test
    public void modeOneSelectsUpToTheCapSkipsDimmedRowsAndReturnsTheSelection() {
        ArrayList<String> dim = new ArrayList<>();
        dim.add("01033334444");
        // The cap is 1, "###" in the toast text is replaced by the cap, and the number in dimList
        // is dimmed.
        CSContactsListActivity a = start(new Intent().putExtra("mode", 1).putExtra("maxCount", 1)
                .putExtra("toastText", "###명까지").putStringArrayListExtra("dimList", dim));
        TextView count = a.findViewById(R.id.title_editbtn);
        // Position 0 holds the dimmed number, so the tap selects nothing.
        click(a, 0); // dimmed
        assertEquals("0명 선택됨", count.getText().toString());
        click(a, 2);
        click(a, 1);
        // The second selection would exceed the cap of 1, so it is refused with the cap toast.
        assertEquals("1명까지", ShadowToast.getTextOfLatestToast());
        assertEquals("1명 선택됨", count.getText().toString());
        View row = list(a).getAdapter().getView(2, null, list(a));
        assertEquals(View.VISIBLE, row.findViewById(R.id.contacts_list_item_checkbox).getVisibility());

        // the selection survives a search
        ((EditText) a.findViewById(R.id.contacts_list_searchText)).setText("ㅎ");
        waitList(a, 1);
        assertEquals("홍길동", name(a, 0));
        assertTrue(((CSContacts) list(a).getAdapter().getItem(0)).IsSelect());

        a.findViewById(R.id.contacts_list_okBtn).performClick();
        ArrayList<?> result = (ArrayList<?>) shadowOf(a).getResultIntent().getSerializableExtra("data");
        assertEquals(1, result.size());
        assertEquals("01011112222", ((CSContacts) result.get(0)).getNumber());
    }

    @Test
    public void typedNumberIsAddedAsItIsWhenNoContactHasIt() {
        CSContactsListActivity a = start(new Intent().putExtra("mode", 1));
        EditText search = a.findViewById(R.id.contacts_list_searchText);
        // Digits match inside stored numbers. The add button stays disabled because a contact
        // already has that number.
        search.setText("5555");
        waitList(a, 1);
        assertEquals("박민수", name(a, 0));
        assertFalse(a.findViewById(R.id.contacts_list_addBtn).isEnabled());

        search.setText("010-9999-8888");
        // The field drops the dashes from the typed number. The add button is enabled once no
        // contact matches.
        settle(() -> search.getText().toString().equals("01099998888") && a.findViewById(R.id.contacts_list_addBtn).isEnabled());
        a.findViewById(R.id.contacts_list_addBtn).performClick();
        ArrayList<?> result = (ArrayList<?>) shadowOf(a).getResultIntent().getSerializableExtra("data");
        // The added entry keeps the number as it was typed, dashes included.
        assertEquals("010-9999-8888", ((CSContacts) result.get(0)).getNumber());
    }

    @Test
    public void modeTwoCallsOrSendsAVoiceMessageAfterItsNoticeAndOpensTheContactsApp() {
        // as the main list starts it
        CSContactsListActivity a = start(new Intent().putExtra("mode", 2));
        View row = list(a).getAdapter().getView(2, null, list(a));
        // The call button starts ACTION_CALL with the contact's digits as a tel: URI.
        row.findViewById(R.id.contacts_list_item_callBtn).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01011112222", call.getData().toString());

        row.findViewById(R.id.contacts_list_item_voiceSmsBtn).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // don't show again
        settle(() -> true);
        // %23 is the URI encoding of '#', which is put before the number for a voice message.
        assertEquals("tel:%2301011112222", shadowOf(a).getNextStartedActivity().getData().toString());
        // Resetting makes any new dialog visible; the null below shows the notice is not shown
        // again.
        ShadowAlertDialog.reset();
        row.findViewById(R.id.contacts_list_item_voiceSmsBtn).performClick();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("tel:%2301011112222", shadowOf(a).getNextStartedActivity().getData().toString());

        // Menu item 0 opens the contacts app's insert screen for a result.
        shadowOf(a).clickMenuItem(0);
        Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, add.getData());
    }
}
