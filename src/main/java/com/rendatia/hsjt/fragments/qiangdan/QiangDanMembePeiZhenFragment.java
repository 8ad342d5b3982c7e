/*
 * A pull-to-refresh list of grabbable accompaniment orders near the device, where a verified user
 * can grab an order. `init` starts `LocationSvc` and registers a one-shot receiver. On the
 * location broadcast, a worker thread reverse-geocodes the position, calls `service.login` with
 * the locality, and posts "lat,lng" to `handler`, which calls `getJypzOrfer` to load and filter
 * orders into `qDList`. A grab tap arrives through `onOrderItem`, which checks the cached
 * verification flag and may ask the network before `Qdinfo` grabs the order, removes its row and
 * shows a popup that `TimeCount` closes. The `onEvent` handlers re-sort `qDList` or remove a row
 * from it.
 */
package com.rendatia.hsjt.fragments.qiangdan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.bhbase.service.LoginService;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.IdentInfoActivity;
import com.rendatia.hsjt.activity.My_OrderActivity;
import com.rendatia.hsjt.activity.OrderInfoActivity;
import com.rendatia.hsjt.adapters.qd.QdJypzAdapter;
import com.rendatia.hsjt.entity.NurseVerificationInfoEntity;
import com.rendatia.hsjt.entity.Order_rank_event;
import com.rendatia.hsjt.entity.QdJypz_order_event;
import com.rendatia.hsjt.entity.qd.QiangDanEntity;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.interfaces.OrderInterfaces;
import com.rendatia.hsjt.utils.Common;
import com.rendatia.hsjt.utils.HSUtils;
import com.rendatia.hsjt.utils.LocationSvc;
import com.rendatia.hsjt.utils.SharedPreferencesUtils_Hsjt;
import com.rendatia.hsjt.utils.ToastUtils;
import com.rendatia.hsjt.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pulltorefresh.PullToRefreshBase;
import pulltorefresh.PullToRefreshListView;

/***
 * 抢单医院配诊模块
 */
public class QiangDanMembePeiZhenFragment extends BaseFragment implements OrderInterfaces {
    /**
     * Pulling in either direction re-runs location and reloads the whole list; there is no paging.
     */
    private PullToRefreshListView qd_list;
    //配诊列表适配器
    private QdJypzAdapter mQdJypzAdapter = null;
    /**
     * Orders currently shown. `getJypzOrfer` replaces it with a new list and passes that to the
     * adapter through `setdata`. Sorting and the event removal change this list in place and then
     * only notify the adapter.
     */
    private ArrayList<QiangDanEntity> qDList = new ArrayList<>();
    /**
     * Used twice: after a verification lookup it receives the account and fetched status, and
     * after geocoding it receives the account data and the resolved locality.
     */
    private LoginService service;
    //抢单成功提示窗口
    private boolean isPop = false;
    /**
     * A new popup is built on each successful grab; the handler's close message dismisses
     * whichever one this field holds last.
     */
    private PopupWindow pop = null;
    /**
     * Countdown of `HSUtils.POPUPTIME` ms with ticks ignored; its finish is what closes the
     * grab-success popup.
     */
    private TimeCount time;
    /**
     * `lat` and `lng` are written by the geocoding thread after a parse-and-format round trip, and
     * `latAndlng` joins them as "lat,lng" for the order request.
     */
    private String lat = "";
    private String lng = "";
    private String latAndlng = "";
    /**
     * Raw `mainData` of the last verification response whose flag was 0.
     */
    private String infomainData = "";
    //个人认证信息标示（是否通过认证）初值为空
    private String status = "";
    private int deleposition;
    //定位广播接收者，收到定位或页面销毁时注销
    private LocationBroadcastReceiver receiver;

    /**
     * `init` runs before `registerEvent`, so the adapter and list exist before any `onEvent`
     * handler can touch them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.setupFragmentViews(R.layout.fragment_qiangdan_peizhen);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        service = new LoginService();
        init(rootView);
        registerEvent();
        return rootView;
    }

    /**
     * The event's `orderStatus` is used as a row index, not a status, and must lie within
     * `qDList`. For example, if the detail page was opened from the third row, it holds index 2
     * and that row is removed.
     */
    public void onEvent(QdJypz_order_event _event) {
        if (_event != null) {
            int position = _event.orderStatus;
            qDList.remove(position);
            mQdJypzAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses a sort by comparing the rank string with three `HSUtils` constants; any other value
     * leaves the list as it is. `rank` must not be null.
     */
    public void onEvent(Order_rank_event _event) {
        if (_event != null) {
            String rank = _event.rank;
            if (rank.equals(HSUtils.ORDERINGINTIME)) {
                rankBytime();
            } else if (rank.equals(HSUtils.LONGORDERONTIME)) {
                rankByduration();
            } else if (rank.equals(HSUtils.SORTBYPRICE)) {
                rankByprice();
            }
        }
    }

    //按金额排序
    private void rankByprice() {
        // Sorts by amount, highest first, so amounts 80, 50, 120 become 120, 80, 50. Amounts were
        // stored from `getInt`, so they parse back as integers.
        Collections.sort(qDList, new Comparator<QiangDanEntity>() {
            @Override
            public int compare(QiangDanEntity lhs, QiangDanEntity rhs) {
                int d1 = Integer.valueOf(lhs.getAmount());
                int d2 = Integer.valueOf(rhs.getAmount());
                return Integer.compare(d2, d1);
            }
        });
        mQdJypzAdapter.notifyDataSetChanged();
    }

    //按时长排序
    private void rankByduration() {
        // Sorts by duration, shortest first; durations 3, 1, 2 become 1, 2, 3.
        Collections.sort(qDList, new Comparator<QiangDanEntity>() {
            @Override
            public int compare(QiangDanEntity lhs, QiangDanEntity rhs) {

                int d1 = Integer.valueOf(lhs.getDuration());
                int d2 = Integer.valueOf(rhs.getDuration());
                return Integer.compare(d1, d2);
            }
        });
        mQdJypzAdapter.notifyDataSetChanged();
    }

    //按时间排序
    private void rankBytime() {
        // Each comparison parses both service dates with `Utils.stringToDate` and orders rows from
        // earliest to latest service date.
        Collections.sort(qDList, new Comparator<QiangDanEntity>() {
            @Override
            public int compare(QiangDanEntity lhs, QiangDanEntity rhs) {
                Date date1 = Utils.stringToDate(lhs.getServiceDate());
                Date date2 = Utils.stringToDate(rhs.getServiceDate());
                // 对日期字段进行升序
                return date1.compareTo(date2);
            }
        });
        mQdJypzAdapter.notifyDataSetChanged();
    }

    /******************
     * 个人认证信息操作
     **************/
    private void LoadNurseVerificationInfo(final int position, final String id) {
        // Fetches the nurse's verification record. Only a status of "1" goes on to `Qdinfo` with
        // the same position and id. Other states show a toast, open the verification screen, or
        // both, and each branch rewrites the cached flag that `onOrderItem` reads next time.
        httpPostOnBaseUrl(false, getActivity(), HJBaseRequestParams.getNurseVerificationInfo(), new ResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                // A null response, an empty `mainData` or a literal "[]" all end in the "暂无数据"
                // toast, before the flag is looked at.
                if (response != null && !TextUtils.isEmpty(response.mainData) && !response.mainData.equals("[]")) {
                    if (response.flag == 0) {
                        infomainData = response.mainData;

                        //mainData为“没有相关资料”时表示尚未认证，否则按认证状态做相关业务处理
                        String _data_flag = "没有相关资料";
                        // This exact string in place of a JSON record marks a nurse with no
                        // verification data. That case goes straight to verification and clears
                        // the cached flag.
                        if (infomainData.equals(_data_flag)) {
                            toIdentInfoActivity();
                            //注意此处：在确定去进行认证时才进行设置硬盘缓存
                            SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(), "");
                        } else {
                            Gson gson = new Gson();
                            // The record is parsed with Gson only after ruling out the no-data
                            // string, since that string is not JSON.
                            NurseVerificationInfoEntity nurseVerificationInfoEntity = gson.fromJson(response.mainData, NurseVerificationInfoEntity.class);
                            status = nurseVerificationInfoEntity.getStatus();
                            // The fetched status is handed to `service.login` together with the
                            // account and the cached gender flag before the status is examined.
                            service.login(GlobalParams.getInstance().getUser().getAccount(), status, null, SharedPreferencesUtils_Hsjt.getWszlFlag_Gender(getActivity()));
                            // A status that is null, empty or the text "null" counts as missing.
                            // The cache is cleared so the next tap asks the network again.
                            if (status != null && !TextUtils.isEmpty(status) && !status.equals("null")) {
                                if (status.equals("0")) {
                                    //正在认证
                                    SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(), status);
                                    ToastUtils.shortShowStr(getActivity(), "您的认证信息审核中，请耐心等待");
                                } else if (status.equals("2")) {
                                    //认证失败
                                    SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(), status);
                                    ToastUtils.shortShowStr(getActivity(), "您的认证信息未通过，请重新认证");
                                    toIdentInfoActivity();
                                } else if (status.equals("1")) {
                                    SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(), status);
                                    //认证成功
                                    Qdinfo(position, id);
                                }
                            } else {
                                //设置硬盘缓存清空
                                SharedPreferencesUtils_Hsjt.setNurseRzFlag(getActivity(), "");
                                toIdentInfoActivity();
                            }
                        }
                    } else {
                        // Message fallback is `errorInfo`, then `mainData`, then "请求失败".
                        // `mainData` was already checked to be non-empty above, so here it fills
                        // in whenever `errorInfo` is empty.
                        String errorMsg = response.errorInfo;
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = response.mainData;
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "请求失败";
                            }
                        }
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 跳转到认证界面
     */
    public void toIdentInfoActivity() {
        // Starts the verification screen without a result request; no state in this fragment
        // changes.
        ToastUtils.shortShowStr(getActivity(), "请您先进行认证");
        Intent intent = new Intent(getActivity(), IdentInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Callback from `QdJypzAdapter`, which receives this fragment as its `OrderInterfaces`. The
     * cached flag decides the route. Null, empty, "null" or "0" (under review) ask the network,
     * because the stored value may be stale. "2" goes straight to verification. "1" grabs at once.
     * Any other cached value does nothing.
     */
    @Override
    public void onOrderItem(int position, String id) {
        //首先判断是否需要从网络获取个人认证信息（如果硬盘缓存的个人认证标志为null或者为空，重新获取网络状态码）
        String _nurseRzFlag = SharedPreferencesUtils_Hsjt.getNurseRzFlag(getActivity());
        Log.i("_nurseRzFlag", _nurseRzFlag);
        if (_nurseRzFlag == null || TextUtils.isEmpty(_nurseRzFlag) || _nurseRzFlag.equals("null")) {
            //从网络获取状态码
            LoadNurseVerificationInfo(position, id);
        } else {
            if (_nurseRzFlag.equals("0")) {
                LoadNurseVerificationInfo(position, id);
            } else if (_nurseRzFlag.equals("2")) {
                ToastUtils.shortShowStr(getActivity(), "您的认证信息未通过，请重新认证");
                toIdentInfoActivity();
            } else if (_nurseRzFlag.equals("1")) {
                //认证成功
                Qdinfo(position, id);
            }
        }
    }

    /**
     * 抢单网络请求操作
     ********/
    private void Qdinfo(final int position, String id) {
        // Grabs order `id`. `position` is the row index taken at tap time and is used to drop that
        // row on success.
        httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getQiangdan(id), new ResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                // Success needs a non-empty `mainData` other than "[]" and also a flag of 0. An
                // empty or "[]" body shows "无相关数据" whatever the flag is.
                if (response != null && !TextUtils.isEmpty(response.mainData) && !response.mainData.equals("[]")) {
                    if (response.flag == 0) {
                        //清除抢单成功所对应条目pos
                        qDList.remove(position);
                        mQdJypzAdapter.setdata(qDList);
                        //弹出抢单成功pop
                        QdcgPopupWindow();
                        //计时结束后关闭提示窗口
                        time.start();
                    } else {
                        String errorMsg = response.errorInfo;
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = response.mainData;
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "请求失败";
                            }
                        }
                        // Same fallback chain as the verification request: `errorInfo`, then
                        // `mainData`, then "请求失败".
                        ToastUtils.shortShowStr(getActivity(), errorMsg);
                    }
                } else {
                    ToastUtils.shortShowStr(getActivity(), "无相关数据");
                }

            }
        });
    }

    /********
     * 弹出抢单成功提示窗口
     ************/
    private void QdcgPopupWindow() {
        // Builds a full-screen, focusable popup over the activity's decor view. Setting a
        // background drawable is what lets outside touches dismiss a `PopupWindow`.
        isPop = true;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_pop_qdcg_selected_pic_mode, null);
        TextView qd_success_buttom = (TextView) view.findViewById(R.id.qd_success_buttom);
        pop = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);// 设置点击屏幕其它地方弹出框消失
        pop.setFocusable(true);
        RelativeLayout qdcgRelative = (RelativeLayout) view.findViewById(R.id.qdcgRelative);
        View parent = getActivity().getWindow().getDecorView();
        pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
        // The button opens the user's order list, while the popup stays until the timer or a tap
        // on its root layout closes it.
        qd_success_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳转到个人订单查看页
                Intent intent = new Intent(getActivity(), My_OrderActivity.class);
                startActivity(intent);
            }
        });
        // A tap anywhere on the popup's root layout closes it early; the countdown still fires
        // later and dismisses it again.
        qdcgRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * `receiver` is non-null only while a location broadcast is still awaited, so only a pending
     * receiver is unregistered here.
     */
    @Override
    public void onDestroy() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Only the end of the countdown matters. The finish is routed through `handler` instead of
     * touching the popup directly.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            handler.sendEmptyMessage(HSUtils.QDCLOSEPOPUP);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Created as a field while the fragment is built, so its messages are handled on that thread's
     * looper. The location worker thread reaches the UI and the order request through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Dismisses the current popup. `pop` is always assigned before the timer that
                // sends this message is started.
                case HSUtils.QDCLOSEPOPUP:
                    pop.dismiss();
                    break;
                // `msg.obj` carries the "lat,lng" string built by the geocoding thread, and it
                // becomes the query for the order list.
                case HSUtils.QDFGGETORDER:
                    latAndlng = (String) msg.obj;
                    getJypzOrfer(latAndlng);
                    break;
            }
        }
    };

    /**
     * Wires the timer (1000 ms ticks), the adapter over `qDList` with this fragment as its grab
     * callback, and the list listeners. It also starts the first location request right away.
     */
    private void init(View rootView) {
        time = new TimeCount(HSUtils.POPUPTIME, 1000);
        qd_list = (PullToRefreshListView) rootView.findViewById(R.id.qd_list);
        mQdJypzAdapter = new QdJypzAdapter(getActivity(), qDList, this);
        qd_list.setAdapter(mQdJypzAdapter);
        startLocating();
        qd_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                startLocating();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                startLocating();
            }
        });
        qd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
                // The clicked list position is one above the adapter index, so clicking position 1
                // opens item 0. The detail page receives index 0 as "position".
                QiangDanEntity entity = mQdJypzAdapter.returndata().get(position - 1);
                intent.putExtra("OrderType", HSUtils.JYPZORDEROPENDDXQ);
                intent.putExtra("entity", entity);
                intent.putExtra("position", position - 1);
                startActivityForResult(intent, HSUtils.REQUEST_OPEN_QDINFO);
            }
        });
    }

    /**
     * Registers the location receiver only if none is pending, so repeated pulls don't stack
     * receivers. It starts `LocationSvc` on every call.
     */
    private void startLocating() {
        //注册
        IntentFilter filter = new IntentFilter();
        filter.addAction(Common.LOCATION_ACTION);
        if (receiver == null) {
            receiver = new LocationBroadcastReceiver();
            getActivity().registerReceiver(receiver, filter);
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), LocationSvc.class);
        getActivity().startService(intent);
    }

    /**
     * Handles one location broadcast and then unregisters itself. The next `startLocating` call
     * registers a fresh receiver.
     */
    private class LocationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Common.LOCATION_ACTION)) {
                String txt = intent.getStringExtra(Common.LOCATION);
                // The location text must have a second space-separated token of the form
                // "lat,lng". For "loc 39.90,116.40", `latLng` becomes {"39.90", "116.40"}.
                String[] parts = txt.split(" ");
                final String[] latLng = parts[1].split(",");
                final Geocoder geocoder = new Geocoder(getActivity());
                //地址查询可能走网络，在子线程中进行，查完再按经纬度加载订单
                new Thread() {
                    @Override
                    public void run() {
                        List<Address> addList = null;
                        try {
                            // Asks for at most one address. An `IOException` leaves `addList`
                            // null, which skips the login but still loads orders.
                            addList = geocoder.getFromLocation(Double.parseDouble(latLng[0]),
                                    Double.parseDouble(latLng[1]), 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (addList != null && addList.size() > 0) {
                            for (int i = 0; i < addList.size(); i++) {
                                Address address = addList.get(i);
                                // Calls login once per returned address, passing the stored
                                // account and password and that address's locality as the last
                                // argument.
                                service.login(GlobalParams
                                        .getInstance().getUser().getAccount(), GlobalParams
                                        .getInstance().getUser().getPwd(), GlobalParams
                                        .getInstance().getUser().getAccount(), "", address.getLocality());

                            }
                        }
                        // The parse-and-format round trip normalises the text, so "39.90" becomes
                        // "39.9" in the request.
                        lat = String.valueOf(Double.parseDouble(latLng[0]));
                        lng = String.valueOf(Double.parseDouble(latLng[1]));
                        latAndlng = lat + "," + lng;
                        Message message = new Message();
                        message.what = HSUtils.QDFGGETORDER;
                        message.obj = latAndlng;
                        // Sent through `handler` so the order request starts from the handler's
                        // thread instead of this worker thread.
                        handler.sendMessage(message);
                    }
                }.start();
                // Unregistering right after the first matching broadcast makes each
                // `startLocating` call load orders once.
                getActivity().unregisterReceiver(this);
                receiver = null;
            }
        }
    }

    /**
     * Requests orders near "lat,lng" and rebuilds `qDList` from the JSON array. A row is kept only
     * when `serviceType` is "1", `reward` is "false" and `status` is "1". For example, a
     * paid-reward order or one with status 2 is dropped.
     */
    private void getJypzOrfer(final String latAndlng) {
        httpPostOnBaseUrl(getContext(), HJBaseRequestParams.getDingdDanList(latAndlng), new ResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        if (response != null) {
                            if (response.flag == 0) {
                                try {
                                    // A new list is built on each load, so earlier sorting or
                                    // removals are discarded. Any later sort applies to this list.
                                    qDList = new ArrayList<>();
                                    JSONArray array = new JSONArray(response.mainData);
                                    for (int i = 0; i < array.length(); i++) {
                                        QiangDanEntity entity = new QiangDanEntity();
                                        JSONObject obj = new JSONObject(array.getString(i));
                                        // Numeric fields are read with `getInt` and stored as
                                        // strings, which is why the sort comparators can parse
                                        // them back. A missing key throws `JSONException` and ends
                                        // this pass.
                                        entity.setAmount(String.valueOf(obj.getInt("amount")));
                                        entity.setArea(obj.getString("area"));
                                        entity.setCreateTime(obj.getString("createTime"));
                                        entity.setDescribe(obj.getString("describe"));
                                        entity.setDistance(String.valueOf(obj.getInt("distance")));
                                        entity.setDuration(String.valueOf(obj.getInt("duration")));
                                        entity.setFromUid(obj.getString("fromUid"));
                                        entity.setFromUserName(obj.getString("fromUserName"));
                                        entity.setGender(obj.getString("gender"));
                                        entity.setHospital(obj.getString("hospital"));
                                        entity.setId(String.valueOf(obj.getInt("id")));
                                        entity.setNurseImagePath(obj.getString("nurseImagePath"));
                                        entity.setOrderNumber(obj.getString("orderNumber"));
                                        entity.setPhone(obj.getString("phone"));
                                        entity.setReward(obj.getString("reward"));
                                        entity.setRewardAmount(String.valueOf(obj.getInt("rewardAmount")));
                                        entity.setScore(String.valueOf(obj.getInt("score")));
                                        entity.setServiceAddress(obj.getString("serviceAddress"));
                                        entity.setServiceDate(obj.getString("serviceDate"));
                                        entity.setServiceType(obj.getString("serviceType"));
                                        entity.setStatus(String.valueOf(obj.getInt("status")));
                                        entity.setToUid(obj.getString("toUid"));
                                        entity.setToUserName(obj.getString("toUserName"));
                                        entity.setUserImagePath(obj.getString("userImagePath"));
                                        if (entity.getServiceType().equals("1") && entity.getReward().equals("false")) {
                                            //只有当该两个筛选条件成立，才将该实体保存在集合内(status == 1)
                                            if (entity.getStatus().equals("1")) {
                                                qDList.add(entity);
                                            }
                                        }
                                    }
                                    // Both branches give the new list to the adapter and stop the
                                    // refresh indicator, so an empty result clears the screen.
                                    if (qDList == null || qDList.size() == 0) {
                                        mQdJypzAdapter.setdata(qDList);
                                        qd_list.onRefreshComplete();
                                    } else {
                                        mQdJypzAdapter.setdata(qDList);
                                        qd_list.onRefreshComplete();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //如果访问接口错误
                                ToastUtils.shortShowStr(getActivity(), response.errorInfo);
                                qd_list.onRefreshComplete();
                            }
                        }
                    }

                    // Error callbacks only stop the refresh indicator. The list keeps its previous
                    // rows.
                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                        qd_list.onRefreshComplete();
                    }

                    // An HTTP failure is handled the same way: the indicator stops and the rows
                    // stay.
                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                        qd_list.onRefreshComplete();
                    }
                }

        );
    }

}
