/*
 * Custom view drawn in onDraw from values held by setters: a grey full track, an orange arc
 * starting at twelve o'clock whose sweep is progress over max, and a centred number with a smaller
 * "天" after it. Each setter stores its value and invalidates, so the calls can come in any order
 * and take effect on the next draw.
 */
package com.rendatia.hsjt.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Orange ring filled clockwise from the top by progress / max, with a day count ("N天") in its
 * centre.
 */
public class RoundOrangeProgressBar extends View {

	private static final int ORANGE = Color.rgb(0xFF, 0x8C, 0x00);
	private static final int TRACK = Color.rgb(0xEE, 0xEE, 0xEE);

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mMax = 100;
	private int mProgress;
	private int mDates;
	private float mTextSize;

	public RoundOrangeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeCap(Paint.Cap.ROUND);
		mTextPaint.setColor(ORANGE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		// The default text size is 40 dp converted to pixels; setTextSize takes raw pixels
		// instead.
		mTextSize = 40 * getResources().getDisplayMetrics().density;
	}

	public void setMax(int max) {
		mMax = max;
		invalidate();
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	/** The day count shown in the centre. */
	public void setDates(int dates) {
		mDates = dates;
		invalidate();
	}

	/** Size of the day count in pixels. */
	public void setTextSize(int textSize) {
		mTextSize = textSize;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		// Geometry scales with the shorter content side: the stroke is a twelfth of it, and the
		// radius is reduced by half a stroke so the ring stays inside, e.g. size 120 gives stroke
		// 10 and radius 55.
		float stroke = size / 12f;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float radius = (size - stroke) / 2f;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		mRingPaint.setStrokeWidth(stroke);
		mRingPaint.setColor(TRACK);
		canvas.drawArc(mOval, 0, 360, false, mRingPaint);
		if (mMax > 0 && mProgress > 0) {
			mRingPaint.setColor(ORANGE);
			// Progress above max is capped at a full ring, and zero or negative progress or a
			// non-positive max draws only the track; e.g. 30 of 120 sweeps 90 degrees.
			canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mMax) / mMax, false, mRingPaint);
		}

		// the number, with a smaller "天" after it, centred together on the ring's centre
		String number = String.valueOf(mDates);
		float unitSize = mTextSize / 3f;
		mTextPaint.setTextSize(mTextSize);
		float numberWidth = mTextPaint.measureText(number);
		mTextPaint.setTextSize(unitSize);
		float unitWidth = mTextPaint.measureText("天");
		float left = cx - (numberWidth + unitWidth) / 2f;
		mTextPaint.setTextSize(mTextSize);
		// Offsetting by half of ascent plus descent centres the large digits vertically on cy; the
		// small unit shares this baseline, so both sit on one line.
		float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
		canvas.drawText(number, left + numberWidth / 2f, baseline, mTextPaint);
		mTextPaint.setTextSize(unitSize);
		canvas.drawText("天", left + numberWidth + unitWidth / 2f, baseline, mTextPaint);
	}
}
