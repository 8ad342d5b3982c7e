/*
 * Renders consult posts as rows with an image, a title, a creation time and keywords, using the
 * same row layout and field mapping as the daily hot-post adapter. setData replaces the list and
 * addData appends to it, and each call is followed by a redraw. getItem here returns the entry
 * itself rather than the position. Rows are recycled through a holder in the view tag, and images
 * load via the shared ImageLoader with the empty-photo placeholder built in the constructor.
 */
package com.rendatia.hsjt.adapters.mingshi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.main.MainDailyHotPostEntry;
import com.rendatia.hsjt.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MingShiConsultListAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<MainDailyHotPostEntry> mList;

	private ImageLoader loader;
	private DisplayImageOptions options;

	public MingShiConsultListAdapter(Context context) {
		this.context = context;

		loader = ImageLoader.getInstance();
		options = Utils.getDisplayImageOptions(R.mipmap.empty_photo, R.mipmap.empty_photo);
	}

	public void setData(ArrayList<MainDailyHotPostEntry> list) {
		// The reference is kept, so a later addData call mutates this same list object held by the
		// caller.
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * setData must have run with a non-null list first; appended entries follow the existing ones,
	 * so 10 loaded plus 10 appended gives getCount 20.
	 */
	public void addData(ArrayList<MainDailyHotPostEntry> list) {
		this.mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mList != null && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Callers can cast the result to MainDailyHotPostEntry, since the stored entry is
		// returned.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder = null;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shouye_everydaytips, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.content = (TextView) convertView.findViewById(R.id.textView2);
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			holder.time = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		MainDailyHotPostEntry dailyentry = mList.get(position);

		loader.displayImage(dailyentry.getImagePath(), holder.photo, options);
		holder.title.setText(dailyentry.getTitle());
		// A null or empty createTime is turned into "" before it is shown.
		String timeStr = TextUtils.isEmpty(dailyentry.getCreateTime()) ? "" : dailyentry.getCreateTime();
		holder.time.setText(timeStr);
		holder.content.setText(dailyentry.getKeywords());

		return convertView;
	}

	class ViewHold {
		ImageView photo;
		TextView title;
		TextView time;
		TextView content;
	}

}
