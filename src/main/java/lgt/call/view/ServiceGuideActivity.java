/*
 * Displays an information page for one call service, chosen by the int extra "Screen" on the
 * launching intent (1, 3, 4, 5, 9 or 15). initData reads that value and turns fee fields from the
 * inherited mDataInfo into display strings through Utils.feeCalculation, keeping them in mFee and
 * mSaleFee; initView then dispatches to one setter that fills the icon, picture, fee line,
 * comments and attention blocks. Screen 15 swaps in a separate no-fee layout inside initData, so
 * initData must run before initView. Any other value leaves only the subtitle set.
 */
package lgt.call.view;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.Utils;

public class ServiceGuideActivity extends CallServiceBaseActivity {
    /**
     * Defaults used when the chosen screen does not overwrite them; for example screen 1 replaces
     * only mFee, so mSaleFee stays "0".
     */
    private String mFee = "1000";
    private String mSaleFee = "0";
    /**
     * Holds the "Screen" extra; it stays 0 until initData reads it, and it selects both the fee
     * source and the view setup.
     */
    private int mScreenName = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	if (Common.ORIENTATION_FIX) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        
        IntentFilter f = new IntentFilter();
        f.addAction("APP_EXIT");
        // APP_EXIT broadcasts reach mAppInfosUpdatedListener from the base class; registration
        // happens on every onCreate.
        registerReceiver( mAppInfosUpdatedListener, f );
        
        setContentView(R.layout.service_guide_layout);

        // Order matters: initData may replace the content view (screen 15) and fills the fee
        // strings that the setters called from initView read.
        initData();
        initView();
    }

    private void initData() {
        // getExtras() must be non-null, so callers have to start this activity with extras; if the
        // "Screen" key is absent, getInt returns 0, which matches no case.
        mScreenName = getIntent().getExtras().getInt("Screen");

        switch (mScreenName) {
        case 1://이중번호
        	// Each fee getter's value is converted by Utils.feeCalculation; only screens 3 and 4
        	// also fill mSaleFee.
        	mFee = Utils.feeCalculation(mDataInfo.getDualNubmerFee());
        	break;
        case 3://착신통화
        	mFee = Utils.feeCalculation(mDataInfo.getSwitchFee());
        	mSaleFee = Utils.feeCalculation(mDataInfo.getSwitchSaleFee());
        	break;
        case 4://자동답신
        	mFee = Utils.feeCalculation(mDataInfo.getAutoresFee());
        	mSaleFee  = Utils.feeCalculation(mDataInfo.getAutoresSaleFee());
        	break;
        case 5:
        	// Screen 5 uses the localized free label as its fee text, which setBoxScreen shows
        	// as-is rather than through Common.joinPrice.
        	mFee = getString(R.string.common_free);
        	break;
        case 9://전화걸기/받기제한
        	mFee  = Utils.feeCalculation(mDataInfo.getFilterFee());
        	break;  
        case 15:
        	// Screen 15 replaces the standard layout with service_guide_no_fee, and
        	// setAbsenceScreen later looks up LinearLayoutNoFee, LinearLayoutFee and the table
        	// rows in that layout; mFee keeps its default because the fee label is set to the free
        	// string there.
        	setContentView(R.layout.service_guide_no_fee);
        	break;
        }
    }
    private void initView() {
    	((TextView) findViewById(R.id.subTitleText)).setText(R.string.common_servicesInfo);
    	
        // Cases mirror those in initData, so adding a screen needs an entry in both switches.
        switch (mScreenName) {
        case 1://이중번호
        	setDualScreen();
        	break;
        case 3://착신통화
        	setReceiveScreen();
        	break;
        case 4://자동답신
        	setAutoAnswerScreen();
        	break;
        case 5:
        	setBoxScreen();
        	break;
        case 9://전화걸기/받기제한
        	setFilterScreen();
        	break;
        case 15:
        	setAbsenceScreen();
        	break;
        }
    }

    /**
     * Screen 3: the fee line and the first comment depend on whether mDataInfo reports "Y" for its
     * manner-call value.
     */
    private void setReceiveScreen() {
        TextView textView = (TextView) findViewById(R.id.servieNameText);
        textView.setText(R.string.receive_title);
        
        ImageView image = (ImageView) findViewById(R.id.serviceIcon);
        Drawable drawable = getResources().getDrawable(
                R.drawable.menu_icon_01_72x72);
        image.setImageDrawable(drawable);
        
        image = (ImageView) findViewById(R.id.serviceImg);
        drawable = getResources().getDrawable(R.drawable.pic_01);
        image.setImageDrawable(drawable);
        
        TextView tv = (TextView)findViewById(R.id.fee);
        String feeTxt = "";
        // Common.joinPrice is a template containing "$fee"; with the flag "Y" the sale fee
        // mSaleFee is substituted, otherwise mFee, and the result is parsed as HTML. equals is
        // called on the getter's result, so that value must not be null.
        if(mDataInfo.getMannerCallServiceValue().equals("Y"))feeTxt = Common.joinPrice.replace("$fee", mSaleFee);
        else feeTxt = Common.joinPrice.replace("$fee", mFee);
        tv.setText(Html.fromHtml(feeTxt));
        
        TextView comment = (TextView)findViewById(R.id.commentText);
        if(mDataInfo.getMannerCallServiceValue().equals("Y")){
        	// The sale or regular comment template is chosen by the same flag.
        	comment.setText(Common.reciveSeleFeeComment.replace("$fee", mSaleFee));
        }else{
        	comment.setText(Common.reciveFeeComment.replace("$fee", mSaleFee));
        }

        ((TextView) findViewById(R.id.commentReceveText)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.commentReceveText)).setText(Common.ServieceReceiveText);

        // Hides the use-info attention block and shows the general attention block, whose text is
        // set next.
        LinearLayout linerLayout = (LinearLayout)findViewById(R.id.LinearLayoutAttention_use_info);
        linerLayout.setVisibility(View.GONE);

        linerLayout = (LinearLayout)findViewById(R.id.LinearLayoutAttention);
        linerLayout.setVisibility(View.VISIBLE);

        TextView commentAttention = (TextView)findViewById(R.id.commentAttention);
        commentAttention.setText(R.string.receive_attention_phase2);
    }

    /**
     * Screen 4 uses the same manner-call flag test as setReceiveScreen.
     */
    private void setAutoAnswerScreen() {
        TextView textView = (TextView) findViewById(R.id.servieNameText);
        textView.setText(R.string.autoAnswer_title);

        ImageView image = (ImageView) findViewById(R.id.serviceIcon);
        Drawable drawable = getResources().getDrawable(
                R.drawable.menu_icon_02_72x72);
        image.setImageDrawable(drawable);
        
        image = (ImageView) findViewById(R.id.serviceImg);
        drawable = getResources().getDrawable(R.drawable.pic_02);
        image.setImageDrawable(drawable);
        
        TextView tv = (TextView)findViewById(R.id.fee);
        String feeTxt = "";
        // With the flag "Y" the mSaleFee string is shown without the joinPrice template; otherwise
        // mFee goes through it, and either way the text is parsed as HTML.
        if(mDataInfo.getMannerCallServiceValue().equals("Y"))feeTxt = mSaleFee;
        else feeTxt = Common.joinPrice.replace("$fee", mFee);
        tv.setText(Html.fromHtml(feeTxt));
        
        TextView comment = (TextView)findViewById(R.id.commentText);
        if(mDataInfo.getMannerCallServiceValue().equals("Y")){
        	comment.setText(Common.autoSeleFeeComment.replace("$fee", mSaleFee));
        }else{
        	comment.setText(Common.autoFeeComment.replace("$fee", mSaleFee));
        }
        
        // Only the use-info block is hidden here; the general attention block keeps whatever
        // visibility the layout gives it.
        LinearLayout linerLayout = (LinearLayout)findViewById(R.id.LinearLayoutAttention_use_info);
        linerLayout.setVisibility(View.GONE);
    }
    
    /**
     * Screen 9 shows only the name, images and fee line; the explanation is set as HTML into
     * commentText and then hidden together with commentSubText.
     */
    private void setFilterScreen() {
        TextView textView = (TextView) findViewById(R.id.servieNameText);
        textView.setText(R.string.filtering_title);

        ImageView image = (ImageView) findViewById(R.id.serviceIcon);
        Drawable drawable = getResources().getDrawable(
                R.drawable.menu_icon_04_72x72);
        image.setImageDrawable(drawable);
        
        image = (ImageView) findViewById(R.id.serviceImg);
        drawable = getResources().getDrawable(R.drawable.pic_04);
        image.setImageDrawable(drawable);
        
        TextView tv = (TextView)findViewById(R.id.fee);
        String feeTxt = Common.joinPrice.replace("$fee", mFee);
        tv.setText(Html.fromHtml(feeTxt));
        
        TextView comment = (TextView)findViewById(R.id.commentText);
        comment.setText(Html.fromHtml(Common.filterExplain));
        comment.setVisibility(View.GONE);
        
        comment = (TextView)findViewById(R.id.commentSubText);
        comment.setVisibility(View.GONE);

        LinearLayout linerLayout = (LinearLayout)findViewById(R.id.LinearLayoutAttention_use_info);
        linerLayout.setVisibility(View.GONE);
        
    }
    
    /**
     * Screen 5: the fee view gets mFee, which initData set to the free label, and the general
     * attention block shows box_attention_phase2.
     */
    private void setBoxScreen() {
        TextView textView = (TextView) findViewById(R.id.servieNameText);
        textView.setText(R.string.box_title);

        ImageView image = (ImageView) findViewById(R.id.serviceIcon);
        Drawable drawable = getResources().getDrawable(
                R.drawable.menu_icon_07_72x72);
        image.setImageDrawable(drawable);
        
        image = (ImageView) findViewById(R.id.serviceImg);
        drawable = getResources().getDrawable(R.drawable.pic_07);
        image.setImageDrawable(drawable);
        
        TextView tv = (TextView)findViewById(R.id.fee);
        
        String feeTxt = mFee;
        tv.setText(Html.fromHtml(feeTxt));
        
        TextView comment = (TextView)findViewById(R.id.commentText);
        comment.setVisibility(View.GONE);
        
        comment = (TextView)findViewById(R.id.commentSubText);
        comment.setVisibility(View.GONE);

        LinearLayout linerLayout = (LinearLayout)findViewById(R.id.LinearLayoutAttention);
        linerLayout.setVisibility(View.VISIBLE);
        comment = (TextView)findViewById(R.id.commentAttention);
        comment.setText(R.string.box_attention_phase2);
        
        linerLayout = (LinearLayout)findViewById(R.id.LinearLayoutAttention_use_info);
        linerLayout.setVisibility(View.GONE);
        
    }
    
    /**
     * Screen 1 is the only screen that shows both attention blocks, each with its own string.
     */
    private void setDualScreen() {
        TextView textView = (TextView) findViewById(R.id.servieNameText);
        textView.setText(R.string.dualNum_title);
        
        ImageView image = (ImageView) findViewById(R.id.serviceIcon);
        Drawable drawable = getResources().getDrawable(
                R.drawable.menu_icon_08_72x72);
        image.setImageDrawable(drawable);
        
        image = (ImageView) findViewById(R.id.serviceImg);
        drawable = getResources().getDrawable(R.drawable.pic_08);
        image.setImageDrawable(drawable);
        TextView tv = (TextView)findViewById(R.id.fee);
        String feeTxt = Common.joinPrice.replace("$fee", mFee);
        tv.setText(Html.fromHtml(feeTxt));
        
        TextView comment = (TextView)findViewById(R.id.commentText);
        comment.setVisibility(View.GONE);
        
        comment = (TextView)findViewById(R.id.commentSubText);
        comment.setVisibility(View.GONE);
        
        
        LinearLayout linerLayout = (LinearLayout)findViewById(R.id.LinearLayoutAttention_use_info);
        linerLayout.setVisibility(View.VISIBLE);
        comment = (TextView)findViewById(R.id.commentAttention_use_info);
        comment.setText(R.string.dualNum_attention_phase2_useinfo);
        
        linerLayout = (LinearLayout)findViewById(R.id.LinearLayoutAttention);
        linerLayout.setVisibility(View.VISIBLE);
        
        comment = (TextView)findViewById(R.id.commentAttention);
        comment.setText(R.string.dualNum_attention_phase2);
    }
    
    /**
     * This method runs only after initData has switched to service_guide_no_fee, so every id
     * looked up here must exist in that layout; a missing one makes findViewById return null and
     * the following call throw.
     */
    private void setAbsenceScreen() {
    	String strMsg = "";

    	((TextView) findViewById(R.id.subTitleText)).setText(R.string.common_servicesInfo);
    	
    	// Swaps the no-fee section for the fee section, which then shows the free label as its
    	// fee.
    	LinearLayout linerLayout = (LinearLayout) findViewById(R.id.LinearLayoutNoFee);
    	linerLayout.setVisibility(View.GONE);

    	linerLayout = (LinearLayout) findViewById(R.id.LinearLayoutFee);
    	linerLayout.setVisibility(View.VISIBLE);

    	TextView txtView = (TextView) findViewById(R.id.fee);
    	txtView.setText(getString(R.string.common_free));

    	txtView = (TextView) findViewById(R.id.servieNameText);
    	txtView.setText(R.string.absence_referenceTitle_phase2);
    	// The icon is drawn as a left compound drawable of the title, not in the serviceIcon
    	// ImageView that the other screens use.
    	txtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icon_10, 0, 0, 0);

    	txtView = (TextView) findViewById(R.id.commentSubText);
    	// INVISIBLE rather than GONE keeps the sub-comment's space in the layout.
    	txtView.setVisibility(View.INVISIBLE);

    	txtView = (TextView) findViewById(R.id.commentTextFee);
    	txtView.setText(Html.fromHtml(Common.absenceExplain));

    	linerLayout = (LinearLayout) findViewById(R.id.LinearLayoutAttention);
    	linerLayout.setVisibility(View.VISIBLE);

    	strMsg = getString(R.string.absence_attention1);
    	txtView = (TextView) findViewById(R.id.commentAttention);
    	txtView.setText(strMsg);

    	// 테이블 1
    	TableLayout tableLayout = (TableLayout) findViewById(R.id.TableLayoutAttention1);
    	// The first table gets two rows of absence_attention1 messages; each row's visibility is
    	// switched on separately from the table's.
    	tableLayout.setVisibility(View.VISIBLE);

    	TableRow tableRow = (TableRow) findViewById(R.id.commentAttention1);
    	tableRow.setVisibility(View.VISIBLE);

    	strMsg = getString(R.string.absence_attention1_msg1);
    	txtView = (TextView) findViewById(R.id.commentAttention_msg01);
    	txtView.setText(strMsg);

    	tableRow = (TableRow) findViewById(R.id.commentAttention2);
    	tableRow.setVisibility(View.VISIBLE);

    	strMsg = getString(R.string.absence_attention1_msg2);
    	txtView = (TextView) findViewById(R.id.commentAttention_msg02);
    	txtView.setText(strMsg);

    	// absence_attention2 heads the second table, which holds a single row.
    	strMsg = getString(R.string.absence_attention2);
    	txtView = (TextView) findViewById(R.id.commentAttention_2);
    	txtView.setVisibility(View.VISIBLE);
    	txtView.setText(strMsg);

    	// 테이블2
    	tableLayout = (TableLayout) findViewById(R.id.TableLayoutAttention2);
    	tableLayout.setVisibility(View.VISIBLE);

    	tableRow = (TableRow) findViewById(R.id.commentAttention3);
    	tableRow.setVisibility(View.VISIBLE);

    	strMsg = getString(R.string.absence_attention2_msg);
    	txtView = (TextView) findViewById(R.id.commentAttention_msg03);
    	txtView.setText(strMsg);
    }
}
