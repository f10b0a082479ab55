/*
 * Tests the secret-call screen and its two pickers. The first test joins the stub phone with a
 * stored other number, chooses option 2, picks a contact in AddressListActivity and passes the
 * picker's result back to the screen by hand. It then checks every field saved at the gateway. The
 * second test fills a stub call log and checks which calls CallHistoryListActivity lists and what
 * each row returns.
 */
package lgt.call.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.CallLog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import lgt.call.R;
import lgt.call.support.GatewayRule;
import lgt.call.view.contactslist.PhonebookProvider;
import stubs.calllog.CallLogStub;
import stubs.gateway.Gateway;

/** The secret-call screen and the two pickers it and the filtering screen use. */
@RunWith(RobolectricTestRunner.class)
public class SecretCallTest {
    @Rule public GatewayRule rule = new GatewayRule();

    @Test
    public void savesTheChosenOptionWithAPickedNumber() {
        Gateway.Phone p = ScreenRun.phone(rule);
        p.v.put("SecretCallServiceValue", "Y");
        // a stored other number is loaded first; picking a contact must still save the picked number
        p.v.put("etcNoPrssMthd", "01");
        p.v.put("etcNoCvrtNo", "01099998888");
        // Choi's number has dashes; the saved number below has none.
        PhonebookProvider.install(new String[] {"1", "Choi", "010-2222-3333"}, new String[] {"2", "Ahn", "01044445555"});
        ScreenRun.startUp();
        SecretCallActivity a = Robolectric.buildActivity(SecretCallActivity.class).setup().get();
        // Waits until the loaded state has enabled the switch and filled the option text, so the
        // clicks act on loaded data.
        ScreenRun.await(() -> a.findViewById(R.id.remoteservice_onoff).isEnabled() && ((android.widget.TextView) a.findViewById(R.id.svcSetupOption)).length() > 0);
        a.findViewById(R.id.remoteservice_onoff).performClick();
        a.findViewById(R.id.option_text_2).performClick();
        a.findViewById(R.id.addressBtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        AddressListActivity address = Robolectric.buildActivity(AddressListActivity.class, pick.intent).setup().get();
        ListView list = address.findViewById(R.id.address_list);
        ScreenRun.await(() -> list.getAdapter().getCount() == 2);
        // Choi is at position 1 in the picker's list.
        shadowOf(list).performItemClick(1);
        assertEquals("Choi", shadowOf(address).getResultIntent().getStringExtra("phonebookName"));
        // Robolectric does not deliver one built activity's result to another, so the picker's
        // code and intent are passed on by hand.
        shadowOf(a).receiveResult(pick.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        ((EditText) a.findViewById(R.id.password_edit)).setText("1234");
        ((Button) a.findViewById(R.id.bottom_btn)).performClick();
        ScreenRun.await(a::isFinishing);
        assertEquals("Y", p.get("SecretCallSetValue"));
        assertEquals("01", p.get("etcNoPrssMthd"));
        assertEquals("01022223333", p.get("etcNoCvrtNo"));
        assertEquals("1234", p.get("pswd"));
    }

    @Test
    public void callLogPickerListsCallsNewestFirst() {
        // Registers the stub provider under the call log authority so that inserts and the
        // picker's queries reach it.
        Robolectric.setupContentProvider(CallLogStub.class, CallLog.AUTHORITY);
        call("1", null, "-1", 1690000000000L, 12);
        call("3", "Han", "01077778888", 1700000000000L, 0);
        call("1", null, null, 1710000000000L, 0); // a row without a number is left out, the older rows stay

        CallHistoryListActivity calls = Robolectric.buildActivity(CallHistoryListActivity.class).setup().get();
        // The screen first opens a popup (code 13); answering checkValue true also sets CallInfo
        // in PopupFlag.
        assertEquals(13, ScreenRun.answer(calls, Activity.RESULT_OK, "checkValue", true));
        ListView log = calls.findViewById(R.id.call_list);
        ScreenRun.await(() -> log.getAdapter() != null && log.getAdapter().getCount() == 2);
        // Row 1 is the older call stored with "-1" as its number, which is returned as an empty
        // phone number.
        shadowOf(log).performItemClick(1);
        assertEquals("", shadowOf(calls).getResultIntent().getStringExtra("phoneNumber"));
        shadowOf(log).performItemClick(0);
        // Row 0 is the newer call, Han's.
        assertEquals("01077778888", shadowOf(calls).getResultIntent().getStringExtra("phoneNumber"));
        assertEquals(true, calls.getSharedPreferences("PopupFlag", 0).getBoolean("CallInfo", false));
    }

    /** Records a call in the call log as the phone does after it. */
    public static void call(String type, String name, String number, long date, int duration) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.CACHED_NAME, name);
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.DURATION, duration);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }
}
