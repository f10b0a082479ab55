package lgt.call.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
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
import stubs.gateway.Gateway;

@RunWith(RobolectricTestRunner.class)
public class DualNumberTest {
    @Rule public GatewayRule rule = new GatewayRule();

    /** Phone rows of the contacts provider: {raw contact id, name, number}. */
    public static class Contacts extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {Phone.RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            for (String[] r : rows) if (args == null || r[2].equals(args[0])) c.addRow(r);
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
                rows.add(new String[] {String.valueOf(rows.size() + 1), "", ""});
                return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
            }
            String[] r = rows.get(Integer.parseInt(v.getAsString(ContactsContract.Data.RAW_CONTACT_ID)) - 1);
            if (Phone.CONTENT_ITEM_TYPE.equals(v.getAsString(ContactsContract.Data.MIMETYPE))) r[2] = v.getAsString(Phone.NUMBER);
            else r[1] = v.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME);
            return uri;
        }

        @Override
        public int update(Uri uri, ContentValues v, String sel, String[] args) {
            int n = 0;
            for (String[] r : rows) if (r[2].equals(args[0])) { r[2] = v.getAsString(Phone.NUMBER); n++; }
            return n;
        }
    }

    @Test
    public void listsTwoSectionsConvertsOldEntriesAndAddsADualCopy() {
        Contacts.rows.clear();
        Contacts.rows.add(new String[] {"1", "Kim", "01011112222"});
        Contacts.rows.add(new String[] {"2", "Lee", "*77#01033334444"});
        Contacts.rows.add(new String[] {"3", "Park", "01055556666#"});
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Screens2.startUp();
        DualNumberActivity a = Robolectric.buildActivity(DualNumberActivity.class,
                new Intent().putExtra("Screen", 1)).setup().get();
        ListView list = a.findViewById(R.id.list);
        Screens2.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals(1000, ((PhoneInfo) list.getAdapter().getItem(0)).getType());
        assertEquals("Kim", ((PhoneInfo) list.getAdapter().getItem(4)).getName());

        // the conversion prompt answers CHANGE_SERVICES on its apply button
        Screens2.answer(a, Common.CHANGE_SERVICES, "unused", "");
        Screens2.await(() -> Contacts.rows.get(1)[2].equals("01033334444#"));
        assertTrue(a.getSharedPreferences("PopupFlag", 0).getBoolean("DualPopFlag", false));

        list.getAdapter().getView(4, null, list).findViewById(R.id.plusDualNumBtn).performClick();
        Screens2.answer(a, Activity.RESULT_OK, "checkValue", false);
        Screens2.await(() -> Contacts.rows.size() == 4);
        assertEquals("01011112222#", Contacts.rows.get(3)[2]);
    }

    @Test
    public void searchPagesJoinsAndChangesTheNumber() {
        Screens2.phone(rule).v.put("DualServiceValue", "N");
        Screens2.startUp();
        DualNumberSearchActivity s = Robolectric.buildActivity(DualNumberSearchActivity.class,
                new Intent().putExtra("idNum", "800101")).setup().get();
        ((EditText) s.findViewById(R.id.dual_search_number)).setText("1234");
        ((Button) s.findViewById(R.id.SearchBtn)).performClick();
        ListView list = s.findViewById(R.id.DualSelect_List);
        Screens2.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        list.getAdapter().getView(20, null, list).findViewById(R.id.bottomBtn).performClick();
        Screens2.await(() -> list.getAdapter().getCount() == 41);
        assertEquals("01000201234", ((lgt.call.data.NumberInfo) list.getAdapter().getItem(20)).getCTN());
        list.setItemChecked(3, true);
        ((Button) s.findViewById(R.id.bottomBtn)).performClick();
        Screens2.await(() -> shadowOf(s).peekNextStartedActivityForResult() != null);
        assertEquals("Y", Screens2.phone(rule).get("DualServiceValue"));
        assertEquals("01000031234", Screens2.phone(rule).get("DualNum"));
        Screens2.answer(s, Common.JOIN_SERVICES, "unused", "");
        assertEquals(DualNumberActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        DualNumberSearchActivity c = Robolectric.buildActivity(DualNumberSearchActivity.class,
                new Intent().putExtra("viewSate", true)).setup().get();
        ((EditText) c.findViewById(R.id.dual_search_number)).setText("5678");
        ((Button) c.findViewById(R.id.SearchBtn)).performClick();
        ListView l2 = c.findViewById(R.id.DualSelect_List);
        Screens2.await(() -> l2.getAdapter() != null && l2.getAdapter().getCount() == 21);
        l2.setItemChecked(0, true);
        ((Button) c.findViewById(R.id.bottomBtn)).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens2.await(() -> "01000005678".equals(Screens2.phone(rule).get("DualNum")));
    }
}
