/*
 * Abstract expandable-list adapter base that keeps the context and an inflater built from it;
 * unlike the list version, it holds no image loader.
 */
package com.rendatia.bhbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

public abstract class BaseCacheExpandableListAdapter extends BaseExpandableListAdapter {
	
	protected Context mContext;
	protected LayoutInflater mInflater;

	public BaseCacheExpandableListAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

}
