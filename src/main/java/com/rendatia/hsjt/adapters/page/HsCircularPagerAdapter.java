package com.rendatia.hsjt.adapters.page;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendatia.bhbase.ui.page.CircularPagerAdapter;

/**
 * 循环轮播图适配器：传入的是图片资源 id（不是布局），每页显示一张图片
 */
public class HsCircularPagerAdapter extends CircularPagerAdapter {

	public HsCircularPagerAdapter(Context context, int[] images) {
		super(context, images);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new ImageView per page: with two images the pager holds neighbouring positions that
		// show the same image at the same time.
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setImageResource(layouts[position % getActualCount()]);
		((ViewPager) container).addView(view, 0);
		return view;
	}
}
