/*
 * List adapter over level names, with one TextView per row. The list is kept by reference, so the
 * caller's later changes show after notifyDataSetChanged, and a null list counts as empty.
 */
package com.rendatia.hsjt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatia.hsjt.R;

import java.util.List;

/**
 * 护士等级弹窗的列表：每行显示一个等级名称。
 */
public class NurseTypeAdapter extends BaseAdapter {
	private LayoutInflater lif;
	private List<String> nurseList;

	public NurseTypeAdapter(Context context, List<String> nurseList) {
		this.lif = LayoutInflater.from(context);
		this.nurseList = nurseList;
	}

	class ViewHolder {
		TextView name;
	}

	@Override
	public int getCount() {
		// Null gives zero rows, so getItem and getView are never called on a null list.
		return nurseList != null ? nurseList.size() : 0;
	}

	@Override
	public String getItem(int position) {
		// Typed as String, so getView can set the text without a cast.
		return nurseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The findViewById lookup runs once per inflated row; recycled rows take the holder from
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.ui_nurse_type_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_nurse_type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position));
		return convertView;
	}

}
