/*
 * Builds the main screen as a list of service rows: bookmarked entries come first, then a fixed
 * set of entries, and each row opens a screen or toggles a service. onCreate registers broadcast
 * receivers, binds MenuListAdapter to mMenuList and starts a background load (dataBaseCreate).
 * That load reads the local database and then calls the server step by step, stopping at the first
 * failure through failFlag. Each toggle or status check runs on a worker thread that changes
 * shared DataInfo values, calls the server, then posts dialog, toast, error and list-refresh
 * runnables to mHandler, restoring the saved old values on failure. mClickOnOffBtn blocks a second
 * toggle while one is running, and mThreadCheck counts load stages so title progress bars hide
 * only once loading has finished (mLoadSetValue).
 */
package lgt.call.view;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.data.BookmarkListData;
import lgt.call.data.DataInfo;
import lgt.call.data.MainMenu;
import lgt.call.data.MenuData;
import lgt.call.data.ServerInfo;
import lgt.call.databases.DatabaseHelper;
import lgt.call.popup.OptionMenu;
import lgt.call.receiver.NetworkStateReceiver;
import lgt.call.util.CommonUtil;
import lgt.call.util.DeviceInfo;
import lgt.call.util.LogUtil;
import lgt.call.util.NetworkStateManager;
import lgt.call.util.Utils;
import lgt.call.view.cnap.CnapActivity;
import lgt.call.view.contactslist.CSContactsListActivity;
import lgt.call.view.feeling.FeelingActivity;
import lgt.call.view.feeling.FeelingControlActivity;
import lgt.call.view.multiCNAP.CallMessageJoinActivity;
import lgt.call.view.multiCNAP.CallMessageMainActivity;

/**
 * @Class Name : MainListActivity
 * @Description : apk main 화면을 list로 보여주는 Activity
 */
public class MainListActivity extends CallServiceBaseActivity implements AdapterView.OnItemClickListener {

	public ListView mMainList;
	/**
	 * Static, so it outlives a single instance. It is set true once start-up loading reaches its
	 * last counted stage. getView reads it to hide title progress bars, and onItemClick and
	 * onResume read it to open screens directly or dismiss the dialog. onDestroy resets it to
	 * false.
	 */
	public static boolean mLoadSetValue = false;
	/**
	 * Static indexes shared with other screens. mServiceIndex names the menu index that onResume
	 * scrolls to and is reset to 0 after each resume. mServiceGuideIndex is the position passed to
	 * ServiceIconListActivity when back is pressed in guide mode.
	 */
	public static int mServiceGuideIndex = 0, mServiceIndex = 0;
	/**
	 * When true, the next back press reopens ServiceIconListActivity instead of starting the
	 * two-press exit, and clears this flag.
	 */
	public static boolean mServiceGuide = false;
	/**
	 * Rows shown by the list. The adapter is built over this same list object, so updateList
	 * clears and refills it in place and the adapter sees the new rows without being replaced.
	 */
	public ArrayList<MainMenu> mMenuList = new ArrayList<MainMenu>();
	static final int SUB_TITLE_NEW_SERVICE = 0, SUB_TITLE_NO_CALL = 2, SUB_TITLE_CUT_CALL = 8, SUB_TITLE_SETTING = 12;
	SensorManager mSensorManager;
	/**
	 * True while a toggle or status worker is in flight; checkbox clicks are ignored while it is
	 * set. The workers clear it on their success, failure and exception paths. For the call-block
	 * and call-waiting setters the success path clears it through closeDialog_withToast.
	 */
	private boolean mClickOnOffBtn = false;
	/**
	 * Counts start-up load stages. It is incremented once while doBackgroundThreadProcessing is
	 * being initialised and once at the end of dataRefreshProcessing. Code that sees the value 2
	 * marks loading as done and resets it to 0.
	 */
	private int mThreadCheck = 0;
	public MenuListAdapter mMenuAdapter;
    private BookmarkListData mBookmarkListData;
    private CheckBox mCheckBtnView;
    private NetworkStateManager mNetworkManager;
    private NetworkStateReceiver mNetworkStateReceiver;
    /**
     * The call-block or call-waiting value saved just before a toggle, so the worker can write it
     * back into DataInfo if the server call fails.
     */
    private String mOldValue;
    /**
     * Network type checked in dataBaseCreate together with TYPE_MOBILE before the final list
     * refresh of the start-up load.
     */
    private int mTypeMobile = ConnectivityManager.TYPE_MOBILE_HIPRI;
    private String mStrTypeMobile = "enableHIPRI";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// The orientation request comes before super.onCreate so the activity starts in portrait
		// when Common.ORIENTATION_FIX is set.
		if(Common.ORIENTATION_FIX) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
        super.onCreate(savedInstanceState);
        LogUtil.d("onCreate");
        // Actions delivered to mAppInfosUpdatedListener, which is declared in the base class.
        // APP_EXIT is also the broadcast this activity sends itself when the user exits with a
        // double back press.
        IntentFilter f = new IntentFilter();
        // 종료 플래그 수신자
        f.addAction("APP_EXIT");
        f.addAction("ACTION_3GNETWORK_ERROR");
        f.addAction("ACTION_NETWORK_CHECK_ERROR");
        // Store update, notice, remote service and password checks sent by CallServiceReceiver and
        // CallHelperService.
        f.addAction("ACTION_APP_UPDATE");
        f.addAction("ACTION_POPUP_NOTICE");
        f.addAction("ACTION_REMOTESERVICE");
        f.addAction("ACTION_CHECK_PASSWORD");
        f.addAction("ACTION_APPSTORE_ERROR");
		registerReceiver(mAppInfosUpdatedListener, f);
        
		setContentView(R.layout.list_layout);

		// DataInfo must exist before setMainMenuList, which hands it to MenuData and whose rows
		// are later drawn from its service values.
		if(mDataInfo == null)mDataInfo = DataInfo.getInstance();
		// The bookmark store must be loaded before the rows are built, because the row order
		// starts with the bookmarked entries.
		mBookmarkListData = BookmarkListData.getInstance(this);
		
		// mMenuList is filled before the adapter is created over it, so the first layout pass
		// already has every row.
		setMainMenuList();

		mMainList = (ListView)findViewById(R.id.list);
		mMenuAdapter = new MenuListAdapter(this, R.layout.icon_list_text_item, mMenuList);
		mMainList.setAdapter(mMenuAdapter);
		mMainList.setTextFilterEnabled(true);
		mMainList.setDivider(null);
		mMainList.setOnItemClickListener(this);

        // Creates a dialog even in GUI test mode, so mDialog exists for later show and dismiss
        // calls. Outside test mode it is replaced at once by a searching dialog.
        createProgressDialog(Common.LOADING);

		mOptionMenu = new OptionMenu();
		
		// In GUI test mode no device info, server load, sensor or network listener is started, so
		// mNetworkManager stays null and onDestroy checks for that.
		if(!Common.GUITEST){
			if(mDataInfo == null)mDataInfo = DataInfo.getInstance();
		    DeviceInfo.getDeviceInfo(this);
		    createProgressDialog(Common.SERCHING);
            // The dialog is shown before the worker starts. dataBaseCreate posts closeDialog after
            // the settings step, and onResume also dismisses it once mLoadSetValue is true.
            mDialog.show();
		    
            // The whole start-up chain runs on a separate thread because it performs server calls,
            // which must not block the main thread.
            dataProcessing();
            
			mSensorManager = (SensorManager) this.getSystemService(
				    Context.SENSOR_SERVICE);
			
			mSensorManager.getSensorList(Sensor.TYPE_PROXIMITY);
			
			mNetworkManager = new NetworkStateManager(this);
			mNetworkStateReceiver = new NetworkStateReceiver();

			// Started here and stopped in onDestroy; the receiver registered below is unregistered
			// there too.
			mNetworkManager.start();
			
			IntentFilter filter = new IntentFilter("com.lguplus.smartEdu.NETWORK_3G");
			filter.addAction("com.lguplus.smartEdu.NETWORK_LTE");
			filter.addAction("com.lguplus.smartEdu.NETWORK_NONE");
			filter.addAction("com.lguplus.smartEdu.NETWORK_WIFI");
			registerReceiver(mNetworkStateReceiver, filter);
		}
    }

	/**
	 * Appends rows to mMenuList. Every bookmarked index comes first, in bookmark order. Then each
	 * fixed index not already bookmarked follows, so no index appears twice. The list is not
	 * cleared here: onCreate calls this on an empty list and updateList clears it first.
	 */
	private void setMainMenuList() {
		MenuData mMenuData = new MenuData(getApplicationContext(), mDataInfo);
		
		// On an empty bookmark store it seeds entries 105 and 18, then restores saved indexes from
		// the comma-separated "list" value of the "bookmark" preferences. 18 and 105 are skipped
		// so they are not added twice. Example: a saved value "105,3,18,9" adds rows 3 and 9 after
		// the two seeds.
		if(mBookmarkListData.getSize() == 0){
			mBookmarkListData.addBookmarkList(new MainMenu(R.drawable.icon, R.string.bookmart_title_name, "", "X" , 105));
			mBookmarkListData.addBookmarkList(new MainMenu(R.drawable.icon, R.string.bookmart_title_msg, "", "X" , 18));
			
			String bookmarkValue = CommonUtil.getSharedPreferenceString(this, "bookmark", "list", "");
			// An empty preference adds nothing beyond the two seeded entries.
			if(!bookmarkValue.equals("")){
				String[] arr = bookmarkValue.split(","); 
				for(int i =0; i<arr.length; i++){
					if(!arr[i].equals(Integer.toString(18)) && !arr[i].equals(Integer.toString(105)))mBookmarkListData.addBookmarkList(mMenuData.getMainMenu(Integer.parseInt(arr[i])));
				}
			}
		}

		// Indexes already placed from the bookmarks, used below to skip duplicates.
		ArrayList<Integer> bookmarkList = new ArrayList<Integer>(); 
		if(mBookmarkListData.getSize() > 0){
			for(int i =0; i<mBookmarkListData.getSize(); i++)
			{
				mMenuList.add(mMenuData.getMainMenu(mBookmarkListData.getBookmarkListData(i).getIndex()));
				bookmarkList.add(mBookmarkListData.getBookmarkListData(i).getIndex());
			}
		}

		// The fixed rows follow in this order. getView draws 100, 101, 106 and 104 as title rows
		// and the others as body rows. So with nothing bookmarked, 100 heads 3 to 7, 101 heads 9
		// to 11, 106 heads 21, 23, 1 and 19, and 104 heads 13.
		if(!bookmarkList.contains(100))mMenuList.add(mMenuData.getMainMenu(100));
		
		if(!bookmarkList.contains(3))mMenuList.add(mMenuData.getMainMenu(3));
		if(!bookmarkList.contains(4))mMenuList.add(mMenuData.getMainMenu(4));
		if(!bookmarkList.contains(5))mMenuList.add(mMenuData.getMainMenu(5));
		if(!bookmarkList.contains(6))mMenuList.add(mMenuData.getMainMenu(6));
		if(!bookmarkList.contains(7))mMenuList.add(mMenuData.getMainMenu(7));
		if(!bookmarkList.contains(101))mMenuList.add(mMenuData.getMainMenu(101));
		
		if(!bookmarkList.contains(9))mMenuList.add(mMenuData.getMainMenu(9));
		if(!bookmarkList.contains(10))mMenuList.add(mMenuData.getMainMenu(10));
		if(!bookmarkList.contains(11))mMenuList.add(mMenuData.getMainMenu(11));
		if(!bookmarkList.contains(106))mMenuList.add(mMenuData.getMainMenu(106));
		
		if(!bookmarkList.contains(21))mMenuList.add(mMenuData.getMainMenu(21));
		if(!bookmarkList.contains(23))mMenuList.add(mMenuData.getMainMenu(23));
		if(!bookmarkList.contains(1))mMenuList.add(mMenuData.getMainMenu(1));
		if(!bookmarkList.contains(19))mMenuList.add(mMenuData.getMainMenu(19));
		if(!bookmarkList.contains(104))mMenuList.add(mMenuData.getMainMenu(104));
		if(!bookmarkList.contains(13))mMenuList.add(mMenuData.getMainMenu(13));
	}
	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mOptionMenu.onCreateMainListMenu(menu);
    }
	
	// 옵션메뉴가 선택될때 호출
	// return TURE : 메뉴처리 완료, FALSE : 다른데서 처리
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    // Returns true only for item ids 1, 2 and 3, which this method handles; any other id
	    // returns false.
	    boolean ret = false;

	    switch (item.getItemId()) 
	    {
	    	case 1://ARS서비스 접속
				Intent service1 = new Intent(getApplicationContext(), ServiceARSAccessActivity.class);
				startActivity(service1);
				ret = true;
				break;
			case 2://서비스 가입/변경
				Intent service2 = new Intent(getApplicationContext(), ServiceListActivity.class);
				startActivity(service2);
				ret = true;
				break;
			case 3://공지사항 목록 확인 
				createProgressDialog(Common.LOADING);
				mDialog.show();
				
				// The notice list is fetched off the main thread. loadNoticeList closes the dialog
				// on every outcome.
				Thread thread = new Thread(null, loadNoticeList, "Background"); 
				thread.start();
				ret = true;
				break;
	    }
	    return ret;
	}
	/**
	 * Fetches the notice list. On success it closes the dialog and opens NoticeListActivity with
	 * "fromOptionMenu" set. On a bad connect result, a bad result code or an exception, it closes
	 * the dialog and shows the server message. Dialog work is posted to mHandler rather than done
	 * on this worker thread.
	 */
	private Runnable loadNoticeList = new Runnable() {
        public void run() {
        	try {
            	String resultInfo = ServerInfo.noticeListInfo();

            	// Success needs both the returned connect result and the global Common.result_code
            	// that the server call sets; either mismatch counts as failure. The workers below
            	// use the same two-part test.
            	if(resultInfo.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
            		mHandler.post(closeDialog);

                	Intent intent = new Intent(getApplicationContext(), NoticeListActivity.class);
                	intent.putExtra("fromOptionMenu", true);
            		startActivity(intent);
            	} else {
            		mHandler.post(closeDialog);
            		
            		LogUtil.e("show ErrorDialog, result = " + resultInfo);
                	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
                	
                	mHandler.post(showErorrDial);
                }
        	} catch (Exception ex) {
        		mHandler.post(closeDialog);
        		
        		LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
        		mHandler.post(showErorrDial);
        	}
        }
	};
	
	/**
	 * Maps a menu index to its subscription flag in DataInfo. Index 5 is always "Y" and any index
	 * not listed, such as 7, 10 or 21, is "N". getView calls equals on the result to decide
	 * whether a row's checkbox is shown.
	 */
	public String getServiceValue(int serviceCode) {
		String serviceValue = null;
		
		switch(serviceCode){
		case 3:
			serviceValue = mDataInfo.getSwitchServiceValue();
			break;
		case 4:
			serviceValue = mDataInfo.getAutoresServiceValue();
			break;
		case 5:
			serviceValue = "Y";
			break;
		case 11:
			serviceValue = mDataInfo.getSecretCallServiceValue();
			break;
		case 13:
			serviceValue = mDataInfo.getRemoteControlServiceValue();
			break;
		case 19:
			serviceValue = mDataInfo.getFeelingServiceValue();
			break;
		case 23:
			serviceValue = mDataInfo.getCallMessageServiceMediaValue();
			break;
		default:
			serviceValue = "N";
		}
		
		return serviceValue;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Scrolls back to the top on every returning result. Request 900 comes from
		// showErorrDial_final and closes the activity. 3 and 5 are the request codes onItemClick
		// gives its restriction popups, 4 re-checks auto-answer, and 18 follows the bookmark
		// editor.
		super.onActivityResult(requestCode, resultCode, data);
		mMainList.setSelection(0);
		
		LogUtil.d("requestCode = " + requestCode + ", resultCode = " + resultCode);
		
		if(requestCode == 900){
			finish();
		}else{
			switch(requestCode){
				case 3:
					// Forwarding subscribed: if forwarding is off and a guide-ment flag exists,
					// the switch value is forced to "N" and the forwarding screen opens directly.
					// Otherwise the progress dialog is posted and receiveStatusProcessing reloads
					// the status before opening it. Not subscribed: nothing happens.
					if(mDataInfo.getSwitchServiceValue().equals("Y")) {
						if(!mDataInfo.getSwitchSetValue().equals("Y") && mDataInfo.getSGuideMentFlag() != null){
							mDataInfo.setSwitchSetValue("N");
							Intent intent = new Intent(getApplicationContext(), CallForwardingActivity.class);
							startActivity(intent);
						}else{
							mHandler.post(show_prog);
							statusProcessing(requestCode);
						}
					}
					break;
				case 4:
					// Auto-answer subscribed: if it is already on, status is reloaded in the
					// background and the worker opens the screen; if it is off, the screen opens
					// at once.
					if(mDataInfo.getAutoresServiceValue().equals("Y")) {
						if(mDataInfo.getAutoresSetValue().equals("Y")){
							mHandler.post(show_prog);
							statusProcessing(requestCode);
						}else{
							Intent intent = new Intent(getApplicationContext(), AutoAnswerActivity.class);
							startActivity(intent);
						}
					}
					break;
				case 5:
					// With the voice mailbox feature switched off in Common a notice popup
					// appears. If the mailbox is off and both call flags are known, they are
					// cleared to "N" and the mailbox screen opens. Otherwise the status is
					// reloaded first.
					if(!Common.VOICEBOX_SERVICE){
						popupDialog(0, getString(R.string.voiceBox_title), getString(R.string.voiceBox_service)); 
					}else if(!mDataInfo.getVoiceMailSetValue().equals("Y") && mDataInfo.getAbsenceCall() != null && mDataInfo.getAllCall() != null) {
						mDataInfo.setAbsenceCall("N");
						mDataInfo.setAllCall("N");
						Intent intent = new Intent(getApplicationContext(), VoiceMailBoxActivity.class);
						intent.putExtra("Screen", 5);
						startActivity(intent);
					}else{
						mHandler.post(show_prog);
						statusProcessing(requestCode);
					}
						
						break;
				case 18:
					// The bookmark editor may have changed the bookmark order, so the rows are
					// rebuilt from the store.
					mMenuAdapter.updateList();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 착신전환/음성사서함 설정이 다른 서비스 설정과 충돌하는지 확인
	 * 1 : 설정 가능, 0 : 설정 제한
	 * */
	public int checkServiceCorrelation(int serviceType) {
		// Starts at 1, so only the conditions below can block. Any service type other than 3 or 5
		// returns 1 unchanged.
		int result = 1;
		String mAutoresValue, mTraceflag, mSwitchValue, mVoiceMailValue, mAllcall;
		
		switch(serviceType) {
		case 3:
			mAutoresValue = mDataInfo.getAutoresSetValue();
			mTraceflag = mDataInfo.getTraceFlag();
			mVoiceMailValue = mDataInfo.getVoiceMailSetValue();
			mAllcall = mDataInfo.getAllCall();
			mSwitchValue = mDataInfo.getSwitchSetValue();
			
			LogUtil.d("자동응답 설정 = " + mAutoresValue);
			LogUtil.d("착신전환 방법 1. 즉시전환 2.미응답시 연결 = " + mTraceflag);
			LogUtil.d("음성사서함 설정 = " + mVoiceMailValue);
			LogUtil.d("모든 전화 설정 여부 부재중, 모두 둘다 N인 경우 서비스 설정 OFF = " + mAllcall);
			LogUtil.d("착신전환 설정 = " + mSwitchValue);

			// Forwarding: an active auto-answer blocks it. With no trace flag the result follows
			// the switch value alone, 1 for "Y" and 0 otherwise. With trace flag "2", voice mail
			// "Y" with all-call "N" blocks. Every other combination keeps 1. Example: autores "N",
			// trace "2", voice mail "Y", all-call "N" gives 0.
			if(mAutoresValue != null && mAutoresValue.equals("Y")) {
				result = 0;
			} else 	if(mTraceflag == null) {
					if(mSwitchValue.equals("Y")){
						result = 1;
					}else{
						result = 0;
					}
			} else {
				if(mTraceflag.equals("2")) {
					if(mVoiceMailValue != null && mAllcall != null) {
						if( mVoiceMailValue.equals("Y") && mAllcall.equals("N")) {
							result = 0;
						}
					} else {
						result = 1;
					}
				}
			}
			break;
		case 5:
			mAutoresValue = mDataInfo.getAutoresSetValue();
			mTraceflag = mDataInfo.getTraceFlag();
			mVoiceMailValue = mDataInfo.getVoiceMailSetValue();
			mAllcall = mDataInfo.getAllCall();
			mSwitchValue = mDataInfo.getSwitchSetValue();
			
			// Voice mailbox: an active auto-answer blocks it. When forwarding is "Y": a null
			// all-call blocks, a null trace flag allows, all-call "Y" blocks, and trace "1" with
			// all-call "N" blocks. So trace "2" with all-call "N" stays 1. Forwarding off or null
			// leaves 1.
			if(mAutoresValue != null && mAutoresValue.equals("Y")) {
				result = 0;
			} else if(mSwitchValue != null && mSwitchValue.equals("Y")) {
					if(mAllcall == null){
						result = 0;
					}else if(mTraceflag == null){
						result = 1;
					}else if(mAllcall.equals("Y")){
						result = 0;
					}else if(mTraceflag.equals("1") && mAllcall.equals("N")){
						result = 0;
					}
			}
			break;
		}
		
		return result;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();

		// Rebuilds the rows whenever the activity returns from being stopped, so settings changed
		// on other screens appear.
		mainListUpdate();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Looks for the first row whose index equals mServiceIndex and scrolls to it; with no
		// match, position 0 is used. Example: rows [105, 18, 100, 3, 4] with mServiceIndex 3
		// select position 3.
		int index = 0;
		
		for(int i = 0; i<mMenuList.size(); i++)
		if(mMenuList.get(i).getIndex() == mServiceIndex)
		{
			index = i;
			break;
		}
        
		
		Intent intent = getIntent();
		if (intent != null){
			mMainList.setSelection(index);
		}
		
		// Dismisses the start-up dialog only after loading has been marked done.
		if (mDialog != null && mLoadSetValue){
			mDialog.dismiss();
		}
		
		// Reset so that a later resume without a new target goes to the top.
		mServiceIndex = 0;
		
	}
	
	/**
	 * Removes the four temporary media files named by CallMessageMainActivity's static paths. For
	 * each path it first deletes the matching MediaStore row (images for paths containing ".png",
	 * video otherwise), then deletes the file itself if it still exists. Each path has its own
	 * try, so a failed MediaStore lookup still lets that file's deletion and the later paths run.
	 */
	public void deleteAllTempFiles(){
		String tempfile[] = new String[4];
		tempfile[0] = CallMessageMainActivity.tempImgFilePath;
		tempfile[1] = CallMessageMainActivity.tempMovieFilepath;
		tempfile[2] = CallMessageMainActivity.tempMovieFilepath1;
		tempfile[3] = CallMessageMainActivity.tempMovieFilepath2;
		
		try{

			for(int i = 0; i< tempfile.length; i++){
					LogUtil.d("filePath:" + tempfile[i]);
					try{
						Uri fileUri = Uri.parse(tempfile[i]);
				        String filePath = fileUri.getPath();
				        
				        Cursor c = null;
				        Uri uri = null;
				        if(tempfile[i].contains(".png"))
				        {
				        	// Rows are matched on the _data column holding the file path. The
				        	// value in column 0 of the first match is taken as the row id for the
				        	// content URI.
				        	c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
								null,  "_data=?", new String[]{filePath}, null);
				        	if(c. moveToNext()){ 
					        	int id = c.getInt(0); 
					        	uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
				        	}
				        }else{
				        	c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
									null,  "_data=?", new String[]{filePath}, null);
				        	if(c. moveToNext()){ 
					        	int id = c.getInt(0); 
					        	uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
				        	}
				        }
				        c.close();
				        
				        LogUtil.d("file URI:" + uri.toString());
				        getContentResolver().delete(uri, null, null);
						
					}catch(Exception e){e.printStackTrace();}
					
					File file = new File(tempfile[i]);
				    if(file.exists()) {
						LogUtil.d("delete filePath:" + tempfile[i]);
						file.delete();
					}
			  }
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	@Override     
	public void onBackPressed() {
		// Leaving takes two back presses within five seconds. The first sets mBackPressState,
		// shows a toast and asks mBackKeyHandler to clear the state after 5000 ms. The second
		// deletes the temp files, broadcasts APP_EXIT and finishes. In service-guide mode back
		// instead clears the flag and reopens the service icon list at mServiceGuideIndex.
		LogUtil.d("onBackPressed");
	    
        if(!mServiceGuide){
        	if(Common.mDBHelper != null) Common.mDBHelper.close();
        	
        	if(!mBackPressState){
        		mBackPressState = true;
        		mBackKeyHandler.sendEmptyMessageDelayed(0, 5000);
        		Toast.makeText(this, "종료하려면 '뒤로' 버튼을 한번 더 눌러주세요", Toast.LENGTH_SHORT).show();
            	
        	}else{
        		deleteAllTempFiles();
        		
        		Intent intent = new Intent("APP_EXIT");
            	// APP_EXIT is sent before finishing, so receivers registered for it, including
            	// this activity's own mAppInfosUpdatedListener, get the exit signal.
            	sendBroadcast(intent);
            	finish();
            	super.onBackPressed();
        	}
        }else{
        	mServiceGuide = false;
        	Intent service = new Intent(getApplicationContext(), ServiceIconListActivity.class);
			service.putExtra("position", mServiceGuideIndex);
			startActivity(service);
        }
	}
	
	private boolean mBackPressState = false;
	// 뒤로 버튼 두 번 누르기 대기 상태 해제
	private Handler mBackKeyHandler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            mBackPressState = false;
        }
  };
	
  /**
   * Starts the worker that reloads the status of forwarding (3), auto-answer (4), voice mailbox
   * (5) or filtering (9) and then opens that service's screen. Callers show the progress dialog
   * beforehand, and the worker closes it.
   */
  private void statusProcessing(int id) {
		Thread thread = null;
		 
		switch(id){
			case 3:
				thread = new Thread(null, receiveStatusProcessing, "Background");
				break;
			case 4:
				thread = new Thread(null, autoanswerStatusProcessing, "Background");
				break;
			case 5:
				thread = new Thread(null, boxStatusProcessing, "Background");
				break;
			case 9:
				thread = new Thread(null, filteringStatusProcessing, "Background");
				break;
		}
		thread.start();
	}
	
	/**
	 * Sets the toggle lock, shows a loading dialog and starts the call-waiting (7) or call-block
	 * (10) setter. The caller must already have flipped the value in DataInfo and saved the
	 * previous one in mOldValue. The worker sends the flipped value and restores mOldValue if the
	 * call fails.
	 */
	private void settingProcessing(int id) {
		Thread thread = null;
		this.mClickOnOffBtn = true;
		
		createProgressDialog(Common.LOADING);
   	 	mDialog.show();
   	 	 
   	 	switch(id){
		 	case 7:
		 		thread = new Thread(null, callwaitingSettingProcessing, "Background"); 
		 		break;
		 	case 10:
		 		thread = new Thread(null, nonumSettingProcessing, "Background"); 
		 		break;
		}
   	 	thread.start();
	}
	
private Runnable doBackgroundFeeThreadProcessing = new Runnable() { 
	public void run() {
		backgroundFeeThreadProcessing();
	}
};

/**
 * Reloads the forwarding status. On success it opens CallForwardingActivity; otherwise it shows
 * the server message. In every outcome the dialog is closed and mClickOnOffBtn released.
 */
private Runnable receiveStatusProcessing = new Runnable() { 
	public void run() {
		try {
			String result = mDataSelect.SwitchServiceStatus(null, Common.SWITCHSERVICESTATUS);

			if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
				mHandler.post(closeDialog);
				mClickOnOffBtn = false;
				
				Intent intent = new Intent(getApplicationContext(), CallForwardingActivity.class);
				startActivity(intent);
			} else {
				mHandler.post(closeDialog);
				mClickOnOffBtn = false;
				
				LogUtil.e("show ErrorDialog, result = " + result);
            	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
            	
            	mHandler.post(showErorrDial);
            }
	    } catch (Exception ex) {
	    	mHandler.post(closeDialog);
	    	mClickOnOffBtn = false;
	    	
	    	LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
	    	mHandler.post(showErorrDial);
	    }
	}
};

/**
 * Same pattern for auto-answer. On success it also broadcasts the auto-answer and forwarding
 * update-view actions so receivers of those actions can redraw.
 */
private Runnable autoanswerStatusProcessing = new Runnable() { 
	public void run() {
		try {
			String result = mDataSelect.AutoresToggleStatus(null, Common.AUTORESTOGGLESTATUS);
			
			if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
				mHandler.post(closeDialog);
				mClickOnOffBtn = false;
				
				Intent intent = new Intent(getApplicationContext(), AutoAnswerActivity.class);
				startActivity(intent);
				
				Intent intent1 = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
            	getApplicationContext().sendBroadcast(intent1);

            	Intent intent2 = new Intent("lgt.call.receiver.ReceiveUpdateView");
            	getApplicationContext().sendBroadcast(intent2);
			} else {
				mHandler.post(closeDialog);
				mClickOnOffBtn = false;
				
				LogUtil.e("show ErrorDialog, result = " + result);
            	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
            	
            	mHandler.post(showErorrDial);
            }
	    } catch (Exception ex) {
	    	mHandler.post(closeDialog);
	    	mClickOnOffBtn = false;
	    	
	    	LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
	    	mHandler.post(showErorrDial);
	    }
	}
};

/**
 * Makes two server calls in order: the filter enable check, then the filter list. The list screen
 * opens only when both succeed; a failure at either step shows the server message.
 */
private Runnable filteringStatusProcessing = new Runnable() { 
	public void run() {
		try {
			String result = mDataSelect.FilterNumberServiceEnable("", Common.FILTERNUMBERSETYN);
			
			if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
				// The list request starts from the offset stored in DataInfo, so the offset is
				// reset to Common.STARTCNT before fetching.
				mDataInfo.setFromcnt(String.valueOf(Common.STARTCNT));
				
				result = mDataSelect.FilterNumberList("", Common.FILTERNUMBERLIST);
				
				if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					LogUtil.e("show ErrorDialog, result = " + result);
					LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
					
					mHandler.post(closeDialog);
					mClickOnOffBtn = false;
					
					Intent intent = new Intent(getApplicationContext(), FilteringListActivity.class);
					startActivity(intent);
				} else {
					mHandler.post(closeDialog);
					mClickOnOffBtn = false;
					
					LogUtil.e("show ErrorDialog, result = " + result);
	            	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
	            	
	            	mHandler.post(showErorrDial);
				}
            } else {
            	mHandler.post(closeDialog);
            	mClickOnOffBtn = false;
                
            	LogUtil.e("show ErrorDialog, result = " + result);
            	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
            				
            	mHandler.post(showErorrDial);	
            }	
	    } catch (Exception ex) {
	    	mHandler.post(closeDialog);
	    	mClickOnOffBtn = false;
	    	
	    	LogUtil.e("show ErrorDialog, ex = " + ex.getLocalizedMessage());
	    	mHandler.post(showErorrDial);
	    }
	}
};

/**
 * Reloads the voice mailbox status and, on success, opens VoiceMailBoxActivity with "Screen" 5,
 * the same extra the direct path uses.
 */
private Runnable boxStatusProcessing = new Runnable() { 
	public void run() {
		try {
			String result = mDataSelect.VoiceMailServiceStatus(null, Common.VOICEMAILSERVICESTATUS);
			
			if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
				mHandler.post(closeDialog);
				mClickOnOffBtn = false;
				
				Intent intent = new Intent(getApplicationContext(), VoiceMailBoxActivity.class);
				intent.putExtra("Screen", 5);
				startActivity(intent);
			} else {
				mHandler.post(closeDialog);
				mClickOnOffBtn = false;
				
				LogUtil.e("show ErrorDialog, result = " + result);
            	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
            	
            	mHandler.post(showErorrDial);
            }
	    } catch (Exception ex) {
	    	mHandler.post(closeDialog);
	    	mClickOnOffBtn = false;
	    	
	    	LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
	    	mHandler.post(showErorrDial);
	    }
	}
};

/**
 * Sends the already flipped call-block value. Success closes the dialog with a success toast. A
 * failure or exception restores mOldValue into DataInfo, shows the error and refreshes the rows so
 * the checkbox matches the restored value.
 */
private Runnable nonumSettingProcessing = new Runnable() { 
	public void run() {
		try {
			String result = mDataJoin.CallBlockToggleSet(null, Common.CALLBLOCKTOGGLESET);

			if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
				mHandler.post(closeDialog_withToast);
			} else {
                mDataInfo.setCallBlockSetValue(mOldValue);
                
				mHandler.post(closeDialog);
				mClickOnOffBtn = false;
				mHandler.post(showErorrDial);
				mHandler.post(refreshList);
            }
	    } catch (Exception ex) {
	    	mDataInfo.setCallBlockSetValue(mOldValue);
	    	mHandler.post(closeDialog);
	    	mClickOnOffBtn = false;
	    	mHandler.post(showErorrDial);
	    	mHandler.post(refreshList);
	    	ex.toString();
		}
	}
};

/**
 * Call-waiting counterpart of nonumSettingProcessing, with the same restore-and-refresh handling
 * on failure or exception.
 */
private Runnable callwaitingSettingProcessing = new Runnable() { 
	public void run() {
		try {
			String result = mDataJoin.CallwaitingToggleSet(null, Common.CALLWAITINGTOGGLESET);

			if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
				mHandler.post(closeDialog_withToast);
			} else {
                mDataInfo.setCallWaitSetValue(mOldValue);
                
				mHandler.post(closeDialog);
				mClickOnOffBtn = false;
				
				LogUtil.e("show ErrorDialog, result = " + result);
            	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
            	
				mHandler.post(showErorrDial);
				mHandler.post(refreshList);
            }
	    } catch (Exception ex) {
	    	mDataInfo.setCallWaitSetValue(mOldValue);
	    	mHandler.post(closeDialog);
	    	mClickOnOffBtn = false;
	    	mHandler.post(refreshList);
	    	
	    	LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
	    	mHandler.post(showErorrDial);
	    }
	}
};


/**
 * Success ending for the two setting workers. On that path this is where mClickOnOffBtn is
 * released, after the dialog is dismissed.
 */
public Runnable closeDialog_withToast = new Runnable() { 
	public void run() {
	    mDialog.dismiss();
	    mClickOnOffBtn = false;
	    
	    Toast.makeText(getApplicationContext(), R.string.service_check_success, Toast.LENGTH_LONG).show();
	}
};

/**
 * Shows Common.result_Msg, the message from the last server response, in a popup with no request
 * code.
 */
public Runnable showErorrDial = new Runnable() { 
	public void run() {
		   LogUtil.d("popupDialog ");
		   popupDialog(0, getString(R.string.common_exclamation), Common.result_Msg);
	}
};

/**
 * Sets mCheckBtnView back to the checked state of the saved mOldValue, using Utils to turn the
 * value into a boolean.
 */
public Runnable checkButtonRecovery = new Runnable() { 
	public void run() {
		mCheckBtnView.setChecked(Utils.changeFromYToTrue(mOldValue));
	}
};

/**
 * Rebuilds the rows from current data. Workers post this instead of calling updateList directly,
 * because that call changes the adapter's list.
 */
public Runnable refreshList = new Runnable() { 
	  public void run() {
		  mMenuAdapter.updateList();
	}
};


/**
 * Toggles call forwarding from the checkbox. presentStates encodes the state before the change:
 * "0" when off, otherwise "1" or "2" from the trace flag, with any other flag giving "0". Example:
 * switch "Y" with trace "2" sends "2" with the set-off request. Turning on sets "Y" and calls
 * set-on; turning off sets "N" and calls set-off. Success broadcasts the forwarding update-view
 * action and shows a toast.
 */
private Runnable receiveSaveProcessing = new Runnable() { 
	public void run() {
	    String oldSwitchSetValue = mDataInfo.getSwitchSetValue();
	    try {
	    	String oldRecCTN = mDataInfo.getRecCTN();
	    	String oldTraceFlag =mDataInfo.getTraceFlag();
	    	String oldSGuideMentFlag =  mDataInfo.getSGuideMentFlag();
	    	String presentStates = null;
	    	
	    	if(oldSwitchSetValue.equals("N")){
	    		presentStates = "0";
	    	}else{
	    		if(oldTraceFlag.equals("1")){
	    			presentStates = "1";
	    		}else if(oldTraceFlag.equals("2")){
	    			presentStates = "2";
	    		}else{
	    			presentStates = "0";
	    		}
	    	}
	    	
	    	if(oldSwitchSetValue.equals("N"))
	    	{
	    	 	mDataInfo.setSwitchSetValue("Y");
	    	 	mDataInfo.setRecCTN(oldRecCTN);
	    	 	mDataInfo.setTraceFlag(oldTraceFlag);
	    	 	mDataInfo.setSGuideMentFlag(oldSGuideMentFlag);
	    	 	
	    	 	String result2 = mDataJoin.SwitchServiceSetOn(null, Common.SWITCHSERVICESETON, presentStates);
	    	 
		    	if(result2.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
		    		Intent intent = new Intent("lgt.call.receiver.ReceiveUpdateView");
		        	getApplicationContext().sendBroadcast(intent);
		        	
		    		mHandler.post(closeDialog);
		    		mClickOnOffBtn = false;
		    		mHandler.post(setReceiveSaveToast);
		    	} else {
		    		mHandler.post(closeDialog);
		    		mClickOnOffBtn = false;
		    		
		    		LogUtil.e("show ErrorDialog, result = " + result2);
		        	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
		        	
	            	mHandler.post(showErorrDial);
	        	    
		        	// A set-on failure restores all four values saved before the change, then
		        	// refreshes the rows.
		        	mDataInfo.setRecCTN(oldRecCTN);
		    	 	mDataInfo.setTraceFlag(oldTraceFlag);
		    		mDataInfo.setSwitchSetValue(oldSwitchSetValue);
		    		mDataInfo.setSGuideMentFlag(oldSGuideMentFlag);
		    		mHandler.post(refreshList);
	           }
	    	} else {
	    		mDataInfo.setSwitchSetValue("N");
	    		String result2 = mDataJoin.SwitchServiceSetOff(null, Common.SWITCHSERVICESETOFF, presentStates);
	    	 
		    	if(result2.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
		    		Intent intent = new Intent("lgt.call.receiver.ReceiveUpdateView");
		        	getApplicationContext().sendBroadcast(intent);
		        	
		    		mHandler.post(closeDialog);
		    		mClickOnOffBtn = false;
		    		mHandler.post(setReceiveSaveToast);
		    	} else {
		    		mDataInfo.setSwitchSetValue(oldSwitchSetValue);
		    		mHandler.post(closeDialog);
		    		mClickOnOffBtn = false;
		    		
		    		LogUtil.e("show ErrorDialog, result = " + result2);
		        	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
		        	
	            	mHandler.post(showErorrDial);
	        	    mHandler.post(refreshList);
		    	}
	    	}
	    } catch (Exception ex) {
	    	// The exception path restores only the switch value, then closes the dialog and shows
	    	// the error.
	    	mDataInfo.setSwitchSetValue(oldSwitchSetValue);
	    	mHandler.post(closeDialog);
	    	mClickOnOffBtn = false;
	    	
	    	LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
	    	mHandler.post(showErorrDial);
	    	mHandler.post(refreshList);
		}
	}
};


private Runnable doSaveThread = new Runnable() { 
	public void run() {
		SaveThread();
		}
	};

	private Runnable doFeelingSaveThread = new Runnable() { 
		  public void run() {
			  feelingSaveThread();
		}
	 };
		
	/**
	 * Toggles auto-answer. Off becomes "Y" with free option "1"; on becomes "N" with free option
	 * "0". The end time is set to twelve zeros in both cases before AutoresToggleSet sends them.
	 * The three old values are read before the try, so both the failure and the exception paths
	 * can restore them.
	 */
	private Runnable autoanswerEndTimeProcessing = new Runnable() { 
		public void run() {
			String oldAutoresSetValue = mDataInfo.getAutoresSetValue();
			String oldFreeOption = mDataInfo.getFreeOption();
			String oldEndTime = mDataInfo.getEndTime();
			try { 
				
				if(oldAutoresSetValue.equals("N")) {
					mDataInfo.setAutoresSetValue("Y");
					mDataInfo.setFreeOption("1");
					mDataInfo.setEndTime("000000000000");
				}else {
					mDataInfo.setAutoresSetValue("N");
					mDataInfo.setFreeOption("0");
					mDataInfo.setEndTime("000000000000");
				}
				
				String result = mDataJoin.AutoresToggleSet(null, Common.AUTORESTOGGLESET);

	         	if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
	         		Intent intent = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
	            	getApplicationContext().sendBroadcast(intent);
	            	
	            	Intent intent2 = new Intent("lgt.call.receiver.ReceiveUpdateView");
	            	getApplicationContext().sendBroadcast(intent2);
	         	
	         		mHandler.post(closeDialog);
	         		mClickOnOffBtn = false;
	         		mHandler.post(setAutoSaveToast);
	         	} else {
	         		mHandler.post(closeDialog);
	         		mClickOnOffBtn = false;
	         		
	         		LogUtil.e("show ErrorDialog, result = " + result);
	        		LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
	        		
	            	mHandler.post(showErorrDial);
					
				    mDataInfo.setAutoresSetValue(oldAutoresSetValue);
		    		mDataInfo.setFreeOption(oldFreeOption);
		    		mDataInfo.setEndTime(oldEndTime);
		    		mHandler.post(refreshList);
				}
	    	} catch (Exception ex) {
	    		mDataInfo.setAutoresSetValue(oldAutoresSetValue);
	    		mDataInfo.setFreeOption(oldFreeOption);
	    		mDataInfo.setEndTime(oldEndTime);
	    		mHandler.post(refreshList);
	    		mHandler.post(closeDialog);
	    		mClickOnOffBtn = false;
	    		
	    		LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
	    		mHandler.post(showErorrDial);
	    	}
		}
	};
		
	/**
	 * The setup screen opens with request 11 instead of toggling when the secret call is off and
	 * no password is stored, or when it is off with option 1 and no receiver number. Otherwise the
	 * current value is sent in the background under the saving dialog.
	 */
	private void setSecretCallToggleBtn(){
		if(mDataInfo.getSecretCallSetValue().equals("N") && mDataInfo.getSecretCallPasswordValue().equals("")){
			Intent intent1 = new Intent(this, SecretCallActivity.class);
     		startActivityForResult(intent1, 11);
		}else if(mDataInfo.getSecretCallSetValue().equals("N") && mDataInfo.getSecretCallOptionValue() == 1
				&& mDataInfo.getSecretCallReceverPhoneNumber().equals("")){
			Intent intent1 = new Intent(this, SecretCallActivity.class);
     		startActivityForResult(intent1, 11);
		}else{
	    	mClickOnOffBtn = true;
	    	createProgressDialog(Common.SAVING);
	        mDialog.show();
	        Thread thread = new Thread(null, doSaveSecretCallThread, "Background"); 
			thread.start();
		}
	}
		
	private Runnable doSaveSecretCallThread = new Runnable() { 
		public void run() {
			SaveSecretCallThread();
		}
	};
		
	/**
	 * Runs through mHandler after a forwarding save: shows the toast, then posts a row refresh
	 * through setListUpdate.
	 */
	public Runnable setReceiveSaveToast = new Runnable() { 
		public void run() {
			Toast.makeText(getApplicationContext(), R.string.receive_join_set, Toast.LENGTH_SHORT).show();
			setListUpdate();
		}
	};	
		
	public Runnable setBoxSaveToast = new Runnable() { 
		public void run() {
			Toast.makeText(getApplicationContext(), R.string.voiceBox_set, Toast.LENGTH_SHORT).show();
			setListUpdate();
		}
	};	
		
	/**
	 * The stored feeling value reads inverted here: "Y" produces the message that the etiquette is
	 * off and anything else the message that it is on. This matches getView, which shows "Y" as
	 * unchecked.
	 */
	public Runnable setFeelingSaveToast = new Runnable() { 
		public void run() {
			String msg = "";
				if(mDataInfo.getFeelingSetValue().equals("Y")){
					msg = "필링 에티켓이 해제되었습니다. 기존 설정되어 있던 통화연결음이 재생됩니다.";
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}else{
					msg = "필링 에티켓이 설정되었습니다. 설정하신 통화연결음(인사말포함)이 기계음(뚜루루~)으로 재생됩니다.";
			  		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}
				
			setListUpdate();
		}
	};	
		
	public Runnable setAutoSaveToast = new Runnable() { 
		public void run() {
			Toast.makeText(getApplicationContext(), R.string.autoAnswer_join_set, Toast.LENGTH_LONG).show();
			setListUpdate();
		}
	};	
		
	/**
	 * A null forwarding number is first normalised to "". With no number, no toggle can be sent.
	 * If forwarding is off and a guide flag exists, the setup screen opens. Otherwise the status
	 * is reloaded through statusProcessing(3), which opens the forwarding screen on success. With
	 * a number, receiveSaveProcessing toggles forwarding in the background.
	 */
	private void setReceiveToggleBtn(){
		if(mDataInfo == null) mDataInfo = DataInfo.getInstance();
		
		if(mDataInfo.getRecCTN() == null) mDataInfo.setRecCTN("");
		
		if(mDataInfo.getRecCTN().length() < 1){
			if(!mDataInfo.getSwitchSetValue().equals("Y") && mDataInfo.getSGuideMentFlag() != null){
				mDataInfo.setSwitchSetValue("N");
				Intent intent = new Intent(getApplicationContext(), CallForwardingActivity.class);
        		startActivity(intent);
        	}else{
        		mClickOnOffBtn = true;
        		createProgressDialog(Common.SERCHING);
                mDialog.show();
            	statusProcessing(3);
            }
		}else{
    		mClickOnOffBtn = true;
    		createProgressDialog(Common.SERCHING);
            mDialog.show();
            Thread thread = new Thread(null, receiveSaveProcessing, "Background"); 
            thread.start();
    	}
	}
		
	/**
	 * Like the other toggle starters, it sets the lock and shows the saving dialog before starting
	 * the worker, because the worker is what releases both.
	 */
	private void setAutoToggleBtn(){
		mClickOnOffBtn = true;
		createProgressDialog(Common.SAVING);
        mDialog.show();
        Thread thread = new Thread(null, autoanswerEndTimeProcessing, "Background"); 
        thread.start();
	}
		
	private void setBoxToggleBtn(){
		mClickOnOffBtn = true;
		createProgressDialog(Common.SAVING);
		mDialog.show();
		Thread thread = new Thread(null, doSaveThread, "Background"); 
		thread.start();
	}
		
	private void setFeelingToggleBtn(){
		mClickOnOffBtn = true;
		createProgressDialog(Common.SAVING);
        mDialog.show();
        Thread thread = new Thread(null, doFeelingSaveThread, "Background"); 
        thread.start();
	}
	
        /**
         * Voice mailbox toggle. Off becomes on for absent calls only (absence "Y", all "N"); on
         * becomes off with both flags "N". The dialog is closed as soon as the call returns.
         * Failure or an exception restores the three saved values and refreshes the rows.
         */
        private void SaveThread() {
        	String setValueBackUp = mDataInfo.getVoiceMailSetValue();
        	String absenceCallBackUp = mDataInfo.getAbsenceCall();
        	String allCallBackUp = mDataInfo.getAllCall();
        	try {
        		
        		if(setValueBackUp.equals("N")) {
        			mDataInfo.setAbsenceCall("Y");
        		    mDataInfo.setAllCall("N");
        		    mDataInfo.setVoiceMailSetValue("Y");
        		} else {
        			mDataInfo.setAbsenceCall("N");
        		    mDataInfo.setAllCall("N");
        		    mDataInfo.setVoiceMailSetValue("N");
        		}
        		
        		String result = mDataJoin.VoiceMailToggleSet(null, Common.VOICEMAILTOGGLESET);
        		mHandler.post(closeDialog);
        		mClickOnOffBtn = false;
        		
        	    if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
        	    	Intent intent = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
        			getApplicationContext().sendBroadcast(intent);
        			
        			Intent intent2 = new Intent("lgt.call.receiver.ReceiveUpdateView");
        			getApplicationContext().sendBroadcast(intent2);
        			
        			mHandler.post(setBoxSaveToast);
        	    } else {
        	    	mDataInfo.setAbsenceCall(absenceCallBackUp);
        		    mDataInfo.setAllCall(allCallBackUp);
        		    mDataInfo.setVoiceMailSetValue(setValueBackUp);
        		    
        	    	LogUtil.e("show ErrorDialog, result = " + result);
    	        	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
    	        	
                	mHandler.post(showErorrDial);
        			mHandler.post(refreshList);
        		}
	    	} catch(Exception ex) {
	    		mDataInfo.setAbsenceCall(absenceCallBackUp);
	    		mDataInfo.setAllCall(allCallBackUp);
	    		mDataInfo.setVoiceMailSetValue(setValueBackUp);
	    		mHandler.post(closeDialog);
	    		mClickOnOffBtn = false;
	    		LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
	    		mHandler.post(showErorrDial);
	    		mHandler.post(refreshList);
	    	}
        }
    
	/**
	 * Flips the feeling value ("N" becomes "Y", anything else becomes "N") and sends it. The saved
	 * value is restored on failure or an exception.
	 */
	private void feelingSaveThread(){
			String setValueBackUp = mDataInfo.getFeelingSetValue();
			try {
				
				if(setValueBackUp.equals("N")) {
		    		mDataInfo.setFeelingSetValue("Y");
		    	}else{
		    		mDataInfo.setFeelingSetValue("N");
		    	}
				
				String result = mDataJoin.FeelingToggleSet(null, Common.FEELINGTOGGLESET);
				mHandler.post(closeDialog);
				mClickOnOffBtn = false;
				
	            if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
	            	mHandler.post(setFeelingSaveToast);
	            } else {
	            	mDataInfo.setFeelingSetValue(setValueBackUp);
	            	
					LogUtil.e("show ErrorDialog, result = " + result);
				    LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
				    
	            	mHandler.post(showErorrDial);
					mHandler.post(refreshList);
				}
			} catch(Exception ex) {
				ex.toString();
				mDataInfo.setFeelingSetValue(setValueBackUp);
				mHandler.post(closeDialog);
				mClickOnOffBtn = false;
				LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
				mHandler.post(showErorrDial);
				mHandler.post(refreshList);
			}
		}
		
	/**
	 * Sends the current secret-call value without changing DataInfo. Each outcome therefore ends
	 * with a row refresh that redraws from the stored value.
	 */
	private void SaveSecretCallThread(){
			try {
				String result1 = mDataSelect.secretCallServiceSetOnOFF(mDataInfo.getSecretCallSetValue());
				
				if(result1.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
					mHandler.post(closeDialog);
					mClickOnOffBtn = false;
				    mHandler.post(refreshList);
			    } else {
			    	mHandler.post(closeDialog);
					mClickOnOffBtn = false;
			    	
					LogUtil.e("show ErrorDialog, result = " + result1);
		        	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
		        	
		        	mHandler.post(showErorrDial);
				    mHandler.post(refreshList);
			    }
			} catch(Exception ex) {
				mHandler.post(closeDialog);
				mClickOnOffBtn = false;
				
				LogUtil.e("show ErrorDialog, exception = " + ex.getLocalizedMessage());
				mHandler.post(showErorrDial);
			    mHandler.post(refreshList);
			}
	}
		
	/**
	 * Only posts refreshList, so it can be called from the worker threads as well as from the main
	 * thread.
	 */
	public void setListUpdate() {
		mHandler.post(refreshList);
	}

	
	private int mUpKey = 0,mDownKey = 0;
	
	// 숨김 메뉴 : 볼륨 업 2회 후 볼륨 다운 2회
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if(Common.HIDDENMENU)
		{
			// A volume-down counts only after exactly two volume-ups; an earlier down resets the
			// up count. Example: up, up, down, down opens TestActivity and consumes the key. Up
			// then down resets the up count to zero. A third up before two downs pushes the count
			// past 2 and resets both counters.
			if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
				mUpKey++;
			}else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			{
				if(mUpKey == 2){
					mDownKey++;
				}else
				{
					mUpKey = 0;
				}
			}
			
			if(mUpKey == 2 && 2 == mDownKey)
			{
				mDownKey = 0;
				mUpKey =0;
				
				Intent intent = new Intent(getApplicationContext(), TestActivity.class);
				startActivity(intent);
				
				return true;
			}else
			if(mUpKey>2)
			{
				mUpKey = 0;
				mDownKey = 0;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
    /**
     * Set by the first failing step in dataBaseCreate; each later step checks it and is skipped
     * once it is true.
     */
    private Boolean failFlag = false;
    
    private void dataProcessing()
    {
    	LogUtil.d("dataProcessing");
		Thread thread = new Thread(null, doBackgroundThreadProcessing, "Background"); 
		thread.start();
    }
    
    /**
     * Because this is a field initialiser, the increment runs while the activity object is
     * constructed, after mThreadCheck is set to 0 and before onCreate. The increment at the end of
     * dataRefreshProcessing then brings the count to 2.
     */
    private Runnable doBackgroundThreadProcessing = new Runnable() { 
    	{
    		// 생성 시점에 카운트 증가
    		mThreadCheck++;
    		LogUtil.d("doBackgroundThreadProcessing " + String.valueOf(mThreadCheck));
    	}

    	public void run() {
    		LogUtil.d("doBackgroundThreadProcessing");
		  backgroundThreadProcessing();
	}
    };
    
	/**
	 * Any exception thrown by the start-up chain finishes the activity.
	 */
	private void backgroundThreadProcessing()
	{
		LogUtil.d("backgroundThreadProcessing");
		
		try{
			dataBaseCreate();
		}catch(Exception ex)
		{
			 LogUtil.d(ex.toString());
			 
			 ex.printStackTrace();
			 finish();
		}
	}
	
	/**
	 * Error popup with request code 900, which onActivityResult answers by finishing the activity.
	 */
	public Runnable showErorrDial_final = new Runnable() { 
		  public void run() {
			   LogUtil.d("showErorrDial_final ");
			   popupDialog(0, getString(R.string.common_exclamation), Common.result_Msg, 900);
		}
	};

	public Runnable show_prog = new Runnable() {
		public void run() {
			createProgressDialog(Common.SERCHING);
			mDialog.show();
		}
	};
	
	/**
	 * Loads account data from the server. On success, if both load stages have counted
	 * (mThreadCheck 2), it marks loading done, refreshes the rows and resets the count. On the
	 * start-up path it runs right after dataRefreshProcessing has added its increment. Failures
	 * post both the final and the plain error popup; exceptions are ignored.
	 */
	private void backgroundFeeThreadProcessing()
	{
		try {
	        String resultSqlAcountCall = ServerInfo.sqlAcountCall();
	        
	        if(resultSqlAcountCall.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
	        	
	        	if(mThreadCheck == 2){
					mLoadSetValue = true;
					setListUpdate();
					mThreadCheck = 0;
				}
	
	        } else {
	        	LogUtil.e("show ErrorDialog, result = " + resultSqlAcountCall);
	        	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
	        	
	        	mHandler.post(showErorrDial_final);
	        	mHandler.post(showErorrDial);
	        }
	    } catch(Exception ex){
	    	ex.toString();
	    }
	}
	
	/**
	 * Inserts join data from the server, then reads the secret-call status; full success refreshes
	 * the rows. Any failure posts both the final and the plain error popup. The stage counter is
	 * incremented after the try, so it rises whatever the outcome, including an exception.
	 */
	private void dataRefreshProcessing()
	{
		LogUtil.d("dataRefreshProcessing ");
		

		try {
	        String resultSqlInsertJoin = ServerInfo.sqlInsertJoin(this);
	        
	        LogUtil.d("resultSqlInsertJoin = " + resultSqlInsertJoin);
	        LogUtil.d("Common.result_code = " + Common.result_code);
	        	
	        if(resultSqlInsertJoin.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
	        	String result = mDataSelect.secretCallServiceStatus(Common.SECRETCALLSERVICESTATUS);
	        	
	        	LogUtil.d("result = " + result);
	        	LogUtil.d("Common.result_code = " + Common.result_code);
	        	
	        	if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
	        		setListUpdate();
	        	} else {
	        		LogUtil.e("show ErrorDialog, result = " + result);
	            	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
	            	
	            	mHandler.post(showErorrDial_final);
	            	mHandler.post(showErorrDial);
	        	}
	        }else{
	        	LogUtil.e("show ErrorDialog, result = " + resultSqlInsertJoin);
	        	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
	        	
	        	mHandler.post(showErorrDial_final);
	        	mHandler.post(showErorrDial);
            }
	    } catch(Exception ex){
	    	ex.toString();
	    }
		
		
		mThreadCheck++;
		LogUtil.d("dataRefreshProcessing " + String.valueOf(mThreadCheck));
	}
	
	/**
	 * Start-up chain on the worker thread. It reads the local tables and loads the server address,
	 * operator code and network name. Then, in order: line info, settings, join and account data,
	 * auto-answer status for subscribers, and a mobile network check. Each step after the local
	 * reads runs only while failFlag is false. A null or unsuccessful result sets the flag and
	 * posts the final error popup.
	 */
	private void dataBaseCreate()
	{
		LogUtil.d("dataBaseCreate");
		// The helper is kept in Common and created only when absent; both onDestroy and
		// onBackPressed close it.
		if(Common.mDBHelper == null)
		{
        	Common.mDBHelper = new DatabaseHelper(this);
        }
        Common.mDBHelper.SqlSelectAcount();
        Common.mDBHelper.SqlSelectSetting();
        Common.mDBHelper.SqlSelectCall();

        if(Common.pref == null) Common.pref= getSharedPreferences("PopupFlag", 0);
        // Server address, operator code and network name, loaded as the other start paths do.
        if(Common.gServer.equals("")) Common.gServer = Common.pref.getString("serverIp", Common.URL);
        // In test mode a fixed operator code replaces the SIM operator reported by
        // TelephonyManager.
        Common.MCCMNC_INFO = Common.OTHER_PHONE_TEST ? "45008"
                : ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        Common.NETWORK_NAME = Common.pref.getString("networkName", Common.NETWORK_NAME);
        
        if(!this.failFlag){
			String resultCtnInfo = ServerInfo.ctnInfo();
	        
	        LogUtil.d("resultCtnInfo = " + resultCtnInfo);
	        
	        // Null is checked before equals, so a missing reply counts as failure.
	        if(resultCtnInfo == null) {
	        	failFlag = true;
	        	
	        	LogUtil.e("show ErrorDialog, result = " + resultCtnInfo);
	    		mHandler.post(showErorrDial_final);
	        	   
	        } else if(!resultCtnInfo.equals(Common.CONNECT_SUCCESS) || !Common.result_code.equals(Common.RESULT_SUCCESS)) {
	        	failFlag = true;
	        	
	        	LogUtil.e("show ErrorDialog, result = " + resultCtnInfo);
	        	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
	        	
            	mHandler.post(showErorrDial_final);
			}
        }
		
        if(!failFlag){
        	String resultSqlInsertSetting = ServerInfo.sqlInsertSetting(this);
        	LogUtil.d("resultSqlInsertSetting = " + resultSqlInsertSetting);
	        
	        if(resultSqlInsertSetting == null) {
	        	failFlag = true;
	        	
	        	LogUtil.e("show ErrorDialog, result = " + resultSqlInsertSetting);
	        	mHandler.post(showErorrDial_final);
	        	
	        	
	        } else if(!resultSqlInsertSetting.equals(Common.CONNECT_SUCCESS) || !Common.result_code.equals(Common.RESULT_SUCCESS)) {
	        	failFlag = true;
	        	
	        	LogUtil.e("show ErrorDialog, result = " + resultSqlInsertSetting);
	        	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
	        	
            	mHandler.post(showErorrDial_final);
	        }
            // Posted whenever the settings step has run, whether it succeeded or failed, so the
            // dialog does not stay open after a settings failure.
            mHandler.post(closeDialog);
        }
    
        if(!failFlag){
        	dataRefreshProcessing();
        	backgroundFeeThreadProcessing();
        }
        
        // Only auto-answer subscribers load this status. Success broadcasts the two update-view
        // actions and refreshes the rows; a null or failed reply sets failFlag.
        if(!failFlag && mDataInfo.getAutoresServiceValue().equals("Y")){
        	String result = mDataSelect.AutoresToggleStatus(null, Common.AUTORESTOGGLESTATUS);

	        if(result == null) {
	        	failFlag = true;
	        	
	        	LogUtil.e("show ErrorDialog, result = " + result);
	        	mHandler.post(showErorrDial_final);
	        	
	        } else  if(result.equals(Common.CONNECT_SUCCESS) && Common.result_code.equals(Common.RESULT_SUCCESS)) {
	        	Intent intent = new Intent("lgt.call.receiver.AutoAnswerUpdateView");
	        	getApplicationContext().sendBroadcast(intent);
	        	
	        	Intent intent2 = new Intent("lgt.call.receiver.ReceiveUpdateView");
	        	getApplicationContext().sendBroadcast(intent2);
	        	
	        	setListUpdate();
	        } else {
	        	failFlag = true;
	        	
	        	LogUtil.e("show ErrorDialog, result = " + result);
	        	LogUtil.e("show ErrorDialog, Common.result_code = " + Common.result_code);
	        	
	        	mHandler.post(showErorrDial_final);
	        }
	    } 
        
        // Last stage: when either the high-priority or the ordinary mobile connection is up, the
        // rows are refreshed. Loading is marked done here only if mThreadCheck is still 2, because
        // backgroundFeeThreadProcessing resets it to 0 when it has already marked loading done.
        // With neither connection up, no refresh happens here.
        if(!failFlag){
        	ConnectivityManager cm = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE));
			NetworkInfo hipri = cm.getNetworkInfo(mTypeMobile), mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if((hipri != null && hipri.isConnected())
					|| (mobile != null && mobile.isConnected())){
				if(mThreadCheck == 2){
					mLoadSetValue = true;
					mThreadCheck = 0;
				}
				setListUpdate();
			}
        }
	}
	
	/**
	 * Picks a row message: the "on" text when the setting flag is "Y", the "off" text when only
	 * joinValue is "Y", otherwise the given resource. Example: flag "N" with joinValue "Y" returns
	 * common_services_off.
	 */
	public String setMainListMsg_onoff(String flag, String joinValue, int str){
		String strMsg;
		if(flag.equals("Y"))
		{
			strMsg = getResources().getString(R.string.common_services_on);
		}else if(joinValue.equals("Y")){
			strMsg = getResources().getString(R.string.common_services_off); 
		}else{
			strMsg = getResources().getString(str); 
		}

		return strMsg;
	}

	/**
	 * Returns the str resource when flag is "Y" and the ment resource otherwise.
	 */
	public String setMainListMsg(String flag,int ment,int str){
		String strMsg;
		if(flag.equals("Y"))
		{
			strMsg = getResources().getString(str);
		}else{
			strMsg = getResources().getString(ment); 
		}
		
		return strMsg;
	}
	
    @Override
    protected void onDestroy() {
    	LogUtil.d("onDestroy");
        // Resets the static load state so a new instance starts with progress bars shown again,
        // and removes pending back-key resets. The network receiver is registered only outside GUI
        // test mode, so its unregister call sits inside a catch.
        super.onDestroy();
        
        if(Common.mDBHelper != null) Common.mDBHelper.close();
        
        mLoadSetValue = false;
	  	mBackKeyHandler.removeCallbacksAndMessages(null);
	  	
	  	try{
	  		unregisterReceiver(mNetworkStateReceiver);
	  	}catch(Exception ex){}
	  	
	  	if(mNetworkManager != null) mNetworkManager.stop();
    }
    
    public void mainListUpdate(){
    	mMenuAdapter.updateList();
    }
    
    
	/**
	 * Adapter over the activity's mMenuList. Each row view holds three alternative layouts (title,
	 * body, bookmark), and getView makes one of them visible according to the row's menu index.
	 * The view fields are reassigned on every getView call and only refer to the row being bound
	 * at that moment.
	 */
	private class MenuListAdapter extends ArrayAdapter<MainMenu> {

		private ArrayList<MainMenu> items;

        private int defaultItems;
        
		private LinearLayout mBookmarkLayout;
        private RelativeLayout mTitleLayout, mBodyLayout;
        private ImageView mTitleIcon, mBodyIcon, mBookmarkIcon;
        private TextView mTitleText, mTitleBtn, mBodyTitleText, mBodyMsgText, mBookmarkTitle;
        private CheckBox mBodyCheckBox;
        private ProgressBar mTitleProgressBar;
        private LayoutInflater vi = null;
        private boolean dualSettingText;
		
		public MenuListAdapter(Context context, int textViewResourceId, ArrayList<MainMenu> items) {
			super(context, textViewResourceId, items);
			
			this.defaultItems = textViewResourceId;
			this.items = items;
		}
		
	    @Override
	    public boolean areAllItemsEnabled() {
	        return false;
	    }

	    /**
	     * Rows with index 0 are not clickable. areAllItemsEnabled returns false so that the
	     * ListView asks this method for each row.
	     */
	    @Override
	    public boolean isEnabled(int position) {
	    	int index = mMenuList.get(position).getIndex();
	    	
	    	if(index == 0){
	    		return false;
	    	}else{
	    		return true;
	    	}
	    }
	  
	    /**
	     * Rebuilds the rows from the bookmarks and current DataInfo. It changes the backing list,
	     * so it belongs on the main thread; workers reach it through refreshList.
	     */
	    public void updateList() {
	        mMenuList.clear();
	        setMainMenuList();
	        notifyDataSetChanged();
        }
        
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			
			// Row views are recycled, so every visibility, text, check state and listener below is
			// set on each call instead of relying on the view's previous state.
			if (v == null) {
				vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.main_list_item, null);
			}
			
			final MainMenu menuData = items.get(position);
			
				final int index = menuData.getIndex();
				
				mTitleLayout = (RelativeLayout)v.findViewById(R.id.main_list_item_title_layout);
				mTitleIcon = (ImageView)v.findViewById(R.id.main_list_item_title_icon);
	            mTitleText = (TextView) v.findViewById(R.id.main_list_item_title_text);
	            mTitleProgressBar = (ProgressBar) v.findViewById(R.id.main_list_item_title_progress);
	            mTitleBtn = (TextView) v.findViewById(R.id.main_list_item_title_btn);
	            
	            mBodyLayout = (RelativeLayout)v.findViewById(R.id.main_list_item_body_layout);
				mBodyIcon = (ImageView)v.findViewById(R.id.main_list_item_body_icon);
				mBodyCheckBox = (CheckBox)v.findViewById(R.id.main_list_item_body_checkbox);
	            mBodyTitleText = (TextView) v.findViewById(R.id.main_list_item_body_text_title);
	            mBodyMsgText = (TextView) v.findViewById(R.id.main_list_item_body_text_msg);
	            
	            mBookmarkLayout = (LinearLayout)v.findViewById(R.id.main_list_item_bookmark_layout);
				mBookmarkIcon = (ImageView) v.findViewById(R.id.main_list_item_bookmark_icon);
				mBookmarkTitle = (TextView) v.findViewById(R.id.main_list_item_bookmark_title);
				
				String value = null;
				// Toggleable service rows use the body layout with a checkbox.
				switch(index){
				case 3:
				case 4:
				case 5:
				case 7:
				case 10:
				case 11:
				case 13:
				case 19:
				case 21:
				case 23:
					
					mTitleLayout.setVisibility(View.GONE);
					mBookmarkLayout.setVisibility(View.GONE);
					mBodyLayout.setVisibility(View.VISIBLE);
					dualSettingText = true;
					
					mBodyCheckBox.setButtonDrawable(R.drawable.list_checkbox_on);
					mBodyCheckBox.setVisibility(View.VISIBLE);
					mBodyCheckBox.setChecked(false);
					
					mBodyTitleText.setText(menuData.getName());
		            mBodyMsgText.setText((menuData.getMsg()));
		            mBodyIcon.setImageResource(menuData.getIcon());
		            
		            // Subscribed with value true shows the box checked, with the plain drawable
		            // when checkServiceCorrelation allows the setting and the non drawable when it
		            // is blocked. Subscribed with value false shows it unchecked. Unsubscribed or
		            // a null value hides it. Rows 7 and 10 are shown again below, because
		            // getServiceValue returns "N" for them.
		            if(menuData.getValue() != null){
						if(menuData.getValue() && getServiceValue(index).equals("Y")){
							
							int i = checkServiceCorrelation(index);
							
							if(i == 1){
								mBodyCheckBox.setButtonDrawable(R.drawable.list_checkbox_on);
							}else{
								mBodyCheckBox.setButtonDrawable(R.drawable.list_checkbox_non);
							}

							mBodyCheckBox.setVisibility(View.VISIBLE);
							mBodyCheckBox.setChecked(true);
						}else if(!menuData.getValue() && getServiceValue(index).equals("Y")){
							mBodyCheckBox.setVisibility(View.VISIBLE);
							mBodyCheckBox.setChecked(false);
						}else{
							mBodyCheckBox.setVisibility(View.GONE);
						}
		            }else{
		            	mBodyCheckBox.setVisibility(View.GONE);
		            }
		            
					// Stored settings override the checked state. Feeling is inverted, so "Y"
					// shows unchecked; call block and call waiting are shown as stored. Other rows
					// fall back to the entry's value, then to unchecked.
					if(index == 19){
						value = mDataInfo.getFeelingSetValue();
						
						if(value != null){
							if(value.equals("Y")){
								value = "N";
							}else{
				            	value = "Y";
				            }
						}
					}else if(index == 10){
						value = mDataInfo.getCallBlockSetValue();
						mBodyCheckBox.setVisibility(View.VISIBLE);
					}else if(index == 7){
						value = mDataInfo.getCallWaitSetValue();
						mBodyCheckBox.setVisibility(View.VISIBLE);
					}
					
					if(value != null){
						boolean isChecked = false;
						
						if(value.equals("Y")){
							isChecked = true;
						}else isChecked = false;
						
		            	mBodyCheckBox.setChecked(isChecked);

					}else if(menuData.getValue() != null){
						mBodyCheckBox.setChecked(menuData.getValue());
					}else{
						mBodyCheckBox.setChecked(false);
					}
					
		            // A new listener is set on each bind and captures this row's index; clicks are
		            // ignored while mClickOnOffBtn is set.
		            mBodyCheckBox.setOnClickListener(new View.OnClickListener() {
	    		    	public void onClick(View v) {
	    		    		if(!mClickOnOffBtn)
	    		    		{
		    		    			switch(index)
		    		    			{
		    		    			case 3:
		    		    				setReceiveToggleBtn();
		    		    				break;
		    		    			case 4:
		    		    				setAutoToggleBtn();
		    		    				break;
		    		    			case 5:
		    		    				setBoxToggleBtn();
		    		    				break;
		    		    			case 13:
		    		    				Intent intent5 = new Intent(getApplicationContext(), RemoteServiceActivity.class);
		    		    				intent5.putExtra("fromMain", false);
		    		    				intent5.putExtra("ClickMainListBtn", true);
		    		                    startActivity(intent5);
		    		    				break;
		    		    			case 11:
		    		    				setSecretCallToggleBtn();
		    		    				break;
		    		    			case 19:
		    	    		    		setFeelingToggleBtn();
		    	    		    		break;
		    		    			case 10:
		    		    				// Call block and call waiting are flipped in DataInfo
		    		    				// before the request, with the old value kept in mOldValue
		    		    				// for the worker's restore. A null value is left unflipped
		    		    				// but the setter still runs.
		    		    				String noNumValue = mDataInfo.getCallBlockSetValue();
		    		    				mOldValue = noNumValue;
		    		                    if(noNumValue != null){
		    			                    if(noNumValue.equals("Y")){
		    			                    	mDataInfo.setCallBlockSetValue("N");
		    			                    }else{
		    			            	    	mDataInfo.setCallBlockSetValue("Y");
		    			            	    }
		    		                    }
		    		                    
		    		                    settingProcessing(index);
		    		    				break;
		    		    			case 7:
		    		    				String callWatingValue = mDataInfo.getCallWaitSetValue();
		    		    				mOldValue = callWatingValue;
		    		    				
		    		                    if(callWatingValue != null){
			    		                    if(callWatingValue.equals("Y")){
			    		                    	mDataInfo.setCallWaitSetValue("N");
			    		                    }else{
			    		                    	mDataInfo.setCallWaitSetValue("Y");
			    		                    }
		    		                    }
		    		                    
		    		                    settingProcessing(index);
		    		                    break;
	    		    					default:
	    		    						break;
	    		    			}
	    		    	}
	    		    }
	    		    });
					break;
					
				// The bookmark row is visible only while the store holds two entries or fewer,
				// which after seeding means only the two seeded ones.
				case 18:
					mTitleLayout.setVisibility(View.GONE);
					mBodyLayout.setVisibility(View.GONE);
					mBookmarkLayout.setVisibility(View.VISIBLE);
					
					if(mBookmarkListData.getSize() > 2){
						mBookmarkLayout.setVisibility(View.GONE);
					}else{
						mBookmarkLayout.setVisibility(View.VISIBLE);
					}
					
					break;
				case 0:
				case 100:
				case 101:
				case 102:
				case 103:
				case 104:
				case 105:
				case 106:
					// Title rows show a progress bar until loading is marked done.
					mBodyLayout.setVisibility(View.GONE);
					mBookmarkLayout.setVisibility(View.GONE);
					mTitleLayout.setVisibility(View.VISIBLE);
					
					mTitleText.setText(menuData.getName());
					
					if(mLoadSetValue) mTitleProgressBar.setVisibility(View.GONE);
					else mTitleProgressBar.setVisibility(View.VISIBLE);
					
					// Row 105 shows its icon. Its edit button, which opens the bookmark editor
					// with request 18, appears only when more than the two seeded bookmarks exist.
					// Otherwise the button's listener is cleared, because the view may be recycled
					// from a row that had one.
					if(index == 105){
	            		if(mBookmarkListData.getSize() > 2){
	            			mTitleBtn.setVisibility(View.VISIBLE);
	            			mTitleBtn.setOnClickListener(new View.OnClickListener() {
		            			public void onClick(View v) {
		            				Intent i = new Intent(MainListActivity.this, BookmarkEditActivity.class);
		        					startActivityForResult(i, 18);
		            			}
		            		});
	            		}else{
	            			mTitleBtn.setVisibility(View.GONE);
	            			mTitleBtn.setOnClickListener(null);
	            		}

	            		mTitleIcon.setVisibility(View.VISIBLE);
	            		
	            	}else{
	            		mTitleBtn.setVisibility(View.GONE);
	            		mTitleBtn.setOnClickListener(null);
	            		
	            		mTitleIcon.setVisibility(View.GONE);
	            	}
					break;
					
				default:
					
					// Other rows are plain body rows that open a screen on tap and have no
					// checkbox.
					mBodyCheckBox.setVisibility(View.GONE);
					
					mBookmarkLayout.setVisibility(View.GONE);
					mBodyLayout.setVisibility(View.VISIBLE);
					mTitleLayout.setVisibility(View.GONE);

					mBodyTitleText.setText(menuData.getName());
		            mBodyMsgText.setText(menuData.getMsg());
		            mBodyIcon.setImageResource(menuData.getIcon());
		            break;
				}
			return v;
		}
	}
    
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		// Routes a tap by menu index. Subscribed services open their screen, some after a status
		// reload; unsubscribed ones open JoinServiceActivity with the index as "Screen".
		int index = mMenuList.get(position).getIndex();
		
		switch(index)
		{
			case 3:
				if(mDataInfo.getSwitchServiceValue().equals("Y")) {
					// The restriction popup gets the index as its request code, which
					// onActivityResult handles for 3 and 5.
					if(checkServiceCorrelation(index) == 0){
						String popup_str = (String) getText(R.string.restrict_receiveCall) + "\n" + (String) getText(R.string.restrict_name_autoAnswer) +  "\n" + (String) getText(R.string.restrict_name_voiceBox);
						popupDialog(0, getString(R.string.common_exclamation), popup_str, index);
					} else{
						// The forwarding screen opens directly only after loading has finished;
						// before that the status is reloaded from the server first.
						if(!mDataInfo.getSwitchSetValue().equals("Y") && mDataInfo.getSGuideMentFlag() != null && mLoadSetValue){
							mDataInfo.setSwitchSetValue("N");
							Intent intent = new Intent(getApplicationContext(), CallForwardingActivity.class);
	                		startActivity(intent);
	                	}else{
	                		createProgressDialog(Common.SERCHING);
	                        mDialog.show();
	                        statusProcessing(index);
	                    }
					}
				} else {
					Intent intent = new Intent(getApplicationContext(), JoinServiceActivity.class);
					intent.putExtra("Screen", index);
					startActivity(intent);
				}
				break;
			case 4:
				if(mDataInfo.getAutoresServiceValue().equals("Y")) {
					// When auto-answer is off and loading is done, the screen opens directly.
					// Otherwise the status is reloaded, and the worker opens the screen on
					// success.
					if(!mDataInfo.getAutoresSetValue().equals("Y") && mLoadSetValue){
						Intent intent = new Intent(getApplicationContext(), AutoAnswerActivity.class);
        				startActivity(intent);
        		    }else{
        		    	createProgressDialog(Common.SERCHING);
                        mDialog.show();
                        statusProcessing(index);
                    }
				} else {
					Intent intent = new Intent(getApplicationContext(), JoinServiceActivity.class);
					intent.putExtra("Screen", index);
		            startActivity(intent);
				}
				break;
			case 5:
				if(!Common.VOICEBOX_SERVICE){
					popupDialog(0, getString(R.string.voiceBox_title), getString(R.string.voiceBox_service)); 
				}else{
					if(checkServiceCorrelation(index) == 0){
						String popup_str = (String) getText(R.string.restrict_voiceBox) + "\n" + (String) getText(R.string.restrict_name_autoAnswer) +  "\n" + (String) getText(R.string.restrict_name_receiveCall);
						popupDialog(0, getString(R.string.common_exclamation), popup_str, index);
					} else{
						// When the mailbox is off, both call flags are known and loading is done,
						// the flags are cleared and the screen opens. Otherwise the status is
						// reloaded first.
						if(!mDataInfo.getVoiceMailSetValue().equals("Y") && mDataInfo.getAbsenceCall() != null && mDataInfo.getAllCall() != null && mLoadSetValue) {
							mDataInfo.setAbsenceCall("N");
							mDataInfo.setAllCall("N");
							Intent intent = new Intent(getApplicationContext(), VoiceMailBoxActivity.class);
			        		intent.putExtra("Screen", 5);
			        		startActivity(intent);
						}else{
							createProgressDialog(Common.SERCHING);
							mDialog.show();
			        		statusProcessing(index);
			        	}
					}
				}
				break;
			case 11:
				if(mDataInfo.getSecretCallServiceValue().equals("Y")){
					Intent intent1 = new Intent(this, SecretCallActivity.class);
		     		startActivityForResult(intent1, 11);
				}else{
					Intent intent1 = new Intent(getApplicationContext(), JoinServiceActivity.class);
					intent1.putExtra("Screen", index);
					startActivity(intent1);
				}
				break;
			case 19:
				if(mDataInfo.getFeelingServiceValue().equals("Y")) {
					Intent intent = new Intent(getApplicationContext(), FeelingControlActivity.class);
					intent.putExtra("Screen", index);
		            startActivity(intent);
				}else{
					Intent intent = new Intent(getApplicationContext(), FeelingActivity.class);
					intent.putExtra("Screen", index);
		            startActivity(intent);
				}
				break;
			case 1:
				if(mDataInfo.getDualServiceValue().equals("Y")) {
					Intent intent = new Intent(getApplicationContext(), DualNumberActivity.class);
					intent.putExtra("Screen", index);
		            startActivity(intent);
				}else{
					Intent intent = new Intent(getApplicationContext(), JoinServiceActivity.class);
					intent.putExtra("Screen", index);
		            startActivity(intent);
				}
				break;
			case 9:
				if(mDataInfo.getFilteringServiceValue().equals("Y")) {
					createProgressDialog(Common.SERCHING);
                    mDialog.show();
        			statusProcessing(index);
				}else{
					Intent intent = new Intent(getApplicationContext(), JoinServiceActivity.class);
					intent.putExtra("Screen", index);
		            startActivity(intent);
				}
				break;
			case 6:
				if(mDataInfo.getMannerCallServiceValue().equals("Y")){
					Intent intent = new Intent(getApplicationContext(), MannerCallActivity.class);
					intent.putExtra("Screen", index);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getApplicationContext(), JoinServiceActivity.class);
					intent.putExtra("Screen", index);
					startActivity(intent);
				}
				break;
			case 7:
			case 10:
				// Tapping these rows toggles the setting just like their checkbox. The checkbox is
				// set to the opposite of the value read before the flip so it changes at once. A
				// failed request restores the value and refreshes the rows.
				CheckBox checkBox = (CheckBox)v.findViewById(R.id.main_list_item_body_checkbox);
				
				if(mDataInfo != null){
					String value = null;
					
					if(index == 10){
						value = mDataInfo.getCallBlockSetValue();
						
						String noNumValue = mDataInfo.getCallBlockSetValue();
						mOldValue = noNumValue;
	                    if(noNumValue.equals("Y")){
	                    	mDataInfo.setCallBlockSetValue("N");
	                    }else{
	            	    	mDataInfo.setCallBlockSetValue("Y");
	            	    }
		                
		                settingProcessing(index);
					}else{
						value = mDataInfo.getCallWaitSetValue();
						
						mOldValue = value;
						String callWatingValue = mDataInfo.getCallWaitSetValue();

	                    if(callWatingValue.equals("Y")){
	                    	mDataInfo.setCallWaitSetValue("N");
	                    }else{
	                    	mDataInfo.setCallWaitSetValue("Y");
	                    }
	                    
	                    settingProcessing(index);
					}
					
	                if(value != null){
	            		if(value.equals("Y"))
	            		{
	            			checkBox.setChecked(false);
	    					checkBox.invalidate();
	    				}else{
	    					checkBox.setChecked(true);
	    					checkBox.invalidate();
	    				}
	            	}
	            }
				break;
			case 13:
				Intent intent5 = new Intent(this, RemoteServiceActivity.class);
		    	intent5.putExtra("fromMain", false);
		        startActivity(intent5);
				break;
			case 14:
				Intent intent7 = new Intent(getApplicationContext(), ServiceGuideActivity.class);
				intent7.putExtra("Screen", index);
				startActivity(intent7);
				break;
			case 20:
				Intent intent9 = new Intent(this, CSContactsListActivity.class);
				intent9.putExtra("mode", 2);
				startActivity(intent9);
				break;
			case 21:
				if(mDataInfo.getCallMessageServiceValue().equals("Y")){
					Intent intent2 = new Intent(getApplicationContext(), CnapActivity.class);
					intent2.putExtra("Screen", index);
					startActivity(intent2);
				}else{
					Intent intent2 = new Intent(getApplicationContext(), JoinServiceActivity.class);
					intent2.putExtra("Screen", index);
					startActivity(intent2);
				}
				break;
			case 23:
				if(mDataInfo.getCallMessageServiceMediaValue().equals("Y")){
					Intent intent8 = new Intent(getApplicationContext(), CallMessageMainActivity.class);
					startActivity(intent8);
				}else{
					Intent intent8 = new Intent(this, CallMessageJoinActivity.class);
					startActivity(intent8);
				}
				break;
			case 18:
				Intent i = new Intent(this, BookmarkEditActivity.class);
				// Request 18 makes onActivityResult rebuild the rows once the bookmark editor
				// returns.
				startActivityForResult(i, 18);
				
				break;
	    }
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
           super.onConfigurationChanged(newConfig);
           
    }
}
