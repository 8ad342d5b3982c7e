/*
 * Shows the user's messages as rows of content and creation time, built from ui_my_message. The
 * list passed to the constructor is read by reference, and a null list counts as empty. Rows reuse
 * a ViewHolder kept in the view tag.
 */
package com.rendatia.hsjt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.MyMessageEntity;

import java.util.List;

/**
 * 我的消息适配器
 */
public class MyMessageAdapter extends BaseAdapter {

	private LayoutInflater lif;
	private List<MyMessageEntity> myMessageEntityList;

	public MyMessageAdapter(Context context,
			List<MyMessageEntity> myMessageEntityList) {
		this.lif = LayoutInflater.from(context);
		this.myMessageEntityList = myMessageEntityList;
	}

	/**
	 * Holds the content and time views of one row so that rebinding a recycled row skips the
	 * lookups.
	 */
	public class ViewHolder {
		TextView content;
		TextView cratetiem;
	}

	@Override
	public int getCount() {
		return myMessageEntityList != null ? myMessageEntityList.size() : 0;
	}

	@Override
	public MyMessageEntity getItem(int position) {
		return myMessageEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The message's id becomes the row id through Long.valueOf, so a text id must hold a whole
		// number such as "105", which gives 105.
		return Long.valueOf(getItem(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = lif.inflate(R.layout.ui_my_message, null);

			viewHolder.content = (TextView) convertView
					.findViewById(R.id.tv_my_message_cent);
			viewHolder.cratetiem = (TextView) convertView
					.findViewById(R.id.tv_my_message_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MyMessageEntity myMessageEntity = getItem(position);

		viewHolder.content.setText(myMessageEntity.getContent());
		viewHolder.cratetiem.setText(myMessageEntity.getCreateTime());

		return convertView;
	}

}
