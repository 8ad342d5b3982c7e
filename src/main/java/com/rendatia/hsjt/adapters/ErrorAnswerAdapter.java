/*
 * Lists a question's answer options for reviewing mistakes, built from ui_errer_question_item. The
 * current question and its options travel together. setQuestion replaces both, taking the options
 * from getNswerList, and then redraws. The only row marked selected is the one whose index matches
 * the question's selected position, and rows are reused through a ViewHolder tag.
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

public class ErrorAnswerAdapter extends BaseAdapter {
	private LayoutInflater lif;
	private List<AnswerEntity> answers;
	QuestionEntity question;

	public ErrorAnswerAdapter(Context context, List<AnswerEntity> answers,
			QuestionEntity question) {
		this.lif = LayoutInflater.from(context);
		this.answers = answers;
		this.question = question;
	}


	public QuestionEntity getQuestion() {
		return question;
	}

	public void setQuestion(QuestionEntity question) {
		this.question = question;
		this.answers = question.getNswerList();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// answers must be non-null here; an empty list yields 0 and any other list its size.
		return answers.size() != 0 ? answers.size() : 0;
	}

	@Override
	public AnswerEntity getItem(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The option id is parsed as a long, so each id must be a numeric string or parseLong
		// throws NumberFormatException.
		return Long.parseLong(getItem(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.ui_errer_question_item, null);
			holder.id = (TextView) convertView
					.findViewById(R.id.tv_err_answerId);
			holder.answerNo = (TextView) convertView
					.findViewById(R.id.tv_err_answerNo_a);
			holder.describe = (TextView) convertView
					.findViewById(R.id.tv_err_describe_a);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AnswerEntity answer = getItem(position);
		// The selected position is held as text, so row 2 is marked only when it equals "2"; an
		// empty or null value leaves every row unselected.
		if (!TextUtils.isEmpty(question.getSelectedAnswerPosition())
				&& question.getSelectedAnswerPosition().equals(
						String.valueOf(position))) {
			holder.answerNo.setSelected(true);
		} else {
			holder.answerNo.setSelected(false);
		}
		holder.id.setText(answer.getId() + "");
		holder.answerNo.setText(answer.getAnswerNo());
		holder.describe.setText(answer.getAnswer());
		return convertView;
	}

	class ViewHolder {
		TextView id;
		TextView answerNo;
		TextView describe;
	}

}
