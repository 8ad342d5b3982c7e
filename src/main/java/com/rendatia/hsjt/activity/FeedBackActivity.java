/*
 * Collects a feedback text and a contact entry from two fields and, on a button press, checks that
 * both are filled before posting them with the base activity's POST helper. A click goes through
 * onClick, then getAdviceContent for the checks, then UpdateFeedBack for the request, whose
 * handler shows a thanks toast on flag 0 and a busy toast on a null response.
 */
package com.rendatia.hsjt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    //AdviceContent 意见内容

    private EditText et_fb_adviceContent;
    private EditText et_fb_contactWay;
    private Button bt_fb_Updatefeelback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContainer has to run before init, because the views init looks up come from this
        // layout.
        setContainer(R.layout.activity_feed_back);

        init();
    }

    private void init() {

        setTitle("意见反馈");
        et_fb_adviceContent = (EditText) findViewById(R.id.et_fb_adviceContent);
        et_fb_contactWay = (EditText) findViewById(R.id.et_fb_contactWay);

        bt_fb_Updatefeelback = (Button) findViewById(R.id.bt_fb_Updatefeelback);
        // The activity itself is the listener, and onClick does not look at the view id, so any
        // view wired to it starts the checks.
        bt_fb_Updatefeelback.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        getAdviceContent();

    }

    private void getAdviceContent() {

        // TextUtils.isEmpty is what catches an empty field here; the content field is checked
        // first, so with both fields empty only the content prompt appears.
        if (et_fb_adviceContent.getText().equals("") || TextUtils.isEmpty(et_fb_adviceContent.getText()) || et_fb_adviceContent.getText() == null) {
            ToastUtils.shortShowStr(FeedBackActivity.this, "请输入意见内容");
        } else if (et_fb_contactWay.getText().equals("") || TextUtils.isEmpty(et_fb_contactWay.getText()) || et_fb_contactWay.getText() == null) {
            ToastUtils.shortShowStr(FeedBackActivity.this, "请输入联系方式");
        } else {
            UpdateFeedBack();
        }
    }

    private void UpdateFeedBack() {

        String AdviceContent = et_fb_adviceContent.getText().toString();
        String ContactWay = et_fb_contactWay.getText().toString();

        // A non-null response whose flag is not 0 shows no message at all.
        httpPostOnBaseUrl(this, HJBaseRequestParams.UpdateFeedback(AdviceContent, ContactWay), new ResponseHandler(ReturnInfo.class){

            //请求成功时调用
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);

                if (response != null) {
                    if (response.flag == 0) {
                        ToastUtils.shortShowStr(FeedBackActivity.this, "谢谢您对我们的支持，我们会努力做到更好的！");
                    }
                } else {

                    ToastUtils.shortShowStr(FeedBackActivity.this, "系统忙，请稍后再试");
                }

            }
        });

    }
}
