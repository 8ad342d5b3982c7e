/*
 * Shows the user's saved wrong questions in a pull-to-refresh list, paged by a growing index
 * window. init makes the first request for indexes 0 to 5 and wires pull-down and pull-up.
 * Pull-down resets the window to 0 to 5. Pull-up keeps the start at 0 and widens the end by five.
 * Both clear the list and refetch from zero, so every load rebuilds the whole list. The handler
 * parses each question and its answers field by field into entities, rebuilds the adapter and ends
 * the refresh state on success and on both error paths. A tap passes the chosen question to the
 * practice screen.
 */
package com.rendatia.hsjt.activity.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.ErrerQusetionActivity;
import com.rendatia.hsjt.adapters.WrongTopicAdapter;
import com.rendatia.hsjt.entity.AnswerEntity;
import com.rendatia.hsjt.entity.QuestionEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pulltorefresh.PullToRefreshBase;
import pulltorefresh.PullToRefreshListView;

public class WrongTopicActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView pulltorefreshlv;
	/**
	 * Collection type sent with every request; the method's own doc marks 5 as wrong questions.
	 */
	private String type = "5";
	/**
	 * The index window is sent as strings; startIndex stays 0 on both pull directions.
	 */
	private String statrIndex = "0";
	private String endIndex = "5";
	private List<QuestionEntity> questionList;

	/**
	 * Numeric copy of endIndex, kept because pull-up needs arithmetic on it before converting back
	 * to text.
	 */
	private int end = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.fragment_wrong_topic);
		setTitle("错题练习");
		init();
	}

	private void init() {

		pulltorefreshlv = (PullToRefreshListView) findViewById(R.id.error_question_pullrefreshlv);
		questionList = new ArrayList<QuestionEntity>();
		getQuestionListALL(type, statrIndex, endIndex);

		pulltorefreshlv.setOnItemClickListener(this);
		pulltorefreshlv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						statrIndex = "0";
						endIndex = "5";
						end = 5;
						// Clearing before the refetch keeps the first questions from appearing
						// twice after the full reload.
						questionList.clear();
						getQuestionListALL(type, statrIndex, endIndex);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						statrIndex = "0";
						// Each pull-up widens the window by five: from 0..5, one pull requests
						// 0..10, a second 0..15, and all of them are fetched again.
						end = end + 5;
						endIndex = end + "";
						questionList.clear();
						getQuestionListALL(type, statrIndex, endIndex);
					}
				});
	}

	/**
	 * 获取错题列表
	 * 
	 * @param type
	 *            5错题
	 * @param startIndex
	 *            起始索引
	 * @param endIndex
	 *            结束索引
	 */
	public void getQuestionListALL(String type, String startIndex,
			String endIndex) {
		httpPostOnBaseUrl(this,
				HJBaseRequestParams.getMyCollectionList(type, startIndex,
						endIndex), new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Called before any checks so the refresh indicator stops even when the
						// data is empty or unparseable; both error callbacks below do the same.
						pulltorefreshlv.onRefreshComplete();

						if (response != null
								&& !TextUtils.isEmpty(response.mainData)
								&& !response.mainData.equals("[]")) {
							if (response.flag == 0) {

								LogUtil.showLog(response.mainData);

								try {
									JSONObject jsonObject = new JSONObject(
											response.mainData);
									// The data value is read as text and parsed again into an
									// array of question objects.
									JSONArray array = new JSONArray(jsonObject
											.getString("data"));
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array
												.getJSONObject(i);
										QuestionEntity question = new QuestionEntity();
										// Each key is read with getString, so a question missing
										// any of these keys throws JSONException, and parsing
										// stops for that question and every question after it.
										question.setId(obj.getString("id"));
										question.setNo(obj.getString("no"));
										question.setQustion(obj
												.getString("qustion"));
										question.setQustionType(obj
												.getString("qustionType"));
										question.setAnswerNos(obj
												.getString("answerNo"));
										question.setDescribe(obj
												.getString("describe"));
										question.setMainLearn(obj
												.getString("mainLearn"));
										question.setIsCollect(obj
												.getString("isCollect"));
										// Every question starts with a selected position of -1
										// rather than any answer's index.
										question.setSelectedAnswerPosition("-1");
										List<AnswerEntity> answ = new ArrayList<AnswerEntity>();
										// Answers are parsed from answerList into a fresh list for
										// each question and then attached through setNswerList.
										JSONArray arr = obj
												.getJSONArray("answerList");
										for (int j = 0; j < arr.length(); j++) {
											JSONObject ob = arr.getJSONObject(j);
											AnswerEntity ans = new AnswerEntity();
											ans.setId(ob.getString("id"));
											ans.setAnswerNo(ob
													.getString("answerNo"));
											ans.setAnswer(ob
													.getString("answer"));
											answ.add(ans);
										}
										question.setNswerList(answ);
										questionList.add(question);
									}

									// A new adapter wraps the shared list on every successful
									// load.
									WrongTopicAdapter wrongTopicAdapter = new WrongTopicAdapter(
											WrongTopicActivity.this,
											questionList);
									pulltorefreshlv
											.setAdapter(wrongTopicAdapter);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								// A non-zero flag with non-empty data shows the 网络异常 toast instead
								// of changing the list.
								ToastUtils.shortShowStr(
										WrongTopicActivity.this, "网络异常");
							}

						} else {
							ToastUtils.shortShowStr(WrongTopicActivity.this,
									"暂无数据");
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						pulltorefreshlv.onRefreshComplete();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						pulltorefreshlv.onRefreshComplete();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row at position 1 reads element 0 because list positions run one ahead of the
		// backing list.
		QuestionEntity question = questionList.get(position - 1);
		Intent errorIntent = new Intent(this, ErrerQusetionActivity.class);
		errorIntent.putExtra("question", question);
		// The question travels as a whole object, together with the fixed code 2 for the practice
		// screen.
		errorIntent.putExtra("code", "2");
		startActivity(errorIntent);

	}

}
