/*
 * Plays a video file in an inflated layout holding MultimediaEditorVideoView and a key-frame
 * ImageView laid over it. play, pause, stop and seek drive the video view and report each change
 * through sendHandlerMsg: code 0 from play, 1 from pause, 2 from stop, 3 on completion and 8 after
 * a path is loaded. mVideoState, inherited from CallMessageVideoPlayer, holds the last code sent
 * and guards repeated calls. While playing, a self-restarting timeout posts the position as
 * message 0. When paused, stopped or sought, a still frame from VideoAVTrans covers the video;
 * during play it is hidden.
 */
package lgt.call.view.multiCNAP.movieEdit;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import lgt.call.R;
import lgt.call.util.LogUtil;

public class MultimediaEditorPlayer extends CallMessageVideoPlayer {

	/**
	 * Interval handed to WHTimeout for the position updates.
	 */
	private static final int UPDATE_TIME_OUT = 500;

	private MultimediaEditorVideoView mVideoView = null;
	private WHTimeout mPlayUpdateTimeout = new WHTimeout(UPDATE_TIME_OUT) {

		@Override
		protected void onTimeout() {
			// Re-arms itself before posting, so updates repeat until pause, stop, seek or
			// completion calls stop().
			mPlayUpdateTimeout.kick();
			if (mHandler != null)
				mHandler.obtainMessage(0, mVideoView.getCurrentPosition()).sendToTarget();
		}
	};;

	private int mVideoViewWidth = -1;
	private int mVideoViewHeight = -1;

	public MultimediaEditorPlayer(Context context, String filePath) {
		super(context);
		mContext = context;
		// Must run before the findViewById calls below, which look up views from this layout.
		inflate(context, R.layout.videoview_player_multimedia, this);

		mVideoAVTrans = new VideoAVTrans();
		mVideoView = (MultimediaEditorVideoView) findViewById(R.id.videoview_player_multimedia);

		mSeekKeyFrame = (ImageView) findViewById(R.id.img_seek_key_frame_multimedia);
		mSeekKeyFrame.setVisibility(View.GONE);

		if (filePath != null) {
			mMovieFile = filePath;
			mVideoAVTrans.setMovieFile(mMovieFile);
			mVideoView.setVideoPath(mMovieFile);

			// Has an effect only if mHandler is already set at construction time.
			sendHandlerMsg(8);
		}

		mVideoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

			public void onSeekComplete(MediaPlayer mp) {
				LogUtil.d("call");
				LogUtil.d("Video current position = " + mVideoView.getCurrentPosition());
			}
		});

		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer player, int arg1, int arg2) {
				LogUtil.d("call");
				return false;
			}
		});

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			public void onCompletion(MediaPlayer mp) {
				LogUtil.d("call");
				sendHandlerMsg(3);
				mPlayUpdateTimeout.stop();
			}
		});

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			public void onPrepared(MediaPlayer mp) {
				LogUtil.d("call");
				// Shows the frame at position 0 as soon as the file is ready, so a still image
				// covers the view before playback.
				seekKeyFrame(0, true);
			}
		});
	}

	@Override
	protected void onVideoPlayerWindowFocusChanged() {
		seekKeyFrame(0, true);
	}

	public boolean setMovieFile(String path) {
		boolean ret = false;

		// Returns false and changes nothing for a null or empty path. Otherwise it pauses, loads
		// the new file, rewinds to 0 and posts code 8.
		if (!TextUtils.isEmpty(path) && path != null) {
			LogUtil.d("file:" + path);
			mMovieFile = path;
			if (mVideoAVTrans != null) {
				mVideoAVTrans.setMovieFile(mMovieFile);
			}
			mVideoView.pause();
			mVideoView.setVideoPath(mMovieFile);
			mVideoView.seekTo(0);
			sendHandlerMsg(8);

			ret = true;
		}

		return ret;
	}

	public int getCurrentPosition() {
		int ret = 0;
		if (mVideoView != null) {
			ret = mVideoView.getCurrentPosition();
		}

		return ret;
	}

	public void play() {
		LogUtil.d("end:" + mVideoAVTrans.getTotalDuration());

		// mVideoState changes only when mHandler is set. Without a handler, this check and those
		// in pause and stop keep comparing against the inherited initial value.
		if (mVideoState == 0) {
			LogUtil.d("already playing .. ");
			return;
		}

		mPlayUpdateTimeout.kick();
		mVideoAVTrans.stopTranscodeTimer();

		if (mVideoView == null) {
			LogUtil.d("mVideoView is null");
			return;
		}

		// resume from a pause, otherwise restart from the beginning
		if (mVideoState == 1) {
			mVideoView.start();
		} else {
			mVideoView.seekTo(0);
			mVideoView.start();
		}

		// Passing false hides the still frame so the running video shows.
		seekKeyFrame(mVideoView.getCurrentPosition(), false);
		sendHandlerMsg(0);

	}

	public void pause() {
		LogUtil.d("call");
		if (mVideoState == 1) {
			LogUtil.d("already paused .. ");
			return;
		}
		// Captures the still frame at the current position before the video is paused.
		seekKeyFrame(mVideoView.getCurrentPosition(), true);

		mPlayUpdateTimeout.stop();
		if (mVideoAVTrans != null) {
			mVideoAVTrans.stopTranscodeTimer();
		}

		if (mVideoView == null) {
			LogUtil.d("mVideoView is null");
			return;
		}

		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		}

		sendHandlerMsg(1);
	}

	public void stop() {
		LogUtil.d("call");
		if (mVideoState == 2) {
			LogUtil.d("already stoped .. ");
			return;
		}

		mPlayUpdateTimeout.stop();
		mVideoAVTrans.stopTranscodeTimer();
		// Shows frame 0 but leaves the video position as it is. After code 2, play takes its else
		// branch and calls seekTo(0), so playback restarts from the beginning.
		seekKeyFrame(0, true);

		if (mVideoView == null) {
			LogUtil.d("mVideoView is null");
			return;
		}

		if (mVideoView.isPlaying()) {
			mVideoView.pause();
		}

		sendHandlerMsg(2);
	}

	public void seek(long pos) {
		// Only updates the still frame. The video view is not moved and no message is sent, so
		// mVideoState keeps its previous value.
		if (pos > mVideoAVTrans.getTotalDuration()) {
			LogUtil.d("Invalid seek time, overtime than duration.");
			return;
		}

		mPlayUpdateTimeout.stop();
		mVideoAVTrans.stopTranscodeTimer();

		seekKeyFrame(pos, true);
	}

	private void sendHandlerMsg(int state) {
		LogUtil.d("state :" + state);

		if (mHandler != null) {

			// Only code 0 carries the position, boxed as an Integer. Every other code carries
			// null.
			if (state == 0)
				mHandler.obtainMessage(state, Integer.valueOf(mVideoView.getCurrentPosition())).sendToTarget();
			else
				mHandler.obtainMessage(state, null).sendToTarget();

			mVideoState = state;
		}
	}

	private void seekKeyFrame(long sec, boolean isVisible) {

		LogUtil.d("visible:" + isVisible + ", sec:" + sec);
		LogUtil.d("mVideoView.getWidth():" + mVideoView.getWidth() + ", mVideoView.getHeight():"
				+ mVideoView.getHeight());

		// The key frame is requested at the video view's current size. A nonzero size is cached
		// and the bitmap is shown. If the view reports zero size, the bitmap is shown only when an
		// earlier size was cached; otherwise the overlay becomes visible with its previous image.
		// Any exception hides the overlay.
		if (isVisible) {
			try {

				Bitmap keyFrame = mVideoAVTrans.seekKeyFrame(sec, mVideoView.getWidth(), mVideoView.getHeight());
				if (keyFrame != null) {
					mSeekKeyFrame.setVisibility(View.VISIBLE);
					if (mVideoView.getWidth() > 0 && mVideoView.getHeight() > 0) {
						mVideoViewWidth = mVideoView.getWidth();
						mVideoViewHeight = mVideoView.getHeight();

						mSeekKeyFrame.setImageBitmap(keyFrame);
					} else if (mVideoViewWidth > 0 && mVideoViewHeight > 0) {

						mSeekKeyFrame.setImageBitmap(keyFrame);

						LogUtil.e("keyFrame:" + keyFrame + ", sec:" + sec);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mSeekKeyFrame.setVisibility(View.GONE);
			}
		} else {
			mSeekKeyFrame.setVisibility(View.GONE);
		}

	}

}
