/*
 * Resets a password after SMS verification of a phone number, in three steps: request a code,
 * submit the code, then post the new password. The "open" intent extra picks the title and is
 * compared again after success, so the caller must supply it. The code button asks SMSSDK for a
 * code for country code 86 and starts a 60-second countdown that locks the button; the finish
 * button checks the fields and submits the code. SMSSDK results arrive in eventHandler, which
 * turns them into message codes 1 to 4 for handler, and code 2 runs restetPwd to send tel and pwd
 * to the server.
 */
package com.rendatia.hsjt.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utils;

import java.util.HashMap;
import java.util.Objects;

/**
 * 找回密码
 */
public class ForgetPWActivity extends BaseActivity implements View.OnClickListener {
    private Button retPwd_Finish, getyzm;
    private EditText retPwd_tel, retPwd_code, retPwd_pwd;
    /**
     * Both click paths overwrite tel, and the SMS callback compares it with the phone it returns,
     * so the number in the field at submit time is the one that must match.
     */
    private String tel;
    private String code;
    private String pwd;
    private String open;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation and window-feature requests come before super.onCreate, since window
        // features must be requested before any content is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置成竖屏
        // 不显示系统自带的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_forget_pw);
        open = getIntent().getStringExtra("open");
        if (open.equals("LOGINOPENFORGET")) {
            setTitle("找回密码");
        } else if (open.equals("MYSETOPENFORGET")) {
            setTitle("修改密码");
        }
        // Registered here and unregistered in onDestroy, so SMS callbacks stop once the activity
        // is destroyed.
        SMSSDK.registerEventHandler(eventHandler);
        setViews();
    }

    private void setViews() {
        // 60000 ms total with 1000 ms ticks; TimeCount shows the whole seconds left on the button
        // until onFinish unlocks it.
        time = new TimeCount(60000, 1000);
        retPwd_tel = (EditText) findViewById(R.id.retPwd_tel);
        retPwd_code = (EditText) findViewById(R.id.retPwd_code);
        retPwd_pwd = (EditText) findViewById(R.id.retPwd_pwd);
        retPwd_Finish = (Button) findViewById(R.id.retPwd_Finish);

        getyzm = (Button) findViewById(R.id.getyzm);
        getyzm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tel = retPwd_tel.getText().toString().trim();
                // The one-argument gettoast returns a message only for an empty number; null
                // passes the number on to the Utils.isMobile format check.
                if (gettoast(tel) != null) {
                    ToastUtils.shortShowStr(ForgetPWActivity.this, gettoast(tel).toString());
                } else {
                    if (!Utils.isMobile(tel)) {
                        ToastUtils.shortShowStr(ForgetPWActivity.this, "请输入正确的手机号");
                    } else {
                        SMSSDK.getVerificationCode("86", tel);
                        // The countdown starts as soon as the request is issued; whether the send
                        // worked arrives later as message 1 or 4.
                        time.start();
                    }
                }
            }
        });
        retPwd_Finish.setOnClickListener(this);
    }

    private CharSequence gettoast(String tel) {
        if (tel.equals("")) {
            return "手机号码未填写";
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retPwd_Finish:
                forgetPwd();
                break;

            default:
                break;
        }
    }

    private void forgetPwd() {
        checkMsg();
    }

    private void checkMsg() {
        // tel is read untrimmed here, and this is the value the SMS callback later compares with
        // the verified phone.
        tel = retPwd_tel.getText().toString();
        code = retPwd_code.getText().toString();
        pwd = retPwd_pwd.getText().toString();
        // The three-argument gettoast checks only for an empty number and a password length
        // outside 6 to 14; for example, pwd "12345" (5 characters) gets the length message, and
        // the code field is not checked.
        if (gettoast(tel, code, pwd) != null) {
            ToastUtils.shortShowStr(this, gettoast(tel, code, pwd).toString());
        } else {
            if (!Utils.isMobile(tel)) {
                ToastUtils.shortShowStr(this, "请输入正确的手机号");
            } else {
                // The result comes back through eventHandler, and the password is only reset once
                // that callback reports a matching phone.
                SMSSDK.submitVerificationCode("86", tel, code);
            }
        }
    }

    /**
     * Created while the activity is constructed, so this Handler binds to the main thread's looper
     * and the toasts and reset request run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtils.shortShowStr(getApplicationContext(), "验证码发送成功");
                    break;
                case 2:
                    restetPwd();
                    break;
                case 3:
                    ToastUtils.shortShowStr(getApplicationContext(), "验证码错误");
                    break;
                case 4:
                    ToastUtils.shortShowStr(getApplicationContext(), "验证码发送失败");
                    break;
                default:
                    break;
            }
        }
    };

    EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    handler.sendEmptyMessage(1);
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // On a completed submission, data is a map whose "phone" entry is compared
                    // with tel: equal sends 2 (reset), different sends 3 (wrong code), and an
                    // empty map sends nothing.
                    HashMap<String, Objects> map = (HashMap<String, Objects>) data;
                    String telcode = String.valueOf(map.get("phone"));
                    if (!map.isEmpty()) {
                        if (telcode.equals(tel)) {
                            handler.sendEmptyMessage(2);
                            return;
                        } else {
                            handler.sendEmptyMessage(3);

                        }
                    }
                }
            } else {
                // On failure data holds the error; a failed code request maps to 4 and any other
                // failed event to 3.
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                handler.sendEmptyMessage(event == SMSSDK.EVENT_GET_VERIFICATION_CODE ? 4 : 3);
            }
        }

    };

    private void restetPwd() {
        httpPostOnBaseUrl(this, HJBaseRequestParams.resetPassword(tel, pwd), new ResponseHandler(
                ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                // A mainData of "[]" counts as no data; on flag 0 either known open value closes
                // the screen, and on any other flag the message falls back from errorInfo to
                // mainData to a generic text.
                if (response != null && !response.mainData.equals("[]")) {
                    if (response.flag == 0) {
                        ToastUtils.shortShowStr(getApplicationContext(), "修改成功");
                        if (open.equals("LOGINOPENFORGET")) {
                            finish();
                        } else if (open.equals("MYSETOPENFORGET")) {
                            finish();
                        }
                    } else {
                        String errorMsg = response.errorInfo;
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = response.mainData;
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "请求失败";
                            }
                        }
                        ToastUtils.shortShowStr(getApplicationContext(), errorMsg);
                    }
                } else {
                    ToastUtils.shortShowStr(getApplicationContext(), "无相关数据");
                }
            }
        });
    }

    private CharSequence gettoast(String tel, String code, String pwd) {
        if (tel.equals("")) {
            return "手机号码未填写";
        } else if (pwd.length() < 6 || pwd.length() > 14) {
            return "密码位数不是6~14位";
        } else {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(eventHandler);
        // Cancelling the timer keeps its ticks from touching the button after the activity is
        // gone.
        time.cancel();
    }

    /**
     * Each tick locks the button and shows millisUntilFinished / 1000, so 42500 ms left shows
     * "42秒"; onFinish restores the label and unlocks the button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getyzm.setText("获取验证码");
            getyzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getyzm.setClickable(false);
            getyzm.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
