/*
 * Fakes endless paging by reporting a hundred times the real page count and mapping each pager
 * position back to a page with a modulo. Pages come either from ready-made views or from layout
 * ids that are inflated on demand. When both are set, the layouts decide the count.
 */
package com.rendatia.bhbase.ui.page;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CircularPagerAdapter extends PagerAdapter {

	public View[] views;
	public int[] layouts;
	public Context context;
	public static final int MAX_NUMBER_VIEWS = 100; 
	public static final int LEFT_OVERFLOW_MULTIPLIER = 10;

	/**
	 * The views array is kept by reference, while the other constructor copies the layouts array.
	 */
	public CircularPagerAdapter(Context context, View[] views) {
		this.context = context;
		this.views = views;
	}
	
	public CircularPagerAdapter(Context context, int[] layouts) {
		this.context = context;
		this.layouts = layouts.clone();
	}

	private int getViewsCount() {
		int count = 0;
		if (this.layouts != null) {
			count = this.layouts.length;
		} else if(this.views != null) {
			count = this.views.length;
		}
		return count;
	}
	
	@Override
	public int getCount() {
		return getViewsCount() * MAX_NUMBER_VIEWS;
	}
	
	public int getActualCount() {
		return getViewsCount();
	}
	
	public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With three pages, getCount is 300 and position 7 maps to index 1.
        position = position % getViewsCount();
        View view;
        if (views == null && layouts != null) {
        	views = new View[layouts.length];
        }
        // Inflated views are not stored back into views, so a layout page is inflated again on
        // every call.
        if (views[position] == null) {
        	view = inflater.inflate(layouts[position], null);
        } else {
        	view = views[position];
        }
        
        // With three pages, positions 1 and 4 share one view, so it is detached from its old
        // parent before being added again.
        if (view.getParent() != null) {
        	((ViewGroup)view.getParent()).removeView(view);
        }

        ((ViewPager) container).addView(view, 0);
        return view;
    }
	
	 @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        ((ViewPager) container).removeView((View) object);
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == ((View) object);
	    }

	    @Override
	    public Parcelable saveState() {
	        return null;
	    }
    
}
