/*
 * Shows a consent screen with two agreement checkboxes, two detail buttons and a confirm button
 * that starts disabled. Each checkbox listener enables the confirm button only while both boxes
 * are checked. One shared click listener handles all three buttons by comparing the clicked view
 * against the stored button fields. The detail buttons open TermsAndPrivacyDetailActivity with a
 * "screen" extra of "terms" or "privacy". Confirming with both boxes checked sets the "agree" flag
 * under "flag" through CommonUtil, returns RESULT_OK to the caller and finishes.
 */
package lgt.call.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import lgt.call.R;
import lgt.call.util.CommonUtil;

public class TermsAndPrivacyActivity extends Activity {
    private TextView mTitle;
    private TextView mMsg;
    private CheckBox mTermsCheckBox;        //이용약관 동의
    private CheckBox mPrivacyCheckBox;      //개인정보활용 동의
    private Button mTermsDetailBtn;     //이용약관 자세히 보기
    private Button mPrivacyDetailBtn;   //개인정보활용 자세히 보기
    private Button mOkBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termsandprivacy_layout);

        // initView must run after setContentView because every findViewById lookup reads from that
        // layout.
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.subTitleText);
        mTitle.setText("통화/VoLTE 도우미");

        mMsg = (TextView) findViewById(R.id.uplus_msg);
        String msg = "서비스를 원활하게 이용하고,\n"
                + "고객의 정보를 안전하게 취급/활용하기\n"
                + "위하여 아래의 내용에 동의가 필요합니다.";
        mMsg.setText(msg);

        mTermsCheckBox = (CheckBox) findViewById(R.id.uplus_terms_checkbox);
        mTermsCheckBox.setText("이용약관 동의");
        // The new state of this box and the current state of the other must both be true; for
        // example, checking terms while privacy is unchecked keeps the button disabled.
        mTermsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && mPrivacyCheckBox.isChecked()) {
                    mOkBtn.setEnabled(true);
                } else {
                    mOkBtn.setEnabled(false);
                }
            }
        });

        mPrivacyCheckBox = (CheckBox) findViewById(R.id.uplus_privacy_checkbox);
        mPrivacyCheckBox.setText("개인정보활용 동의");
        mPrivacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && mTermsCheckBox.isChecked()) {
                    mOkBtn.setEnabled(true);
                } else {
                    mOkBtn.setEnabled(false);
                }
            }
        });

        mTermsDetailBtn = (Button) findViewById(R.id.uplus_terms_detail);
        mTermsDetailBtn.setText("자세히보기");
        mTermsDetailBtn.setOnClickListener(mClickListener);

        mPrivacyDetailBtn = (Button) findViewById(R.id.uplus_privacy_detail);
        mPrivacyDetailBtn.setText("자세히보기");
        mPrivacyDetailBtn.setOnClickListener(mClickListener);

        mOkBtn = (Button) findViewById(R.id.uplus_ok);
        mOkBtn.setText("확인");
        mOkBtn.setOnClickListener(mClickListener);
        // Starts disabled so confirm cannot be pressed before the boxes are checked; the two
        // checkbox listeners are the only code here that enables it again.
        mOkBtn.setEnabled(false);
    }

    /**
     * TERMS 바로가기
     */
    protected void showTermsDetailPopup() {
        // The "screen" extra tells the detail activity which text to show; the privacy method
        // below differs only in that value.
        Intent i = new Intent(this, TermsAndPrivacyDetailActivity.class);
        i.putExtra("screen", "terms");
        startActivity(i);
    }

    /**
     * PRIVACY 바로가기
     */
    protected void showPrivacyDetailPopup() {
        Intent i = new Intent(this, TermsAndPrivacyDetailActivity.class);
        i.putExtra("screen", "privacy");
        startActivity(i);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by identity against the fields, so this listener acts only for the
            // three buttons registered in initView; any other view falls through with no action.
            if (v == mOkBtn) {
                // Terms is tested first, so when both boxes are unchecked the terms toast is the
                // one shown.
                if (!mTermsCheckBox.isChecked()) {
                    Toast.makeText(TermsAndPrivacyActivity.this, "이용약관에 동의가 필요합니다.", Toast.LENGTH_SHORT).show();
                } else if (!mPrivacyCheckBox.isChecked()){
                    Toast.makeText(TermsAndPrivacyActivity.this, "개인정보활용에 동의가 필요합니다.", Toast.LENGTH_SHORT).show();
                } else if (!mTermsCheckBox.isChecked() && !mPrivacyCheckBox.isChecked()) {
                    Toast.makeText(TermsAndPrivacyActivity.this, "이용약관과 개인정보 활용에 동의가 필요합니다.", Toast.LENGTH_SHORT).show();
                } else {
                    CommonUtil.setSharedPreferenceBoolean(TermsAndPrivacyActivity.this,
                            "flag", "agree", true);
                    // Lets a caller that started this screen for a result know that consent was
                    // given; leaving with Back returns the default RESULT_CANCELED instead.
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (v == mTermsDetailBtn) {
                showTermsDetailPopup();
            } else if (v == mPrivacyDetailBtn) {
                showPrivacyDetailPopup();
            }
        }
    };
}
