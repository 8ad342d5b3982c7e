/*
 * Runs a timed practice session of questions fetched from the server, shows one question at a time
 * and submits the chosen answers at the end. onCreate starts a one-second Timer, and its task
 * posts message 1 to a main-thread Handler that advances the hh:mm:ss title. init reads the intent
 * extras and requests the question list, which fills the static list and shows the question at
 * index nuber. Tapping an option records its position on the current question, then either
 * advances on a correct answer or reveals the explanation on a wrong one. At index count − 1,
 * SubmitQuestionnaireData posts the answers and opens the result screen with the questions split
 * into right and wrong; the answer-sheet screen can return a position that moves nuber directly.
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
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.AnswerAdapter;
import com.rendatia.hsjt.customViews.MyListView;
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

/**
 * 做模拟题的详细页面
 *
 */
public class SimulationTypeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 答题卡返回的题目位置
	 */
	private int postion;
	/**
	 * 模拟题题目的标题
	 */
	private TextView tv_sim_no;
	/**
	 * 模拟题的题干
	 */
	private TextView tv_sim_qustion;
	/**
	 * 选择题的答案
	 */
	private TextView tv_sim_answerNo;
	/**
	 * 模拟题的主要说明
	 */
	private TextView tv_sim_describe;
	/**
	 * 上一题
	 */
	private Button bt_sim_top_ti;
	/**
	 * 下一题
	 */
	private Button bt_sim_botom_ti;
	/**
	 * 显示和隐藏，题目描述和题目答案
	 */
	private Button bt_sim_show_or_hide;
	/**
	 * A。B，C，D，每个答案
	 */
	private TextView tv_sim_answerNo_a;
	/**
	 * 显示和隐藏的布局
	 */
	private LinearLayout ly_sim_show_hide;
	/**
	 * 显示选项的ListView
	 */
	private MyListView lv_sim_answer_lsit;
	/**
	 * 模拟题的等级
	 */
	private String level = "";
	/**
	 * 模拟题目的数据类型
	 */
	private String type = "";
	/**
	 * 模拟题的名字
	 */
	private String name = "";
	/**
	 * 模拟题的数量
	 */
	private static String count = null;
	/**
	 * 当前模拟题的下标
	 */
	private int nuber = 0;
	/**
	 * 计时用的变量
	 */
	private int secondCount = 0, minuteCount = 0, hourCount = 0, times = 0, timem = 0, timeh = 0;
	/**
	 * Shows "current/total" for the question on screen, and its checked state mirrors that
	 * question's isCollect value; a tap on it sends the favourite or unfavourite request.
	 */
	private CheckedTextView cktv_shouchang;
	/**
	 * Being static, the list is shared by every instance of this activity; init replaces it with
	 * an empty list, and the question-list response appends to it.
	 */
	private static List<QuestionEntity> _simquestionEntityList = null;
	private AnswerAdapter ansadapter;
	/**
	 * Both result lists are rebuilt only after a successful submit and are handed to
	 * ResultActivity as serializable extras.
	 */
	private static List<QuestionEntity> errorQuestionList = null;
	private static List<QuestionEntity> okQuestionList = null;
	/**
	 * 保存的时间
	 */
	private String miao = null, fen = null, shi = null;
	/**
	 * 秒表时间
	 */
	private String shijian = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_simulation_type);
		this.setTitle("00:00:00");
		// The first tick comes one second after start and then once per second; the task runs on
		// the Timer's own thread, so it only posts a message for the handler to apply on the main
		// thread.
		timer.schedule(task, 1000, 1000);
		init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from posting messages once the activity is gone.
		timer.cancel();
	}

	private void init() {
		setRightText("答题卡");
		showRightTextView();
		setRighTextMipmap(getResources().getDrawable(R.mipmap.nav_datika));
		// The answer sheet opens only when questions have loaded; it gets the list, the elapsed
		// time and the type, and its result comes back through onActivityResult under request code
		// 3000.
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_simquestionEntityList != null
						&& _simquestionEntityList.size() > 0) {
					Intent questionIntent = new Intent(
							SimulationTypeActivity.this,
							AnswerSheetActivity.class);
					questionIntent.putExtra("questionList",
							(Serializable) _simquestionEntityList);
					questionIntent.putExtra("typeeeeee", 3333);
					questionIntent.putExtra("shijian", shijian);
					questionIntent.putExtra("type", type);
					startActivityForResult(questionIntent, 3000);
				} else {
					ToastUtils.shortShowStr(SimulationTypeActivity.this, "暂无数据");
				}
			}
		});
		// count comes from the "cont" extra and is later parsed with Integer.valueOf to find the
		// last index, so it must hold a decimal number.
		type = getIntent().getStringExtra("type");
		name = getIntent().getStringExtra("name");
		count = getIntent().getStringExtra("cont");
		level = getIntent().getStringExtra("level");
		tv_sim_no = (TextView) findViewById(R.id.tv_sim_no);
		tv_sim_qustion = (TextView) findViewById(R.id.tv_sim_qustion);
		tv_sim_answerNo = (TextView) findViewById(R.id.tv_sim_answerNo);
		tv_sim_describe = (TextView) findViewById(R.id.tv_sim_describe);
		bt_sim_top_ti = (Button) findViewById(R.id.bt_sim_top_ti);
		bt_sim_botom_ti = (Button) findViewById(R.id.bt_sim_botom_ti);
		bt_sim_show_or_hide = (Button) findViewById(R.id.bt_sim_show_or_hide);
		lv_sim_answer_lsit = (MyListView) findViewById(R.id.lv_sim_answer_list);
		ly_sim_show_hide = (LinearLayout) findViewById(R.id.ly_sim_show_hide);
		cktv_shouchang = (CheckedTextView) findViewById(R.id.cktv_mn_shouchang);
		cktv_shouchang.setOnClickListener(this);
		bt_sim_botom_ti.setOnClickListener(this);
		bt_sim_top_ti.setOnClickListener(this);
		bt_sim_show_or_hide.setOnClickListener(this);
		LogUtil.showLog(type);
		// The list is reset before the request so that the response appends to an empty list
		// rather than to questions from an earlier session.
		_simquestionEntityList = new ArrayList<QuestionEntity>();
		getSimQuestionList(name, type, level);
		lv_sim_answer_lsit.setOnItemClickListener(this);
	}

	/**
	 * Each message 1 adds one second; after 59 ticks the title reads "00:00:59", and the 60th tick
	 * sets times to 60, resets it to 0 and raises timem to 1, giving "00:01:00". Minutes roll into
	 * hours the same way.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				times = ++secondCount;
				if (times == 60) {
					secondCount = 0;
					timem = ++minuteCount;
					times = 0;
				}
				if (timem == 60) {
					minuteCount = 0;
					timeh = ++hourCount;
					timem = 0;
				}
				// Each part is padded to two digits, so 7 seconds becomes "07" while 42 stays
				// "42".
				if (times < 10) {
					miao = "0" + times;
				} else {
					miao = times + "";
				}
				if (timem < 10) {
					fen = "0" + timem;
				} else {
					fen = timem + "";
				}
				if (timeh < 10) {
					shi = "0" + timeh;
				} else {
					shi = timeh + "";
				}
				// shijian is kept so that the answer sheet and the result screen receive the same
				// elapsed time as the title.
				shijian = shi + ":" + fen + ":" + miao;
				SimulationTypeActivity.this.setTitle(shijian);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A checked box means the shown question is already a favourite, so the tap unfavourites
		// it; otherwise it favourites it. Both requests use the id of the question at nuber.
		case R.id.cktv_mn_shouchang:
			if (_simquestionEntityList != null
					&& _simquestionEntityList.size() > 0) {
				if (cktv_shouchang.isChecked()) {
					UnReigesQuestion(_simquestionEntityList.get(nuber).getId());
				} else {
					UpdateQuestion(_simquestionEntityList.get(nuber).getId());
				}
			} else {
				ToastUtils.shortShowStr(SimulationTypeActivity.this, "暂无数据");
			}
			break;
		case R.id.bt_sim_top_ti:
			// Moving to another question hides the explanation panel so that the previous answer
			// is not revealed.
			ly_sim_show_hide.setVisibility(View.GONE);
			if (_simquestionEntityList != null
					&& _simquestionEntityList.size() > 0) {
				// At index 0 the index stays put and a toast is shown instead.
				if (nuber > 0) {
					nuber--;
					setBaseInfo(nuber);
					showAnswerList();
					cktv_shouchang.setText((nuber + 1) + "/"
							+ _simquestionEntityList.size());
				} else {
					ToastUtils.shortShowStr(SimulationTypeActivity.this,
							"已经是第一题啦");
				}
			} else {
				ToastUtils.shortShowStr(SimulationTypeActivity.this, "暂无数据");
			}

			break;
		case R.id.bt_sim_botom_ti:
			ly_sim_show_hide.setVisibility(View.GONE);
			if (_simquestionEntityList != null
					&& _simquestionEntityList.size() > 0) {
				// Only questions whose type is "1" move forward; other types do nothing here. The
				// last index comes from count, not the list size: with count "20", a tap at index
				// 19 shows a toast and tries to submit.
				if (_simquestionEntityList.get(nuber).getQustionType()
						.equals("1")) {
					if (nuber == Integer.valueOf(count) - 1) {
						ToastUtils.shortShowStr(SimulationTypeActivity.this,
								"这已经是最后一题了");
						SubmitQuestionnaireData();
					} else {
						nuber++;
						setBaseInfo(nuber);
						cktv_shouchang.setText((nuber + 1) + "/"
								+ _simquestionEntityList.size());
					}
				}

			} else {
				ToastUtils.shortShowStr(SimulationTypeActivity.this, "暂无数据");
			}
			break;
		// Toggles the panel holding the correct answer and the explanation.
		case R.id.bt_sim_show_or_hide:
			if (ly_sim_show_hide.getVisibility() == View.VISIBLE) {
				ly_sim_show_hide.setVisibility(View.GONE);
			} else {
				ly_sim_show_hide.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	public void showAnswerList() {
		ansadapter = new AnswerAdapter(SimulationTypeActivity.this,
				_simquestionEntityList.get(nuber).getNswerList(),
				_simquestionEntityList.get(nuber));
		lv_sim_answer_lsit.setAdapter(ansadapter);
	}

	/**
	 * 获取模拟题的数据
	 */
	public void getSimQuestionList(String name, String type, String level) {
		LogUtil.showLog(HJBaseRequestParams.getMoNiQuestionList(name, type,
				level).toString());
		httpPostOnBaseUrl(SimulationTypeActivity.this,
				HJBaseRequestParams.getMoNiQuestionList(name, type, level),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// An empty or "[]" body shows a toast; a non-empty body with a non-zero
						// flag is ignored.
						if (response != null
								&& !TextUtils.isEmpty(response.mainData)
								&& !response.mainData.equals("[]")) {
							if (response.flag == 0) {
								LogUtil.showLog(response.mainData
										+ "21321312312312313");
								// getString and getJSONArray throw JSONException when a key is
								// missing, which stops the loop; questions added before that point
								// stay in the list, but none is shown.
								try {
									JSONArray array = new JSONArray(
											response.mainData);
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array.getJSONObject(i);
										QuestionEntity question = new QuestionEntity();
										question.setId(obj.getString("id"));
										question.setNo(obj.getString("no"));
										question.setPremise(obj
												.getString("premise"));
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
										// "-1" marks a question as unanswered;
										// SubmitQuestionnaireData checks for it before reading the
										// chosen option.
										question
												.setSelectedAnswerPosition("-1");
										question.setIsOrforErrOrOk("-1");
										List<AnswerEntity> answ = new ArrayList<AnswerEntity>();
										JSONArray arr = obj
												.getJSONArray("answerList");
										for (int j = 0; j < arr.length(); j++) {
											JSONObject ob = arr
													.getJSONObject(j);
											AnswerEntity ans = new AnswerEntity();
											ans.setId(ob.getString("id"));
											ans.setAnswerNo(ob
													.getString("answerNo"));
											ans.setAnswer(ob.getString("answer"));
											answ.add(ans);
										}
										question.setNswerList(answ);
										_simquestionEntityList.add(question);
									}
									// The first screen is drawn only after every question has been
									// parsed, using the current nuber, which starts at 0.
									setBaseInfo(nuber);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							ToastUtils.shortShowStr(
									SimulationTypeActivity.this, "暂无数据");
						}

					}
				});
	}

	/**
	 * Fills every view from the question at _nuber, which must be within the list's range. It
	 * rebuilds the option adapter and resizes the list to fit all of its options.
	 */
	public void setBaseInfo(int _nuber) {
		LogUtil.showLog(_simquestionEntityList.toString());
		tv_sim_no.setText(_simquestionEntityList.get(_nuber).getPremise());
		List<AnswerEntity> answers = _simquestionEntityList.get(_nuber)
				.getNswerList();
		ansadapter = new AnswerAdapter(SimulationTypeActivity.this, answers,
				_simquestionEntityList.get(_nuber));
		lv_sim_answer_lsit.setAdapter(ansadapter);
		Utility.setListViewHeightBasedOnChildren(lv_sim_answer_lsit);
		tv_sim_qustion.setText(_simquestionEntityList.get(_nuber).getQustion());
		tv_sim_answerNo.setText(_simquestionEntityList.get(_nuber)
				.getAnswerNos());
		tv_sim_describe.setText(_simquestionEntityList.get(_nuber)
				.getDescribe());
		cktv_shouchang.setText((_nuber + 1) + "/"
				+ _simquestionEntityList.size());
		// isCollect is stored as a string, so only the exact text "true" checks the box.
		if (_simquestionEntityList.get(_nuber).getIsCollect().equals("true")) {
			cktv_shouchang.setChecked(true);
		} else {
			cktv_shouchang.setChecked(false);
		}
	}

	/**
	 * The option label's selected state acts as a toggle: a second tap on an already-selected row
	 * only clears the highlight and keeps the recorded answer.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		tv_sim_answerNo_a = (TextView) view.findViewById(R.id.tv_answerNo_a);
		if (!tv_sim_answerNo_a.isSelected()) {
			tv_sim_answerNo_a.setSelected(true);
			_simquestionEntityList.get(nuber).setSelectedAnswerPosition(position
					+ "");
			// On the last question the choice is recorded and submitted, then the adapter is
			// rebuilt with the question so that the choice can be shown.
			if (nuber == Integer.valueOf(count) - 1) {
				SubmitQuestionnaireData();
				ansadapter = new AnswerAdapter(SimulationTypeActivity.this,
						_simquestionEntityList.get(nuber).getNswerList(),
						_simquestionEntityList.get(nuber));
				lv_sim_answer_lsit.setAdapter(ansadapter);
			} else {
				// The correct answer is checked by comparing the tapped row's label text with the
				// question's answer label. A match clears the flag and advances; a mismatch marks
				// the question "err", opens the explanation and refreshes the adapter, which holds
				// the question object.
				if (_simquestionEntityList.get(nuber).getAnswerNos()
						.equals(tv_sim_answerNo_a.getText().toString().trim())) {
					ly_sim_show_hide.setVisibility(View.GONE);
					_simquestionEntityList.get(nuber).setIsOrforErrOrOk("-1");
					nuber++;
					setBaseInfo(nuber);
					cktv_shouchang.setText((nuber + 1) + "/"
							+ _simquestionEntityList.size());
				} else {
					_simquestionEntityList.get(nuber).setIsOrforErrOrOk("err");
					ly_sim_show_hide.setVisibility(View.VISIBLE);
					ansadapter.notifyDataSetChanged();
				}
			}

		} else {
			tv_sim_answerNo_a.setSelected(false);
		}
	}

	/**
	 * 收藏模拟题的题目
	 */
	public void UpdateQuestion(String qusetionId) {
		// The question asked about, which may no longer be the one shown when the reply arrives.
		final int asked = nuber;
		httpPostOnBaseUrl(SimulationTypeActivity.this,
				HJBaseRequestParams.UpdateQuestion(qusetionId),
				new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Success needs a non-empty body other than "[]" and flag 0.
						if (response != null
								&& !TextUtils.isEmpty(response.mainData)
								&& !response.mainData.equals("[]")) {
							if (response.flag == 0) {
								ToastUtils.shortShowStr(
										SimulationTypeActivity.this, "收藏成功");
								// The flag is set on the question that was asked about, but the
								// box follows the question now shown, so moving on before the
								// reply does not mark the wrong question.
								_simquestionEntityList.get(asked)
										.setIsCollect("true");
								cktv_shouchang.setChecked(_simquestionEntityList.get(nuber).getIsCollect().equals("true"));
							}
						} else {
							ToastUtils.shortShowStr(
									SimulationTypeActivity.this, "暂无数据");
						}
					}
				});
	}

	/**
	 * 取消收藏的数据
	 */
	public void UnReigesQuestion(String qusetionId) {
		// The question asked about, which may no longer be the one shown when the reply arrives.
		final int asked = nuber;
		httpPostOnBaseUrl(SimulationTypeActivity.this,
				HJBaseRequestParams.UnRegisQuestion(qusetionId),
				new ResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null
								&& !TextUtils.isEmpty(response.mainData)
								&& !response.mainData.equals("[]")) {
							if (response.flag == 0) {
								ToastUtils.shortShowStr(
										SimulationTypeActivity.this, "取消收藏成功");
								// As with favouriting, the question that was asked about is
								// updated, and the box is recomputed from the one now on screen.
								_simquestionEntityList.get(asked).setIsCollect(
										"false");
								cktv_shouchang.setChecked(_simquestionEntityList.get(nuber).getIsCollect().equals("true"));
							}
						} else {
							ToastUtils.shortShowStr(
									SimulationTypeActivity.this, "暂无数据");
						}
					}
				});
	}

	// 处理数据
	public void UpdateErrorQuestion() {
		// Compares each question's correct label with the label of its chosen option. This needs
		// every selected position to be a valid index, which holds after a submit because the
		// submit sends nothing when any question is still "-1".
		errorQuestionList = new ArrayList<QuestionEntity>();
		for (QuestionEntity questionEntity : _simquestionEntityList) {
			if (!questionEntity.getAnswerNos().equals(
					questionEntity.getNswerList()
							.get(Integer.valueOf(questionEntity
									.getSelectedAnswerPosition())).getAnswerNo())) {
				errorQuestionList.add(questionEntity);
			}
		}
	}

	public void UpdateOkQuestion() {
		okQuestionList = new ArrayList<QuestionEntity>();
		for (QuestionEntity questionEntity : _simquestionEntityList) {
			// Uses the same comparison with the opposite outcome, so the two lists together hold
			// each question exactly once.
			if (questionEntity.getAnswerNos().equals(
					questionEntity.getNswerList()
							.get(Integer.valueOf(questionEntity
									.getSelectedAnswerPosition())).getAnswerNo())) {
				okQuestionList.add(questionEntity);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 33333 from request 3000 with data jumps to a question; a missing
		// position extra falls back to index 0.
		if (requestCode == 3000 && resultCode == 33333 && data != null) {
			postion = data.getIntExtra("position", 0);
			nuber = postion;
			setBaseInfo(nuber);
		}
	}

	/**
	 * 提交做模拟的模拟题目记录;
	 */
	public void SubmitQuestionnaireData() {
		// Builds one object per question with its id, correct label and chosen label. Types "1"
		// and "2" write the same keys, and any other type adds an empty object.
		JSONArray jsonArray = new JSONArray();
		for (QuestionEntity questionEntity : _simquestionEntityList) {
			String id = questionEntity.getId();
			String answerNo = questionEntity.getAnswerNos();// 标准答案
			if (!questionEntity.getSelectedAnswerPosition().equals("-1")) {
				String myAnswerNo = questionEntity.getNswerList()
						.get(Integer.valueOf(questionEntity
								.getSelectedAnswerPosition())).getAnswerNo();// 我的答案
				String questionType = questionEntity.getQustionType();
				JSONObject object = new JSONObject();
				try {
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
				// A single unanswered question stops the whole submit with a toast, and nothing is
				// sent.
				ToastUtils.shortShowStr(SimulationTypeActivity.this,
						"你还没有做完哦！");
				return;
			}
		}
		httpPostOnBaseUrl(SimulationTypeActivity.this,
				HJBaseRequestParams.saveQuestions(jsonArray),
				new ResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// On flag 0 the server text is shown, the questions are split into wrong
						// and right, and the result screen gets the type, the elapsed time and
						// both lists.
						if (response != null && response.flag == 0) {
							ToastUtils.shortShowStr(getApplicationContext(),
									response.mainData);
							UpdateErrorQuestion();
							UpdateOkQuestion();
							Intent ResultIntent = new Intent(
									SimulationTypeActivity.this,
									ResultActivity.class);
							ResultIntent.putExtra("type", type);
							ResultIntent.putExtra("time", shijian);
							ResultIntent.putExtra("errorList",
									(Serializable) errorQuestionList);
							ResultIntent.putExtra("okList",
									(Serializable) okQuestionList);
							startActivity(ResultIntent);
						}
					}
				});
	}
}
