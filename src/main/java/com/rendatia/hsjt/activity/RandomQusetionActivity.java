/*
 * Runs a timed practice session: on creation it starts a one-second timer whose ticks go to a
 * main-thread Handler, which writes an hh:mm:ss elapsed time into the title. It also requests a
 * set of random questions and parses the JSON into QuestionEntity objects kept in a static list. A
 * single index, _randomNuber, selects the current question; setBaseInfo renders it, and the
 * navigation buttons, answer taps and the answer-sheet result all move that index and re-render.
 * Picking an answer stores its position on the question and advances, and on the last question the
 * answers are posted; on success the questions are split into correct and wrong lists for
 * ResultActivity. The favourite box posts collect or uncollect requests and changes the question's
 * isCollect flag only after a flag-0 response.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.AnswerAdapter;
import com.rendatia.hsjt.entity.AnswerEntity;
import com.rendatia.hsjt.entity.QuestionEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RandomQusetionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tv_random_no, tv_random_qustion, tv_random_answerNo,
			tv_random_describe, tv_random_answerNo_a;
	private Button bt_random_top_ti, bt_random_botom_ti, bt_random_show_or_hide;
	private ListView lv_random_answer_lsit;
	private LinearLayout ly_random_show_hide;
	private CheckedTextView cktv_rd_shouchang;

	/**
	 * level and type are static and fixed: level is sent with every random-question request and
	 * type is passed to the result screen, while size is filled from the launching intent in init.
	 */
	private static String level = "初级", type = "5", size = null;
	// 随机题号
	private int _randomNuber = 0;
	/**
	 * times, timem and timeh hold the second, minute and hour values shown in the title;
	 * secondCount and minuteCount, declared further down, are the counters that roll over, and
	 * hourCount only ever grows.
	 */
	private int hourCount = 0;
	private int times = 0;
	private int timem = 0;
	private int timeh = 0;
	/**
	 * Zero-padded two-digit parts of the elapsed time; shijian joins them and is also handed to
	 * the answer sheet and the result screen.
	 */
	private String miao = null;
	private String fen = null;
	private String shi = null;
	private String shijian = null;
	/**
	 * Holds the index returned by the answer sheet before it becomes the current question.
	 */
	private int postion = 0;
	// 存储随机列表数据
	private static List<QuestionEntity> _RandomQuestionEntityList = null;
	/**
	 * Rebuilt from the question list after a successful submit; being static, they outlive this
	 * activity instance.
	 */
	private static List<QuestionEntity> errorQuestionList = null;
	private static List<QuestionEntity> okQuestionList = null;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update the
	 * title even though the timer fires on its own background thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Seconds and minutes each roll over at 60 into the next unit. For example, 3725 ticks
			// show "01:02:05".
			if (msg.what == 1) {
				times = ++secondCount;
				if (secondCount == 60) {
					timem = ++minuteCount;
					secondCount = 0;
					times = 0;
				}
				if (minuteCount == 60) {
					minuteCount = 0;
					timeh = hourCount += 1;
					timem = 0;
				}

				if (times < 10) {
					miao = "0" + times;
				} else {
					miao = "" + times;
				}
				if (timem < 10) {
					fen = "0" + timem;
				} else {
					fen = "" + timem;
				}
				if (timeh < 10) {
					shi = "0" + timeh;
				} else {
					shi = "" + timeh;
				}
				shijian = shi + ":" + fen + ":" + miao;
				setTitle(shijian);
			}
			super.handleMessage(msg);
		};
	};

	Timer timer = new Timer();

	/**
	 * Each tick only posts message 1, so all counting happens in the handler on one thread.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_random_qusetion);
		// The first tick comes after one second and then every second; the title is set to zeros
		// so it has a value before the first tick.
		timer.schedule(task, 1000, 1000);
		setTitle("00:00:00");
		init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer thread; otherwise the task would keep posting messages after
		// the activity is destroyed.
		timer.cancel();
	}

	private void init() {
		setRightText("答题卡");
		showRightTextView();
		setRighTextMipmap(getResources().getDrawable(R.mipmap.nav_datika));
		// The answer sheet receives the whole question list and the elapsed time under request
		// code 10000; onActivityResult reads the chosen position back when it returns with 11111.
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent questionIntent = new Intent(RandomQusetionActivity.this,
						AnswerSheetActivity.class);
				questionIntent.putExtra("questionList",
						(Serializable) _RandomQuestionEntityList);
				questionIntent.putExtra("typeeeeee", 1111);
				questionIntent.putExtra("shijian", shijian);
				RandomQusetionActivity.this.startActivityForResult(
						questionIntent, 10000);
			}
		});
		// 编号
		tv_random_no = (TextView) findViewById(R.id.tv_random_no);
		// 问题
		tv_random_qustion = (TextView) findViewById(R.id.tv_random_qustion);
		// 答案序号
		tv_random_answerNo = (TextView) findViewById(R.id.tv_random_answerNo);
		// 详细描述
		tv_random_describe = (TextView) findViewById(R.id.tv_random_describe);
		// 上一题
		bt_random_top_ti = (Button) findViewById(R.id.bt_random_top_ti);
		// 下一题
		bt_random_botom_ti = (Button) findViewById(R.id.bt_random_botom_ti);
		bt_random_show_or_hide = (Button) findViewById(R.id.bt_random_show_or_hide);
		lv_random_answer_lsit = (ListView) findViewById(R.id.lv_random_answer_list);
		ly_random_show_hide = (LinearLayout) findViewById(R.id.ly_random_show_hide);
		cktv_rd_shouchang = (CheckedTextView) findViewById(R.id.cktv_rd_shouchang);
		cktv_rd_shouchang.setOnClickListener(this);
		bt_random_botom_ti.setOnClickListener(this);
		bt_random_top_ti.setOnClickListener(this);
		bt_random_show_or_hide.setOnClickListener(this);// 取intent得到数据
		Intent intent = getIntent();
		// A missing "size" extra defaults to 10 questions.
		size = String.valueOf(intent.getIntExtra("size", 10));
		// The static list is replaced by an empty one before the request so an earlier session's
		// questions are not mixed in; the response handler appends to it.
		_RandomQuestionEntityList = new ArrayList<QuestionEntity>();
		getRandomeQuestionList(level, size);
		lv_random_answer_lsit.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cktv_rd_shouchang:
			// The box mirrors the current question's isCollect: when checked a tap removes the
			// favourite, otherwise it adds one, and the box itself is changed only by the response
			// handlers.
			if (_RandomQuestionEntityList.size() == 0) {
				ToastUtils.shortShowStr(RandomQusetionActivity.this, "暂无数据");
			} else if (cktv_rd_shouchang.isChecked()) {
				UnReigesQuestion(GlobalParams.getInstance().getUser()
						.getAccount(), _RandomQuestionEntityList
						.get(_randomNuber).getId());
			} else {
				UpdateQuestion(GlobalParams.getInstance().getUser()
						.getAccount(), _RandomQuestionEntityList
						.get(_randomNuber).getId());
			}
			break;

		case R.id.bt_random_top_ti:

			// Index 0 is the first question, so stepping back stops there with a notice.
			if (_randomNuber > 0) {
				_randomNuber--;
				setBaseInfo(_randomNuber);
				showAnswerList();
				cktv_rd_shouchang.setText((_randomNuber + 1) + "/"
						+ _RandomQuestionEntityList.size());
			} else {
				ToastUtils.shortShowStr(RandomQusetionActivity.this, "已经是第一题啦");
			}

			break;
		case R.id.bt_random_botom_ti:
			if (_RandomQuestionEntityList.size() == 0) {
				ToastUtils.shortShowStr(RandomQusetionActivity.this, "暂无数据");
			} else if (_randomNuber == _RandomQuestionEntityList.size() - 1) {
				ToastUtils.shortShowStr(RandomQusetionActivity.this, "这已经是最后一题了");
				SubmitQuestionnaireData();
			} else {
				_randomNuber++;
				setBaseInfo(_randomNuber);
				cktv_rd_shouchang.setText((_randomNuber + 1) + "/"
						+ _RandomQuestionEntityList.size());
			}

			break;
		case R.id.bt_random_show_or_hide:
			// Toggles the answer and explanation block between VISIBLE and GONE; any other
			// visibility is treated as hidden.
			if (ly_random_show_hide.getVisibility() == View.VISIBLE) {

				ly_random_show_hide.setVisibility(View.GONE);
			} else {
				ly_random_show_hide.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Rebinds the answer list for the current index only, without recalculating the list height as
	 * setBaseInfo does.
	 */
	public void showAnswerList() {
		AnswerAdapter ansadapter = new AnswerAdapter(RandomQusetionActivity.this,_RandomQuestionEntityList.get(_randomNuber).getNswerList(),_RandomQuestionEntityList.get(_randomNuber));
		lv_random_answer_lsit.setAdapter(ansadapter);
	}

	/**
	 * The request is asynchronous, so the list stays empty until onSuccess parses the body, and
	 * the size-0 checks in onClick cover that window.
	 */
	public void getRandomeQuestionList(String level, String size) {

		httpPostOnBaseUrl(RandomQusetionActivity.this,
				HJBaseRequestParams.getRandomePractice(level, size),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A null response, an empty body or a literal "[]" counts as no data; a
						// non-empty body whose flag is not 0 shows the network-error toast.
						if (response != null
								&& !TextUtils.isEmpty(response.mainData)
								&& !response.mainData.equals("[]")) {

							if (response.flag == 0) {

								LogUtil.showLog(response.mainData);
								// A missing key throws JSONException and stops parsing there;
								// questions already added remain in the list, but setBaseInfo is
								// skipped.
								try {
									JSONArray array = new JSONArray(
											response.mainData);

									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array
												.getJSONObject(i);
										QuestionEntity question = new QuestionEntity();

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
										question.setIsCollect(obj
												.getString("isCollect"));
										// 考试专用（-1代表未选择）
										question.setSelectedAnswerPosition("-1");

										// Each answer keeps its position in this list, and the
										// selected position stored later indexes straight back
										// into it.
										List<AnswerEntity> answ = new ArrayList<AnswerEntity>();
										JSONArray arr = obj
												.getJSONArray("answerList");
										for (int j = 0; j < arr.length(); j++) {
											JSONObject ob = arr.getJSONObject(j);
											AnswerEntity ans = new AnswerEntity();
											ans.setId(ob.getString("id"));
											ans.setAnswerNo(ob
													.getString("answerNo"));
											ans.setAnswer(ob.getString("answer"));
											answ.add(ans);
										}
										question.setNswerList(answ);

										_RandomQuestionEntityList
												.add(question);

									}
									// Renders whichever index is current, which is 0 on a fresh
									// load.
									setBaseInfo(_randomNuber);

								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else {
								ToastUtils.shortShowStr(
										RandomQusetionActivity.this, "网络异常");
							}
						} else {
							ToastUtils.shortShowStr(RandomQusetionActivity.this,
									"暂无数据");
						}

					}

				});

	}

	/**
	 * Fills every view for the question at _nuber, so the caller must pass an index within the
	 * list. The answer adapter is rebuilt and the ListView height recomputed from its children.
	 * The counter is 1-based, so index 2 of 10 shows "3/10". isCollect is compared with the string
	 * "true", and any other value leaves the box unchecked.
	 */
	public void setBaseInfo(int _nuber) {
		LogUtil.showLog(_RandomQuestionEntityList.toString());
		tv_random_no.setText(_RandomQuestionEntityList.get(_nuber).getNo());
		List<AnswerEntity> answers = _RandomQuestionEntityList.get(_nuber)
				.getNswerList();
		lv_random_answer_lsit.setAdapter(new AnswerAdapter(
				RandomQusetionActivity.this, answers,_RandomQuestionEntityList.get(_nuber)));
		 Utility.setListViewHeightBasedOnChildren(lv_random_answer_lsit);
		tv_random_qustion
				.setText(_RandomQuestionEntityList.get(_nuber).getQustion());
		tv_random_answerNo.setText(_RandomQuestionEntityList.get(_nuber)
				.getAnswerNos());
		tv_random_describe.setText(_RandomQuestionEntityList.get(_nuber)
				.getDescribe());
		cktv_rd_shouchang.setText((_nuber + 1) + "/"
				+ _RandomQuestionEntityList.size());
		if (_RandomQuestionEntityList.get(_nuber).getIsCollect().equals("true")) {
			cktv_rd_shouchang.setChecked(true);
		} else {
			cktv_rd_shouchang.setChecked(false);
		}

	}

	/**
	 * ListView 选择一个数据跳转到下一题 保存选中的数据，不管对不对都跳转 选择已经选择过的直接取消选择。
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The selected state lives on the tapped row's view, not on the question; tapping a row
		// that is already selected only clears that view and keeps the stored answer.
		tv_random_answerNo_a = (TextView) view.findViewById(R.id.tv_answerNo_a);
		if (!tv_random_answerNo_a.isSelected()) {
			tv_random_answerNo_a.setSelected(true);
			// Stored as a string; submission and grading parse it back with Integer.valueOf.
			_RandomQuestionEntityList.get(_randomNuber)
					.setSelectedAnswerPosition("" + position);

			// Answering the last question triggers submission and then rebinds the answer list at
			// the same index instead of advancing.
			if (_randomNuber == _RandomQuestionEntityList.size() - 1) {
				SubmitQuestionnaireData();
				showAnswerList();
			} else {
				_randomNuber++;
				setBaseInfo(_randomNuber);
				cktv_rd_shouchang.setText((_randomNuber + 1) + "/"
						+ _RandomQuestionEntityList.size());

			}
		} else {
			tv_random_answerNo_a.setSelected(false);
		}
	}

	/**
	 * Builds one JSON object per question with its id, correct answer number and chosen answer
	 * number, the last read through the stored position, so position "2" takes the third answer's
	 * answerNo. The first question still at "-1" ends the method with a notice, so nothing is sent
	 * unless every question has a selection.
	 */
	public void SubmitQuestionnaireData() {
		JSONArray jsonArray = new JSONArray();
		for (QuestionEntity questionEntity : _RandomQuestionEntityList) {
			String id = questionEntity.getId();// 题的id
			String answerNo = questionEntity.getAnswerNos();// 题的正确答案
			if (!questionEntity.getSelectedAnswerPosition().equals("-1")) {

				String myAnswerNo = questionEntity.getNswerList()
						.get(Integer.valueOf(questionEntity
								.getSelectedAnswerPosition())).getAnswerNo();// 我实际选择的选项

				String questionType = questionEntity.getQustionType();// 题的类型

				JSONObject object = new JSONObject();

				try {
					// Types "1" and "2" fill the same three fields; any other type still appends
					// an empty object.
					if (questionType.equals("1")) {

						object.put("testQuestionId", id);
						object.put("answerNo", answerNo);
						object.put("myAnswerNo", myAnswerNo);

					} else if (questionType.equals("2")) {
						object.put("testQuestionId", id);
						object.put("answerNo", answerNo);
						object.put("myAnswerNo", myAnswerNo);

					}
					jsonArray.put(object);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				// 如果没有选择的提示跳出

				ToastUtils.shortShowStr(RandomQusetionActivity.this, "你还没有做完哦！");
				return;
			}
		}

		httpPostOnBaseUrl(RandomQusetionActivity.this,
				HJBaseRequestParams.saveQuestions(jsonArray),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Only a flag-0 response shows the server message and goes on to grading
						// and the result screen, so grading happens after the save succeeds.
						if (response != null && response.flag == 0) {
							ToastUtils.shortShowStr(
									RandomQusetionActivity.this
											.getApplicationContext(),
									response.mainData);
							// 立刻更新所有错题 更新所有对题
							UpdateErrorQuestion();
							UpdateOkQuestion();
							LogUtil.showLog(errorQuestionList.size() + "");
							LogUtil.showLog(okQuestionList.size() + "");
							// 跳结果界面
							Intent RandomResultIntent = new Intent(
									RandomQusetionActivity.this,
									ResultActivity.class);
							// 做题类型
							RandomResultIntent.putExtra("type", type);
							// 做题时间
							RandomResultIntent.putExtra("time", shijian);
							// 错题序列
							RandomResultIntent.putExtra("errorList",
									(Serializable) errorQuestionList);
							// 对题序列
							RandomResultIntent.putExtra("okList",
									(Serializable) okQuestionList);
							RandomQusetionActivity.this
									.startActivity(RandomResultIntent);

						}

					}

				});

	}

	// 更新错题
	public void UpdateErrorQuestion() {

		// A question is wrong when answerNos differs exactly from the chosen answer's answerNo;
		// UpdateOkQuestion applies the opposite test, so each question lands in exactly one list.
		// Both rely on every selection being set, which submission has already checked.
		errorQuestionList = new ArrayList<QuestionEntity>();
		for (QuestionEntity questionEntity : _RandomQuestionEntityList) {

			if (!questionEntity.getAnswerNos().equals(
					questionEntity.getNswerList()
							.get(Integer.valueOf(questionEntity
									.getSelectedAnswerPosition())).getAnswerNo())) {
				errorQuestionList.add(questionEntity);
			}
		}

	}

	// 更新对题
	public void UpdateOkQuestion() {

		okQuestionList = new ArrayList<QuestionEntity>();
		for (QuestionEntity questionEntity : _RandomQuestionEntityList) {
			if (questionEntity.getAnswerNos().equals(
					questionEntity.getNswerList()
							.get(Integer.valueOf(questionEntity
									.getSelectedAnswerPosition())).getAnswerNo())) {
				okQuestionList.add(questionEntity);
			}
		}
	}

	/**
	 * The handler advances these and resets each to 0 when it reaches 60.
	 */
	private int secondCount = 0;
	private int minuteCount = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from the answer-sheet request with result code 11111 moves the index; a
		// missing position extra jumps to the first question.
		if (requestCode == 10000 && resultCode == 11111 && data != null) {
			postion = data.getIntExtra("position", 0);
			_randomNuber = postion;
			setBaseInfo(_randomNuber);

		}
	}

	/**
	 * Posts the add-favourite request for the given question id; on flag 0 it marks as collected
	 * the question at the index current when the response arrives, and checks the box.
	 */
	public void UpdateQuestion(String userId, String qusetionId) {

		httpPostOnBaseUrl(RandomQusetionActivity.this,
				HJBaseRequestParams.UpdateQuestion(qusetionId),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// An empty or "[]" body shows the no-data toast, while a body with a
						// non-zero flag shows nothing.
						if (response != null && !TextUtils.isEmpty(response.mainData)&& !response.mainData.equals("[]")) {
							if (response.flag == 0) {
								ToastUtils.shortShowStr(
										RandomQusetionActivity.this, "收藏成功");
								_RandomQuestionEntityList.get(_randomNuber).setIsCollect("true");
								cktv_rd_shouchang.setChecked(true);
							}
						}else{
							ToastUtils.shortShowStr(RandomQusetionActivity.this, "暂无数据");
						}
					}
				});

	}

	/**
	 * Mirrors UpdateQuestion: on flag 0 it sets isCollect to "false" on the question at the
	 * current index and unchecks the box.
	 */
	public void UnReigesQuestion(String userId, String qusetionId) {

		httpPostOnBaseUrl(RandomQusetionActivity.this,
				HJBaseRequestParams.UnRegisQuestion(qusetionId),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null && !TextUtils.isEmpty(response.mainData)&& !response.mainData.equals("[]")) {
							if (response.flag == 0) {
								ToastUtils.shortShowStr(
										RandomQusetionActivity.this, "取消收藏成功");
								_RandomQuestionEntityList.get(_randomNuber).setIsCollect("false");
								cktv_rd_shouchang.setChecked(false);
								
							}
						}else{
							ToastUtils.shortShowStr(RandomQusetionActivity.this, "暂无数据");
						}
					}
				});

	}

}
