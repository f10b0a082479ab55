/*
 * A custom ImageView that works as a trimming timeline. It draws up to seven thumbnail bitmaps, a
 * tinted selected range between a start handle and an end handle, and a play marker. Positions are
 * kept as normalized 0–1 doubles: they become screen pixels for drawing and hit-testing, and Long
 * timeline values (0 to 60000 by default) for callers. onTouchEvent picks the touched part with
 * evalPressedThumb, and trackTouchEvent then moves the handles under minimum and maximum span
 * rules. Each touch phase is reported as RangeSeekBarData to an OnRangeSeekBarChangeListener. Near
 * either end, setHandleBlockDirection shifts the thumbnail strip and a repeating timeout keeps
 * reporting while the finger stays there.
 */
package lgt.call.view.multiCNAP.movieEdit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.math.BigDecimal;

import lgt.call.R;
import lgt.call.util.LogUtil;
import lgt.call.view.multiCNAP.data.ContentSpec;

/**
 * The three normalized values are mHandleStartValue, mHandleEndValue and mPlayMarkerValue.
 * setHandleStartValue and setHandleEndValue keep start ≤ end inside [0,1]. The play marker is not
 * clamped, and setPlayMarkerValue may shift the whole range so that it includes the marker.
 */
public class RangeSeekBar extends ImageView {

    /**
     * Sentinel pointer id used as the initial value of mActivePointerId before any touch.
     */
    public static final int INVALID_POINTER_ID = 255;
    /**
     * These match MotionEvent's pointer-index mask and shift. onSecondaryPointerUp uses them to
     * pull the lifted pointer's index out of the action bits: (action & 0xff00) >> 8.
     */
    public static final int ACTION_POINTER_INDEX_MASK = 0x0000ff00;
    public static final int ACTION_POINTER_INDEX_SHIFT = 8;
    public static final int ACTION_POINTER_UP = 0x6;
    /**
     * Direction codes written by setHandleBlockDirection. They are read by the block-drag branch
     * of trackTouchEvent and by the move timeout.
     */
    public static int HANDLE_BLOCK_DIRECTION_MIDDLE = 0;
    public static int HANDLE_BLOCK_DIRECTION_LEFT_END = 1;
    public static int HANDLE_BLOCK_DIRECTION_RIGHT_END = 2;
    /**
     * Tint of the selected range. onDraw paints it at alpha 153, about 60% opacity.
     */
    public static final int DEFAULT_COLOR = Color.argb(255, 108, 166, 192);
    private static final long TOUCH_TYPE_PRESSED_TIME = 1000;
    /**
     * calcTouchPressed reports TOUCH_LONG_PRESSED once this many milliseconds have passed since
     * ACTION_DOWN.
     */
    private static final long TOUCH_TYPE_LONG_PRESSED_TIME = 3000;
    private final long HANDLE_BLOCK_MIN_SIZE = 5000;
    /**
     * Read from ContentSpec once per view at construction and multiplied by 1000. trackTouchEvent
     * compares it with the difference of the selected end and start values; reaching it drags the
     * opposite handle along.
     */
    private final long HANDLE_BLOCK_MAX_SIZE = ContentSpec.getInstance().getVideoEditingDuration() * 1000;
    /**
     * Pixel distance a pointer must travel before ACTION_MOVE starts a drag. Set in init through
     * RangeSeekBarReinit.
     */
    private int mScaledTouchSlop;
    // Normalized (0-1) position of bars
    private double mHandleStartValue = 0d;
    /**
     * Reset to 0 by RangeSeekBarReinit, so the 0.5 start value is replaced during construction.
     */
    private double mHandleEndValue = 1d;
    private double mPlayMarkerValue = 0.5d;
    /**
     * Last normalized x seen while dragging the whole block. 0 means no reference yet, so a
     * pointer resting exactly at normalized 0 keeps re-recording instead of moving.
     */
    private double mHandleBlockValue = 0d;
    /**
     * Derived from the handle bitmap in both constructors. padding is half a thumb, so a handle at
     * 0 or 1 is drawn fully inside the view.
     */
    private final float thumbWidth;
    private final float thumbHalfWidth;
    private final float thumbHalfHeight;
    private final float lineHeight;
    private final float padding;
    /**
     * Derived from the play-marker bitmap. drawPlayMarkerThumb uses the width and half width to
     * centre it.
     */
    private final float playMarkerWidth;
    private final float playMarkerHalfWidth;
    private final float playMarkerHalfHeight;
    private final float playMarkerlineHeight;
    private final float playMarkerpadding;
    /**
     * X of the active pointer when it went down or became active. ACTION_MOVE measures the touch
     * slop from here.
     */
    private float mDownMotionX;
    /**
     * The elapsed time runs from mStartTimeForTouchLongPressed, set at ACTION_DOWN, to now, and
     * the current time is stored as a side effect. For example, a DOWN at t and a MOVE at t+3200
     * ms yields TOUCH_LONG_PRESSED; a MOVE at t+800 yields TOUCH_PRESSED.
     */
    private TOUCH_PRESSED_TYPE calcTouchPressed() {
        mCurrentTimeForTouchLongPressed = System.currentTimeMillis();
        TOUCH_PRESSED_TYPE touchPressed = TOUCH_PRESSED_TYPE.TOUCH_NONE;
        try {
            if (mCurrentTimeForTouchLongPressed -mStartTimeForTouchLongPressed >= TOUCH_TYPE_LONG_PRESSED_TIME)
                touchPressed = TOUCH_PRESSED_TYPE.TOUCH_LONG_PRESSED;
            else
                touchPressed = TOUCH_PRESSED_TYPE.TOUCH_PRESSED;
        }catch(Exception e){
            return TOUCH_PRESSED_TYPE.TOUCH_NONE;
        }
        return touchPressed;
    }
    /**
     * Id of the pointer whose x drives all tracking. Changed by ACTION_DOWN, ACTION_POINTER_DOWN
     * and onSecondaryPointerUp.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    private int mHandleBlockDirection = HANDLE_BLOCK_DIRECTION_MIDDLE;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. ACTION_UP and ACTION_CANCEL use
     * it to decide how to finish.
     */
    private boolean mIsDragging;
    /**
     * When true, setHandleBlockDirection forces the thumbnail scroll offset back to 0 after every
     * step.
     */
    private boolean isStopThumbnailScroll = false;
    /**
     * Chosen from the min passed to RangeSeekBarReinit. Because that parameter is a Long, this is
     * LONG and normalizedToValue's cast to Long holds.
     */
    private NumberType numberType;
    /**
     * Primitive copies of the timeline bounds, used by every conversion between normalized and
     * timeline values.
     */
    private double mTimeLineMinValuePrim;
    private double mTimeLineMaxValuePrim;
    /**
     * Set at ACTION_DOWN; both timestamps are zeroed at ACTION_UP after the stop callback.
     */
    private long mStartTimeForTouchLongPressed = 0;
    private long mCurrentTimeForTouchLongPressed = 0;
    private OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener;
    private Long mTimeLineMinValue;
    private Long mTimeLineMaxValue;
    private final Paint mPaint;
    private final Bitmap thumbLeftImage;
    private final Bitmap thumbRightImage;
    private final Bitmap playMarkerImage;
    /**
     * Set at ACTION_DOWN and cleared only at ACTION_UP. ACTION_MOVE is ignored while it is null,
     * and onDraw and the timeout read it too.
     */
    private Thumb mPressedThumb = null;
    /**
     * setTimelineImages stores the caller's array itself. drawTimeLine's scaled replacements are
     * therefore written back into that array, and destory recycles its bitmaps.
     */
    private Bitmap mTimelineImages[] = new Bitmap[7];
    /**
     * Seven empty slots. clearTimelineImages swaps them in so drawTimeLine draws no thumbnails.
     */
    private Bitmap mTimelineImagesTemp[] = new Bitmap[7];
    /**
     * Number of equal-width thumbnail slots across the view.
     */
    private static final int TIME_LINE_IMAGES_MAX = 7;

    /**
     * Normalized width of the range captured at ACTION_DOWN. The block drag and the ACTION_UP snap
     * use it to restore the width after clamping at 0 or 1 has squeezed it.
     */
    private double mHandleStartEndIntaval = 0;
    private double mHandleStartEndStandValue = 0;

    /**
     * Nine-patch shadow stretched over the thumbnail strip at the end of drawTimeLine.
     */
    private Bitmap mThumbnailShadow = BitmapFactory.decodeResource(getResources(), R.drawable.me_movie_shadow_line);
    private NinePatch mShadowNinePatch = new NinePatch(mThumbnailShadow, mThumbnailShadow.getNinePatchChunk(), "");

    /**
     * Pixel positions recorded by the draw helpers and returned by the getters. They stay 0 until
     * the first onDraw.
     */
    private float mHandleStartPositionX = 0;
    private float mHandleEndPositionX = 0;
    private float mHandlePlayMarkerPositionX = 0;
    float mTouchProgressOffset;
    /**
     * Horizontal pixel offset applied to every thumbnail. Reset to 0 on ACTION_DOWN and ACTION_UP,
     * and stepped by setHandleBlockDirection while a handle sits at an end.
     */
    private int mThumbnailScrollIntaval = 0;
    /**
     * Masked action of the latest touch event. setHandleBlockDirection and the timeout check it
     * for ACTION_MOVE.
     */
    private int mTouchEventAction = MotionEvent.ACTION_UP;

    /**
     * Decodes the handle and marker bitmaps and derives their metrics. It then runs
     * RangeSeekBarReinit with 0..60000 so numberType is set before any getter converts values;
     * without that, normalizedToValue would dereference a null numberType.
     */
    public RangeSeekBar(Context context) throws IllegalArgumentException {
        super(context);
        thumbLeftImage = BitmapFactory.decodeResource(getResources(), R.drawable.me_movie_bar_left_s);
        thumbRightImage = BitmapFactory.decodeResource(getResources(), R.drawable.me_movie_bar_right_s);

        thumbWidth = thumbLeftImage.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbHalfHeight = 0.5f * thumbLeftImage.getHeight();
        lineHeight = thumbHalfHeight;
        padding = thumbHalfWidth;

        playMarkerImage = BitmapFactory.decodeResource(getResources(), R.drawable.me_movie_timepoint);
        playMarkerWidth = playMarkerImage.getWidth();
        playMarkerHalfWidth = 0.5f * playMarkerWidth;
        playMarkerHalfHeight = 0.5f * playMarkerImage.getHeight();
        playMarkerlineHeight = 0.3f * playMarkerHalfHeight;
        playMarkerpadding = playMarkerHalfWidth;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RangeSeekBarReinit(0l, 60000l);
    }

    /**
     * Used for XML inflation. The body mirrors the one-argument constructor, so a change to one
     * has to be made in the other.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) throws IllegalArgumentException {
        super(context, attrs, 0);

        thumbLeftImage = BitmapFactory.decodeResource(getResources(), R.drawable.me_movie_bar_left_s);
        thumbRightImage = BitmapFactory.decodeResource(getResources(), R.drawable.me_movie_bar_right_s);

        thumbWidth = thumbLeftImage.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbHalfHeight = 0.5f * thumbLeftImage.getHeight();
        lineHeight = thumbHalfHeight;
        padding = thumbHalfWidth;

        playMarkerImage = BitmapFactory.decodeResource(getResources(), R.drawable.me_movie_timepoint);
        playMarkerWidth = playMarkerImage.getWidth();
        playMarkerHalfWidth = 0.5f * playMarkerWidth;
        playMarkerHalfHeight = 0.5f * playMarkerImage.getHeight();
        playMarkerlineHeight = 0.3f * playMarkerHalfHeight;
        playMarkerpadding = playMarkerHalfWidth;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RangeSeekBarReinit(0l, 60000l);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtil.d("Call");
    }

    /**
     * Handle positions stay normalized and are not reset, so they keep the same fractions of the
     * new range. For example, 0.25..0.5 with a new range 0..120000 reads back as 30000..60000. The
     * marker goes to 0. A null min throws NullPointerException when it is unboxed.
     */
    public void RangeSeekBarReinit(Long timelineMin, Long timelineMax) throws IllegalArgumentException {
        LogUtil.d("timelineMin/timelineMax : " + timelineMin + "/" + timelineMax);
        this.mTimeLineMinValue = timelineMin;
        this.mTimeLineMaxValue = timelineMax;
        this.mPlayMarkerValue = 0d;
        this.mTimeLineMinValuePrim = (double) timelineMin;
        this.mTimeLineMaxValuePrim = (double) timelineMax;
        numberType = NumberType.fromNumber(timelineMin);
        setFocusable(true);
        setFocusableInTouchMode(true);
        init();
    }

    private final void init() {
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public Long getTimeLineMinValue() {
        LogUtil.d("mTimeLineMinValue: " + mTimeLineMinValue);
        return mTimeLineMinValue;
    }

    public Long getTimeLineMaxValue() {
        LogUtil.d("mTimeLineMaxValue: " + mTimeLineMaxValue);
        return mTimeLineMaxValue;
    }

    /**
     * Maps mHandleStartValue through normalizedToValue. For example, 0.25 on 0..60000 gives 15000.
     */
    public Long getSelectedHandleStartValue() {
        return normalizedToValue(mHandleStartValue);
    }

    /**
     * With a zero-width timeline, every value maps to the same point, so start is pinned to 0. The
     * matching setters pin the end and the marker to 1.
     */
    public void setSelectedHandleStartValue(Long value) {
        if (0 == (mTimeLineMaxValuePrim - mTimeLineMinValuePrim))
            setHandleStartValue(0d);
        else
            setHandleStartValue(valueToNormalized(value));
    }

    public Long getSelectedHandleEndValue() {
        return normalizedToValue(mHandleEndValue);
    }

    public Long getSelectedPlayMarkerValue() {
        return normalizedToValue(mPlayMarkerValue);
    }

    public void setSelectedHandleEndValue(Long value) {
        if (0 == (mTimeLineMaxValuePrim - mTimeLineMinValuePrim))
            setHandleEndValue(1d);
        else
            setHandleEndValue(valueToNormalized(value));
    }

    /**
     * Goes through setPlayMarkerValue, so a value outside the current range shifts the range to
     * reach it.
     */
    public void setSelectedPlayMarkerValue(Long value) {
        if (0 == (mTimeLineMaxValuePrim - mTimeLineMinValuePrim))
            setPlayMarkerValue(1d);
        else
            setPlayMarkerValue(valueToNormalized(value));
    }

    public void setOnRangeSeekBarChangeListener(
            OnRangeSeekBarChangeListener listener) {
        this.mOnRangeSeekBarChangeListener = listener;
    }

    /**
     * The action is masked so pointer-index bits do not hide ACTION_POINTER_DOWN and
     * ACTION_POINTER_UP. Returning true for every handled action keeps the rest of the gesture
     * coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        final int action = event.getAction();
        mTouchEventAction = action & MotionEvent.ACTION_MASK;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The newest pointer in the event becomes the tracked one.
                mActivePointerId = event.getPointerId(event.getPointerCount() - 1);
                final int pointerIndex = event.findPointerIndex(mActivePointerId);
                mDownMotionX = event.getX(pointerIndex);
                mCurrentTimeForTouchLongPressed = 0;
                mStartTimeForTouchLongPressed = System.currentTimeMillis();
                mPressedThumb = evalPressedThumb(mDownMotionX);
                // The range width is captured before any movement, as the reference the block drag
                // and the ACTION_UP snap restore.
                mHandleStartEndIntaval = mHandleEndValue - mHandleStartValue;
                // Stops a timeout left running from an earlier gesture.
                mOnTouchMoveTimeout.stop();

                // Only handle thumb presses.
                if (mPressedThumb == null) {
                    LogUtil.e("Only handle thumb presses");
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                invalidate();
                // Dragging starts at once. trackTouchEvent with ACTION_DOWN only clears the block
                // reference, and attemptClaimDrag stops the parent from taking the gesture.
                onStartTrackingTouch();
                trackTouchEvent(event);
                attemptClaimDrag();
                if (mOnRangeSeekBarChangeListener != null) {
                    mThumbPoint.setX(event.getX(pointerIndex));
                    mThumbPoint.setY(event.getY(pointerIndex));

                    // The strip offset restarts at 0 before setHandleBlockDirection may step it
                    // for this touch.
                    mThumbnailScrollIntaval = 0;
                    setHandleBlockDirection(mThumbPoint.getX());
                    // The data holds the shared mThumbPoint instance rather than a copy. A
                    // listener that keeps it will see later touches change its coordinates.
                    RangeSeekBarData value = new RangeSeekBarData(mThumbPoint,
                            getSelectedHandleStartValue(), getSelectedHandleEndValue(), getSelectedPlayMarkerValue(),mPressedThumb, calcTouchPressed());
                    mOnRangeSeekBarChangeListener.onRangeSeekBarStartTouch(RangeSeekBar.this, value);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both branches leave mIsDragging false. trackTouchEvent with ACTION_UP only
                // resets the block reference.
                if (mIsDragging) {
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold
                    // should
                    // be interpreted as a tap-seek to that location.
                    onStartTrackingTouch();
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                }
                // After a block drag, the range is re-anchored by which half of the view the
                // finger lifted in. Example: width 0.3 at DOWN, range squeezed to 0.75..1.0 at the
                // right edge, lift in the right half → start 0.7, end 1.0.
                if (Thumb.HANDLE_BLOCK.equals(mPressedThumb)) {
                    final int pointerIndexNew = event.findPointerIndex(mActivePointerId);
                    float x = event.getX(pointerIndexNew);
                    Double minBackupValue = mHandleStartValue;
                    Double maxBackupValue = mHandleEndValue;
                    int upTouchPoint = (int) 0;
                    upTouchPoint = (int) x;
                    int screenHalfWidth = (int) (getWidth() * 0.5f);
                    if (upTouchPoint > screenHalfWidth) {
                        setHandleStartValue(maxBackupValue - mHandleStartEndIntaval);
                        setPlayMarkerValue(maxBackupValue - mHandleStartEndIntaval);
                        setHandleEndValue(maxBackupValue);
                    } else {
                        setHandleStartValue(minBackupValue);
                        setPlayMarkerValue(minBackupValue);
                        setHandleEndValue(minBackupValue + mHandleStartEndIntaval);
                    }
                }
                // The stop callback goes out after the snap, so it reports the final handle
                // values.
                if (mOnRangeSeekBarChangeListener != null) {
                    final int pointerIndexNew = event.findPointerIndex(mActivePointerId);
                    mThumbPoint.setX(event.getX(pointerIndexNew));
                    mThumbPoint.setY(event.getY(pointerIndexNew));
                    setHandleBlockDirection(mThumbPoint.getX());
                    mThumbnailScrollIntaval = 0;
                    RangeSeekBarData value = new RangeSeekBarData(mThumbPoint,
                            getSelectedHandleStartValue(), getSelectedHandleEndValue(), getSelectedPlayMarkerValue(),mPressedThumb, calcTouchPressed());
                    mOnRangeSeekBarChangeListener.onRangeSeekBarStopTouch(RangeSeekBar.this, value);
                }
                // Clears the gesture state so later ACTION_MOVE events are ignored and onDraw no
                // longer shows a pressed handle.
                mPressedThumb = null;
                invalidate();
                mOnTouchMoveTimeout.stop();
                mCurrentTimeForTouchLongPressed = 0;
                mStartTimeForTouchLongPressed = 0;
                break;
            // A new finger takes over tracking, and its x becomes the new slop baseline.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getPointerCount() - 1;

                mDownMotionX = event.getX(index);
                mActivePointerId = event.getPointerId(index);
                invalidate();
                mOnTouchMoveTimeout.stop();
            }
            break;
            // onSecondaryPointerUp only moves tracking when the lifted finger was the active one.
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                invalidate();
                mOnTouchMoveTimeout.stop();
                break;
            // Moves are ignored unless ACTION_DOWN found a thumb. While not dragging, the drag
            // starts only after the pointer passes mScaledTouchSlop pixels from mDownMotionX.
            case MotionEvent.ACTION_MOVE:

                if (mPressedThumb != null) {
                    if (mIsDragging) {
                        trackTouchEvent(event);
                    } else {
                        // Start dragging once the touch slop is exceeded
                        final int _pointerIndex = event.findPointerIndex(mActivePointerId);
                        final float x = event.getX(_pointerIndex);
                        if (Math.abs(x - mDownMotionX) > mScaledTouchSlop) {
                            setPressed(true);
                            invalidate();
                            onStartTrackingTouch();
                            trackTouchEvent(event);
                            attemptClaimDrag();
                        }
                    }
                    // onRangeSeekBarChanged fires on every such move, even when trackTouchEvent
                    // left the values unchanged, for example a marker dragged while outside the
                    // range.
                    if (mOnRangeSeekBarChangeListener != null) {
                        final int pointerIndexNew = event.findPointerIndex(mActivePointerId);
                        mThumbPoint.setX(event.getX(pointerIndexNew));
                        mThumbPoint.setY(event.getY(pointerIndexNew));
                        setHandleBlockDirection(mThumbPoint.getX());
                        RangeSeekBarData value = new RangeSeekBarData(mThumbPoint,
                                getSelectedHandleStartValue(), getSelectedHandleEndValue(), getSelectedPlayMarkerValue(),mPressedThumb, calcTouchPressed());

                        mOnRangeSeekBarChangeListener.onRangeSeekBarChanged(RangeSeekBar.this, value);

                    }

                }
                break;
            // Cancel ends dragging but sends no listener callback and leaves mPressedThumb set
            // until the next ACTION_UP.
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }
                invalidate();
                mOnTouchMoveTimeout.stop();
                break;
        }
        return true;
    }

    public int getHandleBlockDirection() {
        return mHandleBlockDirection;
    }

    /**
     * One point object reused for every callback and for the timeout's replays of the last
     * position.
     */
    private ThumPoint mThumbPoint = new ThumPoint(0, 0);
    /**
     * Mutable x/y pair, in view pixels, for the last tracked pointer position.
     */
    public static class ThumPoint {
        private float x, y;

        public ThumPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Which handle is tested depends on the finger's half of the view: the right half tests the
     * end handle plus padding/2, the left half the start handle minus padding/2. If that point
     * reaches within half a thumb of either edge, the direction becomes that end, the strip offset
     * steps, and during ACTION_MOVE the timeout is kicked to repeat. Otherwise the direction is
     * middle and the timeout stops.
     */
    public void setHandleBlockDirection(float x) {
        int upTouchPoint = 0;
        float rightTouchPoint = 0;
        upTouchPoint = (int) x;
        int screenHalfWidth = (int) (getWidth() * 0.5f);
        if (upTouchPoint > screenHalfWidth) {
            rightTouchPoint = normalizedToScreen(mHandleEndValue) + padding * 0.5f;
        } else {
            rightTouchPoint = normalizedToScreen(mHandleStartValue) - padding * 0.5f;
        }
        if ((int) rightTouchPoint >= getWidth() - thumbRightImage.getWidth() * 0.5f) {
            mHandleBlockDirection = HANDLE_BLOCK_DIRECTION_RIGHT_END;
            if (mPressedThumb == Thumb.HANDLE_BLOCK_START_BAR || mPressedThumb == Thumb.HANDLE_BLOCK_END_BAR || mPressedThumb == Thumb.HANDLE_BLOCK) {
                // Each call at the right end slides the strip left by width / (int)thumbHalfWidth
                // pixels. For example, width 1000 and half thumb 20 give 50 px per step. The left
                // end adds the same amount.
                mThumbnailScrollIntaval -= getWidth() / (int) thumbHalfWidth;
            }
            if (mTouchEventAction == MotionEvent.ACTION_MOVE) {
                mOnTouchMoveTimeout.kick();
            }
        } else if ((int) rightTouchPoint <= getWidth() - (getWidth() - thumbLeftImage.getWidth() * 0.5f)) {
            mHandleBlockDirection = HANDLE_BLOCK_DIRECTION_LEFT_END;
            if (mPressedThumb == Thumb.HANDLE_BLOCK_START_BAR || mPressedThumb == Thumb.HANDLE_BLOCK_END_BAR || mPressedThumb == Thumb.HANDLE_BLOCK) {
                mThumbnailScrollIntaval += getWidth() / (int) thumbHalfWidth;
            }

            if (mTouchEventAction == MotionEvent.ACTION_MOVE) {
                mOnTouchMoveTimeout.kick();
            }

        } else {
            mHandleBlockDirection = HANDLE_BLOCK_DIRECTION_MIDDLE;
            mOnTouchMoveTimeout.stop();
        }
        if (isStopThumbnailScroll == true) {
            mThumbnailScrollIntaval = 0;
        }
        LogUtil.d("Direction :" + (mHandleBlockDirection == HANDLE_BLOCK_DIRECTION_RIGHT_END ? "Right end."
                : (mHandleBlockDirection == HANDLE_BLOCK_DIRECTION_LEFT_END ? "Left end." : "Middle.")));
    }

    /**
     * When the active finger lifts, tracking switches to whichever of pointer indices 0 and 1 was
     * not lifted. For example, lifting index 0 hands over to index 1, and the new pointer's x
     * becomes the slop baseline.
     */
    private final void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mDownMotionX = ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Applies the active pointer's x to whichever part is pressed. Only ACTION_MOVE moves
     * anything; every other action clears the block-drag reference so the next block drag starts
     * fresh.
     */
    private final void trackTouchEvent(MotionEvent event) {
        final int pointerIndex = event.findPointerIndex(mActivePointerId);
        final float x = event.getX(pointerIndex);
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            default:
                mHandleBlockValue = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                //터치한 핸들이 플레이 마커이고, 플레이 마커가 핸들 밖일때 터치가 안되도록 한다.
                if ((mPressedThumb.equals(Thumb.HANDLE_PLAY_MARKER_BAR))
                        && ((getSelectedPlayMarkerValue() < getSelectedHandleStartValue()) || (getSelectedPlayMarkerValue() > getSelectedHandleEndValue()))) {
                    mHandleBlockValue = 0;
                    return;
                }
                // Any part other than the block drops the block reference, so a later block drag
                // does not jump by a stale offset.
                if (!Thumb.HANDLE_BLOCK.equals(mPressedThumb)) {
                    mHandleBlockValue = 0;
                }
                // Start and marker follow the finger together. setHandleStartValue clamps at the
                // end handle, and setPlayMarkerValue at the start leaves the end where it was.
                if (Thumb.HANDLE_BLOCK_START_BAR.equals(mPressedThumb)) {
                    Long MinBackup = getSelectedHandleStartValue();
                    Double minBackupValue = mHandleStartValue;
                    Double maxBackupValue = mHandleEndValue;
                    Double cpBackupValue = mPlayMarkerValue;
                    setHandleStartValue(screenToNormalized(x));
                    setPlayMarkerValue(screenToNormalized(x));
                    // Span at or below 5000 units: move is the start's shift. Example on 0..60000
                    // with start 0.40 and end 0.48 (4800 span): dragging start to 0.41 gives move
                    // -0.01, so the end is pushed to 0.49, keeping the span. If the pushed end
                    // would reach 1.0, start and marker return to their old value instead.
                    if (getSelectedHandleEndValue() - getSelectedHandleStartValue() <= 5000) {
                        Double move = minBackupValue - mHandleStartValue;
                        if (maxBackupValue - move >= 1.0) {
                            setSelectedHandleStartValue(MinBackup);
                            setSelectedPlayMarkerValue(MinBackup);
                        } else {
                            setHandleEndValue(maxBackupValue - move);
                        }
                    } else if (getSelectedHandleEndValue() - getSelectedHandleStartValue() >= HANDLE_BLOCK_MAX_SIZE) {
                        Double move = minBackupValue - mHandleStartValue;
                        setHandleEndValue(maxBackupValue - move);
                    } else if (getSelectedHandleStartValue() >= getSelectedPlayMarkerValue()) {
                        setPlayMarkerValue(screenToNormalized(x));
                    }
                } else if (Thumb.HANDLE_BLOCK_END_BAR.equals(mPressedThumb)) {
                    Long maxBackup = getSelectedHandleEndValue();
                    Double minBackupValue = mHandleStartValue;
                    Double maxBackupValue = mHandleEndValue;
                    Double cpBackupValue = mPlayMarkerValue;
                    setHandleEndValue(screenToNormalized(x));
                    if (getSelectedHandleEndValue() - getSelectedHandleStartValue() <= 5000) {
                        Double move = mHandleEndValue - maxBackupValue;
                        if (minBackupValue + move >= 0.0) {
                            setHandleStartValue(minBackupValue + move);
                            setPlayMarkerValue(minBackupValue + move);
                        } else {
                            setSelectedHandleEndValue(maxBackup);

                        }
                    } else if (getSelectedHandleEndValue() - getSelectedHandleStartValue() >= HANDLE_BLOCK_MAX_SIZE) {
                        Double move = mHandleEndValue - maxBackupValue;
                        setHandleStartValue(minBackupValue + move);
                        setPlayMarkerValue(minBackupValue + move);
                    } else if (getSelectedHandleEndValue() <= getSelectedPlayMarkerValue()) {
                        setPlayMarkerValue(screenToNormalized(x));
                    }
                }else if (Thumb.HANDLE_PLAY_MARKER_BAR.equals(mPressedThumb)) {
                    setPlayMarkerValue(screenToNormalized(x));
                } else if (Thumb.HANDLE_BLOCK.equals(mPressedThumb)) {
                    Double minBackupValue = mHandleStartValue;
                    Double maxBackupValue = mHandleEndValue;
                    Double handleBlockValue = screenToNormalized(x);
                    // The first move of a block drag only records the reference point. Later moves
                    // shift by the difference and update the reference.
                    if ((mHandleBlockValue != 0) && (handleBlockValue != mHandleBlockValue)) {
                        Double move = handleBlockValue - mHandleBlockValue;
                        mHandleBlockValue = handleBlockValue;
                        // If the width no longer matches the width captured at ACTION_DOWN, the
                        // range is rebuilt from the reported direction. At the right end it is
                        // anchored on the old end, at the left end on the old start, and otherwise
                        // shifted with start + width.
                        if ((maxBackupValue + move) - (minBackupValue + move) != mHandleStartEndIntaval) {
                            if (mHandleBlockDirection == HANDLE_BLOCK_DIRECTION_RIGHT_END) {
                                mHandleStartEndStandValue = maxBackupValue;
                                setHandleStartValue(maxBackupValue - mHandleStartEndIntaval);
                                setPlayMarkerValue(maxBackupValue - mHandleStartEndIntaval);
                                setHandleEndValue(maxBackupValue);
                            } else if (mHandleBlockDirection == HANDLE_BLOCK_DIRECTION_LEFT_END) {
                                mHandleStartEndStandValue = minBackupValue;
                                setHandleStartValue(minBackupValue);
                                setPlayMarkerValue(minBackupValue);
                                setHandleEndValue(minBackupValue + mHandleStartEndIntaval);
                            } else {
                                mHandleStartEndStandValue = minBackupValue;
                                setHandleStartValue(minBackupValue + move);
                                setPlayMarkerValue(minBackupValue + move);
                                setHandleEndValue(minBackupValue + move + mHandleStartEndIntaval);
                            }
                        } else {
                            mHandleStartEndStandValue = minBackupValue;
                            setHandleStartValue(minBackupValue + move);
                            setPlayMarkerValue(minBackupValue + move);
                            setHandleEndValue(minBackupValue + move + mHandleStartEndIntaval);
                        }
                        LogUtil.e("HANDLE_BLOCK" + " handleBlockValue:" + handleBlockValue + ", mHandleBlockValue:" + mHandleBlockValue);
                    } else {
                        mHandleBlockValue = handleBlockValue;
                    }
                } else if (Thumb.HANDLE_OUT_LEFT.equals(mPressedThumb)) {
                } else if (Thumb.HANDLE_OUT_RIGHT.equals(mPressedThumb)) {
                }
                break;
        }
    }

    /**
     * Without this, a scrolling parent could intercept the horizontal drag partway through.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * This is called when the user has started touching this widget.
     */
    void onStartTrackingTouch() {
        mIsDragging = true;
    }

    /**
     * This is called when the user either releases his touch or the touch is
     * canceled.
     */
    void onStopTrackingTouch() {
        mIsDragging = false;
    }

    /**
     * Width defaults to 200 px only when unconstrained, otherwise it takes the spec size. Height
     * is the handle bitmap's height, reduced to the spec size when that is smaller and not
     * unspecified.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 200;
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = thumbLeftImage.getHeight();
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Layers are drawn bottom to top: thumbnails and shadow, the range tint between the handles
     * over the middle 60% of the height, then the marker, end handle and start handle. The start
     * handle therefore sits on top when they overlap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = new RectF(padding, getHeight() * 0.2f, getWidth() - padding,
                getHeight() - getHeight() * 0.2f);

        drawTimeLine(canvas);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setAntiAlias(true);
        canvas.drawRect(rect, mPaint);
        rect.left = normalizedToScreen(mHandleStartValue);
        rect.right = normalizedToScreen(mHandleEndValue);
        mPaint.setColor(DEFAULT_COLOR);
        mPaint.setAntiAlias(true);
        // Alpha goes back to 255 right after the tint so the handle bitmaps drawn with the same
        // Paint are opaque.
        mPaint.setAlpha(153);
        canvas.drawRect(rect, mPaint);
        mPaint.setAlpha(255);
        drawPlayMarkerThumb(normalizedToScreen(mPlayMarkerValue),
                Thumb.HANDLE_PLAY_MARKER_BAR.equals(mPressedThumb), canvas);
        drawHandleEndThumb(normalizedToScreen(mHandleEndValue),
                Thumb.HANDLE_BLOCK_END_BAR.equals(mPressedThumb), canvas);
        drawHandleStartThumb(normalizedToScreen(mHandleStartValue),
                Thumb.HANDLE_BLOCK_START_BAR.equals(mPressedThumb), canvas);
    }
    /**
     * Only the three normalized positions are saved. The timeline bounds and the listener must be
     * set again by the owner after restore.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", mHandleStartValue);
        bundle.putDouble("MAX", mHandleEndValue);
        bundle.putDouble("PLAYMARKER", mPlayMarkerValue);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        // The cast holds because onSaveInstanceState always returns a Bundle with these keys.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        mHandleStartValue = bundle.getDouble("MIN");
        mHandleEndValue = bundle.getDouble("MAX");
        mPlayMarkerValue = bundle.getDouble("PLAYMARKER");
    }

    /**
     * Centres the bitmap on screenCoord horizontally and on the view vertically. The recorded x is
     * two thumb widths left of that centre.
     */
    private void drawHandleStartThumb(float screenCoord, boolean pressed, Canvas canvas) {
        mHandleStartPositionX = screenCoord - (thumbWidth + thumbWidth);
        canvas.drawBitmap(thumbRightImage, screenCoord - thumbHalfWidth,
                0.5f * getHeight() - thumbHalfHeight, mPaint);
    }

    /**
     * Centres the bitmap like the start handle. The recorded x is one thumb width left of the
     * centre.
     */
    private void drawHandleEndThumb(float screenCoord, boolean pressed, Canvas canvas) {
        mHandleEndPositionX = screenCoord - thumbWidth;
        canvas.drawBitmap(thumbLeftImage, screenCoord - thumbHalfWidth,
                0.5f * getHeight() - thumbHalfHeight, mPaint);
    }

    /**
     * The marker is drawn from the top edge (y = 0) rather than centred vertically.
     */
    private void drawPlayMarkerThumb(float screenCoord, boolean pressed, Canvas canvas) {
        mHandlePlayMarkerPositionX = screenCoord - playMarkerWidth;
        canvas.drawBitmap(playMarkerImage, screenCoord - playMarkerHalfWidth,
                0, mPaint);
    }

    /**
     * Slot width is (width - padding*0.2) / 7 and image height is 60% of the view. For example,
     * width 1000 and padding 20 give a 4 px inset, 996 / 7 = 142 px slots, and image i drawn at 4
     * + offset + 142*i.
     */
    private void drawTimeLine(Canvas canvas) {
        int parent_height = getHeight();
        int reImageW = 0;
        int reImageH = (int) (parent_height - (parent_height * 0.4f));
        int dis_timeline = (int) (padding * 0.2f);
        int getw = getWidth() - dis_timeline;
        reImageW = getw / TIME_LINE_IMAGES_MAX;
        int move = mThumbnailScrollIntaval;
        RectF rectThumbnailRound = new RectF(0, getHeight() * 0.18f, getWidth(), getHeight() - getHeight() * 0.18f);
        for (int i = 0; i < TIME_LINE_IMAGES_MAX; i++) {
            try {
                if (mTimelineImages[i] != null) {
                    // Images wider than a slot are replaced in the array with a copy scaled to
                    // slot width and height, ignoring aspect ratio, so scaling happens once per
                    // image.
                    if (mTimelineImages[i].getWidth() > reImageW) {
                        mTimelineImages[i] = Bitmap.createScaledBitmap(mTimelineImages[i], reImageW, reImageH, false);
                    }
                    int x = (int) (padding * 0.2f);
                    int y = (getHeight() - mTimelineImages[i].getHeight()) / 2;
                    canvas.drawBitmap(mTimelineImages[i], x + move
                            + (reImageW * i), y, mPaint);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mShadowNinePatch.draw(canvas , rectThumbnailRound);
    }

    /**
     * Shrinks by the tighter of the two ratios so both sides fit within maxImageSize and the
     * aspect ratio is kept. For example, 400x200 with max 100 gives ratio 0.25 and 100x50. Images
     * already within the limit are returned as they are.
     */
    public Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                            boolean filter) {
        if (realImage.getWidth() > maxImageSize || realImage.getHeight() > maxImageSize) {
            float ratio = Math.min(
                    (float) maxImageSize / realImage.getWidth(),
                    (float) maxImageSize / realImage.getHeight());
            int width = Math.round((float) ratio * realImage.getWidth());
            int height = Math.round((float) ratio * realImage.getHeight());

            Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                    height, filter);
            realImage = newBitmap;
        }
        return realImage;
    }

    /**
     * When both handles are within reach, the view's right half picks the start bar and the left
     * half the end bar. When the start handle and the marker are within reach, the right half
     * picks the start bar. The end handle beats the marker when only those two overlap. Touches
     * away from all three become block, out-left or out-right by normalized x.
     */
    private Thumb evalPressedThumb(float touchX) {
        Thumb result = Thumb.NONE_BAR;
        boolean handleStartPressed = isInThumbRange(touchX, mHandleStartValue);
        boolean handleEndPressed = isInThumbRange(touchX, mHandleEndValue);
        boolean playMarkerPressed = isInThumbRangePlayMarker(touchX, mPlayMarkerValue);
        if (handleStartPressed && handleEndPressed) {
            float offset = touchX / getWidth();
            result = offset > 0.5f ? Thumb.HANDLE_BLOCK_START_BAR : Thumb.HANDLE_BLOCK_END_BAR;

        } else if (handleStartPressed && playMarkerPressed) {
            float offset = touchX / getWidth();
            result = offset > 0.5f ? Thumb.HANDLE_BLOCK_START_BAR : Thumb.HANDLE_PLAY_MARKER_BAR;
        } else if (handleStartPressed) {
            result = Thumb.HANDLE_BLOCK_START_BAR;
        } else if (handleEndPressed) {
            result = Thumb.HANDLE_BLOCK_END_BAR;
        } else if (playMarkerPressed) {
            result = Thumb.HANDLE_PLAY_MARKER_BAR;
        } else {
            double value = screenToNormalized(touchX);
            if (value < mHandleStartValue) {
                result = Thumb.HANDLE_OUT_LEFT;
            } else if (mHandleStartValue <= value && mHandleEndValue > value) {
                result = Thumb.HANDLE_BLOCK;
            } else {
                result = Thumb.HANDLE_OUT_RIGHT;
            }
        }
        return result;
    }

    /**
     * Hit zone reaches a full thumb width on each side of the handle's centre.
     */
    private boolean isInThumbRange(float touchX, double normalizedThumbValue) {
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= thumbWidth;
    }

    /**
     * The marker's hit zone uses half of the handle thumb's width, not the marker bitmap's.
     */
    private boolean isInThumbRangePlayMarker(float touchX, double normalizedThumbValue) {
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= thumbHalfWidth;
    }

    /**
     * The value is first capped at the end handle, then clamped to [0,1]. For example, 0.7 with
     * end at 0.6 gives 0.6.
     */
    public void setHandleStartValue(double value) {
        mHandleStartValue = Math.max(0d, Math.min(1d, Math.min(value, mHandleEndValue)));
        invalidate();
    }

    /**
     * The value is first raised to the start handle, then clamped to [0,1].
     */
    public void setHandleEndValue(double value) {
        mHandleEndValue = Math.max(0d, Math.min(1d, Math.max(value, mHandleStartValue)));
        invalidate();
    }

    /**
     * A marker at or past the end moves the range so the end sits on it. For example, range
     * 0.2..0.5 and marker 0.6 give 0.3..0.6. A marker above 0 and at or before the start moves the
     * range so the start sits on it. For values in [0,1] the width stays the same and the shifted
     * range stays inside [0,1].
     */
    public void setPlayMarkerValue(double value) {
        Double minBackupValue = mHandleStartValue;
        Double maxBackupValue = mHandleEndValue;
        Double cpBackupValue = mPlayMarkerValue;
        double gapValue = maxBackupValue - minBackupValue;
        if ((value >= mHandleEndValue) && (value <= HANDLE_BLOCK_MAX_SIZE)) {
            mPlayMarkerValue = value;
            mHandleEndValue = value;
            mHandleStartValue = value - gapValue;
        } else if ((value <= mHandleStartValue) && (value > 0)) {
            mPlayMarkerValue = value;
            mHandleStartValue = value;
            mHandleEndValue = value + gapValue;
        } else {
            mPlayMarkerValue = value;
        }
        invalidate();
    }

    /**
     * Linear map with truncation toward zero through NumberType.LONG. For example, 0.3333 on
     * 0..60000 gives 19998.
     */
    private Long normalizedToValue(double normalized) {
        return (Long) numberType.toNumber(mTimeLineMinValuePrim + (mTimeLineMaxValuePrim - mTimeLineMinValuePrim) * normalized);
    }

    /**
     * Inverse of normalizedToValue without clamping, so values outside the timeline give results
     * below 0 or above 1. A zero-width timeline gives 0.
     */
    private double valueToNormalized(Long value) {
        if (0 != mTimeLineMaxValuePrim - mTimeLineMinValuePrim) {
            return (value.doubleValue() - mTimeLineMinValuePrim) / (mTimeLineMaxValuePrim - mTimeLineMinValuePrim);
        }
        return 0;
    }

    /**
     * Maps 0..1 into the span between the paddings. For example, width 1000 and padding 20 give 20
     * + 0.5*960 = 500 for 0.5.
     */
    private float normalizedToScreen(double normalizedCoord) {
        return (float) (padding + normalizedCoord * (getWidth() - 2 * padding));
    }

    /**
     * Inverse of normalizedToScreen, clamped to [0,1]. For example, x = 260 at width 1000 and
     * padding 20 gives 240/960 = 0.25. Before layout, when width ≤ 2*padding, it returns 0.
     */
    private double screenToNormalized(float screenCoord) {
        int width = getWidth();
        if (width <= 2 * padding) {
            return 0d;
        } else {
            double result = (screenCoord - padding) / (width - 2 * padding);
            return Math.min(1d, Math.max(0d, result));
        }
    }
    private double screenToPlayMarkerNormalized(float screenCoord) {
        int width = getWidth();
        if (width <= 2 * padding) {
            return 0d;
        } else {
            double result = (screenCoord - padding) / (width - 2 * padding);
            return Math.min(0.5d, Math.max(0d, result));
        }
    }
    public Thumb getSelectedBar() {
        return mPressedThumb;
    }

    /**
     * Start fires on ACTION_DOWN, Changed on each ACTION_MOVE with a pressed thumb and on each
     * timeout tick, and Stop on ACTION_UP. Cancel fires nothing.
     */
    public static interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarStartTouch(RangeSeekBar bar, RangeSeekBarData values);

        void onRangeSeekBarChanged(RangeSeekBar bar, RangeSeekBarData values);

        void onRangeSeekBarStopTouch(RangeSeekBar bar, RangeSeekBarData values);
    }

    /**
     * Start, end and marker are Long snapshots taken when the event is built. The point is the
     * shared live ThumPoint.
     */
    public static class RangeSeekBarData {
        private Long mHandleStart;
        private Long mHandleEnd;
        private Long mPlayMarker;
        private Thumb mSelectbar;
        private TOUCH_PRESSED_TYPE mPressed;
        private ThumPoint mPoint;

        public ThumPoint getPoint() {
            return mPoint;
        }

        public Long getHandleStart() {
            return mHandleStart;
        }

        public Long getHandleEnd() {
            return mHandleEnd;
        }

        public Long getPlayMarker() {
            return mPlayMarker;
        }
        public Thumb getSelectbar() {
            return mSelectbar;
        }
        public TOUCH_PRESSED_TYPE getPressed() {
            return mPressed;
        }

        public RangeSeekBarData(ThumPoint point, Long handleStart, Long handleEnd, Long playMarker, Thumb selectbar,TOUCH_PRESSED_TYPE pressed) {
            this.mPoint = point;
            this.mHandleStart = handleStart;
            this.mHandleEnd = handleEnd;
            this.mPlayMarker = playMarker;
            this.mSelectbar = selectbar;
            this.mPressed = pressed;
        }
    }

    public static enum TOUCH_PRESSED_TYPE {
        TOUCH_NONE,
        TOUCH_PRESSED,
        TOUCH_LONG_PRESSED;
    }

    /**
     * HANDLE_BLOCK means the area between the handles, and the OUT values mean outside them.
     * trackTouchEvent moves nothing for the OUT values or NONE_BAR.
     */
    public static enum Thumb {
        HANDLE_BLOCK_START_BAR, HANDLE_PLAY_MARKER_BAR,
        HANDLE_BLOCK_END_BAR,
        HANDLE_BLOCK,
        HANDLE_OUT_LEFT,
        HANDLE_OUT_RIGHT,
        NONE_BAR;
    }

    /**
     * Takes up to seven bitmaps in slot order, left to right. Call updateSeekBar or another
     * invalidate to show them.
     */
    public void setTimelineImages(Bitmap images[]) {
        mTimelineImages = images;
    }

    /**
     * The previous bitmaps are not recycled here.
     */
    public void clearTimelineImages() {
        mTimelineImages = mTimelineImagesTemp;
    }

    public void updateSeekBar() {
        invalidate();
    }

    /**
     * Converts a double back to the boxed type of the original timeline bound.
     */
    private static enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        /**
         * A null value matches no instanceof test and throws NullPointerException at getClass().
         */
        public static <E extends Number> NumberType fromNumber(E value)
                throws IllegalArgumentException {
            if (value instanceof Long) {
                return LONG;
            }
            if (value instanceof Double) {
                return DOUBLE;
            }
            if (value instanceof Integer) {
                return INTEGER;
            }
            if (value instanceof Float) {
                return FLOAT;
            }
            if (value instanceof Short) {
                return SHORT;
            }
            if (value instanceof Byte) {
                return BYTE;
            }
            if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            throw new IllegalArgumentException("Number class '"
                    + value.getClass().getName() + "' is not supported");
        }

        /**
         * The integer types truncate toward zero via casts. DOUBLE boxes the value unchanged.
         */
        public Number toNumber(double value) {
            switch (this) {
                case LONG:
                    return new Long((long) value);
                case DOUBLE:
                    return value;
                case INTEGER:
                    return new Integer((int) value);
                case FLOAT:
                    return new Float((float) value);
                case SHORT:
                    return new Short((short) value);
                case BYTE:
                    return new Byte((byte) value);
                case BIG_DECIMAL:
                    return new BigDecimal(value);
            }
            throw new InstantiationError("can't convert " + this
                    + " to a Number object");
        }
    }

    /**
     * Values recorded by the last onDraw, in view pixels.
     */
    public float getHandleStartPositionX() {
        return mHandleStartPositionX;
    }

    public float getHandleEndPositionX() {
        return mHandleEndPositionX;
    }

    public float getHandlePlayMarkerPositionX() {
        return mHandlePlayMarkerPositionX;
    }

    // Repeats the move update while a handle is held at either end of the bar
    private WHTimeout mOnTouchMoveTimeout = new WHTimeout(50) {
        @Override
        protected void onTimeout() {
            LogUtil.d("call");
            if (mPressedThumb == Thumb.HANDLE_BLOCK_START_BAR || mPressedThumb == Thumb.HANDLE_BLOCK_END_BAR || mPressedThumb == Thumb.HANDLE_BLOCK) {
                touchMoveTimeout();
            }
            if (mTouchEventAction != MotionEvent.ACTION_MOVE || mHandleBlockDirection == HANDLE_BLOCK_DIRECTION_MIDDLE) {
                mOnTouchMoveTimeout.stop();
            }
        }
    };
    /**
     * Recomputing the direction steps the strip offset again, so the strip keeps sliding while the
     * finger rests at an end. Without a listener this does nothing, not even the redraw.
     */
    private void touchMoveTimeout() {
        if (mOnRangeSeekBarChangeListener != null) {
            setHandleBlockDirection(mThumbPoint.getX());
            invalidate();
            RangeSeekBarData value = new RangeSeekBarData(mThumbPoint,
                    getSelectedHandleStartValue(), getSelectedHandleEndValue(), getSelectedPlayMarkerValue(),mPressedThumb, calcTouchPressed());
            mOnRangeSeekBarChangeListener.onRangeSeekBarChanged(RangeSeekBar.this, value);
        }
    }

    /**
     * Recycles thumbnails in both arrays, including the caller's array, and the handle and marker
     * bitmaps. The handle fields keep pointing at recycled bitmaps, so the view must not be drawn
     * after this call.
     */
    public void destory() {
        LogUtil.d("call");
        try {
            for (int i = 0; i < TIME_LINE_IMAGES_MAX; i++) {
                if (mTimelineImages[i] != null) {
                    mTimelineImages[i].recycle();
                    mTimelineImages[i] = null;
                }
                if (mTimelineImagesTemp[i] != null) {
                    mTimelineImagesTemp[i].recycle();
                    mTimelineImagesTemp[i] = null;
                }
            }
            if(thumbLeftImage != null) {
                thumbLeftImage.recycle();
            }
            if(thumbRightImage != null) {
                thumbRightImage.recycle();
            }
            if(playMarkerImage != null) {
                playMarkerImage.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True keeps the thumbnail strip from sliding while a handle is held at either end.
     */
    public void setStopThumbnailScroll(boolean getVlaue) {
        isStopThumbnailScroll = getVlaue;
    }
}
