/*
 * Shows a numbered list of course names; the data arrives later through setData, and until then
 * the list is empty.
 */
package com.rendatia.hsjt.adapters.mingshi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.mingshi.MingShiCourseEntry;

import java.util.ArrayList;

/**
 * 名师课程列表适配器：每行一个课程名。
 */
public class MingShiCourseListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MingShiCourseEntry> mList;

	public MingShiCourseListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the given list reference as it is and refreshes the view; passing null empties the
	 * list.
	 */
	public void setData(ArrayList<MingShiCourseEntry> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mingshi_course, null);
			name = (TextView) convertView.findViewById(R.id.course_name_tv);
			// The single text view is stored as the tag, so a recycled row reuses it directly.
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		// Numbering starts at 1 from the position, e.g. position 0 with name X reads "1. X".
		name.setText((position + 1) + ". " + mList.get(position).getName());
		return convertView;
	}
}
