/*
 * Screen where the user picks one hourly range on a 24-cell grid and sets a profile text for that
 * range. Grid taps go through a three-step cycle in onItemClick: the first tap sets the start
 * hour, the second sets the end hour and fills the range, and a third clears both. mStartTime and
 * mEndTime stay 0 while unset. The adapter draws each cell from the searched flag in mTimes, so
 * every change to those flags is followed by notifyDataSetChanged. Tapping the profile text opens
 * TimedialogActivity with the range and text, and onActivityResult takes the edited text back
 * under request code 1.
 */
package lgt.call.view.cnap.hourly;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import lgt.call.R;
import lgt.call.util.LogUtil;
import lgt.call.view.CallServiceBaseActivity;

public class TimeActivity extends CallServiceBaseActivity {

	GridView mTimeGrid;
	GridViewAdapter mAdapter;
	TextView mProfileInfoTv ;
	Intent mIntent;
	boolean mExit = false;
	/**
	 * Default profile text, restored by both the init button and the menu's reset dialog.
	 */
	String mProfile = "즐거운하루되세요.";
	/**
	 * Start hour from 1 to 24, with 0 meaning not chosen yet; mEndTime follows the same rule.
	 */
	private int mStartTime=0;
	private int mEndTime=0;
	TextView mStateInfoTv;
	/**
	 * Index i holds hour i+1 and is filled with 24 entries in onCreate; every loop below assumes
	 * exactly 24 entries.
	 */
	ArrayList<TimeInfo> mTimes = new ArrayList<TimeInfo>();
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        IntentFilter f= new IntentFilter();
		f.addAction("APP_EXIT");
		// Listens for the "APP_EXIT" broadcast through the receiver inherited from
		// CallServiceBaseActivity.
		registerReceiver(mAppInfosUpdatedListener,f);
        setContentView(R.layout.cnap_activity_time);
        
        TextView tv=(TextView)findViewById(R.id.subTitleText);	
    	tv.setText("시간대별 설정");
    
    	for(int i=1;i<=24;i++){
    		mTimes.add(new TimeInfo(i,false));
    	}
    	mTimeGrid = (GridView)findViewById(R.id.gridview1); // XML에서 작성한 GridView를 가져옴
		mAdapter = new GridViewAdapter(this);
		// The grid starts disabled, so taps do nothing until the edit button enables it.
		mTimeGrid.setEnabled(false);
		mTimeGrid.setDrawSelectorOnTop(false);
		mTimeGrid.setAdapter(mAdapter); // GridViewAdapter를 아답터로 사용
		mTimeGrid.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 스크롤(이동) 동작은 소비하여 막는다
				if(event.getAction()==MotionEvent.ACTION_MOVE){
						return true;
				}
				return false;
			}
		});
		mAdapter.notifyDataSetChanged(); // 아답터 데이터 변경을 알림
		
        mTimeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 그리드 뷰의 Position을 시각(1~24)으로 변환
				long val=(position+1);
				// Both times 0 means this is the first tap; start set and end 0 means the second
				// tap; both set means this tap clears the range.
				if (mStartTime != 0 ) {
					if (mEndTime == 0) {
						mEndTime = (int) val;
						
						// Tapping the start hour again cancels the selection instead of making a
						// one-hour range.
						if (mEndTime == mStartTime) {
							mStateInfoTv.setText("시작시각을 선택하세요.");
							mStartTime = 0;
							mEndTime = 0;
							for(int i=0;i< 24;i++) {
								mTimes.get(i).setSearched(false);
							}
							mAdapter.notifyDataSetChanged(); // 아답터 데이터 변경을 알림
							Toast.makeText(TimeActivity.this,
									"초기화 되었습니다"+mTimes.get(position).isSearched(), Toast.LENGTH_SHORT).show();
							return;
						}else{
							mStateInfoTv.setText("프로필 변경 후 완료");
						}
						
						
						
						// Range that crosses midnight: with start 22 and end 3, the first tap
						// already lit index 21 (hour 22), indexes 22 to 23 light hours 23 and 24,
						// and indexes 0 to 2 light hours 1 to 3. The loop below then runs zero
						// times.
						if (mStartTime > mEndTime) {
							for(int i=mStartTime;i< 24;i++) {
								mTimes.get(i).setSearched(true);
							}
						
							for(int i=0;i< mEndTime;i++) {
								mTimes.get(i).setSearched(true);
							}
						}
						
						// Index i is hour i+1, so start 9 and end 12 lights indexes 9 to 11, which
						// are hours 10 to 12. With hour 9 lit on the first tap, 9 to 12 is shown
						// inclusive.
						for(int i=mStartTime;i< mEndTime;i++) {
							mTimes.get(i).setSearched(true);
						}
						
					Toast.makeText(TimeActivity.this,
									"종료시간 = " + mEndTime+mTimes.get(position).isSearched(), Toast.LENGTH_SHORT).show();
						mAdapter.notifyDataSetChanged(); // 아답터 데이터 변경을 알림
					} else {
						// A tap after both ends are set wipes the range, whichever cell was
						// tapped.
						LogUtil.d("val = " +val);
						mStateInfoTv.setText("시작시각을 선택하세요.");
						mStartTime = 0;
						mEndTime = 0;
						for(int i=0;i< 24;i++) {
							mTimes.get(i).setSearched(false);
						}
						LogUtil.d(" starttime & endtime reset!!!!");
						Toast.makeText(TimeActivity.this,
								"초기화 되었습니다."+mTimes.get(position).isSearched(), Toast.LENGTH_SHORT).show();
						mAdapter.notifyDataSetChanged(); // 아답터 데이터 변경을 알림
					}

				} else {
					mStateInfoTv.setText("종료시각을 선택하세요.");
					// Only the start cell is lit now; the rest of the range is filled when the end
					// is chosen.
					mStartTime = (int) val;
					mTimes.get(position).setSearched(true);
					Toast.makeText(TimeActivity.this,
							"시작시간 = " + mStartTime+mTimes.get(position).isSearched(), Toast.LENGTH_SHORT).show();

					mAdapter.notifyDataSetChanged(); // 아답터 데이터 변경을 알림
				}
				
				LogUtil.d("val = " +val);
			}
		});
        
		final Button btn = (Button)this.findViewById(R.id.bottomBtn);
		btn.setText("편집");
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The first press switches to edit mode and enables the grid; the second press
				// closes the screen.
				if (!mExit) {
					mExit = true;
					btn.setText("완료");
					mTimeGrid.setEnabled(true);
				} else {
					finish();
				}
			}
		});
		
		TextView basicprofiletv=(TextView)findViewById(R.id.tv1);
		mProfileInfoTv=(TextView)findViewById(R.id.tv2);
		TextView serviceinfotv=(TextView)findViewById(R.id.tv3);
		mStateInfoTv = (TextView)findViewById(R.id.timeguide_tv);
		mStateInfoTv.setText("시작시각을 선택하세요.");
		Button initbtn=(Button)findViewById(R.id.timeinit_btn);
		initbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the range and restores the default profile text; the menu's confirm
				// dialog does the same without the toast.
				mStartTime=0;
				mEndTime=0;
				mStateInfoTv.setText("시작시각을 선택하세요.");
				for(int i=0;i< 24;i++) {
					mTimes.get(i).setSearched(false);
				}
				mProfile = "즐거운하루되세요.";
				mProfileInfoTv.setText(mProfile);
				Toast.makeText(TimeActivity.this,
						"설정 시간이 초기화 되었습니다.", Toast.LENGTH_SHORT).show();
				mAdapter.notifyDataSetChanged(); // 아답터 데이터 변경을 알림
			}
		});
		basicprofiletv.setText("기본 프로필");
		mProfileInfoTv.setText(mProfile);
		serviceinfotv.setText("*시간대별 설정은 1개로 제한됩니다.\n미설정된 시간에는 기본프로필이 노출됩니다.");
		mProfileInfoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 1 is the one onActivityResult checks; a 0 for either time makes
				// TimedialogActivity close right away.
				mIntent =new Intent(TimeActivity.this,TimedialogActivity.class);
  				mIntent.putExtra("starttime", mStartTime);
  				mIntent.putExtra("endtime", mEndTime);
  				mIntent.putExtra("data", mProfile);
  				
  				startActivityForResult(mIntent, 1);
  				
			}
		});
		
		
		LogUtil.d("end");
    }

    @Override
	protected void onResume() {
		super.onResume();
		
		// Redraws the profile text on return, for example after onActivityResult has replaced
		// mProfile.
		mProfileInfoTv.setText(mProfile);
		
	}

	/**
	 * Supplies the 24 hour cells and reads mTimes and the display size from the enclosing
	 * activity, so it only works as an inner class of it.
	 */
	public class GridViewAdapter extends BaseAdapter { // 그리드 뷰 아답터
		private Context mContext;
		TextView textView;
		LinearLayout.LayoutParams param;
		LayoutInflater inf;
		int width, height, hpix;
		int hapix;

		public GridViewAdapter(Context c) {
			mContext = c;
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			// Each cell is a quarter of the display width. hpix is 40 times the truncated density,
			// minus 2 pixels; density 2.0 gives 78.
			width = (getWindowManager().getDefaultDisplay().getWidth()) / 4;
			hpix = (int) outMetrics.density * 40 - 2;
			param = new LinearLayout.LayoutParams(width, height);
		}

		@Override
		public int getCount() {
			return 24; // 시간 수
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new cell on each call: blue when its hour is in the range, light grey
			// otherwise.
			textView = new TextView(mContext);
			LinearLayout lay = new LinearLayout (mContext);
			
			TimeInfo time = mTimes.get(position);
			
			textView.setWidth(width);
			textView.setHeight(hpix);
			if(time.isSearched()) {
			textView.setBackgroundColor(Color.rgb(66, 158, 206) );
			}else {
				textView.setBackgroundColor(Color.rgb(229, 229, 229) );
			}
			textView.setText((time.getTime())+"시"); // 클래스의 Value를 가져와 TextView text값으로 넣는다.
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.rgb(62, 62, 62));
			lay.setBackgroundColor(Color.BLACK);
			lay.setGravity(Gravity.CENTER);
			lay.addView(textView);
			return lay;
		}
		public void test(int position){
			
			for(int i=mStartTime;i<=mEndTime;i++){
				mTimeGrid.getChildAt(i).setSelected(true);
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item id 0 is matched in onOptionsItemSelected to open the reset dialog.
		menu.add(0, 0, (Menu.NONE), "초기화");


		return true;
	}
	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case 0: {
	       DialogSimple();
	      }
	    break;
	  }

	    return super.onOptionsItemSelected(item);
	  }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	      super.onActivityResult(requestCode, resultCode, data);
	      
	      // Only the profile dialog's result is handled; a cancel or back press leaves mProfile as
	      // it was and only logs.
	      if(requestCode==1){
	    	  
	    	  if(resultCode==RESULT_OK){
	    		
	    		  // "data2" is set by TimedialogActivity's save button.
	    		  String data2 = data.getStringExtra("data2");
	    		  mProfile = data2;
	    		  mProfileInfoTv.setText(mProfile);
	    		  
	    		  
	    	  }else{
	    		    LogUtil.d(" faile,");
	    		 
	    	  }
	    	  
	    	  
	      }
	  }
	/**
	 * Asks before resetting: "초기화" clears the range and profile like the init button, and "취소"
	 * closes the dialog with no change.
	 */
	private void DialogSimple(){ 

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

		alt_bld.setMessage("설정한 프로필이 기본 프로필로 대체됩니다.\n초기화 하시겠습니까?").setPositiveButton("초기화",
				
		new DialogInterface.OnClickListener() { 

		public void onClick(DialogInterface dialog, int id) { 

		//Action for 'Yes' Button

			mStartTime=0;
			mEndTime=0;
			mStateInfoTv.setText("시작시각을 선택하세요.");
			for(int i=0;i< 24;i++) {
				mTimes.get(i).setSearched(false);
			}
			mProfile = "즐거운하루되세요.";
			mProfileInfoTv.setText(mProfile);
			mAdapter.notifyDataSetChanged(); // 아답터 데이터 변경을 알림
		}

		}).setNegativeButton("취소",

		new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int id) {

		//  Action for 'NO' Button
			if(dialog!=null) {
			dialog.cancel(); 
			}
		}

		});



		AlertDialog alert = alt_bld.create();

		alert.setTitle("초기화");

		alert.show();

	} 

}
