/*
 * Shows the clip in a fixed 4:3 box and hands the prepared MediaPlayer's events to listeners set
 * on this view. The view registers itself as VideoView's prepared listener. onPrepared keeps the
 * MediaPlayer and installs forwarders for seek-complete, completion, error and size-change, which
 * call whichever listeners the fields hold when each event fires. Volume, seekTo and pause act on
 * that kept player directly, so they do nothing before preparation or after stopPlayback or
 * detaching clears it.
 */
package lgt.call.view.multiCNAP.movieEdit;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.VideoView;

import lgt.call.util.LogUtil;

public class CallMessageMovieEditVideoView extends VideoView implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

	private int mDispWidth = 0;
	private int mDispHeight = 0;
	private MediaPlayer mMediaPlayer = null;

	private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;
	private MediaPlayer.OnCompletionListener mOnCompletionListener = null;
	private MediaPlayer.OnErrorListener mOnErrorListener = null;
	private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;

	public CallMessageMovieEditVideoView(Context context, AttributeSet attrs) {

		super(context, attrs);
		LogUtil.d("call");

		// Only setOnPreparedListener reaches VideoView itself. The completion and error setters
		// are overridden below, so these two calls just store this view as the default listeners,
		// which only log until the owner replaces them.
		setOnPreparedListener(this);
		setOnCompletionListener(this);
		setOnErrorListener(this);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heighMeasureSpec) {

		// Ignores the measure specs. Width is the shorter screen side and height is three quarters
		// of it, so a 1080 by 1920 screen gives 1080 by 810 in either orientation.
		Display dis = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		int dwidth = 0, dheight = 0;
		mDispWidth = dis.getWidth();
		mDispHeight = dis.getHeight();
		if (dis.getWidth() > dis.getHeight()) {
			dwidth = dis.getHeight();
			dheight = dwidth * 3 / 4;
		} else {
			dwidth = dis.getWidth();
			dheight = dwidth * 3 / 4;
		}
		setMeasuredDimension(dwidth, dheight);
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {

		LogUtil.d("call");
		mOnSeekCompleteListener = l;
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		LogUtil.d("call");
		mOnCompletionListener = l;
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		LogUtil.d("call");
		mOnErrorListener = l;
	}

	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {

		LogUtil.d("call");
		mOnVideoSizeChangedListener = l;
	}

	public int getDispWidth() {
		return mDispWidth;
	}
	
	public int getDispHeight() {
		return mDispHeight;
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		LogUtil.d("call");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.d("call");
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		LogUtil.d("call");
		mMediaPlayer = mp;

		// These replace the listeners the player had for each event. Each forwarder reads its
		// field at event time, so a listener set after preparation is still used.
		mMediaPlayer
				.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

					@Override
					public void onSeekComplete(MediaPlayer mp) {
						LogUtil.d("call");
						if (mOnSeekCompleteListener != null)
							mOnSeekCompleteListener.onSeekComplete(mp);

					}
				});

		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				LogUtil.d("call");
				if (mOnCompletionListener != null)
					mOnCompletionListener.onCompletion(mp);
			}
		});

		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mOnErrorListener != null)
					return mOnErrorListener.onError(mp, what, extra);

				// Returns what the forwarded listener returns. When that is false, MediaPlayer
				// goes on to call the completion listener.
				return false;
			}
		});

		mMediaPlayer
				.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width,
							int height) {
						LogUtil.e("call");
						if (mOnVideoSizeChangedListener != null)
							mOnVideoSizeChangedListener.onVideoSizeChanged(mp,
									width, height);
					}
				});
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.d("call");
		return false;
	}

	@Override
	public void stopPlayback() {
		// Cleared first so later setMute, seekTo and pause calls do nothing.
		mMediaPlayer = null;
		super.stopPlayback();
	}

	@Override
	protected void onDetachedFromWindow() {
		mMediaPlayer = null;
		super.onDetachedFromWindow();
	}

	/**
	 * @param val
	 *            :volume value varieble. from 0 to 100.
	 */
	public void setMute(int val) {
		// The scale is logarithmic: 100 gives 1.0, 90 gives 1 - log 10 / log 100 = 0.5, and 0
		// gives 0. Any value of 100 or more gives 1.0.
		float targetVoluem = (float) (1 - ((100 - val > 0 ? Math.log(100 - val)
				: 0) / Math.log(100)));
		if (mMediaPlayer != null) // null until onPrepared: a preview tapped before then
			mMediaPlayer.setVolume(targetVoluem, targetVoluem);
	}

	@Override
	public void seekTo(int position) {
		// Goes straight to the player, bypassing VideoView's own seek handling.
		if (mMediaPlayer != null)
			mMediaPlayer.seekTo(position);
	}

	@Override
	public void pause() {
		if (mMediaPlayer != null)
			mMediaPlayer.pause();
	}
}
