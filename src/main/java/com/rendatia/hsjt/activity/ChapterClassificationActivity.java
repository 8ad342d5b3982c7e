/*
 * Lists question categories for the nurse level named on the right-hand title button, and opens
 * ExaminationQuestionsActivity for a tapped category. The first request uses the button's initial
 * text. Tapping the button shows a popup of levels, fetched from the server on the first tap and
 * reused afterwards. Choosing a level clears the shown categories, sets the button text and
 * requests that level's categories, which are appended to listKaoTi and handed to the adapter.
 * Categories and levels both arrive as JSON arrays in mainData, where an empty string or "[]"
 * counts as no data.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.adapters.ChapterClassifcationAdapter;
import com.rendatia.hsjt.customViews.NursePopupWindow;
import com.rendatia.hsjt.entity.KaoTiLevelEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 护理基础理论常考题classificationLine各章分类
 */
public class ChapterClassificationActivity extends BaseActivity implements View.OnClickListener {
    private ListView lvChapterCF;
    private List<KaoTiLevelEntity> listKaoTi = null;
    private NursePopupWindow nursePopupWindow;

    private ChapterClassifcationAdapter chapterClassifcationAdapter;
    private View mMenuView;
    private TextView nurse_chuji;
    /**
     * Overwritten in init with the right button text, and later with each level picked from the
     * popup.
     */
    private String level = "初级";
    private String name = "";// 传过来的字符串
    /**
     * Level names from the server; empty until the first fetch succeeds, which is what onClick
     * checks to decide whether to fetch or show.
     */
    private List<String> nurselist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_chapter_classification);
        setTitle("护士基础知识技能");
        init();
    }

    /**
     * 初始化方法
     */
    @SuppressWarnings("deprecation")
    private void init() {
        setRightText("初级护士");
        setRightBackground(getResources().getDrawable(R.mipmap.nav_hushizhuguan));
        showRightTextView();
        // Read back after setRightText so the first request uses exactly the text the button
        // shows.
        level = getRightText();
        lvChapterCF = (ListView) findViewById(R.id.lv_chapter_classification);
        nurselist = new ArrayList<String>();
        listKaoTi = new ArrayList<KaoTiLevelEntity>();
        mMenuView = LayoutInflater.from(this).inflate(R.layout.nursepopupwindow, null);
        nurse_chuji = (TextView) mMenuView.findViewById(R.id.nurse_chuji);
        chapterClassifcationAdapter = new ChapterClassifcationAdapter(this);
        lvChapterCF.setAdapter(chapterClassifcationAdapter);
        // The request is asynchronous; the list fills in when the response arrives.
        getQuestionList(level);
        lvChapterCF.setOnItemClickListener(onItemClickListener);
        setRightClickListener(this);
    }

    /**
     * ListView 点击事件的
     */
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent chapterCFIntent = new Intent(getBaseContext(), ExaminationQuestionsActivity.class);
            // The category name is sent as "type" and its count as "cont"; position indexes
            // listKaoTi, the list the adapter was given.
            chapterCFIntent.putExtra("type", listKaoTi.get(position).getType());
            chapterCFIntent.putExtra("cont", listKaoTi.get(position).getCount());
            startActivity(chapterCFIntent);

        }
    };

    // 调取考题的网络请求
    private void getQuestionList(String level) {
        // Results are appended, so a caller switching level must clear listKaoTi first, as
        // onItemClickListeners does.
        httpPostOnBaseUrl(ChapterClassificationActivity.this, HJBaseRequestParams.getQuestionType(level),
                new ResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        if (response != null && !TextUtils.isEmpty(response.mainData) && !response.mainData.equals("[]")) {
                            // A flag other than 0 with non-empty data shows a failure toast; a
                            // JSON error skips the adapter update.
                            if (response.flag == 0) {// 判断口信号
                                try {
                                    JSONArray array = new JSONArray(response.mainData);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        KaoTiLevelEntity kaoTiLevelEntity = new KaoTiLevelEntity();
                                        kaoTiLevelEntity.setType(obj.getString("name"));
                                        kaoTiLevelEntity.setCount(obj.getString("count"));
                                        listKaoTi.add(kaoTiLevelEntity);
                                    }
                                    chapterClassifcationAdapter.setListKaoTi(listKaoTi);
                                    chapterClassifcationAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // 请求失败
                                ToastUtils.shortShowStr(getApplicationContext(), "请求失败");
                            }
                        } else {
                            ToastUtils.shortShowStr(ChapterClassificationActivity.this, "暂无数据");
                        }
                    }

                });

    }

    @Override
    public void onClick(View v) {
        // The level list is cached: after the first successful fetch, taps show the popup directly
        // without a new request.
        if (nurselist != null && nurselist.size() > 0) {
            // 实例化NursePopupWindow
            nursePopupWindow = new NursePopupWindow(ChapterClassificationActivity.this,
                    onItemClickListeners, nurselist);
            // 显示窗口
            nursePopupWindow.showAtLocation((View) findViewById(R.id.root_chapterclass), Gravity.TOP
                    | Gravity.RIGHT, 20, 200);
        } else {
            getNurserTypeList();
        }


    }

    public AdapterView.OnItemClickListener onItemClickListeners = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clearing and refreshing before the request keeps the old level's categories from
            // staying on screen or being appended to.
            listKaoTi.clear();
            chapterClassifcationAdapter.notifyDataSetChanged();
            setRightText(nurselist.get(position));// 将选中的护士种类设为右侧按钮文本
            level = nurselist.get(position);
            getQuestionList(level);
        }
    };

    /**
     * 获取护士种类
     */
    public void getNurserTypeList() {

        httpPostOnBaseUrl(this, HJBaseRequestParams.getNuserTypeList(), new ResponseHandler(ReturnInfo.class) {

            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                if (response != null && !TextUtils.isEmpty(response.mainData) && !response.mainData.equals("[]")) {
                    if (response.flag == 0) {
                        try {
                            JSONArray array = new JSONArray(response.mainData);
                            // Cleared before filling so a repeated fetch does not duplicate
                            // levels.
                            nurselist.clear();
                            for (int i = 0; i < array.length(); i++) {

                                nurselist.add(array.getString(i));
                            }
                            // Shown here on the first fetch, because onClick opens the popup
                            // itself only when the list was already loaded; a non-zero flag shows
                            // neither popup nor toast.
                            nursePopupWindow = new NursePopupWindow(ChapterClassificationActivity.this,
                                    onItemClickListeners, nurselist);
                            nursePopupWindow.showAtLocation((View) findViewById(R.id.root_chapterclass), Gravity.TOP
                                    | Gravity.RIGHT, 20, 200);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.shortShowStr(ChapterClassificationActivity.this, "暂无数据");
                }
            }

        });
    }
}
