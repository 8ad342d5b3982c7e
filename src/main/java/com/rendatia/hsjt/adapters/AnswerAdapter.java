/*
 * Lists the answer options of one question, built from ui_question_item, showing each option's id,
 * label and text. The QuestionEntity given to the constructor carries the display state. Its
 * selected position, stored as the row index in text form, and its "err" marker decide which
 * background each option label gets. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.rendatia.hsjt.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.AnswerEntity;
import com.rendatia.hsjt.entity.QuestionEntity;

import java.util.List;

public class AnswerAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater lif;
	private List<AnswerEntity> answers;
	QuestionEntity question;

	public AnswerAdapter(Context context, List<AnswerEntity> answers,
			QuestionEntity question) {
		this.context = context;
		this.lif = LayoutInflater.from(context);
		this.answers = answers;
		this.question = question;
	}

	@Override
	public int getCount() {
		return answers != null ? answers.size() : 0;
	}

	@Override
	public AnswerEntity getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The option's id is parsed as a long, so it must be a numeric string or parseLong throws
		// NumberFormatException.
		return Long.parseLong(getItem(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.ui_question_item, null);
			holder.id = (TextView) convertView.findViewById(R.id.tv_answerId);
			holder.answerNo = (TextView) convertView
					.findViewById(R.id.tv_answerNo_a);
			holder.describe = (TextView) convertView
					.findViewById(R.id.tv_describe_a);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AnswerEntity answer = getItem(position);

		// The selected row wins; otherwise, when the question is marked "err", the option whose
		// label equals the question's answerNos gets the error image, and every other row gets the
		// plain one. For example, with selected position "1" and answerNos "A", row 1 is
		// highlighted whatever its label, and a row 0 labelled A shows the error image.
		if (!TextUtils.isEmpty(question.getSelectedAnswerPosition())
				&& question.getSelectedAnswerPosition().equals(
						String.valueOf(position))) {
			holder.answerNo.setBackground(context.getResources().getDrawable(
					R.mipmap.xuanzhongtimu_imag));
		} else if (!TextUtils.isEmpty(question.getIsOrforErrOrOk())
				&& "err".equals(question.getIsOrforErrOrOk())
				&& question.getAnswerNos().equals(answer.getAnswerNo())) {
			holder.answerNo.setBackground(context.getResources().getDrawable(
					R.mipmap.btn_xuanzedaancouwu));
		} else {
			holder.answerNo.setBackground(context.getResources().getDrawable(
					R.mipmap.xuanti_imag));
		}
		holder.id.setText(answer.getId() + "");
		holder.answerNo.setText(answer.getAnswerNo());
		holder.describe.setText(answer.getAnswer());
		return convertView;
	}

	/**
	 * Caches the id, label and text views of one row so that recycled rows are rebound without new
	 * lookups.
	 */
	class ViewHolder {
		TextView id;
		TextView answerNo;
		TextView describe;
	}

}
