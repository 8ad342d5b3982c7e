/*
 * Shows the user's reward orders in a pull-to-refresh list and carries out the start, cancel and
 * finish actions that reach this fragment through its StartServe methods. getMyOrderList fetches
 * every order, keeps only those whose reward field is "true" and hands the new list to the
 * adapter. Cancel and finish change one entry's status in the adapter's data in place, to "-1" and
 * "5", after a server reply or on a bus event. A successful start or finish shows a full-screen
 * notice popup and starts the shared TimeCount, whose onFinish posts to handler, which then
 * dismisses those popups.
 */
package com.rendatia.hsjt.fragments.qiangdan;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.MyOrderInfoActivity;
import com.rendatia.hsjt.adapters.qd.MyOrderXsrwAdapter;
import com.rendatia.hsjt.entity.MyOrder_Xsrw_cancle_enent;
import com.rendatia.hsjt.entity.MyOrder_Xsrw_finish_event;
import com.rendatia.hsjt.entity.qd.MyOrdersEntity;
import com.rendatia.hsjt.getui.Event_OrderStatusData;
import com.rendatia.hsjt.https.HJBaseRequestParams;
import com.rendatia.hsjt.interfaces.StartServe;
import com.rendatia.hsjt.utils.HSUtils;
import com.rendatia.hsjt.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pulltorefresh.PullToRefreshBase;
import pulltorefresh.PullToRefreshListView;

public class MyXsddFragment extends BaseFragment implements StartServe{

	private PullToRefreshListView mLv = null;
	private MyOrderXsrwAdapter mAdapter;
	/**
	 * Null until the first successful fetch; each successful reply replaces it with a new list
	 * instead of appending to it.
	 */
	private ArrayList<MyOrdersEntity> mList = null;

	private boolean isPop = false;
	private PopupWindow pop = null;

	private boolean isPop2 = false;
	private PopupWindow pop2 = null;

	private boolean isPop3 = false;
	private PopupWindow pop3 = null;

	/**
	 * A single timer shared by startServe and finishOrder; it closes the notice popups after
	 * HSUtils.POPUPTIME milliseconds.
	 */
	private TimeCount time;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.setupFragmentViews(R.layout.fragment_my_xstc);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		//注册事件传递总线
		this.registerEvent();
		init(view);
		return view;
	}

	//订单状态改变事件
	public void onEvent(Event_OrderStatusData _event){
		// Only position -1 triggers a full reload; events carrying any other position are ignored
		// here.
		if(_event!=null && _event.position==-1){
			getMyOrderList();
		}
	}

	public void onEvent(MyOrder_Xsrw_cancle_enent _event){
		if(_event!=null){
			int position = _event.position;
			// position is an index into the adapter's current data, the same index that the item
			// click sends with the detail intent.
			mAdapter.getAllDatas().get(position).setStatus("-1");
			mAdapter.notifyDataSetChanged();
		}
	}

	public void onEvent(MyOrder_Xsrw_finish_event _event){
		if(_event!=null){
			int position = _event.position;
			mAdapter.getAllDatas().get(position).setStatus("5");
			mAdapter.notifyDataSetChanged();
		}
	}


	private void init(View view){
		// Ticks every 1000 ms, but onTick is empty, so only the end of the countdown has any
		// effect.
		time = new TimeCount(HSUtils.POPUPTIME, 1000);

		mLv = (PullToRefreshListView) view.findViewById(R.id.my_list2);
		// Receives this fragment, which implements StartServe, so startServe, cancleOrder and
		// finishOrder below can be driven from the list rows.
		mAdapter = new MyOrderXsrwAdapter(getActivity(),mList,this);
		mLv.setAdapter(mAdapter);
		getMyOrderList();
		// Both pull directions run the same full reload; nothing is paged, so pulling up fetches
		// the whole list again.
		mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMyOrderList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMyOrderList();
			}
		});
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),MyOrderInfoActivity.class);
				// List positions are shifted by one against the data, so tapping the row at
				// position 1 opens entry 0, and that index 0 is sent as "position".
				MyOrdersEntity myOrdersEntity =mAdapter.getAllDatas().get(position - 1);
				intent.putExtra("serveType","2");
				intent.putExtra("position", position-1);
				intent.putExtra("myOrdersEntity", myOrdersEntity);
				startActivity(intent);

			}
		});
	}
	private void getMyOrderList(){
		httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getMyOrderList(), new ResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				if(response!=null){
					if(response.flag==0){
						try {
							// A fresh list is built on every reply, so the adapter is given only
							// what this reply contains.
							mList = new ArrayList<MyOrdersEntity>();
							JSONArray	ja = new JSONArray(response.mainData);
							for(int i=0;i<ja.length();i++){
								MyOrdersEntity entity = new MyOrdersEntity();
								// Each array element is read as a string and then parsed again as
								// an object.
								JSONObject jo = new JSONObject(ja.getString(i));
								// Numeric fields are read with getInt and stored as strings, so a
								// missing or non-integer field throws JSONException and the whole
								// reply is dropped.
								entity.setAmount(String.valueOf(jo.getInt("amount")));
								entity.setArea(jo.getString("area"));
								entity.setCreateTime(jo.getString("createTime"));
								entity.setDescribe(jo.getString("describe"));
								entity.setDistance(String.valueOf(jo.getInt("distance")));
								entity.setDuration(String.valueOf(jo.getInt("duration")));
								entity.setEvaluateInfo(String.valueOf(jo.getString("evaluateInfo")));
								entity.setFromUid(jo.getString("fromUid"));
								entity.setFromUserName(jo.getString("fromUserName"));
								entity.setGender(jo.getString("gender"));
								entity.setHospital(jo.getString("hospital"));
								entity.setId(String.valueOf(jo.getInt("id")));
								entity.setNurseImagePath(jo.getString("nurseImagePath"));
								entity.setOrderNumber(jo.getString("orderNumber"));
								entity.setPaymentType(jo.getString("paymentType"));
								entity.setPhone(jo.getString("phone"));
								entity.setReward(jo.getString("reward"));
								entity.setRewardAmount(String.valueOf(jo.getInt("rewardAmount")));
								entity.setScore(String.valueOf(jo.getInt("score")));
								entity.setServiceAddress(jo.getString("serviceAddress"));
								entity.setServiceDate(jo.getString("serviceDate"));
								entity.setServiceType(jo.getString("serviceType"));
								entity.setStatus(String.valueOf(jo.getInt("status")));
								entity.setToUid(jo.getString("toUid"));
								entity.setToUserName(jo.getString("toUserName"));
								entity.setUserImagePath(jo.getString("userImagePath"));
								// Only entries whose reward is exactly "true" are kept; a reply of
								// 5 orders with 2 such entries shows 2 rows.
								if(entity.getReward().equals("true")){
									mList.add(entity);
								}
							}
							// With nothing kept, the adapter is emptied and a toast is shown.
							if(mList!=null && mList.size()!=0){
								mAdapter.setdata(mList);
								mLv.onRefreshComplete();
							}else{
								ToastUtils.shortShowStr(getContext(), "暂无更多数据");
								mAdapter.setdata(mList);
								mLv.onRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.shortShowStr(getActivity(), "请求失败");
							mLv.onRefreshComplete();
						}
					}else{
						// A non-zero flag means the server refused the request, and its errorInfo
						// is shown as is.
						ToastUtils.shortShowStr(getActivity(), response.errorInfo);
						mLv.onRefreshComplete();
					}
				}
			}

			@Override
			public void onErrorCodeError(int statusCode, String errorInfo) {
				super.onErrorCodeError(statusCode, errorInfo);
				// The refresh indicator is stopped here and in onHttpError so that the pull
				// gesture ends after a failed request too.
				mLv.onRefreshComplete();
			}

			@Override
			public void onHttpError(int rspCode, String info) {
				super.onHttpError(rspCode, info);
				mLv.onRefreshComplete();
			}

		});
	}

	//开始服务
	@Override
	public void startServe(String id) {
		httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getStartOrder(id),new ResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				// A mainData of "[]" counts as no data before the flag is even checked.
				if(response!=null && !("[]".equals(response.mainData))){
					if(response.flag==0){
						KsfuPopupWindow();
						// The timer starts after the popup is shown, so its finish dismisses this
						// popup through handler.
						time.start();
					}else{
						// Message fallback: errorInfo, then mainData, then a fixed text; with an
						// empty errorInfo and a mainData of "X", the toast shows "X".
						String info = response.errorInfo;
						if(TextUtils.isEmpty(info)){
							info = response.mainData;
							if(TextUtils.isEmpty(info)){
								info = "请求失败";
							}
						}
						ToastUtils.shortShowStr(getActivity(), info);

					}
				}else{
					ToastUtils.shortShowStr(getActivity(), "无相关数据");
				}
			}
		});
	}

	//开始服务PopupWindow
	private void KsfuPopupWindow(){
		isPop = true;
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_pop_ksfw_selected_pic_mode, null);
		pop = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		TextView yijingtongzhi = (TextView) contentView.findViewById(R.id.ksfw_yijingtongzhi);
		// A background drawable is set together with outside touch, so a tap outside the content
		// can close the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		RelativeLayout ksfw = (RelativeLayout) contentView.findViewById(R.id.kaishifuwu);
		View rootview = getActivity().getWindow().getDecorView();
		pop.showAtLocation(rootview, Gravity.NO_GRAVITY, rootview.getWidth(), 0);
		// Tapping this layout closes the popup before the timer does.
		ksfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * Asks for confirmation in a full-screen popup; only the yes button sends the cancel request
	 * for id, and position is the adapter index that is updated on success.
	 */
	@Override
	public void cancleOrder(final int position , final String id){
		isPop3 = true;
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_pop_qxdd_xsdd_selected_pic_mode, null);
		pop3 = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		Button qxdd_ye = (Button) contentView.findViewById(R.id.qxdd_xsdd_yes);
		Button qxdd_no = (Button) contentView.findViewById(R.id.qxdd__xsdd_no);
		pop3.setBackgroundDrawable(new BitmapDrawable());
		pop3.setOutsideTouchable(true);
		pop3.setFocusable(true);
		RelativeLayout qvxiao = (RelativeLayout) contentView.findViewById(R.id.qvxiaoOrder_xsdd);
		View rootview = getActivity().getWindow().getDecorView();
		pop3.showAtLocation(rootview, Gravity.NO_GRAVITY, rootview.getWidth(), 0);
		qvxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop3.dismiss();
			}
		});
		qxdd_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop3.dismiss();
			}
		});
		qxdd_ye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is sent and the popup is closed at once, without waiting for the
				// reply.
				httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getCancelOrder(id),new ResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Success needs a non-empty mainData other than "[]" as well as flag 0.
						if(response!=null && !TextUtils.isEmpty(response.mainData)&& !(response.mainData.equals("[]"))){
							if(response.flag==0){
								// Uses the same status value "-1" as the cancel event handler, so
								// the row looks the same whichever path cancelled it.
								mAdapter.getAllDatas().get(position).setStatus("-1");
								mAdapter.notifyDataSetChanged();
								ToastUtils.shortShowStr(getActivity(), "取消成功");
							}else{
								String errorMsg = response.errorInfo;
								if(TextUtils.isEmpty(errorMsg)){
									errorMsg = response.mainData;
									if(TextUtils.isEmpty(errorMsg)){
										errorMsg = "请求失败";
									}
								}
								ToastUtils.shortShowStr(getActivity(), errorMsg);
							}
						}else{
							ToastUtils.shortShowStr(getActivity(), "无相关数据");
						}
					}
				});
				pop3.dismiss();
			}
		});
	}

	//完成服务
	@Override
	public void finishOrder(final int position , String id) {
		httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getfinishOrder(id),new ResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				// Unlike startServe and cancleOrder, mainData is not checked here; the flag alone
				// decides.
				if(response.flag==0){
					// Status "5" matches the finish event handler, and the row is updated before
					// the notice popup is shown.
					mAdapter.getAllDatas().get(position).setStatus("5");
					mAdapter.notifyDataSetChanged();
					WcfuPopupWindow();
					time.start();
				}else{
					String info = response.errorInfo;
					if(TextUtils.isEmpty(info)){
						info = response.mainData;
						if(TextUtils.isEmpty(info)){
							info = "请求失败";
						}
					}
					ToastUtils.shortShowStr(getActivity(), info);
				}
			}
		});
	}

	//完成服务PopupWindow
	private void WcfuPopupWindow(){
		// Built like the start popup but from a different layout; it is stored in pop2 so that
		// handler can dismiss it.
		isPop2 = true;
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_pop_wcfw_selected_pic_mode, null);
		pop2 = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		TextView yijingtongzhi = (TextView) contentView.findViewById(R.id.wacfu_yijingtongzhi);
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.setOutsideTouchable(true);
		pop2.setFocusable(true);
		RelativeLayout wcfw = (RelativeLayout) contentView.findViewById(R.id.wanchengfuwu);
		View rootview = getActivity().getWindow().getDecorView();
		pop2.showAtLocation(rootview, Gravity.NO_GRAVITY, rootview.getWidth(), 0);
		wcfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
	}

	/**
	 * Used only for its onFinish, which hands off to handler instead of touching the popups
	 * directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			 handler.sendEmptyMessage(HSUtils.MYFGORDER);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * Reacts only to HSUtils.MYFGORDER from TimeCount; the cancel confirmation pop3 is never
	 * closed here.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
			case HSUtils.MYFGORDER:
				// Both popups that were shown are dismissed.
				if(pop!=null){ 
					pop.dismiss();
				}
				if(pop2!=null){ 
					pop2.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

}
