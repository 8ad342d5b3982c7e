/*
 * Runs a timed practice exam: it fetches a question bank over HTTP, shows one question at a time
 * with its answer choices, and records the chosen row on each QuestionEntity. Once the last
 * question is answered, it submits every answer. A Timer posts a message each second to the
 * handler, which rewrites the elapsed-time title; onDestroy cancels the timer. The static question
 * list is read by navigation, the answer-sheet round trip and the favourite toggles, always at
 * index nuber. After a successful submit, the list is split into wrong and right answers, and both
 * go to ResultActivity with the elapsed time.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExaminationQuestionsActivity extends BaseActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {
    private static String level = "初级";
    /**
     * init sets type and count from the launching intent; count is parsed with Integer.valueOf,
     * and count - 1 is taken as the index of the last question.
     */
    private static String type = null;
    private static String count = null;
    /**
     * Holds every loaded question in server order, and nuber indexes into it. init replaces it
     * with an empty list before each fetch, and getQuestionList appends to that list.
     */
    private static List<QuestionEntity> questionEntityList = null;
    /**
     * Both lists are rebuilt after a successful submit and passed to ResultActivity.
     */
    private static List<QuestionEntity> errorQuestionList = null;
    private static List<QuestionEntity> okQuestionList = null;
    private TextView tv_no;
    private TextView tv_qustion;
    private TextView tv_answerNo;
    private TextView tv_answerNo_a;
    private TextView tv_describe;
    private Button bt_top_ti;
    private Button bt_botom_ti;
    private Button bt_show_or_hide;
    private MyListView lv_answer_lsit;
    private LinearLayout ly_show_hide;
    private CheckedTextView cktv_shouchang;
    private AnswerAdapter answerAdapter;
    /**
     * Holds the start index from the intent, and later the index returned by the answer sheet; it
     * is copied into nuber only in onActivityResult.
     */
    private int postion = 0;
    /**
     * Index of the question on screen; the click, item and favourite callbacks all read
     * questionEntityList.get(nuber).
     */
    private int nuber = 0;
    /**
     * Running counters, advanced only by the handler.
     */
    private int secondCount = 0;
    private int minuteCount = 0;
    private int hourCount = 0;
    /**
     * Displayed values: times is reset to 0 on a seconds rollover, and timem to 0 on a minute
     * rollover.
     */
    private int times = 0;
    private int timem = 0;
    private int timeh = 0;
    private String miao = null;
    private String fen = null;
    private String shi = null;
    /**
     * The HH:MM:SS string last shown in the title; it is sent to the answer sheet and the result
     * screen.
     */
    private String shijian = null;
    /**
     * Each what==1 message adds one second. secondCount, minuteCount and hourCount are the running
     * counters; times, timem and timeh are the displayed fields. Example: after 3725 ticks the
     * title reads 01:02:05. Hours are not capped, so past 99 they show three digits.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                times = ++secondCount;
                // At tick 60, times goes from 60 to 0 and timem becomes 1, so the title reads
                // 00:01:00 rather than 00:00:60.
                if (times == 60) {
                    secondCount = 0;
                    timem = ++minuteCount;
                    times = 0;

                }
                // timem changes only on a seconds rollover, so the hour advances in the same tick:
                // tick 3600 shows 01:00:00.
                if (timem == 60) {
                    minuteCount = 0;
                    timeh = ++hourCount;
                    timem = 0;
                }

                // Zero-pads each part to two digits: 5 becomes "05", while 12 stays "12".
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
        }
    };
    /**
     * The task runs on the Timer's own thread, so it only posts a message; the handler was created
     * on the activity's thread and updates the title there.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // 需要做的事:发送消息
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_examination_questions);
        setTitle("00:00:00");
        // The first tick comes after one second and then every second. It starts before init, so
        // time is counted while the question bank loads.
        timer.schedule(task, 1000, 1000);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the activity is destroyed.
        timer.cancel();
    }

    private void init() {
        setRightText("答题卡");
        showRightTextView();
        setRighTextMipmap(getResources().getDrawable(R.mipmap.nav_datika));
        setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The answer sheet opens only after questions have loaded; it receives the whole
                // list and the current elapsed time.
                if (questionEntityList != null && questionEntityList.size() > 0) {
                    Intent questionIntent = new Intent(ExaminationQuestionsActivity.this,
                            AnswerSheetActivity.class);
                    questionIntent.putExtra("questionList",
                            (Serializable) questionEntityList);
                    questionIntent.putExtra("typeeeeee", 2222);
                    questionIntent.putExtra("shijian", shijian);
                    questionIntent.putExtra("type", type);
                    // Request code 2000 is checked in onActivityResult, together with result code
                    // 22222, before jumping to the returned position.
                    startActivityForResult(questionIntent, 2000);
                } else {
                    ToastUtils.shortShowStr(ExaminationQuestionsActivity.this,
                            "暂无数据");
                }
            }
        });

        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_qustion = (TextView) findViewById(R.id.tv_qustion);
        tv_answerNo = (TextView) findViewById(R.id.tv_answerNo);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        bt_top_ti = (Button) findViewById(R.id.bt_top_ti);
        bt_botom_ti = (Button) findViewById(R.id.bt_botom_ti);
        bt_show_or_hide = (Button) findViewById(R.id.bt_show_or_hide);
        lv_answer_lsit = (MyListView) findViewById(R.id.lv_answer_list);
        ly_show_hide = (LinearLayout) findViewById(R.id.ly_show_hide);
        cktv_shouchang = (CheckedTextView) findViewById(R.id.cktv_shouchang);

        cktv_shouchang.setOnClickListener(this);
        bt_botom_ti.setOnClickListener(this);
        bt_top_ti.setOnClickListener(this);
        bt_show_or_hide.setOnClickListener(this);
        // The extra "type" selects the bank and "cont" gives the question count as a string;
        // "position" is stored but does not move nuber here.
        type = getIntent().getStringExtra("type");
        count = getIntent().getStringExtra("cont");
        postion = getIntent().getIntExtra("position", 0);
        LogUtil.showLog(type);

        questionEntityList = new ArrayList<QuestionEntity>();

        // The fetch is asynchronous; setBaseInfo shows question 0 only when the response arrives.
        getQuestionList(type, null);

        lv_answer_lsit.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 收藏
            case R.id.cktv_shouchang:

                // A checked box means the current question is already a favourite, so a click
                // removes it; otherwise it adds it. The box changes only in the request callbacks,
                // after the server reports flag 0.
                if (questionEntityList != null && questionEntityList.size() > 0) {
                    if (cktv_shouchang.isChecked()) {
                        UnReigesQuestion(questionEntityList.get(nuber).getId());
                    } else {
                        UpdateQuestion(questionEntityList.get(nuber).getId());
                    }
                } else {
                    ToastUtils.shortShowStr(this, "暂无数据");
                }

                break;
            // 上一题
            case R.id.bt_top_ti:
                // The explanation panel is hidden whenever the user moves to another question.
                ly_show_hide.setVisibility(View.GONE);
                if (questionEntityList != null && questionEntityList.size() > 0) {
                    // At index 0 nothing moves and a toast is shown.
                    if (nuber > 0) {
                        nuber--;
                        setBaseInfo(nuber);
                        showAnswerList();
                        cktv_shouchang.setText((nuber + 1) + "/" + questionEntityList.size());
                    } else {
                        ToastUtils.shortShowStr(this, "已经是第一题啦");
                    }
                } else {
                    ToastUtils.shortShowStr(this, "暂无数据");
                }

                break;
            // 下一题
            case R.id.bt_botom_ti:
                ly_show_hide.setVisibility(View.GONE);
                if (questionEntityList != null && questionEntityList.size() > 0) {
                    // Only type "1" questions can advance here; any other type shows a toast and
                    // stays put.
                    if (questionEntityList.get(nuber).getQustionType().equals("1")) {
                        // With count "10", index 9 is the last one: instead of advancing, a submit
                        // is attempted, which stops with a toast if any question has no selection.
                        if (nuber == Integer.valueOf(count) - 1) {
                            ToastUtils.shortShowStr(this, "这已经是最后一题了");
                            SubmitQuestionnaireData();
                        } else {
                            // Advancing does not require an answer; unanswered questions keep "-1"
                            // and block the final submit.
                            nuber++;
                            setBaseInfo(nuber);
                            cktv_shouchang.setText((nuber + 1) + "/" + questionEntityList.size());
                        }
                    } else {
                        ToastUtils.shortShowStr(this, "多选");
                    }
                } else {
                    ToastUtils.shortShowStr(this, "暂无数据");
                }
                break;
            // 显示或者隐藏
            case R.id.bt_show_or_hide:
                // Toggles the panel holding the correct answer and the explanation.
                if (questionEntityList != null && questionEntityList.size() > 0) {
                    if (ly_show_hide.getVisibility() == View.VISIBLE) {
                        ly_show_hide.setVisibility(View.GONE);
                    } else {
                        ly_show_hide.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.shortShowStr(this, "暂无数据");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the adapter for the question at nuber, so the list shows that question's choices.
     */
    public void showAnswerList() {
        answerAdapter = new AnswerAdapter(this,
                questionEntityList.get(nuber).getNswerList(),
                questionEntityList.get(nuber));
        lv_answer_lsit.setAdapter(answerAdapter);
    }

    /**
     * 读取题库
     *
     * @param type  题库类型
     * @param level 级别
     */
    @SuppressWarnings("deprecation")
    public void getQuestionList(String type, String level) {
        // Posts the bank request; mainData is expected to be a JSON array of question objects,
        // each carrying an answerList array.
        httpPostOnBaseUrl(this, HJBaseRequestParams.getNurseKaoTi(type, level), new ResponseHandler(
                ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                LogUtil.showLog(response.mainData);
                // An empty body or "[]" counts as no data and leaves the list empty.
                if (response != null && !TextUtils.isEmpty(response.mainData) && !response.mainData.equals("[]")) {

                    // flag 0 means success; any other flag shows a network-error toast.
                    if (response.flag == 0) {
                        LogUtil.showLog(response.mainData);
                        try {
                            JSONArray array = new JSONArray(response.mainData);

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                QuestionEntity question = new QuestionEntity();
                                question.setId(obj.getString("id"));
                                question.setNo(obj.getString("no"));
                                question.setQustion(obj.getString("qustion"));
                                question.setPremise(obj.getString("premise"));
                                question.setQustionType(obj
                                        .getString("qustionType"));
                                question.setAnswerNos(obj.getString("answerNo"));
                                question.setDescribe(obj.getString("describe"));
                                question.setMainLearn(obj
                                        .getString("mainLearn"));
                                question.setIsCollect(obj
                                        .getString("isCollect"));
                                // "-1" marks a question as unanswered and unmarked;
                                // SubmitQuestionnaireData stops on any "-1" selection.
                                question.setSelectedAnswerPosition("-1");
                                question.setIsOrforErrOrOk("-1");
                                List<AnswerEntity> answ = new ArrayList<AnswerEntity>();
                                // Answers are kept in server order, so a stored selection position
                                // indexes straight into this list.
                                JSONArray arr = obj.getJSONArray("answerList");
                                for (int j = 0; j < arr.length(); j++) {
                                    JSONObject ob = arr.getJSONObject(j);
                                    AnswerEntity ans = new AnswerEntity();
                                    ans.setId(ob.getString("id"));
                                    ans.setAnswerNo(ob.getString("answerNo"));
                                    ans.setAnswer(ob.getString("answer"));
                                    answ.add(ans);
                                }
                                question.setNswerList(answ);

                                questionEntityList.add(question);
                            }
                            // Shown only after every item has been parsed. A JSONException stops
                            // parsing at the bad item, keeps the items added before it and skips
                            // this call.
                            setBaseInfo(nuber);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.shortShowStr(ExaminationQuestionsActivity.this, "网络异常");
                    }

                } else {
                    ToastUtils.shortShowStr(ExaminationQuestionsActivity.this, "暂无数据");
                }

            }
        });
    }

    /**
     * 为View 添加数据
     */

    public void setBaseInfo(int _nuber) {
        // tv_no shows the premise, while tv_answerNo and tv_describe fill the panel that is hidden
        // until toggled or until a wrong answer.
        tv_no.setText(questionEntityList.get(_nuber).getPremise());
        List<AnswerEntity> answers = questionEntityList.get(_nuber).getNswerList();
        // A new adapter per question lets the rows reflect this entity's stored selection and its
        // err mark.
        answerAdapter = new AnswerAdapter(this, answers, questionEntityList.get(_nuber));
        lv_answer_lsit.setAdapter(answerAdapter);
        tv_qustion.setText(questionEntityList.get(_nuber).getQustion());
        tv_answerNo.setText(questionEntityList.get(_nuber).getAnswerNos());
        tv_describe.setText(questionEntityList.get(_nuber).getDescribe());
        // Counter example: index 2 of 20 questions reads "3/20".
        cktv_shouchang.setText((_nuber + 1) + "/" + questionEntityList.size());
        // Only the exact string "true" checks the box; any other value unchecks it.
        if (questionEntityList.get(_nuber).getIsCollect().equals("true")) {
            cktv_shouchang.setChecked(true);
        } else {
            cktv_shouchang.setChecked(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        tv_answerNo_a = (TextView) view.findViewById(R.id.tv_answerNo_a);
        // Tapping a row that is already selected only clears its highlight; the recorded answer is
        // left as it is.
        if (!tv_answerNo_a.isSelected()) {
            tv_answerNo_a.setSelected(true);
            if (questionEntityList.get(nuber).getQustionType().equals("1")) {
                // The tapped row is stored as a string, so the third row gives "2"; the submit and
                // result splits later parse it back as an index into the answer list.
                questionEntityList.get(nuber).setSelectedAnswerPosition(""
                        + position);
                // On the last question the answer is not checked here: a submit is attempted and
                // the adapter is rebuilt to show the choice.
                if (nuber == Integer.valueOf(count) - 1) {

                    SubmitQuestionnaireData();
                    /**
                     * 最后一题
                     */
                    answerAdapter = new AnswerAdapter(this,
                            questionEntityList.get(nuber).getNswerList(),
                            questionEntityList.get(nuber));
                    lv_answer_lsit.setAdapter(answerAdapter);
                } else {
                    // Compares the tapped row's label, trimmed, with the correct answerNo. For
                    // example, correct "B" with row "B" moves on at once.
                    if (questionEntityList
                            .get(nuber)
                            .getAnswerNos()
                            .equals(tv_answerNo_a.getText().toString().trim())) {
                        /**
                         * 回答正确，直接下一题
                         */
                        ly_show_hide.setVisibility(View.GONE);
                        // Clears any earlier err mark for this question before leaving it.
                        questionEntityList.get(nuber).setIsOrforErrOrOk("-1");
                        nuber++;
                        setBaseInfo(nuber);
                        cktv_shouchang
                                .setText((nuber + 1) + "/" + questionEntityList.size());
                    } else {
                        /**
                         * 回答错误，显示正确答案
                         */
                        questionEntityList.get(nuber).setIsOrforErrOrOk("err");
                        // On a wrong answer the question stays on screen with the panel open;
                        // notifyDataSetChanged redraws the rows using the new err mark.
                        ly_show_hide.setVisibility(View.VISIBLE);
                        answerAdapter.notifyDataSetChanged();

                    }

                }

            }

        } else {
            tv_answerNo_a.setSelected(false);
        }
    }

    /**
     * Builds one JSON object per question, holding its id, the correct label and the chosen label,
     * then posts the array.
     */
    public void SubmitQuestionnaireData() {
        JSONArray jsonArray = new JSONArray();

        for (QuestionEntity questionEntity : questionEntityList) {
            String id = questionEntity.getId();
            String answerNo = questionEntity.getAnswerNos();
            // 判断是否已做完或者没做完
            if (!(questionEntity.getSelectedAnswerPosition().equals("-1"))) {
                // The chosen label is read from the answer list at the stored index.
                String myAnswerNo = questionEntity
                        .getNswerList()
                        .get(Integer.valueOf(questionEntity
                                .getSelectedAnswerPosition()))
                        .getAnswerNo();
                String questionType = questionEntity.getQustionType();
                JSONObject object = new JSONObject();
                try {
                    // Types "1" and "2" get identical fields; any other type still adds an empty
                    // object to the array.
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
                ToastUtils.shortShowStr(this, "你还没有做完哦！");
                return;
            }

        }
        httpPostOnBaseUrl(ExaminationQuestionsActivity.this, HJBaseRequestParams.saveQuestions(jsonArray),
                new ResponseHandler(ReturnInfo.class) {
                    protected void onSuccess(int statusCode,
                                             ReturnInfo response) {
                        super.onSuccess(statusCode, response);

                        if (response != null) {
                            // On flag 0, the server's message is shown as a toast, both result
                            // lists are rebuilt, and the result screen opens.
                            if (response.flag == 0) {
                                ToastUtils.shortShowStr(getApplicationContext(), response.mainData);
                                // Both splits parse every selected position; they run only after
                                // the loop above found none left at "-1".
                                UpdateErrorQuestion();
                                UpdateOkQuestion();
                                Intent ResultIntent = new Intent(ExaminationQuestionsActivity.this,
                                        ResultActivity.class);
                                ResultIntent.putExtra("type", type);
                                ResultIntent.putExtra("time", shijian);
                                ResultIntent.putExtra("errorList", (Serializable) errorQuestionList);
                                ResultIntent.putExtra("okList", (Serializable) okQuestionList);
                                startActivity(ResultIntent);
                            }
                        }

                    }

                });

    }

    /**
     * Marks a question as a favourite on the server; on success it updates the entity at the
     * current nuber and checks the box.
     */
    public void UpdateQuestion(String qusetionId) {

        httpPostOnBaseUrl(this, HJBaseRequestParams.UpdateQuestion(qusetionId), new ResponseHandler(ReturnInfo.class) {
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                if (response != null && !TextUtils.isEmpty(response.mainData)
                        && !response.mainData.equals("[]")) {

                    if (response.flag == 0) {
                        ToastUtils.shortShowStr(ExaminationQuestionsActivity.this,
                                "收藏成功");
                        // Keeps the entity in step with the box, so setBaseInfo shows it checked
                        // when the user comes back to this question.
                        questionEntityList.get(nuber).setIsCollect("true");
                        cktv_shouchang.setChecked(true);
                    }
                } else {
                    ToastUtils.shortShowStr(ExaminationQuestionsActivity.this, "暂无数据");
                }
            }
        });
    }

    /**
     * The reverse of UpdateQuestion: it removes the favourite and unchecks the box when the server
     * returns flag 0.
     */
    public void UnReigesQuestion(String qusetionId) {

        httpPostOnBaseUrl(this, HJBaseRequestParams.UnRegisQuestion(qusetionId), new ResponseHandler(ReturnInfo.class) {
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                if (response != null && !TextUtils.isEmpty(response.mainData)
                        && !response.mainData.equals("[]")) {

                    if (response.flag == 0) {

                        ToastUtils.shortShowStr(ExaminationQuestionsActivity.this, "取消收藏成功");
                        questionEntityList.get(nuber).setIsCollect("false");
                        cktv_shouchang.setChecked(false);
                    }
                } else {
                    ToastUtils.shortShowStr(ExaminationQuestionsActivity.this, "暂无数据");
                }
            }
        });
    }

    /**
     * 错题
     */
    public void UpdateErrorQuestion() {
        // Replaced on each call. A question is wrong when its correct label differs from the label
        // at its chosen index.
        errorQuestionList = new ArrayList<QuestionEntity>();
        for (QuestionEntity questionEntity : questionEntityList) {
            /**
             * 判断是否和答案匹配
             */
            if (!(questionEntity.getAnswerNos().equals(questionEntity
                    .getNswerList()
                    .get(Integer.valueOf(questionEntity
                            .getSelectedAnswerPosition())).getAnswerNo()))) {
                /**
                 * 不匹配，错题
                 */
                errorQuestionList.add(questionEntity);

            }
        }

    }

    /**
     * 对题
     */
    public void UpdateOkQuestion() {
        // Uses the same comparison as UpdateErrorQuestion, so every question lands in exactly one
        // of the two lists.
        okQuestionList = new ArrayList<QuestionEntity>();
        for (QuestionEntity questionEntity : questionEntityList) {
            /**
             * 判断是否和答案匹配
             */
            if (questionEntity.getAnswerNos().equals(questionEntity
                    .getNswerList()
                    .get(Integer.valueOf(questionEntity
                            .getSelectedAnswerPosition())).getAnswerNo())) {
                /**
                 * 匹配 ,对题
                 */
                okQuestionList.add(questionEntity);

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Jumps only for the answer-sheet request with result code 22222. For example, position 4
        // shows the fifth question as "5/N".
        if (requestCode == 2000 && resultCode == 22222 && data != null) {
            postion = data.getIntExtra("position", 0);
            nuber = postion;

            setBaseInfo(nuber);
        }

    }
}
