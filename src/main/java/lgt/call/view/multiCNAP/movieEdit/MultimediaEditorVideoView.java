/*
 * Extends VideoView with its own listener fields. Once the media is prepared, it installs wrappers
 * directly on the MediaPlayer that forward to those fields, including seek-complete and
 * size-change events. The setters only store listeners, and the wrappers read the fields when each
 * event fires, so a listener set after preparation still receives later events. The prepared
 * MediaPlayer is kept for setMute.
 */
package lgt.call.view.multiCNAP.movieEdit;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import lgt.call.util.LogUtil;

public class MultimediaEditorVideoView extends VideoView implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

	/**
	 * Stays null until the first onPrepared and is replaced each time the base view reports
	 * preparation.
	 */
	private MediaPlayer mMediaPlayer = null;

	/**
	 * Read at event time by the wrappers installed in onPrepared; a null field means the event is
	 * only logged.
	 */
	private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;

	private MediaPlayer.OnCompletionListener mOnCompletionListener = null;

	private MediaPlayer.OnErrorListener mOnErrorListener = null;

	private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;

	private MediaPlayer.OnPreparedListener mOnPreparedListener = null;

	public MultimediaEditorVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogUtil.d("call");
		// The prepared listener goes to the base view so onPrepared installs the wrappers. The other
		// calls reach the overrides below, which only store the listener. A later setter
		// call from outside replaces this object in that field.
		super.setOnPreparedListener(this);
		setOnCompletionListener(this);
		setOnErrorListener(this);
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		LogUtil.d("call");
		mOnSeekCompleteListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		LogUtil.d("call");
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		LogUtil.d("call");
		mOnErrorListener = l;
	}

	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
		LogUtil.d("call");
		mOnVideoSizeChangedListener = l;
	}

	/**
	 * Stores the caller's listener instead of passing it to the base view. onPrepared calls it
	 * after the wrappers are in place, so the listener can seek and receive the seek-complete
	 * callback.
	 */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		LogUtil.d("call");
		mOnPreparedListener = l;
	}

	public void onSeekComplete(MediaPlayer mp) {
		LogUtil.d("call");
	}

	/**
	 * Registered as the default completion and error handlers by the constructor. Both only log
	 * until a caller replaces them.
	 */
	public void onCompletion(MediaPlayer mp) {
		LogUtil.d("call");

	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.d("call");
		return false;
	}

	public void onPrepared(MediaPlayer mp) {
		LogUtil.d("call");
		mMediaPlayer = mp;

		// MediaPlayer keeps one listener per event type, so each of these calls replaces whatever
		// listener the player had for that event.
		mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

			public void onSeekComplete(MediaPlayer mp) {
				LogUtil.d("call");
				if (mOnSeekCompleteListener != null) {
					mOnSeekCompleteListener.onSeekComplete(mp);
				}
			}
		});

		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			public void onCompletion(MediaPlayer mp) {
				LogUtil.d("call");
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(mp);
				}
			}
		});

		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				LogUtil.d("call");
				if (mOnErrorListener != null) {
					return mOnErrorListener.onError(mp, what, extra);
				}

				// Returns what the forwarded listener returns. Returning false makes MediaPlayer go
				// on to call the completion listener.
				return false;
			}
		});

		mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				LogUtil.e("call");
				if (mOnVideoSizeChangedListener != null)
					mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
			}
		});

		// Forwarded last, after every wrapper is installed.
		if (mOnPreparedListener != null)
			mOnPreparedListener.onPrepared(mp);
	}

	// logarithmic volume scale: 0 keeps full volume, 100 and above give silence
	private void setMute(int pVol) {
		// Requires onPrepared to have run, since mMediaPlayer is null before that. By the formula,
		// pVol 0 gives 1 - ln100/ln100 = 0. pVol 50 gives 1 - ln50/ln100, about 0.15. pVol 99
		// gives 1 - 0 = 1.0. From 100 upward, log1 falls back to 0, so the volume is 1.0. Below 0,
		// log1 exceeds log2 and the value turns negative.
		final int maxVol = 100;
		final double log1 = maxVol - pVol > 0 ? Math.log(maxVol - pVol) : 0.0;
		final double log2 = Math.log(maxVol);
		final float val = (float) (1.0 - (log1 / log2));
		mMediaPlayer.setVolume(val, val);
	}

}
