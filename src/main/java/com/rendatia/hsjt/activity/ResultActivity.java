/*
 * Shows the outcome of a finished quiz: the finish time and the counts of wrong and right answers,
 * all taken from the launching Intent. The wrong-answer list from errorList drives both buttons.
 * One button opens ErrerQusetionActivity with that list and the type from the Intent. The other
 * sends the ids of all its questions to the server to collect them.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.QuestionEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_answer_ok_count,tv_answer_err_count,tv_answer_date;
	private Button look_err_ti,look_update_ti;
	private String time="";
	/**
	 * Static, so it holds the type of the most recently created instance.
	 */
	private static String type=null;
	private static String level="初级";
	private List<QuestionEntity>errorQuestionList = new ArrayList<QuestionEntity>();
	private List<QuestionEntity>okQuestionList = new ArrayList<QuestionEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_result);
		setTitle("结果");
		type = getIntent().getStringExtra("type");
		init();
		
	}
	
	protected void init() {
		tv_answer_ok_count  = (TextView) findViewById(R.id.tv_answer_ok_count);
		tv_answer_err_count = (TextView) findViewById(R.id.tv_answer_err_count);
		look_err_ti = (Button) findViewById(R.id.look_err_ti);
		look_update_ti = (Button) findViewById(R.id.look_update_ti);
		tv_answer_date = (TextView) findViewById(R.id.tv_answer_date);
		time = getIntent().getStringExtra("time");
		tv_answer_date.setText(time);
		look_err_ti.setOnClickListener(this);
		look_update_ti.setOnClickListener(this);
        // The launching screen must supply both list extras, because the size calls below need
        // non-null lists.
        errorQuestionList = (List<QuestionEntity>) getIntent().getSerializableExtra("errorList");
        okQuestionList =  (List<QuestionEntity>) getIntent().getSerializableExtra("okList");
        tv_answer_err_count.setText(""+errorQuestionList.size());
        tv_answer_ok_count.setText(""+okQuestionList.size());
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_err_ti:
			// An empty list stops here with a toast, so the wrong-answer screen is never opened
			// empty.
			if (errorQuestionList.isEmpty()) {
				ToastUtils.shortShowStr(ResultActivity.this, "暂无错题");
				break;
			}
			Intent errerIntent = new Intent(ResultActivity.this,
					ErrerQusetionActivity.class);
			errerIntent.putExtra("type", type);
			errerIntent.putExtra("code", "3");
			// The list is passed on as the same Serializable extra it arrived in.
			errerIntent.putExtra("errorList", (Serializable) errorQuestionList);
			startActivity(errerIntent);
			break;
		case R.id.look_update_ti:
			CollAllQuesation();
			break;
		default:
			break;
		}
	}

	/**
	 * Joins ids with commas and drops the trailing one; e.g. ids 12 and 15 give 12,15, and an
	 * empty list gives an empty string.
	 */
	private String getAllQuesationId() {
		String ids = "";
		for(QuestionEntity questionEntity : errorQuestionList){
			ids += questionEntity.getId()+",";
		}
		// 去掉末尾的逗号
		return ids.isEmpty() ? ids : ids.substring(0, ids.length()-1);
	}
   
	/**
	 * 收藏所有题目
	 * */
	public void CollAllQuesation() {
		// The request parameters are built twice, once for the log line and once for the call.
		LogUtil.showLog(HJBaseRequestParams.CollectAllQuestion(getAllQuesationId()).toString());
		httpPostOnBaseUrl(this, HJBaseRequestParams.CollectAllQuestion(getAllQuesationId()),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A missing response, empty mainData or [] shows a no-data toast;
						// otherwise only flag 0 shows mainData as the message, and other flags
						// show nothing.
						if (response == null || TextUtils.isEmpty(response.mainData)
								|| response.mainData.equals("[]")) {
							ToastUtils.shortShowStr(ResultActivity.this, "暂无数据");
						} else {
							if (response.flag == 0) {
								ToastUtils.shortShowStr(ResultActivity.this,response.mainData);
							} 
						}
					}
					
					
		});
	}

}
