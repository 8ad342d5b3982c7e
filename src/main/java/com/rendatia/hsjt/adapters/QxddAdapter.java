/*
 * Backs a list with one text row per string, using the platform's built-in single-choice row so
 * that the list itself draws and tracks the checked row; the adapter holds no selection of its
 * own.
 */
package com.rendatia.hsjt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 取消订单原因列表适配器：每行一个原因，单选（列表的 choiceMode 为 singleChoice）
 */
public class QxddAdapter extends BaseAdapter {

	private LayoutInflater lif;
	private ArrayList<String> datas;

	public QxddAdapter(Context context, ArrayList<String> datas) {
		this.lif = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of asking for items.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of the built-in row is itself a text view, which is why it is cast directly
			// below.
			convertView = lif.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
		}
		((TextView) convertView).setText(getItem(position));
		return convertView;
	}
}
