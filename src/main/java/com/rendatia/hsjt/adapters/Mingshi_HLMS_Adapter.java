/*
 * Lists doctors with avatar, name, title, hospital, department, like count and follower count,
 * built from item_huli_doctors. setData swaps the list and redraws. Avatars load through the
 * shared ImageLoader, with display options built by Utils.getDisplayImageOptions from the
 * touxiang_doctor image. Like and collect taps are not handled here: each row's two click areas
 * pass the row position and an action code to the DocCollectInterface given at construction, 1 for
 * a like and 2 for a collect. Rows are recycled through ViewHolda, and their click listeners are
 * replaced on every bind.
 */
package com.rendatia.hsjt.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.mingshi.MingShiListEntry;
import com.rendatia.hsjt.interfac.DocCollectInterface;
import com.rendatia.hsjt.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Mingshi_HLMS_Adapter extends BaseAdapter {
	private ArrayList<MingShiListEntry> mAdapterList;
	private Context context;
	/**
	 * Receives every like and collect tap; the click handlers call it without a null check, so it
	 * must be non-null.
	 */
	private DocCollectInterface mListerner;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public Mingshi_HLMS_Adapter(final Context context, DocCollectInterface listerner) {
		super();
		this.context = context;
		this.mListerner = listerner;
		imageLoader = ImageLoader.getInstance();
		options = Utils.getDisplayImageOptions(R.mipmap.touxiang_doctor, R.mipmap.touxiang_doctor);
	}

	public void setData(ArrayList<MingShiListEntry> data) {
		this.mAdapterList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty lists both give 0 rows.
		return mAdapterList != null && mAdapterList.size() > 0 ? mAdapterList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolda hold;
		if (convertView == null) {
			hold = new ViewHolda();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_huli_doctors, null);
			hold.root = (RelativeLayout) convertView.findViewById(R.id.RRR);
			hold.docInfo = (LinearLayout) convertView.findViewById(R.id.Ll_buju);
			hold.fan = (ImageView) convertView.findViewById(R.id.fan);
			hold.docIcon = (ImageView) convertView.findViewById(R.id.imageView1);
			hold.docName = (TextView) convertView.findViewById(R.id.huLi_doctor_name);
			hold.docLevel = (TextView) convertView.findViewById(R.id.dco_level);
			hold.docHospitalName = (TextView) convertView.findViewById(R.id.hosptil_name);
			hold.docDepartName = (TextView) convertView.findViewById(R.id.doc_departname);
			hold.zan_num_tv = (TextView) convertView.findViewById(R.id.zan_num_tv);
			hold.collectNum = (TextView) convertView.findViewById(R.id.huli_collect_number);
			hold.zan_linear = (LinearLayout) convertView.findViewById(R.id.zan_linear);
			hold.collect_linear = (LinearLayout) convertView.findViewById(R.id.collect_linear);

			convertView.setTag(hold);
		} else {
			hold = (ViewHolda) convertView.getTag();
		}

		// Entries are read straight from the list by position; getItem is not used for binding.
		MingShiListEntry entry = mAdapterList.get(position);

		imageLoader.displayImage(entry.getImagepath(), hold.docIcon, options);
		hold.docName.setText(entry.getFullname());
		hold.docLevel.setText(entry.getTitle());
		hold.docHospitalName.setText(entry.getHospital());
		hold.docDepartName.setText(entry.getDepartment());
		// Empty or null counts show "0"; any other string is shown as it is, so "12" stays "12".
		if (TextUtils.isEmpty(entry.getUpCount())) {

			hold.zan_num_tv.setText("0");
		} else {
			hold.zan_num_tv.setText(entry.getUpCount());
			
		}
		// The follower count follows the same rule: empty or null shows "0".
		if (TextUtils.isEmpty(entry.getFansNumber())) {

			hold.collectNum.setText("0");
		} else {
			hold.collectNum.setText(entry.getFansNumber());
		}
		// New listeners are attached on every bind so that a recycled row reports its current
		// position, not the one it was first built for.
		hold.zan_linear.setOnClickListener(new ZanOnclick(position));
		hold.collect_linear.setOnClickListener(new CollectOnclick(position));

		return convertView;
	}

	/**
	 * Caches the row's views, looked up once when the row is inflated and reused while it is
	 * recycled.
	 */
	class ViewHolda {
		ImageView docIcon;
		TextView docName;
		TextView docLevel;
		TextView docHospitalName;
		TextView docDepartName;
		TextView collectNum;
		TextView zan_num_tv;
		ImageView fan;
		LinearLayout docInfo;
		RelativeLayout root;
		LinearLayout zan_linear;
		LinearLayout collect_linear;
	}

	/**
	 * Reports a collect tap as action 2 for the position captured when the row was last bound.
	 */
	class CollectOnclick implements View.OnClickListener {
		private int position;

		public CollectOnclick(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {

			mListerner.onCollectOrUpListerner(position, 2);
		}
	}

	/**
	 * Reports a like tap as action 1 for the position captured when the row was last bound.
	 */
	class ZanOnclick implements View.OnClickListener {
		private int position;

		public ZanOnclick(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {

			mListerner.onCollectOrUpListerner(position, 1);
		}
	}
}
