/*
 * Draws the answer sheet with one numbered cell per QuestionEntity, built from
 * ui_answer_sheet_item. Each cell's selected state shows whether its question has been answered.
 * Cells are reused through a ViewHolder kept in the view tag.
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

public class AnswerSheetAdapter extends BaseAdapter {
	private LayoutInflater lif;
	private List<QuestionEntity> questionEntities;
	QuestionEntity question;

	public AnswerSheetAdapter(Context context,
			List<QuestionEntity> questionEntities) {
		this.lif = LayoutInflater.from(context);
		this.questionEntities = questionEntities;
	}

	class ViewHolder {
		TextView number;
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
		// The question id is parsed as a long, so it must be a numeric string or parseLong throws
		// NumberFormatException.
		return Long.parseLong(getItem(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.ui_answer_sheet_item, null);

			holder.number = (TextView) convertView
					.findViewById(R.id.tv_answer_sheet);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QuestionEntity questionEntity = getItem(position);

		// "-1" 表示尚未作答
		if (questionEntity.getSelectedAnswerPosition().equals("-1")) {
			holder.number.setSelected(false);
		} else {
			// Any value other than "-1", including "0" for a chosen first option, counts as
			// answered.
			holder.number.setSelected(true);
		}
		
		// Numbers are 1-based: the question at position 0 shows "1", and position 9 shows "10".
		holder.number.setText((position + 1) + "");

		return convertView;
	}

}
