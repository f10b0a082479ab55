/*
 * Holds the title screen for at least mDelayTime ms. execute is given a start time, doInBackground
 * returns the elapsed ms, and onPostExecute schedules a Timer for the remaining time. When the
 * timer fires, setIntentMainList clears the running flag and broadcasts
 * "ACTION_TITLE_ACTIVITY_FINISH". getInstance hands out one shared task until onPostExecute drops
 * it, because an AsyncTask can be executed only once.
 */
package lgt.call.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import lgt.call.util.LogUtil;

public class TitleAsyncTask extends AsyncTask<Long, Object, Long> {
	private static final int mDelayTime = 1000;	// min 1s
	private static TitleAsyncTask sInstance = null;
	private volatile boolean mIsRuning;
	private Context mContext;
	private Timer mTimer;

	public static synchronized TitleAsyncTask getInstance(Context context) {
		if(sInstance == null){
			sInstance = new TitleAsyncTask(context);
		}
		return sInstance;
	}
	
	private TitleAsyncTask(Context context){
		mContext = context;
		mIsRuning = false;
	}

	public synchronized boolean isRuning(){
		return mIsRuning;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mIsRuning = true;
	}

	@Override
	protected Long doInBackground(Long... params) {
		LogUtil.d("doInBackground");
		long startTime = params[0];
		// Example: a task started 300 ms earlier returns 300, so the timer waits 700 ms; an
		// elapsed time of 1500 gives a delay of 0.
		long endTime = Calendar.getInstance().getTimeInMillis() - startTime;
		return endTime;
	}

	@Override
	protected void onPostExecute(Long delay) {
		LogUtil.d("onPostExecute");
		mTimer = new Timer();
	    mTimer.schedule(new TimerTask() {
	        @Override
	        public void run() {
	        	setIntentMainList();
	        	mTimer.cancel();
	        }
	    }, delay > mDelayTime ? 0 : (mDelayTime - delay));	// wait out the rest of the minimum time
		// Cleared right after scheduling, so the next getInstance call builds a new task while
		// this task's timer may still be pending.
		sInstance=null;
	}

	public void setIntentMainList() {	
		LogUtil.d("setIntentMainList");
		// Runs on the Timer's thread, not on the UI thread.
		mIsRuning = false;
		Intent intent = new Intent("ACTION_TITLE_ACTIVITY_FINISH");
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Stops both the task and any timer that has not yet fired, so that timer sends no finish
	 * broadcast.
	 */
	public void cancel() {
		super.cancel(true);
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
}
