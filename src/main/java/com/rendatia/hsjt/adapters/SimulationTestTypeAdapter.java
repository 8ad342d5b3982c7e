package com.rendatia.hsjt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatia.hsjt.R;

import java.util.List;

/**
 * 真题模拟试卷列表：每行显示一个试卷名称。
 */
public class SimulationTestTypeAdapter extends BaseAdapter {
	private LayoutInflater lif;
	private List<String> typeList;

	public SimulationTestTypeAdapter(Context context, List<String> typeList) {
		this.lif = LayoutInflater.from(context);
		this.typeList = typeList;
	}

	class ViewHolder {
		TextView name;
	}

	@Override
	public int getCount() {
		return typeList != null ? typeList.size() : 0;
	}

	@Override
	public String getItem(int position) {
		return typeList.get(position);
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
			convertView = lif.inflate(R.layout.ui_simulation_test_type_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_sim_test_type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position));
		return convertView;
	}

}
