/*
 * Shows a full-screen popup whose message is chosen by a type code, and when the user taps it
 * writes a status string into the order entity and posts that entity with its list position over
 * EventBus. The constructor does all the work: it picks the message and status, then immediately
 * shows the popup, so it must be built with an Activity context whose window is attached. The
 * order entity belongs to the caller and is changed only on tap.
 */
package com.rendatia.hsjt.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.qd.QiangDanEntity;
import com.rendatia.hsjt.getui.Event_OrderStatusData;

import de.greenrobot.event.EventBus;

public class HsjtOrderStatusManageUtils {

    public static int HSJT_ORDER_TO_NURSE_TYPE_YHQRFW = 3; // 用户确认服务
    public static int HSJT_ORDER_TO_NURSE_TYPE_YHPJTZ = 5; // 用户评价提醒
    public static int HSJT_ORDER_TO_NURSE_TYPE_YHTD = 6; // 用户退单

    Context context;
    int position = 0;
    String orderId = "";
    String status = "";
    QiangDanEntity detailData;

    int type;

    public HsjtOrderStatusManageUtils(Context context, QiangDanEntity detailData, int position, int type, String orderId) {
        this.context = context;
        this.type = type;
        this.orderId = orderId;
        this.position = position;
        this.detailData = detailData;

        // An unmatched type leaves msg and status empty; the popup still shows with blank text and
        // a tap sets the status to "". Types 5 and 6 read the user name from detailData, so
        // detailData must be non-null for them.
        String msg = "";
        if (type == HSJT_ORDER_TO_NURSE_TYPE_YHQRFW) {
            msg = "用户已确认服务";
            this.status = "4";
        } else if (type == HSJT_ORDER_TO_NURSE_TYPE_YHPJTZ) {
            msg = detailData.getFromUserName() + "已评价完成";
            this.status = "6";
        } else if (type == HSJT_ORDER_TO_NURSE_TYPE_YHTD) {
            msg = detailData.getFromUserName() + "已取消订单，我们会将损失费3-7个工作日发送给您的账户";
            this.status = "-2";
        }

        InitHs_hint_View(msg);
    }

    public void InitHs_hint_View(String msg) {
        View content = LayoutInflater.from(context).inflate(R.layout.ui_pop_hsjt_order_status_hint_view, null);
        final PopupWindow fl_pop = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fl_pop.setBackgroundDrawable(new BitmapDrawable());
        fl_pop.setOutsideTouchable(true);
        // Being focusable lets the back key dismiss the popup; that path skips the click listener,
        // so no status change is set or posted.
        fl_pop.setFocusable(true);
        // The cast throws ClassCastException if the context is not an Activity.
        View parent = ((Activity) context).getWindow().getDecorView();
        fl_pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);

        TextView pop_order_status_hin_tv = (TextView) content.findViewById(R.id.pop_order_status_hin_tv);
        pop_order_status_hin_tv.setText(msg);

        LinearLayout pop_status_layout = (LinearLayout) content.findViewById(R.id.pop_status_layout);
        pop_status_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailData.setStatus(status);

                Event_OrderStatusData mEvent_OrderData = new Event_OrderStatusData();
                mEvent_OrderData.orderDetail = detailData;
                mEvent_OrderData.position = position;
                EventBus.getDefault().post(mEvent_OrderData);

                fl_pop.dismiss();
            }
        });
    }

}
