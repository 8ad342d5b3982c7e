/*
 * Both startScroll overloads pass mDuration, 600 ms, to the five-argument super call, so any
 * duration the caller gives is ignored. Every scroll takes the same time whatever its distance,
 * and the interpolator passed to the constructor still shapes the motion.
 */
package com.rendatia.bhbase.ui.page;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的 Scroller，替换 ViewPager 的 mScroller 后翻页速度固定。
 */
public class FixedSpeedScroller extends Scroller {

	private int mDuration = 600;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
