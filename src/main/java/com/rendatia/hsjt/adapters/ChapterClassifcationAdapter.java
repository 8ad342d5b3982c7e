/*
 * Shows exam categories as rows of a type name and a question tally, built from
 * chapter_classifcation_item. The list starts null, so getCount returns 0 until setListKaoTi
 * supplies one. setListKaoTi does not call notifyDataSetChanged, so the caller has to refresh the
 * view after swapping the list.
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

public class ChapterClassifcationAdapter extends BaseAdapter {
	private LayoutInflater lif;
	private List<KaoTiLevelEntity> listKaoTi;

	public void setListKaoTi(List<KaoTiLevelEntity> list) {
		listKaoTi = list;
	}

	public ChapterClassifcationAdapter(Context context) {

		this.lif = LayoutInflater.from(context);
	}

	class ViewHolder {
		TextView tvSymptoms;
		TextView tvNumber;
	}

	@Override
	public int getCount() {
		return listKaoTi != null ? listKaoTi.size() : 0;
	}

	@Override
	public KaoTiLevelEntity getItem(int position) {
		return listKaoTi.get(position);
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
			convertView = lif.inflate(R.layout.chapter_classifcation_item, null);

			holder.tvSymptoms = (TextView) convertView
					.findViewById(R.id.tv_symptoms);
			holder.tvNumber = (TextView) convertView
					.findViewById(R.id.tv_cp_cc_tishu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		KaoTiLevelEntity kaoTiLevelEntity = getItem(position);
		holder.tvSymptoms.setText(kaoTiLevelEntity.getType());
		// The done count is fixed at 0, so a category with count 25 reads "0/25题".
		holder.tvNumber.setText("0/" + kaoTiLevelEntity.getCount() + "题");

		return convertView;
	}

}
