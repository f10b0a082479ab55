/*
 * Shared base for the edit player: holds the file path, state number, still-frame view, Handler
 * and VideoAVTrans that the subclass fills in, and passes media-info and transcode requests
 * straight to VideoAVTrans. A subclass must create mVideoAVTrans before any getter or setHandler
 * runs. It also calls onVideoPlayerWindowFocusChanged the first time a window gains focus.
 */
package lgt.call.view.multiCNAP.movieEdit;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lgt.call.util.LogUtil;

public abstract class CallMessageVideoPlayer extends LinearLayout {
    protected Context mContext;
    protected String mMovieFile;
    /**
     * -1 means no state yet; the subclass stores the last state number it posted here.
     */
    protected int mVideoState = -1;
    /**
     * Static, so one flag serves every instance. Each constructor resets it, and after one player
     * reacts to focus, the hook isn't called again until another player is built.
     */
    protected static boolean mOnWindowFocusChanged = false;
    protected ImageView mSeekKeyFrame = null;
    protected Handler mHandler = null;
    protected VideoAVTrans mVideoAVTrans = null;
    protected long mStartSec = 0;


    public CallMessageVideoPlayer(Context context) {
        super(context);
        LogUtil.d("Create");
        mOnWindowFocusChanged = false;
    }

    public long getTotalDuration() {
        return mVideoAVTrans.getTotalDuration();
    }

    public long getTotalBytes() {
        return mVideoAVTrans.getTotalBytes();
    }
    
    public int getBPS() {
        return mVideoAVTrans.getBPS();
    }

    public String getFormat() {
        return mVideoAVTrans.getFormat();
    }

    public long getVideoCodec() {
        return mVideoAVTrans.getVideoCodec();
    }

    public int getVideoFps() {
        return mVideoAVTrans.getVideoFps();
    }

    public String getVideoProfile() {
        return mVideoAVTrans.getVideoProfile();
    }

    public int getVideoLevel() {
        return mVideoAVTrans.getVideoLevel();
    }

    public int getVideoWidth() {
        return mVideoAVTrans.getVideoWidth();
    }

    public int getVideoHeight() {
        return mVideoAVTrans.getVideoHeight();
    }

    public int getVideoState() {
        return mVideoState;
    }

    public void setVideoStateInit() {
        mVideoState = -1;
    }
    
    public void setHandler(Handler handler) {
        // Call this before any action; until it is, the subclass posts nothing and records no
        // state.
        mVideoAVTrans.setHandler(handler);
        mHandler = handler;
    }
    
    public int getTranscode(String output, long startmsec, long endmsec) {
        return mVideoAVTrans.getTranscode(output, startmsec, endmsec);
    }
    
    protected abstract void onVideoPlayerWindowFocusChanged();

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtil.d("call");
        if (hasWindowFocus && mOnWindowFocusChanged == false) {
            mOnWindowFocusChanged = true;
            onVideoPlayerWindowFocusChanged();
        }
    }
}
