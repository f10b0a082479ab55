/*
 * Shows a fixed list of call settings (forwarding, voice mailbox, call waiting) under a header
 * row, and lets the user switch the stored network name between KT and SKT. onCreate registers an
 * "APP_EXIT" receiver, gets the shared DataInfo, builds the menu list and adapter, then fills the
 * title and wires the switch button. Each row carries an index, and onItemClick maps indexes 3, 5
 * and 7 to their settings screens. The switch button writes its choice to both Common.NETWORK_NAME
 * and the "PopupFlag" preferences under "networkName".
 */
package lgt.call.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.data.MainMenu;
import lgt.call.util.LogUtil;

public class OtherPhoneListActivity extends CallServiceBaseActivity implements AdapterView.OnItemClickListener{

	private ListView mList;
	private MenuListAdapter mMenuAdapter;
	private Button mChangeBtn;
	/**
	 * Static, so every instance shares it; each addMenuData call replaces it, and onItemClick
	 * looks rows up in it by position.
	 */
	private static ArrayList<MainMenu> mMenuList;
	/**
	 * Marks the header row, which getView draws with the subtitle layout and onItemClick ignores;
	 * 100 stays clear of the settings indexes 3, 5 and 7.
	 */
	public static final int SUB_TITLE_ID = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		if(Common.ORIENTATION_FIX)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		super.onCreate(savedInstanceState);

		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("APP_EXIT");
		this.registerReceiver(mAppInfosUpdatedListener, intentFilter);		
		
		setContentView(R.layout.other_phone_list_layout);
		
		// mDataInfo must be set before addMenuData, which reads the switch, voice mail and
		// call-wait values from it.
		if(mDataInfo == null)
			mDataInfo = DataInfo.getInstance();
		
		// Must follow setContentView, because addMenuData looks up R.id.list in the inflated
		// layout.
		addMenuData();
		
		initView();
		
		initEvent();
		
	}
	
	private void initView(){
		
		TextView tv = (TextView)findViewById(R.id.subTitleText);
		tv.setText(getString(R.string.other_phone_title) + " " + Common.NETWORK_NAME);
		
		mChangeBtn = (Button)findViewById(R.id.changeBtn);
		
		LogUtil.d("Common.NETWORK_NAME = "+Common.NETWORK_NAME);
		// The label offers the network that is not current: KT offers SKT, and any other value
		// offers KT.
		if(Common.NETWORK_NAME.equals(Common.KT)){
			mChangeBtn.setText(R.string.other_phone_change_SKT);
		}else{
			mChangeBtn.setText(R.string.other_phone_change_KT);
		}
	}
	
	private void initEvent(){
		
		mChangeBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Flips the network: KT becomes SKT, any other value becomes KT. For example, KT
				// becomes SKT and the button then reads the change-to-KT text.
				String selectNetwork = "";
				if(Common.NETWORK_NAME.equals(Common.KT)){
					selectNetwork = Common.SKT;
					mChangeBtn.setText(R.string.other_phone_change_KT);
				}else{
					selectNetwork = Common.KT;
					mChangeBtn.setText(R.string.other_phone_change_SKT);
				}
				
				Common.NETWORK_NAME = selectNetwork;
				
				SharedPreferences pref = getSharedPreferences("PopupFlag", 0);
				SharedPreferences.Editor edit = pref.edit();
				edit.putString("networkName", Common.NETWORK_NAME);
				// commit writes synchronously, so the saved name already matches
				// Common.NETWORK_NAME when the title is refreshed below.
				edit.commit();
				TextView tv = (TextView)findViewById(R.id.subTitleText);
				tv.setText(getString(R.string.other_phone_title) + " " + Common.NETWORK_NAME);

			}
		});
		
	}
	
	private void addMenuData() 
	{	
		mMenuList = new ArrayList<MainMenu>();
		// Header row with an empty message and "X" as its value; its SUB_TITLE_ID index makes taps
		// on it do nothing.
		mMenuList.add(new MainMenu(R.drawable.icon, R.string.common_subtitle01, "", "X", SUB_TITLE_ID));
		
		mMenuList.add(new MainMenu(R.drawable.menu_icon_01, R.string.receive_title, getResources().getString(R.string.receive_ment), mDataInfo.getSwitchSetValue(), 3));
	    mMenuList.add(new MainMenu(R.drawable.menu_icon_07, R.string.voiceBox_title, getResources().getString(R.string.voiceBox_ment), mDataInfo.getVoiceMailSetValue(), 5));
	    mMenuList.add(new MainMenu(R.drawable.menu_icon_06, R.string.callWaiting_title, getResources().getString(R.string.callWaiting_ment), mDataInfo.getCallWaitSetValue(), 7));

	    mList = (ListView)findViewById(R.id.list);		

		mMenuAdapter = new MenuListAdapter(this, R.layout.icon_list_text_item, mMenuList);
		
		mList.setAdapter(mMenuAdapter); 
		mList.setOnItemClickListener(this);
		

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		
		// Branches on the row's stored index, not its position, so the target follows the row; for
		// example, position 1 holds index 3 and opens CallForwardingActivity.
		switch(mMenuList.get(position).getIndex()) {
		
			case 3: {
				Intent intent = new Intent(getApplicationContext(), CallForwardingActivity.class);
				startActivity(intent);	
			}break;

			case 5: {
				Intent intent = new Intent(getApplicationContext(), VoiceMailBoxActivity.class);
				startActivity(intent);
			}break;

			case 7: {
				Intent intent = new Intent(getApplicationContext(), CallWaitingActivity.class);
				startActivity(intent);
			}break;

			default:
				break;
		}
		
	}
	
	private class MenuListAdapter extends ArrayAdapter<MainMenu> {

		private ArrayList<MainMenu> items;
		
		private boolean dualSettingText = false;

		public MenuListAdapter(Context context, int textViewResourceId,
				ArrayList<MainMenu> items) {
			super(context, textViewResourceId, items);
			this.items = items;

		}

		/**
		 * Ignores convertView and inflates a new row on every call. The header row is redrawn with
		 * subtitle_item, while other rows get their title, message and icon, and their checkbox is
		 * hidden.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			
			View v;
						
			MainMenu menuData = items.get(position);
						
			int index = items.get(position).getIndex();
			
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			
			v = vi.inflate(R.layout.icon_list_check_item, null);
			v.setId(position);

			// The flag is a field shared by all rows, so it is reset on each call before this row
			// decides its layout.
			dualSettingText = false;
			
			if(menuData != null) {
				
				dualSettingText = true;
				
				
				if(index == SUB_TITLE_ID) {
					v = vi.inflate(R.layout.subtitle_item, null);
					TextView subTitleTextView = (TextView)v.findViewById(R.id.subTitleText);
					subTitleTextView.setText(menuData.getName());
					dualSettingText = false;
				}
				
				if(dualSettingText) {
					TextView nameTextView = (TextView)v.findViewById(R.id.titleText);
					TextView msgTextView = (TextView)v.findViewById(R.id.msgText);
					ImageView iconImageView = (ImageView) v.findViewById(R.id.iconImage);
					
					if (nameTextView != null) {
						nameTextView.setText(menuData.getName());
					}
										
					if(msgTextView != null){
						msgTextView.setText(menuData.getMsg());
					}
					
					if (iconImageView != null) {
						Drawable img = getResources().getDrawable(menuData.getIcon());
						iconImageView.setImageDrawable(img);   
					}					
					
					CheckBox checkbox = (CheckBox) v.findViewById(R.id.CheckBox01);
					
					checkbox.setVisibility(View.GONE);
					
					
				}
			}
			return v;
		}
	}
}
