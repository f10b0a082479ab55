package lgt.call.view;

import static lgt.call.view.CallServiceJobsTest.started;
import static lgt.call.view.MainMenuScreensTest.startMain;
import static lgt.call.view.MainMenuScreensTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.popup.InputPopup;
import lgt.call.popup.SettingPopup;
import lgt.call.support.GatewayRule;
import lgt.call.util.CommonUtil;
import stubs.gateway.Gateway;

/** The service screens, started as their callers start them, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallServiceScreensTest {
    @Rule public GatewayRule rule = new GatewayRule();

    private Gateway.Phone phone() {
        return rule.gateway.phone(GatewayRule.CTN);
    }

    static <T extends Activity> T start(Activity from, Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i == null ? new Intent(from, c) : i).setup().get();
    }

    /** The next screen started for this request; other notices (e.g. the network monitor's) are passed over. */
    static IntentForResult popup(Activity a, Class<?> c, int requestCode) {
        IntentForResult[] found = new IntentForResult[1];
        waitUntil(() -> {
            for (IntentForResult r; found[0] == null && (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
                if (r.requestCode == requestCode && c.getName().equals(r.intent.getComponent().getClassName())) found[0] = r;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void joiningForwardingPassesTheTermsAndTheBirthDateThenOpensItsScreen() {
        MainListActivity main = startMain();
        Intent i = new Intent(main, JoinServiceActivity.class).putExtra("Screen", 3);
        JoinServiceActivity join = start(main, JoinServiceActivity.class, i);
        join.findViewById(R.id.serviceBtn).performClick();
        IntentForResult terms = popup(join, TermsAndPrivacyActivity.class, CallServiceBaseActivity.TERMS_AGREE);
        shadowOf(join).receiveResult(terms.intent, Activity.RESULT_OK, null);
        IntentForResult input = popup(join, InputPopup.class, 3);
        shadowOf(join).receiveResult(input.intent, Activity.RESULT_OK, new Intent().putExtra("idValue", "900101"));
        IntentForResult joined = popup(join, SettingPopup.class, 3);
        assertEquals("Y", phone().get("SwitchServiceValue"));
        assertEquals(2, joined.intent.getIntExtra("type", -1));
        assertEquals("착신전환에 가입되었습니다.\n월 이용료는 1,000원입니다.", joined.intent.getStringExtra("message"));
        shadowOf(join).receiveResult(joined.intent, Common.JOIN_SERVICES, null);
        started(CallForwardingActivity.class);
    }

    @Test
    public void forwardingSavesThroughTheGatewayAtHomeAndDialsCodesElsewhere() {
        phone().v.put("SwitchServiceValue", "Y");
        MainListActivity main = startMain();
        CallForwardingActivity fw = start(main, CallForwardingActivity.class, null);
        ((CheckBox) fw.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) fw.findViewById(R.id.numText)).setText("123");
        fw.findViewById(R.id.leftBtn).performClick();
        assertEquals("착신전환 번호를 4자리 이상 입력해 주십시오.", started(SettingPopup.class).getStringExtra("message"));
        ((EditText) fw.findViewById(R.id.numText)).setText("01099998888");
        fw.findViewById(R.id.leftBtn).performClick();
        waitUntil(() -> phone().get("SwitchSetValue").equals("Y"));
        assertEquals("01099998888", phone().get("RecCTN"));

        Common.MCCMNC_INFO = "45008";
        Common.NETWORK_NAME = "";
        CallForwardingActivity other = start(main, CallForwardingActivity.class, null);
        other.findViewById(R.id.checkBoxOn).performClick();
        ((EditText) other.findViewById(R.id.numText)).setText("01077776666");
        other.findViewById(R.id.leftBtn).performClick();
        Intent call = started(c -> Intent.ACTION_CALL.equals(c.getAction()));
        assertEquals("tel:*7101077776666", call.getData().toString().replace("-", ""));
    }

    @Test
    public void autoAnswerSavesAndItsAbsenceListRowCallsThroughQuickAction() {
        phone().v.put("AutoresServiceValue", "Y");
        phone().v.put("MannerCallListServiceValue", "Y");
        phone().missedCalls.add(new String[] {"0212345678", "201601011230"});
        MainListActivity main = startMain();
        AutoAnswerActivity auto = start(main, AutoAnswerActivity.class, null);
        ((CheckBox) auto.findViewById(R.id.checkBox)).setChecked(true);
        auto.findViewById(R.id.leftBtn).performClick();
        waitUntil(() -> phone().get("AutoresSetValue").equals("Y"));
        assertEquals("1", phone().get("FreeOption"));

        auto.findViewById(R.id.absenceBtn).performClick();
        Intent toList = started(AbsenceListActivity.class);
        AbsenceListActivity list = Robolectric.buildActivity(AbsenceListActivity.class, toList).setup().get();
        waitUntil(() -> ((ListView) list.findViewById(R.id.list)).getChildCount() > 0);
        View row = ((ListView) list.findViewById(R.id.list)).getChildAt(0);
        row.findViewById(R.id.callConnentBtn).performClick();
        PopupWindow quick = shadowOf(list.getApplication()).getLatestPopupWindow();
        ViewGroup actions = (ViewGroup) quick.getContentView();
        String[] titles = {"phone", "address", "sms"};
        assertEquals(titles.length, actions.getChildCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], ((TextView) actions.getChildAt(i)).getText().toString());
        ((ViewGroup) quick.getContentView()).getChildAt(0).performClick();
        Intent call = started(c -> Intent.ACTION_CALL.equals(c.getAction()));
        assertEquals("tel:0212345678", call.getData().toString());
    }

    @Test
    public void termsConsentIsStoredOnlyWithBothBoxesAndTheDetailShowsTheChosenText() {
        Activity terms = Robolectric.buildActivity(TermsAndPrivacyActivity.class).setup().get();
        terms.findViewById(R.id.uplus_privacy_detail).performClick();
        Intent detail = shadowOf(terms).getNextStartedActivity();
        assertEquals("privacy", detail.getStringExtra("screen"));
        Activity shown = Robolectric.buildActivity(TermsAndPrivacyDetailActivity.class, detail).setup().get();
        assertEquals(shown.getString(R.string.terms_detail_privacy),
                ((android.widget.TextView) shown.findViewById(R.id.termsDetailText)).getText().toString());

        ((CheckBox) terms.findViewById(R.id.uplus_terms_checkbox)).setChecked(true);
        assertTrue(!terms.findViewById(R.id.uplus_ok).isEnabled());
        ((CheckBox) terms.findViewById(R.id.uplus_privacy_checkbox)).setChecked(true);
        terms.findViewById(R.id.uplus_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        assertTrue(CommonUtil.getSharedPreferenceBoolean(terms, "flag", "agree", false));
    }

    @Test
    public void arsRowDialsTheVoicemailCentre() {
        Activity ars = Robolectric.buildActivity(ServiceARSAccessActivity.class).setup().get();
        ListView list = ars.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("tel:%2A88", shadowOf(ars).getNextStartedActivity().getData().toString());
    }
}
