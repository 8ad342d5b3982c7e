/*
 * Feeds an AdapterView with one row per DetailEntity, built from ui_account_details_item and
 * showing name, content, creation time and an amount. The list from the constructor is kept by
 * reference, so getCount and getItem read whatever the caller's list holds at that moment, and a
 * null list counts as empty. getView reuses rows through a ViewHolder kept in the row's tag, then
 * writes the entry's fields into it. The amount is written as points or as a yuan sum, depending
 * on the entry's type.
 */
package com.rendatia.hsjt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.DetailEntity;

import java.util.List;

/**
 * 账户详情适配器
 */

public class AccountDetailsAdapter extends BaseAdapter {

	private LayoutInflater lif;
	private List<DetailEntity> detailEntityList;

	public AccountDetailsAdapter(Context context,
			List<DetailEntity> detailEntityList) {
		this.lif = LayoutInflater.from(context);
		this.detailEntityList = detailEntityList;
	}

	/**
	 * Caches the four TextViews of one row so that rebinding a recycled row skips the findViewById
	 * lookups; getView stores it as the view tag.
	 */
	class ViewHolder {
		TextView naem;
		TextView content;
		TextView createTime;
		TextView amount;
	}

	@Override
	public int getCount() {
		return detailEntityList != null ? detailEntityList.size() : 0;
	}

	@Override
	public DetailEntity getItem(int position) {
		return detailEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the slot, not the entry, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.ui_account_details_item, null);

			holder.naem = (TextView) convertView
					.findViewById(R.id.tv_detail_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_detail_content);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.tv_detail_createTime);
			holder.amount = (TextView) convertView
					.findViewById(R.id.tv_detail_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The holder is filled afresh on every call, because a recycled row still shows the
		// previous entry's text.
		DetailEntity detailEntity = getItem(position);

		holder.naem.setText(detailEntity.getName());
		holder.content.setText(detailEntity.getContent());
		holder.createTime.setText(detailEntity.getCreateTime());
		// 类型"3"显示为积分，其余显示为金额
		if (detailEntity.getType().equals("3")) {
			// For example, an amount of 10 shows as "+10积分" (积分增加) or "-10积分" (any other
			// name, as on the detail screen) here and "￥10" in the other branch.
			holder.amount.setText((detailEntity.getName().equals("积分增加") ? "+" : "-") + detailEntity.getAmount() + "积分");
		} else {
			// Types other than "3" show the raw amount after a yuan sign, so 25 reads "￥25".
			holder.amount.setText("￥" + detailEntity.getAmount());
		}

		return convertView;
	}

}
