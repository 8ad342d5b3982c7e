/*
 * Lists the user's mentors as doctor rows showing avatar, name, title, hospital, department and
 * field, built from ui_item_my_teacher. The list comes only through the constructor and is read by
 * reference, with no setter. To show new data, the caller either builds a new adapter or changes
 * the given list and calls notifyDataSetChanged. Avatars are fetched by the shared ImageLoader,
 * with options built from the touxiang_doctor image. Rows are recycled through ViewHolda.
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

import java.util.List;

/**
 * 我的导师适配器
 */

public class MyTeacherAdapter extends BaseAdapter {
	private LayoutInflater lif;
	private List<MingShiListEntry> mAdapterList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public MyTeacherAdapter(Context context, List<MingShiListEntry> mAdapterList) {
		this.lif = LayoutInflater.from(context);
		this.mAdapterList = mAdapterList;
		imageLoader = ImageLoader.getInstance();
		options = Utils.getDisplayImageOptions(R.mipmap.touxiang_doctor, R.mipmap.touxiang_doctor);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; otherwise each entry gives one row.
		return mAdapterList != null ? mAdapterList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entry; getView reads mAdapterList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the mentor, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolda hold;
		if (convertView == null) {
			hold = new ViewHolda();
			convertView = lif.inflate(R.layout.ui_item_my_teacher, null);

			hold.docIcon = (ImageView) convertView.findViewById(R.id.tv_my_imageView1);
			hold.docName = (TextView) convertView.findViewById(R.id.tv_my_doctor_name);
			hold.docLevel = (TextView) convertView.findViewById(R.id.tv_my_level);
			hold.docHospitalName = (TextView) convertView.findViewById(R.id.tv_my_hosptil_name);
			hold.docDepartName = (TextView) convertView.findViewById(R.id.tv_my_departname);
			hold.field = (TextView) convertView.findViewById(R.id.tv_my_field);

			convertView.setTag(hold);
		} else {
			hold = (ViewHolda) convertView.getTag();
		}
		// Every field below is rewritten on each bind, so a recycled row never keeps the previous
		// mentor's text or avatar request.
		final MingShiListEntry entry = mAdapterList.get(position);

		// 医生头像地址
		imageLoader.displayImage(entry.getImagepath(), hold.docIcon, options);
		// 医生名字
		hold.docName.setText(entry.getFullname());
		// 医生职称
		hold.docLevel.setText(entry.getTitle());
		// 医院名字
		hold.docHospitalName.setText(entry.getHospital());
		// 科室名字
		hold.docDepartName.setText(entry.getDepartment());
		hold.field.setText(entry.getField());
		return convertView;
	}

	/**
	 * Caches the avatar and the five text views of one row so that recycled rows are rebound
	 * without new lookups.
	 */
	class ViewHolda {
		ImageView docIcon;
		TextView docName;
		TextView docLevel;
		TextView docHospitalName;
		TextView docDepartName;
		TextView field;
	}

}
