/*
 * Binds a list of MyOrdersEntity records to rows of the item_my_orderlist layout for an Android
 * list, turning each order's service type and status codes into labels and showing only the action
 * buttons that fit the status. getView reuses row views through a ViewHolder kept in the view's
 * tag, then rebinds every field on each call. The start, cancel and finish buttons get listener
 * objects that capture the row's position and order id and pass them to the StartServe callback
 * given to the constructor.
 */
package com.rendatia.hsjt.adapters.qd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatia.bhbase.adapter.BaseCacheAdapter;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.entity.qd.MyOrdersEntity;
import com.rendatia.hsjt.interfaces.StartServe;
import com.rendatia.hsjt.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyOrderHltcAdapter extends BaseCacheAdapter {
    /**
     * May be null; getCount, getItem and getView all read this one reference, and setdata swaps it
     * rather than copying into it.
     */
    private ArrayList<MyOrdersEntity> datas;
    
    /**
     * Read by the three listener classes at click time, so it must be non-null before any button
     * is pressed.
     */
    StartServe startServe;

    public MyOrderHltcAdapter(Context context, ArrayList<MyOrdersEntity> datas, StartServe startServe) {
        super(context);
        this.datas = datas;
        this.startServe = startServe;
    }

    /**
     * Swaps the list reference, then notifyDataSetChanged makes the attached list view ask for a
     * new count and rebind visible rows; passing null empties the list.
     */
    public void setdata(ArrayList<MyOrdersEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list object, so a caller that adds or removes entries changes what
     * is shown and has to call notifyDataSetChanged itself.
     */
    public ArrayList<MyOrdersEntity> getAllDatas() {
        return datas;
    }

    /**
     * Zero rows while no list has been given, so the list never asks getView for a row before
     * the constructor or setdata gives one.
     */
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    /**
     * Null when there is no list; with a list, a position outside 0..size-1 throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    /**
     * The id is the row index itself, so ids follow positions and change when setdata brings a
     * reordered list.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up once and stored in the tag; a
        // recycled row hands its holder back, so every field below must be set on each call or it
        // keeps the previous order's data.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_orderlist, null);
            holder.my_user_photo = (ImageView) convertView.findViewById(R.id.my_user_photo);
            holder.my_order_type = (TextView) convertView.findViewById(R.id.my_order_type);
            holder.my_serve_progess = (TextView) convertView.findViewById(R.id.my_serve_progess);
            holder.my_username = (TextView) convertView.findViewById(R.id.my_username);
            holder.my_time_tv = (TextView) convertView.findViewById(R.id.my_time_tv);
            holder.my_address_tv = (TextView) convertView.findViewById(R.id.my_address_tv);
            holder.my_order_money = (TextView) convertView.findViewById(R.id.my_order_money);
            holder.start_serve = (Button) convertView.findViewById(R.id.start_serve);
            holder.cancel_order = (Button) convertView.findViewById(R.id.cancel_order);
            holder.finish_serve = (Button) convertView.findViewById(R.id.finish_serve);
            holder.RLayout = (RelativeLayout) convertView.findViewById(R.id.RLayout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list view asks only for positions below getCount(), so datas is non-null here;
        // getServiceType and getStatus must be non-null too, since equals is called on them.
        MyOrdersEntity model = datas.get(position);

        holder.my_username.setText(model.getFromUserName());
        holder.my_time_tv.setText(model.getServiceDate());
        // Loads the photo from the order's user image path, giving the same touxiang_doctor
        // drawable as both image arguments of the display options.
        ImageLoader.getInstance().displayImage(model.getUserImagePath(), holder.my_user_photo,
                Utils.getDisplayImageOptions(R.mipmap.touxiang_doctor, R.mipmap.touxiang_doctor));
        holder.my_order_money.setText(model.getAmount());
        // Type "1" shows the hospital in the address field, and every other type shows the service
        // address; for example type "3" shows the service address labelled 孕妇护理, while an unknown
        // type such as "9" shows it with an empty label.
        if (model.getServiceType().equals("1")) {
            holder.my_address_tv.setText(model.getHospital());
            holder.my_order_type.setText("就院陪诊");
        } else {
            holder.my_address_tv.setText(model.getServiceAddress());
            if (model.getServiceType().equals("2")) {
                holder.my_order_type.setText("关爱老人");
            } else if (model.getServiceType().equals("3")) {
                holder.my_order_type.setText("孕妇护理");
            } else if (model.getServiceType().equals("4")) {
                holder.my_order_type.setText("治疗康复");
            } else {
                holder.my_order_type.setText("");
            }
        }
        // Statuses "0" to "3" all show as 未服务 with cancel and start buttons. Each branch sets the
        // button bar and all three buttons, because a recycled row may still show the buttons of
        // the order it last held; status "4", for example, hides cancel and start and shows only
        // finish.
        if (model.getStatus().equals("0") || model.getStatus().equals("1") || model.getStatus().equals("2") || model.getStatus().equals("3")) {
            holder.my_serve_progess.setText("未服务");
            holder.RLayout.setVisibility(View.VISIBLE);
            holder.cancel_order.setVisibility(View.VISIBLE);
            holder.start_serve.setVisibility(View.VISIBLE);
            holder.finish_serve.setVisibility(View.GONE);
            // New listeners are made on each bind and replace those of the row's previous order,
            // so a click carries this row's position and id.
            holder.start_serve.setOnClickListener(new clickStartServe(position, model.getId()));
            holder.cancel_order.setOnClickListener(new clickCancelOrder(position, model.getId()));
        } else if (model.getStatus().equals("4")) {
            holder.RLayout.setVisibility(View.VISIBLE);
            holder.cancel_order.setVisibility(View.GONE);
            holder.start_serve.setVisibility(View.GONE);
            holder.finish_serve.setVisibility(View.VISIBLE);
            holder.my_serve_progess.setText("服务中");
            holder.finish_serve.setOnClickListener(new clickFinishOrder(position, model.getId()));
        } else if (model.getStatus().equals("5")) {
            // From status "5" on, each branch hides the whole button bar and differs only in the
            // progress text.
            holder.RLayout.setVisibility(View.GONE);
            holder.cancel_order.setVisibility(View.GONE);
            holder.start_serve.setVisibility(View.GONE);
            holder.finish_serve.setVisibility(View.GONE);
            holder.my_serve_progess.setText("未评价");
        } else if (model.getStatus().equals("6")) {
            holder.RLayout.setVisibility(View.GONE);
            holder.cancel_order.setVisibility(View.GONE);
            holder.start_serve.setVisibility(View.GONE);
            holder.finish_serve.setVisibility(View.GONE);
            holder.my_serve_progess.setText("已完成");
        } else if (model.getStatus().equals("-1")) {
            holder.RLayout.setVisibility(View.GONE);
            holder.cancel_order.setVisibility(View.GONE);
            holder.start_serve.setVisibility(View.GONE);
            holder.finish_serve.setVisibility(View.GONE);
            holder.my_serve_progess.setText("已取消");
        } else if (model.getStatus().equals("-2")) {
            holder.RLayout.setVisibility(View.GONE);
            holder.cancel_order.setVisibility(View.GONE);
            holder.start_serve.setVisibility(View.GONE);
            holder.finish_serve.setVisibility(View.GONE);
            holder.my_serve_progess.setText("已退单");
        } else if (model.getStatus().equals("-3")) {
            holder.RLayout.setVisibility(View.GONE);
            holder.cancel_order.setVisibility(View.GONE);
            holder.start_serve.setVisibility(View.GONE);
            holder.finish_serve.setVisibility(View.GONE);
            holder.my_serve_progess.setText("已失效");
        } else {
            // Any other status, such as "7", hides the bar and clears the progress text so the
            // previous row's text does not remain.
            holder.RLayout.setVisibility(View.GONE);
            holder.cancel_order.setVisibility(View.GONE);
            holder.start_serve.setVisibility(View.GONE);
            holder.finish_serve.setVisibility(View.GONE);
            holder.my_serve_progess.setText("");
        }

        return convertView;

    }

    // viewHolder类用于缓存控件
    class ViewHolder {
        ImageView my_user_photo;
        TextView my_order_type, my_serve_progess, my_username, my_time_tv, my_address_tv, my_order_money;
        Button start_serve, cancel_order, finish_serve;
        RelativeLayout RLayout;
    }

    // 完成
    class clickFinishOrder implements View.OnClickListener {
        /**
         * Set once in getView from the row index and order id of that bind.
         */
        private int position;
        private String id;
        public clickFinishOrder(int position, String id) {
            this.position = position;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // Passes the captured position and order id to StartServe.finishOrder.
            startServe.finishOrder(position, id);
        }

    }
    
    // 订单取消
    class clickCancelOrder implements View.OnClickListener {
        private int position;
        private String id;
        public clickCancelOrder(int position, String id) {
            this.position = position;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // Passes the captured position and order id to StartServe.cancleOrder.
            startServe.cancleOrder(position, id);
        }

    }
    
    // 开始服务
    class clickStartServe implements View.OnClickListener {
        private int position;
        private String id;

        public clickStartServe(int position, String id) {
            this.position = position;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // Only the order id goes to StartServe.startServe; the stored position is not sent.
            startServe.startServe(id);
        }
    }

}
