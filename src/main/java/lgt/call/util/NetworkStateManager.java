/*
 * Polls the active network once a second on its own thread. Whenever the detected type changes, it
 * sends a broadcast whose action is one of the NET_TYPE constants. mCurrentNetworkType holds the
 * last type sent, so each change is broadcast once. start and stop drive the loop through the
 * volatile flag and thread fields, and run keeps looping only while the current thread is still
 * the one stored in mThread.
 */
package lgt.call.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateManager implements Runnable {
	
	public static  final String NET_TYPE_WIFI = "com.lguplus.smartEdu.NETWORK_WIFI";
	public static  final String NET_TYPE_3G = "com.lguplus.smartEdu.NETWORK_3G";
	public static  final String NET_TYPE_LTE = "com.lguplus.smartEdu.NETWORK_LTE";
	public static  final String NET_TYPE_NONE = "com.lguplus.smartEdu.NETWORK_NONE";
	
	/**
	 * Starts empty, so the first poll that finds a known type always broadcasts it.
	 */
	private String mCurrentNetworkType = "";
		
	private ConnectivityManager mManager;
	
	private Context mContext;
	
	private volatile boolean sThreadFlag = false;  
	private volatile Thread mThread;
	
	public NetworkStateManager(Context context){
		mManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		mContext = context;
	}

	@Override
	public void run() {
		// stop clears mThread and a later start replaces it, so an old thread leaves the loop
		// after its current sleep instead of sending duplicate broadcasts.
		while (sThreadFlag && Thread.currentThread() == mThread) {
			NetworkInfo info;

			try {
				Thread.sleep(1000);


				info = mManager.getActiveNetworkInfo();
				if (info == null) {
					if(!mCurrentNetworkType.equals(NET_TYPE_NONE)){						
						Intent network = new Intent(NET_TYPE_NONE);
						mContext.sendBroadcast(network);
						mCurrentNetworkType = NET_TYPE_NONE;
					}
				} else {

					// continue returns to the loop test, so the next check happens after another
					// one-second sleep.
					if (info.getTypeName() == null)
						continue;

					// wi-fi 인경우
					if (info.getTypeName().equalsIgnoreCase("WIFI")) {
						if(!mCurrentNetworkType.equals(NET_TYPE_WIFI)){
							Intent network = new Intent(NET_TYPE_WIFI);
							mContext.sendBroadcast(network);
							mCurrentNetworkType = NET_TYPE_WIFI;
							// Skips the mobile checks; when the type is unchanged they still run
							// but cannot match a WIFI type name.
							continue;
						}						
					}

					
					// 3G 또는 LTE 인경우
					if(info.getTypeName().equalsIgnoreCase("mobile") && info.getSubtypeName()!=null){
						if(info.getSubtypeName().equalsIgnoreCase("LTE")){
							if(!mCurrentNetworkType.equals(NET_TYPE_LTE)){
								Intent network = new Intent(NET_TYPE_LTE);						
								mContext.sendBroadcast(network);
								mCurrentNetworkType = NET_TYPE_LTE;
								continue;
							}							
						}else if(info.getSubtypeName().indexOf("CDMA") >= 0 ){
							if(!mCurrentNetworkType.equals(NET_TYPE_3G)){
								Intent network = new Intent(NET_TYPE_3G);
								mContext.sendBroadcast(network);
								mCurrentNetworkType = NET_TYPE_3G;
							}							
						}
					}	
				}

			} catch (InterruptedException e) {
				// An interrupt does not end the loop. Only stop() or a later start() does.
				e.printStackTrace();
			}

		}
	}
	
	public void start(){
		sThreadFlag = true;
		mThread = new Thread(this);
		mThread.start();
		
	}
	
	/**
	 * Does not interrupt the thread; it exits at its next loop test, up to a second later.
	 */
	public void stop(){
		sThreadFlag = false;
		mThread = null;
	}
	

}
