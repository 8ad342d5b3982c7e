/*
 * Registers a user in two steps: an SMS verification code is requested through SMSSDK for a mobile
 * number, and then the typed code is submitted to SMSSDK. Only after SMSSDK confirms it for the
 * same number is the account created on the server and the user logged in. SMSSDK results reach
 * eventHandler, which does no work itself and only posts message codes 1 to 4 to handler; handler
 * shows toasts or calls registeronline. codePhone is the number the code was requested for, and it
 * is compared with the number SMSSDK returns. eventHandler is registered in onCreate before any
 * SMS call, and it is unregistered, with the countdown cancelled, in onDestroy.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.service.LoginService;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utils;

import java.util.HashMap;
import java.util.Objects;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity {
    private EditText rgCode, rgPassword, rgPhone;
    private Button rgFinish, yzPwd;
    private LoginService service;
    /**
     * checkMsg reads phone, code and pwd from the form, and registeronline reuses them once
     * verification succeeds; user is always set to phone.
     */
    private String phone, user, code, pwd;
    /**
     * Static field set by the get-code button and compared with the phone SMSSDK returns after the
     * code is submitted.
     */
    private static String codePhone;
    private static String code3;
    private CheckBox checkbox;
    private TimeCount time;
    private static boolean yzmJudge = false;
    /**
     * Fixed values passed to getRegister alongside the user's own fields.
     */
    private String code1 = "Jordan";
    private String code2 = "acmecare";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 去除系统默认的导航栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Orientation and the no-title feature are set before super.onCreate and setContainer
        // because a window feature must be requested before content is added.
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_register);
        // 开启验证服务
        SMSSDK.registerEventHandler(eventHandler);
        service = new LoginService();
        setTitle("注册");
        setViews();
    }

    private void setViews() {
        // 60 000 ms counted in 1 000 ms steps: the get-code button stays disabled and shows the
        // remaining seconds until onFinish restores it.
        time = new TimeCount(60000, 1000);
        rgFinish = (Button) findViewById(R.id.rgFinish);
        rgPhone = (EditText) findViewById(R.id.rgPhone);
        rgCode = (EditText) findViewById(R.id.rgCode);
        rgPassword = (EditText) findViewById(R.id.rgPassword);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        yzPwd = (Button) findViewById(R.id.bt_huoqupwd);

        yzPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in the static codePhone so the submit callback can compare against the
                // number the code was sent to.
                codePhone = rgPhone.getText().toString().trim();
                // gettoast only reports an empty number, so an empty field stops here before the
                // format check.
                if (gettoast(codePhone) != null) {
                    ToastUtils.shortShowStr(RegisterActivity.this, gettoast(codePhone).toString());
                }
                else {
                    if (Utils.isMobile(codePhone) == false) {
                        ToastUtils.shortShowStr(RegisterActivity.this, "请输入正确的手机号");
                    }
                    else {
                        // Country code 86 is fixed, and the result arrives later through
                        // eventHandler; the countdown starts at once whatever that result is.
                        SMSSDK.getVerificationCode("86", codePhone);
                        time.start();
                    }

                }

            }
        });

        rgFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

    }

    private void register() {
        checkMsg();
    }

    /**
     * 检查输入信息，获取注册验证信息
     */
    private void checkMsg() {
        // Unlike the get-code number, these values are not trimmed.
        phone = rgPhone.getText().toString();
        code = rgCode.getText().toString();
        pwd = rgPassword.getText().toString();
        user = phone;

        // Checks run in order: empty phone, empty code, then password length; e.g. a 5-character
        // password gets the length message.
        if (gettoast(phone, code, pwd) != null) {
            ToastUtils.shortShowStr(this, gettoast(phone, code, pwd).toString());
        }
        else {
            // Then the mobile format and the agreement checkbox are checked, and only if both pass
            // is the code submitted; SMSSDK answers through eventHandler, which leads to
            // registeronline on success.
            if (Utils.isMobile(phone) == false) {
                ToastUtils.shortShowStr(this, "请输入正确的手机号");
            }
            else if (!checkbox.isChecked()) {
                ToastUtils.shortShowStr(this, "您尚未同意《示例健康协议》");
            }
            else {
                // 调用短信平台
                SMSSDK.submitVerificationCode("86", phone, code);
            }
        }

    }

    /**
     * 注册
     */
    private void registeronline() {
        httpPostOnBaseUrl(true, this, HJBaseRequestParams.getRegister(phone, pwd, code1, code2, user),
                new ResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // flag 0 means success: the password is remembered, the service logs in
                        // with the same credentials, and PerfectInfoActivity opens with the phone
                        // as userId before this screen finishes.
                        if (response.flag == 0) {
                            service.rememberPwd(true);
                            service.login(phone, pwd, user);
                            ToastUtils.longShowStr(getApplicationContext(), "注册成功,完善资料");
                            Intent intent = new Intent(RegisterActivity.this, PerfectInfoActivity.class);
                            intent.putExtra("userId", phone);
                            startActivity(intent);
                            finish();
                        }
                        else {
                            // Error text falls back from errorInfo to mainData to a fixed failure
                            // message, so the toast is never blank.
                            String errorMsg = response.errorInfo;
                            if (TextUtils.isEmpty(errorMsg)) { // 当出错信息为空时，显示主体数据
                                errorMsg = response.mainData;
                                if (TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = "请求失败";
                                }
                            }
                            ToastUtils.shortShowStr(getApplicationContext(), errorMsg);
                        }
                    }
                });
    }

    /**
     * Message codes from eventHandler are 1 for code sent, 2 for code verified, 3 for wrong code
     * and 4 for a failed send.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                ToastUtils.shortShowStr(getApplicationContext(),"验证码发送成功");
                break;
            case 2:
                // The server request starts from handler's looper rather than from inside the SMS
                // callback.
                registeronline();
                break;
            case 3:
                ToastUtils.shortShowStr(getApplicationContext(),"验证码错误");
                break;
            case 4:
                ToastUtils.shortShowStr(getApplicationContext(),"验证码发送失败");
                break;

            default:
                break;
            }
        }

    };

    /**
     * 短信验证事件回调
     */
    EventHandler eventHandler = new EventHandler() {
        // A completed get-code event posts 1, and a completed submit compares the returned phone
        // with codePhone, posting 2 on a match and 3 otherwise; on failure data is treated as a
        // Throwable, and 4 is posted for get-code events and 3 for any other event.
        public void afterEvent(int event, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    handler.sendEmptyMessage(1);
                }
                else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 回调完成

                    @SuppressWarnings("unchecked")
                    HashMap<String, Objects> map = (HashMap<String, Objects>) data;
                    // String.valueOf turns a missing phone entry into the text null, which does
                    // not match a validated number, so that case posts 3; an empty map posts
                    // nothing.
                    String phone = String.valueOf(map.get("phone"));
                    if (!map.isEmpty()) {
                        if (phone.equals(codePhone)) {
                            handler.sendEmptyMessage(2);
                        }
                        else {
                            handler.sendEmptyMessage(3);
                        }
                    }
                }
            }
            else {
                ((Throwable) data).printStackTrace();
                handler.sendEmptyMessage(event == SMSSDK.EVENT_GET_VERIFICATION_CODE ? 4 : 3);
            }
        }
    };

    // 验证码等待
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

        }

        @Override
        public void onFinish() {// 计时完毕时触发
            yzPwd.setText("获取验证码");
            yzPwd.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling on every tick keeps the button off for the whole countdown; 59 500 ms
            // remaining shows 59 because of integer division.
            yzPwd.setClickable(false);
            yzPwd.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Returns the empty-number message, or null for any non-empty input; the format is checked
     * separately by the caller.
     */
    private CharSequence gettoast(String phone) {
        CharSequence s = null;
        if (phone.equals(""))
            s = "手机号码未填写";
        return s;

    }

    /**
     * Returns the first failing rule's message, or null when all pass; e.g. a 15-character
     * password fails the 6–14 length rule.
     */
    private CharSequence gettoast(String phone, String code, String password) {
        CharSequence s = null;
        if (phone.equals(""))
            s = "手机号码未填写";
        else if (code.equals(""))
            s = "验证码未填写";
        else if ((password.length() < 6) || (password.length() > 14))
            s = "密码位数不是6~14位";
        return s;

    }

    @Override
    protected void onDestroy() {
        // The SMS listener is removed and the timer cancelled so neither calls back into this
        // destroyed screen's views.
        super.onDestroy();
        // 取消注册事件监听器
        SMSSDK.unregisterEventHandler(eventHandler);
        time.cancel();
    }

}
