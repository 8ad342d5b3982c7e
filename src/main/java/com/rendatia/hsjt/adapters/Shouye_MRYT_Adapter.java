/*
 * Supplies the rows for a list of daily hot posts: each MainDailyHotPostEntry is shown as an
 * image, a title, a keywords line and a creation time. setData swaps in the whole list and
 * requests a redraw; this adapter has no append method. A view is inflated only when no recycled
 * row is offered, and its child views are then reached through a holder kept in the view tag.
 * Images load through the shared ImageLoader, with a placeholder set up in the constructor.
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
import com.rendatia.hsjt.entity.main.MainDailyHotPostEntry;
import com.rendatia.hsjt.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Shouye_MRYT_Adapter extends BaseAdapter {

	private Context context;

	private ArrayList<MainDailyHotPostEntry> mList;

	private ImageLoader loader;
	private DisplayImageOptions options;

	public Shouye_MRYT_Adapter(Context context) {
		this.context = context;

		loader = ImageLoader.getInstance();
		options = Utils.getDisplayImageOptions(R.mipmap.empty_photo,
				R.mipmap.empty_photo);
	}

	/**
	 * The list is kept by reference; passing null or an empty list makes getCount return 0, which
	 * empties the view.
	 */
	public void setData(ArrayList<MainDailyHotPostEntry> mList) {
		this.mList = mList;
		this.notifyDataSetChanged();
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
		ViewHold holder = null;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shouye_everydaytips, null);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.content = (TextView) convertView.findViewById(R.id.textView2);
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			holder.time = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		MainDailyHotPostEntry dialyEntry = mList.get(position);

		loader.displayImage(dialyEntry.getImagePath(), holder.photo, options);
		// The entry's keywords, not a body text, fill the content text view.
		holder.content.setText(dialyEntry.getKeywords());
		holder.title.setText(dialyEntry.getTitle());
		// A null or empty createTime is normalised to the empty string before it is set on the
		// time view.
		String timeStr = TextUtils.isEmpty(dialyEntry.getCreateTime()) ? ""
				: dialyEntry.getCreateTime();
		holder.time.setText(timeStr);

		return convertView;
	}

	class ViewHold {
		ImageView photo;
		TextView title;
		TextView time;
		TextView content;
	}

}
