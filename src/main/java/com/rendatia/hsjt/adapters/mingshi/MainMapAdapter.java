/*
 * Lists city names from a string array, one row each, and marks the row whose name equals the
 * logged-in user's stored address, which is read from the global user each time a row is bound.
 */
package com.rendatia.hsjt.adapters.mingshi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.R;

/**
 * 城市列表适配器：当前所选城市（用户保存的地址）一行带选中标记。
 */
public class MainMapAdapter extends BaseAdapter {

	private String[] mData;
	private Context context;

	public MainMapAdapter(String[] data, Context context) {
		this.mData = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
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
			// Rows are inflated without a parent, and the two child views are looked up once and
			// cached in the tag, so recycled rows skip the lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main_map, null);
			hold.city = (TextView) convertView.findViewById(R.id.city_name_tv);
			hold.checked = (ImageView) convertView.findViewById(R.id.city_checked_image);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.city.setText(mData[position]);
		// The match is case-sensitive string equality; INVISIBLE rather than GONE keeps the mark's
		// space reserved, so rows do not shift when the selection changes.
		hold.checked.setVisibility(mData[position].equals(GlobalParams.getInstance().getUser().getAddress())
				? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHold {
		TextView city;
		ImageView checked;
	}
}
