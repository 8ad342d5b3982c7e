/*
 * Shows the details of one order and lets a nurse grab it once her verification checks out.
 * onCreate reads the order, list position and order-type tag from the intent, binds the views and
 * fetches the full order by id. Clicking the grab button checks the cached verification flag or
 * asks the server again, then either opens the verification screen or sends the grab request. A
 * successful grab posts an EventBus event for the list the order came from, hides the button,
 * shows a full-screen success popup and starts a countdown whose end closes the popup through the
 * handler.
 */
package com.rendatia.hsjt.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendatia.bhbase.activity.BaseActivity;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.service.LoginService;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.HsjtApplication;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.NurseVerificationInfoEntity;
import com.rendatia.hsjt.entity.QdHltc_order_event;
import com.rendatia.hsjt.entity.QdJypz_order_event;
import com.rendatia.hsjt.entity.QdXsrw_order_event;
import com.rendatia.hsjt.entity.qd.QiangDanEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.utils.HSUtils;
import com.rendatia.hsjt.utils.LogUtil;
import com.rendatia.hsjt.utils.SharedPreferencesUtils_Hsjt;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is filled in two steps: the intent supplies the order id and list position, and the
 * server responses later replace the order and set the verification status.
 */
public class OrderInfoActivity extends BaseActivity {
    /**
     * List position of the order in the screen that opened this one; it is only sent back as
     * orderStatus in the grab events, and is 0 when the intent lacks it.
     */
    private int position;
    private TextView qd_order_id, qd_order_type, qd_order_username,
            qd_order_time, qd_order_duration, my_order_price,
            qd_order_tel, qd_order_address, qd_order_remark, qd_jifen_number;
    private ImageView qd_user_photo;
    private Button qd_qiangdan;
    /**
     * Starts as the entity passed in the intent and is replaced by the server copy once the detail
     * request succeeds.
     */
    private QiangDanEntity orderentity;
    private LoginService service;
    /**
     * Countdown that dismisses the success popup; it is created in init but started only after a
     * successful grab.
     */
    private TimeCount time;
    private boolean isPop = false;
    /**
     * Success popup; it stays null until QdcgPopupWindow runs, and the handler and the click
     * listeners dismiss it.
     */
    private PopupWindow pop = null;
    /**
     * Raw mainData of the last verification response, kept so it can be compared with the
     * no-record marker.
     */
    private String infomainData = "";
    /**
     * Order id as a string, used by both the detail request and the grab request.
     */
    private String id;
    /**
     * Verification status from the server: "0" is under review, "1" is approved, "2" is rejected.
     */
    private String status = "";
    /**
     * Tag that picks which list's event is posted after a grab; it is compared with the three
     * HSUtils order-type constants.
     */
    private String OrderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.activity_order_info);
        setTitle("订单详情");
        service = new LoginService();
        orderentity = (QiangDanEntity) getIntent()
                .getSerializableExtra("entity");
        position = getIntent().getIntExtra("position", 0);
        OrderType = getIntent().getStringExtra("OrderType");
        // The id is made into a string by concatenation, so the request builders receive text
        // whatever type getId returns.
        id = orderentity.getId() + "";
        Log.i("orderentity", orderentity.getArea());
        init();
    }

    private void init() {
        // The timer runs HSUtils.POPUPTIME milliseconds with a one-second tick; only its finish
        // matters, because onTick is empty.
        time = new TimeCount(HSUtils.POPUPTIME, 1000);
        qd_order_id = (TextView) findViewById(R.id.qd_order_id);
        qd_order_type = (TextView) findViewById(R.id.qd_order_type);
        qd_order_username = (TextView) findViewById(R.id.qd_order_username);
        qd_order_time = (TextView) findViewById(R.id.qd_order_time);
        qd_order_duration = (TextView) findViewById(R.id.qd_order_duration);
        qd_order_tel = (TextView) findViewById(R.id.qd_order_tel);
        qd_order_address = (TextView) findViewById(R.id.qd_order_address);
        qd_order_remark = (TextView) findViewById(R.id.qd_order_remark);

        my_order_price = (TextView) findViewById(R.id.my_order_price);
        qd_jifen_number = (TextView) findViewById(R.id.qd_jifen_number);
        qd_user_photo = (ImageView) findViewById(R.id.qd_user_photo);
        qd_qiangdan = (Button) findViewById(R.id.qd_qiangdan);
        qd_qiangdan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOrderItem();
            }
        });
        // The detail request is sent only after every view is bound, since its callback writes
        // straight into them.
        getMyOrderDetail();
    }

    // 获取订单详情
    private void getMyOrderDetail() {
        httpPostOnBaseUrl(this, HJBaseRequestParams.getMyOrderDetail(id),
                new ResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                // A null response, an empty body or the literal "[]" all count as no data and show
                // a toast. A non-zero flag shows nothing at all.
                if (response == null
                        || TextUtils.isEmpty(response.mainData)
                        || response.mainData.equals("[]")) {
                    ToastUtils.shortShowStr(OrderInfoActivity.this,
                            "暂无数据");
                } else {
                    if (response.flag == 0) {
                        LogUtil.showLog(response.mainData);
                        try {
                            // 校验返回数据是否为合法的JSON对象
                            new JSONObject(response.mainData);
                            Gson gson = new Gson();
                            LogUtil.showLog(response.mainData);
                            orderentity = gson.fromJson(
                                    response.mainData,
                                    QiangDanEntity.class);
                            qd_order_id.setText(orderentity
                                    .getOrderNumber());
                            qd_order_type
                                    .setText("就院陪诊");
                            qd_order_username
                                    .setText(orderentity
                                            .getFromUserName());
                            qd_order_time.setText(orderentity
                                    .getServiceDate());
                            qd_order_duration.setText(orderentity
                                    .getDuration());
                            qd_order_tel.setText(orderentity
                                    .getFromUid());
                            qd_jifen_number.setText(orderentity
                                    .getScore());
                            // The service type picks the address line: "1" shows the hospital, and
                            // any other value, for example "2", shows the service address.
                            if (orderentity.getServiceType().equals(
                                    "1")) {
                                qd_order_address
                                        .setText(orderentity
                                                .getHospital());
                            } else {
                                qd_order_address.setText(orderentity
                                        .getServiceAddress());
                            }
                            qd_order_remark.setText(orderentity
                                    .getRemarks());
                            my_order_price.setText(orderentity
                                    .getAmount());

                            // The doctor avatar resource is used both while the user photo loads
                            // and when it fails.
                            ImageLoader.getInstance().displayImage(
                                    orderentity.getUserImagePath(),
                                    qd_user_photo,
                                    Utils.getDisplayImageOptions(
                                            R.mipmap.touxiang_doctor,
                                            R.mipmap.touxiang_doctor));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.shortShowStr(OrderInfoActivity.this,
                                    "暂无数据");
                        }

                    }

                }

            }

        });
    }

    // 判断护士是否已经认证
    private void LoadNurseVerificationInfo() {
        // Verification is always fetched fresh here, because the cached flag sent onOrderItem to
        // this method and cannot be relied on.
        httpPostOnBaseUrl(false, getApplicationContext(),
                HJBaseRequestParams.getNurseVerificationInfo(),
                new ResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode,
                            ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        if (response == null
                                || TextUtils.isEmpty(response.mainData)
                                || response.mainData.equals("[]")) {
                            Toast.makeText(getApplicationContext(), "暂无数据",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (response.flag == 0) {
                                infomainData = response.mainData;
                                String _data_flag = "没有相关资料";
                                // A mainData equal to the no-record marker means the nurse has
                                // never filed verification, so she goes to the verification screen
                                // and the cached flag is cleared.
                                if (infomainData.equals(_data_flag)) {
                                    toIdentInfoActivity();
                                    SharedPreferencesUtils_Hsjt
                                            .setNurseRzFlag(
                                                    getApplicationContext(),
                                                    "");
                                } else {
                                    Gson gson = new Gson();
                                    NurseVerificationInfoEntity nurseVerificationInfoEntity = gson
                                            .fromJson(response.mainData,
                                                    NurseVerificationInfoEntity.class);
                                    status = nurseVerificationInfoEntity
                                            .getStatus();
                                    // The fresh status is passed to LoginService.login together
                                    // with the current account and the cached gender flag before
                                    // the branches below act on it.
                                    service.login(
                                            GlobalParams.getInstance()
                                            .getUser().getAccount(),
                                            status,
                                            null,
                                            SharedPreferencesUtils_Hsjt
                                            .getWszlFlag_Gender(getApplicationContext()));
                                    // Each known status is cached before acting. "0" only toasts
                                    // and keeps the nurse on this screen, "2" toasts and opens
                                    // verification, and "1" goes straight on to the grab. Any
                                    // other non-empty value caches nothing and does nothing.
                                    if (status != null
                                            && !TextUtils.isEmpty(status)
                                            && !status.equals("null")) {
                                        if (status.equals("0")) {
                                            SharedPreferencesUtils_Hsjt
                                            .setNurseRzFlag(
                                                    getApplicationContext(),
                                                    status);
                                            ToastUtils
                                            .shortShowStr(
                                                    getApplicationContext(),
                                                    "您的认证信息审核中，请耐心等待");
                                        } else if (status.equals("2")) {
                                            SharedPreferencesUtils_Hsjt
                                            .setNurseRzFlag(
                                                    getApplicationContext(),
                                                    status);
                                            ToastUtils
                                            .shortShowStr(
                                                    getApplicationContext(),
                                                    "您的认证信息未通过，请重新认证");
                                            toIdentInfoActivity();
                                        } else if (status.equals("1")) {
                                            SharedPreferencesUtils_Hsjt
                                            .setNurseRzFlag(
                                                    getApplicationContext(),
                                                    status);
                                            Qdinfo();
                                        }
                                    } else {
                                        // A missing status, or the text "null", is treated as
                                        // unverified: the cache is cleared so the next click asks
                                        // the server again.
                                        SharedPreferencesUtils_Hsjt
                                        .setNurseRzFlag(
                                                getApplicationContext(),
                                                "");
                                        toIdentInfoActivity();
                                    }
                                }
                            } else {
                                // The error text falls back in order from errorInfo to mainData to
                                // a default. For example, an empty errorInfo with mainData "busy"
                                // shows "busy".
                                String errorMsg = response.errorInfo;
                                if (TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = response.mainData;
                                    if (TextUtils.isEmpty(errorMsg)) {
                                        errorMsg = "请求失败";
                                    }
                                }
                                Toast.makeText(getApplicationContext(),
                                        errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    // 跳转到认证界面
    public void toIdentInfoActivity() {
        ToastUtils.shortShowStr(OrderInfoActivity.this, "请您先进行认证");
        // The target class comes from the application, so this screen does not name the
        // verification activity itself.
        startActivity(new Intent(OrderInfoActivity.this,
                        ((HsjtApplication) getApplication())
                        .getIdentInfoActivityClass()));
        // Finishing here means Back from the verification screen does not return to an order that
        // cannot be grabbed yet.
        finish();
    }

    public void onOrderItem() {
        String _nurseRzFlag = SharedPreferencesUtils_Hsjt
                .getNurseRzFlag(this);
        Log.i("_nurseRzFlag", _nurseRzFlag);
        // The cached flag decides the path. "1" grabs the order at once with no server check.
        // Empty, "null", "0" or "2" ask the server again, and its answer opens verification or
        // grabs. Any other value does nothing.
        if (_nurseRzFlag == null || TextUtils.isEmpty(_nurseRzFlag)
                || _nurseRzFlag.equals("null")) {
            LoadNurseVerificationInfo();
        } else if (_nurseRzFlag.equals("0")) {
            LoadNurseVerificationInfo();
        } else if (_nurseRzFlag.equals("2")) {
            LoadNurseVerificationInfo();
        } else if (_nurseRzFlag.equals("1")) {
            Qdinfo();
        }
    }

    // 抢单业务
    private void Qdinfo() {
        // Sends the grab request for the same id used to load the details; the result is handled
        // on the response callback.
        httpPostOnBaseUrl(this, HJBaseRequestParams.getQiangdan(id),
                new ResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                if (response == null
                        || TextUtils.isEmpty(response.mainData)
                        || response.mainData.equals("[]")) {
                    ToastUtils.shortShowStr(
                            getApplicationContext(), "无相关数据");
                } else {
                    if (response.flag == 0) {
                        // Only the event class that matches OrderType is posted, carrying the list
                        // position so that list can update its row; any other tag posts no event
                        // but still shows the success popup.
                        if (OrderType.equals(HSUtils.JYPZORDEROPENDDXQ)) {
                            QdJypz_order_event order_event = new QdJypz_order_event();
                            order_event.orderStatus = position;
                            EventBus.getDefault().post(order_event);
                        } else if (OrderType.equals(HSUtils.XSDDORDEROPENDDXQ)) {
                            QdXsrw_order_event order_event = new QdXsrw_order_event();
                            order_event.orderStatus = position;
                            EventBus.getDefault().post(order_event);
                        } else if (OrderType.equals(HSUtils.HLTCORDEROPENDDXQ)) {
                            QdHltc_order_event order_event = new QdHltc_order_event();
                            order_event.orderStatus = position;
                            EventBus.getDefault().post(order_event);
                        }
                        // Hiding the button keeps the same order from being sent again from this
                        // screen after it has been grabbed.
                        qd_qiangdan.setVisibility(View.GONE);
                        QdcgPopupWindow();
                        // The countdown starts only after the popup exists, because its finish
                        // dismisses pop through the handler.
                        time.start();
                    } else {
                        String errorMsg = response.errorInfo;
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = response.mainData;
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "请求失败";
                            }
                        }
                        ToastUtils.shortShowStr(
                                getApplicationContext(), errorMsg);
                    }
                }
            }
        });
    }

    // 抢单成功
    private void QdcgPopupWindow() {
        isPop = true;
        View view = LayoutInflater.from(OrderInfoActivity.this).inflate(
                R.layout.ui_pop_qdcg_selected_pic_mode, null);
        TextView qd_success_buttom = (TextView) view
                .findViewById(R.id.qd_success_buttom);
        // The popup fills the whole window and takes focus, so the order screen behind it cannot
        // be touched while it shows.
        pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        // 设置PopupWindow的背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow是否能响应外部点击事件
        pop.setOutsideTouchable(true);
        // 设置PopupWindow是否可获得焦点
        pop.setFocusable(true);
        RelativeLayout qdcgRelative = (RelativeLayout) view
                .findViewById(R.id.qdcgRelative);
        View parent = getWindow().getDecorView();
        // The popup is placed on the decor view, so it covers the activity window.
        pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
        // Going to My_OrderActivity cancels the timer before finish, so the countdown does not
        // fire for a screen that is closing.
        qd_success_buttom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderInfoActivity.this, My_OrderActivity.class);
                startActivity(intent);
                pop.dismiss();
                time.cancel();
                finish();
            }
        });
        // Tapping the overlay only dismisses the popup; the timer keeps running and sends its
        // close message later.
        qdcgRelative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();

            }
        });
    }

    /**
     * Countdown used only for its finish callback, which asks the handler to close the success
     * popup.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // The close is routed through the handler as HSUtils.QDCLOSEPOPUP instead of
            // dismissing pop here.
            handler.sendEmptyMessage(HSUtils.QDCLOSEPOPUP);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程中触发

        }
    }

    /**
     * The handler is created while the activity is being constructed, so it runs on the main
     * thread, where the popup has to be dismissed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only HSUtils.QDCLOSEPOPUP is acted on; every other message is ignored.
            switch (msg.what) {
            case HSUtils.QDCLOSEPOPUP:
                pop.dismiss();
                break;
            default:
                break;
            }
        }
    };
}
