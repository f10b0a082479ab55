package lgt.call.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import lgt.call.R;

/**
 * Full text of one consent document, opened from TermsAndPrivacyActivity. The String extra
 * "screen" names the document: "terms" or "privacy".
 */
public class TermsAndPrivacyDetailActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termsandprivacy_detail_layout);

        boolean privacy = "privacy".equals(getIntent().getStringExtra("screen"));
        ((TextView) findViewById(R.id.subTitleText)).setText(privacy ? "개인정보활용 동의" : "이용약관");
        ((TextView) findViewById(R.id.termsDetailText)).setText(
                privacy ? R.string.terms_detail_privacy : R.string.terms_detail_terms);
    }
}
