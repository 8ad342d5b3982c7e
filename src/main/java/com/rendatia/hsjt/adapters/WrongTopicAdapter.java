/*
 * Shows a list of wrongly answered questions, one text row per QuestionEntity. The list is fixed
 * at construction and the adapter offers no method to replace it. getItemId derives each row's id
 * from the entity's own id string, and rows are reused through a holder kept in the view tag.
 */
package com.rendatia.hsjt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.QuestionEntity;

import java.util.List;

public class WrongTopicAdapter extends BaseAdapter {

	private List<QuestionEntity> questionEntities;
	private LayoutInflater lif;

	public WrongTopicAdapter(Context c, List<QuestionEntity> questionEntities) {
		lif = LayoutInflater.from(c);
		// Stored by reference; a null list yields an empty adapter through getCount.
		this.questionEntities = questionEntities;
	}

	@Override
	public int getCount() {

		return questionEntities != null ? questionEntities.size() : 0;
	}

	@Override
	public QuestionEntity getItem(int position) {
		return questionEntities.get(position);
	}

	@Override
	public long getItemId(int position) {

		// getId must hold a decimal integer within long range, for example "1024" gives 1024; any
		// other text makes Long.parseLong throw NumberFormatException.
		return Long.parseLong(getItem(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.ui_wrong_topic_item, null);
			holder.question = (TextView) convertView
					.findViewById(R.id.tv_wrong_topic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QuestionEntity item = getItem(position);
		holder.question.setText(item.getQustion());

		return convertView;
	}

	class ViewHolder {
		TextView question;
	}
}
