/*
 * Lists exam question categories, one row per KaoTiLevelEntity showing its type name and a
 * progress label built from its count. The list is supplied through setMuserSimulationList, which
 * does not call notifyDataSetChanged, so an attached list view refreshes only when the caller
 * notifies it. getView reads each entity through getItem and reuses rows via a holder stored in
 * the view tag.
 */
package com.rendatia.hsjt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.KaoTiLevelEntity;

import java.util.List;

public class SimulationTestAdapter extends BaseAdapter {
	private LayoutInflater lif;
	private List<KaoTiLevelEntity> muserSimulationList;

	/**
	 * Call this before attaching the adapter, or call notifyDataSetChanged afterwards, since no
	 * refresh is triggered here.
	 */
	public void setMuserSimulationList(List<KaoTiLevelEntity> muserSimulationList) {
		this.muserSimulationList = muserSimulationList;
	}

	public SimulationTestAdapter(Context c) {
		lif = LayoutInflater.from(c);

	}

	@Override
	public int getCount() {
		// Shows no rows until setMuserSimulationList has been called with a non-null list.
		return muserSimulationList != null ? muserSimulationList.size() : 0;

	}

	@Override
	public KaoTiLevelEntity getItem(int position) {
		return muserSimulationList.get(position);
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
			convertView = lif.inflate(R.layout.ui_simulation_test_classification, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_muse_knowledge);
			holder.number = (TextView) convertView.findViewById(R.id.tv_muser_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns the typed entity directly, so no cast is needed here.
		KaoTiLevelEntity exKemu = getItem(position);
		holder.name.setText(exKemu.getType());
		// The answered part is the literal 0, so an entity with a count of 25 renders as "0/25题".
		holder.number.setText("0" +"/"+exKemu.getCount() +"题");
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView number;
	}

}
