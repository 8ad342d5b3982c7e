/*
 * Lists information articles with a thumbnail, title and creation time, built from
 * ui_item_shouye_everydaytips. setData replaces the list and addData appends a further batch, and
 * both then redraw. addData calls addAll on the held list, so setData must first have supplied a
 * non-null, modifiable list. Because the list is kept by reference, appending also grows the
 * caller's list. Images load through the shared ImageLoader, with options built from the
 * empty_photo image.
 */
package com.rendatia.hsjt.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.mingshi.InformationEntity;
import com.rendatia.hsjt.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyInformationAdapter extends BaseAdapter {
	private List<InformationEntity> mList;
	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public MyInformationAdapter(Context context) {
		super();
		this.context = context;
		loader = ImageLoader.getInstance();
		options = Utils.getDisplayImageOptions(R.mipmap.empty_photo, R.mipmap.empty_photo);
	}

	public void setData(List<InformationEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void addData(List<InformationEntity> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the entity; getView reads mList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();

			convertView = LayoutInflater.from(context).inflate(R.layout.ui_item_shouye_everydaytips, null);

			hold.photo = (ImageView) convertView.findViewById(R.id.my_information_imageView1);
			hold.title = (TextView) convertView.findViewById(R.id.my_information_textView2);
			hold.time = (TextView) convertView.findViewById(R.id.my_information_time_tv);

			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		InformationEntity entry = mList.get(position);

		loader.displayImage(entry.getImagePath(), hold.photo, options);
		hold.title.setText(entry.getTitle());
		// A null or empty creation time shows as blank text.
		hold.time.setText(TextUtils.isEmpty(entry.getCreateTime()) ? "" : entry.getCreateTime());

		return convertView;
	}

	class ViewHold {
		ImageView photo;
		TextView title;
		TextView time;
	}
}
