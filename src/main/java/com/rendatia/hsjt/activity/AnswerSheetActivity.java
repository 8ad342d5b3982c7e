/*
 * Shows an answer sheet for a list of questions passed in by the calling screen. A tap on a cell
 * returns that question's position to the caller. The submit button posts every answer to the
 * server. Submission walks the questions in order, and the first unanswered one stops the walk and
 * opens a confirmation popup; its confirm choice posts everything through setQuestionList, with
 * blank answers for the unanswered questions. Both submit paths build one JSON object per question
 * and post the array. On a success flag of 0 they rebuild the wrong and correct lists from
 * questionList and hand them, with the type and time extras, to ResultActivity.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.AnswerSheetAdapter;
import com.rendatia.hsjt.customViews.AnswerPopupWindow;
import com.rendatia.hsjt.customViews.MyGridView;
import com.rendatia.hsjt.entity.QuestionEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerSheetActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    private MyGridView anwer_sheetgv;
    private AnswerSheetAdapter answerSheetAdapter;
    /**
     * Questions read from the "questionList" extra; the adapter, both submit paths and both list
     * builders all read this same list.
     */
    private List<QuestionEntity> questionList= null;
    private Button submitAll;
    private AnswerPopupWindow answerPopupWindow;
    /**
     * Rebuilt by UpdateErrorQuestion after each successful submit: unanswered questions plus those
     * whose chosen answer number differs from the correct one.
     */
    private static List<QuestionEntity> errorQuestionList= null;
    /**
     * Rebuilt by UpdateOkQuestion: only answered questions whose chosen answer number equals the
     * correct one, so together with errorQuestionList it holds each question exactly once.
     */
    private static List<QuestionEntity> okQuestionList= null;
    /**
     * Copied from the "type" extra in init and forwarded unchanged to ResultActivity as "type".
     */
    private static String type = null;
    /**
     * Mode from the "typeeeeee" extra, default 0; onItemClick matches it against 1111, 2222 and
     * 3333 to pick the result code.
     */
    private int shuzhi= 0;
    /**
     * From the "shijian" extra, forwarded to ResultActivity under the key "time".
     */
    private String shijian = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_answer_sheet);
        setTitle("答题卡");
        questionList = (List<QuestionEntity>) getIntent().getSerializableExtra("questionList");
        shuzhi = getIntent().getIntExtra("typeeeeee",0);
        // init runs after the extras above are read, because the adapter it builds takes
        // questionList.
        init();

    }

    private void init() {
        anwer_sheetgv = (MyGridView) findViewById(R.id.gv_anwer_sheet);
        submitAll = (Button) findViewById(R.id.bt_answer_submit);
        answerSheetAdapter = new AnswerSheetAdapter(this, questionList);
        anwer_sheetgv.setAdapter(answerSheetAdapter);
        anwer_sheetgv.setOnItemClickListener(this);
        submitAll.setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        shijian = getIntent().getStringExtra("shijian");

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Each mode sends the tapped position back with its own result code and closes the sheet:
        // 1111 gives 11111, 2222 gives 22222 and 3333 gives 33333. With any other mode, including
        // the default 0, a tap does nothing.
        if (shuzhi == 1111) {
            Intent answerIntent = new Intent(this, RandomQusetionActivity.class);
            answerIntent.putExtra("position", position);       
            setResult(11111, answerIntent);
            finish();

        }
        if (shuzhi == 2222) {
            Intent answerIntent = new Intent(this, ExaminationQuestionsActivity.class);
            answerIntent.putExtra("position", position);       
            setResult(22222, answerIntent);
            finish();
        }
        if (shuzhi == 3333) {
            Intent answerIntent = new Intent(this, SimulationTypeActivity.class);
            answerIntent.putExtra("position", position);       
            setResult(33333 ,answerIntent);
            finish();
        }
        

    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener, so any click here submits.
        submitQuestionAll();
    }

	/**
     * 提交全部题目
     */
    private void submitQuestionAll() {
        // Filled in question order; nothing is posted from here unless every question has a
        // selected answer.
        JSONArray jsonArray = new JSONArray();
        for (QuestionEntity questionEntity : questionList) {
            String id = questionEntity.getId();// 获取试题的ID
            String answerNo = questionEntity.getAnswerNos();// 获取试题的正确答案
            if (questionEntity.getSelectedAnswerPosition().equals("-1")) {
                // 如果没有用户选中某个答案，弹出提示对话框，经用户确认后方可提交试题的答案
                answerPopupWindow = new AnswerPopupWindow(AnswerSheetActivity.this, questionList,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                // Confirm marks the yes box and posts all answers, blanks
                                // included; the popup stays open until that post succeeds.
                                case R.id.ctv_shi_ok:
                                    answerPopupWindow.getOkView().setChecked(true);
                                    answerPopupWindow.getNoView().setChecked(false);
                                    setQuestionList();
                                    break;
                                // Decline marks the no box and just closes the popup, leaving the
                                // sheet open for more answers.
                                case R.id.ctv_fou_no:
                                    answerPopupWindow.getNoView().setChecked(true);
                                    answerPopupWindow.getOkView().setChecked(false);
                                    answerPopupWindow.dismiss();
                                    break;
                                }
                            }
                        });
                answerPopupWindow.showAtLocation((View) findViewById(R.id.ll_root_shi),
                        Gravity.CENTER, 0, 0);
                // 显示试题提示对话框后需要终止循环

                return;
            }
            // The stored position string is parsed to an index into the answer list; for example
            // "2" picks the third entry, and its answer number is the user's answer.
            String myAnswerNo = questionEntity.getNswerList().get(
                    Integer.valueOf(questionEntity.getSelectedAnswerPosition()))
                    .getAnswerNo();// 获取用户的答案
            String questionType = questionEntity.getQustionType();
            JSONObject object = new JSONObject();
            try {
                // Types "1" and "2" put the same three fields; a question of any other type adds
                // an empty object to the array.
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
        }
        /**
         * 上传所有的试题答案到服务器
         */
        httpPostOnBaseUrl(AnswerSheetActivity.this, HJBaseRequestParams.saveQuestions(jsonArray),
                new ResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // A null response or a non-zero flag ends here without a message, so the
                        // sheet stays on screen.
                        if (response == null || response.flag != 0)
                            return;
                        ToastUtils.shortShowStr(getApplicationContext(), response.mainData);
                        // 调用方法更新错题list
                        UpdateErrorQuestion();
                        // Both lists come from the local selections in questionList, not from the
                        // response, and are computed only after the server accepts the answers.
                        UpdateOkQuestion();
                        // The result screen is started without finishing this one.
                        Intent ResultIntent = new Intent(AnswerSheetActivity.this, ResultActivity.class);
                        ResultIntent.putExtra("type",type);
                        ResultIntent.putExtra("time", shijian);
                        ResultIntent.putExtra("errorList", (Serializable) errorQuestionList);
                        ResultIntent.putExtra("okList", (Serializable) okQuestionList);
                        startActivity(ResultIntent);
                    }
                });

    }
    /**
     * Runs when the user confirms submitting with unanswered questions. Every question is posted
     * here, the unanswered ones with an empty myAnswerNo.
     */
    public void setQuestionList() {
        JSONArray jsonArray = new JSONArray();
        for (QuestionEntity questionEntity : questionList) {
            String id = questionEntity.getId();// 获取试题的ID
            String answerNo = questionEntity.getAnswerNos();// 获取试题的正确答案
            // 如果用户没有选中某个答案则将用户的答案置空，经用户确认后方可提交试题的答案
            String myAnswerNo = questionEntity.getSelectedAnswerPosition().equals("-1") ? ""
                    : questionEntity.getNswerList().get(
                            Integer.valueOf(questionEntity.getSelectedAnswerPosition())).getAnswerNo();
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
        }
        httpPostOnBaseUrl(AnswerSheetActivity.this, HJBaseRequestParams.saveQuestions(jsonArray),
                new ResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        if (response == null || response.flag != 0)
                            return;
                        ToastUtils.shortShowStr(getApplicationContext(), response.mainData);
                        // 调用方法更新错题list
                        UpdateErrorQuestion();
                        UpdateOkQuestion();
                        // The popup is dismissed only here, after success; on a failed post it
                        // stays open and the user can confirm again.
                        answerPopupWindow.dismiss();// 移除弹出界面
                        Intent ResultIntent = new Intent(AnswerSheetActivity.this, ResultActivity.class);
                        ResultIntent.putExtra("type",type);
                        ResultIntent.putExtra("time", shijian);
                        ResultIntent.putExtra("errorList", (Serializable) errorQuestionList);
                        ResultIntent.putExtra("okList", (Serializable) okQuestionList);
                        startActivity(ResultIntent);
                    }
                });
    }

    /*
     * 保存答错的题目
     */
    public void UpdateErrorQuestion() {
        // A new list on each call, so results from an earlier submit are not mixed in.
        errorQuestionList = new ArrayList<QuestionEntity>();
        for (QuestionEntity questionEntity : questionList) {
            // The "-1" test comes first, so short-circuiting keeps Integer.valueOf from indexing
            // the answer list with -1. For example, a selection of "0" whose answer number equals
            // getAnswerNos is not added.
            if (questionEntity.getSelectedAnswerPosition().equals("-1")
                    || !questionEntity.getAnswerNos().equals(
                            questionEntity.getNswerList().get(
                                    Integer.valueOf(questionEntity.getSelectedAnswerPosition()))
                                    .getAnswerNo())) {
                errorQuestionList.add(questionEntity);
            }
        }
    }

    /**
     * Mirror of UpdateErrorQuestion: the same test negated, again with the "-1" check first to
     * guard the index.
     */
    public void UpdateOkQuestion() {
        okQuestionList = new ArrayList<QuestionEntity>();
        for (QuestionEntity questionEntity : questionList) {
            if (!questionEntity.getSelectedAnswerPosition().equals("-1")
                    && questionEntity.getAnswerNos().equals(
                            questionEntity.getNswerList().get(
                                    Integer.valueOf(questionEntity.getSelectedAnswerPosition()))
                                    .getAnswerNo())) {
                okQuestionList.add(questionEntity);
            }
        }
    }

}
