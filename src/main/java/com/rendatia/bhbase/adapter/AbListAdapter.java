/*
 * Wraps another ListAdapter so that each row can show or hide an expandable part. Every data and
 * view-type query is passed to the wrapped adapter, and its change notifications are sent on to
 * this adapter's own observers. getView lets the wrapped adapter build or recycle the row. It then
 * uses the three subclass hooks to find the toggle button, the target and the arrow, and wires
 * them up. Whether a row is open comes from a BitSet of clicked rows combined with the subclass's
 * default flag, so the state is kept when views are recycled.
 */
package com.rendatia.bhbase.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.BitSet;

/**
 * 可展开的列表适配器：包装另一个 ListAdapter，点击每行的展开按钮时显示或隐藏该行的展开部分，
 * 箭头随之切换选中状态。getExpandableFlag() 为 true 时各行初始为展开。
 */
public abstract class AbListAdapter extends BaseAdapter {

	protected final ListAdapter wrapped;
	/** 被点过（与初始状态相反）的行 */
	private final BitSet toggled = new BitSet();

	public AbListAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
		// Forwarding both callbacks makes lists attached to this wrapper refresh when the wrapped
		// data changes; without it they would keep stale rows.
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	public abstract View getExpandToggleButton(View parent);

	public abstract View getExpandableView(View parent);

	public abstract View getExpandableArrow(View parent);

	public abstract boolean getExpandableFlag();

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrapped.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = wrapped.getView(position, convertView, parent);
		enableFor(view, position);
		return view;
	}

	/**
	 * Bits are keyed by list position, not by item id, so an opened row stays tied to its position
	 * number.
	 */
	private boolean isOpen(int position) {
		// Open is the XOR of the clicked bit and the default. With the flag true, an untouched row
		// is open and a clicked row is closed; with the flag false, it is the reverse.
		return toggled.get(position) != getExpandableFlag();
	}

	private void enableFor(View parent, final int position) {
		View button = getExpandToggleButton(parent);
		final View target = getExpandableView(parent);
		final View arrow = getExpandableArrow(parent);
		// Rows whose layout has no button or no target are left as the wrapped adapter built them;
		// the arrow is optional.
		if (button == null || target == null) {
			return;
		}
		// A recycled view may still show the visibility of the row it held before, so the state is
		// applied again on every bind.
		show(target, arrow, isOpen(position));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is replaced on each bind and captures that bind's position, so a
				// recycled button toggles the row it now shows.
				toggled.flip(position);
				show(target, arrow, isOpen(position));
			}
		});
	}

	private void show(View target, View arrow, boolean open) {
		target.setVisibility(open ? View.VISIBLE : View.GONE);
		if (arrow != null) {
			arrow.setSelected(open);
		}
	}
}
