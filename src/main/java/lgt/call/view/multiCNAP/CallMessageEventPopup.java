/*
 * Shows a title-less event popup whose portrait or landscape layout is picked from the screen's
 * shape at creation and rebuilt when the orientation changes. Each rebuild sets HTML-styled title
 * and main text, a fixed-size subtitle, a close button and a checkbox. The checkbox state lives in
 * mIsClose so it survives rebuilds. Closing writes the inverse of that state through
 * CallHelperProperties and finishes the activity.
 */
package lgt.call.view.multiCNAP;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.util.CallHelperProperties;

public class CallMessageEventPopup extends Activity {
    /**
     * Mirrors the checkbox; kept as a field because InitLayout replaces the checkbox view on every
     * rebuild.
     */
    private boolean mIsClose = false;
    private CallHelperProperties mCallHelperProperties = null;

    private TextView mTitleText;
    private TextView mMainText;
    private TextView mSubText;
    private Button mClose;
    private CheckBox mCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must exist before InitLayout runs, since the close button's listener writes through it.
        mCallHelperProperties = new CallHelperProperties(this);

        int OrientationChanged = getWindowManager().getDefaultDisplay().getOrientation();
        int screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();

        // Width against height picks the layout: 1280x720 gives 2 (landscape), while a square or
        // taller screen gives 1 (portrait).
        if (screenWidth > screenHeight) {
            // 가로모드
            InitLayout(2);
        } else {
            // 세로모드
            InitLayout(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0, 0 turns off the transition animation whenever the popup leaves the
        // foreground.
        overridePendingTransition(0, 0);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only portrait and landscape trigger a rebuild; any other orientation value leaves the
        // current layout in place.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            InitLayout(1);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            InitLayout(2);
        }

    }

    /**
     * 2 selects the landscape layout and any other value the portrait one; both branches build the
     * same main text.
     */
    private void InitLayout(int isLandDirection) {

        String strTxt = "";

        if (isLandDirection == 2) {
            setContentView(R.layout.popup_event_layout_land);
            strTxt = "<font color=#3e3e3e>지금 포토링 가입하면</font>" + "<br><font color=#429fcf>"
                    + "2014년 5월까지 \"무료\"" + "</font>";

        } else {
            setContentView(R.layout.popup_event_layout);
            strTxt = "<font color=#3e3e3e>지금 포토링 가입하면</font>" + "<br><font color=#429fcf>"
                    + "2014년 5월까지 \"무료\"" + "</font>";
        }

        mTitleText = (TextView) findViewById(R.id.event_title);
        mTitleText.setText(Html.fromHtml("<font color=#ffffff>오픈 </font>"
                + "<font color=#ff0000>무료</font>" + "<font color=#ffffff> 이벤트</font>"));

        mMainText = (TextView) findViewById(R.id.event_main_tag);
        mMainText.setText(Html.fromHtml(strTxt));

        mSubText = (TextView) findViewById(R.id.event_sub_tag);
        // Sets the subtitle to 16 dp on every rebuild, overriding the size the layout declares.
        mSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mSubText.setText(getResources().getString(R.string.multimedia_event_sub_tag_msg));

        mClose = (Button) findViewById(R.id.event_close_bt);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the opposite of the checkbox: checked saves false and unchecked saves
                // true.
                mCallHelperProperties.setPhotoRingEventPopupChecked(!mIsClose);
                finish();
            }
        });

        mCheck = (CheckBox) findViewById(R.id.evnet_check);
        // Restores the remembered state before the listener is attached, so the restore itself
        // fires no callback.
        mCheck.setChecked(mIsClose);
        mCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsClose = isChecked;
            }
        });
    }

}
