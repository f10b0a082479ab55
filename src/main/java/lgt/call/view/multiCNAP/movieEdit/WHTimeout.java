/*
 * Restartable one-shot timer: kick() replaces any pending message 0 with one delivered after mTime
 * ms (default 5000), which calls onTimeout() on the Looper thread that created the instance;
 * stop() cancels it.
 */
package lgt.call.view.multiCNAP.movieEdit;

import android.os.Handler;
import android.os.Message;

public abstract class WHTimeout {
	private int mTime = 5000;  //millisecond
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			onTimeout();
			super.handleMessage(msg);
		}
	};

	public WHTimeout() {}

	public WHTimeout(int mTime) {
		this.mTime = mTime;
	}

	public void setTimeout(int mTime) {
		this.mTime = mTime;
	}

	protected abstract void onTimeout();

	public void kick() {
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, mTime);
	}

	public void stop() {
		mHandler.removeMessages(0);
	}
}
