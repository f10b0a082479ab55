package lgt.call.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import lgt.call.R;
import lgt.call.support.GatewayRule;
import stubs.gateway.Gateway;

/** The secret-call screen and the two pickers it and the filtering screen use. */
@RunWith(RobolectricTestRunner.class)
public class SecretCallTest {
    @Rule public GatewayRule rule = new GatewayRule();

    public static class Calls extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION});
            c.addRow(new Object[] {"3", "Han", "01077778888", "1700000000000", "0"});
            c.addRow(new Object[] {"1", null, "-1", "1690000000000", "12"});
            return c;
        }
    }

    @Test
    public void savesTheChosenOptionWithAPickedNumber() {
        Gateway.Phone p = Screens2.phone(rule);
        p.v.put("SecretCallServiceValue", "Y");
        Screens2.startUp();
        SecretCallActivity a = Robolectric.buildActivity(SecretCallActivity.class).setup().get();
        Screens2.await(() -> a.findViewById(R.id.remoteservice_onoff).isEnabled() && ((android.widget.TextView) a.findViewById(R.id.svcSetupOption)).length() > 0);
        a.findViewById(R.id.remoteservice_onoff).performClick();
        a.findViewById(R.id.option_text_2).performClick();
        a.findViewById(R.id.addressBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddressListActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("phonebookNumber", "010-2222-3333").putExtra("phonebookName", "Choi"));
        ((EditText) a.findViewById(R.id.password_edit)).setText("1234");
        ((Button) a.findViewById(R.id.bottom_btn)).performClick();
        Screens2.await(a::isFinishing);
        assertEquals("Y", p.get("SecretCallSetValue"));
        assertEquals("01", p.get("etcNoPrssMthd"));
        assertEquals("01022223333", p.get("etcNoCvrtNo"));
        assertEquals("1234", p.get("pswd"));
    }

    @Test
    public void pickersReturnWhatTheirCallersRead() {
        DualNumberTest.Contacts.rows.clear();
        DualNumberTest.Contacts.rows.add(new String[] {"1", "Choi", "01022223333"});
        Robolectric.setupContentProvider(DualNumberTest.Contacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);

        AddressListActivity address = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        ListView list = address.findViewById(R.id.address_list);
        Screens2.await(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        assertEquals("01022223333", shadowOf(address).getResultIntent().getStringExtra("phonebookNumber"));
        assertEquals("Choi", shadowOf(address).getResultIntent().getStringExtra("phonebookName"));

        CallHistoryListActivity calls = Robolectric.buildActivity(CallHistoryListActivity.class).setup().get();
        assertEquals(13, Screens2.answer(calls, Activity.RESULT_OK, "checkValue", true));
        ListView log = calls.findViewById(R.id.call_list);
        Screens2.await(() -> log.getAdapter() != null && log.getAdapter().getCount() == 2);
        shadowOf(log).performItemClick(1);
        assertEquals("", shadowOf(calls).getResultIntent().getStringExtra("phoneNumber"));
        shadowOf(log).performItemClick(0);
        assertEquals("01077778888", shadowOf(calls).getResultIntent().getStringExtra("phoneNumber"));
        assertEquals(true, calls.getSharedPreferences("PopupFlag", 0).getBoolean("CallInfo", false));
    }
}
