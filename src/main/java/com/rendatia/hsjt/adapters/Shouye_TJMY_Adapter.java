/*
 * Builds the recommended-teacher rows: each MingShiListEntry becomes a row with a photo, full name
 * and title, and getCount caps how many entries are used. setData replaces the list and triggers a
 * redraw. Rows are recycled with a holder in the view tag, and photos load through the shared
 * ImageLoader, with the default user drawable configured in the constructor.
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
import com.rendatia.hsjt.entity.mingshi.MingShiListEntry;
import com.rendatia.hsjt.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Shouye_TJMY_Adapter extends BaseAdapter {

	private Context context;

	private ArrayList<MingShiListEntry> mList;

	private ImageLoader loader;
	private DisplayImageOptions options;

	public Shouye_TJMY_Adapter(Context context) {
		this.context = context;

		loader = ImageLoader.getInstance();
		options = Utils.getDisplayImageOptions(R.drawable.pto_user1,
				R.drawable.pto_user1);
	}

	public void setData(ArrayList<MingShiListEntry> mList) {
		this.mList = mList;
		this.notifyDataSetChanged();
	}

	// shows at most four entries
	@Override
	public int getCount() {
		// Worked cases: a null or empty list gives 0, three entries give 3, and seven entries give
		// 4, so entries past index 3 are never requested by getView.
		return (mList != null && mList.size() > 0) ? (mList.size() < 4 ? mList
				.size() : 4) : 0;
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
					R.layout.item_shouye_recomteachers, null);
			holder.doctor_photo_img = (ImageView) convertView
					.findViewById(R.id.doctor_photo_img);
			holder.doctor_name_tv = (TextView) convertView
					.findViewById(R.id.doctor_name_tv);
			holder.doctor_position_tv = (TextView) convertView
					.findViewById(R.id.doctor_position_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		// Because position is bounded by getCount, it stays within 0 to 3 even for longer lists.
		MingShiListEntry msEntry = mList.get(position);

		// The entry's title fills the position text view.
		holder.doctor_name_tv.setText(msEntry.getFullname());
		holder.doctor_position_tv.setText(msEntry.getTitle());
		loader.displayImage(msEntry.getImagepath(), holder.doctor_photo_img,
				options);

		return convertView;
	}

	class ViewHold {
		ImageView doctor_photo_img;
		TextView doctor_name_tv;
		TextView doctor_position_tv;
	}

}
