/*
 * Background service that reacts to start intents by checking the phone's connectivity. For the
 * first failed check it broadcasts ACTION_NETWORK_CHECK_ERROR with a POPUP_MESSAGE string for the
 * screen to show. For the app-market request it goes on to open the store app on this
 * application's update page. Control runs from onStartCommand to networkCheck, changeNetWorkInfo
 * and openMarket, which calls marketVersionCheck and then detail, and any step can end the chain
 * with a broadcast. Store launch failures are reported as ACTION_APPSTORE_ERROR, and a third
 * action starts the shared TitleAsyncTask instead.
 */
package lgt.call.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.lgt.handset.HandsetProperty;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;

import java.util.Calendar;
import java.util.List;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.CommonUtil;
import lgt.call.util.LogUtil;
import lgt.call.view.TitleAsyncTask;

public class CallHelperService extends Service
	{
		/**
		 * Results of marketVersionCheck, kept in marketVersion.
		 */
		public static final int NOT_INSTALLED			= 0;					// 신규이면서 설치안되었음
		public static final int OLD_VERSION_INSTALLED	= 1;					// 기존 이면서 설치되었음
		public static final int NEW_VERSION_INSTALLED	= 2;					// 신규이면서 설치 되었음
		private static final String PRE_PACKAGENAME		= "android.lgt.appstore";
		private static final String NEW_PACKAGENAME		= "com.lguplus.appstore";
		
		/**
		 * Set by openMarket just before detail runs; detail logs it.
		 */
		private int marketVersion;
		/**
		 * When false, detail adds new-task flags, which Android requires to start an activity from
		 * a service context.
		 */
		private boolean _isActivity;
		
		/**
		 * Returning null means clients cannot bind, so the service is driven by start intents.
		 */
		@Override
		public IBinder onBind(Intent intent)
			{
				return null;
			}
		
		@Override
		public int onStartCommand(Intent intent, int flags, int startId)
			{
				LogUtil.d("onStartCommand");
				// START_STICKY lets the system restart the service with a null intent, which this
				// check skips.
				if (intent != null)
					{
						String action = intent.getAction();
						String cmd = intent.getStringExtra("command");
						LogUtil.d("onStartCommand action = " + action);
						LogUtil.d("onStartCommand cmd = " + cmd);
						// The action string is matched exactly as spelled, so senders must use the
						// same text; on models listed in Common.API_ERROR_MODEL the second
						// argument is true.
						if("ACTION_APPMARKET_VERSINO_CHECK".equals(action))
							{
								if(Common.API_ERROR_MODEL.contains(Common.DeviceModel))
									{
										networkCheck(true,true);
									}
								else
									{
										networkCheck(true,false);
									}
							}
 						else if("ACTION_NETWORK_CHECK".equals(action) || "ACTION_NETWORK_CHECK".equals(cmd))
							{
 								if(Common.API_ERROR_MODEL.contains(Common.DeviceModel))
									{
										networkCheck(false,true);
									}
								else
									{
										networkCheck(false,false);
									}
							}
 						else if ("ACTION_START_APPLICATION".equals(action))
 	 						{
 								// Uses the shared task instance and starts it only when it is
 								// neither cancelled nor already running, passing the current time
 								// in milliseconds.
 								TitleAsyncTask task = TitleAsyncTask.getInstance(getApplicationContext());
 								if (!task.isCancelled() && !task.isRuning())
									{
 										task.execute(Calendar.getInstance().getTimeInMillis());
									}
 	 						}
					}
				
				return START_STICKY;
			}
		
		
		/**
		 * Checks run in a fixed order and stop at the first failure, so a roaming phone in
		 * airplane mode gets only the airplane message; changeNetWorkInfo runs only when every
		 * check passes and appMarket is true.
		 */
		private void networkCheck(boolean appMarket,boolean checkSim)
			{
				LogUtil.d("appMarket = " + appMarket + ", checkSim = " + checkSim);
				if(CommonUtil.isAirplan(this))
					{
						LogUtil.d("비행중 모드");
						Intent intent = new Intent("ACTION_NETWORK_CHECK_ERROR");
						intent.putExtra("POPUP_MESSAGE",getString(R.string.common_airplane_mode));
						sendBroadcast(intent);
					}
				else if(CommonUtil.isRoamingState(this))
					{	
						LogUtil.d("로밍중");
						Intent intent = new Intent("ACTION_NETWORK_CHECK_ERROR");
						intent.putExtra("POPUP_MESSAGE",getString(R.string.common_roaming_error));
						sendBroadcast(intent);
					}
				else if(CommonUtil.isRegistState())
					{
						LogUtil.d("미인증 단말");
						Intent intent = new Intent("ACTION_NETWORK_CHECK_ERROR");
						intent.putExtra("POPUP_MESSAGE",getString(R.string.common_register_error));
						sendBroadcast(intent);
					}
				else if(CommonUtil.isNetworkState())
					{
						LogUtil.d("네트워크 오류");
						Intent intent = new Intent("ACTION_NETWORK_CHECK_ERROR");
						intent.putExtra("POPUP_MESSAGE",getString(R.string.common_network_error));
						sendBroadcast(intent);
						return;						
					}
				else if(appMarket)
					{
						changeNetWorkInfo();
					}
			}

		/**
		 * Decides whether mobile data is usable from handset properties, overwriting the mobile
		 * flag read from ConnectivityManager, and records the outcome in Common.mobNetInfo.
		 */
		private void changeNetWorkInfo()
			{
				LogUtil.d("changeNetWorkInfo");
				ConnectivityManager netConnectMgr = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean isMobile = netConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
				boolean isWifi = netConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
				
				String handsetProperty = HandsetProperty.LGUP_getSystemProperty("PREFERRED_DATA_NETWORK_MODE");
				String network_3G = HandsetProperty.LGUP_getSystemProperty("LGT_DATA_NETWORK_3G_STATE");
				LogUtil.d("network_3G = " + network_3G);
				LogUtil.d("handsetProperty = " + handsetProperty);
				LogUtil.d("isMobile = " + isMobile);
				LogUtil.d("isWifi = " + isWifi);
				// Mobile counts as usable when the mode is "2", or when it is "1" and the 3G state
				// is "0", and mobNetInfo then becomes 2. Otherwise mobNetInfo becomes 1 with Wi-Fi
				// and is left unchanged without it. Example: mode "1", 3G state "1", Wi-Fi on
				// gives isMobile false, mobNetInfo 1 and the no-mobile popup.
				if (handsetProperty.equals("2") || (handsetProperty.equals("1") && network_3G.equals("0")))
					{
						isMobile = true;
						Common.mobNetInfo = 2;
					}
				else
					{
						isMobile = false;
						if (isWifi)
							{
								Common.mobNetInfo = 1;
							}
					}
 				
 				// The market opens whenever isMobile is true, whatever the Wi-Fi state; both cases
 				// without mobile show the same common_no_use_mobile popup.
 				if(isMobile && isWifi)
					{
						LogUtil.d("isMobile && isWifi");
						this.openMarket();
					}
				else if(!isMobile && isWifi)
					{
						LogUtil.d("!isMobile && isWifi");
						Intent intent = new Intent("ACTION_NETWORK_CHECK_ERROR");
						intent.putExtra("POPUP_MESSAGE",getString(R.string.common_no_use_mobile));
						sendBroadcast(intent);
					}
				else if(isMobile && !isWifi)
					{
						LogUtil.d("isMobile && !isWifi");
						this.openMarket();
					}
				else
					{
					LogUtil.d("!isMobile && !isWifi");
					Intent intent = new Intent("ACTION_NETWORK_CHECK_ERROR");
					intent.putExtra("POPUP_MESSAGE",getString(R.string.common_no_use_mobile));
					sendBroadcast(intent);
					}
			}
		
		
		private void openMarket()
			{
				LogUtil.d("openMarket ");
				marketVersion = this.marketVersionCheck();
				this.detail();
			}
		
		
		
		/**
		 * Stops at the first installed package matching either store name, so list order decides
		 * when both are present; an empty list or no match gives NOT_INSTALLED.
		 */
		private int marketVersionCheck()
			{
				LogUtil.d("marketVersionCheck ");
						 
				int maketVersion = 0;
			
				List<PackageInfo>  appinfo = this.getPackageManager().getInstalledPackages(0);
				for(int i = 0 ; i < appinfo.size() ; i++)
					{
						PackageInfo pi = appinfo.get(i);
			
						if(pi.packageName.equals(PRE_PACKAGENAME))
							{
								// 기존 마켓버전이 설치가 되어 있음
								maketVersion = OLD_VERSION_INSTALLED;
								break;
							}
						else if( pi.packageName.equals(NEW_PACKAGENAME))
							{
								// 신규 마켓버전이 설치가 되어 있음
								maketVersion = NEW_VERSION_INSTALLED;
								break;
							}
						else
							{
								 // 둘다없음
								maketVersion = NOT_INSTALLED;					
							}
					}
				
				return maketVersion;		
			}
		
		/**
		 * Launches the store's external-link intent with a URI built from this app's version name
		 * and code; failures are broadcast as ACTION_APPSTORE_ERROR.
		 */
		public void detail() 
 			{    
	            LogUtil.d("detail marketVersion = " + marketVersion);
        	    Intent intent = null;
                
                try
                {
                    	intent = new Intent("ozstore.external.linked");
                		intent.setData(Uri.parse("ozstore://LIVEUPDATE_MANUAL/Q13010006059/"+getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName+"/"+getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode+"/1/lgt.call/N"));                

                }
                catch (Exception e) 
                {
                    LogUtil.d("Invalid Appmarket");
                    Intent errIntent = new Intent("ACTION_APPSTORE_ERROR");
                    sendBroadcast(errIntent);                    
                }
                
                if (intent == null) 
                {
                    return;
                }
                
                if(!_isActivity) 
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }

                try
                {
                    // Throws, for example ActivityNotFoundException, when no installed app handles
                    // the action; the catch turns that into the error broadcast.
                    startActivity(intent);
                }
                catch(Exception e)
                {
                    Intent errIntent = new Intent("ACTION_APPSTORE_ERROR");
                    sendBroadcast(errIntent);
                }
            }
	}
