/*
 * Abstract BaseAdapter base that stores the context, a LayoutInflater built from it and the global
 * ImageLoader singleton, for subclasses to use when building rows.
 */
package com.rendatia.bhbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 带缓存和复用机制的adapter基类
 *
 */
public abstract class BaseCacheAdapter extends BaseAdapter {
	
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected ImageLoader imageLoader;

	public BaseCacheAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
	}

}
