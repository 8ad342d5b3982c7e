/*
 * Shows the user's own orders whose service type isn't "1" in a pull-to-refresh list, and lets the
 * user start, cancel or finish an order. getMyOrderList posts a request, parses the JSON array in
 * mainData into MyOrdersEntity objects, filters them and hands the list to the adapter. The
 * adapter calls back through the StartServe methods, which post the matching request and on
 * success change the row's status in place: "-1" for cancelled, "5" for finished. The onEvent
 * handlers make the same in-place changes or reload the list. After a start or finish succeeds, a
 * full-screen popup opens and the shared TimeCount closes it by sending MYFGORDER to the handler.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatia.bhbase.fragment.BaseFragment;
import com.rendatia.bhbase.http.ReturnInfo;
import com.rendatia.hsjt.R;
import com.rendatia.hsjt.activity.MyOrderInfoActivity;
import com.rendatia.hsjt.adapters.qd.MyOrderHltcAdapter;
import com.rendatia.hsjt.entity.MyOrder_Hltc_cancle_enent;
import com.rendatia.hsjt.entity.MyOrder_Hltc_finish_event;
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
import pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import pulltorefresh.PullToRefreshListView;

public class MyHltcFragment extends BaseFragment implements StartServe{
	/**
	 * List view for the orders; every load path ends by calling onRefreshComplete on it so the
	 * refresh indicator stops.
	 */
	private PullToRefreshListView my_list3=null;
	private MyOrderHltcAdapter myOrderHltcAdapter;
	/**
	 * Null until the first successful load; each load replaces it with a fresh list instead of
	 * appending.
	 */
	private ArrayList<MyOrdersEntity>myOrderList=null;
//	一个事件是否发生
	private boolean isPop=false;
	/**
	 * Start-service popup; each call to KsfuPopupWindow replaces it with a new window.
	 */
	private PopupWindow pop=null;
	
	private boolean isPop2=false;
	/**
	 * Finish-service popup, rebuilt by each WcfuPopupWindow call; the handler closes it together
	 * with pop.
	 */
	private PopupWindow pop2=null;
	/**
	 * One timer shared by the start and finish flows; its onFinish is what closes the popups
	 * automatically.
	 */
	private TimeCount time;
//	取消订单PopupWindow
	private boolean isPop3=false;
	/**
	 * Cancel confirmation popup; the handler never touches it, so only its own taps close it.
	 */
	private PopupWindow pop3=null;
			
	/**
	 * Built with no Looper argument, so it runs on the thread that creates the fragment. It
	 * receives MYFGORDER from TimeCount.onFinish.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HSUtils.MYFGORDER:
				// Null checks are needed because the timer can end before one of the two popups
				// has ever been created, for example after a finish with no earlier start.
				if (pop != null) {
					pop.dismiss();
				}
//				完成服务popwindow消失
				if (pop2!= null) {
					pop2.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView=super.setupFragmentViews(R.layout.fragment_my_hltc);
		rootView.setFocusable(true);  
		rootView.setFocusableInTouchMode(true);  
		rootView.requestFocus();
		// Called before init, since init starts the first list load.
		registerEvent();
		init(rootView);
		
		return rootView;
	}
	public void onEvent(MyOrder_Hltc_cancle_enent _event){
		if (_event != null) {
			int position = _event.position;
			// position indexes the adapter's current list, so it must be in range or get throws
			// IndexOutOfBoundsException.
			MyOrdersEntity	 ordersEntity = myOrderHltcAdapter.getAllDatas().get(position);
			// Marks the row cancelled locally without reloading from the server.
			ordersEntity.setStatus("-1");
			
			myOrderHltcAdapter.notifyDataSetChanged();
		}
	}
	public void onEvent(MyOrder_Hltc_finish_event _event){
		if (_event != null) {
			int position = _event.position;
			MyOrdersEntity	 ordersEntity = myOrderHltcAdapter.getAllDatas().get(position);
			// Marks the row finished ("5") locally, the same value finishOrder sets on success.
			ordersEntity.setStatus("5");
			
			myOrderHltcAdapter.notifyDataSetChanged();
		}
	}
	private void init(View rootView){
		// Runs for HSUtils.POPUPTIME milliseconds with 1000 ms ticks; onTick is empty, so only the
		// end matters.
		time=new TimeCount(HSUtils.POPUPTIME, 1000);
		my_list3=(PullToRefreshListView)rootView.findViewById(R.id.my_list3);
		// myOrderList is still null here; the adapter gets real data later through setdata.
		myOrderHltcAdapter=new MyOrderHltcAdapter(getActivity(), myOrderList,this);
		my_list3.setAdapter(myOrderHltcAdapter);
		getMyOrderList();
		// Both pull directions refetch the whole list, so pulling up repeats the same full load
		// rather than fetching another page.
		my_list3
		.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			getMyOrderList();
			}

			@Override
			public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
				getMyOrderList();
			}
		});
		
		my_list3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(getActivity(),MyOrderInfoActivity.class);
				// Subtracts one to skip the pull-to-refresh list's header row: tapping the first
				// order gives position 1, which is index 0.
				MyOrdersEntity myOrdersEntity=myOrderHltcAdapter.getAllDatas().get(position-1);
//				1常规服务
//				3护理特长
				intent.putExtra("serveType", "3");

				// The same adapter index that the onEvent handlers use to find a row.
				intent.putExtra("position", position-1);
				intent.putExtra("myOrdersEntity", myOrdersEntity);
				startActivity(intent);
			}
		});
	}
	
/**
 * 我的订单护理特长列表
 */
	private void getMyOrderList(){
		// A flag of 0 means success; mainData then holds the orders as a JSON array string.
		httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getMyOrderList(), new ResponseHandler(ReturnInfo.class) {

			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				if (response != null) {
					if (response.flag == 0) {
						try {
							myOrderList=new ArrayList<MyOrdersEntity>();
							MyOrdersEntity entity;
							JSONArray array=new JSONArray(response.mainData);
							for (int i=0;i<array.length();i++){
								entity=new MyOrdersEntity();
								JSONObject obj=new JSONObject(array.getString(i));
								// Numeric fields are read with getInt and stored as strings. A
								// missing key or a non-integer value throws JSONException, which
								// abandons the whole load and leaves the adapter's old rows in
								// place.
								entity.setAmount(String.valueOf(obj.getInt("amount")));
								entity.setArea(obj.getString("area"));
								entity.setCreateTime(obj.getString("createTime"));
								entity.setDescribe(obj.getString("describe"));
								entity.setDistance(String.valueOf(obj.getInt("distance")));
								entity.setDuration(String.valueOf(obj.getInt("duration")));
								entity.setEvaluateInfo(String.valueOf(obj.getString("evaluateInfo")));
								entity.setFromUid(obj.getString("fromUid"));
								entity.setFromUserName(obj.getString("fromUserName"));
								entity.setGender(obj.getString("gender"));
								entity.setHospital(obj.getString("hospital"));
								entity.setId(String.valueOf(obj.getInt("id")));
								entity.setNurseImagePath(obj.getString("nurseImagePath"));
								entity.setOrderNumber(obj.getString("orderNumber"));
								entity.setPaymentType(obj.getString("paymentType"));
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
								// Keeps an entry only if serviceType isn't "1" and reward is
								// "false". For example, type "3" with reward "false" is kept,
								// while type "1", or reward "true", is dropped.
								if(!entity.getServiceType().equals("1")){
									if (entity.getReward().equals("false")) 
										myOrderList.add(entity);
								}
							}
							// On an empty result the adapter is emptied too, so no rows shown
							// before stay visible.
							if (myOrderList == null || myOrderList.size() == 0) {
								ToastUtils.shortShowStr(getContext(), "暂无更多数据");
								myOrderHltcAdapter.setdata(myOrderList);
								my_list3.onRefreshComplete();
							}else {
								myOrderHltcAdapter.setdata(myOrderList);
								my_list3.onRefreshComplete();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							// Shows a generic failure toast and still stops the refresh indicator.
							ToastUtils.shortShowStr(getActivity(), "请求失败");
							my_list3.onRefreshComplete();
						}
		            }else {
		            	// A non-zero flag shows the server's errorInfo as the toast text.
		            	ToastUtils.shortShowStr(getActivity(), response.errorInfo);
		            	my_list3.onRefreshComplete();
					}
				}
			}

			@Override
			public void onErrorCodeError(int errorCode, String errorMsg) {
				super.onErrorCodeError(errorCode, errorMsg);
				my_list3.onRefreshComplete();
			}

			@Override
			public void onHttpError(int errorCode, String errorMsg) {
				super.onHttpError(errorCode, errorMsg);
				my_list3.onRefreshComplete();
			}
			
		});
		
	}
/**
 * 点击开始服务
 * @param id订单id
 */
	@Override
	public void startServe(String id) {
		httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getStartOrder(id), new ResponseHandler(ReturnInfo.class) {

			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				// A mainData of "[]" counts as no data before the flag is checked; unlike
				// cancleOrder, an empty mainData passes this test.
				if (response != null && !"[]".equals(response.mainData)) {
						if (response.flag == 0) {
//							连接成功
							KsfuPopupWindow();
							// Starts the countdown that will send MYFGORDER and close the popup
							// just shown.
							time.start();
							
						}else {
							// The message falls back from errorInfo to mainData to a fixed text.
							// For example, an empty errorInfo with mainData "x" shows "x".
							String errorMsg=response.errorInfo;
							if (TextUtils.isEmpty(errorMsg)) {
								errorMsg=response.mainData;
								if (TextUtils.isEmpty(errorMsg)) {
									errorMsg="请求失败";
								}
							}
							ToastUtils.shortShowStr(getActivity(), errorMsg);
						}
				}else
					ToastUtils.shortShowStr(getActivity(), "无相关数据");
		}	
			});
	}
	
	/**
	 * 开始服务提示
	 * 
	 */
	private void KsfuPopupWindow() {
		isPop=true;
		 View view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_pop_ksfw_selected_pic_mode, null);
		 // 初始化popwindow
         pop= new PopupWindow(view,
                 LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
         TextView yijingtongzhi=(TextView)view.findViewById(R.id.ksfw_yijingtongzhi);
         // PopupWindow needs a background drawable for outside touches and the back key to dismiss
         // it.
         pop.setBackgroundDrawable(new BitmapDrawable());
         pop.setOutsideTouchable(true);
         pop.setFocusable(true);
         RelativeLayout kaishifuwu=(RelativeLayout)view.findViewById(R.id.kaishifuwu);
         View parent = getActivity().getWindow().getDecorView();
         pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
         // Tapping anywhere on the popup's root layout closes it before the timer does.
         kaishifuwu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
	

/**
 * 点击取消订单
 */
	@Override
	public void cancleOrder(final int position,final String id) {
		// Only asks for confirmation; nothing is sent until the yes button is tapped.
		isPop3=true;
		 View view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_pop_qxdd_selected_pic_mode, null);
		 // 初始化popwindow
         pop3= new PopupWindow(view,
                 LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
         Button qxdd_ye=(Button)view.findViewById(R.id.qxdd_yes);
         Button qxdd_no=(Button)view.findViewById(R.id.qxdd_no);
         
         pop3.setBackgroundDrawable(new BitmapDrawable());
         pop3.setOutsideTouchable(true);
         pop3.setFocusable(true);
         RelativeLayout qxddOrder=(RelativeLayout)view.findViewById(R.id.qvxiaoOrder);
         View parent = getActivity().getWindow().getDecorView();
         pop3.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
         qxddOrder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop3.dismiss();
			}
		});
         qxdd_no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop3.dismiss();
				
			}
		});
         qxdd_ye.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getCancelOrder(id), new ResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Requires mainData to be non-empty and not "[]" before the flag is read;
						// otherwise it shows the no-data toast.
						if (response != null && !TextUtils.isEmpty(response.mainData)&&
									!response.mainData.equals("[]")) {
							if (response.flag == 0) {
//							 取消订单成功
								MyOrdersEntity	 ordersEntity = myOrderHltcAdapter.getAllDatas().get(position);
								ordersEntity.setStatus("-1");
								
								myOrderHltcAdapter.notifyDataSetChanged();
								ToastUtils.shortShowStr(getActivity(), "取消成功");
							}else {
								String errorMsg=response.errorInfo;
								if (TextUtils.isEmpty(errorMsg)) {
									errorMsg=response.mainData;
									if (TextUtils.isEmpty(errorMsg)) {
										errorMsg="请求失败";
									}
								}
								ToastUtils.shortShowStr(getActivity(), errorMsg);
							}
						}else
							ToastUtils.shortShowStr(getActivity(), "无相关数据");
				}	
					});
				
				// Closes the confirmation right after the request is sent, without waiting for the
				// reply; the result arrives later as a toast.
				pop3.dismiss();
			}
		});
	}
/**
 * 点击完成服务时的动作
 */
	@Override
	public void finishOrder(final int position, String id) {
		httpPostOnBaseUrl(getActivity(), HJBaseRequestParams.getfinishOrder(id), new ResponseHandler(ReturnInfo.class) {

			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				// Reads flag without first checking the response for null, unlike startServe and
				// cancleOrder.
				if (response.flag == 0) {
//					完成服务成功
					MyOrdersEntity	 ordersEntity = myOrderHltcAdapter.getAllDatas().get(position);
					ordersEntity.setStatus("5");

					myOrderHltcAdapter.notifyDataSetChanged();
					WcfuPopupWindow();
					// Restarts the shared countdown, so the handler will close this popup after
					// POPUPTIME.
					time.start();
					
				}else {
					String errorMsg=response.errorInfo;
					if (TextUtils.isEmpty(errorMsg)) {
						errorMsg=response.mainData;
						if (TextUtils.isEmpty(errorMsg)) {
							errorMsg="请求失败";
						}
					}
					ToastUtils.shortShowStr(getActivity(), errorMsg);
				}
			}});
	}
	private void WcfuPopupWindow() {
		// Builds the finish-service popup the same way as KsfuPopupWindow, but from its own layout
		// and into pop2.
		isPop2=true;
		 View view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_pop_wcfw_selected_pic_mode, null);
		 // 初始化popwindow
         pop2= new PopupWindow(view,
                 LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
         TextView yijingtongzhi=(TextView)view.findViewById(R.id.wacfu_yijingtongzhi);
         pop2.setBackgroundDrawable(new BitmapDrawable());
         pop2.setOutsideTouchable(true);
         pop2.setFocusable(true);
         RelativeLayout wanchengfuwu=(RelativeLayout)view.findViewById(R.id.wanchengfuwu);
         View parent = getActivity().getWindow().getDecorView();
         pop2.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
         wanchengfuwu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop2.dismiss();
		}});
         
		
	}
	public void onEvent(Event_OrderStatusData _event) {
		if (_event != null) {
			// Position -1 means the whole list should be reloaded from the server; any other
			// position is ignored here.
			if (_event.position == -1) {
				getMyOrderList();
			}
		}
	}
	/**
	 * A one-shot countdown whose only job is to close the popups when it ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The handler receives this on its thread and dismisses pop and pop2 if they exist.
			handler.sendEmptyMessage(HSUtils.MYFGORDER);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		
		}
	}
}
