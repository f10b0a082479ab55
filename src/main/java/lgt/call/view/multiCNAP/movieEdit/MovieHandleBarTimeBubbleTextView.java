/*
 * Draws a bubble bitmap with a time string over it, inside a TextView. The overridden setX and
 * setDisplayTime only store a horizontal offset and a string. onDraw then paints the bitmap at
 * that offset and the text over it, roughly centred on the bubble. onMeasure sizes the view from
 * the bitmap unless the parent imposes a size.
 */
package lgt.call.view.multiCNAP.movieEdit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import lgt.call.R;
import lgt.call.util.LogUtil;

public class MovieHandleBarTimeBubbleTextView extends TextView {

	// bubble
	private final Bitmap timeBubble = BitmapFactory.decodeResource(getResources(), R.drawable.bg_time_bubble);

	// paints
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint cPaint = new Paint();

	// positions
	private float mPositionX = 0;
	private float mPositionTop = 0;

	// current time data
	private String mDisplayTime = "";

	private Typeface mTxtType;

	public MovieHandleBarTimeBubbleTextView(Context context) throws IllegalArgumentException {
		super(context);
		init();
	}

	public MovieHandleBarTimeBubbleTextView(Context context, AttributeSet attrs) throws IllegalArgumentException {
		super(context, attrs, 0);
		init();
	}

	private void init() {
		// Initial top offset and text, drawn until setX or setDisplayTime replace them.
		mPositionTop = 10;
		mPositionX = 0;
		mDisplayTime = "12:12:12";

		mTxtType = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);

		cPaint.setAntiAlias(true);
		cPaint.setColor(Color.parseColor("#4e9dc3"));
		// Text size is copied once here. A later setTextSize changes the centring estimate in
		// drawDisplayTime, which reads getTextSize() on each draw, but not the size cPaint draws
		// with.
		cPaint.setTextSize(getTextSize());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LogUtil.d("Call");
	}

	@Override
	protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
		// Width takes the parent's size in both EXACTLY and AT_MOST modes and falls back to the
		// bitmap width only when unspecified. Height is the bitmap height capped by the parent's
		// size. For a 120x60 bitmap under EXACTLY 300 wide and AT_MOST 40 tall, the result is
		// 300x40.
		int desiredWidth = timeBubble.getWidth();
		final int specModeWidth = MeasureSpec.getMode(pWidthMeasureSpec);
		if (specModeWidth != MeasureSpec.UNSPECIFIED) {
			desiredWidth = MeasureSpec.getSize(pWidthMeasureSpec);
		}

		int desiredHeight = timeBubble.getHeight();
		final int specModeHeight = MeasureSpec.getMode(pHeightMeasureSpec);
		if (specModeHeight != MeasureSpec.UNSPECIFIED) {
			desiredHeight = Math.min(desiredHeight, MeasureSpec.getSize(pHeightMeasureSpec));
		}

		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bubble is painted after the TextView's own content, and the time after the bubble,
		// so the time stays on top.
		super.onDraw(canvas);
		drawBubble(canvas);
		drawDisplayTime(canvas);

	}

	private void drawBubble(Canvas canvas) {
		paint.setAntiAlias(true);
		canvas.drawBitmap(timeBubble, mPositionX, mPositionTop, paint);
	}

	/**
	 * Assumes each character is half the text size wide and subtracts half of that estimated width
	 * from half the bitmap width, using integer division. For a 120 px bubble and "12:12:12" at
	 * size 30, the margin is 60 - 60 + 0.5 = 0.5. The baseline sits at half the view height plus
	 * mPositionTop.
	 */
	final private void drawDisplayTime(final Canvas pCanvas) {
		// center the text
		final float lLeftMargin = (timeBubble.getWidth() / 2)
				// to offset the left margin
				- ((mDisplayTime.length() * getTextSize()) / 4) + .5f;
		final float lTopMargin = (getHeight() / 2) + .5f; // .5f for rounding
															// reasons

		pCanvas.drawText(mDisplayTime, mPositionX + lLeftMargin, mPositionTop + lTopMargin, cPaint);
	}

	@Override
	public void setX(float pX) {
		// Does not call super, so the view itself never moves. Only the bubble and text shift
		// inside its bounds, and an offset near the measured width clips them.
		mPositionX = pX;
	}

	public void setDisplayTime(String pTime) {
		mDisplayTime = pTime;
	}
}
