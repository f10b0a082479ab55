/*
 * Wraps one AVTrans codec instance for a chosen movie file: setMovieFile opens it and copies its
 * video and container details into fields served by the getters, while the seek methods decode key
 * frames into timeline thumbnails or a single scaled preview. getTranscode writes a trimmed time
 * range to an output file using the ContentSpec bitrate, frame rate and resolution. While it runs,
 * a 2-second WHTimeout polls the encoder position and posts percentage progress to the handler.
 * cancelTranscode aborts a running transcode and makes getTranscode report a cancel. mLockAVTrn
 * serialises replacing the codec with seeking and decoding.
 */
package lgt.call.view.multiCNAP.movieEdit;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kr.co.obrevo.VideoCodec.AVTrans;
import kr.co.obrevo.VideoCodec.ParamContainerInfo;
import kr.co.obrevo.VideoCodec.ParamVideoInfo;

import lgt.call.util.LogUtil;
import lgt.call.view.multiCNAP.data.ContentSpec;

public class VideoAVTrans {
    /**
     * Receives transcode progress as messages with what 4 and the percentage as an Integer obj;
     * when null, progress is still computed but not posted.
     */
    private Handler mHandler = null;

    private long mTotalDuration = 0;  // millisecond
    private long mTotalBytes = 0; // total file size
    private int mBPS = 0; // bit per seconds
    private String mFormat = "";
    private long mVideoCodec = 0;
    private int mVideoFps = 0;
    private final int VIDEO_INFO_DEFAULT_FPS = 25;
    private String mVideoProfile = "";
    private int mVideoLevel = 0;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    private AVTrans mAVtrn = null;
    /**
     * Held while the codec is replaced or while it seeks and decodes, so a thumbnail pass cannot
     * interleave with a preview seek or a file switch.
     */
    private Lock mLockAVTrn = new ReentrantLock();

    // 타임라인 미리보기용 썸네일 관련
    public static final int PLAY_TIME_LINE_MAX_IMAGE=7;
    private static final int THUMBNAIL_RESIZE_WIDTH = 320;
    private static final int THUMBNAIL_RESIZE_HEIGHT = 240;

    private long mTranscodeStartTime = 0;
    private long mTrasncodeEndTime = 0;
    private String mMovieFile;
    private boolean misTranscodeCancel = false;

    /**
     * Reused on every timeline call; this same array is handed to callers, and destory recycles
     * its bitmaps.
     */
    private Bitmap[] mTilelineThumbnail = new Bitmap[PLAY_TIME_LINE_MAX_IMAGE];
    private Bitmap mSeekKeyFrame = null;

    public static final int AVTRANS_TRANSCODE_SUCCESS = 1;
    public static final int AVTRANS_TRANSCODE_CANCEL= 2;
    public static final int AVTRANS_TRANSCODE_FAIL = 3;

    private boolean mTranscodeState = false;
    private double mTranscodePreTime = 0;
    private static final int ENCORDING_TIME_OUT = 2000;
    /**
     * Fires every 2000 ms while a transcode runs, because it re-kicks itself first; it stops
     * itself once progress reaches the end of the range.
     */
    private WHTimeout mTranscodeTimeout = new WHTimeout(ENCORDING_TIME_OUT) {
        @Override
        protected void onTimeout() {
            mTranscodeTimeout.kick();

            {
                double nPer = 0;

                try {
                    // Percentage of the trimmed range already encoded; for example, start 1000,
                    // end 5000 and encoder position 3000 give 2000*100/4000 = 50. Any exception
                    // leaves nPer at 0.
                    nPer = ((mAVtrn.getEncode() - mTranscodeStartTime) * 100) / (mTrasncodeEndTime - mTranscodeStartTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (nPer <= 0) {
                    nPer = 0;
                }

                // Progress only moves forward: a lower reading keeps the previous percentage.
                mTranscodePreTime = nPer > mTranscodePreTime ? nPer : mTranscodePreTime;

                // progress message (what = 4) with the percentage
                if (mHandler != null) {
                    mHandler.obtainMessage(4, (int)mTranscodePreTime).sendToTarget();
                }

                // Completion clears the range and the progress so the next getTranscode starts
                // from zero.
                if (mTranscodePreTime >= 100 || mAVtrn.getEncode() >= mTrasncodeEndTime) {
                    mTranscodeTimeout.stop();
                    mTranscodeStartTime = 0;
                    mTrasncodeEndTime = 0;
                    mTranscodePreTime = 0;
                }
            }
        }
    };

    public VideoAVTrans() {
        LogUtil.d("call");
        initFileInfo();
    }

    /**
     * Returns false for an empty name, a missing file, a codec that cannot be opened, or info that
     * cannot be read; on success all info fields hold the new file's values.
     */
    private boolean getFileInfo(String moviefile) {
        boolean isSuccess = false;

        if (moviefile == null || TextUtils.isEmpty(moviefile)) {
            LogUtil.d("file name : " + moviefile);
            return isSuccess;
        }

        File file = new File(moviefile);
        if (!file.exists()) {
            LogUtil.d("file not exists : " + moviefile);
            return isSuccess;
        }

        // input file store
        mMovieFile = moviefile;

        try {
            try {
                mLockAVTrn.lock();

                if (mAVtrn != null) {
                    mAVtrn = null;
                }

                // Creating the codec under the lock keeps seek and decode calls from using an
                // instance that is being swapped.
                mAVtrn = new AVTrans(mMovieFile);
                isSuccess = true;

            } catch (Exception e) {
                isSuccess = false;
                e.printStackTrace();
            }
        } finally {
            mLockAVTrn.unlock();
        }


        LogUtil.d("file open is " + ((isSuccess) ? "success !!" : "fail... "));

        // file open is success !!
        if (isSuccess) {
            // Clears the old file's values before reading the new ones; mVideoFps is not cleared
            // here and is only overwritten by a successful read, or set to 25 when reading fails.
            initFileInfo();
        } else {
            return isSuccess;
        }

        try {
            if (mAVtrn != null) {
                // video info
                ParamVideoInfo stParamVideoInfo = mAVtrn.GetVideoInfo();
                mVideoCodec = stParamVideoInfo.moCodec;
                mVideoProfile = stParamVideoInfo.moProfile;
                mVideoLevel = stParamVideoInfo.moLevel;
                mVideoWidth = stParamVideoInfo.moWidth;
                mVideoHeight = stParamVideoInfo.moHeight;
                mVideoFps = stParamVideoInfo.moFPS;

                LogUtil.d("VideoCodec/VideoProfile: " + mVideoCodec + ", " + mVideoProfile);
                LogUtil.d("VideoWidth/VideoHeight: " + mVideoWidth + ", " + mVideoHeight);
                LogUtil.d("VideoFps/VideoLevel: " + mVideoFps + ", " + mVideoLevel);

                // container info
                ParamContainerInfo stParamContainerInfo = mAVtrn.GetContainerInfo();
                mTotalDuration = stParamContainerInfo.moMSecs;
                mTotalBytes = stParamContainerInfo.moBytes;
                mBPS = stParamContainerInfo.moBPS;
                mFormat = stParamContainerInfo.moFormat;

                LogUtil.d("TotalDuration/TotalBytes:" + mTotalDuration + " , " + mTotalBytes);
                LogUtil.d("BPS/Format: " + mBPS + ", " + mFormat);
            } else {
                LogUtil.d("AVTrans is null");
            }
        } catch (Exception e) {
            e.printStackTrace();

            mVideoFps = VIDEO_INFO_DEFAULT_FPS;
            isSuccess = false;
        }

        return isSuccess;
    }

    private void initFileInfo() {
        mFormat = "";
        mTotalDuration = 0;
        mTotalBytes = 0;
        mBPS = 0;
        mVideoCodec = 0;
        mVideoProfile = "";
        mVideoLevel = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    /**
     * Returns the getFileInfo result: false when the name is empty or the file cannot be opened
     * or read.
     */
    public boolean setMovieFile(String movieFile) {
        // Rejects an empty or null name before storing it; a missing file is rejected later by
        // getFileInfo.
        if ((TextUtils.isEmpty(movieFile) || movieFile == null)) {
            return false;
        }

        mMovieFile = movieFile;
        return getFileInfo(mMovieFile);
    }

    /**
     * Recycles the cached preview and timeline bitmaps, so bitmaps returned earlier must not be
     * used afterwards, then stops the progress timer.
     */
    public void destory() {
        LogUtil.d("call");

        try {
            if (mSeekKeyFrame != null) {
                mSeekKeyFrame.recycle();
                mSeekKeyFrame = null;
            }

            for (int i = 0; i < PLAY_TIME_LINE_MAX_IMAGE; i++) {
                if (mTilelineThumbnail[i] != null) {
                    mTilelineThumbnail[i].recycle();
                    mTilelineThumbnail[i] = null;
                }
            }

            stopTranscodeTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getTotalDuration() {
        return mTotalDuration;
    }

    public long getTotalBytes() {
        return mTotalBytes;
    }

    public int getBPS() {
        return mBPS;
    }

    public String getFormat() {
        return mFormat;
    }

    public long getVideoCodec() {
        return mVideoCodec;
    }

    public int getVideoFps() {
        return mVideoFps;
    }

    public String getVideoProfile() {
        return mVideoProfile;
    }

    public int getVideoLevel() {
        return mVideoLevel;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Queries the codec directly rather than the cached fields; returns null when no file is open,
     * since the resulting exception is caught.
     */
    public ParamVideoInfo getVideoInfo() {
        ParamVideoInfo stParamVideoInfo = null;

        try {
            stParamVideoInfo = mAVtrn.GetVideoInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stParamVideoInfo;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public Bitmap[] getTimeLineFrameImages(long start_msec, long end_msec) {
        LogUtil.d("start~end [" + start_msec + "~" + end_msec + "]");
        // Splits the range into 7 equal steps; for example, 0 to 7000 ms gives 1000 ms and seeks
        // at 0, 1000 … 6000, so the last frame is taken one step before end_msec.
        long interval = (end_msec - start_msec) / PLAY_TIME_LINE_MAX_IMAGE;

        if (mAVtrn == null) {
            LogUtil.d("AVTrans is null");
            // Returns null when no file is open; on a decode error the loop exits, and slots not
            // yet reached keep their previous bitmaps.
            return null;
        }

        try {
            mLockAVTrn.lock();

            for (int i=0; i<PLAY_TIME_LINE_MAX_IMAGE; i++) {
                long seektime = start_msec + (i*interval);

                mAVtrn.SeekKey(seektime);

                // Frames larger than 320x240 in both dimensions are scaled to exactly 320x240 with
                // filtering; any other frame is stored at its decoded size.
                if (mAVtrn.Decode(2).moBitmap.getWidth() > THUMBNAIL_RESIZE_WIDTH&&
                        mAVtrn.Decode(2).moBitmap.getHeight() > THUMBNAIL_RESIZE_HEIGHT) {
                    mTilelineThumbnail[i] = Bitmap.createScaledBitmap(mAVtrn.Decode(2).moBitmap, THUMBNAIL_RESIZE_WIDTH, THUMBNAIL_RESIZE_HEIGHT, true);
                }else{
                    mTilelineThumbnail[i] = mAVtrn.Decode(2).moBitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLockAVTrn.unlock();
        }

        return mTilelineThumbnail;
    }

    /**
     * Seeks to the key frame at msec under the lock, then scales the decoded bitmap to width x
     * height without filtering, outside the lock; returns null when no file is open or on any
     * failure.
     */
    public Bitmap seekKeyFrame(long msec, int width, int height) {
        if (mAVtrn != null) {
            try {
                try {
                    mLockAVTrn.lock();

                    mAVtrn.SeekKey(msec);
                    mSeekKeyFrame = mAVtrn.Decode(2).moBitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mLockAVTrn.unlock();
                }

                if (mSeekKeyFrame != null) {
                    mSeekKeyFrame = Bitmap.createScaledBitmap(mSeekKeyFrame, width, height, false);
                } else {
                    mSeekKeyFrame = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mSeekKeyFrame = null;
            }

        } else {
            mSeekKeyFrame = null;
            LogUtil.d("AVTrans is null");
        }

        return mSeekKeyFrame;
    }

    public void stopTranscodeTimer() {
        mTranscodeTimeout.stop();
    }

    /**
     * Zeroing the range and stopping the timer ends progress reports; the flag makes a running
     * getTranscode return AVTRANS_TRANSCODE_CANCEL, and setOnCencle is called on the codec.
     */
    public void cancelTranscode() {
        LogUtil.d("call");

        mTranscodeStartTime = 0;
        mTrasncodeEndTime = 0;

        mTranscodeTimeout.stop();
        misTranscodeCancel = true;

        if (mAVtrn != null) {
            mAVtrn.setOnCencle();
        }
    }

    public boolean getTranscodeState() {
        return mTranscodeState;
    }

    /**
     * Returns AVTRANS_TRANSCODE_SUCCESS, or AVTRANS_TRANSCODE_FAIL when no file is open or the
     * codec throws. AVTRANS_TRANSCODE_CANCEL overrides both whenever cancelTranscode set the flag.
     * getTranscodeState is true only during this call.
     */
    public int getTranscode(String outfile, long start_msec, long end_msec) {
        int isSuccess = 0;

        mTranscodeStartTime = 0;
        mTrasncodeEndTime = 0;
        mTranscodePreTime = 0;
        misTranscodeCancel = false;

        if (mAVtrn != null) {
            try {
                mTranscodeState = true;
                // The first progress tick comes 2000 ms later, after the range fields below are
                // set; on success the timer is left running and stops itself in onTimeout.
                mTranscodeTimeout.kick();

                mTranscodeStartTime = start_msec;
                mTrasncodeEndTime = end_msec;

                //-----------------------------------------------
                // 콜러링 입력비디오별 Transcode 포맷 변경
                // 1. ContentSpec에서 비디오 Resolution, BitRate, FrameRate 을 얻는다.
                // 2. Transcode에 param 값으로 넣는다.
                //-----------------------------------------------
                int nPixelRate = ContentSpec.getInstance().getVideoBitRate();
                // Output bitrate, frame rate and resolution come from the shared ContentSpec
                // instance, not from the input file.
                mAVtrn.Transcode(outfile,
                        nPixelRate,
                        ContentSpec.getInstance().getVideoFrameRate(),
                        ContentSpec.getInstance().getVideoDefaultResolution().getWidth(),
                        ContentSpec.getInstance().getVideoDefaultResolution().getHeight(),
                        start_msec, end_msec, 3, 0);
                //-----------------------------------------------

                isSuccess = AVTRANS_TRANSCODE_SUCCESS;
            } catch (Exception e) {
                isSuccess = AVTRANS_TRANSCODE_FAIL;
                mTranscodeTimeout.stop();
                e.printStackTrace();
            }

        } else {
            isSuccess = AVTRANS_TRANSCODE_FAIL;
            mTranscodeTimeout.stop();
            LogUtil.d("AVTrans is null");
        }

        if (misTranscodeCancel) {
            isSuccess = AVTRANS_TRANSCODE_CANCEL;
        }

        mTranscodeState = false;

        LogUtil.d("outfile" + outfile + ", start:" + start_msec + ", end" + end_msec + ", trascode is " + isSuccess);

        return isSuccess;
    }
}
