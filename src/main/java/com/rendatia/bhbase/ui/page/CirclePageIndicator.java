/*
 * Draws one dot per page of an attached ViewPager and fills the dot of the current page.
 * setViewPager makes this view the pager's page-change listener. It records each selected
 * position, redraws, and forwards all three callbacks to the listener set through
 * setOnPageChangeListener. The page count is read again on every draw.
 */
package com.rendatia.bhbase.ui.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：每页一个圆点，当前页实心高亮。循环适配器（CircularPagerAdapter）按实际页数画点，
 * 位置取 position % 页数。
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mGap;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Radius and gap are in dp and scaled by screen density. At density 2, a dot has a 6 px
		// radius (12 px across) and the gap is 16 px.
		mRadius = 3 * density;
		mGap = 8 * density;
		mPaintPage.setStyle(Paint.Style.FILL);
		// Unselected dots are white with alpha 0x88, so half transparent; the current dot is
		// opaque white.
		mPaintPage.setColor(0x88FFFFFF);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFFFFFFFF);
	}

	/** 实际页数：循环适配器取 getActualCount() */
	private int getPageCount() {
		// Zero when no pager or no adapter is attached, which makes onDraw draw nothing.
		if (mViewPager == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		if (adapter == null) {
			return 0;
		}
		if (adapter instanceof CircularPagerAdapter) {
			return ((CircularPagerAdapter) adapter).getActualCount();
		}
		return adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// Dots are centred in the padded width. At density 1 with 3 pages: step = 14, total = 3*6
		// + 2*8 = 34. In a 100 px view with no padding, the centres fall at (100-34)/2 + 3 = 36,
		// then 50 and 64.
		float step = mRadius * 2 + mGap;
		float total = count * mRadius * 2 + (count - 1) * mGap;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + mRadius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// Reduces a circular adapter's large position to a dot; for example, position 7 with 3
		// pages fills dot 1.
		int current = mCurrentPage % count;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == current ? mPaintFill : mPaintPage);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Attaching the same pager again does nothing. When switching, the old pager's listener is
		// cleared so it stops calling this view.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		// Syncs with the pager's page so the first draw is right without waiting for a selection.
		mCurrentPage = mViewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// The item is also recorded here directly, so the dot does not depend on the pager's
		// selection callback.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Only redraws; the dot count is read from the adapter in onDraw.
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Stores the raw position; onDraw reduces it modulo the page count.
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
