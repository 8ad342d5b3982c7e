/*
 * Grid adapter over a private list of course entries. setData copies the list it is given, so
 * later changes to the caller's list do not reach the adapter, while addData appends. Views are
 * recycled through a ViewHolder stored as the view's tag. Each change calls notifyDataSetChanged
 * so the grid redraws.
 */
package com.rendatia.hsjt.adapters;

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
 * 空中课堂视频宫格适配器：每格显示播放图标、课程名和讲师。setData 替换，addData 追加。
 */
public class MingshiVideoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MingShiCourseEntry> mList = new ArrayList<MingShiCourseEntry>();

	public MingshiVideoAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<MingShiCourseEntry> list) {
		// Copying means the adapter never aliases the caller's list; passing null throws here.
		mList = new ArrayList<MingShiCourseEntry>(list);
		notifyDataSetChanged();
	}

	public void addData(ArrayList<MingShiCourseEntry> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the data is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the item layout root's own layout params are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mingshi_video, null);
			holder.name = (TextView) convertView.findViewById(R.id.video_name_tv);
			holder.doctor = (TextView) convertView.findViewById(R.id.video_doctor_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MingShiCourseEntry course = mList.get(position);
		holder.name.setText(course.getName());
		// Full name and title are joined with two spaces; a null part prints as "null" through
		// string concatenation.
		holder.doctor.setText(course.getFullname() + "  " + course.getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView doctor;
	}
}
