/*
 * Lets the user choose a clip of at most one timeline window from the video named by the launching
 * intent, preview it, and transcode that range to a file whose path is returned as the activity
 * result. A CallMessageMovieEditVideoPlayer view plays the video. A RangeSeekBar shows one window
 * of it with thumbnails, a selectable handle block and a play marker, all in milliseconds relative
 * to the window start mTimeLineVideoStartTime. Absolute times are formed by adding that start to a
 * seek-bar value. The player reports its states through mHandler, where ATTACH_MOVIE sizes the
 * window and block from the video duration. Window jumps reload thumbnails on a worker thread, and
 * saving runs the transcode on another thread that finishes the activity.
 */
package lgt.call.view.multiCNAP.movieEdit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import lgt.call.R;
import lgt.call.config.Common;
import lgt.call.util.DeviceInfo;
import lgt.call.util.LogUtil;
import lgt.call.view.multiCNAP.data.ContentSpec;
import lgt.call.view.multiCNAP.movieEdit.RangeSeekBar.RangeSeekBarData;
import lgt.call.view.multiCNAP.movieEdit.RangeSeekBar.Thumb;
import lgt.jni.Encryption;

public class CallMessageMovieEditActivity extends Activity
{
	/**
	 * Handler code that attaches the player and sets up the initial window. It is queued from
	 * initLayouts and handled by mHandler next to the player state codes -1 to 9.
	 */
	private final int ATTACH_MOVIE = 100;
	/**
	 * Modes for showProgressBar. Any value other than CREATE or UPDATE dismisses the dialog.
	 */
	private static final int SHOW_PROGRESS_CREATE = 1;
	private static final int SHOW_PROGRESS_UPDATE = 2;
	private static final int SHOW_PROGRESS_DISMISS = 3;
	
	/**
	 * Possible values of mSaveCancelTouchValue, recording the answer to the save-cancel
	 * confirmation. NONE means no answer yet, POSITIVE means the cancel was confirmed, and
	 * NEGATIVE means saving continues and the progress dialog is shown again.
	 */
	private static final int SAVECANCEL_NONE = 0;
	private static final int SAVECANCEL_POSITIVE = 1;
	private static final int SAVECANCEL_NEGATIVE = 2;
	
	/**
	 * Message for the thumbnail loading dialog. It is filled in onCreate because getString needs a
	 * created context.
	 */
	private String GET_VIDEO_TIMELINE_THUMNAIL = "";
	/**
	 * Hold lengths in ms, measured from touch start, after which calcHandleBlockPressed steps the
	 * window by 5 or 10 minutes instead of 1.
	 */
	private static final long HANDLE_BLOCK_LONG_PRESSED_JUMP_05_MIN = 3000l;
	private static final long HANDLE_BLOCK_LONG_PRESSED_JUMP_10_MIN = 5000l;
	/**
	 * Default window width. Videos longer than one hour get a 2-minute window instead (see
	 * ATTACH_MOVIE).
	 */
	public static final long TIMELINE_DURATION_TIME = 1000*60*1;	// 1 min
	/**
	 * Every jump method returns early when the video is no longer than this, so short videos never
	 * scroll.
	 */
	private static final long DISPLAY_TILELINE_INDICATOR_TIME = 1000*60*1;	// 1 min
	/**
	 * Default length of the selected handle block, also used to highlight the length label in
	 * displaytime.
	 */
	public static final long HANDLE_BLOCK_TIME = 1000l*15l;	// 15 sec
	public static final long TIME_1_SEC = 1000;
	public static final long TIME_1_MIN = 60000;
	public static final long TIME_1_HOUR = 3600000;
	
	private static float DRAG_FLICK_MARGIN = 5;
	
	private CallMessageMovieEditVideoPlayer mVideoPlayer;
	private Button mPlayBtn, mSaveBtn, mPlayViewPlayBtn;
	private TextView mTextMessage;
	/**
	 * Source video path from the "filePath" intent extra. It stays null when the intent lacks it.
	 */
	private String mFilePath;
	/**
	 * mIsPlay selects between the play and stop branches of the buttons. Stop messages and touches
	 * on the bar reset it.
	 */
	private boolean		 mIsPlay = false;
	private boolean mIsStop = false;
	private RangeSeekBar mRangeSeekBar = null;
	/**
	 * Thumbnails on the bar now, and the set shown before the last load. The backup is put back if
	 * the user cancels the loading dialog.
	 */
	private Bitmap[] mTimelineImages = null;
	private Bitmap[] mTimelineImagesBackup = null;
	protected ProgressDialog mDialog;
	protected ProgressDialog mDialogProgressbar;
	private TextView	 mVideoInfoTime = null,  mVideoInfoBlockHandleTime = null, mVideoInfoCapacity = null, mtxtTimeLineStart = null, mtxtTimeLineEnd = null;
	/**
	 * Absolute start and end of the shown window, and the window width chosen in ATTACH_MOVIE.
	 * Jumps move start and end, and every seek-bar value is relative to the start.
	 */
	private long mTimeLineVideoStartTime = 0, mTimeLineVideoEndTime = 0, mTimeLineTotalDuration = 0; 
	/**
	 * Long-press clocks for edge jumps of the handle block: the touch start time, the latest
	 * check, and the time of the last minute-step. The last one throttles minute-steps to one per
	 * second.
	 */
	private long mStartTimeForHandleBlockLongPressed = 0, mCurrentTimeForHandleBlockLongPressed = 0, mHoldTimeForHandleBlockLongPressed = 0;
	/**
	 * Set when a drag at the bar edge moved the window. Stop-touch then reloads thumbnails once
	 * instead of only seeking the player.
	 */
	private boolean mDisplayHandleBlockLeftRightPressedJump = false;
	/**
	 * True while the whole handle block is dragged. displaytime then leaves the block length label
	 * untouched.
	 */
	private boolean mIsHandleBlockSelected = false;
	/**
	 * Change callbacks counted during one touch, and the x where it began. Two or fewer moves on
	 * an outer area count as a tap; more count as a flick, whose direction comes from the x
	 * difference.
	 */
	private int mDragFlickRangeSeekBarMoveCount = 0;
	private float mDragFlickStartX = 0f;
	/**
	 * Range the thumbnail loader fetches. displayTimelineBar sets it before starting the loader
	 * thread.
	 */
	private long mTimeLineBarThumbStartTime = 0, mTimeLineBarThumbEndTime = 0;
	/**
	 * Absolute time the player seeks to when mHandler receives STATE_SEEK.
	 */
	private long mRangeSeekBarFrameSeekTime = 0;
	private ImageView mBtnTimelineIndicarotLeft = null;
	private ImageView mBtnTimelineIndicarotRight = null;
	private MovieHandleBarTimeBubbleTextView mMovieHandleBarBubble = null;
	private AlertDialog.Builder mSaveCancelDialog;
	private RelativeLayout mMainLayout;
	private DialogInterface mSaveCancelDialogInf;
	/**
	 * Holds one of the SAVECANCEL_ values. The save thread compares it with 1 (POSITIVE) to decide
	 * whether to finish with RESULT_CANCELED.
	 */
	private int mSaveCancelTouchValue = 0;
	private boolean mIsCalledPause = false;
	/**
	 * Guard that lets only one window jump run while thumbnails load. The loader thread clears it
	 * when done.
	 */
	private boolean mIsJumpingNow = false;
	/**
	 * Default label colors, saved so the block length text can go back after the 15-second
	 * highlight.
	 */
	private ColorStateList mBlockHandleTimeDefaultColor = null;
	
	/**
	 * InitRangeSeekBar runs before initLayouts. Its listener touches mVideoPlayer and
	 * mTextMessage, which only exist after initLayouts, but it fires only on later touches.
	 * displayTimelineIndicator must come last because it reads the player duration.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmessage_movie_edit_layout);
		
		GET_VIDEO_TIMELINE_THUMNAIL = getString(R.string.multimedia_movie_loading_thumbnail);
		
		Intent i = getIntent();
		
		if(i != null)
			mFilePath = i.getStringExtra("filePath");
		
		// The dialogs are created once here and reused for every thumbnail load and every save.
		mDialog = new ProgressDialog(this);
		mDialogProgressbar = new ProgressDialog(this);
		mSaveCancelDialog = new AlertDialog.Builder(this);

		InitRangeSeekBar();
		logdingMcmsSetting();
		initLayouts();
		displayTimelineIndicator();
	}
	
	/**
	 * Sets placeholder ranges, a 0 to 60 s window with a 0 to 15 s block, until ATTACH_MOVIE
	 * reinitialises them from the real duration. Then registers the listener that turns touches
	 * into bubble updates, window jumps and player seeks.
	 */
	private void InitRangeSeekBar() 
	{
		mRangeSeekBar = (RangeSeekBar) findViewById(R.id.callmesage_movie_edit_seekbar_inner_seekbar);
		
		// 최대 60초 까지 잘라서 보기
		mRangeSeekBar.RangeSeekBarReinit(0l, TIMELINE_DURATION_TIME);
		
		mRangeSeekBar.setSelectedHandleStartValue(0l);	// 처음 바 범위
		mRangeSeekBar.setSelectedPlayMarkerValue(0l);	// 처음 바 범위
		mRangeSeekBar.setSelectedHandleEndValue(HANDLE_BLOCK_TIME);	// 15초
		
		mRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener()
		{
			@Override
			public void onRangeSeekBarChanged(RangeSeekBar bar, RangeSeekBarData seekData)
			{
				// Every change event counts as a move. Stop-touch uses this count to tell a tap
				// from a flick.
				mDragFlickRangeSeekBarMoveCount++;
				displayThumbPoint(seekData.getSelectbar(), seekData.getHandleStart(), seekData.getHandleEnd(), true);
				mTextMessage.setVisibility(View.GONE);			
				
				// Only videos longer than the indicator time (1 min, or 2 min past one hour) may
				// scroll the window. Otherwise the seek bar is told to stop thumbnail scrolling.
				if(mVideoPlayer.getTotalDuration() > getDisplayTileLineIndicatorTime())
				{
					if(Thumb.HANDLE_BLOCK.equals(seekData.getSelectbar()) || Thumb.HANDLE_BLOCK_START_BAR.equals(seekData.getSelectbar()) || Thumb.HANDLE_BLOCK_END_BAR.equals(seekData.getSelectbar()))
					{
						// When the dragged block sits against an edge, the window steps that way
						// by the amount calcHandleBlockPressed returns: 0 gives a 1-second step
						// and other values give minutes. Thumbnails are not reloaded here; the
						// flag set below defers that to touch release.
						if(mRangeSeekBar.getHandleBlockDirection() == RangeSeekBar.HANDLE_BLOCK_DIRECTION_RIGHT_END)
						{
							mDisplayHandleBlockLeftRightPressedJump = true;
							displayHandleBlockRightPressedJump(calcHandleBlockPressed());
						}
						else if(mRangeSeekBar.getHandleBlockDirection() == RangeSeekBar.HANDLE_BLOCK_DIRECTION_LEFT_END)
						{
							mDisplayHandleBlockLeftRightPressedJump = true;
							displayHandleBlockLeftPressedJump(calcHandleBlockPressed());
						}
					}
				}
				else
				{
					mRangeSeekBar.setStopThumbnailScroll(true);
				}
				
				// Marks a whole-block drag so displaytime keeps showing the old length.
				if(Thumb.HANDLE_BLOCK.equals(seekData.getSelectbar()))
				{
					mIsHandleBlockSelected = true;
				}
				
				displaytime();
			}

			@Override
			public void onRangeSeekBarStartTouch(RangeSeekBar bar, RangeSeekBarData seekData)
			{
				// Remembers where the finger went down and resets the move count for tap-or-flick
				// detection. Any playback is stopped and the play button shown again, because
				// moving handles during playback is not allowed to continue.
				mDragFlickStartX = (float) seekData.getPoint().getX();
				mDragFlickRangeSeekBarMoveCount = 0;
				displayThumbPoint(seekData.getSelectbar(), seekData.getHandleStart(), seekData.getHandleEnd(), true);
				
				if(mVideoPlayer != null)
				{
					mIsPlay = false;
					mIsStop = false;
					mVideoPlayer.stop(seekData.getHandleStart()+seekData.getPlayMarker());
					mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_movieplay_xml);
					mPlayViewPlayBtn.setVisibility(View.VISIBLE);
					mPlayBtn.setText(getString(R.string.multimedia_movie_preview));
				}
				
				// The hold clock starts at touch time, so the first minute-step can only happen
				// one second into the touch.
				mCurrentTimeForHandleBlockLongPressed = 0;
				mHoldTimeForHandleBlockLongPressed = System.currentTimeMillis();
				mStartTimeForHandleBlockLongPressed = System.currentTimeMillis();
				mDisplayHandleBlockLeftRightPressedJump = false;
				mIsHandleBlockSelected = false;
			}

			@Override
			public void onRangeSeekBarStopTouch(RangeSeekBar bar, RangeSeekBarData seekData) 
			{
				// Passing false always hides the time bubble when the finger lifts.
				displayThumbPoint(seekData.getSelectbar(), seekData.getHandleStart(), seekData.getHandleEnd(), false);				
				
				if(mVideoPlayer.getTotalDuration() > getDisplayTileLineIndicatorTime())
				{
					// A tap on the left outer area jumps one whole window back. A flick moves by a
					// tenth of the duration, and its direction is opposite to the finger: moving
					// leftward (start x greater than end x) shifts the window right.
					if(Thumb.HANDLE_OUT_LEFT.equals(seekData.getSelectbar()))
					{
						if(mDragFlickRangeSeekBarMoveCount <= 2)
							displayLeftJump();
						else
						{
							if(mDragFlickStartX > seekData.getPoint().getX())
								displayRightDragFlickJump();
							else
								displayLeftDragFlickJump();
						}
					}
					else if(Thumb.HANDLE_OUT_RIGHT.equals(seekData.getSelectbar()))
					{
						if(mDragFlickRangeSeekBarMoveCount <= 2)
							displayRightJump();
						else
						{
							if(mDragFlickStartX > seekData.getPoint().getX())
								displayRightDragFlickJump();
							else
								displayLeftDragFlickJump();
						}
					}
				}
				else
				{
					mRangeSeekBar.setStopThumbnailScroll(true);
				}
				
				// After edge jumps during the drag, the thumbnails for the new window are loaded
				// once here. Otherwise only the preview frame is moved to the marker's absolute
				// time.
				if(mDisplayHandleBlockLeftRightPressedJump)
				{
					mDisplayHandleBlockLeftRightPressedJump = false;
					displayTimelineBar(mTimeLineVideoStartTime, mTimeLineVideoEndTime);
				}
				else if(mVideoPlayer != null)
				{
					// 프레임 이미지 변경
					mRangeSeekBarFrameSeekTime = mTimeLineVideoStartTime + mRangeSeekBar.getSelectedPlayMarkerValue();
					mVideoPlayer.seek(mRangeSeekBarFrameSeekTime);
				}
				displaytime();
				
				// Clears all per-touch state so the next touch starts fresh.
				mIsHandleBlockSelected = false;
				mDragFlickRangeSeekBarMoveCount = 0;
				mCurrentTimeForHandleBlockLongPressed = 0;
				mHoldTimeForHandleBlockLongPressed = 0;
				mStartTimeForHandleBlockLongPressed = 0;
			}
		});
	}
	
	@Override
	protected void onDestroy() 
	{
		// The player is stopped and any running transcode is cancelled before the seek bar and
		// player are released.
		super.onDestroy();
		
		if(mVideoPlayer != null) 
		{
			if(mRangeSeekBar!=null)
				mVideoPlayer.stop(mTimeLineVideoStartTime + mRangeSeekBar.getSelectedPlayMarkerValue());
			else
				mVideoPlayer.stop(mTimeLineVideoStartTime);
			
			// A true transcode state means a save is still running, so it is cancelled before the
			// player is destroyed.
			if(mVideoPlayer.getTranscodeState())
				mVideoPlayer.saveCancel();
		}
		
		if(mRangeSeekBar != null)
			mRangeSeekBar.destory();
		
		if(mVideoPlayer!=null)
			mVideoPlayer.destory();
	}
	
	@Override
	protected void onPause()
	{
		// State 0 is the code mHandler treats as STATE_PLAY. Playback is stopped at the marker's
		// absolute time, and the buttons go back to their play look.
		super.onPause();
		LogUtil.d("call");
		mIsCalledPause = true;
		
		if(mVideoPlayer!=null && mVideoPlayer.getVideoState() == 0)
		{
			long pausetime = (mTimeLineVideoStartTime+mRangeSeekBar.getSelectedPlayMarkerValue());
						
			mIsPlay = false;
			mIsStop = false;
			mVideoPlayer.stop(pausetime);
			mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_movieplay_xml);
			mPlayBtn.setText(getString(R.string.multimedia_movie_preview));
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		mIsCalledPause = false;
	}
	
	/**
	 * The ATTACH_MOVIE message is queued with a 100 ms delay, so it runs after onCreate has
	 * returned and after mVideoPlayer below has been created.
	 */
	private void initLayouts()
	{
		TextView title = (TextView) findViewById(R.id.subTitleText);
		title.setText(getString(R.string.multimedia_movie_title));
		
		mHandler.sendEmptyMessageDelayed(ATTACH_MOVIE, 100);	
		
		// The player view is built from the intent path and placed inside the play area.
		mVideoPlayer = new CallMessageMovieEditVideoPlayer(this, mFilePath);
		RelativeLayout layout1 = (RelativeLayout)findViewById(R.id.callmessage_movie_edit_playView);
		layout1.addView(mVideoPlayer);
		
		mPlayBtn = (Button)findViewById(R.id.callmessage_movie_edit_preview_btn);
		mPlayBtn.setOnClickListener(mClickListener);
		
		mSaveBtn = (Button)findViewById(R.id.callmessage_movie_edit_save_btn);
		mSaveBtn.setOnClickListener(mClickListener);
		
		mPlayViewPlayBtn = (Button)findViewById(R.id.callmessage_movie_edit_playView_play);
		mPlayViewPlayBtn.setOnClickListener(mClickListener);
		
		mVideoInfoTime = (TextView)findViewById(R.id.callmessage_movie_edit_seekbar_info_totalTime);
		mVideoInfoTime.setText("00:00:00");
	
		mVideoInfoBlockHandleTime = (TextView)findViewById(R.id.callmessage_moive_edit_seekbar_info_range);
		mBlockHandleTimeDefaultColor = mVideoInfoBlockHandleTime.getTextColors();
		// Shows the default block length, for example "15" followed by the seconds string.
		mVideoInfoBlockHandleTime.setText("" + ((int)(HANDLE_BLOCK_TIME / TIME_1_SEC)) + "" + this.getString(R.string.multimedia_movie_sec));
		
		mVideoInfoCapacity = (TextView)findViewById(R.id.callmessage_movie_edit_seekbar_info_size);
		mVideoInfoCapacity.setText("0MB");
		
		mtxtTimeLineStart = (TextView)findViewById(R.id.callmessage_movie_edit_seekbar_startTime);
		mtxtTimeLineStart.setText("00:00:00");
		
		mtxtTimeLineEnd = (TextView)findViewById(R.id.callmessage_movie_edit_seekbar_endTime);
		mtxtTimeLineEnd.setText("00:00:00");
		
		mMovieHandleBarBubble = (MovieHandleBarTimeBubbleTextView)findViewById(R.id.callmessage_movie_edit_current_time);
		mMovieHandleBarBubble.setDisplayTime("00:00:00");
		mMovieHandleBarBubble.setVisibility(View.INVISIBLE);
		
		mBtnTimelineIndicarotLeft = (ImageView)findViewById(R.id.callmessage_movie_edit_seeknar_inner_left_btn);
		mBtnTimelineIndicarotLeft.setOnClickListener(mClickListener);
		
		mBtnTimelineIndicarotRight = (ImageView)findViewById(R.id.callmessage_movie_edit_seekbar_inner_right_btn);
		mBtnTimelineIndicarotRight.setOnClickListener(mClickListener);
		
		mMainLayout = (RelativeLayout)findViewById(R.id.callmessage_movie_edit_viewgroup);
		// A touch anywhere in the main layout shows the play button and hides the message.
		// Returning false lets the event keep going to child views.
		mMainLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// 메인 레이아웃 영역 터치했을 때 보이도록
					mPlayViewPlayBtn.setVisibility(View.VISIBLE);
					mTextMessage.setVisibility(View.GONE);	
				}
				
				return false;
			}
		});
		
		mTextMessage = (TextView)findViewById(R.id.callmessage_movie_edit_playView_text);
	}
	
	/**
	 * playStartTime and playEndTime are kept between clicks but recomputed before each use. The
	 * preview button plays the whole block from its start, while the play-view button plays from
	 * the marker to the block end and pauses instead of stopping.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		long playStartTime = 0;
		long playEndTime = 0;
		
		@Override
		public void onClick(View v) 
		{
			mTextMessage.setVisibility(View.GONE);			
			
			if(v == mPlayBtn)
			{
				if(mIsPlay == false)
				{
					// Window start plus relative handle gives absolute time. For example, a window
					// at 120000 with the block at 5000 to 20000 plays 125000 to 140000.
					playStartTime = mTimeLineVideoStartTime + (long)mRangeSeekBar.getSelectedHandleStartValue();
					playEndTime = mTimeLineVideoStartTime + (long)mRangeSeekBar.getSelectedHandleEndValue();
					mVideoPlayer.play(playStartTime, playEndTime);	
					displaytime();
					mIsPlay = true;
					mPlayBtn.setText(getString(R.string.multimedia_movie_stop));
					mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_moviepause_xml);
					mPlayViewPlayBtn.setVisibility(View.GONE);
				}
				else
				{
					// Stopping rewinds to the block start, and mIsStop records an explicit stop.
					playStartTime = mTimeLineVideoStartTime + (long)mRangeSeekBar.getSelectedHandleStartValue(); 
					mIsPlay = false;
					mIsStop = true;
					
					mVideoPlayer.stop(playStartTime);
					mPlayBtn.setText(getString(R.string.multimedia_movie_preview));
					mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_movieplay_xml);
					mPlayViewPlayBtn.setVisibility(View.VISIBLE);
				}
			}
			else if(v == mSaveBtn)
			{
				// 재생중이라면 정지
				playStartTime = mTimeLineVideoStartTime + (long)mRangeSeekBar.getSelectedPlayMarkerValue();
				// If state 0 (playing) is reported, playback is stopped at the marker before the
				// save begins.
				if(mVideoPlayer.getVideoState() == 0)
				{
					mVideoPlayer.stop(playStartTime);
					displaytime();
				}
				startSaveTask();
			}
			else if(v == mPlayViewPlayBtn)
			{
				if(mIsPlay == false)
				{
					playStartTime = mTimeLineVideoStartTime + (long)mRangeSeekBar.getSelectedPlayMarkerValue();
					playEndTime = mTimeLineVideoStartTime + (long)mRangeSeekBar.getSelectedHandleEndValue();
					mVideoPlayer.play(playStartTime, playEndTime);
					displaytime();
					mIsPlay = true;
					mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_moviepause_xml);
					mPlayBtn.setText(getString(R.string.multimedia_movie_stop));
					mPlayViewPlayBtn.setVisibility(View.GONE);
				}
				else
				{
					playStartTime = mTimeLineVideoStartTime + (long)mRangeSeekBar.getSelectedPlayMarkerValue();
					
					mIsPlay = false;
					mIsStop = false;
					
					// A pause keeps the marker position and leaves the play button visible with
					// the play icon.
					mVideoPlayer.pause(playStartTime);
					mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_movieplay_xml);
					mPlayBtn.setText(getString(R.string.multimedia_movie_preview));
				}
			}
			else if(v == mBtnTimelineIndicarotLeft)
			{
				displayLeftJump();
			}
			else if(v == mBtnTimelineIndicarotRight)
			{
				displayRightJump();
			}
		}
	};
	
	/**
	 * Moves the window earlier by a tenth of the video duration. For example, with a 600000 ms
	 * video the step is 60000: a window of 300000 to 360000 with width 60000 goes to start 240000,
	 * and the second check then moves the end to 300000.
	 */
	private void displayLeftDragFlickJump()
	{
		if(mIsJumpingNow)
		{
			LogUtil.i("Return ,jumping :" + mIsJumpingNow);
			return;
		}
		
		mIsJumpingNow = true;
		
		if(mVideoPlayer.getTotalDuration() <= DISPLAY_TILELINE_INDICATOR_TIME)
		{
			LogUtil.d("Return ,under 60 sec");
			return;
		}
		
		LogUtil.d("call");
		mPlayBtn.setText(getString(R.string.multimedia_movie_preview));
		mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_movieplay_xml);
		mIsPlay = false;
		mIsStop = true;
		
		long flicktime = mVideoPlayer.getTotalDuration() / 10;
		
		// If the start is within one window width of 0, the window snaps to the beginning of the
		// video and scrolling stops.
		if(mTimeLineVideoStartTime - mTimeLineTotalDuration <= 0)
		{
			mTimeLineVideoStartTime = 0;
			mTimeLineVideoEndTime = mTimeLineTotalDuration;
			mRangeSeekBar.setStopThumbnailScroll(true);
		}
		else
		{
			mTimeLineVideoStartTime = mTimeLineVideoStartTime - flicktime;
			if(mTimeLineVideoStartTime <= 0)
			{
				mTimeLineVideoStartTime = 0;
				mTimeLineVideoEndTime = mTimeLineTotalDuration;
				mRangeSeekBar.setStopThumbnailScroll(true);
			}
		}
		
		// The end is shifted by the same step only when it is more than one width past the new
		// start and the new start is still more than one width from 0.
		if(mTimeLineVideoEndTime - mTimeLineTotalDuration > mTimeLineVideoStartTime &&
			mTimeLineVideoStartTime - mTimeLineTotalDuration > 0)
		{
			mTimeLineVideoEndTime = mTimeLineVideoEndTime - flicktime;
			mRangeSeekBar.setStopThumbnailScroll(false);
			
			if(mTimeLineVideoStartTime == 0)
			{
				mTimeLineVideoEndTime = mTimeLineTotalDuration;
				mRangeSeekBar.setStopThumbnailScroll(true);
			}
		}
		
		// After the window moves, the marker goes back to the block start.
		mRangeSeekBar.setSelectedPlayMarkerValue(mRangeSeekBar.getSelectedHandleStartValue());
		// Starts the thumbnail reload. The loader thread clears mIsJumpingNow when it ends.
		displayTimelineBar(mTimeLineVideoStartTime, mTimeLineVideoEndTime);
	}
	
	/**
	 * Moves the window later by a tenth of the duration. For example, with a 600000 ms video and a
	 * window of 300000 to 360000, the end becomes 420000 and the start becomes 360000.
	 */
	private void displayRightDragFlickJump()
	{
		if(mIsJumpingNow)
		{
			LogUtil.i("Return ,jumping :" + mIsJumpingNow);
			return;
		}
		
		mIsJumpingNow = true;
		
		if(mVideoPlayer.getTotalDuration() <= DISPLAY_TILELINE_INDICATOR_TIME)
		{
			LogUtil.d("Return ,under 60 sec");
			return;
		}

		LogUtil.d("call");
		mPlayBtn.setText(getString(R.string.multimedia_movie_preview));
		mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_movieplay_xml);
		mIsPlay = false;
		mIsStop = true;
		
		long flicktime = mVideoPlayer.getTotalDuration() / 10;
		
		// If one more window would reach the end of the video, the window snaps to the last full
		// width: end is the duration and start is the duration minus the width.
		if(mTimeLineVideoEndTime + mTimeLineTotalDuration >= mVideoPlayer.getTotalDuration())
		{
			mTimeLineVideoEndTime = mVideoPlayer.getTotalDuration();
			mTimeLineVideoStartTime = mVideoPlayer.getTotalDuration() - mTimeLineTotalDuration;
			mRangeSeekBar.setStopThumbnailScroll(true);
		}
		else
		{
			mTimeLineVideoEndTime = mTimeLineVideoEndTime + flicktime;
			if(mTimeLineVideoEndTime >= mVideoPlayer.getTotalDuration())
			{
				mTimeLineVideoEndTime = mVideoPlayer.getTotalDuration();
				mTimeLineVideoStartTime = mVideoPlayer.getTotalDuration() - mTimeLineTotalDuration;
				mRangeSeekBar.setStopThumbnailScroll(true);
			}
		}

		if(mTimeLineVideoStartTime + mTimeLineTotalDuration < mTimeLineVideoEndTime &&
			mTimeLineVideoEndTime + mTimeLineTotalDuration < mVideoPlayer.getTotalDuration())
		{
			mTimeLineVideoStartTime = mTimeLineVideoStartTime + flicktime;
			mRangeSeekBar.setStopThumbnailScroll(false);
			
			if(mTimeLineVideoEndTime == mVideoPlayer.getTotalDuration())
			{
				mTimeLineVideoStartTime = mVideoPlayer.getTotalDuration() - mTimeLineTotalDuration;
				mRangeSeekBar.setStopThumbnailScroll(true);
			}
		}
		
		mRangeSeekBar.setSelectedPlayMarkerValue(mRangeSeekBar.getSelectedHandleStartValue());
		displayTimelineBar(mTimeLineVideoStartTime, mTimeLineVideoEndTime);
	}
	
	/**
	 * Jumps one whole window earlier. For example, 180000 to 240000 with width 60000 becomes
	 * 120000 to 180000, and any start within one width of 0 snaps to 0 to width.
	 */
	private void displayLeftJump()
	{
		if(mIsJumpingNow)
		{
			LogUtil.i("Return ,jumping :" + mIsJumpingNow);
			return;
		}
		
		mIsJumpingNow = true;
		
		if(mVideoPlayer.getTotalDuration() <= DISPLAY_TILELINE_INDICATOR_TIME)
		{
			LogUtil.d("Return ,under 60 sec");
			return;
		}
		
		LogUtil.d("call");
		mPlayBtn.setText(getString(R.string.multimedia_movie_preview));
		mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_movieplay_xml);
		mIsPlay = false;
		mIsStop = true;
		
		if(mTimeLineVideoStartTime - mTimeLineTotalDuration <= 0)
		{
			mTimeLineVideoStartTime = 0;
			mTimeLineVideoEndTime = mTimeLineTotalDuration;
			mRangeSeekBar.setStopThumbnailScroll(true);
		}
		else
		{
			mTimeLineVideoStartTime = mTimeLineVideoStartTime - mTimeLineTotalDuration;
			mTimeLineVideoEndTime = mTimeLineVideoStartTime + mTimeLineTotalDuration;
			mRangeSeekBar.setStopThumbnailScroll(false);
		}
		
		mRangeSeekBar.setSelectedPlayMarkerValue(mRangeSeekBar.getSelectedHandleStartValue());
		displayTimelineBar(mTimeLineVideoStartTime, mTimeLineVideoEndTime);
	}
	
	/**
	 * Jumps one whole window later. For example, with a 150000 ms video, a window of 60000 to
	 * 120000 snaps to 90000 to 150000 because 120000 + 60000 passes the duration.
	 */
	private void displayRightJump()
	{
		if(mIsJumpingNow)
		{
			LogUtil.i("Return ,jumping :" + mIsJumpingNow);
			return;
		}
		
		mIsJumpingNow = true;
		
		if(mVideoPlayer.getTotalDuration() <= DISPLAY_TILELINE_INDICATOR_TIME)
		{
			LogUtil.d("Return ,under 60 sec");
			return;
		}
		
		LogUtil.d("call");
		mPlayBtn.setText(getString(R.string.multimedia_movie_preview));
		mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_movieplay_xml);
		mIsPlay = false;
		mIsStop = true;
		
		if(mTimeLineVideoEndTime + mTimeLineTotalDuration >= mVideoPlayer.getTotalDuration())
		{
			mTimeLineVideoEndTime = mVideoPlayer.getTotalDuration();
			mTimeLineVideoStartTime = mVideoPlayer.getTotalDuration() - mTimeLineTotalDuration;
			mRangeSeekBar.setStopThumbnailScroll(true);
		}
		else
		{
			mTimeLineVideoEndTime = mTimeLineVideoEndTime + mTimeLineTotalDuration;
			mTimeLineVideoStartTime = mTimeLineVideoEndTime - mTimeLineTotalDuration;
			mRangeSeekBar.setStopThumbnailScroll(false);
		}
		
		mRangeSeekBar.setSelectedPlayMarkerValue(mRangeSeekBar.getSelectedHandleStartValue());
		displayTimelineBar(mTimeLineVideoStartTime, mTimeLineVideoEndTime);
	}
	
	private void displayHandleBlockLeftPressedJump(int min)
	{
		// Steps the window while the block is held at the left edge. A min of 0 means a 1-second
		// step, and other values mean that many minutes. It is not guarded by mIsJumpingNow and
		// reloads no thumbnails; stop-touch does that.
		if(mVideoPlayer.getTotalDuration() <= DISPLAY_TILELINE_INDICATOR_TIME)
		{
			LogUtil.d("Return ,under 60 sec");
			return;
		}
		
		LogUtil.d("min="+min);
		mPlayBtn.setText(getString(R.string.multimedia_movie_preview));
		mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_movieplay_xml);
		mIsPlay = false;
		mIsStop = true;

		if(min == 0)	// 1sec 단위로 이동
		{
			if(mTimeLineVideoStartTime - TIME_1_SEC <= 0)
			{
				mTimeLineVideoStartTime = 0;
				mTimeLineVideoEndTime = mTimeLineTotalDuration;
				mRangeSeekBar.setStopThumbnailScroll(true);
			}
			else
			{
				mTimeLineVideoStartTime = mTimeLineVideoStartTime - TIME_1_SEC;
				mTimeLineVideoEndTime = mTimeLineVideoStartTime + mTimeLineTotalDuration;
				mRangeSeekBar.setStopThumbnailScroll(false);
			}
		}
		else	// 분단위로 이동
		{
			// For example, a start of 400000 with min 5 becomes 100000 to 160000 for width 60000,
			// while min 10 would go below 0 and clamps to 0 to 60000.
			if(mTimeLineVideoStartTime - TIME_1_MIN * min <= 0)
			{
				mTimeLineVideoStartTime = 0;
				mTimeLineVideoEndTime = mTimeLineTotalDuration;
				mRangeSeekBar.setStopThumbnailScroll(true);
			}
			else
			{
				mTimeLineVideoStartTime = mTimeLineVideoStartTime - TIME_1_MIN * min;
				mTimeLineVideoEndTime = mTimeLineVideoStartTime + mTimeLineTotalDuration;
				mRangeSeekBar.setStopThumbnailScroll(false);
			}
			// The marker is reset to the block start only on minute steps, not on 1-second steps.
			mRangeSeekBar.setSelectedPlayMarkerValue(mRangeSeekBar.getSelectedHandleStartValue());
		}
	}
	
	private void displayHandleBlockRightPressedJump(int min)
	{
		// Mirror of the left version. For example, with a 1200000 ms video, an end of 900000 and
		// min 5 passes the duration, so the window clamps to 1140000 to 1200000.
		if(mVideoPlayer.getTotalDuration() <= DISPLAY_TILELINE_INDICATOR_TIME)	// 60초 이하라면 리턴
		{
			LogUtil.d("Return ,under 60 sec");
			return;
		}

		LogUtil.d("min="+min);
		mPlayBtn.setText(getString(R.string.multimedia_movie_preview));
		mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_movieplay_xml);
		mIsPlay = false;
		mIsStop = true;

		if(min == 0)	// 1sec 단위로 이동
		{
			if(mTimeLineVideoEndTime + TIME_1_SEC >= mVideoPlayer.getTotalDuration())
			{
				mTimeLineVideoEndTime = mVideoPlayer.getTotalDuration();
				mTimeLineVideoStartTime = mVideoPlayer.getTotalDuration() - mTimeLineTotalDuration;
				mRangeSeekBar.setStopThumbnailScroll(true);
			}
			else
			{
				mTimeLineVideoEndTime = mTimeLineVideoEndTime + TIME_1_SEC;
				mTimeLineVideoStartTime = mTimeLineVideoEndTime - mTimeLineTotalDuration;
				mRangeSeekBar.setStopThumbnailScroll(false);
			}
		}
		else
		{
			if(mTimeLineVideoEndTime + TIME_1_MIN * min >= mVideoPlayer.getTotalDuration())
			{
				mTimeLineVideoEndTime = mVideoPlayer.getTotalDuration();
				mTimeLineVideoStartTime = mVideoPlayer.getTotalDuration() - mTimeLineTotalDuration;
				mRangeSeekBar.setStopThumbnailScroll(true);
			}
			else
			{
				mTimeLineVideoEndTime = mTimeLineVideoEndTime + TIME_1_MIN * min;
				mTimeLineVideoStartTime = mTimeLineVideoEndTime - mTimeLineTotalDuration;
				mRangeSeekBar.setStopThumbnailScroll(false);
			}
			mRangeSeekBar.setSelectedPlayMarkerValue(mRangeSeekBar.getSelectedHandleStartValue());
		}
	}
	
	private void displayThumbPoint(Thumb selectbar, Long handleStart, Long handleEnd, boolean hide)
	{
		// A true hide argument shows the bubble only while the block's start or end bar is
		// dragged. It then displays that edge's absolute time above its x position, and any other
		// thumb hides it.
		if(hide)
		{
			mMovieHandleBarBubble.setVisibility(View.VISIBLE);
			if(Thumb.HANDLE_BLOCK_START_BAR.equals(selectbar))
			{
				mMovieHandleBarBubble.setDisplayTime(getConvertTime(mTimeLineVideoStartTime+handleStart));
				mMovieHandleBarBubble.setX(mRangeSeekBar.getHandleStartPositionX());
				mMovieHandleBarBubble.invalidate();
			}
			else if(Thumb.HANDLE_BLOCK_END_BAR.equals(selectbar))
			{	
				mMovieHandleBarBubble.setDisplayTime(getConvertTime(mTimeLineVideoStartTime+handleEnd));
				mMovieHandleBarBubble.setX(mRangeSeekBar.getHandleEndPositionX());
				mMovieHandleBarBubble.invalidate();	
			}
			else
			{
				mMovieHandleBarBubble.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			mMovieHandleBarBubble.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Loader thread for the current thumbnail load. Each load replaces it with a new thread.
	 */
	private Thread mDrawTimeLineImagesThread = null;
	
	/**
	 * Empties the bar so the previous window's images do not stay visible while the new ones load.
	 * Exceptions are only printed.
	 */
	private void cleardrawTimeLineImages()
	{
		// 이전 이미지 clear
		LogUtil.d("call");
		
		try 
		{
			if(mRangeSeekBar != null)
			{
				mRangeSeekBar.clearTimelineImages();
				mRangeSeekBar.updateSeekBar();
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void drawTimeLineImages(long startMSec, long endMSec)
	{
		// Fetches frames on the calling thread for the range held in mTimeLineBarThumbStartTime
		// and mTimeLineBarThumbEndTime, keeping the previous array as backup, and pushes them into
		// the seek bar.
		LogUtil.d("start="+startMSec+", end="+endMSec);
		
		try 
		{
			if(mVideoPlayer != null)
			{
				mTimelineImagesBackup = mTimelineImages;

				mTimelineImages = mVideoPlayer.getTimeLineFrameImages(mTimeLineBarThumbStartTime, mTimeLineBarThumbEndTime);
				if(mRangeSeekBar!=null)
				{
					mRangeSeekBar.setTimelineImages(mTimelineImages);
					mRangeSeekBar.updateSeekBar();
				}
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void drawTimeLineImagesTask()
	{
		// Each call starts a fresh named loader thread. If it fails to start, the save progress
		// dialog is dismissed.
		try
		{
			if(mDrawTimeLineImagesThread!=null)
				mDrawTimeLineImagesThread = null;
			
			mDrawTimeLineImagesThread = new drawTimeLineImagesThread();
			mDrawTimeLineImagesThread.setName("drawTimeLineImagesThread");
			mDrawTimeLineImagesThread.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			showProgressBar(SHOW_PROGRESS_DISMISS, null, 0);
		}
	}
	
	/**
	 * Worker that fetches window thumbnails off the main thread and stores the marker's absolute
	 * time for STATE_SEEK. It then asks the player to show the frame and timeline bar. The bar
	 * redraw and dialog dismissal happen in mHandler's STATE_DISPLAY_TIMELINEBAR case.
	 */
	private class drawTimeLineImagesThread extends Thread
	{
		@Override
		public void run() 
		{
			try
			{				
				if(mVideoPlayer != null)
				{
					mTimelineImagesBackup = mTimelineImages;

					mTimelineImages = mVideoPlayer.getTimeLineFrameImages(mTimeLineBarThumbStartTime, mTimeLineBarThumbEndTime);
					
					mRangeSeekBar.setTimelineImages(mTimelineImages);
				}
				mRangeSeekBarFrameSeekTime = mTimeLineVideoStartTime + mRangeSeekBar.getSelectedPlayMarkerValue();
				
				if(mVideoPlayer!=null)
				{
					mVideoPlayer.displayFrame();
					mVideoPlayer.displayTimelineBar();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			// Cleared after the try block, even when loading threw, so later jumps are not
			// blocked.
			mIsJumpingNow = false;
		}
	};
	
	private void displaytime()
	{
		// Block length in whole seconds, rounded up from 700 ms over the second, then taken modulo
		// 60. For example, 14750 ms gives (14750 + 300) / 1000 = 15, which gets the highlight
		// color, while 14650 gives 14.
		int sec = (int) ( ( ( ( mRangeSeekBar.getSelectedHandleEndValue() - mRangeSeekBar.getSelectedHandleStartValue() ) + 300 ) / 1000 ) % 60 );
		if(mIsHandleBlockSelected==false)
		{
			mVideoInfoBlockHandleTime.setText(new StringBuilder().append(sec).append(getString(R.string.multimedia_movie_sec)).toString());
			if(sec==15)
				mVideoInfoBlockHandleTime.setTextColor(Color.parseColor("#50a4cc"));
			else
				mVideoInfoBlockHandleTime.setTextColor(mBlockHandleTimeDefaultColor);
		}
		
		// The size, total duration and window edge labels are refreshed on every call, even during
		// block drags.
		mVideoInfoCapacity.setText(getconvertFileSize(mVideoPlayer.getTotalBytes()));
		mVideoInfoTime.setText(getConvertTime(mVideoPlayer.getTotalDuration()));
		mtxtTimeLineStart.setText(getConvertTime(mTimeLineVideoStartTime));
		mtxtTimeLineEnd.setText(getConvertTime(mTimeLineVideoEndTime));
	}
	
	private String getConvertTime(long msTime)
	{
		// Formats as HH:MM:SS with hours wrapping at 24. For example, 3725000 ms gives 1 h, 62 %
		// 60 = 2 min and 3725 % 60 = 5 s, so "01:02:05".
		int hour = (int) ( ( msTime / TIME_1_HOUR ) % 24 );
		int min = (int) ( ( msTime / TIME_1_MIN ) % 60 );
		int sec = (int) ( ( msTime / TIME_1_SEC ) % 60 );

		NumberFormat df = new DecimalFormat("00");

		return new StringBuilder("").append(df.format(hour)).append(":").append(df.format(min)).append(":").append(df.format(sec)).toString();	// 화면에 출력될 시간값 표시
	}
	
	private String getconvertFileSize(long filebytes)
	{
		String s;
		// Rounds down to whole MB when at least 1 MB, else to whole KB. For example, 1572864 bytes
		// gives "1 MB", 900000 gives "878 KB", and anything under 1024 gives "0 KB".
		if( filebytes <= 0 )
			s = "0 KB";
		else
		{
			String quota = Long.toString((long) filebytes);
			BigInteger divideInteger = BigInteger.valueOf(1024*1024);
			BigInteger quotaInteger = new BigInteger(quota);
			BigInteger mb = quotaInteger.divide(divideInteger);
			
			if(mb.intValue() > 0)
				s = mb + " MB";
			else
			{
				BigInteger kbdivideInteger = BigInteger.valueOf(1024);
				BigInteger kbquotaInteger = new BigInteger(quota);
				BigInteger kb = kbquotaInteger.divide(kbdivideInteger);
				if(kb.intValue() > 0)
					s = kb + " KB";
				else
					s = "0 KB";
			}
		}
		
		return s;
	}
	
	/**
	 * Created on the main thread, so player state messages and ATTACH_MOVIE are all handled there.
	 * The case comments name the player states for codes -1 to 9.
	 */
	private final Handler mHandler = new Handler() 
	{
		@Override
	    public void handleMessage(Message msg) 
		{
			long playStartTime = 0;
			long playEndTime = 0;
			
			switch (msg.what) 
			{
				case -1:
					LogUtil.i("STATE_PLAYERR");
					break;
				case 0: // STATE_PLAY	// 매 주기마다
				{
					LogUtil.i("STATE_PLAY");
					// The block's absolute range is recomputed on every tick, because handles may
					// have moved since play began.
					playStartTime = mTimeLineVideoStartTime + (long)mRangeSeekBar.getSelectedHandleStartValue();
					playEndTime = mTimeLineVideoStartTime + (long)mRangeSeekBar.getSelectedHandleEndValue();
					int CurrentPlayTime = 0;

					try 
					{
						// msg.obj is expected to be the current absolute play time as an Integer.
						// If the cast fails, it stays 0.
						CurrentPlayTime = (Integer)msg.obj;
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					LogUtil.d("playEndTime :"+playEndTime+", CurrentPlayTime:"+ CurrentPlayTime);
					// The marker follows playback in window-relative terms, but only when the
					// player reports its view is ready.
					if(mVideoPlayer.displayView())
						mRangeSeekBar.setSelectedPlayMarkerValue(CurrentPlayTime-mTimeLineVideoStartTime);
					else
						LogUtil.d("PlayMarker ready update!!");

					// Playback stops at the block end. For example, with window start 60000 and
					// block 5000 to 20000, a tick at 80120 stops and rewinds to 65000.
					if(CurrentPlayTime >= playEndTime )
						mVideoPlayer.stop(playStartTime);
				}
				break;
				
				case 1: // STATE_PAUSE
					LogUtil.i("STATE_PAUSE");
					break;
					
				case 2: // STATE_STOP
					LogUtil.i("STATE_STOP");
					// On a stop, the marker returns to the block start and the buttons show play
					// again.
					mRangeSeekBar.setSelectedPlayMarkerValue(mRangeSeekBar.getSelectedHandleStartValue());
					mIsPlay = false;
					mPlayBtn.setText(getString(R.string.multimedia_movie_preview));
					mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_movieplay_xml);
					break;
					
				case 3: // STATE_ENDSTOP
					LogUtil.i("STATE_ENDSTOP");
					if(mVideoPlayer != null)
						mVideoPlayer.seek(mTimeLineVideoStartTime + (long)mRangeSeekBar.getSelectedHandleStartValue());
					
					mRangeSeekBar.setSelectedPlayMarkerValue(mRangeSeekBar.getSelectedHandleStartValue());
					mIsPlay = false;
					mPlayBtn.setText(getString(R.string.multimedia_movie_preview));
					mPlayViewPlayBtn.setBackgroundResource(R.drawable.bt_movieplay_xml);
					break;
					
				case 4: // STATE_TRANCCODING
					LogUtil.i("STATE_TRANCCODING, progress value :"+(Integer)msg.obj);
					// If the user chose to keep saving (NEGATIVE) and the progress dialog is
					// closed, it is reopened before the percentage is updated.
					if(mSaveCancelTouchValue == SAVECANCEL_NEGATIVE && mDialogProgressbar.isShowing() == false)
					{
						mDialogProgressbar.show();
						showProgressBar(SHOW_PROGRESS_UPDATE,
								getString(R.string.multimedia_movie_saving), (Integer) msg.obj);
					}
					else
					{
						showProgressBar(SHOW_PROGRESS_UPDATE,
								getString(R.string.multimedia_movie_saving), (Integer) msg.obj);
					}
					break;
					
				case 5: // STATE_SAVE
					LogUtil.i("STATE_SAVE");
					break;
					
				case 6: // STATE_DISPLAY_TIMELINEBAR
					LogUtil.i("STATE_DISPLAY_TIMELINEBAR");
					// Draws the thumbnails the loader thread set and closes the loading dialog,
					// both on the main thread.
					mRangeSeekBar.updateSeekBar();
					showThumnailLoadingbar(false, GET_VIDEO_TIMELINE_THUMNAIL);
					break;
					
				case 7: // STATE_SEEK
					LogUtil.i("STATE_SEEK");
					// Seeks to the time the loader thread or stop-touch stored.
					mVideoPlayer.seek(mRangeSeekBarFrameSeekTime);
					break;
					
				case 8: // STATE_READY
					LogUtil.i("STATE_READY");
					break;
					
				case 9: // STATE_SAVE_CANCEL
				{
					LogUtil.i("STATE_SAVE_CANCEL");
					// Closes the progress dialog, cancels the transcode in the player, and
					// refreshes the labels.
					showProgressBar(SHOW_PROGRESS_DISMISS, null, 0);
					mVideoPlayer.cancelTranscode();
					displaytime();
				}
				break;
				
				case ATTACH_MOVIE:
					LogUtil.i("ATTACH_MOVIE");
					// Hands the handler to the player so its states arrive here, then sizes the
					// window and block. Videos of 1 min to 1 h get a 60 s window, longer ones a 2
					// min window, each with a 15 s block. Shorter videos use their full length as
					// the window and a block of min(15 s, duration).
					mVideoPlayer.setHandler(mHandler);
					// 초기 선택 영역 정보
					long handleblock = 0;
					mTimeLineVideoStartTime = 0;
					
					if(mVideoPlayer.getTotalDuration() >= TIMELINE_DURATION_TIME)	// 만약 1분 이상이라면
					{
						if(mVideoPlayer.getTotalDuration() <= TIME_1_HOUR)	// 만약 1시간 이하라면
						{
							mTimeLineVideoEndTime = TIMELINE_DURATION_TIME;
							mTimeLineTotalDuration = TIMELINE_DURATION_TIME;
							handleblock = HANDLE_BLOCK_TIME;
						}
						else	// 1시간 이상이라면
						{
							mTimeLineVideoEndTime = TIME_1_MIN * 2;
							mTimeLineTotalDuration = TIME_1_MIN * 2;
							handleblock = HANDLE_BLOCK_TIME;
						}
					}
					else	// 만약 1분 이하라면
					{
						// For example, a 40000 ms video gets window 0 to 40000 and block 0 to
						// 15000, while a 9000 ms video gets block 0 to 9000.
						if(mVideoPlayer.getTotalDuration() < TIMELINE_DURATION_TIME)
						{
							mTimeLineVideoEndTime = mVideoPlayer.getTotalDuration();
							mTimeLineTotalDuration = mVideoPlayer.getTotalDuration();
							if(mVideoPlayer.getTotalDuration() >= HANDLE_BLOCK_TIME)
							{
								handleblock = HANDLE_BLOCK_TIME;
							}
							else
							{
								handleblock = mVideoPlayer.getTotalDuration();
							}
						}
					}
					
					// The seek bar is rebuilt for the chosen window before the handles are placed
					// inside it.
					mRangeSeekBar.RangeSeekBarReinit(mTimeLineVideoStartTime, mTimeLineVideoEndTime);
					
					mRangeSeekBar.setSelectedHandleStartValue(0l);
					mRangeSeekBar.setSelectedPlayMarkerValue(0l);
					mRangeSeekBar.setSelectedHandleEndValue(handleblock);
					displaytime();	// 시간 정보 업데이트
					
					// Starts the first thumbnail load for the initial window.
					displayTimelineBar(0l, mTimeLineTotalDuration);
					break;
				default:
					break;
			}
		}
    };
	
    /**
     * Picks the step for edge jumps: 1, 5 or 10 minutes by how long the touch has lasted. It
     * returns 0, which the callers treat as a 1-second step, when less than a second has passed
     * since the last minute-step. For example, at 1.2 s into a hold the result is 1; at 3.5 s it
     * is 5, and it stays 0 for the next second.
     */
    private int calcHandleBlockPressed()
    {
    	int retval = 0;
    	mCurrentTimeForHandleBlockLongPressed = System.currentTimeMillis();
    	
    	try
    	{
    		// 5초 이상 누른 경우
			if((mCurrentTimeForHandleBlockLongPressed - mStartTimeForHandleBlockLongPressed) >= HANDLE_BLOCK_LONG_PRESSED_JUMP_10_MIN)
			{
				retval = 10;
			}
			// 3초 이상 누른 경우
			else if((mCurrentTimeForHandleBlockLongPressed - mStartTimeForHandleBlockLongPressed) >= HANDLE_BLOCK_LONG_PRESSED_JUMP_05_MIN)
			{
				retval = 5;
			}
			// 그 외
			else
			{
				retval = 1;
			}
			
			// 이동하려면 1초 이상은 지나게 하기 위해서
			if((mCurrentTimeForHandleBlockLongPressed - mHoldTimeForHandleBlockLongPressed) < TIME_1_SEC)
			{
				retval = 0;
			}
			else
				mHoldTimeForHandleBlockLongPressed = mCurrentTimeForHandleBlockLongPressed;
    	}
    	catch(Exception e)
    	{
    		retval = 0;
    	}
    	
		return retval;
    }
    
    /**
     * Shows the indeterminate loading dialog only if it is not already shown. Cancelling it stops
     * the timeout and puts the previous thumbnails back. Passing false dismisses it.
     */
    private void showThumnailLoadingbar(boolean show, String message) 
    {
		if (show) 
		{
			if (mDialog.isShowing() == false) 
			{
				mDialog.setMessage(message);
				mDialog.setIndeterminate(true);
				mDialog.setCancelable(true);
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
				{
					@Override
					public void onCancel(DialogInterface dialog) 
					{
						LogUtil.d("call");
						// 취소 시 이전 타임라인 이미지로 복원
						if (mDialog != null) 
						{
							mShowThumnailLoadingbarTimeout.stop();
							mRangeSeekBar.setTimelineImages(mTimelineImagesBackup);
							mRangeSeekBar.updateSeekBar();
							mDialog.dismiss();
						}
					}
				});
				mDialog.show();
				mShowThumnailLoadingbarTimeout.stop();
			}
		} 
		else
		{
			if (mDialog != null)
				mDialog.dismiss();
		}
	}
    
    /**
	 * update 진행 상태바 표시를 위해
	 * 
	 * @param show 창 오픈 1,업뎃 2,닫기 3
	 */
	private void showProgressBar(int show, String message, int progress) 
	{
		// CREATE resets the save-cancel choice and shows a horizontal dialog at 0. UPDATE sets the
		// percentage, and any other mode dismisses it; exceptions are only printed. Backing out of
		// the dialog opens a confirmation: OK sets POSITIVE and asks the player to cancel the
		// save, while Cancel or backing out again sets NEGATIVE and shows the progress dialog
		// again.
		try
		{
			if (show == SHOW_PROGRESS_CREATE) 
			{
				mSaveCancelTouchValue = SAVECANCEL_NONE;
	            mDialogProgressbar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            mDialogProgressbar.setMessage(message);
	            mDialogProgressbar.setCancelable(true);
	            mDialogProgressbar.setCanceledOnTouchOutside(false);
	            mDialogProgressbar.setOnCancelListener(new DialogInterface.OnCancelListener() 
	            {
					@Override
					public void onCancel(DialogInterface dialog) 
					{
						LogUtil.d("call");
						mSaveCancelTouchValue = SAVECANCEL_NONE;
						mSaveCancelDialog.setTitle(getString(R.string.multimedia_movie_modify_del_title))
						.setMessage(getString(R.string.multimedia_movie_modify_del_msg))
						.setPositiveButton(getString(R.string.common_OK),
						new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								mSaveCancelTouchValue = SAVECANCEL_POSITIVE;
								mVideoPlayer.saveCancel();
							}
						})
						.setNegativeButton(getString(R.string.common_cancel), 
						new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								mSaveCancelTouchValue = SAVECANCEL_NEGATIVE;
								mDialogProgressbar.show();
							}
						})
						.setCancelable(true)
						.setOnCancelListener(new DialogInterface.OnCancelListener() 
			            {
							@Override
							public void onCancel(DialogInterface dialog) 
							{
								mSaveCancelTouchValue = SAVECANCEL_NEGATIVE;
								mDialogProgressbar.show();
				            }
			            });
						mSaveCancelDialogInf = mSaveCancelDialog.show();
					}
				});
	            // The dialog is shown first and then reset to 0, so a reused dialog does not keep
	            // the last save's percentage.
	            mDialogProgressbar.show();
	            mDialogProgressbar.setProgress(0);
	            
			} 
			else if (show == SHOW_PROGRESS_UPDATE) 
			{
				if(mDialogProgressbar!=null)
					mDialogProgressbar.setProgress(progress);
			} 
			else 
			{
				if(mDialogProgressbar!=null)
					mDialogProgressbar.dismiss();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
    
    /**
     * Timeout object built with 10000. Its onTimeout override only reads whether the loading
     * dialog is showing and then stops itself.
     */
    private WHTimeout mShowThumnailLoadingbarTimeout = new WHTimeout(10000) 
	{
		@Override
		protected void onTimeout() 
		{
			if (mDialog != null) 
			{
				try 
				{
					if (mDialog != null) 
					{
						mDialog.isShowing();
					}
				} 
				catch (Exception e) 
				{
				}
				mShowThumnailLoadingbarTimeout.stop();
			}
		}
	};
	
	private startSaveThread mThreadSaveTask = null;
	/**
	 * Prevents a second save. It is reset only in the branches that finish the activity.
	 */
	private boolean mIsSaveTaskStart = false;
	
	private void startSaveTask()
	{
		// A repeated save request is ignored while one is running.
		if( mIsSaveTaskStart )
		{
			LogUtil.i("이미 저장 중입니다. ");
			return;
		}
		
		mIsSaveTaskStart = true;
		try
		{
			showProgressBar(SHOW_PROGRESS_CREATE, getString(R.string.multimedia_movie_saving), 0);
			
			mThreadSaveTask = new startSaveThread();
			mThreadSaveTask.setName("movie save Thread");
			mThreadSaveTask.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			showProgressBar(SHOW_PROGRESS_DISMISS, null, 0);
		}
	}
	
	private class startSaveThread extends Thread
	{
		@Override
		public void run() 
		{
			// Transcodes the selected block to tempsave.mp4 on external storage. A result of 1 is
			// success, and an exception counts as 3. On success the file is renamed to temp.mp4
			// and its path is returned as "cropFilePath" with RESULT_OK. Otherwise the
			// confirmation dialog is closed, and only a confirmed cancel finishes with
			// RESULT_CANCELED.
			int isSuccess = 0;
			String path = Environment.getExternalStorageDirectory().getPath() + "/" + "tempsave.mp4";
			try
			{
				// Absolute block range, using the same window-plus-handle sum as preview playback.
				long playStartTime = mTimeLineVideoStartTime + (long)mRangeSeekBar.getSelectedHandleStartValue();
				long playEndTime = mTimeLineVideoStartTime + (long)mRangeSeekBar.getSelectedHandleEndValue();
				
				LogUtil.d("====== Video Save video info ===================================");
				LogUtil.d("Start Time =" + playStartTime + ", End Time=" + playEndTime);
				LogUtil.d("Video BPS =" + ContentSpec.getInstance().getVideoBitRate());
				LogUtil.d("Video Fps =" + ContentSpec.getInstance().getVideoFrameRate());
				LogUtil.d("Video Width =" + ContentSpec.getInstance().getVideoDefaultResolution().getWidth());
				LogUtil.d("Height =" + ContentSpec.getInstance().getVideoDefaultResolution().getHeight());
				LogUtil.d("output file  =" + path);
				LogUtil.d("====== Video Save video info ===================================");

				// Blocks this worker thread until the transcode finishes or is cancelled.
				isSuccess = mVideoPlayer.getTranscode( path, playStartTime, playEndTime);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				isSuccess = 3;
			}
			finally
			{
				// Whatever the result, the progress dialog is set to 100 and then dismissed.
				showProgressBar(SHOW_PROGRESS_UPDATE,
						getString(R.string.multimedia_movie_saving), 100);
				showProgressBar(SHOW_PROGRESS_DISMISS, null, 0);
			}
			
			LogUtil.d("video save is  " + isSuccess + ", cancel is  " + mSaveCancelTouchValue );
			
			if(mVideoPlayer != null)
				mVideoPlayer.stopTranscodeTimer();
			
			if ( (isSuccess == 1) ) 
			{
				// 세이브 성공한 경우
				mVideoPlayer.setVideoStateInit();
				
				// 인텐트로 파일 경로값 전달
				String sendpath = Environment.getExternalStorageDirectory().getPath() + "/" + "temp.mp4";
				// The finished file is renamed from tempsave.mp4 to temp.mp4, and that path is
				// what the result intent carries.
				File src = new File(path);
				File dst = new File(sendpath);
				src.renameTo(dst);
				
				Intent i = new Intent();
				i.putExtra("cropFilePath", sendpath);
				CallMessageMovieEditActivity.this.setResult(Activity.RESULT_OK, i);
				CallMessageMovieEditActivity.this.finish();
				mIsSaveTaskStart = false;
			} 
			else 
			{
				// 세이브 실패 혹은 취소한경우
				
				// 취소 확인 창이 떠 있다면 닫기
				try 
				{
					if(mSaveCancelDialogInf != null)
						mSaveCancelDialogInf.dismiss();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				mVideoPlayer.setVideoStateInit();
				// 1 is SAVECANCEL_POSITIVE, meaning the user confirmed cancelling. A failure
				// without that choice leaves the activity open.
				if (mSaveCancelTouchValue == 1) 
				{
					Intent i = new Intent();
					CallMessageMovieEditActivity.this.setResult(Activity.RESULT_CANCELED, i);
					CallMessageMovieEditActivity.this.finish();
					mIsSaveTaskStart = false;
				}
			}
		}	
	}
    
	private void logdingMcmsSetting() 
	{	
		// Reads the "PopupFlag" preferences. A non-empty "mcmsServerIP" is used as
		// Common.mcmsAddress; otherwise the address comes from Encryption, with the method picked
		// by Common.ismcmsDomainSetting. The test value and device info are stored too.
		SharedPreferences pref = getSharedPreferences("PopupFlag", 0);
		String mcmsServerIP = pref.getString("mcmsServerIP", "");

		if(TextUtils.isEmpty(mcmsServerIP))
		{
			if(Common.ismcmsDomainSetting)
				Common.mcmsAddress = new Encryption().getMCMSHOSTCommerce();
			else
				Common.mcmsAddress = new Encryption().getMCMSHOST196();	
		}
		else
		{
			Common.mcmsAddress = mcmsServerIP;
		}
		
		Common.mcmsTestCTN =  pref.getString("mcmsTestCTN", "");
		
		DeviceInfo.getDeviceInfo( CallMessageMovieEditActivity.this );
	}
	
	private void displayTimelineBar(long startMSec, long endMSec)
	{
		// The range must be stored before the loader thread starts, because the thread reads these
		// fields rather than taking arguments.
		showThumnailLoadingbar(true, GET_VIDEO_TIMELINE_THUMNAIL);
		mTimeLineBarThumbStartTime = startMSec;
		mTimeLineBarThumbEndTime = endMSec;
		
		cleardrawTimeLineImages();
		drawTimeLineImagesTask();
	}
	
	private void displayTimelineIndicator()
	{
		// Shows the left and right jump arrows only when the video is longer than the indicator
		// time. This runs in onCreate, so it uses whatever duration the player reports right after
		// it is built.
		LogUtil.d("video duration:" + mVideoPlayer.getTotalDuration());
		
		if(mVideoPlayer.getTotalDuration() > getDisplayTileLineIndicatorTime())
		{
			mBtnTimelineIndicarotLeft.setVisibility(View.VISIBLE);
			mBtnTimelineIndicarotRight.setVisibility(View.VISIBLE);
		}
		else
		{
			mBtnTimelineIndicarotLeft.setVisibility(View.INVISIBLE);
			mBtnTimelineIndicarotRight.setVisibility(View.INVISIBLE);
		}
	}
	
	private long getDisplayTileLineIndicatorTime()
	{
		// Matches the window widths chosen in ATTACH_MOVIE: 60000 for videos up to one hour, and
		// 120000 beyond. For example, a 90-minute video needs more than 120000 ms to show arrows,
		// which it has.
		if(mVideoPlayer.getTotalDuration() <= TIME_1_HOUR)
			return TIME_1_MIN;
		else
			return TIME_1_MIN*2;
	}
}
