/*
 * Plays a clip on the edit screen and reports each playback step to a Handler as a numbered state.
 * Actions such as play, pause, stop and save go through sendHandlerMsg, which posts the state
 * number and records it in mVideoState. It also starts the once-a-second position timer, but only
 * for state 0. A still frame from VideoAVTrans covers the video while paused, stopped or waiting
 * for a seek, and displayView removes it once playback reaches the start point. Nothing is posted
 * or recorded until setHandler has been called.
 */
package lgt.call.view.multiCNAP.movieEdit;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import kr.co.obrevo.VideoCodec.ParamVideoInfo;

import lgt.call.R;
import lgt.call.util.LogUtil;

public class CallMessageMovieEditVideoPlayer extends CallMessageVideoPlayer {

    /**
     * Milliseconds between position updates during playback.
     */
    private static final int UPDATE_TIME_OUT = 1000;
    private CallMessageMovieEditVideoView mVideoView = null;
    private Bitmap mSeekKeyFrameImage = null;
    private WHTimeout mPlayUpdateTimeout = new WHTimeout(UPDATE_TIME_OUT) {

        @Override
        protected void onTimeout() {

            // Calls kick again on each timeout, the same call that starts the timer for state 0,
            // so updates repeat until stop is called.
            CallMessageMovieEditVideoPlayer.this.mPlayUpdateTimeout.kick();
            if (CallMessageMovieEditVideoPlayer.this.mHandler != null) {

                // Posts what 0 with the position as obj; getCurrentPosition gives 0 once playback
                // has stopped.
                CallMessageMovieEditVideoPlayer.this.mHandler.obtainMessage(0,
                        CallMessageMovieEditVideoPlayer.this.getCurrentPosition()).sendToTarget();
            }
        }

    };

    public CallMessageMovieEditVideoPlayer(Context context, String setfile) {
        super(context);
        mContext = context;
        this.inflate(context, R.layout.videoview_player, this);
        mVideoAVTrans = new VideoAVTrans();
        mVideoView = (CallMessageMovieEditVideoView) findViewById(R.id.videoview_player);
        mSeekKeyFrame = (ImageView) findViewById(R.id.img_seek_key_frame);
        mSeekKeyFrame.setVisibility(View.GONE);

        // A null path leaves the player empty until setMovieFile is called. mHandler is still null
        // here, so the state 8 call posts nothing and mVideoState stays -1.
        if (setfile == null) {
        } else {
            mMovieFile = setfile;
            mVideoAVTrans.setMovieFile(mMovieFile);
            mVideoView.setVideoPath(mMovieFile);
            mVideoView.requestFocus();
            mVideoView.seekTo(0);
            sendHandlerMsg(8);
        }

        mVideoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                LogUtil.d("Video current position = " + getCurrentPosition());
                // Every finished seek starts playback, which is how the seekTo in play turns into
                // playing.
                mVideoView.requestFocus();
                mVideoView.start();
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.d("call what:" + what + ", extra:" + extra);
                // Returning false lets MediaPlayer call the completion listener next, so an error
                // also ends in state 3.
                return false;
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.d("call");
                sendHandlerMsg(3);
                mPlayUpdateTimeout.stop();
            }
        });
    }

    @Override
    protected void onVideoPlayerWindowFocusChanged() {
        LogUtil.d("mVideoView.getWidth():" + mVideoView.getWidth() + ", mVideoView.getHeight():"
                + mVideoView.getHeight());
        // Runs after the first window focus, once the view has its measured size, so the frame at
        // 0 is fetched at that size and shown.
        seekKeyFrame(0, true);
    }

    public boolean setMovieFile(String setfile) {
        // A null or empty path returns false and keeps the current file.
        if (TextUtils.isEmpty(setfile) == false) {
            mMovieFile = setfile;
            if (mVideoAVTrans != null) {
                mVideoAVTrans.setMovieFile(mMovieFile);
            }
            mVideoView.setVideoPath(mMovieFile);
            mVideoView.requestFocus();
            mVideoView.seekTo(0);
            sendHandlerMsg(8);
            return true;
        }
        return false;
    }

    @Override
    public void setVideoStateInit() {
        mVideoState = -1;
    }

    public int getCurrentPosition() {
        // Returns 0 whenever the video is not playing, paused included, so a paused position can't
        // be read here.
        if (mVideoView.isPlaying()) {
            return mVideoView.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public ParamVideoInfo getVideoInfo() {
        ParamVideoInfo retVal = null;

        try {
            retVal = mVideoAVTrans.getVideoInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    public void play(long start, long end) {
        LogUtil.d("start:" + start + ", end:" + end);

        if (mVideoState == 0) {
            LogUtil.d("already playing .. ");
        } else {
            // The end time is only logged; nothing here stops playback at it.
            mStartSec = start;
            // Volume 0 silences the seek-in; displayView restores full volume once the start point
            // is reached.
            mVideoView.setMute(0);
            seekKeyFrame(start, false);
            if (mVideoView != null) {
                mVideoView.requestFocus();
                // From pause (state 1), playback resumes where it stopped. Otherwise the still
                // frame is shown again and the player seeks to start plus 1000 ms (5000 goes to
                // 6000), and the seek-complete listener then starts playback.
                if (mVideoState == 1) {
                    mVideoView.start();
                } else {
                    mSeekKeyFrame.setVisibility(View.VISIBLE);
                    mVideoView.seekTo((int) (1000 + start));
                }
                sendHandlerMsg(0);
            } else {
                LogUtil.d("mVideoView is null");
            }
        }
    }

    public boolean displayView() {
        boolean retVal = false;

        // With mStartSec 5000, a position of 4200 returns false and 5300 returns true; while not
        // playing, the position reads 0, so only a start of 0 passes.
        if (getCurrentPosition() >= mStartSec) {
            mSeekKeyFrame.setVisibility(View.GONE);
            LogUtil.d("displayView gone:");
            retVal = true;
            // 100 maps to full volume, 1.0.
            mVideoView.setMute(100);
        }

        return retVal;
    }

    public void stop(long start) {
        LogUtil.d("call");

        if (mVideoState == 2) {
            LogUtil.d("already stoped .. ");
        } else {
            mPlayUpdateTimeout.stop();
            mVideoAVTrans.stopTranscodeTimer();
            // Stop leaves the still frame at start visible, and the view is only paused, so play
            // can seek again.
            seekKeyFrame(start, true);

            if (mVideoView != null) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
                sendHandlerMsg(2);
            } else {
                LogUtil.d("mVideoView is null");
            }
        }
    }

    public void pause(long start) {
        LogUtil.d("call");

        if (mVideoState == 1) {
            LogUtil.d("already paused .. ");
        } else {
            mPlayUpdateTimeout.stop();
            mVideoAVTrans.stopTranscodeTimer();
            // Unlike stop, pause hides the still frame and leaves the paused picture on screen.
            seekKeyFrame(start, false);

            if (mVideoView != null) {
                if (mVideoView.isPlaying()) {
                    mVideoView.clearFocus();
                    mVideoView.destroyDrawingCache();
                    mVideoView.pause();
                }
                sendHandlerMsg(1);

            } else {
                LogUtil.d("mVideoView is null");
            }
        }
    }

    public void save() {
        LogUtil.d("call");

        if (mVideoState == 5) {
            LogUtil.d("already save .. ");
        } else {
            // Save leaves the transcode timer running, unlike saveCancel and the other actions.
            mPlayUpdateTimeout.stop();
            sendHandlerMsg(5);
        }
    }

    public void saveCancel() {
        LogUtil.d("call");

        if (mVideoState == 9) {
            LogUtil.d("already save canceled.. ");
        } else {
            mPlayUpdateTimeout.stop();
            mVideoAVTrans.stopTranscodeTimer();
            sendHandlerMsg(9);
        }
    }

    public void displayTimelineBar() {
        LogUtil.d("call");

        // A repeat call only logs and still posts state 6.
        if (mVideoState == 6) {
            LogUtil.d("already display timeline bar .. ");
        }

        mPlayUpdateTimeout.stop();
        mVideoAVTrans.stopTranscodeTimer();
        sendHandlerMsg(6, 100);
    }

    public void displayFrame() {
        LogUtil.d("call");

        if (mVideoState == 7) {
            LogUtil.d("already seek .. ");
        } else {
            mPlayUpdateTimeout.stop();
            mVideoAVTrans.stopTranscodeTimer();
            sendHandlerMsg(7);
        }
    }

    public void seek(long seek) {
        // A time equal to the total duration is accepted. The seek only changes the still frame
        // and doesn't move the player.
        if (seek > mVideoAVTrans.getTotalDuration()) {
            LogUtil.d("Invalid seek time, overtime than duration.");
        } else {
            seekKeyFrame(seek, true);
        }
    }

    private void sendHandlerMsg(int cur_state) {
        LogUtil.d("state :" + cur_state);

        // cur_state is recorded only when a handler is set, so without one mVideoState keeps its
        // previous value.
        if (mHandler != null) {
            /* Start timer is progress bar initial function,
             * So it is different to Video start message.
             */
            if (cur_state != 0) {
                // State 0 is skipped, so every what-0 message the handler receives comes from the
                // timer and carries a position.
                mHandler.obtainMessage(cur_state, null).sendToTarget();
            }
            mVideoState = cur_state;
        }

        // timer starting --> for progress bar update
        if (cur_state == 0) {
            mPlayUpdateTimeout.kick();
        } else {
            mPlayUpdateTimeout.stop();
        }
    }

    private void sendHandlerMsg(int cur_state, long delayedtime) {
        LogUtil.d("state :" + cur_state);
        if (mHandler != null) {
            // Posts an empty message, so states sent this way arrive with no obj.
            mHandler.sendEmptyMessageDelayed(cur_state, delayedtime);
            mVideoState = cur_state;
        }
        mPlayUpdateTimeout.stop();
    }

    public Bitmap[] getTimeLineFrameImages(long start, long end) {
        return mVideoAVTrans.getTimeLineFrameImages(start, end);
    }

    private void seekKeyFrame(long position, boolean visibility) {
        LogUtil.d("visible:" + visibility + ", msec:" + position);
        try {
            // If VideoAVTrans throws, mSeekKeyFrameImage keeps the previous bitmap, and that
            // bitmap is shown again below.
            mSeekKeyFrameImage = mVideoAVTrans.seekKeyFrame(position, mVideoView.getWidth(),
                    mVideoView.getHeight() + 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mSeekKeyFrame != null) {
            mSeekKeyFrame.setImageBitmap(mSeekKeyFrameImage);
        } else {
            LogUtil.d("seek key frame is null!!!!!!!!!!");
        }

        if (visibility) {
            mSeekKeyFrame.setVisibility(View.VISIBLE);
        } else {
            mSeekKeyFrame.setVisibility(View.GONE);
        }

    }

    public boolean getTranscodeState() {
        return mVideoAVTrans.getTranscodeState();

    }
    
    public void stopTranscodeTimer() {
        if (mVideoAVTrans != null) {
            mVideoAVTrans.stopTranscodeTimer();
        } else {
            LogUtil.d("AVTrans is null");
        }
    }
    
    public void cancelTranscode() {
        if (mVideoAVTrans != null) {
            mVideoAVTrans.cancelTranscode();
        } else {
            LogUtil.d("AVTrans is null");
        }
    }

    public void destory() {
        LogUtil.d("call");
        try {
            if (mVideoAVTrans != null) {
                // A running transcode is cancelled before VideoAVTrans is destroyed; any exception
                // is printed and swallowed.
                if (mVideoAVTrans.getTranscodeState()) {
                    mVideoAVTrans.cancelTranscode();
                }
                mVideoAVTrans.destory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
