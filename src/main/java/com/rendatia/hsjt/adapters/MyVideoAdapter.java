/*
 * Feeds an adapter-backed list with course rows: each MingShiCourseEntry becomes one row showing a
 * remote image, full name, title, name and creation time. setData replaces the backing list and
 * addData appends to it, and both trigger a redraw. getCount reports zero until a non-empty list
 * is present, so getView only runs once data exists. Rows are reused through a holder kept in the
 * view tag, and images come from the shared ImageLoader singleton with the options built in the
 * constructor.
 */
package com.rendatia.hsjt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.mingshi.MingShiCourseEntry;
import com.rendatia.hsjt.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyVideoAdapter extends BaseAdapter {

	private Context context;
	private List<MingShiCourseEntry> mList;

	private ImageLoader loader;
	private DisplayImageOptions options;

	public MyVideoAdapter(Context context) {
		this.context = context;
		loader = ImageLoader.getInstance();
		// The same drawable is passed for both image arguments that Utils.getDisplayImageOptions
		// takes, so one background picture covers those cases for every course image.
		options = Utils.getDisplayImageOptions(R.mipmap.bj_xiyang,
				R.mipmap.bj_xiyang);
	}

	public void setData(List<MingShiCourseEntry> list) {
		// The reference itself is stored rather than copied, so later addData calls grow the
		// caller's own list object.
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Requires an earlier setData call with a non-null list; new entries follow the existing ones,
	 * so 10 loaded plus 5 added gives getCount 15.
	 */
	public void addData(List<MingShiCourseEntry> list) {
		this.mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mList != null && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ui_item_mingshicc_video, null);
			holder.icon_image = (ImageView) convertView
					.findViewById(R.id.my_icon_image);
			holder.name = (TextView) convertView
					.findViewById(R.id.my_video_name);
			holder.title = (TextView) convertView
					.findViewById(R.id.my_video_title);
			holder.describe = (TextView) convertView
					.findViewById(R.id.my_video_des);
			holder.creatTime = (TextView) convertView
					.findViewById(R.id.my_video_time);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag, so the findViewById lookups
			// run only once per inflated row.
			holder = (ViewHolder) convertView.getTag();
		}
		MingShiCourseEntry course = mList.get(position);

		loader.displayImage(course.getUrl(), holder.icon_image, options);
		holder.name.setText(course.getFullname());
		holder.title.setText(course.getTitle());
		holder.describe.setText(course.getName());
		holder.creatTime.setText(course.getCreateTime());
		return convertView;
	}

	class ViewHolder {
		ImageView icon_image;
		TextView name;
		TextView title;
		TextView describe;
		TextView creatTime;
	}

}
