/*
 * Lets the user switch an on/off service setting, save it to the server, and open two companion
 * apps. initData copies the stored value into mServiceSet, and the check button flips it. The save
 * button shows a progress dialog and runs SaveThread on a background thread. SaveThread writes the
 * new value into the shared DataInfo, calls DataJoin, and posts back to mHandler either an error
 * dialog, after restoring the old value, or goToPrevPage, which shows a toast and finishes.
 * Tapping a companion-app row launches the app if it is installed, or otherwise offers to open its
 * store page.
 */
package lgt.call.view.feeling;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.DataInfo;
import lgt.call.databases.DataJoin;
import lgt.call.popup.OptionMenu;
import lgt.call.util.LogUtil;
import lgt.call.util.Utils;
import lgt.call.view.CallServiceBaseActivity;

public class FeelingControlActivity extends CallServiceBaseActivity{
	/**
	 * Boxed Boolean that initData fills before any view or listener reads it.
	 */
	private Boolean mServiceSet;// 필링 에티켓 설정 여부
	
	private Button mCBSet; // 필링 에티켓 설정 체크 버튼
	private Button mSaveBtn; // 저장 버튼
	private RelativeLayout mMusicBtn; // 설치할 수 있는 링크 넘어가게하는 곳
	private RelativeLayout mGreetingsBtn; //설치할 수 있는 링크 넘어가게 하는 곳
	
	private String mMusicPkg ="com.lgu"; //뮤직벨링 앱 패키지명
	private String mMusicPid="QA6010054881"; //뮤직벨링 앱의 오즈스토어 상품 ID
	
	private String mGreetingsPkg ="com.lguplus.greeting"; //인사말 필링 앱 패키지명
	private String mGreetingsPid="QA6010135120"; //인사말 필링 앱의 오즈스토어 상품 ID
	
	//저장
	private Runnable doSaveThread = new Runnable() {
		@Override
		public void run() {
			SaveThread();
		}
	};
	
	/**
	 * Posted to mHandler after a successful save. The toast text follows the value just saved.
	 */
	public Runnable goToPrevPage = new Runnable() {
		public void run() {
			String msg = null;
			if(mServiceSet){
				msg = "필링 에티켓이 설정되었습니다. 설정하신 통화연결음(인사말포함)이 기계음(뚜루루~)으로 재생됩니다.";
				Toast.makeText(FeelingControlActivity.this, msg, Toast.LENGTH_SHORT).show();
				
			}else{
				msg = "필링 에티켓이 해제되었습니다. 기존 설정되어 있던 통화연결음이 재생됩니다.";
				Toast.makeText(FeelingControlActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
			FeelingControlActivity.this.finish();
		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter f = new IntentFilter();
		f.addAction("APP_EXIT");
		registerReceiver(mAppInfosUpdatedListener, f);
		
		setContentView(R.layout.feeling_activity_control);
		TextView subTitle = (TextView) this.findViewById(R.id.subTitleText);
		subTitle.setText(getString(R.string.feeling_title_name));
		
		// Reuses the inherited data objects when they are already set.
		if (mDataInfo == null)
			mDataInfo =  DataInfo.getInstance();
		if (mDataJoin == null)
			mDataJoin = new DataJoin(this);
		
		mOptionMenu = new OptionMenu();
		
		createProgressDialog(Common.LOADING);
		initData();
		initView();
		eventSet();
	}
	
	private void initData(){
		//////////////////// 서비스 사용 유무 //////////////////////////////
		String feelingYN = mDataInfo.getFeelingSetValue();
		// The stored value is inverted: "Y" gives false, and anything else gives true. saveDataSet
		// writes the same inverted mapping back, so a save followed by a reload keeps the state.
		if (Utils.changeFromYToTrue(feelingYN)) {
			mServiceSet = false;
		} else {
			mServiceSet = true;
		}
	}
	
	private void initView(){
		mCBSet = (Button)findViewById(R.id.checkBox1);
		// Only the on image is set here. When the setting is off, the image from the layout is
		// left as it is.
		if( mServiceSet )
			mCBSet.setBackgroundResource(R.drawable.checkbox_on_normal);
		mSaveBtn = (Button)findViewById(R.id.serviceBtn);
		mMusicBtn=(RelativeLayout)findViewById(R.id.feeling_music_layout);
		mGreetingsBtn=(RelativeLayout)findViewById(R.id.feeling_greetings_layout);
	}
	
	private void eventSet(){
		mCBSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( mServiceSet ){
					mServiceSet = false;
					mCBSet.setBackgroundResource(R.drawable.checkbox_off_normal);
				}else{
					mServiceSet = true;
					mCBSet.setBackgroundResource(R.drawable.checkbox_on_normal);
				}
			}
		});
		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 실제 저장하기
				dataProcessing();
			}
		});
		// isPackageInstalled launches the app itself when it is installed, so a tap either opens
		// the app or shows the install dialog.
		mMusicBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context con = getApplicationContext();
				if(!isPackageInstalled(con , mMusicPkg))
					DialogSimple(true,mMusicPid);
			}
		});
		mGreetingsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context con = getApplicationContext();
				if(!isPackageInstalled(con , mGreetingsPkg))
					DialogSimple(false,mGreetingsPid);
			}
		});
	}
	
	/**
	 * ret picks which app name appears in the message. pid is the store product id used by the
	 * install button.
	 */
	private void DialogSimple(boolean ret ,  final String pid ){
	  final String pkgId=pid;
	  AlertDialog.Builder dlg = new AlertDialog.Builder(this);
	  String appname;
	  if(ret){
		  appname="뮤직벨링";
	  }else{
		  appname="인사말 필링";
	  }
	  dlg.setTitle("앱 설치")
		 .setMessage(appname+getString(R.string.feeling_app_ment))
		 .setPositiveButton("설치", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int which) {
				  // Opens the store through its custom action, with the product id in the URI.
				  Intent intent = new Intent("ozstore.external.linked");
				  intent.setData(Uri.parse("ozstore://UPDATE/" + pkgId));
				  startActivity(intent);
				  if (dialog != null)
						dialog.cancel();
			  }
		 })
		 .setNegativeButton("설치안함", new DialogInterface.OnClickListener() {
		 	public void onClick(DialogInterface dialog, int id) {
		 	if (dialog != null)
				dialog.cancel();
		 	}
		 })
		  .setCancelable(true)
		  .setOnCancelListener(new DialogInterface.OnCancelListener() {
		  @Override
		  public void onCancel(DialogInterface dialog) {
		  	if (dialog != null)
				dialog.cancel();
		  	}
		  }).create();
	  dlg.show();
	}
	
	/**
	 * Has a side effect: when the package exists, its launch activity is started. It still returns
	 * true when no launch intent exists.
	 */
	public boolean isPackageInstalled(Context ctx, String pkgName){
		try {ctx.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		
		// 설치되어 있으면 해당 앱을 실행한다.
		Intent intent = null;
		intent = getPackageManager().getLaunchIntentForPackage(pkgName);
		if (intent != null)
			startActivity(intent);
		
		return true;
	}
	

	/**
	 * Writes "N" when the setting is on and "Y" when it is off, the inverse of initData.
	 */
	private void saveDataSet() {
		
		if( mServiceSet ){
			mDataInfo.setFeelingSetValue("N");
		}else{
			mDataInfo.setFeelingSetValue("Y");
		}
	}

	/**
	 * The network save runs off the UI thread, and the progress dialog stays up until SaveThread
	 * posts closeDialog.
	 */
	private void dataProcessing(){
		
		createProgressDialog(Common.SAVING);
		mDialog.show();
		
		Thread thread = new Thread(null, doSaveThread, "Background");
		thread.start();
	}
	
	private void SaveThread(){
		
		// Keeps the old value so either failure path can restore DataInfo.
		String setValue = mDataInfo.getFeelingSetValue();
		try {
			String result;
			
			saveDataSet();
			// saveDataSet runs first, so the new value is already in DataInfo when
			// FeelingToggleSet is called.
			result = mDataJoin.FeelingToggleSet(null, Common.FEELINGTOGGLESET );
			// The dialog is closed before the result is checked, so it goes away on both success
			// and error.
			mHandler.post(closeDialog);
			
			// Success needs both the returned connection result and the global Common.result_code.
			// Either one failing shows the error and reverts the value.
			if (!result.equals(Common.CONNECT_SUCCESS) || !Common.result_code.equals(Common.RESULT_SUCCESS)) {	    
				LogUtil.e("show ErrorDialog, result = " + result);
				LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
				mHandler.post(showErorrDial);
				mDataInfo.setFeelingSetValue(setValue);
			} else {
				mHandler.post(goToPrevPage);
			}
		} catch (Exception ex) {
			// Any exception, including a null result, gets the same recovery: close the dialog,
			// show the error and restore the value.
			ex.printStackTrace();
			mHandler.post(closeDialog);
			mHandler.post(showErorrDial);
			mDataInfo.setFeelingSetValue(setValue);
		}
	}
}
