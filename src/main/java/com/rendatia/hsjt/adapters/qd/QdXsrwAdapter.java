/*
 * Displays QiangDanEntity orders as ui_accompanying_item rows in an Android list view, one row per
 * list entry. Data enters through the constructor or setdata. The list view pulls rows through
 * getCount and getView, and getView reuses each row's cached ViewHolder before filling it from the
 * order at that position. The service type decides the labels, the address field shown and the
 * left icon. A tap on item_qd_tv passes the row's position and order id to the OrderInterfaces
 * callback supplied at construction.
 */
package com.rendatia.hsjt.adapters.qd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatia.bhbase.adapter.BaseCacheAdapter;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.customViews.CircleImageView;
import com.rendatia.hsjt.entity.qd.QiangDanEntity;
import com.rendatia.hsjt.interfaces.OrderInterfaces;
import com.rendatia.hsjt.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class QdXsrwAdapter extends BaseCacheAdapter {
	private Context context;
	/**
	 * Not copied. Null is allowed and is shown as an empty list.
	 */
	private ArrayList<QiangDanEntity> qDList;
	OrderInterfaces _orderInterfaces;

	public QdXsrwAdapter(Context context, ArrayList<QiangDanEntity> qDList,OrderInterfaces _orderInterfaces) {
		super(context);
		this.context = context;
		this.qDList = qDList;
		this._orderInterfaces = _orderInterfaces;
	}


	@Override
	public int getCount() {
		// A null list yields 0 rows, so getView, which indexes qDList directly, is never called
		// for it.
		return qDList != null ? qDList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions throw IndexOutOfBoundsException from ArrayList.get.
		return qDList != null ? qDList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated and their children looked up once into a ViewHolder kept as the
		// tag. Reused rows take that holder from the tag.
		if (conertView == null) {
			holder = new ViewHolder();
			conertView = LayoutInflater.from(context).inflate(R.layout.ui_accompanying_item, null);
			holder.item_img = (CircleImageView) conertView
					.findViewById(R.id.img_api_item_img);
			holder.img_sl_left_img = (ImageView) conertView.findViewById(R.id.img_sl_left_img);
			holder.item_name_tv = (TextView) conertView
					.findViewById(R.id.item_name_tv);
			holder.item_date_tv = (TextView) conertView
					.findViewById(R.id.item_date_tv);
			holder.item_address_tv = (TextView) conertView
					.findViewById(R.id.item_address_tv);
			holder.item_otherInfo_tv = (TextView) conertView
					.findViewById(R.id.item_otherInfo_tv);
			holder.item_qd_money = (TextView) conertView.findViewById(R.id.item_qd_money);
			holder.hl_leixing_tv = (TextView) conertView.findViewById(R.id.hl_leixing_tv);
			holder.fuwushijian = (TextView) conertView.findViewById(R.id.fuwushijain);
			holder.fuwudizhi = (TextView) conertView.findViewById(R.id.fuwudizhi);
			holder.item_qd_tv =  (TextView) conertView.findViewById(R.id.item_qd_tv);
			conertView.setTag(holder);
		} else {
			holder = (ViewHolder) conertView.getTag();
		}
		// Each field is set on every call, since reused rows keep whatever the previous order
		// wrote.
		QiangDanEntity model = qDList.get(position);

		holder.item_name_tv.setText(model.getFromUserName());
		holder.item_date_tv.setText(model.getServiceDate());
		ImageLoader.getInstance().displayImage(model.getUserImagePath(),
                holder.item_img, Utils.getDisplayImageOptions(R.mipmap.touxiang_doctor,R.mipmap.touxiang_doctor));
		holder.item_otherInfo_tv.setText(model.getDistance());
		holder.item_qd_money.setText(model.getAmount());
		// Type "1": hospital address, labels "Service time:" and "Hospital address:", and the type
		// tag hidden with INVISIBLE so the layout keeps its space. Otherwise: service address
		// under "Time:" and "Address:", with the tag shown.
		if(model.getServiceType().equals("1")){
			holder.fuwushijian.setText("服务时间：");
			holder.fuwudizhi.setText("医院地址：");
			holder.item_address_tv.setText(model.getHospital());
			holder.img_sl_left_img.setImageResource(R.mipmap.peizhen_imag);
			holder.hl_leixing_tv.setVisibility(View.INVISIBLE);
		}else{
			holder.fuwushijian.setText("时间：");
			holder.fuwudizhi.setText("地址：");
			holder.item_address_tv.setText(model.getServiceAddress());
			holder.img_sl_left_img.setImageResource(R.mipmap.shangmen_imag);
			holder.hl_leixing_tv.setVisibility(View.VISIBLE);
			// Tag text for "2", "3" and "4" is elder care, pregnancy care, and treatment and
			// rehabilitation.
			if(model.getServiceType().equals("2")){
				holder.hl_leixing_tv.setText("关爱老人");
			}else if(model.getServiceType().equals("3")){
				holder.hl_leixing_tv.setText("孕妇护理");
			}else if(model.getServiceType().equals("4")){
				holder.hl_leixing_tv.setText("治疗康复");
			}
		}
		// A new listener on each bind ties the button to the order this row shows now.
		holder.item_qd_tv.setOnClickListener(new clickDetialListener(position,model.getId()));
		return conertView;
	}
	/**
	 * Stores the given list by reference and redraws. Null leaves the view empty.
	 */
	public void setdata(ArrayList<QiangDanEntity> qDList) {
		this.qDList=qDList;
		notifyDataSetChanged();
	}

	/**
	 * The returned list is the adapter's own, so edits to it affect later rows.
	 */
	public ArrayList<QiangDanEntity> returndata() {
		return qDList;
	}
	/**
	 * Holds a row's position and order id from bind time and reports them through onOrderItem when
	 * clicked.
	 */
	class clickDetialListener implements View.OnClickListener{
	    private int position;
	    private String id;
	    public clickDetialListener(int position,String id) {
			super();
			this.position = position;
			this.id = id;
		}
		@Override
		public void onClick(View v) {
			_orderInterfaces.onOrderItem(position,id);
		}
	    
	}
	/**
	 * Caches one row's child views as its tag, so findViewById runs only when the row is inflated.
	 */
	public final class ViewHolder {
		CircleImageView item_img;
		ImageView img_sl_left_img;
		TextView item_name_tv;
		TextView item_date_tv;
		TextView item_address_tv;
		TextView item_otherInfo_tv;
		TextView item_qd_money;
		TextView hl_leixing_tv;
		TextView fuwushijian;
		TextView fuwudizhi;
		TextView item_qd_tv;
	}
}
