/*
 * Shows a full-window discount event popup, picking a landscape or portrait layout and filling a
 * styled title and main text through Html.fromHtml. A checkbox sets mIsClose. When that flag is
 * set, the close button writes false to the "Event" key of the private "PopupFlag" preferences
 * before finishing, which other code can read to decide whether to show the popup again. onCreate
 * and onConfigurationChanged repeat the same view setup for the current orientation, and onPause
 * removes the exit animation.
 */
package lgt.call.popup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import lgt.call.R;

/*******************************************************************************
 * Class Description : 이벤트 Popup 클래스
 */
public class EventPopup extends Activity {
	private TextView mTitleText;
	private TextView mMainText;

	/**
	 * Mirrors the checkbox and is read only when the close button is pressed, so the preference is
	 * written once, on close, not on each toggle.
	 */
	private boolean mIsClose = false;;

	private Button mClose;

	private CheckBox mCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because requestWindowFeature throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindowManager().getDefaultDisplay().getOrientation();
		int screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
		String mainText;
		
		// Orientation is judged from the display size: a display wider than tall picks the
		// landscape layout, whose text drops the first <br> so that the first two phrases share a
		// line.
		if (screenWidth > screenHeight) {
			setContentView(R.layout.popup_event_layout_land);
			mainText = "<font color=#3e3e3e>통화/VoLTE 도우미 앱에서</font><font color=#3e3e3e>매너콜 가입하면</font><br><font color=#429fcf>6개월 동안 \"월 800원\"</font>";
		} else {
			setContentView(R.layout.popup_event_layout);
			mainText = "<font color=#3e3e3e>통화/VoLTE 도우미 앱에서</font><br><font color=#3e3e3e>매너콜 가입하면</font><br><font color=#429fcf>6개월 동안 \"월 800원\"</font>";			
		}
		
		mTitleText = (TextView)findViewById(R.id.event_title);
		mTitleText.setText(Html.fromHtml("<font color=#fff000>20%</font><font color=#ffffff> 할인 이벤트</font>"));

		mMainText = (TextView)findViewById(R.id.event_main_tag);
		mMainText.setText(Html.fromHtml(mainText));

		mClose = (Button)findViewById(R.id.event_close_bt);
		mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences pref = getSharedPreferences("PopupFlag", MODE_PRIVATE);
				
				// An unchecked box leaves the preference untouched; nothing here ever writes true.
				if (mIsClose) {
					Editor edit = pref.edit();
					edit.putBoolean("Event", false);
					// commit writes synchronously, so the value is stored before finish closes the
					// popup.
					edit.commit();
				}
				
				finish();
			}
		});

		mCheck = (CheckBox)findViewById(R.id.evnet_check);
		mCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				mIsClose = isChecked;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing 0 for both animation resources turns off the transition as the popup leaves.
		overridePendingTransition(0, 0);
	}	
	
	/**
	 * The whole view is rebuilt on rotation, so every view reference and listener is set again.
	 * mIsClose is cleared so that it matches the new checkbox, which shows the layout's initial
	 * state.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		String mainText = null;
		mIsClose = false;
		
		// Only portrait and landscape choose a layout and text here; the lookups below bind to
		// whichever layout is current.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.popup_event_layout);
			mainText = "<font color=#3e3e3e>통화/VoLTE 도우미 앱에서</font><br><font color=#3e3e3e>매너콜 가입하면</font><br><font color=#429fcf>6개월 동안 \"월 800원\"</font>";
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			setContentView(R.layout.popup_event_layout_land);
			mainText = "<font color=#3e3e3e>통화/VoLTE 도우미 앱에서</font><font color=#3e3e3e>매너콜 가입하면</font><br><font color=#429fcf>6개월 동안 \"월 800원\"</font>";			
		}
		
		mTitleText = (TextView)findViewById(R.id.event_title);
		mTitleText.setText(Html.fromHtml("<font color=#fff000>20%</font><font color=#ffffff> 할인 이벤트</font>"));

		mMainText = (TextView)findViewById(R.id.event_main_tag);
		mMainText.setText(Html.fromHtml(mainText));

		mClose = (Button)findViewById(R.id.event_close_bt);
		mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After a rotation the close button writes "Event" in "PopupFlag", the same
				// file and key used in onCreate.
				SharedPreferences pref = getSharedPreferences("PopupFlag", MODE_PRIVATE);
				
				if (mIsClose) {
					Editor edit = pref.edit();
					edit.putBoolean("Event", false);
					edit.commit();
				}
				
				finish();
			}
		});

		mCheck = (CheckBox)findViewById(R.id.evnet_check);
		mCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				mIsClose = isChecked;
			}
		});
	}	
}
