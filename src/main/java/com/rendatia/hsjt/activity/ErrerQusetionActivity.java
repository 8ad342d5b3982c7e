/*
 * Shows wrong-answer questions, either a single question passed in the intent or a list stepped
 * through with previous and next buttons. init reads the "code" extra to choose the mode. In list
 * mode the index nuber selects the entry of the static list that setBaseInfo writes into the text
 * views and the answer list adapter. The show/hide button toggles the explanation layout.
 * getErrerQuestionList posts a query, parses a JSON array of questions with their answers, appends
 * them to the same static list and redraws the current index.
 */
package com.rendatia.hsjt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.view.MyListView;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.ErrorAnswerAdapter;
import com.rendatia.hsjt.entity.AnswerEntity;
import com.rendatia.hsjt.entity.QuestionEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrerQusetionActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView tv_err_no,tv_err_qustion,tv_err_answerNo,tv_err_describe;//题干，问题，答案，解析
	private Button bt_err_top_ti, bt_err_botom_ti,bt_err_show_or_hide;//上一题，下一题，显示隐藏
	private String Code = "";//	接收值，判断是否是错题
	/**
	 * Zero-based index into errerQuestionEntityList of the question on screen; the previous and
	 * next buttons keep it between 0 and size-1.
	 */
	private int  nuber = 0;//	角标
	/**
	 * Static, so the list is shared by every instance of this activity; both the intent extra in
	 * init and the network parse write to it.
	 */
	private static List<QuestionEntity> errerQuestionEntityList = null;
	private MyListView lv_err_answer_lsit;//答案列表
	private LinearLayout ly_err_show_hide;//答案解析布局控制
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_errer_qusetion);
		init();
	}
	public void init() {
		tv_err_no = (TextView) findViewById(R.id.tv_err_no);
		tv_err_qustion = (TextView) findViewById(R.id.tv_err_qustion);
		tv_err_answerNo = (TextView) findViewById(R.id.tv_err_answerNo);
		tv_err_describe = (TextView) findViewById(R.id.tv_err_describe);
		
		bt_err_top_ti = (Button) findViewById(R.id.bt_err_top_ti);
		bt_err_botom_ti = (Button) findViewById(R.id.bt_err_botom_ti);
		bt_err_show_or_hide = (Button) findViewById(R.id.bt_err_show_or_hide);
		lv_err_answer_lsit = (MyListView) findViewById(R.id.lv_err_answer_list);
		ly_err_show_hide = (LinearLayout) findViewById(R.id.ly_err_show_hide);
		
		bt_err_botom_ti.setOnClickListener(this);
		bt_err_top_ti.setOnClickListener(this);
		bt_err_show_or_hide.setOnClickListener(this);
		
		// The value "2" selects single-question mode; any other value shows the list from the
		// "errorList" extra.
		Code = getIntent().getStringExtra("code");
		if(Code.equals("2")){
			/** 等于2时只显示传入的单个题目 **/
			QuestionEntity qEntity = (QuestionEntity) getIntent().getSerializableExtra("question");
			// With only one question there is nothing to step through, so both navigation buttons
			// are hidden.
			bt_err_top_ti.setVisibility(View.GONE);
			bt_err_botom_ti.setVisibility(View.GONE);
			tv_err_no.setText(qEntity.getNo());
			List<AnswerEntity> answers = qEntity.getNswerList();
			lv_err_answer_lsit.setAdapter(new ErrorAnswerAdapter(this,answers,qEntity));
			Utility.setListViewHeightBasedOnChildren(lv_err_answer_lsit);
			tv_err_qustion.setText(qEntity.getQustion());
			tv_err_answerNo.setText(qEntity.getAnswerNos());
			tv_err_describe.setText(qEntity.getDescribe());
		}else{
			/** 否则显示传入的错题列表 */
			errerQuestionEntityList = (List<QuestionEntity>) getIntent().getSerializableExtra("errorList");
			showAnswerList();
			lv_err_answer_lsit.setOnItemClickListener(this);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_err_top_ti:
			// Keeps the index from going below 0; on the first question a toast is shown and
			// nothing is redrawn.
			if(nuber > 0){
				nuber--;
				setBaseInfo(nuber);
				showAnswerList();
			}else{
				ToastUtils.shortShowStr(this, "已经是第一题啦");
			}
			break;
		case R.id.bt_err_botom_ti:
			// For a list of 5 questions the last index is 4, so pressing next at 4 only shows the
			// toast; otherwise the index moves up by one and setBaseInfo redraws.
			if(nuber == (errerQuestionEntityList.size()-1)){
				ToastUtils.shortShowStr(this, "这已经是最后一题了");
			}else{
				nuber ++;
				setBaseInfo(nuber);
			}
			break;
		case R.id.bt_err_show_or_hide:
			// Toggles between VISIBLE and GONE; any other state, such as INVISIBLE, becomes
			// VISIBLE.
			if (ly_err_show_hide.getVisibility() == View.VISIBLE) {
				ly_err_show_hide.setVisibility(View.GONE);
			} else {
				ly_err_show_hide.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		
	}
	
	public void showAnswerList(){
		// Builds an adapter for the current index, then setBaseInfo sets a fresh adapter again and
		// fills the text views.
		ErrorAnswerAdapter ansadapter = new ErrorAnswerAdapter(this, errerQuestionEntityList.get(nuber).getNswerList(), errerQuestionEntityList.get(nuber));
		lv_err_answer_lsit.setAdapter(ansadapter);
		setBaseInfo(nuber);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}
	/**
	 * 设置进来的数据
	 */
	public void setBaseInfo(int _nuber){
		// Redraws the question at _nuber: premise, answer rows through a new ErrorAnswerAdapter,
		// question text, correct answer numbers and explanation. _nuber must be a valid index of
		// the list.
		LogUtil.showLog(errerQuestionEntityList.toString());
		tv_err_no.setText(errerQuestionEntityList.get(_nuber).getPremise());
		List<AnswerEntity> answers = errerQuestionEntityList.get(_nuber).getNswerList();
		lv_err_answer_lsit.setAdapter(new ErrorAnswerAdapter(this,answers,errerQuestionEntityList.get(_nuber)));
		tv_err_qustion.setText(errerQuestionEntityList.get(_nuber).getQustion());
		tv_err_answerNo.setText(errerQuestionEntityList.get(_nuber).getAnswerNos());
		tv_err_describe.setText(errerQuestionEntityList.get(_nuber).getDescribe());
	}
	/**
	 * 获取错题列表
	 * @param userId
	 * @param status
	 * @param type
	 * @param level
	 */
	public void getErrerQuestionList(String userId,String status,String type ,String level){
		// Only status, type and level go into the request parameters, and the response is parsed
		// as a ReturnInfo.
		httpPostOnBaseUrl(this, HJBaseRequestParams.findQuestion(status,type,level), new ResponseHandler(ReturnInfo.class){
			@Override
			protected void onSuccess(int statusCode,ReturnInfo responseBody) {
				super.onSuccess(statusCode, responseBody);
				// A null body, an empty mainData or the literal "[]" counts as no data: a toast is
				// shown and parsing never starts.
				if(responseBody == null || TextUtils.isEmpty(responseBody.mainData)||responseBody.mainData.equals("[]")){
					ToastUtils.shortShowStr(ErrerQusetionActivity.this, "暂无数据");
					return;
				}
				// Parsing happens only when flag is 0; any other flag shows the network error
				// toast.
				if (responseBody.flag == 0) {
					LogUtil.showLog(responseBody.mainData);
					try {
						JSONArray array = new JSONArray(responseBody.mainData);
						// Every element must carry each key read below; a missing key makes
						// getString throw JSONException, which ends the loop, leaves already
						// parsed questions in the list and skips the redraw.
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							QuestionEntity question = new QuestionEntity();
							question.setId(obj.getString("id"));
							question.setNo(obj.getString("no"));
							question.setQustion(obj.getString("qustion"));
							question.setQustionType(obj.getString("qustionType"));
							question.setAnswerNos(obj.getString("answerNo"));
							question.setDescribe(obj.getString("describe"));
							question.setSelectedAnswerPosition("-1");
							List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
							JSONArray arr = obj.getJSONArray("answerList");
							for (int j = 0; j < arr.length(); j++) {
								JSONObject ob = arr.getJSONObject(j);

								AnswerEntity answer = new AnswerEntity();

								answer.setId(ob.getString("id"));
								answer.setAnswerNo(ob.getString("answerNo"));
								answer.setAnswer(ob.getString("answer"));

								answers.add(answer);
							}

							question.setNswerList(answers);
							// Appends rather than replaces, so entries already in the list keep
							// their indexes.
							errerQuestionEntityList.add(question);
						}
						// Redraws the question at the current index, which is not necessarily one
						// of the questions just parsed.
						setBaseInfo(nuber);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					ToastUtils.shortShowStr(ErrerQusetionActivity.this, "网络异常");
				}
			}
		});
	}
	
}
